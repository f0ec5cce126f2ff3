/*
 * Shows content as a horizontal strip of cards, and the list's last position is drawn as a "view
 * all" tile instead of content. A click on any row, including the tile, passes the current adapter
 * position to ItemClickListener. Each content type sets its own icon, type label and
 * pages-or-duration line.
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

import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Content;

import java.util.ArrayList;

public class HorizontalContentAdapter extends RecyclerView.Adapter<HorizontalContentAdapter.HorizontalContentHolder> {
    private final Context context;
    private final ArrayList<Content> contents;
    private final ItemClickListener clickCallback;

    static class HorizontalContentHolder extends RecyclerView.ViewHolder {
        TextView title, uploadedBy, pagesLabel, totalTime, typeLabel;
        CardView card;
        ImageView icon;
        LinearLayout viewAllLayout;

        HorizontalContentHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvContentTitle);
            icon = view.findViewById(R.id.ivIconImage);
            uploadedBy = view.findViewById(R.id.tvUploadedBy);
            typeLabel = view.findViewById(R.id.tvContentType);
            pagesLabel = view.findViewById(R.id.tvPageCount);
            totalTime = view.findViewById(R.id.tvTotalTime);
            card = view.findViewById(R.id.mCardView);
            viewAllLayout = view.findViewById(R.id.llViewAll);
        }
    }

    public HorizontalContentAdapter(Context context, ArrayList<Content> contents, ItemClickListener clickCallback) {
        this.context = context;
        this.contents = contents;
        this.clickCallback = clickCallback;
    }

    @Override
    public HorizontalContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_horizontal_content, parent, false);
        final HorizontalContentHolder holder = new HorizontalContentHolder(itemView);
        // Attached once per holder. getAdapterPosition is read at click time, so the position
        // matches whatever the holder is bound to then.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(HorizontalContentHolder holder, int position) {

        // With 5 items, positions 0–3 show cards and position 4 shows the tile, so the last
        // element's data is never displayed. INVISIBLE keeps the card's space so the tile sits in
        // a card-sized slot.
        if (position == contents.size() - 1) {
            holder.card.setVisibility(View.INVISIBLE);
            holder.viewAllLayout.setVisibility(View.VISIBLE);
        } else {
            holder.card.setVisibility(View.VISIBLE);
            holder.viewAllLayout.setVisibility(View.GONE);
            Content content = contents.get(position);
            holder.title.setText(content.getTitle());
            // A type code other than "v", "t", "p" or "c" sets only the title and keeps the
            // recycled icon and labels.
            switch (content.getType()) {
                case "v":
                    // The link is treated as a YouTube video id. Without a link, the pending Glide
                    // request on this view is cleared so a late image cannot replace the document
                    // icon.
                    if (context != null && !TextUtils.isEmpty(content.getLink())) {
                        com.bumptech.glide.Glide.with(context).load("http://img.youtube.com/vi/" + content.getLink() + "/0.jpg").placeholder(R.drawable.icon_video_new).centerCrop().dontAnimate().into(holder.icon);
                    } else {
                        com.bumptech.glide.Glide.with(holder.icon.getContext()).clear(holder.icon);
                        holder.icon.setImageResource(R.drawable.ic_doc_new_content);
                    }
                    holder.typeLabel.setText(R.string.video);
                    if (content.getPagesAndDuration() != null) {
                        holder.pagesLabel.setVisibility(View.VISIBLE);
                        holder.pagesLabel.setText(content.getPagesAndDuration());
                    } else {
                        holder.pagesLabel.setVisibility(View.GONE);
                    }
                    break;
                case "t":
                case "p":
                    if (context != null && !TextUtils.isEmpty(content.getIconLink())) {
                        com.bumptech.glide.Glide.with(context).load(content.getIconLink()).placeholder(R.mipmap.no_image_icon).centerCrop().dontAnimate().into(holder.icon);
                    } else {
                        com.bumptech.glide.Glide.with(holder.icon.getContext()).clear(holder.icon);
                        holder.icon.setImageResource(R.drawable.ic_doc_new_content);
                    }
                    holder.typeLabel.setText(R.string.doc);
                    // Documents show the value with " Pages" appended. Videos show it unchanged.
                    if (content.getPagesAndDuration() != null) {
                        holder.pagesLabel.setVisibility(View.VISIBLE);
                        holder.pagesLabel.setText(String.format("%s Pages", content.getPagesAndDuration()));
                    } else {
                        holder.pagesLabel.setVisibility(View.GONE);
                    }
                    break;
                // Always shows the fixed icon and the video label. The pages line is made visible
                // with no null check.
                case "c":
                    com.bumptech.glide.Glide.with(holder.icon.getContext()).clear(holder.icon);
                    holder.icon.setImageResource(R.drawable.ic_doc_new_content);
                    holder.typeLabel.setText(R.string.video);
                    holder.pagesLabel.setVisibility(View.VISIBLE);
                    holder.pagesLabel.setText(content.getPagesAndDuration());
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return (contents == null) ? 0 : contents.size();
    }
}
