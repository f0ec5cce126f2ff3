/*
 * Posts a local notification described by the broadcast's extras: title, text, an optional icon
 * resource, a clearTask flag and a nested Intent to open on tap. It first asks AppUtils to create
 * channel "6432" when that channel is not enabled. It then strips the display keys and copies the
 * remaining extras onto the nested intent. Finally it builds a PendingIntent whose back stack
 * depends on whether the app is in the foreground; nothing is posted without a nested intent.
 */
package com.valmerix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.valmerix.activity.HomeActivity;
import com.valmerix.clat.R;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CommonUtil;

import java.util.Random;

public class MyNotificationPublisher extends BroadcastReceiver {

    /**
     * Key of an extra stripped before the remaining extras are forwarded to the opened activity.
     */
    public static String notificationIdKey = "notification_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;

        // Channel creation is left to AppUtils and requested only when
        // isNotificationChannelEnabled returns false.
        boolean enabled = AppUtils.isNotificationChannelEnabled(context, "6432");
        if(!enabled) {
            AppUtils.createNotificationChannel(context);
        }
        Intent open = extras.getParcelable("intent");
        int icon = extras.getInt("icon", 0);
        boolean clearTask = extras.getBoolean("clearTask", false);
        // One random int, possibly negative, serves as both the PendingIntent request code and the
        // notification id, so each broadcast almost always gets its own entry.
        int random = new Random().nextInt();
        String title = extras.getString("title");
        String text = extras.getString("text");

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "6432")
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_valmerix_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon == 0 ? R.drawable.notification_large : icon))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .bigText(text));

        // The display keys are removed first, so the putExtras below forwards only the caller's
        // remaining extras to the opened activity.
        extras.remove(notificationIdKey);
        extras.remove("title");
        extras.remove("text");
        extras.remove("intent");

        if(open != null) {
            open.putExtra("source", "Infinity In-App Notifications");
            open.putExtra("ad_text", title + "_notif");
            open.putExtras(extras);
            PendingIntent contentIntent;
            // In the background, a tap launches HomeActivity as a fresh task root with the target
            // on top, so Back returns home. In the foreground only the target starts, and it
            // clears its task when clearTask was set.
            if(!CommonUtil.Companion.isAppInForeground(context)) {
                Intent home = new Intent(context, HomeActivity.class);
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contentIntent = PendingIntent.getActivities(context, random, new Intent[]{home, open}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                if(clearTask) {
                    open.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contentIntent = PendingIntent.getActivity(context, random, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            notificationBuilder.setContentIntent(contentIntent);

            Notification n = notificationBuilder.build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if(notificationManager != null) {
                // Cancelling before notify replaces any notification that already uses this id.
                notificationManager.cancel(random);
                notificationManager.notify(random, n);
            }
        }
    }
}
