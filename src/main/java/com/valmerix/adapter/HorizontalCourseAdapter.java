/*
 * Shows courses as horizontal cards with an image and a title. A tap passes the holder's current
 * adapter position to ItemClickListener.
 */
package com.valmerix.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class HorizontalCourseAdapter extends RecyclerView.Adapter<HorizontalCourseAdapter.CourseHolder> {
    private ArrayList<Course> courses;
    private ItemClickListener clickCallback;

    /**
     * Only the title and image views are kept on the holder, and binding touches only these two.
     */
    static class CourseHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView courseImage;

        CourseHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tvTitle);
            TextView progressView = view.findViewById(R.id.tvProgress);
            TextView contentCountView = view.findViewById(R.id.tvContentCount);
            TextView videoCountView = view.findViewById(R.id.tvVideoCount);
            TextView quizCountView = view.findViewById(R.id.tvQuizCount);
            TextView enrolledCountView = view.findViewById(R.id.tvEnrolledCount);
            TextView uploadedByView = view.findViewById(R.id.tvUploadedBy);
            ProgressBar courseProgress = view.findViewById(R.id.pbCourseProgress);
            LinearLayout progressLayout = view.findViewById(R.id.llProgressLayout);
            LinearLayout countLayout = view.findViewById(R.id.llCountLayout);
            CardView cardView = view.findViewById(R.id.mCardView);
            courseImage = view.findViewById(R.id.ivCourseImage);
        }
    }

    public HorizontalCourseAdapter(ArrayList<Course> courses, ItemClickListener clickCallback) {
        this.courses = courses;
        this.clickCallback = clickCallback;
    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_horizontal_course, parent, false);
        final CourseHolder holder = new CourseHolder(itemView);
        // Registered once per holder. The position is read when the click happens, not when the
        // holder is bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, int position) {
        Course course = courses.get(position);
        // Picasso shows the placeholder until the image arrives.
        if(!TextUtils.isEmpty(course.getImage())) {
            RequestCreator image = Picasso.get().load(course.getImage());
            image.placeholder(R.mipmap.no_image_icon);
            image.into(holder.courseImage);
        }
        else {
            // With no image URL, any pending load on this recycled view is cancelled first, so an
            // earlier course's image cannot land after the placeholder is set.
            Picasso.get().cancelRequest(holder.courseImage);
            holder.courseImage.setImageResource(R.mipmap.no_image_icon);
        }
        holder.titleView.setText(course.getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (courses != null) ? courses.size() : 0;
    }

}
