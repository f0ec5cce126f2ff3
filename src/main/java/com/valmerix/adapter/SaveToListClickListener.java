/*
 * Handles a tap on a feed row's save button: it picks a content id and a type code from the feed's
 * type, then sends either a remove request or an add request. Type 1341 resets the row and sends a
 * remove-from-saved request, which RemoveFromSavedResolver answers. Every other type sends an add
 * request, which AddToSavedResponseResolver answers by marking this row as saved. The id is the
 * content id with typeId "1", the course id with "2", or the Q id with "3". The fields are
 * captured at bind time and both resolvers read them back.
 */
package com.valmerix.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.datamodels.Feed;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

class SaveToListClickListener implements View.OnClickListener {
    final TimelineAdapter adapter;
    final Feed feed;
    final RecyclerView.ViewHolder holder;
    final int position;

    SaveToListClickListener(TimelineAdapter adapter, Feed feed, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.feed = feed;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A type not named in the switch leaves both values empty and still reaches the add
        // request below with an empty content id and an empty type.
        String typeId = "";
        String id = "";
        switch (feed.getType()) {
            case 1341:
                // A saved item is removed from the saved list instead
                typeId = "1";
                ((TimelineAdapter.FeedViewHolder) holder).feedCard.setVisibility(View.VISIBLE);
                ((TimelineAdapter.FeedViewHolder) holder).forumCard.setVisibility(View.GONE);
                id = String.valueOf(feed.getConId());
                ((TimelineAdapter.FeedViewHolder) holder).saveText.setVisibility(View.VISIBLE);
                ((TimelineAdapter.FeedViewHolder) holder).savedText.setVisibility(View.GONE);
                // This token comes from the session store's shared instance, while the add request
                // below uses the adapter's own userSession.
                CommonParams params = new CommonParams.Builder()
                        .add("token", UserSessionStore.getInstance(adapter.activity).getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("ContentId", id)
                        .add("Type", "1").build();

                // The resolver's isProgress argument is true for this removal, but the add request
                // below passes false.
                RestClient.getNewApiInterface().removeFromSavedList(params.getMap()).enqueue(new RemoveFromSavedResolver(this, adapter.activity, true, true, "RemoveFromUsersSavedList", params.toString()));
                break;
            case 1340:
            case 1:
            case 2:
            case 3:
            case 13:
                // These types also force the feed card to show before the add request; the course
                // and Q types below leave the cards as they are.
                typeId = "1";
                ((TimelineAdapter.FeedViewHolder) holder).feedCard.setVisibility(View.VISIBLE);
                ((TimelineAdapter.FeedViewHolder) holder).forumCard.setVisibility(View.GONE);
                id = String.valueOf(feed.getConId());
                break;
            case 7:
            case 8:
            case 9:
            case 11:
            case 15:
            case 16:
            case 17:
                typeId = "2";
                id = feed.getCourseId();
                break;
            case 4:
            case 5:
            case 6:
            case 10:
            case 12:
            case 14:
                typeId = "3";
                id = feed.getQId();
                break;
        }
        // Type 1341 has already sent its request inside the switch, so the add request is built
        // only for the other types.
        if (feed.getType() != 1341) {
            CommonParams params = new CommonParams.Builder()
                    .add("token", adapter.userSession.getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("ContentId", id)
                    .add("Type", typeId)
                    .build();
            RestClient.getNewApiInterface().addToSavedList(params.getMap()).enqueue(new AddToSavedResponseResolver(this, adapter.activity, false, true, "AddToUsersSavedList", params.toString()));
        }
    }
}
