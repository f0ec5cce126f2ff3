/*
 * Renders course cards for an AdapterView and hands each card tap, with its position, to an
 * ItemClickListener. The number of rows comes from count, not from the list, and setCount can
 * lower it. Rows whose category differs from the selected one are hidden rather than removed.
 * Progress widgets are shown only when the context is RecommendedCourseActivity. Images are first
 * requested from Picasso offline, then requested again on failure.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.valmerix.activity.RecommendedCourseActivity;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class CourseListAdapter2 extends BaseAdapter {

    private final Context context;
    private ArrayList<Course> courses;
    /**
     * Starts at the list size. getItem indexes courses directly, so a count above courses.size()
     * would ask for rows the list does not hold.
     */
    private int count;
    private ItemClickListener itemClickListener;
    /**
     * "All" disables the filter; it is compared ignoring case.
     */
    private String selectedCategory = "All";

    private boolean largeCorners;


    public CourseListAdapter2(Context context, ArrayList<Course> courses, boolean largeCorner, ItemClickListener itemClickListener) {
        this.context = context;
        this.courses = courses;
        this.count = (courses == null) ? 0 : courses.size();
        this.itemClickListener = itemClickListener;
        this.largeCorners = largeCorner;
    }

    private void onItemClick(int position, View v) {

        itemClickListener.onItemClick(v, position);
    }

    public String getSelectedCategory() {
        return selectedCategory;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    /**
     * Every row reports itself as disabled, so the AdapterView does not treat rows as clickable;
     * taps reach the card's own listener instead.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public Course getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelectedCategory(final String selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled view carries its previous row's state, so the foreground, enabled flag and
        // visibilities below are set in both branches.
        if(convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_course2, parent, false);


        LinearLayout llLetsStart = convertView.findViewById(R.id.llLetsStart);
        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        TextView tvProgress = convertView.findViewById(R.id.tvProgress);
        RoundedImageView courseImage = convertView.findViewById(R.id.ivCourseImage);
        LinearLayout llProgressLayout = convertView.findViewById(R.id.llProgressLayout);
        TextView onLetsStart = convertView.findViewById(R.id.tvLetsStart);
        ProgressBar pbCourseProgress = convertView.findViewById(R.id.pbCourseProgress);
        CardView cardView = convertView.findViewById(R.id.mCardView);
        FrameLayout parentLayout = convertView.findViewById(R.id.rlParent);

        Course course = getItem(position);
        Logger.log("disabledPosition", ""+course.isRowEnabled());
        // Corners are 10dp when largeCorners is set and 5dp otherwise.
        if (largeCorners) {
            courseImage.setCornerRadius(ViewUtils.systemDpToPx(10));
        } else {
            courseImage.setCornerRadius(ViewUtils.systemDpToPx(5));
        }
        courseImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String selectedMode = AppUtils.getDarkMode(context);
        // Masks the uiMode down to its night bits so it can be compared with UI_MODE_NIGHT_NO.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Only position 5 can be faded. A disabled row there gets a white gradient overlay and a
        // disabled card, but only when the dark-mode setting is "dark_mode_no" or the system is
        // not in night mode.
        if (position == 5 && !course.isRowEnabled() && (selectedMode.equalsIgnoreCase("dark_mode_no") || currentNightMode == Configuration.UI_MODE_NIGHT_NO)){
            cardView.setEnabled(false);
            parentLayout.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_white_gradient));
        }
         else {
            parentLayout.setForeground(null);
            cardView.setEnabled(true);
        }

        // The first load is offline-only and skips the memory cache. On failure, onError issues a
        // second request without those policies, so the image can then come from the network.
        RequestCreator request = Picasso.get().load(course.getImage());
        request.memoryPolicy(MemoryPolicy.NO_CACHE);
        request.networkPolicy(NetworkPolicy.OFFLINE);
        request.fit();
        request.centerInside();
        request.placeholder(R.mipmap.no_image_icon);
        request.into(courseImage, new Callback() {
            @Override
            public void onError(Exception e) {
                Picasso.get()
                        .load(course.getImage())
                        .fit().centerInside()
                        .placeholder(R.mipmap.no_image_icon)
                        .into(courseImage);
            }

            @Override
            public void onSuccess() {

            }
        });

        // An empty title leaves the text that the recycled view already holds.
        if (!TextUtils.isEmpty(course.getTitle()))
            tvTitle.setText(course.getTitle());
        if (context instanceof RecommendedCourseActivity){
            // Zero progress shows the start prompt and hides the bar; any other value shows the
            // bar and a label such as "40% done" for progress 40.
            if (course.getProgress() == 0){
                pbCourseProgress.setProgress(0);
                tvProgress.setText("");
                onLetsStart.setText(R.string.start_now);
                pbCourseProgress.setVisibility(View.GONE);
                llLetsStart.setVisibility(View.VISIBLE);
            } else {
                pbCourseProgress.setProgress(course.getProgress());
                tvProgress.setText(String.format("%s%% done", course.getProgress()));
                pbCourseProgress.setVisibility(View.VISIBLE);
                llLetsStart.setVisibility(View.GONE);
            }
            llProgressLayout.setVisibility(View.VISIBLE);
        } else {
            tvProgress.setVisibility(View.GONE);
            pbCourseProgress.setVisibility(View.GONE);
            llProgressLayout.setVisibility(View.GONE);
            llLetsStart.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so it always reports the position this view
        // currently shows.
        cardView.setOnClickListener(v -> onItemClick(position, v));



        // A row stays visible when its category is empty, equals the selected category ignoring
        // case, or the selection is "all".
        if (TextUtils.isEmpty(course.getCatName()) || course.getCatName().equalsIgnoreCase(getSelectedCategory())
                || selectedCategory.equalsIgnoreCase("all")) {
            convertView.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);
        } else {
            convertView.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
