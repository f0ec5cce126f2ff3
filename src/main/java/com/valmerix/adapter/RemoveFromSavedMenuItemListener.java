/*
 * Runs when an entry of the dots popup menu is picked. It first resets the row to the feed card
 * with the unsaved label showing, then asks the server to remove the feed's content from the saved
 * list. RemoveFromSavedResponseResolver gets the reply and reaches the row through this listener's
 * clickListener field.
 */
package com.valmerix.adapter;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

class RemoveFromSavedMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final RemoveFromSavedMenuClickListener clickListener;

    RemoveFromSavedMenuItemListener(RemoveFromSavedMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ((TimelineAdapter.FeedViewHolder) clickListener.holder).feedCard.setVisibility(View.VISIBLE);
        ((TimelineAdapter.FeedViewHolder) clickListener.holder).forumCard.setVisibility(View.GONE);
        // The content id is the feed's numeric content id turned into text, sent with type "1",
        // the same pair that SaveToListClickListener sends for its own removal.
        String id = String.valueOf(clickListener.feed.getConId());
        ((TimelineAdapter.FeedViewHolder) clickListener.holder).saveText.setVisibility(View.VISIBLE);
        ((TimelineAdapter.FeedViewHolder) clickListener.holder).savedText.setVisibility(View.GONE);
        CommonParams params = new CommonParams.Builder()
                .add("token", UserSessionStore.getInstance(clickListener.adapter.activity).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("ContentId", id)
                .add("Type", "1").build();

        RestClient.getNewApiInterface().removeFromSavedList(params.getMap()).enqueue(new RemoveFromSavedResponseResolver(this, clickListener.adapter.activity, true, true, "RemoveFromUsersSavedList", params.toString()));
        // The chosen item is never inspected, so every entry in the menu leads to the removal;
        // returning true marks the click as handled.
        return true;
    }
}
