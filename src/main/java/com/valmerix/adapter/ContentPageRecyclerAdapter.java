/*
 * Binds content pages into a RecyclerView, each row showing only its title in dark or light
 * colours and reporting taps to the given ItemClickListener. The darkMode flag chooses the colours
 * at bind time and also the view type. setAutoClick arms a one-shot flag and rebinds the visible
 * rows. The first row bound then clicks itself and reports position 0, and that click clears the
 * flag. setDarkMode does not refresh, so new colours appear only on rows bound afterwards.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

public class ContentPageRecyclerAdapter  extends RecyclerView.Adapter<ContentPageRecyclerAdapter.ContentViewHolder> {
    private Activity activity;
    private ArrayList<ContentPageList> contentPages;
    private ItemClickListener listener;
    /**
     * View type returned for every row while dark mode is on; with it off, the base adapter's
     * default type is used.
     */
    private int singleViewType = 1;
    private boolean darkMode;
    /**
     * One-shot flag set by setAutoClick and cleared by the first click handled while it is set.
     */
    private boolean autoClick;

    public ContentPageRecyclerAdapter(Activity activity, boolean darkMode, String ccId, ArrayList<ContentPageList> contentPages, ArrayList<ContentPageList> list, ItemClickListener listener){
        this.darkMode = darkMode;
        this.activity = activity;
        this.contentPages = contentPages;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        ContentPageList contentPage = contentPages.get(position);
        holder.titleView.setText(contentPage.getTitle());
        String contentType = contentPage.getType();

        String darkModeValue = AppUtils.getDarkMode(activity);


        // The value read just above is not used; uiMode is not used afterwards.
        int uiMode = activity.getResources().getConfiguration().uiMode;
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the other mode's colours.
        if(darkMode) {
            holder.itemLayout.setBackgroundColor(
                    ContextCompat.getColor(activity, R.color.pure_black_only));
            holder.titleView.setTextColor(
                    ContextCompat.getColor(activity, R.color.text_color_white));
        }
        else {
            holder.itemLayout.setBackgroundColor(
                    ContextCompat.getColor(activity, R.color.text_color_white));
            holder.titleView.setTextColor(
                    ContextCompat.getColor(activity, R.color.almost_black_only));
        }

        holder.itemLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While auto click is armed, the click reports position 0 whichever row
                        // fired it, then disarms. Later clicks report the holder's current adapter
                        // position, which is RecyclerView.NO_POSITION while a layout update is
                        // pending.
                        if(autoClick) {
                            listener.onItemClick(view, 0);
                            autoClick = false;
                        }
                        else
                            listener.onItemClick(view, holder.getAdapterPosition());
                    }
                });
        // performClick runs after the listener is set in this call, so it reaches this bind's
        // listener.
        if(autoClick)
            holder.itemLayout.performClick();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contextView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_content_page, parent, false);
        return new ContentViewHolder(contextView);
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView titleView;

        ContentViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.llItem);
            titleView = (TextView) itemView.findViewById(R.id.tvContentTitle);
        }
    }

    public void setDarkMode(boolean darkMode){
        this.darkMode = darkMode;
    }

    public void setAutoClick(boolean autoClick){
        this.autoClick = autoClick;
        // Rebinding the visible rows lets the next onBindViewHolder perform the click. Because
        // that click clears the flag, rows bound after it do not click.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return darkMode ? singleViewType : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked for a position in it.
        return contentPages == null ? 0 : contentPages.size();
    }
}
