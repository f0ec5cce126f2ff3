/*
 * Sends class group requests to the server and hands the answers to the UI through LiveData: the
 * member list for a class, plus actions to add an admin, remove, unblock or leave, delete the
 * class and rename it. Each call builds a session store from the given activity, puts the api key,
 * the user's token and its own values in a parameter map and enqueues the request, so results
 * arrive asynchronously. The member list goes into the one groupUsers object shared by all
 * fetches, while each action fills a LiveData made for that call only. The failure callbacks only
 * log and set no value.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;

/**
 * Runs class group admin calls. fetchGroupUsers returns the shared groupUsers; each admin call
 * returns a LiveData of its own and keeps it in its result field.
 */
public class GroupDetailViewModel extends AndroidViewModel {
    /**
     * Replaced with a new store built from the calling activity on every method call; it is used
     * only to read the token.
     */
    private UserSessionStore userSession;
    /**
     * groupUsers is created once, so a new observer gets the last stored list right away. Each
     * result field holds the LiveData of the latest call of its kind, for its observer to detach.
     */
    MutableLiveData<ClassGroupUsers> groupUsers;
    MutableLiveData<StatusMessage> addAdminResult;
    MutableLiveData<StatusMessage> removeUserResult;
    MutableLiveData<StatusMessage> leaveResult;
    MutableLiveData<StatusMessage> deleteResult;
    MutableLiveData<StatusMessage> unblockResult;
    MutableLiveData<StatusMessage> updateNameResult;

    /**
     * Every field starts as an empty LiveData, so none is null; the action result fields are then
     * replaced by each call.
     */
    public GroupDetailViewModel(Application application) {
        super(application);
        groupUsers = new MutableLiveData<>();
        addAdminResult = new MutableLiveData<>();
        removeUserResult = new MutableLiveData<>();
        leaveResult = new MutableLiveData<>();
        deleteResult = new MutableLiveData<>();
        unblockResult = new MutableLiveData<>();
        updateNameResult = new MutableLiveData<>();
    }

