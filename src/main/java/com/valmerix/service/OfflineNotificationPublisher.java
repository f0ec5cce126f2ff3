/*
 * Turns alarm broadcasts into system notifications, one per broadcast, and then arms the next
 * alarm so the notifications go out one after another. Each broadcast carries one item's link,
 * title, description, image URL and type. A tap on the notification sends these extras, plus a
 * receive timestamp, to OfflineNotificationReceiver. When the image value holds an http link, the
 * notification is built by a background task after the image downloads; otherwise it is built at
 * once with an icon picked by type. After either path, scheduleNextNotification uses the cached
 * list in the "offline_notifications" preferences and an index in the default preferences to arm
 * the next item, or calls fetchOfflineNotifications to load a new list, arm item 0 and set the
 * index to 1.
 */
package com.valmerix.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.clat.R;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ErrorUtils;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.OfflineNotification;
import com.valmerix.util.OfflineNotificationObject;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The system creates a new instance for each broadcast, so both preference fields are filled at
 * the start of onReceive and read later by the scheduling code and the network callbacks.
 */
public class OfflineNotificationPublisher extends BroadcastReceiver {
  /**
   * Assigned in onReceive, before scheduleNextNotification or the Retrofit callbacks use them;
   * those callbacks run after onReceive has returned.
   */
  private SharedPreferences offlinePrefs, defaultPrefs;
  /**
   * A 12-hour clock with an AM/PM marker. It stamps the receive time and also parses each item's
   * scheduled time, so the server's time strings must use this exact pattern.
   */
  private final DateFormat dateTimeFormat =
      new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
  /**
   * A 24-hour hour and minute with no separator, for example 21:05 gives "2105"; it is appended to
   * the analytics notification name.
   */
  private final SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm", Locale.UK);

