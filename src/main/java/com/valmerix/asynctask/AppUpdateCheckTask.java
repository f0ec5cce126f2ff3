/*
 * Asks the server for the latest app version and records the outcome in default shared
 * preferences. The flags update_found and force_update, the key update_version and the whole
 * response as JSON under forceUpdateResponse are written. Other code can then read these keys to
 * decide whether to prompt for an update.
 */
package com.valmerix.asynctask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import com.valmerix.datamodels.ForceUpdateResponse;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public class AppUpdateCheckTask extends AsyncTask<Void, Void, Void> {

    /**
     * A weak reference, so a pending task does not keep a finished activity in memory.
     */
    private WeakReference<Activity> activityRef;

    public AppUpdateCheckTask(Activity context) {
        this.activityRef = new WeakReference<>(context);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    protected Void doInBackground(Void... voids) {
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }

        // The version sent as AppVersion is the same constant compared against the server's
        // version below.
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("AppVersion", 309)
                .add("VendorId", "25").build();
        try {
            Response<ForceUpdateResponse> result = RestClient.getNewApiInterface().checkAppUpdates(commonParams.getMap()).execute();
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activityRef.get());
            final SharedPreferences.Editor edit = preferences.edit();
            // A failed or empty reply clears every update key, so an earlier update notice is not
            // left behind.
            if (!result.isSuccessful() || result.body() == null) {
                edit.putBoolean("update_found", false);
                edit.remove("forceUpdateResponse");
                edit.remove("force_update");
                edit.remove("update_version");
                edit.commit();
                return null;
            }
            ForceUpdateResponse response = result.body();
            // Only a newer version counts: the server returning 310 stores update_found true and
            // update_version 310, while 309 or lower clears the keys.
            if (response.getVersion() > 309) {
                edit.putBoolean("update_found", true);
                edit.putInt("update_version", response.getVersion());
                final Gson gson = new Gson();
                edit.putString("forceUpdateResponse", gson.toJson(response));
                if (response.isForce()) {
                    edit.putBoolean("force_update", true);
                } else {
                    edit.putBoolean("force_update", false);
                }
            } else {
                edit.putBoolean("update_found", false);
                edit.remove("forceUpdateResponse");
                edit.remove("force_update");
                edit.remove("update_version");
            }
            // commit writes synchronously, which is acceptable here because doInBackground runs
            // off the main thread. The lint warning is suppressed for that reason.
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
