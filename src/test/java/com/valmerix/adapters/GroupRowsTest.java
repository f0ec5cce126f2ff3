/*
 * Robolectric tests of class-group rows against the local Server, signed in each time as a seed
 * user without phone verification. One test drives AttachContentActivity to post a viewed document
 * into a class it has just created. The other two host ClassesFragment in a plain
 * AppCompatActivity and use the menu on its row of my classes to create or join a group through a
 * dialog. Each outcome is then confirmed by calling the server through RestClient, not only by
 * reading the screen.
 */
package com.valmerix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.TextView;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.HomeActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.ClassPost;
import com.valmerix.datamodels.UserData;
import com.valmerix.fragment.ClassesFragment;
import com.valmerix.leaderboardgroupchat.AttachContentActivity;
import com.valmerix.leaderboardgroupchat.InviteLinkActivity;
import com.valmerix.retrofit2.RestClient;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Server;

/** Rows that post to a class group (AttachContentActivity, ClassContentAdapter); the Classes tab's row of my class
 * groups (ClassesFragment, FeedAdapter2), with its menu to join or create one. */
@RunWith(AppTestRunner.class)
public class GroupRowsTest {
    private static Server server;
    /**
     * Set before each test; its token authorises the direct server calls.
     */
    private UserData ravi;

    @AfterClass public static void stop() { server.stop(); }

    @Before public void signIn() throws Exception {
        if (server == null) server = StandIn.startServer();
        ravi = StandIn.signIn("ravi@example.com", "ravi-pass2");
    }

    @Test public void postAViewedDocumentToAClass() throws Exception {
        // A class created just for this test. The later check on chat.get(0) relies on it having
        // no earlier posts.
        int classId = RestClient.getNewApiInterface().createClassGroup(Rows.params(ravi.getToken()).add("className", "Torts").build().getMap())
                .execute().body().getClassId();
        // Fetching content 5003's details is relied on to place it among the recently viewed
        // documents the attach screen lists.
        RestClient.getNewApiInterface().getContentDetails(Rows.params(ravi.getToken()).add("conId", 5003).build().getMap()).execute();
        // The classId extra carries the class just created into the screen.
        Activity attach = Robolectric.buildActivity(AttachContentActivity.class, new Intent().putExtra("classId", classId)).setup().get();
        // The row is chosen by its "Negligence" title, and the press goes to the card inside that
        // row.
        StandIn.press(Rows.row(() -> attach.findViewById(R.id.rvRecentlyViewed), v -> ((TextView) v.findViewById(R.id.tvTitle)).getText().toString().equals("Negligence"))
                .findViewById(R.id.mCardView));
        // idleUntil runs the main looper until the screen finishes, or returns false after ten
        // seconds.
        assertTrue(StandIn.idleUntil(attach::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(attach).getResultCode());
        // The chat is read back from the server, and its first entry must carry content 5003.
        List<ClassPost> chat = RestClient.getNewApiInterface().getClassGroupChatHistory(Rows.params(ravi.getToken()).add("groupId", classId)
                .add("lastMessageDateTime", "").build().getMap()).execute().body();
        assertEquals(5003, chat.get(0).getDataObject().getConId());
    }

    /** The Classes tab (ClassesFragment) as HomeActivity's pager holds it, once its row of my class groups is shown. */
    private static View myClassesRow() throws Exception {
        // A plain AppCompatActivity is built and the fragment is added to its content view.
        // commitNow attaches it at once, so the row search that follows has a view to look in.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ClassesFragment.newInstance(new Bundle())).commitNow();
        // The row sought is the one that carries an ivMore menu button.
        return Rows.row(() -> home.findViewById(R.id.rvFeed), v -> v.findViewById(R.id.ivMore) != null);
    }

    @Test public void createAGroupFromTheMenuOfMyClasses() throws Exception {
        View row = myClassesRow();
        StandIn.press(row.findViewById(R.id.ivMore));
        Rows.menuItem("Create group");
        // The latest dialog is the one the "Create group" menu item just opened.
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.etClassGroupName)).setText("Contracts");
        StandIn.press(create.findViewById(R.id.btn_create));
        // The row's context is the host activity, where Robolectric records the activity started
        // next.
        Activity home = (Activity) row.getContext();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        assertTrue(StandIn.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent invite = shadowOf(home).getNextStartedActivity();
        assertEquals(InviteLinkActivity.class.getName(), invite.getComponent().getClassName());
        // The new name must appear among the signed-in user's classes on the server.
        assertTrue(RestClient.getNewApiInterface().getAllMyClasses(Rows.params(ravi.getToken()).build().getMap())
                .execute().body().stream().anyMatch(c -> c.getName().equals("Contracts")));
    }

    @Test public void joinAGroupByItsLinkFromTheMenuOfMyClasses() throws Exception {
        // The group is made through the server with a fixed seed token; only its invite link is
        // carried into the dialog.
        String link = RestClient.getNewApiInterface().createClassGroup(Rows.params("seed-token-1").add("className", "Moot court").build().getMap())
                .execute().body().getInviteLink();
        View row = myClassesRow();
        StandIn.press(row.findViewById(R.id.ivMore));
        Rows.menuItem("Join group");
        Dialog join = ShadowDialog.getLatestDialog();
        ((EditText) join.findViewById(R.id.linkInput)).setText(link);
        StandIn.press(join.findViewById(R.id.joinButton));
        // the link opens the home screen with the invite's token, which asks the server for the group to join
        Intent home = shadowOf((Activity) row.getContext()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The invite token from the started intent is sent back to the server, which must name the
        // group created above.
        assertEquals("Moot court", RestClient.getNewApiInterface().getClassInfoByToken(Rows.params(ravi.getToken())
                .add("inviteToken", home.getStringExtra("token")).build().getMap()).execute().body().getName());
    }
}
