/*
 * Keeps the logged-in user as JSON in a private preferences file and answers session queries from
 * it. Every getter reads and parses the stored string again, with no cached copy, and getInstance
 * builds a new store each time. saveUserData writes both the current and the previous-login
 * entries, then starts two background updates: sending the messaging token and sending the
 * advertising ID. clear removes only the current user, so the previous-login entry outlives
 * logout.
 */
package com.valmerix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ErrorUtils;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * commit() is used throughout, so each write reaches disk before the call returns.
 */
@SuppressLint("ApplySharedPref")
public class UserSessionStore {
    private Context context;
    private Gson gson;

    private SharedPreferences userPrefs;

    public UserSessionStore(Context context) {
        this.context = context;
        com.google.firebase.FirebaseApp.initializeApp(context);
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        // Only UserData fields marked @Expose are written and read; any other field is dropped on
        // the JSON round trip.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gson = gsonBuilder.create();
        userPrefs = context.getSharedPreferences("com.valmerix.clatuser_data", Context.MODE_PRIVATE);

        // move user data from the old preference file, then clear it
        SharedPreferences old_pref = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        String json = old_pref.getString("prefs_user_data", "");
        // The move runs only when the new file has no user and the old one has one. The new entry
        // is written before the old file is cleared, and if a user already exists the old file is
        // left as it is.
        if (getUserData()==null && !TextUtils.isEmpty(json)) {
            userPrefs.edit().putString("prefs_user_data", json).commit();
            old_pref.edit().clear().commit();
        }
    }

    /**
     * Not a singleton: each call rebuilds Gson and repeats the migration check.
     */
    public static UserSessionStore getInstance(Context context){
        return new UserSessionStore(context);
    }

    /**
     * The token arrives asynchronously and is sent with the user's auth token. A failed token task
     * has no listener, and exceptions thrown while starting it are swallowed.
     */
    private void updatePushToken(final UserData userData){
        try {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String token) {
                    AppUtils.updateDeviceToken2(context, token, userData.getToken());
                }
            });

        }catch (Exception e){}
    }

    /**
     * After this, isLoggedIn is false and getToken returns "", but getPreviousLogin still returns
     * the saved user.
     */
    public void clear(){
        userPrefs.edit().remove("prefs_user_data").commit();
    }

    /** A user is logged in while a user is stored. */
    public boolean isLoggedIn(){
        return getUserData() != null;
    }

    public String getToken(){
        UserData userData = getUserData();
        return userData!=null ? userData.getToken() : "";
    }

    /**
     * This entry is kept by clear(), so it still holds the last saved user after logout.
     */
    public UserData getPreviousLogin(){
        String json = userPrefs.getString("prefs_previous_login", "");
        if(TextUtils.isEmpty(json))
            return null;
        return gson.fromJson(json, new TypeToken<UserData>() {
        }.getType());
    }

    /**
     * Returns a freshly parsed object on each call, so changes to it are not stored unless they
     * are passed to saveUserData.
     */
    public UserData getUserData(){
        String json = userPrefs.getString("prefs_user_data", "");
        if(TextUtils.isEmpty(json))
            return null;
        return gson.fromJson(json, new TypeToken<UserData>() {
        }.getType());
    }

    public long getUserId(){
        UserData userData = getUserData();
        return userData!=null ? userData.getUserId() : 0;
    }

    public String getUserName(){
        UserData userData = getUserData();
        return userData!=null ? userData.getName() : "";
    }

    public void saveUserData(final UserData userData){
        userPrefs.edit().putString("prefs_user_data", gson.toJson(userData)).commit();
        // Two separate synchronous commits store the same JSON.
        userPrefs.edit().putString("prefs_previous_login", gson.toJson(userData)).commit();

        updatePushToken(userData);

        new AdvertiserIdTask().execute();
    }

    class AdvertiserIdTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the main thread because the advertising ID lookup must not run there. Play
            // services errors leave adInfo null, and onPostExecute then stops.
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (GooglePlayServicesNotAvailableException | IOException | GooglePlayServicesRepairableException e) {
                // Encountered an error looking up info.
            }
            return adInfo!=null ? adInfo.getId() : null;
        }

        @Override
        protected void onPostExecute(String id) {
            if(id==null)
                return;

            // saved preference id
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("AndroidAdvertiserId", id).commit();

            // The session token is read when the lookup finishes, not when saveUserData ran.
            CommonParams commonParams = new CommonParams.Builder()
                    .add("token", getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("AndroidAdvertiserId", id)
                    .build();

            RestClient.getNewApiInterface().updateAdvertiserId(commonParams.getMap()).enqueue(new Callback<StatusMessage>() {
                @Override
                public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
                    // A successful response body is ignored; only non-2xx responses are parsed and
                    // reported.
                    if(!response.isSuccessful()) {
                        APIError error = ErrorUtils.parseError(response);
                        AppUtils.reportError(context, error, "UpdateAndroidAdvertiserId", commonParams.toString());
                        return;
                    }
                }

                @Override
                public void onFailure(Call<StatusMessage> call, Throwable t) {
                    // Network failures are reported with the fixed code 900 and the resolved
                    // message.
                    APIError error = new APIError(900, ResponseResolver.resolveNetworkError(t));
                    AppUtils.reportError(context, error, "UpdateAndroidAdvertiserId", commonParams.toString());
                }
            });
        }
    }
}
