/*
 * Handles a choice in a saved item's remove popup. It picks the id field that matches the item's
 * saved-list type, builds request parameters with the session token, and sends the removal
 * asynchronously. RemoveSavedItemResolver handles the reply and updates the adapter.
 */
package com.valmerix.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

class RemoveSavedItemMenuListener implements PopupMenu.OnMenuItemClickListener{

    final SavedListPopupClickListener popupListener;

    RemoveSavedItemMenuListener(SavedListPopupClickListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        String contentId = null;
        // Type 1 sends the numeric content id as text, type 2 the course id and type 3 the item's
        // own id; any other type sends a null ContentId.
        switch (popupListener.savedList.getSaveListType()) {
            case 1: contentId = String.valueOf(popupListener.savedList.getConId()); break;
            case 2: contentId = popupListener.savedList.getCouId(); break;
            case 3: contentId = popupListener.savedList.getId(); break;
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", UserSessionStore.getInstance(popupListener.adapter.activity).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("ContentId", contentId)
                .add("Type", popupListener.savedList.getSaveListType())
                .build();
        RestClient.getNewApiInterface().removeFromSavedList(commonParams.getMap())
                .enqueue(new RemoveSavedItemResolver(this,
                        popupListener.adapter.activity,
                        true,
                        true,
                        "RemoveFromUsersSavedList",
                        commonParams.toString()));
        // Returning true marks the menu click as handled.
        return true;
    }
}