  @Override
  public void onReceive(final Context context, Intent intent) {
    offlinePrefs = context.getSharedPreferences("offline_notifications", Context.MODE_PRIVATE);
    defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    NotificationManager notificationManager = null;
    Bundle bundle = intent.getExtras();
    // With no extras the method returns before scheduleNextNotification, so no further alarm is
    // armed from this broadcast.
    if (bundle == null) return;

    // Creates channel "6432" if it is not enabled, because every builder below posts to that
    // channel.
    if (!AppUtils.isNotificationChannelEnabled(context, "6432")) {
      AppUtils.createNotificationChannel(context);
    }

    String imgLink, notifTitle, desc, type, link;
    // getString with a default returns "" for missing or null values, so the later contains()
    // calls and string switches never get null.
    link = bundle.getString("link", "");
    notifTitle = bundle.getString("title", "");
    desc = bundle.getString("desc", "");
    type = bundle.getString("type", "");
    imgLink = bundle.getString("image", "");

    // Any non-empty value containing "http" takes the download path, which builds and posts the
    // notification itself in onPostExecute.
    if (!TextUtils.isEmpty(imgLink) && (imgLink.contains("https") || imgLink.contains("http"))) {
      new NotificationBuildTask(context, notifTitle, desc, link, type, imgLink).execute();
    } else {
      // A random value serves as both the PendingIntent request code and the notification id.
      // Distinct request codes stop FLAG_UPDATE_CURRENT from replacing the tap extras of an
      // earlier, still-visible notification.
      int requestInt = new Random().nextInt();

      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());
      // The receiver reads this stamp as "ReceivedDateTime" and reports it with the click.
      bundle.putString("ReceivedDateTime", dateTimeFormat.format(calendar.getTime()));
      Intent clickIntent = new Intent(context, OfflineNotificationReceiver.class);
      clickIntent.putExtras(bundle);
      // FLAG_IMMUTABLE is needed because recent Android versions require every PendingIntent to
      // declare its mutability.
      PendingIntent pendingIntent =
          PendingIntent.getBroadcast(
              context, requestInt, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      Uri uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

      NotificationCompat.Builder mBuilder =
          new NotificationCompat.Builder(context, "6432")
              .setSmallIcon(R.drawable.ic_valmerix_notification)
              .setContentTitle(notifTitle)
              .setContentText(desc)
              .setAutoCancel(true)
              .setSound(uriSound)
              .setContentIntent(pendingIntent);

      // Type "1" picks between the document and video icons by whether the link contains "_t" or
      // "_p". Types "2"–"6" each map to one drawable, and an empty or unknown type gets the
      // generic large icon.
      if (!TextUtils.isEmpty(type)) {
        switch (type) {
          case "1":
            if (link.contains("_t") || link.contains("_p")) {
              mBuilder.setLargeIcon(
                  BitmapFactory.decodeResource(context.getResources(), R.drawable.document_noti));
            } else {
              mBuilder.setLargeIcon(
                  BitmapFactory.decodeResource(context.getResources(), R.drawable.video_noti));
            }
            break;
          case "2":
            mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.test_noti));
            break;
          case "3":
            mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.search_noti));
            break;
          case "4":
            mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.group_noti));
            break;
          case "5":
            mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.course_noti));
            break;
          case "6":
            mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.question_noti));
            break;
          default:
            mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large));
            break;
        }
      } else {
        mBuilder.setLargeIcon(
            BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large));
      }

      String notifType;
      // Maps the type to the analytics name; any type outside "1"–"6", including "", gets the
      // generic name.
      switch (type) {
        case "1":
          notifType = "Offline Document";
          break;

        case "2":
          notifType = "Offline Test";
          break;
        case "3":
          notifType = "Offline Search";
          break;
        case "4":
          notifType = "Offline Forum";
          break;
        case "5":
          notifType = "Offline Course";
          break;
        case "6":
          notifType = "Offline Question";
          break;
        default:
          notifType = "Learnova Offline Notification";
          break;
      }

      // BigTextStyle lets the full description show when the notification is expanded, not only
      // the single collapsed line.
      NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
      style.setBigContentTitle(notifTitle);
      style.bigText(desc);
      mBuilder.setStyle(style);

      notificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      if (notificationManager != null) {
        try {
          // Cancelling the same id first only matters if the random id collides with a
          // notification still showing.
          notificationManager.cancel(requestInt);
          notificationManager.notify(requestInt, mBuilder.build());
          String currentDateTime = timeFormat.format(new Date());
          // For example, type "2" shown at 21:05 logs Notification_Name "Offline_Test_2105".
          String notificationName = notifType.replace(" ", "_");

          FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
          Bundle analyticsBundle = new Bundle();
          analyticsBundle.putString(
              "Notification_Name", notificationName + "_" + currentDateTime);
          firebaseAnalytics.logEvent("App_Notification_Displayed", analyticsBundle);

        } catch (Exception e) {
          // A failure while posting or logging is printed and then ignored, so scheduling below
          // still runs.
          e.printStackTrace();
        }
      }
    }
    // Runs on both paths; in the image case it runs before the background download has finished.
    scheduleNextNotification(context);
  }

  /**
   * Requests the notification list with the session token and catId "0". The call is asynchronous,
   * so results reach the preferences and AlarmManager only in the callback, after onReceive has
   * returned.
   */
  private void fetchOfflineNotifications(Context context) {
    CommonParams commonParams =
        new CommonParams.Builder()
            .add(
                "token",
                UserSessionStore.getInstance(context).getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("catId", "0")
            .build();
    RestClient.getNewApiInterface()
        .getOfflineNotifications(commonParams.getMap())
        .enqueue(
            new Callback<OfflineNotificationObject>() {
              @Override
              public void onResponse(
                  Call<OfflineNotificationObject> call,
                  Response<OfflineNotificationObject> response) {
                OfflineNotificationObject body = response.body();
                // A null body or an empty list leaves the cache and the index unchanged and arms
                // no alarm.
                if (body != null && body.getOfflineNotifications().size() != 0) {
                  // The whole list is cached as JSON so that scheduleNextNotification can arm
                  // later items without another request.
                  String json = new Gson().toJson(body.getOfflineNotifications());
                  offlinePrefs.edit().putString("offline_data", json).apply();

                  ArrayList<OfflineNotification> notifications = body.getOfflineNotifications();
                  try {
                    OfflineNotification notification = notifications.get(0);
                    // Set to 1 because item 0 is armed right here. It is written before the time
                    // is parsed, so it stays at 1 even if parsing fails.
                    defaultPrefs.edit().putInt("next_notification_index", 1).apply();
                    Intent alarmIntent = new Intent(context, OfflineNotificationPublisher.class);
                    alarmIntent.putExtra("link", notification.getLinks());
                    alarmIntent.putExtra("desc", notification.getDescription());
                    alarmIntent.putExtra("title", notification.getTitle());
                    alarmIntent.putExtra("image", notification.getImg());
                    alarmIntent.putExtra("type", notification.getType());

                    // A time that does not match dateTimeFormat throws ParseException, which skips
                    // arming; the cached list and index stay stored.
                    Date date = dateTimeFormat.parse(notification.getTime());
                    // Request code 600 and this receiver class match the PendingIntent built in
                    // scheduleNextNotification. AlarmManager matches alarms by intent, ignoring
                    // extras, so cancel below removes any alarm still pending from the chain
                    // before the new one is set.
                    PendingIntent pendingIntent =
                        PendingIntent.getBroadcast(
                            context,
                            600,
                            alarmIntent,
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    AlarmManager alarmManager =
                        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                      alarmManager.cancel(pendingIntent);
                      // RTC_WAKEUP takes a wall-clock time and wakes the device. set() may be
                      // delivered late on newer Android versions, and a time already in the past
                      // fires right away.
                      alarmManager.set(
                          AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
                    }
                  } catch (ParseException e) {
                    e.printStackTrace();
                  }
                }
                // Checked apart from the body test: any unsuccessful response is reported under
                // "GetNotification_offline" with the request parameters.
                if (!response.isSuccessful()) {
                  APIError error = ErrorUtils.parseError(response);
                  AppUtils.reportError(
                      context, error, "GetNotification_offline", commonParams.toString());
                }
              }

              @Override
              public void onFailure(Call<OfflineNotificationObject> call, Throwable t) {
                // On a network failure the cache and index are wiped, so the next
                // scheduleNextNotification call finds no list and fetches again.
                offlinePrefs.edit().clear().apply();
                defaultPrefs.edit().remove("next_notification_index").apply();

                String msg = ResponseResolver.resolveNetworkError(t);
                // Failures without an HTTP response are reported with the fixed code 900 and the
                // message from resolveNetworkError.
                APIError error = new APIError(900, msg);
                AppUtils.reportError(
                    context, error, "GetNotification_offline", commonParams.toString());
              }
            });
  }

  /**
   * A missing cache reads as an empty JSON list, and a missing index reads as -1; both send
   * control to a fetch. With a 3-item list, index 1 arms item 1 and stores 2, index 2 arms item 2
   * and stores 3, then 3 >= size triggers a fetch.
   */
  private void scheduleNextNotification(Context context) {
    Gson gson = new Gson();
    String data =
        offlinePrefs.getString("offline_data", gson.toJson(new ArrayList<OfflineNotification>()));
    ArrayList<OfflineNotification> list = gson.fromJson(data, new TypeToken<ArrayList<OfflineNotification>>() {}.getType());
    int index = defaultPrefs.getInt("next_notification_index", -1);

    // Index 0 always leads to a fetch, because item 0 is armed only by the fetch callback.
    if (list == null || index <= 0 || index >= list.size()) {
      fetchOfflineNotifications(context);
    } else {
      try {
        OfflineNotification notification = list.get(index);
        Intent alarmIntent = new Intent(context, OfflineNotificationPublisher.class);
        alarmIntent.putExtra("link", notification.getLinks());
        alarmIntent.putExtra("desc", notification.getDescription());
        alarmIntent.putExtra("title", notification.getTitle());
        alarmIntent.putExtra("image", notification.getImg());
        alarmIntent.putExtra("type", notification.getType());
        // If parsing fails, the broad catch skips both the alarm and the index update below, so
        // the index stays on this item.
        Date date = dateTimeFormat.parse(notification.getTime());
        // Uses the same request code 600 as the fetch path, so only one alarm from this chain is
        // pending at a time.
        PendingIntent pendingIntent =
            PendingIntent.getBroadcast(context, 600, alarmIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager =
            (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
          alarmManager.cancel(pendingIntent);
          alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
        }
        // Advanced only after the alarm has been handed to AlarmManager.
        defaultPrefs.edit().putInt("next_notification_index", index + 1).apply();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Downloads the image in doInBackground, then on the main thread builds and posts the
   * notification the same way as the inline path in onReceive, with the downloaded bitmap as the
   * large icon.
   */
  private class NotificationBuildTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * The broadcast's context, kept for building and posting in onPostExecute after onReceive has
     * returned.
     */
    Context context;
    String title, description, link, type, imageUrl;

    NotificationBuildTask(
        Context context, String title, String description, String link, String type, String imageUrl) {
      this.context = context;
      this.title = title;
      this.description = description;
      this.link = link;
      this.type = type;
      this.imageUrl = imageUrl;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
      // Stays null if the connection throws IOException or if decodeStream cannot decode the data;
      // onPostExecute then falls back to the type icons.
      Bitmap myBitmap = null;
      HttpURLConnection connection = null;
      try {
        URL url = new URL(imageUrl);
        connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.connect();
        // try-with-resources closes the stream, and the finally block disconnects even when
        // connect or reading throws.
        try (InputStream input = connection.getInputStream()) {
          myBitmap = BitmapFactory.decodeStream(input);
        }

      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
      return myBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {

      super.onPostExecute(bitmap);
      // A fresh random id and request code, chosen for the same reason as in onReceive.
      int requestInt = new Random().nextInt();

      // The original broadcast bundle is not kept, so the tap extras are rebuilt from the task
      // fields with the keys OfflineNotificationReceiver reads.
      Bundle bundle = new Bundle();
      bundle.putString("link", link);
      bundle.putString("type", type);
      bundle.putString("title", title);
      bundle.putString("desc", description);
      bundle.putString("image", imageUrl);

      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());
      bundle.putString("ReceivedDateTime", dateTimeFormat.format(calendar.getTime()));
      Intent clickIntent = new Intent(context, OfflineNotificationReceiver.class);
      clickIntent.putExtras(bundle);
      PendingIntent pendingIntent =
          PendingIntent.getBroadcast(context, requestInt, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      Uri uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

      NotificationCompat.Builder mBuilder =
          new NotificationCompat.Builder(context, "6432")
              .setSmallIcon(R.drawable.ic_valmerix_notification)
              .setContentTitle(title)
              .setContentText(description)
              .setAutoCancel(true)
              .setSound(uriSound)
              .setContentIntent(pendingIntent);

      // A downloaded bitmap takes precedence; the type-based icons are used only when the download
      // or decode failed.
      if (bitmap != null) {
        mBuilder.setLargeIcon(bitmap);
      } else if (!TextUtils.isEmpty(type)) {
        switch (type) {
          case "1":
            if (link.contains("_t") || link.contains("_p")) {
              mBuilder.setLargeIcon(
                  BitmapFactory.decodeResource(context.getResources(), R.drawable.document_noti));
            } else {
              mBuilder.setLargeIcon(
                  BitmapFactory.decodeResource(context.getResources(), R.drawable.video_noti));
            }
            break;
          case "2":
            mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.test_noti));
            break;
          case "3":
            mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.search_noti));
            break;
          case "4":
            mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.group_noti));
            break;
          case "5":
            mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.course_noti));
            break;
          case "6":
            mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.question_noti));
            break;
          default:
            mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large));
            break;
        }
      } else {
        mBuilder.setLargeIcon(
            BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large));
      }

      String notifType;
      // type comes from getString with a "" default in onReceive, so the switch never gets null.
      switch (type) {
        case "1":
          notifType = "Offline Document";
          break;

        case "2":
          notifType = "Offline Test";
          break;
        case "3":
          notifType = "Offline Search";
          break;
        case "4":
          notifType = "Offline Forum";
          break;
        case "5":
          notifType = "Offline Course";
          break;
        case "6":
          notifType = "Offline Question";
          break;
        default:
          notifType = "Learnova Offline Notification";
          break;
      }

      NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
      style.setBigContentTitle(title);
      style.bigText(description);
      mBuilder.setStyle(style);

      NotificationManager notificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      if (notificationManager != null) {

        try {

          notificationManager.cancel(requestInt);
          notificationManager.notify(requestInt, mBuilder.build());
          String currentDateTime = timeFormat.format(new Date());
          String notificationName = notifType.replace(" ", "_");

          FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
          Bundle analyticsBundle = new Bundle();
          analyticsBundle.putString("Notification_Name", notificationName + "_" + currentDateTime);
          firebaseAnalytics.logEvent("App_Notification_Displayed", analyticsBundle);

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
