/*
 * Shows course names in a list and reports the tapped course's position, id and name to an
 * OnCourseClickListener. Each row's click handler keeps the course bean captured at bind time,
 * while the position is read at the moment of the tap.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemViewCourseNameBinding;
import com.valmerix.datamodels.DynamicTestAndCourseModel;

import java.util.ArrayList;

public class CourseAdapter2 extends RecyclerView.Adapter<CourseAdapter2.CourseViewHolder>{
    /**
     * Null is treated as empty by both getItemCount and onBindViewHolder.
     */
    private ArrayList<DynamicTestAndCourseModel.CoursesBean> courses;
    private OnCourseClickListener listener;


    public CourseAdapter2(Activity activity, ArrayList<DynamicTestAndCourseModel.CoursesBean> courses, OnCourseClickListener onCourseClickListener){
        this.courses = courses;
        this.listener = onCourseClickListener;
    }

    /**
     * getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the row is tapped while it is
     * being removed. The id and name still come from the bound bean.
     */
    private void onCourseClicked(CourseViewHolder holder, DynamicTestAndCourseModel.CoursesBean course, View view) {
        listener.onCourseSelected(holder.getAdapterPosition(), course.getCourseId(), course.getCourseName());
    }

    /**
     * Ids are positions, so they are not tied to a particular course.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        if (courses == null || courses.size() == 0) {
            return;
        }

        DynamicTestAndCourseModel.CoursesBean course = courses.get(position);
        holder.binding.tvCourseName.setText(course.getCourseName());
        // The lambda is set on every bind, replacing the listener left over from the holder's
        // earlier course.
        holder.binding.llContainer.setOnClickListener(view -> onCourseClicked(holder, course, view));
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewCourseNameBinding binding = ItemViewCourseNameBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CourseViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    public static class CourseViewHolder extends RecyclerView.ViewHolder {
        private final ItemViewCourseNameBinding binding;

        public CourseViewHolder(ItemViewCourseNameBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnCourseClickListener {

        void onCourseSelected(int position, String courseId, String courseName);

    }
}
