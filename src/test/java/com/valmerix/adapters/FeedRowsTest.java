/*
 * Robolectric tests of feed rows, run against the local Server and signed in each time as a seed
 * user whose phone is verified. Each test opens a real screen and finds one row in its list by a
 * shown control or title. It then presses a control in that row and waits on the main looper until
 * the row changes. Finally it asks the server directly through RestClient whether the change was
 * stored, so a change that only appears on screen fails the test.
 */
package com.valmerix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.ViewAnswersActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.RestClient;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import stubserver.Server;

/** Rows of the feeds: top answers (ViewAnswersActivity, FeedAdapter2); viewed and saved documents (RecommendedDocActivity:
 * FeedFragment, SavedContentFragment, TimelineAdapter). */
@RunWith(AppTestRunner.class)
public class FeedRowsTest {
    private static Server server;
    /**
     * Replaced before each test; its token goes into every direct server call the tests make.
     */
    private UserData ravi;

    @AfterClass public static void stop() { server.stop(); }

    /**
     * Uses signInVerified rather than a plain sign-in, because some row actions ask for a verified
     * phone first.
     */
    @Before public void signIn() throws Exception {
        if (server == null) server = StandIn.startServer();
        ravi = StandIn.signInVerified("ravi@example.com", "ravi-pass2", "9000000002");
    }

    /**
     * Reads the server's saved list directly, not through a screen. Retrofit's body() is null when
     * the call fails, so a caller's get(0) would then throw.
     */
    private List<Feed> saved() throws Exception {
        return RestClient.getNewApiInterface().getDocAndVideoSavedContent(Rows.params(ravi.getToken()).build().getMap()).execute().body();
    }

    /**
     * Turns IOException into an unchecked exception, because this is called inside the
     * BooleanSupplier handed to idleUntil, which cannot throw checked exceptions.
     */
    private List<Feed> topAnswers() {
        try {
            return RestClient.getNewApiInterface().getTopAnswers(Rows.params(ravi.getToken()).build().getMap()).execute().body();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test public void upvoteAnAnswer() throws Exception {
        RecyclerView answers = Robolectric.buildActivity(ViewAnswersActivity.class).setup().get().findViewById(R.id.rvAnswers);
        View row = Rows.row(answers, v -> v.findViewById(R.id.llUpvote) != null && v.findViewById(R.id.llUpvote).isShown());
        // an answer row shows none of a content row's, the referral card's or the demo cards' controls
        for (int other : new int[] {R.id.llSave, R.id.llUnAttempted, R.id.llView, R.id.rlApply, R.id.tvRefer, R.id.btnDone1, R.id.btnDone2})
            assertFalse(row.findViewById(other).isShown());
        // press idles the looper before clicking, not after, so the label checked next must change
        // synchronously on the click.
        StandIn.press(row.findViewById(R.id.llUpvote));
        assertEquals("Upvoted (1)", ((TextView) row.findViewById(R.id.tvUpvote)).getText().toString());
        // The server side is polled, because the upvote call completes on OkHttp's threads; the
        // first top answer must come back upvoted within ten seconds.
        assertTrue(StandIn.idleUntil(() -> topAnswers().get(0).isUpvoted()));
    }

    /** The row of this document in the list of this tab (its title), where the screen lays it out. */
    private View docRow(String tab, int list, String title) throws Exception {
        // A new screen is built on each call, so every test starts from the screen's own load.
        Activity screen = Robolectric.buildActivity(RecommendedDocActivity.class).setup().get();
        StandIn.settle();   // the screen has loaded (its pager is built again when recommendations arrive)
        // the toolbar is one row: its options beside the back button, not under it
        assertEquals(screen.findViewById(R.id.ivBackButton).getTop(), screen.findViewById(R.id.ivOptions).getTop());
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Selects the page whose title equals the tab text, without animation. If no title
        // matches, the pager stays on its current page.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) if (tab.contentEquals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i, false);
        // A one-element array, because the lambda may capture only effectively final locals yet
        // must hand the found row out.
        View[] row = new View[1];
        assertTrue("no such row", StandIn.idleUntil(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);   // the screen lays its lists out
            List<View> lists = new ArrayList<>();   // several tabs' pages hold a list of that id
            collect(screen.getWindow().getDecorView(), list, lists);
            for (View l : lists) for (int i = 0; i < ((ViewGroup) l).getChildCount(); i++) {
                View v = ((ViewGroup) l).getChildAt(i);
                // Rows without a tvTitle are skipped. If several shown rows match, the last one
                // visited wins, and row[0] is never cleared between polls.
                if (v.isShown() && v.findViewById(R.id.tvTitle) != null && title.contentEquals(((TextView) v.findViewById(R.id.tvTitle)).getText())) row[0] = v;
            }
            return row[0] != null;
        }));
        return row[0];
    }

    /**
     * Walks the whole view tree depth-first and adds every view with the id, even views under
     * hidden parents; docRow filters rows by isShown afterwards.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) out.add(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), id, out);
    }

    @Test public void saveAViewedDocument() throws Exception {
        // The test relies on this fetch of content 5003's details to list it as viewed, which
        // gives the Viewed tab its "Negligence" row.
        RestClient.getNewApiInterface().getContentDetails(Rows.params(ravi.getToken()).add("conId", 5003).build().getMap()).execute();
        View row = docRow("Viewed", R.id.feedList, "Negligence");
        assertEquals(View.GONE, row.findViewById(R.id.tvSaved).getVisibility());
        // pressOnScreen scrolls the save control into view first, since a press needs the
        // control's middle on the screen.
        StandIn.pressOnScreen(row.findViewById(R.id.llSave));
        assertTrue(StandIn.idleUntil(() -> row.findViewById(R.id.tvSaved).getVisibility() == View.VISIBLE));
        // get(0) requires the newly saved document to come first in the server's saved list.
        assertEquals(5003, saved().get(0).getConId());
    }

    @Test public void removeASavedDocument() throws Exception {
        // Saved directly as content 5001 with Type 1. The later wait for an empty list holds only
        // if this is the one saved item.
        RestClient.getNewApiInterface().addToSavedList(Rows.params(ravi.getToken()).add("ContentId", 5001).add("Type", 1).build().getMap()).execute();
        View row = docRow("Saved", R.id.mRecyclerView, "What a principle is");
        // The list is kept so its adapter can still be read after the row itself is removed.
        RecyclerView list = (RecyclerView) row.getParent();
        StandIn.pressOnScreen(row.findViewById(R.id.ivDots));
        Rows.menuItem("Remove from list");
        assertTrue(StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 0));
        // Besides the emptied screen list, the server must no longer list 5001.
        assertTrue(saved().stream().noneMatch(f -> f.getConId() == 5001));
    }
}
