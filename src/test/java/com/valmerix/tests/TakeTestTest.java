package com.valmerix.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.NewProfileActivity;
import com.valmerix.activity.StreakDetailsActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.activity.TestResultActivity;
import com.valmerix.clat.R;
import com.valmerix.constant.DateFormats;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.QuizResult;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.CourseNavigator;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import stubserver.Server;

/** T1-T3: a test's instructions, taking it, and its score card, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class TakeTestTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.startServer(); // the application (and so its port setting) exists only per test
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens a test the way the app's lists do and waits for its instructions to load. */
    static TestInstructionsActivity instructions(String quizId, String courseId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CourseNavigator.openTest(from, quizId, "", courseId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        TestInstructionsActivity screen = Robolectric.buildActivity(TestInstructionsActivity.class, intent).setup().get();
        View start = screen.findViewById(R.id.rlStartQuiz);
        assertTrue(StandIn.idleUntil(() -> start.getVisibility() == View.VISIBLE));
        return screen;
    }

    /** Enrols the signed-in user in a course, as the course screens do. */
    static void enrol(String token, String courseId) throws Exception {
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token).add("CourseId", courseId).build();
        RestClient.getNewApiInterface().enrollCourse(params.getMap()).execute();
    }

    /** Presses a button of the dialog shown last and lets its listener run. */
    static void press(int button) {
        StandIn.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aLockedTestSendsAnUnpaidUserToThePlansAndAnOpenOneToEnrolFirst() throws Exception {
        StandIn.signIn("ravi@example.com", "ravi-pass2");
        TestInstructionsActivity locked = instructions("9003", "102");
        assertEquals("Rights check", ((TextView) locked.findViewById(R.id.tvTestName)).getText().toString());
        StandIn.press(locked.findViewById(R.id.rlStartQuiz));
        Intent next = shadowOf(locked).getNextStartedActivity();
        assertEquals(SubscriptionPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("qid=9003", next.getStringExtra("id"));
        // nor does the server hand out its questions
        TestActivity paid = Robolectric.buildActivity(TestActivity.class, new Intent().putExtra("quizGuid", "q-9003").putExtra("courseId", "102")).setup().get();
        TextView why = paid.findViewById(R.id.tvPlaceholder);
        assertTrue(StandIn.idleUntil(() -> "This test is part of a paid plan".contentEquals(why.getText())));

        TestInstructionsActivity open = instructions("9001", "101");
        StandIn.press(open.findViewById(R.id.rlStartQuiz));
        press(DialogInterface.BUTTON_POSITIVE); // enrol now
        assertTrue(StandIn.idleUntil(() -> "You are enrolled.".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(StandIn.idleUntil(() -> open.findViewById(R.id.rlPlaceholder).getVisibility() == View.GONE));
        StandIn.press(open.findViewById(R.id.rlStartQuiz));
        Intent test = shadowOf(open).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("q-9001", test.getStringExtra("quizGuid"));
    }

    /** The test screen as the instructions screen starts it, once its questions are on screen. */
    static TestActivity testScreen(String quizGuid, String courseId) throws Exception {
        Intent intent = new Intent().putExtra("quizGuid", quizGuid).putExtra("courseId", courseId);
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        assertTrue(StandIn.idleUntil(() -> page(screen, 1) != null));
        return screen;
    }

    /** The pager's page of question n (from 1), or null while it isn't built. */
    static View page(Activity screen, int n) {
        ViewGroup pager = screen.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView number = pager.getChildAt(i).findViewById(R.id.tvQuestionNumber);
            if (number != null && number.getText().toString().equals("Question " + n)) return pager.getChildAt(i);
        }
        return null;
    }

    static QuizResult result(String token, String quizId) throws Exception {
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token)
                .add("QuizId", quizId).add("CourseId", "101").build();
        return RestClient.getNewApiInterface().getTestResult(params.getMap()).execute().body();
    }

    /** Answers question 1 (a, right), skips 2, answers 3 (a, wrong: it is c) and submits, after the given seconds on 1 and
     *  on 3 each (they count where the test screen's package reads Robolectric's clock). */
    static Intent takePrinciplesQuiz(int seconds) throws Exception {
        TestActivity screen = testScreen("q-9001", "101");
        SystemClock.sleep(seconds * 1000L);
        StandIn.press(page(screen, 1).findViewById(R.id.llOptionALayout)); // a single choice moves on by itself
        assertTrue(StandIn.idleUntil(() -> page(screen, 3) != null));
        StandIn.press(screen.findViewById(R.id.ivNext));
        SystemClock.sleep(seconds * 1000L);
        StandIn.press(page(screen, 3).findViewById(R.id.llOptionALayout)); // saved now, and again on submitting
        StandIn.settle();   // the answers are saved one by one on OkHttp's threads: wait till the server has them
        StandIn.press(screen.findViewById(R.id.ivSubmit));
        StandIn.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(StandIn.idleUntil(screen::isFinishing));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void submittedAnswersAreScoredByTheServer() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        enrol(token, "101");
        Intent next = takePrinciplesQuiz(0);
        assertEquals(TestResultActivity.class.getName(), next.getComponent().getClassName());
        QuizResult result = result(token, next.getStringExtra("quizId"));
        assertEquals("0.75", result.getTotalScore()); // 1 right, 1 wrong at -0.25
    }

    @Test
    @Config(instrumentedPackages = "com.valmerix.activity")   // the test screen times the test on the clock SystemClock.sleep moves
    public void theScoreCardShowsTheServersScoreAndTheSolutions() throws Exception {
        enrol(StandIn.signIn("meera@example.com", "meera-pass3").getToken(), "101");
        takePrinciplesQuiz(15);
        enrol(StandIn.signIn("asha@example.com", "asha-pass1").getToken(), "101");
        TestResultActivity card = Robolectric.buildActivity(TestResultActivity.class, takePrinciplesQuiz(45)).setup().get();
        TextView score = card.findViewById(R.id.tvTotalScore);
        assertTrue(StandIn.idleUntil(() -> score.getText().toString().equals("0.75 / 4")));
        // the time taken, and its gap from the average of the two (60 s)
        assertEquals("1m 30s", ((TextView) card.findViewById(R.id.tvTimeTaken)).getText().toString());
        assertEquals("Time taken by you is: 30s greater than the average time taken", ((TextView) card.findViewById(R.id.tvAverageTimeTaken)).getText().toString());
        assertEquals("01 Unattempted", ((TextView) card.findViewById(R.id.tvUnattemptedPercentage)).getText().toString());
        ExpandableListView solutions = card.findViewById(R.id.elvSolutions);
        assertTrue(StandIn.idleUntil(() -> solutions.getExpandableListAdapter() != null && solutions.getExpandableListAdapter().getGroupCount() == 3));
        assertEquals("A", ((Question) solutions.getExpandableListAdapter().getGroup(2)).getUserAnswer());
        // the figures read under their labels, and the top scorers' rows take room on the card and open a profile
        View root = card.findViewById(R.id.mScroll);
        assertTrue(StandIn.shownText(root, "Percentage") != null && StandIn.shownText(root, "Time taken") != null);
        RecyclerView scorers = card.findViewById(R.id.rvLeaderBoard);
        assertTrue(StandIn.idleUntil(() -> scorers.getChildCount() > 0 && scorers.getChildAt(0).getHeight() > 0));
        StandIn.settle();   // the card asks for its top scorers more than once, and each answer binds new rows
        StandIn.press(scorers.getChildAt(0));
        assertEquals(NewProfileActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        // the first question's row, which the Solutions tab opens, loads its solution, and its Discuss posts it to the forum
        View row = firstSolution(card);
        assertTrue(shadowOf((android.webkit.WebView) row.findViewById(R.id.wvQuestion)).getLastLoadDataWithBaseURL().data.contains("A principle is applied to ..."));
        assertFalse(row.findViewById(R.id.cvOkay).isShown());   // the no-WebView fallback's button
        assertEquals("Time Taken: 45s", ((TextView) row.findViewById(R.id.tvTimeTaken)).getText().toString());
        assertEquals("Average Time Taken: 30s", ((TextView) row.findViewById(R.id.tvAverageTimeTaken)).getText().toString());
        StandIn.press(row.findViewById(R.id.tvDiscuss));
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && card.getString(R.string.discuss_test_que_success).contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())));
        // T2: its Report offers the faults in words, and the server has those checked
        StandIn.slide(card);   // the Solutions page slides in
        StandIn.pressOnScreen(row.findViewById(R.id.tvReport));
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(StandIn.idleUntil(() -> report.getListView().getChildCount() == 4));   // laid out
        for (String fault : new String[] {"Mistake in the question", "Mistake in the options"}) {
            View item = StandIn.shownText(report.getListView(), fault);
            report.getListView().performItemClick(item, report.getListView().getPositionForView(item), 0);
        }
        StandIn.press(report.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(StandIn.idleUntil(() -> StandIn.noted(server).toString().contains("\"ErrorMessage\":\"Mistake in the question,Mistake in the options,")));
    }

    /** T3: a score card opened from a course keeps its up-next bar in step with its own scrolling after another score card came and went above it. */
    @Test
    public void aScoreCardsUpNextBarFollowsItsOwnScrollAfterAnotherScoreCardClosed() throws Exception {
        enrol(StandIn.signIn("asha@example.com", "asha-pass1").getToken(), "101");
        Intent result = takePrinciplesQuiz(0).putExtra("position", 0)
                .putExtra("docsVideosList", "[{\"quizId\":\"9001\",\"type\":\"q\",\"title\":\"Principles\"},{\"conId\":7,\"type\":\"p\",\"title\":\"Next doc\"}]");
        TestResultActivity card = Robolectric.buildActivity(TestResultActivity.class, result).setup().get();
        Robolectric.buildActivity(TestResultActivity.class, result).setup().pause().stop().destroy();   // opened above it, then closed
        TextView score = card.findViewById(R.id.tvTotalScore);
        assertTrue(StandIn.idleUntil(() -> score.getText().length() > 0));
        View bar = card.findViewById(R.id.rlBottomBar);
        assertTrue(bar.isShown());
        androidx.core.widget.NestedScrollView scroll = card.findViewById(R.id.mScroll);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());   // to the end of the card
        assertFalse(bar.isShown());
    }

    /** T3: rating the test Excellent on the score card is stored, and making the result private on a later visit keeps the rating. */
    @Test
    public void aRatingGivenOnTheScoreCardIsStoredAndKeptWhenTheResultIsMadePrivate() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        enrol(token, "101");
        Intent result = takePrinciplesQuiz(0);
        TestResultActivity card = Robolectric.buildActivity(TestResultActivity.class, result).setup().get();
        View excellent = card.findViewById(R.id.rbExcellent);
        assertTrue(StandIn.idleUntil(excellent::isShown));   // offered while the test is not rated
        StandIn.press(excellent);
        StandIn.settle();
        assertTrue(result(token, result.getStringExtra("quizId")).isUserRated());
        TestResultActivity later = Robolectric.buildActivity(TestResultActivity.class, result).setup().get();   // opened again later
        TextView score = later.findViewById(R.id.tvTotalScore);
        assertTrue(StandIn.idleUntil(() -> score.getText().length() > 0));
        StandIn.pressOnScreen(later.findViewById(R.id.cvResultPrivate));
        StandIn.settle();
        assertTrue(result(token, result.getStringExtra("quizId")).isUserRated());
    }

    /** Opens the score card's Solutions tab and returns the first question's row, which it opens, once its solution loads. */
    static View firstSolution(TestResultActivity card) throws Exception {
        ExpandableListView solutions = card.findViewById(R.id.elvSolutions);
        assertTrue(StandIn.idleUntil(() -> solutions.getExpandableListAdapter() != null && solutions.getExpandableListAdapter().getGroupCount() == 3));
        StandIn.press(((com.google.android.material.tabs.TabLayout) card.findViewById(R.id.tabs)).getTabAt(1).view);   // Solutions
        View[] row = new View[1];
        assertTrue(StandIn.idleUntil(() -> {
            for (int i = 0; i < solutions.getChildCount(); i++)
                if (solutions.getChildAt(i).findViewById(R.id.tvDiscuss) != null && !solutions.getChildAt(i).findViewById(R.id.rlPlaceholder).isShown()) row[0] = solutions.getChildAt(i);
            return row[0] != null;
        }));
        return row[0];
    }

    /** T3: a learner who goes back to a question, or leaves the test and opens it again, reads on her score card and under its
     *  solution the sum of her visits to it. */
    @Test
    @Config(instrumentedPackages = "com.valmerix.activity")
    public void aQuestionsTimeIsTheSumOfItsVisits() throws Exception {
        enrol(StandIn.signIn("asha@example.com", "asha-pass1").getToken(), "101");
        TestActivity screen = testScreen("q-9001", "101");
        ViewPager pager = screen.findViewById(R.id.viewPager);
        SystemClock.sleep(10_000);
        StandIn.pressOnScreen(page(screen, 1).findViewById(R.id.llOptionALayout));   // saved after 10 s; on to question 2 by itself
        assertTrue(StandIn.idleUntil(() -> pager.getCurrentItem() == 1));
        StandIn.settle();
        StandIn.pressOnScreen(StandIn.shownText(screen.findViewById(R.id.rvNumbers), "1"));   // back to question 1
        StandIn.settle();
        SystemClock.sleep(6_000);
        StandIn.pressOnScreen(screen.findViewById(R.id.ivNext));   // saved again after 6 s more
        StandIn.settle();
        StandIn.pressOnScreen(screen.findViewById(R.id.ivGoToLearnTab));   // left with no save, and opened again on question 1
        assertTrue(StandIn.idleUntil(screen::isFinishing));
        TestActivity again = testScreen("q-9001", "101");
        SystemClock.sleep(4_000);
        StandIn.pressOnScreen(again.findViewById(R.id.ivNext));   // saved after 4 s
        StandIn.settle();
        StandIn.pressOnScreen(again.findViewById(R.id.ivSubmit));
        StandIn.pressOnScreen(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(StandIn.idleUntil(again::isFinishing));
        TestResultActivity card = Robolectric.buildActivity(TestResultActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        TextView time = card.findViewById(R.id.tvTimeTaken);
        assertTrue(StandIn.idleUntil(() -> time.getText().toString().equals("20s")));
        assertEquals("Time Taken: 20s", ((TextView) firstSolution(card).findViewById(R.id.tvTimeTaken)).getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "com.valmerix.activity")
    public void aTestThatRunsItsTenMinutesKeepsTheDaysStreak() throws Exception {
        enrol(StandIn.signIn("asha@example.com", "asha-pass1").getToken(), "101");
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());   // the screens' clock reads today's date
        com.valmerix.home.HomeScreensTest.keepLastYearsRowOfToday();
        ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class, new Intent().putExtra("quizGuid", "q-9001").putExtra("courseId", "101")).setup();
        assertTrue(StandIn.idleUntil(() -> page(test.get(), 1) != null));
        SystemClock.sleep(600 * 1000L);   // the test's whole time: its timer ends it
        assertTrue(StandIn.idleUntil(test.get()::isFinishing));
        test.pause().stop().destroy();
        Uri todayUri = Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, DateFormats.DATE_FORMAT.format(new Date(ShadowSystem.currentTimeMillis())));
        assertTrue(ApplicationProvider.getApplicationContext().getContentResolver().query(todayUri, null, null, null, null).moveToFirst());   // the test's own row for today
        StreakDetailsActivity streak = Robolectric.buildActivity(StreakDetailsActivity.class).setup().get();
        StandIn.settle();
        assertEquals("10", ((TextView) streak.findViewById(R.id.tvStreakProgress)).getText().toString());
        Cursor today = streak.getContentResolver().query(Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, DateFormats.DATE_FORMAT.format(new Date(ShadowSystem.currentTimeMillis()))),
                new String[] {"streak_count"}, null, null, null);
        assertTrue(today.moveToFirst());
        assertEquals(1, today.getInt(0));
    }

    @Test
    public void anUnsubscribedUserIsStoppedAfterFiveTestsADay() throws Exception {
        enrol(StandIn.signIn("meera@example.com", "meera-pass3").getToken(), "101");
        // four tests already taken today, after the first four free ones
        screenPrefs("user_level").edit().putInt("test", 8).apply();
        screenPrefs("test_attempt_pref").edit().putInt("test_attempted", 4)
                .putString("test_attempt_date", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date())).apply();
        TestActivity fifth = testScreen("q-9001", "101");
        assertTrue(page(fifth, 1).isShown());

        TestActivity sixth = Robolectric.buildActivity(TestActivity.class,
                new Intent().putExtra("quizGuid", "q-9003").putExtra("courseId", "102")).setup().get();
        assertTrue(sixth.findViewById(R.id.llLimit).isShown());
        StandIn.press(sixth.findViewById(R.id.cvLearnMore));
        assertEquals(SubscriptionPaymentActivity.class.getName(), shadowOf(sixth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEndedTestIsTakenAgainAsPractice() throws Exception {
        enrol(StandIn.signIn("asha@example.com", "asha-pass1").getToken(), "101");
        takePrinciplesQuiz(0);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CourseNavigator.openTest(from, "9001", "", "101");
        TestInstructionsActivity again = Robolectric.buildActivity(TestInstructionsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cvAttemptAgain) != null));
        StandIn.press(ShadowDialog.getLatestDialog().findViewById(R.id.cvAttemptAgain));
        assertTrue(StandIn.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null));
        TestActivity retake = Robolectric.buildActivity(TestActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertTrue(StandIn.idleUntil(() -> page(retake, 1) != null));
        StandIn.press(page(retake, 1).findViewById(R.id.llOptionALayout));
        assertTrue(page(retake, 1).findViewById(R.id.llSolution).isShown()); // marked on the device, its solution shown
    }

    @Test
    @Config(instrumentedPackages = "com.valmerix.activity")
    public void aTestLeftWhileItsTimeRunsIsNotEndedByItsTimer() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        enrol(token, "101");
        ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class, new Intent().putExtra("quizGuid", "q-9001").putExtra("courseId", "101")).setup();
        assertTrue(StandIn.idleUntil(() -> page(test.get(), 1) != null));
        StandIn.pressOnScreen(test.get().findViewById(R.id.ivGoToLearnTab));   // left for the Learn tab
        test.pause().stop().destroy();
        SystemClock.sleep(601 * 1000L);   // past the test's whole time
        StandIn.settle();
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token).add("quizId", "9001").build();
        assertTrue(RestClient.getNewApiInterface().checkForOneTimeAttempt(params.getMap()).execute().body().isStartOneTimeTest());
    }

    @Test
    public void theUpNextBarOfATestOpenedOnItsOwnOpensItsSheet() throws Exception {
        enrol(StandIn.signIn("asha@example.com", "asha-pass1").getToken(), "101");
        TestActivity screen = testScreen("q-9001", "101");   // as the instructions screen opens it, with no content list
        StandIn.press(screen.findViewById(R.id.rlBottomBar));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.llPrevious).isShown());
    }

    @Test
    public void aRightAnswerMarkedForReviewInPracticeStillCountsAsRight() throws Exception {
        enrol(StandIn.signIn("asha@example.com", "asha-pass1").getToken(), "101");
        takePrinciplesQuiz(0);
        TestActivity practice = Robolectric.buildActivity(TestActivity.class, new Intent().putExtra("quizGuid", "q-9001")
                .putExtra("courseId", "101").putExtra("secondAttempt", true)).setup().get();   // taken again, as the instructions screen starts it
        assertTrue(StandIn.idleUntil(() -> page(practice, 1) != null));
        StandIn.press(page(practice, 1).findViewById(R.id.llOptionALayout));   // right
        StandIn.press(page(practice, 1).findViewById(R.id.btnMark));
        StandIn.press(practice.findViewById(R.id.ivNext));
        assertEquals("1/3", ((TextView) practice.findViewById(R.id.tvCorrectCount)).getText().toString());
    }

    private static SharedPreferences screenPrefs(String name) {
        return ApplicationProvider.getApplicationContext().getSharedPreferences(name, 0);
    }
}
