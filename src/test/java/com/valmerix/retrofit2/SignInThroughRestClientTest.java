package com.valmerix.retrofit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.datamodels.UserData;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import retrofit2.Call;
import stubserver.Server;

/** Sign-up then sign-in through the app's RestClient and ResponseResolver, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class SignInThroughRestClientTest {
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Sends the call the way the screens do and waits on the main looper for the resolver's answer. */
    private static Object send(Activity activity, Call<UserData> call, String apiName, CommonParams params) throws InterruptedException {
        // The AtomicReference carries the answer from the callback to the idleUntil condition, and
        // a non-null value marks that the answer has arrived.
        AtomicReference<Object> answer = new AtomicReference<>();
        // The API name and the params string are passed the way the screens pass them, and the
        // resolver is given the activity as its context.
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
        // If idleUntil gives up before either branch runs, send returns null.
        StandIn.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    private static CommonParams signIn(String email, String password) {
        return new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("userName", email)
                .add("Password", password).add("AppVersion", 492).add("registrationUrl", null).build();
    }

    @Test
    public void signUpThenSignInReturnsTheUserAndAWrongPasswordTheServersMessage() throws Exception {
        // A plain Activity serves as the resolver's context, so no app screen is needed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonParams signUp = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("FullName", "Mira Patel")
                .add("Email", "mira.patel@example.com").add("Password", "chalk-42").add("AppVersion", 492).build();

        UserData created = (UserData) send(activity, RestClient.getNewApiInterface().signUp(signUp.getMap()), "Signup", signUp);
        // The server gives the new account a positive user id, and the sign-in below must return
        // that same id.
        assertTrue(created.getUserId() > 0);

        CommonParams right = signIn("mira.patel@example.com", "chalk-42");
        UserData signedIn = (UserData) send(activity, RestClient.getNewApiInterface().signIn(right.getMap()), "SignIn", right);
        assertEquals(created.getUserId(), signedIn.getUserId());
        assertEquals("Mira Patel", signedIn.getName());
        assertEquals("mira.patel@example.com", signedIn.getEmail());
        assertTrue(signedIn.getToken().length() > 0);

        CommonParams wrong = signIn("mira.patel@example.com", "chalk-43");
        // chalk-43 differs from the real password by one digit. The failure branch stores an
        // APIError that carries the server's message and the HTTP status 401.
        Object refused = send(activity, RestClient.getNewApiInterface().signIn(wrong.getMap()), "SignIn", wrong);
        assertEquals("Wrong password for this email", ((APIError) refused).getMessage());
        assertEquals(401, ((APIError) refused).getStatusCode());
    }
}
