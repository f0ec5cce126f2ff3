package com.valmerix.adapters;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.valmerix.StandIn;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import java.util.function.Predicate;

/** Helpers of the row-action tests: a phone-verified user, the server's calls for what it stored, a list's rows. */
final class Rows {
    private Rows() {}

    static CommonParams.Builder params(String token) {
        return new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token);
    }

    /** Signs in a seed user after verifying its phone with the code the server sends (row actions ask for one). */
    static UserData verifiedUser(String email, String password, String cc, String number) throws Exception {
        UserData user = StandIn.signIn(email, password);
        String code = RestClient.getNewApiInterface().generateOTP(params(user.getToken()).add("countryCode", cc)
                .add("phoneNumber", number).build().getMap()).execute().body().getMessage();
        RestClient.getNewApiInterface().updateUserPhone(params(user.getToken()).add("Phone", cc + "-" + number)
                .add("otp", code).build().getMap()).execute();
        return StandIn.signIn(email, password);
    }

    /** Lays the list out and waits for the first row whose views satisfy the test; returns it. */
    static View row(RecyclerView list, Predicate<View> test) throws InterruptedException {
        View[] found = new View[1];
        assertTrue("no such row", StandIn.idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (test.test(list.getChildAt(i))) { found[0] = list.getChildAt(i); return true; }
            }
            return false;
        }));
        return found[0];
    }
}
