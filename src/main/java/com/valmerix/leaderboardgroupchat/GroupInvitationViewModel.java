/*
 * Fetches a class group's invitation link from the server and exposes it as LiveData.
 * fetchInvitationLink sends the api key, the user's token and the class id. Its success callback
 * stores the answer in invitationLink, the same object every call returns; failures are only
 * logged.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.ClassInvitationLinkModel;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;

public class GroupInvitationViewModel extends AndroidViewModel
{
    private UserSessionStore userSession;
    /**
     * Created once in the constructor, so repeated fetches notify the same observers and a new
     * observer gets the last link at once; a failed fetch keeps the previous link.
     */
    MutableLiveData<ClassInvitationLinkModel> invitationLink;

    public GroupInvitationViewModel(Application application) {
        super(application);
        invitationLink = new MutableLiveData<>();
        new MutableLiveData<>();
    }

    /**
     * Returns before the response arrives; the value appears later, once success runs.
     */
    public LiveData<ClassInvitationLinkModel> fetchInvitationLink(int classId, Activity activity){
        userSession = new UserSessionStore(activity);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("classId", classId)
                .build();
        Logger.log ("GroupDetailViewModel", String.valueOf(classId));
        RestClient.getNewApiInterface().getClassGroupInvitationLink(commonParams.getMap())
                .enqueue(new ResponseResolver<ClassInvitationLinkModel>(activity, true,true, "Class_GetInvitationLink" , commonParams.toString()) {
                    @Override
                    public void success(ClassInvitationLinkModel response) {
                        invitationLink.setValue(response);
                    }

                    @Override
                    public void failure(APIError error) {
                        Logger.log ("GroupDetailViewModel", error.getMessage());
                    }
                });
        return invitationLink;
    }
}
