/*
 * Shows content search results in a ListView with two kinds of row: a null entry in the list
 * becomes a spinning progress row, and any other entry a content card. A card shows the title,
 * uploader, view count, rating and an icon chosen by type. Tapping a card logs analytics events
 * and opens ContentPageActivity with the content id, its type and clickSource. getViewTypeCount
 * and getItemViewType together ensure the list recycles a row only into a position of the same
 * kind.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Content;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ContentListAdapter extends BaseAdapter {
    /**
     * Entries may be null; each null marks where a progress row goes.
     */
    private ArrayList<Content> contents;
    private Activity activity;
    /**
     * Passed on to the content page and to the analytics log as the click source.
     */
    private String clickSource;
    private FirebaseAnalytics analytics;

    public ContentListAdapter(Activity activity, ArrayList<Content> contents, String clickSource) {
        this.activity = activity;
        this.contents = contents;
        this.clickSource = clickSource;
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public int getCount() {
        if (contents == null)
            return 0;
        return contents.size();
    }

    @Override
    public Content getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of values getItemViewType returns (0 and 1), so that a progress
        // row is never handed to a content position as convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: five contents followed by one null give the types 0, 0, 0, 0, 0, 1.
        if (contents.get(position) != null)
            return 0;
        else
            return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        LayoutInflater inflater = activity.getLayoutInflater();
        int type = getItemViewType(position);

        switch (type) {
            case 0:
                if (v == null)
                    v = inflater.inflate(R.layout.item_view_search_document, parent, false);

                ImageView ivIconImage = v.findViewById(R.id.ivIconImage);
                TextView tvTitle = v.findViewById(R.id.tvTitle);
                TextView tvUploadedBy = v.findViewById(R.id.tvUploadedBy);
                TextView tvContentViews = v.findViewById(R.id.tvContentViews);
                TextView tvContentRating = v.findViewById(R.id.tvContentRating);
                ImageView imageViewContent = v.findViewById(R.id.imageViewContent);
                ImageView imageViewRate = v.findViewById(R.id.imageViewRate);
                CardView mCardView = v.findViewById(R.id.mCardView);

                final Content content = getItem(position);
                tvTitle.setText(content.getTitle());
                tvUploadedBy.setText(String.format("by %s", content.getName()));

                // A count of zero or below hides the icon and the number together, so a recycled
                // row never keeps an earlier item's count.
                if (content.getViews() > 0) {
                    tvContentViews.setText(AppUtils.formatCount(content.getViews()));
                    imageViewContent.setVisibility(View.VISIBLE);
                    tvContentViews.setVisibility(View.VISIBLE);
                } else {
                    imageViewContent.setVisibility(View.GONE);
                    tvContentViews.setVisibility(View.GONE);
                }

                // The same rule holds for the rating: only a positive average is shown, as plain
                // String.valueOf text.
                if (content.getAvgRating() > 0) {
                    tvContentRating.setText(String.valueOf(content.getAvgRating()));
                    imageViewRate.setVisibility(View.VISIBLE);
                    tvContentRating.setVisibility(View.VISIBLE);
                } else {
                    imageViewRate.setVisibility(View.GONE);
                    tvContentRating.setVisibility(View.GONE);
                }

                // getType must not be null, since a switch on a null String throws. "c" gets a
                // fixed video icon. "p" and "t" get the remote icon or the doc icon when it is
                // empty, and "v" gets a YouTube thumbnail. Other codes leave the icon unchanged.
                // A recycled row's pending load is cancelled first, so it cannot overwrite this one.
                Glide.with(activity).clear(ivIconImage);
                Picasso.get().cancelRequest(ivIconImage);
                switch (content.getType()) {
                    case "c":
                        ivIconImage.setImageResource(R.drawable.icon_video_new);
                        break;
                    case "p":
                    case "t":
                        if (activity != null && !TextUtils.isEmpty(content.getIconLink())) {
                            Glide.with(activity)
                                    .load(content.getIconLink())
                                    .placeholder(R.mipmap.no_image_icon)
                                    .into(ivIconImage);
                        } else
                            ivIconImage.setImageResource(R.drawable.icon_doc_new);
                        break;
                    case "v":
                        // The thumbnail address is formed by placing getLink between a fixed
                        // prefix and suffix; this branch loads through Picasso, whose earlier
                        // request for the view was cancelled above.
                        RequestCreator picasso = Picasso.get().load("http://img.youtube.com/vi/" + content.getLink() + "/0.jpg");
                        picasso.placeholder(R.mipmap.no_image_icon);
                        picasso.into(ivIconImage);
                        break;
                }

                mCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This check ignores case while the icon switch does not, so a type of "P"
                        // is logged as a document click even though the switch gives it no icon.
                        if (content.getType().equalsIgnoreCase("p") || content.getType().equalsIgnoreCase("t"))
                            analytics.logEvent("SearchScr_contentTab_doc_click", null);  //analytics
                        else
                            analytics.logEvent("SearchScr_contentTab_video_click", null);  //analytics

                        Bundle bundle = new Bundle();
                        bundle.putLong("conId", content.getConId());
                        bundle.putString("contentType", content.getType());
                        bundle.putString("click_src", clickSource);
                        // Both click_src and click_src_name carry the same clickSource value.
                        bundle.putString("click_src_name", clickSource);
                        Intent intent = new Intent(activity, ContentPageActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);

                        // startActivity returns at once, so this log call still runs while the new
                        // screen opens.
                        AppUtils.logContentClick(activity, clickSource, content.getType()); //analytics
                    }
                });

                break;
            case 1:
                if (v == null)
                    v = inflater.inflate(R.layout.item_view_progress_bar, parent, false);

                ProgressBar pb = v.findViewById(R.id.progressBar);
                // Set on every bind, recycled or new, so the bar spins without a set progress
                // value.
                pb.setIndeterminate(true);

                break;
        }

        return v;
    }
}
