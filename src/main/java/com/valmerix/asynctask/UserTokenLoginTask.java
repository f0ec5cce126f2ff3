/*
 * Refreshes the signed-in user's profile from the server using the stored session token. A
 * successful reply with a positive user id is saved through UserSessionStore, and then a local
 * "profile_updated" broadcast is sent. Any other outcome leaves the stored data untouched.
 */
package com.valmerix.asynctask;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

import java.io.IOException;
import java.lang.ref.WeakReference;

import retrofit2.Response;

public class UserTokenLoginTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Activity> activityRef;

    public UserTokenLoginTask(Activity context) {
        this.activityRef = new WeakReference<>(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (activityRef == null || activityRef.get() == null)
            return null;

        final UserSessionStore userSessionStore = new UserSessionStore(activityRef.get());
        CommonParams commonParams = new CommonParams.Builder().add("token", userSessionStore.getToken()).add("apiKey", "YOUR_API_KEY").add("AppVersion", 309).build();
        Response<UserData> response;
        try {
            response = RestClient.getNewApiInterface().tokenLogin(commonParams.getMap()).execute();

            // A failed or empty reply returns without saving or broadcasting.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            UserData userData = response.body();

            // A user id of zero or less is treated as no valid user, so nothing is saved or
            // broadcast.
            if (userData.getUserId() > 0) {
                if (!TextUtils.isEmpty(userData.getEmail())) {
                    userData.getEmail().equalsIgnoreCase("tester@mail.example");
                }
                // Saving comes before the broadcast, so receivers that reload the profile read the
                // new data.
                userSessionStore.saveUserData(userData);
                final Intent intent = new Intent("profile_updated");
                intent.putExtra("switchTab", false);
                // The reference is read again because the activity may have been collected during
                // the network call.
                final Activity activity = activityRef.get();
                if (activity != null) {
                    // LocalBroadcastManager delivers only inside this app's process, and switchTab
                    // false goes along with it.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
