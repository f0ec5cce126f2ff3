package com.valmerix.adapter;

import android.app.Activity;

import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

/**
 * Applies a successful removal to the adapter's list.
 */
class RemoveSavedItemResolver extends ResponseResolver<StatusMessage> {

    final RemoveSavedItemMenuListener menuListener;

    RemoveSavedItemResolver(RemoveSavedItemMenuListener menuListener, Activity activity, boolean show, boolean showError, String apiName, String params) {
        super(activity, show, showError, apiName, params);
        this.menuListener = menuListener;
    }

    @Override
    public void success(StatusMessage statusMessage) {
        // The list may have shifted since the row was bound; the item the removal was sent for
        // is removed, so no other item is affected.
        if(menuListener.popupListener.adapter.savedLists.remove(menuListener.popupListener.savedList)) {
            menuListener.popupListener.adapter.notifyDataSetChanged();
            // Fires only when this removal emptied the list.
            if (menuListener.popupListener.adapter.savedLists.size() == 0 && menuListener.popupListener.adapter.emptyListener != null) {
                menuListener.popupListener.adapter.emptyListener.onListEmpty();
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
