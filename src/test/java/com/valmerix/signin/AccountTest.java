package com.valmerix.signin;

import static com.valmerix.signin.SignInTest.click;
import static com.valmerix.signin.SignInTest.dialogMessage;
import static com.valmerix.signin.SignInTest.next;
import static com.valmerix.signin.SignInTest.open;
import static com.valmerix.signin.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import com.hbb20.CountryCodePicker;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.ChangePasswordActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.LoginActivity;
import com.valmerix.activity.NewSignUpActivity;
import com.valmerix.activity.OTPInputActivity;
import com.valmerix.activity.PhoneInputActivity;
import com.valmerix.activity.PhoneVerifyActivity;
import com.valmerix.activity.SetPasswordActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.UserSessionStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Server;

/** S5-S7: forgotten password, a phone number added, a password set and changed. */
@RunWith(AppTestRunner.class)
public class AccountTest {
    /**
     * The test application, used to read started intents, strings and the stored session.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    private Server server;

    @Before
    public void start() throws Exception {
        server = StandIn.startServer();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Sets the picker to dial code 91 before typing, so the server keys each code as 91-number.
     */
    private static void phone(Activity screen, int field, String number) {
        ((CountryCodePicker) screen.findViewById(R.id.ccp)).setCountryForPhoneCode(91);
        type(screen, field, number);
    }

