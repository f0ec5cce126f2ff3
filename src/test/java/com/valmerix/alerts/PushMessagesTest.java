/*
 * Feeds data-only push messages straight into MyFirebaseMessagingService.onMessageReceived and
 * checks the notifications recorded by Robolectric's NotificationManager shadow. It also checks
 * the activities that their content intents start. push builds the data map from alternating keys
 * and values, clears earlier notifications, delivers the message and idles the main looper. tap
 * drains earlier activity starts, sends the content intent and returns the screen it opened. The
 * tests cover each content kind's target screen, a repeated message, chat messages, text free of
 * "null", and a push without a link whose tap opens nothing.
 */
package com.valmerix.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import androidx.core.app.NotificationCompat;
import androidx.test.core.app.ApplicationProvider;
import com.google.firebase.messaging.RemoteMessage;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.DiscussActivity;
import com.valmerix.activity.NewProfileActivity;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.service.MyFirebaseMessagingService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubserver.Server;

/** Push messages become notifications; tapping one opens the screen its kind names. */
@RunWith(AppTestRunner.class)
public class PushMessagesTest {
    /**
     * Static so one server serves the whole class; setUp starts it only while it is null.
     */
    private static Server server;
    private Application app;
    private NotificationManager manager;
    private MyFirebaseMessagingService service;

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Nulled so that a later setUp in the same JVM starts a new server instead of reusing the
        // stopped one.
        server = null;
    }

    @Before
    public void setUp() throws Exception {
        if (server == null) server = StandIn.startServer();
        app = ApplicationProvider.getApplicationContext();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each test runs with a signed-in user; the returned session is not kept here.
        StandIn.signIn("asha@example.com", "asha-pass1");
        // setupService creates the service and runs its onCreate, so onMessageReceived can be
        // called directly without Firebase delivering anything.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    private List<Notification> push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments alternate key and value: {"a", "1", "b", "2"} maps a to 1 and b to 2; an odd
        // count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        // Cleared first so the returned list holds only what this one message posted;
        // theSamePushTwiceIsShownOnce depends on this to see 0 on the second delivery.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
        // Runs whatever the service queued on the main thread before the manager's notifications
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getAllNotifications();
    }

    /** Taps the notification and returns the screen it opens (on top of home when the app was in the background). */
    private Intent tap(Notification notification) throws Exception {
        // Drops starts left over from earlier taps so the loop below sees only this tap's.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent last = null; // the most recent start comes first
        // Only the first intent popped is kept; the rest are drained so the next tap starts from
        // an empty queue.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) if (last == null) last = i;
        assertNotNull("a screen opens", last);
        return last;
    }

    private static String text(Notification n) {
        CharSequence title = n.extras.getCharSequence(NotificationCompat.EXTRA_TITLE);
        CharSequence body = n.extras.getCharSequence(NotificationCompat.EXTRA_TEXT);
        // A missing title or body shows up as "null" in the joined text: a title alone gives
        // "Title|null".
        return title + "|" + body;
    }

    @Test
    public void eachKindOfPushOpensItsScreen() throws Exception {
        // Each row holds the kind value, the activity a tap must open, text expected in
        // "title|body", and then the kind's own key/value extras. For kind 99 the expected text
        // spans the title and the body as text() joins them.
        Object[][] kinds = {
                {"1", ContentPageActivity.class, "Ravi rated this video: \"Vectors\"", "ContentGuid", "981", "ContentLink", "learn/981_v"},
                {"4", NewProfileActivity.class, "Ravi started following you", "UserId", "2"},
                {"7", CourseActivity.class, "Ravi enrolled in your course: \"Vectors\"", "ContentGuid", "101"},
                {"20", QuestionActivity.class, "Ravi answered your question: \"Vectors\"", "ContentGuid", "55"},
                {"44", TestInstructionsActivity.class, "Can you beat 6/10(average score)?", "ContentGuid", "q-9", "courseId", "101", "avgscore", "6", "maxScore", "10"},
                {"45", ContentPageActivity.class, "Trending with 40 views", "ContentGuid", "981", "ContentLink", "learn/981_t", "Views", "40"},
                {"46", CourseActivity.class, "Check out Law course recommended for you", "ContentGuid", "102", "categoryName", "Law"},
                {"99", CourseActivity.class, "New course|Law is open", "title", "New course", "desc", "Law is open", "url", "https://learnhub.example/courses/101_law"},
        };
        for (Object[] kind : kinds) {
            // Four fixed pairs take 8 slots, and a row of length n adds n - 3 extras, so the array
            // needs 8 + n - 3 = n + 5 slots. Kind 4, with row length 5, gets 10 slots, the last
            // two being UserId and 2.
            String[] data = new String[kind.length + 5];
            data[0] = "PushNotificationType"; data[1] = "2"; data[2] = "NotificationTypeValue"; data[3] = (String) kind[0];
            data[4] = "UserName"; data[5] = "Ravi"; data[6] = "ContentHeading"; data[7] = "Vectors";
            // Row index i lands at data[i + 5]: the first extra, at index 3, goes to slot 8, just
            // after the fixed pairs.
            for (int i = 3; i < kind.length; i++) data[i + 5] = (String) kind[i];
            List<Notification> shown = push(data);
            // Exactly one notification per message, because push clears the manager before
            // delivering.
            assertEquals("kind " + kind[0], 1, shown.size());
            assertTrue("kind " + kind[0] + ": " + text(shown.get(0)), text(shown.get(0)).contains((String) kind[2]));
            Intent opened = tap(shown.get(0));
            // The started intent names its component as a class-name string, so the expected class
            // is compared by name.
            assertEquals("kind " + kind[0], ((Class<?>) kind[1]).getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void theSamePushTwiceIsShownOnce() {
        // The same data is delivered twice. push cancels the first notification before the second
        // delivery, so the 0 shows that suppression does not depend on the first notification
        // still being posted.
        String[] answer = {"PushNotificationType", "2", "NotificationTypeValue", "20", "UserName", "Meera", "ContentGuid", "55"};
        assertEquals(1, push(answer).size());
        assertEquals(0, push(answer).size());
    }

    @Test
    public void chatPushShowsTheMessageAndOpensDiscussions() throws Exception {
        // Chat messages (type 3) carry no NotificationTypeValue; the expected text shows the title
        // built from UserName and ActionString and the body taken from SaveMessage.
        List<Notification> shown = push("PushNotificationType", "3", "UserName", "Ravi", "UserId", "2",
                "ActionString", "sent you a message", "SaveMessage", "See you at six");
        assertEquals(1, shown.size());
        assertEquals("Ravi sent you a message|See you at six", text(shown.get(0)));
        assertEquals(DiscussActivity.class.getName(), tap(shown.get(0)).getComponent().getClassName());
    }

    @Test
    public void chatPushWithoutAnActionStillShowsTheMessage() {
        List<Notification> shown = push("PushNotificationType", "3", "UserName", "Ravi", "UserId", "2", "SaveMessage", "See you at six");
        assertEquals(1, shown.size());
        // Without ActionString only the body is checked, so the title may take any form as long as
        // the message ends the text.
        assertTrue(text(shown.get(0)).endsWith("|See you at six"));
    }

    @Test
    public void ratingOfAnUnlistedKindShowsNoNullText() {
        // The loop also passes when nothing is posted; any body that is shown must be null or free
        // of the word "null".
        for (Notification n : push("PushNotificationType", "2", "NotificationTypeValue", "1", "UserName", "Ravi",
                "ContentHeading", "Vectors", "ContentGuid", "981", "ContentLink", "learn/981_q")) {
            CharSequence body = n.extras.getCharSequence(NotificationCompat.EXTRA_TEXT);
            assertTrue(String.valueOf(body), body == null || !body.toString().contains("null"));
        }
    }

    @Test
    public void tappingAPushWithoutALinkClearsItAndOpensNothing() throws Exception {
        // Kind 99 without a url; get(0) throws if the service posted nothing.
        Notification shown = push("PushNotificationType", "2", "NotificationTypeValue", "99", "title", "Revise", "desc", "Ten minutes").get(0);
        while (shadowOf(app).getNextStartedActivity() != null) { }
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap no notification is left and no activity was started.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
