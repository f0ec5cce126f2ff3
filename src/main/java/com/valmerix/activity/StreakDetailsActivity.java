/*
 * Shows a user's daily reading streak: today's progress toward a 600-second goal, minutes read on
 * each weekday, learning totals, recommended documents and tests, and a streak leaderboard. On
 * creation it rolls the cached day's reading seconds from shared preferences into a local
 * daily-streak table through the content resolver. It then posts the new figures to the server and
 * runs four fetches whether that save succeeds, fails or throws; swipe-to-refresh reruns the same
 * fetches. onCreate seeds the shared streak fields, computeTotalReadTime resets two of them from
 * local rows, the stats callback raises them to larger server values, and updateStatsViews draws
 * them.
 */
package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.ContentAdapter;
import com.valmerix.adapter.NewTestAdapter;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.constant.DateFormats;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.StreakLeader;
import com.valmerix.datamodels.StreakStats;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.WeeklyStreak;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity keeps every view it updates, plus the streak figures, as fields because the network
 * callbacks below write to them after onCreate has returned. Only the save callback in onCreate
 * posts its work with runOnUiThread; the other callbacks touch the views directly.
 */
@SuppressLint("ApplySharedPref")
public class StreakDetailsActivity extends BaseActivity {
    private UserSessionStore session;
    private SharedPreferences prefs;
    private FirebaseAnalytics analytics;
    /**
     * Set once the recommended-tests section has scrolled into view, so its view event is logged
     * at most once per activity instance; nothing resets it.
     */
    private boolean testsViewTracked;
    /**
     * Same rule as testsViewTracked, for the recommended-documents section and its own event.
     */
    private boolean contentViewTracked;
    /**
     * Today's progress toward the goal on a 0 to 100 scale, where 600 seconds fills it.
     */
    private ProgressBar streakProgress;
    private TextView remainingStreakText;
    private TextView timeLeftText;
    /**
     * Today's whole minutes, padded to at least two digits, such as "07".
     */
    private TextView  progressText;
    /**
     * Monday to Sunday value cells; each shows that day's minutes with "min" or "mins" on a second
     * line, written by fetchWeeklyStreak or showLocalWeeklyStreak.
     */
    private TextView  mondayText;
    private TextView  tuesdayText;
    private TextView  wednesdayText;
    private TextView  thursdayText;
    private TextView  fridayText;
    private TextView  saturdayText;
    private TextView  sundayText;
    private LinearLayout testsContainer;
    private LinearLayout contentContainer;
    private RecyclerView contentRecycler;
    private RecyclerView testsRecycler;
    /**
     * Key format for local streak rows, appended to the content URI: 1 February 2025 becomes
     * "01_02_2025". onCreate builds a separate instance with the same pattern.
     */
    private DateFormat dateKeyFormat = new SimpleDateFormat("dd_MM_yyyy", Locale.ENGLISH);
    /**
     * Format of dates in the weekly server response, such as "2025-02-01"; it is only parsed, and
     * the result is re-keyed with dateKeyFormat.
     */
    private DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Current run of consecutive goal days. onCreate derives it from the previous day's row and
     * the cached seconds; fetchLearningStats may raise it to the server count but never lowers it.
     */
    private int streakCount;
    /**
     * Best run so far; onCreate keeps it at least as large as streakCount, and a larger server
     * value replaces it.
     */
    private int longestStreak;
    /**
     * Days whose reading met the goal. onCreate increments it, then computeTotalReadTime recounts
     * it from every local row, and a larger server count replaces it.
     */
    private int totalLearningDays;
    /**
     * Holds total minutes read, not a maximum: computeTotalReadTime sums it from local rows, and
     * the server total replaces it only when larger.
     */
    private long maxReadMinutes;
    /**
     * The bold face marks today's weekday and a nonzero streak count; the regular face is restored
     * when the count is zero.
     */
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    private RecyclerView leaderboardRecycler;
    private TextView totalDocsText;
    private TextView totalTestsText;
    private TextView totalMinutesText;
    private TextView longestStreakText;
    private TextView totalDaysText;
    private TextView streakCountText;
    private TextView documentsLabel;
    private TextView testsLabel;
    /**
     * Counts of documents and tests from the server. Unlike the other figures they are overwritten
     * rather than compared, and a zero or empty server value leaves the previous count in place.
     */
    private int docCount;
    private int testCount;
    private CardView leaderboardCard;
    /**
     * Learning-stats card, hidden by updateStatsViews when documents, tests, minutes, days and
     * longest streak are all zero.
     */
    private CardView statsCard;
    /**
     * The refresh spinner is turned off only in fetchWeeklyStreak's success and failure callbacks,
     * so it stays up until that request answers.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Binds the views, styles today's weekday, wires refresh and scroll tracking, then saves the
     * cached day and starts the fetches. The fetches start only once the save request has an
     * answer, or at once if the save block throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_streak_details);
        session = new UserSessionStore(this);
        // Private cache holding "streak_date", a dd_MM_yyyy key, and "streak_duration", that day's
        // reading seconds; both are read further down.
        prefs = getSharedPreferences("pref_streak_cache", MODE_PRIVATE);
        analytics = FirebaseAnalytics.getInstance(this);

        TextView titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(R.string.valmerix_streaks);

        ImageView infoIcon = (ImageView) findViewById(R.id.ivInfo);
        infoIcon.setVisibility(View.VISIBLE);
        // The dialog's OK callback is empty, so the button has no action of its own beyond what
        // CommonDialog does.
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog dialog = CommonDialog.getInstance(StreakDetailsActivity.this);
                dialog.showDialog("Daily Practice Streaks", StreakDetailsActivity.this.getString(R.string.streak_definition), StreakDetailsActivity.this.getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                    }
                });
            }
        });

        ImageView backIcon = (ImageView) findViewById(R.id.ivBackButton);
        backIcon.setVisibility(View.VISIBLE);
        // Logs the back tap as an analytics event, then closes the screen.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("StreakScr_back_btn", null);
                finish();
            }
        });

        // Every view the callbacks write to is looked up here once; the fetch methods assume these
        // fields are already set.
        streakProgress = (ProgressBar) findViewById(R.id.pbStreakProgress);
        remainingStreakText = (TextView) findViewById(R.id.tvRemainingStreak);
        timeLeftText = (TextView) findViewById(R.id.tvTimeLeft);
        progressText = (TextView) findViewById(R.id.tvStreakProgress);
        mondayText = (TextView) findViewById(R.id.tvStreakMonday);
        tuesdayText = (TextView) findViewById(R.id.tvStreakTuesday);
        wednesdayText = (TextView) findViewById(R.id.tvStreakWednesday);
        thursdayText = (TextView) findViewById(R.id.tvStreakThursday);
        fridayText = (TextView) findViewById(R.id.tvStreakFriday);
        saturdayText = (TextView) findViewById(R.id.tvStreakSaturday);
        sundayText = (TextView) findViewById(R.id.tvStreakSunday);
        totalDocsText = (TextView) findViewById(R.id.tvTotalDocs);
        totalTestsText = (TextView) findViewById(R.id.tvTotalTests);
        totalMinutesText = (TextView) findViewById(R.id.tvTotalMinutes);
        streakCountText = (TextView) findViewById(R.id.tvStreakCount);
        totalDaysText = (TextView) findViewById(R.id.tvTotalDays);
        longestStreakText = (TextView) findViewById(R.id.tvLongestStreak);
        documentsLabel = (TextView) findViewById(R.id.tvLabelDocuments);
        testsLabel = (TextView) findViewById(R.id.tvLabelTests);

        // The weekday labels stay local because only the switch below restyles them.
        TextView mondayLabel = (TextView) findViewById(R.id.tvLabelMonday);
        TextView tuesdayLabel = (TextView) findViewById(R.id.tvLabelTuesday);
        TextView wednesdayLabel = (TextView) findViewById(R.id.tvLabelWednesday);
        TextView thursdayLabel = (TextView) findViewById(R.id.tvLabelThursday);
        TextView fridayLabel = (TextView) findViewById(R.id.tvLabelFriday);
        TextView saturdayLabel = (TextView) findViewById(R.id.tvLabelSaturday);
        TextView sundayLabel = (TextView) findViewById(R.id.tvLabelSunday);

        // These containers are shown or hidden as whole sections by fetchRecommendations and are
        // watched by the scroll listener for view events.
        contentContainer = (LinearLayout) findViewById(R.id.llRecommendedContent);
        testsContainer = (LinearLayout) findViewById(R.id.llRecommendedTests);

        contentRecycler = (RecyclerView) findViewById(R.id.rvRecommendedContent);
        // Nested scrolling is off for all three lists so the outer NestedScrollView scrolls them
        // as part of the page.
        contentRecycler.setNestedScrollingEnabled(false);
        testsRecycler = (RecyclerView) findViewById(R.id.rvRecommendedTests);
        testsRecycler.setNestedScrollingEnabled(false);

        leaderboardRecycler = (RecyclerView) findViewById(R.id.rvStreakLeaderBoard);
        leaderboardRecycler.setNestedScrollingEnabled(false);

        // The leaderboard card becomes visible only after a non-empty leaderboard response.
        leaderboardCard = (CardView) findViewById(R.id.cvStreakLeaderBoard);
        statsCard = (CardView) findViewById(R.id.cvLearningStats);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        // Pull-to-refresh reruns the same four fetches as onCreate but does not repeat the local
        // save or the upload.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                StreakDetailsActivity.this.fetchRecommendations();
                StreakDetailsActivity.this.fetchWeeklyStreak();
                StreakDetailsActivity.this.fetchLearningStats();
                StreakDetailsActivity.this.fetchLeaderboard();
            }
        });

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Both fonts are loaded before the weekday switch and kept in fields for updateStatsViews.
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        // Highlight today's column in the weekly view
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; each case bolds and tints only one
            // day's label and value in colorPrimary, and the other days keep their layout styling.
            case Calendar.FRIDAY:
                fridayLabel.setTypeface(boldTypeface);
                fridayText.setTypeface(boldTypeface);
                fridayText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                fridayLabel.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case Calendar.MONDAY:
                mondayLabel.setTypeface(boldTypeface);
                mondayText.setTypeface(boldTypeface);
                mondayText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mondayLabel.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case Calendar.TUESDAY:
                tuesdayLabel.setTypeface(boldTypeface);
                tuesdayText.setTypeface(boldTypeface);
                tuesdayText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                tuesdayLabel.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case Calendar.SATURDAY:
                saturdayLabel.setTypeface(boldTypeface);
                saturdayText.setTypeface(boldTypeface);
                saturdayText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                saturdayLabel.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case Calendar.SUNDAY:
                sundayLabel.setTypeface(boldTypeface);
                sundayText.setTypeface(boldTypeface);
                sundayText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                sundayLabel.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case Calendar.THURSDAY:
                thursdayLabel.setTypeface(boldTypeface);
                thursdayText.setTypeface(boldTypeface);
                thursdayText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                thursdayLabel.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case Calendar.WEDNESDAY:
                wednesdayLabel.setTypeface(boldTypeface);
                wednesdayText.setTypeface(boldTypeface);
                wednesdayText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                wednesdayLabel.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
        }

        final NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.mScroll);
        // Runs on every scroll step. getLocalVisibleRect fills the rect and returns true while
        // some part of the container is on screen; the flags limit each analytics event to its
        // first occurrence.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                if (contentContainer.getLocalVisibleRect(rect) && !contentViewTracked) {
                    contentViewTracked = true;
                    analytics.logEvent("StreakScr_rec_docs_view", null);
                }
                if (testsContainer.getLocalVisibleRect(rect) && !testsViewTracked) {
                    testsViewTracked = true;
                    analytics.logEvent("StreakScr_rec_tests_view", null);
                }
            }
        });

        // Roll the cached day's reading time into the local streak table, then sync it
        String savedDate = prefs.getString("streak_date", "");
        // Any exception in this block, including a cached date that can't be parsed, skips the
        // rest of the save and lands in the catch, which still runs the four fetches.
        try {
            DateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy", Locale.ENGLISH);
            Date parsedDate = dateFormat.parse(savedDate);
            // This calendar holds the cached day and is what the row id is derived from.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(parsedDate.getTime());
            // Subtracts 24 hours in milliseconds to key the day before: a cached "01_02_2025"
            // gives "31_01_2025".
            long previousDayTime = parsedDate.getTime() - 86400000;
            Date previousDate = new Date(previousDayTime);
            String previousDateString = dateFormat.format(previousDate);
            Uri contentUri = StreakContract.DailyStreaks.contentUri;
            Uri dayUri = Uri.withAppendedPath(contentUri, previousDateString);
            String[] projection = new String[]{"date", "streak_count", "longest_streak", "total_learning_days"};
            // Column indexes follow the projection, so 1 to 3 are streak_count, longest_streak and
            // total_learning_days. With no row for the day before, the three fields keep their
            // values, which are 0 on a fresh activity.
            Cursor cursor = this.getContentResolver().query(dayUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                streakCount = cursor.getInt(1);
                longestStreak = cursor.getInt(2);
                totalLearningDays = cursor.getInt(3);
            }
            if (cursor != null) {
                cursor.close();
            }

            // Durations are in seconds; 10 minutes completes the day's streak
            long duration = prefs.getLong("streak_duration", 0L);
            // Example: yesterday's row has streak 4, longest 6 and 20 days; 720 cached seconds
            // give streak 5 and 21 days, while 300 seconds reset the streak to 0 and leave the
            // days at 20.
            if (duration >= 10 * 60) {
                streakCount++;
                totalLearningDays++;
            } else {
                streakCount = 0;
            }
            // The longest run is lifted to the current one, so a streak of 7 after a longest of 6
            // makes both 7.
            if (streakCount > longestStreak) {
                longestStreak = streakCount;
            }
            ContentValues values = new ContentValues();
            // The row id is the year and the day of the year (2025032 for 1 February 2025), taken
            // from the cached date, so the same day of another year has a row of its own. The date
            // string itself is what the queries look rows up by.
            values.put("_id", StreakContract.DailyStreaks.rowId(cal));
            // The stored date is the same key string appended to the URI below, which is how later
            // queries find this row.
            values.put("date", savedDate);
            values.put("duration", duration);
            values.put("streak_count", streakCount);
            values.put("longest_streak", longestStreak);
            values.put("total_learning_days", totalLearningDays);
            // Upsert by date: an existing row for the cached day is updated through its date URI,
            // otherwise the values are inserted at the base URI. The lookup cursor is closed on
            // both branches.
            Uri dateUri = Uri.withAppendedPath(contentUri, savedDate);
            Cursor existingCursor = this.getContentResolver().query(dateUri, projection, null, null, null);
            if (existingCursor != null && existingCursor.getCount() != 0) {
                existingCursor.close();
                this.getContentResolver().update(dateUri, values, null, null);
            } else {
                if (existingCursor != null) {
                    existingCursor.close();
                }
                this.getContentResolver().insert(contentUri, values);
            }

            // The upload carries the cached day's date in the API's format, its reading seconds,
            // and the new streak and day counts.
            CommonParams params = new CommonParams.Builder()
                    .add("token", UserSessionStore.getInstance(this).getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("date", DateFormats.apiDateFormat.format(parsedDate))
                    .add("readtime", duration)
                    .add("streakcount", streakCount)
                    .add("totaldays", totalLearningDays)
                    .build();
            // Success and failure both post the same four fetches to the UI thread, so the screen
            // loads whatever the outcome, and only after the server has answered the save.
            RestClient.getNewApiInterface().saveStreakData(params.getMap())
                    .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "SaveStreakData", params.toString()) {
                        @Override
                        public void success(StatusMessage message) {
                            StreakDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    StreakDetailsActivity.this.fetchRecommendations();
                                    StreakDetailsActivity.this.fetchWeeklyStreak();
                                    StreakDetailsActivity.this.fetchLearningStats();
                                    StreakDetailsActivity.this.fetchLeaderboard();
                                }
                            });
                        }

                        @Override
                        public void failure(APIError error) {
                            StreakDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    StreakDetailsActivity.this.fetchRecommendations();
                                    StreakDetailsActivity.this.fetchWeeklyStreak();
                                    StreakDetailsActivity.this.fetchLearningStats();
                                    StreakDetailsActivity.this.fetchLeaderboard();
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            // onCreate already runs on the UI thread, so here the fetches are called directly.
            e.printStackTrace();
            this.fetchRecommendations();
            this.fetchWeeklyStreak();
            this.fetchLearningStats();
            this.fetchLeaderboard();
        }
    }

    /**
     * Requests server totals, merges them into the local figures, then redraws the stats card; if
     * the request fails only the local figures are drawn.
     */
    private void fetchLearningStats() {
        // This resets maxReadMinutes to the local sum and totalLearningDays to the local count of
        // days that met the goal before the request. The server values below can only raise
        // these figures, so the larger of the
        // local and server numbers is shown.
        this.computeTotalReadTime();
        CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getLearningStats(params.getMap())
                .enqueue(new ResponseResolver<StreakStats>(this,"GetStreakdata", params.toString()) {
                    @Override
                    public void success(StreakStats stats) {
                        long readTime;
                        int count;
                        int days;

                        // Server read time is in seconds, and integer division turns it into
                        // minutes, so "5430" gives 90. Each field is skipped when empty or "0",
                        // which leaves the local figure in place.
                        if (!TextUtils.isEmpty(stats.getTotalReadTime()) && !stats.getTotalReadTime().equalsIgnoreCase("0")) {
                            readTime = Long.parseLong(stats.getTotalReadTime()) / 60L;
                            if (readTime > maxReadMinutes) {
                                maxReadMinutes = readTime;
                            }
                        }

                        // longestStreak, totalLearningDays and streakCount only rise here: a
                        // server value smaller than the local one is ignored.
                        if (!TextUtils.isEmpty(stats.getLongestStreakCount()) && !stats.getLongestStreakCount().equalsIgnoreCase("0")) {
                            count = Integer.parseInt(stats.getLongestStreakCount());
                            if (count > longestStreak) {
                                longestStreak = count;
                                longestStreakText.setText(stats.getLongestStreakCount());
                            }
                        }

                        if (!TextUtils.isEmpty(stats.getTotalLearningDays()) && !stats.getTotalLearningDays().equalsIgnoreCase("0")) {
                            days = Integer.parseInt(stats.getTotalLearningDays());
                            if (days > totalLearningDays) {
                                totalLearningDays = days;
                            }
                        }

                        // Document and test counts are taken as sent, with no comparison against
                        // earlier values.
                        if (!TextUtils.isEmpty(stats.getDocCount()) && !stats.getDocCount().equalsIgnoreCase("0")) {
                            docCount = Integer.parseInt(stats.getDocCount());
                        }
                        if (!TextUtils.isEmpty(stats.getTestCount()) && !stats.getTestCount().equalsIgnoreCase("0")) {
                            testCount = Integer.parseInt(stats.getTestCount());
                        }
                        if (!TextUtils.isEmpty(stats.getStreakCount()) && !stats.getStreakCount().equalsIgnoreCase("0")) {
                            count = Integer.parseInt(stats.getStreakCount());
                            if (count > streakCount) {
                                streakCount = count;
                            }
                        }

                        // Runs after every merge, so the card shows the final numbers.
                        StreakDetailsActivity.this.updateStatsViews();
                    }

                    @Override
                    public void failure(APIError error) {
                        // The local totals from computeTotalReadTime and onCreate are still drawn
                        // when the request fails.
                        StreakDetailsActivity.this.updateStatsViews();
                    }
                });
    }

