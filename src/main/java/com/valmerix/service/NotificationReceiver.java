/*
 * Handles the two actions a push notification sends back: a tap and a dismiss. The payload arrives
 * as a JSON object of string pairs in the "notification_string" extra. On a tap, the receiver
 * reports the click to the server, clears the stored payload and removes the shown notification.
 * It then picks a target screen from the numeric notification type and starts it, with the home
 * screen placed under it when the app is not in the foreground. On a dismiss it clears the stored
 * payload and logs an analytics event; no state is kept between calls.
 */
package com.valmerix.service;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.NewProfileActivity;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ErrorUtils;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CommonUtil;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no fields, so every broadcast is handled from the intent, the context and the session
 * store alone.
 */
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Reads the payload once and branches on the action name, compared without regard to case; any
     * action other than the two handled ones falls through both branches and does nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Fetched before the guard, so the analytics instance is obtained even for broadcasts that
        // are then ignored.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // A missing intent, an empty action or absent extras end the call early, so nothing below
        // has to null-check these three.
        if (intent == null || TextUtils.isEmpty(intent.getAction()) || intent.getExtras() == null)
            return;
        // Defaults to an empty string when the extra is absent, which Gson then parses as no
        // document.
        String notificationString = intent.getExtras().getString("notification_string", "");
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // The TypeToken gives Gson the generic Map<String, String> type at run time, so every
        // value comes back as a String, including numeric fields.
        Map<String, String> notificationData = gson.fromJson(notificationString, type);
        String guid = notificationData.get("ContentGuid");
        // A missing "NotificationTypeValue" key keeps "0", which reaches the default branch of the
        // switch below.
        String notificationTypeValueStr = "0";
        if (notificationData.containsKey("NotificationTypeValue")) {
            notificationTypeValueStr = notificationData.get("NotificationTypeValue");
        }
        int notificationTypeValue = 0;
        // A key present with an empty value also stays 0; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(notificationTypeValueStr)) {
            notificationTypeValue = Integer.parseInt(notificationTypeValueStr);
        }
        String url = notificationData.get("ContentLink");
        String userId = notificationData.get("UserId");
        String contentType = "";
        // contentType is the last character of ContentLink, for example a link ending in "x" gives
        // "x"; an empty or missing link leaves it "".
        if (!TextUtils.isEmpty(url)) {
            contentType = url.substring(url.length() - 1);
        }
        UserSessionStore userSessionStore = UserSessionStore.getInstance(context);
        String token = userSessionStore.getToken();
        String notificationName = notificationData.get("NotificationName");
        // Stays null until one switch branch assigns it; the default branch returns early when it
        // cannot build one.
        Intent packageIntent = null;
        // Tap path: report the click, clear the stored payload, cancel the notification, route to
        // a screen, then log the open.
        if (intent.getAction().equalsIgnoreCase("notification_action_content")) {
            // Optional keys "url" and "UserImage" fall back to "" rather than null; the other
            // values are passed as read, including the int notification type.
            CommonParams params = new CommonParams.Builder()
                    .add("token", token)
                    .add("apiKey", "YOUR_API_KEY")
                    .add("title", notificationData.get("NotificationTitle"))
                    .add("description", notificationData.get("NotificationDesc"))
                    .add("url", notificationData.containsKey("url") ? notificationData.get("url") : "")
                    .add("imageLink", notificationData.containsKey("UserImage") ? notificationData.get("UserImage") : "")
                    .add("notificationType", notificationTypeValue)
                    .add("notificationTypeName", notificationName)
                    .add("receivedDateTime", notificationData.get("ReceivedDateTime"))
                    .build();
            // The request is asynchronous, so onReceive continues and may return before either
            // callback runs; both callbacks capture context and params from this call.
            RestClient.getNewApiInterface().saveNotificationClick(params.getMap()).enqueue(new Callback<StatusMessage>() {
                @Override
                public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
                    // Only non-2xx responses are reported; a successful body is not inspected.
                    if (!response.isSuccessful()) {
                        APIError error = ErrorUtils.parseError(response);
                        AppUtils.reportError(context, error, "SaveNotificationClick", params.toString());
                    }
                }

                @Override
                public void onFailure(Call<StatusMessage> call, Throwable t) {
                    // Network-level failures are reported with code 900 and a message resolved
                    // from the throwable, under the same "SaveNotificationClick" tag.
                    AppUtils.reportError(context, new APIError(900, ResponseResolver.resolveNetworkError(t)), "SaveNotificationClick", params.toString());
                }
            });

            // Clears the payload saved in default shared preferences so it is not acted on again;
            // the dismiss branch does the same.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("notification_string", "").apply();

            // Defaults to id 0 when the extra is absent, so cancel targets notification 0 in that
            // case.
            int notificationId = intent.getExtras().getInt("notification_id", 0);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancel(notificationId);

            Bundle bundle;
            // Each case fills a Bundle for its target activity, records an app-open link when a
            // session token exists and logs a click event; the cases differ in target, extras and
            // labels.
            switch (notificationTypeValue) {
                case 1:
                    bundle = new Bundle();
                    // Combines id and type with an underscore, for example guid "123" and
                    // contentType "x" give "123_x".
                    bundle.putString("guidWithType", guid + "_" + contentType);
                    bundle.putString("contentType", contentType);
                    bundle.putString("click_src", "Rating Push Notification");
                    packageIntent = new Intent(context, ContentPageActivity.class);
                    packageIntent.putExtras(bundle);
                    if (!TextUtils.isEmpty(token)) {
                        AppUtils.saveAppOpenLink2(context, "Rated Content Notification", token);
                    }
                    AppUtils.logContentClick(context, "Rating Push Notification", contentType);
                    break;
                case 4:
                    bundle = new Bundle();
                    bundle.putString("user_id", userId);
                    packageIntent = new Intent(context, NewProfileActivity.class);
                    // setFlags replaces any earlier flags; REORDER_TO_FRONT is set only when
                    // REORDER_TASKS is granted, and NEW_TASK is added later with addFlags so it
                    // survives.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                        packageIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    packageIntent.putExtras(bundle);
                    if (!TextUtils.isEmpty(token)) {
                        AppUtils.saveAppOpenLink2(context, "Followed Notification", token);
                    }
                    AppUtils.logProfileClick(context, "Followed Push Notification");
                    break;
                // Seven type values share one route to CourseActivity with the guid as "courseId"
                // and log no click event.
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 15:
                case 16:
                    bundle = new Bundle();
                    bundle.putString("courseId", guid);
                    packageIntent = new Intent(context, CourseActivity.class);
                    packageIntent.putExtras(bundle);
                    if (!TextUtils.isEmpty(token)) {
                        AppUtils.saveAppOpenLink2(context, "EnrolledCourseNotification Notification", token);
                    }
                    break;
                // Question cases 18, 20, 21, 22, 23 and 43 all open QuestionActivity; 21 and 43 do
                // not request REORDER_TO_FRONT.
                case 18:
                    bundle = new Bundle();
                    // A guid that is empty or "0" is left out, so QuestionActivity receives a
                    // Bundle without "forum_id".
                    if (!TextUtils.isEmpty(guid) && !guid.equals("0"))
                        bundle.putString("forum_id", guid);
                    packageIntent = new Intent(context, QuestionActivity.class);
                    packageIntent.putExtras(bundle);
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                        packageIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    if (!TextUtils.isEmpty(token)) {
                        AppUtils.saveAppOpenLink2(context, "CreatedQuestion Notification", token);
                    }
                    AppUtils.logQuesClick(context, "Created Question Push Notification");
                    break;
                case 20:
                    bundle = new Bundle();
                    if (!TextUtils.isEmpty(guid) && !guid.equals("0"))
                        bundle.putString("forum_id", guid);
                    packageIntent = new Intent(context, QuestionActivity.class);
                    packageIntent.putExtras(bundle);
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                        packageIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    if (!TextUtils.isEmpty(token)) {
                        AppUtils.saveAppOpenLink2(context, "ForumAnswer Notification", token);
                    }
                    AppUtils.logQuesClick(context, "Forum Answer Push Notification");
                    break;
                case 21:
                    bundle = new Bundle();
                    if (!TextUtils.isEmpty(guid) && !guid.equals("0"))
                        bundle.putString("forum_id", guid);
                    packageIntent = new Intent(context, QuestionActivity.class);
                    packageIntent.putExtras(bundle);
                    if (!TextUtils.isEmpty(token)) {
                        AppUtils.saveAppOpenLink2(context, "ForumAnswerReply Notification", token);
                    }
                    AppUtils.logQuesClick(context, "Forum Reply Push Notification");
                    break;
                case 22:
                    bundle = new Bundle();
                    if (!TextUtils.isEmpty(guid) && !guid.equals("0"))
                        bundle.putString("forum_id", guid);
                    packageIntent = new Intent(context, QuestionActivity.class);
                    packageIntent.putExtras(bundle);
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                        packageIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    if (!TextUtils.isEmpty(token)) {
                        AppUtils.saveAppOpenLink2(context, "ForumAnswerUpvote Notification", token);
                    }
                    AppUtils.logQuesClick(context, "Forum Upvote Push Notification");
                    break;
                case 23:
                    bundle = new Bundle();
                    if (!TextUtils.isEmpty(guid) && !guid.equals("0"))
                        bundle.putString("forum_id", guid);
                    packageIntent = new Intent(context, QuestionActivity.class);
                    packageIntent.putExtras(bundle);
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                        packageIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    if (!TextUtils.isEmpty(token)) {
                        AppUtils.saveAppOpenLink2(context, "ForumAnswerDownvote Notification", token);
                    }
                    AppUtils.logQuesClick(context, "Forum Downvote Push Notification");
                    break;
                // Same route as the other question cases, told apart only by the app-open and
                // click labels.
                case 43:
                    bundle = new Bundle();
                    if (!TextUtils.isEmpty(guid) && !guid.equals("0"))
                        bundle.putString("forum_id", guid);
                    packageIntent = new Intent(context, QuestionActivity.class);
                    packageIntent.putExtras(bundle);
                    if (!TextUtils.isEmpty(token)) {
                        AppUtils.saveAppOpenLink2(context, "TrendingQuestion Notification", token);
                    }
                    AppUtils.logQuesClick(context, "Trending Question Push Notification");
                    break;
                // Takes the course id from the payload's "courseId" key rather than the guid, and
                // sets extras directly on the intent instead of through a Bundle.
                case 44:
                    String courseId = notificationData.get("courseId");
                    packageIntent = new Intent(context, TestInstructionsActivity.class);
                    packageIntent.putExtra("courseId", courseId);
                    packageIntent.putExtra("quizGuid", guid);
                    if (!TextUtils.isEmpty(token)) {
                        AppUtils.saveAppOpenLink2(context, "RecommendedTest Notification", token);
                    }
                    AppUtils.logTestClick(context, "Recommended Test Push Notification");
                    break;
                case 45:
                    // Unlike the other branches, the guid is parsed as a number and passed as a
                    // long "conId"; an empty guid gives 0, and a non-numeric one makes parseLong
                    // throw.
                    long conId = !TextUtils.isEmpty(guid) ? Long.parseLong(guid) : 0;
                    bundle = new Bundle();
                    bundle.putLong("conId", conId);
                    bundle.putString("contentType", contentType);
                    bundle.putString("click_src", "Recommended Content Push Notification");
                    bundle.putString("click_src_name", "Recommended Content Push Notification");
                    packageIntent = new Intent(context, ContentPageActivity.class);
                    packageIntent.putExtras(bundle);
                    if (!TextUtils.isEmpty(token)) {
                        AppUtils.saveAppOpenLink2(context, "RecommendedContent Notification", token);
                    }
                    AppUtils.logContentClick(context, "Recommended Content Push Notification", contentType);
                    break;
                // Same target and extras as the course cases above, with a different app-open
                // label.
                case 46:
                    bundle = new Bundle();
                    bundle.putString("courseId", guid);
                    packageIntent = new Intent(context, CourseActivity.class);
                    packageIntent.putExtras(bundle);
                    if (!TextUtils.isEmpty(token)) {
                        AppUtils.saveAppOpenLink2(context, "NewCourse Notification", token);
                    }
                    break;
                // Any other type, including the default 0, routes through the payload's "url" key
                // rather than ContentLink.
                default:
                    String link = notificationData.get("url");
                    if (!TextUtils.isEmpty(token)) {
                        AppUtils.saveAppOpenLink2(context, "NotificationWithUrl: " + link, token);
                    }
                    // With no link or no matching deep link the call returns here, after the click
                    // was already posted and the notification cancelled, so no activity starts and
                    // no open event is logged.
                    packageIntent = TextUtils.isEmpty(link) ? null : AppUtils.getIntentForDeepLink(Uri.parse(link), context);
                    if (packageIntent == null)
                        return;
                    break;
            }

            // When the app is in the background, the home screen is started first in a cleared new
            // task, so the target activity opened next sits above it.
            if (!CommonUtil.Companion.isAppInForeground(context)) {
                Intent homeIntent = new Intent(context, HomeActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(homeIntent);
            }

            // A broadcast receiver's context is not an activity, so NEW_TASK is needed to start an
            // activity from it.
            packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(packageIntent);

            // Reuses the bundle variable for the analytics parameters; the bundle given to the
            // activity was already copied into its intent.
            bundle = new Bundle();
            bundle.putString("Notification_Name", notificationName);
            mFirebaseAnalytics.logEvent("Push_Notification_Opened", bundle);
        } else if (intent.getAction().equalsIgnoreCase("notification_action_delete")) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("notification_string", "").apply();

            Bundle params = new Bundle();
            params.putString("Notification_Name", notificationName);
            mFirebaseAnalytics.logEvent("Push_Notification_Dismissed", params);
        }
    }
}
