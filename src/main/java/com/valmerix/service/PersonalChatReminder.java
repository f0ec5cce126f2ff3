/*
 * Runs when its broadcast arrives and posts a fixed announcement about direct chats; a tap opens
 * HomeActivity with "current_tab" set to 2 in a cleared task. It also stores "dontaskagain" as
 * true in the "personal_chat_alarm" preferences.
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

import com.valmerix.activity.HomeActivity;
import com.valmerix.clat.R;
import com.valmerix.util.AppUtils;

import java.util.Random;

public class PersonalChatReminder extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    SharedPreferences pref =
        context.getSharedPreferences("personal_chat_alarm", Context.MODE_PRIVATE);
    // Written before the notification is built, so the flag is set even if posting fails below.
    pref.edit().putBoolean("dontaskagain", true).apply();
    Random random = new Random();
    // nextInt(100) gives 0–99, so the id falls in 1–100.
    int notificationId = random.nextInt(100) + 1;

    if (!AppUtils.isNotificationChannelEnabled(context, "6432")) {
      AppUtils.createNotificationChannel(context);
    }

    Intent mIntent = new Intent(context, HomeActivity.class);
    mIntent.setFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    Bundle mBundle = new Bundle();
    // HomeActivity receives the tab index 2 in its extras.
    mBundle.putInt("current_tab", 2);
    mIntent.putExtras(mBundle);
    // The request code falls in 1–50; FLAG_ONE_SHOT lets the tap intent be used once.
    PendingIntent pendingIntent =
        PendingIntent.getActivity(
            context, random.nextInt(50) + 1, mIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

    Uri uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    String title = "Feature Update: Learnova Chats";
    String textMsg =
        "Now you can also discuss your problems over direct chats on Learnova. So say hello to a friend today!";

    NotificationCompat.Builder mBuilder =
        new NotificationCompat.Builder(context, "6432")
            .setSmallIcon(R.drawable.ic_valmerix_notification)
            .setContentTitle(title)
            .setContentText(textMsg)
            .setAutoCancel(true)
            .setSound(uriSound)
            .setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large))
            .setContentIntent(pendingIntent);

    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
    style.setBigContentTitle(title);
    style.bigText(textMsg);
    mBuilder.setStyle(style);

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    if (notificationManager != null) {
      try {

        // If the id matches a notification still showing, that notification is cancelled and then
        // replaced.
        notificationManager.cancel(notificationId);
        notificationManager.notify(notificationId, mBuilder.build());

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
