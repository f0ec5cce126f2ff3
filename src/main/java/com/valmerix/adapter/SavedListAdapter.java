/*
 * Shows the user's saved items in a ListView, where the saved-list type decides the icon and the
 * tap target. Type 1 opens ContentPageActivity, type 2 calls CourseNavigator.openCourse and type 3
 * calls CourseNavigator.openTest. The activity, the list and the empty listener are
 * package-private because SavedListPopupClickListener, RemoveSavedItemMenuListener and
 * RemoveSavedItemResolver reach them through this adapter. The resolver removes the item from
 * savedLists, refreshes the adapter and calls onListEmpty once the list is empty.
 */
package com.valmerix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.SavedList;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class SavedListAdapter extends BaseAdapter
{
    Activity activity;
    /**
     * Shared with the caller and changed by RemoveSavedItemResolver after a successful removal;
     * getCount assumes it is not null.
     */
    ArrayList<SavedList> savedLists;
    /**
     * May be null; the resolver checks it before calling.
     */
    OnSavedListEmptyListener emptyListener;

    public interface OnSavedListEmptyListener{
        void onListEmpty();
    }

    public SavedListAdapter(Activity activity, ArrayList<SavedList> savedLists, OnSavedListEmptyListener onSavedListEmptyListener)
    {
        this.activity = activity;
        this.savedLists=savedLists;
        emptyListener = onSavedListEmptyListener;
    }

    @Override
    public int getCount()
    {
        return savedLists.size();
    }

    @Override
    public Object getItem(int index)
    {
        return savedLists.get(index);
    }

    @Override
    public long getItemId(int index)
    {
        return index;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
        if(convertView == null)
            convertView = LinearLayout.inflate(activity, R.layout.item_view_saved_list, null);
        CardView cvSavedItem = convertView.findViewById(R.id.cvSavedItem);
        ImageView ivClose = convertView.findViewById(R.id.ivClose);
        ImageView ivCourseImage = convertView.findViewById(R.id.ivCourseImage);
        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        SavedList item= savedLists.get(position);
        // An empty title clears the recycled row's old title.
        if(!TextUtils.isEmpty(item.getTitle()))
            tvTitle.setText(item.getTitle());
        else
            tvTitle.setText("");
        // Cancels any Picasso load still pending for this image view from an earlier bind, so it
        // cannot land on this item.
        Picasso.get().cancelRequest(ivCourseImage);
        switch (item.getSaveListType()) {
            case 1:
                ivCourseImage.setPadding(0,0,0,0);
                // Content types other than "c", "p", "t" and "v" clear the image, so a recycled row
                // does not keep its old icon.
                switch (item.getType()) {
                    case "c":
                        ivCourseImage.setImageResource(R.drawable.icon_video_new);
                        break;
                    case "p":
                    case "t":
                        ivCourseImage.setImageResource(R.drawable.icon_doc_new);
                        if (item.getLink() != null && !item.getLink().isEmpty()) {
                            // The doc icon set just above shows until Picasso's placeholder, and
                            // then the loaded image, replaces it.
                            RequestCreator requestCreator = Picasso.get().load(item.getLink());
                            requestCreator.placeholder(R.drawable.icon_doc_50dp);
                            requestCreator.into(ivCourseImage);
                        } else {
                            ivCourseImage.setImageResource(R.drawable.icon_doc_new);
                        }
                        break;
                    case "v":
                        RequestCreator requestCreator = Picasso.get().load("http://img.youtube.com/vi/" + item.getLink() + "/0.jpg");
                        requestCreator.placeholder(R.drawable.icon_video_new);
                        requestCreator.into(ivCourseImage);
                        break;
                    default:
                        ivCourseImage.setImageDrawable(null);
                        break;
                }
                break;
            case 2:
                if(!TextUtils.isEmpty(item.getImage())) {
                    RequestCreator requestCreator = Picasso.get().load(item.getImage());
                    requestCreator.placeholder(R.mipmap.no_image_icon);
                    requestCreator.into(ivCourseImage);
                    int p = ViewUtils.systemDpToPx(5);
                    ivCourseImage.setPadding(p, p, p, p);
                }
                // Runs under the same condition as the block above. For any non-empty image it
                // starts a second load, without a placeholder, into the same view. It also makes
                // the view 90dp square and clears the 5dp padding just set.
                if(!TextUtils.isEmpty(item.getImage())){
                    RequestCreator requestCreator = Picasso.get().load(item.getImage());
                    requestCreator.into(ivCourseImage);
                    ivCourseImage.getLayoutParams().width= ViewUtils.dpToPx(activity,90);
                    ivCourseImage.getLayoutParams().height=ViewUtils.dpToPx(activity,90);
                    ivCourseImage.setPaddingRelative(0,0,0,0);
                }
                break;
            case 3:
                ivCourseImage.setImageResource(R.drawable.icon_test_new);
                break;
        }
        // The listener captures this bind's item, so a tap acts on that object even if the list
        // has changed since.
        cvSavedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(item.getSaveListType() == 1)
                {
                    Bundle extras = new Bundle();
                    extras.putLong("conId", item.getConId());
                    extras.putString("contentType", item.getType());
                    extras.putString("click_src", "My Saved List");
                    extras.putString("click_src_name", "My Saved List");

                    Intent contentIntent =new Intent(activity, ContentPageActivity.class);
                    contentIntent.putExtras(extras);
                    activity.startActivity(contentIntent);
                    // Logged after the activity is started, with the same source label as the
                    // extras.
                    AppUtils.logContentClick(activity,"My Saved List",item.getType());
                }
                else if(item.getSaveListType() == 2)
                {
                    CourseNavigator.openCourse(activity, item.getCouId());
                }
                else if(item.getSaveListType() == 3)
                {
                    // The test is opened with the item's id, an empty string and its course id.
                    CourseNavigator.openTest(activity,item.getId(),"",item.getCouId());
                }
            }
        });

        // A new listener is made on each bind, holding this row's item and position; a removal
        // takes that item out of the list, wherever it now stands.
        ivClose.setOnClickListener(new SavedListPopupClickListener(this, ivClose, item, position));
        return convertView;
    }
}