    /**
     * Each call sends a new request and returns its own result, so an observer never gets an
     * earlier response first.
     */
    public LiveData<StatusMessage> addAdmin(int classId, Activity activity, int userId){
        // Because the failure branch below only logs, an observer of a failed call simply never
        // fires.
        final MutableLiveData<StatusMessage> result = new MutableLiveData<>();
        addAdminResult = result;
        userSession = new UserSessionStore(activity);
        // The chosen user's id is sent as adminUserId, next to the class id it applies to.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("adminUserId", userId)
                .add("classId", classId)
                .build();
        RestClient.getNewApiInterface().addAsAdmin(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_AddAdmin" , commonParams.toString()) {
                    @Override
                    public void success(StatusMessage response) {
                        // LiveData stores this value, so an observer that attaches after the
                        // response still receives it.
                        result.setValue(response);
                    }

                    @Override
                    public void failure(APIError error) {
                        Logger.log ("GroupDetailViewModel", error.getMessage());
                    }
                });
        // Returned at once, before the response; observers see a value only once success runs.
        return result;
    }

    /**
     * Each call returns its own result, so an earlier refusal is not delivered to a new observer.
     */
    public LiveData<StatusMessage> deleteClass(int classId, Activity activity){
        final MutableLiveData<StatusMessage> result = new MutableLiveData<>();
        deleteResult = result;
        userSession = new UserSessionStore(activity);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("classId", classId)
                .build();
        // Sends only the class id with the token; the response message is passed through
        // unchanged, and groupUsers is not updated after a deletion.
        RestClient.getNewApiInterface().deleteClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_DeleteClass" , commonParams.toString()) {
                    @Override
                    public void success(StatusMessage response) {
                        result.setValue(response);
                    }

                    @Override
                    public void failure(APIError error) {
                        Logger.log ("GroupDetailViewModel", error.getMessage());
                    }
                });
        return result;
    }

    /**
     * Unlike the actions, it returns the same groupUsers object every time, so an observer
     * attached after an earlier fetch also receives each newer list, and a failed fetch leaves the
     * last list in place.
     */
    public LiveData<ClassGroupUsers> fetchGroupUsers(int classId, Activity activity){
        // The activity supplies the session store for the token and is handed to the resolver as
        // well.
        userSession = new UserSessionStore(activity);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("classId", classId)
                .build();
        Logger.log ("GroupDetailViewModel", String.valueOf(classId));
        RestClient.getNewApiInterface().getClassGroupUsers(commonParams.getMap())
                .enqueue(new ResponseResolver<ClassGroupUsers>(activity, false,true, "Class_GetGroupUsers" , commonParams.toString()) {
                    @Override
                    public void success(ClassGroupUsers response) {
                        // Overwrites the shared value, so every observer of groupUsers, from any
                        // earlier call, is notified.
                        groupUsers.setValue(response);
                    }

                    @Override
                    public void failure(APIError error) {
                        Logger.log ("GroupDetailViewModel", error.getMessage());
                    }
                });
        return groupUsers;
    }

    /**
     * classUserType is sent as given, with the class id, and is not checked here.
     */
    public LiveData<StatusMessage> leaveClass(int classId, Activity activity, String classUserType){
        final MutableLiveData<StatusMessage> result = new MutableLiveData<>();
        leaveResult = result;
        userSession = new UserSessionStore(activity);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("classId", classId)
                .add("classUserType", classUserType)
                .build();
        RestClient.getNewApiInterface().leaveClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_LeaveClass" , commonParams.toString()) {
                    @Override
                    public void success(StatusMessage response) {
                        result.setValue(response);
                    }

                    @Override
                    public void failure(APIError error) {
                        Logger.log ("GroupDetailViewModel", error.getMessage());
                    }
                });
        return result;
    }

    /**
     * Each call gets its own result LiveData, so an earlier removal's result is not delivered to a
     * new observer.
     */
    public LiveData<StatusMessage> removeUser(int classId, Activity activity, String classUserType, int userId){
        // Sends both the target user's id and classUserType; the caller's own identity goes only
        // as the token.
        final MutableLiveData<StatusMessage> result = new MutableLiveData<>();
        removeUserResult = result;
        userSession = new UserSessionStore(activity);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("classId", classId)
                .add("userId", userId)
                .add("classUserType", classUserType)
                .build();
        RestClient.getNewApiInterface().removeUsersFromClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_RemoveUserFromClass" , commonParams.toString()) {
                    @Override
                    public void success(StatusMessage response) {
                        result.setValue(response);
                    }

                    @Override
                    public void failure(APIError error) {
                        Logger.log ("GroupDetailViewModel", error.getMessage());
                    }
                });
        return result;
    }

    /**
     * The argument order is classId, userId, activity, which differs from removeUser's classId,
     * activity, classUserType, userId; swapping the two ints still compiles.
     */
    public LiveData<StatusMessage> unblockUser(int classId, int userId, Activity activity){
        final MutableLiveData<StatusMessage> result = new MutableLiveData<>();
        // unblockResult points to this call's LiveData until the next unblock call replaces it.
        unblockResult = result;
        userSession = new UserSessionStore(activity);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("classId", classId)
                .add("userId", userId)
                .build();
        RestClient.getNewApiInterface().unblockClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_UnblockUserFromClass" , commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        // Logged at error level on each successful unblock, before the value is
                        // set.
                        Log.e("GroupDetailViewModel", "calling unblock from viewmodel");
                        result.setValue(statusMessage);
                    }

                    @Override
                    public void failure(APIError error) {
                        Logger.log ("GroupDetailViewModel", error.getMessage());
                    }
                });
        return result;
    }

    /**
     * groupTitle goes to the server under the key className, as given.
     */
    public LiveData<StatusMessage> updateClassName2(int classId, String groupTitle, Activity activity){
        final MutableLiveData<StatusMessage> result = new MutableLiveData<>();
        updateNameResult = result;
        userSession = new UserSessionStore(activity);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("classId", classId)
                .add("className", groupTitle)
                .build();
        RestClient.getNewApiInterface().updateClassName(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_UpdateClassName" , commonParams.toString()) {
                    @Override
                    public void success(StatusMessage response) {
                        result.setValue(response);
                    }

                    // A failed rename is only logged, and this call's result gets no value.
                    @Override
                    public void failure(APIError error) {
                        Logger.log ("GroupDetailViewModel", error.getMessage());
                    }
                });
        return result;
    }

}
