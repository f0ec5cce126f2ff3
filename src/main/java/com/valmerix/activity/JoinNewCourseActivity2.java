/*
 * Confirmation screen for enrolling in one category, given through the catId, catName and
 * mainCatName extras. On creation it shows the category with an icon picked from mainCatName and
 * schedules an AutoEnrollReceiver broadcast three minutes ahead. Proceed calls enrollInCategory,
 * which sends the enrol request while stepHandler and timeoutHandler change the loading dialog's
 * message over time. Success cancels the scheduled broadcasts, stops those messages, starts a
 * token login task and after one second moves to HomeActivity. Failure retries once, then offers a
 * retry dialog.
 */
package com.valmerix.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;

import com.valmerix.adapter.CategoryCourseAdapter;
import com.valmerix.asynctask.UserTokenLoginTask;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.AutoEnrollReceiver;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

public class JoinNewCourseActivity2 extends BaseActivity {
    private String catId;
    private String catName;
    private String mainCatName;
    private FirebaseAnalytics analytics;
    /**
     * Drives the chain of loading messages, while timeoutHandler holds only the slow-network
     * message, so either can be cancelled without touching the other.
     */
    private Handler stepHandler;
    private Handler timeoutHandler;
    private Runnable setupRunnable;
    private Runnable profileRunnable;
    private Runnable coursesRunnable;
    private Runnable slowRunnable;
    /**
     * Link read from preferences under clicked_link; after enrolment succeeds it is opened and
     * then removed.
     */
    private String clickedLink;
    private SharedPreferences prefs;
    /**
     * Counts tries in the current round: 1 on the first try, 2 after the automatic retry. The
     * retry dialog resets it to 1.
     */
    private int attempts = 1;
    private UserSessionStore session;

