/*
 * Renders a discussion feed in a RecyclerView where the numeric feed type picks both the title
 * field and the icon. For content feeds the icon also depends on the content type code, and it may
 * be loaded from the network or come from a built-in drawable. Tapping a row logs an analytics
 * event. The tap then opens the content page if the feed has a content type; if it has none, it
 * opens a test or a course through CourseNavigator, chosen by feed type.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.clat.R;
import com.valmerix.databinding.ItemFeedBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {

    private final Context context;
    private final ArrayList<Feed> feeds;

    public FeedAdapter(Context context, ArrayList<Feed> feeds) {
        this.context = context;
        this.feeds = feeds;
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        // Expects a non-null list; getItemCount returns 0 for null, so bind is not reached in that
        // case.
        Feed feed = feeds.get(position);

        // Types not listed show the feed title and no icon.
        switch (feed.getType()) {
            // Content feeds: icon depends on the content type
            case 1:
            case 2:
            case 3:
            case 8:
            case 9:
            case 11:
            case 13:
            case 15:
            case 16:
            case 17:
            case 45:
                holder.binding.titleText.setText(feed.getTitle());
                // A feed without a content type (type 45 may have none) matches no case here.
                switch (TextUtils.isEmpty(feed.getConType()) ? "" : feed.getConType()) {
                    case "v":
                        // The feed's link is inserted into a fixed thumbnail URL pattern, and the
                        // document icon shows until the image has loaded.
                        RequestCreator video = Picasso.get().load("http://img.youtube.com/vi/" + feed.getLink() + "/0.jpg");
                        video.placeholder(R.drawable.icon_doc_50dp);
                        video.into(holder.binding.iconImage);
                        break;
                    case "c":
                        holder.binding.iconImage.setImageResource(R.drawable.icon_video_new);
                        break;
                    case "t":
                    case "p":
                        // A link is loaded directly as an image; without a link the built-in
                        // document icon is used.
                        if (feed.getLink() != null && !feed.getLink().isEmpty()) {
                            RequestCreator doc = Picasso.get().load(feed.getLink());
                            doc.placeholder(R.drawable.icon_doc_50dp);
                            doc.into(holder.binding.iconImage);
                        } else
                            holder.binding.iconImage.setImageResource(R.drawable.icon_doc_50dp);
                        break;
                }
                break;
            case 7:
                // Type 7 uses its own image field, and the no-image icon stands in both while
                // loading and when no image is given.
                holder.binding.titleText.setText(feed.getTitle());
                if (!TextUtils.isEmpty(feed.getImage())) {
                    RequestCreator req = Picasso.get().load(feed.getImage());
                    req.placeholder(R.mipmap.no_image_icon);
                    req.into(holder.binding.iconImage);
                } else
                    holder.binding.iconImage.setImageResource(R.mipmap.no_image_icon);
                break;
            case 4:
            case 5:
            case 6:
            case 10:
            case 12:
            case 14:
            case 44:
            case 55:
                // Test-style feeds show the question title, not the feed title, under a fixed test
                // icon.
                holder.binding.iconImage.setImageResource(R.drawable.icon_test_new);
                holder.binding.titleText.setText(feed.getQTitle());
                break;

            default:
                holder.binding.titleText.setText(feed.getTitle());
                holder.binding.iconImage.setImageDrawable(null);
        }

        holder.binding.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(context).logEvent("Discuss_category_update_click", null);
                // Only feeds without a content type open a test or course. Types 12 and 44 open a
                // test by question id and course id; other types open the course when a course id
                // is present, and otherwise the tap does nothing beyond logging.
                if (TextUtils.isEmpty(feed.getConType())) {
                    if (feed.getType() == 12 || feed.getType() == 44)
                        CourseNavigator.openTest(context, feed.getQId(), "", feed.getCourseId());
                    else if (!TextUtils.isEmpty(feed.getCourseId()) && feed.getType() != 12)
                        CourseNavigator.openCourse(context, feed.getCourseId());
                } else {
                    // The content page receives the content id and type, along with a fixed click
                    // source for both name fields.
                    Bundle bundle = new Bundle();
                    bundle.putLong("conId", feed.getConId());
                    bundle.putString("contentType", feed.getConType());

                    bundle.putString("click_src", "Discuss Tab");
                    bundle.putString("click_src_name", "Discuss Tab");
                    Intent intent = new Intent(context, ContentPageActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    // The content click is logged after the activity has been started.
                    AppUtils.logContentClick(context, "Discuss Tab", feed.getConType());
                }
            }
        });

    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        ItemFeedBinding binding = ItemFeedBinding.inflate(LayoutInflater.from(context), parent, false);
        return new FeedViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // A null feed list shows as empty.
        return feeds == null ? 0 : feeds.size();
    }

    /**
     * Keeps the row binding so bind reaches the title, icon and click area without any view
     * lookups.
     */
    static class FeedViewHolder extends RecyclerView.ViewHolder {

        private final ItemFeedBinding binding;

        public FeedViewHolder(ItemFeedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }
}
