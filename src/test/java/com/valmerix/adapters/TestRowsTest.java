package com.valmerix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.TestActivity;
import com.valmerix.clat.R;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Server;

/** A test's question pages (TestActivity, QuestionPagerAdapter): report a question. Marking for review and challenging
 * a friend are covered by tests.TestScreensTest (T9, T8). */
@RunWith(AppTestRunner.class)
public class TestRowsTest {
    /**
     * Null until the first test's setup starts it; every later test in the class reuses the same
     * instance.
     */
    private static Server server;

    /**
     * Runs once after all tests and relies on setup having started the server at least once.
     */
    @AfterClass public static void stop() { server.stop(); }

    @Before public void signIn() throws Exception {
        // Started only once per class run; later tests find it already set and skip the start.
        if (server == null) server = StandIn.startServer();
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        // Enrols the signed-in user in course 101 through the same API the app calls, using the
        // token just issued, so the quiz launched later belongs to a joined course; execute()
        // finishes the call before any screen is built.
        CommonParams enrol = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token).add("CourseId", 101).build();
        RestClient.getNewApiInterface().enrollCourse(enrol.getMap()).execute(); // the test's course, as the course screens leave her
    }

    /** The first question's page of the Principles quiz, as the instructions screen starts it. */
    private static View firstQuestion() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the pager exists when it
        // is looked up; both extras are passed as strings.
        TestActivity test = Robolectric.buildActivity(TestActivity.class,
                new Intent().putExtra("quizGuid", "q-9001").putExtra("courseId", "101")).setup().get();
        ViewGroup pager = test.findViewById(R.id.viewPager);
        View[] page = new View[1];
        // Pages are added to the pager while the quiz loads, so each poll rescans the pager's
        // current children; children without a number label give null and are skipped.
        assertTrue(StandIn.idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                TextView number = pager.getChildAt(i).findViewById(R.id.tvQuestionNumber);
                if (number != null && number.getText().toString().equals("Question 1")) page[0] = pager.getChildAt(i);
            }
            return page[0] != null;
        }));
        return page[0];
    }

    @Test public void reportAQuestion() throws Exception {
        StandIn.press(firstQuestion().findViewById(R.id.btnReport));
        // getLatestDialog returns the dialog shown most recently, which is the report dialog only
        // if nothing else opens one between the press and this line.
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.etUserInput)).setText("Option b is also right");
        StandIn.press(report.findViewById(R.id.tvReport));
        // The report is sent in the background, so the toast is polled for; String.valueOf turns a
        // missing toast into "null", which fails startsWith instead of throwing.
        assertTrue(StandIn.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Thank you for reporting")));
    }
}
