/*
 * Handles the popup shown for another user's forum post, which offers report and follow. Report
 * opens a demo dialog while the demo_report flag in the show_demo preferences is false, and the
 * real report dialog once it is true; both get the post's id. Follow needs stored user data with a
 * verified mobile number and then sends a follow/unfollow request for the post's author. Without
 * that, it starts phone verification instead.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.valmerix.clat.R;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.LoginHelper;

class FollowReportMenuListener implements PopupMenu.OnMenuItemClickListener {
    final PostMenuClickListener postMenuListener;
    /**
     * Whether the viewer already followed the author when the menu was built;
     * PostMenuClickListener sets it from the post.
     */
    final boolean follow;

    FollowReportMenuListener(PostMenuClickListener postMenuListener, boolean follow) {
        this.postMenuListener = postMenuListener;
        this.follow =follow;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_report:
                final SharedPreferences sharedPreferences = postMenuListener.adapter.activity.getSharedPreferences("show_demo", Context.MODE_PRIVATE);
                if (!sharedPreferences.getBoolean("demo_report", false))
                    AppUtils.showDemoReportDialog(postMenuListener.adapter.activity, false, postMenuListener.post.getPostId());
                else
                    AppUtils.showReportForumDialog(postMenuListener.adapter.activity, false, postMenuListener.post.getPostId());
                return true;
            case R.id.action_follow:
                final UserData profileData = postMenuListener.adapter.session.getUserData();
                if (profileData != null && profileData.isMobileVerified()) {
                    final CommonParams commonParams = new CommonParams.Builder()
                            .add("apiKey", "YOUR_API_KEY")
                            .add("token", postMenuListener.adapter.session.getToken())
                            .add("PeopleUserId", postMenuListener.post.getUserId())
                            .build();

                    // The request carries the session token and the author's user id, and the
                    // response resolver receives this listener and the activity.
                    RestClient.getNewApiInterface().followUnFollow(commonParams.getMap()).enqueue(new FollowMenuResponseResolver(this, postMenuListener.adapter.activity, true, true, "FollowUnFollow", commonParams.toString()));
                } else {
                    LoginHelper.requestPhoneVerification(postMenuListener.adapter.activity, "");
                }

                return true;
            default:
                break;
        }
        // Items other than report and follow are left unhandled.
        return false;
    }

}
