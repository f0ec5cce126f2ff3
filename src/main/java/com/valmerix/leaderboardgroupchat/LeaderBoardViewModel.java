/*
 * Fetches a class's common tests and its test list from the server and exposes each result as
 * LiveData for GroupLeaderBoardFragment. Both requests send the apiKey, the session token from
 * UserSessionStore and the classId, and run asynchronously through enqueue with a
 * ResponseResolver. On failure the resolver only logs, so a failed request sets no value and its
 * observers are not called.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.ClassCommonTestModel;
import com.valmerix.datamodels.ClassTestList;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

/**
 * getCommonTests fires a request and returns the same LiveData each time, so its earlier value
 * stays in it until a new success overwrites it; getTestList returns a LiveData of its own.
 */
public class LeaderBoardViewModel extends AndroidViewModel {

    /**
     * Replaced with a new instance built from the given activity on every request.
     */
    private UserSessionStore userSessionStore;
    /**
     * Package-private so the fragment can remove its observer; getTestList reassigns it on every
     * call.
     */
    MutableLiveData<ArrayList<ClassTestList>> testListData = new MutableLiveData<>();
    /**
     * A single instance shared by every getCommonTests call.
     */
    MutableLiveData<ArrayList<ClassCommonTestModel>> commonTestData = new MutableLiveData<>();

    public LeaderBoardViewModel(Application application) {
        super(application);
    }

    public LiveData<ArrayList<ClassCommonTestModel>> getCommonTests(int classId, Activity activity) {

        userSessionStore = new UserSessionStore(activity);

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSessionStore.getToken())
                .add("classId", classId)
                .build();

        Logger.log("LeaderBoardFragmentView", String.valueOf(classId));

        RestClient.getNewApiInterface().getClassCommonTest(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<ClassCommonTestModel>>(activity,
                        false, true, "Class_CommonTest", commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                        // Only logged; commonTestData keeps its previous value.
                        Logger.log("LeaderBoardFragmentView", error.getMessage());
                    }

                    @Override
                    public void success(ArrayList<ClassCommonTestModel> testList) {
                        // A null or empty list is stored as received; the fragment treats both as
                        // having no common tests.
                        commonTestData.setValue(testList);

                    }
                });
        return commonTestData;
    }

    public LiveData<ArrayList<ClassTestList>> getTestList(int classId, Activity activity) {
        // Each call gets its own LiveData, so a second filter tap is not answered with the
        // earlier list; testListData holds the latest for its observer to detach.
        final MutableLiveData<ArrayList<ClassTestList>> result = new MutableLiveData<>();
        testListData = result;

        userSessionStore = new UserSessionStore(activity);

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSessionStore.getToken())
                .add("classId", classId)
                .build();

        Logger.log("LeaderBoardFragmentView", String.valueOf(classId));

        RestClient.getNewApiInterface().getClassTestList(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<ClassTestList>>(activity,
                        false, true, "Class_GetTestList", commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                        // Only logged, so this call's LiveData never receives a value.
                        Logger.log("LeaderBoardFragmentView", error.getMessage());
                    }

                    @Override
                    public void success(ArrayList<ClassTestList> testList) {

                        // Writes to this call's own LiveData rather than testListData, so a later
                        // call that reassigns the field does not receive this answer.
                        result.setValue(testList);

                    }
                });
        return result;
    }
}
