/*
 * Feeds a list view with one row per person from the given list, showing a round photo, the name,
 * and either a request marker or the last message date. The row count is kept in its own field: it
 * is set from the list size at construction and can be changed through setCount. getView and
 * getItem index the same list, so the count must stay within the list's size.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmerix.clat.R;
import com.valmerix.datamodels.PeopleList;
import com.valmerix.util.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<PeopleList> people;
    /**
     * Number of rows reported to the list view. It starts at the list size, or 0 for a null list,
     * and does not follow later changes to the list.
     */
    private int count;

    public ContactListAdapter(Activity activity, ArrayList<PeopleList> list) {
        this.activity = activity;
        this.people = list;
        count = (list == null) ? 0 : list.size();
    }

    /**
     * Replaces the row count without touching the list. A smaller value hides the trailing people.
     * A value above the list size makes people.get throw IndexOutOfBoundsException once the view
     * asks for those rows.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return people.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it comes, so every widget below is set on every call;
        // otherwise the previous person's values would stay on screen.
        if(view == null){
            view = LayoutInflater.from(activity).inflate(R.layout.item_view_contact_list, parent, false);
        }
        ImageView ivUserImage = (ImageView) view.findViewById(R.id.ivUserImage);
        TextView tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        TextView tvLastMessageDate = (TextView) view.findViewById(R.id.tvLastMessageDate);
        ImageView ivRequest = (ImageView) view.findViewById(R.id.ivRequest);

        PeopleList peopleList = people.get(position);
        if(!TextUtils.isEmpty(peopleList.getImage())) {
            // Spaces in the image URL become plus signs before loading, so "a b.png" is requested
            // as "a+b.png". fit and centerCrop size the bitmap to the view, and CircleTransform
            // then rounds it.
            RequestCreator mImageLoader = Picasso.get().load(peopleList.getImage().replace(" ","+"));
            mImageLoader.fit();
            mImageLoader.centerCrop();
            mImageLoader.transform(new CircleTransform());
            mImageLoader.placeholder(R.mipmap.user_icon_placeholder);
            mImageLoader.into(ivUserImage);
        }
        else {
            // A recycled row may still have a pending load for its earlier person. Cancelling it
            // stops that photo from landing on top of the placeholder set next.
            Picasso.get().cancelRequest(ivUserImage);
            ivUserImage.setImageResource(R.mipmap.user_icon_placeholder);
        }

        tvUserName.setText(peopleList.getName());
        // A request flag of exactly "1" takes priority over the date. Any other value, or none,
        // falls through to the date check, and with no date both the marker and the date are
        // hidden.
        if(!TextUtils.isEmpty(peopleList.getRequestReceived()) && peopleList.getRequestReceived().equals("1")) {
            ivRequest.setVisibility(View.VISIBLE);
            tvLastMessageDate.setVisibility(View.GONE);
        }
        else if(!TextUtils.isEmpty(peopleList.getDate())){
            tvLastMessageDate.setText(peopleList.getDate());
            ivRequest.setVisibility(View.GONE);
            tvLastMessageDate.setVisibility(View.VISIBLE);
        }
        else {
            ivRequest.setVisibility(View.GONE);
            tvLastMessageDate.setVisibility(View.GONE);
        }
        return view;
    }
}
