/*
 * Enrolls the user in a course category when a broadcast arrives, then refreshes the stored user
 * profile. onReceive passes the category id and token from the extras to a background task. The
 * task calls the enroll endpoint, and only if that call returns a body does it call token login,
 * save the returned user data, and cancel a pending alarm aimed at MyNotificationPublisher.
 */
package com.valmerix.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public class AutoEnrollReceiver extends BroadcastReceiver {

    private static final String TAG = AutoEnrollReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without extras there is no category or token, so nothing is sent; missing keys become
        // empty strings.
        if(intent.getExtras() == null) return;

        String courseId = intent.getExtras().getString("catId","");
        String token = intent.getExtras().getString("token", "");

        // The application context is passed because the task keeps running after onReceive
        // returns.
        new EnrollTask(courseId, token,context.getApplicationContext()).execute();

    }
    static class EnrollTask extends AsyncTask<Void, Void, Void> {
        private String courseId;
        private String token;
        private WeakReference<Context> contextRef;

        EnrollTask(String courseId, String token, Context context) {
            this.courseId = courseId;
            this.token = token;
            contextRef=new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            CommonParams commonParams = new CommonParams.Builder()
                    .add("token", token)
                    .add("apiKey", "YOUR_API_KEY")
                    .add("catId", courseId)
                    .build();

            try {
                // execute() blocks this background thread; a failed reply or empty body skips
                // everything below, including the alarm cancel.
                Response<StatusMessage> response = RestClient.getNewApiInterface().enrollCategoryCourses(commonParams.getMap()).execute();
                if(response.isSuccessful() && response.body() != null) {
                    Logger.log(TAG,"Courses Enrolled");

                    Intent intent = new Intent(contextRef.get(), MyNotificationPublisher.class);
                    // AlarmManager.cancel matches by target class and request code 687, not by
                    // extras.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(contextRef.get(), 687,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    CommonParams params = new CommonParams.Builder()
                            .add("token", token)
                            .add("apiKey", "YOUR_API_KEY")
                            .add("AppVersion", 309)
                            .build();
                    Response<UserData> loginResponse = RestClient.getNewApiInterface().tokenLogin(params.getMap()).execute();
                    if (loginResponse.isSuccessful() && loginResponse.body() != null) {
                        UserData userData = loginResponse.body();
                        // A user id of zero or less leaves the stored session data unchanged.
                        if (userData.getUserId() > 0) {
                            UserSessionStore.getInstance(contextRef.get()).saveUserData(userData);
                            Logger.log(TAG,"User Data updated");
                        }
                    }
                    else if(loginResponse.errorBody() != null)
                    {
                        Logger.log(TAG,loginResponse.errorBody().string());
                    }

                    // The cancel runs whether or not token login succeeded, provided nothing threw
                    // before it.
                    AlarmManager alarm = (AlarmManager) contextRef.get().getSystemService(Context.ALARM_SERVICE);
                    if (alarm != null) alarm.cancel(pendingIntent);

                }
            } catch (Exception e) {
                // Any network, parsing or IO failure ends the task with only a stack trace.
                e.printStackTrace();
            }
            return null;
        }

    }

}
