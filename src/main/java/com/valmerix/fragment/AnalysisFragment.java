/*
 * Shows a user's test-performance analysis: a pie chart of correct, incorrect and unattempted
 * questions, line charts of percentage, accuracy and percentile over recent tests, lists of test
 * and content stats, weak topics, insights, a daily streak card and follow counts. onCreateView
 * binds the views, builds the shared lists and adapters, then enqueues network loads. The
 * lifetime, all-courses view uses loadAnalysis together with loadAttemptedTests, while a specific
 * course or any day filter uses loadCourseStats instead; loadWeakTopics and
 * apiCallForEnrolledCourses run alongside in both cases. All of these callbacks write into the
 * same list fields and card visibilities, so each success clears and refills its own lists and
 * toggles its own sections. selectedDays and selectedCourseIndex hold the current filter, which
 * onClick, pull-to-refresh and retry read and reset, and onResume and onPause pair the purchase
 * receiver registration with a redraw of the streak card.
 */
package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.activity.FollowActivity;
import com.valmerix.activity.MarkedForReviewActivity;
import com.valmerix.activity.StreakDetailsActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.adapter.AnalysisAdapter;
import com.valmerix.adapter.RadioOptionAdapter;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.clat.R;
import com.valmerix.constant.DateFormats;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.FragmentAnalysisBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.CourseStats;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.WeakTopic;
import com.valmerix.datamodels.userInfo.Analysis;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DateUtils;
import com.valmerix.util.HtmlTagHandler;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener: the four day filters, the course filter, the follow, share,
 * streak and marked-for-review cards are all dispatched by view id in onClick, while refresh,
 * retry, the unattempted-tests card and the wallet banner have listeners of their own.
 */
public class AnalysisFragment extends Fragment implements View.OnClickListener {

    /**
     * Shown when analysis content is available and swapped with placeholderLayout, which carries
     * the progress wheel plus either a quote, an error message or the no-internet layout; the
     * enrolled-courses callback reads this view's visibility to decide whether the loader can be
     * cleared.
     */
    public NestedScrollView scrollView;
    private RelativeLayout placeholderLayout, goodLayout, badLayout;
    private LinearLayout attemptTestLayout, noInternetLayout, contentLayout, coursesLayout, testsLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PieChart pieChart;
    private TextView placeholderText, badText, goodText, pieChartTitle, accuracyTitle,
            percentageTitle, streakProgressText, weakTopicsTitle, timeLeftText, streakDaysText, remainingStreakText;
    private LineChart accuracyChart, percentageChart;
    private RecyclerView testsRecycler, contentRecycler;
    private AnalysisAdapter testsAdapter, contentAdapter;
    /**
     * testAnalysisList and contentAnalysisList are the backing lists of testsAdapter and
     * contentAdapter, so they are only cleared and refilled in place. analysisList holds the kept
     * items of the last full analysis; when it is empty loadAnalysis puts up the loading
     * placeholder, which is why the filters clear it before reloading.
     */
    private ArrayList<Analysis> testAnalysisList, contentAnalysisList, courseAnalysisList, analysisList;
    /**
     * Results of the latest chart request in reversed response order. Chart points use x = index +
     * 1, and both marker views read a test title back from this list at x - 1, so it has to be
     * refilled before the chart data is set.
     */
    private ArrayList<Test> testList;
    /**
     * courseTitles holds the title of the courseList entry at the same position and is the list
     * the course filter dialog shows, so the two are rebuilt together on every enrolled-courses
     * response; position 0 is the All Courses entry once courses have loaded.
     */
    private ArrayList<String> courseTitles;
    private ArrayList<Course> courseList;
    private CardView pieChartCard, accuracyCard, percentageCard, weakTopicsCard, markedForReviewCard, insightsCard;
    /**
     * Formats pie slice values with no fraction digits, so a count the chart hands over as 12.0 is
     * drawn as 12.
     */
    private final DecimalFormat integerFormat = new DecimalFormat("#");
    /**
     * unattemptedCount comes from the full analysis response for the pie chart.
     * selectedCourseIndex points into courseList, 0 being All Courses and -1 meaning no courses
     * are known; selectedDays is the day filter, 0 for lifetime and 1, 7 or 30 otherwise, and is
     * sent as the days parameter.
     */
    private int unattemptedCount = 0, selectedCourseIndex = 0, selectedDays = 0;
    /**
     * Read from the joining_date argument and formatted into the joined-on text at the end of
     * onCreateView.
     */
    private String joiningDate;
    /** The course a course page's analysis opens on; the course filter selects it once the enrolled courses arrive. */
    private String courseId;
    /**
     * Starts from the stored user data and is set true by purchaseReceiver; while true the wallet
     * banner is kept hidden both on creation and when the lifetime filter is chosen.
     */
    private boolean isSubscribed;
    /**
     * Lists courseTitles in the course filter dialog and marks the selected position, which the
     * enrolled-courses response and the dialog both update.
     */
    private RadioOptionAdapter courseFilterAdapter;
    private ArrayList<WeakTopic> weakTopics;
    private WeakTopicAdapter weakTopicsAdapter;
    private ProgressBar streakProgressBar;
    private ProgressWheel progressWheel;
    /**
     * Private preferences file pref_streak_cache: streak_date names the day that streak_duration
     * belongs to, and setUpStreakProgressCard reads and resets both.
     */
    private SharedPreferences streakPrefs;
    private SharedPreferences userPrefs;
    private UserSessionStore userSession;
    /**
     * Category id and name from the default preferences, each defaulting to "0", forwarded to the
     * subscription screen by the wallet banner.
     */
    private String catId, catName;
    private FirebaseAnalytics analytics;
    private FragmentAnalysisBinding binding;

    /**
     * One-shot analytics flags for the 25, 50 and 100 percent scroll events; once set they stay
     * set for this fragment instance, across filter changes and refreshes alike.
     */
    private boolean scroll25Logged, scroll50Logged, scroll100Logged;
    /**
     * One-shot flags for the section view events, each set the first time its card or block is at
     * least partly on screen during a scroll.
     */
    private boolean scoreVariationViewed, percentileVariationViewed, testQuestionsViewed;
    private boolean weakTopicsViewed, testsBlockViewed, contentBlockViewed, streakBlockViewed;

