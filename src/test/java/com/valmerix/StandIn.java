package com.valmerix;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;
import java.net.BindException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import retrofit2.Response;
import stubserver.Server;

/**
 * Test helpers: the stand-in server on the port of the app's api_base_url setting, a wait on the main looper while
 * the server's answers arrive on OkHttp's threads, and a signed-in user as the sign-in screen leaves one.
 */
public final class StandIn {
    private StandIn() {}

    private static Server server;   // the one started last, whose codes sent signInVerified reads as the phone would

    /**
     * A fresh server with the seed data (stop it in @AfterClass); another run holding the port is waited for. The
     * port is read from the setting's file, as @BeforeClass runs before Robolectric has an application.
     */
    public static Server startServer() throws Exception {
        Matcher url = Pattern.compile("name=\"api_base_url\"[^>]*>([^<]+)<")
                .matcher(new String(Files.readAllBytes(Paths.get("src/main/res/values/net.xml")), StandardCharsets.UTF_8));
        int port = url.find() ? URI.create(url.group(1).trim()).getPort() : Server.DEFAULT_PORT;
        for (int tries = 1; ; tries++) {
            try {
                return server = Server.start(port);
            } catch (BindException busy) {
                if (tries == 180) throw busy;
                Thread.sleep(1000);
            }
        }
    }

    /** What the server noted of the calls it only notes (a report, an event, the first app call): a copy of its own
     *  record, each call with its path and fields. */
    @SuppressWarnings("unchecked")
    public static java.util.List<com.google.gson.JsonObject> noted(Server server) {
        try {
            Object store = serverLock(server);
            java.lang.reflect.Field log = store.getClass().getDeclaredField("log");
            log.setAccessible(true);
            synchronized (store) { return new java.util.ArrayList<>((java.util.List<com.google.gson.JsonObject>) log.get(store)); }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's store, which it answers every call under: held, the server answers nothing, as on a slow network. */
    public static Object serverLock(Server server) throws ReflectiveOperationException {
        java.lang.reflect.Field store = Server.class.getDeclaredField("store");
        store.setAccessible(true);
        return store.get(server);
    }

    /** Runs the main looper until the condition holds or ten seconds pass; returns the condition. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; ; i++) {
            if (condition.getAsBoolean()) return true;
            if (i == 500) return false;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits, as a user waits for a screen to load, until the server has answered every call under way and the
     *  screen has taken the answers (an answer may start another call). */
    public static void settle() throws Exception {
        BooleanSupplier quiet = () -> {
            try {
                okhttp3.Dispatcher calls = AppTestRunner.dispatcher();
                return calls == null || calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        };
        if (!idleUntil(() -> {
            if (!quiet.getAsBoolean()) return false;
            shadowOf(Looper.getMainLooper()).idle();   // the answers' callbacks, which may start another call
            return quiet.getAsBoolean();
        })) throw new AssertionError("the server calls never ended");
    }

    /** Signs in a seed user after verifying its Indian phone number with the code the server sends (S6), as
     *  answering, following and paying ask for one. */
    public static UserData signInVerified(String email, String password, String phone) throws Exception {
        String token = signIn(email, password).getToken();
        CommonParams.Builder code = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token)
                .add("countryCode", "91").add("phoneNumber", phone);
        RestClient.getNewApiInterface().generateOTP(code.build().getMap()).execute();
        String otp = server.codeSent("91-" + phone);
        CommonParams.Builder update = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token)
                .add("Phone", "91-" + phone).add("otp", otp);
        RestClient.getNewApiInterface().updateUserPhone(update.build().getMap()).execute();
        return signIn(email, password);
    }

    /** Signs in against the server and stores the user the way the sign-in screen does. */
    public static UserData signIn(String email, String password) throws Exception {
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("userName", email)
                .add("Password", password).add("AppVersion", 492).add("registrationUrl", null).build();
        Response<UserData> response = RestClient.getNewApiInterface().signIn(params.getMap()).execute();
        UserData user = response.body();
        if (user == null) throw new IllegalStateException("sign-in refused: " + response.code());
        UserSessionStore.getInstance(ApplicationProvider.getApplicationContext()).saveUserData(user);
        return user;
    }

    /** Presses a view as a finger does: it must show, with a size, and the press goes to it or to the nearest view
     *  around it that listens, as a touch does. */
    public static void press(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) throw new AssertionError("not shown: " + view);
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (!v.isClickable()) throw new AssertionError("nothing listens around " + view);
        v.performClick();
    }

    /** Presses a view as press(View) does, once the views around it have scrolled it onto the screen as a user
     *  scrolls: its middle must then lie on the screen. */
    public static void pressOnScreen(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect seen = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.getGlobalVisibleRect(seen) || !seen.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2))
            throw new AssertionError("off the screen: " + view);
        press(view);
    }

    /** Touches the window as a finger does at (x, y) of a view (its own coordinates): the touch goes to whatever lies
     *  on top there (an overlay, a panel, an app bar), which need not be the view. */
    public static void touch(View view, float x, float y) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the screen for a while, as a drawer, panel or pager slides into place only while it is drawn. */
    public static void slide(android.app.Activity activity) {
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(screen);
        }
    }

    /** Presses the shown view that reads this word (see press(View)). */
    public static void press(View root, String word) {
        shadowOf(Looper.getMainLooper()).idle(); // lists bind their rows anew as they settle
        View found = shownText(root, word);
        if (found == null) throw new AssertionError("no shown \"" + word + "\"");
        press(found);
    }

    /** The shown text view that reads this word, or null. */
    public static View shownText(View v, String word) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shownText(((ViewGroup) v).getChildAt(i), word);
            if (f != null) return f;
        }
        return null;
    }
}
