/*
 * Binds a list of content items into card rows of a RecyclerView, picking each row's thumbnail,
 * type label and page or duration text from the item's one-letter type code. Disabled items get a
 * faded overlay only when the app is not in dark mode, and an "added by" line can be switched on
 * for the whole adapter. The item count is taken once in the constructor and served by
 * getItemCount, so the list should keep its size for as long as the adapter is in use. Row taps go
 * to the supplied ItemClickListener with the holder's current adapter position.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Content;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {

    private Context context;
    private ArrayList<Content> items;
    /**
     * Snapshot of the list size taken at construction; a null list gives 0, so onBindViewHolder is
     * never called and items.get is never reached.
     */
    private int itemCount;
    private boolean showUploader;
    private ItemClickListener clickListener;

    public ContentAdapter(Context c, ArrayList<Content> list, boolean uploader, ItemClickListener listener) {
        context = c;
        items = list;
        showUploader = uploader;
        itemCount = items == null ? 0 : items.size();
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, final int position) {
        final Content item = items.get(position);
        String modeValue = AppUtils.getDarkMode(context);

        // Keeps only the night bits of uiMode, so the result can be compared directly with
        // UI_MODE_NIGHT_NO.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // A disabled item is greyed out only when the saved preference is "dark_mode_no" or the
        // system is not in night mode; in dark mode it falls through to the else branch and looks
        // like an enabled card.
        if (!item.isEnabled() && (modeValue.equalsIgnoreCase("dark_mode_no") || currentNightMode == Configuration.UI_MODE_NIGHT_NO)) {
            holder.cardView.setEnabled(false);
            holder.cardView.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_white_gradient));
        } else {
            // Both the overlay and the enabled state are reset, because a recycled holder may
            // still carry the faded state of an earlier disabled item.
            holder.cardView.setForeground(null);
            holder.cardView.setEnabled(true);
        }

        holder.titleView.setText(item.getTitle());
        // Only "p", "t", "v" and "c" are handled; any other code leaves the icon, type label and
        // page count exactly as the recycled holder last showed them.
        switch (item.getType()) {
            case "p":
            case "t": {
                if(context!=null && !TextUtils.isEmpty(item.getIconLink())) {
                    Glide.with(context).load(item.getIconLink()).placeholder(R.mipmap.no_image_icon).centerCrop().dontAnimate().into(holder.iconView);
                }
                else{
                    holder.iconView.setImageResource(R.drawable.ic_doc_new_content);
                }
                holder.typeView.setText(R.string.doc);
                if (item.getPagesAndDuration() != null) {
                    holder.pageCountView.setVisibility(View.VISIBLE);
                    // Document counts get a suffix, so "12" is shown as "12 Pages". The uploader
                    // block below can overwrite this text without the suffix.
                    holder.pageCountView.setText(item.getPagesAndDuration()+" Pages");
                } else {
                    holder.pageCountView.setVisibility(View.GONE);
                }
                break;
            }
            case "v": {
                if(context!=null && !TextUtils.isEmpty(item.getLink())) {
                    // The item's link is used as a video id inside a thumbnail URL, so "abc" loads
                    // .../vi/abc/0.jpg; until it loads, the video icon is shown.
                    Glide.with(context).load("http://img.youtube.com/vi/" + item.getLink() + "/0.jpg").placeholder(R.drawable.icon_video_new).centerCrop().dontAnimate().into(holder.iconView);
                }
                else{
                    holder.iconView.setImageResource(R.drawable.ic_doc_new_content);
                }
                holder.typeView.setText(R.string.video);
                if (item.getPagesAndDuration() != null) {
                    holder.pageCountView.setVisibility(View.VISIBLE);
                    holder.pageCountView.setText(item.getPagesAndDuration());
                } else {
                    holder.pageCountView.setVisibility(View.GONE);
                }
                break;
            }
            // Unlike the other cases, the count view is always made visible here, even when
            // getPagesAndDuration is null.
            case "c": {
                holder.iconView.setImageResource(R.drawable.ic_doc_new_content);
                holder.typeView.setText(R.string.video);
                holder.pageCountView.setVisibility(View.VISIBLE);
                holder.pageCountView.setText(item.getPagesAndDuration());
                break;
            }
        }
        // When the uploader line is shown, the page count is written again without any suffix, so
        // a document row reads "12" instead of "12 Pages".
        if(showUploader) {
            if (!TextUtils.isEmpty(item.getUserName())) {
                holder.uploadedByView.setText(String.format("%s added", item.getUserName()));
                holder.uploadedByView.setVisibility(View.VISIBLE);
                if (item.getPagesAndDuration() != null) {
                    holder.pageCountView.setVisibility(View.VISIBLE);
                    holder.pageCountView.setText(item.getPagesAndDuration());
                } else {
                    holder.pageCountView.setVisibility(View.GONE);
                }
            } else {
                holder.uploadedByView.setVisibility(View.GONE);
            }
        }
        else {
            holder.uploadedByView.setVisibility(View.GONE);
        }
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the row Item Layout
        View v = LayoutInflater.from(context).inflate(R.layout.item_view_new_content, parent, false);
        final ContentViewHolder holder = new ContentViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor must be given
                // one. getAdapterPosition can be NO_POSITION (-1) if the row was unbound just
                // before the tap.
                clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    //================================================================================
    // Class to implement the view holder
    //================================================================================
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        TextView uploadedByView;
        TextView typeView;
        TextView pageCountView;
        /**
         * The card receives the disabled overlay and enabled state set in onBindViewHolder.
         */
        CardView cardView;

        ContentViewHolder(View v) {
            super(v);

            titleView = v.findViewById(R.id.tvContentTitle);
            iconView = v.findViewById(R.id.ivIconImage);
            uploadedByView = v.findViewById(R.id.tvUploadedBy);
            typeView = v.findViewById(R.id.tvContentType);
            pageCountView = v.findViewById(R.id.tvPageCount);
            TextView totalTimeView = v.findViewById(R.id.tvTotalTime);
            cardView = v.findViewById(R.id.mCardView);
        }
    }
}
