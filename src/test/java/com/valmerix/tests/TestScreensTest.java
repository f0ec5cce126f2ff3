/*
 * Robolectric tests that drive the app's test-taking screens against a stub server, which is
 * started before and stopped after each test. Each test first seeds state through the app's
 * Retrofit API, such as signing in, enrolling, finishing a quiz or following someone. It then
 * builds a screen, or follows the app's own navigation with next(), which checks the started
 * intent and builds the target activity from it. The texts, rowText and rowsText helpers flatten a
 * view tree into "text|" runs that assertions search. StandIn.idleUntil polls until asynchronous
 * loads land. Some tests hold the server's lock while a screen is set up, so that replies arrive
 * only after it is drawn.
 */
package com.valmerix.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.Gson;
import com.valmerix.activity.AnswerQuestionActivity;
import com.valmerix.activity.ChallengeActivity;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.CourseAnalysisActivity;
import com.valmerix.activity.MarkedForReviewActivity;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.activity.SearchResultActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.datamodels.Question;
import com.valmerix.util.UserSessionStore;
import com.valmerix.datamodels.ValmeRixNotification;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.retrofit2.ApiInterface;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import androidx.recyclerview.widget.RecyclerView;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.DynamicPopularTestActivity;
import com.valmerix.activity.DynamicTestActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.activity.TestCourseActivity;
import com.valmerix.clat.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Server;

/** T4-T9: dynamic tests, test lists, analysis, questions to answer, challenges, marked questions. */
@RunWith(AppTestRunner.class)
public class TestScreensTest {
    /**
     * Replaced before every test; the tests that hold StandIn.serverLock(server) use it to delay
     * the server's replies.
     */
    private Server server;

    @Before
    public void startServer() throws Exception {
        // Runs before each test body, so every API seed call and every screen load in that test
        // reaches a freshly started server.
        server = StandIn.startServer();
    }

    @After
    public void stopServer() {
        // Stops this test's server so the next test's startServer starts its own.
        server.stop();
    }

