/*
 * Handles the server's reply to a follow or unfollow request made from a post's menu. A non-empty
 * reply that AppUtils.isNumeric rejects is taken as a message and shown in a warning dialog on the
 * adapter's activity. An empty or numeric reply sets the post's follow flag to the opposite of the
 * listener's follow value. The failure override adds no handling of its own.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.AppUtils;

class FollowMenuResponseResolver extends ResponseResolver<String> {
    final FollowReportMenuListener followMenuListener;
    FollowMenuResponseResolver(FollowReportMenuListener followMenuListener, Activity context, boolean showProgress, boolean showError, String apiName, String commonParams) {
        super(context, showProgress, showError, apiName, commonParams);
        this.followMenuListener = followMenuListener;
    }

    @Override
    public void success(String resp) {
        // Both tests must pass for the warning path, so an empty reply is never shown as a dialog
        // and always reaches the follow update.
        if (!TextUtils.isEmpty(resp) && !AppUtils.isNumeric(resp)) {
            CommonDialog.getInstance(followMenuListener.postMenuListener.adapter.activity)
                    .showDialog(followMenuListener.postMenuListener.adapter.activity.getString(R.string.warning), resp, followMenuListener.postMenuListener.adapter.activity.getString(R.string.okay), false, new WarningDismissListener(this));
        } else {
            followMenuListener.postMenuListener.post.setIsFollow(!followMenuListener.follow);
        }
    }

    @Override
    public void failure(APIError error) {

    }

}
