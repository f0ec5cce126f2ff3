package com.valmerix.signin;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.SliderActivity;
import com.valmerix.activity.SplashActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.UserData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import stubserver.Server;

/** S1: the launcher routes by the stored session. */
@RunWith(AppTestRunner.class)
public class StartTest {
    private static Server server;

    @Before
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        server = StandIn.startServer(); // per test: StandIn reads the app's port, not there before a test
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** Launches SplashActivity as the launcher does and returns the name of the screen it starts. */
    static String launch() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return started(app);
    }

    /** The class name of the next screen started. */
    static String started(Application app) throws InterruptedException {
        Intent next = SignInTest.next(app);
        return next == null ? null : next.getComponent().getClassName();
    }

    private static long logged(String path) {
        return StandIn.noted(server).stream().filter(o -> path.equals(o.get("path").getAsString())).count();
    }

    @Test
    public void newUserReachesSlider_firstAppCallSentOnce() throws Exception {
        assertEquals(SliderActivity.class.getName(), launch());
        assertTrue(StandIn.idleUntil(() -> logged("SaveUserData_FirstAppCall") == 1));
        assertEquals(SliderActivity.class.getName(), launch());
        assertEquals(1, logged("SaveUserData_FirstAppCall"));
    }

    /** A stored quote number past the end of the quotes (a later version with fewer) starts them again from the first. */
    @Test
    public void splashQuoteIndexPastTheEnd_startsFromTheFirstQuote() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String[] quotes = app.getResources().getStringArray(R.array.splash_quotes);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("splash_quote_index", quotes.length + 2).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        assertEquals(quotes[0], ((TextView) splash.findViewById(R.id.tvQuote)).getText().toString());
    }

    @Test
    public void signedInUserReachesCoursePickerThenHome_linkReplayed() throws Exception {
        UserData meera = StandIn.signIn("meera@example.com", "meera-pass3");
        assertEquals(JoinNewCourseActivity.class.getName(), launch());
        SignInTest.enrol(meera.getToken());
        StandIn.signIn("meera@example.com", "meera-pass3");
        assertEquals(HomeActivity.class.getName(), launch());
        // a link the app handed out: home, then the link's screen on top (Robolectric hands the last one started first)
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://learnhub.example/courses"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        assertTrue(SignInTest.next(ApplicationProvider.getApplicationContext()).getBooleanExtra("show_all_courses", false));
        assertEquals(HomeActivity.class.getName(), started(ApplicationProvider.getApplicationContext()));
    }
}
