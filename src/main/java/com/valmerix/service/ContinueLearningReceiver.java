/*
 * Handles two actions from the continue-learning notification. For the tap action, it cancels the
 * notification by its stored id, then builds a test-instructions or content-page intent from the
 * extras. It starts a fresh HomeActivity first when the app is in the background, then starts the
 * target. For the delete action, it schedules ContinueLearningReminder about a day later with the
 * same content extras. That time is moved to 9am when it falls outside the allowed hours.
 */
package com.valmerix.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CommonUtil;

import java.util.Calendar;

/**
 * Handles swipe-dismissals of the continue-learning notification, and its tap action when sent
 * as a broadcast; the notification's own tap opens its screen directly.
 */
public class ContinueLearningReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both branches need an action and extras. An action that matches neither branch does
        // nothing.
        if(intent == null || TextUtils.isEmpty(intent.getAction()) || intent.getExtras() == null) return;

        Bundle extras = intent.getExtras();
        if(extras == null) return;
        String content_name = extras.getString("title","");
        // Missing values become empty strings or 0 and are passed on unchanged.
        long conId = extras.getLong("conId",0);
        String contentType = extras.getString("contentType","");
        String quizId = extras.getString("quizId","");
        String courseId = extras.getString("courseId","");

        // On the tap action, the notification is cleared by the id stored in the extras.
        if(intent.getAction().equalsIgnoreCase("notification_action_content")) {
            // If no id was stored, 0 is cancelled.
            int id = extras.getInt("notification_id",0);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if(notificationManager != null) notificationManager.cancel(id);

            Intent targetIntent;
            // Type "q" in any letter case means a test. Only the quiz and course ids go to that
            // screen; title and content id are dropped.
            if(contentType.equalsIgnoreCase("q")){
                Bundle bundle = new Bundle();
                bundle.putString("quizId", quizId);
                bundle.putString("courseId", courseId);
                bundle.putString("source", "Paid Test Continue Reminder");
                targetIntent = new Intent(context, TestInstructionsActivity.class);
                targetIntent.putExtras(bundle);
                AppUtils.logTestClick(context,"Continue Learning Reminder");
            }
            else {
                Bundle bundle = new Bundle();
                bundle.putString("title", content_name);
                bundle.putLong("conId", conId);
                bundle.putString("contentType", contentType);
                bundle.putString("click_src", "Continue Learning Reminder");
                targetIntent = new Intent(context, ContentPageActivity.class);
                targetIntent.putExtras(bundle);
                AppUtils.logContentClick(context,"Continue Learning reminder",contentType);
            }
            // In the background, HomeActivity starts with NEW_TASK and CLEAR_TASK, so the app
            // restarts from the home screen before the target opens.
            if (!CommonUtil.Companion.isAppInForeground(context)) {
                Intent contentIntent = new Intent(context, HomeActivity.class);
                contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(contentIntent);
            }
            // NEW_TASK is required because a receiver's context is not an activity.
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(targetIntent);
        }
        else if(intent.getAction().equalsIgnoreCase("notification_action_delete")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            // 86,400,000 ms is 24 hours, so the candidate time is the same clock time tomorrow.
            long hrs24 = 86400000;
            calendar.setTimeInMillis(calendar.getTimeInMillis() + hrs24);

            // For example, a dismissal at 23:30 gives hour 23 tomorrow, so the hour becomes 9 and
            // the minutes stay, which gives 9:30 that next day. A dismissal at 14:10 keeps 14:10.
            // Hours 9 through 22 pass unchanged, so 22:59 is allowed.
            int hr = calendar.get(Calendar.HOUR_OF_DAY);

            // Check if the next notification time is within 9am to 10pm range
            if (hr < 9 || hr > 22)
                calendar.set(Calendar.HOUR_OF_DAY, 9);

            Intent delIntent = new Intent(context, ContinueLearningReminder.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", content_name);
            bundle.putLong("conId", conId);
            bundle.putString("contentType", contentType);
            bundle.putString("quizId", quizId);
            bundle.putString("courseId", courseId);
            delIntent.putExtras(bundle);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every dismissal reuse one
            // PendingIntent with fresh extras. Cancelling it first leaves at most one such
            // reminder pending.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, delIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            if(alarm != null) {
                alarm.cancel(pendingIntent);
                // set is inexact on modern Android, so delivery may come somewhat after the
                // computed time.
                alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }
}
