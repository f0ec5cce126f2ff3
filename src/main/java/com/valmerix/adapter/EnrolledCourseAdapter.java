/*
 * Shows the heading in row 0 and the courses from row 1 on, so adapter positions run one ahead of
 * list indexes. onBindViewHolder reads courses.get(position - 1), and the click handler passes
 * getAdapterPosition() - 1, so the listener receives list indexes. The count is the list size plus
 * one, so a null or empty list still shows the heading.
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
 * The enrolled courses to choose from, under a heading (the first row); a tap on a course gives
 * the listener the course's index in the list.
 */
public class EnrolledCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0, TYPE_COURSE = 1;

    private final Activity activity;
    private final ArrayList<Course> courses;
    private final String heading;
    private final ItemClickListener listener;

    public EnrolledCourseAdapter(Activity activity, ArrayList<Course> courses, String heading, ItemClickListener listener) {
        this.activity = activity;
        this.courses = courses;
        this.heading = heading;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_COURSE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The heading is a plain TextView built in code with 24 px padding on every side,
            // wrapped in an anonymous ViewHolder because it needs no extra fields.
            TextView headingText = new TextView(activity);
            headingText.setPadding(24, 24, 24, 24);
            return new RecyclerView.ViewHolder(headingText) {
            };
        }
        return new CourseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_view_vertical_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CourseViewHolder) {
            CourseViewHolder courseHolder = (CourseViewHolder) holder;
            // Example: adapter position 3 binds courses.get(2).
            Course course = courses.get(position - 1);
            // Spaces in the image URL become "+" before loading. An empty or missing image sets
            // the no-image icon directly, so a recycled row does not keep an old picture.
            if (!TextUtils.isEmpty(course.getImage()))
                Picasso.get().load(course.getImage().replace(" ", "+")).placeholder(R.mipmap.no_image_icon).into(courseHolder.courseImage);
            else
                courseHolder.courseImage.setImageResource(R.mipmap.no_image_icon);
            courseHolder.titleText.setText(course.getTitle());
            courseHolder.itemView.setOnClickListener(v -> {
                // The position is read at tap time; "> 0" skips the heading and excludes
                // NO_POSITION (-1) from a holder that is no longer bound.
                if (listener != null && holder.getAdapterPosition() > 0)
                    listener.onItemClick(v, holder.getAdapterPosition() - 1);
            });
        } else {
            ((TextView) holder.itemView).setText(heading);
        }
    }

    @Override
    public int getItemCount() {
        return courses == null ? 1 : courses.size() + 1;
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {
        final ImageView courseImage;
        final TextView titleText;

        CourseViewHolder(View itemView) {
            super(itemView);
            courseImage = itemView.findViewById(R.id.ivCourseImage);
            titleText = itemView.findViewById(R.id.tvTitle);
            // tvStart is hidden once, when the holder is created; binding never shows it again.
            itemView.findViewById(R.id.tvStart).setVisibility(View.GONE);
        }
    }
}
