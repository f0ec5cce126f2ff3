/*
 * Handles the server's reply to an add-to-saved request that SaveToListClickListener starts, and
 * reaches back through that listener to the row that made the request. On success it hides the
 * save label, shows the saved label, shows a short toast and disables the save button, so the row
 * cannot send the same request again. A failure changes nothing in the row.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

class AddToSavedResponseResolver extends ResponseResolver<StatusMessage> {
    /**
     * The listener that sent the request; its holder gives the row to update and its adapter gives
     * the activity for the toast.
     */
    final SaveToListClickListener saveListener;

    AddToSavedResponseResolver(SaveToListClickListener listener, Activity activity, boolean isProgress, boolean isFail, String logName, String params) {
        super(activity, isProgress, isFail, logName, params);
        this.saveListener = listener;
    }

    @Override
    public void success(StatusMessage statusMessage) {
        ((TimelineAdapter.FeedViewHolder) saveListener.holder).saveText.setVisibility(View.GONE);
        ((TimelineAdapter.FeedViewHolder) saveListener.holder).savedText.setVisibility(View.VISIBLE);
        Toast.makeText(saveListener.adapter.activity, "Saved to your list", Toast.LENGTH_SHORT).show();
        ((TimelineAdapter.FeedViewHolder) saveListener.holder).saveLayout.setEnabled(false);
    }

    @Override
    public void failure(APIError apiError) {
    }
}
