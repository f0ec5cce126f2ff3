/*
 * Asks the server to remove one person from the current user's followers, in the same way
 * FollowClickListener sends a follow request. The request is sent only when the session user has a
 * verified mobile number; otherwise the phone verification prompt is shown.
 * RemoveFollowerResponseResolver receives this listener so it can reach the adapter's list and the
 * row's holder. The adapter's context must be an Activity.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.View;

import com.valmerix.datamodels.Person;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.LoginHelper;

class RemoveFollowerClickListener implements View.OnClickListener {

    final Person person;
    final PeopleAdapter2.PeopleViewHolder holder;
    final PeopleAdapter2 adapter;

    RemoveFollowerClickListener(PeopleAdapter2 peopleAdapter2, Person person, PeopleAdapter2.PeopleViewHolder holder) {
        this.adapter = peopleAdapter2;
        this.person = person;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        UserData user = adapter.userSession.getUserData();
        // A missing session user is handled the same way as an unverified one.
        if (user != null && user.isMobileVerified()) {
            CommonParams params = new CommonParams.Builder()
                    .add("apiKey", "YOUR_API_KEY")
                    .add("token", adapter.userSession.getToken())
                    .add("RemoveUserId", person.getUserId())
                    .build();
            // The removal request is queued asynchronously, so the row can be scrolled off or
            // moved before the reply arrives.
            RestClient.getNewApiInterface().removeMyFollower(params.getMap())
                    .enqueue(new RemoveFollowerResponseResolver(this, (Activity) adapter.context, true, true, "RemoveMyFollower", params.toString()));
        } else {
            LoginHelper.requestPhoneVerification((Activity) adapter.context, "");
        }
    }

}
