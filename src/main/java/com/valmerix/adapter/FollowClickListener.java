/*
 * Sends a follow toggle request for one person listed by PeopleAdapter2. It uses the adapter's
 * session for the user and token, the adapter's context as the Activity, and the bound holder so
 * FollowResponseResolver can relabel the follow button when the reply comes back. Users without a
 * verified mobile number get the phone verification prompt and no request is sent. The adapter's
 * context must be an Activity, because it is cast to one on both paths.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.View;

import com.valmerix.activity.SearchResultActivity;
import com.valmerix.datamodels.Person;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import com.valmerix.util.LoginHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

class FollowClickListener implements View.OnClickListener {

    final Person person;
    final PeopleAdapter2.PeopleViewHolder holder;
    final PeopleAdapter2 adapter;

    FollowClickListener(PeopleAdapter2 peopleAdapter2, Person person, PeopleAdapter2.PeopleViewHolder holder) {
        this.adapter = peopleAdapter2;
        this.person = person;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The analytics event is logged only when the list is on the search screen, and it is
        // logged before the verification check.
        if (adapter.context instanceof SearchResultActivity) {
            FirebaseAnalytics.getInstance(adapter.context).logEvent("Search_Screen_Follow", null);
        }
        UserData user = adapter.userSession.getUserData();
        // A missing session user is handled the same way as an unverified one.
        if (user != null && user.isMobileVerified()) {
            CommonParams params = new CommonParams.Builder()
                    .add("apiKey", "YOUR_API_KEY")
                    .add("token", adapter.userSession.getToken())
                    .add("PeopleUserId", person.getUserId())
                    .build();
            Logger.log("PeopleUserId", "" + person.getUserId());
            // The same endpoint is used to follow and to unfollow; the resolver decides which one
            // happened from the button's current label.
            RestClient.getNewApiInterface().followUnFollow(params.getMap())
                    .enqueue(new FollowResponseResolver(this, (Activity) adapter.context, true, true, "FollowUnFollow", params.toString()));
        } else {
            LoginHelper.requestPhoneVerification((Activity) adapter.context, "");
        }
    }

}