    /**
     * Shows the documents and tests sections only when the response has items for them, giving
     * each a fresh layout manager and adapter per response; a failed request hides both sections.
     */
    private void fetchRecommendations() {
        CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().getRecommendations(params.getMap())
                .enqueue(new ResponseResolver<Recommendation>(this, "Recommendations", params.toString()) {
                    @Override
                    public void success(final Recommendation recommendation) {
                        if (recommendation.getContent() != null && recommendation.getContent().size() != 0) {
                            contentContainer.setVisibility(View.VISIBLE);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(StreakDetailsActivity.this);
                            contentRecycler.setLayoutManager(layoutManager);
                            ContentAdapter contentAdapter = new ContentAdapter(StreakDetailsActivity.this, recommendation.getContent(), false, new ItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    StreakDetailsActivity.this.analytics.logEvent("StreakScr_rec_docs_click", null);
                                    // The item is read from the same response list the adapter was
                                    // built from, so the clicked position maps to the right entry.
                                    Content content = recommendation.getContent().get(position);
                                    // Passes the content id and type plus two click-source labels
                                    // as extras to the content page.
                                    Intent intent = new Intent(StreakDetailsActivity.this, ContentPageActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("conId", content.getConId());
                                    bundle.putString("contentType", content.getType());
                                    bundle.putString("click_src", "Streak Details");
                                    bundle.putString("click_src_name", "Learnly Streaks");
                                    intent.putExtras(bundle);
                                    StreakDetailsActivity.this.startActivity(intent);
                                    AppUtils.logContentClick(StreakDetailsActivity.this, StreakDetailsActivity.class.getSimpleName(), content.getType());
                                }
                            });
                            contentRecycler.setAdapter(contentAdapter);
                        } else {
                            contentContainer.setVisibility(View.GONE);
                        }

                        if (recommendation.getTest() != null && recommendation.getTest().size() != 0) {
                            testsContainer.setVisibility(View.VISIBLE);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(StreakDetailsActivity.this);
                            testsRecycler.setLayoutManager(layoutManager);
                            NewTestAdapter testAdapter = new NewTestAdapter(StreakDetailsActivity.this, recommendation.getTest(), false,
                                    false, new ItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Logs the click, then opens the test by its id and course id.
                                    StreakDetailsActivity.this.analytics.logEvent("StreakScr_rec_tests_click", null);
                                    Test test = recommendation.getTest().get(position);
                                    CourseNavigator.openTest(StreakDetailsActivity.this, test.getId(), "", test.getCourseId());
                                }
                            });
                            testsRecycler.setAdapter(testAdapter);
                        } else {
                            testsContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        contentContainer.setVisibility(View.GONE);
                        testsContainer.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Shows the leaderboard card with the returned rows; an empty or null list hides it, and a
     * failed request leaves the card as it was.
     */
    private void fetchLeaderboard() {
        CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getStreakLeaderBoard(params.getMap())
                .enqueue(new ResponseResolver<ArrayList<StreakLeader>>(this,"StreakLeaderBoard",params.toString()) {
                    @Override
                    public void success(ArrayList<StreakLeader> dataList) {
                        if (dataList != null && dataList.size() != 0) {
                            leaderboardRecycler.setLayoutManager(new LinearLayoutManager(StreakDetailsActivity.this));
                            LeaderboardAdapter adapter = new LeaderboardAdapter(dataList);
                            leaderboardRecycler.setAdapter(adapter);
                            leaderboardCard.setVisibility(View.VISIBLE);
                        } else {
                            leaderboardCard.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Fills the weekday cells from the server's weekly list, using for each day the larger of the
     * server and local reading seconds, and updates today's progress from the entry dated today.
     * An empty or null list leaves every cell unchanged; a failed request falls back to
     * showLocalWeeklyStreak.
     */
    private void fetchWeeklyStreak() {
        CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getWeeklyStreakData(params.getMap())
                .enqueue(new ResponseResolver<ArrayList<WeeklyStreak>>(this,"WeeklyStreakData", params.toString()) {
                    @Override
                    public void success(ArrayList<WeeklyStreak> streakList) {
                        // The spinner stops before the empty check, so an empty list still ends
                        // the refresh.
                        refreshLayout.setRefreshing(false);
                        if (streakList == null || streakList.size() == 0) {
                            return;
                        }

                        for (WeeklyStreak streak : streakList) {
                            // Each entry has its own try, so a bad date or read time skips only
                            // that day.
                            try {
                                String dateStr = streak.getDate();
                                // A server date of "2025-02-01" becomes the local key
                                // "01_02_2025".
                                Date streakDate = StreakDetailsActivity.this.isoDateFormat.parse(dateStr);
                                String formattedDate = dateKeyFormat.format(streakDate);
                                Uri dateUri = Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, formattedDate);
                                String[] projection = new String[]{"duration"};
                                Cursor cursor = StreakDetailsActivity.this.getContentResolver().query(dateUri, projection, null, null, null);
                                // With no local row the local duration stays 0, so the server
                                // value wins.
                                long duration = 0L;
                                if (cursor != null && cursor.moveToFirst()) {
                                    duration = cursor.getLong(0);
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }

                                // Use whichever of the local and server reading time is larger
                                long serverDuration = Integer.parseInt(streak.getReadTime());
                                if (serverDuration > duration) {
                                    duration = serverDuration;
                                }

                                // 600 seconds is 100 percent, so seconds divided by 6 gives the
                                // percentage: 240 s gives 40, and 900 s is capped at 100.
                                int progressValue = Math.min((int) (duration / 6), 100);
                                // Whole minutes, truncated: 359 s gives 5, shown as "05".
                                int minutes = (int) duration / 60;
                                String minutesStr = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
                                Calendar today = Calendar.getInstance();
                                today.setTimeInMillis(System.currentTimeMillis());
                                Calendar streakCal = Calendar.getInstance();
                                streakCal.setTimeInMillis(streakDate.getTime());
                                // Only the entry whose date, month and year match today drives the
                                // progress bar and its texts.
                                if (today.get(Calendar.DATE) == streakCal.get(Calendar.DATE) &&
                                        today.get(Calendar.MONTH) == streakCal.get(Calendar.MONTH) &&
                                        today.get(Calendar.YEAR) == streakCal.get(Calendar.YEAR)) {
                                    progressText.setText(minutesStr);
                                    // At 600 seconds or more the day is marked completed and the
                                    // time-left text is hidden.
                                    if (progressValue >= 100) {
                                        streakProgress.setProgress(100);
                                        remainingStreakText.setText(R.string.streak_completed);
                                        timeLeftText.setVisibility(View.GONE);
                                    } else {
                                        streakProgress.setProgress(progressValue);
                                        // These counts use the merged seconds, like the progress
                                        // bar. For example, 240 s gives 4 minutes
                                        // completed and (600 − 240) / 60 = 6 minutes left.
                                        int completedMinutes = (int) duration / 60;
                                        // Both divisions truncate: 330 s gives 5 minutes completed
                                        // and (600 − 330) / 60 = 4 left.
                                        int remainingMinutes = (600 - (int) duration) / 60;
                                        // With no whole minute read yet, the completed text is
                                        // hidden; it is still given text just below.
                                        if (completedMinutes == 0) {
                                            remainingStreakText.setVisibility(View.GONE);
                                        }
                                        // The singular unit is used only for exactly 1, so 1 gives
                                        // "1 min completed" and 2 gives "2 mins completed".
                                        if (completedMinutes == 1) {
                                            remainingStreakText.setText(completedMinutes + " min completed");
                                        } else {
                                            remainingStreakText.setText(completedMinutes + " mins completed");
                                        }
                                        if (remainingMinutes == 1) {
                                            timeLeftText.setText(remainingMinutes + " min Left");
                                        } else {
                                            timeLeftText.setText(remainingMinutes + " mins Left");
                                        }
                                    }
                                }

                                // Cells show "min" for "00" and "01" and "mins" otherwise;
                                // weekdays absent from the list keep their previous text.
                                switch (streakCal.get(Calendar.DAY_OF_WEEK)) {
                                    case Calendar.FRIDAY:
                                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                                            fridayText.setText(minutesStr + "\nmin");
                                        } else {
                                            fridayText.setText(minutesStr + "\nmins");
                                        }
                                        break;
                                    case Calendar.MONDAY:
                                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                                            mondayText.setText(minutesStr + "\nmin");
                                        } else {
                                            mondayText.setText(minutesStr + "\nmins");
                                        }
                                        break;
                                    case Calendar.TUESDAY:
                                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                                            tuesdayText.setText(minutesStr + "\nmin");
                                        } else {
                                            tuesdayText.setText(minutesStr + "\nmins");
                                        }
                                        break;
                                    case Calendar.SATURDAY:
                                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                                            saturdayText.setText(minutesStr + "\nmin");
                                        } else {
                                            saturdayText.setText(minutesStr + "\nmins");
                                        }
                                        break;
                                    case Calendar.SUNDAY:
                                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                                            sundayText.setText(minutesStr + "\nmin");
                                        } else {
                                            sundayText.setText(minutesStr + "\nmins");
                                        }
                                        break;
                                    case Calendar.THURSDAY:
                                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                                            thursdayText.setText(minutesStr + "\nmin");
                                        } else {
                                            thursdayText.setText(minutesStr + "\nmins");
                                        }
                                        break;
                                    case Calendar.WEDNESDAY:
                                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                                            wednesdayText.setText(minutesStr + "\nmin");
                                        } else {
                                            wednesdayText.setText(minutesStr + "\nmins");
                                        }
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // A failed request also stops the spinner, then draws the cells from local
                        // rows instead.
                        refreshLayout.setRefreshing(false);
                        StreakDetailsActivity.this.showLocalWeeklyStreak();
                    }
                });
    }

    /**
     * Recomputes total minutes and goal days from every row of the local table, resetting both
     * first so repeated refreshes don't add to old totals. Each row is truncated to minutes on its
     * own, so rows of 90 s and 90 s add 1 + 1 = 2, not 3. A null cursor leaves both at 0.
     */
    private void computeTotalReadTime() {
        String[] projection = new String[]{"duration"};
        maxReadMinutes = 0L;
        totalLearningDays = 0;
        Cursor cursor = getContentResolver().query(StreakContract.DailyStreaks.contentUri, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long duration = cursor.getLong(0);
                maxReadMinutes += (duration / 60);
                // A row counts as a learning day at 600 seconds or more, the same goal onCreate
                // applies.
                if (duration >= 10 * 60) {
                    totalLearningDays++;
                }
            }
            cursor.close();
        }
    }

    /**
     * Draws the stats card from the merged fields. Documents and tests hide their value and label
     * when zero, while minutes, days and longest streak show "0m" or "0" instead. The card is
     * hidden only when all five are zero; the streak count plays no part in that test.
     */
    private void updateStatsViews() {
        boolean hasData = false;
        if (docCount != 0) {
            hasData = true;
            totalDocsText.setText(String.valueOf(docCount));
            totalDocsText.setVisibility(View.VISIBLE);
            documentsLabel.setVisibility(View.VISIBLE);
        } else {
            totalDocsText.setVisibility(View.GONE);
            totalDocsText.setText("0");
            documentsLabel.setVisibility(View.GONE);
        }

        if (testCount != 0) {
            hasData = true;
            totalTestsText.setText(String.valueOf(testCount));
            totalTestsText.setVisibility(View.VISIBLE);
            testsLabel.setVisibility(View.VISIBLE);
        } else {
            totalTestsText.setText("0");
            totalTestsText.setVisibility(View.GONE);
            testsLabel.setVisibility(View.GONE);
        }

        if (maxReadMinutes != 0) {
            hasData = true;
            totalMinutesText.setText(String.valueOf(maxReadMinutes));
            totalMinutesText.setVisibility(View.VISIBLE);
        } else {
            totalMinutesText.setText("0m");
        }

        if (totalLearningDays != 0) {
            hasData = true;
            totalDaysText.setText(String.valueOf(totalLearningDays));
            totalDaysText.setVisibility(View.VISIBLE);
        } else {
            totalDaysText.setText("0");
        }

        if (longestStreak != 0) {
            hasData = true;
            longestStreakText.setText(String.valueOf(longestStreak));
            longestStreakText.setVisibility(View.VISIBLE);
        } else {
            longestStreakText.setText("0");
        }

        if (!hasData) {
            statsCard.setVisibility(View.GONE);
        } else {
            statsCard.setVisibility(View.VISIBLE);
        }

        // A nonzero streak shows "1 day" or "N days" in bold, dark text with a red flame; zero
        // hides the view and resets it to the regular font, default colour and grey flame.
        if (streakCount != 0) {
            streakCountText.setVisibility(View.VISIBLE);
            streakCountText.setTypeface(boldTypeface);
            streakCountText.setTextColor(ContextCompat.getColor(this, R.color.almost_black));
            if (streakCount == 1) {
                streakCountText.setText(streakCount + " day");
            } else {
                streakCountText.setText(streakCount + " days");
            }
            streakCountText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_flame_red_24dp, 0, 0, 0);
        } else {
            streakCountText.setVisibility(View.GONE);
            streakCountText.setTypeface(regularTypeface);
            streakCountText.setTextColor(ContextCompat.getColor(this, R.color.default_textview));
            streakCountText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_flame_gray_24dp, 0, 0, 0);
        }
    }

    /**
     * Local fallback for the weekly cells: for each weekday from Sunday through today's, it sets
     * the calendar to that day and reads that day's row by its date key. On a Wednesday that is
     * four lookups, Sunday to Wednesday. Days without a row keep their current text.
     */
    private void showLocalWeeklyStreak() {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        int todayWeekDay = currentDate.get(Calendar.DAY_OF_WEEK);

        for (int day = Calendar.SUNDAY; day <= todayWeekDay; day++) {
            currentDate.set(Calendar.DAY_OF_WEEK, day);
            Date streakDate = new Date(currentDate.getTimeInMillis());
            String dateKey = dateKeyFormat.format(streakDate);
            Uri contentUri = StreakContract.DailyStreaks.contentUri;
            Uri dateUri = Uri.withAppendedPath(contentUri, dateKey);
            String[] projection = new String[]{"duration"};
            Cursor cursor = this.getContentResolver().query(dateUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                long duration = cursor.getLong(0);
                // Same scale as fetchWeeklyStreak: 240 s is 40 percent and 4 minutes, shown as
                // "04".
                int progressValue = Math.min((int) (duration / 6), 100);
                int minutes = (int) duration / 60;
                String minutesStr = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
                if (day == todayWeekDay) {
                    progressText.setText(minutesStr);
                    if (progressValue >= 100) {
                        streakProgress.setProgress(100);
                        remainingStreakText.setText(R.string.streak_completed);
                        timeLeftText.setVisibility(View.GONE);
                    } else {
                        // In this fallback only the time left is shown, worded "minutes left"; 240
                        // s gives (600 − 240) / 60 = 6.
                        streakProgress.setProgress(progressValue);
                        int remainingMinutes = (int) (600 - duration) / 60;
                        remainingStreakText.setVisibility(View.GONE);
                        timeLeftText.setText(remainingMinutes + " minutes left");
                    }
                }
                // day is already a Calendar weekday constant, so it selects the cell directly.
                switch (day) {
                    case Calendar.FRIDAY:
                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                            fridayText.setText(minutesStr + "\nmin");
                        } else {
                            fridayText.setText(minutesStr + "\nmins");
                        }
                        break;
                    case Calendar.MONDAY:
                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                            mondayText.setText(minutesStr + "\nmin");
                        } else {
                            mondayText.setText(minutesStr + "\nmins");
                        }
                        break;
                    case Calendar.TUESDAY:
                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                            tuesdayText.setText(minutesStr + "\nmin");
                        } else {
                            tuesdayText.setText(minutesStr + "\nmins");
                        }
                        break;
                    case Calendar.SATURDAY:
                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                            saturdayText.setText(minutesStr + "\nmin");
                        } else {
                            saturdayText.setText(minutesStr + "\nmins");
                        }
                        break;
                    case Calendar.SUNDAY:
                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                            sundayText.setText(minutesStr + "\nmin");
                        } else {
                            sundayText.setText(minutesStr + "\nmins");
                        }
                        break;
                    case Calendar.THURSDAY:
                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                            thursdayText.setText(minutesStr + "\nmin");
                        } else {
                            thursdayText.setText(minutesStr + "\nmins");
                        }
                        break;
                    case Calendar.WEDNESDAY:
                        if (minutesStr.equals("00") || minutesStr.equals("01")) {
                            wednesdayText.setText(minutesStr + "\nmin");
                        } else {
                            wednesdayText.setText(minutesStr + "\nmins");
                        }
                        break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Binds leaderboard rows. It is an inner class so row clicks can open the profile screen from
     * this activity.
     */
    private class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {
        private ArrayList<StreakLeader> leaders;

        class LeaderboardViewHolder extends RecyclerView.ViewHolder {
            private ImageView avatar;
            private TextView nameText;
            private TextView minutesText;
            private TextView streakText;
            private TextView rankText;
            private RelativeLayout rowLayout;

            LeaderboardViewHolder(View view) {
                super(view);
                avatar = (ImageView) view.findViewById(R.id.ivUserImage);
                nameText = (TextView) view.findViewById(R.id.tvUserName);
                minutesText = (TextView) view.findViewById(R.id.tvTotalMinutes);
                streakText = (TextView) view.findViewById(R.id.tvStreakCount);
                rankText = (TextView) view.findViewById(R.id.tvRank);
                rowLayout = (RelativeLayout) view.findViewById(R.id.rlMainLayout);
            }
        }

        /**
         * Keeps the list it is given; getItemCount treats a null list as empty.
         */
        private LeaderboardAdapter(ArrayList<StreakLeader> leaders) {
            this.leaders = leaders;
        }

        @Override
        public LeaderboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_streak_leaderboard, parent, false);
            return new LeaderboardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LeaderboardViewHolder holder, int position) {
            final StreakLeader leader = leaders.get(position);
            // Rank is the position plus one, so ranks follow the order the server sent.
            holder.rankText.setText(String.valueOf(position + 1));
            Picasso picasso = Picasso.get();
            // Spaces in the image URL are replaced with "+" before loading. fit() waits until the
            // image view is measured and gives centerCrop its target size; the placeholder shows
            // until the image arrives.
            RequestCreator loader = picasso.load(leader.getUserImage().replace(" ", "+"));
            loader.fit();
            loader.centerCrop();
            loader.placeholder(R.mipmap.user_icon_placeholder);
            loader.into(holder.avatar);
            holder.nameText.setText(leader.getUserName());
            // Minutes are shown as the server string, with no formatting.
            holder.minutesText.setText(leader.getStreakReadAllMinutes());

            // Only the exact string "1" takes "day"; anything else, even an empty value, gets
            // "days".
            if (!TextUtils.isEmpty(leader.getStreakCount()) && leader.getStreakCount().equals("1")) {
                holder.streakText.setText(leader.getStreakCount() + " day");
            } else {
                holder.streakText.setText(leader.getStreakCount() + " days");
            }

            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with an empty user id does nothing when tapped.
                    if (!TextUtils.isEmpty(leader.getUserId())) {
                        CourseNavigator.openUserProfile(StreakDetailsActivity.this, leader.getUserId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return leaders == null ? 0 : leaders.size();
        }
    }
}
