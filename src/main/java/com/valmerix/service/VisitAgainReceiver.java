/*
 * Posts a notification that offers a subscription for the category stored in the default
 * preferences; a tap opens SubscriptionPaymentActivity. The tap carries catId, catName, a courseId
 * of "0" and the source "Visit Again Notification".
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

import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.clat.R;

import java.util.Random;

public class VisitAgainReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {

    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

    // Both values default to "0", so with nothing stored the title reads "Get all you need for 0".
    String catId = pref.getString("catId", "0");
    String catName = pref.getString("catName", "0");

    // A random int, possibly negative, is used as both the request code and the notification id,
    // so each posting gets its own tap intent.
    int requestCode = new Random().nextInt();
    Bundle bundle = new Bundle();
    bundle.putString("catId", catId);
    bundle.putString("catName", catName);
    bundle.putString("courseId", "0");
    bundle.putString("source", "Visit Again Notification");
    Intent paymentIntent = new Intent(context, SubscriptionPaymentActivity.class);
    paymentIntent.putExtras(bundle);

    PendingIntent pendingIntent =
        PendingIntent.getActivity(context, requestCode, paymentIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

    String title = "Get all you need for " + catName;
    Uri uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder mBuilder =
        new NotificationCompat.Builder(context, "6432")
            .setSmallIcon(R.drawable.ic_valmerix_notification)
            .setContentTitle(title)
            .setContentText(
                "Get all Tests, Videos, Notes and Analysis unlocked with Learnova Infinity plan. Unlock now with special limited period offer.")
            .setAutoCancel(true)
            .setSound(uriSound)
            .setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large))
            .setContentIntent(pendingIntent);

    // The expanded text repeats the collapsed content text so the whole offer can be read.
    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();

    style.setBigContentTitle(title);
    style.bigText(
        "Get all Tests, Videos, Notes and Analysis unlocked with Learnova Infinity plan. Unlock now with special limited period offer.");
    mBuilder.setStyle(style);

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    if (notificationManager != null) {
      try {

        // Cancelling first only has an effect if the random id matches a notification that is
        // still showing.
        notificationManager.cancel(requestCode);
        notificationManager.notify(requestCode, mBuilder.build());

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
