/*
 * Robolectric tests that follow the home screen into the screens it opens and check what each one
 * shows. Each test gets its own stub server, seeds it through the app's REST interface, then
 * launches the home screen with home(null). It presses a view or a drawer entry, and open, drawer
 * and started build the activity that the press asked for. Because loading is asynchronous,
 * assertions wait through StandIn.idleUntil or StandIn.settle rather than reading views at once.
 * Some tests also put local state in place first, through shared preferences or the streak content
 * provider.
 */
package com.valmerix.home;

import static com.valmerix.home.HomeTest.home;
import static com.valmerix.home.HomeTest.params;
import static com.valmerix.home.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.HomeActivity;
import com.valmerix.clat.R;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.activity.CalculatorActivity;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.TestActivity;
import android.widget.TextView;
import com.valmerix.constant.DateFormats;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.UserSessionStore;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import java.util.Date;
import static androidx.test.core.app.ApplicationProvider.getApplicationContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Server;

/** The screens the home screen opens (H9-H14): notifications, FAQ, streaks, level, time spent, calculator. */
@RunWith(AppTestRunner.class)
public class HomeScreensTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.startServer(); // afresh for each test: the learning time counts add up
    }

    @After
    public void stopServer() {
        // Stops the server this test started, so the next test's startServer begins from a fresh
        // one.
        server.stop();
    }

    /** Presses the view on the home screen and opens the screen it starts. */
    static Activity open(HomeActivity home, int id) {
        // The press only records the intent; open then hands it to started to build the screen.
        StandIn.press(home.findViewById(id));
        return started(home);
    }

    /** Presses the drawer's entry with this word and opens the screen it starts. */
    static Activity drawer(HomeActivity home, int word) {
        // Like open, but the press goes through the drawer entry labelled with this string
        // resource.
        HomeTest.drawer(home, word);
        return started(home);
    }

    /**
     * Takes the most recent intent the home screen started and builds that activity class through
     * create, start and resume, passing the intent so its extras reach the screen. If nothing was
     * started, the intent is null and the component lookup throws.
     */
    static Activity started(HomeActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        try {
            // The class is resolved by name from the intent's component, so any Activity subclass
            // the press chose is built without naming it here.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class the intent names but the test classpath lacks fails the test as an assertion
            // instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void notificationsAreListedAndMarkedRead() throws Exception {
        // A seeded account acts on user 1 before the home screen opens, which gives user 1 the
        // unread notification that the list should show.
        RestClient.getNewApiInterface().followUnFollow(params("seed-token-3", "PeopleUserId", "1")).execute();
        HomeActivity home = home(null);
        // The badge becomes visible once the unread count has loaded, so the list is opened only
        // after that.
        assertTrue(StandIn.idleUntil(() -> home.findViewById(R.id.tvNotificationCount).isShown()));
        Activity list = open(home, R.id.rlNotification);
        assertTrue(StandIn.idleUntil(() -> text(list).contains("Meera Shah follows you")));
        String token = UserSessionStore.getInstance(home).getToken();
        // Opening the list should mark the notifications read, so the server's count for this
        // session's token drops to zero. The wait repeats the request until it does.
        assertTrue(StandIn.idleUntil(() -> count(token) == 0));
    }

    @Test
    public void moreThanNineUnreadShowNinePlus() throws Exception {
        for (int i = 0; i < 21; i++) RestClient.getNewApiInterface().followUnFollow(params("seed-token-2", "PeopleUserId", "1")).execute(); // 11 follows
        HomeActivity home = home(null);
        // With more unread notifications than nine, the badge caps its text at "9+" rather than
        // showing the number.
        assertTrue(StandIn.idleUntil(() -> "9+".contentEquals(((android.widget.TextView) home.findViewById(R.id.tvNotificationCount)).getText())));
    }

    /**
     * Reads the server's unread count for the token synchronously. An IOException fails the test.
     */
    private static int count(String token) {
        try {
            return RestClient.getNewApiInterface().getNotificationCount(params(token)).execute().body();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void faqShowsACategorysQuestions() throws Exception {
        Activity faq = drawer(home(null), R.string.frequently_asked_questions);
        ListView categories = faq.findViewById(R.id.lvCategories);
        // The categories load asynchronously, so the adapter is null until the response arrives.
        assertTrue(StandIn.idleUntil(() -> categories.getAdapter() != null));
        assertEquals("Tests", categories.getAdapter().getItem(1));
        // Position 1 is the "Tests" category checked just above. Clicking it should load that
        // category's questions.
        categories.performItemClick(null, 1, 0);
        assertTrue(StandIn.idleUntil(() -> text(faq).contains("Tests Questions")));
        ExpandableListView faqs = faq.findViewById(R.id.elvFaqs);
        // The category has exactly one question group, which is expanded next so its answer text
        // is laid out.
        assertTrue(StandIn.idleUntil(() -> faqs.getExpandableListAdapter().getGroupCount() == 1));
        faqs.expandGroup(0);
        // The message argument prints the whole screen text when the answer never appears.
        assertTrue(text(faq), StandIn.idleUntil(() -> text(faq).contains("A test is scored when you end it")));
    }

    @Test
    public void streakDetailsCountOnlyDaysThatMetTheDailyGoal() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        String yesterday = java.time.LocalDate.now().minusDays(1).toString();
        // Yesterday gets 300 seconds, 5 minutes.
        RestClient.getNewApiInterface().saveStreakData(params(token, "date", yesterday, "readtime", "300")).execute(); // short of the 10 minutes
        // Today gets 720 seconds, which the home screen shows as 12 minutes.
        RestClient.getNewApiInterface().saveContentTimeSpent(params(token, "timeSpent", "720")).execute();
        HomeActivity home = home(null);
        TextView minutes = home.findViewById(R.id.minutesText);
        assertTrue(StandIn.idleUntil(() -> "12".contentEquals(minutes.getText())));
        Activity streak = drawer(home, R.string.valmerix_streaks);
        // Only today met the 10-minute goal, so the streak is a single day.
        assertTrue(StandIn.idleUntil(() -> text(streak).contains("1 day")));
        StandIn.settle();   // the screen's sections load one by one
        // Total minutes add both days regardless of the goal: 5 from yesterday plus 12 from today
        // gives 17. Total days count only today, giving 1.
        assertEquals("17", ((TextView) streak.findViewById(R.id.tvTotalMinutes)).getText().toString());
        assertEquals("1", ((TextView) streak.findViewById(R.id.tvTotalDays)).getText().toString());
    }

    /** H11: a learner with a two-day streak keeps yesterday's and today's rows, and once the streak screen has rolled
     *  today up from yesterday's row, the Learn tab of the next launch reads "2 Day Streak". */
    @Test
    public void aTwoDayStreakKeepsBothDaysRows() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        // Both days get 700 seconds, about 11.7 minutes, so each passes the 10-minute goal.
        for (int back = 1; back >= 0; back--)   // over the ten minutes yesterday and today
            RestClient.getNewApiInterface().saveStreakData(params(token, "date", java.time.LocalDate.now().minusDays(back).toString(), "readtime", "700")).execute();
        HomeActivity home = home(null);
        // The home screen's Learn tab must finish storing the server's days before the streak
        // screen reads them.
        StandIn.settle();   // the Learn tab has stored both days the server counts
        drawer(home, R.string.valmerix_streaks);
        StandIn.settle();
        // back 0 is today and back 1 is yesterday. Each day's row is looked up by its formatted
        // date, 86400000 ms being one day.
        for (int back = 0; back < 2; back++) {
            Cursor day = home.getContentResolver().query(Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri,
                    DateFormats.DATE_FORMAT.format(new Date(System.currentTimeMillis() - back * 86400000L))), new String[] {"streak_count"}, null, null, null);
            assertTrue(day.moveToFirst());
            // Today's row carries the streak of 2 and yesterday's carries 1, since each day
            // extends the one before it.
            assertEquals(2 - back, day.getInt(0));
        }
        // Finishing and relaunching the home screen makes the Learn tab read the streak afresh
        // from the stored rows.
        home.finish();
        HomeActivity again = home(null);
        assertTrue(StandIn.idleUntil(() -> text(again).contains("2 Day Streak")));
    }

    /** H11: a learner who used the app on this calendar day last year still gets today's row from the streak screen. */
    @Test
    public void todaysRowIsKeptBesideLastYearsRowOfTheSameDay() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        // Seeds a row whose id is today's day of the year but whose date is last year's.
        keepLastYearsRowOfToday();
        // Only today is sent to the server, so today's row should start a streak of 1.
        RestClient.getNewApiInterface().saveStreakData(params(token, "date", java.time.LocalDate.now().toString(), "readtime", "700")).execute();
        HomeActivity home = home(null);
        StandIn.settle();
        drawer(home, R.string.valmerix_streaks);
        StandIn.settle();
        Cursor today = home.getContentResolver().query(Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri,
                DateFormats.DATE_FORMAT.format(new Date())), new String[] {"streak_count"}, null, null, null);
        assertTrue(today.moveToFirst());
        // Today's row exists with streak 1 even though last year's row already holds the id that
        // today's day of the year gives.
        assertEquals(1, today.getInt(0));
    }

    /** Stores this calendar day of last year's streak row, under the id the app gave it then: the day of the year. */
    public static void keepLastYearsRowOfToday() {
        // Same calendar day one year back. On 29 February Calendar rolls this to 28 February.
        java.util.Calendar lastYear = java.util.Calendar.getInstance();
        lastYear.add(java.util.Calendar.YEAR, -1);
        android.content.ContentValues row = new android.content.ContentValues();
        // The id comes from the current date, not from lastYear, so it equals the id today's row
        // would get.
        row.put("_id", java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR));
        row.put("date", DateFormats.DATE_FORMAT.format(lastYear.getTime()));
        row.put("duration", 700);
        row.put("streak_count", 1);
        row.put("longest_streak", 1);
        getApplicationContext().getContentResolver().insert(StreakContract.DailyStreaks.contentUri, row);
    }

    /** H12: the level screen shows the level under its header; each of its rows opens how to rise; back closes it. */
    @Test
    public void levelShowsWhatItIsMadeOf() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        // Level 2 follows from the learning minutes alone; this user has no other activity seeded.
        RestClient.getNewApiInterface().saveContentTimeSpent(params(token, "timeSpent", "60000")).execute(); // 1000 minutes: level 2
        HomeActivity home = home(null);
        // The home screen stores the level in the "user_level" preferences once it has loaded it,
        // which is the signal to go on.
        assertTrue(StandIn.idleUntil(() -> home.getSharedPreferences("user_level", 0).getInt("user_level", 0) == 2));
        assertNull(HomeTest.dialogWith(R.id.tvNewLevel)); // the level signed in with is the level the server counts
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        assertEquals("2", ((TextView) home.findViewById(R.id.tvLevel)).getText().toString());
        Activity level = open(home, R.id.llLevel);
        assertTrue(StandIn.idleUntil(() -> text(level).contains("For 1000 learning minutes")));
        assertTrue(text(level).contains("Level\n2"));
        TextView levelText = level.findViewById(R.id.levelText);
        // A visible rect means the text is actually on screen and not pushed off or hidden under
        // the header.
        assertTrue(levelText.getGlobalVisibleRect(new android.graphics.Rect())); // under the header
        assertEquals(0, levelText.getTop()); // below level 30 no empty badge number stands above it
        // Each of the four rows opens a dialog explaining how to rise. The old-levels row uses its
        // own message, the other three share one. Each dialog is dismissed with its button before
        // the next row is pressed.
        for (int row : new int[] {R.string.lay_old_levels, R.string.lay_learning_minutes, R.string.lay_correct_answers, R.string.lay_upvotes}) {
            StandIn.pressOnScreen(StandIn.shownText(level.getWindow().getDecorView(), level.getString(row)));
            android.app.Dialog howTo = ShadowDialog.getLatestDialog();
            assertTrue(level.getString(row), howTo != null && howTo.isShowing());
            assertEquals(level.getString(row == R.string.lay_old_levels ? R.string.level_how_to_old_level : R.string.level_how_to),
                    ((TextView) howTo.findViewById(android.R.id.message)).getText().toString());
            StandIn.press(howTo.getWindow().getDecorView(), level.getString(R.string.okay_got_it));
        }
        // The info icon opens one more dialog, found as the latest one shown.
        StandIn.pressOnScreen(level.findViewById(R.id.ivInfo));   // the header's info icon
        assertTrue(StandIn.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "How to increase your level?") != null);
        StandIn.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), level.getString(R.string.okay_got_it));
        StandIn.pressOnScreen(level.findViewById(R.id.ivBackButton));
        // The back button finishes the level screen rather than only hiding it.
        assertTrue(level.isFinishing());
    }

    @Test
    public void timeSpentTodayShowsTheTestTimeAndTheDaysTotal() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        // The server's 900 seconds is the day's total, shown as 15m 0s.
        RestClient.getNewApiInterface().saveContentTimeSpent(params(token, "timeSpent", "900")).execute(); // a document read for 15 minutes
        // what TestActivity stores when a test of 95 seconds ends today
        getApplicationContext().getSharedPreferences("pref_streak_cache", 0).edit().putString("streak_date", DateFormats.DATE_FORMAT.format(new Date()))
                .putLong("streak_test_time", 95).apply();
        HomeActivity home = home(null);
        // The streak cache's "streak_duration" turns positive once the home screen has stored the
        // day's total. Only then is the time-spent screen opened.
        assertTrue(StandIn.idleUntil(() -> home.getSharedPreferences("pref_streak_cache", 0).getLong("streak_duration", 0) > 0));
        Activity time = open(home, R.id.fab);
        assertFalse(time.findViewById(R.id.ivOptions).isShown()); // nothing listens to it here
        // 95 seconds of test time is 1m 35s. The total today is the server's 15m 0s.
        assertTrue(text(time).contains("Tests\n1m 35s\nTotal today\n15m 0s")); // each value beside its label
    }

    @Test
    public void aNewDaysTimeSpentStartsFromZero() throws Exception {
        // what the document, video and test screens stored yesterday
        getApplicationContext().getSharedPreferences("pref_streak_cache", 0).edit().putString("streak_date", DateFormats.DATE_FORMAT.format(new Date(System.currentTimeMillis() - 86400000L)))
                .putLong("streak_doc_time", 90).putLong("streak_video_time", 45).putLong("streak_test_time", 95).putLong("streak_duration", 230).apply();
        Activity time = open(home(null), R.id.fab);
        // On a new day the document, video and test times all restart, showing "0s" instead of
        // yesterday's 90, 45 and 95 seconds.
        for (int kind : new int[] {R.id.tvDocTime, R.id.tvVideoTime, R.id.tvTestTime}) assertEquals("0s", ((TextView) time.findViewById(kind)).getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "com.valmerix.activity") // the pages read the clock that SystemClock.sleep moves on
    public void timeSpentTodayShowsTheSecondsOnADocumentAndAVideoInTheDaysTotal() throws Exception {
        HomeActivity home = home(null);
        // The day's server total has to be stored first, so the seconds read below add to it and
        // are not overwritten.
        StandIn.settle(); // the Learn tab has stored the day's total the server counts
        // A document is read for 90 seconds, shown as 1m 30s.
        read(home, "What a principle is", 90);
        // The second card is counted as video time, 45 seconds.
        read(home, "Applying a principle", 45);
        Activity time = open(home, R.id.fab);
        assertEquals("1m 30s", ((TextView) time.findViewById(R.id.tvDocTime)).getText().toString());
        assertEquals("45s", ((TextView) time.findViewById(R.id.tvVideoTime)).getText().toString());
        // 90 plus 45 seconds gives 135 seconds, shown as 2m 15s in the total.
        assertEquals("2m 15s", ((TextView) time.findViewById(R.id.tvStreakTime)).getText().toString());
    }

    /** Presses the Learn tab's card with this title and stays on the page it opens for the seconds. */
    private static void read(HomeActivity home, String title, int seconds) {
        // Presses the card found by its title text.
        StandIn.press(home.getWindow().getDecorView(), title);
        // Builds the page from the intent the press started, so it receives the card's extras.
        ActivityController<ContentPageActivity> page = Robolectric.buildActivity(ContentPageActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Under Robolectric this advances the paused clock by the given seconds at once, without
        // waiting in real time.
        SystemClock.sleep(seconds * 1000L);
        // Pausing, stopping and destroying the page ends its lifecycle as leaving it would, so the
        // time it counted is recorded before the next read.
        page.pause().stop().destroy();
    }

    @Test
    public void calculatorOpensDuringATestThatOffersIt() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        // Enrols the user in course 201, whose test q-9002 is opened next with the same course id.
        RestClient.getNewApiInterface().enrollCourse(params(token, "CourseId", "201")).execute();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, new Intent().putExtra("quizGuid", "q-9002").putExtra("courseId", "201")).setup().get();
        // The calculator button appears only once the test's data has loaded, and only for a test
        // that offers it.
        assertTrue(StandIn.idleUntil(() -> HomeTest.shownWith(test.getWindow().getDecorView(), R.id.btnCalculator) != null));
        StandIn.press(HomeTest.shownWith(test.getWindow().getDecorView(), R.id.btnCalculator));
        Activity calc = Robolectric.buildActivity(CalculatorActivity.class, shadowOf(test).getNextStartedActivity()).setup().get();
        WebView web = calc.findViewById(R.id.wvCalculator);
        // The calculator page runs in the WebView, so JavaScript has to be on.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The loaded URL is checked only by its ending, so the base address the app uses does not
        // matter.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/ScientificCalculator/Calculator.html"));
    }

    @Test
    public void drawerOpensMySavedListAndUnattemptedTests() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        // Type 1 with content 5003 puts one item in the saved list, and its title "Negligence" is
        // expected on that screen.
        RestClient.getNewApiInterface().addToSavedList(params(token, "ContentId", "5003", "Type", "1")).execute();
        HomeActivity home = home(null);
        Activity saved = drawer(home, R.string.my_saved_list);
        assertTrue(StandIn.idleUntil(() -> text(saved).contains("Negligence")));
        // The drawer is used again from the same home screen, and started picks up this newer
        // intent.
        Activity unattempted = drawer(home, R.string.unattempted_tests);
        assertTrue(StandIn.idleUntil(() -> text(unattempted).contains("Basics of Legal Reasoning")));
        StandIn.settle();   // the last course and its last test lie below the screen: the page scrolls to them
        // Pressing the course title reveals its tests, among them "Weighted means".
        StandIn.pressOnScreen(StandIn.shownText(unattempted.getWindow().getDecorView(), "Arithmetic"));
        assertTrue(StandIn.idleUntil(() -> StandIn.shownText(unattempted.getWindow().getDecorView(), "Weighted means") != null));
        StandIn.pressOnScreen(StandIn.shownText(unattempted.getWindow().getDecorView(), "Weighted means"));
        // Pressing an unattempted test starts a screen whose "quizId" extra is that test's id,
        // 9005.
        assertEquals("9005", shadowOf(unattempted).getNextStartedActivity().getStringExtra("quizId"));
    }
}
