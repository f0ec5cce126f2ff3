/*
 * Handles the server's reply when a row is removed from the saved list through its save button in
 * SaveToListClickListener. On success it deletes the feed at the listener's captured position from
 * the adapter's list and redraws the list; a failure does nothing.
 */
package com.valmerix.adapter;

import android.app.Activity;

import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

class RemoveFromSavedResolver extends ResponseResolver<StatusMessage> {
    final SaveToListClickListener saveListener;

    RemoveFromSavedResolver(SaveToListClickListener listener, Activity activity, boolean isProgress, boolean isFail, String logName, String params) {
        super(activity, isProgress, isFail, logName, params);
        this.saveListener = listener;
    }

    @Override
    public void success(StatusMessage statusMessage) {
        SaveToListClickListener listener = saveListener;
        // The position was captured at bind time, so it is checked against the current size; this
        // keeps remove() from throwing if the list has shrunk since then.
        if (listener.position < listener.adapter.feeds.size()) {
            listener.adapter.feeds.remove(listener.position);
            listener.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failure(APIError apiError) {
    }
}
