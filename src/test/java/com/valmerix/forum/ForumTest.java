/*
 * Drives the forum screens under Robolectric against a stub server that each test gets from
 * StandIn.startServer. Each test signs in, builds a screen from an Intent, presses its views and
 * waits until the expected row, dialog or toast appears. It then reads the posts back through the
 * REST client with the session token, to show the change reached the server. Question 7001 and its
 * answer 7002, whose text starts with "Divide the change", are the posts the tests act on. Small
 * helpers search the view tree depth first for shown text. waitFor also moves the main looper's
 * clock, so delayed reloads can run.
 */
package com.valmerix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.AttachSearchContentActivity;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.EditorActivity;
import com.valmerix.activity.ImageViewerActivity;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.activity.ReplyActivity;
import com.valmerix.activity.UploadActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.CreateClassResponse;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.leaderboardgroupchat.LeaderBoardGroupActivity;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import jp.wasabeef.richeditor.RichEditor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Server;

/** Jobs F1-F5: answering a question, a write-up, attached content, a reply, an upvote and a report. */
@RunWith(AppTestRunner.class)
public class ForumTest {
    /**
     * The server for the current test; a new instance is assigned before each test and stopped
     * after it.
     */
    private Server server;

    /**
     * Runs before every test, so no test reuses another test's server instance.
     */
    @Before
    public void startServer() throws Exception { server = StandIn.startServer(); }

    @After
    public void stopServer() { server.stop(); }

