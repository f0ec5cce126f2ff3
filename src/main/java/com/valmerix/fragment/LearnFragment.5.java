package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.clat.R;
import com.valmerix.constant.CommonConstants;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Test;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Learn tab screen that schedules the weekly content, course and test notifications, runs the
 * offer countdowns and fills the daily streak cards.
 */
@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable {
    FragmentLearnBinding binding;
    FirebaseAnalytics firebaseAnalytics;
    private boolean isSubscribed;
    private View infinity;
    private SharedPreferences notificationPreferences;
    private long timeRemaining;
    private String firstName = "";
    private CountDownTimer countDownTimer, countDownTimer2;
    private SharedPreferences defaultPreferences;
    private String catId;
    private SharedPreferences streakPreferences;


    private Context mContext;

    /**
     * Schedules the weekly content notification for Wednesday at 10:00, replacing any earlier one.
     */
    private void scheduleContentNotification(Context context, Content content) {
        Intent activityIntent = new Intent(context, ContentPageActivity.class);

        Intent intent = new Intent(context, MyNotificationPublisher.class);
        intent.putExtra("conId", content.getConId());
        intent.putExtra("contentType", content.getType());
        intent.putExtra("intent", activityIntent);

        if (!TextUtils.isEmpty(content.getType())) {
            // "p" and "t" types get the document title and icon; any other non-empty type counts
            // as a video. An empty type gets a generic title and no icon extra.
            if (content.getType().equalsIgnoreCase("p") || content.getType().equalsIgnoreCase("t")) {
                intent.putExtra("title", "Document of the week is here!");
                intent.putExtra("icon", R.drawable.document_noti);
            } else {
                intent.putExtra("title", "Video of the week is here!");
                intent.putExtra("icon", R.drawable.video_noti);
            }
        } else {
            intent.putExtra("title", "Doc/Video of the week is here!");
        }
        intent.putExtra("text", content.getTitle());
        intent.putExtra(MyNotificationPublisher.notificationIdKey, 270);

        // Request code for this notification
        int requestCode = 270;
        // Request code 270 matches the notification id. With FLAG_UPDATE_CURRENT, a reschedule
        // reuses this PendingIntent and replaces its extras, and the other weekly alarms use
        // different codes, so they stay separate.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Calculate the next Wednesday (if today is on or past Wednesday, schedule for the following Wednesday)
        Calendar nextWednesday = Calendar.getInstance();
        int dayOfWeek = nextWednesday.get(Calendar.DAY_OF_WEEK);

        // If today is on or past Wednesday, move a week ahead, otherwise use this week's Wednesday
        if (dayOfWeek >= Calendar.WEDNESDAY) {
            nextWednesday.setTimeInMillis(System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L); // Move to next week
        }

        // Set the alarm for Wednesday at 10 am
        nextWednesday.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        nextWednesday.set(Calendar.HOUR_OF_DAY, 10);
        nextWednesday.set(Calendar.MINUTE, 0);

        // Schedule the notification using AlarmManager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Cancel the old alarm for the same PendingIntent before setting the new one, so only
            // one weekly alarm is pending.
            alarmManager.cancel(contentIntent);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextWednesday.getTimeInMillis(), contentIntent);
        }
    }

    /**
     * Schedules the weekly course notification for Friday at 10:00, replacing any earlier one.
     */
    private void scheduleCourseNotification(Context context, Course course) {
        Intent activityIntent = new Intent(context, CourseActivity.class);

        Intent intent = new Intent(context, MyNotificationPublisher.class);
        intent.putExtra("courseId", course.getCourseId());
        intent.putExtra("intent", activityIntent);
        intent.putExtra("title", "Course of the Week is here!");
        intent.putExtra("text", course.getTitle());
        intent.putExtra("icon", R.drawable.course_noti);
        intent.putExtra(MyNotificationPublisher.notificationIdKey, 370);

        // Request code for this notification
        int requestCode = 370;
        // Request code 370 matches the notification id and stays apart from the content (270) and
        // test (170) alarms.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Calculate the next Friday (if today is on or past Friday, schedule for the following Friday)
        Calendar nextFriday = Calendar.getInstance();
        int dayOfWeek = nextFriday.get(Calendar.DAY_OF_WEEK);

        // If today is on or past Friday, move a week ahead, otherwise use this week's Friday
        if (dayOfWeek >= Calendar.FRIDAY) {
            nextFriday.setTimeInMillis(System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L); // Move to next week
        }

        // Set the alarm for Friday at 10 am
        nextFriday.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        nextFriday.set(Calendar.HOUR_OF_DAY, 10);
        nextFriday.set(Calendar.MINUTE, 0);

        // Schedule the notification using AlarmManager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(contentIntent);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextFriday.getTimeInMillis(), contentIntent);
        }
    }

    /**
     * Schedules the weekly test notification for Sunday at 10:00, replacing any earlier one.
     */
    private void scheduleTestNotification(Context context, Test test) {
        Intent activityIntent = new Intent(context, TestInstructionsActivity.class);

        Intent intent = new Intent(context, MyNotificationPublisher.class);
        intent.putExtra("quizId", test.getId());
        intent.putExtra("courseId", test.getCourseId());
        intent.putExtra("intent", activityIntent);
        intent.putExtra("title", "Test of the Week is here!");
        intent.putExtra("text", test.getTitle());
        intent.putExtra("icon", R.drawable.test_noti);
        intent.putExtra(MyNotificationPublisher.notificationIdKey, 170);

        // Request code for this notification
        int requestCode = 170;
        // Request code 170 matches the notification id and stays apart from the content (270) and
        // course (370) alarms.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Calculate the next Sunday (Sunday is the first day of the week, so always move a week ahead)
        Calendar nextSunday = Calendar.getInstance();
        int dayOfWeek = nextSunday.get(Calendar.DAY_OF_WEEK);

        // SUNDAY is the lowest DAY_OF_WEEK value, so this test is always true and the date always
        // jumps 604,800,000 ms (7 days) ahead before the day is set.
        if (dayOfWeek >= Calendar.SUNDAY) {
            nextSunday.setTimeInMillis(System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L); // Move to next week
        }

        // Set the alarm for Sunday at 10 am
        nextSunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        nextSunday.set(Calendar.HOUR_OF_DAY, 10);
        nextSunday.set(Calendar.MINUTE, 0);

        // Schedule the notification using AlarmManager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(contentIntent);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextSunday.getTimeInMillis(), contentIntent);
        }
    }

    private void sendSubscriptionExpiredBroadcast() {
        Intent intent = new Intent("subscription_expired");
        LocalBroadcastManager.getInstance(getActivity()).d(intent);
    }

    /**
     * Shows the offer countdown from the stored start date and length, or hides it.
     */
    private void setCountDownTimer() {
        // The stored offer length is in seconds and is turned into ms here; this local shadows the
        // field, which holds seconds.
        long timeRemaining = defaultPreferences.getLong("infinity_time_long", 0) * 1000;
        String infinityTimeAlarmSet = defaultPreferences.getString("infinity_time_date", "");
        if (!TextUtils.isEmpty(infinityTimeAlarmSet)) {
            try {
                // Time in milliseconds when the offer was started
                long timeOfRegistration = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).parse(infinityTimeAlarmSet).getTime();
                long timeBetween = System.currentTimeMillis() - timeOfRegistration;
                // Remaining time is the offer length minus the time since the start, floored at 0.
                // For example, 86400 s stored and a start 10 h ago leaves 14 h. If the date fails
                // to parse, the full length is kept.
                if (timeBetween < timeRemaining) {
                    timeRemaining = timeRemaining - timeBetween;
                } else {
                    timeRemaining = 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The countdown shows only for unsubscribed users with 0 < remaining < 48 h; longer offers
        // and expired ones hide it.
        if (isSubscribed || timeRemaining <= 0 || timeRemaining >= 48 * 60 * 60 * 1000) {
            binding.infinity.countdownText.setVisibility(View.GONE);
        } else {
            binding.infinity.countdownText.setVisibility(View.VISIBLE);
            // Cancel any running timer first so two timers never write to the same text view.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            countDownTimer = new CountDownTimer(timeRemaining, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The field keeps whole seconds while the timer works in milliseconds.
                    LearnFragment.this.timeRemaining = millisUntilFinished / 1000;
                    // Formats hours, then the leftover minutes and seconds. For example, 3,723,000
                    // ms gives "01h 02m 03s"; hours are not capped at 24.
                    String time = String.format(Locale.ENGLISH, "Offer ends in: %02dh %02dm %02ds", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    binding.infinity.countdownText.setText(time);
                }

                @Override
                public void onFinish() {
                    binding.infinity.countdownText.setVisibility(View.GONE);
                    LearnFragment.this.timeRemaining = 0;
                }
            }.start();
        }
    }

    /**
     * timeRemaining is in milliseconds, and each tick stores whole seconds in the field.
     */
    private void setCountDownTimerForBanner(long timeRemaining) {
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }

        countDownTimer2 = new CountDownTimer(timeRemaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LearnFragment.this.timeRemaining = millisUntilFinished / 1000;
                String time = String.format(Locale.ENGLISH, "Offer ends in: %02dh %02dm %02ds", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                binding.tvLeaveLearn.setText(time);
            }

            @Override
            public void onFinish() {
                binding.tvLeaveLearn.setVisibility(View.GONE);
            }
        }.start();
        // The leave text becomes visible right after the timer starts and hides in onFinish.
        binding.tvLeaveLearn.setVisibility(View.VISIBLE);
    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        // Margins apply only when the view already has MarginLayoutParams; otherwise the call does
        // nothing.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Sets the labels, stored category and banner for the chosen category. For some categories it
     * also moves one list item up.
     */
    private void setUpCategoryNameFunctions(String categoryName) {
        // Category names containing "Class" say "Subjects"; all others, including empty ones, say
        // "Courses".
        if (TextUtils.isEmpty(categoryName) || !categoryName.contains("Class")) {
            binding.tvCoursesJoined.setText(String.format("All of %s's Courses", firstName));
        } else {
            binding.tvCoursesJoined.setText(String.format("All of %s's Subjects", firstName));
        }
        // The "category" placeholder in the string resource is replaced by the category name.
        binding.tvRecommendedTest.setText(getString(R.string.demo_trending_tests).replace("category", categoryName));

        // commit() writes synchronously, so later reads of catId and catName see the new values.
        defaultPreferences.edit().putString("catId", catId).commit();
        defaultPreferences.edit().putString("catName", categoryName).commit();

        String categoryOfInterest = notificationPreferences.getString("category_of_interest", "");
        // && binds tighter than ||, so offline data is refetched when catId is non-empty and
        // differs from the stored interest, or whenever no offline data is cached yet.
        if (!TextUtils.isEmpty(catId) && !catId.equals(categoryOfInterest) || TextUtils.isEmpty(notificationPreferences.getString("offline_data", ""))) {
            notificationPreferences.edit().putString("category_of_interest", catId).apply();
            apiCallForOfflineNotifications();
        }

        setUpInfinityBanner(categoryName, catId);

        // Visit reminders are set only once, only for unsubscribed users, and only if the offer
        // screen was never left by back press.
        if (defaultPreferences.getLong("infinity_back_pressed", 0) == 0 && !isSubscribed && !defaultPreferences.getBoolean("infinity_notifications_set", false)) {
            setVisitInfinityNotifications(categoryName);
        }

        // For these categories the third item of the list is moved up to the second place
        switch (categoryName) {
            case "IIT JAM":
            case "JEE":
            case "CLAT":
            case "NEET":
                // This needs at least three children in the container; the child at index 2 moves
                // to index 1.
                View layout = binding.whatToDo.container.getChildAt(2);
                binding.whatToDo.container.removeViewAt(2);
                binding.whatToDo.container.addView(layout, 1);
                break;
        }
    }

    /**
     * Shows the offer banner and pricing card to unsubscribed users and hides both for
     * subscribers.
     */
    private void setUpInfinityBanner(String catName, String catId) {
        if (!isSubscribed) {
            binding.cvPricing.setVisibility(View.VISIBLE);
            infinity.setVisibility(View.VISIBLE);
            // The card margins are 8 dp left and right, 10 dp top and 5 dp bottom. The start and
            // end margins are set too, so right-to-left layouts get the same 8 dp sides.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int leftMargin = ViewUtils.systemDpToPx(8);
            int topMargin = ViewUtils.systemDpToPx(10);
            int rightMargin = leftMargin;
            int bottomMargin = ViewUtils.systemDpToPx(5);
            params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            params.setMarginEnd(leftMargin);
            params.setMarginStart(rightMargin);
            binding.infinity.card.setLayoutParams(params);

            if (!TextUtils.isEmpty(catName)) {
                AppUtils.setupAdBanner(getActivity(), binding.infinity.iconView, binding.infinity.headingText, binding.infinity.subheadingText, binding.infinity.actionText, binding.infinity.imageView, binding.infinity.cardView, binding.infinity.closeButton, catName);
            } else {
                binding.infinity.headingText.setText(R.string.all_that_you_need_to_study);
                binding.infinity.subheadingText.setText(R.string.all_tests_all_videos_all_notes);
            }

            Bundle bundle = new Bundle();
            // The heading is read after the banner is filled, so analytics logs the text the user
            // sees.
            bundle.putString("Ad_Text", binding.infinity.headingText.getText().toString());
            firebaseAnalytics.logEvent("Learn_Tab_Infinity_Ad_Visible", bundle);

            binding.infinity.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.logInfinityScreenView(getActivity(), "Learn Tab Ad");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "Learn Tab Ad");
                    bundle.putString("ad_text", binding.infinity.headingText.getText().toString());
                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing payment screen forward
                    // instead of stacking a new one. It is used only when REORDER_TASKS is
                    // granted.
                    if (ContextCompat.checkSelfPermission(mContext, "android.permission.REORDER_TASKS")
                            == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    startActivity(intent);

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("Ad_Text", binding.infinity.headingText.getText().toString());
                    firebaseAnalytics.logEvent("Learn_Tab_Infinity_Ad_Click", bundle1);
                }
            });

            binding.cvPricing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.logInfinityScreenView(getActivity(), "Learn Tab Acme Pricing");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "Acme Pricing Learn Tab");
                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    if (ContextCompat.checkSelfPermission(mContext, "android.permission.REORDER_TASKS")
                            == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    startActivity(intent);
                    firebaseAnalytics.logEvent("LearnTab_valmerix_pricing_text_ad", null);
                }
            });
        } else {
            infinity.setVisibility(View.GONE);
            binding.cvPricing.setVisibility(View.GONE);
        }
        // The referral card is set up whether or not the user is subscribed.
        AppUtils.setupReferralCard(getActivity(), binding.referral.titleText, binding.referral.descText, binding.referral.buttonText, binding.referral.imageView, isSubscribed);
    }

    /**
     * Updates today's streak progress from the stored seconds, then shows the day-streak count
     * read from the content provider.
     */
    private void setUpStreakProgressCard() {
        SharedPreferences.Editor editor = streakPreferences.edit();
        Date date = new Date(System.currentTimeMillis());
        DateFormat dateFormat = CommonConstants.dateFormat;
        String dateString = dateFormat.format(date);
        // With no stored date, today's date is the default, so the first run takes the same-day
        // branch.
        String dateStringStored = streakPreferences.getString("streak_date", dateString);
        try {
            Date dateStored = dateFormat.parse(dateStringStored);
            Calendar calendarStoredDate = Calendar.getInstance();
            calendarStoredDate.setTimeInMillis(dateStored.getTime());
            Calendar calendarCurrentDate = Calendar.getInstance();
            calendarCurrentDate.setTimeInMillis(date.getTime());
            // Same-day check on day, month and year only; any other day resets the stored progress
            // below.
            if (calendarCurrentDate.get(Calendar.DAY_OF_MONTH) == calendarStoredDate.get(Calendar.DAY_OF_MONTH) && calendarCurrentDate.get(Calendar.MONTH) == calendarStoredDate.get(Calendar.MONTH) && calendarCurrentDate.get(Calendar.YEAR) == calendarStoredDate.get(Calendar.YEAR)) {
                editor.putString("streak_date", dateStringStored);
                editor.commit();

                long streakDuration = streakPreferences.getLong("streak_duration", 0);
                long timeDone = streakDuration / 60;
                binding.streakProgress.streakMinutes.setText(String.valueOf(timeDone));

                // Progress in percent of the 10 minute daily goal
                float value = (streakDuration / 6.0F);
                if (value >= 100) {
                    // The completion sync runs only while its flag in streak preferences is still
                    // false.
                    if (!streakPreferences.getBoolean("streak_complete_api_call", false)) {
                        AppUtils.syncStreakData(getActivity(), dateStored);
                    }
                    binding.streakProgress.progressBar.setProgress(100);
                    binding.streakActivation.activationLayout.setVisibility(View.GONE);
                    binding.streakProgress.completedText.setText(R.string.streak_completed);
                    binding.streakActivation.completedText2.setText(R.string.streak_completed);
                    binding.streakProgress.leftText.setVisibility(View.INVISIBLE);
                    binding.streakActivation.leftText2.setVisibility(View.INVISIBLE);
                } else {
                    if (!streakPreferences.getBoolean("streak_complete_first_open_call", false)) {
                        AppUtils.syncStreakDataFirstOpen(getActivity(), dateStored);
                    }

                    binding.streakProgress.progressBar.setProgress((int) value);
                    binding.streakActivation.progressBar2.setProgress((int) value);
                    // Integer division truncates. For example, 270 s gives 5 min left and 4 min
                    // done.
                    int timeLeft = ((int) (600 - streakDuration) / 60);
                    int timeDone2 = (int) streakDuration / 60;
                    if (timeDone2 == 0) {
                        binding.streakProgress.completedText.setVisibility(View.INVISIBLE);
                        binding.streakActivation.completedText2.setVisibility(View.INVISIBLE);
                    } else if (timeDone2 == 1) {
                        binding.streakProgress.completedText.setVisibility(View.VISIBLE);
                        binding.streakActivation.completedText2.setVisibility(View.VISIBLE);
                        binding.streakProgress.completedText.setText(timeDone2 + " min Completed");
                        binding.streakActivation.completedText2.setText(timeDone2 + " min Completed");
                    } else {
                        binding.streakProgress.completedText.setVisibility(View.VISIBLE);
                        binding.streakActivation.completedText2.setVisibility(View.VISIBLE);
                        binding.streakProgress.completedText.setText(timeDone2 + " mins Completed");
                        binding.streakActivation.completedText2.setText(timeDone2 + " mins Completed");
                    }

                    if (timeLeft == 0) {
                        binding.streakProgress.leftText.setVisibility(View.INVISIBLE);
                        binding.streakActivation.leftText2.setVisibility(View.INVISIBLE);
                    } else if (timeLeft == 1) {
                        binding.streakProgress.leftText.setVisibility(View.VISIBLE);
                        binding.streakActivation.leftText2.setVisibility(View.VISIBLE);
                        binding.streakProgress.leftText.setText(timeLeft + " min Left");
                        binding.streakActivation.leftText2.setText(timeLeft + " min Left");
                    } else {
                        binding.streakProgress.leftText.setVisibility(View.VISIBLE);
                        binding.streakActivation.leftText2.setVisibility(View.VISIBLE);
                        binding.streakProgress.leftText.setText(timeLeft + " mins Left");
                        binding.streakActivation.leftText2.setText(timeLeft + " mins Left");
                    }
                }
            } else {
                // A new day clears the duration and both sync flags, then stores today as the
                // streak date.
                editor.putLong("streak_duration", 0);
                editor.putBoolean("streak_complete_api_call", false);
                editor.putBoolean("streak_complete_first_open_call", false);
                editor.putString("streak_date", dateString);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Only the hour is zeroed, and minutes and seconds stay. The value goes through
            // dateFormat, so only the date fields it prints matter for the lookup key.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            Date today = new Date(calendar.getTimeInMillis());
            String todayString = dateFormat.format(today);
            Uri uri = Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, todayString);   // combining with normal uri
            String[] projections = {"date", "streak_count"};
            Cursor cursor = getActivity().getContentResolver().query(uri, projections, null, null, null);
            int previousDayLongDate = 0;
            if (cursor != null && cursor.moveToFirst()) {
                // Column index 1 is streak_count, which is the second entry in projections.
                previousDayLongDate = cursor.getInt(1);
                cursor.close();
            } else {
                // 86400 * 1000 = 86,400,000 ms, which is one day and still fits in an int.
                Date previousDay = new Date(calendar.getTimeInMillis() - (86400 * 1000));
                String dateStringPrevious = dateFormat.format(previousDay);
                Uri uri1 = Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, dateStringPrevious);   // combining with normal uri
                Cursor cursor2 = getActivity().getContentResolver().query(uri1, projections, null, null, null);
                if (cursor2 != null && cursor2.moveToFirst()) {
                    previousDayLongDate = cursor2.getInt(1);
                    cursor2.close();
                }
            }

            // A zero count, which is also the result when neither day has a row, shows the start
            // prompt instead of the "N Day Streak" label.
            if (previousDayLongDate != 0) {
                binding.tvDemoStartCourses.setText(previousDayLongDate + " Day Streak");
                binding.tvDemoStartCourses.setVisibility(View.VISIBLE);
                binding.streakActivation.streakBadge.setVisibility(View.GONE);
                binding.streakProgress.startPrompt.setVisibility(View.GONE);
            } else {
                binding.streakProgress.streakTitle.setTypeface(null, Typeface.NORMAL);
                binding.streakProgress.streakTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_textview));
                binding.tvDemoStartCourses.setVisibility(View.GONE);
                binding.streakActivation.streakBadge.setVisibility(View.GONE);
                // The start prompt shows only while the activation prompt is hidden, so the two
                // never appear together.
                if (binding.streakActivation.activationPrompt.getVisibility() == View.GONE) {
                    binding.streakProgress.startPrompt.setVisibility(View.VISIBLE);
                }
                binding.streakProgress.streakTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
