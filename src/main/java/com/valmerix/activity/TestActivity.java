/*
 * Runs a quiz in one of two modes: a timed one-time test whose answers go to the server page by
 * page and which submits itself when its countdown ends, or a practice mode (second attempt, topic
 * or dynamic test) graded on the device while a chronometer counts up. One questions list, filled
 * by the loader, feeds the page adapter, the number strip and the grid, whose colours and header
 * counts come from each question's state code. The navigation controls (next, previous, drag,
 * section tab, number tap) first call saveQuestionAnswer on the current page, then move. onCreate
 * picks the loader from the intent extras, and lifecycle methods track pauses, the streak and
 * practice resume data.
 */
package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.ContentPageAdapter;
import com.valmerix.adapter.QuestionPagerAdapter;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.constant.DateFormats;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.DialogReportQuizQuestionBinding;
import com.valmerix.databinding.ResultDialogBinding;
import com.valmerix.datamodels.AttemptQuiz;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.QuizResultPractiseStats;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.BottomSheetListView;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.CustomTypefaceSpan;
import com.valmerix.util.ExpandableHeightGridView;
import com.valmerix.util.Logger;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class TestActivity extends BaseActivity implements OnClickListener {
    static final String TAG = TestActivity.class.getSimpleName();

    private UserSessionStore userSession;
    private FirebaseAnalytics analytics;
    int initialCount = 1;

    /**
     * Course items around this test, decoded from the docsVideosList extra. position indexes into
     * it, and the up-next sheet, the previous-item link and the learning reminders read the
     * neighbours at position - 1 and position + 1. It stays null when the activity starts with no
     * extras.
     */
    ArrayList<ContentPageList> contentPages;
    /**
     * Loading messages posted on loadingHandler while a load is pending. Both are built in
     * onCreate and removed by endLoadingMessages once the load returns.
     */
    private Runnable downloadingRunnable, setupRunnable;
    /**
     * quizId is replaced by the id the server sends back for a guid test and stays unset for topic
     * and dynamic tests. The submit paths use that to choose between the local result dialog and
     * the server stats call.
     */
    String quizId, quizGuid, courseId, quizTitle, subCourseId;
    private String topicId;

    /**
     * questionCount is -1 unless the count extra is given. Any other value, together with a course
     * id, selects the dynamic test and its summary title. questionLevel is sent along with it.
     */
    private int questionCount, questionLevel;
    private ArrayList<Question> questions;
    /**
     * userLevelPrefs keeps the lifetime test count, testAttemptPrefs the daily attempt count and
     * its date, and practiseTestPrefs the guid, page and question list of an unfinished practice
     * test.
     */
    private SharedPreferences userLevelPrefs, defaultPrefs, testAttemptPrefs, practiseTestPrefs;
    private boolean isNightMode = false, isSubscribed;

    /**
     * Countdown for one-time tests only. It stays null in practice mode, and cancelTimer nulls it,
     * so the submit dialog's SUBMIT button does nothing without a live timer.
     */
    private CountDownTimer timer;
    /**
     * Index of this test in contentPages, or -1 when the extra is absent.
     */
    int position;
    /**
     * Set from the secondAttempt extra. It turns a guid test into a practice attempt and skips the
     * daily limit check in onCreate.
     */
    private boolean isSecondAttempt;
    private AppEventsLogger eventsLogger;

    /**
     * attemptedTestCount is today's count of tests started by an unsubscribed user once the
     * lifetime testCount has reached 5. onCreate refuses a new test once this count is 5 for the
     * same day.
     */
    private int attemptedTestCount;
    private int testCount;

    /**
     * handler runs the swipe-hint runnables and loadingHandler runs the delayed loading messages,
     * so removeCallbacks on loadingHandler touches only the loading messages and never the hint.
     */
    private Handler handler, loadingHandler;
    private LinearLayout timeLeftLayout, timeTakenLayout, correctLayout;
    /**
     * True for second attempts, topic tests and dynamic tests. It decides whether answers are
     * graded locally into states 5 and 55, and whether saveQuestionAnswer and endQuiz call the
     * server.
     */
    private boolean isPracticeMode = false;

    private ImageButton nextButton;
    private RelativeLayout bottomBarLayout, placeholderLayout, mainLayout;
    private ProgressWheel progressWheel;

    private LinearLayout noInternetLayout, limitLayout, correctIncorrectLayout, attemptedLayout;

    private TextView attemptedCountText, correctCountText, limitText, limitMessageText, placeholderText, swipeText, shareTestText, titleText, retryText, tryAgainText, resetText, otherOptionsText;

    private ViewPager viewPager;
    private TabLayout sectionTabs;
    private TabLayout.OnTabSelectedListener tabListener;

    private Chronometer timeTakenChronometer;
    private CardView learnMoreCard;
    private ImageView submitButton;
    private BottomSheetDialog bottomSheetDialog;
    private String catId, catName, testName;
    private Typeface blackTypeface;
    private Typeface boldTypeface;
    private Typeface regularTypeface;
    private boolean isReset = false;
    private AlertDialog alertDialog;
    private QuestionPagerAdapter pagerAdapter;
    private ExpandableHeightGridView gridView;
    private QuestionNumberAdapter numbersAdapter;
    private QuestionGridAdapter gridAdapter;
    private RecyclerView numbersRecycler;
    private SlidingUpPanelLayout slidingLayout;
    private ImageView openButton;
    /**
     * startTime marks when timing began for the current question: it is set when a test loads and
     * whenever the pager settles on a page. Each save sends submitTime - startTime, in ms, as that
     * question's time taken.
     */
    private long startTime, submitTime;
    /**
     * Start of the whole attempt in wall time. showResultDialog subtracts totalPausedTime from the
     * time since it; endQuiz does not.
     */
    long quizStartTime;
    private TextView timerText;
    /**
     * Page shown in the pager. Both number adapters outline this index instead of colouring it by
     * state.
     */
    private int currentIndex;
    /**
     * Section names in tab order, so sectionNames.get(i) is the section of tab i. It is null until
     * a test with sections loads, and onPageSelected checks for that before syncing the tabs.
     */
    private ArrayList<String> sectionNames;

    /**
     * Time left on the countdown, refreshed on each tick. It stays 0 in practice mode and before
     * the first tick, and in that case the submit dialog falls back to the plain warning.
     */
    private long remainingMillis;
    /**
     * Set only by endQuiz in practice mode, as whole seconds since quizStartTime. onStop adds it
     * to the daily streak.
     */
    long timeTakenSeconds;
    /**
     * Chronometer base minus elapsedRealtime, saved in onStop. onStart adds it back to the new
     * elapsedRealtime, so the display resumes at the value it showed when stopped. For example, 90
     * s on screen at stop gives an offset of -90000, and on return the base is set 90 s in the
     * past.
     */
    private long chronoBaseOffset;
    /**
     * pauseTime is the wall time of the last onStop. onStart adds the gap since then to
     * totalPausedTime.
     */
    private long pauseTime;
    private long totalPausedTime;

    private void fetchQuizResultStats() {
        // Sums each question's score into an int and sends it as the current score. The grading
        // code sets marks for a correct answer and a negative penalty for a wrong one; questions
        // never graded keep the score they arrived with.
        int totalScore = 0;
        for (Question question : questions) {
            totalScore += question.getScore();
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("QuizId", quizId)
                .add("CurrentScore", totalScore)
                .build();
        RestClient.getNewApiInterface()
                .getQuizResultPracticeStats(commonParams.getMap())
                .enqueue(new ResponseResolver<QuizResultPractiseStats>(this, true, true, "quizResultPracticeStats", commonParams.toString()) {

                    @Override
                    public void success(QuizResultPractiseStats quizResultPractiseStats) {
                        // The rank text is built as "rank/total", and showResultDialog splits it
                        // after the slash to set the total in the regular face. For example, rank
                        // 12 of 340 gives "12/340".
                        showResultDialog(viewPager.getCurrentItem(), quizResultPractiseStats.getRank() + "/" + quizResultPractiseStats.getTotalAttempt(), quizResultPractiseStats.getPercentile());
                    }

                    // A failed stats call shows no dialog, so the user stays on the test and can
                    // press submit again.
                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    private void openPreviousContent() {
        // Nothing happens on the first item. An item with conId 0 is a test and is reopened
        // through CourseNavigator with the whole list and its index; any other item opens in
        // ContentPageActivity at position - 1. This activity finishes first in both cases.
        if (position != 0) {
            ContentPageList contentPageList = contentPages.get(position - 1);
            if (contentPageList.getConId() == 0) {
                finish();

                CourseNavigator.openTest(this, contentPageList.getQuizId(), "", contentPageList.getCourseId(), new Gson().toJson(contentPages), contentPages.indexOf(contentPageList));
            } else {
                finish();
                // A zero enter and exit animation makes the switch to the content page instant.
                this.overridePendingTransition(0, 0);
                Intent intent = new Intent(this, ContentPageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("conId", contentPageList.getConId());
                bundle.putString("contentType", contentPageList.getType());
                bundle.putString("docsVideosList", new Gson().toJson(contentPages));
                bundle.putInt("position", position - 1);
                bundle.putString("click_src", "Test Screen Previous Button");
                intent.putExtras(bundle);
                startActivity(intent);
                AppUtils.logContentClick(this, TestActivity.class.getSimpleName(), contentPageList.getType());
            }
        }
    }

    private void showReportQuestionDialog() {
        // The question is read when the dialog opens, so the report goes to the page shown at that
        // moment even if the pager moves later.
        final Question question = questions.get(viewPager.getCurrentItem());
        analytics.logEvent("TestScr_report_ques_btn_click", null);
        DialogReportQuizQuestionBinding binding = DialogReportQuizQuestionBinding.inflate(getLayoutInflater());
        final AlertDialog dialog = new MaterialAlertDialogBuilder(TestActivity.this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog).setView(binding.getRoot()).create();
        binding.tvReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text keeps the dialog open and shows a toast. Only
                // non-empty text dismisses the dialog and sends the report.
                String message = binding.etUserInput.getText().toString().trim();
                if (!TextUtils.isEmpty(message)) {
                    dialog.dismiss();

                    CommonParams commonParams = new CommonParams.Builder()
                            .add("token", userSession.getToken())
                            .add("apiKey", "YOUR_API_KEY")
                            .add("QuestionId", question.getId())
                            .add("ErrorMessage", message)
                            .build();
                    RestClient.getNewApiInterface()
                            .reportQuestion(commonParams.getMap())
                            .enqueue(new ResponseResolver<StatusMessage>(TestActivity.this, true, true, "Test_ReportQuestion", commonParams.toString()) {
                                @Override
                                public void success(StatusMessage statusMessage) {
                                    // Only status 200 counts as accepted. Any other status shows
                                    // the server's header text, or the generic error title when
                                    // that is empty, together with its message.
                                    if (statusMessage.getStatus() == 200) {
                                        Toast.makeText(TestActivity.this, "Thank you for reporting. \nWe will be asking the teacher to check this again in the next 7 days.", Toast.LENGTH_LONG).show();
                                    } else {
                                        String errorHeader = !TextUtils.isEmpty(statusMessage.getHeaderText()) ? statusMessage.getHeaderText() : getString(R.string.error);
                                        CommonDialog.getInstance(TestActivity.this)
                                                .showDialog(errorHeader, statusMessage.getMessage(), getString(R.string.okay), false, new CommonDialog.DialogCallback() {

                                                    @Override
                                                    public void onPositiveClick() {
                                                        // OK reopens a fresh report dialog, with a new
                                                        // binding and empty input, for whatever page is
                                                        // current at that time.
                                                        showReportQuestionDialog();
                                                    }
                                                });
                                    }
                                }

                                @Override
                                public void failure(APIError error) {
                                }
                            });
                } else {
                    Toast.makeText(TestActivity.this, "Please give some explanation", Toast.LENGTH_SHORT).show();
                }
            }
        });
        binding.tvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The show is skipped once the activity is finishing or destroyed, and any exception it
        // throws is only logged.
        try {
            if (!this.isFinishing() && !this.isDestroyed())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAnsweredCount() {
        // Shows attempted/total from the state counts, for example "4/10". States 99, 999, 5 and
        // 55 count as attempted.
        attemptedCountText.setText(countAttempted() + "/" + questions.size());

    }

    private void updateCorrectCount() {
        // Shows correct/total, for example "3/10" with three questions in state 5. It is called
        // only from practice-mode paths.
        correctCountText.setText(countCorrect() + "/" + questions.size());
    }

    /**
     * questionMap maps each section name to the first question of that section, in list order,
     * because the loaders build it as a LinkedHashMap. Tab i is therefore section i, and selecting
     * it jumps the pager to that question.
     */
    private void setupSectionTabs(final HashMap<String, Question> questionMap) {
        Set<String> keySet = questionMap.keySet();
        sectionNames = new ArrayList<String>(keySet);
        // The old listener is detached before the tabs are rebuilt. Otherwise, on a reload, adding
        // the first tab would select it and fire a save-and-jump, and listeners would pile up
        // across resets.
        if (tabListener != null)
            sectionTabs.removeOnTabSelectedListener(tabListener);
        sectionTabs.removeAllTabs();
        for (String sectionName : sectionNames) {
            TabLayout tabLayout = sectionTabs;
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(AppUtils.fromHtmlCompat(sectionName));
            tabLayout.addTab(tab);
        }
        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab saves the current page's answer with its time, like the next
                // button does, and then jumps to the first question of that section.
                submitTime = System.currentTimeMillis();
                long timeTaken = submitTime - startTime;
                Logger.log(TAG, "Tab Change Submit Question");
                saveQuestionAnswer(timeTaken, viewPager.getCurrentItem());
                updateAnsweredCount();
                try {
                    String section = sectionNames.get(tab.getPosition());
                    // indexOf finds the section's first question in the list. The catch only logs,
                    // so a failure leaves the pager where it was.
                    int currentQuizIndex = questions.indexOf(questionMap.get(section));
                    viewPager.setCurrentItem(currentQuizIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        sectionTabs.addOnTabSelectedListener(tabListener);
    }

    private void showSubmitDialog(int currentQuizIndex) {
        // The current page's state is settled here without a server call. An empty answer makes it
        // unanswered (9), or marked-without-answer (9999) if it was marked. A given answer makes
        // it answered (99), or answered-and-marked (999). The graded states 5 and 55 are left
        // alone.
        try {
            Question question = questions.get(currentQuizIndex);
            String proceedLabel = "";
            if (question.getAnswerString().isEmpty()) {
                switch (question.getState()) {
                    case 99:
                    case 9:
                    case 99999:
                        question.setState(9);
                        break;
                    case 999:
                        question.setState(9999);
                        break;
                }
            } else {
                switch (question.getState()) {
                    case 9:
                    case 99999:
                    case 99:
                        question.setState(99);
                        break;
                    case 9999:
                        question.setState(999);
                        break;
                }
            }
            questions.set(currentQuizIndex, question);
            @SuppressLint("InflateParams")
            View counterView = LayoutInflater.from(this).inflate(R.layout.dialog_onetime_count, null);
            TextView attemptedCountText = counterView.findViewById(R.id.tvAttemptedCount);
            TextView unattemptedCountText = counterView.findViewById(R.id.tvUnAttemptedCount);
            TextView markedCountText = counterView.findViewById(R.id.tvMarkedCount);
            // Counts are zero-padded to two digits, so 7 becomes "07". A marked question that has
            // an answer counts both as attempted and as marked.
            attemptedCountText.setText(String.format("%02d", countAttempted()));
            unattemptedCountText.setText(String.format("%02d", countUnattempted()));
            markedCountText.setText(String.format("%02d", countMarked()));
            int totalQuestions = questions.size();
            int numberOfUnanswered = countUnattempted();
            Spannable spannable = new SpannableString("");
            // The warning with the time left appears only when more than a quarter of the
            // questions are unanswered, using integer division: with 10 questions that means 3 or
            // more. Otherwise proceedLabel stays empty and the title is the plain warning string.
            if (numberOfUnanswered > (totalQuestions / 4)) {
                // Between one minute and one hour, only minutes are shown. At or under one minute,
                // or at exactly one hour, no label is built and the plain warning is used.
                if (remainingMillis > 60000 && remainingMillis < 3600000) {
                    proceedLabel = "Are you sure you want to submit? You still have " + numberOfUnanswered + " questions and %d minutes left!";
                    proceedLabel = String.format(proceedLabel, TimeUnit.MILLISECONDS.toMinutes(remainingMillis));
                } else if (remainingMillis > 3600000) {
                    // Hours and leftover minutes: 7,500,000 ms is 2 hours and 125 - 120 = 5
                    // minutes, giving "2 hours 5 minutes". When the hours part is exactly 1, the
                    // singular wording is used.
                    if ((TimeUnit.MILLISECONDS.toHours(remainingMillis)) == 1) {
                        proceedLabel = "Are you sure you want to submit? You still have " + numberOfUnanswered + " questions and %d hour %d minutes left!";
                        proceedLabel = String.format(proceedLabel,
                                TimeUnit.MILLISECONDS.toHours(remainingMillis),
                                TimeUnit.MILLISECONDS.toMinutes(remainingMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remainingMillis)));
                    } else {
                        proceedLabel = "Are you sure you want to submit? You still have " + numberOfUnanswered + " questions and %d hours %d minutes left!";
                        proceedLabel = String.format(proceedLabel,
                                TimeUnit.MILLISECONDS.toHours(remainingMillis),
                                TimeUnit.MILLISECONDS.toMinutes(remainingMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remainingMillis)));
                    }

                }
                spannable = new SpannableString(proceedLabel);
                // Text up to and including the first "?" is set in the black face. The rest is set
                // in the regular face at 94% size.
                spannable.setSpan(new CustomTypefaceSpan("", blackTypeface), 0, proceedLabel.indexOf("?") + 1, 0);
                spannable.setSpan(new CustomTypefaceSpan("", regularTypeface), proceedLabel.indexOf("?") + 1, proceedLabel.length(), 0);
                spannable.setSpan(new RelativeSizeSpan(0.94f), proceedLabel.indexOf("?") + 1, proceedLabel.length(), 0);
            }
            // A custom title view carries the spans, the larger text size and the line spacing
            // that a plain dialog title would not.
            TextView customTitle = new TextView(this);
            customTitle.setTypeface(blackTypeface);
            customTitle.setText(TextUtils.isEmpty(proceedLabel) ? getString(R.string.warning_submit_test) : spannable);
            customTitle.setTextColor(ContextCompat.getColor(this, R.color.pure_black));
            customTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.8f);
            customTitle.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7.9f, getResources().getDisplayMetrics()), 1f);
            int padding = ViewUtils.systemDpToPx(20);
            customTitle.setPaddingRelative(padding, padding, padding, ViewUtils.systemDpToPx(10));
            // The dialog cannot be cancelled with back or an outside tap, so only SUBMIT or CANCEL
            // closes it.
            alertDialog = new MaterialAlertDialogBuilder(this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog)
                    .setCustomTitle(customTitle)
                    .setView(counterView)
                    .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                        // SUBMIT acts only while the countdown exists. Cancelling the countdown
                        // first stops its onFinish from calling endQuiz a second time.
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (timer != null) {
                                timer.cancel();
                                submitTime = System.currentTimeMillis();
                                long timeTaken = submitTime - startTime;
                                analytics.logEvent("TestScr_test_submit_btn_click", null);
                                endQuiz(timeTaken, viewPager.getCurrentItem(), getString(R.string.submitting));
                            }
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        // CANCEL asks the page adapter to refresh its submit label before closing.
                        public void onClick(DialogInterface dialog, int which) {
                            pagerAdapter.refreshSubmitLabel();
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create();
            try {
                if (!this.isFinishing() && !this.isDestroyed())
                    alertDialog.show();
                // The buttons are styled after show, and the null checks skip any button that is
                // not available.
                Button buttonPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (buttonPositive != null) {
                    buttonPositive.setTypeface(blackTypeface);
                    buttonPositive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    buttonPositive.setTextColor(ContextCompat.getColor(this, R.color.darkest_blue_new));
                    // setLetterSpacing exists only from API 21 on.
                    if (Build.VERSION.SDK_INT >= 21) {
                        buttonPositive.setLetterSpacing(0.04f);
                    }
                }

                Button buttonNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (buttonNegative != null) {
                    buttonNegative.setTypeface(boldTypeface);
                    buttonNegative.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    buttonNegative.setTextColor(ContextCompat.getColor(this, R.color.gray));
                    if (Build.VERSION.SDK_INT >= 21) {
                        buttonNegative.setLetterSpacing(0.04f);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any failure while building the dialog, such as a page index outside the list, ends
            // in a generic toast.
            e.printStackTrace();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("DefaultLocale")
    private void showResultDialog(int currentQuizIndex, String rank, String percentile) {
        // Time taken leaves out the time the app spent stopped: it is the wall time since
        // quizStartTime minus totalPausedTime.
        long timeTakenInMillis = System.currentTimeMillis() - quizStartTime - totalPausedTime;
        Question question = questions.get(currentQuizIndex);
        // Settles the current page first. An empty answer becomes unanswered or marked-only. A new
        // answer on an unanswered or unvisited page is graded in practice mode (5 with its marks,
        // or 55 with the negative penalty), and otherwise marked answered. A marked page with an
        // answer becomes answered-and-marked.
        if (question.getAnswerString().isEmpty()) {
            switch (question.getState()) {
                case 99:
                case 9:
                case 99999:
                    question.setState(9);
                    break;
                case 999:
                    question.setState(9999);
                    break;
            }
        } else {
            if (question.getState() == 9 || question.getState() == 99999) {
                if (isPracticeMode) {
                    // An answer of "N" counts as no answer and is left ungraded.
                    if (!TextUtils.isEmpty(question.getAnswer()) && !TextUtils.isEmpty(question.getAnswerString()) && !question.getAnswerString().equalsIgnoreCase("N")) {
                        if (question.getAnswer().equalsIgnoreCase(question.getAnswerString())) {
                            question.setState(5);
                            question.setScore(Double.parseDouble(question.getMarks()));
                        } else {
                            question.setState(55);
                            question.setScore(0 - QuestionPagerAdapter.parsePenalty(question.getNegative()));
                        }
                    }
                } else {
                    question.setState(99);
                }
            } else if (question.getState() == 9999) {
                question.setState(999);
            }
        }
        questions.set(currentQuizIndex, question);
        ResultDialogBinding resultDialogView = ResultDialogBinding.inflate(getLayoutInflater());
        // Accuracy is correct over attempted as a whole percent, and 0 when nothing was attempted.
        // For example, 7 correct of 9 attempted gives 700 / 9 = 77.
        long accuraccy = countAttempted() != 0 ? countCorrect() * 100 / countAttempted() : 0;
        // Score is correct over attempted plus unattempted, as a whole percent. For example, 7
        // correct with 9 attempted and 1 unattempted gives 700 / 10 = 70.
        long score = countCorrect() * 100 / (countUnattempted() + countAttempted());
        String nameText = "";
        try {
            // Only the first word of the user's name is used. Any exception leaves the name empty.
            nameText = userSession.getUserName().split(" ")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        resultDialogView.correctText.setText(String.format("%02d", countCorrect()));
        resultDialogView.incorrectText.setText(String.format("%02d", countIncorrect()));
        resultDialogView.unattemptedText.setText(String.format("%02d", countUnattempted()));

        // The rank and percentile rows show only when both strings are non-empty, which happens
        // only through fetchQuizResultStats. The local calls pass empty strings.
        if (!TextUtils.isEmpty(rank) && !TextUtils.isEmpty(percentile)) {
            SpannableString ss = new SpannableString(rank);
            // The part after the slash, which is the total, is set in the regular face. In
            // "12/340" that part is "340".
            ss.setSpan(new CustomTypefaceSpan("", regularTypeface), rank.indexOf("/") + 1, rank.length(), 0);
            resultDialogView.rankText.setText(ss);
            resultDialogView.percentileText.setText(percentile);
            resultDialogView.rankLayout.setVisibility(View.VISIBLE);
            resultDialogView.percentileLayout.setVisibility(View.VISIBLE);
        } else {
            resultDialogView.rankLayout.setVisibility(View.GONE);
            resultDialogView.percentileLayout.setVisibility(View.GONE);
        }
        // The unattempted share is a percent with fractions. For example, 6 unattempted of 10
        // gives 60.0, which skips the score tiers and shows the message asking for more attempts.
        int numberOfUnanswered = (int) (countUnattempted() * 100);
        double unattemptedPercent = (double) numberOfUnanswered / (countAttempted() + countUnattempted());
        resultDialogView.accuracyText.setText(String.format("%d%%", accuraccy));

        // When less than half is unattempted, the message tier comes from the score: 90 and up, 70
        // and up, 50 and up, 20 and up, and anything lower.
        if (unattemptedPercent < 50) {
            if (score >= 90) {
                resultDialogView.headingText.setText("Brilliant attempt, " + nameText);
                resultDialogView.messageText.setText("Keep up the good work and no goal is too big for you!");
            } else if (score >= 70) {
                resultDialogView.headingText.setText("Good work, " + nameText);
                resultDialogView.messageText.setText("Just a little away from perfection. We're sure you will get it next time!");
            } else if (score >= 50) {
                resultDialogView.headingText.setText("Not a bad attempt " + nameText);
                resultDialogView.messageText.setText("But you can definitely do better, you have it in you to shine brighter, never forget that and YOU will reach perfection!");
            } else if (score >= 20) {
                resultDialogView.headingText.setText(nameText + ", trying makes you perfect!");
                resultDialogView.messageText.setText("And people who keep on trying, never fail! Just come back at this again after learning a bit more!");
            } else {
                resultDialogView.headingText.setText("Hey " + nameText + "!");
                resultDialogView.messageText.setText(AppUtils.fromHtmlCompat("<b>Don't worry about this!</b> Probably try this again with a bit more revision and you will do well, we're sure!"));
            }
        } else {
            resultDialogView.headingText.setText("Hey " + nameText + "!");
            resultDialogView.messageText.setText(AppUtils.fromHtmlCompat("<b>Attempt more questions</b> to improve your score - the more you attempt, the better you get!"));
        }
        // Time is shown as seconds, as minutes and seconds, or as hours, minutes and seconds. For
        // example, 45,000 ms gives "45s", 725,000 ms gives "12m 5s", and 3,725,000 ms gives "1h 2m
        // 5s".
        if (timeTakenInMillis < 60000) {
            resultDialogView.timeTakenText.setText(String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(timeTakenInMillis)));
        } else if (timeTakenInMillis < 3600000) {
            resultDialogView.timeTakenText.setText(String.format("%dm %ds", TimeUnit.MILLISECONDS.toMinutes(timeTakenInMillis),
                    TimeUnit.MILLISECONDS.toSeconds(timeTakenInMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTakenInMillis))));
        } else if (timeTakenInMillis >= 3600000) {
            resultDialogView.timeTakenText.setText(String.format("%dh %dm %ds",
                    TimeUnit.MILLISECONDS.toHours(timeTakenInMillis),
                    TimeUnit.MILLISECONDS.toMinutes(timeTakenInMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeTakenInMillis)),
                    TimeUnit.MILLISECONDS.toSeconds(timeTakenInMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTakenInMillis))));
        }
        // A questionCount other than -1 means a dynamic test.
        resultDialogView.summaryTitleText.setText(questionCount != -1 ? "Dynamic Test session summary" : getString(R.string.practise_test_instructions));
        // The dialog is not cancellable, so only End test or Continue closes it.
        alertDialog = new MaterialAlertDialogBuilder(this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog)
                .setView(resultDialogView.getRoot())
                .setCancelable(false)
                .create();
        // This dialog only opens in practice mode, so endQuiz takes its practice branch here and
        // the time of 0 is never used.
        resultDialogView.endTestButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                endQuiz(0, currentQuizIndex, getString(R.string.loading));
            }
        });
        // Continue refreshes the adapter's submit label, closes the dialog and leaves the test
        // running.
        resultDialogView.continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerAdapter.refreshSubmitLabel();
                alertDialog.dismiss();
            }
        });
        try {
            if (!this.isFinishing() && !this.isDestroyed())
                alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimer(int duration) {
        // duration is in milliseconds, with one tick per second.
        timer = new CountDownTimer(duration, 1000) {
            // When time runs out, the test ends on its own with the current page's answer and its
            // time.
            public void onFinish() {
                timerText.setText(R.string.time_up);
                submitTime = System.currentTimeMillis();
                long timeTaken = submitTime - startTime;
                Logger.log(TAG, "Timer finish End Quiz Click");
                endQuiz(timeTaken, viewPager.getCurrentItem(), getString(R.string.loading));
            }

            public void onTick(long millisUntilFinished) {
                // Keeps the remaining time for the submit dialog's warning.
                remainingMillis = millisUntilFinished;
                String timerString;
                long secondsInMilli = millisUntilFinished / 1000;
                long minutesInMilli = secondsInMilli / 60;
                long hoursInMilli = minutesInMilli / 60;
                // At one hour or more the display is hh:mm:ss, and below that mm:ss. For example,
                // 3,661,000 ms shows 01:01:01 and 125,000 ms shows 02:05.
                if (hoursInMilli > 0) {
                    timerString = String.format(Locale.ENGLISH, "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                } else {
                    timerString = String.format(Locale.ENGLISH, "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                }
                timerText.setText(timerString);
            }
        }.start();
    }

    final void cancelTimer() {
        // Nulling the timer also disables the SUBMIT action in the submit dialog, which checks for
        // a timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Ends the delayed loading messages of a load that has returned, and closes the one shown. */
    private void endLoadingMessages() {
        loadingHandler.removeCallbacks(downloadingRunnable);
        loadingHandler.removeCallbacks(setupRunnable);
        LoadingDialog.dismiss();
    }

    /**
     * Slides the swipe hint out and hides it. It is posted 5 s after the hint appears.
     */
    private final Runnable hideSwipeRunnable = new Runnable() {
        @Override
        public void run() {
            swipeText.startAnimation(AnimationUtils.loadAnimation(TestActivity.this, R.anim.anim_slide_out_right));
            swipeText.setVisibility(View.GONE);
        }
    };
    /**
     * Shows the swipe hint and queues its removal. The loaders post this 10 s after a test loads,
     * unless the test was reset.
     */
    private final Runnable showSwipeRunnable = new Runnable() {

        @Override
        public void run() {
            swipeText.setVisibility(View.VISIBLE);
            swipeText.startAnimation(AnimationUtils.loadAnimation(TestActivity.this, R.anim.anim_slide_in_left));
            if (handler != null) {
                handler.postDelayed(hideSwipeRunnable, 5000);
            }
        }
    };

    /**
     * Fetches the guid test for courseId and starts it. A second attempt runs as practice; any
     * other attempt runs as a timed one-time test that restores the answers the server sends back.
     */
    private void startQuizAttempt() {
        // Shows the placeholder with a spinner while the test is fetched. If the call takes 4 s,
        // the first loading message appears, and endLoadingMessages clears it when the call
        // returns.
        placeholderLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.startSpinning();

        placeholderText.setText(R.string.setting_up_your_test);
        loadingHandler.postDelayed(downloadingRunnable, 4000);

        noInternetLayout.setVisibility(View.GONE);

        final CommonParams params = new CommonParams.Builder()
                .add("CourseID", courseId)
                .add("quizguid", quizGuid)
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface()
                .attemptTest(params.getMap())
                .enqueue(new ResponseResolver<AttemptQuiz>(this, "Test_Attempt", params.toString()) {
                    @Override
                    public void success(AttemptQuiz attemptQuiz) {
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        endLoadingMessages();
                        // A non-empty question list starts the test. An empty one shows either a
                        // no-questions retry or a limit message.
                        if (attemptQuiz.getQuestions() != null && attemptQuiz.getQuestions().size() != 0) {
                            // The user_activated broadcast goes out once, guarded by a flag stored
                            // in the default preferences.
                            if (!defaultPrefs.getBoolean("user_activation_attempt_test", false)) {
                                Intent intent = new Intent("user_activated");
                                intent.putExtra("option", "user_activation_attempt_test");
                                LocalBroadcastManager.getInstance(TestActivity.this).sendBroadcast(intent);
                                defaultPrefs.edit().putBoolean("user_activation_attempt_test", true).apply();
                            }
                            // Every loaded guid test adds to the lifetime count. From the fifth
                            // test on, an unsubscribed user's tests also add to the daily count
                            // that onCreate checks. For example, the fifth test makes testCount 5
                            // and, from 0, the daily count 1.
                            testCount++;
                            userLevelPrefs.edit().putInt("test", testCount).apply();
                            if (!isSubscribed && testCount >= 5) {
                                attemptedTestCount++;
                                testAttemptPrefs.edit().putInt("test_attempted", attemptedTestCount).apply();
                            }
                            // With a known position in a list of two or more items, a reminder is
                            // set for the next item, or cleared on the last one.
                            if (contentPages != null && contentPages.size() > 1 && position != -1) {
                                if (position != contentPages.size() - 1) {
                                    AppUtils.scheduleContinueLearningReminder(TestActivity.this, contentPages.get(position + 1));
                                } else if (position == contentPages.size() - 1) {
                                    AppUtils.cancelContinueLearningReminder(TestActivity.this);
                                }
                            }
                            if (!isReset)
                                handler.postDelayed(showSwipeRunnable, 10000);

                            placeholderLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            // The list is refilled in place because the number and grid adapters
                            // hold this same list object.
                            questions.clear();
                            questions.addAll(attemptQuiz.getQuestions());
                            quizId = String.valueOf(attemptQuiz.getId());
                            quizTitle = attemptQuiz.getTitle();
                            titleText.setText(quizTitle);
                            // Counts the server's saved user answers, skipping "N", so the header
                            // is right before the states are set.
                            int numberOfAnsweredQuestions = 0;
                            for (Question q : questions) {
                                if (!TextUtils.isEmpty(q.getUserAnswer()) && !q.getUserAnswer().equalsIgnoreCase("N"))
                                    numberOfAnsweredQuestions += 1;
                            }
                            attemptedCountText.setText(numberOfAnsweredQuestions + "/" + questions.size());
                            // Both the question timer and the attempt clock start when the
                            // questions arrive.
                            startTime = System.currentTimeMillis();
                            quizStartTime = System.currentTimeMillis();
                            // A second attempt becomes practice: the countdown is hidden, the
                            // chronometer runs, and each saved user answer is graded against the
                            // key.
                            if (isSecondAttempt) {
                                isPracticeMode = true;
                                resetText.setVisibility(View.VISIBLE);
                                otherOptionsText.setVisibility(View.VISIBLE);
                                timeLeftLayout.setVisibility(View.GONE);
                                timeTakenLayout.setVisibility(View.VISIBLE);
                                timeTakenChronometer.start();

                                correctLayout.setVisibility(View.VISIBLE);
                                for (Question question : questions) {
                                    if (!TextUtils.isEmpty(question.getAnswer()) && !TextUtils.isEmpty(question.getUserAnswer()) && !question.getUserAnswer().equalsIgnoreCase("N")) {
                                        if (question.getAnswer().equalsIgnoreCase(question.getUserAnswer())) {
                                            question.setState(5);
                                            question.setScore(Double.parseDouble(question.getMarks()));
                                        } else {
                                            question.setState(55);
                                            question.setScore(0 - QuestionPagerAdapter.parsePenalty(question.getNegative()));
                                        }
                                    }
                                }
                                updateCorrectCount();
                                AppUtils.trackScreen(TestActivity.this, "Practice: " + attemptQuiz.getTitle());
                                // The resume offer appears only when the saved guid matches this
                                // test and the saved page lies between 1 and the last index. A
                                // saved page of 0 gives no offer.
                                String previousQuizGuid = practiseTestPrefs.getString("practise_quiz_guid", "");
                                int previousQuizIndex = practiseTestPrefs.getInt("practise_question_no", 0);
                                if (!TextUtils.isEmpty(previousQuizGuid) && previousQuizGuid.equalsIgnoreCase(quizGuid) && previousQuizIndex > 0 && previousQuizIndex < questions.size()) {
                                    CommonDialog2.getInstance(TestActivity.this)
                                            .showDialog(null, "Do you want to pick up where you left off?",
                                                    getString(R.string.yes),
                                                    getString(R.string.no),
                                                    false, new CommonDialog2.CommonDialogCallback() {
                                                        // No keeps the fresh attempt. The saved data is then
                                                        // cleared or overwritten when the activity is
                                                        // destroyed.
                                                        @Override
                                                        public void onNegativeClick() {

                                                        }

                                                        @Override
                                                        public void onPositiveClick() {
                                                            // The saved list replaces the questions only if it
                                                            // has the same non-zero length, and it is then
                                                            // regraded from its answer strings.
                                                            Gson gson = new Gson();
                                                            ArrayList<Question> previousQuizList = gson.fromJson(
                                                                    practiseTestPrefs.getString("practise_question_list", gson.toJson(new ArrayList<Question>())),
                                                                    new TypeToken<ArrayList<Question>>() {
                                                                    }.getType());
                                                            if (previousQuizList.size() != 0 && previousQuizList.size() == questions.size()) {
                                                                questions.clear();
                                                                questions.addAll(previousQuizList);
                                                                for (Question question : questions) {
                                                                    if (!TextUtils.isEmpty(question.getAnswer()) && !TextUtils.isEmpty(question.getAnswerString()) && !question.getAnswerString().equalsIgnoreCase("N")) {
                                                                        if (question.getAnswer().equalsIgnoreCase(question.getAnswerString())) {
                                                                            question.setState(5);
                                                                            question.setScore(Double.parseDouble(question.getMarks()));
                                                                        } else {
                                                                            question.setState(55);
                                                                            question.setScore(0 - QuestionPagerAdapter.parsePenalty(question.getNegative()));
                                                                        }
                                                                    }
                                                                }
                                                                updateCorrectCount();
                                                                updateAnsweredCount();
                                                                pagerAdapter.notifyDataSetChanged();
                                                            }
                                                            // The pager moves to the saved page even when the
                                                            // saved list was not used.
                                                            viewPager.setCurrentItem(previousQuizIndex);
                                                        }
                                                    });
                                }
                            } else {
                                // A one-time test counts down from the server's remaining seconds,
                                // converted to milliseconds for the timer.
                                int mInTime = (int) Math.ceil(attemptQuiz.getRemainingSeconds() * 1000);
                                timeLeftLayout.setVisibility(View.VISIBLE);
                                correctLayout.setVisibility(View.GONE);
                                correctIncorrectLayout.setVisibility(View.GONE);
                                attemptedLayout.setVisibility(View.VISIBLE);
                                startTimer(mInTime);
                                // Saved answers are put back through markAnswer for answer types 1
                                // and 2 and through editTextAnswer for types 3 to 5. Every
                                // answered question, of any type, is then set to answered.
                                for (Question question : questions) {
                                    if (!TextUtils.isEmpty(question.getUserAnswer()) && !question.getUserAnswer().equalsIgnoreCase("N")) {
                                        switch (question.getAnswerType()) {
                                            case 1:
                                            case 2:
                                                question.markAnswer(question.getUserAnswer());
                                                break;
                                            case 3:
                                            case 4:
                                            case 5:
                                                question.editTextAnswer(question.getUserAnswer());
                                                break;
                                        }
                                        question.setState(99);
                                    }
                                }
                                AppUtils.trackScreen(TestActivity.this, "OneTime: " + attemptQuiz.getTitle());
                            }
                            // Section tabs are built only when the first question has a section.
                            // For each section, the map keeps its first question in list order.
                            if (!TextUtils.isEmpty(questions.get(0).getSection())) {
                                HashMap<String, Question> questionMap = new LinkedHashMap<>();
                                for (Question question : questions) {
                                    if (!TextUtils.isEmpty(question.getSection()) && !questionMap.containsKey(question.getSection())) {
                                        questionMap.put(question.getSection(), question);
                                    }
                                }
                                setupSectionTabs(questionMap);
                            } else
                                sectionTabs.setVisibility(View.GONE);
                            pagerAdapter = new QuestionPagerAdapter(TestActivity.this, questions, isPracticeMode, quizId);
                            // Auto-advance clicks the next button, so the answer is saved and the
                            // counts refresh just as on a manual tap. Submit is routed the same
                            // way as the toolbar submit button.
                            pagerAdapter.setNavigationListener(new QuestionPagerAdapter.QuestionNavigationListener() {
                                // The state-change callback does nothing in this mode, so the
                                // attempted count refreshes on navigation rather than on each
                                // answer.
                                @Override
                                public void onQuestionStateChanged() {

                                }

                                @Override
                                public void onAutoAdvance(int currentQuizIndex) {
                                    if (currentQuizIndex < questions.size())
                                        nextButton.performClick();
                                }

                                @Override
                                public void onSubmit() {
                                    if (isPracticeMode) {
                                        if (TextUtils.isEmpty(quizId)) {
                                            showResultDialog(viewPager.getCurrentItem(), "", "");
                                        } else
                                            fetchQuizResultStats();
                                    } else
                                        showSubmitDialog(viewPager.getCurrentItem());
                                }
                            });
                            // The calculator is enabled only when the flag is exactly "1".
                            pagerAdapter.setCalculatorEnabled(!TextUtils.isEmpty(attemptQuiz.getIsUseCalculator()) && attemptQuiz.getIsUseCalculator().equalsIgnoreCase("1"));
                            viewPager.setAdapter(pagerAdapter);
                            numbersAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(0);
                            eventsLogger.logEvent("Test Attempt");
                            analytics.logEvent("TestScr_first_ques_view", null);
                        } else if (attemptQuiz.getAttemptLimit() == 0 || TextUtils.isEmpty(attemptQuiz.getAttemptMessage())) {
                            mainLayout.setVisibility(View.GONE);
                            placeholderLayout.setVisibility(View.VISIBLE);
                            placeholderText.setText(R.string.no_questions_found);
                            retryText.setVisibility(View.VISIBLE);
                            retryText.setText(R.string.retry);
                            retryText.setBackgroundColor(getResources().getColor(R.color.red));
                            retryText.setAllCaps(true);
                        } else {
                            mainLayout.setVisibility(View.GONE);
                            // A limit of 5 or less shows the limit card, which leads to the
                            // subscription screen. A higher limit only shows the server's message,
                            // with no retry.
                            if (attemptQuiz.getAttemptLimit() <= 5) {
                                placeholderLayout.setVisibility(View.GONE);
                                limitLayout.setVisibility(View.VISIBLE);
                                limitMessageText.setText(R.string.test_limit_message);
                                limitText.setText(R.string.maximum_test_limit_reached);
                                learnMoreCard.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppUtils.logInfinityScreenView(TestActivity.this, "Test Screen limit popup");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("catId", "0");
                                        bundle.putString("catName", "0");
                                        bundle.putString("courseId", "0");
                                        bundle.putString("source", "Test limit popup");
                                        bundle.putString("ad_text", "Maximum test attempt limit reached");
                                        Intent intent = new Intent(TestActivity.this, SubscriptionPaymentActivity.class);
                                        // The reorder flag is set only when the REORDER_TASKS
                                        // permission is granted.
                                        if (ContextCompat.checkSelfPermission(TestActivity.this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        }
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                placeholderLayout.setVisibility(View.VISIBLE);
                                placeholderText.setText(attemptQuiz.getAttemptMessage());
                                retryText.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        Logger.log(TAG, "Start Quiz Failure: " + params.toString());
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        endLoadingMessages();
                        mainLayout.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.VISIBLE);
                        // A lost connection shows the no-internet view with a try-again bound to
                        // this same loader. Other errors show their message and the retry control.
                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            tryAgainText.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startQuizAttempt();
                                }
                            });
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                            retryText.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Fetches a dynamic test of questionCount questions at questionLevel for courseId, and always
     * runs it in practice mode.
     */
    private void loadDynamicTest() {
        // Shows the same placeholder, spinner and delayed loading message as startQuizAttempt.
        placeholderLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.startSpinning();

        placeholderText.setText(R.string.setting_up_your_test);
        loadingHandler.postDelayed(downloadingRunnable, 4000);

        noInternetLayout.setVisibility(View.GONE);

        final CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("count", questionCount)
                .add("quesLevel", questionLevel)
                .add("couId", courseId)
                .build();

        RestClient.getNewApiInterface()
                .getDynamicTestQuestions(params.getMap())
                .enqueue(new ResponseResolver<AttemptQuiz>(this, "Test_Dynamic_Course", params.toString()) {
                    @Override
                    public void success(AttemptQuiz attemptQuiz) {
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        endLoadingMessages();
                        if (attemptQuiz == null || attemptQuiz.getQues() == null || attemptQuiz.getQues().size() == 0) {
                            mainLayout.setVisibility(View.GONE);
                            placeholderLayout.setVisibility(View.VISIBLE);
                            placeholderText.setText(R.string.no_questions_found);
                            retryText.setVisibility(View.VISIBLE);
                        } else {
                            // The stored dynamic test count rises by one per loaded test and stops
                            // at 7, so a stored 7 stays 7.
                            int count = defaultPrefs.getInt("dynamic_test_count", 0);
                            if (count < 7)
                                count++;
                            defaultPrefs.edit().putInt("dynamic_test_count", count).apply();
                            if (!defaultPrefs.getBoolean("user_activation_dynamic_test", false)) {
                                Intent intent = new Intent("user_activated");
                                intent.putExtra("option", "user_activation_dynamic_test");
                                LocalBroadcastManager.getInstance(TestActivity.this).sendBroadcast(intent);
                                defaultPrefs.edit().putBoolean("user_activation_dynamic_test", true).apply();
                            }

                            if (!isReset)
                                handler.postDelayed(showSwipeRunnable, 10000);
                            placeholderLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            questions.clear();
                            questions.addAll(attemptQuiz.getQues());
                            // Getting fewer questions than requested still starts the test, with a
                            // toast giving the real count.
                            if (questions.size() < questionCount)
                                Toast.makeText(TestActivity.this, "Maximum questions available: " + questions.size(), Toast.LENGTH_LONG).show();
                            // Dynamic tests are graded locally and timed by the chronometer, with
                            // no countdown.
                            isPracticeMode = true;
                            timeLeftLayout.setVisibility(View.GONE);
                            timeTakenLayout.setVisibility(View.VISIBLE);
                            timeTakenChronometer.start();
                            correctLayout.setVisibility(View.VISIBLE);
                            titleText.setText(testName);

                            for (Question question : questions) {
                                if (!TextUtils.isEmpty(question.getAnswer()) && !TextUtils.isEmpty(question.getUserAnswer()) && !question.getUserAnswer().equalsIgnoreCase("N")) {
                                    if (question.getAnswer().equalsIgnoreCase(question.getUserAnswer())) {
                                        question.setState(5);
                                        question.setScore(Double.parseDouble(question.getMarks()));
                                    } else {
                                        question.setState(55);
                                        question.setScore(0 - QuestionPagerAdapter.parsePenalty(question.getNegative()));
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(questions.get(0).getSection())) {
                                HashMap<String, Question> questionMap = new LinkedHashMap<>();
                                for (Question question : questions) {
                                    if (!TextUtils.isEmpty(question.getSection()) && !questionMap.containsKey(question.getSection())) {
                                        questionMap.put(question.getSection(), question);
                                    }
                                }
                                setupSectionTabs(questionMap);
                            } else
                                sectionTabs.setVisibility(View.GONE);
                            updateCorrectCount();
                            updateAnsweredCount();

                            // topicId is passed as the adapter's id. For a dynamic test it is the
                            // empty string from the extras.
                            pagerAdapter = new QuestionPagerAdapter(TestActivity.this, questions, isPracticeMode, topicId);
                            pagerAdapter.setNavigationListener(new QuestionPagerAdapter.QuestionNavigationListener() {
                                // When the page adapter reports a state change, both the attempted
                                // and the correct counts refresh right away.
                                @Override
                                public void onQuestionStateChanged() {
                                    updateAnsweredCount();
                                    updateCorrectCount();
                                }

                                @Override
                                public void onAutoAdvance(int currentQuizIndex) {
                                    if (currentQuizIndex < questions.size())
                                        nextButton.performClick();
                                }

                                @Override
                                public void onSubmit() {
                                    if (isPracticeMode) {
                                        if (TextUtils.isEmpty(quizId)) {
                                            showResultDialog(viewPager.getCurrentItem(), "", "");
                                        } else
                                            fetchQuizResultStats();
                                    } else
                                        showSubmitDialog(viewPager.getCurrentItem());
                                }
                            });
                            // The submit control on the page is made visible for dynamic tests.
                            pagerAdapter.setSubmitVisible(true);
                            startTime = System.currentTimeMillis();
                            quizStartTime = System.currentTimeMillis();
                            viewPager.setAdapter(pagerAdapter);
                            analytics.logEvent("TestScr_first_ques_view", null);
                            eventsLogger.logEvent("Test Attempt");
                            numbersAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(0);
                            AppUtils.trackScreen(TestActivity.this, testName);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        mainLayout.setVisibility(View.GONE);
                        endLoadingMessages();
                        if (error.isNoInternet()) {
                            placeholderLayout.setVisibility(View.VISIBLE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(error.getMessage()) && error.getMessage().toLowerCase().contains("infinity")) {
                            // An error message that contains "infinity", in any case, means the
                            // dynamic test limit. The limit card shows and leads to the
                            // subscription screen with this course and category.
                            placeholderLayout.setVisibility(View.GONE);
                            limitLayout.setVisibility(View.VISIBLE);
                            limitMessageText.setText(R.string.dynamic_test_limit_message);
                            limitText.setText(R.string.maximum_dynamic_test_limit_reached);
                            learnMoreCard.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.logInfinityScreenView(TestActivity.this, "Test Screen Dynamic Test limit");

                                    Bundle bundle = new Bundle();
                                    bundle.putString("courseId", courseId);
                                    bundle.putString("catId", catId);
                                    bundle.putString("catName", catName);
                                    bundle.putString("source", "Dynamic Test limit reached");
                                    bundle.putString("ad_text", "Maximum dynamic test attempt limit reached");
                                    Intent intent = new Intent(TestActivity.this, SubscriptionPaymentActivity.class);
                                    if (ContextCompat.checkSelfPermission(TestActivity.this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    }
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    analytics.logEvent("DynamicTestScreen_join_infinity_text", null);
                                    finish();
                                }
                            });
                        } else {
                            // Other errors show the message with a red, upper-case retry whose
                            // text the tvRetry handler matches.
                            placeholderLayout.setVisibility(View.VISIBLE);
                            limitLayout.setVisibility(View.GONE);
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                            retryText.setVisibility(View.VISIBLE);
                            retryText.setText(R.string.retry);
                            retryText.setBackgroundColor(getResources().getColor(R.color.red));
                            retryText.setAllCaps(true);
                        }
                    }
                });
    }

    /**
     * Fetches the test for topicId and runs it in practice mode, with the reset and other-options
     * controls shown.
     */
    private void loadTopicTest() {
        placeholderLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.startSpinning();

        placeholderText.setText(R.string.setting_up_your_test);
        loadingHandler.postDelayed(downloadingRunnable, 4000);

        noInternetLayout.setVisibility(View.GONE);

        final CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("topicId", topicId)
                .build();

        RestClient.getNewApiInterface()
                .attemptTopicTest(params.getMap())
                .enqueue(new ResponseResolver<AttemptQuiz>(this, "Test_Start_Topic", params.toString()) {
                    @Override
                    public void success(AttemptQuiz attemptQuiz) {
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        endLoadingMessages();
                        // A missing test or an empty list shows "no questions" with a retry.
                        if (attemptQuiz == null || attemptQuiz.getQues() == null || attemptQuiz.getQues().size() == 0) {
                            mainLayout.setVisibility(View.GONE);
                            placeholderLayout.setVisibility(View.VISIBLE);
                            placeholderText.setText(R.string.no_questions_found);
                            retryText.setVisibility(View.VISIBLE);
                        } else {
                            if (!isReset)
                                handler.postDelayed(showSwipeRunnable, 10000);
                            placeholderLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            questions.clear();
                            questions.addAll(attemptQuiz.getQues());
                            isPracticeMode = true;
                            // Topic tests get the reset control, which reloads this same topic
                            // test from page 0.
                            resetText.setVisibility(View.VISIBLE);
                            otherOptionsText.setVisibility(View.VISIBLE);
                            timeLeftLayout.setVisibility(View.GONE);
                            timeTakenLayout.setVisibility(View.VISIBLE);
                            timeTakenChronometer.start();
                            correctLayout.setVisibility(View.VISIBLE);
                            titleText.setText(testName);

                            for (Question question : questions) {
                                if (!TextUtils.isEmpty(question.getAnswer()) && !TextUtils.isEmpty(question.getUserAnswer()) && !question.getUserAnswer().equalsIgnoreCase("N")) {
                                    if (question.getAnswer().equalsIgnoreCase(question.getUserAnswer())) {
                                        question.setState(5);
                                        question.setScore(Double.parseDouble(question.getMarks()));
                                    } else {
                                        question.setState(55);
                                        question.setScore(0 - QuestionPagerAdapter.parsePenalty(question.getNegative()));
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(questions.get(0).getSection())) {
                                HashMap<String, Question> questionMap = new LinkedHashMap<>();
                                for (Question question : questions) {
                                    if (!TextUtils.isEmpty(question.getSection()) && !questionMap.containsKey(question.getSection())) {
                                        questionMap.put(question.getSection(), question);
                                    }
                                }
                                setupSectionTabs(questionMap);
                            } else
                                sectionTabs.setVisibility(View.GONE);
                            updateCorrectCount();
                            updateAnsweredCount();

                            pagerAdapter = new QuestionPagerAdapter(TestActivity.this, questions, isPracticeMode, topicId);
                            pagerAdapter.setNavigationListener(new QuestionPagerAdapter.QuestionNavigationListener() {
                                @Override
                                public void onQuestionStateChanged() {
                                    updateAnsweredCount();
                                    updateCorrectCount();
                                }

                                @Override
                                public void onAutoAdvance(int currentQuizIndex) {
                                    if (currentQuizIndex < questions.size())
                                        nextButton.performClick();
                                }

                                @Override
                                public void onSubmit() {
                                    if (isPracticeMode) {
                                        if (TextUtils.isEmpty(quizId)) {
                                            showResultDialog(viewPager.getCurrentItem(), "", "");
                                        } else
                                            fetchQuizResultStats();
                                    } else
                                        showSubmitDialog(viewPager.getCurrentItem());
                                }
                            });

                            quizStartTime = System.currentTimeMillis();
                            viewPager.setAdapter(pagerAdapter);
                            numbersAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(0);
                            analytics.logEvent("TestScr_first_ques_view", null);
                            eventsLogger.logEvent("Test Attempt");
                            AppUtils.trackScreen(TestActivity.this, "TopicTest: " + attemptQuiz.getTitle());
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        mainLayout.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.VISIBLE);
                        endLoadingMessages();

                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            // Try-again reloads this topic test.
                            tryAgainText.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadTopicTest();
                                }
                            });
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                            retryText.setVisibility(View.VISIBLE);
                        }
                        // The retry control shows after every failure, also beside the no-internet
                        // view.
                        retryText.setVisibility(View.VISIBLE);
                    }
                });
    }

    // Question states: 9 unanswered, 99 answered, 999 answered and marked, 9999 marked without answer,
    // 99999 not yet visited, 5 correct, 55 wrong.
    public int countUnattempted() {
        // Marked-only questions count here and in countMarked, and answered-and-marked ones count
        // in countAttempted and countMarked, so the submit dialog's three numbers can add up to
        // more than the total. For example, with 10 questions, 2 answered-and-marked and 1
        // marked-only, the marked count shows 03.
        int unattempted = 0;
        for (Question q : questions) {
            if (q.getState() == 9 || q.getState() == 9999 || q.getState() == 99999)
                unattempted += 1;
        }
        return unattempted;
    }

    public void hideKeyboard() {
        // Acts only when some view has focus, because that view's window token is needed to hide
        // the input.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Settles the state of the question at currentQuizIndex from whether it now has an answer. In
     * a one-time test it also sends that answer with its time to the server; practice answers stay
     * on the device.
     */
    public void saveQuestionAnswer(long timeTaken, int currentQuizIndex) {
        if ((questions) == null) return;

        Question question = questions.get(currentQuizIndex);

        String answer;
        // With no answer, answered, unanswered and unvisited pages become unanswered, and
        // answered-and-marked becomes marked-only. Graded pages stay graded.
        if (question.getAnswerString().isEmpty()) {
            switch (question.getState()) {
                case 99:
                case 9:
                case 99999:
                    question.setState(9);
                    break;
                case 999:
                    question.setState(9999);
                    break;
                default:
                    // Do nothing
                    break;
            }
        } else {
            // An answer is graded only on a page that was unanswered or unvisited. Once a page is
            // 5 or 55, later saves leave it unchanged even if the answer changed.
            switch (question.getState()) {
                case 9:
                case 99999:
                    if (isPracticeMode) {
                        if (!TextUtils.isEmpty(question.getAnswer()) && !TextUtils.isEmpty(question.getAnswerString()) && !question.getAnswerString().equalsIgnoreCase("N")) {
                            if (question.getAnswer().equalsIgnoreCase(question.getAnswerString())) {
                                question.setState(5);
                                question.setScore(Double.parseDouble(question.getMarks()));
                            } else {
                                question.setState(55);
                                // A wrong answer scores the negative of the marks in getNegative.
                                // For example, a negative of "1" gives a score of -1.0, and an
                                // empty one 0. parsePenalty throws if the server sends other
                                // text that is not a number.
                                question.setScore(0 - QuestionPagerAdapter.parsePenalty(question.getNegative()));
                            }
                        }
                    } else {
                        question.setState(99);
                    }
                    break;
                case 9999:
                    question.setState(999);
                    break;
                default:
                    // Do nothing
                    break;
            }
        }
        answer = question.getAnswerString();
        questions.set(currentQuizIndex, question);

        // An empty answer is sent as "N", the same marker the loaders treat as no answer.
        answer = answer.isEmpty() ? "N" : answer;
        if (!isPracticeMode) {
            CommonParams params = new CommonParams.Builder()
                    .add("quizid", quizId)
                    .add("quizGuid", quizGuid)
                    .add("QuestionId", question.getId())
                    .add("selectedValue", answer)
                    .add("token", userSession.getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("timeTaken", timeTaken)
                    .build();
            // A time over five minutes (300,000 ms) is also logged with the full parameters.
            if (timeTaken > 300000)
                Logger.log(TAG, "Submit Question Overtime: " + params.toString());
            // The reply goes to SubmitQuestionResolver, which is given the parameters, the time
            // and the page index.
            RestClient.getNewApiInterface(15)
                    .saveQuestionsAnswerOneTime(params.getMap())
                    .enqueue(new SubmitQuestionResolver(this, this, "Test_OneTime_SaveQuestionsAnswer", params.toString(), params, timeTaken, currentQuizIndex));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open options panel. With a test loaded it acts like the submit
        // button, and only with no questions does it leave the screen.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            if (questions == null || questions.size() == 0)
                super.onBackPressed();
            else
                submitButton.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit: practice without a quiz id shows the local result, practice with one fetches
            // rank and percentile first, and a one-time test shows the confirm dialog.
            case R.id.ivSubmit:
                analytics.logEvent("TestScr_test_exit", null);
                if (isPracticeMode) {
                    if (TextUtils.isEmpty(quizId)) {
                        showResultDialog(viewPager.getCurrentItem(), "", "");
                    } else
                        fetchQuizResultStats();
                } else
                    showSubmitDialog(viewPager.getCurrentItem());
                break;
            case R.id.ivShare:
            case R.id.tvShareTest:
                // The share source logged for analytics depends on which control was tapped.
                if (v.getId() == R.id.ivShare) {
                    AppUtils.logShareClick(this, "Test Screen Top");
                } else {
                    AppUtils.logShareClick(this, "Test Screen Share test button");
                    analytics.logEvent("TestScr_optionScr_share_text_click", null);
                }
                // Share asks the server for a link, and the loading dialog closes on both
                // outcomes. linkType tells the toolbar icon apart from the share text.
                LoadingDialog.show(TestActivity.this, "Sharing this test...");
                CommonParams commonParams = new CommonParams.Builder()
                        .add("token", this.userSession.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("Id", this.quizId)
                        .add("type", 3)
                        .add("userId", this.userSession.getUserId())
                        .add("catId", this.defaultPrefs.getString("catId", "0"))
                        .add("catName", this.defaultPrefs.getString("catName", "0"))
                        .add("linkType", v.getId() == R.id.ivShare ? 34 : 35)
                        .build();
                RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>(this, false, true, "CreateWebUrl", commonParams.toString()) {
                            @Override
                            public void success(StatusMessage statusMessage) {
                                LoadingDialog.dismiss();
                                // With a link, the share sheet gets the invitation text with the
                                // quiz title. Without one, a generic error dialog shows.
                                if (!TextUtils.isEmpty(statusMessage.getUrl())) {
                                    String shareText = "Hey, how much can you score in this" + " test: " + "\"" + quizTitle + "\"? " + statusMessage.getUrl();
                                    Intent shareIntent = new Intent("android.intent.action.SEND");
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                                    return;
                                }
                                CommonDialog.getInstance(TestActivity.this).showDialog(null, TestActivity.this.getString(R.string.something_went_wrong), "OK", false, new CommonDialog.DialogCallback() {
                                    @Override
                                    public void onPositiveClick() {
                                    }
                                });
                            }

                            @Override
                            public void failure(APIError error) {
                                LoadingDialog.dismiss();
                            }
                        });
                break;
            // Builds the up-next sheet: the previous item when position is above 0, and the next
            // items of the course.
            case R.id.rlBottomBar: {
                View dialogBottomSheet = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_up_next, null);
                BottomSheetListView bottomSheetListView = dialogBottomSheet.findViewById(R.id.bottomListView);
                LinearLayout previousLayout = dialogBottomSheet.findViewById(R.id.llPrevious);
                if (position > 0) {
                    previousLayout.setVisibility(View.VISIBLE);
                    TextView previousTitle = dialogBottomSheet.findViewById(R.id.tvPreviousTitle);
                    TextView contentType = dialogBottomSheet.findViewById(R.id.tvContentType);
                    TextView questionText = dialogBottomSheet.findViewById(R.id.tvQuestionCount);
                    TextView durationText = dialogBottomSheet.findViewById(R.id.tvDuration);
                    ContentPageList contentPageList = contentPages.get(position - 1);
                    previousTitle.setText(contentPageList.getTitle());
                    if (!TextUtils.isEmpty(contentPageList.getDuration())) {
                        durationText.setText(contentPageList.getDuration());
                        durationText.setVisibility(View.VISIBLE);
                    } else {
                        durationText.setVisibility(View.GONE);
                    }
                    // conId 0 marks a test, which shows its duration in minutes and its question
                    // count. Other items show as docs with their raw duration.
                    if (contentPageList.getConId() != 0) {
                        contentType.setText(R.string.doc);
                    } else {
                        contentType.setText(R.string.test);
                        if (!TextUtils.isEmpty(contentPageList.getDuration())) {
                            durationText.setVisibility(View.VISIBLE);
                            // This exact duration string shows the no-time-limit label instead of
                            // minutes.
                            if (contentPageList.getDuration().equals("518400")) {
                                durationText.setText(R.string.no_time_limit);
                            } else
                                durationText.setText(String.format("%s min", contentPageList.getDuration()));
                        } else {
                            durationText.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(contentPageList.getTotalQuestions())) {
                            questionText.setText(String.format("%s ques", contentPageList.getTotalQuestions()));
                            questionText.setVisibility(View.VISIBLE);
                        } else {
                            questionText.setVisibility(View.GONE);
                        }
                    }
                    previousLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openPreviousContent();
                        }
                    });
                } else {
                    previousLayout.setVisibility(View.GONE);
                }
                // Lists up to three items after position. For position 2 in a list of 4, only item
                // 3 is shown.
                if (position != contentPages.size() - 1) {
                    final ArrayList<ContentPageList> upcomingContentPages = new ArrayList<>();
                    for (int i = position + 1; i < position + 4; i++) {
                        if (i < contentPages.size())
                            upcomingContentPages.add(contentPages.get(i));
                    }
                    ContentPageAdapter adapter = new ContentPageAdapter(this, upcomingContentPages);
                    adapter.setItemListener(new ContentPageAdapter.ItemListener() {
                    });
                    bottomSheetListView.setAdapter(adapter);
                    bottomSheetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The click's position is an index into the short upcoming list, not
                            // into contentPages. indexOf maps the item back to its place in the
                            // full list for the next screen.
                            ContentPageList item = upcomingContentPages.get(position);
                            if (item.getConId() == 0) {
                                CourseNavigator.openTest(TestActivity.this, item.getQuizId(), "", item.getCourseId(), new Gson().toJson(contentPages), contentPages.indexOf(item));
                                finish();
                            } else {
                                TestActivity.this.overridePendingTransition(0, 0);
                                Intent intent = new Intent(TestActivity.this, ContentPageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putLong("conId", upcomingContentPages.get(position).getConId());
                                bundle.putString("contentType", item.getType());
                                bundle.putString("docsVideosList", new Gson().toJson(contentPages));
                                bundle.putInt("position", contentPages.indexOf(item));
                                bundle.putString("click_src", "Test Screen Bottom List");
                                bundle.putString("click_src_name", "Test Screen");
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                                AppUtils.logContentClick(TestActivity.this, TestActivity.class.getSimpleName(), item.getType());
                            }
                        }
                    });
                }
                TextView viewAll = dialogBottomSheet.findViewById(R.id.tvViewAll);
                viewAll.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
                viewAll.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Dismissing the sheet in any way finishes the activity, and so do View all and
                // each item click.
                bottomSheetDialog = new BottomSheetDialog(this);
                bottomSheetDialog.setCanceledOnTouchOutside(true);
                bottomSheetDialog.setContentView(dialogBottomSheet);
                bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                try {
                    if (!this.isFinishing() && !this.isDestroyed())
                        bottomSheetDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.ivNext: {
                // Next saves the current page's answer with its time, moves one page on and
                // refreshes the counts.
                submitTime = System.currentTimeMillis();
                long timeTaken = submitTime - startTime;
                Logger.log(TAG, "Next Button Submit Question");
                saveQuestionAnswer(timeTaken, viewPager.getCurrentItem());
                // Asking for a page past the last one leaves the pager on the last page.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                updateAnsweredCount();
                if (isPracticeMode)
                    updateCorrectCount();
                break;
            }
            case R.id.ivPrevious: {
                submitTime = System.currentTimeMillis();
                long timeTaken = submitTime - startTime;
                Logger.log(TAG, "Previous Button Submit Question");
                saveQuestionAnswer(timeTaken, viewPager.getCurrentItem());
                // Asking for a page before the first one leaves the pager on page 0.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                updateAnsweredCount();
                if (isPracticeMode)
                    updateCorrectCount();
                break;
            }
            case R.id.tvResetTest:
                // Reset reloads the test from page 0, with the same priority as onCreate: guid,
                // then topic, then dynamic. isReset stops the swipe hint from showing again.
                isReset = true;
                viewPager.setCurrentItem(0);
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                if (!TextUtils.isEmpty(quizGuid)) {
                    startQuizAttempt();
                } else if (!TextUtils.isEmpty(topicId)) {
                    loadTopicTest();
                } else if (questionCount != -1 && !TextUtils.isEmpty(courseId)) {
                    loadDynamicTest();
                }
                break;
            case R.id.tvRetry: {
                // Retry acts only when the control's text equals the retry string, case ignored.
                // It reloads the test in the same order as reset.
                if (retryText.getText().toString().equalsIgnoreCase(getString(R.string.retry))) {
                    if (!TextUtils.isEmpty(quizGuid)) {
                        startQuizAttempt();
                    } else if (!TextUtils.isEmpty(topicId)) {
                        loadTopicTest();
                    } else if (questionCount != -1) {
                        loadDynamicTest();
                    }
                }
                break;
            }
            case R.id.ivOpen:
                analytics.logEvent("TestScr_option_btn", null);
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                // Clearing the adapter before setting it again makes the grid redraw every cell
                // with the current states.
                gridView.setAdapter(null);
                gridView.setAdapter(gridAdapter);
                gridView.setExpanded(true);

                break;

            case R.id.ivSettings: {
                PopupMenu popup = new PopupMenu(TestActivity.this, v);
                popup.getMenuInflater().inflate(R.menu.menu_test, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The menu items reuse the click paths of the toolbar buttons, and
                        // returning false leaves the event unconsumed.
                        switch (item.getItemId()) {
                            case R.id.action_test_options:
                                openButton.performClick();
                                break;
                            case R.id.action_submit:
                                submitButton.performClick();
                                break;
                            case R.id.action_report:
                                showReportQuestionDialog();
                                break;
                            default:
                                // Do nothing
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
                break;
            }
            case R.id.ivGoToLearnTab: {
                // Opens the home screen on tab 0 and finishes this test.
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("tab_index", 0);
                if (ContextCompat.checkSelfPermission(TestActivity.this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                startActivity(intent);
                finish();
                Bundle bundle = new Bundle();
                bundle.putString("Activity", TestActivity.class.getSimpleName());
                analytics.logEvent("MaxLimit_popup_cancel", bundle);
                break;
            }

            default:
                // Do nothing
                break;
        }
    }

    @Override
    @SuppressLint("ApplySharedPref")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_test);
        eventsLogger = AppEventsLogger.newLogger(this);
        // The preference files are opened before the loader choice because the limit check at the
        // end of onCreate reads them.
        userLevelPrefs = getSharedPreferences("user_level", Context.MODE_PRIVATE);
        testCount = userLevelPrefs.getInt("test", 0);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        testAttemptPrefs = getSharedPreferences("test_attempt_pref", Context.MODE_PRIVATE);
        practiseTestPrefs = getSharedPreferences("pref_practise_test", Context.MODE_PRIVATE);
        // The typefaces are loaded once and reused by the dialogs and the number adapters.
        blackTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        userSession = new UserSessionStore(this);
        // The user counts as subscribed only when user data exists and says so.
        isSubscribed = !(userSession.getUserData() == null || !userSession.getUserData().isSubscribed());
        analytics = FirebaseAnalytics.getInstance(this);
        // Created once. The number and grid adapters below keep this same list, and the loaders
        // refill it in place.
        questions = new ArrayList<>();
        catId = defaultPrefs.getString("catId", "0");
        catName = defaultPrefs.getString("catName", "0");
        handler = new Handler();
        loadingHandler = new Handler();
        // These runnables are built before any load is started. The first postDelayed uses them
        // 4 s later, so a load that returns sooner than that only removes the callbacks.
        downloadingRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(TestActivity.this, "Downloading Questions...");
                // Chains a second loading message 4 s after the first, so 8 s after the load
                // started in total. endLoadingMessages removes both when the load returns.
                loadingHandler.postDelayed(setupRunnable, 4000);
            }
        };
        // Second loading message, shown 8 s into a slow load.
        setupRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(TestActivity.this, "Setting up Interface...");
            }
        };
        timeTakenLayout = findViewById(R.id.llTimeTaken);
        correctLayout = findViewById(R.id.llCorrect);
        correctIncorrectLayout = findViewById(R.id.llCorrectInCorrect);
        // Without extras every id stays null and questionCount stays 0, so the loader choice at
        // the end falls through to the error placeholder.
        if (getIntent().getExtras() != null) {
            quizGuid = getIntent().getExtras().getString("quizGuid", "");
            courseId = getIntent().getExtras().getString("courseId", "");
            position = getIntent().getExtras().getInt("position", -1);
            questionCount = getIntent().getExtras().getInt("count", -1);
            questionLevel = getIntent().getExtras().getInt("quesLevel", 0);
            testName = getIntent().getExtras().getString("name", "");
            subCourseId = getIntent().getExtras().getString("subCourseId", "");
            Gson gson = new Gson();
            // The course list defaults to an empty JSON array when the extra is missing.
            String contentPagesList = getIntent().getExtras().getString("docsVideosList", gson.toJson(new ArrayList<>()));
            Type contentListType = new TypeToken<ArrayList<ContentPageList>>() {
            }.getType();
            contentPages = gson.fromJson(contentPagesList, contentListType);
            isSecondAttempt = getIntent().getExtras().getBoolean("secondAttempt", false);
            topicId = getIntent().getExtras().getString("topicId", "");
        }
        retryText = findViewById(R.id.tvRetry);
        tryAgainText = findViewById(R.id.tvTryAgain);
        TextView correctLabel = findViewById(R.id.tvCorrectLabel);
        TextView attemptedLabel = findViewById(R.id.tvAttemptedLabel);
        TextView timeLabel = findViewById(R.id.tvTimeLabel);
        TextView startingOnLabel = findViewById(R.id.tvStartingOnLabel);
        TextView endingOnLabel = findViewById(R.id.tvEndingOnLabel);
        TextView markedLabel = findViewById(R.id.tvMarkedLabel);
        TextView currentLabel = findViewById(R.id.tvCurrentLabel);
        TextView correctText = findViewById(R.id.tvCorrect);
        TextView incorrectText = findViewById(R.id.tvIncorrect);
        sectionTabs = findViewById(R.id.tabs);
        openButton = findViewById(R.id.ivOpen);
        submitButton = findViewById(R.id.ivSubmit);
        ImageView shareButton = findViewById(R.id.ivShare);
        ImageView goToTabLearn = findViewById(R.id.ivGoToLearnTab);
        ImageView settingsButton = findViewById(R.id.ivSettings);
        nextButton = findViewById(R.id.ivNext);
        timeLeftLayout = findViewById(R.id.llTimeLeft);
        noInternetLayout = findViewById(R.id.llNoInternet);
        limitLayout = findViewById(R.id.llLimit);
        LinearLayout dragView = findViewById(R.id.drag_view);
        progressWheel = findViewById(R.id.progress_wheel);
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        mainLayout = findViewById(R.id.rlMainLayout);
        attemptedLayout = findViewById(R.id.llAttempted);
        bottomBarLayout = findViewById(R.id.rlBottomBar);
        RelativeLayout toolbar = findViewById(R.id.toolbar);
        timerText = findViewById(R.id.tvTimer);
        correctCountText = findViewById(R.id.tvCorrectCount);
        limitText = findViewById(R.id.tvLimit);
        limitMessageText = findViewById(R.id.tvLimitMessage);
        placeholderText = findViewById(R.id.tvPlaceholder);
        attemptedCountText = findViewById(R.id.tvAttemptedCount);
        swipeText = findViewById(R.id.tvSwipe);
        shareTestText = findViewById(R.id.tvShareTest);
        titleText = findViewById(R.id.tvTitle);
        resetText = findViewById(R.id.tvResetTest);
        otherOptionsText = findViewById(R.id.tvOtherOptions);
        learnMoreCard = findViewById(R.id.cvLearnMore);
        viewPager = findViewById(R.id.viewPager);
        numbersRecycler = findViewById(R.id.rvNumbers);
        gridView = findViewById(R.id.gridView);
        slidingLayout = findViewById(R.id.sliding_layout);
        timeTakenChronometer = findViewById(R.id.cTimeTaken);

        // Night mode only changes how unanswered numbers are drawn.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                isNightMode = true;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                isNightMode = false;
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                isNightMode = false;
                break;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        numbersRecycler.setLayoutManager(layoutManager);
        // The number strip and the grid get the empty shared list now, and it fills when a test
        // loads.
        numbersAdapter = new QuestionNumberAdapter(questions);
        numbersRecycler.setAdapter(numbersAdapter);
        gridAdapter = new QuestionGridAdapter(questions);
        // Starting a drag saves the answer of the page being left. Settling on the next page
        // restarts the question timer.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Page selected before this one, used to tell whether the section changed. It starts
            // at 0.
            int lastPosition;

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        submitTime = System.currentTimeMillis();
                        long timeTaken = submitTime - startTime;
                        Logger.log(TAG, "Drag Submit Question");
                        saveQuestionAnswer(timeTaken, viewPager.getCurrentItem());
                        updateAnsweredCount();
                        if (isPracticeMode)
                            updateCorrectCount();
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        startTime = System.currentTimeMillis();
                        break;
                }
            }

            @Override
            public void onPageSelected(int currentQuizIndex) {
                // When the section changes, the matching tab is selected with the tab listener
                // detached. That stops the tab handler from saving again and jumping to the
                // section's first question.
                if (sectionNames != null && sectionTabs != null && !questions.get(lastPosition).getSection().equalsIgnoreCase(questions.get(currentQuizIndex).getSection())) {
                    String section = questions.get(currentQuizIndex).getSection();
                    // indexOf gives -1 for a section without a tab, and getTabAt then returns
                    // null, which the check below skips.
                    int sectionIndex = sectionNames.indexOf(section);
                    TabLayout.Tab tab = sectionTabs.getTabAt(sectionIndex);
                    sectionTabs.removeOnTabSelectedListener(tabListener);
                    if (tab != null) {
                        tab.select();
                    }
                    sectionTabs.addOnTabSelectedListener(tabListener);
                }
                lastPosition = currentQuizIndex;
                QuestionPagerAdapter.cancelToast();

                currentIndex = currentQuizIndex;
                // Opening an unvisited page makes it unanswered.
                if (questions.get(currentQuizIndex).getState() == 99999) {
                    questions.get(currentQuizIndex).setState(9);
                }
                numbersAdapter.notifyDataSetChanged();
                // The number strip is scrolled so the current number sits third from the left. For
                // example, page 7 scrolls to 5, and pages 0 and 1 scroll to the start.
                LinearLayoutManager layoutManager = new LinearLayoutManager(TestActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                numbersRecycler.setLayoutManager(layoutManager);
                if (currentQuizIndex >= 2) {
                    numbersRecycler.scrollToPosition(currentQuizIndex - 2);
                } else {
                    numbersRecycler.scrollToPosition(0);
                }
                // The keyboard is hidden on each page change.
                hideKeyboard();
            }
        });
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        // All toolbar and bottom controls route to onClick, which switches on the view id.
        submitButton.setOnClickListener(TestActivity.this);
        openButton.setOnClickListener(TestActivity.this);
        shareButton.setOnClickListener(TestActivity.this);
        retryText.setOnClickListener(TestActivity.this);
        nextButton.setOnClickListener(TestActivity.this);
        bottomBarLayout.setOnClickListener(TestActivity.this);
        shareTestText.setOnClickListener(TestActivity.this);
        resetText.setOnClickListener(TestActivity.this);
        goToTabLearn.setOnClickListener(TestActivity.this);
        settingsButton.setOnClickListener(TestActivity.this);

        // Anchors the options panel at 90% height. Tapping the faded area hides it.
        slidingLayout.setAnchorPoint(0.9f);
        slidingLayout.setFadeOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });

        // A guid test on a first attempt by an unsubscribed user who has started 5 or more tests
        // is subject to a daily cap of 5 counted attempts.
        if (!TextUtils.isEmpty(quizGuid)) {
            if (testCount >= 5 && !isSubscribed && !isSecondAttempt) {
                attemptedTestCount = testAttemptPrefs.getInt("test_attempted", 0);
                // Dates go through MM/dd/yyyy and back, so both values are midnight and the
                // difference is a count of whole days. A missing stored date defaults to today.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                String today = sdf.format(calendar.getTime());
                String previousDate = testAttemptPrefs.getString("test_attempt_date", today);
                try {
                    Date previousDateCal = sdf.parse(previousDate);
                    Date currentDate = sdf.parse(today);
                    long previous = previousDateCal.getTime();
                    long current = currentDate.getTime();
                    long difference = current - previous;
                    // Under a day apart means the same day, and the stored count decides between
                    // starting the test and showing the limit view.
                    if (difference < 86400000) {
                        if (difference == 0) {
                            testAttemptPrefs.edit().putString("test_attempt_date", today).commit();
                        }
                        if (attemptedTestCount < 5) {
                            startQuizAttempt();
                        } else {
                            // The daily limit is reached: the limit view replaces the test, and
                            // its card leads to the subscription screen.
                            mainLayout.setVisibility(View.GONE);
                            limitLayout.setVisibility(View.VISIBLE);
                            Bundle bundle = new Bundle();
                            bundle.putString("Activity", TestActivity.class.getSimpleName());
                            analytics.logEvent("MaxLimit_popup_view", bundle);
                            limitMessageText.setText(R.string.test_limit_message);
                            limitText.setText(R.string.maximum_test_limit_reached);
                            learnMoreCard.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.logInfinityScreenView(TestActivity.this, "Test Screen limit popup");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("catId", "0");
                                    bundle.putString("catName", "0");
                                    bundle.putString("courseId", "0");
                                    bundle.putString("source", "Test limit popup");
                                    bundle.putString("ad_text", "Maximum test attempt limit reached");
                                    Intent intent = new Intent(TestActivity.this, SubscriptionPaymentActivity.class);
                                    if (ContextCompat.checkSelfPermission(TestActivity.this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    }
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putString("Activity", TestActivity.class.getSimpleName());
                                    analytics.logEvent("MaxLimit_popup_learn_more", bundle1);
                                }
                            });
                        }
                    } else {
                        // A new day resets the count in memory and stores today's date.
                        // startQuizAttempt then writes the incremented count over the stored one.
                        attemptedTestCount = 0;
                        testAttemptPrefs.edit().putString("test_attempt_date", today).apply();
                        startQuizAttempt();
                    }
                } catch (Exception e) {
                    // A date that fails to parse starts the test without a limit.
                    e.printStackTrace();
                    startQuizAttempt();
                }
            } else {
                startQuizAttempt();
            }
            // The share and other-options controls appear only for guid tests.
            shareTestText.setVisibility(View.VISIBLE);
            otherOptionsText.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(topicId)) {
            // Without a guid, a topic id loads the topic test. The branches below pick a dynamic
            // test or the error placeholder.
            loadTopicTest();
        } else if (questionCount != -1 && !TextUtils.isEmpty(courseId)) {
            loadDynamicTest();
        } else {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(R.string.something_went_wrong);
            placeholderText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and closes the dialogs this screen may hold.
        cancelTimer();
        if (alertDialog != null)
            alertDialog.dismiss();
        CommonDialog.getInstance(this).dismiss();
        CommonDialog2.getInstance(this).dismiss();
        if (bottomSheetDialog != null)
            bottomSheetDialog.dismiss();
        // A practice guid test with less than 80% attempted is kept for a resume offer; anything
        // else clears the store. For example, with 12 questions the threshold is (int) 9.6 = 9.
        int thresholdAnswerCount = (int) (questions.size() * 0.8);
        if (!isPracticeMode || TextUtils.isEmpty(quizGuid) || countAttempted() >= thresholdAnswerCount) {
            practiseTestPrefs.edit().clear().apply();
        } else {
            // Each value is applied separately, and the resume check in startQuizAttempt reads all
            // three.
            practiseTestPrefs.edit().putString("practise_quiz_guid", quizGuid).apply();
            practiseTestPrefs.edit().putInt("practise_question_no", viewPager.getCurrentItem()).apply();
            practiseTestPrefs.edit().putString("practise_question_list", new Gson().toJson(questions)).apply();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The wall time spent stopped is added to totalPausedTime for the result dialog.
        if (pauseTime != 0) {
            long pauseDuration = System.currentTimeMillis() - pauseTime;
            totalPausedTime += pauseDuration;
        }
        // The chronometer base is restored from the offset saved in onStop, so the time spent
        // stopped is not counted.
        timeTakenChronometer.start();
        timeTakenChronometer.setBase(chronoBaseOffset + SystemClock.elapsedRealtime());
    }

    @SuppressLint("ApplySharedPref")
    @Override
    protected void onStop() {
        super.onStop();
        // Records when the app stopped and the chronometer offset, for onStart.
        pauseTime = System.currentTimeMillis();
        chronoBaseOffset = timeTakenChronometer.getBase() - SystemClock.elapsedRealtime();
        timeTakenChronometer.stop();

        SharedPreferences cachePrefs = getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE);
        long streakTestTime = cachePrefs.getLong("streak_test_time", 0);
        // A session longer than a day is left out of the streak, and the method returns before
        // course notifications are cancelled.
        if (timeTakenSeconds > 24 * 60 * 60) {
            return;
        } else {
            Date now = new Date(System.currentTimeMillis());
            String nowString = DateFormats.DATE_FORMAT.format(now);
            SharedPreferences.Editor cacheEditor = cachePrefs.edit();
            // A missing cache date defaults to now, so a first session lands in the same-day
            // branch.
            String cacheDate = cachePrefs.getString("streak_date", nowString);
            long cacheDuration = cachePrefs.getLong("streak_duration", 0);
            try {
                Date cacheDateObj = DateFormats.DATE_FORMAT.parse(cacheDate);
                Calendar cacheCal = Calendar.getInstance();
                cacheCal.setTimeInMillis(cacheDateObj.getTime());
                Calendar nowCal = Calendar.getInstance();
                nowCal.setTimeInMillis(now.getTime());
                // On the same calendar day as the cached date, the session's seconds add to the
                // day's total and to the day's test time.
                if (nowCal.get(Calendar.DATE) == cacheCal.get(Calendar.DATE)
                        && nowCal.get(Calendar.MONTH) == cacheCal.get(Calendar.MONTH)
                        && nowCal.get(Calendar.YEAR) == cacheCal.get(Calendar.YEAR)) {
                    cacheEditor.putString("streak_date", cacheDate);
                    cacheEditor.putLong("streak_duration", timeTakenSeconds + cacheDuration);
                    cacheEditor.putLong("streak_test_time", streakTestTime + timeTakenSeconds);
                    cacheEditor.commit();
                    AppUtils.updateStreak(this, cacheDate, timeTakenSeconds + cacheDuration);
                    // Under 10 minutes for the day schedules a reminder for the whole minutes
                    // left. For example, 240 s so far gives (600 - 240) / 60 = 6.
                    if ((timeTakenSeconds + cacheDuration) < 10 * 60) {
                        AppUtils.scheduleStreakReminder(this, (int) ((10 * 60 - (timeTakenSeconds + cacheDuration)) / 60));
                        // The first-open sync runs only while its flag in the cache is false. At
                        // 10 minutes or more, the reminder is cancelled and the completion sync
                        // runs only while its own flag is false.
                        if (!cachePrefs.getBoolean("streak_complete_first_open_call", false)) {
                            AppUtils.syncStreakDataFirstOpen(this, cacheDateObj);
                        }
                    } else {
                        AppUtils.cancelStreakReminder(this);
                        if (!cachePrefs.getBoolean("streak_complete_api_call", false)) {
                            AppUtils.syncStreakData(this, cacheDateObj);
                        }
                    }
                } else {
                    // On a new day, the old day is synced, then the cache restarts from today with
                    // this session's seconds and both sync flags cleared.
                    AppUtils.syncStreakSilently(this, cacheDateObj);
                    cacheEditor.putString("streak_date", nowString);
                    cacheEditor.putLong("streak_duration", timeTakenSeconds);
                    cacheEditor.putBoolean("streak_complete_api_call", false);
                    cacheEditor.putBoolean("streak_complete_first_open_call", false);
                    cacheEditor.putLong("streak_test_time", timeTakenSeconds);
                    cacheEditor.commit();
                    AppUtils.updateStreak(this, nowString, timeTakenSeconds);
                    if (timeTakenSeconds < 10 * 60) {
                        AppUtils.scheduleStreakReminder(this, (int) ((10 * 60 - timeTakenSeconds) / 60));
                        AppUtils.syncStreakDataFirstOpen(this, now);
                    } else {
                        AppUtils.cancelStreakReminder(this);
                        AppUtils.syncStreakData(this, now);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Course notifications are cancelled each time the screen stops, unless the early return
        // for an over-long session was taken.
        AppUtils.cancelCourseNotifications(this);
    }

    /**
     * Finishes the attempt. A one-time test sends the current page's answer, or "N" if empty, with
     * its time to the end-quiz call under a loading message, and EndTestResolver takes the reply.
     * Practice closes the screen on the last course item or opens the up-next sheet, and stores
     * the attempt's whole seconds for the streak.
     */
    public void endQuiz(long timeTaken, int currentQuizIndex, String loadingMessage) {
        Question question = questions.get(currentQuizIndex);
        String selectedValue = question.getAnswerString();
        questions.set(currentQuizIndex, question);
        updateAnsweredCount();
        // Unlike saveQuestionAnswer, this does not settle the page's state; only the answer string
        // is read.
        selectedValue = selectedValue.isEmpty() ? "N" : selectedValue;
        if (!isPracticeMode) {
            CommonParams commonParams = new CommonParams.Builder()
                    .add("quizid", quizId)
                    .add("quizGuid", quizGuid)
                    .add("QuestionId", question.getId())
                    .add("selectedValue", selectedValue)
                    .add("token", userSession.getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("timeTaken", timeTaken)
                    .build();
            if (timeTaken > 300000)
                Logger.log(TAG, "End Test Overtime: " + commonParams.toString());
            LoadingDialog.show(TestActivity.this, loadingMessage);
            RestClient.getNewApiInterface()
                    .endOneTimeQuiz(commonParams.getMap())
                    .enqueue(new EndTestResolver(this, this, "Test_OneTime_EndQuiz", commonParams.toString(), commonParams, timeTaken, currentQuizIndex));
        } else {
            // With no course items, position is -1 and size - 1 is also -1, so the screen simply
            // closes.
            if (position == contentPages.size() - 1) {
                finish();
            } else
                bottomBarLayout.performClick();
            // Wall time since the attempt began, with paused time included. For example, 754,300
            // ms gives 754 s.
            timeTakenSeconds = (System.currentTimeMillis() - quizStartTime) / 1000;
        }
    }

    public int countAttempted() {
        // Answered, answered-and-marked and both graded states count as attempted.
        int count = 0;
        for (Question q : questions) {
            switch (q.getState()) {
                case 99:
                case 5:
                case 55:
                case 999:
                    count += 1;
                    break;
            }
        }
        return count;
    }

    public int countCorrect() {
        int correct = 0;
        for (Question q : questions) {
            if (q.getState() == 5)
                correct += 1;
        }
        return correct;
    }

    public int countIncorrect() {
        int incorrect = 0;
        for (Question q : questions) {
            if (q.getState() == 55)
                incorrect += 1;

        }
        return incorrect;
    }

    public int countMarked() {
        // Both marked states count, whether answered or not.
        int marked = 0;
        for (Question q : questions) {
            if (q.getState() == 9999 || q.getState() == 999)
                marked += 1;
        }
        return marked;
    }

    /**
     * Grid of question numbers in the options panel, over the same questions list. Each cell is
     * coloured by state with the current page outlined, and a tap saves the current answer, jumps
     * to that question and closes the panel.
     */
    private class QuestionGridAdapter extends BaseAdapter {
        ArrayList<Question> questions;

        QuestionGridAdapter(ArrayList<Question> questions) {
            this.questions = questions;
        }

        @Override
        public int getCount() {

            // Counts the shared list, so the grid follows the loaders' refills.
            return questions == null ? 0 : questions.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {

            return questions.get(position);
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            // A recycled cell is reused, and only a missing one is inflated.
            if (v == null)
                v = LayoutInflater.from(TestActivity.this).inflate(R.layout.item_view_qnumber, parent, false);

            final TextView textView = v.findViewById(R.id.tvNumber);
            ConstraintLayout layout = v.findViewById(R.id.clNumber);
            Question q = questions.get(position);
            textView.setText(String.valueOf(position + 1));
            textView.setTypeface(boldTypeface);
            // The current page takes precedence over its state colour. Unvisited pages, and any
            // state not listed, get the plain light border.
            if (currentIndex == position) {
                textView.setBackgroundResource(R.drawable.button_rounded_corner_blue_border_1dp);
                textView.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.colorPrimary));
                textView.setTypeface(blackTypeface);
            } else if (q.getState() == 99) {
                textView.setBackgroundResource(R.drawable.button_rounded_corner_blue_5dp);
                textView.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.white));

            } else if (q.getState() == 9) {
                if (!isNightMode) {
                    textView.setBackgroundColor(ContextCompat.getColor(TestActivity.this, R.color.grey_very_light));
                    textView.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.gray_lighterr));
                } else {
                    textView.setBackgroundResource(R.drawable.button_rounded_corner_gray_dark);
                    textView.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.white));
                }
            } else if (q.getState() == 999) {
                textView.setBackgroundResource(R.drawable.ic_blue_marked);
                textView.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.white));

            } else if (q.getState() == 9999) {
                textView.setBackgroundResource(R.drawable.ic_grey_marked);
                textView.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.gray_lighterr));

            } else if (q.getState() == 5) {
                textView.setBackgroundResource(R.drawable.green_border);
                textView.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.green));

            } else if (q.getState() == 55) {
                textView.setBackgroundResource(R.drawable.button_rounded_corner_red);
                textView.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.incorrect_red));

            } else {
                textView.setBackgroundResource(R.drawable.border_light_grey);
                textView.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.almost_black));
            }

            // A new listener is set on every bind, and it reads the cell's number at click time.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitTime = System.currentTimeMillis();
                    long timeTaken = submitTime - startTime;
                    Logger.log(TAG, "Number Grid Submit Question");
                    saveQuestionAnswer(timeTaken, viewPager.getCurrentItem());
                    updateAnsweredCount();
                    if (isPracticeMode)
                        updateCorrectCount();
                    // The target index is read back from the cell's one-based number text, so "5"
                    // gives page 4.
                    int index = Integer.parseInt(textView.getText().toString()) - 1;
                    viewPager.setCurrentItem(index);
                    if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)
                        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });

            return v;
        }

    }

    /**
     * Horizontal strip of question numbers under the pager, with the same colouring as the grid.
     * onPageSelected rebinds it and scrolls it to follow the current page.
     */
    private class QuestionNumberAdapter extends RecyclerView.Adapter<QuestionNumberAdapter.NumberViewHolder> {
        private final ArrayList<Question> questions;

        QuestionNumberAdapter(ArrayList<Question> questions) {
            this.questions = questions;
        }

        @NonNull
        @Override
        public NumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_qnumber, parent, false);
            return new NumberViewHolder(view);
        }

        class NumberViewHolder extends RecyclerView.ViewHolder {
            final TextView numberText;
            ConstraintLayout numberLayout;

            NumberViewHolder(View v) {
                super(v);
                numberText = v.findViewById(R.id.tvNumber);
                numberLayout = v.findViewById(R.id.clNumber);
                // The listener is attached once per holder and reads the number text at click
                // time, so a recycled holder jumps to the question it currently shows.
                numberLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitTime = System.currentTimeMillis();
                        long timeTaken = submitTime - startTime;
                        int index = Integer.parseInt(numberText.getText().toString()) - 1;
                        Logger.log(TAG, "Bottom List Submit Question");
                        // The current page is saved before the jump, as with the other navigation
                        // controls.
                        saveQuestionAnswer(timeTaken, viewPager.getCurrentItem());
                        updateAnsweredCount();
                        if (isPracticeMode)
                            updateCorrectCount();
                        viewPager.setCurrentItem(index);
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull NumberViewHolder holder, int position) {
            // Same state colouring as the grid, with the current page outlined first.
            Question q = questions.get(position);
            holder.numberText.setText(String.valueOf(position + 1));
            holder.numberText.setTypeface(boldTypeface);
            if (currentIndex == position) {
                holder.numberText.setBackgroundResource(R.drawable.button_rounded_corner_blue_border_1dp);
                holder.numberText.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.colorPrimary));
                holder.numberText.setTypeface(blackTypeface);
            } else if (q.getState() == 99) {
                holder.numberText.setBackgroundResource(R.drawable.button_rounded_corner_blue_5dp);
                holder.numberText.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.white));

            } else if (q.getState() == 9) {
                if (!isNightMode) {
                    holder.numberText.setBackgroundColor(ContextCompat.getColor(TestActivity.this, R.color.grey_very_light));
                    holder.numberText.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.gray_lighterr));
                } else {
                    holder.numberText.setBackgroundResource(R.drawable.button_rounded_corner_gray_dark);
                    holder.numberText.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.white));
                }
            } else if (q.getState() == 999) {
                holder.numberText.setBackgroundResource(R.drawable.ic_blue_marked);
                holder.numberText.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.white));

            } else if (q.getState() == 9999) {
                holder.numberText.setBackgroundResource(R.drawable.ic_grey_marked);
                holder.numberText.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.gray_lighterr));

            } else if (q.getState() == 5) {
                holder.numberText.setBackgroundResource(R.drawable.green_border);
                holder.numberText.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.green));

            } else if (q.getState() == 55) {
                holder.numberText.setBackgroundResource(R.drawable.button_rounded_corner_red);
                holder.numberText.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.incorrect_red));

            } else {
                holder.numberText.setBackgroundResource(R.drawable.border_light_grey);
                holder.numberText.setTextColor(ContextCompat.getColor(TestActivity.this, R.color.almost_black));
            }
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, which the loaders refill in place.
            return questions == null ? 0 : questions.size();
        }

    }
}
