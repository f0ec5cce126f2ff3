/*
 * Fetches a class's details from the REST API and exposes the response through one LiveData.
 * getClassDetails sends the request and returns that same LiveData on every call, so observers see
 * each later response as well as the latest stored value. A failed request is only logged and sets
 * no value, so observers receive nothing.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valmerix.datamodels.ClassDetails;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;

public class LeaderBoardGroupViewModel extends ViewModel {
  private UserSessionStore userSession;

  public LeaderBoardGroupViewModel(androidx.lifecycle.SavedStateHandle handle) {
  }

  MutableLiveData<ClassDetails> classDetailsLiveData =
      new MutableLiveData<>();

  public LiveData<ClassDetails> getClassDetails(int classId,
      Activity activity) {
    // Built from the calling activity on each call, to read the current session token.
    userSession = new UserSessionStore(activity);

    // The request carries three parameters: apiKey, the user's token and classId.
    CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
        .add("token", userSession.getToken())
        .add("classId", classId)
        .build();
    Logger.log("LeaderBoardGroupMainViewModel", String.valueOf(classId));

    RestClient.getNewApiInterface().getClassDetail(commonParams.getMap())
        .enqueue(new ResponseResolver<ClassDetails>(activity, true, true,
        "Class_GetClassDetails", commonParams.toString()) {
      @Override
      public void failure(APIError error) {
        Logger.log("LeaderBoardGroupMainViewModel", error.getMessage());
      }

      @Override
      public void success(ClassDetails body) {
        // Only successful responses reach the LiveData. Status checks such as 400 are left to the
        // observer.
        classDetailsLiveData.setValue(body);
      }
    });
    return classDetailsLiveData;
  }
}