    /**
     * Opens the login screen and presses Forgot password; open(app) then yields the screen the
     * test types into.
     */
    private Activity forgotPassword() throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvForgotPassword);
        return open(app);
    }

    @Test
    public void forgotPasswordByPhoneSignsInWithTheCode() throws Exception {
        Activity forgot = forgotPassword();
        phone(forgot, R.id.etPhoneNumber, "9000000001");
        click(forgot, R.id.btnSend);
        Intent codeIntent = next(app);
        // The flag puts the code screen in forgot-password mode. With it, the right code ends in
        // JoinNewCourseActivity with Asha Rao signed in.
        assertTrue(codeIntent.getBooleanExtra("forgotPassword", false));
        Activity code = Robolectric.buildActivity(OTPInputActivity.class, codeIntent).setup().get();
        type(code, R.id.etOtp, server.codeSent("91-9000000001"));
        click(code, R.id.btnVerify);
        assertEquals(JoinNewCourseActivity.class.getName(), StartTest.started(app));
        assertEquals("Asha Rao", UserSessionStore.getInstance(app).getUserName());
    }

    @Test
    public void forgotPasswordByEmail_unknownAccountOfferedSignUp() throws Exception {
        Activity forgot = forgotPassword();
        type(forgot, R.id.etEmail, "ravi@example.com");
        // The dialog shown before the press is passed to dialogMessage, so the message read
        // belongs to the dialog this press brings up.
        Dialog before = ShadowDialog.getLatestDialog();
        click(forgot, R.id.btnSend);
        assertEquals("A code to reset your password was sent to ravi@example.com", dialogMessage(before));
        type(forgot, R.id.etEmail, "nobody@example.com");
        before = ShadowDialog.getLatestDialog();
        click(forgot, R.id.btnSend);
        assertEquals("No account with this email", dialogMessage(before));
        // The positive button of the no-account dialog leads to sign-up. Idling lets its click
        // handler start NewSignUpActivity.
        StandIn.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewSignUpActivity.class.getName(), next(app).getComponent().getClassName());
    }

    @Test
    public void phoneNumberAddedAfterTheCode_wrongCodeRefused() throws Exception {
        StandIn.signIn("meera@example.com", "meera-pass3");
        // A number is added twice: first from the verify screen with a wrong code tried first,
        // then from the input screen by the Done key. The later number, 9000000003, is the one the
        // server keeps.
        addPhone(PhoneVerifyActivity.class, "9000000013", true);
        addPhone(PhoneInputActivity.class, "9000000003", false);
        assertTrue(UserSessionStore.getInstance(app).getUserData().isMobileVerified());
        // Signing in again reads the account back from the server, so the check covers the saved
        // number and not just the session.
        UserData meera = StandIn.signIn("meera@example.com", "meera-pass3");
        assertEquals("91-9000000003", meera.getIsdCode() + "-" + meera.getPhone());
    }

    /** Asks for a code on the screen (by its "Continue", or by the keyboard's Done), gives it on the code screen (a wrong
     *  one first, which the server refuses: the user asks again), and sees the number saved. */
    private void addPhone(Class<? extends Activity> screen, String number, boolean wrongCodeFirst) throws Exception {
        Activity phoneScreen = Robolectric.buildActivity(screen).setup().get();
        phone(phoneScreen, R.id.etPhone, number);
        android.widget.EditText field = phoneScreen.findViewById(R.id.etPhone);
        // Masking with TYPE_MASK_CLASS compares only the input class, so variation and flag bits
        // cannot fail the check.
        assertEquals(android.text.InputType.TYPE_CLASS_PHONE, field.getInputType() & android.text.InputType.TYPE_MASK_CLASS);
        if (wrongCodeFirst) {
            StandIn.press(phoneScreen.getWindow().getDecorView(), app.getString(R.string.phone_screen_continue));
        } else {   // the keyboard's Done key, which the phone field offers
            assertEquals(android.view.inputmethod.EditorInfo.IME_ACTION_DONE, field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
            // onEditorAction stands in for the keyboard's Done key, which must ask for a code just
            // as Continue does.
            field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        }
        Intent codeIntent = next(app);
        Activity code = Robolectric.buildActivity(OTPInputActivity.class, codeIntent).setup().get();
        if (wrongCodeFirst) {
            type(code, R.id.etOtp, "0000");
            click(code, R.id.btnVerify);
            Dialog before = ShadowDialog.getLatestDialog();
            // The failed code screen's result is passed back to the phone screen by hand. The
            // phone screen then shows the mismatch message and stays open with the number still
            // unverified.
            shadowOf(phoneScreen).receiveResult(codeIntent, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
            assertEquals("The code does not match the one sent", dialogMessage(before));
            assertTrue(!phoneScreen.isFinishing() && !UserSessionStore.getInstance(app).getUserData().isMobileVerified());
            ShadowDialog.getLatestDialog().dismiss();
            StandIn.press(phoneScreen.getWindow().getDecorView(), app.getString(R.string.phone_screen_continue));
            // Asking again yields a new intent, so a new code screen is built before the right
            // code is given.
            codeIntent = next(app);
            code = Robolectric.buildActivity(OTPInputActivity.class, codeIntent).setup().get();
        }
        type(code, R.id.etOtp, server.codeSent("91-" + number));
        click(code, R.id.btnVerify);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        // The OK result is passed back the same way. The phone screen then finishes with a data
        // string such as 91-9000000013 on the first call.
        shadowOf(phoneScreen).receiveResult(codeIntent, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        assertTrue(StandIn.idleUntil(phoneScreen::isFinishing));
        assertEquals("91-" + number, shadowOf(phoneScreen).getResultIntent().getDataString());
    }

    @Test
    public void passwordSetThenChanged_wrongOldPasswordRefused() throws Exception {
        StandIn.signIn("meera@example.com", "meera-pass3");
        Activity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        type(set, R.id.etPassword, "meera-new7");
        type(set, R.id.etConfirmPassword, "meera-new7");
        click(set, R.id.btnSetPassword);
        // Setting the password finishes the screen with RESULT_OK and marks the stored user as
        // having a password.
        assertTrue(StandIn.idleUntil(set::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertTrue(UserSessionStore.getInstance(app).getUserData().isPasswordSet());

        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.etOldPassword, "meera-pass3");
        type(change, R.id.etPassword, "meera-new8");
        type(change, R.id.etConfirmPassword, "meera-new8");
        Dialog before = ShadowDialog.getLatestDialog();
        click(change, R.id.btnChangePassword);
        // meera-pass3 was replaced by meera-new7 just above, so giving it as the old password is
        // refused with the server's message.
        assertEquals("The old password is wrong", dialogMessage(before));
        type(change, R.id.etOldPassword, "meera-new7");
        click(change, R.id.btnChangePassword);
        assertTrue(StandIn.idleUntil(change::isFinishing));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // Signing in with meera-new8 succeeds only if the change reached the server.
        assertEquals("Meera Shah", StandIn.signIn("meera@example.com", "meera-new8").getName());
    }
}
