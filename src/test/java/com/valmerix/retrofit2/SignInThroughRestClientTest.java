package com.valmerix.retrofit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valmerix.datamodels.UserData;

import java.net.BindException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import stubserver.Server;

/** Sign-up then sign-in through the app's RestClient and ResponseResolver, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInThroughRestClientTest {
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        // the app's base URL names this port; another run holding it is waited for
        for (int tries = 1; server == null; tries++) {
            try {
                server = Server.start(Server.DEFAULT_PORT);
            } catch (BindException busy) {
                if (tries == 180) throw busy;
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Sends the call the way the screens do and waits on the main looper for the resolver's answer. */
    private static Object send(Activity activity, Call<UserData> call, String apiName, CommonParams params) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        call.enqueue(new ResponseResolver<UserData>(activity, apiName, params.toString()) {
            @Override
            public void success(UserData userData) {
                answer.set(userData);
            }

            @Override
            public void failure(APIError error) {
                answer.set(error);
            }
        });
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    private static CommonParams signIn(String email, String password) {
        return new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("userName", email)
                .add("Password", password).add("AppVersion", 492).add("registrationUrl", null).build();
    }

    @Test
    public void signUpThenSignInReturnsTheUserAndAWrongPasswordTheServersMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonParams signUp = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("FullName", "Mira Patel")
                .add("Email", "mira.patel@example.com").add("Password", "chalk-42").add("AppVersion", 492).build();

        UserData created = (UserData) send(activity, RestClient.getNewApiInterface().signUp(signUp.getMap()), "Signup", signUp);
        assertTrue(created.getUserId() > 0);

        CommonParams right = signIn("mira.patel@example.com", "chalk-42");
        UserData signedIn = (UserData) send(activity, RestClient.getNewApiInterface().signIn(right.getMap()), "SignIn", right);
        assertEquals(created.getUserId(), signedIn.getUserId());
        assertEquals("Mira Patel", signedIn.getName());
        assertEquals("mira.patel@example.com", signedIn.getEmail());
        assertTrue(signedIn.getToken().length() > 0);

        CommonParams wrong = signIn("mira.patel@example.com", "chalk-43");
        Object refused = send(activity, RestClient.getNewApiInterface().signIn(wrong.getMap()), "SignIn", wrong);
        assertEquals("Wrong password for this email", ((APIError) refused).getMessage());
        assertEquals(401, ((APIError) refused).getStatusCode());
    }
}
