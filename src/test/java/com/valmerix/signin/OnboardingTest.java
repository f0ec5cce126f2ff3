/*
 * Drives the slider, guest and slide screens under Robolectric and checks which screen each press
 * starts, reading started intents through SignInTest's next and pressing views through its click.
 * Tests that need the app's server start a StandIn server first and stop it in a finally block, so
 * a failed assertion still stops it before the next test. Sign-in answers that would come from
 * outside the process are fed in by calling onActivityResult directly with built intents.
 */
package com.valmerix.signin;

import static com.valmerix.signin.SignInTest.click;
import static com.valmerix.signin.SignInTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.material.tabs.TabLayout;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.GuestHouseActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.LayoutSliderActivity;
import com.valmerix.activity.LoginActivity;
import com.valmerix.activity.NewSignUpActivity;
import com.valmerix.activity.SliderActivity;
import com.valmerix.activity.StreakSliderActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.UserSessionStore;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubserver.Server;

/** S8-S11: the SDK sign-ins' cancelled answers, continue as the last account, the guest screen, the slides. */
@RunWith(AppTestRunner.class)
public class OnboardingTest {
    /**
     * The application context is shared by preferences, the session store and the shadow that
     * records started intents, so starts from any screen built in a test are read from it.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void cancelledSdkSignInsLeaveTheUserOnTheSlider() throws Exception {
        // setup() takes the activity through create, start and resume, so its buttons are laid out
        // and can be pressed.
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class).setup().get();
        click(slider, R.id.cvFacebookButton);             // the Facebook stand-in answers cancelled
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS); // a loop of the slides offers One Tap: no Play services here
        // Even with a cancelled answer, the chosen method is stored under "home_method".
        assertEquals("facebook", PreferenceManager.getDefaultSharedPreferences(app).getString("home_method", ""));
        // The button's label must be back to the plain Facebook text.
        assertEquals(app.getString(R.string.facebook), ((TextView) slider.findViewById(R.id.tvFacebookButton)).getText().toString());

        // The One Tap result carries a CANCELED Status serialized into the "status" extra; each
        // such answer adds one to "one_tap_cancel_count", so from 0 it becomes 1.
        Intent oneTap = new Intent();
        SafeParcelableSerializer.serializeToIntentExtra(new Status(CommonStatusCodes.CANCELED), oneTap, "status");
        slider.onActivityResult(3338, Activity.RESULT_CANCELED, oneTap);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("one_tap_cancel_count", 0));

        // The Google result carries its Status as a parcelable extra; it must produce the
        // cancelled toast rather than a new screen.
        slider.onActivityResult(810, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(12501)));
        assertEquals(app.getString(R.string.google_login_cancelled), ShadowToast.getTextOfLatestToast());
        assertFalse(slider.isFinishing());
        // Drains every intent started so far; one with a component would be a screen of the app,
        // so only component-less ones such as permission requests may appear.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) assertNull(started.getComponent());
        assertEquals(View.VISIBLE, slider.findViewById(R.id.llBottomLayout).getVisibility());
    }

    @Test
    public void continueAsTheLastAccountWithoutTheServer() throws Exception {
        // The server runs only long enough to sign in; stopping it before the slider is built
        // shows the continue path needs no network.
        Server server = StandIn.startServer();
        UserData ravi;
        try {
            ravi = StandIn.signIn("ravi@example.com", "ravi-pass2");
            // Lets queued work after the sign-in finish, so the account's details are stored
            // before the server goes away.
            StandIn.settle();
        } finally {
            server.stop();
        }
        // Clearing the session logs out while the last account's details remain for the slider's
        // continue button.
        UserSessionStore.getInstance(app).clear(); // logged out
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class).setup().get();
        assertEquals("Continue as Ravi Menon", ((TextView) slider.findViewById(R.id.tvUserName)).getText().toString());
        click(slider, R.id.cvContinue);
        assertEquals(JoinNewCourseActivity.class.getName(), next(app).getComponent().getClassName());
        // Continuing restores the same token the earlier sign-in got.
        assertEquals(ravi.getToken(), UserSessionStore.getInstance(app).getToken());
    }

    @Test
    public void guestSeesTopCoursesTabsAndSignInChoices() throws Exception {
        Server server = StandIn.startServer();
        try {
            Activity guest = Robolectric.buildActivity(GuestHouseActivity.class).setup().get();
            TabLayout tabs = guest.findViewById(R.id.tabs);
            // Three tabs, with the profile tab at index 2.
            assertEquals(3, tabs.getTabCount());
            assertEquals(app.getString(R.string.profile), tabs.getTabAt(2).getText().toString());
            TextView heading = guest.findViewById(R.id.tvCoursesJoined);
            // The heading is filled only once the server's course list arrives, so this waits for
            // the text rather than reading it at once.
            assertTrue(StandIn.idleUntil(() -> "Top Courses for CAT".contentEquals(heading.getText())));
            ListView top = guest.findViewById(R.id.lvEnrolledCourses);   // the seed's two CAT courses
            assertEquals(2, top.getAdapter().getCount());
            // Each of these buttons must be hidden from a guest.
            for (int demoDone : new int[] {R.id.btnDone2, R.id.btnDone3, R.id.btnEnroll}) assertFalse(guest.findViewById(demoDone).isShown());
            StandIn.settle();
            // Settling first lets late work finish, so an absent "View all" is not one merely not
            // drawn yet.
            assertNull(StandIn.shownText(guest.findViewById(R.id.llContainer), app.getString(R.string.view_all)));   // no "View all" that does nothing
            StandIn.press(top, "CAT Verbal Ability");                 // the second row has its room too
            assertEquals(com.valmerix.activity.CourseActivity.class.getName(), next(app).getComponent().getClassName());
            // Selecting the tab at index 1 brings its sign-in choices on screen before the click.
            tabs.getTabAt(1).select();                                // the sign-in choices are on the Discuss tab
            click(guest, R.id.tvAlready);
            assertEquals(LoginActivity.class.getName(), next(app).getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aGuestsChoicesOpenTheSignUpSheet() throws Exception {
        Server server = StandIn.startServer();
        try {
            Activity guest = Robolectric.buildActivity(GuestHouseActivity.class).setup().get();
            StandIn.settle();
            // Check courses, Read documents and videos, Take tests; a recommended card's One Tap has no Play services here
            for (int choice : new int[] {R.id.ivCheckCourse, R.id.ivReadDoc, R.id.ivTakeTest, R.id.rvRecommendedContent}) {
                View pressed = guest.findViewById(choice);
                // A list such as the recommended cards is pressed through its first child, a card,
                // rather than the list itself.
                StandIn.pressOnScreen(pressed instanceof ViewGroup ? ((ViewGroup) pressed).getChildAt(0) : pressed);
                // Waits for a showing dialog that holds tvSignUp, the sign-up sheet, not just any
                // dialog.
                assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.tvSignUp) != null));
                Dialog sheet = ShadowDialog.getLatestDialog();
                // Without Play services the sheet hides its Google button.
                assertFalse(sheet.findViewById(R.id.cvGoogleButton).isShown());
                StandIn.press(sheet.findViewById(R.id.tvSignUp));
                assertEquals(NewSignUpActivity.class.getName(), next(app).getComponent().getClassName());
                // Closing the sheet matters for the next round: otherwise the wait above would
                // pass at once on the old, still-showing sheet.
                StandIn.press(sheet.findViewById(R.id.ivClose));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void onboardingSlides() throws Exception {
        // The "class" extra names the screen to open when the slides end.
        Intent rules = new Intent(app, LayoutSliderActivity.class).putExtra("class", HomeActivity.class);
        Activity slides = Robolectric.buildActivity(LayoutSliderActivity.class, rules).setup().get();
        click(slides, R.id.btnNext);
        click(slides, R.id.btnNext);
        // After two Next presses the last slide shows and Next is gone, leaving the
        // create-first-post action.
        assertEquals(View.GONE, slides.findViewById(R.id.btnNext).getVisibility());
        click(slides, R.id.tvCreateFirstPost);
        Intent home = next(app);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The started Home intent carries the same "class" extra forward.
        assertEquals(HomeActivity.class, home.getSerializableExtra("class"));

        Activity streak = Robolectric.buildActivity(StreakSliderActivity.class).setup().get();
        // The streak slides hold three pages.
        assertEquals(3, ((ViewPager) streak.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
