/*
 * Builds a downloads list from the content page entries delivered by ContentPageViewModel and
 * shows it in a ListView. It keeps every "t" entry, and each "p" entry whose saved file still
 * exists under external storage. The activity and its inner adapter share one ArrayList: the
 * observer appends Content objects to it and then calls notifyDataSetChanged, so the adapter never
 * holds its own copy. When nothing qualifies, a placeholder with offline instructions shows
 * instead of the list. Tapping a row opens ContentPageActivity with the item's id and type and
 * logs the click.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.valmerix.clat.R;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.ContentPageResponse;
import com.valmerix.util.AppUtils;
import com.valmerix.viewmodels.ContentPageViewModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public class OfflineContentActivity extends BaseActivity {

    /**
     * Same list instance handed to the adapter in onCreate; filled only by the observer below.
     */
    private ArrayList<Content> contents;
    private OfflineContentAdapter adapter;
    private RelativeLayout placeholderLayout;
    private TextView placeholderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_offline_content);
        contents = new ArrayList<>();

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.downloads);

        ImageView ivBack = findViewById(R.id.ivBackButton);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ListView lvContent = findViewById(R.id.lvOfflineContent);

        placeholderLayout = findViewById(R.id.rlPlaceholder);
        placeholderText = findViewById(R.id.tvPlaceholder);

        // The adapter must be attached before the observer fires, because onChanged only notifies
        // it rather than setting a new adapter.
        adapter = new OfflineContentAdapter(this, contents);
        lvContent.setAdapter(adapter);

        new ContentPageViewModel(this, "").getContentPageList().observe(this, new Observer<ArrayList<ContentPageResponse>>() {
            @Override
            public void onChanged(ArrayList<ContentPageResponse> list) {
                if (list != null) {
                    Content content;
                    for (ContentPageResponse response : list) {
                        // Types are matched ignoring case, so "T" and "t" are both kept; entries
                        // of any other type are dropped.
                        if (response.getType().equalsIgnoreCase("t")) {
                            // Empty or null id and view strings become 0, and a rating that
                            // AppUtils.isNumeric rejects becomes 0.0, so a response with views ""
                            // and rating "n/a" yields views 0 and rating 0.
                            content = new Content(response.getTitle(), response.getType(), !TextUtils.isEmpty(response.getConId()) ? Long.parseLong(response.getConId()) : 0, response.getName(),
                                    !TextUtils.isEmpty(response.getViews()) ? Long.parseLong(response.getViews()) : 0,
                                    AppUtils.isNumeric(response.getAvgRating()) ? Double.parseDouble(response.getAvgRating()) : 0);
                            contents.add(content);
                        } else if (response.getType().equalsIgnoreCase("p")) {
                            // PDFs are only listed when their downloaded copy is still on storage
                            File file = new File(Environment.getExternalStorageDirectory(), "/ValmeRix/." + AppUtils.getFileName(response.getContent()).replace(".pdf", ""));
                            // The path joins the external storage root, a ValmeRix folder and a
                            // dot-prefixed name with every ".pdf" removed; if AppUtils.getFileName
                            // returned "notes.pdf", the check looks for ValmeRix/.notes.
                            if (file.exists()) {
                                content = new Content(response.getTitle(), response.getType(), !TextUtils.isEmpty(response.getConId()) ? Long.parseLong(response.getConId()) : 0, response.getName(),
                                        !TextUtils.isEmpty(response.getViews()) ? Long.parseLong(response.getViews()) : 0,
                                        AppUtils.isNumeric(response.getAvgRating()) ? Double.parseDouble(response.getAvgRating()) : 0);
                                contents.add(content);
                            }
                        }
                    }
                }
                // The adapter is refreshed only when at least one item exists; while the list is
                // still empty, the placeholder and its instructions are shown instead.
                if (contents.size() != 0) {
                    placeholderLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    placeholderLayout.setVisibility(View.VISIBLE);
                    placeholderText.setText(R.string.offline_instructions);
                }
            }
        });
    }

    /**
     * Adapter over the shared Content list; rows are recycled, so visibility is set on both
     * branches to clear state left by the previous item.
     */
    public class OfflineContentAdapter extends BaseAdapter {

        private Activity activity;
        private ArrayList<Content> contents;


        OfflineContentAdapter(Activity activity, ArrayList<Content> contents) {
            this.activity = activity;
            this.contents = contents;
        }

        @Override
        public Content getItem(int position) {
            return contents.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public int getCount() {
            return contents == null ? 0 : contents.size();
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflates a row only when ListView has no recycled view to reuse.
            if (v == null)
                v = inflater.inflate(R.layout.item_view_offline_document, parent, false);

            ImageView ivIcon = v.findViewById(R.id.ivIconImage);
            TextView tvTitle = v.findViewById(R.id.tvTitle);
            TextView tvUploadedBy = v.findViewById(R.id.tvUploadedBy);
            TextView tvContentViews = v.findViewById(R.id.tvContentViews);
            TextView tvContentRating = v.findViewById(R.id.tvContentRating);
            ImageView ivContentImage = v.findViewById(R.id.imageViewContent);
            ImageView ivRateImage = v.findViewById(R.id.imageViewRate);
            CardView mCardView = v.findViewById(R.id.mCardView);
            TextView tvOfflineStatement = v.findViewById(R.id.tvOfflineStatement);

            Content content = contents.get(position);
            tvTitle.setText(content.getTitle());
            tvUploadedBy.setText(String.format("by %s", content.getName()));

            // Zero views hides both the views image and the count; a positive count is shortened
            // by AppUtils.formatCount.
            if (content.getViews() > 0) {
                tvContentViews.setText(AppUtils.formatCount(content.getViews()));
                ivContentImage.setVisibility(View.VISIBLE);
                tvContentViews.setVisibility(View.VISIBLE);
            } else {
                ivContentImage.setVisibility(View.GONE);
                tvContentViews.setVisibility(View.GONE);
            }
            if (content.getAvgRating() > 0) {
                // The rating is shown as Double.toString gives it, so 4.0 appears as "4.0".
                tvContentRating.setText(String.valueOf(content.getAvgRating()));
                ivRateImage.setVisibility(View.VISIBLE);
                tvContentRating.setVisibility(View.VISIBLE);
            } else {
                ivRateImage.setVisibility(View.GONE);
                tvContentRating.setVisibility(View.GONE);
            }

            // Cancels any image load still pending for this recycled icon, so a thumbnail started
            // for an earlier "v" row cannot land on this row later.
            Picasso.get().cancelRequest(ivIcon);
            // "c" gets the video drawable and "t" and "p" the document drawable; "v" loads a
            // thumbnail whose URL is built from the item's link, with a placeholder until it
            // arrives.
            switch (content.getType()) {
                case "c":
                    ivIcon.setImageResource(R.drawable.icon_video_new);
                    break;
                case "t":
                case "p":
                    ivIcon.setImageResource(R.drawable.icon_doc_new);
                    break;
                case "v":
                    RequestCreator requestCreator = Picasso.get().load("http://img.youtube.com/vi/" + content.getLink() + "/0.jpg");
                    requestCreator.placeholder(R.mipmap.no_image_icon);
                    requestCreator.into(ivIcon);
                    break;
            }

            // A new listener is set on each bind so the click always uses the Content for the
            // row's current position.
            mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // ContentPageActivity receives the id, the type, and "My Downloads" as the
                    // source under both click_src keys.
                    bundle.putLong("conId", content.getConId());
                    bundle.putString("contentType", content.getType());
                    bundle.putString("click_src" , "My Downloads");
                    bundle.putString("click_src_name" , "My Downloads");

                    Intent intent = new Intent(OfflineContentAdapter.this.activity, ContentPageActivity.class);
                    intent.putExtras(bundle);
                    OfflineContentAdapter.this.activity.startActivity(intent);

                    AppUtils.logContentClick(OfflineContentActivity.this, "My Downloads", content.getType());
                }
            });

            // Only the last row shows the offline statement, so it appears once below the list.
            if (position == (contents.size() - 1))
                tvOfflineStatement.setVisibility(View.VISIBLE);
            else
                tvOfflineStatement.setVisibility(View.GONE);

            return v;
        }
    }
}