    /**
     * Gives every call the API key and the caller's token; callers chain their endpoint's own
     * fields before build(). A new builder per call keeps one request's fields out of the next.
     */
    private static CommonParams.Builder params(String token) {
        return new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token);
    }

    /**
     * Runs synchronously with execute(), so the list reflects the server at the moment of the
     * call; body() is the parsed thread under rootId.
     */
    private static List<ForumPost> thread(String token, String rootId) throws Exception {
        return RestClient.getNewApiInterface().getForumPostDetails(params(token).add("RootPostId", rootId).build().getMap()).execute().body();
    }

    /**
     * Returns the first post in list order that matches p, or null if none does; tests use the
     * null to assert that a post was deleted.
     */
    private static ForumPost post(List<ForumPost> posts, Predicate<ForumPost> p) {
        return posts.stream().filter(p).findFirst().orElse(null);
    }

    /** Waits as StandIn.idleUntil does, letting the main looper's clock run too, for the screens' delayed reloads. */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each poll moves the main looper's clock 50 ms before testing the condition, so a reload
        // posted 2 s later runs after about 40 polls.
        return StandIn.idleUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); return condition.getAsBoolean(); });
    }

    /** The first view under root that the test accepts, or null. */
    private static View find(View root, Predicate<View> p) {
        // Preorder depth-first search: root is tested before its children and children in index
        // order, so the first match is the earliest in tree order.
        if (p.test(root)) return root;
        // Only ViewGroups have children; a leaf that fails the test ends this branch with null.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), p);
                if (v != null) return v;
            }
        return null;
    }

    /**
     * Matches a substring, and only in TextViews that are shown, so text in a hidden view does not
     * count.
     */
    private static boolean shows(View root, String text) {
        return find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) != null;
    }

    /** The answer row that shows the given text. */
    private static View answerRow(Activity screen, String text) {
        // Only rows the list has laid out are its children, so an answer scrolled out of the list
        // is not found.
        ViewGroup list = screen.findViewById(R.id.rvQuestions);
        // A row counts only if it holds a reply control (llReply), so rows without one never match
        // even when they show the text.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.llReply) != null && shows(list.getChildAt(i), text)) return list.getChildAt(i);
        // Null when no laid-out answer row shows the text; callers wait on this or assert it.
        return null;
    }

    private static Activity openQuestion(String forumId) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), QuestionActivity.class).putExtra("forum_id", forumId);
        Activity screen = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        // Answers load asynchronously, so the helper returns only once the seeded answer's row is
        // laid out, since later steps press views inside it.
        assertTrue(StandIn.idleUntil(() -> answerRow(screen, "Divide the change") != null));
        return screen;
    }

    private static void typeAnswer(Activity screen, String text) {
        // The answer button opens the answer box before the text is set; an empty text just opens
        // the box, as the attach tests use it.
        StandIn.press(screen.findViewById(R.id.btnSubmitAnswer));
        ((EditText) screen.findViewById(R.id.etAnswer)).setText(text);
    }

    /** F1: an answer typed on the question screen is stored under the question and listed there. */
    @Test
    public void answerIsStoredAndListed() throws Exception {
        // A verified sign-in is used because unverified users are refused the answer box, as
        // unverifiedUserIsAskedToVerifyBeforeAnswering checks.
        String token = StandIn.signInVerified("meera@example.com", "meera-pass3", "9000000003").getToken();
        Activity screen = openQuestion("7001");
        typeAnswer(screen, "Take the difference, divide by the start, times 100.");
        StandIn.press(screen.findViewById(R.id.btnSubmit));
        // The answer is found by a substring of its text that only the new answer has.
        assertTrue(waitFor(() -> answerRow(screen, "times 100.") != null));   // reloaded 2 s after posting
        // Checks the server as well as the screen: the stored post under 7001 carries the typed
        // text and the signer's profile name.
        ForumPost stored = post(thread(token, "7001"), p -> p.getPost().contains("times 100."));
        assertNotNull(stored);
        assertEquals("Meera Shah", stored.getName());
    }

    /** F1 from a question's "Answer" button: the writer of an answer to it is offered that answer to edit. */
    @Test
    public void ownAnswerIsOfferedForEditWhenOpenedToAnswer() throws Exception {
        StandIn.signInVerified("asha@example.com", "asha-pass1", "9000000001");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), QuestionActivity.class)
                .putExtra("forum_id", "7001").putExtra("OpenAnswerDialog", true);
        Robolectric.buildActivity(QuestionActivity.class, intent).setup();
        // The dialog opens by itself from the OpenAnswerDialog extra; the wait needs a showing
        // AlertDialog that holds the input field, so another dialog does not satisfy it.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.etUserInput) != null));
        // The box holds the user's existing answer text rather than starting empty.
        assertEquals("Divide the change by the old value.",
                ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etUserInput)).getText().toString());
    }

    /** F1: an answer's row shows its writer's name of 24 characters whole, without the dots of a cut name. */
    @Test
    public void answerShowsAWholeNameOf24CharactersWithoutDots() throws Exception {
        // A plain sign-in is enough to read rows; the profile name is changed through the API
        // before the screen opens, so the screen loads the new name.
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        // The new name is exactly 24 characters: 4 + 1 + 8 + 1 + 10.
        RestClient.getNewApiInterface().updateUserProfile(params(token).add("ProfileName", "Asha Raghavan Venkatesan").build().getMap()).execute();
        Activity screen = openQuestion("7001");
        assertEquals("Asha Raghavan Venkatesan",
                ((TextView) answerRow(screen, "Divide the change").findViewById(R.id.tvAnsweredBy)).getText().toString());
    }

    /**
     * Writes the counter and date that the question screen's daily cap reads, the date as
     * MM/dd/yyyy in the US locale. daysAgo moves the date back in days of 86,400,000 ms, so 1
     * gives yesterday and 0 today. commit() writes synchronously, so the values are in place
     * before the screen is built.
     */
    private static void viewedToday(int count, long daysAgo) {
        ApplicationProvider.getApplicationContext().getSharedPreferences("question_view_pref", Context.MODE_PRIVATE).edit()
                .putInt("questions_viewed", count)
                .putString("questions_viewed_date", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date(System.currentTimeMillis() - daysAgo * 86_400_000L)))
                .commit();
    }

    /**
     * Idles the main looper so the popup opened by the last press is showing, then clicks the row
     * at position in the first ListView of the latest popup window. The row view passed to
     * performItemClick comes from the adapter for that same position.
     */
    private static void pickFromPopup(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) find(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(),
                v -> v instanceof ListView);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, 0);
    }

    /** F1: the writer of an answer edits it, then deletes it, from its menu on the question screen. */
    @Test
    public void ownAnswerIsEditedThenDeleted() throws Exception {
        String token = StandIn.signInVerified("asha@example.com", "asha-pass1", "9000000001").getToken();
        Activity screen = openQuestion("7001");
        // The menu belongs to the answer row found by its text, so its items act on answer 7002.
        StandIn.press(answerRow(screen, "Divide the change").findViewById(R.id.ivMore));
        pickFromPopup(0);   // Edit
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etUserInput)).setText("Divide the change by the old value, then times 100.");
        // The positive button submits the edit; the list then reloads with the new text.
        StandIn.press(edit.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> answerRow(screen, "then times 100.") != null));
        // The stored post keeps id 7002, so the edit changed the answer's text in place instead of
        // adding a post.
        assertEquals("Divide the change by the old value, then times 100.", post(thread(token, "7001"), p -> p.getPostId().equals("7002")).getPost());
        // The row is looked up again by its new text, since the list was rebuilt after the edit.
        StandIn.press(answerRow(screen, "then times 100.").findViewById(R.id.ivMore));
        pickFromPopup(1);   // Delete
        // The delete answers asynchronously, so the toast text is waited for.
        assertTrue(StandIn.idleUntil(() -> "Deleted successfully".equals(ShadowToast.getTextOfLatestToast())));
        // A null from post() means no post in the thread has id 7002 any more.
        assertEquals(null, post(thread(token, "7001"), p -> p.getPostId().equals("7002")));
    }

    /** F1's cap: an unsubscribed user who has opened 40 questions today sees the limit, not the answers. */
    @Test
    public void dailyQuestionCapStopsAnUnsubscribedUser() throws Exception {
        StandIn.signIn("ravi@example.com", "ravi-pass2");
        // 40 views dated today put the counter at the cap before the screen opens.
        viewedToday(40, 0);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), QuestionActivity.class).putExtra("forum_id", "7001");
        Activity screen = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llLimit).getVisibility());
        assertEquals(screen.getString(R.string.maximum_question_limit_reached), ((TextView) screen.findViewById(R.id.tvLimit)).getText().toString());
        // Under the cap, no answer rows are laid out at all.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.rvQuestions)).getChildCount());
    }

    /** The cap counts one day: 40 questions opened yesterday leave today's questions open, and the count starts again. */
    @Test
    public void dailyQuestionCapResetsTheNextDay() throws Exception {
        StandIn.signIn("ravi@example.com", "ravi-pass2");
        // The same 40 views, but dated yesterday.
        viewedToday(40, 1);
        openQuestion("7001");
        // After one question is opened the stored count is 1, so yesterday's 40 was replaced
        // rather than added to.
        assertEquals(1, ApplicationProvider.getApplicationContext().getSharedPreferences("question_view_pref", Context.MODE_PRIVATE)
                .getInt("questions_viewed", 0));
    }

    /** Only users with a verified phone number may answer: the others are asked to verify, and no answer box opens. */
    @Test
    public void unverifiedUserIsAskedToVerifyBeforeAnswering() throws Exception {
        StandIn.signIn("meera@example.com", "meera-pass3");
        Activity screen = openQuestion("7001");
        // Presses the answer button as typeAnswer does, but sets no text, since no box should
        // open.
        StandIn.press(screen.findViewById(R.id.btnSubmitAnswer));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The message is searched in the dialog's own decor view, since it lives in the dialog's
        // window and not the activity's.
        assertTrue(shows(ask.getWindow().getDecorView(), "Only Verified users can post answers"));
        // The sliding panel not reaching ANCHORED shows the answer box stayed closed.
        assertNotEquals(SlidingUpPanelLayout.PanelState.ANCHORED, ((SlidingUpPanelLayout) screen.findViewById(R.id.sliding_layout)).getPanelState());
    }

    /** F4: a reply typed on the reply screen of an answer is stored under it, listed, and shared. */
    @Test
    public void replyToAnAnswer() throws Exception {
        String token = StandIn.signInVerified("ravi@example.com", "ravi-pass2", "9000000002").getToken();
        Activity question = openQuestion("7001");
        // The row's reply control starts the reply screen; its Intent is taken from the question
        // screen and built into ReplyActivity with the extras the app set.
        StandIn.press(answerRow(question, "Divide the change").findViewById(R.id.llReply));
        Intent intent = shadowOf(question).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.etReply)).setText("Thanks, that is quick.");
        StandIn.press(screen.findViewById(R.id.tvPost));
        // The reply appears in llReplies once the post call returns.
        assertTrue(StandIn.idleUntil(() -> shows(screen.findViewById(R.id.llReplies), "Thanks, that is quick.")));
        ForumPost answer = post(thread(token, "7001"), p -> p.getPostId().equals("7002"));
        // The reply is stored as the first entry of the answer's replies, not as a new top-level
        // post.
        assertEquals("Thanks, that is quick.", answer.getReplies().get(0).getPost());
        StandIn.press(screen.findViewById(R.id.ivShare));
        // Share starts a chooser whose EXTRA_INTENT holds the send intent; its text includes the
        // answer being replied to.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Divide the change"));
    }

    /** F5: an upvote on an answer and a report on the question, from the question screen, reach the server. */
    @Test
    public void upvoteAndReportAreStored() throws Exception {
        String token = StandIn.signInVerified("ravi@example.com", "ravi-pass2", "9000000002").getToken();
        // Stores demo_report as true in the show_demo preferences before the screen is built, as
        // both report tests do.
        ApplicationProvider.getApplicationContext().getSharedPreferences("show_demo", Context.MODE_PRIVATE).edit().putBoolean("demo_report", true).commit();
        Activity screen = openQuestion("7001");
        StandIn.press(answerRow(screen, "Divide the change").findViewById(R.id.llUpvote));
        // uncheckedThread is used because a lambda given to the wait cannot throw the checked
        // exception thread declares; the wait ends once the server marks 7002 as upvoted.
        assertTrue(StandIn.idleUntil(() -> post(uncheckedThread(token), p -> p.getPostId().equals("7002")).isUpvoted()));
        // The count comes back as a string, "1" after this single upvote.
        assertEquals("1", post(thread(token, "7001"), p -> p.getPostId().equals("7002")).getUpvotes());
        // The row shows the new count in parentheses.
        assertTrue(shows(answerRow(screen, "Divide the change").findViewById(R.id.tvUpvote), "(1)"));
        // The report control is the first shown llReport anywhere in the list, not one inside the
        // answer row.
        View report = find(screen.findViewById(R.id.rvQuestions), v -> v.getId() == R.id.llReport && v.isShown());
        StandIn.press(report);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the first reason before confirming; the positive button sends the report.
        dialog.getListView().setItemChecked(0, true);
        StandIn.press(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(StandIn.idleUntil(() -> "Thank You for your feedback!".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** F5: an answer is reported from its menu for one of the reasons offered in words, and the server has that reason. */
    @Test
    public void anAnswerIsReportedForAReasonOffered() throws Exception {
        StandIn.signInVerified("ravi@example.com", "ravi-pass2", "9000000002");
        ApplicationProvider.getApplicationContext().getSharedPreferences("show_demo", Context.MODE_PRIVATE).edit().putBoolean("demo_report", true).commit();
        Activity screen = openQuestion("7001");
        StandIn.press(answerRow(screen, "Divide the change").findViewById(R.id.ivMore));
        pickFromPopup(1);   // Report
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A reason can be picked by its text only once the rows exist, so the wait expects four
        // children in the dialog's list.
        assertTrue(StandIn.idleUntil(() -> dialog.getListView().getChildCount() == 4));   // the reasons laid out
        View reason = StandIn.shownText(dialog.getListView(), "Incorrect or misleading");
        assertNotNull(reason);
        // Clicks the reason row at its own position, as a tap would, instead of assuming its
        // index.
        dialog.getListView().performItemClick(reason, dialog.getListView().getPositionForView(reason), 0);
        StandIn.press(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(StandIn.idleUntil(() -> "Thank You for your feedback!".equals(ShadowToast.getTextOfLatestToast())));
        // The server's record, read as text, holds the reason's words under ForumReportType.
        assertTrue(StandIn.noted(server).toString().contains("\"ForumReportType\":\"Incorrect or misleading\""));
    }

    /** F2: a refused picture permission is told in words on the editor. */
    @Test
    public void aRefusedPicturePermissionIsToldOnTheEditor() throws Exception {
        StandIn.signInVerified("asha@example.com", "asha-pass1", "9000000001");
        // The editor opens directly for a write-up in category 1, with no question behind it.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditorActivity.class)
                .putExtra("type", "writeup").putExtra("catId", "1").putExtra("catName", "Law");
        Activity screen = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        StandIn.press(screen.findViewById(R.id.btnInsertImage));
        int refused = android.content.pm.PackageManager.PERMISSION_DENIED;   // the user refuses the camera and the pictures
        // Delivers the permission result by hand: request code 1900, the permissions the screen
        // last requested, and both refused, as if the system had answered.
        screen.onRequestPermissionsResult(1900, shadowOf(screen).getLastRequestedPermission().requestedPermissions, new int[] {refused, refused});
        assertNotNull(StandIn.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Permission to use the camera and your pictures was denied. You can allow it in Settings."));
    }

    /**
     * Wraps thread for lambdas passed to waits, which cannot throw checked exceptions; a failure
     * comes out as an IllegalStateException carrying the cause.
     */
    private static List<ForumPost> uncheckedThread(String token) {
        try { return thread(token, "7001"); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** F3: content found on the attach screen goes into the answer as a link, and the answer is stored with it. */
    @Test
    public void searchedContentIsAttachedToAnAnswer() throws Exception {
        String token = StandIn.signInVerified("meera@example.com", "meera-pass3", "9000000003").getToken();
        Activity question = openQuestion("7001");
        // An empty text only opens the box, so the attached link is the answer's only text.
        typeAnswer(question, "");
        StandIn.slide(question);   // the panel slides up as the screen is drawn
        StandIn.pressOnScreen(question.findViewById(R.id.btnAttach));   // the panel's buttons show under the answer
        pickFromPopup(2);   // Search content
        // The search screen is built from the Intent the question screen started after the popup
        // pick.
        Activity search = Robolectric.buildActivity(AttachSearchContentActivity.class, shadowOf(question).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("Negligence");
        StandIn.press(search.findViewById(R.id.ivSearch));
        ListView results = search.findViewById(R.id.lvCustomList);
        // The clock must move for the delayed results to show; exactly one result matches the
        // search.
        assertTrue(waitFor(() -> results.getChildCount() == 1));   // shown a second after the server's answer
        StandIn.press(results.getChildAt(0).findViewById(R.id.tvAttach));
        assertTrue(StandIn.idleUntil(search::isFinishing));
        EditText answer = question.findViewById(R.id.etAnswer);
        // The box ends with the attached content's path, /5003, followed by a space.
        assertTrue(answer.getText().toString().endsWith("/5003 "));
        StandIn.pressOnScreen(question.findViewById(R.id.btnSubmit));
        // The stored answer ends with "/5003" and no trailing space, so the match uses that
        // ending.
        assertTrue(StandIn.idleUntil(() -> post(uncheckedThread(token), p -> p.getPost().endsWith("/5003")) != null));
    }

    /** F2 from a question's attach: the video link posted becomes an answer to that question. */
    @Test
    public void videoAttachedFromAQuestionBecomesItsAnswer() throws Exception {
        String token = StandIn.signInVerified("meera@example.com", "meera-pass3", "9000000003").getToken();
        // Enrolls in course 201 through the API first; the editor's category spinner is then
        // expected to offer more than one entry.
        RestClient.getNewApiInterface().enrollCourse(params(token).add("CourseId", 201).build().getMap()).execute();
        Activity question = openQuestion("7001");
        typeAnswer(question, "");
        StandIn.press(question.findViewById(R.id.btnAttach));
        pickFromPopup(1);   // Video
        // Moves the clock 400 ms so the editor has been started before its Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));   // opened once the answer panel has closed
        Activity editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(question).getNextStartedActivity()).setup().get();
        // The link dialog is taken as the first AlertDialog among all shown dialogs.
        AlertDialog link = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).findFirst().get();
        ((EditText) link.findViewById(R.id.etUserInput)).setText("https://www.youtube.com/watch?v=PcTchng2stp");
        StandIn.press(link.getButton(AlertDialog.BUTTON_POSITIVE));
        Spinner category = editor.findViewById(R.id.spCategory);
        // The spinner fills from a server call; a count above 1 means categories beyond the first
        // entry arrived.
        assertTrue(StandIn.idleUntil(() -> category.getAdapter() != null && category.getAdapter().getCount() > 1));
        category.setSelection(1);
        EditText title = editor.findViewById(R.id.etTitle2);
        assertTrue(StandIn.idleUntil(() -> title.length() > 0));   // the video's own title, then the user's
        title.setText("Percent change in two steps");
        StandIn.press(editor.findViewById(R.id.btnPublish));
        // Publishing finishes the editor once the post is accepted.
        assertTrue(StandIn.idleUntil(editor::isFinishing));
        // The post is found in question 7001's thread by the user's title, so the video post was
        // stored as an answer there.
        ForumPost answer = post(thread(token, "7001"), p -> p.getPost().contains("Percent change in two steps"));
        assertEquals("Meera Shah", answer.getName());
        assertTrue(answer.getPost().contains("watch?v=PcTchng2stp"));
    }

    /** F2: a write-up of 300 characters or more, in the user's category, is uploaded and then opened; C10: a picture put into
     *  it is uploaded, and opens in the image viewer from the server, as a post's picture does. */
    @Test
    public void writeUpIsUploaded() throws Exception {
        String token = StandIn.signInVerified("asha@example.com", "asha-pass1", "9000000001").getToken();
        // With course 101 enrolled and catId "1", the spinner is expected to settle on position 1.
        RestClient.getNewApiInterface().enrollCourse(params(token).add("CourseId", 101).build().getMap()).execute();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditorActivity.class)
                .putExtra("type", "writeup").putExtra("catId", "1").putExtra("catName", "Law");
        Activity screen = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        Spinner category = screen.findViewById(R.id.spCategory);
        assertTrue(StandIn.idleUntil(() -> category.getSelectedItemPosition() == 1));
        ((EditText) screen.findViewById(R.id.etTitle1)).setText("Reading a principle before the facts");
        ((EditText) screen.findViewById(R.id.editor)).setText("Read the principle first. ".repeat(13));
        // The body is "Read the principle first. ", 26 characters, 13 times: 338 characters, over
        // 300. Granting both permissions lets the insert press start the picker instead of asking,
        // which the refused-permission test shows it does otherwise.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        StandIn.press(screen.findViewById(R.id.btnInsertImage));
        // An 8x8 RGB PNG in the screen's cache directory is the picked picture; its file Uri comes
        // back as the result of the started picker Intent.
        File picture = new File(screen.getCacheDir(), "chart.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        RichEditor editor = screen.findViewById(R.id.editor);
        // The wait ends once an img tag appears in the editor's HTML.
        assertTrue(StandIn.idleUntil(() -> editor.getHtml().contains("<img")));
        // Opens the viewer from the editor's HTML, as a post's picture opens, and builds
        // ImageViewerActivity from the started Intent.
        AppUtils.openImageViewer(screen, editor.getHtml());
        Activity viewer = Robolectric.buildActivity(ImageViewerActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> !viewer.findViewById(R.id.progress_bar).isShown()));   // shown till the picture loads
        // tvDone uploads the write-up; the editor then finishes and starts the new content's page.
        StandIn.press(screen.findViewById(R.id.tvDone));
        assertTrue(StandIn.idleUntil(screen::isFinishing));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The new upload is expected first in the list returned for this token.
        List<Content> mine = RestClient.getNewApiInterface().getUploadedContent(params(token).build().getMap()).execute().body();
        assertEquals("Reading a principle before the facts", mine.get(0).getTitle());
        assertEquals("Asha Rao", mine.get(0).getName());   // by its uploader
        // The opened page's conId extra equals the stored content's id; 0 is the default if the
        // extra is missing.
        assertEquals(mine.get(0).getConId(), opened.getLongExtra("conId", 0));
    }

    /** F2 into a class: a write-up uploaded from a class's chat shows there as its card, which opens it and saves it. */
    @Test
    public void writeUpUploadedFromAClassShowsInItsChat() throws Exception {
        String token = StandIn.signInVerified("asha@example.com", "asha-pass1", "9000000001").getToken();
        RestClient.getNewApiInterface().enrollCourse(params(token).add("CourseId", 101).build().getMap()).execute();
        // The class is created through the API; its id and invite link become the chat screen's
        // extras.
        CreateClassResponse g = RestClient.getNewApiInterface().createClassGroup(params(token).add("className", "Torts circle").build().getMap()).execute().body();
        Intent group = new Intent(ApplicationProvider.getApplicationContext(), LeaderBoardGroupActivity.class)
                .putExtra("classId", g.getClassId()).putExtra("classInviteLink", g.getInviteLink()).putExtra("ClassGroupName", "Torts circle");
        Activity chat = Robolectric.buildActivity(LeaderBoardGroupActivity.class, group).setup().get();
        assertTrue(StandIn.idleUntil(() -> shows(chat.getWindow().getDecorView(), "Discussion")));
        // llShare opens the share choices, and llUpload starts the upload screen, whose Intent is
        // kept to return a result later.
        StandIn.press(chat.findViewById(R.id.llShare));
        StandIn.press(chat.findViewById(R.id.llUpload));
        Intent choose = shadowOf(chat).getNextStartedActivity();
        Activity upload = Robolectric.buildActivity(UploadActivity.class, choose).setup().get();
        ListView kinds = upload.findViewById(R.id.listView);
        // The first entry of the kinds list is the write-up.
        assertEquals(upload.getString(R.string.write_up), kinds.getAdapter().getItem(0));
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        // The editor is built from the Intent the upload screen started.
        Activity screen = Robolectric.buildActivity(EditorActivity.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        Spinner category = screen.findViewById(R.id.spCategory);
        assertTrue(StandIn.idleUntil(() -> category.getAdapter() != null && category.getAdapter().getCount() > 1));
        // Picks the first category after the placeholder entry once the server's list has arrived.
        category.setSelection(1);
        ((EditText) screen.findViewById(R.id.etTitle1)).setText("Reading a principle before the facts");
        ((EditText) screen.findViewById(R.id.editor)).setText("Read the principle first. ".repeat(13));
        StandIn.press(screen.findViewById(R.id.tvDone));
        assertTrue(StandIn.idleUntil(screen::isFinishing));
        // Returns RESULT_OK to the chat for the upload Intent, as the system would when the
        // screens close; the chat then shows the shared card.
        shadowOf(chat).receiveResult(choose, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> shows(chat.getWindow().getDecorView(), "shared this document")
                && shows(chat.getWindow().getDecorView(), "Reading a principle before the facts")));
        StandIn.settle();   // the chat's next page may still be on its way, and its rows are bound anew
        // Presses the card's Read label, found by its string resource, which opens the content
        // page.
        StandIn.press(chat.getWindow().getDecorView(), chat.getString(R.string.read));
        Activity page = Robolectric.buildActivity(ContentPageActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertTrue(StandIn.idleUntil(() -> shows(page.findViewById(R.id.tvTitle), "Reading a principle before the facts")));
        // Save on the same card stores the write-up in the user's saved list, shown by the toast.
        StandIn.press(chat.getWindow().getDecorView(), chat.getString(R.string.save));
        assertTrue(StandIn.idleUntil(() -> "Saved to your list".equals(ShadowToast.getTextOfLatestToast())));
    }
}
