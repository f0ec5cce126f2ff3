/*
 * Shows recently viewed content as cards in a RecyclerView, where the last position is always a
 * view-all tile instead of a card. Clicks on any row, the tile included, go to one
 * ItemClickListener with the row's current position, so the listener tells the tile apart by its
 * index. The icon depends on the content type, with remote images loaded through Glide using the
 * stored context.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Content;

import java.util.ArrayList;

public class RecentlyViewedAdapter extends RecyclerView.Adapter<RecentlyViewedAdapter.RecentContentViewHolder> {
    private final ArrayList<Content> contents;
    private final ItemClickListener callback;
    private final Context context;

    public RecentlyViewedAdapter(ArrayList<Content> contents, Context context, ItemClickListener callback) {
        this.contents = contents;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public RecentContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent's context, while Glide below uses the context passed
        // to the constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_recently_viewed, parent, false);
        RecentContentViewHolder holder = new RecentContentViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it can be RecyclerView.NO_POSITION while
                // the row is being removed; callback must not be null.
                callback.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecentContentViewHolder holder, int position) {
        // The entry at the last index is never read; its slot becomes the view-all tile. With five
        // entries, positions 0 to 3 are cards and 4 is the tile. The card is made INVISIBLE rather
        // than GONE, so it still takes up its space in the layout.
        if(position == contents.size()-1) {
            holder.cardView.setVisibility(View.INVISIBLE);
            holder.viewAllLayout.setVisibility(View.VISIBLE);
        } else {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.viewAllLayout.setVisibility(View.GONE);
            Content content = contents.get(position);
            holder.titleText.setText(content.getTitle());
            // getType must not be null, since a switch on a null String throws. Types other than
            // c, p, t and v leave the icon from the recycled row, because nothing clears it first.
            switch (content.getType()) {
                case "c":
                    holder.iconImage.setImageResource(R.drawable.icon_video_new_50dp);
                    break;
                case "p":
                case "t":
                    // For documents the link itself is loaded as the image, with the video icon as
                    // placeholder; an empty link falls back to the doc icon.
                    if (!TextUtils.isEmpty(content.getLink())) {
                        Glide.with(context)
                                .load(content.getLink())
                                .placeholder(R.drawable.icon_video_new_50dp)
                                .centerCrop()
                                .dontAnimate()
                                .into(holder.iconImage);
                    } else
                        holder.iconImage.setImageResource(R.drawable.icon_doc_new);
                    break;
                case "v":
                    // For videos the link is placed inside a thumbnail address; an empty link
                    // falls back to the video icon.
                    if (!TextUtils.isEmpty(content.getLink())) {
                        Glide.with(context)
                                .load("http://img.youtube.com/vi/" + content.getLink() + "/0.jpg")
                                .placeholder(R.drawable.icon_video_new_50dp)
                                .centerCrop()
                                .dontAnimate()
                                .into(holder.iconImage);
                    } else
                        holder.iconImage.setImageResource(R.drawable.icon_video_new_50dp);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return contents == null? 0: contents.size();
    }

    static class RecentContentViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView titleText;
        ImageView iconImage;
        LinearLayout viewAllLayout;

        RecentContentViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvContentTitle);
            iconImage = itemView.findViewById(R.id.ivIconImage);
            cardView = itemView.findViewById(R.id.mCardView);
            viewAllLayout = itemView.findViewById(R.id.llViewAll);
        }
    }
}
