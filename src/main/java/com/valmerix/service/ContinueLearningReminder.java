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

import com.valmerix.clat.R;

import java.util.Random;

/**
 * Posts the continue-learning notification at most three times, counted in shared preferences.
 */
public class ContinueLearningReminder extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Random rand = new Random();
        // Id lies in 1..10000 and is passed in the extras so the tap handler can cancel this
        // notification.
        int notificationId = rand.nextInt(10000) + 1;

        Bundle extras = intent.getExtras();
        if(extras == null) return;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int contCount = preferences.getInt("continue_count", 0);
        // Once the count reaches 3 nothing is posted, so dismiss-and-reschedule loops stop.
        if(contCount >= 3) return;
        else preferences.edit().putInt("continue_count", contCount + 1).apply();

        Intent contentIntent = new Intent(context, ContinueLearningReceiver.class);
        contentIntent.setAction("notification_action_content");

        extras.putInt("notification_id", notificationId);

        contentIntent.putExtras(extras);
        // Distinct random request codes keep the tap and delete PendingIntents from overwriting
        // each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, rand.nextInt(10000) + 1, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent deleteIntent = new Intent(context, ContinueLearningReceiver.class);
        deleteIntent.setAction("notification_action_delete");
        deleteIntent.putExtras(extras);
        PendingIntent delPendingIntent = PendingIntent.getBroadcast(context, rand.nextInt(10000) + 1, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String content_name = extras.getString("title","");
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel is off; the tap handler removes the notification itself and dismissal
        // instead triggers rescheduling.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "6432")
                .setSmallIcon(R.drawable.ic_valmerix_notification)
                .setContentTitle("Continue from where you left")
                .setContentText(content_name)
                .setAutoCancel(false)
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
                notificationManager.cancel(notificationId);
                notificationManager.notify(notificationId, builder.build());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
