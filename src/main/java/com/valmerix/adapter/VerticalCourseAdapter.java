/*
 * Binds courses of a list held by reference to item_view_vertical_course rows, but only the first
 * visibleItemCount of them. visibleItemCount starts at the full size; a caller that changes it
 * must also notify the adapter, since the setter does not. Taps go to the ItemClickListener with
 * the row's position at the time of the tap.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;

import java.util.ArrayList;

/**
 * The courses of a bundle in a grid (image and title); only the first visibleItemCount are shown,
 * so a "view more" toggle can grow and shrink the grid. My courses (bought) say "Start now".
 */
public class VerticalCourseAdapter extends RecyclerView.Adapter<VerticalCourseAdapter.CourseViewHolder> {

    private final Activity activity;
    private final boolean isMyCourses;
    private final ArrayList<Course> courses;
    private final ItemClickListener listener;
    private int visibleItemCount;

    public VerticalCourseAdapter(Activity activity, boolean isMyCourses, ArrayList<Course> courses, ItemClickListener listener) {
        this.activity = activity;
        this.isMyCourses = isMyCourses;
        this.courses = courses;
        this.listener = listener;
        // Every course starts visible; a null list starts at zero.
        visibleItemCount = courses == null ? 0 : courses.size();
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    /**
     * Any value is stored as given; getItemCount caps it at the list size.
     */
    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_view_vertical_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final CourseViewHolder holder, int position) {
        Course course = courses.get(position);
        if (!TextUtils.isEmpty(course.getImage()))
            Picasso.get().load(course.getImage().replace(" ", "+")).placeholder(R.mipmap.no_image_icon).into(holder.courseImage);
        else
            holder.courseImage.setImageResource(R.mipmap.no_image_icon);
        holder.titleText.setText(course.getTitle());
        // The start label shows only for bought courses and is otherwise GONE, taking no space.
        holder.startText.setVisibility(isMyCourses ? View.VISIBLE : View.GONE);
        // getAdapterPosition is read at click time, not bind time, so the index stays right after
        // items move; it can be RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // Example: 8 courses with visibleItemCount 4 give 4 rows; raising it to 20 gives 8.
        return courses == null ? 0 : Math.min(visibleItemCount, courses.size());
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {
        final ImageView courseImage;
        final TextView titleText, startText;

        CourseViewHolder(View itemView) {
            super(itemView);
            courseImage = itemView.findViewById(R.id.ivCourseImage);
            titleText = itemView.findViewById(R.id.tvTitle);
            startText = itemView.findViewById(R.id.tvStart);
        }
    }
}
