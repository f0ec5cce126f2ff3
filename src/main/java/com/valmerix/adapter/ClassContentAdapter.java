/*
 * Shows a class's content items as cards with title, uploader, view count, rating and a type icon
 * or video preview. Tapping a card posts that content to the class as a message through the REST
 * API, and on success the hosting activity is finished with RESULT_OK. The adapter keeps the
 * activity, class id and backing list. onBindViewHolder reads the list by position, and each
 * card's click handler captures its own Content, so the request always carries that item's id.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmerix.clat.R;
import com.valmerix.databinding.ItemViewAttachDocumentBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class ClassContentAdapter extends RecyclerView.Adapter<ClassContentAdapter.ClassContentHolder> {

    /**
     * Serves as the session-token source, the Glide context and the activity that gets setResult
     * and finish after a successful post.
     */
    private Activity activity;
    private int classId;
    private ArrayList<Content> contents;

    static class ClassContentHolder extends RecyclerView.ViewHolder {
        private ItemViewAttachDocumentBinding binding;

        public ClassContentHolder(ItemViewAttachDocumentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public ClassContentAdapter(Activity activity, ArrayList<Content> contents, int classId, String from) {
        this.activity = activity;
        this.classId = classId;
        this.contents = contents;
        FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Sends the content id with the stored token, this adapter's class id, an empty message text
     * and postType 2. The failure callback is empty, so after an error the activity stays open and
     * nothing here changes.
     */
    private void postMessage(long contentId) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", UserSessionStore.getInstance(activity).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("classId", classId)
                .add("message", "")
                .add("postType", 2)
                .add("contentId", contentId)
                .build();

        RestClient.getNewApiInterface().saveClassMessage(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_SaveClassMessage", commonParams.toString()) {
            @Override
            public void success(StatusMessage message) {
                // setResult comes before finish so that RESULT_OK reaches the caller.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void failure(APIError error) {}
        });
    }

    @Override
    public ClassContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ItemViewAttachDocumentBinding binding = ItemViewAttachDocumentBinding.inflate(layoutInflater, parent, false);
        return new ClassContentHolder(binding);
    }

    @Override
    public void onBindViewHolder(ClassContentHolder holder, int position) {
        // Declared final so the click lambda below can post this item's id.
        final Content content = contents.get(position);

        holder.binding.tvTitle.setText(content.getTitle());
        // Every branch sets visibility explicitly, so a recycled card never keeps the uploader,
        // views or rating line of an earlier item. A null or empty user name hides the line.
        if (!TextUtils.isEmpty(content.getUserName())) {
            holder.binding.tvUploadedBy.setText(String.format("by %s", content.getUserName()));
            holder.binding.tvUploadedBy.setVisibility(View.VISIBLE);
        } else
            holder.binding.tvUploadedBy.setVisibility(View.GONE);

        // Zero or negative counts hide the line. Positive counts go through AppUtils.formatCount
        // before " views" is appended.
        if (content.getViews() > 0) {
            holder.binding.tvContentViews.setText(String.format("%s views", AppUtils.formatCount(content.getViews())));
            holder.binding.tvContentViews.setVisibility(View.VISIBLE);
        } else
            holder.binding.tvContentViews.setVisibility(View.GONE);

        if (content.getAvgRating() > 0) {
            // %s prints the rating as is, so 4.5 shows as "4.5 stars".
            holder.binding.tvContentRating.setText(String.format("%s stars", content.getAvgRating()));
            holder.binding.tvContentRating.setVisibility(View.VISIBLE);
        } else
            holder.binding.tvContentRating.setVisibility(View.GONE);

        // Type codes: "c" gets a fixed video icon, "t" and "p" get the link loaded as an image,
        // and "v" gets the video preview. Any other code leaves icon and preview as the recycled
        // card last had them.
        switch (content.getType()) {
            case "c":
                holder.binding.ivIconImage.setImageResource(R.drawable.icon_video_new);
                holder.binding.ivIconImage.setVisibility(View.VISIBLE);
                holder.binding.rlVideoPreview.setVisibility(View.GONE);
                break;
            case "t":
            case "p":
                Logger.log("Link>>", content.getLink());
                // Loads only with an activity and a non-blank link. Otherwise the document icon is
                // set directly.
                if (activity != null && content.getLink() != null && !content.getLink().equalsIgnoreCase("")) {
                    Glide.with(activity).load(content.getLink()).centerCrop().dontAnimate().placeholder(R.drawable.icon_video_new).into(holder.binding.ivIconImage);
                }
                else {
                    holder.binding.ivIconImage.setImageResource(R.drawable.icon_doc_new);
                }
                holder.binding.ivIconImage.setVisibility(View.VISIBLE);
                holder.binding.rlVideoPreview.setVisibility(View.GONE);
                break;
            case "v":
                if (activity != null) {
                    Glide.with(activity).load("http://img.youtube.com/vi/" + content.getLink() + "/0.jpg").placeholder(R.drawable.icon_video_new).into(holder.binding.ivVideoPreview);
                }
                holder.binding.rlVideoPreview.setVisibility(View.VISIBLE);
                holder.binding.ivIconImage.setVisibility(View.GONE);
                break;
        }

        holder.binding.mCardView.setOnClickListener(view -> postMessage(content.getConId()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not reached.
        return (contents == null) ? 0 : contents.size();
    }
}
