package com.valmerix.adapter;

import android.app.Activity;

import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

/**
 * Applies a successful removal to the adapter's list.
 */
class RemoveSavedItemResolver extends ResponseResolver<StatusMessage> {

    final RemoveSavedItemMenuListener outer;

    RemoveSavedItemResolver(RemoveSavedItemMenuListener outer, Activity activity, boolean show, boolean showError, String apiKey, String json_data) {
        super(activity, show, showError, apiKey, json_data);
        this.outer = outer;
    }

    @Override
    public void success(StatusMessage statusMessage) {
        // The list may have shifted since the row was bound; the item the removal was sent for
        // is removed, so no other item is affected.
        if(outer.outer.adapter.savedLists.remove(outer.outer.savedList)) {
            outer.outer.adapter.notifyDataSetChanged();
            // Fires only when this removal emptied the list.
            if (outer.outer.adapter.savedLists.size() == 0 && outer.outer.adapter.emptyListener != null) {
                outer.outer.adapter.emptyListener.onListEmpty();
            }
        }
    }

    /**
     * On failure the list is left unchanged.
     */
    @Override
    public void failure(APIError apiError) {

    }
}
