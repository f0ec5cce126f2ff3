/*
 * Handles a tap on a notification posted by OfflineNotificationPublisher. It reads the same
 * extras, maps the type to a display name, and reports the click to the server without waiting for
 * the reply. It also logs an "opened" analytics event and then opens the link. Users with no
 * stored token are sent to SplashActivity with the link as view data. Signed-in users get the
 * activity that AppUtils resolves for the link.
 */
package com.valmerix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.SplashActivity;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ErrorUtils;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CommonUtil;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineNotificationReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(final Context context, Intent mainIntent) {
    Bundle bundle = mainIntent.getExtras();

    // Without extras nothing is reported, logged or opened.
    if (bundle == null) return;

    String title, description, link, imgLink, type, receivedDateTime;
    link = bundle.getString("link", "");
    title = bundle.getString("title", "");
    description = bundle.getString("desc", "");
    type = bundle.getString("type", "");
    imgLink = bundle.getString("image", "");
    // This is the timestamp the publisher added when it posted the notification; it is "" if the
    // extra is absent.
    receivedDateTime = bundle.getString("ReceivedDateTime", "");

    String notifType;
    // The mapping matches the publisher's, so displayed and opened events share the same names.
    switch (type) {
      case "1":
        notifType = "Offline Document";
        break;

      case "2":
        notifType = "Offline Test";
        break;
      case "3":
        notifType = "Offline Search";
        break;
      case "4":
        notifType = "Offline Forum";
        break;
      case "5":
        notifType = "Offline Course";
        break;
      case "6":
        notifType = "Offline Question";
        break;
      default:
        notifType = "Learnova Offline Notification";
        break;
    }

    UserSessionStore userSessionStore = new UserSessionStore(context);
    // Read before the request is sent and used after it to decide between the splash screen and a
    // deep link.
    final UserData userData = userSessionStore.getUserData();

    final CommonParams commonParams =
        new CommonParams.Builder()
            .add("token", userSessionStore.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("title", title)
            .add("description", description)
            .add("url", link)
            .add("imageLink", imgLink)
            .add("notificationType", type)
            .add("notificationTypeName", notifType)
            .add("receivedDateTime", receivedDateTime)
            .build();

    // enqueue returns at once, so the navigation below does not wait for the click report or its
    // outcome.
    RestClient.getNewApiInterface()
        .saveNotificationClick(commonParams.getMap())
        .enqueue(
            new Callback<StatusMessage>() {
              @Override
              public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
                if (!response.isSuccessful()) {
                  APIError error = ErrorUtils.parseError(response);
                  AppUtils.reportError(
                      context, error, "SaveNotificationClick", commonParams.toString());
                }
              }

              @Override
              public void onFailure(Call<StatusMessage> call, Throwable t) {
                String msg = ResponseResolver.resolveNetworkError(t);
                // A failure without an HTTP response is reported with the fixed code 900.
                APIError error = new APIError(900, msg);
                AppUtils.reportError(
                    context, error, "SaveNotificationClick", commonParams.toString());
              }
            });

    SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm", Locale.UK);
    // For example, opening at 21:05 with type "4" logs "Offline_Forum_2105".
    String currentDateTime = timeFormat.format(new Date());
    String notificationName = notifType.replace(" ", "_");

    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    Bundle analyticsBundle = new Bundle();
    analyticsBundle.putString("Notification_Name", notificationName + "_" + currentDateTime);
    mFirebaseAnalytics.logEvent("App_Notification_Opened", analyticsBundle);

    if (userData == null || TextUtils.isEmpty(userData.getToken())) {
      Intent splashIntent = new Intent(context, SplashActivity.class);
      // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's context.
      splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      splashIntent.setAction(Intent.ACTION_VIEW);
      splashIntent.setData(Uri.parse(link));
      context.startActivity(splashIntent);
      return;
    }
    // If no activity matches the link, the result is null and nothing is opened.
    Intent deepLinkIntent = AppUtils.getIntentForDeepLink(Uri.parse(link), context);
    if (deepLinkIntent != null) {

      boolean isAppRunning = CommonUtil.Companion.isAppInForeground(context);
      // When the app is not in the foreground, HomeActivity is started first in a cleared task,
      // and then the deep-link activity is started after it.
      if (!isAppRunning) {
        Intent homeIntent = new Intent(context, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(homeIntent);
      }

      deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(deepLinkIntent);
    }
  }
}
