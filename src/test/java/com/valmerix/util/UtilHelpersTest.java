/*
 * Robolectric tests of app start-up and utility helpers. One test saves a dark-mode choice and a
 * language, sets the process to the opposite values, then rebuilds MyApplication on the running
 * base context and checks that the saved values are applied. The fields capture the default Locale
 * and night mode when each test instance is built, and the @After method puts them back, because
 * both are static and would otherwise leak into later tests. Other tests cover FormValidator's
 * e-mail rule, the banner offer dialog and app-link routing. Dialog checks search the latest
 * dialog's view tree for an exact text.
 */
package com.valmerix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.core.app.ApplicationProvider;
import com.squareup.picasso.Picasso;
import com.valmerix.AppTestRunner;
import com.valmerix.MyApplication;
import com.valmerix.activity.HomeActivity;
import java.lang.reflect.Method;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The stored language and dark mode applied when the app starts, FormValidator's e-mail rule, the banner offer sheet and a partner link. */
@RunWith(AppTestRunner.class)
public class UtilHelpersTest {

    /** Starts the app again as Android does: a new MyApplication on the same base context. */
    private static void restartApp(Application running) throws Exception {
        // Clears Picasso's process-wide singleton, so the new application's onCreate can set it
        // again.
        AppTestRunner.field(Picasso.class, "singleton").set(null, null); // set once per process by the app
        MyApplication app = new MyApplication();
        // attachBaseContext is protected on ContextWrapper, so reflection calls it. This gives the
        // new application the running base context, and with it the preferences this test just
        // stored.
        Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, running.getBaseContext());
        app.onCreate();
    }

    /**
     * JUnit builds a new instance for each test method, so these values are captured fresh before
     * each test.
     */
    private final Locale locale = Locale.getDefault();
    private final int nightMode = AppCompatDelegate.getDefaultNightMode();

    @After
    public void restoreProcessWideSettings() {
        Locale.setDefault(locale);
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    @Test
    public void theStoredLanguageAndDarkModeAreAppliedAtStart() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The stored values are the opposite of the process values set just below, so the
        // assertions pass only if the restart reads the stored ones.
        AppUtils.saveDarkModeSetting(app, "dark_mode_yes"); // as the drawer's dark mode choice stores it
        LocaleHelper.setLocale(app, "hi");                   // as the drawer's language choice stores it
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Locale.setDefault(Locale.ENGLISH);

        restartApp(app);

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("hi", LocaleHelper.getLanguage(app));
        assertEquals("hi", Locale.getDefault().getLanguage());
        // applySavedLocale returns a context whose configuration's first locale is the saved
        // language.
        assertEquals("hi", LocaleHelper.applySavedLocale(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void anEmptyOrMalformedEmailIsRefusedWithItsMessage() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FormValidator validator = new FormValidator(activity);
        EditText email = new EditText(activity);

        // Whitespace only counts as empty and gets the empty-field message, not the format one.
        email.setText("  ");
        assertFalse(validator.validateEmail(email));
        assertTrue(dialogSays("Please enter your email"));

        // Has an @ but fails the e-mail format check.
        email.setText("asha@example");
        assertFalse(validator.validateEmail(email));
        assertTrue(dialogSays("Please enter a valid email"));

        // Surrounding spaces are accepted, so validateEmail does not reject the address for them.
        email.setText(" asha@example.com ");
        assertTrue(validator.validateEmail(email));
    }

    @Test
    public void aStoredBannerListWithNoImageShowsNoOfferSheet() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Stores two banners, one with an empty imageUrl and one with no imageUrl at all.
        preferences.edit().putString("banner_list_learn", "[{\"imageUrl\":\"\"},{}]").apply();

        CommonUtil.Companion.showBannerOfferDialog(activity, preferences, 2, null);

        // Neither banner has an image, so no dialog is created at all, not even a hidden one.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPartnerLinkOpensThePartnerTabAndNoSignInSheet() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        CommonUtil.Companion.routeAppLink(Uri.parse("https://learnhub.example/ap"), activity, "");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 for a missing extra would fail this check, so the tab index must be set
        // explicitly.
        assertEquals(3, next.getIntExtra("tab_index", 0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static boolean dialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog must already have been shown, or getLatestDialog returns null. The dialog must
        // still be showing.
        return dialog.isShowing() && has(dialog.getWindow().getDecorView(), text);
    }

    private static boolean has(View view, String text) {
        // Unlike the visibility-aware search in the screens tests, this ignores visibility and
        // matches the exact text anywhere in the tree.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (has(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
