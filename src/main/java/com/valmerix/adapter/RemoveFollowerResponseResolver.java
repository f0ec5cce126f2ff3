/*
 * Handles the reply to a follower removal by taking the person's row out of the adapter's list and
 * animating its removal. The row is found through the holder's current position, not the position
 * it had when it was tapped.
 */
package com.valmerix.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

class RemoveFollowerResponseResolver extends ResponseResolver<String> {

    final RemoveFollowerClickListener clickListener;

    RemoveFollowerResponseResolver(RemoveFollowerClickListener removeFollowerClickListener, Activity activity, boolean show, boolean showError, String apiName, String params) {
        super(activity, show, showError, apiName, params);
        this.clickListener = removeFollowerClickListener;
    }

    @Override
    public void success(String response) {
        // NO_POSITION means the holder is no longer bound, so the list is left untouched.
        int position = clickListener.holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // The current position is used so that rows removed earlier, which shift indexes, do
            // not cause the wrong person to be removed.
            clickListener.adapter.people.remove(position);
            clickListener.adapter.notifyItemRemoved(position);
            // Rebinds every row after the removed one; with 10 people and position 3 removed, the
            // size is 9 and rows 3 to 8 (6 rows) are refreshed.
            clickListener.adapter.notifyItemRangeChanged(position, clickListener.adapter.people.size() - position);
        }
    }

    @Override
    public void failure(APIError error) {
        // ignore failure
    }
}
