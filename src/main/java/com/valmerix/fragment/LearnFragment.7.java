package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.databinding.LayoutShareBinding;
import com.valmerix.datamodels.WeakTopic;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable {

    FragmentLearnBinding binding;
    private Context mContext;
    FirebaseAnalytics firebaseAnalytics;
    private int recommendRating;
    private boolean isSubscribed;
    private CountDownTimer countDownTimer;
    private ArrayList<WeakTopic> weakTopicArrayList;
    private WeakTopicAdapter weakTopicAdapter;
    private Gson gson;
    private SharedPreferences weakTopicPreferences;
    private AlertDialog alertDialog;
    private SharedPreferences defaultPreferences;
    private String catId, catName;
    private View recommend_scale;
    private View renew;

    // Schedules five reminder notifications spread over the next week.
    private void setVisitInfinityNotifications(String catName) {
        try {
            // A "0" category name is treated like an empty one, and no alarms are set.
            if(!TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")) {
                Calendar setcalendar = Calendar.getInstance();
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

                // All five notifications carry this same activity intent as their "intent" extra.
                Intent i = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                Intent notificationIntent = new Intent(getActivity(), MyNotificationPublisher.class);
                notificationIntent.putExtra("intent", i);
                notificationIntent.putExtra("title", "Learnly Infinity Launch Offer");
                notificationIntent.putExtra("text", "All that you would need for your perfect score in " + catName + ", now available at one place. Get it all today with the launch offer");
                // Each reminder uses its own request code (373–377), so the five PendingIntents
                // stay separate alarms. FLAG_UPDATE_CURRENT replaces the extras of an earlier
                // alarm with the same code.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 373, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Go one day ahead and then pin the time to 14:00:00.000. If it is now 20:30 on
                // day D, this fires at 14:00 on D+1, whatever the current time of day.
                setcalendar.setTimeInMillis(System.currentTimeMillis() + 86400000L);
                setcalendar.set(Calendar.HOUR_OF_DAY, 14);
                setcalendar.set(Calendar.MINUTE, 0);
                setcalendar.set(Calendar.SECOND, 0);
                setcalendar.set(Calendar.MILLISECOND, 0);
                if (alarmManager != null) {
                    // Cancelling first means calling this again moves the alarm rather than adding
                    // a second one.
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), pendingIntent);
                }

                Intent notificationIntent1 = new Intent(getActivity(), MyNotificationPublisher.class);
                notificationIntent1.putExtra("intent", i);
                notificationIntent1.putExtra("title", "Score More in Less Time");
                notificationIntent1.putExtra("text", "Choose Learnly Infinity today as your Study Partner for " + catName + " and see yourself score more in less time!");
                pendingIntent = PendingIntent.getBroadcast(getActivity(), 374, notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
                // Second reminder: two days ahead at 19:00.
                setcalendar.setTimeInMillis(System.currentTimeMillis() + (86400000L * 2));
                setcalendar.set(Calendar.HOUR_OF_DAY, 19);
                setcalendar.set(Calendar.MINUTE, 0);
                setcalendar.set(Calendar.SECOND, 0);
                setcalendar.set(Calendar.MILLISECOND, 0);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), pendingIntent);
                }

                Intent notificationIntent2 = new Intent(getActivity(), MyNotificationPublisher.class);
                notificationIntent2.putExtra("intent", i);
                notificationIntent2.putExtra("title", "For Your Perfect Score in " + catName);
                notificationIntent2.putExtra("text", "All exclusive content for making you reach perfection in " + catName + ". Tap here & unlock it all!");
                pendingIntent = PendingIntent.getBroadcast(getActivity(), 375, notificationIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
                // Third reminder: three days ahead at 16:00.
                setcalendar.setTimeInMillis(System.currentTimeMillis() + (86400000L * 3));
                setcalendar.set(Calendar.HOUR_OF_DAY, 16);
                setcalendar.set(Calendar.MINUTE, 0);
                setcalendar.set(Calendar.SECOND, 0);
                setcalendar.set(Calendar.MILLISECOND, 0);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), pendingIntent);
                }

                Intent notificationIntent3 = new Intent(getActivity(), MyNotificationPublisher.class);
                notificationIntent3.putExtra("intent", i);
                notificationIntent3.putExtra("title", "All you need for " + catName + "!");
                notificationIntent3.putExtra("text", "Learn, Practice, Test & Analyze for " + catName + " in the best way possible with Learnly Infinity. Now Stay ahead in your prep with all you would need at one place!");
                pendingIntent = PendingIntent.getBroadcast(getActivity(), 376, notificationIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
                // Fourth reminder: five days ahead at 09:00.
                setcalendar.setTimeInMillis(System.currentTimeMillis() + (86400000L * 5));
                setcalendar.set(Calendar.HOUR_OF_DAY, 9);
                setcalendar.set(Calendar.MINUTE, 0);
                setcalendar.set(Calendar.SECOND, 0);
                setcalendar.set(Calendar.MILLISECOND, 0);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), pendingIntent);
                }

                Intent notificationIntent4 = new Intent(getActivity(), MyNotificationPublisher.class);
                notificationIntent4.putExtra("intent", i);
                notificationIntent4.putExtra("title", "Unlock 500+ Tests, Videos & Notes for " + catName);
                notificationIntent4.putExtra("text", "Amazing Notes, Tests and Videos that will help you do much better in " + catName + ". Unlock them all now with Learnly Infinity!");
                pendingIntent = PendingIntent.getBroadcast(getActivity(), 377, notificationIntent4, PendingIntent.FLAG_UPDATE_CURRENT);
                // Last reminder: seven days ahead at 11:00.
                setcalendar.setTimeInMillis(System.currentTimeMillis() + (7 * 86400000L));
                setcalendar.set(Calendar.HOUR_OF_DAY, 11);
                setcalendar.set(Calendar.MINUTE, 0);
                setcalendar.set(Calendar.SECOND, 0);
                setcalendar.set(Calendar.MILLISECOND, 0);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), pendingIntent);
                }
                // Written only after every alarm call has run. An exception earlier in the block
                // skips this write.
                defaultPreferences.edit().putBoolean("infinity_notifications_set", true).apply();
            }
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Shows a renewal countdown when the subscription's stored end date is 30 days away or less.
     */
    private void showHideRenewal() {
        if(isSubscribed) {
            // When the user is not subscribed, or no end date is stored, the banner's visibility
            // is left as it was.
            String infinityEndDate = defaultPreferences.getString("infinity_end_date", "");
            if(!TextUtils.isEmpty(infinityEndDate)) {
                try {
                    // The pattern uses the default locale, so the stored month name must parse in
                    // that locale. A parse failure falls to the catch below and hides the banner.
                    SimpleDateFormat endSDF = new SimpleDateFormat("MMM dd, yyyy");
                    long timeMillis = endSDF.parse(infinityEndDate).getTime();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Integer division truncates toward zero, so 30.9 days left counts as 30 and
                    // shows the banner, while 45 days hides it. An end date already past gives a
                    // value of zero or below, which also shows it.
                    if ((int) ((timeMillis - currentTimeMillis) / 86400000L) <= 30) {
                        renew.setVisibility(View.VISIBLE);
                        firebaseAnalytics.logEvent("LearnScr_renew_ad_view", null);
                        long finalTimeMillis = timeMillis - currentTimeMillis;
                        // A negative remaining time makes the timer finish at once, which sends
                        // the expired broadcast and shows all zeros.
                        countDownTimer = new CountDownTimer(timeMillis - currentTimeMillis, 1000) {
                            @Override
                            public void onTick(long l) {
                                // The day figure comes from finalTimeMillis, so it is fixed when
                                // the timer starts and does not count down with l. Values below 10
                                // get a leading "0".
                                if (TimeUnit.MILLISECONDS.toDays(finalTimeMillis) < 10) {
                                    binding.renew.days.setText(AppUtils.fromHtmlCompat("<b>0" + TimeUnit.MILLISECONDS.toDays(finalTimeMillis) + "</b><br><small>Days</small><br>"));
                                } else {
                                    binding.renew.days.setText(AppUtils.fromHtmlCompat("<b>" + TimeUnit.MILLISECONDS.toDays(finalTimeMillis) + "</b><br><small>Days</small><br>"));
                                }
                                // The hours figure subtracts the day count captured when the timer
                                // started (finalTimeMillis), not the days left in l. With 2d 5h 7m
                                // 3s left, toHours(l) = 53, so 53 - 48 = 05 is shown.
                                if (TimeUnit.MILLISECONDS.toHours(l) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(finalTimeMillis)) < 10) {
                                    binding.renew.hours.setText(AppUtils.fromHtmlCompat("<b>0" + (TimeUnit.MILLISECONDS.toHours(l) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(finalTimeMillis))) + "</b><br><small>Hrs</small><br>"));
                                } else {
                                    binding.renew.hours.setText(AppUtils.fromHtmlCompat("<b>" + (TimeUnit.MILLISECONDS.toHours(l) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(finalTimeMillis))) + "</b><br><small>Hrs</small><br>"));
                                }
                                // Minutes left within the current hour. With 2d 5h 7m 3s left,
                                // toMinutes(l) = 3187 and toHours(l) * 60 = 3180, so 07 is shown.
                                if (TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)) < 10) {
                                    binding.renew.minutes.setText(AppUtils.fromHtmlCompat("<b>0" + (TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l))) + "</b><br><small>Min</small><br>"));
                                } else {
                                    binding.renew.minutes.setText(AppUtils.fromHtmlCompat("<b>" + (TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l))) + "</b><br><small>Min</small><br>"));
                                }
                                // Seconds left within the current minute, worked out the same way
                                // as minutes and padded to two digits.
                                if (TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l)) < 10) {
                                    binding.renew.seconds.setText(AppUtils.fromHtmlCompat("<b>0" + (TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))) + "</b><br><small>Sec</small><br>"));
                                } else {
                                    binding.renew.seconds.setText(AppUtils.fromHtmlCompat("<b>" + (TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))) + "</b><br><small>Sec</small><br>"));
                                }
                            }

                            @Override
                            public void onFinish() {
                                sendSubscriptionExpiredBroadcast();
                                binding.renew.days.setText(AppUtils.fromHtmlCompat("<b>" + 0 + "</b><br><small>Days</small><br>"));
                                binding.renew.hours.setText(AppUtils.fromHtmlCompat("<b>" + 0 + "</b><br><small>Hrs</small><br>"));
                                binding.renew.minutes.setText(AppUtils.fromHtmlCompat("<b>" + 0 + "</b><br><small>Min</small><br>"));
                                binding.renew.seconds.setText(AppUtils.fromHtmlCompat("<b>" + 0 + "</b><br><small>Sec</small><br>"));
                            }
                        }.start();
                        renew.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                firebaseAnalytics.logEvent("LearnScr_renew_ad_click", null);
                                AppUtils.logInfinityScreenView(getActivity(), "Learn Tab Renew Reminder");
                                Bundle bundle = new Bundle();
                                bundle.putString("catId", catId);
                                bundle.putString("catName", catName);
                                bundle.putString("courseId", "0");
                                bundle.putString("source", "Learn Tab Renew Reminder");
                                bundle.putString("ad_text", binding.renew.adText.getText().toString());
                                Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                                intent.putExtras(bundle);
                                // REORDER_TO_FRONT is set only when REORDER_TASKS is granted. It
                                // brings an existing payment screen forward instead of stacking a
                                // new one.
                                if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                }
                                startActivity(intent);
                            }
                        });
                    }
                    else renew.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    renew.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showReferralDemoDialog() {
        View alertLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_referral_info, null);
        TextView tvAppShare = alertLayout.findViewById(R.id.tvValmeRixShare);
        tvAppShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("Share_popup1_share", null);
                if (alertDialog != null) alertDialog.dismiss();
                // 0 is the general share and 1 is WhatsApp, matching the two options in
                // showShareDialog.
                createShareIntent(0);
            }
        });
        TextView tvWhatsAppShare = alertLayout.findViewById(R.id.tvWhatsAppShare);
        tvWhatsAppShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("Share_popup1_whatsapp", null);
                if (alertDialog != null) alertDialog.dismiss();
                createShareIntent(1);
            }
        });
        ImageView ivHideReferral = alertLayout.findViewById(R.id.ivHideReferral);
        ivHideReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("Share_popup1_cancel", null);
                if (alertDialog != null) alertDialog.dismiss();
            }
        });
        // Not cancellable, so only the two share options and the hide icon can close it.
        alertDialog = new AlertDialog.Builder(getActivity()).setView(alertLayout).setCancelable(false).create();
        try {
            // Showing a dialog on a finishing or destroyed activity has no valid window. The view
            // event is logged only when the dialog is actually shown.
            if(!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                alertDialog.show();
                firebaseAnalytics.logEvent("Share_popup1_view", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showShareDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        LayoutShareBinding shareBinding = LayoutShareBinding.inflate(getLayoutInflater());
        dialog.setContentView(shareBinding.getRoot());
        shareBinding.shareHeaderText.setText(R.string.share_with_friend_and_earn_valmerix_money);
        shareBinding.shareAppText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                createShareIntent(0);
            }
        });
        shareBinding.shareWhatsAppText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                createShareIntent(1);
            }
        });
        // A transparent window background lets the share layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shows weak topics from a preference cache that stays valid for 24 hours, otherwise fetches
     * them again.
     */
    private void showWeakTopics() {
        String dateWeakTopic = weakTopicPreferences.getString("date_weak_topic", "");
        // With no stored date, neither the fetch nor the cache runs, and the section keeps its
        // current visibility.
        if (!TextUtils.isEmpty(dateWeakTopic)) {
            // Parsed with Locale.US, so the stored date must have been written with the same
            // pattern and locale.
            DateFormat formatter = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US);
            try {
                Date date = formatter.parse(dateWeakTopic);
                long dateMills = date.getTime();
                long currentTimeMillis = System.currentTimeMillis();
                long dateDifference = currentTimeMillis - dateMills;
                // 24 h in ms = 86,400,000. A cached list older than this is fetched again instead
                // of read from preferences.
                int hh = 24 * 3600 * 1000;
                if (dateDifference > hh) {
                   apiCallForWeakTopics();
                } else {
                    Gson gson1 = new Gson();
                    String emptyStringData = gson1.toJson(new ArrayList<WeakTopic>());
                    // If nothing is stored, the default is an empty JSON array. That makes
                    // savedList empty, so the section is hidden.
                    ArrayList<WeakTopic> savedList = gson1.fromJson(weakTopicPreferences.getString("list_weak_topic", emptyStringData), new TypeToken<ArrayList<WeakTopic>>() {}.getType());
                    if (savedList != null && savedList.size() != 0) {
                        weakTopicArrayList.clear();
                        weakTopicArrayList.addAll(savedList);
                        weakTopicAdapter.notifyDataSetChanged();
                        binding.llWeakTopics.setVisibility(View.VISIBLE);
                    } else {
                        binding.llWeakTopics.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps two banner views on every other call, tracked by a boolean preference.
     */
    private void switchCorrectQuestionsPosition() {
        // The flag flips on every call. Only calls that find it already true move the view, so the
        // order alternates between calls.
        if(!AppUtils.getBooleanPref(getActivity(), "isCorrectQuestionChangePosition")) {
            AppUtils.setBooleanPref(getActivity(), "isCorrectQuestionChangePosition", true);
        } else {
            AppUtils.setBooleanPref(getActivity(), "isCorrectQuestionChangePosition", false);
            // Removing index 2 shifts the old index 3 down to 2, so re-adding at index 3 swaps
            // these two banner children. This needs at least four children in llBanner.
            View view = binding.llBanner.getChildAt(2);
            binding.llBanner.removeViewAt(2);
            binding.llBanner.addView(view, 3);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the receiver unregistering and the permission check, which use mContext instead
        // of getActivity().
        this.mContext = context;
    }

    /**
     * Uses the same LocalBroadcastManager instance as registration, since the receivers are
     * removed from it by reference.
     */
    private void unRegisterBroadcastReceivers() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(purchaseReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(activationReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(profileUpdatedReceiver);
    }

    /**
     * Maps the chosen button to a rating from 1 to 10.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reset first so an id outside the ten buttons leaves the rating at 0 rather than an
        // earlier choice.
        recommendRating = 0;
        switch (i) {
            case R.id.rbOne:
                recommendRating = 1;
                break;
            case R.id.rbTwo:
                recommendRating = 2;
                break;
            case R.id.rbThree:
                recommendRating = 3;
                break;
            case R.id.rbFour:
                recommendRating = 4;
                break;
            case R.id.rbFive:
                recommendRating = 5;
                break;
            case R.id.rbSix:
                recommendRating = 6;
                break;
            case R.id.rbSeven:
                recommendRating = 7;
                break;
            case R.id.rbEight:
                recommendRating = 8;
                break;
            case R.id.rbNine:
                recommendRating = 9;
                break;
            case R.id.rbTen:
                recommendRating = 10;
                break;
            default:
                break;
        }
        // Only ratings of 7–10 are sent here, and the scale hides after a 500 ms pause. Lower
        // ratings, and 0 from an unknown id, just swap the buttons for the thank-you text.
        if (recommendRating >= 7) {
            apiCallForRecommendationRating(recommendRating, "");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recommend_scale.setVisibility(View.GONE);
                }
            }, 500);
        } else {
            binding.recommendScale.ratingGroup.setVisibility(View.GONE);
            binding.recommendScale.thankYouText.setVisibility(View.VISIBLE);
        }
    }
}
