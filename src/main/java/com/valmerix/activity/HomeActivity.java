package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.CourseListAdapter2;
import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.asynctask.SubscriptionDetailsTask;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.constant.DateFormats;
import com.valmerix.databinding.ActivityHomeBinding;
import com.valmerix.databinding.Class400ErrorDialogBinding;
import com.valmerix.databinding.DialogClassCongratulationsDialogBinding;
import com.valmerix.databinding.DialogClassInviteBinding;
import com.valmerix.databinding.DialogDarkModeBinding;
import com.valmerix.databinding.DialogValmerixAlreadyInstalledBinding;
import com.valmerix.databinding.DialogHelpBinding;
import com.valmerix.datamodels.ClassInforFromLinkModel;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.LevelDetails;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.fragment.ClassesFragment;
import com.valmerix.fragment.LearnFragment;
import com.valmerix.fragment.ProfileFragment;
import com.valmerix.leaderboardgroupchat.LeaderBoardGroupActivity;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.EditProfileReminder;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.sqlite.ActivityFeedContract;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.CommonUtil;
import com.valmerix.util.LocaleHelper;
import com.valmerix.util.Logger;
import com.valmerix.util.ProgressTracker;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.valmerix.viewmodels.HomeListsViewModel;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The ApplySharedPref suppression covers the commit() calls in loadUserLevel, showLevelUpDialog
 * and onPause, which write each value to disk synchronously on the calling thread before the next
 * statement runs.
 */
