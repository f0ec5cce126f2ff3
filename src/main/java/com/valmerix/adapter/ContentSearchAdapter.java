/*
 * Lists content search results in a ListView, where each row shows a title, uploader, view count,
 * rating and an icon chosen by content type. getView reuses the recycled row view when one is
 * given and looks up its children again. Tapping a row's attach label asks the server to create a
 * web URL for that item. When the request succeeds, the returned URL is sent as a local broadcast
 * and the hosting activity is closed. Request parameters come from the user session and the
 * default shared preferences.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.valmerix.clat.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ContentSearchAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, build the request and close the screen once an item has been attached.
     */
    private Activity activity;
    private ArrayList<Content> contentList;

    public ContentSearchAdapter(Activity activity, ArrayList<Content> contentList) {
        this.activity = activity;
        this.contentList = contentList;
    }

    @Override
    public Content getItem(int position) {
        // Expects a non-null list and a position below getCount; ArrayList.get throws otherwise.
        return contentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list shows an empty list instead of failing.
        return contentList == null ? 0 : contentList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the ListView has no recycled view to pass in.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_view_search_document, parent, false);
        }

        ImageView ivIconImage = convertView.findViewById(R.id.ivIconImage);
        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        TextView tvUploadedBy = convertView.findViewById(R.id.tvUploadedBy);
        TextView tvContentViews = convertView.findViewById(R.id.tvContentViews);
        TextView tvContentRating = convertView.findViewById(R.id.tvContentRating);
        TextView tvAttach = convertView.findViewById(R.id.tvAttach);
        // Set on every bind so a recycled row always shows the attach action.
        tvAttach.setVisibility(View.VISIBLE);
        ImageView imageViewContent = convertView.findViewById(R.id.imageViewContent);
        ImageView imageViewRate = convertView.findViewById(R.id.imageViewRate);
        Content content = contentList.get(position);
        tvTitle.setText(content.getTitle());
        // The uploader's name is shown after "by ", for example "by " followed by the name from
        // the model.
        tvUploadedBy.setText(String.format("by %s", content.getName()));
        // Views and rating that are zero or less hide their icon and text; positive values show
        // them again.
        if (content.getViews() > 0) {
            tvContentViews.setText(AppUtils.formatCount(content.getViews()));
            imageViewContent.setVisibility(View.VISIBLE);
            tvContentViews.setVisibility(View.VISIBLE);
        } else {
            imageViewContent.setVisibility(View.GONE);
            tvContentViews.setVisibility(View.GONE);
        }
        if (content.getAvgRating() > 0) {
            tvContentRating.setText(String.valueOf(content.getAvgRating()));
            imageViewRate.setVisibility(View.VISIBLE);
            tvContentRating.setVisibility(View.VISIBLE);
        } else {
            imageViewRate.setVisibility(View.GONE);
            tvContentRating.setVisibility(View.GONE);
        }
        // Stops any image load still running for this recycled view, so an earlier item's picture
        // cannot arrive late and replace this one; types other than the four below leave the icon
        // as it already was.
        Picasso.get().cancelRequest(ivIconImage);
        switch (content.getType()){
            case "v":
                // The item's link is inserted into a fixed thumbnail URL pattern; the video icon
                // shows until the image has loaded.
                RequestCreator creator = Picasso.get().load("http://img.youtube.com/vi/"+content.getLink()+"/0.jpg");
                creator.placeholder(R.drawable.icon_video_new);
                creator.into(ivIconImage);
                break;
            case "c":
                ivIconImage.setImageResource(R.drawable.icon_video_new);
                break;
            case "t":
            case "p":
                ivIconImage.setImageResource(R.drawable.icon_doc_new);
                break;

        }


        // A new listener is set on every bind so that the click uses this row's position and not
        // the position of an earlier item shown in the same view.
        tvAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logShareClick(activity, "Attach Document Screen");
                LoadingDialog.show(activity, "Attaching Document...");
                // The item is read from the list at click time, so it follows any changes made to
                // the list after binding.
                final long conId = getItem(position).getConId();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                UserSessionStore session = com.valmerix.util.UserSessionStore.getInstance(activity);
                // The category id and name fall back to "0" when they are not stored; "type" and
                // "linkType" are sent as fixed values.
                CommonParams commonParams = new CommonParams.Builder()
                        .add("token", session.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("Id", conId)
                        .add("type", 1)
                        .add("userId", session.getUserId())
                        .add("catId", prefs.getString("catId", "0"))
                        .add("catName", prefs.getString("catName", "0"))
                        .add("linkType", 11)
                        .build();
                RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>(activity, false, true, "CreateWebUrl", commonParams.toString()) {
                            @Override
                            public void success(StatusMessage resp) {
                                // The dialog closes on both success and failure.
                                LoadingDialog.dismiss();

                                final String link = resp.getUrl();
                                // Any receiver registered for the local "content_attached" action
                                // gets the URL in the "link" extra.
                                Intent intent = new Intent("content_attached");

                                intent.putExtra("link", link);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                // The screen closes right after the broadcast, so attaching is
                                // done once per visit.
                                activity.finish();
                            }

                            @Override
                            public void failure(APIError error) {
                                // On failure the screen stays open and the user can tap attach
                                // again.
                                LoadingDialog.dismiss();
                            }
                        });
            }
        });


        return convertView;
    }
}
