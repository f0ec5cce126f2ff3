/*
 * Posts a pending-payment notification when the default preferences hold the failed_status flag.
 * Tapping it opens the subscription payment screen for the category saved in preferences. The
 * category id and name are sent with a fixed course id and fixed source and ad-text extras. When
 * the flag is false or missing, the receiver does nothing.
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

public class FailureStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Random rand = new Random();
        // Any int, negative included, can come out here; the same value is the id and the request
        // code below.
        int notificationId = rand.nextInt();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When nothing was saved, the default "0" is passed on as-is for both id and name.
        String catId = preferences.getString("catId", "0");
        String catName = preferences.getString("catName", "0");

        if(preferences.getBoolean("failed_status",false))
        {
            Bundle bundle = new Bundle();
            bundle.putString("catId", catId);
            bundle.putString("catName", catName);
            // The course id is fixed at "0" for every payment reminder.
            bundle.putString("courseId", "0");
            bundle.putString("source", "Failed Payment Notification");
            bundle.putString("ad_text", "Your payment is pending");
            Intent paymentIntent = new Intent(context, SubscriptionPaymentActivity.class);
            paymentIntent.putExtras(bundle);
            // The notification's own id is the request code, so each notification keeps its own
            // PendingIntent with the category saved now; ONE_SHOT lets it fire once.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId,paymentIntent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            String titleText = "Your payment is pending";
            String contentText = "Time is of the essence. Get ValmeRix Infinity plan now and start studying!";

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "6432")
                    .setSmallIcon(R.drawable.ic_valmerix_notification)
                    .setContentTitle(titleText)
                    .setContentText(contentText)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large))
                    .setContentIntent(pendingIntent);

            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.setBigContentTitle(titleText);
            bigText.bigText(contentText);
            builder.setStyle(bigText);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if(notificationManager != null){
                try {
                    // Cancelling first clears an older notification under the same id, which is
                    // unlikely with a full-range random int.
                    notificationManager.cancel(notificationId);
                    notificationManager.notify(notificationId, builder.build());
                }catch (Exception e){
                    // Posting failures are logged so the receiver still returns normally.
                    e.printStackTrace();
                }
            }
        }
    }

}
