/*
 * Posts the continue-learning reminder from the content details in the alarm's extras, up to three
 * times per stored counter. Each run increments that counter and picks the test-instructions or
 * content-page screen as the tap target. It also attaches a delete intent that sends the same
 * extras, plus the notification id, to ContinueLearningReceiver, so swiping the notification away
 * schedules the next reminder.
 */
package com.valmerix.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.clat.R;
import com.valmerix.util.CommonUtil;

import java.util.Random;

public class ContinueLearningReminder extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Random rand = new Random();
        // Id lies in 1..10000 and is passed in the extras.
        int notificationId = rand.nextInt(10000) + 1;

        Bundle extras = intent.getExtras();
        if(extras == null) return;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The counter is only ever incremented here. A stored 2 becomes 3 and this reminder is
        // shown, while a stored 3 returns before anything is posted.
        int contCount = preferences.getInt("continue_count", 0);
        if(contCount >= 3) return;
        else preferences.edit().putInt("continue_count", contCount + 1).apply();

        // The tap opens the screen itself, as a receiver started by a tap may not open one. Type
        // "q" opens the test instructions; every other type opens the content page.
        boolean isTest = extras.getString("contentType","").equalsIgnoreCase("q");
        Intent contentIntent = new Intent(context, isTest ? TestInstructionsActivity.class : ContentPageActivity.class);
        // The origin label goes under "source" for the test screen and under "click_src" for the
        // content page.
        contentIntent.putExtra(isTest ? "source" : "click_src", isTest ? "Paid Test Continue Reminder" : "Continue Learning Reminder");
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The id is added before the extras are copied into both intents, so the tap and delete
        // intents both carry it.
        extras.putInt("notification_id", notificationId);

        // The copied extras keep every original key, such as quizId and courseId, or title and
        // conId.
        contentIntent.putExtras(extras);
        Intent homeIntent = new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // In the foreground only the target opens. Otherwise HomeActivity, started with a cleared
        // task, is placed beneath it, so back returns home.
        PendingIntent pendingIntent = CommonUtil.Companion.isAppInForeground(context)
                ? PendingIntent.getActivity(context, rand.nextInt(10000) + 1, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getActivities(context, rand.nextInt(10000) + 1, new Intent[]{homeIntent, contentIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent deleteIntent = new Intent(context, ContinueLearningReceiver.class);
        deleteIntent.setAction("notification_action_delete");
        deleteIntent.putExtras(extras);
        // A random request code keeps this delete intent apart from other reminders'; if a code
        // repeats, FLAG_UPDATE_CURRENT replaces the old extras.
        PendingIntent delPendingIntent = PendingIntent.getBroadcast(context, rand.nextInt(10000) + 1, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String content_name = extras.getString("title","");
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A tap clears the notification; a dismissal instead triggers rescheduling.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "6432")
                .setSmallIcon(R.drawable.ic_valmerix_notification)
                .setContentTitle("Continue from where you left")
                .setContentText(content_name)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large))
                .setContentIntent(pendingIntent)
                .setDeleteIntent(delPendingIntent);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle("Continue from where you left");
        bigText.bigText(content_name);
        builder.setStyle(bigText);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null){
            try {
                // Cancelling first removes any notification already shown under the same id.
                notificationManager.cancel(notificationId);
                notificationManager.notify(notificationId, builder.build());
            }catch (Exception e){
                // A posting failure is logged so it does not escape onReceive.
                e.printStackTrace();
            }
        }
    }
}
