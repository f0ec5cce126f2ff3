/*
 * Shows search results in a RecyclerView whose rows come in two kinds, chosen by the item's type.
 * An empty type marks a sub-course, whose row shows document, test and video counts and opens
 * through openSubCourse. Any other type is a content item, whose row shows views, rating and a
 * type icon and opens through openContent. Both open paths start an activity with the item's ids
 * as extras, and openContent also logs analytics. The count, views and rating checks each set
 * visibility both ways, so a recycled row does not keep values from its previous item.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.SubCourseActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.SubCourseContent;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class SubCourseContentAdapter extends RecyclerView.Adapter<SubCourseContentAdapter.SubCourseViewHolder> {
    private Activity activity;

    private FirebaseAnalytics analytics;

    /**
     * Held by reference from the caller; a null list gives zero rows.
     */
    private ArrayList<SubCourseContent> contents;

    public SubCourseContentAdapter(Activity activity, ArrayList<SubCourseContent> contents) {
        this.activity = activity;
        this.contents = contents;
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * When a base course id is present, CourseNavigator.openCourse is called with it first and
     * SubCourseActivity is started right after. With no base course id, only SubCourseActivity
     * starts, and its baseCourseId extra holds the null or empty value.
     */
    private void openSubCourse(SubCourseContent subCourseContent, View view) {
        if (!TextUtils.isEmpty(subCourseContent.getBaseCourseId())) {
            CourseNavigator.openCourse(activity, subCourseContent.getBaseCourseId());
        }

        Bundle extras = new Bundle();
        extras.putString("courseId", subCourseContent.getSubCourseId());
        extras.putString("baseCourseId", subCourseContent.getBaseCourseId());

        Intent subCourseIntent = new Intent(activity, SubCourseActivity.class);
        subCourseIntent.putExtras(extras);
        activity.startActivity(subCourseIntent);
    }

    private void openContent(SubCourseContent subCourseContent, View view) {
        // Only reached from rows whose type is non-empty, so getType() is not null here. "p" and
        // "t" match in either case, so "P" counts as a document; every other type, "c" and "v"
        // included, logs the video event.
        if (subCourseContent.getType().equalsIgnoreCase("p") || subCourseContent.getType().equalsIgnoreCase("t")) {
            analytics.logEvent("SearchScr_contentTab_doc_click", null);
        } else {
            analytics.logEvent("SearchScr_contentTab_video_click", null);
        }

        Bundle extras = new Bundle();
        extras.putLong("conId", subCourseContent.getConId());
        extras.putString("contentType", subCourseContent.getType());
        extras.putString("click_src", "Search Content");
        extras.putString("click_src_name", "Search");

        Intent contentIntent = new Intent(activity, ContentPageActivity.class);
        contentIntent.putExtras(extras);
        activity.startActivity(contentIntent);
        // The content click is logged again through AppUtils after the activity starts, under the
        // "Search Content" source.
        AppUtils.logContentClick(activity, "Search Content", subCourseContent.getType());
    }

    @Override
    public void onBindViewHolder(SubCourseViewHolder holder, int position) {
        SubCourseContent subCourseContentPage = contents.get(position);
        holder.titleText.setText(AppUtils.fromHtmlCompat(subCourseContentPage.getTitle()));
        // A recycled row's pending icon load is cancelled, so it cannot overwrite a fixed icon below.
        Glide.with(holder.iconImage).clear(holder.iconImage);


        // A null or empty type takes the sub-course branch.
        if (TextUtils.isEmpty(subCourseContentPage.getType())) {
            // Both branches set courseStatsLayout and ratingCommentLayout, so a recycled row that
            // changes kind shows only the block for its new kind.
            holder.courseStatsLayout.setVisibility(View.VISIBLE);
            holder.ratingCommentLayout.setVisibility(View.GONE);
            holder.uploadedByText.setVisibility(View.GONE);

            holder.iconImage.setImageResource(R.drawable.ic_chapter);
            if (subCourseContentPage.getDocCount() > 0) {
                holder.documentsLayout.setVisibility(View.VISIBLE);
                holder.documentCountText.setText(String.valueOf(subCourseContentPage.getDocCount()));
                // A count of exactly 1 takes the singular label resource, 2 or more the plural;
                // zero or less hides the whole block.
                holder.documentLabel.setText(subCourseContentPage.getDocCount() == 1 ? R.string.doc : R.string.docs);
            } else {
                holder.documentsLayout.setVisibility(View.GONE);
            }

            if (subCourseContentPage.getQuizCount() > 0) {
                holder.testsLayout.setVisibility(View.VISIBLE);
                holder.testCountText.setText(String.valueOf(subCourseContentPage.getQuizCount()));
                holder.testLabel.setText(subCourseContentPage.getQuizCount() == 1 ? R.string.test : R.string.tests);
            } else {
                holder.testsLayout.setVisibility(View.GONE);
            }

            if (subCourseContentPage.getVidCount() > 0) {
                holder.videosLayout.setVisibility(View.VISIBLE);
                holder.videoCountText.setText(String.valueOf(subCourseContentPage.getVidCount()));
                holder.videoLabel.setText(subCourseContentPage.getVidCount() == 1 ? R.string.video : R.string.videos);
            } else {
                holder.videosLayout.setVisibility(View.GONE);
            }

            // The lambda captures this bind's item, so a tap opens the entry most recently bound
            // to this row.
            holder.cardView.setOnClickListener(view -> openSubCourse(subCourseContentPage, view));

            // A new params object of wrap-content size with a 10dp right margin. setMargins takes
            // left, top, right and bottom in pixels, hence the dp conversion.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, ViewUtils.dpToPx(this.activity, 10), 0);

            // 8 and 0 are the values of View.GONE and View.VISIBLE. With the videos block hidden,
            // the first shown of documents and tests, checked in that order, gets the 10dp right
            // margin.
            if (holder.videosLayout.getVisibility() == 8) {
                if (holder.documentsLayout.getVisibility() == 0) {
                    holder.documentsLayout.setLayoutParams(layoutParams);
                } else if (holder.testsLayout.getVisibility() == 0) {
                    holder.testsLayout.setLayoutParams(layoutParams);
                }
            }
        } else {
            // Content rows hide the course counts and show the views-and-rating line instead.
            holder.courseStatsLayout.setVisibility(View.GONE);
            holder.ratingCommentLayout.setVisibility(View.VISIBLE);

            // Items with zero views hide both the eye icon and the count. Rows that have views
            // show them again.
            if (subCourseContentPage.getViews() > 0) {
                holder.contentImage.setVisibility(View.VISIBLE);
                holder.viewsText.setVisibility(View.VISIBLE);
                holder.viewsText.setText(AppUtils.formatCount(subCourseContentPage.getViews()) + " views");
            } else {
                holder.contentImage.setVisibility(View.GONE);
                holder.viewsText.setVisibility(View.GONE);
            }

            // Ratings of zero or below hide the rating; positive ratings show it again.
            if (subCourseContentPage.getAvgRating() > 0) {
                holder.rateImage.setVisibility(View.VISIBLE);
                holder.ratingText.setVisibility(View.VISIBLE);
                holder.ratingText.setText(String.valueOf(subCourseContentPage.getAvgRating()));
            } else {
                holder.rateImage.setVisibility(View.GONE);
                holder.ratingText.setVisibility(View.GONE);
            }

            // The branch condition already ensures the type is non-null, which a String switch
            // requires. Types other than the four listed leave the icon as the earlier Glide clear
            // left it.
            switch (subCourseContentPage.getType()) {
                case "c":
                    holder.iconImage.setImageResource(R.drawable.icon_video_new);
                    break;
                case "t":
                case "p":
                    // With an activity and an icon link, Glide loads the link with a placeholder
                    // and the break skips the fallback; otherwise the document icon is set.
                    if (!(this.activity == null || TextUtils.isEmpty(subCourseContentPage.getIconLink()))) {
                        Glide.with(this.activity).load(subCourseContentPage.getIconLink()).placeholder(R.mipmap.no_image_icon).into(holder.iconImage);
                        break;
                    }
                    holder.iconImage.setImageResource(R.drawable.icon_doc_new);
                    break;
                case "v":
                    if (this.activity != null) {
                        Glide.with(this.activity).load("http://img.youtube.com/vi/" + subCourseContentPage.getLink() + "/0.jpg").placeholder(R.mipmap.no_image_icon).into(holder.iconImage);
                        break;
                    }
                    break;
            }
            // Set on every bind, replacing the sub-course listener a recycled row may carry.
            holder.cardView.setOnClickListener(view -> openContent(subCourseContentPage, view));
        }

    }

    @Override
    public SubCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated against the parent without being attached, since RecyclerView attaches
        // them itself.
        return new SubCourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_sub_course, parent, false));
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    /**
     * Holds the row's views, looked up once by id when the row is created, so binds need no
     * lookups.
     */
    static class SubCourseViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;

        private ImageView contentImage;

        private TextView documentCountText;
        private LinearLayout documentsLayout;
        private TextView documentLabel;

        private LinearLayout videosLayout;
        private TextView videoCountText;
        private TextView videoLabel;

        private LinearLayout testsLayout;
        private TextView testCountText;
        private TextView testLabel;

        private LinearLayout courseStatsLayout;

        private ImageView iconImage;

        private TextView ratingText;
        private RelativeLayout ratingCommentLayout;
        private ImageView rateImage;

        private TextView titleText;

        private TextView uploadedByText;

        private TextView viewsText;

        SubCourseViewHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) itemView.findViewById(R.id.mCardView);

            this.titleText = (TextView) itemView.findViewById(R.id.tvTitle);

            this.documentCountText = (TextView) itemView.findViewById(R.id.tvDocumentCount);
            this.documentLabel = (TextView) itemView.findViewById(R.id.tvLabelDocuments);
            this.videoCountText = (TextView) itemView.findViewById(R.id.tvVideoCount);
            this.videoLabel = (TextView) itemView.findViewById(R.id.tvLabelVideos);
            this.testCountText = (TextView) itemView.findViewById(R.id.tvTestCount);
            this.testLabel = (TextView) itemView.findViewById(R.id.tvLabelTests);

            this.viewsText = (TextView) itemView.findViewById(R.id.tvContentViews);
            this.ratingText = (TextView) itemView.findViewById(R.id.tvContentRating);
            this.uploadedByText = (TextView) itemView.findViewById(R.id.tvUploadedBy);

            this.documentsLayout = (LinearLayout) itemView.findViewById(R.id.llDocuments);
            this.testsLayout = (LinearLayout) itemView.findViewById(R.id.llTests);
            this.videosLayout = (LinearLayout) itemView.findViewById(R.id.llVideos);
            this.courseStatsLayout = (LinearLayout) itemView.findViewById(R.id.llCourseStats);

            this.iconImage = (ImageView) itemView.findViewById(R.id.ivIconImage);
            this.rateImage = (ImageView) itemView.findViewById(R.id.imageViewRate);
            this.contentImage = (ImageView) itemView.findViewById(R.id.imageViewContent);
            this.ratingCommentLayout = (RelativeLayout) itemView.findViewById(R.id.rlRatingCommentLayout);
        }
    }
}
