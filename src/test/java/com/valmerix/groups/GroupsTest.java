/*
 * Drives the class-group screens under Robolectric against one stub server shared by every test in
 * the class: started at the first test, stopped after the last, so data written by one test is
 * still there for the next. Every test therefore makes its own group under a name no other test
 * uses, and two tests undo what they change before they end. The creator is the account signed in
 * before each test, while other members act through raw form posts with their own tokens, for what
 * they do on their own devices. Screens are built from the Intents earlier screens started, and
 * checks read shown text, positions and the server's state.
 */
package com.valmerix.groups;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.ForumActivity1;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.activity.SplashActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.datamodels.CreateClassResponse;
import com.valmerix.leaderboardgroupchat.*;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.tests.TestScreensTest;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubserver.Server;

/** G1-G5: a class group's leaderboard and chat, a test's results table, settings, invite link, attaching a test. */
@RunWith(AppTestRunner.class)
public class GroupsTest {
    /**
     * Static so it outlives each test instance, since JUnit makes a new instance for every test
     * method.
     */
    private static Server server;

    // StandIn.startServer needs the application, which Robolectric makes per test, not in @BeforeClass
    @Before public void up() throws Exception {
        // Started on the first @Before only; later tests find it set and reuse it with its data.
        if (server == null) server = StandIn.startServer();
        // Every test begins signed in as this account, which then creates and administers the
        // groups it makes.
        StandIn.signIn("asha@example.com", "asha-pass1");
    }

    /**
     * Stops the shared server once after all tests and clears the field, so a later run of this
     * class starts a new one.
     */
    @AfterClass public static void down() { if (server != null) server.stop(); server = null; }

    /**
     * Reads the token of whoever is signed in now, so it changes when a test signs in as someone
     * else.
     */
    private static String token() {
        return UserSessionStore.getInstance(ApplicationProvider.getApplicationContext()).getToken();
    }