@SuppressLint({"ApplySharedPref"})
public class HomeActivity extends AppCompatActivity implements View.OnClickListener
{
    public static com.valmerix.util.HomeAction homeAction;
    public static com.valmerix.util.UpdateState updateState;
    public static com.valmerix.util.UpdateType updateType;
    // Slot for the most recent plain Dialog (class invite, joined, blocked, or the other-app
    // notice). The invite button handlers and onDestroy dismiss whatever it holds at that moment,
    // so opening a new dialog replaces the reference to the previous one.
    private Dialog dialog;
    // Banner shown by bindViews when the 'failed_status' preference is true; tapping it opens the
    // subscription screen and clears that flag so it is not offered again.
    private View retryFailureLayout;
    public TextView walletAmountView;
    // Overlay listing up to five enrolled courses. It is shown from bindViews' view-model observer
    // or from loadEnrolledCourses, and only while favoriteScreenShowCount is below 2.
    private View middleScreenLayout;
    private RelativeLayout streakLayout;
    private RelativeLayout infinitySubscriptionLayout;
    private View infinity3Layout;
    public TextView adMainText3View;
    public TextView bottomAdTextView;
    private RelativeLayout profileDemoLayout;
    // The 'user_level' preference file: the last known level under 'user_level', the content, test
    // and correct_answers counters written by loadUserLevel, and level_popup_count and
    // level_popup_date for the level popup limit. logout clears it.
    private SharedPreferences levelPrefs;
    // Read from the session user in onCreate, then set by the purchase and expiry receivers; it
    // decides the upsell banners, the fourth tab, the wallet line and several drawer labels.
    private boolean isSubscribed;
    // Copy of the 'launch_count' preference, assigned in onCreate only after bindViews returns;
    // the notification badge, demo overlays and back-press sheets read it.
    private long launchCount;
    public TextView editProfileView;
    private ImageView searchImageView;
    // Taken from the launching intent's 'scrollTo' extra and forwarded in the bundle that
    // setupViewPager gives to every page fragment.
    private boolean scrollToRequested;
    private ImageView streakImageView;
    private ImageView closeImageView;
    public TextView notificationCountView;
    // The 'pref_streak_cache' file. onBackPressed reads 'streak_duration' divided by 60 as whole
    // minutes and 'streak_date' to tell whether that total belongs to today; logout reads the date
    // for the streak sync and then clears the file.
    private SharedPreferences streakPrefs;
    public TextView adMainText2View;
    public TextView shareAppView;
    // Bottom sheet built by onBackPressed; kept in a field so its own buttons and onDestroy can
    // dismiss it.
    private BottomSheetDialog exitSheet;
    // Number of course taps made from the middle screen, persisted as 'show_favorite_screen1'. At
    // 2 or more bindViews no longer loads the middle screen and the Learn demo overlay becomes
    // eligible.
    private int favoriteScreenShowCount;
    // The 'catId' preference (default "0"), passed to the subscription screen by the wallet and
    // drawer actions.
    private String categoryId;
    private Handler handler;
    // Class invite token from the launching intent's 'token' extra; when non-empty, onCreate looks
    // the class up and joinClassGroup sends the same token.
    private String inviteToken;
    // Shared slot for AlertDialogs (offline notice, coupon result, feedback, dark mode, language,
    // coupon entry). styleDialogButtons and onDestroy act on whatever it last holds, so a new
    // dialog always replaces the reference to the older one.
    private AlertDialog alertDialog;
    private RelativeLayout notificationLayout;
    public TextView timerView;
    // Static, so it outlives this instance; it records the time of every back press and is
    // compared against for the two-second double-press exit.
    private static long lastBackPressTime;
    // Static so setTitleText can reach it without an instance; it is null until bindViews assigns
    // it.
    private static TextView titleView;
    public TextView changePasswordView;
    public TextView firstNameView;
    private DrawerLayout drawerLayout;
    private RelativeLayout pricingLayout;
    // Text the title blink alternates with: the category name when there is one, otherwise the
    // name of the current tab.
    private static String defaultTitle;
    public TextView quoteView;
    private LinearLayout menuLayout;
    private RelativeLayout discussDemoLayout;
    private TabLayout tabLayout;
    // Name of the page last shown. Each tab-view log call receives the previous value, and only
    // then is it overwritten with the new page's name.
    private String currentScreenName;
    RelativeLayout rootBannerLayout;
    private RelativeLayout learnDemoLayout;
    private AppBarLayout appBarLayout;
    public TextView applyCouponView;
    private View boxBottomLeft3Layout;
    private ViewPager viewPager;
    private View infinity2Layout;
    public TextView moreView;
    // Facebook SDK callback manager created in onCreate; onActivityResult passes every result to
    // it before handling its own request codes.
    private CallbackManager callbackManager;
    private View box4Layout;
    private View box3Layout;
    // Countdown drawn in timerView. startOfferTimer cancels and replaces it; onPause saves what is
    // left and cancels it.
    private CountDownTimer offerTimer;
    private UserData userData;
    // Static category name from 'catName' (default "0"). Empty or "0" means no category: the title
    // is disabled and the category banners and streak reminders are skipped. setTitleText
    // overwrites it from outside.
    private static String categoryName;
    // The 'apprater' file; only its 'launch_count' value is read here.
    private SharedPreferences appraterPrefs;
    private int userLevel;
    private boolean drawerBackPressed;
    // Seconds left on the offer countdown as of its last tick, 0 after it finishes. onPause saves
    // it as 'infinity_time_long' only when it is non-zero.
    private long remainingOfferSeconds;
    // The 'show_demo' file; the three tvDone buttons set demo_learn_tab, demo_discuss_tab and
    // demo_profile_tab to true after their overlays are closed.
    private SharedPreferences showDemoPrefs;
    private RelativeLayout toolbarLayout;
    // Kept so unregisterNetworkCallback can remove the same instance; stays null when the
    // permission or API level check in registerNetworkCallback fails.
    private ConnectivityManager.NetworkCallback networkCallback;
    // First word of the user's name, used in the middle-screen greeting and the bottom banner
    // text; empty until updateUserViews sees a non-empty name.
    private String firstName = "";
    FirebaseAnalytics analytics;
    // Set through setBackDialogListener; when it asks to, onBackPressed lets it open its own
    // dialog before any exit sheet is considered.
    private BackDialogListener backDialogListener;
    // The 'showInfinityPopup' extra, default true; false suppresses the failure banner and the
    // fullscreen and top banners, which all check it.
    private boolean showInfinityPopup;
    private ListView favoriteCoursesList;
    private SharedPreferences defaultPrefs;
    private UserSessionStore sessionManager;
    private ActivityHomeBinding binding;
    private LocalBroadcastManager localBroadcastManager;
    // US-locale date-time format shared by the offer timer's saved 'infinity_time_date' and the
    // profile reminder's 'alarm_date'; the writer and reader of each value must use this same
    // pattern or parsing fails.
    private final DateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    // The blink task currently posted, held so it can be removed before a new one is posted and
    // again in onPause.
    private Runnable titleBlinkRunnable;
    // Local receiver for 'profile_updated', registered once in onCreate and removed in onDestroy.
    private BroadcastReceiver profileUpdatedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the stored user so the drawer reflects edits made on other screens; the
            // views are refreshed only when the reloaded user has a positive id.
            userData = sessionManager.getUserData();
            if (userData != null && userData.getUserId() > 0) {
                userLevel = userData.getLevelNew();
                updateUserViews();
            }
            // Moving to the Profile page is the default; a sender passes switchTab=false to
            // refresh the views without changing page.
            if (intent.getBooleanExtra("switchTab", true)) {
                AppUtils.logProfileTabView(HomeActivity.this, currentScreenName);
                viewPager.setCurrentItem(2);
            }
        }
    };
    // Runs on 'content_purchased': marks the user subscribed in memory and in the session store,
    // hides every upsell view and the wallet line, and rebuilds the pager and tabs so the new
    // fragments see the subscribed state.
    private final BroadcastReceiver contentPurchasedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isSubscribed = true;
            userData = sessionManager.getUserData();
            userData.setSubscribed(true);
            sessionManager.saveUserData(userData);
            rootBannerLayout.setVisibility(View.GONE);
            // Removes the 40-pixel bottom padding that the floating banners add to the pager.
            viewPager.setPadding(0, 0, 0, 0);
            infinity2Layout.setVisibility(View.GONE);
            infinity3Layout.setVisibility(View.GONE);
            retryFailureLayout.setVisibility(View.GONE);
            walletAmountView.setVisibility(View.GONE);
            pricingLayout.setVisibility(View.GONE);
            shareAppView.setText("Share App");
            infinitySubscriptionLayout.setVisibility(View.GONE);
            editProfileView.setText(R.string.infinity_member);
            // setupViewPager builds fresh fragments whose bundle now carries isSubscribed true,
            // and setupTabs then does not add the fourth Infinity tab.
            setupViewPager();
            setupTabs();
        }
    };
    // Runs on 'subscription_expired'. Only the flag and the header label change; banners, tabs and
    // pages are not touched here.
    private final BroadcastReceiver subscriptionExpiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isSubscribed = false;
            editProfileView.setText(R.string.upgrade);
        }
    };
    // Receives the app's own connectivity action sent by the network callback, plus the system
    // connectivity action on API 20 and lower. The 'noConnectivity' extra carries true when the
    // callback reports a network available and false when it reports one lost; an intent without
    // the extra is ignored.
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.hasExtra("noConnectivity")) {
                // True path: if the offline dialog is up it is closed and a "Back Online" toast
                // shown; if it is not showing nothing happens.
                if (intent.getBooleanExtra("noConnectivity", true)) {
                    if (alertDialog != null && alertDialog.isShowing())
                    {
                        alertDialog.dismiss();
                        Toast.makeText(HomeActivity.this, "Back Online", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // False path: a new offline dialog is built on each loss and replaces whatever
                    // alertDialog held.
                    @SuppressLint("InflateParams") View v = LayoutInflater.from(HomeActivity.this).inflate(R.layout.dialog_offline, null);
                    final TextView tvPositive = v.findViewById(R.id.tvPositive);
                    final TextView tvNegative = v.findViewById(R.id.tvNegative);
                    alertDialog = new AlertDialog.Builder(HomeActivity.this)
                            .setTitle("You're offline!")
                            .setMessage("View your downloads without internet")
                            .setCancelable(true)
                            .setView(v)
                            .create();

                    tvPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // The positive choice opens the downloaded-content screen.
                            startActivity(new Intent(HomeActivity.this, OfflineContentActivity.class));
                        }
                    });
                    tvNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry: detaching the adapter and building a new one recreates all
                            // three page fragments so they load again; the tabs must then be
                            // linked to the pager and restyled, in this order.
                            viewPager.setAdapter(null);
                            setupViewPager();
                            tabLayout.setupWithViewPager(viewPager);
                            setupTabs();
                            alertDialog.dismiss();
                        }
                    });
                    try {
                        // Showing a dialog on a finishing or destroyed activity fails, so that is
                        // checked first and any remaining exception is only printed.
                        if (!isFinishing() && !isDestroyed())
                        {
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    // On 'level_updated', compares the broadcast level with the last stored level and shows the
    // level-up popup when it rose. Unlike loadUserLevel it does not write the new level back to
    // levelPrefs.
    private BroadcastReceiver levelUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("level")) {
                int userLevel = intent.getIntExtra("level", 0);
                // A missing or zero level is ignored, so senders cannot report level 0.
                if (userLevel != 0) {
                    HomeActivity.this.userLevel = userLevel;
                    // -1 means no level has been stored yet; the session user's level is used
                    // instead, and if there is no session user the popup is skipped. Example:
                    // stored 4, received 6 gives a popup saying the user jumped two levels.
                    int currentLevel = levelPrefs.getInt("user_level", -1);
                    if (currentLevel == -1) {
                        if (sessionManager.getUserData() != null) {
                            currentLevel = sessionManager.getUserData().getLevelNew();
                        }
                    }
                    if (currentLevel > -1 && HomeActivity.this.userLevel > currentLevel) {
                        showLevelUpDialog(HomeActivity.this.userLevel, currentLevel);
                    }
                }
            }
        }
    };
    // On 'password_set', switches the drawer label to change-password and marks the in-memory
    // user, so the next tap opens the change screen instead of the set screen.
    private BroadcastReceiver passwordSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changePasswordView.setText(R.string.change_password);
            if (userData != null) {
                userData.setPasswordSet(true);
            }
        }
    };

    // Sends an invite code the user typed, together with the device's ANDROID_ID and the stored
    // advertiser id. Any non-empty server message is shown; only status 200 gets the success title
    // and icon, records 'referral_applied' and hides the coupon option, so bindViews stops
    // offering it.
    private void applyInviteCoupon(String inviteCode) {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty string when no advertiser id has been stored.
        String advertisementId = defaultPrefs.getString("AndroidAdvertiserId", "");
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("couponCode", inviteCode)
                .add("advertisementId", advertisementId)
                .add("androidId", androidId)
                .add("instanceId", "")
                .build();
        RestClient.getNewApiInterface()
                .applyUserSpecificCouponCode(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(HomeActivity.this, true, true, "ApplyUserSpecificCouponCode", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMsg) {
                        // A status-200 reply with an empty message still marks the referral
                        // applied below, only without a dialog.
                        if (!TextUtils.isEmpty(statusMsg.getMessage())) {
                            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeActivity.this)
                                    .setTitle(statusMsg.getStatus() == 200 ? getString(R.string.success_) : null)
                                    .setIcon(statusMsg.getStatus() == 200 ? R.drawable.ic_check_green : 0)
                                    .setMessage(statusMsg.getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            // Stored in the shared slot so onDestroy can dismiss it if it is still
                            // up.
                            HomeActivity.this.alertDialog = alertDialog.create();
                            try {
                                if (!isFinishing() && !isDestroyed())
                                {
                                    HomeActivity.this.alertDialog.show();
                                }
                            } catch (Exception e) {e.printStackTrace();}
                        }
                        if (statusMsg.getStatus() == 200) {
                            defaultPrefs.edit().putBoolean("referral_applied", true).apply();
                            applyCouponView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    // Network fallback for the middle screen, used by bindViews when the view model's local course
    // list is empty. A null reply, a null list or an empty list leaves the middle screen hidden.
    private void loadEnrolledCourses() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", sessionManager.getUserId())
                .add("ShowCourseProgress", 1)
                .add("token", sessionManager.getToken())
                .build();
        RestClient.getNewApiInterface()
                .getEnrolledCourses(commonParams.getMap())
                .enqueue(new ResponseResolver<CourseDictionary>(HomeActivity.this, "Course_Enrolled", commonParams.toString()) {
                    @Override
                    public void success(CourseDictionary courseDictionary) {
                        if (courseDictionary == null || courseDictionary.getPurchasedCourses() == null || courseDictionary.getPurchasedCourses().size() == 0) {
                            return;
                        }
                        final ArrayList<Course> courses = courseDictionary.getPurchasedCourses();
                        ArrayList<Course> favoriteCourses = new ArrayList<>();
                        // Caps the list at five: 8 purchased courses show the first 5, 3 courses
                        // show all 3.
                        int maxFavorites = Math.min(courses.size(), 5);
                        for (int i = 0; i < maxFavorites; i++) {
                            favoriteCourses.add(courses.get(i));
                        }

                        CourseListAdapter2 adapter = new CourseListAdapter2(HomeActivity.this, favoriteCourses, true, new ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                analytics.logEvent("Middle_screen_course_click", null);
                                // position indexes the full list, whose first five entries are the
                                // ones displayed, so it resolves to the tapped course.
                                Course course = courses.get(position);
                                CourseNavigator.openCourse(HomeActivity.this, course.getCourseId());
                                // Each course tap counts toward the limit of two, after which
                                // bindViews stops loading this screen on later launches.
                                favoriteScreenShowCount++;
                                // The overlay is hidden half a second after the course screen is
                                // launched, on a Handler bound to the main thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        middleScreenLayout.setVisibility(View.GONE);
                                    }
                                }, 500);
                                defaultPrefs.edit().putInt("show_favorite_screen1", favoriteScreenShowCount).apply();
                            }
                        });
                        favoriteCoursesList.setAdapter(adapter);
                        ViewUtils.setListViewHeightBasedOnChildren(favoriteCoursesList);
                        middleScreenLayout.setVisibility(View.VISIBLE);
                        analytics.logEvent("Middle_screen_visible", null);
                        // Closing with the X does not change favoriteScreenShowCount, so the
                        // screen can come back on the next launch.
                        closeImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                analytics.logEvent("Middle_screen_dismiss", null);
                                middleScreenLayout.setVisibility(View.GONE);
                            }
                        });
                        // firstName is empty when no name was found, giving the greeting "All set
                        // !".
                        firstNameView.setText(String.format("All set %s!", firstName));
                        quoteView.setText("Start with your favourite course");
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    // Fetches the user's level and activity counters. When the new level is above the last stored
    // one (or the session level when none is stored), the level-up popup is shown first; then the
    // counters and the new level are committed and the Profile page's level text is updated when
    // available.
    private void loadUserLevel() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", sessionManager.getToken())
                .add("UserId", sessionManager.getUserId())
                .build();
        RestClient.getNewApiInterface()
                .getUserLevelDetails(commonParams.getMap())
                .enqueue(new ResponseResolver<LevelDetails>(HomeActivity.this, "UserLevelDetails", commonParams.toString()) {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void success(LevelDetails data) {
                        // Nothing is stored when the reply has no new-level object, so the
                        // previous counters stay.
                        if (data.getNewLevel() != null) {
                            int newLevel = data.getNewLevel().getLevel();
                            int currentLevel = levelPrefs.getInt("user_level", -1);
                            if (currentLevel == -1) {
                                if (sessionManager.getUserData() != null) {
                                    currentLevel = sessionManager.getUserData().getLevelNew();
                                }
                            }
                            if (currentLevel > -1 && newLevel > currentLevel) {
                                showLevelUpDialog(newLevel, currentLevel);
                            }
                            // Each commit writes synchronously; onBackPressed later reads
                            // correct_answers from this file, and the next comparison uses the
                            // user_level stored here.
                            levelPrefs.edit().putInt("content", data.getConRead()).commit();
                            levelPrefs.edit().putInt("test", data.getTestAttempted()).commit();
                            levelPrefs.edit().putInt("correct_answers", data.getTotalCorrectQuestions()).commit();
                            levelPrefs.edit().putInt("user_level", newLevel).commit();
                            // Item 2 is cast to ProfileFragment to match the order in which
                            // setupViewPager adds pages; its levelText may be null, which is
                            // checked before use.
                            FragmentTitlePagerAdapter adapter = (FragmentTitlePagerAdapter) viewPager.getAdapter();
                            if (adapter != null) {
                                TextView levelView = ((ProfileFragment) adapter.getItem(2)).levelText;
                                if (levelView != null) {
                                    levelView.setText(String.valueOf(newLevel));
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    // Looks up the class behind inviteToken. Both outcomes open the Discuss page and the invite
    // dialog, which shows an error form for status 400; only other statuses log the invite-view
    // event.
    private void fetchClassInfoByToken() {
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", sessionManager.getToken())
                .add("inviteToken", inviteToken)
                .build();
        RestClient.getNewApiInterface()
                .getClassInfoByToken(params.getMap())
                .enqueue(new ResponseResolver<ClassInforFromLinkModel>(HomeActivity.this, "Class_GetClassInfoByToken", params.toString()) {
                    @Override
                    public void success(ClassInforFromLinkModel classInforFromLinkModel) {

                        if (classInforFromLinkModel.getStatus() != 400)
{
                            analytics.logEvent("gp_invite_popup_view", null);
                        }
                        openDiscussTabWithClass(classInforFromLinkModel);


                    }

                    @Override
                    public void failure(APIError apiError) {
                    }
                });
    }

    // Asks the server to add the user to the class for inviteToken. Status 400 shows the blocked
    // dialog with the server's message; any other status logs success and shows the joined dialog,
    // whose button opens the group screen for request code 55.
    private void joinClassGroup(ClassInforFromLinkModel classInforFromLinkModel) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", sessionManager.getToken())
                .add("inviteToken", inviteToken)
                .build();
        RestClient.getNewApiInterface()
                .joinClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(HomeActivity.this, "Class_JoinClass", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        if (statusMessage.getStatus() == 400) {
                            showJoinBlockedDialog(statusMessage.getMessage());
                        } else {
                            analytics.logEvent("gp_invite_popup_successful", null);
                            showGroupJoinedDialog(classInforFromLinkModel, statusMessage.getMessage());
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    // Rebuilds the PendingIntent that scheduleProfileReminder registers (request code 0, an intent
    // for EditProfileReminder) so AlarmManager can match it and cancel that alarm.
    private void cancelProfileAlarm() {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(HomeActivity.this, 0, new Intent(HomeActivity.this, EditProfileReminder.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    // Recolors and refonts the negative and positive buttons of whatever alertDialog currently
    // holds. Callers run it right after show(), because an AlertDialog's buttons exist only once
    // it has been shown; the null checks cover a dialog without one of the buttons.
    private void styleDialogButtons() {
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        if (negativeButton != null) {
            negativeButton.setTextColor(ContextCompat.getColor(this, R.color.gray));
            negativeButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf"));
        }

        if (positiveButton != null) {
            positiveButton.setTextColor(ContextCompat.getColor(this, R.color.darkest_blue_new));
            positiveButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf"));
        }
    }

    // Queries the 'infinity_data' rows of the offline discuss provider and starts
    // SubscriptionDetailsTask only when the cursor is null or has no rows. The cursor is closed on
    // both paths. onCreate calls it only after the fifteenth launch.
    private void syncInfinityData() {
        Uri uri = Uri.withAppendedPath(ContentPageContract.DiscussOffline.contentUri, "infinity_data");
        String[] projection = {"list_name"};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        // A non-empty result means the data is already cached, so no task is started.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.close();
        } else {
            if (cursor != null) cursor.close();
            SubscriptionDetailsTask subscriptionDetailsTask = new SubscriptionDetailsTask(this, sessionManager.getToken());
            subscriptionDetailsTask.execute();
        }
    }

    // Builds the app-defined connectivity intent; connectivityReceiver reads the boolean back from
    // 'noConnectivity'.
    private Intent buildConnectivityIntent(boolean noConnectivity) {
        Intent intent = new Intent();
        intent.setAction("com.valmerix.CONNECTIVITY_CHANGE");
        intent.putExtra("noConnectivity", noConnectivity);
        return intent;
    }

    // Updates the bell badge from the server's unread count: 1 to 9 show the number, 10 or more
    // show "9+", and a positive count also sets 'read_all_notifications' to false. With zero
    // unread the badge reads "1" only when notifications were never viewed and launchCount is
    // above 1; otherwise it is hidden.
    @SuppressLint("ApplySharedPref")
    private void fetchNotificationCount() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface()
                .getNotificationCount(commonParams.getMap())
                .enqueue(new ResponseResolver<Integer>(HomeActivity.this, "GetNotificationCount", sessionManager.getToken() + " YOUR_API_KEY") {
                    @Override
                    public void success(Integer data) {
                        // A null Integer from the server would fail the unboxing in this
                        // comparison.
                        if (data > 0) {
                            notificationCountView.setVisibility(View.VISIBLE);
                            defaultPrefs.edit().putBoolean("read_all_notifications", false).apply();
                            // Example: 7 unread shows "7", 12 unread shows "9+".
                            if (data <= 9) {
                                notificationCountView.setText(String.valueOf(data));
                            }
                            else {
                                notificationCountView.setText("9+");
                            }
                        } else {
                            if (!defaultPrefs.getBoolean("notification_viewed", false)) {
                                // This branch only changes the text; the badge keeps whatever
                                // visibility it already had.
                                if (launchCount > 1) {
                                    notificationCountView.setText("1");
                                } else {
                                    notificationCountView.setVisibility(View.GONE);
                                }
                            } else {
                                notificationCountView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    // Finds views, and if the session has no valid user shows an error dialog whose Retry logs
    // out, returning before any other wiring. Otherwise it fills the user views, builds the pager
    // and tabs, attaches onClick to drawer and toolbar views, and picks the middle screen,
    // banners, coupon option, notifications and labels from preferences and the launch count. It
    // needs the preference fields, sessionManager, userData and categoryName that onCreate sets
    // before calling it.
    private void bindViews() {
        streakLayout = (RelativeLayout) findViewById(R.id.rlStreak);
        box1Layout = findViewById(R.id.box1);
        box3Layout = findViewById(R.id.box3);
        box4Layout = findViewById(R.id.box4);
        boxBottomLeft3Layout = findViewById(R.id.boxBottomLeft3);
        infinity2Layout = findViewById(R.id.infinity2);
        infinity3Layout = findViewById(R.id.infinity3);
        retryFailureLayout = findViewById(R.id.retryFailure);
        middleScreenLayout = findViewById(R.id.middle_screen);

        ImageView navButton = findViewById(R.id.ivNavButton);
        searchImageView = findViewById(R.id.ivSearch);
        streakImageView = findViewById(R.id.ivStreak);
        ImageView discussImageView = findViewById(R.id.ivDiscuss);
        ImageView hideDialogImageView = findViewById(R.id.ivHideDialog);
        ImageView streakImageView = findViewById(R.id.ivStreak);
        closeImageView = findViewById(R.id.ivClose);

        TextView doneButton1 = findViewById(R.id.tvDone1);
        TextView doneButton3 = findViewById(R.id.tvDone3);
        TextView doneButton4 = findViewById(R.id.tvDone4);
        titleView = findViewById(R.id.tvTitle);
        changePasswordView = findViewById(R.id.tvChangePassword);
        TextView reportProblemView = findViewById(R.id.tvReportProblem);
        shareAppView = findViewById(R.id.tvShareApp);

        TextView firstNameTextView = findViewById(R.id.tvUserName);
        TextView joinNewCourseTextView = findViewById(R.id.tvJoinNewCourses);
        TextView ratedContentTextView = findViewById(R.id.tvRatedContent);
        TextView savedListTextView = findViewById(R.id.tvSavedList);
        TextView unAttemptedTestTextView = findViewById(R.id.tvUnAttemptedTest);
        notificationCountView = findViewById(R.id.tvNotificationCount);
        TextView markedForReviewTextView = findViewById(R.id.tvMarkedForReview);
        TextView switchToValmerixTextView = findViewById(R.id.tvSwitchToValmerix);
        TextView faqTextView = findViewById(R.id.tvFaqs);
        TextView messageTextView = findViewById(R.id.tvMessages);
        TextView changeYourExamTextView = findViewById(R.id.tvJoinLeave);
        TextView streakTextView = findViewById(R.id.tvValmeRixStreak);
        TextView nightModeTextView = findViewById(R.id.tvDarkMode);
        timerView = findViewById(R.id.tvTimer2);
        applyCouponView = findViewById(R.id.tvApplyCoupon);
        moreView = findViewById(R.id.tvMore);
        bottomAdTextView = findViewById(R.id.tvAdMainText31);
        adMainText3View = findViewById(R.id.tvAdMainText3);
        TextView streakDaysCount = findViewById(R.id.tvStreakCount);
        firstNameView = findViewById(R.id.tvFirstName);
        quoteView = findViewById(R.id.tvQuoteMessage);
        walletAmountView = findViewById(R.id.tvWalletAmount);
        editProfileView = findViewById(R.id.tvEditProfile);
        adMainText2View = findViewById(R.id.tvAdMainText2);
        learnDemoLayout = findViewById(R.id.rlDemoLearn);
        discussDemoLayout = findViewById(R.id.rlDemoDiscuss);
        profileDemoLayout = findViewById(R.id.rlDemoProfile);
        notificationLayout = findViewById(R.id.rlNotification);
        TextView logoutTextView = findViewById(R.id.tvLogout);
        infinitySubscriptionLayout = findViewById(R.id.rlInfinitySubscription);
        pricingLayout = findViewById(R.id.rlCheckPricing);
        rootBannerLayout = findViewById(R.id.rlRoot);
        LinearLayout llLayout = findViewById(R.id.llHeader);
        LinearLayout chooseLanguageLayout = findViewById(R.id.llChooseLanguage);

        menuLayout = findViewById(R.id.llMenuLayout);
        appBarLayout = findViewById(R.id.homeAppBarLayout);
        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabs);
        toolbarLayout = findViewById(R.id.toolbar);
        favoriteCoursesList = findViewById(R.id.lvFavoriteCourses);

        switchToValmerixTextView.setVisibility(View.VISIBLE);
        // A null user or an id of 0 or below counts as not signed in; on this path drawerLayout,
        // the pager and the click listeners stay unset.
        if (userData == null || userData.getUserId() <= 0) {
            CommonDialog.getInstance(this)
                .showDialog("Error", getString(R.string.something_went_wrong), getString(R.string.retry), false, new CommonDialog.DialogCallback() {
                @Override
                public void onPositiveClick() {
                    logout();
                }
            });

            return;
        }

        // updateUserViews dereferences userData, so it runs only after the check above.
        updateUserViews();

        fetchNotificationCount();

        setupViewPager();
        // setupWithViewPager creates one tab per adapter page; setupTabs must follow so it can
        // replace those tabs with custom views.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();

        drawerLayout = findViewById(R.id.mDrawerLayout);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // slideOffset reaches exactly 1 only when the drawer is fully open, so the swipe
                // event is logged at full opening rather than during the slide.
                if (slideOffset == 1) {
                    analytics.logEvent("SideBar_SideBar_Swipe", null);
                }
            }
        });
        navButton.setVisibility(View.VISIBLE);

        infinitySubscriptionLayout.setOnClickListener(this);
        navButton.setOnClickListener(this);
        searchImageView.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        discussImageView.setOnClickListener(this);
        hideDialogImageView.setOnClickListener(this);
        changePasswordView.setOnClickListener(this);
        reportProblemView.setOnClickListener(this);
        doneButton1.setOnClickListener(this);
        doneButton3.setOnClickListener(this);
        doneButton4.setOnClickListener(this);
        llLayout.setOnClickListener(this);
        chooseLanguageLayout.setOnClickListener(this);
        logoutTextView.setOnClickListener(this);
        joinNewCourseTextView.setOnClickListener(this);
        shareAppView.setOnClickListener(this);
        ratedContentTextView.setOnClickListener(this);
        savedListTextView.setOnClickListener(this);
        binding.navDrawer.more3Text.setOnClickListener(this);
        unAttemptedTestTextView.setOnClickListener(this);
        markedForReviewTextView.setOnClickListener(this);
        messageTextView.setOnClickListener(this);
        faqTextView.setOnClickListener(this);
        applyCouponView.setOnClickListener(this);
        changeYourExamTextView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        binding.navDrawer.more2Text.setOnClickListener(this);
        pricingLayout.setOnClickListener(this);
        binding.homeScreenLayout.fab.setOnClickListener(this);
        bottomAdTextView.setOnClickListener(this);
        infinity2Layout.setOnClickListener(this);
        infinity3Layout.setOnClickListener(this);
        retryFailureLayout.setOnClickListener(this);
        streakImageView.setOnClickListener(this);
        switchToValmerixTextView.setOnClickListener(this);
        binding.navDrawer.more4Text.setOnClickListener(this);
        streakTextView.setOnClickListener(this);
        nightModeTextView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        binding.navDrawer.more5Text.setOnClickListener(this);

        // The middle screen is offered while fewer than two course taps have been made from it: a
        // stored count of 0 or 1 loads it, 2 or more skips the whole block.
        favoriteScreenShowCount = defaultPrefs.getInt("show_favorite_screen1", 0);
        if (favoriteScreenShowCount < 2) {
            HomeListsViewModel homeListsViewModel = new HomeListsViewModel(HomeActivity.this);
            // The locally stored enrolled list is tried first; a null or empty list falls through
            // to the network call in loadEnrolledCourses.
            homeListsViewModel.loadLists("enrolled_courses");
            homeListsViewModel.getCourseList().observe(HomeActivity.this, new Observer<ArrayList<Course>>() {
                @Override
                public void onChanged(final ArrayList<Course> courses) {
                    if (courses == null || courses.size() == 0) {
                        loadEnrolledCourses();
                        return;
                    }

                    ArrayList<Course> cursor = new ArrayList<>(courses);

                    ArrayList<Course> favoriteCourses = new ArrayList<>();
                    int maxFavorites = Math.min(cursor.size(), 5);
                    for (int i = 0; i < maxFavorites; i++) {
                        favoriteCourses.add(cursor.get(i));
                    }

                    CourseListAdapter2 adapter = new CourseListAdapter2(HomeActivity.this, favoriteCourses, true, new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            analytics.logEvent("Middle_screen_course_click", null);
                            Course course = courses.get(position);
                            CourseNavigator.openCourse(HomeActivity.this, course.getCourseId());
                            favoriteScreenShowCount++;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    middleScreenLayout.setVisibility(View.GONE);
                                }
                            }, 500);
                            defaultPrefs.edit().putInt("show_favorite_screen1", favoriteScreenShowCount).apply();
                        }
                    });
                    favoriteCoursesList.setAdapter(adapter);
                    ViewUtils.setListViewHeightBasedOnChildren(favoriteCoursesList);
                    middleScreenLayout.setVisibility(View.VISIBLE);
                    analytics.logEvent("Middle_screen_visible", null);
                    closeImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            analytics.logEvent("Middle_screen_dismiss", null);
                            middleScreenLayout.setVisibility(View.GONE);
                        }
                    });
                    firstNameView.setText(String.format("All set %s!", firstName));
                    quoteView.setText(String.format("Start with your favourite course"));
                }
            });
        }

        // The failure banner needs all three: the stored failed_status flag, no subscription and
        // showInfinityPopup true; otherwise it is explicitly hidden.
        if (defaultPrefs.getBoolean("failed_status", false) && !isSubscribed && showInfinityPopup) {
            retryFailureLayout.setVisibility(View.VISIBLE);
            adMainText3View.setText(String.format("StudyNest Infinity for %s", categoryName));
        } else {
            retryFailureLayout.setVisibility(View.GONE);
        }

        // A local copy is read because the launchCount field is assigned in onCreate only after
        // bindViews returns.
        long launchCount = appraterPrefs.getLong("launch_count", 0);
        // At most one banner branch is taken per run. The fullscreen banner is considered at
        // launch 3 and at multiples of 8 when there is a category and the middle screen is hidden,
        // but multiples of 20 then show nothing. Examples: 16 shows the fullscreen banner, 40
        // shows none, 14 goes to the top banner, 18 to the bottom one. When the first branch's
        // other conditions fail, a count that is also a multiple of 7 or 6 can reach the later
        // branches.
        if ((launchCount == 3 || launchCount % 8 == 0) && !isSubscribed && showInfinityPopup && !TextUtils.isEmpty(categoryName) && !categoryName.equalsIgnoreCase("0") && middleScreenLayout.getVisibility() == View.GONE) {
            if (launchCount % 20 != 0) {
                showFullscreenBanner();
            }
        } else if (launchCount % 7 == 0 && !isSubscribed && showInfinityPopup && !TextUtils.isEmpty(categoryName) && !categoryName.equalsIgnoreCase("0")) {
            // Top banner: its text is set and it slides in after 1.5 s; a 50 ms vibration follows
            // at 2.5 s when the VIBRATE permission is held; then startOfferTimer is called for the
            // countdown.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adMainText2View.setText(getString(R.string.all_you_need).replace("Category", categoryName));
                    // setPadding takes pixels: 40 px of bottom space is left in the pager while
                    // the banner shows; the banner's close paths reset it to 0.
                    viewPager.setPadding(0, 0, 0, 40);
                    infinity2Layout.setVisibility(View.VISIBLE);
                    infinity2Layout.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.anim_slide_up));
                    analytics.logEvent("LearnTab_top_banner_activity_ad_visible", null);
                }
            }, 1500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (checkCallingOrSelfPermission("android.permission.VIBRATE") == PackageManager.PERMISSION_GRANTED) {
                        // Get instance of Vibrator from current Context
                        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if (v != null) {
                            v.vibrate(50);
                        }
                    }
                }
            }, 2500);
            startOfferTimer();
        } else if (launchCount % 6 == 0 && !isSubscribed && retryFailureLayout.getVisibility() == View.GONE && launchCount % 20 != 0) {
            viewPager.setPadding(0, 0, 0, 40);
            infinity3Layout.setVisibility(View.VISIBLE);
            analytics.logEvent("LearnTab_bottom_floating_activity_visibl", null);
        }

        // Until a referral is recorded, the coupon option stays visible and a stored install
        // referrer is applied automatically, unless it is empty or is a valid URL.
        if (!defaultPrefs.getBoolean("referral_applied", false)) {
            applyCouponView.setVisibility(View.VISIBLE);
            String couponCode = defaultPrefs.getString("install_referrer", "");
            if (!TextUtils.isEmpty(couponCode) && !URLUtil.isValidUrl(couponCode)) {
                applyReferralCode(couponCode);
            }
        } else {
            applyCouponView.setVisibility(View.GONE);
        }

        // Invite notifications go only to unsubscribed users and depend on this run's exact launch
        // count.
        if (!this.isSubscribed) {
            scheduleInviteNotifications(launchCount);
        }

        // Logs how the user arrived (login, signup, google or facebook) and then clears the key,
        // so a later creation of this screen logs nothing unless a sign-in sets it again.
        String method = defaultPrefs.getString("home_method", "");
        switch (method) {
            case "login":
                analytics.logEvent("Learn_view_From_Login", null);
                break;
            case "signup":
                analytics.logEvent("Learn_view_From_SignUp", null);
                break;
            case "google":
                analytics.logEvent("Learn_view_From_Google", null);
                break;
            case "facebook":
                analytics.logEvent("Learn_view_From_Facebook", null);
                break;
        }
        defaultPrefs.edit().putString("home_method", "").apply();

        // A category name containing "Class" or "class" gets the class label, any other name the
        // exam label, and no name the combined label.
        if (TextUtils.isEmpty(categoryName)) {
            changeYourExamTextView.setText(R.string.change_your_exam_class);
        } else if (categoryName.contains("Class") || categoryName.contains("class")) {
            changeYourExamTextView.setText(R.string.change_your_class);
        } else {
            changeYourExamTextView.setText(R.string.change_your_exam);
        }

        // Both schedulers return early on their own conditions: streak reminders need a category,
        // and group notifications are scheduled only once.
        scheduleStreakNotifications();

        scheduleGroupNotifications();
    }

    // Method-reference target for the OK button of the invite dialog's error form; it dismisses
    // whatever the dialog field holds at that moment.
    private void onInviteDismiss(View view) {
        dialog.dismiss();
    }

    // Starts the join request and closes the invite dialog at once; the outcome arrives later and
    // opens a new dialog in the same slot.
    private void onJoinClick(ClassInforFromLinkModel classInfo, View unused) {
        joinClassGroup(classInfo);
        dialog.dismiss();
    }

    // Decline handler of the invite dialog; nothing is sent to the server.
    private void onInviteCancel(View unused) {
        dialog.dismiss();
    }

    // Signs the user out locally: syncs the streak, cancels notifications and alarms, logs out of
    // Facebook when a token exists, clears the session, several preference files and keys and
    // provider tables, deletes the messaging token when Firebase is initialized, then opens the
    // splash screen with logout=true and finishes. All steps share one try block, so an exception
    // at any step skips every later step, including the navigation.
    private void logout() {
        try {
            Date date = new Date(System.currentTimeMillis());
            DateFormat dateFormat = DateFormats.DATE_FORMAT;
            String currentDate = dateFormat.format(date);
            // Without a stored streak date today's date string is parsed, so the sync receives
            // today.
            Date storedDate = dateFormat.parse(streakPrefs.getString("streak_date", currentDate));
            AppUtils.syncStreakSilently(this, storedDate);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
            cancelProfileAlarm();
            AppUtils.cancelContinueLearningReminder(this);
            AppUtils.cancelCourseNotifications(this);
            CommonUtil.Companion.clearCachedData(defaultPrefs, getContentResolver());
            // Session data is cleared before the preference files; the tapped sign-out call has
            // already captured its token.
            sessionManager.clear();
            streakPrefs.edit().clear().apply();
            getSharedPreferences("user_data", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("phonenumber", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("profile_alarm", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("personal_chat_alarm", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("user_level", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("pref_weak_topic", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("message_sent_pref", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("test_attempt_pref", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("question_view_pref", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("doc_video_view_pref", MODE_PRIVATE).edit().clear().apply();
            // The default preference file is not cleared wholesale; only these keys are removed
            // and 'new_account' is set to false, so its other settings survive logout.
            defaultPrefs.edit().remove("dynamic_test_count").apply();
            defaultPrefs.edit().remove("infinity_time_long").apply();
            defaultPrefs.edit().putBoolean("new_account", false).apply();
            defaultPrefs.edit().remove("failed_status").apply();
            defaultPrefs.edit().remove("recommended_tests").apply();
            defaultPrefs.edit().remove("infinity_back_pressed").apply();
            defaultPrefs.edit().remove("skip_test_instructions").apply();
            defaultPrefs.edit().remove("catId").apply();
            defaultPrefs.edit().remove("catName").apply();
            defaultPrefs.edit().remove("initial_course_notification").apply();
            defaultPrefs.edit().remove("banner_data").apply();
            defaultPrefs.edit().remove("total_emoney").apply();
            defaultPrefs.edit().remove("progress_date").apply();
            defaultPrefs.edit().remove("user_activation_read_doc").apply();
            defaultPrefs.edit().remove("user_activation_attempt_test").apply();
            defaultPrefs.edit().remove("user_activation_watch_video").apply();
            defaultPrefs.edit().remove("user_activation_dynamic_test").apply();
            defaultPrefs.edit().remove("user_activation_explore_course").apply();
            defaultPrefs.edit().remove("user_activation_complete").apply();
            defaultPrefs.edit().remove("pref_has_opened_edit_profile").apply();
            defaultPrefs.edit().remove("one_tap_cancel_count").apply();
            levelPrefs.edit().clear().apply();
            AppUtils.clearOfflineData(this);
            getContentResolver().delete(ActivityFeedContract.ActivityFeedOffline.contentUri, null, null);
            getContentResolver().delete(ActivityFeedContract.TimelineQuestion.contentUri, null, null);
            getContentResolver().delete(ActivityFeedContract.TimelineDocVideo.contentUri, null, null);
            getContentResolver().delete(CourseContract.Courses.contentUri, null, null);
            getContentResolver().delete(StreakContract.DailyStreaks.contentUri, null, null);
            getContentResolver().delete(ContentPageContract.DiscussOffline.contentUri, null, null);
            // FirebaseMessaging.getInstance fails when no Firebase app is initialized, so the
            // token is deleted only when one exists.
            if (!FirebaseApp.getApps(this).isEmpty()) FirebaseMessaging.getInstance().deleteToken();
            analytics.logEvent("Splash_Screen_View", null);
            startActivity(new Intent(this, SplashActivity.class).putExtra("logout", true));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the subscription screen with category id and name from preferences ("0" when absent),
    // courseId "0", and a source and ad text naming the entry point; the source is logged through
    // AppUtils first.
    void openSubscription(String source, String adText) {
        AppUtils.logSubscriptionSource(this, source);
        String catIdString = defaultPrefs.getString("catId", "0");
        String catNameString = defaultPrefs.getString("catName", "0");
        Bundle args = new Bundle();
        args.putString("catId", catIdString);
        args.putString("catName", catNameString);
        args.putString("courseId", "0");
        args.putString("source", source);
        args.putString("ad_text", adText);
        Intent intent = new Intent(this, SubscriptionPaymentActivity.class);
        intent.putExtras(args);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing subscription screen in this task to
        // the front instead of stacking another; it is only set when the REORDER_TASKS permission
        // is granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        startActivity(intent);
    }

    // Explains that the feature lives in the other app and, on Switch App, launches that package.
    // getLaunchIntentForPackage returns null when the package has no launcher entry, which makes
    // startActivity throw; the catch then opens the package's Google Play page, or shows a toast
    // when nothing can open that link.
    private void switchToMainApp() {
        CommonDialog2.getInstance(HomeActivity.this)
                .showDialog(null, "This feature is now available only on the main StudyNest app. Please switch to the original StudyNest app to access.", "Switch App", "Cancel", true, new CommonDialog2.CommonDialogCallback() {
            @Override
            public void onPositiveClick() {
                try {
                    // Any failure here, including a missing app, moves on to the store link below.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.valmerix");
                    startActivity(launchIntent);
                } catch (Exception e) {
                    try {
                        Intent switchIntent = new Intent(Intent.ACTION_VIEW);
                        PackageManager packageManager = getPackageManager();
                        String packName2 = "com.valmerix";
                        Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + packName2);
                        switchIntent.setData(uri2);
                        if (switchIntent.resolveActivity(packageManager) != null) {
                            startActivity(switchIntent);
                        } else {
                            Toast.makeText(HomeActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {}
                }
            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    // Moves to the Discuss page and sets the title before showing the invite dialog, so the dialog
    // appears over the page it concerns.
    private void openDiscussTabWithClass(final ClassInforFromLinkModel classInforFromLinkModel) {
        viewPager.setCurrentItem(1);
        titleView.setText(R.string.discuss);
        defaultTitle = getString(R.string.discuss);
        // The tab view is logged with the previous screen name, and only then is currentScreenName
        // updated.
        AppUtils.logDiscussTabView(this, currentScreenName);
        currentScreenName = "Discuss Tab";
        showClassInviteDialog(classInforFromLinkModel);
    }

    // Help menu in a local Dialog: FAQ, report a problem (the in-app feedback dialog) or create a
    // course; each choice closes the menu first.
    private void showHelpDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        DialogHelpBinding dHb = DialogHelpBinding.inflate(getLayoutInflater());
        dialog.setContentView(dHb.getRoot());
        dHb.faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(HomeActivity.this, FAQActivity.class));
            }
        });
        dHb.reportProblemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showFeedbackDialog();
            }
        });
        dHb.createCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(HomeActivity.this, CreateCourseActivity.class));
            }
        });
        // A transparent window background, so only the layout's own shape is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        try {
            if (!isFinishing() && !isDestroyed())
            {
                dialog.show();
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    // Called after a successful return from the group screen (request 55); page 1 is cast to
    // ClassesFragment, matching setupViewPager's page order.
    private void refreshDiscussFragment() {
        FragmentTitlePagerAdapter adapter = (FragmentTitlePagerAdapter) viewPager.getAdapter();
        if (adapter != null) {
            ClassesFragment classesFragment = (ClassesFragment) adapter.getItem(1);
            classesFragment.refresh();
        }
    }

    // Needs ACCESS_NETWORK_STATE and API 21 or higher; otherwise networkCallback stays null and
    // only the system broadcast registered in onResume on older APIs remains. The callback turns
    // network changes into the app's connectivity broadcast, whose receiver is registered in
    // onResume.
    private void registerNetworkCallback() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            // true is sent when a network becomes available; connectivityReceiver
                            // treats true as back online and false as offline.
                            sendBroadcast(buildConnectivityIntent(true));
                        }

                        @Override
                        public void onLost(Network network) {
                            sendBroadcast(buildConnectivityIntent(false));
                        }
                    };

                    // Registered once per creation and removed in onDestroy through
                    // unregisterNetworkCallback.
                    cm.registerNetworkCallback(builder.build(), networkCallback);
                }
            }
        }
    }

    // One-time schedule of four feature notifications at 14:00 on the 1st, 3rd, 5th and 11th day
    // after today, each with its own request code so they do not replace one another. The
    // 'class_group_notifications_set' flag prevents repeats; an exception abandons the rest
    // silently, and then the flag stays unset.
    private void scheduleGroupNotifications() {
        try {
            // Once set, the flag keeps this from running again until logout or a data clear
            // removes it.
            if (defaultPrefs.getBoolean("class_group_notifications_set", false)) {
                return;
            }

            Intent notificationIntent = new Intent(this, HomeActivity.class);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            Calendar calNow = Calendar.getInstance();
            calNow.setTimeInMillis(System.currentTimeMillis());
            // The anchor is 14:00:00.000 today whatever the current time, so the one-day offset is
            // always tomorrow at 14:00.
            calNow.set(Calendar.HOUR_OF_DAY, 14);
            calNow.set(Calendar.MINUTE, 0);
            calNow.set(Calendar.SECOND, 0);
            calNow.set(Calendar.MILLISECOND, 0);

            Intent notifyIntent = new Intent(this, MyNotificationPublisher.class);
            notifyIntent.putExtra("intent", notificationIntent);
            notifyIntent.putExtra("title", "Feature Update: StudyNest Groups");
            notifyIntent.putExtra("text", "Now you can make your personal group of friends on StudyNest. Add your friends now and let the competitions begin!");
            // cancel followed by setExact replaces any earlier alarm with the same request code
            // and intent rather than adding a second one.
            PendingIntent intent = PendingIntent.getBroadcast(this, 66546, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmManager != null) {
                alarmManager.cancel(intent);
                // 24*60*60*1000 is 86,400,000 ms per day; the largest offset used, 11 days, is
                // 950,400,000 ms, which still fits in an int.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calNow.getTimeInMillis() + 24 * 60 * 60 * 1000, intent);
            }

            notifyIntent = new Intent(this, MyNotificationPublisher.class);
            notifyIntent.putExtra("intent", notificationIntent);
            notifyIntent.putExtra("title", "StudyNest Groups are here!");
            notifyIntent.putExtra("text", "Learn, Share and Compete at one place. Make your personal group on StudyNest now and learn like never before!");
            intent = PendingIntent.getBroadcast(this, 33131, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmManager != null) {
                alarmManager.cancel(intent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calNow.getTimeInMillis() + 3 * 24 * 60 * 60 * 1000, intent);
            }

            notifyIntent = new Intent(this, MyNotificationPublisher.class);
            notifyIntent.putExtra("intent", notificationIntent);
            notifyIntent.putExtra("title", "Feature Update: StudyNest Groups");
            notifyIntent.putExtra("text", "Now you can make your personal group of friends on StudyNest. Add your friends now and let the competitions begin!");
            intent = PendingIntent.getBroadcast(this, 66548, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmManager != null) {
                alarmManager.cancel(intent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calNow.getTimeInMillis() + 5 * 24 * 60 * 60 * 1000, intent);
            }

            notifyIntent = new Intent(this, MyNotificationPublisher.class);
            notifyIntent.putExtra("intent", notificationIntent);
            notifyIntent.putExtra("title", "StudyNest Groups are here!");
            notifyIntent.putExtra("text", "Learn, Share and Compete at one place. Make your personal group on StudyNest now and learn like never before!");
            intent = PendingIntent.getBroadcast(this, 66549, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmManager != null) {
                alarmManager.cancel(intent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calNow.getTimeInMillis() + 11 * 24 * 60 * 60 * 1000, intent);
            }

            // Written last, so it only records success when all four alarms were set without an
            // exception.
            defaultPrefs.edit().putBoolean("class_group_notifications_set", true).apply();
        } catch (Exception ex) {}
    }

    // Shows a countdown on the top banner for an offer whose length comes from
    // 'infinity_time_long' in seconds. When 'infinity_time_date' records when that value was
    // saved, the time since then is subtracted. Nothing starts unless the banner is visible, the
    // user is unsubscribed and the remaining time is above 0 and below 48 hours.
    private void startOfferTimer() {
        if (infinity2Layout.getVisibility() != View.VISIBLE || isSubscribed) {
            return;
        }

        // The stored value is in seconds, converted to milliseconds here; with nothing stored it
        // is 0 and the method returns below.
        long timeLong = defaultPrefs.getLong("infinity_time_long", 0) * 1000;
        String timeDate = defaultPrefs.getString("infinity_time_date", "");
        if (!TextUtils.isEmpty(timeDate)) {
            try {
                Date date = dateTimeFormat.parse(timeDate);
                long savedTimestamp = date.getTime();
                long currentTimestamp = System.currentTimeMillis();
                // Example: 3,600 s saved and 10 minutes passed gives 3,600,000 − 600,000 =
                // 3,000,000 ms, 50 minutes. If more time passed than was left, the remainder is 0
                // and nothing is shown; a parse failure keeps the full saved length.
                if (currentTimestamp - savedTimestamp < timeLong) {
                    timeLong = timeLong - (currentTimestamp - savedTimestamp);
                } else {
                    timeLong = 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // 172,800,000 ms is 48 hours; a remainder of 0 or less, or of 48 hours or more, shows no
        // timer.
        if (timeLong <= 0 || timeLong >= 172800000) {
            return;
        }
        timerView.setVisibility(View.VISIBLE);
        analytics.logEvent("LearnTab_top_banner_price_timer_visible", null);
        // Cancels any previous countdown so two timers never write to timerView at once.
        if (offerTimer != null) {
            offerTimer.cancel();
        }
        offerTimer = new CountDownTimer(timeLong, 1000) {
            @Override
            public void onFinish() {
                timerView.setVisibility(View.GONE);
                remainingOfferSeconds = 0;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Kept in whole seconds so onPause can save it in the unit this method reads back.
                remainingOfferSeconds = millisUntilFinished / 1000;
                // Example: 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3,725 − 3,720 = 5
                // seconds, shown as "Offer ends in: 01h 02m 05s".
                String text = String.format(Locale.ENGLISH, "Offer ends in: %02dh %02dm %02ds",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                timerView.setText(text);
            }
        };
        offerTimer.start();
    }

    // Refreshes toolbar and drawer from userData and preferences: first name, title, streak icon,
    // wallet line, subscription labels and password label. Requires a non-null userData; callers
    // check the user before calling.
    private void updateUserViews() {
        if (!TextUtils.isEmpty(userData.getName())) {
            // A name with a space yields the text before the first space; a single word is used
            // whole. An empty name leaves firstName and the bottom banner text unchanged.
            if (userData.getName().split(" ").length > 1) {
                firstName = userData.getName().split(" ")[0];
            } else {
                firstName = userData.getName();
            }
            bottomAdTextView.setText(getString(R.string.why_wait_long).replace("Name", firstName));
        }
        // With no category the title is disabled, so tapping it does not open the drawer; with one
        // it shows the name and becomes the blink's default text.
        if (TextUtils.isEmpty(categoryName) || categoryName.equalsIgnoreCase("0")) {
            titleView.setEnabled(false);
        } else {
            titleView.setText(categoryName);
            defaultTitle = categoryName;
            titleView.setEnabled(true);
        }
        try {
            Calendar calNow = Calendar.getInstance();
            calNow.setTimeInMillis(System.currentTimeMillis());
            calNow.set(Calendar.HOUR_OF_DAY, 0);
            long millis = calNow.getTimeInMillis();
            Date date = new Date(millis);
            Date prevDate = new Date(millis - 24 * 60 * 60 * 1000);

            int streakMinutes = 0;
            String prevDateString = DateFormats.DATE_FORMAT.format(prevDate);
            String dateToday = DateFormats.DATE_FORMAT.format(date);
            Uri uri = Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, dateToday);
            String[] projection = {"date", "streak_count"};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            // Today's streak row is used if present, otherwise yesterday's, so a streak kept
            // yesterday still shows the lit icon before today's study is recorded. Column 1 is
            // streak_count, following the projection order.
            if (cursor != null && cursor.moveToFirst()) {
                streakMinutes = cursor.getInt(1);
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
                //read from previous date
                uri = Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, prevDateString);
                cursor = getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    streakMinutes = cursor.getInt(1);
                }
                if (cursor != null) cursor.close();
            }
            // Any non-zero streak count gives the red flame, zero or no row gives the black one; a
            // failed query leaves the icon unchanged.
            if (streakMinutes != 0) {
                streakImageView.setImageResource(R.drawable.ic_flame_red_24dp);
            } else {
                streakImageView.setImageResource(R.drawable.ic_fire_black_24dp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String emoney = defaultPrefs.getString("total_emoney", "");
        // The wallet line appears only for a non-empty balance other than "0" and no subscription;
        // its tap opens subscription with apply_emoney true.
        if (!TextUtils.isEmpty(emoney) && !emoney.equalsIgnoreCase("0") && !isSubscribed) {
            walletAmountView.setText(String.format("StudyNest Money: \u20B9%s", emoney));
            walletAmountView.setVisibility(View.VISIBLE);
            walletAmountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logSubscriptionSource(HomeActivity.this, "Sidebar Total EMoney");
                    Bundle bundleTemp = new Bundle();
                    bundleTemp.putString("catId", categoryId);
                    bundleTemp.putString("catName", categoryName);
                    bundleTemp.putString("courseId", "0");
                    bundleTemp.putString("source", "StudyNest Money SideBar");
                    bundleTemp.putString("ad_text", walletAmountView.getText().toString());
                    bundleTemp.putBoolean("apply_emoney", true);
                    Intent intent = new Intent(HomeActivity.this, SubscriptionPaymentActivity.class);
                    intent.putExtras(bundleTemp);
                    if (ContextCompat.checkSelfPermission(HomeActivity.this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    startActivity(intent);
                }
            });
        } else {
            walletAmountView.setVisibility(View.GONE);
        }

        // The drawer header, pricing entry and share label follow subscription: subscribers see
        // the member label and plain share, others see upgrade, pricing and refer-and-earn.
        if (isSubscribed) {
            pricingLayout.setVisibility(View.GONE);
            editProfileView.setText(R.string.infinity_member);
            shareAppView.setText(R.string.share_app);
        } else {
            pricingLayout.setVisibility(View.VISIBLE);
            editProfileView.setText(R.string.upgrade);
            shareAppView.setText(R.string.refer_app_and_earn);
        }
        if (userData.isPasswordSet()) {
            changePasswordView.setText(R.string.change_password);
        } else {
            changePasswordView.setText(R.string.set_password);
        }
    }

    // Static entry point for other screens to change the category title. titleView is null until
    // bindViews runs, so calling this earlier throws. It also replaces categoryName, which later
    // banners and notifications read.
    public static void setTitleText(String catName) {
        titleView.setText(catName);
        defaultTitle = catName;
        categoryName = catName;
        titleView.setEnabled(true);
    }

    // Each bindViews run re-schedules two streak reminders at 13:00 tomorrow and the day after,
    // with request codes 473 and 474. cancel followed by setExact replaces the previous pair, so
    // the reminders move forward each time this screen is created. Skipped without a category;
    // exceptions are swallowed.
    private void scheduleStreakNotifications() {
        try {
            if (TextUtils.isEmpty(categoryName) || categoryName.equalsIgnoreCase("0")) {
                return;
            }

            Intent notificationIntent = new Intent(this, StreakDetailsActivity.class);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            Calendar calNow = Calendar.getInstance();
            calNow.setTimeInMillis(System.currentTimeMillis());
            // Anchored at 13:00:00.000 today, so the offsets of one and two days land exactly on
            // 13:00.
            calNow.set(Calendar.HOUR_OF_DAY, 13);
            calNow.set(Calendar.MINUTE, 0);
            calNow.set(Calendar.SECOND, 0);
            calNow.set(Calendar.MILLISECOND, 0);

            Intent notifyIntent = new Intent(this, MyNotificationPublisher.class);
            notifyIntent.putExtra("intent", notificationIntent);
            notifyIntent.putExtra("title", "Got 10 minutes?");
            notifyIntent.putExtra("text", "Practice for " + categoryName + " today and take your streak forward!");
            // FLAG_IMMUTABLE here, unlike the group alarms; the notification text includes the
            // category name as it is when scheduled.
            PendingIntent intent = PendingIntent.getBroadcast(this, 473, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (alarmManager != null) {
                alarmManager.cancel(intent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calNow.getTimeInMillis() + 24 * 60 * 60 * 1000, intent);
            }

            notifyIntent = new Intent(this, MyNotificationPublisher.class);
            notifyIntent.putExtra("intent", notificationIntent);
            notifyIntent.putExtra("title", "Don’t break your learning streak!");
            notifyIntent.putExtra("text", "Continue your preparation for " + categoryName + " today and carry forward your streak");
            intent = PendingIntent.getBroadcast(this, 474, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (alarmManager != null) {
                alarmManager.cancel(intent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calNow.getTimeInMillis() + 2 * 24 * 60 * 60 * 1000, intent);
            }
        } catch (Exception e) {}
    }

    // Every 20 seconds swaps the title between the brand string and defaultTitle, then reposts
    // itself. Removing the previous runnable first keeps a single chain running; onPause removes
    // it and onResume restarts it when defaultTitle is known.
    private void startTitleBlink() {
        if (titleBlinkRunnable != null) {
            handler.removeCallbacks(titleBlinkRunnable);
        }
        titleBlinkRunnable = new Runnable() {
            @Override
            public void run() {
                // Any text other than the brand string is treated as the default, so the next tick
                // shows the brand string.
                if (titleView.getText().toString().equalsIgnoreCase(getString(R.string.valmerix))) {
                    titleView.setText(defaultTitle);
                } else {
                    titleView.setText(R.string.valmerix);
                }
                startTitleBlink();
            }
        };
        handler.postDelayed(titleBlinkRunnable, 20000);
    }

    // Replaces the three pager tabs with custom icon views, adds a fourth page-less Infinity tab
    // for unsubscribed users, styles them, sizes four boxes to a third of the screen width, and
    // adds a selection listener. It must run after tabLayout.setupWithViewPager, which creates
    // tabs 0 to 2.
    private void setupTabs() {
        @SuppressLint("InflateParams") TextView tab = LayoutInflater.from(this).inflate(R.layout.custom_tab2, null).findViewById(R.id.tab);
        tab.setText(R.string.learn);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_icon_selector, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tab);

        @SuppressLint("InflateParams") TextView tab1 = LayoutInflater.from(this).inflate(R.layout.custom_tab2, null).findViewById(R.id.tab);
        tab1.setText(R.string.discuss);
        tab1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.feed_icon_selector, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tab1);

        @SuppressLint("InflateParams") TextView tab2 = LayoutInflater.from(this).inflate(R.layout.custom_tab2, null).findViewById(R.id.tab);
        tab2.setText(R.string.profile);
        tab2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile_icon_selector, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tab2);

        if (!isSubscribed) {
            // The Infinity tab has no matching page; taps on its view open the subscription screen
            // through the listener added in the loop below.
            tabLayout.addTab(tabLayout.newTab());
            @SuppressLint("InflateParams") TextView tab3 = LayoutInflater.from(this).inflate(R.layout.custom_tab2, null).findViewById(R.id.tab);
            tab3.setText(R.string.infinity);
            tab3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.infinity_icon_selector, 0, 0);
            tabLayout.getTabAt(3).setCustomView(tab3);
        }

        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tabLayout = this.tabLayout.getTabAt(i);
            if (tabLayout != null) {
                View tabView = tabLayout.getCustomView();
                if (tabView != null) {
                    TextView textViewTab = tabView.findViewById(R.id.tab);
                    textViewTab.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    textViewTab.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    textViewTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    // Copies the tab's own text, which for pager tabs is the page title; the
                    // fourth tab has none, so its label is set again in the i == 3 branch.
                    textViewTab.setText(tabLayout.getText());
                    textViewTab.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf"));
                    // The first tab starts in the selected color because setupViewPager leaves the
                    // pager on page 0; the others start grey.
                    if (i == 0) {
                        textViewTab.setTextColor(ContextCompat.getColor(this, R.color.darkest_blue_new_white));
                    } else {
                        if (i == 3) {
                            tabView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    analytics.logEvent("InfinityTab_Click", null);
                                    openSubscription("home screen", "Infinity tab");
                                }
                            });
                            textViewTab.setText(R.string.infinity);
                        }
                        textViewTab.setTextColor(ContextCompat.getColor(this, R.color.tab_icon_grey));
                    }
                }
            }
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
        // Example: a 1080 px wide screen gives each box 360 px.
        int screenWidth = displayMetrics.widthPixels;

        box1Layout.getLayoutParams().width = screenWidth / 3;
        box3Layout.getLayoutParams().width = screenWidth / 3;
        boxBottomLeft3Layout.getLayoutParams().width = screenWidth / 3;

        box4Layout.getLayoutParams().width = screenWidth / 3;

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Reselecting a tab scrolls its page to the top and expands the app bar; the index
            // maps to fragment types by setupViewPager's page order.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int tabIndex = tab.getPosition();
                FragmentTitlePagerAdapter adapter = (FragmentTitlePagerAdapter) viewPager.getAdapter();
                if (adapter != null) {
                    switch (tabIndex) {
                        case 0:
                            NestedScrollView scrollView = ((LearnFragment) adapter.getItem(tabIndex)).mScroll;
                            if (scrollView != null) {
                                scrollView.smoothScrollTo(0, 0);
                            }
                            appBarLayout.setExpanded(true);
                            break;

                        case 1:
                            ClassesFragment classesFragment = (ClassesFragment) adapter.getItem(tabIndex);
                            RecyclerView rvAnswers = classesFragment.topAnswersRecycler;
                            if (rvAnswers != null && rvAnswers.getLayoutManager() != null) {
                                ((LinearLayoutManager) rvAnswers.getLayoutManager()).scrollToPosition(0);
                            }
                            appBarLayout.setExpanded(true);
                            break;

                        case 2:
                            ProfileFragment profileFragment = (ProfileFragment) adapter.getItem(tabIndex);
                            AppBarLayout appBarLayout = profileFragment.appBarLayout;
                            if (appBarLayout != null) {
                                appBarLayout.setExpanded(true);
                            }
                            profileFragment.scrollToTop();
                            break;
                        // Reselecting Infinity opens subscription and moves the pager to the
                        // Profile page.
                        case 3:
                            analytics.logEvent("InfinityTab_Click", null);
                            openSubscription("home screen", "Infinity tab");
                            viewPager.setCurrentItem(2);
                            break;
                    }
                }
            }

            // An unselected tab only turns grey; its typeface is left as it is.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView textViewTab = tabView.findViewById(R.id.tab);
                    if (textViewTab != null) {
                        textViewTab.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.tab_icon_grey));
                    }
                }
            }

            // Selecting Infinity fires its view's click listener, which opens subscription; the
            // other tabs get the bold font and selected color.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    if (tab.getPosition() != 3) {
                        TextView textViewTab = tabView.findViewById(R.id.tab);
                        if (textViewTab != null) {
                            textViewTab.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf"));
                            textViewTab.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.darkest_blue_new_white));
                        }
                    } else {
                        tabView.performClick();
                    }
                }
            }
        });
    }

    // Builds a new adapter with the Learn, Discuss and Profile fragments sharing one bundle (user
    // id, isSubscribed, optional scrollTo), adds a scaling page transformer and a page listener
    // that sets the toolbar and logs views, then selects Learn and starts the title blink. The
    // purchase receiver and the offline retry call it again to rebuild every page.
    private void setupViewPager() {
        Bundle bundle = new Bundle();
        bundle.putString("data", String.valueOf(sessionManager.getUserId()));
        bundle.putBoolean("isSubscribed", isSubscribed);
        // scrollTo is only added when requested, so a fragment sees it absent rather than false
        // otherwise.
        if (scrollToRequested) {
            bundle.putBoolean("scrollTo", true);
        }

        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(LearnFragment.getInstance(bundle), getString(R.string.learn));
        adapter.addFragment(ClassesFragment.newInstance(bundle), getString(R.string.discuss));
        adapter.addFragment(ProfileFragment.newInstance(bundle), getString(R.string.profile));

        viewPager.setAdapter(adapter);
        // A limit of 3 covers every page, so no page is destroyed while it is off screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Scale is 1 − |position| halved plus 0.5: position 0 gives 1.0, ±0.5 gives 0.75,
                // ±1 gives 0.5. Infinite or NaN values leave the view's scale unchanged.
                float finalFactor = Math.abs(Math.abs(position) - 1);
                if (!Float.isInfinite(finalFactor) && !Float.isNaN(finalFactor)) {
                    finalFactor = finalFactor / 2;
                    finalFactor = finalFactor + 0.5f;

                    view.setScaleX(finalFactor);
                    view.setScaleY(finalFactor);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            // Sets the toolbar's scroll behavior, toolbar icons and title per page, shows each
            // page's demo overlay through AppUtils, and logs the change using the previous
            // currentScreenName.
            @Override
            public void onPageSelected(int position) {
                if (viewPager.getAdapter() != null) {
                    // scroll|enterAlways lets the toolbar hide on scroll; the last page pins it with 0.
                    if (position == viewPager.getAdapter().getCount() - 1) {
                        ((AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams()).setScrollFlags(0);
                    } else {
                        ((AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                    }
                }
                switch (position) {
                    case 0:
                        AppUtils.trackScreen(HomeActivity.this, "Home: Learn");
                        // The Learn demo overlay waits until the middle screen has had two course
                        // taps and the app has launched more than three times.
                        if (defaultPrefs.getInt("show_favorite_screen1", 0) >= 2 && launchCount > 3) {
                            AppUtils.showDemoOverlay(HomeActivity.this, learnDemoLayout, "demo_learn_tab");
                        }
                        if (TextUtils.isEmpty(categoryName) || categoryName.equalsIgnoreCase("0")) {
                            titleView.setText(R.string.learn);
                            defaultTitle = getString(R.string.learn);
                        }
                        AppUtils.logLearnTabView(HomeActivity.this, currentScreenName);
                        currentScreenName = "Learn Tab";
                        titleView.setVisibility(View.VISIBLE);
                        notificationLayout.setVisibility(View.VISIBLE);
                        streakLayout.setVisibility(View.GONE);
                        searchImageView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        AppUtils.trackScreen(HomeActivity.this, "Home: Discuss");
                        AppUtils.showDemoOverlay(HomeActivity.this, discussDemoLayout, "demo_discuss_tab");
                        if (TextUtils.isEmpty(categoryName) || categoryName.equalsIgnoreCase("0")) {
                            titleView.setText(R.string.discuss);
                            defaultTitle = getString(R.string.discuss);
                        }
                        AppUtils.logDiscussTabView(HomeActivity.this, currentScreenName);
                        currentScreenName = "Discuss Tab";
                        titleView.setVisibility(View.VISIBLE);
                        notificationLayout.setVisibility(View.VISIBLE);
                        streakLayout.setVisibility(View.VISIBLE);
                        searchImageView.setVisibility(View.GONE);
                        break;
                    case 2:
                        AppUtils.trackScreen(HomeActivity.this, "MyProfile: " + sessionManager.getUserName());
                        AppUtils.showDemoOverlay(HomeActivity.this, profileDemoLayout, "demo_profile_tab");
                        AppUtils.logProfileTabView(HomeActivity.this, currentScreenName);
                        currentScreenName = "Profile Tab";
                        titleView.setVisibility(View.GONE);
                        notificationLayout.setVisibility(View.GONE);
                        streakLayout.setVisibility(View.VISIBLE);
                        searchImageView.setVisibility(View.GONE);
                        break;
                }
                // The blink restarts on every page change, after the title text has been set for
                // the new page.
                startTitleBlink();
            }
        });

        // Selecting page 0 while it is already current raises no onPageSelected, so the Learn-page
        // settings below are applied directly.
        viewPager.setCurrentItem(0);
        searchImageView.setVisibility(View.VISIBLE);
        streakLayout.setVisibility(View.GONE);
        AppUtils.logLearnTabView(HomeActivity.this, "HomeActivity");
        if (defaultPrefs.getInt("show_favorite_screen1", 0) >= 2 && launchCount > 3) {
            AppUtils.showDemoOverlay(HomeActivity.this, learnDemoLayout, "demo_learn_tab");
        }
        if (TextUtils.isEmpty(categoryName) || categoryName.equalsIgnoreCase("0")) {
            titleView.setText(R.string.learn);
            defaultTitle = getString(R.string.learn);
        }
        startTitleBlink();
    }

    // Success dialog after joining a class, showing its name and the server's message; its button
    // opens the group screen, whose successful return refreshes the Discuss page.
    private void showGroupJoinedDialog(ClassInforFromLinkModel classInforFromLinkModel, String message) {
        dialog = new Dialog(this);
        dialog.setCancelable(true);

        DialogClassCongratulationsDialogBinding binding = DialogClassCongratulationsDialogBinding.inflate(getLayoutInflater());
        RelativeLayout relativeLayout = binding.getRoot();
        dialog.setContentView(relativeLayout);
        binding.tvClassName.setText(classInforFromLinkModel.getName());
        binding.tvTitle.setText(message);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        binding.tvGotoGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(HomeActivity.this, LeaderBoardGroupActivity.class);
                intent.putExtra("classId", classInforFromLinkModel.getClassId());
                intent.putExtra("classInviteLink", classInforFromLinkModel.getInviteLink());
                intent.putExtra("ClassGroupName", classInforFromLinkModel.getName());
                intent.putExtra("is_from_home_to_leaderboard", true);
                // Request code 55 is handled in onActivityResult, where RESULT_OK refreshes the
                // Discuss fragment.
                startActivityForResult(intent, 55);
            }
        });

        try {
            if (!isFinishing() && !isDestroyed())
            {
                dialog.show();
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    // Blocked-join dialog with the server's message; it is not cancelable, so only the accept
    // button closes it.
    private void showJoinBlockedDialog(String message) {
        dialog = new Dialog(this);
        dialog.setCancelable(false);

        Class400ErrorDialogBinding binding = Class400ErrorDialogBinding.inflate(getLayoutInflater());

        RelativeLayout relativeLayout = binding.getRoot();
        dialog.setContentView(relativeLayout);
        binding.tvHeader.setText(R.string.snap);
        binding.tvTitle.setText(message);
        binding.tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        try {
            if (!isFinishing() && !isDestroyed())
            {
                dialog.show();
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    // Fills and shows the fullscreen upsell overlay. A tap on the outer layout or on Later hides
    // it; a tap on the inner banner opens subscription with the banner text and hides it.
    // showLevelUpDialog checks that this overlay is gone before showing.
    private void showFullscreenBanner() {
        rootBannerLayout.setVisibility(View.VISIBLE);
        analytics.logEvent("AfterSplash_Fullscreen_banner_ad_visible", null);
        rootBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootBannerLayout.setVisibility(View.GONE);
            }
        });
        TextView mainText = findViewById(R.id.tvMainText);
        RelativeLayout mainLayout = findViewById(R.id.rlInfinityBanner);
        // The placeholder word "Category" in the all_you_need string is replaced by the category
        // name.
        mainText.setText(getString(R.string.all_you_need).replace("Category", categoryName));
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSubscription("Home Screen Fullscreen banner", mainText.getText().toString().trim());
                rootBannerLayout.setVisibility(View.GONE);
                analytics.logEvent("AfterSplash_Fullscr_banner_ad_click", null);
            }
        });
        TextView laterText = findViewById(R.id.tvLater);
        laterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootBannerLayout.setVisibility(View.GONE);
            }
        });
    }

    // Invite dialog in two forms: for status 400 an error with a single OK button, otherwise a
    // join prompt with the joining message and the class name in bold. Neither form is cancelable,
    // so only its buttons close it.
    private void showClassInviteDialog(ClassInforFromLinkModel classInforFromLinkModel) {
        dialog = new Dialog(this);

        DialogClassInviteBinding b = DialogClassInviteBinding.inflate(getLayoutInflater());
        RelativeLayout relativeLayout = b.getRoot();
        dialog.setContentView(relativeLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Status 400 is the server's error reply for the token; its message is shown through
        // fromHtmlCompat.
        if (classInforFromLinkModel.getStatus() == 400) {
            dialog.setCancelable(false);
            b.buttonLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the decline button's space so the remaining button
            // stays in place.
            b.declineText.setVisibility(View.INVISIBLE);
            b.titleText.setText(R.string.snap);
            b.acceptText.setText(getString(R.string.ok));
            b.subText.setText(AppUtils.fromHtmlCompat(classInforFromLinkModel.getMessage()));
            b.acceptText.setOnClickListener((this::onInviteDismiss));
        } else {
            dialog.setCancelable(false);
            b.titleText.setText(R.string.join_group);
            b.subText.setText(AppUtils.fromHtmlCompat(classInforFromLinkModel.getJoiningMessage() + " \n" + "<font>" + "<b>" + " \n" + classInforFromLinkModel.getName() + "</b></font>"));
            b.acceptText.setOnClickListener((v -> onJoinClick(classInforFromLinkModel, v)));
        }

        b.declineText.setOnClickListener(this::onInviteCancel);


        try {
            if (!isFinishing() && !isDestroyed())
            {
                dialog.show();
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    // Builds the level-up popup (level text shortened from 1000 upward, the jump size, share and
    // continue buttons) and shows it at most twice per calendar day, only while the fullscreen
    // banner is hidden. The count and date live in levelPrefs as level_popup_count and
    // level_popup_date.
    @SuppressLint("SetTextI18n")
    private void showLevelUpDialog(int currentLevel, int previousLevel) {
        @SuppressLint("InflateParams") View v = LayoutInflater.from(HomeActivity.this).inflate(R.layout.dialog_level_upgraded, null);
        TextView tvNewLevel = v.findViewById(R.id.tvNewLevel);
        TextView tvCongrats = v.findViewById(R.id.tvCongrats);
        TextView tvContinueLevel = v.findViewById(R.id.tvContinueLevel);
        TextView tvShareLevel = v.findViewById(R.id.tvShareLevel);
        TextView tvLevel = v.findViewById(R.id.tvLevel);

        DecimalFormat format = new DecimalFormat("#.#");
        format.setDecimalSeparatorAlwaysShown(false);
        // Levels from 1000 are shortened, e.g. 1500 becomes "1.5K" and 2500000 becomes "2.5M".
        if (currentLevel > 999 && currentLevel <= 999999) {
            tvNewLevel.setText(format.format(currentLevel / 1000.0) + "K");
        } else if (currentLevel > 999999) {
            tvNewLevel.setText(format.format(currentLevel / 1000000.0) + "M");
        } else {
            tvNewLevel.setText(String.valueOf(currentLevel));
        }

        // A jump of 1 reads "level", any other value "levels"; for example 4 to 6 gives "You've
        // jumped up by 2 levels.".
        int levelDiff = currentLevel - previousLevel;
        if (levelDiff == 1) {
            tvCongrats.setText("You've jumped up by " + levelDiff + " level.");
        } else {
            tvCongrats.setText("You've jumped up by " + levelDiff + " levels.");
        }
        tvLevel.setText("Level " + currentLevel);

        final AlertDialog levelDialog = new AlertDialog.Builder(HomeActivity.this)
                .setView(v)
                .setCancelable(true)
                .create();

        tvShareLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("Act_level_popup_share", null);
                AppUtils.shareInviteLink(HomeActivity.this);
                levelDialog.dismiss();
            }
        });
        tvContinueLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("Act_level_popup_continue", null);
                levelDialog.dismiss();
            }
        });

        int levelPopupCount = levelPrefs.getInt("level_popup_count", 0);
        // Date-only format, so both the stored day and today parse to midnight and their
        // difference is a whole number of days.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Calendar calNow = Calendar.getInstance();
        calNow.setTimeInMillis(System.currentTimeMillis());
        String todayDate = dateFormat.format(calNow.getTime());
        // On the first call no date is stored, today is used, and the difference is 0.
        String levelPopupDate = levelPrefs.getString("level_popup_date", todayDate);

        try {
            Date lastDate = dateFormat.parse(levelPopupDate);
            Date todayDateParsed = dateFormat.parse(todayDate);
            long lastTimestamp = lastDate.getTime();
            long todayTimestamp = todayDateParsed.getTime();
            boolean showPopup;

            // A difference under 24 hours means the same day, where popups are allowed while the
            // count is 0 or 1. Example: count 2 today shows nothing; tomorrow the difference is 24
            // hours, the count restarts at 0, the popup shows and the count becomes 1.
            if (todayTimestamp - lastTimestamp < 24 * 60 * 60 * 1000) {
                if (todayTimestamp - lastTimestamp == 0) {
                    levelPrefs.edit().putString("level_popup_date", todayDate).commit();
                }
                showPopup = levelPopupCount < 2;
            } else {
                // a new day starts a new popup count
                levelPrefs.edit().putString("level_popup_date", todayDate).commit();
                levelPopupCount = 0;
                showPopup = true;
            }

            // The count rises only when the popup is actually shown, not when the banner or a
            // finishing activity blocks it.
            if (!isFinishing() && !isDestroyed() && showPopup && rootBannerLayout.getVisibility() == View.GONE) {
                analytics.logEvent("Act_level_popup_view", null);
                levelDialog.show();
                levelPrefs.edit().putInt("level_popup_count", levelPopupCount + 1).apply();
            }
        } catch (Exception ex) { ex.printStackTrace();}
    }

    // Sends an invite-and-earn notification right away through MyNotificationPublisher when
    // launchCount is exactly 11 or 55, 22 or 75, 33 or 95, or 46 or 105; every other count sends
    // nothing. The 22/75 message names the category and is skipped when there is none.
    private void scheduleInviteNotifications(long launchCount) {
        Intent intent = new Intent(this, HomeActivity.class);

        Intent publisherIntent = new Intent(this, MyNotificationPublisher.class);
        publisherIntent.putExtra("intent", intent);
        publisherIntent.putExtra("scrollTo", true);
        publisherIntent.putExtra("clearTask", true);

        // Each pair shares one message, so a user sees each message at most twice over the launch
        // counts.
        if (launchCount == 11 || launchCount == 55) {
            publisherIntent.putExtra("title", "Invite 5 Friends & Get INR 250");
            publisherIntent.putExtra("text", "Share the App with 5 Friends and get INR 250 on StudyNest Infinity!");
            sendBroadcast(publisherIntent);
        } else if (launchCount == 22 || launchCount == 75) {
            // Read from preferences rather than the static field, with "0" or empty meaning no
            // category.
            String categoryNameString = defaultPrefs.getString("catName", "0");
            if (TextUtils.isEmpty(categoryNameString) || categoryNameString.equalsIgnoreCase("0")) {
                return;
            }
            publisherIntent.putExtra("title", "Invite Friends Preparing for " + categoryNameString);
            publisherIntent.putExtra("text", "Share the App with 5 Friends and get INR 250 on StudyNest Infinity!");
            sendBroadcast(publisherIntent);
        } else if (launchCount == 33 || launchCount == 95) {
            publisherIntent.putExtra("title", "Get Friends to Follow You");
            publisherIntent.putExtra("text", "Invite your Friends to Study, Compete & Discuss together + Get StudyNest Money for each friend who joins from your invite!");
            sendBroadcast(publisherIntent);
        } else if (launchCount == 46 || launchCount == 105) {
            publisherIntent.putExtra("title", "Study Together, Grow Together!");
            publisherIntent.putExtra("text", "Invite your Good Friends to study together with you on StudyNest and make high scores together + Get Bonus StudyNest Money when any of your friend joins!");
            sendBroadcast(publisherIntent);
        }
    }

    // Feedback dialog: OK with non-blank text sends the message with device details, a fixed
    // rating of 1 and the app version; blank text sends nothing. Cancel only closes it.
    private void showFeedbackDialog() {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.dialog_answer, null);
        final EditText input = view.findViewById(R.id.etUserInput);
        LinearLayout linearLayout = view.findViewById(R.id.llTitle);
        linearLayout.setVisibility(View.VISIBLE);
        input.setHint("Please describe your problem");
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("")
                .setView(view)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // The text is trimmed before the check and again before sending, so
                        // whitespace-only input is treated as empty.
                        if (!input.getText().toString().trim().isEmpty()) {
                            analytics.logEvent("Feedback_Popup_Submit", null);
                            // The carrier name stays empty when the telephony service is
                            // unavailable.
                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            String carrierName = "";
                            if (telephonyManager != null) {
                                carrierName = telephonyManager.getNetworkOperatorName();
                            }
                            String mode = AppUtils.getDarkMode(HomeActivity.this);
                            String deviceInfo = "Model: " + Build.MODEL +
                                    " Manufacturer: " + Build.MANUFACTURER +
                                    " Brand: " + Build.BRAND +
                                    " App Version: " + "3.0.9_clat" +
                                    " Android Version: " + Build.VERSION.RELEASE +
                                    " CarrierName: " + carrierName +
                                    " Mode: " + mode;

                            CommonParams commonParams = new CommonParams.Builder()
                                    .add("apiKey", "YOUR_API_KEY")
                                    .add("token", UserSessionStore.getInstance(HomeActivity.this).getToken())
                                    .add("message", input.getText().toString().trim())
                                    .add("rating", 1)
                                    .add("deviceInfo", deviceInfo)
                                    .add("appVersion", 309)
                                    .build();
                            RestClient.getNewApiInterface()
                                    .sendFeedback(commonParams.getMap())
                                    .enqueue(new ResponseResolver<StatusMessage>(HomeActivity.this, true, true, "AddFeedback", commonParams.toString()) {
                                        @Override
                                        public void success(StatusMessage data) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void failure(APIError error) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).create();
        try {
            if (!isFinishing() && !isDestroyed())
            {
                alertDialog.show();
                styleDialogButtons();
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    // Does nothing unless registerNetworkCallback created the callback, and on API 20 and lower,
    // where it was never registered.
    private void unregisterNetworkCallback() {
        if (networkCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cm.unregisterNetworkCallback(networkCallback);
                }
            }
        }
    }

    // Runs on every onResume. When about, city, designation or institution is empty, or the image
    // is still a default one, schedules an EditProfileReminder broadcast four days after the first
    // recorded 'alarm_date'; a complete profile cancels it, and the
    // 'profile_alarm_dont_show_again' flag stops all scheduling.
    private void scheduleProfileReminder() {
        if (userData == null || userData.getUserId() <= 0) {
            return;
        }
        if (TextUtils.isEmpty(userData.getAbout()) || TextUtils.isEmpty(userData.getCity()) || TextUtils.isEmpty(userData.getDesignation()) ||
                TextUtils.isEmpty(userData.getInstitution()) || userData.getSImage().contains("mdefault") || userData.getSImage().contains("fdefault")) {
            SharedPreferences alarmPrefs = getSharedPreferences("profile_alarm", Context.MODE_PRIVATE);
            if (alarmPrefs.getBoolean("profile_alarm_dont_show_again", false)) {
                return;
            }
            Calendar calNow = Calendar.getInstance();
            calNow.setTimeInMillis(System.currentTimeMillis());
            String currentTimeString = dateTimeFormat.format(calNow.getTime());
            // On the first run no date is saved, so now is stored and used; later runs keep that
            // original date, so the trigger time does not move forward with each resume.
            String savedTimeString = alarmPrefs.getString("alarm_date", currentTimeString);
            if (savedTimeString.equalsIgnoreCase(currentTimeString)) {
                alarmPrefs.edit().putString("alarm_date", currentTimeString).apply();
            }

            try {
                Date date = dateTimeFormat.parse(savedTimeString);
                long timestamp = date.getTime();
                Intent notificationIntent = new Intent(this, EditProfileReminder.class);
                // Request code 0 and FLAG_IMMUTABLE alone must match cancelProfileAlarm so that it cancels
                // this same alarm.
                PendingIntent intent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                if (alarmManager != null) {
                    alarmManager.cancel(intent);
                    // 4 days is 345,600,000 ms. A trigger time that has already passed makes
                    // AlarmManager fire the alarm right away.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp + 4 * 24 * 60 * 60 * 1000, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cancelProfileAlarm();
        }
    }

    // Automatic counterpart of applyInviteCoupon for the stored install referrer. Only status 200
    // with a message does anything: it records 'referral_applied', hides the coupon option and
    // shows the message. Any other reply is silent, so the attempt repeats on the next bindViews.
    private void applyReferralCode(String inviteCode) {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String advertisementId = defaultPrefs.getString("AndroidAdvertiserId", "");
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("couponCode", inviteCode)
                .add("advertisementId", advertisementId)
                .add("androidId", androidId)
                .add("instanceId", "")
                .build();
        RestClient.getNewApiInterface()
                .applyUserSpecificCouponCode(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(HomeActivity.this, "ApplyUserSpecificCouponCode", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMsg) {
                        // Status is already 200 inside this branch, so the title and icon
                        // conditions below always pick the success variants.
                        if (statusMsg.getStatus() == 200 && !TextUtils.isEmpty(statusMsg.getMessage())) {
                            applyCouponView.setVisibility(View.GONE);
                            defaultPrefs.edit().putBoolean("referral_applied", true).apply();
                            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeActivity.this)
                                    .setTitle(statusMsg.getStatus() == 200 ? getString(R.string.success_) : null)
                                    .setIcon(statusMsg.getStatus() == 200 ? R.drawable.ic_check_green : 0)
                                    .setMessage(statusMsg.getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            HomeActivity.this.alertDialog = alertDialog.create();
                            try {
                                if (!isFinishing() && !isDestroyed())
                                {
                                    HomeActivity.this.alertDialog.show();
                                }
                            } catch (Exception e) {e.printStackTrace();}
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    // Wraps the base context with the saved language before any resources load; the language
    // chooser restarts through the splash screen so new screens pick up the change here.
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLocale(base));
    }

    // Holds one listener; a later call replaces the previous one, and null removes it.
    public void setBackDialogListener(BackDialogListener backDialogListener) {
        this.backDialogListener = backDialogListener;
    }

    // Passes every result to the Facebook callback manager first, then handles its own request
    // codes; unknown codes are ignored.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Request 4432 is the set-password screen; success switches the drawer label to
        // change-password.
        if (requestCode == 4432) {
            if (resultCode == RESULT_OK) {
                changePasswordView.setText(R.string.change_password);
            }
        } else if (requestCode == 55) {
            if (resultCode == RESULT_OK) {
                refreshDiscussFragment();
            }
        } else if (requestCode == 3554) {
            // Each result from request 3554 only shows a toast: accepted, cancelled, or failed for
            // result code 1.
            switch (resultCode) {
                case RESULT_OK: {
                    Toast.makeText(this, "App Update Accepted", Toast.LENGTH_SHORT).show();
                    break;
                }
                case RESULT_CANCELED: {
                    Toast.makeText(this, "App Update Cancelled", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 1: {
                    Toast.makeText(this, "App Update Failed", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    // Lets a page take over the back press: shouldOpenBackDialog is asked first, and when it
    // returns true openBackDialog runs instead of the exit flow.
    public interface BackDialogListener {
        void openBackDialog();

        boolean shouldOpenBackDialog();
    }

    // Sized to a third of the screen width in setupTabs together with box3, box4 and
    // boxBottomLeft3.
    private View box1Layout;

    // Decides what a back press does: close the drawer, let the registered listener open its
    // dialog, show a streak or level-up exit sheet, or exit on a second press within two seconds.
    // The sheets depend on today's streak minutes and the launch count.
    @Override
    public void onBackPressed() {
        // streak_duration is divided by 60 to give whole minutes; for example 250 becomes 4.
        long streakMinutes = streakPrefs.getLong("streak_duration", 0) / 60;
        String streakDate = streakPrefs.getString("streak_date", "");
        Date date = new Date(System.currentTimeMillis());
        boolean sameDate = true;
        // An empty date leaves sameDate true and the stored minutes count; a date on another day
        // zeroes them; a parse error also keeps them.
        if (!TextUtils.isEmpty(streakDate)) {
            try {
                Date savedDate = DateFormats.DATE_FORMAT.parse(streakDate);
                Calendar calNow = Calendar.getInstance();
                calNow.setTimeInMillis(savedDate.getTime());
                Calendar calCurrent = Calendar.getInstance();
                calCurrent.setTimeInMillis(date.getTime());
                if (calCurrent.get(Calendar.DAY_OF_MONTH) != calNow.get(Calendar.DAY_OF_MONTH) ||
                        calCurrent.get(Calendar.MONTH) != calNow.get(Calendar.MONTH) ||
                        calCurrent.get(Calendar.YEAR) != calNow.get(Calendar.YEAR)) {
                    sameDate = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!sameDate) {
            streakMinutes = 0;
        }
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            drawerBackPressed = true;
        } else if (drawerBackPressed) {
            finish();
        } else {
            if (backDialogListener != null && backDialogListener.shouldOpenBackDialog()) {
                backDialogListener.openBackDialog();
            } else if (streakMinutes < 10 && launchCount % 3 != 0) {
                int remainingTime = (int) (10 - streakMinutes);
                exitSheet = new BottomSheetDialog(this);
                @SuppressLint("InflateParams") View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.dialog_exit_streaks, null);
                TextView tvContinue = view.findViewById(R.id.tvContinue);
                TextView tvQuit = view.findViewById(R.id.tvQuit);
                TextView tvTimeRemaining = view.findViewById(R.id.tvTimeRemaining);
                TextView tvMessage = view.findViewById(R.id.tvMessage);
                ProgressBar progressBar = view.findViewById(R.id.progressBar);

                int progress = (int) (100f * streakMinutes / 10);
                progressBar.setProgress(progress);

                tvTimeRemaining.setText(remainingTime + " MINUTES TO GO");
                tvMessage.setText("Study for " + remainingTime + " more minutes to complete today's streak!");
                tvContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        analytics.logEvent("Act_streaks_Exitpop_continue", null);
                        exitSheet.dismiss();
                    }
                });
                tvQuit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        analytics.logEvent("Act_streaks_Exitpop_quit", null);
                        exitSheet.dismiss();
                        finish();
                    }
                });

                exitSheet.setContentView(view);
                exitSheet.setCancelable(false);
                exitSheet.setCanceledOnTouchOutside(true);
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        analytics.logEvent("Act_streaks_Exitpop_view", null);
                        exitSheet.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (launchCount % 3 == 0 && streakMinutes >= 10) {
                exitSheet = new BottomSheetDialog(this);
                @SuppressLint("InflateParams") View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.dialog_exit_correct_questions, null);
                TextView tvContinue = view.findViewById(R.id.tvContinue);
                TextView tvQuit = view.findViewById(R.id.tvQuit);
                TextView tvQuestionsLeft = view.findViewById(R.id.tvQuestionsLeft);

                // Correct answers still needed to reach the next multiple of 10: 37 stored gives
                // 3, 40 gives 10.
                int testCount = 10 - levelPrefs.getInt("correct_answers", 0) % 10;
                tvQuestionsLeft.setText("Give " + testCount + " more Correct Answers in Tests to Level Up!");
                tvContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(HomeActivity.this, RecommendedTestActivity.class));
                        analytics.logEvent("Act_levelup_Exitpop_continue", null);
                        exitSheet.dismiss();
                    }
                });
                tvQuit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        analytics.logEvent("Act_levelup_Exitpop_quit", null);
                        exitSheet.dismiss();
                        finish();
                    }
                });

                exitSheet.setContentView(view);
                exitSheet.setCancelable(false);
                exitSheet.setCanceledOnTouchOutside(true);
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        analytics.logEvent("Act_levelup_Exitpop_view", null);
                        exitSheet.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Exits when the previous press was under 2000 ms ago; lastBackPressTime is
                // updated after every press, including presses that opened a sheet or closed the
                // drawer.
                if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                    finish();
                } else {
                    Toast.makeText(this, "Press once again to exit!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        drawerBackPressed = false;
        lastBackPressTime = System.currentTimeMillis();
    }

    // Single handler for toolbar, drawer, banner and demo views, switched on the view id. Drawer
    // options set eventName; afterwards the drawer is closed unless the option was More or More 2,
    // which expand hidden entries in place, and a non-empty eventName is logged as
    // SideBar_Option_Click.
    @Override
    public void onClick(View view) {
        Intent intent;
        String eventName = "";
        switch (view.getId()) {
            case R.id.fab:
                startActivity(new Intent(HomeActivity.this, TimeTrackingActivity.class));
                break;

            // The nav button and the title both open the drawer; the title only receives taps
            // while it is enabled by a category name.
            case R.id.ivNavButton:
            case R.id.tvTitle:
                analytics.logEvent("SideBar_Button_Click", null);
                drawerLayout.openDrawer(GravityCompat.START);
                break;

            case R.id.ivSearch: {
                int currentPosition = viewPager.getCurrentItem();
                String currentPage;
                // The search event gets the current page's name; any page other than 0 to 2 gives
                // an empty name.
                switch (currentPosition) {
                    case 0:
                        currentPage = "Learn Tab";
                        break;
                    case 1:
                        currentPage = "Discuss Tab";
                        break;
                    case 2:
                        currentPage = "My Profile Tab";
                        break;
                    default:
                        currentPage = "";
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("Screen_Name", currentPage);
                Bundle args = new Bundle();
                args.putBoolean("default_selection", false);
                args.putBoolean("show_all_courses", true);
                args.putBoolean("show_category_courses", true);
                analytics.logEvent("Search_Icon_Click", bundle);
                startActivity(new Intent(HomeActivity.this, SearchActivity.class).putExtras(args).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                break;
            }

            case R.id.ivDiscuss:
                startActivity(new Intent(HomeActivity.this, DiscussActivity.class));
                break;

            // Hides the bottom banner and its pager padding without opening subscription.
            case R.id.ivHideDialog:
                viewPager.setPadding(0, 0, 0, 0);
                infinity3Layout.setVisibility(View.GONE);
                break;

            case R.id.tvJoinNewCourses: {
                eventName = "Explore Courses";
                analytics.logEvent("ExploreCourses_view", null);
                Bundle args = new Bundle();
                args.putBoolean("default_selection", false);
                args.putBoolean("show_all_courses", true);
                args.putBoolean("show_category_courses", true);
                startActivity(new Intent(HomeActivity.this, JoinNewCourseActivity.class).putExtras(args));
                break;
            }

            case R.id.tvShareApp:
                // Subscribers go to the subscription screen with scrollTo true; others share the
                // invite link. The drawer label was set to match in updateUserViews.
                if (sessionManager.getUserData() != null && sessionManager.getUserData().isSubscribed()) {
                    AppUtils.logSubscriptionSource(HomeActivity.this, "SideBar Refer and Earn");
                    Bundle bundleTemp = new Bundle();
                    bundleTemp.putString("catId", categoryId);
                    bundleTemp.putString("catName", categoryName);
                    bundleTemp.putString("courseId", "0");
                    bundleTemp.putBoolean("scrollTo", true);
                    Intent intentRewards = new Intent(HomeActivity.this, SubscriptionPaymentActivity.class);
                    intentRewards.putExtras(bundleTemp);
                    if (ContextCompat.checkSelfPermission(HomeActivity.this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                        intentRewards.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    startActivity(intentRewards);
                } else {
                    AppUtils.shareInviteLink(HomeActivity.this);
                }
                eventName = "Share App and Earn";
                break;

            case R.id.tvReportProblem:
                eventName = "Report A Problem";
                Intent feedbackIntent = new Intent(HomeActivity.this, FeedbackActivity.class);
                feedbackIntent.putExtra("hide", true);
                feedbackIntent.putExtra("title", "Please describe the problem");
                startActivity(feedbackIntent);
                break;

            case R.id.tvSavedList:
                eventName = "My Saved List";
                startActivity(new Intent(HomeActivity.this, SavedListActivity.class));
                break;

            // This option only records the event name; no screen is opened.
            case R.id.tvRatedContent:
                eventName = "My Rated Content";
                break;

            case R.id.tvUnAttemptedTest:
                eventName = "My Unattempted Tests";
                startActivity(new Intent(HomeActivity.this, UnAttemptedTestActivity.class));
                break;

            case R.id.tvMarkedForReview:
                eventName = "Marked for Review";
                startActivity(new Intent(HomeActivity.this, MarkedForReviewActivity.class));
                break;

            // After confirmation, the server sign-out is sent without waiting for its result and
            // logout() clears local state immediately.
            case R.id.tvLogout:
                eventName = "Logout";
                CommonDialog2.getInstance(this).showDialog(null, getString(R.string.msg_logout), getString(R.string.yes), getString(R.string.no), false, new CommonDialog2.CommonDialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        CommonParams commonParams = new CommonParams.Builder()
                                .add("token", sessionManager.getToken())
                                .add("apiKey", "YOUR_API_KEY")
                                .build();
                        RestClient.getNewApiInterface()
                                .signOut(commonParams.getMap())
                                .enqueue(new ResponseResolver<StatusMessage>(HomeActivity.this, "SignOut", commonParams.toString()) {
                                    @Override
                                    public void success(StatusMessage data) {
                                    }

                                    @Override
                                    public void failure(APIError error) {
                                    }
                                });
                        logout();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                break;

            case R.id.tvChangePassword:
                // Users without a password go to the set-password screen for request 4432; those
                // with one go to change it.
                if (userData.isPasswordSet()) {
                    eventName = "Change Password";
                    startActivity(new Intent(HomeActivity.this, ChangePasswordActivity.class));
                } else {
                    eventName = "Set Password";
                    startActivityForResult(new Intent(HomeActivity.this, SetPasswordActivity.class), 4432);
                }
                break;

            case R.id.tvDarkMode:
                eventName = "Night Mode";
                DialogDarkModeBinding darkModeBinding = DialogDarkModeBinding.inflate(getLayoutInflater());
                String mode = AppUtils.getDarkMode(this);
                // Pre-checks the radio button for the stored mode; an unrecognised value leaves
                // none checked.
                switch (mode) {
                    case "dark_mode_system":
                        darkModeBinding.rbFollowSystem.setChecked(true);
                        break;

                    case "dark_mode_no":
                        darkModeBinding.rbNo.setChecked(true);
                        break;

                    case "dark_mode_yes":
                        darkModeBinding.rbYes.setChecked(true);
                        break;
                }
                // The listener dismisses the shared alertDialog, which is assigned just below and
                // so holds this dialog by the time a choice is made.
                darkModeBinding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        switch (i) {
                            case R.id.rbFollowSystem:
                                analytics.logEvent("App_dark_mode_system", null);
                                AppUtils.saveDarkModeSetting(HomeActivity.this, "dark_mode_system");
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                                break;

                            case R.id.rbNo:
                                analytics.logEvent("App_dark_mode_off", null);
                                AppUtils.saveDarkModeSetting(HomeActivity.this, "dark_mode_no");
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                break;

                            case R.id.rbYes:
                                analytics.logEvent("App_dark_mode_on", null);
                                AppUtils.saveDarkModeSetting(HomeActivity.this, "dark_mode_yes");
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                break;
                        }
                        alertDialog.dismiss();
                    }
                });
                alertDialog = new AlertDialog.Builder(this)
                        .setTitle("Set Dark Mode")
                        .setView(darkModeBinding.getRoot())
                        .create();
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        alertDialog.show();
                        analytics.logEvent("App_dark_mode_view", null);
                    }
                } catch (Exception ex) {}
                break;

            case R.id.llHeader:
                // Both branches open subscription; a non-empty balance other than "0" adds
                // apply_emoney true and the wallet text as ad_text.
                eventName = isSubscribed ? "infinity member" : "Upgrade";
                String emoney = defaultPrefs.getString("total_emoney", "");
                if (!TextUtils.isEmpty(emoney) && !emoney.equalsIgnoreCase("0")) {
                    AppUtils.logSubscriptionSource(HomeActivity.this, "Sidebar Total EMoney");
                    Bundle bundleTemp = new Bundle();
                    bundleTemp.putString("catId", categoryId);
                    bundleTemp.putString("catName", categoryName);
                    bundleTemp.putString("courseId", "0");
                    bundleTemp.putString("source", "StudyNest Money SideBar");
                    bundleTemp.putString("ad_text", walletAmountView.getText().toString());
                    bundleTemp.putBoolean("apply_emoney", true);
                    Intent intentRewards = new Intent(HomeActivity.this, SubscriptionPaymentActivity.class);
                    intentRewards.putExtras(bundleTemp);
                    if (ContextCompat.checkSelfPermission(HomeActivity.this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                        intentRewards.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    startActivity(intentRewards);
                } else {
                    AppUtils.logSubscriptionSource(HomeActivity.this, "Sidebar Total EMoney");
                    Bundle bundleTemp = new Bundle();
                    bundleTemp.putString("catId", categoryId);
                    bundleTemp.putString("catName", categoryName);
                    bundleTemp.putString("source", "StudyNest Money SideBar");
                    bundleTemp.putBoolean("apply_emoney", false);
                    bundleTemp.putString("courseId", "0");
                    Intent intentSubs = new Intent(HomeActivity.this, SubscriptionPaymentActivity.class);
                    intentSubs.putExtras(bundleTemp);
                    if (ContextCompat.checkSelfPermission(HomeActivity.this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                        intentSubs.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    startActivity(intentSubs);
                }
                break;

            case R.id.llChooseLanguage:
                eventName = "Choose a Language";
                String[] languages = {"English", "हिंदी"};
                // Index 1 is preselected when the saved language is "hi", otherwise index 0.
                int selected = LocaleHelper.getLanguage(this).equalsIgnoreCase("hi") ? 1 : 0;
                alertDialog = new AlertDialog.Builder(HomeActivity.this)
                        .setTitle("Choose App Language")
                        .setSingleChoiceItems(languages, selected, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switch (i) {
                                    case 0:
                                        LocaleHelper.setLocale(HomeActivity.this, "en");
                                        analytics.logEvent("App_Language_English", null);
                                        break;
                                    case 1:
                                        LocaleHelper.setLocale(HomeActivity.this, "hi");
                                        analytics.logEvent("App_Language_Hindi", null);
                                        break;
                                }
                                dialogInterface.dismiss();
                                // The app restarts from the splash screen so every screen is
                                // recreated with the new language through attachBaseContext.
                                startActivity(new Intent(HomeActivity.this, SplashActivity.class));
                                finish();
                            }
                        }).setCancelable(true).create();
                try {
                    if (!isFinishing() && !isDestroyed())
                    {
                        alertDialog.show();
                    }
                } catch (Exception e) {e.printStackTrace();}
                break;

            // No break here: the drawer's streak option falls through to the toolbar streak case
            // and shares its logging and navigation.
            case R.id.tvValmeRixStreak:
                eventName = "StudyNest Streaks";
            case R.id.ivStreak:
                if (viewPager.getCurrentItem() == 1) {
                    analytics.logEvent("Discuss_titlebar_streaks", null);
                } else {
                    analytics.logEvent("MyProfile_titlebar_streaks", null);
                }
                Intent intent1 = new Intent(HomeActivity.this, StreakDetailsActivity.class);
                startActivity(intent1);
                break;

            // The three Done buttons hide their demo overlay and record it in showDemoPrefs under
            // the key showDemoOverlay is called with.
            case R.id.tvDone1:
                learnDemoLayout.setVisibility(View.GONE);
                showDemoPrefs.edit().putBoolean("demo_learn_tab", true).apply();
                break;

            case R.id.tvDone3:
                discussDemoLayout.setVisibility(View.GONE);
                showDemoPrefs.edit().putBoolean("demo_discuss_tab", true).apply();
                break;

            case R.id.tvDone4:
                profileDemoLayout.setVisibility(View.GONE);
                showDemoPrefs.edit().putBoolean("demo_profile_tab", true).apply();
                break;

            // Opens the other package's Google Play page, or shows an error toast when no app can
            // handle the link.
            case R.id.tvSwitchToValmerix:
                eventName = "Switch to SN";
                Intent switchIntent = new Intent(Intent.ACTION_VIEW);
                PackageManager packageManager = getPackageManager();
                String packName = "com.valmerix";
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packName);
                switchIntent.setData(uri);
                if (switchIntent.resolveActivity(packageManager) != null) {
                    startActivity(switchIntent);
                } else {
                    Toast.makeText(HomeActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
                break;

            // Shares the stored advertiser id as plain text through the system chooser, only when
            // some app can receive it.
            case R.id.tvShareUniqueId:
                String advertisementId = defaultPrefs.getString("AndroidAdvertiserId", "");
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Advertiser Id: " + advertisementId);
                intent.setType("text/plain");
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "Share using"));
                }
                break;

            case R.id.tvFaqs:
                eventName = "Frequently Asked Questions";
                startActivity(new Intent(HomeActivity.this, FAQActivity.class));
                break;

            // The messages screen opens only in the full-version build; otherwise the switch-app
            // dialog is shown.
            case R.id.tvMessages:
                eventName = "My Messages";
                if (ViewUtils.isFullVersion()) {
                    startActivity(new Intent(HomeActivity.this, DiscussActivity.class));
                } else {
                    switchToMainApp();
                }
                break;

            case R.id.tvMyProfile:
                eventName = "My Profile";
                analytics.logEvent("Sidebar_myProfile_click", null);
                viewPager.setCurrentItem(2);
                break;

            case R.id.tvInfinity:
                openSubscription("Side Bar Top Text", getString(R.string.valmerix_infinity_member));
                break;

            case R.id.tvJoinLeave:
                eventName = "Change your Exam/Class";
                startActivity(new Intent(HomeActivity.this, LeaveCategoryActivity.class));
                break;

            // Opens subscription with the failure banner's text, hides the banner and clears
            // failed_status so bindViews stops showing it.
            case R.id.retryFailure:
                openSubscription("Home Screen Failure Popup", adMainText3View.getText().toString());
                retryFailureLayout.setVisibility(View.GONE);
                defaultPrefs.edit().putBoolean("failed_status", false).apply();
                break;

            // In the full-version build, shows a coupon-entry dialog that reuses the feedback
            // layout with only the code field visible; Apply with a non-blank code calls
            // applyInviteCoupon. Other builds get the switch-app dialog.
            case R.id.tvApplyCoupon:
                eventName = "Apply Invite Coupon";
                if (ViewUtils.isFullVersion()) {
                    @SuppressLint("InflateParams") View couponView = LayoutInflater.from(this).inflate(R.layout.dialog_answer, null);
                    final EditText userInput = couponView.findViewById(R.id.etUserInput);
                    final EditText inviteCodeInput = couponView.findViewById(R.id.etApplyInviteCode);
                    inviteCodeInput.setVisibility(View.VISIBLE);
                    userInput.setVisibility(View.GONE);
                    LinearLayout linearLayout = couponView.findViewById(R.id.llTitle);
                    linearLayout.setVisibility(View.GONE);
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
                    alertDialog = new AlertDialog.Builder(this)
                            .setTitle("Apply Invite Code")
                            .setView(couponView)
                            .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    String inviteCode = inviteCodeInput.getText().toString().trim();
                                    if (!TextUtils.isEmpty(inviteCode)) {
                                        applyInviteCoupon(inviteCode);
                                    }
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).create();
                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            alertDialog.show();
                            // The dialog's title view is looked up by the platform's "alertTitle"
                            // id after show(), when it exists; a null lookup leaves the default
                            // font.
                            int alertTitle = getResources().getIdentifier("alertTitle", "id", "android");
                            TextView alertTitleTv = alertDialog.findViewById(alertTitle);
                            if (alertTitleTv != null) {
                                alertTitleTv.setTypeface(typeface);
                            }
                            styleDialogButtons();
                        }
                    } catch (Exception ex) { ex.printStackTrace();}
                } else {
                    switchToMainApp();
                }
                break;

            case R.id.tvNeedHelp:
                eventName = "Need Help";
                showHelpDialog();
                break;

            // More reveals the hidden menu entries in place and hides itself; the drawer stays
            // open because its event name is excluded below.
            case R.id.tvMore:
                menuLayout.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                eventName = "More";
                break;

            case R.id.tvMore2:
                binding.navDrawer.belowMoreLayout.setVisibility(View.VISIBLE);
                binding.navDrawer.more2Text.setVisibility(View.GONE);
                eventName = "More 2";
                break;

            // The click event depends on the page, then the notification screen opens and the
            // badge is hidden until fetchNotificationCount runs again.
            case R.id.rlNotification:
                if (viewPager.getCurrentItem() == 0) {
                    analytics.logEvent("LearnScr_notification_icon_click", null);
                } else {
                    analytics.logEvent("Discuss_Notification_Click", null);
                }
                Intent intent2 = new Intent(HomeActivity.this, NotificationActivity.class);
                startActivity(intent2);
                // The badge is hidden locally only; nothing here tells the server the
                // notifications were read.
                notificationCountView.setVisibility(View.GONE);
                break;

            case R.id.rlInfinitySubscription:
                eventName = "Switch to StudyNest Infinity";
                openSubscription("Side Bar Infinity Option", getString(R.string.switch_to_valmerix_infinity));
                break;

            case R.id.rlCheckPricing:
                eventName = "Pricing Plans";
                openSubscription("SideBar Check Pricing", "StudyNest Pricing");
                break;

            // Opens subscription with the top banner's text, hides the banner and its padding one
            // second later, and logs a timer click if the countdown was visible.
            case R.id.infinity2:
                openSubscription("Learn Tab Top Ad", adMainText2View.getText().toString());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setPadding(0, 0, 0, 0);
                        infinity2Layout.setVisibility(View.GONE);
                    }
                }, 1000);
                if (timerView.getVisibility() == View.VISIBLE) {
                    analytics.logEvent("LearnTab_top_banner_price_timer_click", null);
                } else {
                    analytics.logEvent("LearnTab_top_banner_activity_ad_click", null);
                }
                break;

            case R.id.infinity3:
                openSubscription("Home Screen Bottom Ad", bottomAdTextView.getText().toString());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setPadding(0, 0, 0, 0);
                        infinity3Layout.setVisibility(View.GONE);
                    }
                }, 1000);
                analytics.logEvent("LearnTab_bottom_floating_activity_click", null);
                break;

            default:
                break;
        }
        // eventName is compared case-insensitively, so "More" matches "more"; the other drawer
        // options close the drawer after acting.
        if (drawerLayout.isDrawerOpen(GravityCompat.START) && !eventName.equalsIgnoreCase("more") && !eventName.equalsIgnoreCase("More 2")) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        if (!TextUtils.isEmpty(eventName)) {
            Bundle bundle = new Bundle();
            bundle.putString("Option_Name", eventName);
            analytics.logEvent("SideBar_Option_Click", bundle);
        }
    }

    // Order matters: the preference files, category fields, sessionManager, userData and
    // isSubscribed are set before bindViews, which reads them; the launchCount field and
    // inviteToken are only filled after it.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The network callback registered here is removed in onDestroy.
        registerNetworkCallback();

        callbackManager = CallbackManager.Factory.create();
        handler = new Handler();
        showDemoPrefs = getSharedPreferences("show_demo", MODE_PRIVATE);
        levelPrefs = getSharedPreferences("user_level", MODE_PRIVATE);
        int contentLevelRead = levelPrefs.getInt("content", 0);
        int testLevelAttempted = levelPrefs.getInt("test", 0);
        appraterPrefs = getSharedPreferences("apprater", MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        streakPrefs = getSharedPreferences("pref_streak_cache", MODE_PRIVATE);

        categoryId = defaultPrefs.getString("catId", "0");
        categoryName = defaultPrefs.getString("catName", "0");
        analytics = FirebaseAnalytics.getInstance(this);
        // Crashlytics is only used when a Firebase app is initialized, since getInstance needs
        // one.
        FirebaseCrashlytics crashlytics = FirebaseApp.getApps(this).isEmpty() ? null : FirebaseCrashlytics.getInstance();
        sessionManager = new UserSessionStore(this);
        userData = sessionManager.getUserData();
        isSubscribed = userData != null && userData.isSubscribed();
        scrollToRequested = getIntent().getBooleanExtra("scrollTo", false);
        showInfinityPopup = getIntent().getBooleanExtra("showInfinityPopup", true);

        // Paired with ProgressTracker.stop in onDestroy.
        ProgressTracker.start(this);

        if (userData != null && crashlytics != null) {
            crashlytics.setUserId(String.valueOf(userData.getUserId()));
            crashlytics.setCustomKey("Name", userData.getName());
            crashlytics.setCustomKey("Email", userData.getEmail());
        }

        bindViews();
        AppUtils.createNotificationChannel(this);
        // The profile receiver is registered once per creation; the other local receivers are
        // registered in onResume.
        localBroadcastManager.registerReceiver(profileUpdatedReceiver_, new IntentFilter("profile_updated"));

        launchCount = appraterPrefs.getLong("launch_count", 0);
        // syncInfinityData runs only from the sixteenth launch on.
        if (launchCount > 15) {
            syncInfinityData();
        }
        loadUserLevel();
        // A missing 'token' extra gives an empty token, which skips the class lookup below.
        if (getIntent().getExtras() != null) {
            inviteToken = getIntent().getExtras().getString("token", "");
        }

        if (inviteToken != null && !inviteToken.isEmpty()) {
            fetchClassInfoByToken();
            Logger.log("inviteToken", inviteToken);
        }
        // Only in the build that is not the full version and only when the other package is
        // installed: a notice offering to switch apps, which cannot be dismissed by back or
        // outside taps and uses the shared dialog slot.
        if (!ViewUtils.isFullVersion() && AppUtils.isPackageInstalled(HomeActivity.this, "com.valmerix")) {
            dialog = new Dialog(HomeActivity.this);
            DialogValmerixAlreadyInstalledBinding b = DialogValmerixAlreadyInstalledBinding.inflate(getLayoutInflater());
            b.switchAppText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.valmerix");
                        startActivity(launchIntent);
                    } catch (Exception e) {
                        try {
                            Intent switchIntent = new Intent(Intent.ACTION_VIEW);
                            PackageManager packageManager = getPackageManager();
                            String packName2 = "com.valmerix";
                            Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + packName2);
                            switchIntent.setData(uri2);
                            if (switchIntent.resolveActivity(packageManager) != null) {
                                startActivity(switchIntent);
                            } else {
                                Toast.makeText(HomeActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                        }
                    }
                    dialog.dismiss();
                }
            });

            b.cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(b.getRoot());
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            try {
                if (!isDestroyed() && !isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
        }
    }

    // Dismisses the shared dialogs and the exit sheet, since a dialog still showing when the
    // activity is destroyed leaks its window, then stops ProgressTracker and removes the network
    // callback and the profile and purchase receivers.
    @Override
    protected void onDestroy() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        ProgressTracker.stop();
        unregisterNetworkCallback();
        localBroadcastManager.unregisterReceiver(profileUpdatedReceiver_);
        localBroadcastManager.unregisterReceiver(contentPurchasedReceiver);
        if (exitSheet != null) {
            exitSheet.dismiss();
        }
        super.onDestroy();
    }

    // Handles a new intent for the existing instance: tab_index picks the page and defaults to 0,
    // so an intent without it returns to Learn. profile_tab_index also selects a page inside
    // ProfileFragment, expands its app bar and scrolls it to the top; this assumes the pager
    // adapter is set.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int index = intent.getIntExtra("tab_index", 0);
        viewPager.setCurrentItem(index);
        if (intent.hasExtra("profile_tab_index")) {
            FragmentTitlePagerAdapter adapter = (FragmentTitlePagerAdapter) viewPager.getAdapter();
            ProfileFragment profileFragment = (ProfileFragment) adapter.getItem(2);
            ViewPager profileViewPager = profileFragment.viewPager;
            if (profileViewPager != null) {
                profileViewPager.setCurrentItem(intent.getIntExtra("profile_tab_index", 0));
            }
            AppBarLayout appBarLayout = profileFragment.appBarLayout;
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true);
            }
            profileFragment.scrollToTop();
        }
    }

    // Stops the title blink, unregisters the connectivity and expiry receivers, and saves the
    // offer countdown's remaining seconds with the current time so startOfferTimer can continue it
    // on resume.
    @SuppressLint("ApplySharedPref")
    @Override
    protected void onPause() {
        super.onPause();
        if (titleBlinkRunnable != null) {
            handler.removeCallbacks(titleBlinkRunnable);
        }
        try {
            unregisterReceiver(connectivityReceiver);
            localBroadcastManager.unregisterReceiver(subscriptionExpiredReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The countdown is saved only while it is running and has time left; a finished timer
        // leaves the earlier saved values in place.
        if (remainingOfferSeconds != 0 && offerTimer != null) {
            Date date = new Date(System.currentTimeMillis());
            String dateString2 = dateTimeFormat.format(date);
            defaultPrefs.edit().putLong("infinity_time_long", remainingOfferSeconds).commit();
            defaultPrefs.edit().putString("infinity_time_date", dateString2).commit();
            offerTimer.cancel();
        }

    }

    // Checks for an app update, refreshes the profile reminder, registers the local receivers and
    // the connectivity receiver, and restarts the title blink and the offer countdown that onPause
    // stopped.
    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.checkForAppUpdate(this);
        scheduleProfileReminder();

        localBroadcastManager.registerReceiver(contentPurchasedReceiver, new IntentFilter("content_purchased"));
        localBroadcastManager.registerReceiver(levelUpdatedReceiver, new IntentFilter("level_updated"));
        localBroadcastManager.registerReceiver(passwordSetReceiver, new IntentFilter("password_set"));
        localBroadcastManager.registerReceiver(subscriptionExpiredReceiver, new IntentFilter("subscription_expired"));
        IntentFilter filter = new IntentFilter();
        // On API 20 and lower the system connectivity broadcast is also received, since the
        // network callback is only registered from API 21.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        filter.addAction("com.valmerix.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, filter);
        // defaultTitle is static, so a value set by an earlier instance also restarts the blink
        // here.
        if (!TextUtils.isEmpty(defaultTitle)) {
            startTitleBlink();
        }
        // Resumes the countdown from the seconds and time saved in onPause, minus the time spent
        // away.
        startOfferTimer();
    }
}
