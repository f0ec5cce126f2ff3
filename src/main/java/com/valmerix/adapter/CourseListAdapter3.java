/*
 * Binds a list of Course records into numbered cards that show the title and counts of documents,
 * tests, videos and subcourses. Each count row appears only when its count is above zero, with a
 * singular or plural label. When every row ends up hidden, the card shows a coming-soon label and
 * ignores taps. Otherwise a tap opens SubCourseActivity with the course id, the base course id,
 * the enrolled flag and the card's one-based position as extras. The adapter keeps the caller's
 * list itself, so changes to that list show once the adapter is notified.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.SubCourseActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ViewUtils;

import java.util.ArrayList;

public class CourseListAdapter3 extends RecyclerView.Adapter<CourseListAdapter3.CourseViewHolder> {
    private final Activity activity;
    private final ArrayList<Course> courses;
    /**
     * Passed unchanged to SubCourseActivity as the isEnrolled extra for every tapped card; it
     * plays no part in what a card displays.
     */
    private final boolean isEnrolled;
    /**
     * Sent with every tap as the baseCourseId extra, next to the tapped course's own id.
     */
    private final String baseCourseId;

    public CourseListAdapter3(Activity activity, ArrayList<Course> courseList, boolean isEnrolled,
                              String baseCourseId) {
        this.activity = activity;
        this.courses = courseList;
        this.isEnrolled = isEnrolled;
        this.baseCourseId = baseCourseId;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, final int position) {
        final Course course = courses.get(position);
        // Numbering is one-based and padded to two digits below 10: position 0 gives "01.",
        // position 8 gives "09.", and position 9 gives numbering 10 and "10.".
        int numbering = position + 1;

        if (numbering <= 9) {
            holder.numberView.setText(String.format("0%s.", numbering));
        } else {
            holder.numberView.setText(String.format("%s.", numbering));
        }
        holder.courseNameView.setText(AppUtils.fromHtmlCompat(course.getTitle()));

        if (course.getDocCount() > 0) {
            holder.documentsLayout.setVisibility(View.VISIBLE);
            holder.documentCountView.setText(String.valueOf(course.getDocCount()));
            // A count of exactly one selects the singular label, so 1 shows the doc string and 2
            // the docs string; the test and video rows below follow the same rule.
            holder.documentLabelView.setText(course.getDocCount() == 1 ? R.string.doc : R.string.docs);
        } else {
            holder.documentsLayout.setVisibility(View.GONE);
        }

        if (course.getQuizCount() > 0) {
            holder.testsLayout.setVisibility(View.VISIBLE);
            holder.testCountView.setText(String.valueOf(course.getQuizCount()));
            holder.testLabelView.setText(course.getQuizCount() == 1 ? R.string.test : R.string.tests);
        } else {
            holder.testsLayout.setVisibility(View.GONE);
        }

        if (course.getVidCount() > 0) {
            holder.videosLayout.setVisibility(View.VISIBLE);
            holder.videoCountView.setText(String.valueOf(course.getVidCount()));
            holder.videoLabelView.setText(course.getVidCount() == 1 ? R.string.video : R.string.videos);
        } else {
            holder.videosLayout.setVisibility(View.GONE);
        }

        if (course.getNumberOfSubcourses() > 0) {
            holder.subCoursesLayout.setVisibility(View.VISIBLE);
            holder.subCourseCountView.setText(String.valueOf(course.getNumberOfSubcourses()));
        } else {
            holder.subCoursesLayout.setVisibility(View.GONE);
        }

        // This reads back the visibilities set in the four blocks above, so it must stay after
        // them; all four are GONE only when every count is zero or below. Clearing the listener
        // matters because holders are recycled and would otherwise keep the listener of a course
        // bound earlier.
        if (holder.documentsLayout.getVisibility() == View.GONE &&
                holder.subCoursesLayout.getVisibility() == View.GONE &&
                holder.testsLayout.getVisibility() == View.GONE &&
                holder.videosLayout.getVisibility() == View.GONE) {
            holder.comingSoonView.setVisibility(View.VISIBLE);
            holder.cardView.setOnClickListener(null);
        } else {
            holder.comingSoonView.setVisibility(View.GONE);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle args = new Bundle();
                    args.putString("courseId", course.getCourseId());
                    args.putString("baseCourseId", baseCourseId);
                    args.putBoolean("isEnrolled", isEnrolled);
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it matches the card's current place; adding one matches the displayed
                    // numbering, so the card shown as "03." sends 3.
                    args.putInt("itemPosition", holder.getAdapterPosition() + 1);

                    Intent intent = new Intent(activity, SubCourseActivity.class);
                    intent.putExtras(args);
                    activity.startActivity(intent);
                }
            });
        }

        // When the videos row is hidden, the first visible row in the order documents, tests,
        // subcourses gets a 10 dp right margin; when the videos row is visible, no layout
        // parameters are changed here.
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        par.setMargins(0, 0, ViewUtils.dpToPx(activity, 10), 0);

        if (holder.videosLayout.getVisibility() == View.GONE) {
            if (holder.documentsLayout.getVisibility() == View.VISIBLE) {
                holder.documentsLayout.setLayoutParams(par);
            } else if (holder.testsLayout.getVisibility() == View.VISIBLE) {
                holder.testsLayout.setLayoutParams(par);
            } else if (holder.subCoursesLayout.getVisibility() == View.VISIBLE) {
                holder.subCoursesLayout.setLayoutParams(par);
            }
        }
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_sub_course, parent, false);
        return new CourseViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data is available.
        return (courses == null) ? 0 : courses.size();
    }

    /**
     * Looks up every view of item_view_sub_course once per holder, so a bind only sets values and
     * visibilities.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardView;
        private final TextView numberView, courseNameView, documentCountView, documentLabelView,
                videoCountView, videoLabelView, testCountView, testLabelView, subCourseCountView,
                comingSoonView;
        private final LinearLayout documentsLayout, testsLayout, videosLayout, subCoursesLayout;

        CourseViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.mCardView);
            numberView = itemView.findViewById(R.id.tvNumber);
            courseNameView = itemView.findViewById(R.id.tvCourseName);
            documentCountView = itemView.findViewById(R.id.tvDocumentCount);
            documentLabelView = itemView.findViewById(R.id.tvLabelDocuments);
            videoCountView = itemView.findViewById(R.id.tvVideoCount);
            videoLabelView = itemView.findViewById(R.id.tvLabelVideos);
            testCountView = itemView.findViewById(R.id.tvTestCount);
            testLabelView = itemView.findViewById(R.id.tvLabelTests);
            subCourseCountView = itemView.findViewById(R.id.tvSubCourses);
            comingSoonView = itemView.findViewById(R.id.tvComingSoon);

            documentsLayout = itemView.findViewById(R.id.llDocuments);
            testsLayout = itemView.findViewById(R.id.llTests);
            videosLayout = itemView.findViewById(R.id.llVideos);
            subCoursesLayout = itemView.findViewById(R.id.llSubCourses);
        }
    }
}
