/*
 * Shows a learner's result for one test. It fetches the result from the server, polls every 5
 * seconds while the server is still computing it, and then fills the score, rank, percentile,
 * percentage, time and accuracy panels, comparing each with the average. A second request fills
 * the top-scorer and friend leaderboards, and appends the user's own row from the result when the
 * user is not among the top scorers. Click handlers create share links and screenshots, retake the
 * test, hide the result, collect a rating and open subscription or level-up screens, logging
 * analytics events along the way. An offer countdown is restored from preferences in onResume and
 * saved back in onPause, and one shared dialog field and handler carry the popups and polls that
 * onDestroy cancels.
 */
package com.valmerix.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.activity.NewProfileActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.FragmentQuizScoreBinding;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.CheckOneTimeAttempt;
import com.valmerix.datamodels.QuizResult;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.TopScorer;
import com.valmerix.datamodels.TopScorerResponse;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.CustomTypefaceSpan;
import com.valmerix.util.FileUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the single click listener for the views that onCreateView registers with `this`; onClick
 * switches on the view id to pick the action, so a newly registered view needs its own case there.
 */
public class ResultFragment extends Fragment implements View.OnClickListener {

    /**
     * Rounds to at most two decimals and drops trailing zeros. For example 12.5 gives "12.5",
     * 3.456 gives "3.46" and 10.0 gives "10". It formats the percentile gap and the percentage and
     * accuracy differences.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private ProgressWheel progressWheel;
    private TextView placeholderText, totalScoreText, rankText, percentileText,
            startText, shareScoreText, correctText, incorrectText, unattemptedText, percentageText, suggestionText, accuracyText,
            adMainText, adSubText, adSubText2, timerText, suggestionHeader, timeTakenText, averagePercentageText,
            averagePercentileText, averageTimeText, averageAccuracyText;
    private ImageView logoImage, suggestionIcon, bannerAdImage;
    private ProgressBar percentageBar;
    private String quizGuid, courseId, quizId, subCourseId, catId, catName;
    private SharedPreferences preferences;
    private RelativeLayout placeholderLayout, rankLayout, percentileLayout, percentageLayout, accuracyLayout, timeTakenLayout;
    private LinearLayout commentLayout, leaderboardLayout, friendLeaderboardLayout, noInternetLayout, infinityBanner;
    private RecyclerView leaderboardList, friendLeaderboardList;
    /**
     * Set when the user's id appears in the top-scorer list, which stops the own row from being
     * appended. Nothing resets it, so once it is true it stays true for every later leaderboard
     * response in this fragment instance.
     */
    private boolean userInLeaderboard = false;
    private Typeface boldTypeface, blackTypeface;
    private String rankInAll, totalScore, maxMarks;
    private LinearLayout feedbackLayout, areaOfImprovementLayout;
    private EditText commentInput;
    private NestedScrollView scrollView;
    private CardView challengeCard, shareCard;
    /**
     * Set to 5, 3 or 1 by the rating radio group, and 0 until a choice is made. submitRating and
     * hideResult both send it.
     */
    private float rating;
    /**
     * Shared by the congratulation dialog and the referral dialog, so it always holds whichever
     * was created last. showCongratsDialog checks isShowing on this field, and onDestroy dismisses
     * whatever it holds.
     */
    private AlertDialog dialog;
    /**
     * Created in onCreateView before the first loadResult, because the result callback posts its
     * 5-second poll here and the congratulation dialog posts its auto-dismiss here.
     */
    private Handler handler;
    private UserSessionStore userSession;
    /**
     * Closes the dialog 5 seconds after a congratulation popup appears. The dialog's dismiss
     * listener removes it if the user closes the popup first.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };
    /**
     * showPopup comes from the "showPopup" argument and must be true for any congratulation popup
     * to appear. dialogShown limits those popups to one per fragment instance, even when several
     * achievements qualify.
     */
    private boolean showPopup, dialogShown = false;
    /**
     * The type field of the banner JSON stored under "banner_data". It is used as the ad text in
     * analytics and the subscription bundle whenever the infinity banner view is not visible.
     */
    private String adType;
    /**
     * The host's listener that newInstance hands this fragment. A fragment the system recreates
     * from its arguments has none, and its scrolling is then reported to no one.
     */
    private ScrollListener scrollListener;
    private int unattemptedCount;
    // number of attempts made to load the result
    private int retryCount = 1;
    /**
     * The link from the last successful createShareLink. Once it is non-empty, later shares reuse
     * it instead of requesting a new link.
     */
    private String shareUrl = "";
    private CountDownTimer countDownTimer;
    /**
     * Holds whole seconds despite its name, because onTick divides by 1000. onPause stores it
     * under "infinity_time_long", which setCountDownTimer multiplies back by 1000. Zero means the
     * countdown has finished or never started, and in that case onPause saves nothing.
     */
    private long remainingMillis;
    private SwipeRefreshLayout refreshLayout;
    private View ratingView;
    private FirebaseAnalytics analytics;
    /**
     * Each flag makes its section's "view" analytics event fire only the first time that section
     * scrolls into sight in this fragment instance.
     */
    private boolean attemptAgainViewed, shareScoreViewed, challengeViewed, areaImprovementViewed, leaderboardViewed,
            friendLeaderboardViewed, analysisViewed, shareViewed;