    @Override
    public void onBackPressed() {
        analytics.logEvent("ChooseCatLast_exit", null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback stops the loading messages and the delayed move to the
        // home screen from running after the screen is gone.
        stepHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        session = new UserSessionStore(this);
        analytics = FirebaseAnalytics.getInstance(this);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_join_new_course2);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        clickedLink = prefs.getString("clicked_link", "");

        // Both are created on the main thread in onCreate, so their posted runnables run there and
        // can update the dialog.
        stepHandler = new Handler();
        timeoutHandler = new Handler();

        // Each step shows its message and posts the next 2000 ms later, so once enrollInCategory
        // posts setupRunnable after 2 seconds, the message changes at 2, 4 and 6 seconds;
        // coursesRunnable ends the chain.
        setupRunnable = () -> {
            LoadingDialog.show(this, "Setting up account...");
            stepHandler.postDelayed(profileRunnable, 2000);
        };
        profileRunnable = () -> {

            LoadingDialog.show(this, "Creating Your Profile..");
            stepHandler.postDelayed(coursesRunnable, 2000);
        };
        coursesRunnable = () -> {
            LoadingDialog.show(this, "Adding your Courses.");
        };

        // Posted on its own for 12 seconds after the request starts, replacing whichever message
        // is showing if no reply has come by then.
        slowRunnable = () -> LoadingDialog.show(this, "Sorry, this is taking longer than usual. We'll keep trying to fetch your data.");


        ImageView backButton = findViewById(R.id.ivBackButton);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> {
            analytics.logEvent("ChooseCatLast_back_btn", null);
            finish();
        });

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.GONE);

        // Each extra falls back to an empty string when absent.
        catId = getIntent().getExtras().getString("catId", "");
        catName = getIntent().getExtras().getString("catName", "");
        mainCatName = getIntent().getExtras().getString("mainCatName", "");


        ((TextView) findViewById(R.id.tvCategory)).setText(catName);
        ImageView ivCategoryImage = findViewById(R.id.ivCategoryImage);

        // The icon is picked by matching mainCatName, ignoring case. An unknown name hides the
        // image, and an empty name shows the class 1 to 12 icon.
        if (!TextUtils.isEmpty(mainCatName)) {
            if (mainCatName.equalsIgnoreCase("Entrance Exams")) {
                ivCategoryImage.setImageResource(R.drawable.ic_all_exams);
            } else if (mainCatName.equalsIgnoreCase("Class 5 - Class 12") || mainCatName.equalsIgnoreCase("Class 1 - Class 12")) {
                ivCategoryImage.setImageResource(R.drawable.ic_1to12_without_text);
            } else if (mainCatName.equalsIgnoreCase("Graduation")) {
                ivCategoryImage.setImageResource(R.drawable.ic_graduation_48dp);
            } else if (mainCatName.equalsIgnoreCase("Finance and Business")) {
                ivCategoryImage.setImageResource(R.drawable.ic_finance_48dp);
            } else if (mainCatName.equalsIgnoreCase("Foreign Languages")) {
                ivCategoryImage.setImageResource(R.drawable.ic_foreign_languages_48dp);
            } else if (mainCatName.equalsIgnoreCase("Programming")) {
                ivCategoryImage.setImageResource(R.drawable.ic_programming_48dp);
            } else if (mainCatName.equalsIgnoreCase("Skill Development")) {
                ivCategoryImage.setImageResource(R.drawable.ic_skill_development_48dp);
            } else if (mainCatName.equalsIgnoreCase("Learn Other Topics")) {
                ivCategoryImage.setImageResource(R.drawable.ic_miscellaneous_48dp);
            } else {
                ivCategoryImage.setVisibility(View.GONE);
            }
        } else {
            ivCategoryImage.setVisibility(View.VISIBLE);
            ivCategoryImage.setImageResource(R.drawable.ic_1to12_without_text);
        }

        ((TextView) findViewById(R.id.tvEnrollStatement)).setText(String.format("You have selected %s\n\nClick on the 'Proceed' button below to confirm", catName));
        ((CardView) findViewById(R.id.cvProceed)).setOnClickListener(view -> {
            Bundle eventParams = new Bundle();
            eventParams.putString("CatName", catName);
            analytics.logEvent("ChooseCatLast_proceed_btn", eventParams);
            AppEventsLogger.newLogger(JoinNewCourseActivity2.this).logEvent("Category Selected", eventParams);
            enrollInCategory("Setting up your courses...");
        });
        // Schedules an AutoEnrollReceiver broadcast for 180000 ms (three minutes) from now,
        // carrying the category and current token. Any pending one with request code 786 is
        // cancelled first so only one is set. Any exception here is ignored so the screen still
        // opens.
        Intent intent = new Intent(this, AutoEnrollReceiver.class);
        intent.putExtra("catName", catName);
        intent.putExtra("catId", catId);
        intent.putExtra("token", session.getToken());
        try {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 786, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 180000, pendingIntent);
            }
        } catch (Exception e) {
            //IgnoreException
        }
    }

    /**
     * Sends the enrol request and starts the timed loading messages. It is called from Proceed,
     * from the automatic retry and from the retry dialog, each time showing the given message
     * first.
     */
    private void enrollInCategory(String message) {
        LoadingDialog.show(this, message);
        final CommonParams requestParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("catId", catId)
                .build();
        // The message chain starts 2 seconds after the request, and the slow message at 12
        // seconds; both are removed as soon as any reply arrives.
        stepHandler.postDelayed(setupRunnable, 2000);
        timeoutHandler.postDelayed(slowRunnable, 12000);
        RestClient.getNewApiInterface().enrollCategoryCourses(requestParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, "Enroll_CategoryCourses", requestParams.toString()) {
                    // Every pending message is removed first, so a retry starts its own chain from
                    // the beginning.
                    public void failure(APIError error) {
                        stepHandler.removeCallbacks(setupRunnable);
                        stepHandler.removeCallbacks(profileRunnable);
                        stepHandler.removeCallbacks(coursesRunnable);
                        timeoutHandler.removeCallbacks(slowRunnable);
                        // On the first failure (attempts 1), attempts becomes 2 and the request is
                        // sent again at once with a different message. On the second failure
                        // (attempts 2), the dialog closes and an error dialog offers a retry that
                        // resets attempts to 1, allowing two more tries.
                        if (attempts < 2) {
                            runOnUiThread(() -> {
                                attempts++;
                                enrollInCategory("This is taking a bit longer, please wait...");
                            });

                        } else if (attempts == 2) {
                            LoadingDialog.dismiss();
                            CommonDialog2.getInstance(JoinNewCourseActivity2.this).showDialog("Error",
                                    error.getMessage(),
                                    getString(R.string.retry),
                                    getString(R.string.cancel),
                                    false, new CommonDialog2.CommonDialogCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            runOnUiThread(() -> {
                                                attempts = 1;
                                                enrollInCategory("Setting up your courses...");
                                            });

                                        }

                                        @Override
                                        public void onNegativeClick() {

                                        }
                                    });
                        }
                    }

                    public void success(StatusMessage result) {


                        // An Intent for the same receiver with request code 786 matches the alarm
                        // set in onCreate, because extras are not compared, so this cancels the
                        // pending auto-enrol broadcast.
                        Intent alarmIntent = new Intent(JoinNewCourseActivity2.this, AutoEnrollReceiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(JoinNewCourseActivity2.this, 786, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        if (alarmManager != null)
                            alarmManager.cancel(pendingIntent);

                        // cancel the pending notification broadcast
                        Intent profileIntent = new Intent(JoinNewCourseActivity2.this, MyNotificationPublisher.class);
                        // A cancel only takes effect if the receiver class and request code 687
                        // match those used when that broadcast was scheduled.
                        PendingIntent profilePendingIntent = PendingIntent.getBroadcast(
                                JoinNewCourseActivity2.this,
                                687,
                                profileIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        if (alarmManager != null)
                            alarmManager.cancel(profilePendingIntent);

                        stepHandler.removeCallbacks(setupRunnable);
                        stepHandler.removeCallbacks(profileRunnable);
                        stepHandler.removeCallbacks(coursesRunnable);
                        timeoutHandler.removeCallbacks(slowRunnable);
                        // Starts the token login task; the move to the home screen follows 1000 ms
                        // later on stepHandler.
                        new UserTokenLoginTask(JoinNewCourseActivity2.this).execute();

                        stepHandler.postDelayed(() -> {
                            if (LoadingDialog.isShowing())
                                LoadingDialog.dismiss();

                            // Deletes the rows under the enrolled_courses path of the content
                            // provider.
                            Uri uri = Uri.withAppendedPath(ContentPageContract.DiscussOffline.contentUri, "enrolled_courses");
                            getContentResolver().delete(uri, null, null);

                            // Resets the shared selection count on CategoryCourseAdapter to 0.
                            CategoryCourseAdapter.resetSelectedCount(0);
                            finish();
                            Intent homeActivity = new Intent(JoinNewCourseActivity2.this, HomeActivity.class);
                            homeActivity.putExtra("showInfinityPopup", false);
                            // These flags clear the whole task, so HomeActivity starts as the only
                            // screen and Back does not return here.
                            homeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(homeActivity);

                            // A stored deep link is opened after the home screen starts, then
                            // removed from preferences so it is handled only once.
                            if (!TextUtils.isEmpty(clickedLink)) {
                                AppUtils.handleDeepLink(Uri.parse(clickedLink), JoinNewCourseActivity2.this, "Explore Course");
                                prefs.edit().remove("clicked_link").apply();
                            }
                        }, 1000);

                    }
                });
    }
}
