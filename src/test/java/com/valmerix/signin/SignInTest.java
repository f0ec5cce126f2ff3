/*
 * Walks new users through sign-up, e-mail sign-in and phone-code sign-in against a StandIn server
 * started before and stopped after each test, and holds the static helpers that OnboardingTest and
 * StartTest also use. A press starts another screen only as a recorded intent, so next finds that
 * intent and open builds the screen from it, extras included. Server answers arrive
 * asynchronously, so next and dialogMessage keep idling the main looper until a result shows, and
 * only then is it read.
 */
package com.valmerix.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import com.hbb20.CountryCodePicker;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.LoginActivity;
import com.valmerix.activity.NewSignUpActivity;
import com.valmerix.activity.SliderActivity;
import com.valmerix.clat.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubserver.Server;

/** S2-S4: sign-up, e-mail sign-in, phone-code sign-in, from the screens a new user opens. */
@RunWith(AppTestRunner.class)
public class SignInTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set in start and stopped in stop, one server per test; the phone-code test also asks it for
     * the code it sent.
     */
    private Server server;

    @Before
    public void start() throws Exception {
        server = StandIn.startServer();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** The next screen started (intents to no screen of the app, such as permission requests, are passed over). */
    static Intent next(Application app) throws InterruptedException {
        // Up to 200 tries: an intent with a component is returned, one without is skipped at once,
        // and when none is waiting it sleeps 20 ms for background replies and moves the looper
        // clock 100 ms, so at most about 4 s real and 20 s of clock pass before null is returned.
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            if (next == null) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the clock too: screens open after a short delay
            }
        }
        return null;
    }

    /** Opens the next screen started. */
    static Activity open(Application app) throws InterruptedException {
        // Passing the intent to buildActivity keeps its extras, such as an e-mail, for the new
        // screen.
        Intent next = next(app);
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The component's class name is loaded and cast unchecked; a name with no class behind
            // it becomes an IllegalStateException, so callers need not catch a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the text directly, with no key events, so only listeners on text changes see it.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Looks the view up on the given screen and presses it through StandIn.
     */
    static void click(Activity screen, int id) {
        StandIn.press(screen.findViewById(id));
    }

    /** The message of the dialog shown last, once the server's answer has arrived. */
    static String dialogMessage(Dialog before) throws InterruptedException {
        // The dialog captured before the press is excluded, so an older one still showing cannot
        // pass the wait, and ProgressDialogs are passed over since a please-wait dialog shows
        // before the answer.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // android.R.id.message is the message view of the platform and AppCompat alert layouts.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void enrol(String token) throws Exception {
        // Enrols synchronously through the API with execute(), in course 101, and ignores the
        // response; StartTest launches to HomeActivity only after such an enrolment.
        RestClient.getNewApiInterface().enrollCourse(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", token).add("CourseId", 101).build().getMap()).execute();
    }

    private Activity fromSlider(int id) throws InterruptedException {
        Activity slider = Robolectric.buildActivity(SliderActivity.class).setup().get();
        click(slider, id);
        // Returns the screen the press started, such as sign-up for tvSignUp or login for
        // tvAlready.
        return open(app);
    }

    @Test
    public void signUpWithEmailLandsOnCoursePicker() throws Exception {
        Activity signUp = fromSlider(R.id.tvSignUp);
        type(signUp, R.id.etFirstName, "Kiran");
        type(signUp, R.id.etLastName, "Das");
        type(signUp, R.id.etEmail, "kiran@example.com");
        type(signUp, R.id.etPassword, "kiran-pass4");
        ((CompoundButton) signUp.findViewById(R.id.rbMale)).setChecked(true);
        ((CompoundButton) signUp.findViewById(R.id.cbTerms)).setChecked(true);
        click(signUp, R.id.btnSignUp);
        // A new account's sign-up ends on the course picker.
        assertEquals(JoinNewCourseActivity.class.getName(), StartTest.started(app));
        // Signing in with the same credentials shows the server stored the account, first and last
        // names joined by a space.
        assertEquals("Kiran Das", StandIn.signIn("kiran@example.com", "kiran-pass4").getName());
    }

    @Test
    public void signUpWithTakenEmailOffersSignIn() throws Exception {
        // Built directly; the server already holds an account with this e-mail.
        Activity signUp = Robolectric.buildActivity(NewSignUpActivity.class).setup().get();
        type(signUp, R.id.etFirstName, "Asha");
        type(signUp, R.id.etLastName, "Rao");
        type(signUp, R.id.etEmail, "asha@example.com");
        type(signUp, R.id.etPassword, "other-pass");
        ((CompoundButton) signUp.findViewById(R.id.rbFemale)).setChecked(true);
        ((CompoundButton) signUp.findViewById(R.id.cbTerms)).setChecked(true);
        // Captured so dialogMessage waits for the dialog this press brings, not an earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(signUp, R.id.btnSignUp);
        assertTrue(dialogMessage(before).contains("already exists"));
        // The positive button leads to sign-in for that e-mail.
        StandIn.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling the main looper runs what the button queued, so the started screen is recorded
        // before next reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = next(app);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen receives the typed e-mail as "email".
        assertEquals("asha@example.com", login.getStringExtra("email"));
    }

    /** Google sign-in needs Play services, which this host lacks: the exit popup's Google choice leaves no please-wait dialog behind. */
    @Test
    public void signUpExitPopupGoogleWithoutPlayServices_leavesNoLoadingDialog() throws Exception {
        Activity signUp = Robolectric.buildActivity(NewSignUpActivity.class).setup().get();
        // A back press on the sign-up screen opens the exit popup.
        signUp.onBackPressed();
        StandIn.press(ShadowDialog.getLatestDialog().findViewById(R.id.cvDialogGoogleButton));
        shadowOf(Looper.getMainLooper()).idle();
        // Without Play services the Google attempt cannot go on, and no loading dialog may stay
        // showing.
        assertFalse(LoadingDialog.isShowing());
    }

    @Test
    public void signInWithEmail_wrongPasswordShowsServerMessage() throws Exception {
        // The enrolment made first is what the Home assertion at the end rests on; the phone-code
        // test, without one, ends on the course picker.
        enrol("seed-token-1");
        Activity login = fromSlider(R.id.tvAlready);
        type(login, R.id.etEmail, "asha@example.com");
        type(login, R.id.etPassword, "wrong-pass");
        Dialog before = ShadowDialog.getLatestDialog();
        click(login, R.id.btnLogin);
        // The server's wording is shown unchanged.
        assertEquals("Wrong password for this email", dialogMessage(before));
        // The same screen is reused after the error, so a retry needs only the password changed.
        type(login, R.id.etPassword, "asha-pass1");
        click(login, R.id.btnLogin);
        assertEquals(HomeActivity.class.getName(), StartTest.started(app));
        assertEquals("Asha Rao", UserSessionStore.getInstance(app).getUserName());
    }

    @Test
    public void signInByPhoneCode_unknownNumberAndWrongCodeRefused() throws Exception {
        Activity login = fromSlider(R.id.tvAlready);
        click(login, R.id.tvLoginOtp);
        Activity otpLogin = open(app);
        ((CountryCodePicker) otpLogin.findViewById(R.id.ccp)).setCountryForPhoneCode(91);
        type(otpLogin, R.id.etPhoneNumber, "9000000099");
        Dialog before = ShadowDialog.getLatestDialog();
        click(otpLogin, R.id.btnSend);
        assertEquals("No account has this phone number", dialogMessage(before));
        type(otpLogin, R.id.etPhoneNumber, "9000000002");
        click(otpLogin, R.id.btnSend);
        Intent codeIntent = next(app);
        // The code screen's class is read from the intent, so this test does not name it.
        Activity code = Robolectric.buildActivity(classOf(codeIntent), codeIntent).setup().get();
        type(code, R.id.etOtp, "0000");   // the server checks the code; the screen never holds the one sent
        before = ShadowDialog.getLatestDialog();
        click(code, R.id.btnVerify);
        // A wrong code is refused with the server's message.
        assertEquals("The code does not match the one sent", dialogMessage(before));
        // The server reports the code it sent, keyed by country code and number joined with a
        // dash, so the right code is typed.
        type(code, R.id.etOtp, server.codeSent("91-9000000002"));
        click(code, R.id.btnVerify);
        // A verified phone sign-in ends on the course picker.
        assertEquals(JoinNewCourseActivity.class.getName(), StartTest.started(app));
        assertEquals("Ravi Menon", UserSessionStore.getInstance(app).getUserName());
    }
}