    /**
     * Requests the full lifetime analysis for the user and sorts the returned name and value items
     * into the pie chart, the tests and content stat lists and the insights card. Only the
     * all-courses lifetime view uses it; the chart series come separately from loadAttemptedTests.
     */
    private void loadAnalysis() {
        // The loading placeholder covers the content only on a first load or after a filter has
        // cleared analysisList; a pull-to-refresh over existing content keeps it visible and
        // relies on the refresh spinner instead.
        if (analysisList.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            placeholderText.setText(AppUtils.getNextQuote(getActivity()));
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        }
        // The request carries the session token and user id; the same params string is handed to
        // ResponseResolver along with the event name.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("userid", userSession.getUserId()).build();
        // The call is enqueued, so success or failure runs later and may find the fragment
        // detached or another request's results already on screen.
        RestClient.getNewApiInterface().getAnalysis(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Analysis>>(getActivity(), "UserProfile_Analysis", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Analysis> analyses) {
                        // Views and getString need an attached fragment, so a response that
                        // arrives after detachment is dropped without touching the UI.
                        if (!isAdded()) return;
                        swipeRefreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        if (analyses != null && analyses.size() != 0) {
                            scrollView.setVisibility(View.VISIBLE);
                            placeholderLayout.setVisibility(View.GONE);
                            // All four lists are cleared together so a refresh replaces rather
                            // than appends; the adapters are notified further down only for the
                            // sections that end up non-empty.
                            analysisList.clear();
                            testAnalysisList.clear();
                            contentAnalysisList.clear();
                            courseAnalysisList.clear();
                            String goods = "", bads = "";
                            int correct = 0;
                            int incorrect = 0;
                            // Reset before the scan so a response with no unattempted item gives
                            // the pie no unattempted slice rather than the count from the previous
                            // response.
                            unattemptedCount = 0;
                            // First pass: find the unattempted count, whose item may come after
                            // the correct/incorrect item. A value that does not parse is printed
                            // and skipped, leaving the count at 0.
                            for (Analysis analysis : analyses) {
                                try {
                                    if (analysis.getName().contains("Unattempted")) {
                                        unattemptedCount = Integer.parseInt(analysis.getValue());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            for (Analysis analysis : analyses) {
                                try {
                                    // The unattempted count is read before this loop, so the pie
                                    // chart gets it whatever the order of the items.
                                    if (analysis.getName().contains("Correct") && !TextUtils.isEmpty(analysis.getValue())) {
                                        // The value is a colon-separated pair; for example "12 :
                                        // 5" splits into "12 " and " 5", giving correct 12 and
                                        // incorrect 5 after trimming.
                                        String[] parts = analysis.getValue().split(":");
                                        correct = Integer.parseInt(parts[0].trim());
                                        incorrect = Integer.parseInt(parts[1].trim());
                                        // Only the unfiltered lifetime view broadcasts the
                                        // correct-answer total to local listeners.
                                        if (selectedDays == 0) {
                                            Intent intent = new Intent("coorect_answer");
                                            intent.putExtra("CorrectAnswer", correct);
                                            LocalBroadcastManager.getInstance(AnalysisFragment.this.getActivity()).sendBroadcast(intent);
                                        }
                                        // No answered questions would leave the pie empty, so the
                                        // prompt to attempt a test takes its place.
                                        if (correct == 0 && incorrect == 0) {
                                            pieChartCard.setVisibility(View.GONE);
                                            pieChartTitle.setVisibility(View.GONE);
                                            attemptTestLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            setupPieChart(correct, incorrect, unattemptedCount);
                                            pieChartCard.setVisibility(View.VISIBLE);
                                            pieChartTitle.setVisibility(View.VISIBLE);
                                            attemptTestLayout.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Reached when the pair has no colon, so parts[1] is out of
                                    // range, or when a side is not an integer, as in "12:x"; the
                                    // pie is then hidden and the attempt prompt shown, as in the
                                    // zero case.
                                    e.printStackTrace();
                                    pieChartCard.setVisibility(View.GONE);
                                    pieChartTitle.setVisibility(View.GONE);
                                    attemptTestLayout.setVisibility(View.VISIBLE);
                                }

                                // Only items with a name and a value other than "0", "0.00" or
                                // "--" are kept; the rest are dropped before classification, so a
                                // zero stat never appears as a row.
                                if (!TextUtils.isEmpty(analysis.getValue()) &&
                                        !TextUtils.isEmpty(analysis.getName()) &&
                                        !analysis.getValue().equalsIgnoreCase("0") &&
                                        !analysis.getValue().equalsIgnoreCase("0.00") &&
                                        !analysis.getValue().equalsIgnoreCase("--")) {
                                    analysisList.add(analysis);
                                    // The goods and bads items carry HTML text for the insights
                                    // card; if several items match, the last one read is used.
                                    if (analysis.getName().equalsIgnoreCase("goods")) {
                                        goods = analysis.getValue();
                                    } else {
                                        if (analysis.getName().equalsIgnoreCase("bads")) {
                                            bads = analysis.getValue();
                                        }
                                    }
                                }
                            }

                            // When every item was filtered out the screen shows the no-analysis
                            // message and none of the sections below are updated.
                            if (analysisList.size() == 0) {
                                scrollView.setVisibility(View.GONE);
                                placeholderLayout.setVisibility(View.VISIBLE);
                                placeholderText.setText(getString(R.string.no_analysis_found));
                                return;
                            }
                            ArrayList<Analysis> insights = new ArrayList<>();

                            // Second pass sorts the kept items by analysis type, ignoring case;
                            // items with no type or an unlisted type stay in analysisList but
                            // appear in no section.
                            for (Analysis analysis : analysisList) {
                                if (analysis.getAnalysisType() != null) {
                                    switch (analysis.getAnalysisType().toLowerCase()) {
                                        case "insights":
                                            insights.add(analysis);
                                            break;
                                        case "test":
                                            // The unattempted total is left out of the tests list
                                            // because it feeds the pie. The correct and incorrect
                                            // counts from the first pass go to the tests adapter
                                            // once at least one test row exists.
                                            if (!analysis.getName().toLowerCase().equalsIgnoreCase("total unattempted questions")) {
                                                testAnalysisList.add(analysis);
                                            }
                                            if (testAnalysisList.size() != 0) {
                                                testsAdapter.setCorrectCount(correct);
                                                testsAdapter.setIncorrectCount(incorrect);
                                            }
                                            break;
                                        case "course":
                                            courseAnalysisList.add(analysis);
                                            break;
                                        case "content":
                                            // These four content totals are left out of the
                                            // content block.
                                            if (!analysis.getName().toLowerCase().equalsIgnoreCase("total attempts on my tests")
                                                    && !analysis.getName().toLowerCase().equalsIgnoreCase("total ratings on my content")
                                                    && !analysis.getName().toLowerCase().equalsIgnoreCase("total views on my content")
                                                    && !analysis.getName().toLowerCase().equalsIgnoreCase("docs and videos uploaded")) {
                                                contentAnalysisList.add(analysis);
                                            }
                                            break;
                                    }
                                }
                            }

                            // The marked-for-review card is shown and hidden together with the
                            // tests block here.
                            if (testAnalysisList.size() == 0) {
                                markedForReviewCard.setVisibility(View.GONE);
                                testsLayout.setVisibility(View.GONE);
                            } else {
                                markedForReviewCard.setVisibility(View.VISIBLE);
                                testsLayout.setVisibility(View.VISIBLE);
                                testsAdapter.notifyDataSetChanged();
                            }
                            if (contentAnalysisList.size() == 0) {
                                contentLayout.setVisibility(View.GONE);
                            } else {
                                contentLayout.setVisibility(View.VISIBLE);
                                contentAdapter.notifyDataSetChanged();
                            }
                            if (insights.size() == 0) {
                                insightsCard.setVisibility(View.GONE);
                            } else {
                                insightsCard.setVisibility(View.VISIBLE);
                                // Each closing list tag becomes a line break before HTML parsing;
                                // for example "<li>A</li><li>B</li>" becomes "<li>A<br><li>B<br>".
                                // An empty goods or bads value hides its half of the card.
                                if (goods.isEmpty()) {
                                    goodLayout.setVisibility(View.GONE);
                                } else {
                                    goodLayout.setVisibility(View.VISIBLE);
                                    goods = goods.replaceAll("</li>", "<br>");
                                    goodText.setText(AppUtils.fromHtml(goods, null, new HtmlTagHandler()));
                                }
                                if (bads.isEmpty()) {
                                    badLayout.setVisibility(View.GONE);
                                } else {
                                    badLayout.setVisibility(View.VISIBLE);
                                    bads = bads.replaceAll("</li>", "<br>");
                                    badText.setText(AppUtils.fromHtml(bads, null, new HtmlTagHandler()));
                                }
                            }
                        } else {
                            // A null or empty response shows the same no-analysis message as a
                            // fully filtered one.
                            scrollView.setVisibility(View.GONE);
                            placeholderLayout.setVisibility(View.VISIBLE);
                            placeholderText.setText(getString(R.string.no_analysis_found));
                        }
                    }

                    // Failure stops both loaders and shows the placeholder: the no-internet layout
                    // when there is no connection, otherwise the error message as placeholder
                    // text.
                    @Override
                    public void failure(APIError error) {
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        scrollView.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.VISIBLE);
                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Parses a count from the stats response; null, empty or non-integer text gives 0, for example
     * "7" gives 7 while "7.5" gives 0.
     */
    private static int parseCount(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Loads aggregated stats for one course, or for all courses when courseId is "0", over the
     * last days days, or lifetime for 0. It fills the pie, both line charts and the tests list,
     * and serves every day filter and every course other than All Courses.
     */
    private void loadCourseStats(String courseId, int days) {
        // As in loadAnalysis, the loading placeholder only covers the screen when no test rows are
        // on show yet.
        if (testAnalysisList.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            placeholderText.setText(AppUtils.getNextQuote(getActivity()));
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        }
        // The days value goes to the server unchanged, 0 standing for lifetime.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("courseId", courseId)
                .add("days", days).build();

        RestClient.getNewApiInterface().getCourseStats(commonParams.getMap())
                .enqueue(new ResponseResolver<CourseStats>(getActivity(), "Course_stats", commonParams.toString()) {
                    @Override
                    public void success(CourseStats courseStats) {
                        if (!isAdded()) return;
                        // Only testAnalysisList is refilled from this response; the content and
                        // course lists are just emptied, and their sections are hidden by the
                        // callers before the request.
                        testAnalysisList.clear();
                        contentAnalysisList.clear();
                        courseAnalysisList.clear();
                        swipeRefreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        placeholderLayout.setVisibility(View.GONE);
                        // An empty or non-numeric correct or incorrect value counts as 0.
                        int correct = parseCount(courseStats.getCorrect());
                        int incorrect = parseCount(courseStats.getIncorrect());
                        // Questions answered neither way; for example 50 questions with 30 correct
                        // and 12 incorrect give 8 unattempted.
                        int unattempted = courseStats.getQuestions() - correct - incorrect;

                        // With nothing answered the pie is hidden; whether the attempt prompt
                        // shows is decided further down from the tests list and the day filter.
                        if (correct == 0 && incorrect == 0) {
                            pieChartCard.setVisibility(View.GONE);
                            pieChartTitle.setVisibility(View.GONE);
                        } else {
                            binding.tvNoAnalysisData.setVisibility(View.GONE);
                            pieChartCard.setVisibility(View.VISIBLE);
                            pieChartTitle.setVisibility(View.VISIBLE);
                            attemptTestLayout.setVisibility(View.GONE);
                            setupPieChart(correct, incorrect, unattempted);
                        }
                        // The line charts take this response's results in place of
                        // loadAttemptedTests; with no results both charts and their titles are
                        // hidden.
                        if (courseStats.getResults() != null && courseStats.getResults().size() != 0) {
                            testList.clear();
                            testList.addAll(courseStats.getResults());
                            // Reversed before plotting, so the points come from the end of the
                            // response list.
                            Collections.reverse(testList);
                            ArrayList<Entry> percentageValues = new ArrayList<>();
                            ArrayList<Entry> accuracyValues = new ArrayList<>();
                            ArrayList<Entry> percentileValues = new ArrayList<>();
                            // At most ten points are plotted; for example 25 results give x = 1 to
                            // 10 from the first ten reversed items.
                            int maxPoints = Math.min(testList.size(), 10);
                            for (int i = 0; i < maxPoints; i++) {
                                Test item = testList.get(i);
                                // A metric that is empty or not numeric is plotted as 0 rather
                                // than skipped, so all three series keep the same x positions.
                                float percentile = (!TextUtils.isEmpty(item.getPercentile()) && AppUtils.isNumeric(item.getPercentile())) ?
                                        (float) Double.parseDouble(item.getPercentile()) : 0;
                                float percentage = (!TextUtils.isEmpty(item.getPercentage()) && AppUtils.isNumeric(item.getPercentage())) ?
                                        (float) Double.parseDouble(item.getPercentage()) : 0;
                                float accuracy = (!TextUtils.isEmpty(item.getAccuracy()) && AppUtils.isNumeric(item.getAccuracy())) ?
                                        (float) Double.parseDouble(item.getAccuracy()) : 0;
                                percentageValues.add(new Entry(i + 1, percentage));
                                accuracyValues.add(new Entry(i + 1, accuracy));
                                percentileValues.add(new Entry(i + 1, percentile));
                            }
                            percentageCard.setVisibility(View.VISIBLE);
                            percentageTitle.setVisibility(View.VISIBLE);
                            setupPercentageChart(percentageValues);
                            accuracyCard.setVisibility(View.VISIBLE);
                            accuracyTitle.setVisibility(View.VISIBLE);
                            setupAccuracyChart(accuracyValues, percentileValues);
                        } else {
                            percentageCard.setVisibility(View.GONE);
                            percentageTitle.setVisibility(View.GONE);
                            accuracyCard.setVisibility(View.GONE);
                            accuracyTitle.setVisibility(View.GONE);
                        }
                        // Tests list rows are only built when the course has tests; within that,
                        // Average Rank is always added and the others only when present. For
                        // example totalTest 4 with questions 0 skips the attempted-questions row.
                        if (courseStats.getTotalTest() != 0) {
                            testAnalysisList.add(new Analysis("Tests attempted", courseStats.getTestAttempted() + ""));
                            if (courseStats.getQuestions() != 0) {
                                testAnalysisList.add(new Analysis("Total Attempted Questions", courseStats.getQuestionAttempted() + ""));
                            }
                            if (!TextUtils.isEmpty(courseStats.getTimeTaken())) {
                                testAnalysisList.add(new Analysis("Total Tests Time", courseStats.getTimeTaken()));
                            }
                            if (!TextUtils.isEmpty(courseStats.getAvTimePerQue())) {
                                testAnalysisList.add(new Analysis("Average Time Per Question", courseStats.getAvTimePerQue()));
                            }
                            testAnalysisList.add(new Analysis("Average Rank", String.valueOf(courseStats.getAvRank())));
                            if (!TextUtils.isEmpty(courseStats.getAvPercentile())) {
                                testAnalysisList.add(new Analysis("Average Percentile", String.valueOf(courseStats.getAvPercentile())));
                            }
                            if (!TextUtils.isEmpty(courseStats.getAvAccuracy())) {
                                testAnalysisList.add(new Analysis("Average Accuracy", String.valueOf(courseStats.getAvAccuracy())));
                            }
                            // The correct : incorrect row needs both values, and each adapter
                            // count falls back to 0 when its side is not numeric.
                            if (!TextUtils.isEmpty(courseStats.getCorrect()) && !TextUtils.isEmpty(courseStats.getIncorrect())) {
                                testAnalysisList.add(new Analysis("Correct : Incorrect Questions", courseStats.getCorrect() + " : " + courseStats.getIncorrect()));
                                if (AppUtils.isNumeric(courseStats.getCorrect())) {
                                    testsAdapter.setCorrectCount(Integer.parseInt(courseStats.getCorrect()));
                                } else {
                                    testsAdapter.setCorrectCount(0);
                                }
                                if (AppUtils.isNumeric(courseStats.getIncorrect())) {
                                    testsAdapter.setIncorrectCount(Integer.parseInt(courseStats.getIncorrect()));
                                } else {
                                    testsAdapter.setIncorrectCount(0);
                                }
                            }
                        }
                        // The day filter decides which lifetime-only cards stay: with a filter the
                        // wallet banner, attempt prompt, streak card, marked-for-review card and
                        // joining date are hidden; without one the streak card, marked-for-review
                        // card and joining date return.
                        if (testAnalysisList.size() != 0) {
                            testsAdapter.notifyDataSetChanged();
                            testsLayout.setVisibility(View.VISIBLE);
                            binding.tvNoAnalysisData.setVisibility(View.GONE);
                            if (selectedDays != 0) {
                                binding.llValmerixMoney.rootView.setVisibility(View.GONE);
                                attemptTestLayout.setVisibility(View.GONE);
                                binding.llStreakProgress.layoutStreakProgress.setVisibility(View.GONE);
                                markedForReviewCard.setVisibility(View.GONE);
                                binding.llJoiningDate.setVisibility(View.GONE);
                            } else {
                                attemptTestLayout.setVisibility(View.VISIBLE);
                                binding.llStreakProgress.layoutStreakProgress.setVisibility(View.VISIBLE);
                                markedForReviewCard.setVisibility(View.VISIBLE);
                                binding.llJoiningDate.setVisibility(View.VISIBLE);
                            }
                        } else {
                            testsLayout.setVisibility(View.GONE);
                            markedForReviewCard.setVisibility(View.GONE);
                            // With a day filter and no rows, the no-data text names the window,
                            // for example selectedDays 7 gives "...in last 7 days...", and 1 is
                            // worded as yesterday.
                            if (selectedDays != 0) {
                                binding.llValmerixMoney.rootView.setVisibility(View.GONE);
                                attemptTestLayout.setVisibility(View.GONE);
                                binding.llJoiningDate.setVisibility(View.GONE);
                                binding.tvNoAnalysisData.setVisibility(View.VISIBLE);
                                binding.llStreakProgress.layoutStreakProgress.setVisibility(View.GONE);
                                if (selectedDays == 1) {
                                    binding.tvNoAnalysisData.setText("You do not have enough data for yesterday to show any analysis.");
                                } else {
                                    binding.tvNoAnalysisData.setText("You do not have enough data in last " + selectedDays + " days to show any analysis.");
                                }
                            } else {
                                binding.tvNoAnalysisData.setVisibility(View.GONE);
                                binding.llStreakProgress.layoutStreakProgress.setVisibility(View.VISIBLE);
                                binding.llJoiningDate.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Failure shows the placeholder with either the no-internet layout or the
                    // error text, hiding whatever stats were on screen.
                    @Override
                    public void failure(APIError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.VISIBLE);
                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Loads all of the user's attempted test results for the lifetime all-courses view and draws
     * the percentage and accuracy/percentile charts from them. It leaves the placeholder and
     * loader to loadAnalysis.
     */
    private void loadAttemptedTests() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", userSession.getUserId()).build();
        RestClient.getNewApiInterface().getAttemptedTests(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Test>>(getActivity(), "Test_AllResult", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Test> data) {
                        if (!isAdded()) return;
                        // An empty result hides both charts and their titles, just as a failure
                        // does.
                        if (data.size() != 0) {
                            accuracyCard.setVisibility(View.VISIBLE);
                            accuracyTitle.setVisibility(View.VISIBLE);
                            percentageCard.setVisibility(View.VISIBLE);
                            percentageTitle.setVisibility(View.VISIBLE);
                            testList.clear();
                            testList.addAll(data);
                            // Same reversal and ten-point cap as in loadCourseStats.
                            Collections.reverse(testList);
                            ArrayList<Entry> percentageValues = new ArrayList<>();
                            ArrayList<Entry> accuracyValues = new ArrayList<>();
                            ArrayList<Entry> percentileValues = new ArrayList<>();
                            int maxPoints = Math.min(data.size(), 10);
                            for (int i = 0; i < maxPoints; i++) {
                                // same order as testList, which the marker views read titles from
                                Test item = testList.get(i);
                                float percentile = (!TextUtils.isEmpty(item.getPercentile()) && AppUtils.isNumeric(item.getPercentile())) ?
                                        (float) Double.parseDouble(item.getPercentile()) : 0;
                                float percentage = (!TextUtils.isEmpty(item.getPercentage()) && AppUtils.isNumeric(item.getPercentage())) ?
                                        (float) Double.parseDouble(item.getPercentage()) : 0;
                                float accuracy = (!TextUtils.isEmpty(item.getAccuracy()) && AppUtils.isNumeric(item.getAccuracy())) ?
                                        (float) Double.parseDouble(item.getAccuracy()) : 0;
                                percentageValues.add(new Entry(i + 1, percentage));
                                accuracyValues.add(new Entry(i + 1, accuracy));
                                percentileValues.add(new Entry(i + 1, percentile));
                            }
                            setupPercentageChart(percentageValues);
                            setupAccuracyChart(accuracyValues, percentileValues);
                        } else {
                            accuracyCard.setVisibility(View.GONE);
                            accuracyTitle.setVisibility(View.GONE);
                            percentageCard.setVisibility(View.GONE);
                            percentageTitle.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        accuracyCard.setVisibility(View.GONE);
                        accuracyTitle.setVisibility(View.GONE);
                        percentageCard.setVisibility(View.GONE);
                        percentageTitle.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Loads weak topics for a course id, "0" meaning all courses, over the days window, fills the
     * weak-topics card and caches the first five with a timestamp in pref_weak_topic.
     */
    private void loadWeakTopics(String courseId, int days) {
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("courseId", courseId)
                .add("days", days).build();
        // The card is emptied and hidden before the request, so topics from the previous filter
        // are not shown while the new ones load or after a failure.
        weakTopics.clear();
        weakTopicsAdapter.notifyDataSetChanged();
        weakTopicsCard.setVisibility(View.GONE);
        weakTopicsTitle.setVisibility(View.GONE);
        RestClient.getNewApiInterface().getWeakTopics(params.getMap())
                .enqueue(new ResponseResolver<ArrayList<WeakTopic>>(getActivity(), "User_WeakSections", params.toString()) {
                    @Override
                    public void success(ArrayList<WeakTopic> data) {
                        // The preferences below need the activity, so a response after detachment
                        // is ignored.
                        if (!isAdded() || getActivity() == null) return;
                        if (data != null && data.size() != 0) {
                            SharedPreferences prefs = getActivity().getSharedPreferences("pref_weak_topic", Context.MODE_PRIVATE);
                            Date myCal = new Date(System.currentTimeMillis());
                            // Timestamp for the cached list, formatted in Locale.US so month names
                            // do not follow the device language.
                            String dateString = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US).format(myCal);
                            prefs.edit().putString("date_weak_topic", dateString).apply();
                            weakTopics.clear();
                            weakTopics.addAll(data);
                            weakTopicsAdapter.notifyDataSetChanged();
                            weakTopicsCard.setVisibility(View.VISIBLE);
                            weakTopicsTitle.setVisibility(View.VISIBLE);
                            // Only the first five topics are cached; a longer list is cut with
                            // subList and copied into a new list before serialization, while five
                            // or fewer are stored as they are.
                            ArrayList<WeakTopic> topDataList = (data.size() > 5) ? new ArrayList<>(data.subList(0, 5)) : data;
                            prefs.edit().putString("list_weak_topic", new Gson().toJson(topDataList)).apply();
                        } else {
                            weakTopicsCard.setVisibility(View.GONE);
                            weakTopicsTitle.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        weakTopicsCard.setVisibility(View.GONE);
                        weakTopicsTitle.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Creates the fragment with its arguments; onCreateView reads joining_date and courseId from
     * them, and courseName when courseId is set.
     */
    public static AnalysisFragment newInstance(Bundle args) {
        AnalysisFragment fragment = new AnalysisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the follower and following counts from stored user data, preferring the preformatted
     * strings and otherwise formatting the numeric counts; with no user data nothing changes.
     */
    private void showFollowCounts() {
        UserData user = userSession.getUserData();
        if (user == null) return;
        if (!TextUtils.isEmpty(user.getFollowersString()))
            binding.tvFollowersValue.setText(user.getFollowersString());
        else
            binding.tvFollowersValue.setText(AppUtils.formatCount(user.getFollowers()));

        if (!TextUtils.isEmpty(user.getFollowingString()))
            binding.tvFollowingValue.setText(user.getFollowingString());
        else
            binding.tvFollowingValue.setText(AppUtils.formatCount(user.getFollowing()));
    }

    /**
     * Draws accuracy and percentile as two lines on one chart. Accuracy is added first and
     * percentile second, and PercentileMarkerView relies on that order to label a tapped point;
     * any exception is printed and leaves the chart as it was.
     */
    private void setupAccuracyChart(ArrayList<Entry> accuracyEntries, ArrayList<Entry> percentileEntries) {
        try {
            PercentileMarkerView marker = new PercentileMarkerView(getActivity(), R.layout.item_view_graph_marker);
            accuracyChart.setMarker(marker);
            // The font asset is loaded on each call and applied to the values, legend and axes.
            Typeface lato = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");

            LineDataSet dataSet1 = new LineDataSet(accuracyEntries, "Accuracy");
            dataSet1.setLineWidth(2f);
            dataSet1.setCircleRadius(6f);
            dataSet1.setCircleColor(ContextCompat.getColor(getActivity(), R.color.incorrect_red));
            dataSet1.setCircleHoleColor(ContextCompat.getColor(getActivity(), R.color.incorrect_red));
            dataSet1.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.pure_black));
            dataSet1.setValueTextSize(10f);
            dataSet1.setDrawHighlightIndicators(false);
            dataSet1.setValueTypeface(lato);

            LineDataSet dataSet2 = new LineDataSet(percentileEntries, "Percentile");
            dataSet2.setColor(ContextCompat.getColor(getActivity(), R.color.darkest_blue_new));
            dataSet2.setLineWidth(2f);
            dataSet2.setCircleRadius(6f);
            dataSet2.setCircleColor(ContextCompat.getColor(getActivity(), R.color.incorrect_red));
            dataSet2.setCircleHoleColor(ContextCompat.getColor(getActivity(), R.color.incorrect_red));
            dataSet2.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.pure_black));
            dataSet2.setValueTextSize(10f);
            dataSet2.setDrawHighlightIndicators(false);
            dataSet2.setValueTypeface(lato);

            Legend legend = accuracyChart.getLegend();
            legend.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
            legend.setTypeface(lato);
            // Data set order here fixes the highlight data set index: 0 for accuracy, 1 for
            // percentile.
            LineData data = new LineData(dataSet1, dataSet2);
            accuracyChart.setData(data);
            accuracyChart.invalidate();
            accuracyChart.getXAxis().setDrawGridLines(false);
            // Granularity 1 keeps x labels on whole test numbers, from 1 to at most 10.
            accuracyChart.getXAxis().setGranularity(1f);
            accuracyChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            accuracyChart.getXAxis().setDrawAxisLine(false);
            accuracyChart.getXAxis().setTypeface(lato);
            accuracyChart.getXAxis().setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
            accuracyChart.getAxisLeft().setDrawGridLines(false);
            accuracyChart.getAxisLeft().setGranularity(1f);
            accuracyChart.getAxisLeft().setGranularityEnabled(true);
            accuracyChart.getAxisRight().setEnabled(false);
            accuracyChart.setDrawGridBackground(false);
            accuracyChart.getAxisLeft().setTypeface(lato);
            accuracyChart.getAxisRight().setTypeface(lato);
            accuracyChart.getAxisLeft().setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
            accuracyChart.getAxisRight().setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the percentage series on its own chart, with a marker that shows the test title and
     * value; its styling matches the accuracy chart.
     */
    private void setupPercentageChart(ArrayList<Entry> yValues) {
        try {
            PercentageMarkerView marker = new PercentageMarkerView(getActivity(), R.layout.item_view_graph_marker);
            percentageChart.setMarker(marker);
            Typeface lato = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");
            LineDataSet set1 = new LineDataSet(yValues, "Percentage");
            set1.setColor(ContextCompat.getColor(getActivity(), R.color.darkest_blue_new));
            set1.setLineWidth(2f);
            set1.setCircleRadius(6f);
            set1.setCircleColor(ContextCompat.getColor(getActivity(), R.color.incorrect_red));
            set1.setCircleHoleColor(ContextCompat.getColor(getActivity(), R.color.incorrect_red));
            set1.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.pure_black));
            set1.setValueTextSize(10f);
            set1.setValueTypeface(lato);
            set1.setDrawHighlightIndicators(false);
            Legend legend = percentageChart.getLegend();
            legend.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
            legend.setTypeface(lato);
            LineData data = new LineData(set1);
            percentageChart.setData(data);
            percentageChart.invalidate();
            percentageChart.getXAxis().setDrawGridLines(false);
            percentageChart.getXAxis().setTextSize(10f);
            percentageChart.getXAxis().setGranularity(1f);
            percentageChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            percentageChart.getXAxis().setDrawAxisLine(false);
            percentageChart.getAxisLeft().setDrawGridLines(false);
            percentageChart.getAxisLeft().setGranularityEnabled(true);
            percentageChart.getXAxis().setTextSize(10f);
            percentageChart.getXAxis().setTypeface(lato);
            percentageChart.getAxisLeft().setTypeface(lato);
            percentageChart.getAxisLeft().setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
            percentageChart.getAxisRight().setTypeface(lato);
            percentageChart.getAxisRight().setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
            percentageChart.getAxisLeft().setGranularity(1f);
            percentageChart.getAxisRight().setEnabled(false);
            percentageChart.setDrawGridBackground(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the correct, incorrect and unattempted pie. A zero count adds no slice, so for
     * example 5 correct, 0 incorrect and 3 unattempted give two slices.
     */
    private void setupPieChart(int correct, int incorrect, int unattempted) {
        try {
            ArrayList<PieEntry> yValues = new ArrayList<>();
            if (correct != 0) {
                yValues.add(new PieEntry(correct, "Correct"));
            }
            if (incorrect != 0) {
                yValues.add(new PieEntry(incorrect, "Incorrect"));
            }
            if (unattempted != 0) {
                yValues.add(new PieEntry(unattempted, "Unattempted"));
            }
            Typeface lato = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");
            PieDataSet dataSet = new PieDataSet(yValues, "");
            dataSet.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
            dataSet.setValueTextSize(14f);
            dataSet.setSliceSpace(3f);
            dataSet.setValueTypeface(lato);
            // An empty description text keeps a description label off the pie.
            pieChart.getDescription().setText("");
            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(ContextCompat.getColor(getActivity(), R.color.white));
            pieChart.setEntryLabelTextSize(20f);
            pieChart.setDrawEntryLabels(false);
            pieChart.setTransparentCircleRadius(0f);
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.setRotationEnabled(false);
            pieChart.setEntryLabelTypeface(lato);

            Legend legend = pieChart.getLegend();
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.VERTICAL);
            legend.setTextSize(16f);
            legend.setXEntrySpace(60f);
            legend.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
            legend.setTypeface(lato);
            legend.setYEntrySpace(15f);
            legend.setFormSize(15f);
            legend.setDrawInside(false);

            // The three colors are applied to the slices in the order the entries were added.
            int[] chartColors = {Color.rgb(64, 165, 69), Color.rgb(207, 35, 7), Color.rgb(165, 165, 165)};
            ArrayList<Integer> colors = new ArrayList<>();
            for (int iter = 0; iter < 3; iter++)
                colors.add(chartColors[iter]);
            dataSet.setColors(colors);
            // Slice values are drawn as whole numbers through integerFormat.
            dataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return integerFormat.format(value);
                }
            });
            PieData pieData = new PieData(dataSet);
            pieChart.setData(pieData);
            pieChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marker for the percentage chart: the point's x value picks the test title and its y value is
     * shown as the percentage.
     */
    private class PercentageMarkerView extends MarkerView {

        private final TextView mainTitleView, subTitleView;

        public PercentageMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            mainTitleView = (TextView) findViewById(R.id.tvMainTitle);
            subTitleView = (TextView) findViewById(R.id.tvSubTitle);
        }

        @Override
        public void refreshContent(Entry entry, Highlight highlight) {
            // x starts at 1, so x = 3 reads testList index 2.
            int entryIndex = (int) (entry.getX() - 1f);
            mainTitleView.setText(testList.get(entryIndex).getTitle());
            subTitleView.setText(String.format("Percentage: %s", entry.getY()));
            super.refreshContent(entry, highlight);
        }
    }

    /**
     * Marker shared by both lines of the accuracy chart; it labels the value as percentile or
     * accuracy according to the highlighted data set.
     */
    private class PercentileMarkerView extends MarkerView {

        private final TextView mainTitleView, subTitleView;

        public PercentileMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            mainTitleView = (TextView) findViewById(R.id.tvMainTitle);
            subTitleView = (TextView) findViewById(R.id.tvSubTitle);
        }

        @Override
        public void refreshContent(Entry entry, Highlight highlight) {
            int entryIndex = (int) (entry.getX() - 1f);
            mainTitleView.setText(testList.get(entryIndex).getTitle());
            // Data set 1 is the percentile line and data set 0 accuracy, following
            // setupAccuracyChart.
            if (highlight.getDataSetIndex() == 1)
                subTitleView.setText(String.format("Percentile: %s", entry.getY()));
            else
                subTitleView.setText(String.format("Accuracy: %s", entry.getY()));
            super.refreshContent(entry, highlight);
        }
    }

    /**
     * Loads the courses the user has purchased for the course filter, puts an All Courses entry in
     * front and preselects the course passed in the arguments, if any.
     */
    private void apiCallForEnrolledCourses() {
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", userSession.getUserId())
                .add("ShowCourseProgress", 1)
                .add("token", userSession.getToken()).build();
        RestClient.getNewApiInterface().getEnrolledCourses(params.getMap())
                .enqueue(new ResponseResolver<CourseDictionary>(getActivity(), "Course_Enrolled", params.toString()) {
                    @Override
                    public void success(CourseDictionary data) {
                        // A null response leaves the previous course list and selection unchanged.
                        if (data != null) {
                            if (data.getPurchasedCourses() != null && data.getPurchasedCourses().size() != 0) {
                                courseList.clear();
                                courseList.addAll(data.getPurchasedCourses());
                                // The All Courses entry has an empty course id, which onClick and
                                // the filter dialog treat as the all-courses view.
                                Course course = new Course("All Courses", "", 0, 0, 0);
                                courseList.add(0, course);
                                courseTitles.clear();
                                for (Course item : courseList) {
                                    courseTitles.add(item.getTitle());
                                }
                                // Starts at All Courses and moves to the entry matching the
                                // argument course id; a later match overrides an earlier one.
                                selectedCourseIndex = 0;
                                for (int i = 1; i < courseList.size(); i++)
                                    if (TextUtils.equals(courseList.get(i).getCourseId(), courseId)) selectedCourseIndex = i;
                                // The argument course id is consumed here, so later loads of this
                                // list, such as on refresh, land on All Courses.
                                courseId = null;
                                courseFilterAdapter.setSelectedPosition(selectedCourseIndex);
                            } else {
                                courseList.clear();
                                courseTitles.clear();
                                // With no purchased courses the dialog is empty and the -1 index
                                // makes every filter fall back to the all-courses requests.
                                selectedCourseIndex = -1;
                            }
                        }
                        // Ends the pull-to-refresh spinner when the course list arrives, whether
                        // or not the analysis request has finished.
                        swipeRefreshLayout.setRefreshing(false);
                        // The loader and placeholder are left to the analysis or course-stats
                        // response unless their content is already on screen.
                        if (scrollView.getVisibility() == View.VISIBLE) {
                            progressWheel.stopSpinning();
                            progressWheel.setVisibility(View.GONE);
                            placeholderLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // Failure leaves no selectable course, the same as an empty list.
                        courseList.clear();
                        courseTitles.clear();
                        selectedCourseIndex = -1;
                    }
                });
    }

    /**
     * Listens for the content_purchased local broadcast, marking the user as subscribed and hiding
     * the wallet banner.
     */
    private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent i) {
            isSubscribed = true;
            binding.llValmerixMoney.rootView.setVisibility(View.GONE);
        }
    };

    /**
     * Registered in onResume and unregistered in onPause, so purchases are only acted on while the
     * fragment is resumed.
     */
    private void registerAllReceivers() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(purchaseReceiver, new IntentFilter("content_purchased"));
    }

    /**
     * Updates the daily streak card from pref_streak_cache and the streak content provider. The
     * stored duration only counts toward today when streak_date is today; otherwise the date moves
     * to today and the duration is reset to 0 before the day count is read.
     */
    @SuppressLint("ApplySharedPref")
    private void setUpStreakProgressCard() {
        SharedPreferences.Editor prefsEditor = streakPrefs.edit();
        // An empty stored date means nothing has been recorded yet.
        String dateString = streakPrefs.getString("streak_date", "");

        Date myCal = new Date(System.currentTimeMillis());

        if (!TextUtils.isEmpty(dateString)) {
            try {
                Date afterConversionDate = DateFormats.dateKeyFormat.parse(dateString);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(afterConversionDate.getTime());

                Calendar today = Calendar.getInstance();
                today.setTimeInMillis(myCal.getTime());

                // Day, month and year are compared separately, so any time on the same calendar
                // day counts as today.
                if (today.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)
                    && today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                    && today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                    // duration is kept in seconds; the daily goal is 10 minutes
                    long streakDuration = streakPrefs.getLong("streak_duration", 0);
                    // Whole minutes by integer division; for example 125 gives 2.
                    long seconds = streakDuration / 60;
                    streakProgressText.setText(String.valueOf(seconds));
                    // The integer division happens before the float conversion: 600 gives 100 and
                    // completes the goal, 300 gives 50 and 599 gives 99.
                    float percentStreakCompleted = streakDuration / 6;
                    if (percentStreakCompleted >= 100) {
                        streakProgressBar.setProgress(100);
                        remainingStreakText.setText(getContext().getString(R.string.streak_completed));
                        timeLeftText.setVisibility(View.INVISIBLE);
                    } else {
                        streakProgressBar.setProgress((int) percentStreakCompleted);
                        // For example 420 gives 7 minutes completed and 3 left; under 60 the
                        // completed text is hidden, and 540 to 599 shows "1 min Left".
                        int minutesCompleted = (int) (streakDuration / 60);
                        int minutesLeft = (int) (10 - (streakDuration / 60));
                        if (minutesCompleted == 0) {
                            remainingStreakText.setVisibility(View.INVISIBLE);
                        } else if (minutesCompleted == 1) {
                            remainingStreakText.setVisibility(View.VISIBLE);
                            remainingStreakText.setText(minutesCompleted + " min Completed");
                        } else {
                            remainingStreakText.setVisibility(View.VISIBLE);
                            remainingStreakText.setText(minutesCompleted + " mins Completed");
                        }
                        if (minutesLeft == 0) {
                            timeLeftText.setVisibility(View.INVISIBLE);
                        } else if (minutesLeft == 1) {
                            timeLeftText.setVisibility(View.VISIBLE);
                            timeLeftText.setText(minutesLeft + " min Left");
                        } else {
                            timeLeftText.setVisibility(View.VISIBLE);
                            timeLeftText.setText(minutesLeft + " mins Left");
                        }
                    }

                } else {
                    // A stale date is moved to today and the duration reset to 0; the progress
                    // views are not redrawn in this branch and keep what they showed.
                    prefsEditor.putString("streak_date", DateFormats.dateKeyFormat.format(myCal));
                    prefsEditor.putLong("streak_duration", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // First run: only today's date is stored, with no duration.
            prefsEditor.putString("streak_date", DateFormats.dateKeyFormat.format(myCal));
        }
        // commit writes the changes synchronously, which the lint suppression on this method
        // allows.
        prefsEditor.commit();

        // The day count is read from the provider row for today, falling back to yesterday's row,
        // so a streak that ran through yesterday still shows when today has no row yet.
        int streakCount = 0;
        try {
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(System.currentTimeMillis());
            // Only the hour is zeroed, so yesterday is exactly 24 hours before this time today;
            // both become keys through dateKeyFormat.
            today.set(Calendar.HOUR_OF_DAY, 0);
            Date calDate = new Date(today.getTimeInMillis());
            Date yesterday = new Date(calDate.getTime() - (1000 * 60 * 60 * 24));

            DateFormat dateKeyFormat = DateFormats.dateKeyFormat;
            String yesterdayString = dateKeyFormat.format(yesterday);
            String todayString = dateKeyFormat.format(calDate);
            Uri streakUri = Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, todayString);
            String[] projection = new String[]{"date", "streak_count"};
            Cursor cursor = getActivity().getContentResolver().query(streakUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 1 is streak_count, following the projection order.
                streakCount = cursor.getInt(1);
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
                streakUri = Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, yesterdayString);
                cursor = getActivity().getContentResolver().query(streakUri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    streakCount = cursor.getInt(1);
                }
                if (cursor != null) cursor.close();
            }

            // A non-zero count is shown bold with a red flame and "day" or "days"; zero switches
            // to the gray flame and normal style, keeping the current text.
            if (streakCount != 0) {
                streakDaysText.setTypeface(null, Typeface.BOLD);
                streakDaysText.setTextColor(ContextCompat.getColor(getActivity(), R.color.pure_black));
                if (streakCount == 1) {
                    streakDaysText.setText(streakCount + " day");
                } else {
                    streakDaysText.setText(streakCount + " days");
                }
                streakDaysText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_flame_red_24dp, 0, 0, 0);
            } else {
                streakDaysText.setTypeface(null, Typeface.NORMAL);
                streakDaysText.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_textview));
                streakDaysText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_flame_gray_24dp, 0, 0, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters through the activity's LocalBroadcastManager, matching registerAllReceivers.
     */
    private void unRegisterBroadcastReceivers() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(purchaseReceiver);
    }

    /**
     * Routes clicks by view id. Each day filter sets selectedDays, resolves the selected course
     * from selectedCourseIndex and reloads; a view id with no case does nothing.
     */
    @Override
    public void onClick(View v) {
        Course course;
        switch (v.getId()) {
            // Lifetime filter: for All Courses, or no course, it restores the lifetime-only cards
            // and runs the same four loads as on creation; for a specific course it loads only
            // that course's lifetime stats and weak topics.
            case R.id.cvFilterByLifeTime:
                binding.tvFilterByYesterday.setSelected(false);
                binding.tvFilterBy7Days.setSelected(false);
                binding.tvFilterBy30Days.setSelected(false);
                binding.tvFilterByLifeTime.setSelected(true);
                binding.tvNoAnalysisData.setVisibility(View.GONE);
                selectedDays = 0;
                // An index of -1 or past the list end, as before courses have loaded, means no
                // course, which is handled like All Courses.
                if (selectedCourseIndex == -1 || selectedCourseIndex >= courseList.size())
                    course = null;
                else
                    course = courseList.get(selectedCourseIndex);
                if (course == null || TextUtils.isEmpty(course.getCourseId())) {
                    binding.llStreakProgress.layoutStreakProgress.setVisibility(View.VISIBLE);
                    binding.llJoiningDate.setVisibility(View.VISIBLE);
                    // The wallet banner comes back only if a non-empty, non-zero wallet amount is
                    // stored and the user is not subscribed.
                    String totalEmoney = userPrefs.getString("total_emoney", "");
                    if (!TextUtils.isEmpty(totalEmoney) && !totalEmoney.equalsIgnoreCase("0") && !isSubscribed) {
                        binding.llValmerixMoney.rootView.setVisibility(View.VISIBLE);
                    }
                    // Clearing analysisList makes loadAnalysis cover the screen with the loading
                    // placeholder.
                    analysisList.clear();
                    loadAnalysis();
                    loadAttemptedTests();
                    loadWeakTopics("0", selectedDays);
                    apiCallForEnrolledCourses();
                } else {
                    // A specific course hides the content, insights and courses blocks, which only
                    // the full analysis fills.
                    contentLayout.setVisibility(View.GONE);
                    insightsCard.setVisibility(View.GONE);
                    coursesLayout.setVisibility(View.GONE);
                    analysisList.clear();
                    loadCourseStats(course.getCourseId(), selectedDays);
                    loadWeakTopics(course.getCourseId(), selectedDays);
                }
                break;

            // The yesterday, 7-day and 30-day filters all go through course stats, passing "0" for
            // all courses, since the full analysis request carries no day window.
            case R.id.cvFilterByYesterday:
                binding.tvFilterByYesterday.setSelected(true);
                binding.tvFilterBy7Days.setSelected(false);
                binding.tvFilterBy30Days.setSelected(false);
                binding.tvFilterByLifeTime.setSelected(false);
                selectedDays = 1;
                if (selectedCourseIndex == -1 || selectedCourseIndex >= courseList.size())
                    course = null;
                else
                    course = courseList.get(selectedCourseIndex);
                if (course == null || TextUtils.isEmpty(course.getCourseId())) {
                    contentLayout.setVisibility(View.GONE);
                    insightsCard.setVisibility(View.GONE);
                    coursesLayout.setVisibility(View.GONE);
                    analysisList.clear();
                    loadCourseStats(String.valueOf(0), selectedDays);
                    loadWeakTopics(String.valueOf(0), selectedDays);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    insightsCard.setVisibility(View.GONE);
                    coursesLayout.setVisibility(View.GONE);
                    analysisList.clear();
                    loadCourseStats(course.getCourseId(), selectedDays);
                    loadWeakTopics(course.getCourseId(), selectedDays);
                }
                break;

            // Same flow as the yesterday filter, with a 7-day window.
            case R.id.cvFilterBy7Days:
                binding.tvFilterByYesterday.setSelected(false);
                binding.tvFilterBy7Days.setSelected(true);
                binding.tvFilterBy30Days.setSelected(false);
                binding.tvFilterByLifeTime.setSelected(false);
                selectedDays = 7;
                if (selectedCourseIndex == -1 || selectedCourseIndex >= courseList.size())
                    course = null;
                else
                    course = courseList.get(selectedCourseIndex);
                if (course == null || TextUtils.isEmpty(course.getCourseId())) {
                    contentLayout.setVisibility(View.GONE);
                    insightsCard.setVisibility(View.GONE);
                    coursesLayout.setVisibility(View.GONE);
                    analysisList.clear();
                    loadCourseStats(String.valueOf(0), selectedDays);
                    loadWeakTopics(String.valueOf(0), selectedDays);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    insightsCard.setVisibility(View.GONE);
                    coursesLayout.setVisibility(View.GONE);
                    analysisList.clear();
                    loadCourseStats(course.getCourseId(), selectedDays);
                    loadWeakTopics(course.getCourseId(), selectedDays);
                }
                break;

            // Same flow as the yesterday filter, with a 30-day window.
            case R.id.cvFilterBy30Days:
                binding.tvFilterByYesterday.setSelected(false);
                binding.tvFilterBy7Days.setSelected(false);
                binding.tvFilterBy30Days.setSelected(true);
                binding.tvFilterByLifeTime.setSelected(false);
                selectedDays = 30;
                if (selectedCourseIndex == -1 || selectedCourseIndex >= courseList.size())
                    course = null;
                else
                    course = courseList.get(selectedCourseIndex);

                if (course == null || TextUtils.isEmpty(course.getCourseId())) {
                    contentLayout.setVisibility(View.GONE);
                    insightsCard.setVisibility(View.GONE);
                    coursesLayout.setVisibility(View.GONE);
                    analysisList.clear();
                    loadCourseStats(String.valueOf(0), selectedDays);
                    loadWeakTopics(String.valueOf(0), selectedDays);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    insightsCard.setVisibility(View.GONE);
                    coursesLayout.setVisibility(View.GONE);
                    analysisList.clear();
                    loadCourseStats(course.getCourseId(), selectedDays);
                    loadWeakTopics(course.getCourseId(), selectedDays);
                }
                break;

            // Opens a dialog listing courseTitles; picking an entry stores its index, shows its
            // title on the filter label and reloads with the current day filter.
            case R.id.cvFilterByCourse:
                binding.tvFilterByCourse.setTextColor(getResources().getColor(R.color.incorrect_red));
                AlertDialog courseFilterDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("Filter by Course")
                        .setAdapter(courseFilterAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Positions outside courseList are ignored.
                                if (which == -1 || which >= courseList.size())
                                    return;
                                // The joining date is hidden for any course choice, All Courses
                                // included.
                                binding.llJoiningDate.setVisibility(View.GONE);
                                selectedCourseIndex = which;
                                courseFilterAdapter.setSelectedPosition(selectedCourseIndex);
                                binding.tvFilterByCourse.setText(courseTitles.get(which));
                                Course course = courseList.get(which);

                                if (course == null || TextUtils.isEmpty(course.getCourseId())) {
                                    // All Courses with the lifetime filter reruns the full
                                    // analysis and attempted tests; with a day filter it uses
                                    // all-course stats instead.
                                    if (selectedDays == 0) {
                                        analysisList.clear();
                                        loadAnalysis();
                                        loadAttemptedTests();
                                        loadWeakTopics("0", 0);
                                        apiCallForEnrolledCourses();
                                    } else {
                                        contentLayout.setVisibility(View.GONE);
                                        insightsCard.setVisibility(View.GONE);
                                        coursesLayout.setVisibility(View.GONE);
                                        analysisList.clear();
                                        loadCourseStats(String.valueOf(0), selectedDays);
                                        loadWeakTopics(String.valueOf(0), selectedDays);
                                    }
                                } else {
                                    contentLayout.setVisibility(View.GONE);
                                    insightsCard.setVisibility(View.GONE);
                                    coursesLayout.setVisibility(View.GONE);
                                    analysisList.clear();
                                    loadCourseStats(course.getCourseId(), selectedDays);
                                    loadWeakTopics(course.getCourseId(), selectedDays);
                                }
                            }
                        }).setCancelable(true).create();
                // The dialog is only shown while the fragment is attached and its activity is not
                // finishing.
                if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                    courseFilterDialog.show();
                }
                break;

            // api_type 2 opens the following list for the current user id; the followers case
            // below passes 1.
            case R.id.cvFollowing:
                analytics.logEvent("MyProfile_following_click", null);
                Intent intent = new Intent(getActivity(), FollowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("api_type", 2);
                bundle.putString("userid", String.valueOf(userSession.getUserId()));
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.cvFollowers:
                analytics.logEvent("MyProfile_followers_click", null);
                intent = new Intent(getActivity(), FollowActivity.class);
                bundle = new Bundle();
                bundle.putInt("api_type", 1);
                bundle.putString("userid", String.valueOf(userSession.getUserId()));
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            // Asks the server for a shareable profile link under a loading dialog, then offers it
            // through the system share chooser.
            case R.id.cvShareProfile:
                analytics.logEvent("MyProfile_share_profile_button", null);
                LoadingDialog.show(getActivity(), "Sharing your Profile...");
                CommonParams commonParams = new CommonParams.Builder()
                        .add("token", userSession.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("Id", userSession.getUserId())
                        .add("type", 6)
                        .add("userId", userSession.getUserId())
                        .add("catId", userPrefs.getString("catId", "0"))
                        .add("catName", userPrefs.getString("catName", "0"))
                        .add("linkType", 22).build();
                RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>(getActivity(), false, true, "CreateWebUrl", commonParams.toString()) {
                            @Override
                            public void success(StatusMessage statusMessage) {
                                // On success the loading dialog is dismissed only while attached.
                                // The failure callback dismisses it as well.
                                if (!isAdded()) return;
                                LoadingDialog.dismiss();
                                // An empty URL shows a generic error toast instead of sharing.
                                if (!TextUtils.isEmpty(statusMessage.getUrl())) {
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Check this user's profile on StudyNest: " + statusMessage.getUrl());
                                    shareIntent.setType("text/plain");
                                    // The chooser is only started when some app can handle a
                                    // plain-text send.
                                    if (shareIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                        startActivity(Intent.createChooser(shareIntent, "Share using"));
                                    }
                                } else {
                                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void failure(APIError error) {
                                LoadingDialog.dismiss();
                            }
                        });

                break;
            case R.id.cvMarkedForReview:
                analytics.logEvent("ProfileScr_marked_for_review_click", null);
                startActivity(new Intent(getActivity(), MarkedForReviewActivity.class));
                break;

            case R.id.cvStreak:
                analytics.logEvent("MyProfile_streaks_block_click", null);
                startActivity(new Intent(getActivity(), StreakDetailsActivity.class));
                break;
        }
    }

    /**
     * Binds the views, creates the shared lists and adapters before anything can fill them, wires
     * the listeners and starts the first loads; whether the full analysis or course stats load
     * first follows the courseId argument.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the fragment's own layout inflater without the container, then reads
        // views both from the binding and by id.
        binding = FragmentAnalysisBinding.inflate(getLayoutInflater());
        View v = binding.getRoot();
        analytics = FirebaseAnalytics.getInstance(getActivity());
        if (getArguments() != null) {
            joiningDate = getArguments().getString("joining_date", "");
            courseId = getArguments().getString("courseId");
        }
        // The lists must exist before the adapters below are built on them and before any request
        // is enqueued.
        contentAnalysisList = new ArrayList<>();
        courseAnalysisList = new ArrayList<>();
        testAnalysisList = new ArrayList<>();
        analysisList = new ArrayList<>();
        testList = new ArrayList<>();
        courseTitles = new ArrayList<>();
        courseList = new ArrayList<>();
        weakTopics = new ArrayList<>();
        streakPrefs = getActivity().getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE);
        // Starts at index 0, which the first enrolled-courses response may move to the argument
        // course.
        courseFilterAdapter = new RadioOptionAdapter(getActivity(), courseTitles, true);
        courseFilterAdapter.setSelectedPosition(selectedCourseIndex);
        userSession = new UserSessionStore(getActivity());
        // Subscription status comes from stored user data; with none it stays false.
        if (userSession.getUserData() != null)
            isSubscribed = userSession.getUserData().isSubscribed();

        CardView viewUnattemptedTestLayout = v.findViewById(R.id.cvViewUnattemptedTests);

        // Opens the unattempted tests screen through its own listener rather than onClick.
        viewUnattemptedTestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
            }
        });

        streakProgressBar = v.findViewById(R.id.pbStreakProgress);
        LinearLayout dateLayout = v.findViewById(R.id.llDate);
        noInternetLayout = v.findViewById(R.id.llNoInternet);
        accuracyChart = v.findViewById(R.id.accuracyChart);
        // Empty description text keeps a description label off both line charts.
        accuracyChart.getDescription().setText("");
        percentageChart = v.findViewById(R.id.percentageChart);
        percentageChart.getDescription().setText("");
        pieChart = v.findViewById(R.id.pieChart);
        placeholderText = v.findViewById(R.id.tvPlaceholder);
        progressWheel = v.findViewById(R.id.progress_wheel);
        goodText = v.findViewById(R.id.tvGood);
        badText = v.findViewById(R.id.tvBad);
        TextView dateText = v.findViewById(R.id.tvDate);
        TextView retryText = v.findViewById(R.id.tvTryAgain);
        TextView courseName = v.findViewById(R.id.tvCourseName);
        placeholderLayout = v.findViewById(R.id.rlPlaceholder);
        goodLayout = v.findViewById(R.id.rlTheGood);
        badLayout = v.findViewById(R.id.rlTheBad);
        attemptTestLayout = v.findViewById(R.id.llAttemptTest);
        swipeRefreshLayout = v.findViewById(R.id.mSwipeRefreshLayout);
        testsLayout = v.findViewById(R.id.llTests);
        contentLayout = v.findViewById(R.id.llContent);
        coursesLayout = v.findViewById(R.id.llCourses);
        insightsCard = v.findViewById(R.id.cvInsights);
        pieChartTitle = v.findViewById(R.id.tvPieChart);
        percentageTitle = v.findViewById(R.id.tvPercentageChart);
        accuracyTitle = v.findViewById(R.id.tvAccuracyChart);
        weakTopicsTitle = v.findViewById(R.id.tvWeakTopics);
        streakProgressText = v.findViewById(R.id.tvStreakProgress);
        remainingStreakText = v.findViewById(R.id.tvRemainingStreak);
        timeLeftText = v.findViewById(R.id.tvTimeLeft);
        streakDaysText = v.findViewById(R.id.tvStreakDays);
        pieChartCard = v.findViewById(R.id.cvPieChart);
        accuracyCard = v.findViewById(R.id.cvAccuracyChart);
        percentageCard = v.findViewById(R.id.cvPercentageChart);
        weakTopicsCard = v.findViewById(R.id.cvWeakTopics);
        markedForReviewCard = v.findViewById(R.id.cvMarkedForReview);
        CardView streakCard = v.findViewById(R.id.cvStreak);

        // Nested scrolling is turned off on each recycler so it scrolls with the surrounding
        // NestedScrollView.
        RecyclerView weakTopicsRecycler = v.findViewById(R.id.rvWeakTopics);
        weakTopicsRecycler.setNestedScrollingEnabled(false);
        weakTopicsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        weakTopicsAdapter = new WeakTopicAdapter(getActivity(), weakTopics, 2);
        weakTopicsRecycler.setAdapter(weakTopicsAdapter);

        testsRecycler = v.findViewById(R.id.rvTests);
        testsRecycler.setNestedScrollingEnabled(false);
        contentRecycler = v.findViewById(R.id.rvContent);
        contentRecycler.setNestedScrollingEnabled(false);
        RecyclerView courseRecycler = v.findViewById(R.id.rvCourses);
        courseRecycler.setNestedScrollingEnabled(false);
        // The two stats adapters share the AnalysisAdapter type but each works on its own list.
        testsAdapter = new AnalysisAdapter(getActivity(), testAnalysisList);
        testsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        testsRecycler.setAdapter(testsAdapter);

        contentAdapter = new AnalysisAdapter(getActivity(), contentAnalysisList);
        contentRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentRecycler.setAdapter(contentAdapter);

        binding.cvFollowers.setOnClickListener(this);
        binding.cvFollowing.setOnClickListener(this);

        scrollView = v.findViewById(R.id.mScroll);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll offset is taken as a percentage of the content height. For example,
                // scrollY = 600 over a 2400 px child gives 25. Each threshold event and each section view
                // event is logged at most once for the life of this fragment instance.
                double percentage = (scrollY / (double) nestedScrollView.getChildAt(0).getHeight()) * 100;
                // The checks are exclusive, so one scroll step logs at most one threshold event; a
                // jump from 10 to 60 percent logs the 50 event, and the 25 event waits until that
                // range is crossed.
                if (percentage >= 25 && percentage < 50 && !scroll25Logged) {
                    analytics.logEvent("Learn_Screen_25_Scroll", null);
                    scroll25Logged = true;
                } else if (percentage >= 50 && percentage < 100 && !scroll50Logged) {
                    analytics.logEvent("Learn_Screen_50_Scroll", null);
                    scroll50Logged = true;
                } else if (!nestedScrollView.canScrollVertically(1) && !scroll100Logged) {
                    analytics.logEvent("Learn_Screen_100_Scroll", null);
                    scroll100Logged = true;
                }

                // getLocalVisibleRect returns true when any part of a section is on screen, and
                // each section's event is then logged once.
                Rect scrollBounds = new Rect();
                scrollView.getHitRect(scrollBounds);
                if (percentageCard.getLocalVisibleRect(scrollBounds) && !scoreVariationViewed) {
                    scoreVariationViewed = true;
                    analytics.logEvent("Analysis_score_variation_view", null);
                }
                if (accuracyCard.getLocalVisibleRect(scrollBounds) && !percentileVariationViewed) {
                    percentileVariationViewed = true;
                    analytics.logEvent("Analysis_percentile_variation_view", null);
                }
                if (pieChartCard.getLocalVisibleRect(scrollBounds) && !testQuestionsViewed) {
                    testQuestionsViewed = true;
                    analytics.logEvent("Analysis_test_ques_analysis_view", null);
                }
                if (weakTopicsCard.getLocalVisibleRect(scrollBounds) && !weakTopicsViewed) {
                    weakTopicsViewed = true;
                    analytics.logEvent("Analysis_weak_topics_view", null);
                }
                if (testsLayout.getLocalVisibleRect(scrollBounds) && !testsBlockViewed) {
                    testsBlockViewed = true;
                    analytics.logEvent("Analysis_tests_block_view", null);
                }
                if (contentLayout.getLocalVisibleRect(scrollBounds) && !contentBlockViewed) {
                    contentBlockViewed = true;
                    analytics.logEvent("Analysis_content_block_view", null);
                }
                if (streakCard.getLocalVisibleRect(scrollBounds) && !streakBlockViewed) {
                    streakBlockViewed = true;
                    analytics.logEvent("MyProfile_streaks_block_view", null);
                }
            }
        });

        // Pull-to-refresh returns to the unfiltered lifetime view: it reloads everything, resets
        // the course label and clears all day-filter selections, while selectedCourseIndex is
        // recomputed when the enrolled-courses response arrives.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                binding.llJoiningDate.setVisibility(View.VISIBLE);
                selectedDays = 0;
                loadAnalysis();
                loadAttemptedTests();
                loadWeakTopics("0", 0);
                apiCallForEnrolledCourses();
                binding.tvFilterByCourse.setText(R.string.filter_data_by_courses);
                binding.tvFilterByCourse.setTextColor(getResources().getColor(R.color.almost_black));
                binding.tvFilterByCourse.setSelected(false);
                binding.tvFilterByYesterday.setSelected(false);
                binding.tvFilterBy7Days.setSelected(false);
                binding.tvFilterBy30Days.setSelected(false);
                binding.tvFilterByLifeTime.setSelected(false);
                binding.tvNoAnalysisData.setVisibility(View.GONE);
            }
        });
        // Retry from the no-internet view runs the same reload and reset as refresh, without
        // forcing the joining date visible.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDays = 0;
                loadAnalysis();
                loadAttemptedTests();
                loadWeakTopics("0", 0);
                apiCallForEnrolledCourses();
                binding.tvFilterByCourse.setText(R.string.filter_data_by_courses);
                binding.tvFilterByCourse.setTextColor(getResources().getColor(R.color.almost_black));
                binding.tvFilterByCourse.setSelected(false);
                binding.tvFilterByYesterday.setSelected(false);
                binding.tvFilterBy7Days.setSelected(false);
                binding.tvFilterBy30Days.setSelected(false);
                binding.tvFilterByLifeTime.setSelected(false);
                binding.tvNoAnalysisData.setVisibility(View.GONE);
            }
        });
        dateLayout.setOnClickListener(this);
        binding.cvFilterByCourse.setOnClickListener(this);
        binding.cvFilterByYesterday.setOnClickListener(this);
        binding.cvFilterBy7Days.setOnClickListener(this);
        binding.cvFilterBy30Days.setOnClickListener(this);
        binding.cvFilterByLifeTime.setOnClickListener(this);
        binding.cvShareProfile.setOnClickListener(this);
        streakCard.setOnClickListener(this);
        markedForReviewCard.setOnClickListener(this);
        // Follow counts come from stored data and need no request.
        showFollowCounts();
        // With no course argument the full analysis and attempted tests load; with one, the screen
        // opens on that course's lifetime stats and shows its name on the filter label.
        if (TextUtils.isEmpty(courseId)) {
            loadAnalysis();
            loadAttemptedTests();
        } else {
            contentLayout.setVisibility(View.GONE);
            insightsCard.setVisibility(View.GONE);
            coursesLayout.setVisibility(View.GONE);
            binding.tvFilterByCourse.setText(getArguments().getString("courseName"));
            loadCourseStats(courseId, selectedDays);
        }
        // Weak topics and the course list load in both cases.
        loadWeakTopics(TextUtils.isEmpty(courseId) ? "0" : courseId, selectedDays);
        apiCallForEnrolledCourses();
        binding.tvJoiningDate.setText(String.format("Joined StudyNest on %s", DateUtils.formatDate(joiningDate)));

        // The default preferences are read after the loads start; none of the callbacks above use
        // them, but the lifetime filter and the wallet banner do.
        userPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        catId = userPrefs.getString("catId", "0");
        catName = userPrefs.getString("catName", "0");

        // The wallet banner shows the stored amount with a rupee sign, for example "250" becomes
        // "₹250", for a user who is not subscribed and has a non-empty, non-zero amount; otherwise
        // it is hidden.
        String totalEmoney = userPrefs.getString("total_emoney", "");
        if (!TextUtils.isEmpty(totalEmoney) && !totalEmoney.equalsIgnoreCase("0") && !isSubscribed) {
            binding.llValmerixMoney.rootView.setVisibility(View.VISIBLE);
            binding.llValmerixMoney.walletAmountText.setText(String.format("₹%s", totalEmoney));
            binding.llValmerixMoney.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the subscription screen with the wallet amount applied, passing
                    // courseId "0" and the cached category id and name.
                    AppUtils.logSubscriptionSource(getActivity(), "Timeline Total EMoney");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "User Timeline");
                    bundle.putString("ad_text", binding.llValmerixMoney.walletAmountText.getText().toString());
                    bundle.putBoolean("apply_emoney", true);
                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_REORDER_TO_FRONT is set only when the REORDER_TASKS permission
                    // is granted; otherwise the screen starts normally.
                    if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    getActivity().startActivity(intent);
                }
            });
        } else {
            binding.llValmerixMoney.rootView.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Stops listening for purchases while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        unRegisterBroadcastReceivers();
    }

    /**
     * Registers the purchase receiver and redraws the streak card on every resume, so the card
     * reflects the stored duration each time the fragment comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerAllReceivers();
        setUpStreakProgressCard();
    }
}
