/*
 * Lists a video's topics with their start times as mm:ss, highlights one topic, and reports taps
 * to an ItemClickListener. The highlight is stored on the topic objects through setBold. The first
 * bind that finds any topic already started at currentTime marks the last such topic, and this
 * happens only once. A tap clears the mark on every topic, marks the tapped one, and rebinds all
 * rows so each background follows its flag. darkMode picks the text colors.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.databinding.ItemVideoTopicBinding;
import com.valmerix.datamodels.ContentPageResponse;

import java.util.ArrayList;

public class VideoTopicsAdapter extends RecyclerView.Adapter<VideoTopicsAdapter.VideoTopicViewHolder> {
    /**
     * boldApplied makes the playback-time highlight run at most once per adapter, however many
     * binds happen.
     */
    private boolean darkMode, boldApplied, selectionMade;
    /**
     * This is compared against start times multiplied by 1000, so it is in milliseconds while
     * start times are in seconds.
     */
    private int currentTime;
    private Context context;
    private ItemClickListener itemClickCallback;
    ArrayList<ContentPageResponse.VideopartsTopicsList> topics;

    public VideoTopicsAdapter(Context context, ArrayList<ContentPageResponse.VideopartsTopicsList> topics,
                              ItemClickListener itemClickCallback, boolean darkMode, int currentTime) {
        this.context = context;
        this.itemClickCallback = itemClickCallback;
        this.darkMode = darkMode;
        this.topics = topics;
        this.currentTime = currentTime;
    }

    @Override
    public void onBindViewHolder(final VideoTopicViewHolder holder, final int pos) {
        final ContentPageResponse.VideopartsTopicsList topic = topics.get(pos);
        // Example: a start of 125 gives 2 minutes 5 seconds, shown as "02:05". Minutes are not
        // capped at 59, so 3725 shows as "62:05".
        int startMin = topic.getStartTime()/60;
        int startSec = topic.getStartTime()%60;

        final String timeStamp = (startMin < 10 ? "0" + startMin : startMin) + ":" + (startSec < 10 ? "0" + startSec : startSec);
        holder.binding.timeText.setText(timeStamp);

        // Highlight the last topic that has already started at the current playback time
        if(!boldApplied) {
            ContentPageResponse.VideopartsTopicsList boldableTopic = null;
            for (ContentPageResponse.VideopartsTopicsList candidate : topics) {
                // The loop keeps the last matching topic in list order, not the one with the
                // largest start. For example, currentTime 95000 with starts 0, 60 and 120 picks
                // the topic at 60.
                if (currentTime >= candidate.getStartTime() * 1000) {
                    boldableTopic = candidate;
                }
            }

            if(boldableTopic != null) {
                boldApplied = true;
                boldableTopic.setBold(true);
                holder.binding.timeText.setBackground(ContextCompat.getDrawable(context, R.drawable.button_rounded_light_blue));
            }
        }
        holder.binding.topicText.setText(topic.getTopic());

        Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
        Typeface normalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        // The background is set both ways because reused holders keep the background of their
        // previous topic.
        if(topic.isBold()) {
            holder.binding.timeText.setBackground(ContextCompat.getDrawable(context, R.drawable.button_rounded_light_blue));
        } else {
            holder.binding.timeText.setBackground(null);
        }
        if(darkMode){
            holder.binding.timeText.setTextColor(ContextCompat.getColor(context, R.color.blue_dark_mode));
            holder.binding.topicText.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
        }else{
            holder.binding.timeText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryOnly));
            holder.binding.topicText.setTextColor(ContextCompat.getColor( context, R.color.almost_black_only));
        }

        holder.binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectionMade = true;
                // The listener gets the position before the highlight moves.
                itemClickCallback.onItemClick(holder.binding.rootLayout, holder.getAdapterPosition());
                for (ContentPageResponse.VideopartsTopicsList topic : topics) {
                        topic.setBold(false);
                }
                // This is the row's captured topic; the loop variable hides it only inside the
                // loop.
                topic.setBold(true);
                // A full rebind redraws every row's background from its isBold flag, which clears
                // the old highlight.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public VideoTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemVideoTopicBinding binding = ItemVideoTopicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new VideoTopicViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if(topics == null) {
            return 0;
        }
        return topics.size();
    }

    static class VideoTopicViewHolder extends RecyclerView.ViewHolder {
        ItemVideoTopicBinding binding;

        VideoTopicViewHolder(ItemVideoTopicBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
