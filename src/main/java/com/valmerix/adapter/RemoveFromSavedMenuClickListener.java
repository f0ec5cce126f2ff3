/*
 * Opens a popup menu anchored to a feed row's dots icon when the icon is tapped, and passes the
 * menu's item clicks to RemoveFromSavedMenuItemListener. The adapter, holder, feed and position
 * kept here are captured when the row is bound. The item listener and its response resolver later
 * read them to send the removal and to drop the row from the list.
 */
package com.valmerix.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.datamodels.Feed;

class RemoveFromSavedMenuClickListener implements View.OnClickListener {
    final TimelineAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final Feed feed;
    final int position;

    RemoveFromSavedMenuClickListener(TimelineAdapter adapter, RecyclerView.ViewHolder holder, Feed feed, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.feed = feed;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.activity, ((TimelineAdapter.FeedViewHolder) holder).dotsImage);
        popupMenu.getMenuInflater().inflate(R.menu.menu_remove_list, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new RemoveFromSavedMenuItemListener(this));
        popupMenu.show();
    }
}
