/*
 * Robolectric tests of FollowActivity's people rows against the local Server. Before each test,
 * the follow in the seed data is ensured and a user with a verified phone is signed in. One test
 * follows back from a followers row, then checks both the server's following list and the label
 * after the rows are bound again. The other signs in a user without a verified phone, presses
 * follow and expects a dialog while her following list stays empty.
 */
package com.valmerix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.FollowActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Person;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.RestClient;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Server;

/** Rows of the followers list (FollowActivity, PeopleAdapter2): follow back (removing a follower: social.SocialTest, P3). */
@RunWith(AppTestRunner.class)
public class PeopleRowsTest {
    private static Server server;
    private UserData asha;

    @AfterClass public static void stop() { server.stop(); }

    /** The server (its port setting needs the application, made per test); Ravi follows Asha, who is signed in verified. */
    @Before public void ravisFollowsAsha() throws Exception {
        if (server == null) server = StandIn.startServer();
        asha = StandIn.signInVerified("asha@example.com", "asha-pass1", "9000000001");
        // The server lives across tests, so the follow is sent only when user "1" is missing from
        // the token's followings.
        if (people(false, "seed-token-2").stream().noneMatch(p -> p.getUserId().equals("1")))
            RestClient.getNewApiInterface().followUnFollow(Rows.params("seed-token-2").add("PeopleUserId", "1").build().getMap()).execute();
    }

    /**
     * Followers when true and followings when false, always of the token's own user.
     */
    private static List<Person> people(boolean followers, String token) throws Exception {
        var map = Rows.params(token).build().getMap();   // the token's own user
        return (followers ? RestClient.getNewApiInterface().getFollowers(map) : RestClient.getNewApiInterface().getFollowing(map)).execute().body();
    }

    private RecyclerView followers() {
        return list(1, asha.getUserId());
    }

    /** FollowActivity's list: followers (1) or followings (2) of a user. */
    private static RecyclerView list(int type, long userId) {
        // userid is passed as a String even though it arrives as a long.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FollowActivity.class)
                .putExtra("api_type", type).putExtra("userid", String.valueOf(userId));
        return Robolectric.buildActivity(FollowActivity.class, intent).setup().get().findViewById(R.id.rvPeople);
    }

    @Test public void followBackFromFollowersRow() throws Exception {
        RecyclerView list = followers();
        View row = Rows.row(list, v -> ((TextView) v.findViewById(R.id.tvUserName)).getText().toString().equals("Ravi Menon"));
        TextView follow = row.findViewById(R.id.tvFollow);
        assertEquals("Follow back", follow.getText().toString());
        StandIn.press(follow);
        // Waits for the label to flip once the follow call has been answered; the comparison
        // ignores case.
        assertTrue(StandIn.idleUntil(() -> follow.getText().toString().equalsIgnoreCase("following")));
        // User "2" must now be among the followings that the server holds for the signed-in user.
        assertTrue(people(false, asha.getToken()).stream().anyMatch(p -> p.getUserId().equals("2")));
        list.getAdapter().notifyDataSetChanged();   // the rows are bound again, as on scrolling back
        View again = Rows.row(list, v -> ((TextView) v.findViewById(R.id.tvUserName)).getText().toString().equals("Ravi Menon"));
        // After rebinding the label must still read "Following", so it comes from the bound data
        // and not only from the pressed view.
        assertEquals("Following", ((TextView) again.findViewById(R.id.tvFollow)).getText().toString());
    }

    @Test public void aUserWithoutAVerifiedPhoneIsAskedToVerifyBeforeFollowing() throws Exception {
        // StandIn.signIn stores this user as the session's user, replacing the verified one, so
        // the press acts as her.
        String meera = StandIn.signIn("meera@example.com", "meera-pass3").getToken();
        // Type 2 lists the followings of user 2; the row sought shows "Asha Rao".
        View row = Rows.row(list(2, 2), v -> ((TextView) v.findViewById(R.id.tvUserName)).getText().toString().equals("Asha Rao"));
        StandIn.press(row.findViewById(R.id.tvFollow));
        // The press opens a dialog asking for verification instead of following.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing was followed on the server: her following list is still empty.
        assertTrue(people(false, meera).isEmpty());
    }
}
