/*
 * Handles the server's reply to a removal started from the dots popup menu, and reaches the row
 * data through RemoveFromSavedMenuItemListener and its click listener. On success it drops the
 * feed at the position captured when the row was bound and redraws the whole list; a failure does
 * nothing.
 */
package com.valmerix.adapter;

import android.app.Activity;

import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

class RemoveFromSavedResponseResolver extends ResponseResolver<StatusMessage> {
    final RemoveFromSavedMenuItemListener menuItemListener;

    RemoveFromSavedResponseResolver(RemoveFromSavedMenuItemListener menuItemListener, Activity activity, boolean isProgress, boolean isFail, String logName, String params) {
        super(activity, isProgress, isFail, logName, params);
        this.menuItemListener = menuItemListener;
    }

    @Override
    public void success(StatusMessage statusMessage) {
        RemoveFromSavedMenuClickListener clickListener = menuItemListener.clickListener;
        if (clickListener.position < clickListener.adapter.feeds.size()) {
            clickListener.adapter.feeds.remove(clickListener.position);
            // notifyDataSetChanged rebinds the visible rows, so rows after the removed one get new
            // listeners that hold their updated positions.
            clickListener.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failure(APIError apiError) {
    }
}
