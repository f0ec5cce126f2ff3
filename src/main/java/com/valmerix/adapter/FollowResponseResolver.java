/*
 * Handles the reply to a follow toggle request. A reply that is non-empty and not numeric is shown
 * to the user as a warning dialog and changes nothing; otherwise the follow button and the person
 * model are updated to the new state. The view holder, person and adapter context are all reached
 * through the FollowClickListener that made the request.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.AppUtils;

class FollowResponseResolver extends ResponseResolver<String> {

    final FollowClickListener clickListener;

    FollowResponseResolver(FollowClickListener clickListener, Activity activity, boolean show, boolean showError, String apiName, String params) {
        super(activity, show, showError, apiName, params);
        this.clickListener = clickListener;
    }

    @Override
    public void success(String response) {
        // Numeric or empty replies count as success; any other text is the message shown in the
        // dialog.
        if (!TextUtils.isEmpty(response) && !AppUtils.isNumeric(response)) {
            CommonDialog.getInstance((Activity) clickListener.adapter.context).showDialog(clickListener.adapter.context.getString(R.string.warning), response, clickListener.adapter.context.getString(R.string.okay), false, new FollowConfirmListener(this));
        } else if (clickListener.holder.followButton.getText().toString().equalsIgnoreCase(clickListener.adapter.context.getString(R.string.follow)) || clickListener.holder.followButton.getText().toString().equalsIgnoreCase(clickListener.adapter.context.getString(R.string.follow_back))) {
            clickListener.holder.followButton.setTextColor(clickListener.adapter.context.getResources().getColor(R.color.almost_black));
            clickListener.holder.followButton.setText(R.string.following);
            clickListener.person.setFollow(true);   // kept, so a row bound again shows it
        } else {
            // Clearing the flag means a later bind also shows an unfollowed state, and the
            // isFollowing check picks between the follow back and follow labels.
            clickListener.person.setFollow(false);
            if (clickListener.person.isFollowing()) {
                clickListener.holder.followButton.setTextColor(clickListener.adapter.context.getResources().getColor(R.color.red));
                clickListener.holder.followButton.setText(R.string.follow_back);
            } else {
                clickListener.holder.followButton.setTextColor(clickListener.adapter.context.getResources().getColor(R.color.red));
                clickListener.holder.followButton.setText(R.string.follow);
            }
        }
    }

    @Override
    public void failure(APIError error) {
        // do nothing
    }

}
