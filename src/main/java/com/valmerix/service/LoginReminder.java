/*
 * Shows one login reminder and schedules the next from a stored list, forming a chain of alarms.
 * The title and description come from the alarm's extras, and a tap opens SliderActivity. The
 * reminder list is read as JSON from "login_alarm_prefs", and the stored index is advanced by one.
 * If the new index is still inside the list, an exact alarm for that entry runs this receiver
 * again and the index is saved. Otherwise the chain ends.
 */
package com.valmerix.service;

import android.app.AlarmManager;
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

import com.valmerix.activity.SliderActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.LoginAlarmNotifications;
import com.valmerix.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Random;

public class LoginReminder extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;

        // getString returns null for absent keys, and either value is handed to the builder as it
        // is.
        String title = extras.getString("title");
        String description = extras.getString("description");

        Random rand = new Random();
        // Ids lie in 1..10000, and the tap request code below lies in 1..50.
        int notificationId = rand.nextInt(10000) + 1;

        if (!AppUtils.isNotificationChannelEnabled(context, "6432")) {
            AppUtils.createNotificationChannel(context);
        }

        Intent contentIntent = new Intent(context, SliderActivity.class);

        // FLAG_ONE_SHOT lets the tap intent fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, rand.nextInt(50) + 1, contentIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "6432")
                .setSmallIcon(R.drawable.ic_valmerix_notification)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large))
                .setContentIntent(pendingIntent);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle(title);
        bigText.bigText(description);
        builder.setStyle(bigText);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                notificationManager.cancel(notificationId);
                notificationManager.notify(notificationId, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Gson gson = new Gson();
        SharedPreferences sharedPreferences = context.getSharedPreferences("login_alarm_prefs", Context.MODE_PRIVATE);
        // The stored index is the reminder just shown; index is the one after it.
        int index = sharedPreferences.getInt("login_alarm_index", 0) + 1;

        // A missing list defaults to an empty JSON array. Since the index is at least 1, nothing
        // further is scheduled then.
        String json = sharedPreferences.getString("login_alarm_notifications", gson.toJson(new ArrayList<LoginAlarmNotifications>()));
        ArrayList<LoginAlarmNotifications> loginAlarmNotifications = gson.fromJson(json, new TypeToken<ArrayList<LoginAlarmNotifications>>() {
        }.getType());

        // Schedule the next reminder from the stored list, if any remain
        if (index < loginAlarmNotifications.size()) {
            // For example, a stored 0 with three entries gives index 1, so entry 1 is scheduled
            // and 1 is saved. The next run schedules 2, and after that 3 is not below 3, ending
            // the chain. Entry 0 is never scheduled from here.
            LoginAlarmNotifications notification = loginAlarmNotifications.get(index);
            Intent nextReminderIntent = new Intent(context, LoginReminder.class);
            nextReminderIntent.putExtra("title", notification.getTitle());
            nextReminderIntent.putExtra("description", notification.getDescription());
            // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent with replaced
            // extras, so only one next reminder is pending.
            PendingIntent pi = PendingIntent.getBroadcast(context, 334435, nextReminderIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarm != null) {
                alarm.cancel(pi);
                // The time is epoch milliseconds on the wall clock, and the alarm wakes the
                // device. A time already past fires promptly.
                alarm.setExact(AlarmManager.RTC_WAKEUP, notification.getTimeInMillis(), pi);
            }
            // The index is saved only while entries remain, so after the last one it stays at that
            // entry.
            sharedPreferences.edit().putInt("login_alarm_index", index).apply();
        }
    }
}
