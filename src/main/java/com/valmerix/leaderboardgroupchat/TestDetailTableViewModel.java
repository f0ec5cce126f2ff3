/*
 * Fetches one test's details for a class from the REST API and publishes them through a single
 * LiveData. getTestDetails builds the request from the session token, test GUID and class id, and
 * returns the same LiveData on every call. A successful body is stored as its value. A failure is
 * only logged, so observers get no value.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.ClassTestDetails;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;

public class TestDetailTableViewModel extends AndroidViewModel {
  /**
   * Recreated on each getTestDetails call from the supplied activity.
   */
  private UserSessionStore userSession;
  public TestDetailTableViewModel(Application application) {
    super(application);
  }

  MutableLiveData<ClassTestDetails> testDetailsLiveData = new MutableLiveData<>();

  public LiveData<ClassTestDetails> getTestDetails(int classId, String testGuid,
      Activity activity) {
    userSession = new UserSessionStore(activity);

    // The request carries four parameters: apiKey, token, TestGuid and classId.
    CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
        .add("token", userSession.getToken())
        .add("TestGuid",testGuid)
        .add("classId", classId)
        .build();
    Logger.log("TestDetailTableViewModel", String.valueOf(classId));
    Logger.log("TestDetailTableViewModel", testGuid);

    // The call is asynchronous, so the LiveData is returned before any response arrives.
    RestClient.getNewApiInterface().getClassTestDetails(commonParams.getMap())
        .enqueue(new ResponseResolver<ClassTestDetails>(activity, true, true,
        "Class_GetTestDetails", commonParams.toString()) {
      @Override
      public void failure(APIError error) {
        Logger.log("TestDetailTableViewModel", error.getMessage());
      }

      @Override
      public void success(ClassTestDetails body) {
        // Any response body reaches the LiveData, including one with status 400, which the
        // activity handles.
        testDetailsLiveData.setValue(body);
      }
    });

    return testDetailsLiveData;
  }
}