    /** Row pos of a list once it is laid out, or null. */
    static View row(RecyclerView list, int pos) {
        // Returns null for a position that has no bound, laid-out holder, for example before the
        // adapter's first layout pass. Callers poll on this through idleUntil instead of failing
        // at once.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Robolectric's getNextStartedActivity takes the oldest recorded start off the queue, so each
     * call consumes one navigation. "from" must have started an activity before this is called.
     * The target is built with the very same intent, so the extras the app put on it reach the new
     * screen's setup().
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Whether a shown TextView under root has this text. */
    static boolean shows(View root, String text) {
        // isShown also checks ancestors, so a hidden root ends the search for its whole subtree
        // without visiting the children.
        if (!root.isShown()) return false;
        // The text must match exactly, not as a substring, and TextView subclasses such as buttons
        // count too.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** Whether the screen's header, with its back button, stands at the top of the screen. */
    public static boolean headerAtTop(Activity screen) {
        // getLocationInWindow fills at[0] with x and at[1] with y in window pixels. The screen
        // must contain ivBackButton, or findViewById returns null.
        int[] at = new int[2];
        View back = screen.findViewById(R.id.ivBackButton);
        back.getLocationInWindow(at);
        // The header counts as at the top only when the back button's top edge sits at window y 0
        // and the button and all its ancestors are visible.
        return back.isShown() && at[1] == 0;
    }

    /** Takes a seed test through the app's API: answers[i] for its question i + 1, then ends it. */
    static void finishTest(String token, String quizId, String... answers) throws Exception {
        // The loop runs answers.length + 1 times. Passes 0 to n-1 each save one answer, and the
        // extra pass ends the quiz. For example, "9001" with "a", "b", "d" saves question ids
        // "90011", "90012" and "90013", because the id is built by string concatenation, and then
        // ends the quiz.
        for (int i = 0; i <= answers.length; i++) {
            // Every call, the end call included, carries the same token, quiz id, guid ("q-" +
            // quizId, for example "q-9001") and timeTaken.
            CommonParams.Builder params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token)
                    .add("quizid", quizId).add("quizGuid", "q-" + quizId).add("timeTaken", 20000);
            if (i < answers.length) params.add("QuestionId", quizId + (i + 1)).add("selectedValue", answers[i]);
            ApiInterface api = RestClient.getNewApiInterface();
            // The ternary picks the save call for answer passes and the end call for the last
            // pass. Asserting 200 on each makes a rejected seed step fail the test right there,
            // before any screen is built.
            assertEquals(200, (i < answers.length ? api.saveQuestionsAnswerOneTime(params.build().getMap()) : api.endOneTimeQuiz(params.build().getMap())).execute().code());
        }
    }

    @Test
    public void aDynamicTestOfTheChosenCountFromAChapter() throws Exception {
        // Enrolment goes through the API before any screen exists, so the course picker's first
        // load already sees it.
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        CommonParams enrol = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token).add("CourseId", 101).build();
        RestClient.getNewApiInterface().enrollCourse(enrol.getMap()).execute();
        // the course picker that the Learn tab's and the recommendations' "create own test" cards open
        DynamicPopularTestActivity courses = Robolectric.buildActivity(DynamicPopularTestActivity.class).setup().get();
        RecyclerView courseList = courses.findViewById(R.id.rvCourseTest);
        // Waits for both an adapter and exactly three courses; the adapter is null until the
        // screen's load sets it.
        assertTrue(StandIn.idleUntil(() -> courseList.getAdapter() != null && courseList.getAdapter().getItemCount() == 3));
        // rowText ends each shown text with '|', so the trailing '|' matches the whole title
        // rather than a prefix of a longer one.
        assertTrue(rowText(courseList, 0).contains("Basics of Legal Reasoning|"));
        assertTrue(headerAtTop(courses));
        // The row's view holder must exist here; the rowText call above has just laid the list
        // out.
        StandIn.press(courseList.findViewHolderForAdapterPosition(0).itemView);

        TestCourseActivity chapters = next(courses, TestCourseActivity.class);
        RecyclerView chapterList = chapters.findViewById(R.id.rvTestsChapter);
        assertTrue(StandIn.idleUntil(() -> row(chapterList, 0) != null));
        // allRowsLaidOut also asserts that there is more than one chapter.
        assertTrue(allRowsLaidOut(chapterList)); // each chapter a row, none a screen high
        assertTrue(headerAtTop(chapters));
        StandIn.press(row(chapterList, 0));

        DynamicTestActivity picker = next(chapters, DynamicTestActivity.class);
        GridView counts = picker.findViewById(R.id.gridView);
        // Cells appear as grid children only after the counts adapter is bound and laid out.
        assertTrue(StandIn.idleUntil(() -> counts.getChildCount() > 0));
        assertTrue(headerAtTop(picker));
        StandIn.press(counts.getChildAt(0).findViewById(R.id.cvNumber)); // 5 questions
        RecyclerView levels = picker.findViewById(R.id.rvDifficultyLevel);
        assertTrue(StandIn.idleUntil(() -> row(levels, 0) != null));
        assertTrue(allRowsLaidOut(levels));
        StandIn.press(row(levels, 0)); // easy

        TestActivity test = next(picker, TestActivity.class);
        // TakeTestTest.page returns null until the pager has built question page 1.
        assertTrue(StandIn.idleUntil(() -> TakeTestTest.page(test, 1) != null));
        // one of the chapter's three questions is easy
        assertEquals("Maximum questions available: 1", ShadowToast.getTextOfLatestToast());
        StandIn.press(TakeTestTest.page(test, 1).findViewById(R.id.llOptionALayout));
        // Picking option A on a dynamic test reveals the solution block on the same page, without
        // a server round trip.
        assertTrue(TakeTestTest.page(test, 1).findViewById(R.id.llSolution).isShown()); // marked on the device, its solution shown
        // the session's summary ends the test
        StandIn.press(test.findViewById(R.id.ivSubmit));
        // Waits for a dialog that has actually inflated the end-test layout, not just for any
        // dialog.
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.endTestButton) != null));
        // Presses by visible label inside the dialog's decor view instead of by view id.
        StandIn.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "End the test");
        // Ending the test closes the test screen itself.
        assertTrue(test.isFinishing());
    }

    /** Whether a list lays out a row for each of its items (more than one). */
    static boolean allRowsLaidOut(RecyclerView list) throws InterruptedException {
        // getChildCount equals the item count only when every item has a laid-out row at once, so
        // this fails for lists whose rows overflow the screen. The "> 1" part rejects empty and
        // single-row lists, where that check would prove little.
        return StandIn.idleUntil(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() == list.getAdapter().getItemCount());
    }

    /** The texts row pos of a list shows, laid out apart from the (crowded) screen. */
    static String rowText(RecyclerView list, int pos) {
        // Forces an exact 1080 x 8000 pixel measure so that every row fits and the holder at pos
        // exists, even when the screen's own layout leaves the list too short.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // The holder at pos must exist after this layout, or itemView throws.
        return texts(list.findViewHolderForAdapterPosition(pos).itemView, new StringBuilder()).toString();
    }

    static StringBuilder texts(View view, StringBuilder out) {
        // Only this view's own visibility is checked, not its ancestors'. An INVISIBLE or GONE
        // view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Depth-first order with a '|' after each text: a row holding title "A" above subtitle "B"
        // gives "A|B|".
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** Selects the pager's tab of this title (only the shown tab's page loads). */
    static void tab(Activity screen, String title) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // contentEquals compares the title CharSequence by content. Every matching page is
        // selected in turn, so the last match wins. No match leaves the current page unchanged.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) if (title.contentEquals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
    }

    @Test
    public void attemptedAndUnattemptedTestsAreListed() throws Exception {
        // Finishing quiz 9001 makes it an attempted test for this user, which the Attempted tab
        // checks below.
        finishTest(StandIn.signIn("ravi@example.com", "ravi-pass2").getToken(), "9001", "a", "b", "d");
        RecommendedTestActivity tests = Robolectric.buildActivity(RecommendedTestActivity.class).setup().get();
        tab(tests, "Unattempted");
        ListView courses = tests.findViewById(R.id.lvCourses);
        // Waits first for the adapter's count and then for the rows to be laid out, because
        // getChildAt is used on the rows.
        assertTrue(StandIn.idleUntil(() -> courses.getAdapter().getCount() == 3)); // the courses with tests
        assertTrue(StandIn.idleUntil(() -> courses.getChildCount() == 3));
        for (int i = 0; i < courses.getChildCount(); i++) {
            View course = courses.getChildAt(i);
            // Opens only the course whose row texts include that whole title.
            if (texts(course, new StringBuilder()).toString().contains("The Constitution|"))
                StandIn.press(course.findViewById(R.id.mCardView));
        }
        ExpandableListView unattempted = tests.findViewById(R.id.elvTests);
        assertTrue(StandIn.idleUntil(() -> unattempted.getExpandableListAdapter() != null));
        ExpandableListAdapter chapters = unattempted.getExpandableListAdapter();
        assertEquals(1, chapters.getGroupCount());
        // Builds the first chapter's first child row straight from the adapter: isLastChild is
        // true, there is no view to recycle, and the list is the parent. The group does not need
        // to be expanded.
        assertTrue(texts(chapters.getChildView(0, 0, true, null, unattempted), new StringBuilder()).toString().contains("Rights check|"));

        tab(tests, "Attempted");
        RecyclerView attempted = tests.findViewById(R.id.mRecyclerView);
        // Exactly one attempted test: the quiz finished at the top of this test.
        assertTrue(StandIn.idleUntil(() -> attempted.getAdapter().getItemCount() == 1));
        assertTrue(rowText(attempted, 0).contains("Principles quiz|"));
    }

    @Test
    public void eachTabShowsItsOwnListWhenTheRecommendationsComeAfterTheScreen() throws Exception {
        StandIn.signIn("ravi@example.com", "ravi-pass2");
        RecommendedTestActivity tests;
        // While this lock is held, the server does not answer. setup() therefore completes with no
        // data, and settle() afterwards lets the held replies land on the drawn screen.
        synchronized (StandIn.serverLock(server)) {   // a device's network: the server answers once the screen is drawn
            tests = Robolectric.buildActivity(RecommendedTestActivity.class).setup().get();
        }
        StandIn.settle();
        com.google.android.material.tabs.TabLayout tabs = tests.findViewById(R.id.tabLayout);
        ViewPager pager = tests.findViewById(R.id.viewPager);
        // List ids in tab order: index i here is the list that tab i's page must hold.
        int[] lists = {R.id.rvRecommendedTests, R.id.lvCourses, R.id.mRecyclerView};
        for (int i = 0; i < lists.length; i++) {
            StandIn.press(tabs.getTabAt(i).view);
            int list = lists[i];
            assertTrue(tabs.getTabAt(i).getText().toString(), StandIn.idleUntil(() -> {
                // ViewPager keeps neighbouring pages as children and places page n at left n *
                // width. With current item 2 and a width of 1080, the page at left 2160 is the one
                // checked.
                for (int c = 0; c < pager.getChildCount(); c++)   // the page laid out at the tab's place holds the tab's list
                    if (pager.getChildAt(c).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(c).findViewById(list) != null;
                return false;
            }));
        }
    }

    /** The recommended-course screen's tests-attempted figure opens the Attempted tab, which stays on screen once the
     *  recommendations come and add their tab in front. */
    @Test
    public void testsAttemptedOpensTheAttemptedTabAndKeepsItWhenTheRecommendationsCome() throws Exception {
        StandIn.signIn("ravi@example.com", "ravi-pass2");
        Activity course = Robolectric.buildActivity(com.valmerix.activity.RecommendedCourseActivity.class).setup().get();
        // The attempted-tests figure must open RecommendedTestActivity, which next() asserts.
        StandIn.press(course.findViewById(R.id.llTestAttempted));
        ViewPager pager = next(course, RecommendedTestActivity.class).findViewById(R.id.viewPager);
        // Three pages mean the recommendations have arrived and added their tab.
        assertTrue(StandIn.idleUntil(() -> pager.getAdapter().getCount() == 3));
        // The selected page must still be Attempted after that tab was inserted in front.
        assertEquals("Attempted", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }

    @Test
    public void theRecommendedTabListsTestsThatOpen() throws Exception {
        String token = StandIn.signIn("ravi@example.com", "ravi-pass2").getToken();
        // the Learn tab's card opens the screen with the recommendations it has loaded
        CommonParams mine = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token).build();
        // Fetches the recommendations through the API and passes their test list to the screen as
        // a JSON "recommended_test" extra.
        String recommendedTests = new Gson().toJson(RestClient.getNewApiInterface().getRecommendations(mine.getMap()).execute().body().getTest());
        RecommendedTestActivity tests = Robolectric.buildActivity(RecommendedTestActivity.class,
                new Intent().putExtra("recommended_test", recommendedTests)).setup().get();
        assertTrue(StandIn.idleUntil(() -> tests.findViewById(R.id.rvRecommendedTests) != null));
        RecyclerView recommended = tests.findViewById(R.id.rvRecommendedTests);
        assertTrue(allRowsLaidOut(recommended));
        StandIn.press(row(recommended, 0));
        // Only checks which activity is started; the instructions screen is not built.
        assertEquals(TestInstructionsActivity.class.getName(), shadowOf(tests).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Learn tab had no popular tests to hand over: the screen's own fetch of them lists them on the Recommended tab. */
    @Test
    public void theRecommendedTabListsThePopularTestsTheScreenFetched() throws Exception {
        String token = StandIn.signIn("ravi@example.com", "ravi-pass2").getToken();
        CommonParams mine = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token).build();
        String recommendedTests = new Gson().toJson(RestClient.getNewApiInterface().getRecommendations(mine.getMap()).execute().body().getTest());
        RecommendedTestActivity tests;
        synchronized (StandIn.serverLock(server)) {   // a device's network: the server answers once the screen is drawn
            tests = Robolectric.buildActivity(RecommendedTestActivity.class,
                    new Intent().putExtra("recommended_test", recommendedTests).putExtra("popular_test", "[]")).setup().get();
        }
        StandIn.settle();
        // The popular list must be both present and shown, not just inflated inside a hidden page.
        assertTrue(StandIn.idleUntil(() -> tests.findViewById(R.id.rvPopularTests) != null && tests.findViewById(R.id.rvPopularTests).isShown()));
        assertTrue(((RecyclerView) tests.findViewById(R.id.rvPopularTests)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void theAnalysisShowsTheTestsTaken() throws Exception {
        // The third answer is an empty selectedValue, and the analysis below reports 2 questions
        // answered.
        finishTest(StandIn.signIn("ravi@example.com", "ravi-pass2").getToken(), "9001", "a", "c", "");
        CourseAnalysisActivity analysis = Robolectric.buildActivity(CourseAnalysisActivity.class).setup().get();
        RecyclerView rows = analysis.findViewById(R.id.rvTests);
        assertTrue(StandIn.idleUntil(() -> rows.getAdapter().getItemCount() > 0));
        // rowsText lays out and joins every row, so the assertions can span rows.
        String all = rowsText(rows);
        assertTrue(all.startsWith("Tests Attempted|Total tests attempted by you|1|"));
        assertTrue(all.contains("|1 : 1|Average Accuracy|You answered 1 questions correct out of 2|50|"));
        StandIn.press(analysis.findViewById(R.id.cvFilterBy7Days)); // the week's stats: the only taker is the 100th percentile
        // Waits until the percentile field that follows the label becomes exactly "100" after the
        // week filter reloads the figures.
        assertTrue(StandIn.idleUntil(() -> rowsText(rows).matches(".*\\|Average Percentile\\|[^|]*\\|100\\|.*")));
        assertTrue(rowsText(rows).contains("|Average Percentile| 100 students are scoring less than you|"));   // the top taker, not the bottom
        // a course page's analysis: the course filter's stats of that course alone, where no test was taken
        Activity course = Robolectric.buildActivity(CourseActivity.class, new Intent().putExtra("courseId", "102")).setup().get();
        View card = course.findViewById(R.id.cvAnalysis);
        assertTrue(StandIn.idleUntil(card::isShown));
        StandIn.press(card);
        RecyclerView courseRows = next(course, CourseAnalysisActivity.class).findViewById(R.id.rvTests);
        assertTrue(StandIn.idleUntil(() -> courseRows.getAdapter().getItemCount() > 0));
        // The row text is given as the failure message, so a mismatch shows what the row actually
        // says.
        assertTrue(rowText(courseRows, 0), rowText(courseRows, 0).startsWith("Tests attempted|Total tests attempted by you|0|"));
    }

    /** The lifetime filter, picked after a day filter that hid it, shows the joining date again. */
    @Test
    public void theLifetimeFilterShowsTheJoiningDateAgain() throws Exception {
        // Seeds one finished quiz, as in the analysis test.
        finishTest(StandIn.signIn("ravi@example.com", "ravi-pass2").getToken(), "9001", "a", "c", "");
        CourseAnalysisActivity analysis = Robolectric.buildActivity(CourseAnalysisActivity.class).setup().get();
        View joined = analysis.findViewById(R.id.tvJoiningDate);
        assertTrue(StandIn.idleUntil(joined::isShown));
        // The 7-day filter hides the joining date; the next wait confirms that before the lifetime
        // filter is pressed.
        StandIn.press(analysis.findViewById(R.id.cvFilterBy7Days));
        assertTrue(StandIn.idleUntil(() -> !joined.isShown()));
        StandIn.press(analysis.findViewById(R.id.cvFilterByLifeTime));
        assertTrue(StandIn.idleUntil(joined::isShown));
    }

    static String rowsText(RecyclerView rows) {
        StringBuilder all = new StringBuilder();
        // rowText re-measures the list for each row, so no row is missed because it lies off
        // screen.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) all.append(rowText(rows, i));
        return all.toString();
    }

    @Test
    public void recentQuestionsToAnswerAreListed() throws Exception {
        StandIn.signIn("asha@example.com", "asha-pass1");
        AnswerQuestionActivity questions = Robolectric.buildActivity(AnswerQuestionActivity.class).setup().get();
        RecyclerView recent = questions.findViewById(R.id.rvRecentQuestions);
        // Recent questions load asynchronously; the adapter count shows when they have arrived.
        assertTrue(StandIn.idleUntil(() -> recent.getAdapter().getItemCount() > 0));
        assertTrue(rowText(recent, 0).contains("How do I find a percent change quickly?"));
    }

    @Test
    public void similarQuestionsAreListedUnderTheSearchResultsQuestionsTab() throws Exception {
        StandIn.signIn("asha@example.com", "asha-pass1");
        // The search query reaches the screen as the "query" extra.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("query", "percent")).setup().get();
        assertTrue(headerAtTop(results)); // then the tabs, then the pages
        tab(results, "Questions");
        // shownText gives null until a shown view carries that text.
        assertTrue(StandIn.idleUntil(() -> StandIn.shownText(results.getWindow().getDecorView(), "How do I find a percent change quickly?") != null));
        StandIn.press(results.getWindow().getDecorView(), "How do I find a percent change quickly?");
        assertEquals(QuestionActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChallengeToAFriendReachesTheFriend() throws Exception {
        // Both users sign in to get tokens. The friend's token is used afterwards to read that
        // friend's notifications.
        String meera = StandIn.signIn("meera@example.com", "meera-pass3").getToken();
        String asha = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        // The signed-in user follows user id 3, who then becomes the single person on the
        // challenge list.
        CommonParams follow = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", asha).add("PeopleUserId", 3).build();
        RestClient.getNewApiInterface().followUnFollow(follow.getMap()).execute();

        ChallengeActivity challenge = Robolectric.buildActivity(ChallengeActivity.class, new Intent().putExtra("quizId", "9001")).setup().get();
        ListView friends = challenge.findViewById(R.id.lvPeople);
        assertTrue(StandIn.idleUntil(() -> friends.getAdapter().getCount() == 1));
        assertTrue(StandIn.idleUntil(() -> friends.getChildCount() == 1));
        View friend = friends.getChildAt(0);
        assertEquals("Meera Shah", ((TextView) friend.findViewById(R.id.tvName)).getText().toString());
        StandIn.press(friend.findViewById(R.id.tvChallenge));
        // A challenged friend leaves the list once the challenge is sent.
        assertTrue(StandIn.idleUntil(() -> friends.getAdapter().getCount() == 0));

        CommonParams mine = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", meera).build();
        // Element 0 of the friend's notifications must be the new challenge.
        ValmeRixNotification latest = RestClient.getNewApiInterface().getNotifications(mine.getMap()).execute().body().get(0);
        assertEquals("Asha Rao challenges you to Principles quiz", latest.getDescription());
    }

    /** A friend no longer followed leaves the challenge list when it is pulled to refresh. */
    @Test
    public void aRefreshedChallengeListDropsAFriendNoLongerFollowed() throws Exception {
        String asha = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        CommonParams follow = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", asha).add("PeopleUserId", 3).build();
        RestClient.getNewApiInterface().followUnFollow(follow.getMap()).execute();
        ChallengeActivity challenge = Robolectric.buildActivity(ChallengeActivity.class, new Intent().putExtra("quizId", "9001")).setup().get();
        ListView friends = challenge.findViewById(R.id.lvPeople);
        assertTrue(StandIn.idleUntil(() -> friends.getChildCount() == 1));
        // The identical call a second time toggles the follow off.
        RestClient.getNewApiInterface().followUnFollow(follow.getMap()).execute();   // Asha unfollows Meera
        pullDown(challenge, friends);
        // After the refresh, the adapter is empty and the name is no longer shown anywhere in the
        // window.
        assertTrue(StandIn.idleUntil(() -> friends.getAdapter().getCount() == 0));
        assertTrue(StandIn.shownText(challenge.getWindow().getDecorView(), "Meera Shah") == null);
    }

    /** Pulls a list down by a finger's drag from its top; once its spinner shows, the refresh starts (the spinner's
     *  settling, which starts it, runs only in a drawn window). */
    private static void pullDown(Activity activity, View list) throws Exception {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // Starts the drag at the list's horizontal centre, 10 pixels below its top, in window
        // coordinates.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 10;
        long now = android.os.SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        // Sends DOWN and then ten MOVEs 40 px and 20 ms apart, 400 px in all, ending with UP at
        // 220 ms, through the decor view as a real touch would travel.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++)
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 20, android.view.MotionEvent.ACTION_MOVE, x, y + step * 40, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 220, android.view.MotionEvent.ACTION_UP, x, y + 400, 0));
        // The list's direct parent must be the SwipeRefreshLayout, or this cast throws.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) list.getParent();
        // The drag alone must have put the layout into its refreshing state.
        assertTrue(pull.isRefreshing());
        // Reads the private mListener field by reflection and calls onRefresh directly. This
        // stands in for the settle step that would call it in a drawn window.
        java.lang.reflect.Field listener = pull.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    }

    @Test
    public void aQuestionMarkedInATestIsListedForReview() throws Exception {
        TakeTestTest.enrol(StandIn.signIn("asha@example.com", "asha-pass1").getToken(), "101");
        // Opens quiz guid "q-9001" in course 101 after enrolling in that course.
        TestActivity test = TakeTestTest.testScreen("q-9001", "101");
        StandIn.press(TakeTestTest.page(test, 1).findViewById(R.id.btnMark));
        assertEquals("Question Marked for Reviewing Later", ShadowToast.getTextOfLatestToast());
        // Reads the token from the same session store the screen uses, so the check queries the
        // marks of the user who marked.
        CommonParams mine = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", new UserSessionStore(test).getToken()).build();
        assertTrue(StandIn.idleUntil(() -> marked(mine) == 1)); // the mark is sent on OkHttp's threads

        MarkedForReviewActivity review = Robolectric.buildActivity(MarkedForReviewActivity.class).setup().get();
        ExpandableListView list = review.findViewById(R.id.elvMarkedQuestions);
        assertTrue(StandIn.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1));
        // Group 0 of the adapter is the marked Question itself.
        assertEquals("A principle is applied to ...", ((Question) list.getExpandableListAdapter().getGroup(0)).getQues());
        assertTrue(review.findViewById(R.id.markedReviewButton).isShown());
    }

    private static int marked(CommonParams params) {
        try {
            // Counts the server's marked questions for this token.
            return RestClient.getNewApiInterface().getMarkedQuestions(params.getMap()).execute().body().getQuestions().size();
        } catch (java.io.IOException e) {
            // Wraps the checked IOException in an unchecked one, so marked can be called inside a
            // lambda without a try block.
            throw new IllegalStateException(e);
        }
    }
}
