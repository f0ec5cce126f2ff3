/*
 * Uploads the user's app settings to the server. A DemoSharedPrefs built from the activity is
 * serialised to JSON and sent as JSONValues together with the stored session token. The reply is
 * ignored, and a failure is only printed.
 */
package com.valmerix.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.valmerix.datamodels.DemoSharedPrefs;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class SharedPrefsSaveTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Activity> activityRef;

    public SharedPrefsSaveTask(Activity context) {
        this.activityRef = new WeakReference<>(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Both the session store and the settings object need a live activity, so the task stops
        // if it has been collected.
        if (activityRef == null || activityRef.get() == null)
            return null;

        final UserSessionStore userSessionStore = new UserSessionStore(activityRef.get());
        DemoSharedPrefs demoSharedPrefs = new DemoSharedPrefs(activityRef.get());
        final Gson gson = new Gson();
        String json = gson.toJson(demoSharedPrefs);
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSessionStore.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("JSONValues", json)
                .build();
        try {
            // The call blocks on this background thread, and its response is discarded.
            RestClient.getNewApiInterface().saveSharedPreferences(commonParams.getMap()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
