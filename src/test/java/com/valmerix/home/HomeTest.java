/*
 * Runs HomeActivity under Robolectric against a local stub server to check its tabs, its drawer
 * entries, the dialogs it raises and the screens it starts. Most tests follow one path. They set
 * up accounts and enrollments through direct REST calls. They build HomeActivity, wait for its
 * content to load, press views by id or by visible text, and then assert on started intents, shown
 * dialogs, stored preferences or fresh server queries. The static server starts in the first
 * @Before and serves every later test, so server state written by one test stays on the same
 * instance for the tests that follow. The text, shownWith and dialogWith helpers look only at
 * views and dialogs currently shown.
 */
package com.valmerix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.core.app.ApplicationProvider;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.EditProfileActivity;
import com.valmerix.activity.FeedbackActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.SliderActivity;
import com.valmerix.activity.SplashActivity;
import com.valmerix.clat.R;
import com.valmerix.fragment.ProfileFragment;
import com.valmerix.leaderboardgroupchat.InviteLinkActivity;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.HomeListsViewModel;
import java.util.HashMap;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Server;

/** The home screen (H1-H8): tabs, Learn and Profile tabs, drawer, feedback, class invite, log out. */
@RunWith(AppTestRunner.class)
public class HomeTest {
    private static Server server;

    @Before
    public void startServer() throws Exception {
        // The null check makes later tests reuse the running server instead of starting another
        // one.
        if (server == null) server = StandIn.startServer(); // needs the application, which @BeforeClass lacks
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Builds a request map that starts with apiKey and token, then reads kv as key-value pairs,
     * two entries per step. For example, params(t, "CourseId", "101") adds CourseId=101 after the
     * two fixed keys. kv must have an even length, or kv[i + 1] throws
     * ArrayIndexOutOfBoundsException.
     */
    static HashMap<String, String> params(String token, String... kv) {
        CommonParams.Builder b = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token);
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        return b.build().getMap();
    }

    /** Asha signed in and enrolled (as the course screens leave her), on the home screen the splash opens. */
    static HomeActivity home(android.os.Bundle extras) throws Exception {
        // Uses the default seeded learner's credentials for tests that do not need a particular
        // account.
        return home(extras, "asha@example.com", "asha-pass1");
    }

