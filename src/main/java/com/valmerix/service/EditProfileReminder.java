/*
 * Posts a single notification prompting the user to improve their profile. Tapping it opens the
 * profile editor, with HomeActivity beneath it. First it sets a flag in the "profile_alarm"
 * preferences and creates the reminder channel when the helper reports it disabled. It then builds
 * a big-text notification with fixed texts and posts it under a random id.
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

import androidx.core.app.NotificationCompat;

import com.valmerix.activity.EditProfileActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.clat.R;
import com.valmerix.util.AppUtils;

import java.util.Random;

public class EditProfileReminder extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = context.getSharedPreferences("profile_alarm", Context.MODE_PRIVATE);
        // The flag is written before anything is posted, so it stays set even if posting later
        // fails.
        preferences.edit().putBoolean("profile_alarm_dont_show_again", true).apply();

        Random rand = new Random();
        // Ids fall in 1..100, and the tap request code below falls in 1..50.
        int notificationId = rand.nextInt(100) + 1;

        // The channel id checked here is the one the builder below posts to.
        if (!AppUtils.isNotificationChannelEnabled(context, "6432")) {
            AppUtils.createNotificationChannel(context);
        }

        Intent profileIntent = new Intent(context, EditProfileActivity.class);
        profileIntent.putExtra("focus", true);
        Intent contentIntent = new Intent(context, HomeActivity.class);
        // HomeActivity first in the array puts it in the back stack under the editor, so back
        // returns home.
        Intent[] intents = new Intent[]{contentIntent, profileIntent};
        // FLAG_ONE_SHOT lets the tap intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, rand.nextInt(50) + 1, intents, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String titleText = "Improve Your Profile";
        String contentText = "People are viewing your profile. Update and present yourself better!";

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
                // Cancel then notify replaces any notification already shown under this id.
                notificationManager.cancel(notificationId);
                notificationManager.notify(notificationId, builder.build());
            }catch (Exception e){
                // Posting failures are logged and swallowed.
                e.printStackTrace();
            }
        }
    }
}
