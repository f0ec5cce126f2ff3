package com.valmerix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.ChallengeActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.ValmeRixNotification;
import com.valmerix.retrofit2.RestClient;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Server;

/** Rows about a test: its question pages (TestActivity, QuestionPagerAdapter): mark for review, report a question;
 * the friends to challenge on it (ChallengeActivity, TopScorerAdapter). */
@RunWith(AppTestRunner.class)
public class TestRowsTest {
    private static Server server;
    private UserData asha;

    @AfterClass public static void stop() { server.stop(); }

    @Before public void signIn() throws Exception {
        if (server == null) server = StandIn.startServer();
        asha = StandIn.signIn("asha@example.com", "asha-pass1");
    }

    /** The first question's page of the Principles quiz, as the instructions screen starts it. */
    private static View firstQuestion() throws InterruptedException {
        TestActivity test = Robolectric.buildActivity(TestActivity.class,
                new Intent().putExtra("quizGuid", "q-9001").putExtra("courseId", "101")).setup().get();
        ViewGroup pager = test.findViewById(R.id.viewPager);
        View[] page = new View[1];
        assertTrue(StandIn.idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                TextView number = pager.getChildAt(i).findViewById(R.id.tvQuestionNumber);
                if (number != null && number.getText().toString().equals("Question 1")) page[0] = pager.getChildAt(i);
            }
            return page[0] != null;
        }));
        return page[0];
    }

    @Test public void markAQuestionForReview() throws Exception {
        TextView mark = firstQuestion().findViewById(R.id.btnMark);
        mark.performClick();
        assertEquals("Marked", mark.getText().toString());
        assertTrue(StandIn.idleUntil(() -> {
            try {
                List<Question> marked = RestClient.getNewApiInterface().getMarkedQuestions(Rows.params(asha.getToken()).build().getMap())
                        .execute().body().getQuestions();
                return marked.size() == 1 && marked.get(0).getId().equals("90011");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    @Test public void reportAQuestion() throws Exception {
        firstQuestion().findViewById(R.id.btnReport).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.etUserInput)).setText("Option b is also right");
        report.findViewById(R.id.tvReport).performClick();
        assertTrue(StandIn.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Thank you for reporting")));
    }

    @Test public void challengeAFriend() throws Exception {
        RestClient.getNewApiInterface().followUnFollow(Rows.params(asha.getToken()).add("PeopleUserId", 2).build().getMap()).execute();
        ChallengeActivity screen = Robolectric.buildActivity(ChallengeActivity.class, new Intent().putExtra("quizId", "9001")).setup().get();
        ListView friends = screen.findViewById(R.id.lvPeople);
        Rows.row(friends, v -> ((TextView) v.findViewById(R.id.tvName)).getText().toString().equals("Ravi Menon"))
                .findViewById(R.id.tvChallenge).performClick();
        assertTrue(StandIn.idleUntil(() -> friends.getAdapter().getCount() == 0));
        assertEquals("You have successfully challenged your friend", ShadowToast.getTextOfLatestToast());
        List<ValmeRixNotification> ravis = RestClient.getNewApiInterface().getNotifications(Rows.params("seed-token-2").build().getMap()).execute().body();
        assertEquals("Asha Rao challenges you to Principles quiz", ravis.get(0).getDescription());
    }
}