    /**
     * Enrolls the account in course 101 through the API before the activity exists, so the first
     * load of the Learn tab already includes that course. setup() then takes the activity through
     * create, start and resume, and the method waits until the course title is visible.
     */
    static HomeActivity home(android.os.Bundle extras, String email, String password) throws Exception {
        String token = StandIn.signIn(email, password).getToken();
        RestClient.getNewApiInterface().enrollCourse(params(token, "CourseId", "101")).execute();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class);
        // Extras are copied only when given; the invite tests pass a class "token" here for
        // HomeActivity to act on at start.
        if (extras != null) intent.putExtras(extras);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> text(home).contains("Basics of Legal Reasoning"));
        return home;
    }

    /**
     * Returns the text of every shown TextView in depth-first order, one per line, so tests can
     * check with contains() whether a label is currently on screen.
     */
    static String text(Activity activity) {
        StringBuilder t = new StringBuilder();
        collect(activity.getWindow().getDecorView(), t);
        return t.toString();
    }

    static void collect(View v, StringBuilder t) {
        // isShown() is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole, and text in hidden layouts never reaches the result.
        if (!v.isShown()) return;
        // Buttons and EditTexts subclass TextView, so their labels and typed text are collected
        // too.
        if (v instanceof TextView) t.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), t);
    }

    /**
     * Searches every dialog Robolectric has recorded as shown and keeps the last one that is still
     * showing and contains a view with this id. It returns null when none matches, which the
     * idleUntil polls below treat as not yet.
     */
    static android.app.Dialog dialogWith(int id) {
        android.app.Dialog found = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found = d;
        return found;
    }

    @Test
    public void homeShowsTabsCountAndEnrolledCourses() throws Exception {
        // The follow is made from another account before HomeActivity is built, so the
        // notification count fetched at start already includes it and the badge is expected to
        // read 1.
        RestClient.getNewApiInterface().followUnFollow(params("seed-token-2", "PeopleUserId", "1")).execute();
        HomeActivity home = home(null);
        String shown = text(home);
        for (String tab : new String[] {"Learn", "Discuss", "Profile", "Infinity"}) assertTrue(tab, shown.contains(tab));
        assertTrue(shown, shown.contains("Basics of Legal Reasoning"));
        // contentEquals compares the badge's CharSequence directly, so a styled text still matches
        // without a toString() call.
        assertTrue(StandIn.idleUntil(() -> "1".contentEquals(((TextView) home.findViewById(R.id.tvNotificationCount)).getText())));
    }

    @Test
    public void darkModeChoiceIsStoredAndApplied() throws Exception {
        HomeActivity home = home(null);
        drawer(home, R.string.drawer_dark_mode);
        StandIn.press(ShadowDialog.getLatestDialog().findViewById(R.id.rbYes));
        // The default of "" makes the assertion fail, rather than throw, if the choice was never
        // written.
        assertEquals("dark_mode_yes", PreferenceManager.getDefaultSharedPreferences(home).getString("dark_mode", ""));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is process-wide static state, so it is reset here to keep later
        // tests on the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void languageChoiceIsStoredAndRestartsTheApp() throws Exception {
        HomeActivity home = home(null);
        drawer(home, R.string.drawer_choose_language);
        android.app.AlertDialog languages = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks list position 1, the second entry; the stored language code is then expected to
        // be "hi".
        languages.getListView().performItemClick(null, 1, 1);
        assertEquals("hi", com.valmerix.util.LocaleHelper.getLanguage(home));
        // A language change restarts the app through SplashActivity and finishes the home screen,
        // so both are asserted.
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void reportAProblemIsSentToTheServer() throws Exception {
        HomeActivity home = home(null);
        drawer(home, R.string.drawer_report_problem);
        // getNextStartedActivity removes the intent from the queue; FeedbackActivity is built from
        // that same intent, so any extras the drawer set are kept.
        Intent intent = shadowOf(home).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) feedback.findViewById(R.id.etComment)).setText("The timer froze");
        StandIn.press(feedback.findViewById(R.id.tvSubmit));
        // The feedback screen finishes only after the server has answered, so the test polls until
        // it is finishing before reading the toast.
        assertTrue(StandIn.idleUntil(feedback::isFinishing));
        assertEquals(feedback.getString(R.string.feedback_success_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyProblemReportIsNotSent() throws Exception {
        HomeActivity home = home(null);
        drawer(home, R.string.drawer_report_problem);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandIn.press(feedback.findViewById(R.id.tvSubmit));
        // With an empty comment the error is set on the field and the screen stays open, so
        // nothing is posted.
        assertEquals(feedback.getString(R.string.feedback_empty), ((EditText) feedback.findViewById(R.id.etComment)).getError().toString());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aFriendsInviteCodeIsAppliedWithItsPrice() throws Exception {
        // Ravi's invite link (?referrercode=) leaves his code for the home screen to apply
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().putString("install_referrer", "REF2").commit();
        // The referrer code is committed synchronously before the home screen is built, so
        // HomeActivity finds it when it starts and checks the coupon with the server.
        home(null);
        // Matches the coupon dialog by its exact message text among all showing dialogs, because
        // other dialogs may be open at the same time.
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(android.R.id.message) != null
                && ((TextView) d.findViewById(android.R.id.message)).getText().toString().equals("Coupon REF2 is valid: with it a year costs 1799"))));
        // Queried as the seed-token-2 account, this confirms the server recorded one use of the
        // code after the home screen applied it.
        assertEquals("1 friend(s) used your code: a reward is due after their payment",
                RestClient.getNewApiInterface().claimForReferral(params("seed-token-2")).execute().body().getMessage());
    }

    @Test
    public void logOutWipesTheSessionAndReturnsToTheSlider() throws Exception {
        HomeActivity home = home(null);
        drawer(home, R.string.drawer_log_out);
        // Pressing the positive button confirms the log-out dialog.
        StandIn.press(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling the main looper runs the work the confirmation posted before the started activity
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent splash = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // After log-out the stored session token must be empty, which is what sends the splash on
        // to the slider instead of home.
        assertTrue(android.text.TextUtils.isEmpty(UserSessionStore.getInstance(home).getToken()));
        // The splash screen is built with the network permissions granted before it runs.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        SplashActivity start = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Intent slider = null;
        // Polls at most 200 times. Each try sleeps 20 ms of real time and advances the looper by
        // 100 ms, so the splash gets up to 20 s of looper time in about 4 s of real sleep to start
        // its next screen.
        for (int i = 0; i < 200 && slider == null; i++) { // the splash opens its next screen after its animation
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            slider = shadowOf(start).getNextStartedActivity();
        }
        assertEquals(SliderActivity.class.getName(), slider.getComponent().getClassName());
    }

    @Test
    public void joinsAClassGroupFromAnInvite() throws Exception {
        // The seed-token-2 account creates the class group. Only the token query parameter of its
        // invite link reaches HomeActivity, as the "token" extra.
        String link = RestClient.getNewApiInterface().createClassGroup(params("seed-token-2", "className", "Aptitude club")).execute().body().getInviteLink();
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("token", android.net.Uri.parse(link).getQueryParameter("token"));
        HomeActivity home = home(extras);
        // HomeActivity looks the invite up after start and shows an accept dialog, which is found
        // by its tvAccept view.
        assertTrue(StandIn.idleUntil(() -> dialogWith(R.id.tvAccept) != null));
        StandIn.press(dialogWith(R.id.tvAccept).findViewById(R.id.tvAccept));
        String token = UserSessionStore.getInstance(home).getToken();
        assertTrue(StandIn.idleUntil(() -> {
            // Any failure of the call counts as false, so idleUntil keeps polling until the joined
            // class appears in the server's list.
            try {
                return RestClient.getNewApiInterface().getAllMyClasses(params(token)).execute().body().stream().anyMatch(c -> "Aptitude club".equals(c.getName()));
            } catch (Exception e) { return false; }
        }));
    }

    @Test
    public void aWrongInviteShowsTheServersMessage() throws Exception {
        android.os.Bundle extras = new android.os.Bundle();
        // A token the server does not know makes the home screen show the server's message in a
        // dialog's tvSubText.
        extras.putString("token", "no-such-class");
        home(extras);
        assertTrue(StandIn.idleUntil(() -> dialogWith(R.id.tvSubText) != null));
        assertEquals("This invitation link is not valid", ((TextView) dialogWith(R.id.tvSubText).findViewById(R.id.tvSubText)).getText().toString());
    }

    /** Opens the drawer with the menu button and presses the entry with this word. */
    static void drawer(HomeActivity home, int word) {
        // Presses the nav button between two slide calls and then presses the first shown view
        // whose text matches the string resource, searched across the whole window.
        StandIn.slide(home);
        StandIn.press(home.findViewById(R.id.ivNavButton));
        StandIn.slide(home);
        StandIn.press(home.getWindow().getDecorView(), home.getString(word));
    }

    /** A new learner's Discuss and Profile pages each show their demo overlay over the app bar, with its words; its
     *  Done, touched where it shows, closes it. */
    @Test
    public void discussAndProfileDemoOverlaysShowAndCloseOnDone() throws Exception {
        HomeActivity home = home(null);
        // Each row holds the tab label, the overlay's id, the overlay's text and its Done view's
        // id, in that order.
        int[][] pages = {{R.string.discuss, R.id.rlDemoDiscuss, R.string.home_demo_discuss, R.id.tvDone3},
                {R.string.profile, R.id.rlDemoProfile, R.string.home_demo_profile, R.id.tvDone4}};
        for (int[] page : pages) {
            StandIn.press(home.findViewById(R.id.tabs), home.getString(page[0]));
            StandIn.slide(home);
            View overlay = home.findViewById(page[1]);
            assertTrue(StandIn.shownText(overlay, home.getString(page[2])) != null);
            View done = home.findViewById(page[3]);
            // Touches the centre of Done from its laid-out size; a 200×80 view is touched at (100,
            // 40).
            StandIn.touch(done, done.getWidth() / 2f, done.getHeight() / 2f);
            assertFalse(overlay.isShown());
        }
    }

    @Test
    public void learnCardOpensItsScreen() throws Exception {
        // The quiz answer is saved and the quiz ended before the home screen is built, so the
        // recommendations fetched at start no longer list that quiz (checked at 247).
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken(); // she has taken the Principles quiz
        RestClient.getNewApiInterface().saveQuestionsAnswerOneTime(params(token, "quizId", "9001", "QuestionId", "90011", "selectedValue", "a")).execute();
        RestClient.getNewApiInterface().endOneTimeQuiz(params(token, "quizId", "9001")).execute();
        HomeActivity home = home(null);
        StandIn.press(home.getWindow().getDecorView(), "What a principle is");
        Intent page = shadowOf(home).getNextStartedActivity();
        // Class names are compared as strings for activities this test does not import.
        assertEquals("com.valmerix.activity.ContentPageActivity", page.getComponent().getClassName());
        assertTrue(StandIn.idleUntil(() -> text(home).contains("Percentages drill")));
        assertFalse(text(home).contains("Principles quiz")); // taken: no longer recommended
        StandIn.press(home.getWindow().getDecorView(), "Percentages drill");
        assertEquals("com.valmerix.activity.TestInstructionsActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // shownWith returns the first shown view with the streak progress id, so the press lands
        // on the visible streak card.
        StandIn.press(shownWith(home.getWindow().getDecorView(), R.id.streakProgress)); // the streak card
        assertEquals("com.valmerix.activity.StreakDetailsActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** H2: under three courses "Join more courses" shows and opens the join screen; with three it is gone; the
     *  courses' "View more" that nothing listens on never shows, nor, to a new unsubscribed user, a subscriber's
     *  renewal countdown, an offer's timer or the level card before its count is set. */
    @Test
    public void joinMoreCoursesShowsOnlyUnderThreeCourses() throws Exception {
        // This account gets one course and builds HomeActivity without extras, so the join prompt
        // is the thing awaited.
        String token = StandIn.signIn("meera@example.com", "meera-pass3").getToken();
        RestClient.getNewApiInterface().enrollCourse(params(token, "CourseId", "101")).execute();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String join = home.getString(R.string.join_more_courses);
        assertTrue(StandIn.idleUntil(() -> StandIn.shownText(home.getWindow().getDecorView(), join) != null));
        assertFalse(home.findViewById(R.id.cvViewmore1).isShown());
        // These views are in the layout but must stay hidden for a new account that has no
        // subscription or offer.
        for (int other : new int[] {R.id.renew, R.id.tvTimer2, R.id.correctQuestions}) assertFalse(home.findViewById(other).isShown());
        StandIn.press(home.getWindow().getDecorView(), join);
        assertEquals(JoinNewCourseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Two more enrollments bring the total to three; a fresh activity is built so the list is
        // fetched again.
        for (String course : new String[] {"201", "301"}) RestClient.getNewApiInterface().enrollCourse(params(token, "CourseId", course)).execute();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        android.widget.ListView courses = again.findViewById(R.id.lvEnrolledCourses);
        // Adapter count 3 with the list shown means the join prompt's condition, fewer than three
        // courses, no longer holds.
        assertTrue(StandIn.idleUntil(() -> courses.isShown() && courses.getAdapter().getCount() == 3));
        assertFalse(again.findViewById(R.id.cvCourseCleaning).isShown());
        assertFalse(again.findViewById(R.id.cvViewmore1).isShown());
        // An adapter count of 3 does not mean that three rows are laid out, so the test waits for
        // three child views before getChildAt(2).
        assertTrue(StandIn.idleUntil(() -> courses.getChildCount() == 3)); // every course laid out, the last one pressed
        StandIn.press(courses.getChildAt(2).findViewById(R.id.tvTitle));
        assertEquals(CourseActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewMoreIsOfferedOnlyOverThreeRecommendedTestsAndViewAllOpensTheLists() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken(); // Asha has taken two of the seed's five tests
        // Ending quizzes 9001 and 9003 leaves three of the five seeded tests recommended.
        for (String quiz : new String[] {"9001", "9003"}) RestClient.getNewApiInterface().endOneTimeQuiz(params(token, "quizId", quiz)).execute();
        HomeActivity three = home(null);
        assertTrue(StandIn.idleUntil(() -> text(three).contains("Percentages drill")));
        // The adapter holds 4 items, the three tests plus the view-all item, so three tests do not
        // bring View More.
        assertEquals(4, ((androidx.recyclerview.widget.RecyclerView) three.findViewById(R.id.rvRecommendedTests)).getAdapter().getItemCount()); // and "view all"
        assertNull(shownWith(three.getWindow().getDecorView(), R.id.cvViewMore2));
        // The first home screen is finished before the second account's home screen is built.
        three.finish();

        String ravi = StandIn.signIn("ravi@example.com", "ravi-pass2").getToken(); // Ravi has taken none; over five courses the contents' "View more" shows
        // Five more enrollments for the second account; that account has taken no tests, so all
        // five tests are recommended and View More appears.
        for (String course : new String[] {"102", "201", "301", "401", "402"}) RestClient.getNewApiInterface().enrollCourse(params(ravi, "CourseId", course)).execute();
        HomeActivity five = home(null, "ravi@example.com", "ravi-pass2");
        assertTrue(StandIn.idleUntil(() -> shownWith(five.getWindow().getDecorView(), R.id.cvViewMore2) != null));
        StandIn.press(five.findViewById(R.id.cvViewMore2));
        // Pressing View More hides that button and brings View All in its place.
        assertNull(shownWith(five.getWindow().getDecorView(), R.id.cvViewMore2));
        assertTrue(StandIn.idleUntil(() -> shownWith(five.getWindow().getDecorView(), R.id.cvViewAll2) != null));
        androidx.recyclerview.widget.RecyclerView tests = five.findViewById(R.id.rvRecommendedTests);
        String[] rest = {"Mean and median", "Weighted means"}; // the fourth and fifth, swiped to
        for (int i = 0; i < rest.length; i++) {
            // Scrolling to positions 3 and 4 makes the RecyclerView bind the fourth and fifth
            // tests, whose titles only appear once bound.
            tests.scrollToPosition(3 + i);
            String title = rest[i];
            assertTrue(title, StandIn.idleUntil(() -> text(five).contains(title)));
        }
        StandIn.press(five.findViewById(R.id.cvViewAll2));
        assertEquals("com.valmerix.activity.RecommendedTestActivity", shadowOf(five).getNextStartedActivity().getComponent().getClassName());
        // The recommended documents list uses the same View More then View All sequence.
        assertTrue(StandIn.idleUntil(() -> shownWith(five.getWindow().getDecorView(), R.id.cvViewMore3) != null));
        StandIn.press(five.findViewById(R.id.cvViewMore3));
        StandIn.press(five.findViewById(R.id.cvViewAll3));
        assertEquals("com.valmerix.activity.RecommendedDocActivity", shadowOf(five).getNextStartedActivity().getComponent().getClassName());
    }

    /** H2: over five courses the courses' "View N more" shows and opens the rest; a category then filters them. */
    @Test
    public void viewMoreShowsAllMyCoursesAndACategoryFiltersThem() throws Exception {
        RestClient.getNewApiInterface().signUp(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("FullName", "Rohan Mehta")
                .add("Email", "rohan@example.com").add("Password", "rohan-pass7").add("Gender", "Male").build().getMap()).execute();
        String token = StandIn.signIn("rohan@example.com", "rohan-pass7").getToken();
        // These six courses plus course 101 enrolled by home() make seven. Five show at first, so
        // the link reads "View 2 more" (7 − 5), and after the press the adapter holds 7.
        RestClient.getNewApiInterface().enrollMultipleCourses(params(token, "CourseIdListCommaSeprated", "102,201,301,401,402,421")).execute();
        HomeActivity home = home(null, "rohan@example.com", "rohan-pass7");
        android.widget.ListView courses = home.findViewById(R.id.lvEnrolledCourses);
        assertTrue(StandIn.idleUntil(() -> StandIn.shownText(home.getWindow().getDecorView(), "View 2 more") != null));
        StandIn.press(home.getWindow().getDecorView(), "View 2 more");
        assertTrue(StandIn.idleUntil(() -> courses.getAdapter().getCount() == 7 && text(home).contains("AILET Past Papers")));
        StandIn.press(home.getWindow().getDecorView(), "Quantitative");
        // The category filters the list in place: no activity is started.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(StandIn.idleUntil(() -> text(home).contains("Arithmetic") && !text(home).contains("AILET Past Papers")));
    }

    @Test
    public void learnTabIsSetUpAgainOnTheNextLaunch() throws Exception {
        // The first instance is finished before the second set-up, so the banner count comes from
        // the second launch.
        home(null).finish();
        HomeActivity again = home(null); // the banner cards move on every second set-up
        assertEquals(4, ((ViewGroup) again.findViewById(R.id.llBanner)).getChildCount());
    }

    @Test
    public void classesTabCreatesAGroup() throws Exception {
        HomeActivity home = home(null);
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 of the pager is the classes tab; the create-group row is awaited before pressing
        // its text.
        assertTrue(StandIn.idleUntil(() -> shownWith(home.getWindow().getDecorView(), R.id.llCreateGroup) != null));
        StandIn.press(home.getWindow().getDecorView(), home.getString(R.string.create_class));
        android.app.Dialog create = dialogWith(R.id.etClassGroupName);
        ((EditText) create.findViewById(R.id.etClassGroupName)).setText("Torts circle");
        StandIn.press(create.getWindow().getDecorView(), home.getString(R.string.create_class_button));
        // peekNextStartedActivity waits without consuming the intent; the application's shadow is
        // read because the invite screen may be started from the application context.
        assertTrue(StandIn.idleUntil(() -> shadowOf(home.getApplication()).peekNextStartedActivity() != null));
        Intent invite = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(InviteLinkActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("Torts circle", invite.getStringExtra("className"));
        String token = UserSessionStore.getInstance(home).getToken();
        // The group is also confirmed from the server, not only from the started intent.
        assertTrue(RestClient.getNewApiInterface().getAllMyClasses(params(token)).execute().body().stream().anyMatch(c -> "Torts circle".equals(c.getName())));
    }

    @Test
    public void classesTabShowsItsTopAnswersAgainWhenAllIsTickedAfterAFilter() throws Exception {
        HomeActivity home = home(null);
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(StandIn.idleUntil(() -> text(home).contains("Divide the change by the old value.")));
        // Ticking the answers filter and then All must bring the top answer back.
        StandIn.press(home.findViewById(R.id.cbAnswers));
        StandIn.press(home.findViewById(R.id.cbAll));
        assertTrue(StandIn.idleUntil(() -> text(home).contains("Divide the change by the old value.")));
    }

    /**
     * Depth-first search that returns the first shown view with this id, or null. A hidden view or
     * ancestor prunes its whole subtree, so a matching view that exists but is hidden still gives
     * null.
     */
    static View shownWith(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shownWith(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void profileTabShowsMyLearningMinutes() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        // The baseline is read first, because earlier calls may already have added learning time
        // to this account.
        long before = Long.parseLong(RestClient.getNewApiInterface().getOtherProfileBasicCounts(params(token)).execute().body().getLearningTime());
        // 720 seconds is 12 minutes, so a baseline of 30 gives an expected label of "42m".
        RestClient.getNewApiInterface().saveContentTimeSpent(params(token, "timeSpent", "720")).execute();
        HomeActivity home = home(null);
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        TextView minutes = home.findViewById(R.id.tvLearningMinutes);
        assertTrue(StandIn.idleUntil(() -> ((before + 12) + "m").contentEquals(minutes.getText())));
    }

    /** H1: the enrolled courses the Learn tab cached still load when no recently viewed list was cached. */
    @Test
    public void cachedEnrolledCoursesStayWhenNoRecentlyViewedListIsCached() throws Exception {
        HomeActivity home = home(null); // the Learn tab caches Asha's enrolled courses; she has viewed nothing
        // The view model is built straight on the activity and reads the cached lists by key.
        // Loading recently_viewed after enrolled_courses must leave the course list in place even
        // though nothing was viewed.
        HomeListsViewModel lists = new HomeListsViewModel(home);
        lists.loadLists("enrolled_courses");
        lists.loadLists("recently_viewed");
        assertNotNull(lists.getCourseList().getValue());
        assertEquals("Basics of Legal Reasoning", lists.getCourseList().getValue().get(0).getCourseName());
    }

    /** H4 / P1: a new learner's Profile tab has no designation or institute; once filled in on Edit Profile, both show. */
    @Test
    public void profileTabShowsADesignationAndInstituteFilledInLater() throws Exception {
        // The sign-up sends no designation or institute, so the Profile tab starts without either.
        RestClient.getNewApiInterface().signUp(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("FullName", "Kiran Das")
                .add("Email", "kiran@example.com").add("Password", "kiran-pass4").add("PhoneNumber", "9000000044").build().getMap()).execute();
        HomeActivity home = home(null, "kiran@example.com", "kiran-pass4");
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        View profile = null;
        // Takes the view of the ProfileFragment from the activity's fragments; the last match wins
        // if there are several.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof ProfileFragment) profile = f.getView();
        TextView designation = profile.findViewById(R.id.tvDesignation), institute = profile.findViewById(R.id.tvInstitute);
        assertTrue(StandIn.idleUntil(() -> !designation.isShown() && !institute.isShown()));
        Activity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // EditProfileActivity opens a dialog at start, which is answered yes before the fields are
        // filled.
        StandIn.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.yes));
        ((EditText) edit.findViewById(R.id.etAboutMe)).setText("Preparing for the bar exam.");
        ((EditText) edit.findViewById(R.id.etDesignation)).setText("Student");
        ((EditText) edit.findViewById(R.id.etInstitution)).setText("Law School");
        ((EditText) edit.findViewById(R.id.etCity)).setText("Delhi");
        // After the update the Profile tab of the still-running home screen must refresh on its
        // own; the institute label joins institution and city with ", ".
        StandIn.press(edit.findViewById(R.id.btnUpdate));
        assertTrue(StandIn.idleUntil(() -> designation.isShown() && "Student".contentEquals(designation.getText())));
        assertTrue(institute.isShown());
        assertEquals("Law School, Delhi", institute.getText().toString());
    }
}
