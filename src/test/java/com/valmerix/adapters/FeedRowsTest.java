package com.valmerix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.ViewAnswersActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.RestClient;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import stubserver.Server;

/** Rows of the Classes tab's feed (HomeActivity, ClassesFragment, FeedAdapter2). */
@RunWith(AppTestRunner.class)
public class FeedRowsTest {
    private static Server server;
    private UserData meera;

    @AfterClass public static void stop() { server.stop(); }

    @Before public void signIn() throws Exception {
        if (server == null) server = StandIn.startServer();
        meera = Rows.verifiedUser("meera@example.com", "meera-pass3", "91", "9000000003");
    }

    private List<Feed> topAnswers() {
        try {
            return RestClient.getNewApiInterface().getTopAnswers(Rows.params(meera.getToken()).build().getMap()).execute().body();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private RecyclerView feed() {
        return Robolectric.buildActivity(ViewAnswersActivity.class).setup().get().findViewById(R.id.rvAnswers);
    }

    @Test public void upvoteAnAnswerRow() throws Exception {
        RecyclerView list = feed();
        View row = Rows.row(list, v -> v.findViewById(R.id.llUpvote) != null && v.findViewById(R.id.llUpvote).isShown());
        row.findViewById(R.id.llUpvote).performClick();
        TextView upvote = row.findViewById(R.id.tvUpvote);
        assertEquals("Upvoted (1)", upvote.getText().toString());
        assertTrue(StandIn.idleUntil(() -> topAnswers().get(0).isUpvoted()));
    }
}
