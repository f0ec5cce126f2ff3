package com.valmerix.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.clat.R;
import com.valmerix.util.CourseNavigator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubserver.Server;

/** T1 and T2: a test's instructions, then taking it, against the stand-in server. */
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

    @Test
    public void aLockedTestSendsAnUnpaidUserToThePlansAndAnOpenOneStarts() throws Exception {
        StandIn.signIn("ravi@example.com", "ravi-pass2");
        TestInstructionsActivity locked = instructions("9003", "102");
        assertEquals("Rights check", ((TextView) locked.findViewById(R.id.tvTestName)).getText().toString());
        locked.findViewById(R.id.rlStartQuiz).performClick();
        Intent next = shadowOf(locked).getNextStartedActivity();
        assertEquals(SubscriptionPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("qid=9003", next.getStringExtra("id"));

        TestInstructionsActivity open = instructions("9001", "101");
        open.findViewById(R.id.rlStartQuiz).performClick();
        Intent test = shadowOf(open).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("q-9001", test.getStringExtra("quizGuid"));
    }
}