    /**
     * The listener is kept by this fragment alone, not in the arguments bundle.
     */
    public static ResultFragment newInstance(Bundle bundle, ScrollListener scrollListener1) {
        ResultFragment fragment = new ResultFragment();
        fragment.scrollListener = scrollListener1;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restores the offer countdown. It reads the remaining seconds and the wall-clock time they
     * were saved, subtracts the time since then, and starts a one-second ticker for the rest. For
     * example, 3600 seconds saved 10 minutes ago gives 3,600,000 − 600,000 = 3,000,000 ms, so the
     * timer shows "Offer ends in: 00h 50m 00s".
     */
    private void setCountDownTimer() {

        // A missing user record counts as not subscribed, so the countdown can still show.
        boolean isSubscribed = userSession.getUserData() != null && userSession.getUserData().isSubscribed();

        // The stored value is in seconds, so it is converted to milliseconds here. When nothing is
        // stored, the default 0 ends up hiding the timer.
        long time = preferences.getLong("infinity_time_long", 0) * 1000;
        String date = preferences.getString("infinity_time_date", "");

        // The pattern and Locale.US must match the ones onPause uses to write the date, or parsing
        // fails. The "a" marker is needed because "hh" is a 12-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        try {
            Date date1 = format.parse(date);
            long savedTime = date1.getTime();
            // Elapsed real time since the save. If it reaches or passes the remaining time, the
            // offer has run out and time becomes 0, which hides the timer.
            long difference = System.currentTimeMillis() - savedTime;
            if (difference < time) {
                time -= difference;
            } else {
                time = 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The timer is hidden for subscribers, when no time is left, and when 172,800,000 ms (48
        // hours) or more remain.
        if (isSubscribed || time <= 0 || time >= 172800000L) {
            timerText.setVisibility(View.GONE);
        } else {

            timerText.setVisibility(View.VISIBLE);

            // onResume calls this every time, so any earlier ticker is cancelled first. Otherwise
            // two timers would write to the same text view.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // Ticks once per second. Each tick refreshes the text and the remaining-seconds field
            // that onPause saves.
            countDownTimer = new CountDownTimer(time, 1000) {
                public void onTick(long millisUntilFinished) {

                    // Keeps whole seconds only. For example, 3,725,400 ms left gives 3725.
                    remainingMillis = millisUntilFinished / 1000;

                    // Splits the remaining time into hours, minutes within the hour and seconds
                    // within the minute. For example, 3,725,400 ms gives 1 hour, 62 − 60 = 2
                    // minutes and 3725 − 3720 = 5 seconds, shown as "01h 02m 05s". Hours are not
                    // wrapped at 24, but the 48-hour limit above keeps them below 48.
                    String time = String.format(Locale.ENGLISH, "Offer ends in: %02dh %02dm %02ds",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                    timerText.setText(time);
                }

                // Clearing the field here stops onPause from saving an offer that has already
                // ended.
                public void onFinish() {
                    timerText.setVisibility(View.GONE);
                    remainingMillis = 0;
                }
            }.start();
        }
    }

    /**
     * Shows the placeholder with the given status text, or a quote from AppUtils when it is empty.
     * It hides the result content and the no-internet view, starts the spinner, and then requests
     * the result for this course and quiz. The callbacks below decide between retrying, polling, a
     * pending-result message and the full result.
     */
    private void loadResult(String statusDescription) {
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderText.setText(TextUtils.isEmpty(statusDescription) ? AppUtils.getNextQuote(getActivity()) : statusDescription);
        progressWheel.startSpinning();
        progressWheel.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseId", courseId)
                .add("QuizId", quizId)
                .build();
        RestClient.getNewApiInterface().getTestResult(commonParams.getMap()).enqueue(new ResponseResolver<QuizResult>(getActivity(), "Test_Result", commonParams.toString()) {
            @Override
            public void failure(APIError error) {
                // retryCount starts at 1 and is never reset. So only the first failure while
                // attached triggers one automatic retry, and every later failure, including those
                // after pull-to-refresh or try-again, lands in the second branch and shows the
                // error. For example, fail then retry then fail gives retryCount 2 and the error
                // view.
                if (retryCount < 2) {
                    if (isAdded() && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The counter is raised before the retry starts, so a failure of
                                // that retried request goes to the error branch instead of
                                // retrying again.
                                retryCount++;
                                loadResult("This is taking a bit longer, please wait...");
                            }
                        });
                    } else {
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        placeholderLayout.setVisibility(View.VISIBLE);
                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                        }
                    }
                } else if (retryCount == 2) {
                    refreshLayout.setRefreshing(false);
                    if (error.isNoInternet()) {
                        noInternetLayout.setVisibility(View.VISIBLE);
                    } else {
                        placeholderText.setText(error.getMessage());
                        noInternetLayout.setVisibility(View.GONE);
                    }
                    progressWheel.stopSpinning();
                    progressWheel.setVisibility(View.GONE);
                }
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void success(final QuizResult quizResult) {

                // Stops the pull-to-refresh indicator whatever the result holds.
                refreshLayout.setRefreshing(false);

                // Greetings use the first word of the stored user name. If getting it throws, the
                // name stays "" and the greetings are still built.
                String name = "";
                try {
                    name = userSession.getUserName().split(" ")[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Saved before any branch runs, so the wait poll, refresh and try-again all pass
                // the latest rank and score to loadTopScorers.
                totalScore = quizResult.getTotalScore();
                rankInAll = quizResult.getRankinAll();

                // The leaderboard request is made on every successful response, including wait
                // responses and responses that arrive after the fragment is detached. Only its own
                // success handler checks isAdded.
                loadTopScorers(rankInAll, totalScore);

                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                if (isAdded()) {
                    // The server is still computing the result. Loading is polled again after 5 s,
                    // and this repeats as long as isShowWait stays true. The poll is posted to the
                    // fragment's handler, whose pending callbacks are removed in onDestroy.
                    if (quizResult.isShowWait()) {
                        placeholderText.setText(R.string.result_being_calculated);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadResult("");
                                loadTopScorers(rankInAll, totalScore);
                            }
                        }, 5000);
                    } else if (!quizResult.isShowResult()) {

                        String html = "<h2>You have successfully submitted the test!</h2>" +
                                "<p>Result will be out at -" + quizResult.getResultTime() +
                                "</b> on <b>" + quizResult.getResultDate() + "</b></p>" +
                                "<p>Till then you can access all the StudyHub content for free, there is a course for almost everything you want to learn!</p>" +
                                "<p>Best of content from the best of teachers in the country is all available on StudyHub!</p>" +
                                "<p>Hope you are enjoying your experience, happy e-studying!</p>";

                        placeholderText.setText(AppUtils.fromHtmlCompat(html));
                    } else {

                        // Only a shown result swaps the placeholder for the scrollable result
                        // content.
                        placeholderLayout.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);

                        // The ad block runs only when user data is stored and says the user is not
                        // subscribed. Without user data, neither the banner setup nor its
                        // analytics event happens.
                        if (userSession.getUserData() != null && !userSession.getUserData().isSubscribed()) {
                            // When the result carries a category name, AppUtils sets up the banner
                            // views. The headline is then overwritten with the category name that
                            // onCreateView read from preferences, whose default is "0".
                            if (!TextUtils.isEmpty(quizResult.getCatName())) {
                                AppUtils.setupAdBanner(getActivity(), infinityBanner, adMainText, adSubText, adSubText2, logoImage, bannerAdImage, startText, quizResult.getCatName());
                                String text = "Unlock all Tests for " + catName;
                                adMainText.setText(text);
                            } else {
                                adMainText.setText(R.string.all_that_you_need_to_study);
                                adSubText.setText(R.string.all_tests_all_videos_all_notes);
                            }

                            // The stored banner JSON is parsed with Gson only to keep its type in
                            // adType, for use when the banner view is hidden.
                            String bannerDataStr = preferences.getString("banner_data", "");
                            if (!TextUtils.isEmpty(bannerDataStr)) {
                                BannerAd bannerAd = new Gson().fromJson(bannerDataStr, new TypeToken<BannerAd>() {
                                }.getType());
                                adType = bannerAd.getType();
                            }

                            // The visibility event carries the banner headline while the banner is
                            // visible, and otherwise the stored ad type.
                            Bundle bundle = new Bundle();
                            if (infinityBanner.getVisibility() == View.VISIBLE) {
                                bundle.putString("Ad_Text", adMainText.getText().toString());
                            } else {
                                bundle.putString("Ad_Text", adType);
                            }
                            analytics.logEvent("QuizResult_Screen_Infinity_Ad_Visible", bundle);
                        }

                        // The counts are drawn only when total, correct and incorrect are all
                        // non-empty, and each must parse as an integer. If any is empty,
                        // unattemptedCount keeps its previous value, which starts at 0.
                        if (!TextUtils.isEmpty(quizResult.getTotal()) && !TextUtils.isEmpty(quizResult.getCorrect()) && !TextUtils.isEmpty(quizResult.getIncorrect())) {
                            String correct = quizResult.getCorrect() + " Correct";
                            // Single-digit counts get a leading zero, so 7 becomes "07 Correct".
                            // The bold span then runs from index 0 to the first space and covers
                            // exactly "07".
                            if (Integer.parseInt(quizResult.getCorrect()) < 10) { //add 0 before single digit number
                                correct = "0" + correct;
                            }
                            SpannableString numberSpan = new SpannableString(correct);
                            numberSpan.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, correct.indexOf(" "), 0);
                            correctText.setText(numberSpan);

                            String incorrect = quizResult.getIncorrect() + " Incorrect";
                            if (Integer.parseInt(quizResult.getIncorrect()) < 10) { //add 0 before single digit number
                                incorrect = "0" + incorrect;
                            }
                            numberSpan = new SpannableString(incorrect);
                            numberSpan.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, incorrect.indexOf(" "), 0);
                            incorrectText.setText(numberSpan);

                            // Unattempted is derived rather than sent by the server. For example,
                            // 50 − 30 − 10 gives 10, shown as "10 Unattempted". The field is kept
                            // for the suggestion logic further down.
                            unattemptedCount = Integer.parseInt(quizResult.getTotal()) - Integer.parseInt(quizResult.getCorrect()) - Integer.parseInt(quizResult.getIncorrect());
                            String unattempted = unattemptedCount + " Unattempted";
                            if (unattemptedCount < 10) { //add 0 before single digit number
                                unattempted = "0" + unattempted;
                            }
                            numberSpan = new SpannableString(unattempted);
                            numberSpan.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, unattempted.indexOf(" "), 0);
                            unattemptedText.setText(numberSpan);
                        }

                        // Perfect score is compared as doubles, so "100" and "100.0" match and
                        // open the trophy popup. The popup is subject to the once-only and
                        // showPopup rules in showCongratsDialog.
                        if (!TextUtils.isEmpty(quizResult.getMaxMarks()) && !TextUtils.isEmpty(quizResult.getTotalScore())) {
                            if ((Double.parseDouble(quizResult.getMaxMarks()) == Double.parseDouble(quizResult.getTotalScore()))) {
                                showCongratsDialog(R.drawable.ic_trophy, getString(R.string.perfect_score));
                            }
                            // For example, "45 / 100" gets the 1.4× size over "45 /" (up to and
                            // including the slash) and the black typeface over "45 " (up to the
                            // slash). This makes the score stand out from the maximum.
                            String text = String.format("%s / %s", quizResult.getTotalScore(), quizResult.getMaxMarks());
                            SpannableString spannable = new SpannableString(text);
                            spannable.setSpan(new RelativeSizeSpan(1.4f), 0, text.indexOf("/") + 1, 0);
                            spannable.setSpan(new CustomTypefaceSpan("", blackTypeface), 0, text.indexOf("/"), 0);
                            totalScoreText.setText(spannable);
                            totalScore = quizResult.getTotalScore();
                            maxMarks = quizResult.getMaxMarks();
                        }

                        if (!TextUtils.isEmpty(quizResult.getPercentile())) {
                            percentileText.setText(quizResult.getPercentile());
                            // Shows how many students are ahead of the user. For example,
                            // percentile 87.5 gives 100 − 87.5 = 12.5, shown in bold as "12.5%".
                            double higherPercentile = 100 - Double.parseDouble(quizResult.getPercentile());
                            String aheadText = "<b>" + decimalFormat.format(higherPercentile) + "%</b> of all students are ahead of you.";
                            averagePercentileText.setText(AppUtils.fromHtmlCompat(aheadText));
                            percentileLayout.setVisibility(View.VISIBLE);
                        } else {
                            percentileLayout.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(quizResult.getPercentage()) && !TextUtils.isEmpty(quizResult.getAvgPercentage())) {
                            // A percentage string that is not numeric leaves the bar at 0 and
                            // hides share score, but the text still shows the raw string. The
                            // average difference further down is then treated as 0.
                            int percentage = 0;
                            if (AppUtils.isNumeric(quizResult.getPercentage())) {
                                // The percentage is truncated to an int for the bar and the
                                // thresholds, so 72.9 counts as 72.
                                percentage = (int) Double.parseDouble(quizResult.getPercentage());
                            }

                            // The share-score link appears only above 15%, so a percentage of
                            // exactly 15 hides it.
                            if (percentage > 15) {
                                shareScoreText.setVisibility(View.VISIBLE);
                            } else {
                                shareScoreText.setVisibility(View.GONE);
                            }
                            // The bar is animated from 0 up to the truncated percentage over 400
                            // ms at a constant rate.
                            ObjectAnimator animation = ObjectAnimator.ofInt(percentageBar, "progress", 0, percentage);
                            animation.setDuration(400);
                            animation.setInterpolator(new LinearInterpolator());
                            animation.start();
                            // The label keeps the server's raw string and adds "%", so it can show
                            // decimals that the bar drops.
                            percentageText.setText(String.format("%s%%", quizResult.getPercentage()));
                            percentageLayout.setVisibility(View.VISIBLE);
                            int totalQuestions = Integer.parseInt(quizResult.getTotal());
                            // The unattempted share of the total, using integer division. For
                            // example, 10 × 100 / 50 = 20. Below 50, the message depends on the
                            // percentage. At 50 or more, for example 30 of 50 unattempted giving
                            // 60, the "attempt more questions" message is always shown.
                            int progress = unattemptedCount * 100 / totalQuestions;
                            if (progress < 50) {
                                // The thresholds are checked from the top down: 90 and above, 70,
                                // 50, 20, and below 20. For example, 72% with few skipped
                                // questions falls into "Good work".
                                if (percentage >= 90) {
                                    suggestionHeader.setText("Brilliant attempt, " + name);
                                    suggestionText.setText("Keep up the good work and no goal is too big for you!");
                                    suggestionIcon.setImageResource(R.drawable.ic_suggest_5);
                                } else if (percentage >= 70) {
                                    suggestionHeader.setText("Good work, " + name);
                                    suggestionText.setText("Just a little away from perfection. We're sure you will get it next time!");
                                    suggestionIcon.setImageResource(R.drawable.ic_suggest_4);
                                } else if (percentage >= 50) {
                                    suggestionHeader.setText("Not a bad attempt " + name);
                                    suggestionText.setText("But you can definitely do better, you have it in you to shine brighter, never forget that and YOU will reach perfection!");
                                    suggestionIcon.setImageResource(R.drawable.ic_suggest_3);
                                } else if (percentage >= 20) {
                                    suggestionHeader.setText(name + ", trying makes you perfect!");
                                    suggestionText.setText("And people who keep on trying, never fail! Just come back at this again after learning a bit more!");
                                    suggestionIcon.setImageResource(R.drawable.ic_suggest_2);
                                } else {
                                    suggestionHeader.setText("Hey " + name + "!");
                                    suggestionText.setText("Don't worry about this! Probably try this again with a bit more revision and you will do well, we're sure!");
                                    suggestionIcon.setImageResource(R.drawable.ic_suggest_6);
                                }
                            } else {
                                suggestionHeader.setText("Hey " + name + "!");
                                suggestionText.setText("Attempt more questions to improve your score - the more you attempt, the better you get!");
                                suggestionIcon.setImageResource(R.drawable.ic_suggest_1);
                            }

                            // The user's percentage minus the average. For example, 72.5 − 60.25
                            // gives 12.25, shown as "12.25% more than the average percentage". An
                            // equal percentage, or one that is not numeric, gives 0 and hides the
                            // line.
                            double percentageDifference = AppUtils.isNumeric(quizResult.getPercentage()) ? Double.parseDouble(quizResult.getPercentage()) - Double.parseDouble(quizResult.getAvgPercentage()) : 0;
                            if (percentageDifference > 0) {
                                averagePercentageText.setVisibility(View.VISIBLE);
                                averagePercentageText.setText("Your percentage is " + decimalFormat.format(percentageDifference) + "% more than the average percentage");
                            } else if (percentageDifference < 0) {
                                averagePercentageText.setText("Your percentage is " + decimalFormat.format(Math.abs(percentageDifference)) + "% less than the average percentage");
                                averagePercentageText.setVisibility(View.VISIBLE);
                            } else if (percentageDifference == 0) {
                                averagePercentageText.setVisibility(View.GONE);
                            }
                        } else {
                            percentageLayout.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(quizResult.getMaxRank()) && !TextUtils.isEmpty(quizResult.getRankinAll())) {
                            // The rank popup needs more than 10 ranked students and a rank of 3 or
                            // better. For example, rank 2 of 250 gets the silver medal, while rank
                            // 1 of 8 gets no popup. Ranks 1 to 3 each have their own icon and
                            // text.
                            if (Integer.parseInt(quizResult.getMaxRank()) > 10 && Integer.parseInt(quizResult.getRankinAll()) <= 3) {
                                int rank = Integer.parseInt(quizResult.getRankinAll());
                                String text = "";
                                int icon = 0;
                                switch (rank) {
                                    case 1:
                                        text = "Congratulations! You got rank 1!";
                                        icon = R.drawable.ic_trophy;
                                        break;
                                    case 2:
                                        text = "Congratulations! You got rank 2!";
                                        icon = R.drawable.ic_silver_medal;
                                        break;
                                    case 3:
                                        text = "Congratulations! You got rank 3!";
                                        icon = R.drawable.ic_bronze_medal;
                                        break;
                                }
                                showCongratsDialog(icon, text);
                            }
                            // For example, "3/250" gets the 1.27× size and the black typeface over
                            // the rank "3" only.
                            String text = String.format("%s/%s", quizResult.getRankinAll(), quizResult.getMaxRank());
                            SpannableString spannable = new SpannableString(text);
                            spannable.setSpan(new RelativeSizeSpan(1.27f), 0, text.indexOf("/"), 0);
                            spannable.setSpan(new CustomTypefaceSpan("", blackTypeface), 0, text.indexOf("/"), 0);
                            rankText.setText(spannable);
                            rankLayout.setVisibility(View.VISIBLE);
                        } else {
                            rankLayout.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(quizResult.getTimeTaken()) && !TextUtils.isEmpty(quizResult.getAvgTimeTaken())) {
                            // Time taken arrives as a decimal millisecond string and is truncated
                            // to a long.
                            long timeTaken = (long) Double.parseDouble(quizResult.getTimeTaken());
                            String timeText = "";
                            // Picks the format by size. Under one minute shows seconds only, under
                            // one hour shows minutes and seconds, and longer shows hours, minutes
                            // and seconds. For example, 125,000 ms gives "2m 5s" and 3,725,000 ms
                            // gives "1h 2m 5s".
                            if (timeTaken < 60000) {
                                timeText = String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(timeTaken));
                                timeTakenText.setText(timeText);
                            } else if (timeTaken >= 60000 && timeTaken < 3600000) {
                                timeText = String.format("%dm %ds", TimeUnit.MILLISECONDS.toMinutes(timeTaken), (TimeUnit.MILLISECONDS.toSeconds(timeTaken) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTaken))));
                                timeTakenText.setText(timeText);
                            } else if (timeTaken >= 3600000) {
                                timeText = String.format("%dh %dm %ds", TimeUnit.MILLISECONDS.toHours(timeTaken), (TimeUnit.MILLISECONDS.toMinutes(timeTaken) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeTaken))), TimeUnit.MILLISECONDS.toSeconds(timeTaken) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTaken)));
                                timeTakenText.setText(timeText);
                            }

                            // The user's time minus the average, truncated toward zero, in ms. For
                            // example, 90,000 − 60,000 = 30,000 gives "30s greater". For 45,000 −
                            // 150,000 = −105,000, the absolute value is used and the line reads
                            // "1m 45s less".
                            long timeTakenAvg = (long) (Double.parseDouble(quizResult.getTimeTaken()) - Double.parseDouble(quizResult.getAvgTimeTaken()));
                            if (timeTakenAvg > 0) {
                                if (timeTakenAvg < 60000) {
                                    averageTimeText.setText(String.format("Time taken by you is: %ds greater than the average time taken", TimeUnit.MILLISECONDS.toSeconds(timeTakenAvg)));
                                } else if (timeTakenAvg < 3600000) {
                                    averageTimeText.setText(String.format("Time taken by you is: %dm %ds greater than the average time taken", TimeUnit.MILLISECONDS.toMinutes(timeTakenAvg), (TimeUnit.MILLISECONDS.toSeconds(timeTakenAvg) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTakenAvg)))));
                                } else if (timeTakenAvg >= 3600000) {
                                    averageTimeText.setText(String.format("Time taken by you is: %dh %dm %ds greater than the average time taken", TimeUnit.MILLISECONDS.toHours(timeTakenAvg), (TimeUnit.MILLISECONDS.toMinutes(timeTakenAvg) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeTakenAvg))), TimeUnit.MILLISECONDS.toSeconds(timeTakenAvg) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTakenAvg))));
                                }
                                averageTimeText.setVisibility(View.VISIBLE);
                            } else if (timeTakenAvg < 0) {
                                timeTakenAvg = Math.abs(timeTakenAvg);
                                if (timeTakenAvg < 60000) {
                                    averageTimeText.setText(String.format("Time taken by you is: %ds less than the average time taken", TimeUnit.MILLISECONDS.toSeconds(timeTakenAvg)));
                                } else if (timeTakenAvg < 3600000) {
                                    averageTimeText.setText(String.format("Time taken by you is: %dm %ds less than the average time taken", TimeUnit.MILLISECONDS.toMinutes(timeTakenAvg), (TimeUnit.MILLISECONDS.toSeconds(timeTakenAvg) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTakenAvg)))));
                                } else if (timeTakenAvg >= 3600000) {
                                    averageTimeText.setText(String.format("Time taken by you is: %dh %dm %ds less than the average time taken", TimeUnit.MILLISECONDS.toHours(timeTakenAvg), (TimeUnit.MILLISECONDS.toMinutes(timeTakenAvg) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeTakenAvg))), TimeUnit.MILLISECONDS.toSeconds(timeTakenAvg) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTakenAvg))));
                                }
                                averageTimeText.setVisibility(View.VISIBLE);
                            } else if (timeTakenAvg < 1000) {
                                averageTimeText.setVisibility(View.GONE);
                            }
                            timeTakenLayout.setVisibility(View.VISIBLE);
                        } else {
                            timeTakenLayout.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(quizResult.getAccuracy()) && !TextUtils.isEmpty(quizResult.getAvgAccuracy())) {
                            // The full-accuracy popup needs 100% accuracy and at least 10 correct
                            // answers, with an empty correct count read as 0. For example, 100%
                            // with 8 correct gives no popup.
                            if (Double.parseDouble(quizResult.getAccuracy()) == 100 && Integer.parseInt(TextUtils.isEmpty(quizResult.getCorrect()) ? "0" : quizResult.getCorrect()) >= 10) {
                                showCongratsDialog(R.drawable.ic_full_accuracy, "Congratulations! You got 100% accuracy!");
                            }
                            String text = String.format("%s%%", quizResult.getAccuracy());
                            accuracyText.setText(text);
                            accuracyLayout.setVisibility(View.VISIBLE);
                            // Same scheme as the percentage comparison. For example, accuracy 80
                            // against an average of 75.5 gives "4.5% more than the average
                            // accuracy", and equal values hide the line.
                            double accuracyDifference = Double.parseDouble(quizResult.getAccuracy()) - Double.parseDouble(quizResult.getAvgAccuracy());
                            if (accuracyDifference > 0) {
                                averageAccuracyText.setVisibility(View.VISIBLE);
                                averageAccuracyText.setText("Your percentage is " + decimalFormat.format(accuracyDifference) + "% more than the average accuracy");
                            } else if (accuracyDifference < 0) {
                                averageAccuracyText.setText("Your percentage is " + decimalFormat.format(Math.abs(accuracyDifference)) + "% less than the average accuracy");
                                averageAccuracyText.setVisibility(View.VISIBLE);
                            } else if (accuracyDifference == 0) {
                                averageAccuracyText.setVisibility(View.GONE);
                            }
                        } else {
                            accuracyLayout.setVisibility(View.GONE);
                        }

                        // The server reports whether this user has already rated the test. If not,
                        // the rating card is shown and its appearance is logged.
                        if (quizResult.isUserRated()) {
                            feedbackLayout.setVisibility(View.GONE);
                        } else {
                            feedbackLayout.setVisibility(View.VISIBLE);
                            Bundle bundle = new Bundle();
                            bundle.putString("Screen_Name", "Quiz Result Screen");
                            analytics.logEvent("Rating_Shown", bundle);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the rating, comment and quiz id. The analytics event is logged before the request, so
     * it is counted even if the request fails. A failure is ignored, and a success shows a toast
     * only while the fragment is attached.
     */
    private void submitRating(float rating, String text) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("rating", rating)
                .add("message", text)
                .add("quizid", quizId)
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        Bundle bundle = new Bundle();
        bundle.putString("Screen_Name", "Quiz Result Screen");
        analytics.logEvent("Rating_Given", bundle);

        RestClient.getNewApiInterface().updateTestRating(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(getActivity(), "UpdateTestRating", commonParams.toString()) {
            @Override
            public void failure(APIError error) {

            }

            @Override
            public void success(StatusMessage responseBody) {
                if (isAdded())
                    Toast.makeText(getActivity(), R.string.feedback_success_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the top scorers and friends for this quiz. rank and score fill the user's own row.
     * On the call from onCreateView both are still null, so that row has no rank or score until a
     * successful result calls this again with values.
     */
    private void loadTopScorers(String rank, String score) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("QuizId", quizId)
                .build();

        RestClient.getNewApiInterface().getTestTopScorers(commonParams.getMap()).enqueue(new ResponseResolver<TopScorerResponse>(getActivity(), "Test_TopScorers", commonParams.toString()) {
            @Override
            public void failure(APIError error) {
            }

            @Override
            public void success(final TopScorerResponse topScorerResponse) {
                if (isAdded()) {
                    if (topScorerResponse.getTopScorerList() != null && !topScorerResponse.getTopScorerList().isEmpty()) {
                        leaderboardLayout.setVisibility(View.VISIBLE);
                        leaderboardList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // The user's own row comes from stored user data for the name, image and
                        // id, and from the parameters for the rank and score. Any of these is left
                        // unset when its source is null.
                        TopScorer topScorer = new TopScorer();
                        UserData userData = userSession.getUserData();
                        if (userData != null) {
                            topScorer.setName(userData.getName());
                            topScorer.setImage(userData.getSImage());
                            topScorer.setId(String.valueOf(userData.getUserId()));
                        }
                        if (rank != null) {
                            topScorer.setRank(rank);
                            Logger.log("rankkk", rank);
                        }
                        if (score != null) {
                            topScorer.setScore(score);
                            Logger.log("Scoreee", score);
                        }
                        // The loop matches the user only when user data is stored, as checked
                        // above.
                        for (TopScorer ts : topScorerResponse.getTopScorerList()) {
                            if (userData != null && ts.getId().equals(String.valueOf(userData.getUserId()))) {
                                userInLeaderboard = true;
                            }
                        }
                        if (!userInLeaderboard) {
                            // The own row is appended to the response's own list, which is changed
                            // in place. The click handler below reads the same list, so tapping
                            // the last position opens the user's own profile.
                            topScorerResponse.getTopScorerList().add(topScorerResponse.getTopScorerList().size(), topScorer);
                        }
                        LeaderboardAdapter leaderboardAdapter = new LeaderboardAdapter(topScorerResponse.getTopScorerList(), new ItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int pos) {
                                // The position comes from the adapter at tap time and indexes the
                                // same list the adapter shows.
                                final TopScorer topScorer = topScorerResponse.getTopScorerList().get(pos);
                                analytics.logEvent("TestResultScr_LeaderBoard_click", null);
                                CourseNavigator.openUserProfile(getActivity(), topScorer.getId());
                            }
                        });
                        leaderboardAdapter.notifyDataSetChanged();
                        leaderboardList.setAdapter(leaderboardAdapter);
                    } else {
                        leaderboardLayout.setVisibility(View.GONE);
                    }
                    // The friend list is shown or hidden independently of the top-scorer list, and
                    // no own row is added to it.
                    if (topScorerResponse.getFriendResultList() != null && !topScorerResponse.getFriendResultList().isEmpty()) {
                        friendLeaderboardLayout.setVisibility(View.VISIBLE);
                        friendLeaderboardList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        LeaderboardAdapter friendLeaderboardAdapter = new LeaderboardAdapter(topScorerResponse.getFriendResultList(), new ItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int pos) {
                                final TopScorer topScorer = topScorerResponse.getFriendResultList().get(pos);
                                analytics.logEvent("TestResultScr_Friend_LeaderBoard_click", null);
                                CourseNavigator.openUserProfile(getActivity(), topScorer.getId());
                            }
                        });
                        friendLeaderboardList.setAdapter(friendLeaderboardAdapter);
                    } else {
                        friendLeaderboardLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Sends privacy value 2 for this quiz, hiding the result from visitors to the user's profile.
     * The rating parameter carries the current rating value.
     */
    private void hideResult() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("rating", rating)
                .add("privacy", 2)
                .add("quizid", quizId)
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().updateTestPrivacy(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(getActivity(), "UpdateTestRating", commonParams.toString()) {
            // A failure stops the shared spinner. A success confirms with a toast only while the
            // fragment is attached.
            @Override
            public void failure(APIError error) {
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
            }

            @Override
            public void success(StatusMessage responseBody) {
                if (isAdded())
                    Toast.makeText(getActivity(), "This result is now only visible to you and will not be shown to users visiting your profile", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds each scorer's rank, score, name and optional photo into the leaderboard row layout,
     * and passes taps to the ItemClickListener given at construction. It holds the caller's list
     * by reference, so rows appended before binding are shown.
     */
    private class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ScorerViewHolder> {

        ArrayList<TopScorer> scorers;
        ItemClickListener clickListener;


        LeaderboardAdapter(ArrayList<TopScorer> scorers, ItemClickListener clickListener) {
            this.scorers = scorers;
            this.clickListener = clickListener;
        }

        @Override
        public void onBindViewHolder(ScorerViewHolder holder, int position) {
            TopScorer topScorer = scorers.get(position);
            holder.rankText.setText(topScorer.getRank());
            holder.scoreText.setText(topScorer.getScore());
            holder.nameText.setText(topScorer.getName());
            if (!TextUtils.isEmpty(topScorer.getImage())) {
                // Spaces in the image URL are replaced with "+" before loading. Picasso shows the
                // placeholder while loading, then fits and center-crops the image into the view.
                String url = topScorer.getImage().replace(" ", "+");
                Picasso.get().load(url)
                        .placeholder(R.mipmap.user_icon_placeholder)
                        .fit()
                        .centerCrop()
                        .into(holder.profileImage);
            }
        }

        @Override
        public ScorerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View scorer = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_leaderboard, parent, false);
            final ScorerViewHolder holder = new ScorerViewHolder(scorer);
            scorer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than when the row is bound,
                    // so it matches the row's current place in the list.
                    clickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public int getItemCount() {
            // A null list is shown as an empty list instead of throwing.
            return scorers == null ? 0 : scorers.size();
        }

        class ScorerViewHolder extends RecyclerView.ViewHolder {
            private TextView rankText, nameText, scoreText;
            private ImageView profileImage;

            ScorerViewHolder(View view) {
                super(view);
                rankText = view.findViewById(R.id.tvRank);
                nameText = view.findViewById(R.id.tvName);
                scoreText = view.findViewById(R.id.tvScore);
                profileImage = view.findViewById(R.id.ivProfilePic);
            }
        }
    }

    /**
     * Asks the server whether a one-time attempt may start, then relaunches the test. A failure
     * does nothing here. A success opens TestActivity with the quiz GUID, course and sub-course
     * ids.
     */
    private void retakeTest() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("quizId", quizId)
                .build();
        RestClient.getNewApiInterface().checkForOneTimeAttempt(commonParams.getMap()).enqueue(new ResponseResolver<CheckOneTimeAttempt>(getActivity(), true, true, "CheckOneTimeAttempt", commonParams.toString()) {
            @Override
            public void failure(APIError error) {
            }

            @Override
            public void success(CheckOneTimeAttempt checkOneTimeAttempt) {
                if (isAdded() && getActivity() != null) {
                    analytics.logEvent("TestScr_practice_popup_attempt_again", null);
                    Bundle bundle = new Bundle();
                    bundle.putString("quizGuid", quizGuid);
                    bundle.putString("courseId", courseId);
                    bundle.putString("subCourseId", subCourseId);
                    // secondAttempt is the inverse of the server flag. It is true when the server
                    // says not to start the one-time test.
                    bundle.putBoolean("secondAttempt", !checkOneTimeAttempt.isStartOneTimeTest());
                    Intent intent = new Intent(getActivity(), TestActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // The host activity is finished, so leaving the new test does not return to
                    // this result screen.
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * A text-only share used when the screenshot share throws. Mode 0 opens a chooser, mode 1
     * targets the WhatsApp package and mode 2 targets the Facebook package. resolveActivity checks
     * that some app can take the intent, and if none can, a toast is shown. Any other mode matches
     * no case and does nothing.
     */
    private void fallbackShare(int mode, String url) {
        String text = "This might be useful for you: " + url;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        PackageManager packageManager = getActivity().getPackageManager();
        switch (mode) {
            case 0:
                if (sendIntent.resolveActivity(packageManager) != null)
                    startActivity(Intent.createChooser(sendIntent, "Share using"));
                else
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                break;
            case 1:
                sendIntent.setPackage("com.whatsapp");
                if (sendIntent.resolveActivity(packageManager) != null) {
                    startActivity(sendIntent);
                } else
                    Toast.makeText(getActivity(), "WhatsApp application not installed.", Toast.LENGTH_LONG).show();
                break;
            case 2:
                sendIntent.setPackage("com.facebook.katana");
                if (sendIntent.resolveActivity(packageManager) != null) {
                    startActivity(sendIntent);
                } else
                    Toast.makeText(getActivity(), "Facebook application not installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a loading dialog and requests a web link for this quiz with type 15 and the caller's
     * linkType. The category comes from preferences, with "0" as the default. A non-empty URL is
     * cached in shareUrl and handed to shareScreenshot with the same mode, and an empty URL shows
     * a toast.
     */
    private void createShareLink(int mode, int linkType) {
        LoadingDialog.show(getActivity(), "Sharing this test...");
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("Id", quizId)
                .add("type", 15)
                .add("userId", userSession.getUserId())
                .add("catId", preferences.getString("catId", "0"))
                .add("catName", preferences.getString("catName", "0"))
                .add("linkType", linkType)
                .build();
        RestClient.getNewApiInterface().createWebUrl(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(getActivity(), true, true, "CreateWebUrl", commonParams.toString()) {
            @Override
            public void failure(APIError error) {
                LoadingDialog.dismiss();
            }

            @Override
            public void success(StatusMessage statusMessage) {
                // The loading dialog is dismissed on failure, and on success while the fragment
                // is attached. When it is detached, nothing here closes it.
                if (isAdded() && getActivity() != null) {
                    LoadingDialog.dismiss();
                    if (!TextUtils.isEmpty(statusMessage.getUrl())) {
                        shareUrl = statusMessage.getUrl();
                        shareScreenshot(mode, statusMessage.getUrl());
                    } else {
                        Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Shows the referral popup in the shared dialog field. Its share and WhatsApp actions close
     * the popup and share in mode 0 or 1, creating a link with link type 49 or 50 only when no
     * link is cached. The hide action only closes the popup.
     */
    private void showReferralDemoDialog() {
        View customLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_referral_info, null);
        TextView shareAction = customLayout.findViewById(R.id.tvValmeRixShare);
        TextView shareWhatsAppAction = customLayout.findViewById(R.id.tvWhatsAppShare);
        ImageView hideAction = customLayout.findViewById(R.id.ivHideReferral);

        shareAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("Share_popup1_share", null);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (TextUtils.isEmpty(shareUrl)) {
                    createShareLink(0, 49);
                } else {
                    shareScreenshot(0, shareUrl);
                }

            }
        });

        shareWhatsAppAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("Share_popup1_whatsapp", null);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (TextUtils.isEmpty(shareUrl)) {
                    createShareLink(1, 50);
                } else {
                    shareScreenshot(1, shareUrl);
                }
            }
        });

        hideAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("Share_popup1_cancel", null);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(customLayout);
        // The popup is not cancelable, so a back press or an outside tap leaves it open, and only
        // its three actions close it.
        builder.setCancelable(false);
        dialog = builder.create();
        try {
            // The popup is shown only while the activity is neither finishing nor destroyed. Any
            // exception from show is printed instead of thrown.
            if (!getActivity().isFinishing() && !getActivity().isDestroyed())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a popup with an icon and title, but returns early while the shared dialog is showing.
     * The new dialog replaces the shared field even when the conditions below stop it from
     * showing.
     */
    private void showCongratsDialog(int iconId, String title) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        View customLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_congrats, null);
        ImageView iconImage = customLayout.findViewById(R.id.ivIconImage);
        TextView titleText = customLayout.findViewById(R.id.tvTitle);

        iconImage.setImageResource(iconId);
        // Splits the title after the greeting. For example, "Congratulations! You got rank 1!"
        // becomes a bold "Congratulations!", a line break, and then "You got rank 1!".
        title = title.replace("Congratulations!", "<b>Congratulations!</b><br>");
        titleText.setText(AppUtils.fromHtmlCompat(title));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(customLayout);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Removes the pending auto-dismiss once the popup closes by any means, so it
                // cannot fire on a later dialog held in the shared field.
                handler.removeCallbacks(dismissRunnable);
            }
        });
        try {
            // The popup shows only when the activity is alive, no popup has been shown yet in this
            // instance and the "showPopup" argument was true. If perfect score, top-3 rank and
            // full accuracy all qualify, only the first one reached appears.
            if (!getActivity().isFinishing() && !dialogShown && showPopup && !getActivity().isDestroyed()) {
                dialogShown = true;
                dialog.show();
                // The popup closes itself after 5 seconds unless the user closes it first.
                handler.postDelayed(dismissRunnable, 5000);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvShareValmeRix:
                AppUtils.logShareClick(getActivity(), "Quiz Result Normal share");
                analytics.logEvent("TestResultScr_share_share", null);
                // The first five share taps, counted across both share buttons in default
                // preferences, show the referral popup instead of sharing. For example, a stored 4
                // becomes 5 and the popup shows. From the next tap on, the share goes directly
                // with link type 33.
                int shareCount = preferences.getInt("referral_dialog_count", 0);
                if (shareCount < 5) {
                    preferences.edit().putInt("referral_dialog_count", shareCount + 1).apply();
                    showReferralDemoDialog();
                } else {
                    if (TextUtils.isEmpty(shareUrl)) {
                        createShareLink(0, 33);
                    } else {
                        shareScreenshot(0, shareUrl);
                    }
                }
                break;
            case R.id.tvShareWhatsApp:
                AppUtils.logShareClick(getActivity(), "Quiz Result WhatsApp share");
                analytics.logEvent("TestResultScr_share_whatsapp", null);
                // Same counter and limit as the general share button, but the direct share uses
                // mode 1, which targets WhatsApp.
                int referralCount = preferences.getInt("referral_dialog_count", 0);
                if (referralCount < 5) {
                    preferences.edit().putInt("referral_dialog_count", referralCount + 1).apply();
                    showReferralDemoDialog();
                } else {
                    if (TextUtils.isEmpty(shareUrl)) {
                        createShareLink(1, 33);
                    } else {
                        shareScreenshot(1, shareUrl);
                    }
                }
                break;
            case R.id.cvRetake:
                analytics.logEvent("TestResultScr_attempt_again", null);
                retakeTest();
                break;
            case R.id.tvSubmit:
                // Hides the feedback card first, then sends the chosen rating with the trimmed
                // comment.
                feedbackLayout.setVisibility(View.GONE);
                submitRating(rating, commentInput.getText().toString().trim());
                break;
            case R.id.cvChallenge:
                AppUtils.logShareClick(getActivity(), "Quiz Result Challenge Friend");
                analytics.logEvent("TestResultScr_challenge_frnd_click", null);
                // Requests a challenge link with type 5 and link type 32. Unlike createShareLink,
                // no loading dialog is shown here and the link is not cached.
                CommonParams challengeParam = new CommonParams.Builder()
                        .add("token", userSession.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("Id", quizId)
                        .add("type", 5)
                        .add("userId", userSession.getUserId())
                        .add("catId", preferences.getString("catId", "0"))
                        .add("catName", preferences.getString("catName", "0"))
                        .add("linkType", 32)
                        .build();
                RestClient.getNewApiInterface().createWebUrl(challengeParam.getMap()).enqueue(new ResponseResolver<StatusMessage>(getActivity(), true, true, "CreateWebUrl", challengeParam.toString()) {
                    @Override
                    public void failure(APIError error) {
                    }

                    @Override
                    public void success(StatusMessage statusMessage) {
                        if (isAdded()) {
                            if (!TextUtils.isEmpty(statusMessage.getUrl())) {
                                // Uses the score and maximum saved from the last result. If no
                                // result has filled them yet, Java string concatenation writes
                                // "null" for them.
                                String text = "I scored " + totalScore + "/" + maxMarks + " in this test! How much can you score? " + statusMessage.getUrl();
                                try {
                                    // Scrolls to the top for the screenshot, then back to the
                                    // challenge card. The target offset is the top of the card's
                                    // grandparent plus the card's top within its parent.
                                    scrollView.scrollTo(0, 0);
                                    AppUtils.shareScreenshot(getActivity(), text);
                                    int y = ((View) challengeCard.getParent().getParent()).getTop() + challengeCard.getTop();
                                    scrollView.scrollTo(0, y);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                                    startActivity(Intent.createChooser(sendIntent, "Share using"));
                                }
                            } else {
                                CommonDialog.getInstance(getActivity()).showDialog(null, getString(R.string.something_went_wrong), "OK", false, new CommonDialog.DialogCallback() {
                                    @Override
                                    public void onPositiveClick() {

                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case R.id.tvShareScore:
                AppUtils.logShareClick(getActivity(), "Quiz Result Share Score");
                analytics.logEvent("TestResultScr_share_score_click", null);
                // Same as the challenge request but with link type 31. Afterwards the view stays
                // scrolled to the top.
                CommonParams shareScoreParam = new CommonParams.Builder()
                        .add("token", userSession.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("Id", quizId)
                        .add("type", 5)
                        .add("userId", userSession.getUserId())
                        .add("catId", preferences.getString("catId", "0"))
                        .add("catName", preferences.getString("catName", "0"))
                        .add("linkType", 31)
                        .build();
                RestClient.getNewApiInterface().createWebUrl(shareScoreParam.getMap()).enqueue(new ResponseResolver<StatusMessage>(getActivity(), true, true, "CreateWebUrl", shareScoreParam.toString()) {
                    @Override
                    public void failure(APIError error) {
                    }

                    @Override
                    public void success(StatusMessage statusMessage) {
                        if (isAdded()) {
                            if (!TextUtils.isEmpty(statusMessage.getUrl())) {
                                String text = "I scored " + totalScore + "/" + maxMarks + " in this test! How much can you score? " + statusMessage.getUrl();
                                try {
                                    scrollView.scrollTo(0, 0);
                                    AppUtils.shareScreenshot(getActivity(), text);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                                    startActivity(Intent.createChooser(sendIntent, "Share using"));
                                }
                            } else {
                                CommonDialog.getInstance(getActivity()).showDialog(null, getString(R.string.something_went_wrong), "OK", false, new CommonDialog.DialogCallback() {
                                    @Override
                                    public void onPositiveClick() {

                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case R.id.cvResultPrivate:
                analytics.logEvent("TestResultScr_hide_result_click", null);
                hideResult();
                break;
            case R.id.tvAnalysis:
                analytics.logEvent("TestResultScr_Analysis_click", null);
                Bundle bundle = new Bundle();
                // Opens the user's own profile analysis. FLAG_ACTIVITY_REORDER_TO_FRONT is added
                // only when the REORDER_TASKS permission is granted, so an existing profile screen
                // is brought forward instead of stacked.
                bundle.putString("user_id", String.valueOf(userSession.getUserId()));
                Intent intent = new Intent(getActivity(), NewProfileActivity.class);
                if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tvNotNow:
                // Declining the store prompt hides both the prompt and the feedback card, and
                // nothing is saved. The prompt can therefore appear again on a later Excellent
                // rating.
                ratingView.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
                Bundle bundle1 = new Bundle();
                bundle1.putString("Screen_Name", "Quiz Result Screen");
                analytics.logEvent("PlayStore_Rating_Dismiss", bundle1);
                break;
            case R.id.tvOkay:
                if (isAdded() && getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.feedback_success_message, Toast.LENGTH_LONG).show();
                    feedbackLayout.setVisibility(View.GONE);
                    // Saving "play_store_rated" in the "apprater" preferences makes later
                    // Excellent ratings close the feedback card instead of showing the store
                    // prompt.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
                    // set the flag to true to indicate that we rated the app
                    editor.putBoolean("play_store_rated", true);
                    editor.apply();
                    AppUtils.openPlayStore(getActivity());
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("Screen_Name", "Quiz Result Screen");
                    analytics.logEvent("PlayStore_Rating_Given", bundle3);
                }
                break;
        }
    }

    /**
     * Reads preferences, fonts, the session, analytics and the arguments before anything that uses
     * them. It then binds views, wires listeners, creates the handler and starts the first result
     * and leaderboard loads. The arguments bundle must be present, as newInstance sets it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentQuizScoreBinding binding = FragmentQuizScoreBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both fonts come from the app's assets and are used only by the score, rank and count
        // spans.
        blackTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Black.ttf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Bold.ttf");
        // The category id and name are read once from default preferences, with "0" as the
        // default. They feed the banner headline and the subscription screen.
        catId = preferences.getString("catId", "0");
        catName = preferences.getString("catName", "0");
        userSession = new UserSessionStore(getActivity());
        analytics = FirebaseAnalytics.getInstance(getActivity());

        courseId = getArguments().getString("courseId", "");
        quizId = getArguments().getString("quizId", "");
        quizGuid = getArguments().getString("quizGuid", "");
        // When "showPopup" is missing, it defaults to false, so no congratulation popup can
        // appear.
        showPopup = getArguments().getBoolean("showPopup", false);
        subCourseId = getArguments().getString("subCourseId", "");
        progressWheel = view.findViewById(R.id.progress_wheel);
        placeholderText = view.findViewById(R.id.tvPlaceholder);
        totalScoreText = view.findViewById(R.id.tvTotalScore);
        rankText = view.findViewById(R.id.tvRank);
        percentageBar = view.findViewById(R.id.pbPercentage);
        shareScoreText = view.findViewById(R.id.tvShareScore);
        startText = view.findViewById(R.id.tvStart);
        logoImage = view.findViewById(R.id.ivLogo);
        bannerAdImage = view.findViewById(R.id.ivBannerAd);
        correctText = view.findViewById(R.id.tvCorrectPercentage);
        incorrectText = view.findViewById(R.id.tvIncorrectPercentage);
        unattemptedText = view.findViewById(R.id.tvUnattemptedPercentage);
        percentageText = view.findViewById(R.id.tvPercentage);
        percentileText = view.findViewById(R.id.tvPercentile);
        accuracyText = view.findViewById(R.id.tvAccuracy);
        adMainText = view.findViewById(R.id.tvAdMainText);
        adSubText = view.findViewById(R.id.tvAdSubText);
        adSubText2 = view.findViewById(R.id.tvAdSubText2);
        suggestionText = view.findViewById(R.id.tvSuggestionText);
        suggestionHeader = view.findViewById(R.id.tvSuggestionHeader);
        suggestionIcon = view.findViewById(R.id.ivSuggestionIcon);
        timerText = view.findViewById(R.id.tvTimer);
        timeTakenText = view.findViewById(R.id.tvTimeTaken);
        averagePercentageText = view.findViewById(R.id.tvAveragePercentage);
        averagePercentileText = view.findViewById(R.id.tvAveragePercentile);
        averageTimeText = view.findViewById(R.id.tvAverageTimeTaken);
        averageAccuracyText = view.findViewById(R.id.tvAverageAccuracy);
        TextView attemptedText = view.findViewById(R.id.tvCourseName);
        TextView practiceLeftText = view.findViewById(R.id.tvQuestionsLeft);
        TextView submitText = view.findViewById(R.id.tvSubmit);
        TextView notNowText = view.findViewById(R.id.tvNotNow);
        TextView okayText = view.findViewById(R.id.tvOkay);
        TextView viewAnalysisText = view.findViewById(R.id.tvAnalysis);
        TextView shareText = view.findViewById(R.id.tvShareHeader);
        // The header uses the rupee sign and a line break, and a 1.25× line-spacing multiplier
        // keeps the two lines apart.
        shareText.setText("Share Test with a friend and \nearn \u20B950 when they join");
        shareText.setLineSpacing(0, 1.25f);
        infinityBanner = view.findViewById(R.id.llInfinityBanner);
        commentLayout = view.findViewById(R.id.llComment);
        noInternetLayout = view.findViewById(R.id.llNoInternet);
        leaderboardLayout = view.findViewById(R.id.llLeaderBoard);
        friendLeaderboardLayout = view.findViewById(R.id.llFriendLeaderBoard);
        TextView shareValmeRixText = view.findViewById(R.id.tvShareValmeRix);
        TextView shareWhatsAppText = view.findViewById(R.id.tvShareWhatsApp);
        leaderboardList = view.findViewById(R.id.rvLeaderBoard);
        // Nested scrolling is turned off on both lists, so they scroll with the outer
        // NestedScrollView instead of on their own.
        leaderboardList.setNestedScrollingEnabled(false);
        friendLeaderboardList = view.findViewById(R.id.rvFriendLeaderBoard);
        friendLeaderboardList.setNestedScrollingEnabled(false);
        placeholderLayout = view.findViewById(R.id.rlPlaceholder);
        percentageLayout = view.findViewById(R.id.rlPercentage);
        percentileLayout = view.findViewById(R.id.rlPercentile);
        rankLayout = view.findViewById(R.id.rlRank);
        timeTakenLayout = view.findViewById(R.id.rlTimeTaken);
        accuracyLayout = view.findViewById(R.id.rlAccuracy);
        commentInput = view.findViewById(R.id.etComment);
        scrollView = view.findViewById(R.id.mScroll);
        feedbackLayout = view.findViewById(R.id.llFeedback);
        areaOfImprovementLayout = view.findViewById(R.id.llAreaOfImprovement);
        challengeCard = view.findViewById(R.id.cvChallenge);
        shareCard = view.findViewById(R.id.cvShare);
        FrameLayout correctQuestionsCard = view.findViewById(R.id.cvCorrectQuestions);
        CardView retakeCard = view.findViewById(R.id.cvRetake);
        CardView infinityBannerCard = view.findViewById(R.id.cvInfinityBanner);
        refreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        ratingView = view.findViewById(R.id.rating);

        String name = AppUtils.getUserFirstName(getActivity());
        // The analysis label is personalised with the stored first name, or falls back to the
        // generic string resource when there is none.
        if (!TextUtils.isEmpty(name)) {
            viewAnalysisText.setText(String.format("View Complete Analysis of %s", name));
        } else {
            viewAnalysisText.setText(R.string.view_complete_analysis);
        }

        // logs each section once when it first scrolls into view
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                if (retakeCard.getLocalVisibleRect(rect) && !attemptAgainViewed) {
                    attemptAgainViewed = true;
                    analytics.logEvent("TestResultScr_attempt_again_btn_view", null);
                }
                if (shareScoreText.getLocalVisibleRect(rect) && !shareScoreViewed) {
                    shareScoreViewed = true;
                    analytics.logEvent("TestResultScr_share_score_view", null);
                }
                if (challengeCard.getLocalVisibleRect(rect) && !challengeViewed) {
                    challengeViewed = true;
                    analytics.logEvent("TestResultScr_challenge_frnd_view", null);
                }
                if (areaOfImprovementLayout.getLocalVisibleRect(rect) && !areaImprovementViewed) {
                    areaImprovementViewed = true;
                    analytics.logEvent("TestResultScr_area_improvement_view", null);
                }
                if (leaderboardLayout.getLocalVisibleRect(rect) && !leaderboardViewed) {
                    leaderboardViewed = true;
                    analytics.logEvent("TestResultScr_LeaderBoard_view", null);
                }
                if (friendLeaderboardLayout.getLocalVisibleRect(rect) && !friendLeaderboardViewed) {
                    friendLeaderboardViewed = true;
                    analytics.logEvent("TestResultScr_Friend_LeaderBoard_view", null);
                }
                if (viewAnalysisText.getLocalVisibleRect(rect) && !analysisViewed) {
                    analytics.logEvent("TestResultScr_Analysis_view", null);
                    analysisViewed = true;
                }
                if (shareCard.getLocalVisibleRect(rect) && !shareViewed) {
                    shareViewed = true;
                    analytics.logEvent("TestResultScr_share_view", null);
                }
                // Reports on every scroll whether the bottom spacer is on screen, so the host can
                // change its own bottom UI; a recreated fragment has no host listener to tell.
                if (scrollListener == null) {
                    return;
                }
                if (binding.emptySpace.getLocalVisibleRect(rect)) {
                    scrollListener.onBottomVisible();
                } else {
                    scrollListener.onBottomHidden();
                }
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() >= 0)
                    submitText.setVisibility(View.VISIBLE);
                else
                    submitText.setVisibility(View.GONE);
            }
        });

        challengeCard.setOnClickListener(this);
        shareScoreText.setOnClickListener(this);
        notNowText.setOnClickListener(this);
        okayText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        retakeCard.setOnClickListener(this);
        viewAnalysisText.setOnClickListener(this);
        shareValmeRixText.setOnClickListener(this);
        shareWhatsAppText.setOnClickListener(this);
        binding.cvResultPrivate.setOnClickListener(this);
        view.findViewById(R.id.tvTryAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Try-again reloads both the result and the leaderboard. Because the retry counter
                // is not reset, a failure here shows the error at once.
                loadResult("");
                loadTopScorers(rankInAll, totalScore);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the try-again reload. The success and failure paths of
                // loadResult stop the refresh indicator.
                loadResult("");
                loadTopScorers(rankInAll, totalScore);
            }
        });
        final RadioGroup ratingGroup = view.findViewById(R.id.rgRating);
        ratingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    // Excellent sends 5 at once with no comment. The Play Store prompt then
                    // replaces the radio group unless "play_store_rated" is already saved, in
                    // which case the feedback card closes.
                    case R.id.rbExcellent:
                        rating = 5f;
                        submitRating(rating, "");
                        boolean playStoreRated = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE).getBoolean("play_store_rated", false);
                        if (!playStoreRated) {
                            ratingView.setVisibility(View.VISIBLE);
                            ratingGroup.setVisibility(View.GONE);
                            Bundle bundle = new Bundle();
                            bundle.putString("Screen_Name", "Quiz Result Screen");
                            analytics.logEvent("PlayStore_Rating_Shown", bundle);
                        } else {
                            feedbackLayout.setVisibility(View.GONE);
                        }
                        break;
                    // Average and Poor only record 3 or 1 and open the comment box with the
                    // keyboard. Nothing is sent until the submit button is tapped.
                    case R.id.rbAverage:
                        rating = 3f;
                        ratingGroup.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.VISIBLE);
                        commentInput.requestFocus();
                        AppUtils.showKeyboard(getActivity(), commentInput);
                        break;
                    case R.id.rbPoor:
                        rating = 1f;
                        ratingGroup.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.VISIBLE);
                        commentInput.requestFocus();
                        AppUtils.showKeyboard(getActivity(), commentInput);
                        break;
                }

            }
        });

        // Created here, before loadResult, because the result callback posts its wait poll and the
        // congratulation popup posts its auto-dismiss on this handler.
        handler = new Handler();
        loadResult("");

        // On first creation rankInAll and totalScore are still null, so this first leaderboard
        // shows the user's own row without a rank or score.
        loadTopScorers(rankInAll, totalScore);

        // The banner card appears only when user data exists and says the user is not subscribed.
        // Its tap opens the subscription screen with the category, course, source, ad text and
        // quiz id.
        if (userSession.getUserData() != null && !userSession.getUserData().isSubscribed()) {
            infinityBannerCard.setVisibility(View.VISIBLE);
            infinityBannerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logSubscriptionSource(getActivity(), "Quiz Result Infinity Ad");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", courseId);
                    bundle.putString("source", "Quiz Result Ad");
                    // Picks the ad text in the same way as the result callback: the banner
                    // headline while it is visible, and otherwise the stored ad type.
                    if (infinityBanner.getVisibility() == View.VISIBLE) {
                        bundle.putString("ad_text", adMainText.getText().toString());
                    } else {
                        bundle.putString("ad_text", adType);
                    }
                    bundle.putString("id", "qid=" + quizId);
                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    // Starts the subscription screen with request code 200. The REORDER_TASKS
                    // check above decides whether an existing instance is brought forward.
                    startActivityForResult(intent, 200);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("Ad_Text", adMainText.getText().toString());
                    analytics.logEvent("QuizResult_Screen_Infinity_Ad_Click", bundle1);
                }
            });
        } else {
            infinityBannerCard.setVisibility(View.GONE);
        }


        //reward card
        long timeStudied = getActivity().getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE).getLong("streak_duration", 0);
        // The level-up card needs user level 5 or more and the stored streak duration divided by
        // 60 to be at least 10.
        timeStudied /= 60;
        if (AppUtils.getUserLevel(getActivity()) >= 5 && timeStudied >= 10) {
            analytics.logEvent("TestResultScr_correct_answer_level_view", null);
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_level", Context.MODE_PRIVATE);
            // The count left to the next multiple of 10 correct answers. For example, 23 gives 10
            // − 3 = 7. An exact multiple such as 30 gives 10, not 0.
            int questionsLeft = 10 - sharedPreferences.getInt("correct_answers", 0) % 10;
            final int testCount = sharedPreferences.getInt("test", 0);
            practiceLeftText.setText("Give " + questionsLeft + " more Correct Answers in Tests to Level Up!");
            correctQuestionsCard.setVisibility(View.VISIBLE);
            correctQuestionsCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analytics.logEvent("TestResultScr_correct_answer_levl_attmpt", null);
                    // With fewer than 4 tests taken, the card opens recommended tests. Otherwise
                    // it opens unattempted tests.
                    if (testCount < 4)
                        startActivity(new Intent(getActivity(), RecommendedTestActivity.class));
                    else
                        startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
                }
            });
        } else {
            correctQuestionsCard.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Dismisses whichever dialog the shared field holds and removes every pending handler task.
     * This stops the 5-second result poll and the popup auto-dismiss from running after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (dialog != null)
            dialog.dismiss();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Saves the countdown only while it is running with time left. It stores the remaining whole
     * seconds and the current wall-clock time in the pattern setCountDownTimer parses, then stops
     * the ticker. The first write uses commit and the second uses apply.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    public void onPause() {
        super.onPause();

        if (remainingMillis != 0 && countDownTimer != null) {
            Date date = new Date(System.currentTimeMillis());
            String datePattern = "MM/dd/yyyy hh:mm:ss a";
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.US);
            String dateMyFormat = sdf.format(date);

            preferences.edit().putLong("infinity_time_long", remainingMillis).commit();
            preferences.edit().putString("infinity_time_date", dateMyFormat).apply();

            countDownTimer.cancel();
        }
    }

    /**
     * Rebuilds the countdown each time the fragment resumes, using the values onPause saved.
     */
    @Override
    public void onResume() {
        super.onResume();
        setCountDownTimer();
    }

    /**
     * Scrolls to the top, captures the window's decor view as a bitmap and writes it as a
     * quality-80 JPEG to "screenshot.jpeg" in the external cache, overwriting any earlier one. It
     * then shares the image with a link text, targeting WhatsApp for mode 1 and Facebook for mode
     * 2. Afterwards it scrolls back to the share card.
     */
    public void shareScreenshot(int mode, String url) {
        scrollView.scrollTo(0, 0);
        try {
            View rootView = getActivity().getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            // The bitmap is copied before the drawing cache is disabled, so the copy outlives the
            // cache.
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            File imageFile = new File(getActivity().getExternalCacheDir(), "screenshot.jpeg");
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
            outputStream.close();

            String path = FileUtils.getPath(getActivity(), Uri.fromFile(imageFile));
            File file = new File(path);

            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for the app so the receiving app can open the file.
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            if (mode == 1) {
                intent.setPackage("com.whatsapp");
            } else if (mode == 2) {
                intent.setPackage("com.facebook.katana");
            }
            intent.putExtra(Intent.EXTRA_TEXT, "Check out this test: " + url);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/jpeg");
            // Grants the receiving app read access to the content URI. Without it, that app could
            // not open the image.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(intent, "Share using...."));

        } catch (Throwable e) {
            e.printStackTrace();
            fallbackShare(mode, url);
        }
        // Returns to the share card. The offset is the top of the card's grandparent plus the
        // card's top within its parent, which runs whether the share succeeded or fell back.
        int y = ((View) shareCard.getParent().getParent()).getTop() + shareCard.getTop();
        scrollView.scrollTo(0, y);
    }

    /**
     * The host implements this and hears, on every scroll, whether the bottom spacer is visible,
     * getting onBottomVisible or onBottomHidden.
     */
    public interface ScrollListener {
        void onBottomHidden();

        void onBottomVisible();
    }
}