    /** A call made as another user (seed token), for what that user does on their own device. */
    private static String post(String path, String token, String... kv) throws Exception {
        // Every form starts with the API key and the given token; kv holds names and values in
        // turn, so it must have an even length or the loop reads past its end.
        FormBody.Builder b = new FormBody.Builder().add("apiKey", "YOUR_API_KEY").add("token", token);
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        // The base URL comes from the app's api_base_url string resource.
        String base = ApplicationProvider.getApplicationContext().getString(R.string.api_base_url);
        // try-with-resources closes the response once its body has been read; the raw JSON text is
        // returned.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(base + path).post(b.build()).build()).execute()) {
            return r.body().string();
        }
    }

    /** Asha's group with Ravi in it (joined by its invite link); with a test taken by Asha when quiz is given. */
    private static CreateClassResponse group(String name, String quiz) throws Exception {
        // The group is created by the signed-in user through the app's REST client.
        CommonParams p = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token()).add("className", name).build();
        CreateClassResponse g = RestClient.getNewApiInterface().createClassGroup(p.getMap()).execute().body();
        // The invite token is the link's token query parameter; joining with seed-token-2 adds
        // that account as a member.
        post("Class_JoinClass", "seed-token-2", "inviteToken", Uri.parse(g.getInviteLink()).getQueryParameter("token"));
        // The test is taken after the join, and by the creator only.
        if (quiz != null) take(quiz);
        return g;
    }

    /** The signed-in user takes the test, answering its first question "a" (right in 9001 and 9003). */
    private static void take(String quiz) throws Exception {
        // The question id is the quiz id with "1" appended, so 9003 gives 90031; timeTaken is in
        // milliseconds, 30000 for 30 s.
        post("Test_OneTime_SaveQuestionsAnswer", token(), "quizId", quiz, "QuestionId", quiz + "1", "selectedValue", "a", "timeTaken", "30000");
        // The quiz is ended after the answer is saved, so the attempt counts as taken.
        post("Test_OneTime_EndQuiz", token(), "quizId", quiz);
    }

    /**
     * The three extras the group screens read: class id, invite link and display name.
     */
    private static Intent intent(Class<?> cls, CreateClassResponse g, String name) {
        Intent i = new Intent(ApplicationProvider.getApplicationContext(), cls);
        i.putExtra("classId", g.getClassId());
        i.putExtra("classInviteLink", g.getInviteLink());
        i.putExtra("ClassGroupName", name);
        return i;
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and becoming visible
     * before it is returned.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent i) {
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Depth first, a node before its children; only shown TextViews whose text contains the
     * substring match.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Searches the whole decor view of the activity's window.
     */
    private static boolean shows(Activity a, String text) { return find(a.getWindow().getDecorView(), text) != null; }

    /** Taps the row showing text (its nearest view with a click listener). */
    private static void tap(View root, String text) {
        // Climbs from the matched text to the nearest ancestor with a click listener, since the
        // listener may sit on a parent; the text must be shown, or find gives null.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        StandIn.press(v);
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the Intent it returns, so each call yields the next
        // started screen and a start can be read only once.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    @Test
    public void g1_leaderboardRanksMembersWhoTookATestAndChatListsAPostedQuestion() throws Exception {
        // The group in this test is created under this account.
        StandIn.signIn("meera@example.com", "meera-pass3");   // neither Meera nor Ravi takes a test in the other tests
        CreateClassResponse g = group("Physics", null);
        LeaderBoardGroupActivity none = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, g, "Physics"));
        // With no member having taken a test, the leaderboard shows its empty prompt with invite
        // choices.
        assertTrue(StandIn.idleUntil(() -> shows(none, "Add more friends or classmates to compete with them")));
        StandIn.press(none.getWindow().getDecorView(), "Invite via link");   // G4: the invite it offers
        // "Invite via link" starts the invite link screen.
        assertEquals(InviteLinkActivity.class.getName(), next(none).getComponent().getClassName());
        StandIn.press(none.getWindow().getDecorView(), "Invite friends");
        // "Invite friends" starts a chooser whose wrapped text ends with this group's invite link.
        assertTrue(((Intent) next(none).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(g.getInviteLink()));
        post("Course_Enroll", token(), "CourseId", "101");   // its tests open to those enrolled
        take("9001");   // one mark of four: 25%
        // A new screen is built after the attempt, since the first one loaded before the attempt
        // existed.
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, g, "Physics"));
        assertTrue(StandIn.idleUntil(() -> shows(a, "Meera Shah") && shows(a, "25")));
        // The joined member took no test, so they are not ranked.
        assertFalse(shows(a, "Ravi Menon"));
        // the leaderboard and chat tabs sit right under the header
        assertEquals(((View) a.findViewById(R.id.ivSettings).getParent()).getBottom(), a.findViewById(R.id.tabLayout).getTop());

        // llAsk starts the question form; its Intent is kept to hand the result back later.
        StandIn.press(a.findViewById(R.id.llAsk));
        Intent ask = next(a);
        assertEquals(ForumActivity1.class.getName(), ask.getComponent().getClassName());
        ForumActivity1 f = start(ForumActivity1.class, ask);
        ((EditText) f.findViewById(R.id.etQuestion)).setText("Is light a wave?");
        StandIn.press(f.findViewById(R.id.tvSubmit));
        assertTrue(StandIn.idleUntil(f::isFinishing));
        // The result goes back as it would when the form closes; the 3 s idle lets the chat's
        // delayed reload run.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(StandIn.idleUntil(() -> shows(a, "Is light a wave?")));
        StandIn.settle();   // the chat's loads have all answered, so its rows stay
        // row() climbs to the list row, so the checks below look inside that row only.
        View question = row(find(a.getWindow().getDecorView(), "Is light a wave?"));   // a question's row: no other kind's controls
        assertNull(StandIn.shownText(question, "Upvote"));
        assertNull(StandIn.shownText(question, "Attempt"));
        // Answer starts the question screen with OpenAnswerDialog set, which opens its answer
        // dialog.
        StandIn.press(question, "Answer");
        Intent answer = next(a);
        assertEquals(QuestionActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(answer.getBooleanExtra("OpenAnswerDialog", false));
    }

    /** The list row that holds v. */
    private static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        // Precondition: v lies inside a RecyclerView; the loop stops at the child whose parent is
        // the list.
        return v;
    }

    @Test
    public void g1_mostAndLeastActiveCountTheClassTestsEachMemberTook() throws Exception {
        // The creator took 9003 and the joined member took nothing.
        CreateClassResponse g = group("Torts", "9003");
        post("Course_Enroll", token(), "CourseId", "101");
        take("9001");   // Asha has taken two of the class's tests, Ravi none
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, g, "Torts"));
        assertTrue(StandIn.idleUntil(() -> a.findViewById(R.id.tabs) != null && a.findViewById(R.id.tabs).isShown()));
        // Tab 2 is pressed through its view, so the tab's own click handling runs. The expected
        // rows read rank, count, name: Most Active puts the creator at 1 with 2 tests and the
        // member at 2 with 0, and Least Active reverses them.
        StandIn.press(((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).view);   // Most Active
        // rank, count and name of the rows: Most Active, then Least Active beside it
        assertTrue(StandIn.idleUntil(() -> rows(a.getWindow().getDecorView()).containsAll(java.util.List.of("1 2 Asha Rao", "2 0 Ravi Menon", "1 0 Ravi Menon", "2 2 Asha Rao"))));
    }

    /** "rank count name" of each shown member row. */
    private static java.util.List<String> rows(View v) {
        // Collects rows in tree order; a matched row is not searched further, so nothing inside it
        // is counted twice.
        java.util.List<String> rows = new java.util.ArrayList<>();
        // A member row is a shown direct child of a RecyclerView that has a rank view; its rank,
        // score and name are joined by single spaces, as in "1 2" then the name.
        if (v.isShown() && v.getParent() instanceof androidx.recyclerview.widget.RecyclerView && v.findViewById(R.id.tvRank) != null)
            rows.add(((TextView) v.findViewById(R.id.tvRank)).getText() + " " + ((TextView) v.findViewById(R.id.tvScore)).getText() + " " + ((TextView) v.findViewById(R.id.tvUserName)).getText());
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows.addAll(rows(((ViewGroup) v).getChildAt(i)));
        return rows;
    }

    @Test
    public void g2_testResultsTableShowsMembersWhoTookIt() throws Exception {
        CreateClassResponse g = group("Law", "9003");
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, g, "Law"));
        // The filter card shows once the class's tests have loaded.
        assertTrue(StandIn.idleUntil(() -> a.findViewById(R.id.cvFilterTest) != null && a.findViewById(R.id.cvFilterTest).isShown()));
        StandIn.press(a.findViewById(R.id.cvFilterTest));
        // Waits until the dialog lists "Rights check", then picks it, which starts the results
        // table.
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rights check") != null));
        StandIn.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rights check");
        TestDetailTableActivity t = start(TestDetailTableActivity.class, next(a));
        assertTrue(StandIn.idleUntil(() -> shows(t, "Asha Rao")));
        // Only the creator has taken it so far, so the attempts count is 1.
        assertEquals("1", ((TextView) t.findViewById(R.id.tvTotalAttempts)).getText().toString());
        // each of the four stats stands on the screen beside its label
        for (int[] stat : new int[][] {{R.string.attempts, R.id.tvTotalAttempts}, {R.string.average_accuracy, R.id.tvAvgAccuracy},
                {R.string.average_time, R.id.tvAvgTime}, {R.string.questions, R.id.tvTotalQuestions}}) {
            // Each pair is a label string and a value id: the label must be shown inside
            // ll_avgTestData, level with its value (same top) and wholly to its left, and the
            // value must be at least partly visible.
            View label = StandIn.shownText(t.findViewById(R.id.ll_avgTestData), t.getString(stat[0])), value = t.findViewById(stat[1]);
            assertTrue(t.getString(stat[0]), label != null && label.getTop() == value.getTop() && label.getRight() <= value.getLeft());
            assertTrue(value.getGlobalVisibleRect(new android.graphics.Rect()));
        }
        // two more members take it: 1 of 2 right in 95 s, 2 of 3 right in 170 s; Asha had 1 of 1 in 30 s
        String bina = newMember(g, "bina@example.com"), chet = newMember(g, "chet@example.com");
        // Each row is a token, question id, answer and time in milliseconds; the first new member
        // answers two questions and the second three. Their times sum to 50 + 45 = 95 s and 60 +
        // 60 + 50 = 170 s.
        for (String[] s : new String[][] {{bina, "90031", "a", "50000"}, {bina, "90032", "c", "45000"}, {chet, "90031", "a", "60000"}, {chet, "90032", "b", "60000"}, {chet, "90033", "a", "50000"}})
            post("Test_OneTime_SaveQuestionsAnswer", s[0], "quizId", "9003", "QuestionId", s[1], "selectedValue", s[2], "timeTaken", s[3]);
        post("Test_OneTime_EndQuiz", bina, "quizId", "9003");
        post("Test_OneTime_EndQuiz", chet, "quizId", "9003");
        // A new table from the same Intent reloads the stats with all three attempts.
        TestDetailTableActivity all = start(TestDetailTableActivity.class, t.getIntent());
        assertTrue(StandIn.idleUntil(() -> shows(all, "Asha Rao")));
        // The mean of each member's accuracy: (100 + 50 + 66.67) / 3 = 72.22.
        assertEquals("72.22", ((TextView) all.findViewById(R.id.tvAvgAccuracy)).getText().toString());
        // The mean time is (30 + 95 + 170) / 3 = 98.33 s, shown in whole minutes and seconds as 1m
        // 38s.
        assertEquals("1m 38s", ((TextView) all.findViewById(R.id.tvAvgTime)).getText().toString());
    }

    /** G2: a test picked after another, the first's results left with back, is the one test checked in the list. */
    @Test
    public void g2_theTestPickedLastIsTheOneChecked() throws Exception {
        CreateClassResponse g = group("Writs", "9003");
        // The new member enrolls in course 101 and takes 9001, after which the filter lists both
        // tests.
        String dina = newMember(g, "dina@example.com");   // a member who takes another test
        post("Course_Enroll", dina, "CourseId", "101");
        post("Test_OneTime_SaveQuestionsAnswer", dina, "quizId", "9001", "QuestionId", "90011", "selectedValue", "a", "timeTaken", "30000");
        post("Test_OneTime_EndQuiz", dina, "quizId", "9001");
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, g, "Writs"));
        assertTrue(StandIn.idleUntil(() -> a.findViewById(R.id.cvFilterTest) != null && a.findViewById(R.id.cvFilterTest).isShown()));
        StandIn.press(a.findViewById(R.id.cvFilterTest));
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Principles quiz") != null));
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picking "Rights check" starts its results table; next(a) takes that Intent off the queue
        // without building the screen.
        StandIn.press(list, "Rights check");
        next(a);
        StandIn.press(list, "Principles quiz");
        // After the second pick only "Principles quiz" is checked; a check left on the first pick
        // would make the list hold two names.
        assertTrue(StandIn.idleUntil(() -> checked(list).equals(java.util.List.of("Principles quiz"))));
    }

    /** The names of the checked radio buttons shown under v. */
    private static java.util.List<String> checked(View v) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Every shown checked RadioButton's text is added, and the search still goes on into
        // groups below.
        if (v instanceof android.widget.RadioButton && v.isShown() && ((android.widget.RadioButton) v).isChecked()) names.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) names.addAll(checked(((ViewGroup) v).getChildAt(i)));
        return names;
    }

    /** G1: a leaderboard the system recreates (the screen turned) keeps its rankings and its group's tests. */
    @Test
    public void g1_aRecreatedLeaderboardKeepsItsRankingsAndItsGroupsTests() throws Exception {
        // The controller is kept so recreate() can be called on it.
        CreateClassResponse g = group("Statics", "9003");
        org.robolectric.android.controller.ActivityController<LeaderBoardGroupActivity> c =
                Robolectric.buildActivity(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, g, "Statics")).setup();
        assertTrue(StandIn.idleUntil(() -> shows(c.get(), "Asha Rao")));
        // recreate() destroys and rebuilds the activity as on a configuration change; c.get() then
        // gives the new instance, so the old reference is not used again.
        c.recreate();
        LeaderBoardGroupActivity a = c.get();
        // The new instance shows "Percentage" and the ranked creator again, and its filter still
        // lists this group's test.
        assertTrue(StandIn.idleUntil(() -> shows(a, "Percentage") && shows(a, "Asha Rao")));
        StandIn.press(a.findViewById(R.id.cvFilterTest));
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rights check") != null));
    }

    /** G2: a results table the system recreates keeps its ranked lists. */
    @Test
    public void g2_aRecreatedResultsTableKeepsItsRanking() throws Exception {
        CreateClassResponse g = group("Equity", "9003");
        // The table is opened directly with the class id and the GUID of the first test the server
        // lists for the class.
        Intent i = new Intent(ApplicationProvider.getApplicationContext(), TestDetailTableActivity.class);
        i.putExtra("classId", g.getClassId());
        i.putExtra("TestGuid", RestClient.getNewApiInterface().getClassTestList(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", token()).add("classId", g.getClassId()).build().getMap()).execute().body().get(0).getGuid());
        org.robolectric.android.controller.ActivityController<TestDetailTableActivity> c = Robolectric.buildActivity(TestDetailTableActivity.class, i).setup();
        assertTrue(StandIn.idleUntil(() -> shows(c.get(), "Asha Rao")));
        c.recreate();
        // The rebuilt instance shows "Marks" and the ranked creator again.
        assertTrue(StandIn.idleUntil(() -> shows(c.get(), "Marks") && shows(c.get(), "Asha Rao")));
    }

    /** A new user, signed up on their own device, who joins the group by its invite link; returns their token. */
    private static String newMember(CreateClassResponse g, String email) throws Exception {
        // Signs up through a raw post with an empty token and parses the JSON reply as UserData
        // for the new token; that user then joins by the group's invite token.
        String token = new com.google.gson.Gson().fromJson(post("Signup", "", "Email", email, "Password", "pass-1"), com.valmerix.datamodels.UserData.class).getToken();
        post("Class_JoinClass", token, "inviteToken", Uri.parse(g.getInviteLink()).getQueryParameter("token"));
        return token;
    }

    @Test
    public void g3_adminRenamesGroupAndRemovesAMember() throws Exception {
        CreateClassResponse g = group("Maths", null);
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, g, "Maths"));
        assertTrue(StandIn.idleUntil(() -> shows(a, "Discussion")));
        // ivSettings starts the group details screen.
        StandIn.press(a.findViewById(R.id.ivSettings));
        GroupDetailActivity d = start(GroupDetailActivity.class, next(a));
        assertTrue(StandIn.idleUntil(() -> shows(d, "Ravi Menon")));

        // ivOptions opens the rename dialog; btn_create submits the new name.
        StandIn.press(d.findViewById(R.id.ivOptions));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.etClassGroupName)).setText("Algebra");
        StandIn.press(dialog.findViewById(R.id.btn_create));
        // The header shows the new name followed by " Group".
        assertTrue(StandIn.idleUntil(() -> shows(d, "Algebra Group")));

        // Pressing the row prepares its context menu; onContextItemSelected is then called with
        // the chosen item's id, as if picked from that menu.
        StandIn.press(find(d.getWindow().getDecorView(), "Ravi Menon"));   // the row's menu: remove
        d.onContextItemSelected(new RoboMenuItem(R.id.remove));
        assertTrue(StandIn.idleUntil(() -> !shows(d, "Ravi Menon")));
        CommonParams p = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token()).add("classId", g.getClassId()).build();
        ClassGroupUsers users = RestClient.getNewApiInterface().getClassGroupUsers(p.getMap()).execute().body();
        // Only the creator is left, and the blocked list is empty, so removing did not block.
        assertEquals(1, users.getClassUsers().size());
        assertTrue(users.getBlockedUsers().isEmpty());
        // The server holds "Algebra", without the " Group" the header adds.
        assertEquals("Algebra", RestClient.getNewApiInterface().getClassDetail(p.getMap()).execute().body().getClass_details().getName());
    }

    /** G3: the admin blocks the last member listed, then opens that blocked user's profile from the blocked list. */
    @Test
    public void g3_aBlockedUsersProfileOpensFromTheBlockedList() throws Exception {
        CreateClassResponse g = group("Geology", null);
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, g, "Geology"));
        assertTrue(StandIn.idleUntil(() -> shows(a, "Discussion")));
        StandIn.press(a.findViewById(R.id.ivSettings));
        GroupDetailActivity d = start(GroupDetailActivity.class, next(a));
        assertTrue(StandIn.idleUntil(() -> shows(d, "Ravi Menon")));
        StandIn.press(find(d.getWindow().getDecorView(), "Ravi Menon"));   // the row's menu: block
        d.onContextItemSelected(new RoboMenuItem(R.id.blockUser));
        // ll_blocked appears once the member has been blocked.
        assertTrue(StandIn.idleUntil(() -> d.findViewById(R.id.ll_blocked).isShown()));
        StandIn.press(d.findViewById(R.id.ll_blocked));
        assertTrue(StandIn.idleUntil(() -> find(d.findViewById(R.id.rvBlocked), "Ravi Menon") != null));
        StandIn.press(find(d.findViewById(R.id.rvBlocked), "Ravi Menon"));   // the blocked row's menu: view
        d.onContextItemSelected(new RoboMenuItem(R.id.viewProfile));
        // viewProfile starts a profile screen with the blocked user's id, "2" for the account that
        // joined with seed-token-2.
        assertEquals("2", next(d).getStringExtra("user_id"));
    }

    /** G3: after a removal, a second removal that the server refuses leaves its member listed. */
    @Test
    public void g3_aRefusedSecondRemovalLeavesTheMemberListed() throws Exception {
        CreateClassResponse g = group("Botany", null);
        // The account behind seed-token-3 also joins, so two members are listed.
        post("Class_JoinClass", "seed-token-3", "inviteToken", Uri.parse(g.getInviteLink()).getQueryParameter("token"));
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, g, "Botany"));
        assertTrue(StandIn.idleUntil(() -> shows(a, "Discussion")));
        StandIn.press(a.findViewById(R.id.ivSettings));
        GroupDetailActivity d = start(GroupDetailActivity.class, next(a));
        assertTrue(StandIn.idleUntil(() -> shows(d, "Meera Shah")));
        StandIn.press(find(d.getWindow().getDecorView(), "Ravi Menon"));
        d.onContextItemSelected(new RoboMenuItem(R.id.remove));
        assertTrue(StandIn.idleUntil(() -> !shows(d, "Ravi Menon")));
        // meanwhile Meera, made an admin, dismisses Asha as admin on her own device
        post("Class_AddAdmin", token(), "classId", String.valueOf(g.getClassId()), "adminUserId", "3");
        // userId "1" is the creator, whose screen still shows admin controls after the server has
        // taken that right away.
        post("Class_RemoveUserFromClass", "seed-token-3", "classId", String.valueOf(g.getClassId()), "userId", "1", "classUserType", "1");
        StandIn.press(find(d.getWindow().getDecorView(), "Meera Shah"));
        d.onContextItemSelected(new RoboMenuItem(R.id.remove));
        // The refused removal shows "Only an admin" in a dialog, and the member stays listed.
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Only an admin") != null));
        assertTrue(shows(d, "Meera Shah"));
    }

    @Test
    public void g4_inviteLinkIsShownAndShared() throws Exception {
        CreateClassResponse g = group("Chemistry", null);
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, g, "Chemistry"));
        assertTrue(StandIn.idleUntil(() -> shows(a, "Discussion")));
        StandIn.press(a.findViewById(R.id.ivSettings));
        GroupDetailActivity d = start(GroupDetailActivity.class, next(a));
        StandIn.press(d.findViewById(R.id.ll_inviteLink));
        InviteLinkActivity inv = start(InviteLinkActivity.class, next(d));
        // The invite screen shows the full link text.
        assertTrue(shows(inv, g.getInviteLink()));
        assertTrue(TestScreensTest.headerAtTop(inv));
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(g.getInviteLink()));   // the link opens the app
        // Resolving a VIEW Intent for the link through the package manager checks that the
        // manifest routes it to SplashActivity.
        assertEquals(SplashActivity.class.getName(), inv.getPackageManager().resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        StandIn.press(inv.findViewById(R.id.invite));
        // The invite button starts a chooser whose wrapped text names the group and ends with its
        // link.
        Intent share = next(inv).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Chemistry") && share.getStringExtra(Intent.EXTRA_TEXT).endsWith(g.getInviteLink()));
    }

    @Test
    public void g4_inviteLinkFromTheSettingsOfAGroupOpenedByItsReportLink() throws Exception {
        CreateClassResponse g = group("Biology", null);
        // Builds the group screen's Intent from a report deep link that carries only groupId, so
        // the invite link is not among its extras.
        Intent report = AppUtils.getIntentForDeepLink(Uri.parse("https://learnhub.example/group/Report?groupId=" + g.getClassId()),
                ApplicationProvider.getApplicationContext());   // the link names the group alone
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, report);
        assertTrue(StandIn.idleUntil(() -> shows(a, "Discussion")));
        StandIn.press(a.findViewById(R.id.ivSettings));
        GroupDetailActivity d = start(GroupDetailActivity.class, next(a));
        StandIn.press(d.findViewById(R.id.ll_inviteLink));
        InviteLinkActivity inv = start(InviteLinkActivity.class, next(d));
        // The link is waited for, since the opening Intent held none and it arrives after the
        // screen opens.
        assertTrue(StandIn.idleUntil(() -> shows(inv, g.getInviteLink())));
    }

    @Test
    public void g5_testFoundBySearchIsAttachedToTheChat() throws Exception {
        CreateClassResponse g = group("Reasoning", null);
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, g, "Reasoning"));
        assertTrue(StandIn.idleUntil(() -> shows(a, "Discussion")));
        StandIn.press(a.findViewById(R.id.llShare));
        // llTest starts the attach-test screen; its Intent is kept for the result.
        StandIn.press(a.findViewById(R.id.llTest));
        Intent attach = next(a);
        AttachTestActivity t = start(AttachTestActivity.class, attach);
        ((EditText) t.findViewById(R.id.etSearch)).setText("Principles");
        StandIn.press(t.findViewById(R.id.ivSearch2));
        Intent search = next(t);
        ClassAttachSearchActivity s = start(ClassAttachSearchActivity.class, search);
                // Moves the main looper 2 s so the search screen's delayed work runs before the
                // wait.
                ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(StandIn.idleUntil(() -> shows(s, "Principles quiz")));
        assertTrue(TestScreensTest.headerAtTop(s));
        // Pressing the result card picks it and finishes the search screen.
        StandIn.press(s.findViewById(R.id.mCardView));
        assertTrue(StandIn.idleUntil(s::isFinishing));
        // Results go back from the innermost screen outwards: the search's result finishes the
        // attach screen, whose result then reaches the chat.
        shadowOf(t).receiveResult(search, Activity.RESULT_OK, null);
        assertTrue(t.isFinishing());
        shadowOf(a).receiveResult(attach, Activity.RESULT_OK, null);
        // The 3 s idle lets the chat's delayed reload run.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(StandIn.idleUntil(() -> shows(a, "shared this test") && shows(a, "Principles quiz")));
        StandIn.settle();
        View test = row(find(a.getWindow().getDecorView(), "Principles quiz"));   // a test's row: no question's controls
        assertNull(StandIn.shownText(test, "Answer"));
        assertNull(StandIn.shownText(test, "Upvote"));
        // Attempt on a test row starts the test instructions screen.
        StandIn.press(test, "Attempt");
        assertEquals(TestInstructionsActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void g5_aSharedAnswerShowsWithItsQuestionInTheChat() throws Exception {
        CreateClassResponse g = group("Percent", null);
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, g, "Percent"));
        assertTrue(StandIn.idleUntil(() -> shows(a, "Discussion")));
        StandIn.press(a.findViewById(R.id.llShare));
        StandIn.press(a.findViewById(R.id.llQuestion));
        Intent attach = next(a);
        AttachQuestionActivity q = start(AttachQuestionActivity.class, attach);
        ((ViewPager) q.findViewById(R.id.viewPager)).setCurrentItem(1);   // Answered by Me
        assertTrue(StandIn.idleUntil(() -> shows(q, "Divide the change")));
        // tap presses the clickable ancestor of the row's text, which attaches that answer and
        // finishes the screen.
        tap(q.getWindow().getDecorView(), "Divide the change");
        assertTrue(StandIn.idleUntil(q::isFinishing));
        shadowOf(a).receiveResult(attach, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);   // the chat reloads 5 s after a question is attached
        // The shared card shows the question's text together with the chosen answer.
        assertTrue(StandIn.idleUntil(() -> shows(a, "shared this question") && shows(a, "How do I find a percent change quickly?")
                && shows(a, "Divide the change by the old value.")));
    }

    @Test
    public void aMemberWhoIsNotAdminCannotRenameTheGroup() throws Exception {
        // The group is created under the usual account before signing in as the joined member, so
        // the member here is not admin.
        CreateClassResponse g = group("History", null);
        // From here token() returns the member's token.
        StandIn.signIn("ravi@example.com", "ravi-pass2");
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, g, "History"));
        assertTrue(StandIn.idleUntil(() -> shows(a, "Discussion")));
        StandIn.press(a.findViewById(R.id.ivSettings));
        GroupDetailActivity d = start(GroupDetailActivity.class, next(a));
        StandIn.press(d.findViewById(R.id.ivOptions));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.etClassGroupName)).setText("Mine now");
        StandIn.press(dialog.findViewById(R.id.btn_create));
        // The refusal shows "Only an admin" in the latest dialog.
        assertTrue(StandIn.idleUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Only an admin") != null));
        // The header keeps the old name, and the server still has "History".
        assertTrue(shows(d, "History Group"));
        CommonParams p = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token()).add("classId", g.getClassId()).build();
        assertEquals("History", RestClient.getNewApiInterface().getClassDetail(p.getMap()).execute().body().getClass_details().getName());
    }

    /** G1: the share panel lies over the chat with its choices at its foot; a touch on the chat above them closes it. */
    @Test
    public void g1_theSharePanelClosesOnATouchAboveItsChoices() throws Exception {
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, group("Acoustics", null), "Acoustics"));
        assertTrue(StandIn.idleUntil(() -> shows(a, "Discussion")));
        // Switches to the Discussion tab by its label before sliding.
        StandIn.press(a.findViewById(R.id.tabLayout), "Discussion");
        StandIn.slide(a);
        // pressOnScreen on llShare opens the panel; llUpload being shown confirms it is open.
        StandIn.pressOnScreen(a.findViewById(R.id.llShare));
        assertTrue(a.findViewById(R.id.llUpload).isShown());
        View choices = a.findViewById(R.id.llQuestion);
        // Touches at the horizontal centre of the first choice, 10 px above its top: on the chat,
        // outside the choices.
        StandIn.touch(choices, choices.getWidth() / 2f, -10);   // just above the first choice
        // The panel closed and no screen started, so the touch closed it rather than taking a
        // choice.
        assertFalse(a.findViewById(R.id.rlShareLayout).isShown());
        assertNull(shadowOf(a).getNextStartedActivity());   // no choice was taken
    }

    /** G1: while the chat reloads after a post, its placeholder lies over the rows and the Ask and Share row shows. */
    @Test
    public void g1_askAndShareShowWhileTheChatReloadsAfterAPost() throws Exception {
        LeaderBoardGroupActivity a = start(LeaderBoardGroupActivity.class, intent(LeaderBoardGroupActivity.class, group("Optics", null), "Optics"));
        assertTrue(StandIn.idleUntil(() -> shows(a, "Discussion")));
        StandIn.press(a.findViewById(R.id.tabLayout), "Discussion");
        StandIn.slide(a);   // the pager slides to the chat as the screen is drawn
        StandIn.pressOnScreen(a.findViewById(R.id.llAsk));
        Intent ask = next(a);
        ForumActivity1 f = start(ForumActivity1.class, ask);
        ((EditText) f.findViewById(R.id.etQuestion)).setText("Why is the sky blue?");
        StandIn.press(f.findViewById(R.id.tvSubmit));
        assertTrue(StandIn.idleUntil(f::isFinishing));
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        // Right after the result the placeholder is shown over the rows, before the delayed reload
        // has run.
        assertTrue(a.findViewById(R.id.placeholder).isShown());   // the chat reloads 3 s after a post
        StandIn.pressOnScreen(a.findViewById(R.id.llShare));
        // Share still opens its choices while the placeholder is up.
        assertTrue(a.findViewById(R.id.llTest).isShown());
    }

    /** G5: a saved list that holds only a test has no content to attach, and says so. */
    @Test
    public void g5_aSavedListWithNoContentSaysNoSavedItems() throws Exception {
        // Saves item 9001 to this account's list before the attach screen opens.
        post("AddToUsersSavedList", token(), "ContentId", "9001", "Type", "3");   // a test, not a content
        AttachContentActivity c = start(AttachContentActivity.class, intent(AttachContentActivity.class, group("Saved", null), "Saved"));
        ((ViewPager) c.findViewById(R.id.viewPager)).setCurrentItem(1);   // Saved List
        assertTrue(StandIn.idleUntil(() -> shows(c, "No saved items")));
        // Removed again at the end, since later tests share this server.
        post("RemoveFromUsersSavedList", token(), "ContentId", "9001");
    }

    /** G5: a course left takes its tests off the "From My Courses" tab when it is pulled to refresh. */
    @Test
    public void g5_testsOfACourseLeftGoFromMyCoursesOnRefresh() throws Exception {
        // Enrolls first, so the From My Courses tab lists the course's tests.
        post("Course_Enroll", token(), "CourseId", "101");
        AttachTestActivity t = start(AttachTestActivity.class, intent(AttachTestActivity.class, group("Left", null), "Left"));
        ((ViewPager) t.findViewById(R.id.viewPager)).setCurrentItem(1);   // From My Courses
        androidx.recyclerview.widget.RecyclerView list = t.findViewById(R.id.rvEnrolledTest);
        assertTrue(StandIn.idleUntil(() -> list.getAdapter().getItemCount() > 0));
        // Leaves the course on the server while the list still shows its tests.
        post("RemovePurchaseCourse", token(), "CourseId", "101");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) list.getParent();
        // No gesture is made: the refresh listener is read from SwipeRefreshLayout's private
        // mListener field by reflection and called directly, which depends on that field name in
        // the library.
        java.lang.reflect.Field listener = pull.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        assertTrue(StandIn.idleUntil(() -> shows(t, "No test found")));
        // The adapter is empty after the refresh, not just hidden behind the message.
        assertEquals(0, list.getAdapter().getItemCount());
        post("Course_Enroll", token(), "CourseId", "101");   // as g1 leaves it
    }
}
