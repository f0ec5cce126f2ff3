/*
 * Shows a splash screen with a rotating quote and a GIF that plays once, then sends the user on to
 * the next screen. When the GIF finishes, or fails to load, the activity checks the INTERNET
 * permission and starts an update check. Users without a session token go to the slider, and their
 * reminder alarms are scheduled. Users with a token go to the home or course screen, or through
 * deep-link handling. onCreate also starts one-time background jobs: the advertiser id, the
 * install referrer and a first API call. These jobs share state with later screens through keys in
 * the default SharedPreferences, such as "clicked_link".
 */
package com.valmerix.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.preference.PreferenceManager;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.valmerix.asynctask.AppUpdateCheckTask;
import com.valmerix.asynctask.SharedPrefsSaveTask;
import com.valmerix.asynctask.UserTokenLoginTask;
import com.valmerix.clat.R;
import com.valmerix.databinding.ActivitySplashBinding;
import com.valmerix.datamodels.DemoSharedPrefs;
import com.valmerix.datamodels.LoginAlarmNotifications;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.LoginReminder;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.PermissionUtils;
import com.valmerix.util.UserSessionStore;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

public class SplashActivity extends BaseActivity {

    /**
     * Source of the session token and user data; an empty token is what routes the user to the
     * logged-out path.
     */
    private UserSessionStore userSession;
    /**
     * Default SharedPreferences, holding the keys shared with other screens and with the one-time
     * startup jobs.
     */
    private SharedPreferences prefs;
    /**
     * Kept in a field so onDestroy can dismiss the permission dialog if it is still showing.
     */
    private AlertDialog alertDialog;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * The launching intent; its data may be replaced in onCreate by an App Links target URL before
     * routing reads it.
     */
    private Intent launchIntent;
    /**
     * Value of the "logout" extra, passed on unchanged to SliderActivity.
     */
    private boolean loggedOut;
    public GoogleAnalytics googleAnalytics;
    public Tracker tracker;

    /**
     * Returns the quote at the stored index and moves the index forward for the next launch. With
     * three quotes and a stored index of 2, it returns quotes[2] and stores 0. With an empty
     * array, index 0 is out of range, the exception is caught, and the fixed fallback text is
     * returned.
     */
    private String getSplashQuote(Context context) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int index = prefs.getInt("splash_quote_index", 0);
            String[] quotes = context.getResources().getStringArray(R.array.splash_quotes);
            // A stored index past the end of the array, for example after the quote list shrinks,
            // starts the rotation again from the first quote.
            if (index >= quotes.length) index = 0;
            String quote = quotes[index];

            // Rotate through the quotes, wrapping back to the first after the last
            if (index == quotes.length - 1) {
                prefs.edit().putInt("splash_quote_index", 0).apply();
            } else {
                prefs.edit().putInt("splash_quote_index", index + 1).apply();
            }

