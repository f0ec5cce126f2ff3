package com.valmerix.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.hbb20.CountryCodePicker;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.OTPInputActivity;
import com.valmerix.activity.PhoneInputActivity;
import com.valmerix.clat.R;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Server;

/** The phone screen's country code picker (com.hbb20 ccp): a number valid for the picked country is sent, another is refused. */
@RunWith(AppTestRunner.class)
public class PhoneCountryTest {
    private static Server server;
    private PhoneInputActivity screen;

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that a later setUp in the same JVM starts a new server instead of reusing
        // this stopped one.
        server = null;
    }

    @Before
    public void setUp() throws Exception {
        if (server == null) server = StandIn.startServer();
        StandIn.signIn("meera@example.com", "meera-pass3");
        screen = Robolectric.buildActivity(PhoneInputActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), PhoneInputActivity.class)).setup().get();
    }

    /**
     * Sets the country by its two-letter name code before typing, so the picker's selection is in
     * place when Continue checks the number.
     */
    private void enter(String country, String number) {
        ((CountryCodePicker) screen.findViewById(R.id.ccp)).setCountryForNameCode(country);
        ((EditText) screen.findViewById(R.id.etPhone)).setText(number);
        StandIn.press(screen.findViewById(R.id.tvContinue));
    }

    @Test
    public void aValidNumberForThePickedCountryIsSentForItsCode() throws Exception {
        enter("US", "2015550123");
        // The code screen starts only after a server round trip, so the test idles until a started
        // intent is queued. peek leaves that intent for getNextStartedActivity below.
        assertTrue(StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent codeScreen = shadowOf(screen).getNextStartedActivity();
        assertEquals(OTPInputActivity.class.getName(), codeScreen.getComponent().getClassName());
        // US maps to the dial code 1. The number is compared with every non-digit stripped, so
        // spaces or dashes the screen adds do not matter.
        assertEquals("1", codeScreen.getStringExtra("countryCode"));
        assertEquals("2015550123", codeScreen.getStringExtra("phoneNumber").replaceAll("\\D", ""));
    }

    @Test
    public void aNumberTooShortForThePickedCountryIsRefused() throws Exception {
        // Five digits are too few for an Indian number, so the screen shows the invalid-number
        // message in a dialog and does not move on.
        enter("IN", "98765");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.error_invalid_phone_number),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Idling the main looper first runs any posted work, so a code screen started late would
        // still be caught by the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
