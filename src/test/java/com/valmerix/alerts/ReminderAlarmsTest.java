/*
 * Checks the app's reminder receivers through Robolectric's shadows. A scheduled alarm is found by
 * the receiver its PendingIntent targets and then fired; otherwise the receiver gets an explicit
 * broadcast. Either way the posted notifications are read back. target reads the intents saved in
 * a notification's content PendingIntent without sending it, while tap sends it and returns the
 * activity it started. The tests cover the login reminders armed at launch, continue-learning,
 * one-off reminders, payment failure, offline notifications chained from the server,
 * auto-enrolment, and which category a repeated reminder carries.
 */
package com.valmerix.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.EditProfileActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity2;
import com.valmerix.activity.SliderActivity;
import com.valmerix.activity.SplashActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.EditProfileReminder;
import com.valmerix.service.FailureStatusReceiver;
import com.valmerix.service.OfflineNotificationPublisher;
import com.valmerix.service.PersonalChatReminder;
import com.valmerix.service.VisitAgainReceiver;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import stubserver.Server;

/** Reminders the app arms with AlarmManager: once an alarm fires, its notification is posted and opens its screen. */
@RunWith(AppTestRunner.class)
public class ReminderAlarmsTest {
    /**
     * Shared by the class; setUp starts it while null and stopServer nulls it again after the last
     * test.
     */
    private static Server server;
    private Application app;
    private NotificationManager manager;

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    @Before
    public void setUp() throws Exception {
        if (server == null) server = StandIn.startServer();
        app = ApplicationProvider.getApplicationContext();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowAlarmManager alarms(Context context) {
        // Reads the AlarmManager of the given context, so callers pass the same activity or
        // application that scheduled the alarm.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the alarm the context armed for the receiver and returns the notifications it posted. */
    private List<Notification> fire(Context armedBy, Class<?> receiver) throws Exception {
        ShadowAlarmManager.ScheduledAlarm armed = null;
        // Scans every scheduled alarm and keeps the last one whose PendingIntent targets the
        // receiver class; when several are armed for it, the one listed last fires.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms(armedBy).getScheduledAlarms())
            if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) armed = a;
        // Fails with the receiver's simple name when no alarm targets it.
        assertNotNull("an alarm is armed for " + receiver.getSimpleName(), armed);
        // Cleared so the returned list holds only what this alarm's receiver posts.
        manager.cancelAll();
        alarms(armedBy).fireAlarm(armed);
        // The broadcast the alarm sends is delivered on the main looper, so idling it runs the
        // receiver before the manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getAllNotifications();
    }

    private List<Notification> broadcast(Class<?> receiver) {
        manager.cancelAll();
        // An explicit intent naming the receiver class, so it reaches that receiver with no action
        // or filter involved.
        app.sendBroadcast(new Intent(app, receiver));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getAllNotifications();
    }

    private static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(NotificationCompat.EXTRA_TITLE));
    }

    /** The screen a notification opens: the last of the intents its tap starts. */
    private static String target(Notification n) {
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        // A tap may start a stack of intents, for example a parent screen and then the target; the
        // last one is the screen left on top.
        return intents[intents.length - 1].getComponent().getClassName();
    }

    private Intent tap(Notification n) throws Exception {
        // Empties the queue of earlier starts so only this tap's start is returned.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loginRemindersOfAFirstTimeUserOpenTheSignInChoicesOneAfterAnother() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Started with the app's own launcher intent; once splash finishes it has armed the first
        // login reminder on its own AlarmManager.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        assertTrue(StandIn.idleUntil(splash::isFinishing));

        // Looked up on the splash activity, the context that armed the alarm.
        List<Notification> shown = fire(splash, com.valmerix.service.LoginReminder.class);
        assertEquals(1, shown.size());
        assertEquals(SliderActivity.class.getName(), target(shown.get(0)));
        String first = title(shown.get(0));
        // the next reminder of the queue is armed, with another text
        assertTrue(!first.equals(title(fire(splash, com.valmerix.service.LoginReminder.class).get(0))));
    }

    @Test
    public void continueLearningReminderOpensTheNextContent() throws Exception {
        // The 981 passed here is the conId the opened content page must receive after the tap.
        ContentPageList next = new ContentPageList(981, "t", "", "Vectors, part 2", "", "", "101");
        // Schedules the alarm on the application context, which is therefore the context fire
        // searches.
        AppUtils.scheduleContinueLearningReminder(app, next);

        List<Notification> shown = fire(app, com.valmerix.service.ContinueLearningReminder.class);
        assertEquals("Continue from where you left", title(shown.get(0)));
        // the tap opens the screen itself: a receiver started by a tap may not open one
        assertEquals(ContentPageActivity.class.getName(), target(shown.get(0)));
        Intent opened = tap(shown.get(0));
        assertEquals(ContentPageActivity.class.getName(), opened.getComponent().getClassName());
        // getLongExtra defaults to 0, so a missing extra fails as the value 0 rather than as an
        // exception.
        assertEquals(981, opened.getLongExtra("conId", 0));
    }

    @Test
    public void oneOffRemindersOpenTheirScreens() {
        assertEquals(EditProfileActivity.class.getName(), target(broadcast(EditProfileReminder.class).get(0)));
        // Mode 0 is MODE_PRIVATE; the flag in this preferences file is what keeps the profile
        // reminder from being shown again.
        assertTrue(app.getSharedPreferences("profile_alarm", 0).getBoolean("profile_alarm_dont_show_again", false));

        Notification chat = broadcast(PersonalChatReminder.class).get(0);
        assertEquals(HomeActivity.class.getName(), target(chat));
        // getSavedIntent returns the intent carried by the chat reminder's PendingIntent;
        // current_tab must be 2, and a missing extra would read as 0.
        assertEquals(2, shadowOf(chat.contentIntent).getSavedIntent().getIntExtra("current_tab", 0));

        // apply() updates the in-memory preferences at once, so the receiver sent next reads "Law"
        // and builds "Get all you need for Law".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("catName", "Law").apply();
        Notification visit = broadcast(VisitAgainReceiver.class).get(0);
        assertEquals("Get all you need for Law", title(visit));
        assertEquals(SubscriptionPaymentActivity.class.getName(), target(visit));
    }

    @Test
    public void paymentFailureReminderOnlyWhileThePaymentFailed() {
        // With no failed_status flag saved, the receiver posts nothing.
        assertEquals(0, broadcast(FailureStatusReceiver.class).size());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("failed_status", true).apply();
        Notification n = broadcast(FailureStatusReceiver.class).get(0);
        assertEquals("Your payment is pending", title(n));
        assertEquals(SubscriptionPaymentActivity.class.getName(), target(n));
    }

    @Test
    public void offlineNotificationArmsTheNextFromTheServer() throws Exception {
        StandIn.signIn("ravi@example.com", "ravi-pass2");
        // The follow stored on the server for user 2 is what the publisher later fetches and shows
        // as "New follower".
        CommonParams follow = new CommonParams.Builder().add("token", "seed-token-1").add("apiKey", "YOUR_API_KEY")
                .add("PeopleUserId", 2).build();
        RestClient.getNewApiInterface().followUnFollow(follow.getMap()).execute();

        // The type extra is passed as a string, and title and desc become the first notification's
        // text.
        Intent first = new Intent(app, OfflineNotificationPublisher.class)
                .putExtra("title", "Revise today").putExtra("desc", "Ten minutes a day").putExtra("type", "2");
        app.sendBroadcast(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Revise today", title(shadowOf(manager).getAllNotifications().get(0)));

        // the publisher fetched the user's notifications and armed the first of them
        assertTrue(StandIn.idleUntil(() -> !alarms(app).getScheduledAlarms().isEmpty()));
        List<Notification> shown = fire(app, OfflineNotificationPublisher.class);
        assertEquals("New follower", title(shown.get(0)));
    }

    @Test
    public void autoEnrolAlarmEnrolsTheUserInTheChosenCategory() throws Exception {
        // The user starts without courses, so a later isShowCourses of true can only come from the
        // enrolment.
        assertFalse(StandIn.signIn("meera@example.com", "meera-pass3").isShowCourses());
        Intent intent = new Intent(app, JoinNewCourseActivity2.class).putExtra("catId", "1").putExtra("catName", "Law");
        // Building this screen with a category arms the auto-enrol alarm on the screen's own
        // AlarmManager, which fire searches.
        JoinNewCourseActivity2 screen = Robolectric.buildActivity(JoinNewCourseActivity2.class, intent).setup().get();

        fire(screen, com.valmerix.service.AutoEnrollReceiver.class);
        // enrolled on the server, and the stored user now has courses (their first one's sub-category)
        assertTrue(StandIn.idleUntil(() -> UserSessionStore.getInstance(app).getUserData().isShowCourses()));
        // Enrolment and the update of the stored user happen only after the server answers, so the
        // line above polls; the category name is read once that update is seen.
        assertEquals("Legal Reasoning", UserSessionStore.getInstance(app).getUserData().getPrimaryCatName());
    }

    @Test
    public void aRepeatedPlanReminderOpensTheCategorySavedLast() throws Exception {
        // Both receivers first run with "Law" saved and the failure flag set; the category then
        // changes to "Economics" before they run again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("catName", "Law").putBoolean("failed_status", true).apply();
        broadcast(VisitAgainReceiver.class);
        broadcast(FailureStatusReceiver.class);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("catName", "Economics").apply();
        // The second notification's intent must carry "Economics", so it must not keep the extras
        // of the earlier notification that has the same target.
        assertEquals("Economics", tap(broadcast(VisitAgainReceiver.class).get(0)).getStringExtra("catName"));
        assertEquals("Economics", tap(broadcast(FailureStatusReceiver.class).get(0)).getStringExtra("catName"));
    }
}
