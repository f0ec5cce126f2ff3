/*
 * Shows courses as cards with an image and a title, and reports taps to an ItemClickListener. The
 * enrolled flag, fixed at construction, hides the start layout for enrolled lists and sets the
 * join text otherwise. The click listener is attached once per holder and looks up the position
 * only when tapped.
 */
package com.valmerix.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class EnrollCourseAdapter extends RecyclerView.Adapter<EnrollCourseAdapter.CourseViewHolder>{

    private boolean enrolled;
    private ArrayList<Course> courses;
    private ItemClickListener itemClickListener;

    /**
     * The list is stored as given. A null list yields zero items.
     */
    public EnrollCourseAdapter(boolean isEnrolled, ArrayList<Course> course, ItemClickListener itemClickListener) {
        this.enrolled = isEnrolled;
        this.courses = course;
        this.itemClickListener = itemClickListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        Course course = courses.get(position);
        // Without an image URL, the placeholder resource is set directly and Picasso is not
        // called.
        if (!TextUtils.isEmpty(course.getImage())) {
            RequestCreator request = Picasso.get().load(course.getImage());
            request.placeholder(R.mipmap.no_image_icon);
            request.into(holder.imageView);
            }
        else holder.imageView.setImageResource(R.mipmap.no_image_icon);
        holder.titleView.setText(course.getTitle());

        // The enrolled flag is the same for every row, so each holder ends up in the same state.
        if (enrolled) {
            holder.letsStartLayout.setVisibility(View.GONE);
        }
        else {
            holder.letsStartView.setText(R.string.join_course);
            }
    }

    @Override
    public @NonNull CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_course2, parent, false);

        CourseViewHolder holder = new CourseViewHolder(v);
        // Attached once at creation, so it reads getAdapterPosition at tap time and follows
        // rebinds. The value can be RecyclerView.NO_POSITION (-1), which is passed on unchanged.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (courses == null) ? 0 : courses.size();
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, letsStartView;
        ImageView imageView;
        LinearLayout letsStartLayout;

        /**
         * Only the title, image, start label and start layout are kept. The other lookups stay
         * local to the constructor and are discarded.
         */
        @SuppressLint("SetTextI18n")
        CourseViewHolder(@NonNull View itemView) {
            super(itemView);

            TextView addView = itemView.findViewById(R.id.tvAdd);
            titleView = itemView.findViewById(R.id.tvTitle);
            TextView progressView = itemView.findViewById(R.id.tvProgress);
            TextView contentCountView = itemView.findViewById(R.id.tvContentCount);
            TextView videoCountView = itemView.findViewById(R.id.tvVideoCount);
            TextView quizCountView = itemView.findViewById(R.id.tvQuizCount);
            TextView enrolledCountView = itemView.findViewById(R.id.tvEnrolledCount);
            TextView uploadedByView = itemView.findViewById(R.id.tvUploadedBy);
            ProgressBar progressBar = itemView.findViewById(R.id.pbCourseProgress);
            LinearLayout progressLayout = itemView.findViewById(R.id.llProgressLayout);
            LinearLayout countLayout = itemView.findViewById(R.id.llCountLayout);
            CardView cardView = itemView.findViewById(R.id.mCardView);
            imageView = itemView.findViewById(R.id.ivCourseImage);
            letsStartView = itemView.findViewById(R.id.tvLetsStart);
            letsStartLayout = itemView.findViewById(R.id.llLetsStart);
        }
    }

}