            return quote;
        } catch (Exception e) {
            e.printStackTrace();
            return "Better Learning & Teaching";
        }
    }

    /**
     * Called from the Glide listener, either on load failure or at the end of the animation. With
     * the permission, the update check is only started and not awaited, and routing follows at
     * once. Without it, the user gets a blocking dialog.
     */
    private void checkInternetAndProceed() {
        int hasPermission = checkCallingOrSelfPermission(Manifest.permission.INTERNET);

        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            try {
                // Any exception from creating or starting the check is swallowed, so routing still
                // happens.
                AppUpdateCheckTask checkTask = new AppUpdateCheckTask(this);
                checkTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            routeToNextScreen();
        } else {
            // The dialog is not cancelable, so its OK button is the only way out: it opens the app
            // settings and closes the splash.
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(R.string.missing_internet_permission)
                    .setCancelable(false)
                    .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.openAppSettings(SplashActivity.this);
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create();

            try {
                // Showing a dialog for an activity that is finishing or destroyed fails at the
                // window manager, so the dialog is only shown while this activity is alive.
                if (!isFinishing() && !isDestroyed()) {
                    alertDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A false flag leads to JoinNewCourseActivity and true leads to HomeActivity. The splash is
     * finished so Back does not return to it.
     */
    private void openNextScreen(boolean courses) {
        Intent intent;
        if (!courses) {
            intent = new Intent(SplashActivity.this, JoinNewCourseActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, HomeActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Asks the Play install referrer service for the referrer string. A valid URL is stored as
     * "clicked_link" and the saved flag is set. Any other value is stored raw under
     * "install_referrer". onCreate only calls this while both are unset, so an empty referrer
     * string keeps the lookup running on later launches.
     */
    private void fetchInstallReferrer() {
        try {
            InstallReferrerClient installReferrerClient =
                    InstallReferrerClient.newBuilder(this).build();
            installReferrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // For any response code other than OK, the lookup is skipped and the
                    // connection is closed below.
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            ReferrerDetails response = installReferrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();

                            if (!TextUtils.isEmpty(referrerUrl) && URLUtil.isValidUrl(referrerUrl.trim())) {
                                // The raw referrer is removed so that only one of the two keys
                                // describes where the install came from.
                                prefs.edit().remove("install_referrer").apply();
                                prefs.edit().putString("clicked_link", referrerUrl).apply();
                                prefs.edit().putBoolean("install_referrer_link_saved", true).apply();
                            } else {
                                prefs.edit().putString("install_referrer", referrerUrl).apply();
                            }

                            Logger.log("StudyNestReceiver", "Install Referrer: " + referrerUrl);
                            sendReferrerToAnalytics(referrerUrl);

                            // An exact, case-insensitive match with this literal marks the demo
                            // preferences as set.
                            if (referrerUrl.equalsIgnoreCase("GOTIT")) {
                                DemoSharedPrefs demoSharedPrefs = new DemoSharedPrefs();
                                demoSharedPrefs.setSharedPrefsTrue(SplashActivity.this);
                            }
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // The connection is ended after every setup result, whether OK or not.
                    installReferrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() { }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the advertising id off the main thread, because the Play services call must not run on
     * it. The context is held only weakly, so the task does not keep a finished activity alive.
     */
    static class AdvertiserIdTask extends AsyncTask<Void, Void, String> {
        private final WeakReference<Context> contextRef;

        public AdvertiserIdTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String idStr = null;
            if (contextRef != null && contextRef.get() != null) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    // Any failure here, such as Play services being unavailable, leaves adInfo
                    // null, and the task yields null.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(contextRef.get());
                } catch (Exception e) {
                    // ignore exception
                }
                if (adInfo != null) {
                    idStr = adInfo.getId();
                }
            }
            return idStr;
        }

        @Override
        protected void onPostExecute(String advertiserId) {
            // Only a non-empty id is stored, so onCreate starts the task again on the next launch
            // after a failure.
            if (!TextUtils.isEmpty(advertiserId) && contextRef != null && contextRef.get() != null) {
                PreferenceManager.getDefaultSharedPreferences(contextRef.get()).edit().putString("AndroidAdvertiserId", advertiserId).apply();
            }
        }
    }

    /**
     * Runs for logged-out users only. The "login_alarm_set" flag makes the reminder list get built
     * and scheduled once per install. It builds 18 reminders, saves them as JSON with an index of
     * 0, and sets an alarm only for the first one.
     */
    private void scheduleLoginAlarms() {
        SharedPreferences alarmPrefs = getSharedPreferences("login_alarm_prefs", MODE_PRIVATE);
        if (alarmPrefs.getBoolean("login_alarm_set", false)) return;

        // Queue of login reminders; only the first one is scheduled here
        ArrayList<LoginAlarmNotifications> notifications = new ArrayList<>();
        // Offsets are in milliseconds: 600000 is 10 minutes from now, and 7200000 below is 2
        // hours.
        LoginAlarmNotifications ln = new LoginAlarmNotifications("Hi there! Can we help you to Login?", "Click here and use the Google Login and signup in less than 10 seconds!",System.currentTimeMillis()+600000);
        notifications.add(ln);
        LoginAlarmNotifications ln1 = new LoginAlarmNotifications("You're missing out!", "You got the app you need but you're still one step away. Login to unlock a whole new world of learning.",System.currentTimeMillis()+7200000);
        notifications.add(ln1);
        Calendar calendar0 = Calendar.getInstance();
        // 86400000 ms is one day. The result is tomorrow's date at 11:00:00, with milliseconds
        // taken from the current time. Later offsets are whole days, for example 172800000 is 2
        // days and 1209600000 is 14 days.
        calendar0.setTimeInMillis(System.currentTimeMillis()+(86400000));
        calendar0.set(Calendar.HOUR_OF_DAY, 11);
        calendar0.set(Calendar.MINUTE, 0);
        calendar0.set(Calendar.SECOND, 0);
        LoginAlarmNotifications ln2 = new LoginAlarmNotifications("For Your Perfect Score! \uD83D\uDCAF", "All exclusive content for reaching perfection. Tap here & unlock it all!",calendar0.getTimeInMillis());
        notifications.add(ln2);
        // setTimeInMillis resets every field, so from here on only the hour is forced. The minute
        // and second of each later reminder come from the current time.
        calendar0.setTimeInMillis(System.currentTimeMillis()+(86400000));
        calendar0.set(Calendar.HOUR_OF_DAY, 18);
        LoginAlarmNotifications ln3 = new LoginAlarmNotifications("All you need for your Preparation \uD83C\uDFAF", "Learn, Practice, Test & Analyze your preparation with StudyNest now! Get ahead in your prep with all you would need!",calendar0.getTimeInMillis());
        notifications.add(ln3);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(172800000));
        calendar0.set(Calendar.HOUR_OF_DAY, 18);
        LoginAlarmNotifications ln4 = new LoginAlarmNotifications("All that you need at one place!", "Anything and everything to learn and improve your scores greatly is all at one place! Sign In to find out now!",calendar0.getTimeInMillis());
        notifications.add(ln4);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(259200000));
        calendar0.set(Calendar.HOUR_OF_DAY, 11);
        LoginAlarmNotifications ln5 = new LoginAlarmNotifications("Better than your Books!", "You would not study from your books again, once you start using the StudyNest app! Sign In now to see the difference!",calendar0.getTimeInMillis());
        notifications.add(ln5);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(345600000));
        calendar0.set(Calendar.HOUR_OF_DAY, 18);
        LoginAlarmNotifications ln6 = new LoginAlarmNotifications("For Your Perfect Score! \uD83D\uDCAF", "All exclusive content for reaching perfection. Tap here & unlock it all!",calendar0.getTimeInMillis());
        notifications.add(ln6);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(432000000));
        calendar0.set(Calendar.HOUR_OF_DAY, 11);
        LoginAlarmNotifications ln7 = new LoginAlarmNotifications("Score More in Less Time! \uD83D\uDE80", "Choose StudyNest Premium today as your Study Partner and see yourself score more.",calendar0.getTimeInMillis());
        notifications.add(ln7);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(518400000));
        calendar0.set(Calendar.HOUR_OF_DAY, 18);
        LoginAlarmNotifications ln8 = new LoginAlarmNotifications("All you need for your Preparation \uD83C\uDFAF", "Learn, Practice, Test & Analyze your preparation with StudyNest now! Get ahead in your prep with all you would need!",calendar0.getTimeInMillis());
        notifications.add(ln8);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(604800000));
        calendar0.set(Calendar.HOUR_OF_DAY, 11);
        LoginAlarmNotifications ln9 = new LoginAlarmNotifications("Your Phone has all you need! \uD83D\uDCAF", "All exclusive content for making you reach perfection is all in your phone! Tap here & unlock all!",calendar0.getTimeInMillis());
        notifications.add(ln9);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(691200000));
        calendar0.set(Calendar.HOUR_OF_DAY, 11);
        LoginAlarmNotifications ln10 = new LoginAlarmNotifications("For Your Perfect Score! \uD83D\uDCAF", "All exclusive content for reaching perfection. Tap here & unlock it all!",calendar0.getTimeInMillis());
        notifications.add(ln10);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(691200000));
        calendar0.set(Calendar.HOUR_OF_DAY, 18);
        LoginAlarmNotifications ln11 = new LoginAlarmNotifications("All you need for your Preparation \uD83C\uDFAF", "Learn, Practice, Test & Analyze your preparation with StudyNest now! Get ahead in your prep with all you would need!",calendar0.getTimeInMillis());
        notifications.add(ln11);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(777600000));
        calendar0.set(Calendar.HOUR_OF_DAY, 18);
        LoginAlarmNotifications ln12 = new LoginAlarmNotifications("All that you need at one place!", "Anything and everything to learn and improve your scores greatly is all at one place! Sign In to find out now!",calendar0.getTimeInMillis());
        notifications.add(ln12);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(864000000));
        calendar0.set(Calendar.HOUR_OF_DAY, 11);
        LoginAlarmNotifications ln13 = new LoginAlarmNotifications("Better than your Books!", "You would not study from your books again, once you start using the StudyNest app! Sign In now to see the difference!",calendar0.getTimeInMillis());
        notifications.add(ln13);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(950400000));
        calendar0.set(Calendar.HOUR_OF_DAY, 18);
        LoginAlarmNotifications ln14 = new LoginAlarmNotifications("For Your Perfect Score! \uD83D\uDCAF", "All exclusive content for reaching perfection. Tap here & unlock it all!",calendar0.getTimeInMillis());
        notifications.add(ln14);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(1036800000));
        calendar0.set(Calendar.HOUR_OF_DAY, 11);
        LoginAlarmNotifications ln15 = new LoginAlarmNotifications("Score More in Less Time! \uD83D\uDE80", "Choose StudyNest Premium today as your Study Partner and see yourself score more.",calendar0.getTimeInMillis());
        notifications.add(ln15);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(1123200000));
        calendar0.set(Calendar.HOUR_OF_DAY, 18);
        LoginAlarmNotifications ln16 = new LoginAlarmNotifications("All you need for your Preparation \uD83C\uDFAF", "Learn, Practice, Test & Analyze your preparation with StudyNest now! Get ahead in your prep with all you would need!",calendar0.getTimeInMillis());
        notifications.add(ln16);
        calendar0.setTimeInMillis(System.currentTimeMillis()+(1209600000));
        calendar0.set(Calendar.HOUR_OF_DAY, 11);
        LoginAlarmNotifications ln17 = new LoginAlarmNotifications("Your Phone has all you need! \uD83D\uDCAF", "All exclusive content for making you reach perfection is all in your phone! Tap here & unlock all!",calendar0.getTimeInMillis());
        notifications.add(ln17);

        // The list, the starting index and the done flag are saved in three separate asynchronous
        // edits.
        alarmPrefs.edit().putString("login_alarm_notifications", new Gson().toJson(notifications)).apply();
        alarmPrefs.edit().putInt("login_alarm_index", 0).apply();
        alarmPrefs.edit().putBoolean("login_alarm_set", true).apply();

        LoginAlarmNotifications notification = notifications.get(0);
        Intent intent = new Intent(this, LoginReminder.class);
        intent.putExtra("title", notification.getTitle());
        intent.putExtra("description", notification.getDescription());
        // Uses a fixed request code, so each call refers to the same PendingIntent.
        // FLAG_UPDATE_CURRENT swaps in the new title and description extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 334435, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        android.app.AlarmManager alarmManager = (android.app.AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            // Any alarm already set with this PendingIntent is cancelled before the exact
            // wall-clock alarm is set. RTC_WAKEUP wakes the device at that time.
            alarmManager.cancel(pendingIntent);
            alarmManager.setExact(android.app.AlarmManager.RTC_WAKEUP, notification.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Posts to the main looper, then builds an INSTALL_REFERRER broadcast carrying the referrer
     * and passes it straight to the analytics campaign receiver's onReceive.
     */
    private void sendReferrerToAnalytics(final String referrerUrl) {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Hand the referrer to the analytics campaign receiver as if it came from the store
                com.google.android.gms.analytics.CampaignTrackingReceiver receiver = new com.google.android.gms.analytics.CampaignTrackingReceiver();
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referrerUrl);
                receiver.onReceive(getApplicationContext(), intent);
            }
        });
    }

    /**
     * Sends device, network and app details in one request, with the result ignored. The carrier
     * name is empty when there is no telephony service. The androidId value is whatever
     * AdvertiserIdTask has stored so far, and the empty default until it has.
     */
    private void sendFirstAppCall() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "";
        String connectionMode = AppUtils.getNetworkType(this);

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("androidId", prefs.getString("AndroidAdvertiserId", ""))
                .add("androidVersion", Build.VERSION.RELEASE)
                .add("appVersion", "3.0.9_clat")
                .add("carrierName", carrierName)
                .add("connectionMode", connectionMode)
                .add("brand", Build.BRAND)
                .add("model", Build.MODEL)
                .add("manufacturer", Build.MANUFACTURER)
                .build();

        // success and failure are both no-ops, so nothing is retried or recorded beyond what
        // ResponseResolver itself does.
        RestClient.getNewApiInterface().saveUserDataFirstCall(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, "SaveUserData_FirstAppCall", commonParams.toString()) {
            @Override
            public void success(StatusMessage statusMessage) {}

            @Override
            public void failure(APIError error) {}
        });
    }

    /**
     * Two things happen here. Routing starts right away from the token captured at entry, and a
     * deferred app-link lookup is registered whose callback may run later and start a screen of
     * its own.
     */
    private void routeToNextScreen() {
        final String token = userSession.getToken();

        com.facebook.FacebookSdk.setAutoInitEnabled(true);
        com.facebook.FacebookSdk.fullyInitialize();
        com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(this, new com.facebook.applinks.AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(com.facebook.applinks.AppLinkData appLinkData) {
                // With no deferred link, the callback does nothing; the background tasks below are
                // not started from this path.
                if (appLinkData == null || appLinkData.getTargetUri() == null) {
                    return;
                }

                Uri deepLinkUri = appLinkData.getTargetUri();

                // A logged-out user's deferred link is stored as "clicked_link" so it can be
                // handled after login.
                if (TextUtils.isEmpty(token)) {
                    prefs.edit().putString("clicked_link", deepLinkUri.toString()).apply();
                } else {
                    UserData user = userSession.getUserData();
                    try {
                        Intent intent;
                        if (!user.isShowCourses()) {
                            intent = new Intent(SplashActivity.this, JoinNewCourseActivity.class);
                        } else {
                            intent = new Intent(SplashActivity.this, HomeActivity.class);
                        }
                        // Clearing the task makes the started screen the new root, with no
                        // transition animation.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_NO_ANIMATION |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        prefs.edit().remove("clicked_link").apply();
                        AppUtils.saveAppOpenLink2(SplashActivity.this, deepLinkUri.toString(), userSession.getToken());
                        AppUtils.handleDeepLink(deepLinkUri, SplashActivity.this, "");
                    } catch (Exception e) {
                        Toast.makeText(SplashActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        openNextScreen(user.isShowCourses());
                    }
                }

                // These two tasks start here only when a deferred link was found; the synchronous
                // logged-in path below starts them as well.
                new UserTokenLoginTask(SplashActivity.this).execute();
                new SharedPrefsSaveTask(SplashActivity.this).execute();
            }
        });

        if (TextUtils.isEmpty(token)) {
            // The logged-out path schedules the reminder alarms (once only, through their flag)
            // and keeps any launch link for later.
            scheduleLoginAlarms();
            if (launchIntent.getData() != null) {
                prefs.edit().putString("clicked_link", launchIntent.getData().toString()).apply();
            }
            Intent sliderIntent = new Intent(this, SliderActivity.class);
            sliderIntent.putExtra("logout", loggedOut);
            startActivity(sliderIntent);
            finish();
        } else {
            UserData user = userSession.getUserData();
            // Tags later analytics events with the user's id as a string.
            firebaseAnalytics.setUserId(String.valueOf(user.getUserId()));

            // Only a VIEW intent with data counts as a deep link; any other launch goes straight
            // to the home or course screen.
            if ("android.intent.action.VIEW".equals(launchIntent.getAction()) && launchIntent.getData() != null) {
                try {
                    Intent intent;
                    if (!user.isShowCourses()) {
                        intent = new Intent(SplashActivity.this, JoinNewCourseActivity.class);
                    } else {
                        intent = new Intent(SplashActivity.this, HomeActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_NO_ANIMATION |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // "clicked_link" is removed because the link is being handled now, so it is
                    // not handled again later.
                    prefs.edit().remove("clicked_link").apply();
                    AppUtils.saveAppOpenLink2(SplashActivity.this, launchIntent.getData().toString(), userSession.getToken());
                    AppUtils.handleDeepLink(launchIntent.getData(), SplashActivity.this, "");
                } catch (Exception e) {
                    Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    openNextScreen(user.isShowCourses());
                }
            } else {
                openNextScreen(user.isShowCourses());
            }
            new UserTokenLoginTask(this).execute();
            new SharedPrefsSaveTask(this).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are set before anything that reads them, because the Glide callbacks later call
        // checkInternetAndProceed, which uses userSession, prefs and launchIntent.
        super.onCreate(savedInstanceState);

        userSession = new UserSessionStore(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        launchIntent = getIntent();
        // An inbound App Links target URL replaces the intent data, so routing treats it like any
        // other deep link.
        Uri targetUrl = bolts.AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            launchIntent.setData(targetUrl);
        }
        loggedOut = getIntent().getBooleanExtra("logout", false);
        firebaseAnalytics.logEvent("Splash_Screen_View", null);

        googleAnalytics = GoogleAnalytics.getInstance(this);
        // 30 * 60 = 1800, which is 30 minutes in the library's unit of seconds between local
        // dispatches.
        googleAnalytics.setLocalDispatchPeriod(30 * 60);
        tracker = googleAnalytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(false);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // Each of the one-time jobs below is guarded by a stored value, so it stops running once
        // that value exists.
        if (TextUtils.isEmpty(prefs.getString("AndroidAdvertiserId", ""))) {
            new AdvertiserIdTask(this).execute();
        }
        if (TextUtils.isEmpty(prefs.getString("install_referrer", ""))
                && !prefs.getBoolean("install_referrer_link_saved", false)) {
            fetchInstallReferrer();
        }
        // The flag is set as soon as the call is queued, not when it succeeds, so the call is made
        // once per install even if it fails.
        if (!prefs.getBoolean("first_api_call", false)) {
            sendFirstAppCall();
            prefs.edit().putBoolean("first_api_call", true).apply();
        }

        ActivitySplashBinding view = ActivitySplashBinding.inflate(getLayoutInflater());
        AppUtils.setStatusBarTheme(this);
        setContentView(view.getRoot());
        // Each creation of the activity advances the stored quote index by one.
        view.tvQuote.setText(getSplashQuote(this));

        if (!isFinishing()) {
            com.bumptech.glide.Glide.with(this)
                    .asGif()
                    .load(R.mipmap.valmerix_gif)
                    .listener(new com.bumptech.glide.request.RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                         Target<GifDrawable> target, boolean isFirstResource) {
                            // A failed GIF load still moves on, so the user is not left on the
                            // splash screen.
                            checkInternetAndProceed();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final GifDrawable resource, Object model,
                                         Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The loading label is shown only to users who already have a session
                            // token.
                            if (!TextUtils.isEmpty(userSession.getToken())) {
                                view.tvLoading.setVisibility(View.VISIBLE);
                            }
                            // Play the animation once and continue when it finishes
                            resource.setLoopCount(1);
                            resource.start();
                            resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    // The animation is stopped and its callbacks cleared before
                                    // moving on, so the callback cannot fire again for this
                                    // drawable.
                                    resource.stop();
                                    resource.clearAnimationCallbacks();
                                    checkInternetAndProceed();
                                }
                            });
                            return false;
                        }
                    })
                    .into(view.gifImageView);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing an open permission dialog here keeps the window from leaking when the
        // activity is destroyed.
        if (alertDialog != null) alertDialog.dismiss();
        super.onDestroy();
    }
}
