package com.valmerix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.ChangePasswordActivity;
import com.valmerix.activity.EditProfileActivity;
import com.valmerix.activity.FollowActivity;
import com.valmerix.activity.FriendsActivity1;
import com.valmerix.activity.FriendsActivity2;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.LevelActivity;
import com.valmerix.activity.NewProfileActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Person;
import com.valmerix.datamodels.UserData;
import com.valmerix.forum.ForumTest;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Server;

/** Jobs P1-P4: profile edit, following from a profile, followers, friends. */
@RunWith(AppTestRunner.class)
public class SocialTest {
    private Server server;

    @Before
    public void startServer() throws Exception { server = StandIn.startServer(); }

    @After
    public void stopServer() { server.stop(); }

    private static CommonParams.Builder params(String token) {
        return new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token);
    }

    /** P1: the first-time name check is answered "no", a new name is typed; the server keeps it, and the phone as it was;
     *  the header's info and back icons show and work. */
    @Test
    public void editedNameIsStored() throws Exception {
        StandIn.signIn("asha@example.com", "asha-pass1");
        Activity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        Dialog confirm = ShadowDialog.getLatestDialog();
        StandIn.press(confirm.getWindow().getDecorView(), screen.getString(R.string.no));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etProfileName)).setText("Asha R. Kulkarni");
        StandIn.press(ask.findViewById(R.id.tvYes));
        TextView name = screen.findViewById(R.id.tvName);
        // the name is locked half a second after the server's answer
        assertTrue(StandIn.idleUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); return !name.isEnabled(); }));
        assertEquals("Asha R. Kulkarni", name.getText().toString());
        UserData saved = StandIn.signIn("asha@example.com", "asha-pass1");
        assertEquals("Asha R. Kulkarni", saved.getName());
        assertEquals("91-9000000001", saved.getIsdCode() + "-" + saved.getPhone());   // the phone the screen saved back, as it shows it
        StandIn.pressOnScreen(screen.findViewById(R.id.ivInfo));
        StandIn.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.okay));
        StandIn.pressOnScreen(screen.findViewById(R.id.ivBackButton));
        assertTrue(screen.isFinishing());
    }

    /** P1 / S7: the name is confirmed ("Yes"); a photo picked is uploaded and shows as the avatar; the edit screen scrolls, so
     *  "Change password" shows and opens its screen. */
    @Test
    public void changePasswordOpensFromEditProfile() throws Exception {
        StandIn.signIn("asha@example.com", "asha-pass1");
        Activity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        StandIn.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.yes));
        ImageView avatar = screen.findViewById(R.id.ivProfilePic);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        StandIn.press(avatar);
        File picture = new File(screen.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        StandIn.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));   // "No" to cropping
        assertTrue(StandIn.idleUntil(() -> StandIn.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Profile image updated successfully.") != null));
        StandIn.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // the 8-pixel picture, from the server, where the placeholder was (Picasso hands it over on its clock)
        assertTrue(StandIn.idleUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); return avatar.getDrawable().getIntrinsicWidth() == 8; }));
        assertEquals(screen.getString(R.string.edit_profile_city_hint), ((EditText) screen.findViewById(R.id.etCity)).getHint().toString());
        StandIn.press(screen.getWindow().getDecorView(), screen.getString(R.string.change_password));
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** P1: a refused picture permission is told in words. */
    @Test
    public void aRefusedPicturePermissionIsToldInWords() throws Exception {
        StandIn.signIn("asha@example.com", "asha-pass1");
        Activity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        StandIn.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.yes));
        StandIn.press(screen.findViewById(R.id.ivProfilePic));
        int refused = android.content.pm.PackageManager.PERMISSION_DENIED;   // the user refuses the camera and the pictures
        screen.onRequestPermissionsResult(1900, shadowOf(screen).getLastRequestedPermission().requestedPermissions, new int[] {refused, refused});
        assertTrue(StandIn.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Permission to use the camera and your pictures was denied. You can allow it in Settings.") != null);
    }

    private static int followers(String userId, String token) throws Exception {
        return RestClient.getNewApiInterface().getUserInfo(params(token).add("userid", userId).build().getMap())
                .execute().body().getFollowers();
    }

    /** P2: following Ravi from his profile is stored, and his follower count goes up by one. */
    @Test
    public void followFromProfile() throws Exception {
        String token = StandIn.signInVerified("asha@example.com", "asha-pass1", "9000000001").getToken();
        int before = followers("2", token);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewProfileActivity.class).putExtra("user_id", "2");
        Activity screen = Robolectric.buildActivity(NewProfileActivity.class, intent).setup().get();
        TextView follow = screen.findViewById(R.id.tvFollow);
        assertTrue(StandIn.idleUntil(() -> follow.getText().length() > 0));   // the profile has loaded
        assertEquals(screen.getString(R.string.follow), follow.getText().toString());
        StandIn.press(follow);
        assertTrue(StandIn.idleUntil(() -> follow.getText().toString().equals(screen.getString(R.string.following))));
        assertEquals(before + 1, followers("2", token));
    }

    /** P2: Ravi's profile scrolls under its header: his level opens the level screen, and the comparison tab's
     *  Followers card opens his followers. */
    @Test
    public void levelAndFollowersOpenFromAProfile() throws Exception {
        StandIn.signIn("asha@example.com", "asha-pass1");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewProfileActivity.class).putExtra("user_id", "2");
        Activity screen = Robolectric.buildActivity(NewProfileActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(StandIn.idleUntil(() -> StandIn.shownText(root, screen.getString(R.string.followers)) != null));
        StandIn.press(root, screen.getString(R.string.level));
        assertEquals(LevelActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        StandIn.press(root, screen.getString(R.string.followers));
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(FollowActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("api_type", 0));
    }

    /** P3: a profile's header is one row, back, title and more; back shows and closes the profile. */
    @Test
    public void backClosesAProfile() throws Exception {
        StandIn.signIn("asha@example.com", "asha-pass1");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewProfileActivity.class).putExtra("user_id", "2");
        Activity screen = Robolectric.buildActivity(NewProfileActivity.class, intent).setup().get();
        View back = screen.findViewById(R.id.ivBackButton);
        assertEquals(back.getTop(), screen.findViewById(R.id.ivMore).getTop());
        StandIn.pressOnScreen(back);
        assertTrue(screen.isFinishing());
    }

    /** P3: Asha's following list shows Ravi with no remove button; Ravi's followers list shows Asha; removing her is stored. */
    @Test
    public void followerListedAndRemoved() throws Exception {
        String asha = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        RestClient.getNewApiInterface().followUnFollow(params(asha).add("PeopleUserId", "2").build().getMap()).execute();
        Intent following = new Intent(ApplicationProvider.getApplicationContext(), FollowActivity.class)
                .putExtra("api_type", 2).putExtra("userid", "1");
        RecyclerView followed = Robolectric.buildActivity(FollowActivity.class, following).setup().get().findViewById(R.id.rvPeople);
        assertTrue(StandIn.idleUntil(() -> followed.getChildCount() == 1));
        assertEquals("Ravi Menon", ((TextView) followed.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());
        assertFalse(followed.getChildAt(0).findViewById(R.id.ivRemoveUser).isShown());
        String token = StandIn.signInVerified("ravi@example.com", "ravi-pass2", "9000000002").getToken();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FollowActivity.class)
                .putExtra("api_type", 1).putExtra("userid", "2");
        Activity screen = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvPeople);
        assertTrue(StandIn.idleUntil(() -> list.getChildCount() == 1));
        assertEquals("Asha Rao", ((TextView) list.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());
        StandIn.press(list.getChildAt(0).findViewById(R.id.ivRemoveUser));
        assertTrue(StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 0));
        List<Person> left = RestClient.getNewApiInterface().getFollowers(params(token).add("UserId", "2").build().getMap()).execute().body();
        assertEquals(0, left.size());
    }

    /** P4: the Learn tab's learn-with-friends card opens the Facebook friends screen; its sign-in stand-in answers
     *  cancelled and the screen says so; without Play services (as here) the Google contacts screen hides its button. */
    @Test
    public void friendsScreensHandleTheSignInAnswer() throws Exception {
        String token = StandIn.signIn("asha@example.com", "asha-pass1").getToken();
        RestClient.getNewApiInterface().enrollCourse(params(token).add("CourseId", "101").build().getMap()).execute();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View card = home.findViewById(R.id.cvLearnWithFriends);
        assertTrue(StandIn.idleUntil(card::isShown));
        StandIn.press(card);
        Intent friends = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendsActivity1.class.getName(), friends.getComponent().getClassName());
        Robolectric.buildActivity(FriendsActivity1.class, friends).setup();
        assertTrue(StandIn.idleUntil(() -> "Login failed!".equals(ShadowToast.getTextOfLatestToast())));
        Activity google = Robolectric.buildActivity(FriendsActivity2.class).setup().get();
        assertEquals(View.GONE, google.findViewById(R.id.tvGoogleButton).getVisibility());
    }

    /** P4: turning the Facebook friends screen (it is made again) does not start the Facebook sign-in again. */
    @Test
    public void turningTheFriendsScreenDoesNotSignInAgain() throws Exception {
        StandIn.signIn("asha@example.com", "asha-pass1");
        org.robolectric.android.controller.ActivityController<FriendsActivity1> friends = Robolectric.buildActivity(FriendsActivity1.class).setup();
        assertTrue(StandIn.idleUntil(() -> "Login failed!".equals(ShadowToast.getTextOfLatestToast())));
        int told = ShadowToast.shownToastCount();
        friends.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(told, ShadowToast.shownToastCount());
    }

    /** Following needs a verified phone number: an unverified user is asked to verify and nothing is stored. */
    @Test
    public void unverifiedUserIsAskedToVerifyBeforeFollowing() throws Exception {
        String token = StandIn.signIn("meera@example.com", "meera-pass3").getToken();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewProfileActivity.class).putExtra("user_id", "2");
        Activity screen = Robolectric.buildActivity(NewProfileActivity.class, intent).setup().get();
        TextView follow = screen.findViewById(R.id.tvFollow);
        assertTrue(StandIn.idleUntil(() -> follow.getText().length() > 0));   // the profile has loaded
        StandIn.press(follow);
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.follow), follow.getText().toString());
        assertEquals(0, followers("2", token));
    }
}
