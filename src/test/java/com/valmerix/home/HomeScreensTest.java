package com.valmerix.home;

import static com.valmerix.home.HomeTest.home;
import static com.valmerix.home.HomeTest.params;
import static com.valmerix.home.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.HomeActivity;
import com.valmerix.clat.R;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.activity.CalculatorActivity;
import com.valmerix.constant.DateFormats;
import com.valmerix.util.UserSessionStore;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import java.util.Date;
import static androidx.test.core.app.ApplicationProvider.getApplicationContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubserver.Server;

/** The screens the home screen opens (H9-H14): notifications, FAQ, streaks, level, time spent, calculator. */
@RunWith(AppTestRunner.class)
public class HomeScreensTest {
    private static Server server;

    @Before
    public void startServer() throws Exception {
        if (server == null) server = StandIn.startServer(); // needs the application, which @BeforeClass lacks
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Presses the view on the home screen and opens the screen it starts. */
    static Activity open(HomeActivity home, int id) {
        StandIn.press(home.findViewById(id));
        return started(home);
    }

    /** Presses the drawer's entry with this word and opens the screen it starts. */
    static Activity drawer(HomeActivity home, int word) {
        HomeTest.drawer(home, word);
        return started(home);
    }

    static Activity started(HomeActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void notificationsAreListedAndMarkedRead() throws Exception {
        RestClient.getNewApiInterface().followUnFollow(params("seed-token-3", "PeopleUserId", "1")).execute();
        HomeActivity home = home(null);
        assertTrue(StandIn.idleUntil(() -> home.findViewById(R.id.tvNotificationCount).isShown()));
        Activity list = open(home, R.id.rlNotification);
        assertTrue(StandIn.idleUntil(() -> text(list).contains("Meera Shah follows you")));
        String token = UserSessionStore.getInstance(home).getToken();
        assertTrue(StandIn.idleUntil(() -> count(token) == 0));
    }

    @Test
    public void moreThanNineUnreadShowNinePlus() throws Exception {
        for (int i = 0; i < 21; i++) RestClient.getNewApiInterface().followUnFollow(params("seed-token-2", "PeopleUserId", "1")).execute(); // 11 follows
        HomeActivity home = home(null);
        assertTrue(StandIn.idleUntil(() -> "9+".contentEquals(((android.widget.TextView) home.findViewById(R.id.tvNotificationCount)).getText())));
    }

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
        assertTrue(StandIn.idleUntil(() -> categories.getAdapter() != null));
        assertEquals("Tests", categories.getAdapter().getItem(1));
        categories.performItemClick(null, 1, 0);
        assertTrue(StandIn.idleUntil(() -> text(faq).contains("Tests Questions")));
        ExpandableListView faqs = faq.findViewById(R.id.elvFaqs);
        assertTrue(StandIn.idleUntil(() -> faqs.getExpandableListAdapter().getGroupCount() == 1));
        faqs.expandGroup(0);
        assertTrue(text(faq), StandIn.idleUntil(() -> text(faq).contains("A test is scored when you end it")));
    }

    @Test
    public void streakDetailsShowTodaysLearning() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        RestClient.getNewApiInterface().saveContentTimeSpent(params(token, "timeSpent", "720")).execute();
        Activity streak = drawer(home(null), R.string.valmerix_streaks);
        assertTrue(StandIn.idleUntil(() -> text(streak).contains("1 day")));
    }

    @Test
    public void levelShowsWhatItIsMadeOf() throws Exception {
        HomeActivity home = home(null);
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        Activity level = open(home, R.id.llLevel);
        String minutes = RestClient.getNewApiInterface().getOtherProfileBasicCounts(params(UserSessionStore.getInstance(home).getToken())).execute().body().getLearningTime();
        assertTrue(StandIn.idleUntil(() -> text(level).contains("For " + minutes + " learning minutes")));
        assertTrue(text(level).contains("For 0 correct answers in test"));
    }

    @Test
    public void timeSpentTodayShowsTheTestTime() throws Exception {
        // what TestActivity stores when a test of 95 seconds ends today
        getApplicationContext().getSharedPreferences("pref_streak_cache", 0).edit().putString("streak_date", DateFormats.DATE_FORMAT.format(new Date()))
                .putLong("streak_duration", 95).putLong("streak_test_time", 95).apply();
        Activity time = open(home(null), R.id.fab);
        assertEquals("1m 35s", ((android.widget.TextView) time.findViewById(R.id.tvTestTime)).getText().toString());
    }

    @Test
    public void calculatorLoadsItsPage() throws Exception {
        Activity calc = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        WebView web = calc.findViewById(R.id.wvCalculator);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/ScientificCalculator/Calculator.html"));
    }

    @Test
    public void drawerOpensMySavedListAndUnattemptedTests() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        RestClient.getNewApiInterface().addToSavedList(params(token, "ContentId", "5003", "Type", "1")).execute();
        HomeActivity home = home(null);
        Activity saved = drawer(home, R.string.my_saved_list);
        assertTrue(StandIn.idleUntil(() -> text(saved).contains("Negligence")));
        Activity unattempted = drawer(home, R.string.unattempted_tests);
        assertTrue(StandIn.idleUntil(() -> text(unattempted).contains("Basics of Legal Reasoning")));
    }
}
