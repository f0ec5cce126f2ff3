/*
 * Fetches the user's subscription details for the category saved in preferences and stores them
 * locally. The whole reply is saved as JSON under infinity_data through AppUtils.saveList. Its end
 * date is also saved in shared preferences as infinity_end_date.
 */
package com.valmerix.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.ref.WeakReference;

import retrofit2.Response;

public class SubscriptionDetailsTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<Context> contextRef;
    private String token;

    public SubscriptionDetailsTask(Context context, String token) {
        this.token = token;
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (contextRef == null || contextRef.get() == null)
            return null;

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contextRef.get());
        // Both values fall back to "0" when no category has been saved yet.
        String catId = prefs.getString("catId", "0");
        String catName = prefs.getString("catName", "0");
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", token)
                .add("apiKey", "YOUR_API_KEY")
                .add("catid", catId)
                .add("catname", catName)
                .add("course", "0")
                .add("url", "")
                .build();
        try {
            Response<SubscriptionPaymentData> response = RestClient.getNewApiInterface().getSubscriptionDetails(commonParams.getMap()).execute();
            // An unsuccessful or empty reply changes nothing, so earlier stored subscription data
            // stays in place.
            if (response.isSuccessful() && response.body() != null) {
                SubscriptionPaymentData data = response.body();
                final Gson gson2 = new Gson();
                AppUtils.saveList(contextRef.get(), "infinity_data", gson2.toJson(data));

                final String date = data.getSubscriptionEndDate();
                // apply writes to disk asynchronously. The new value is still visible at once to
                // later reads of these preferences.
                prefs.edit().putString("infinity_end_date", date).apply();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
