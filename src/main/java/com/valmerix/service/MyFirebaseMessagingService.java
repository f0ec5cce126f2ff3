/*
 * Receives Firebase Cloud Messaging pushes and turns each one into either a system notification or
 * a chat broadcast, chosen by the integer PushNotificationType in the data payload. Type 2
 * messages go through showNotification. It builds title and description text from the payload's
 * type code and rewrites the payload map. It then either posts a text notification directly or
 * hands off to NotificationImageTask, which downloads images first and posts from onPostExecute.
 * Type 3 messages are forwarded as an ordered broadcast to ChatMessageReceiver. onMessageReceived
 * must run first, because it sets the pref and analytics fields that both display paths read;
 * refreshed tokens are sent to the server only while a session token is stored.
 */
package com.valmerix.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.clat.R;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Default shared preferences, assigned only in the data-payload branch of onMessageReceived;
     * showNotification and NotificationImageTask read and write the last shown description under
     * notification_string through it, and showNotification also keeps the first-notification flag
     * here.
     */
    private SharedPreferences pref;

    /**
     * Refreshed on every incoming message; both display paths, including
     * NotificationImageTask.onPostExecute after its download finishes, log their received, blank
     * and displayed events through this instance.
     */
    private FirebaseAnalytics analytics;

    /**
     * Dispatches on PushNotificationType: 2 shows a notification, 3 relays a chat update, and any
     * other value, or a message with no data entries, is dropped after logging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        analytics = FirebaseAnalytics.getInstance(this);
        Logger.log("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Logger.log("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            // pref has to be set here, before showNotification runs, since both display paths call
            // pref.getString and pref.edit without looking the preferences up themselves.
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            // Keeps the map text of the latest data payload; every message with data overwrites
            // it, whatever its type.
            pref.edit().putString("push_notification", String.valueOf(remoteMessage.getData())).apply();
            Map<String, String> notificationData = remoteMessage.getData();
            // A missing key leaves "0" and an empty value also gives 0; any other value must be an
            // integer string, e.g. "2" gives 2 while "two" makes Integer.parseInt throw
            // NumberFormatException.
            String notificationTypeValue = "0";
            if(notificationData.containsKey("PushNotificationType")) {
                notificationTypeValue = notificationData.get("PushNotificationType");
            }
            int pushNotificationType = 0;
            if (!TextUtils.isEmpty(notificationTypeValue)) {
                pushNotificationType = Integer.parseInt(notificationTypeValue);
            }
            if(pushNotificationType == 2) {
                // The channel is created before each type 2 notification so that channel "6432",
                // which every builder below names, exists on API 26 and above.
                createNotificationChannel();
                showNotification(notificationData, this);
            } else if(pushNotificationType == 3) {
                String userName = notificationData.get("UserName");
                String userId = notificationData.get("UserId");
                String userImageUrl = notificationData.get("UserImage");
                String actionType = notificationData.get("ActionString");
                String message = notificationData.get("SaveMessage");
                // Any of these fields can be null when the key is absent; sendChatUserBroadcast
                // only calls contains on actionType when it is present.
                sendChatUserBroadcast(userId, userName, userImageUrl, message, actionType);
            }
        }
    }

    @Override
    public void onDeletedMessages() {}

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.log("MyFirebaseMsgService", "Refreshed token: " + token);

        // Send the refreshed token to the server when a user session exists.
        try {
            // The session store supplies the app's auth token; when it is null or empty the new
            // token is only logged and not sent.
            UserSessionStore dataStore = new UserSessionStore(MyFirebaseMessagingService.this);
            String authToken = dataStore.getToken();
            if (!TextUtils.isEmpty(authToken)) {
                AppUtils.updateDeviceToken2(this, token, authToken);
            }
        } catch (Exception e) {
            // Any failure while reading the session or sending the token is printed and swallowed,
            // so it does not propagate out of onNewToken.
            e.printStackTrace();
        }
    }

    /**
     * Registers channel "6432" with high importance, lights, a badge and public lock-screen
     * visibility. The same literal id is used by every builder in this class and by
     * MyNotificationPublisher, so changing it means changing all of them. Below API 26 nothing
     * happens, because channels do not exist there.
     */
    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        String CHANNEL_ID = "6432";
        CharSequence name = "General Notifications";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    /**
     * Downloads up to two images off the main thread, then posts the notification from
     * onPostExecute on the main thread. As an inner class it uses the outer pref, analytics and
     * getString, so it relies on onMessageReceived having set those fields. With both URLs the
     * result holds the user image in slot 0 and the banner in slot 1; with one URL, whichever it
     * is lands in slot 0.
     */
    private class NotificationImageTask extends AsyncTask<Void, Void, Bitmap[]> {
        Context context;
        String title;
        String description;
        String notificationName;
        String userImageUrl;
        String bannerImageUrl;
        /**
         * Payload map already rewritten by showNotification; onPostExecute serializes it to JSON
         * into both PendingIntents.
         */
        Map<String, String> data;

        NotificationImageTask(Context context, String title, String description, String notificationName, Map<String, String> data, String userImageUrl, String bannerImageUrl) {
            this.context = context;
            this.data = data;
            this.userImageUrl = userImageUrl;
            this.bannerImageUrl = bannerImageUrl;
            this.title = title;
            this.description = description;
            this.notificationName = notificationName;
        }

        @Override
        protected Bitmap[] doInBackground(Void... voids) {
            // A slot left null means that image is not available; onPostExecute substitutes the
            // bundled large icon when slot 0 is null.
            Bitmap[] bitmap = new Bitmap[2];
            // With both URLs each download is tried on its own, and a failure leaves only its own
            // slot null, e.g. a broken banner still yields the avatar in slot 0.
            if(!TextUtils.isEmpty(userImageUrl) && !TextUtils.isEmpty(bannerImageUrl)) {
                for (int i = 0; i < 2; i++) {
                    try {
                        URL url = null;
                        if (i == 0) {
                            url = new URL(userImageUrl);
                        } else if (i == 1) {
                            url = new URL(bannerImageUrl);
                        }
                        assert url != null;
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        try {
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream in = connection.getInputStream();
                            try {
                                // decodeStream returns null for data it cannot decode, which also
                                // leaves the slot null.
                                bitmap[i] = BitmapFactory.decodeStream(in);
                            } finally {
                                // Stream and connection are closed in finally blocks, so a read or
                                // decode failure still releases the connection.
                                in.close();
                            }
                        } finally {
                            connection.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With one URL the user image is used if present, else the banner. Any
                // IOException, including a malformed URL, makes the whole result null, and
                // onPostExecute then falls back to the text-only layout.
                try {
                    URL url;
                    if(!TextUtils.isEmpty(userImageUrl)) {
                        url = new URL(userImageUrl);
                    } else {
                        url = new URL(bannerImageUrl);
                    }
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try {
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream in = connection.getInputStream();
                        try {
                            bitmap[0] = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmap) {
            super.onPostExecute(bitmap);
            String CHANNEL_ID = "6432";
            Bundle params = new Bundle();
            params.putString("Notification_Name", notificationName);
            // The received event is logged for every message that reaches here, before the blank
            // check.
            analytics.logEvent("Push_Notification_Received", params);

            // With neither title nor description nothing is posted and only the blank event is
            // logged, e.g. for a type code whose case sets no text.
            if(TextUtils.isEmpty(description) && TextUtils.isEmpty(title)) {
                Bundle blankNotif = new Bundle();
                blankNotif.putString("Notification_Name", notificationName);
                analytics.logEvent("Blank_Notification_Received", blankNotif);
            } else {
                Random random = new Random();
                // The id falls in 1 to 10000; the cancel before notify further down replaces any
                // notification that happens to have drawn the same id.
                int notificationId = random.nextInt(10000) + 1;
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                // The rewritten payload travels as JSON together with the id, for both the tap and
                // the dismiss action handled by NotificationReceiver.
                bundle.putString("notification_string", gson.toJson(data));
                bundle.putInt("notification_id", notificationId);
                Intent open = new Intent(context, NotificationReceiver.class);
                open.setAction("notification_action_content");
                open.putExtras(bundle);
                // Random request codes keep these PendingIntents apart from earlier ones. Intents
                // with the same component and action would otherwise resolve to one PendingIntent,
                // and FLAG_UPDATE_CURRENT would then overwrite its extras. FLAG_IMMUTABLE keeps
                // the extras fixed once the PendingIntent is created.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, random.nextInt(10000) + 1, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                Intent delete = new Intent(context, NotificationReceiver.class);
                delete.setAction("notification_action_delete");
                delete.putExtras(bundle);
                PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, random.nextInt(10000) + 1, delete, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder;
                // A null array means the single-image download failed; a non-null array can still
                // hold null slots.
                if(bitmap != null) {
                    // Both URLs: the avatar is the large icon and the banner is the expanded big
                    // picture; a failed banner download passes null to bigPicture.
                    if(!TextUtils.isEmpty(userImageUrl) && !TextUtils.isEmpty(bannerImageUrl)) {
                        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_valmerix_notification)
                                .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                                .setContentText(AppUtils.fromHtmlCompat(description))
                                .setAutoCancel(false)
                                .setSound(defaultSoundUri)
                                .setLargeIcon(bitmap[0] != null ? bitmap[0] : BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large))
                                .setContentIntent(pendingIntent)
                                .setDeleteIntent(deletePendingIntent)
                                .setStyle(new NotificationCompat.BigPictureStyle().setBigContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title).bigPicture(bitmap[1]));
                    } else if(!TextUtils.isEmpty(userImageUrl)) {
                        // Avatar only: it becomes the large icon, and the expanded view shows the
                        // full description text.
                        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_valmerix_notification)
                                .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                                .setContentText(AppUtils.fromHtmlCompat(description))
                                .setAutoCancel(false)
                                .setSound(defaultSoundUri)
                                .setLargeIcon(bitmap[0] != null ? bitmap[0] : BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large))
                                .setContentIntent(pendingIntent)
                                .setDeleteIntent(deletePendingIntent)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .setBigContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                                        .bigText(AppUtils.fromHtmlCompat(description)));
                    } else {
                        // Banner only: the banner sits in slot 0, so it serves as both the large
                        // icon and the big picture.
                        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_valmerix_notification)
                                .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                                .setContentText(AppUtils.fromHtmlCompat(description))
                                .setAutoCancel(false)
                                .setSound(defaultSoundUri)
                                .setLargeIcon(bitmap[0] != null ? bitmap[0] : BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large))
                                .setContentIntent(pendingIntent)
                                .setDeleteIntent(deletePendingIntent)
                                .setStyle(new NotificationCompat.BigPictureStyle().setBigContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title).bigPicture(bitmap[0]));
                    }
                } else {
                    // The download failed, so this uses the same text-only layout as the direct
                    // path in showNotification.
                    notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_valmerix_notification)
                            .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                            .setContentText(AppUtils.fromHtmlCompat(description))
                            .setAutoCancel(false)
                            .setSound(defaultSoundUri)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large))
                            .setContentIntent(pendingIntent)
                            .setDeleteIntent(deletePendingIntent)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .setBigContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                                    .bigText(AppUtils.fromHtmlCompat(description)));
                }

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if(notificationManager != null) {
                    try {
                        // Duplicate guard: a description that equals the last one shown, ignoring
                        // case, is skipped. A null description never matches, since
                        // equalsIgnoreCase(null) is false, so title-only notifications are not
                        // suppressed by this check.
                        String notificationString = pref.getString("notification_string", "");
                        if(!notificationString.equalsIgnoreCase(description)) {
                            notificationManager.cancel(notificationId);
                            notificationManager.notify(notificationId, notificationBuilder.build());
                            // Only displayed descriptions are remembered; putString with null
                            // removes the key, so the next read returns "".
                            pref.edit().putString("notification_string", description).apply();
                            analytics.logEvent("Push_Notification_Displayed", params);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds the display text for a type 2 push from NotificationTypeValue and rewrites the
     * payload for NotificationReceiver. It then either starts NotificationImageTask or posts a
     * text-only notification itself. Descriptions are HTML, because user names are wrapped in <b>
     * tags, and fromHtmlCompat converts them for display.
     */
    private void showNotification(Map<String, String> data, Context context) {
        String NOTIFICATION_CHANNEL_ID = "6432";
        String contentHeading = data.get("ContentHeading");
        // Same parsing rule as PushNotificationType: missing or empty gives 0, which falls to the
        // default case, and a non-integer value throws.
        String notificationTypeValue = "0";
        if(data.containsKey("NotificationTypeValue")) {
            notificationTypeValue = data.get("NotificationTypeValue");
        }
        int notificationTypeId = 0;
        if(!TextUtils.isEmpty(notificationTypeValue)) {
            notificationTypeId = Integer.parseInt(notificationTypeValue);
        }
        String contentLink = data.get("ContentLink");
        String userNames = data.get("UserName");
        // Comma-separated names become a short summary, with each name passed through
        // AppUtils.ellipsize. For example, "A,B" gives <b>A</b> & <b>B</b> and "A,B,C" gives
        // <b>A</b>, <b>B</b> &  1 other. "A,B,C,D,E" gives the first two & 3 others. A value such
        // as "A," splits into one element, matches neither branch and stays as it is.
        if(!TextUtils.isEmpty(userNames)) {
            if(userNames.contains(",")) {
                //multiple name
                String[] namesArray = userNames.split(",");
                if(namesArray.length == 2) {
                    userNames = "<b>" + AppUtils.ellipsize(namesArray[0], context) + "</b>" + " & " + "<b>" + AppUtils.ellipsize(namesArray[1], context) + "</b>";
                } else if(namesArray.length > 2) {
                    if((namesArray.length - 2) == 1) {
                        userNames = "<b>" + AppUtils.ellipsize(namesArray[0], context) + "</b>" + ", " + "<b>" + AppUtils.ellipsize(namesArray[1], context) + "</b>" + " &  1 other";
                    } else {
                        userNames = "<b>" + AppUtils.ellipsize(namesArray[0], context) + "</b>" + ", " + "<b>" + AppUtils.ellipsize(namesArray[1], context) + "</b>" + " & " + (namesArray.length - 2) + " others";
                    }
                }
            } else {
                //single name
                userNames = "<b>" + AppUtils.ellipsize(userNames, context) + "</b>";
            }
        }

        // The last character of ContentLink selects the wording in case 1, e.g. a link ending in
        // "v" reads as a video and one ending in "p" as a document; without a link "t", a
        // document, is assumed.
        String contentType = "t";
        if(!TextUtils.isEmpty(contentLink)) {
            contentType = contentLink.substring(contentLink.length() - 1);
        }

        String notificationName = null;
        String description = null;
        String title = null;
        // Cases that only break leave name, title and description null, which ends in the blank
        // event with nothing shown. Codes 43 to 46 use the heading as title and fill the
        // description from extra payload keys. Unknown codes, 0 included, take title, desc and
        // NotificationTypeName straight from the payload.
        switch (notificationTypeId) {
            case 1:
                notificationName = "Content Rating";
                switch (contentType) {
                    case "v":
                    case "c":
                        // For an unlisted content type, description stays null and no heading
                        // is appended.
                        description = userNames + " rated this video";
                        break;
                    case "t":
                    case "p":
                        description = userNames + " rated this document";
                        break;
                }
                if(description != null && !TextUtils.isEmpty(contentHeading)) {
                    description += ": \"" + contentHeading + "\"";
                }
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                notificationName = "Following";
                // Following sets only a title, which is converted from HTML here because the title
                // is not passed through fromHtmlCompat the way descriptions are.
                title = AppUtils.fromHtmlCompat(userNames + " started following you").toString();
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
            case 9:
            case 10:
            case 11:
                notificationName = "Enrolled Course";
                description = userNames + " enrolled in your course";
                if(!TextUtils.isEmpty(contentHeading)) {
                    description += ": \"" + contentHeading + "\"";
                }
                break;
            case 8:
                break;
            case 12:
                notificationName = "Attempted Test";
                description = userNames + " attempted this test";
                if(!TextUtils.isEmpty(contentHeading)) {
                    description += ": \"" + contentHeading + "\"";
                }
                break;
            case 13:
                notificationName = "Content Uploaded";
                description = userNames + " uploaded";
                if(!TextUtils.isEmpty(contentHeading)) {
                    description += ": \"" + contentHeading + "\"";
                }
                break;
            case 14:
                break;
            case 15:
                notificationName = "Course Published";
                description = userNames + " published new course";
                if(!TextUtils.isEmpty(contentHeading)) {
                    description += ": \"" + contentHeading + "\"";
                }
                break;
            case 16:
            case 17:
                break;
            case 18:
                notificationName = "Forum Question Asked";
                description = userNames + " asked a question";
                if(!TextUtils.isEmpty(contentHeading)) {
                    description += ": \"" + contentHeading + "\"";
                }
                break;
            case 19:
                notificationName = "Raised a Demand";
                description = userNames + " raised a request for content";
                if(!TextUtils.isEmpty(contentHeading)) {
                    description += ": \"" + contentHeading + "\"";
                }
                break;
            case 20:
                notificationName = "Forum Answer";
                description = userNames + " answered your question";
                if(!TextUtils.isEmpty(contentHeading)) {
                    description += ": \"" + contentHeading + "\"";
                }
                break;
            case 21:
                notificationName = "Forum Reply";
                description = userNames + " replied to your answer";
                if(!TextUtils.isEmpty(contentHeading)) {
                    description += ": \"" + contentHeading + "\"";
                }
                break;
            case 22:
                notificationName = "Answer Upvoted";
                description = userNames + " upvoted your answer";
                if(!TextUtils.isEmpty(contentHeading)) {
                    description += ": \"" + contentHeading + "\"";
                }
                break;
            case 23:
                notificationName = "Answer Downvote";
                description = userNames + " downvoted your answer";
                if(!TextUtils.isEmpty(contentHeading)) {
                    description += ": \"" + contentHeading + "\"";
                }
                break;
            case 43:
                title = contentHeading;
                notificationName = "Trending Question";
                description = "Trending question in " + data.get("categoryName") + " study group";
                break;
            case 44:
                title = contentHeading;
                notificationName = "Recommended Test";
                // For example, avgscore 42 and maxScore 60 give "Can you beat 42/60(average
                // score)?".
                description = "Can you beat " + data.get("avgscore") + "/" + data.get("maxScore") + "(average score)?";
                break;
            case 45:
                title = contentHeading;
                notificationName = "Recommended Content";
                description = "Trending with " + data.get("Views") + " views";
                break;
            case 46:
                title = contentHeading;
                notificationName = "New Course";
                description = "Check out " + data.get("categoryName") + " course recommended for you";
                break;
            default:
                if(data.containsKey("NotificationTypeName"))
                    notificationName = data.get("NotificationTypeName");
                title = data.get("title");
                description = data.get("desc");
                break;
        }

        // The raw keys are dropped and replaced by the computed NotificationTitle,
        // NotificationName and NotificationDesc. NotificationDesc is the HTML converted to plain
        // text, or "" when there is no description, so NotificationReceiver gets one consistent
        // set of fields.
        data.remove("NotificationTypeName");
        data.remove("title");
        data.remove("desc");
        data.remove("CreatedDateTime");

        data.put("NotificationTitle", title);
        data.put("NotificationDesc", TextUtils.isEmpty(description) ? "" : AppUtils.fromHtmlCompat(description).toString());
        data.put("NotificationName", notificationName);

        // Receipt time from the device clock, in US-locale 12-hour form with an AM/PM marker.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        data.put("ReceivedDateTime", dateFormat.format(calendar.getTime()));

        String bannerImageUrl = "";
        if(data.containsKey("BannerImage")) {
            bannerImageUrl = data.get("BannerImage");
        }
        String userImageUrl = "";
        if(data.containsKey("UserImage")) {
            userImageUrl = data.get("UserImage");
        }

        // When both URLs are present they are downloaded together without the isValidUrl check.
        // With only one present, it must pass URLUtil.isValidUrl, or the notification is posted
        // right here without images.
        if(!TextUtils.isEmpty(userImageUrl) && !TextUtils.isEmpty(bannerImageUrl)) {
            new NotificationImageTask(context, title, description, notificationName, data, userImageUrl, bannerImageUrl).execute();
        } else if(!TextUtils.isEmpty(bannerImageUrl) && URLUtil.isValidUrl(bannerImageUrl)) {
            new NotificationImageTask(context, title, description, notificationName, data, "", bannerImageUrl).execute();
        } else if(!TextUtils.isEmpty(userImageUrl) && URLUtil.isValidUrl(userImageUrl)) {
            new NotificationImageTask(context, title, description, notificationName, data, userImageUrl, "").execute();
        } else {
            Bundle params = new Bundle();
            params.putString("Notification_Name", notificationName);
            analytics.logEvent("Push_Notification_Received", params);

            if(TextUtils.isEmpty(description) && TextUtils.isEmpty(title)) {
                Bundle blankNotif = new Bundle();
                blankNotif.putString("Notification_Name", notificationName);
                analytics.logEvent("Blank_Notification_Received", blankNotif);
            } else {
                // Logged once per install, for the first non-blank notification reaching this
                // branch, even if the duplicate guard below then skips it; the flag persists in
                // preferences.
                if(!pref.getBoolean("first_push_notification_received", false)) {
                    analytics.logEvent("Push_First_Notification_Received", null);
                    pref.edit().putBoolean("first_push_notification_received", true).apply();
                }
                // Ids, request codes, extras and the duplicate guard below follow the same rules
                // as NotificationImageTask.onPostExecute.
                Random random = new Random();
                int notificationId = random.nextInt(10000) + 1;
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                bundle.putString("notification_string", gson.toJson(data));
                bundle.putInt("notification_id", notificationId);
                Intent open = new Intent(context, NotificationReceiver.class);
                open.setAction("notification_action_content");
                open.putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, random.nextInt(10000) + 1, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                Intent delete = new Intent(context, NotificationReceiver.class);
                delete.setAction("notification_action_delete");
                delete.putExtras(bundle);
                PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, random.nextInt(10000) + 1, delete, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_valmerix_notification)
                        .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                        .setContentText(AppUtils.fromHtmlCompat(description))
                        .setAutoCancel(false)
                        .setSound(defaultSoundUri)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large))
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(deletePendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .setBigContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                                .bigText(AppUtils.fromHtmlCompat(description)));

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if(notificationManager != null) {
                    try {
                        String notificationString = pref.getString("notification_string", "");
                        if(!notificationString.equalsIgnoreCase(description)) {
                            notificationManager.cancel(notificationId);
                            notificationManager.notify(notificationId, notificationBuilder.build());
                            pref.edit().putString("notification_string", description).apply();
                            analytics.logEvent("Push_Notification_Displayed", params);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Packs the chat fields into an explicit ordered broadcast to ChatMessageReceiver;
     * chat_block_setting is always "0", and absent fields go in as null extras.
     */
    private void sendChatUserBroadcast(String userId, String userName, String userImage, String message, String actionString) {
        Bundle bundle = new Bundle();
        bundle.putString("chat_user_id", userId);
        bundle.putString("chat_user_name", userName);
        bundle.putString("chat_user_image", userImage);
        bundle.putString("chat_user_message", message);
        bundle.putString("chat_user_action", actionString);
        bundle.putString("chat_block_setting", "0");
        // A missing ActionString skips this check.
        if(actionString != null && actionString.contains("accepted")) {
            // The placeholder extra holds the action text itself and is added only for actions
            // containing "accepted".
            bundle.putString("placeholder", actionString);
        }
        try {
            Intent intent = new Intent(MyFirebaseMessagingService.this, ChatMessageReceiver.class);
            intent.putExtras(bundle);
            // Sent ordered with no receiver permission; any exception while sending is printed and
            // swallowed.
            sendOrderedBroadcast(intent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
