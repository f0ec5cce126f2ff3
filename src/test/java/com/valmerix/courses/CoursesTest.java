package com.valmerix.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.*;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.fragment.SavedContentFragment;
import com.valmerix.fragment.SearchContentFragment;
import com.valmerix.fragment.SimilarQuestionsFragment;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubserver.Server;

/** The courses part's jobs (C1-C11), each from the screen a user starts it on, against the stand-in server. */
@RunWith(AppTestRunner.class)
// the screens' plain layouts stack every view, so a tall screen shows their lists; the activities read the clock that
// SystemClock.sleep moves on
@Config(qualifiers = "h4000dp", instrumentedPackages = "com.valmerix.activity")
public class CoursesTest {
    /**
     * Shared by the class; down nulls it, so the following test's setup starts a new one.
     */
    private static Server server;
    /**
     * Set by signIn and sent by params and enrolled, which therefore must come after a signIn.
     */
    private String token;

    // StandIn.startServer needs the application, which Robolectric makes per test, not in @BeforeClass
    @Before
    public void up() throws Exception {
        if (server == null) server = StandIn.startServer();
        Application app = ApplicationProvider.getApplicationContext();
        // Granted to the application before any screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @AfterClass
    public static void down() {
        // The null check matters because tests also call down to go offline, which leaves nothing
        // to stop after the class.
        if (server != null) server.stop();
        server = null;
    }

    private void signIn(String email, String password) throws Exception {
        token = StandIn.signIn(email, password).getToken();
    }

    private static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), cls);
        if (extras != null) intent.putExtras(extras);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the test touches them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void text(View v, StringBuilder out) {
        // Returning early skips a hidden view's whole subtree; isShown is also false when any
        // ancestor is hidden.
        if (!v.isShown()) return;
        // Each text is followed by a newline, so a label followed by its value reads as
        // "Tests\n0\n".
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), out);
    }

    private static String text(View root) {
        StringBuilder out = new StringBuilder();
        text(root, out);
        return out.toString();
    }

    /** Waits until the screen shows the text. */
    private static boolean shows(Activity a, String s) throws InterruptedException {
        return StandIn.idleUntil(() -> {
            // Advancing the looper 20 ms per poll lets posted and delayed work, such as drawing
            // frames, run between checks.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // lets the screen draw its frames
            return text(a.getWindow().getDecorView()).contains(s);
        });
    }

    private static void clickItem(RecyclerView rv, int pos) throws InterruptedException {
        // A count greater than pos is required, so position 0 needs at least one item.
        assertTrue(StandIn.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos));
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // findViewHolderForAdapterPosition returns null for a position not yet laid out; the 20 ms
        // idle above gives the list time to lay the row out.
        StandIn.press(rv.findViewHolderForAdapterPosition(pos).itemView);
    }

    /** Fails if any of these views shows: views of another state start gone. */
    private static void noneShown(Activity a, int... ids) {
        // The id's entry name, such as "tvDone1", is the failure message.
        for (int id : ids) assertFalse(a.getResources().getResourceEntryName(id), a.findViewById(id).isShown());
    }

    /** The next screen the activity starts, letting delayed starts run. */
    private static Intent next(Activity a) throws InterruptedException {
        // The wait is not asserted: if nothing starts, the pop below returns null and the caller's
        // getComponent fails.
        StandIn.idleUntil(() -> {
            // Moving the clock 100 ms per poll lets starts scheduled with a delay run; peek leaves
            // the intent queued for the pop below.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }

    private CommonParams.Builder params() {
        // A new builder on every call, so each caller can add its own fields before build().
        return new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token);
    }

    /** The courses the server holds for the signed-in user. */
    private List<Long> enrolled() throws Exception {
        List<Long> ids = new ArrayList<>();
        for (Course c : RestClient.getNewApiInterface().getEnrolledCourses(params().build().getMap()).execute().body().getPurchasedCourses())
            ids.add(Long.parseLong(c.getCourseId()));
        return ids;
    }

    @Test
    public void c1_searchPickAndJoinCourses_isStoredAndOpensHome() throws Exception {
        signIn("asha@example.com", "asha-pass1");
        JoinNewCourseActivity a = open(JoinNewCourseActivity.class, null);
        // The search icon opens the search field; a second icon runs the query.
        StandIn.press(a.findViewById(R.id.ivSearch));
        ((EditText) a.findViewById(R.id.etSearch)).setText("Legal");
        StandIn.press(a.findViewById(R.id.ivSearch2));
        clickItem(a.findViewById(R.id.rvSearchCourses), 0);
        TextView proceed = a.findViewById(R.id.tvProceed);
        // The label counts the courses picked so far: one pick gives "Join 1 course".
        assertEquals("Join 1 course", proceed.getText().toString());
        StandIn.press(proceed);
        assertEquals(HomeActivity.class.getName(), next(a).getComponent().getClassName());
        // The join is checked on the server, not on the screen.
        assertTrue(enrolled().contains(101L));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void c1_aCourseFoundOnTheExploreTabIsJoined() throws Exception {
        signIn("asha@example.com", "asha-pass1");
        RecommendedCourseActivity courses = open(RecommendedCourseActivity.class, null);
        // Tab index 1 is selected by pressing its view on screen; its page is then taken as the
        // second fragment in the manager.
        StandIn.pressOnScreen(((TabLayout) courses.findViewById(R.id.tabs)).getTabAt(1).view);
        View explore = courses.getSupportFragmentManager().getFragments().get(1).getView();
        StandIn.slide(courses);   // the pager slides to the tab as the screen is drawn
        ((EditText) explore.findViewById(R.id.etSearch)).setText("Constitution");
        StandIn.pressOnScreen(explore.findViewById(R.id.tvSearchPrompt));
        RecyclerView found = explore.findViewById(R.id.rvSearchCourses);
        // Exactly one course matches "Constitution".
        assertTrue(StandIn.idleUntil(() -> found.getChildCount() == 1));
        StandIn.pressOnScreen(found.getChildAt(0));
        StandIn.pressOnScreen(explore.findViewById(R.id.tvProceed));
        assertTrue(StandIn.idleUntil(() -> {
            // The join reaches the server in the background, so the server is polled, and a call
            // that throws counts as not yet.
            try { return enrolled().contains(102L); } catch (Exception e) { return false; }
        }));
    }

    @Test
    public void c1_anExamPickedUnderEntranceExamsIsConfirmedAndItsCoursesJoined() throws Exception {
        signIn("meera@example.com", "meera-pass3");
        JoinNewCourseActivity a = open(JoinNewCourseActivity.class, null);
        StandIn.press(a.findViewById(R.id.llContainer1));   // Entrance Exams
        // The exams load from the server, so the test waits until one shows "CLAT" before pressing
        // it by its text.
        assertTrue(StandIn.idleUntil(() -> StandIn.shownText(a.getWindow().getDecorView(), "CLAT") != null));
        StandIn.press(a.getWindow().getDecorView(), "CLAT");
        Intent confirm = next(a);   // nothing further to choose under CLAT
        assertEquals(JoinNewCourseActivity2.class.getName(), confirm.getComponent().getClassName());
        // The confirmation screen is built from the exact intent the first screen started, so it
        // gets the extras the app passed.
        JoinNewCourseActivity2 b = Robolectric.buildActivity(JoinNewCourseActivity2.class, confirm).setup().get();
        StandIn.press(b.findViewById(R.id.cvProceed));
        assertEquals(HomeActivity.class.getName(), next(b).getComponent().getClassName());
        // containsAll ignores any other courses the user already had.
        assertTrue(enrolled().containsAll(List.of(401L, 402L)));
    }

    @Test
    public void c1_backWhenTheExamsCameAfterOthersWasOpenedStaysOnTheScreen() throws Exception {
        signIn("meera@example.com", "meera-pass3");
        JoinNewCourseActivity a;
        // While this block holds the server's lock, its answers wait, so the exams request made at
        // start is answered only after Others has been pressed.
        synchronized (StandIn.serverLock(server)) {   // a slow network: the exams the screen loads at the start come after Others is opened
            a = open(JoinNewCourseActivity.class, null);
            StandIn.press(a.findViewById(R.id.llContainer3));   // Others
        }
        assertTrue(shows(a, "CLAT"));
        a.onBackPressed();
        // Back pressed once the late exams are in must keep the screen open, and the exams must
        // still show afterwards.
        assertFalse(a.isFinishing());
        assertTrue(shows(a, "CLAT"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void c1_catPickedUnderOthersOffersItsSubCategoryAndItsCourses() throws Exception {
        signIn("meera@example.com", "meera-pass3");
        JoinNewCourseActivity a = open(JoinNewCourseActivity.class, null);
        StandIn.press(a.findViewById(R.id.llContainer3));   // Others
        assertTrue(StandIn.idleUntil(() -> StandIn.shownText(a.getWindow().getDecorView(), "CAT") != null));
        StandIn.press(a.getWindow().getDecorView(), "CAT");
        // Each level loads from the server before it can be pressed: the category, then its
        // sub-category, whose courses follow.
        assertTrue(StandIn.idleUntil(() -> StandIn.shownText(a.getWindow().getDecorView(), "CAT Preparation") != null));
        StandIn.press(a.getWindow().getDecorView(), "CAT Preparation");
        assertTrue(shows(a, "CAT Quantitative Ability"));
        // Read from the same flattened text without waiting, since the second course comes in the
        // same answer as the first.
        assertTrue(text(a.getWindow().getDecorView()).contains("CAT Verbal Ability"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void joinSearch_aPickedCourseIsNotOfferedAgain_andNoMatchSaysSo() throws Exception {
        signIn("asha@example.com", "asha-pass1");
        JoinNewCourseActivity a = open(JoinNewCourseActivity.class, null);
        StandIn.press(a.findViewById(R.id.ivSearch));
        EditText search = a.findViewById(R.id.etSearch);
        RecyclerView results = a.findViewById(R.id.rvSearchCourses);
        search.setText("Legal");
        StandIn.press(a.findViewById(R.id.ivSearch2));
        // The first "Legal" result is picked before searching again.
        clickItem(results, 0);
        search.setText("Basics");
        StandIn.press(a.findViewById(R.id.ivSearch2));
        assertTrue(StandIn.idleUntil(() -> a.findViewById(R.id.tvSearchPrompt).getVisibility() == View.GONE));
        // The picked course is left out of the "Basics" results, so the list is empty and the join
        // count stays at one.
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals("Join 1 course", ((TextView) a.findViewById(R.id.tvProceed)).getText().toString());
        search.setText("Geometry");
        StandIn.press(a.findViewById(R.id.ivSearch2));
        // A query with no match at all shows the no-results text.
        assertTrue(StandIn.idleUntil(() -> StandIn.shownText(a.getWindow().getDecorView(), "No courses found") != null));
    }

    @Test
    public void joinSearch_aQueryEndedWithASpaceSearchesAsItIsTyped() throws Exception {
        signIn("asha@example.com", "asha-pass1");
        JoinNewCourseActivity a = open(JoinNewCourseActivity.class, null);
        StandIn.press(a.findViewById(R.id.ivSearch));
        ((EditText) a.findViewById(R.id.etSearch)).setText("Legal ");
        RecyclerView results = a.findViewById(R.id.rvSearchCourses);
        // The trailing space starts the search with no press of the search icon, so the result
        // count is polled.
        assertTrue(StandIn.idleUntil(() -> results.getAdapter().getItemCount() > 0));
        assertTrue(shows(a, "Basics of Legal Reasoning"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void exploreTabSearch_noMatchSaysSo() throws Exception {
        signIn("asha@example.com", "asha-pass1");
        RecommendedCourseActivity courses = open(RecommendedCourseActivity.class, null);
        StandIn.press(((TabLayout) courses.findViewById(R.id.tabs)).getTabAt(1).view);
        View explore = courses.getSupportFragmentManager().getFragments().get(1).getView();
        // Before any search the no-results view is hidden.
        assertFalse(explore.findViewById(R.id.tvNoResults).isShown());
        ((EditText) explore.findViewById(R.id.etSearch)).setText("Geometry");
        StandIn.press(explore.findViewById(R.id.tvSearchPrompt));
        assertTrue(StandIn.idleUntil(() -> StandIn.shownText(explore, "No courses found") != null));
    }

    @Test
    public void exploreTab_withNoCategorySaved_offersToChangeExamOrClass() throws Exception {
        signIn("asha@example.com", "asha-pass1");
        RecommendedCourseActivity courses = open(RecommendedCourseActivity.class, null);
        StandIn.press(((TabLayout) courses.findViewById(R.id.tabs)).getTabAt(1).view);
        View explore = courses.getSupportFragmentManager().getFragments().get(1).getView();
        // With no category saved, the join/leave label offers to change the exam or class instead
        // of naming a category.
        assertEquals("Change your exam or class", ((TextView) explore.findViewById(R.id.tvJoinLeave)).getText().toString());
    }

    @Test
    public void c2_searchShowsMatchingCoursesInResultTabs() throws Exception {
        signIn("meera@example.com", "meera-pass3");
        SearchActivity a = open(SearchActivity.class, null);
        // Before typing, the views of the other states must all be hidden.
        noneShown(a, R.id.ivClearRecent, R.id.tvSearchPrompt, R.id.tvNoResults, R.id.tvProceed);
        ((EditText) a.findViewById(R.id.etSearch)).setText("Legal");
        StandIn.press(a.findViewById(R.id.ivSearch));
        // Pressing search starts the results screen; its extras carry the query and then build
        // SearchResultActivity directly.
        Intent results = shadowOf(a).getNextStartedActivity();
        assertEquals("Legal", results.getStringExtra("query"));
        SearchResultActivity r = open(SearchResultActivity.class, results.getExtras());
        assertTrue(shows(r, "Basics of Legal Reasoning"));
        noneShown(r, R.id.tvDone1, R.id.tvDone2, R.id.tvDone3, R.id.tvDone4);
        // A course of another subject must not be listed for "Legal".
        assertFalse(text(r.getWindow().getDecorView()).contains("Arithmetic"));
        // The extras are copied and only the query is replaced, so everything else the search
        // screen passed is kept.
        Bundle principle = new Bundle(results.getExtras());
        principle.putString("query", "principle");   // its content tab lists chapters and documents, best match first
        SearchResultActivity content = open(SearchResultActivity.class, principle);
        ((ViewPager) content.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertTrue(shows(content, "Applying a principle"));
        assertTrue(text(content.getWindow().getDecorView()).contains("Principles"));
    }

    /** C2: following someone from the people tab keeps "Following" when the row is drawn again. */
    @Test
    public void c2_aPersonFollowedFromThePeopleTabStaysFollowedWhenHisRowIsRedrawn() throws Exception {
        StandIn.signInVerified("asha@example.com", "asha-pass1", "9000000001");   // following needs a verified phone
        Bundle query = new Bundle();
        query.putString("query", "Kochi");
        SearchResultActivity r = open(SearchResultActivity.class, query);
        ((ViewPager) r.findViewById(R.id.viewPager)).setCurrentItem(3);
        assertTrue(shows(r, "Ravi Menon"));
        ListView people = r.findViewById(R.id.lvPeople);
        // The first row's label; once the server answers the press, it turns from follow to
        // following.
        TextView follow = people.getChildAt(0).findViewById(R.id.tvFollow);
        assertEquals(r.getString(R.string.follow), follow.getText().toString());
        StandIn.press(follow);
        assertTrue(StandIn.idleUntil(() -> follow.getText().toString().equals(r.getString(R.string.following))));
        View row = people.getAdapter().getView(0, people.getChildAt(0), people);   // scrolled away and back: the row is bound again
        // getView gets the same row view back, so its label must come from the followed state the
        // adapter kept, not from the view's last text.
        assertEquals(r.getString(R.string.following), ((TextView) row.findViewById(R.id.tvFollow)).getText().toString());
    }

    @Test
    public void c2_searchResultTabsOfferARetryWhenTheServerIsOutOfReach() throws Exception {
        signIn("meera@example.com", "meera-pass3");
        // Stopped before the screen is built, so every request the result tabs make fails.
        down();
        Bundle query = new Bundle();
        query.putString("query", "principle");
        SearchResultActivity r = open(SearchResultActivity.class, query);
        ((ViewPager) r.findViewById(R.id.viewPager)).setCurrentItem(4);   // the questions tab, the content tab beside it
        int pages = 0;
        // Only content and question fragments are checked; each must show the no-internet view
        // with its spinner hidden.
        for (Fragment f : r.getSupportFragmentManager().getFragments())
            if (f instanceof SearchContentFragment || f instanceof SimilarQuestionsFragment) {
                View page = f.getView();
                assertTrue(StandIn.idleUntil(() -> page.findViewById(R.id.llNoInternet).isShown()));
                assertFalse(page.findViewById(R.id.progress_wheel).isShown());
                pages++;
            }
        // Exactly two such pages must be found, so a tab that never created its fragment fails the
        // test.
        assertEquals(2, pages);
    }

    @Test
    public void c3_categoryCoursesListsThatCategorysCourses() throws Exception {
        signIn("meera@example.com", "meera-pass3");
        Bundle cat = new Bundle();
        // Category id and name are passed as string extras.
        cat.putString("catId", "1");
        cat.putString("catName", "Law");
        CategoryCourseActivity a = open(CategoryCourseActivity.class, cat);
        assertTrue(shows(a, "The Constitution"));
        String screen = text(a.getWindow().getDecorView());
        assertTrue(screen.contains("Basics of Legal Reasoning"));
        assertFalse(screen.contains("Arithmetic"));
    }

    /** C3: the courses screen labels its counts; its first tab scrolls to a new learner's nine courses and the banner. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void c3_coursesScreenLabelsItsCountsAndItsFirstTabScrollsToTheCoursesJoinedAndTheBanner() throws Exception {
        // A newly signed-up user, with nine courses joined through the API before the home screen
        // opens.
        RestClient.getNewApiInterface().signUp(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("FullName", "Nina Joshi")
                .add("Email", "nina@example.com").add("Password", "nina-pass9").add("Gender", "Female").build().getMap()).execute();
        signIn("nina@example.com", "nina-pass9");
        RestClient.getNewApiInterface().enrollMultipleCourses(params().add("CourseIdListCommaSeprated", "101,102,201,301,401,402,421,691,692").build().getMap()).execute();
        HomeActivity home = open(HomeActivity.class, null);
        StandIn.settle();   // the Learn tab keeps the courses joined for the courses screen
        StandIn.pressOnScreen(home.findViewById(R.id.ivCheckCourse));
        RecommendedCourseActivity courses = Robolectric.buildActivity(RecommendedCourseActivity.class, next(home)).setup().get();
        // The count labels and their zero values must appear as consecutive lines of the flattened
        // text.
        assertTrue(shows(courses, "Learning time\n0m\nDocs & videos\n0\nTests\n0\n"));
        View first = courses.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView joined = first.findViewById(R.id.rvEnrolledCourses);
        // All nine joined courses must become rows of the first tab's list.
        assertTrue(StandIn.idleUntil(() -> joined.getChildCount() == 9));
        // The ninth row, at index 8, opens its course page.
        StandIn.pressOnScreen(joined.getChildAt(8));
        assertEquals(CourseActivity.class.getName(), next(courses).getComponent().getClassName());
        // The banner on the same tab opens the subscription screen.
        StandIn.pressOnScreen(first.findViewById(R.id.llInfinityBanner));
        assertEquals(SubscriptionPaymentActivity.class.getName(), next(courses).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void c4_leavingACourseRemovesItOnTheServer() throws Exception {
        signIn("ravi@example.com", "ravi-pass2");
        // Four courses are joined, so the leave list must show four rows before one is removed.
        RestClient.getNewApiInterface().enrollMultipleCourses(params().add("CourseIdListCommaSeprated", "101,102,201,301").build().getMap()).execute();
        LeaveCourseActivity a = open(LeaveCourseActivity.class, null);
        ListView list = a.findViewById(R.id.lvLeaveCourses);
        assertTrue(StandIn.idleUntil(() -> list.getChildCount() == 4));
        Course fourth = (Course) list.getAdapter().getItem(3);   // below the screen: the list scrolls to it
        // Presses the fourth row's close button; its title must then leave the screen and its
        // course must leave the server's list.
        StandIn.pressOnScreen(list.getChildAt(3).findViewById(R.id.tvClose));
        assertTrue(StandIn.idleUntil(() -> !text(a.getWindow().getDecorView()).contains(fourth.getTitle())));
        assertFalse(enrolled().contains(Long.parseLong(fourth.getCourseId())));
    }

    @Test
    public void c4_leavingTwoCategoriesAtOnceLeavesTheCoursesOfBoth() throws Exception {
        signIn("ravi@example.com", "ravi-pass2");
        // Three courses are joined; leaving two categories must leave only course 301.
        RestClient.getNewApiInterface().enrollMultipleCourses(params().add("CourseIdListCommaSeprated", "201,102,301").build().getMap()).execute();
        LeaveCategoryActivity a = open(LeaveCategoryActivity.class, null);
        assertTrue(shows(a, "Constitution"));
        StandIn.press(a.getWindow().getDecorView(), "Quantitative");
        StandIn.press(a.getWindow().getDecorView(), "Constitution");
        StandIn.press(a.findViewById(R.id.tvProceed));   // sends catId "21,12"
        assertEquals(JoinNewCourseActivity.class.getName(), next(a).getComponent().getClassName());
        // Compared to a one-element list, so any other course still left fails.
        assertEquals(List.of(301L), enrolled());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void c5_coursePageShowsChaptersAndEnrols() throws Exception {
        signIn("meera@example.com", "meera-pass3");
        Bundle course = new Bundle();
        course.putString("courseId", "101");
        CourseActivity a = open(CourseActivity.class, course);
        assertTrue(shows(a, "Principles"));
        // Before enrolling, the views of the done, feedback, comment, rating and leave states must
        // all be hidden.
        noneShown(a, R.id.btnDone1, R.id.btnDone6, R.id.btnOk, R.id.cvFeedback, R.id.llComment, R.id.rating, R.id.cvLeaveCourse);
        assertTrue(text(a.getWindow().getDecorView()).contains("Torts"));
        assertEquals("By Ravi Menon", ((TextView) a.findViewById(R.id.tvUserName)).getText().toString());   // its teacher, whose profile opens
        StandIn.press(a.findViewById(R.id.tvUserName));
        // The teacher's name opens the profile screen started next, which must show that name.
        assertTrue(shows(Robolectric.buildActivity(NewProfileActivity.class, next(a)).setup().get(), "Ravi Menon"));
        StandIn.press(a.findViewById(R.id.tvEnrollNow));
        assertTrue(StandIn.idleUntil(() -> {
            try { return enrolled().contains(101L); } catch (Exception e) { return false; }
        }));
        // from the sixth visit an enrolled user is asked to rate: "Average" (3) with a comment is kept
        PreferenceManager.getDefaultSharedPreferences(a).edit().putLong("course_view_count", 5).commit();
        CourseActivity again = open(CourseActivity.class, course);
        assertTrue(StandIn.idleUntil(() -> again.findViewById(R.id.cvFeedback).isShown()));
        StandIn.press(again.findViewById(R.id.rbAverage));
        ((EditText) again.findViewById(R.id.etComment)).setText("Clear, but it needs more examples.");
        StandIn.press(again.findViewById(R.id.tvSubmit));
        assertTrue(StandIn.idleUntil(() -> {
            try {
                CourseDetailsObject rated = RestClient.getNewApiInterface().getAllCourseDetails(params().add("courseId", "101").build().getMap()).execute().body();
                // The rating is checked on the server: one rater and an average of exactly 3.
                return rated.getUsersRated() == 1 && rated.getAvgRating() == 3f;
            } catch (Exception e) { return false; }
        }));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void c6_chapterHasAllDocsVideosAndTestsTabs() throws Exception {
        signIn("meera@example.com", "meera-pass3");
        Bundle chapter = new Bundle();
        // Chapter 1011 of course 101, both passed as string extras.
        chapter.putString("courseId", "1011");
        chapter.putString("baseCourseId", "101");
        SubCourseActivity a = open(SubCourseActivity.class, chapter);
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The adapter is set only once the chapter loads, so the test waits for it and its four
        // pages.
        assertTrue(StandIn.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < 4; i++) tabs.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        // Each typed tab's title carries its count in brackets: one test, one document and one
        // video here.
        assertEquals(List.of("All", "Tests (1)", "Docs (1)", "Videos (1)"), tabs);
        noneShown(a, R.id.tvDone1, R.id.tvDone2, R.id.tvDone3, R.id.tvDone4, R.id.btnOk);
        // Page 3 is the Videos tab.
        pager.setCurrentItem(3);
        assertTrue(shows(a, "Applying a principle"));
    }

    @Test
    public void c7_documentOpens_aDemandFromItIsTaken_andItsTimeSpentIsStored() throws Exception {
        signIn("meera@example.com", "meera-pass3");
        Bundle doc = new Bundle();
        doc.putLong("conId", 5003);
        doc.putString("contentType", "p");
        // Kept as a controller rather than an activity so the test can pause the page later.
        ActivityController<ContentPageActivity> page = Robolectric.buildActivity(ContentPageActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ContentPageActivity.class).putExtras(doc)).setup();
        assertTrue(shows(page.get(), "Negligence"));
        StandIn.press(page.get().findViewById(R.id.tvRaiseDemand));   // asks for more like this, sent with the page's course
        // Lets the demand dialog show before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        AlertDialog demand = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) demand.findViewById(R.id.rgType)).check(R.id.rbDocument);
        ((EditText) demand.findViewById(R.id.etTopicName)).setText("Negligence case studies");
        // The positive button sends the demand; the toast that follows quotes the topic name.
        StandIn.press(demand.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(StandIn.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("\"Negligence case studies\" is with the course's creator")));
        // Three minutes pass on the page; pausing it then stores that time, which the server's
        // counts report as learning time "3".
        SystemClock.sleep(3 * 60 * 1000);
        page.pause();
        assertTrue(StandIn.idleUntil(() -> {
            try {
                return "3".equals(RestClient.getNewApiInterface().getUserAnalyticsCounts(params().build().getMap()).execute().body().getLearningTime());
            } catch (Exception e) { return false; }
        }));
        // a video plays in the app's player
        Bundle video = new Bundle();
        video.putLong("conId", 5002);
        open(ContentPageActivity.class, video);
        // The video opens in a dialog holding a WebView; the test waits for it and then checks the
        // URL the player loaded.
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.webView) != null));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        WebView player = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        assertEquals("https://example.com/video/5002", shadowOf(player).getLastLoadedUrl());
    }

    @Test
    public void contentPage_aQuestionIsPostedOnlyOnceLongEnough() throws Exception {
        signIn("ravi@example.com", "ravi-pass2");
        Bundle doc = new Bundle();
        doc.putLong("conId", 5006);
        ContentPageActivity a = open(ContentPageActivity.class, doc);
        assertTrue(shows(a, "Percent change"));
        StandIn.press(a.findViewById(R.id.tvPostDiscussion));
        ShadowLooper.idleMainLooper(); // the dialog's show listener takes over its post button
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText under the dialog's views is the question field.
        EditText question = findEdit(dialog.getWindow().getDecorView());
        question.setText("Why?");
        StandIn.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        // A four-character question is refused and the dialog stays open.
        assertTrue(dialog.isShowing());
        question.setText("Why is change divided by the old value?");
        StandIn.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // A long enough question closes the dialog at once; the post reaches the server
        // afterwards, when the toast shows.
        assertFalse(dialog.isShowing());
        assertTrue(StandIn.idleUntil(() -> "Question posted to the forum".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        List<String> asked = new ArrayList<>();
        for (ForumPost p : RestClient.getNewApiInterface().getClassQuestionsAsked(params().build().getMap()).execute().body()) asked.add(p.getPost());
        assertTrue(asked.contains("Why is change divided by the old value?"));
        // Only the accepted text was posted; the refused one never reached the server.
        assertFalse(asked.contains("Why?"));
    }

    private static EditText findEdit(View v) {
        // Depth-first search that returns the first EditText found, or null when the tree has
        // none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = findEdit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void c8_savedDocumentsShowInTheSavedTab() throws Exception {
        signIn("meera@example.com", "meera-pass3");
        // Saves document 5004 and views 5001 and 5003 through the API so both tabs have data.
        RestClient.getNewApiInterface().addToSavedList(params().add("ContentId", "5004").add("Type", "1").build().getMap()).execute();
        for (String viewed : new String[] {"5001", "5003"})
            RestClient.getNewApiInterface().getContentDetails(params().add("conId", viewed).build().getMap()).execute();
        RecommendedDocActivity a = open(RecommendedDocActivity.class, null);
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Selected by title because the number of pages varies: the Recommended tab can be
        // missing.
        tab(pager, "Saved");
        assertTrue(shows(a, "Right to equality"));
        tab(pager, "Viewed");   // each viewed item once: the next page, viewed before the first page's last, adds none
        assertTrue(shows(a, "What a principle is"));
        // The server's count of viewed items is the row count expected on the list.
        int viewed = RestClient.getNewApiInterface().getRecentlyViewedContent(params().build().getMap()).execute().body().size();
        RecyclerView list = a.findViewById(R.id.feedList);
        assertTrue(StandIn.idleUntil(() -> list.getAdapter().getItemCount() >= viewed));
        Thread.sleep(500); // the next page's answer, if one was asked for
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Equality rather than at least: a further page that repeated items would add rows past
        // the server's count.
        assertEquals(viewed, list.getAdapter().getItemCount());
    }

    @Test
    public void c8_theSavedTabPulledToRefreshShowsWhatWasSavedSince() throws Exception {
        RestClient.getNewApiInterface().signUp(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("FullName", "Usha Nair")
                .add("Email", "usha@example.com").add("Password", "usha-pass4").add("Gender", "Female").build().getMap()).execute();
        signIn("usha@example.com", "usha-pass4");
        RecommendedDocActivity a = open(RecommendedDocActivity.class, null);
        tab(a.findViewById(R.id.viewPager), "Saved");
        StandIn.slide(a);   // the pager slides the tab onto the screen
        View saved = null;
        // The saved tab's fragment is found by type, since its index depends on which tabs exist.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof SavedContentFragment) saved = f.getView();
        // Copied into an effectively final local so the lambda below can use it.
        View page = saved;
        assertTrue(shows(a, "You have not saved any documents or videos"));
        for (String[] doc : new String[][] {{"5004", "Right to equality"}, {"5003", "Negligence"}}) {   // first into an empty tab, then a listed one
            RestClient.getNewApiInterface().addToSavedList(params().add("ContentId", doc[0]).add("Type", "1").build().getMap()).execute();
            // Each save is followed by a pull to refresh, after which the new title must show.
            pullDown(a, page.findViewById(R.id.mSwipeRefreshLayout));
            assertTrue(StandIn.idleUntil(() -> {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return text(page).contains(doc[1]);
            }));
        }
    }

    /** Pulls a list down by a finger's drag from its top; once its spinner shows, the refresh starts (the spinner's
     *  settling, which starts it, runs only in a drawn window). */
    private static void pullDown(Activity activity, SwipeRefreshLayout pull) throws Exception {
        int[] at = new int[2];
        pull.getLocationInWindow(at);
        // The drag starts at the list's horizontal centre, 10 px below its top, in window
        // coordinates, which the root view's touch dispatch uses.
        float x = at[0] + pull.getWidth() / 2f, y = at[1] + 10;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        // The events go through the window's root so that the swipe layout receives them the way
        // it would receive a finger.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++)
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, y + step * 40, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, y + 400, 0));
        // The drag must have been long enough to put the layout into refreshing.
        assertTrue(pull.isRefreshing());
        // The listener is read from the private mListener field and called directly, which is what
        // the spinner's settling would do.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    }

    @Test
    public void c8_viewedDocumentsOpenOnTheViewedTabWhenNoneAreLeftToRecommend() throws Exception {
        RestClient.getNewApiInterface().signUp(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("FullName", "Tara Iyer")
                .add("Email", "tara@example.com").add("Password", "tara-pass8").add("Gender", "Female").build().getMap()).execute();
        signIn("tara@example.com", "tara-pass8");
        // Views every document from 5001 through 5008 inclusive.
        for (int conId = 5001; conId <= 5008; conId++)
            RestClient.getNewApiInterface().getContentDetails(params().add("conId", conId).build().getMap()).execute();
        Bundle viewed = new Bundle();
        viewed.putBoolean("viewed", true);   // the Learn tab's "view all" of the documents viewed
        RecommendedDocActivity a = open(RecommendedDocActivity.class, viewed);
        StandIn.settle();   // nothing is left to recommend: no Recommended tab
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Only two pages exist, and the page opened is Viewed, as the viewed extra asks.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Viewed", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }

    private static void tab(ViewPager pager, String title) {
        // Selects each page whose title equals the one given; an unknown title changes nothing.
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if (title.contentEquals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
    }

    @Test
    public void c9_aDocumentOpenedIsInTheDownloadsAndOpensOffline() throws Exception {
        signIn("meera@example.com", "meera-pass3");
        Bundle doc = new Bundle();
        doc.putLong("conId", 5001);
        // Opening the document is what puts it on the downloads list.
        assertTrue(shows(open(ContentPageActivity.class, doc), "What a principle is"));
        OfflineContentActivity a = open(OfflineContentActivity.class, null);
        assertTrue(shows(a, "What a principle is"));
        ListView list = a.findViewById(R.id.lvOfflineContent);
        assertEquals("by Ravi Menon", ((TextView) list.getChildAt(0).findViewById(R.id.tvUploadedBy)).getText().toString());   // its course's creator
        StandIn.press(list.getChildAt(0).findViewById(R.id.mCardView));
        // The intent the downloads row started is kept so the page can be opened after the server
        // is stopped.
        Intent opened = shadowOf(a).getNextStartedActivity();
        down(); // offline: the page is read from the local database
        ContentPageActivity page = Robolectric.buildActivity(ContentPageActivity.class, opened).setup().get();
        assertEquals("What a principle is", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // a document is listed only while its downloaded file is still on storage
        for (File f : new File(Environment.getExternalStorageDirectory(), "ValmeRix").listFiles()) f.delete();
        // A newly opened downloads screen must no longer list the document.
        assertFalse(text(open(OfflineContentActivity.class, null).getWindow().getDecorView()).contains("What a principle is"));
    }

    @Test
    public void c10_imageViewerPagesThroughImages() throws Exception {
        ArrayList<String> images = new ArrayList<>();
        images.add("http://127.0.0.1:" + server.port() + "/img/1.png");
        images.add("http://127.0.0.1:" + server.port() + "/img/2.png");
        Bundle extras = new Bundle();
        extras.putStringArrayList("image_list", images);
        ImageViewerActivity a = open(ImageViewerActivity.class, extras);
        ViewPager pager = a.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup dots = a.findViewById(R.id.layoutDots);
        // One dot per image.
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1);
        // The dot of the page shown takes the white colour.
        assertEquals(a.getColor(R.color.white), ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        StandIn.press(a.findViewById(R.id.ivClose));
        // The close button finishes the viewer.
        assertTrue(a.isFinishing());
    }

    @Test
    public void c11_aTeachersProfileListsTheCoursesTheyCreated() throws Exception {
        signIn("meera@example.com", "meera-pass3");
        Bundle user = new Bundle();
        // The profile of user 2, passed as a string extra; its tabs load from the server.
        user.putString("user_id", "2");
        NewProfileActivity a = open(NewProfileActivity.class, user);
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertTrue(StandIn.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
        // Selects the page titled Courses, whatever its index.
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if ("Courses".contentEquals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        assertTrue(shows(a, "Arithmetic"));
    }
}
