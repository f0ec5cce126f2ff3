/*
 * Turns an incoming chat broadcast into a system notification. onReceive copies the sender's id,
 * name, message and action from the extras. It then sends an ordered broadcast, limited to this
 * app's package, that carries the sender id. The final result receiver calls showNotification when
 * no receiver set RESULT_OK. showNotification picks the tap target from a stored user level and
 * whether the app is in the foreground. It then makes sure the chat channel exists, builds a plain
 * or expanded notification, posts it, and logs an analytics event.
 */
package com.valmerix.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.valmerix.activity.ContactChatActivity;
import com.valmerix.activity.DiscussActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.clat.R;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CommonUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Random;

public class ChatMessageReceiver extends BroadcastReceiver {
    /**
     * Shared between onReceive and the later result callback. Each broadcast overwrites all three
     * before the ordered broadcast is sent.
     */
    private String userName="", userMessage="", userAction="";

    private void showNotification(Context context, Bundle extras) {
        PendingIntent pendingIntent;
        // One Random supplies both the request codes and the notification id, so successive chat
        // notifications usually get distinct ids and stack instead of replacing each other.
        Random random = new Random();
        SharedPreferences userPreferences = context.getSharedPreferences("user_level", Context.MODE_PRIVATE);
        // A missing "content" value reads as -1, so users with no stored level go to the
        // discussion screen, and levels of 8 and above open the contact chat. For example, a
        // stored 5 opens DiscussActivity and a stored 8 opens ContactChatActivity.
        if (userPreferences.getInt("content", -1) < 8) {
            // When the app is in the background, HomeActivity comes first in the array, so it sits
            // in the back stack beneath the opened screen and back returns there.
            if (!CommonUtil.Companion.isAppInForeground(context)) {
                Intent contentIntent = new Intent(context, HomeActivity.class);
                Intent discussIntent = new Intent(context, DiscussActivity.class);
                Intent[] intents = new Intent[]{contentIntent, discussIntent};
                // FLAG_ONE_SHOT lets this PendingIntent be used once; the random request code
                // keeps it apart from those of earlier notifications.
                pendingIntent = PendingIntent.getActivities(context, random.nextInt(), intents, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                Intent discussIntent = new Intent(context, DiscussActivity.class);
                pendingIntent = PendingIntent.getActivity(context, random.nextInt(), discussIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            }
        } else {
            if (!CommonUtil.Companion.isAppInForeground(context)) {
                Intent chatIntent = new Intent(context, ContactChatActivity.class);
                // The original extras, including the sender id, are forwarded to the chat screen.
                chatIntent.putExtras(extras);
                Intent homeIntent = new Intent(context, HomeActivity.class);
                Intent[] intents = new Intent[]{homeIntent, chatIntent};
                pendingIntent = PendingIntent.getActivities(context, random.nextInt(), intents, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                Intent chatIntent = new Intent(context, ContactChatActivity.class);
                chatIntent.putExtras(extras);
                pendingIntent = PendingIntent.getActivity(context, random.nextInt(), chatIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            }
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel is created when the helper reports it as not enabled; both builders below
        // post to this same channel id.
        if (!AppUtils.isNotificationChannelEnabled(context,"8423")) {
            createNotificationChannel(context);
        }
        NotificationCompat.Builder builder;
        // An empty message gives a title-only notification. Otherwise the message becomes both the
        // collapsed text and the expanded BigTextStyle body.
        if(userMessage.isEmpty()){
            builder = new NotificationCompat.Builder(context, "8423")
                    .setSmallIcon(R.drawable.ic_valmerix_notification)
                    .setContentTitle(userName+" "+userAction)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
        }
        else {
            builder = new NotificationCompat.Builder(context, "8423")
                    .setSmallIcon(R.drawable.ic_valmerix_notification)
                    .setContentTitle(userName+" "+userAction)
                    .setContentText(userMessage)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.setBigContentTitle(userName+" "+userAction);
            bigText.bigText(userMessage);
            builder.setStyle(bigText);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The analytics event is logged only when a notification manager was found and notify
            // was called.
            notificationManager.notify(random.nextInt(), builder.build());
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            mFirebaseAnalytics.logEvent("Chat_Notification_Displayed",null);
        }
    }

    public void createNotificationChannel(Context context) {

        // Below Android O channels do not exist, so nothing is created there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // High importance allows heads-up display, and public visibility shows the full
            // content on the lock screen.
            NotificationChannel channel = new NotificationChannel("8423", "Chat Notifications", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Without extras neither the ordered broadcast nor a notification happens.
        if (extras == null) return;

        String userId = "";
        userId = extras.getString("chat_user_id", "");
        userName = extras.getString("chat_user_name", "");
        userMessage = extras.getString("chat_user_message", "");
        userAction = extras.getString("chat_user_action", "");
        try {
            // Setting the package keeps the ordered broadcast inside this app, so only this app's
            // receivers for the action can change its result.
            Intent intent_nr = new Intent("personal_chat_test");
            intent_nr.setPackage(context.getPackageName());
            intent_nr.putExtra("chat_user_id", userId);
            // Show the notification only if no open chat screen handled the broadcast
            context.sendOrderedBroadcast(intent_nr, null, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // This anonymous receiver runs after every other receiver in the chain, so it
                    // reads the code left by the last one that set it.
                    int resultCode = getResultCode();
                    // A result of RESULT_OK means a receiver handled the message on screen, so no
                    // notification is posted; the initial code 0 leads to one.
                    if (resultCode != Activity.RESULT_OK) {
                        // The extras captured from the original chat broadcast are reused, not the
                        // ordered broadcast's own intent.
                        showNotification(context,extras);
                    }
                }
            }, null, 0, null, null);
        } catch (Exception e) {
            // If sending the ordered broadcast throws, it is only logged and no notification is
            // shown.
            e.printStackTrace();
        }
    }
}
