/*
 * Fills a ListView with course cards whose styling depends on which activity owns the adapter: the
 * join screen shows an add button and a bold title, the home screen shows progress, and the
 * profile screen shows enrolment and content counts. Row child views are cached in tags keyed by
 * their own ids, so a recycled row skips findViewById. Selection state lives in static fields
 * shared by every instance. A tap either records a selection and hides that course's row, shows a
 * limit message, or opens the course. Because the context is fixed for each adapter, views hidden
 * by one styling branch never need to be shown again by another.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.NewProfileActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class CourseListAdapter extends BaseAdapter {

    /**
     * Static, so the count and the chosen ids outlive any single adapter and are shared by all of
     * them. Nothing in this class ever lowers selectedCount.
     */
    private static int selectedCount;
    private static ArrayList<String> selectedIds = new ArrayList<>();
    private Context context;
    private ArrayList<Course> courses;
    /**
     * Upper bound for selectedCount that is checked in the click handler.
     */
    private int maxSelection;
    private CourseSelectionListener listener;

    public CourseListAdapter(Context context, ArrayList<Course> courses, int maxSelection, String courseActionLabel) {
        this.context = context;
        this.courses = courses;
        this.maxSelection = maxSelection;
    }

    @Override
    public Course getItem(int position) {
        return courses.get(position);
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        final Course course = getItem(position);
        TextView addButton;
        TextView titleView;
        TextView progressView;
        TextView contentCountView;
        TextView quizCountView;
        TextView enrolledCountView;
        TextView uploadedByView;
        ProgressBar progressBar;
        LinearLayout progressLayout;
        LinearLayout countLayout;
        ImageView courseImageView;
        FrameLayout cardView;

        // A new row caches each child under its own id as a tag key; a recycled row reads them
        // back, so both branches must keep the same set of keys.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_view_course, parent, false);
            addButton = row.findViewById(R.id.tvAdd);
            titleView = row.findViewById(R.id.tvTitle);
            progressView = row.findViewById(R.id.tvProgress);
            contentCountView = row.findViewById(R.id.tvContentCount);
            quizCountView = row.findViewById(R.id.tvQuizCount);
            enrolledCountView = row.findViewById(R.id.tvEnrolledCount);
            uploadedByView = row.findViewById(R.id.tvUploadedBy);
            progressBar = row.findViewById(R.id.pbCourseProgress);
            progressLayout = row.findViewById(R.id.llProgressLayout);
            countLayout = row.findViewById(R.id.llCountLayout);
            // CardView extends FrameLayout, so the cast result fits the FrameLayout local.
            cardView = (CardView) row.findViewById(R.id.mCardView);
            courseImageView = row.findViewById(R.id.ivCourseImage);
            row.setTag(R.id.tvAdd, addButton);
            row.setTag(R.id.tvTitle, titleView);
            row.setTag(R.id.tvProgress, progressView);
            row.setTag(R.id.tvContentCount, contentCountView);
            row.setTag(R.id.tvQuizCount, quizCountView);
            row.setTag(R.id.tvEnrolledCount, enrolledCountView);
            row.setTag(R.id.tvUploadedBy, uploadedByView);
            row.setTag(R.id.pbCourseProgress, progressBar);
            row.setTag(R.id.llProgressLayout, progressLayout);
            row.setTag(R.id.llCountLayout, countLayout);
            row.setTag(R.id.mCardView, cardView);
            row.setTag(R.id.ivCourseImage, courseImageView);
        } else {
            addButton = (TextView) row.getTag(R.id.tvAdd);
            titleView = (TextView) row.getTag(R.id.tvTitle);
            progressView = (TextView) row.getTag(R.id.tvProgress);
            contentCountView = (TextView) row.getTag(R.id.tvContentCount);
            quizCountView = (TextView) row.getTag(R.id.tvQuizCount);
            enrolledCountView = (TextView) row.getTag(R.id.tvEnrolledCount);
            uploadedByView = (TextView) row.getTag(R.id.tvUploadedBy);
            progressBar = (ProgressBar) row.getTag(R.id.pbCourseProgress);
            progressLayout = (LinearLayout) row.getTag(R.id.llProgressLayout);
            countLayout = (LinearLayout) row.getTag(R.id.llCountLayout);
            cardView = (CardView) row.getTag(R.id.mCardView);
            courseImageView = (ImageView) row.getTag(R.id.ivCourseImage);
        }

        if (context instanceof JoinNewCourseActivity) {
            titleView.setTypeface(null, Typeface.BOLD);
            uploadedByView.setTextColor(ContextCompat.getColor(context, R.color.gray));
            addButton.setVisibility(View.VISIBLE);
        } else {
            uploadedByView.setTextColor(ContextCompat.getColor(context, R.color.pure_black));
            addButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(course.getImage())) {
            RequestCreator creator = Picasso.get().load(course.getImage());
            creator.placeholder(R.mipmap.no_image_icon);
            creator.into(courseImageView);
        } else {
            // Cancels any pending load still aimed at this recycled ImageView, so an earlier
            // course's image cannot land on top of the placeholder.
            Picasso.get().cancelRequest(courseImageView);
            courseImageView.setImageResource(R.mipmap.no_image_icon);
        }

        titleView.setText(course.getTitle());

        if(context instanceof HomeActivity) {
            // A progress of 0 shows "--" and an empty bar; any other value, e.g. 45, shows "45%
            // done" and makes the bar visible.
            if (course.getProgress() == 0) {
                progressBar.setProgress(0);
                progressView.setText("--");
            } else {
                progressBar.setProgress(course.getProgress());
                progressView.setText(String.format("%s%% done", course.getProgress()));
                progressBar.setVisibility(View.VISIBLE);
            }
        }else{
            progressView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }

        if (context instanceof NewProfileActivity) {
            if (course.getEnrolled() > 0) {
                enrolledCountView.setVisibility(View.VISIBLE);
                enrolledCountView.setText(AppUtils.formatCount(course.getEnrolled())+" users");
            } else {
                enrolledCountView.setVisibility(View.GONE);
            }

            // Builds one combined label from the doc and video counts: 3 docs and 2 videos gives
            // "3 docs & 2 videos", 0 docs and 2 videos gives "2 videos", 3 docs and 0 videos gives
            // "3 docs", and both 0 hides the view.
            String docLabel = "";
            if (course.getDocCount() > 0) {
                contentCountView.setVisibility(View.VISIBLE);
                docLabel = course.getDocCount() + " docs";
                contentCountView.setText(docLabel);
            }

            if (course.getQuizCount() > 0) {
                quizCountView.setVisibility(View.VISIBLE);
                quizCountView.setText(course.getQuizCount() + " tests");
            } else {
                quizCountView.setVisibility(View.GONE);
            }

            if (course.getVidCount() > 0) {
                if (!TextUtils.isEmpty(docLabel))
                    docLabel += " & " + course.getVidCount() + " videos";
                else
                    docLabel = course.getVidCount() + " videos";
                contentCountView.setVisibility(View.VISIBLE);
                contentCountView.setText(docLabel);
            } else {
                if (TextUtils.isEmpty(docLabel))
                    contentCountView.setVisibility(View.GONE);
            }
        } else {
            countLayout.setVisibility(View.GONE);
        }

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With maxSelection 3, the first three taps select; a fourth taps shows the limit
                // message because selectedCount equals the maximum. Without a listener, or if the
                // count is somehow above the maximum, the tap opens the course instead.
                if (listener != null && selectedCount < maxSelection) {
                    listener.onCourseSelected(course.getCourseId(), course);
                    course.setFlag(true);
                    selectedIds.add(course.getCourseId());
                    ++selectedCount;
                    // Rebinds every row so the tapped course is hidden by the flag check below.
                    notifyDataSetChanged();
                } else if (listener != null && selectedCount == maxSelection) {
                    Toast.makeText(context, "You have selected the max. number of courses for now!", Toast.LENGTH_SHORT).show();
                } else {
                    CourseNavigator.openCourse(context, course.getCourseId());
                }
            }
        });
        // The flag is recomputed from the shared id list on every bind, so a course selected
        // through any adapter stays hidden here.
        course.setFlag(selectedIds.contains(course.getCourseId()));
        if (course.getFlag()) {
            // Both the row and its card are hidden, so a recycled row must go through the else
            // branch to become visible again.
            row.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        } else {
            selectedIds.remove(course.getCourseId());
            row.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Receives the id and model of each course the user selects, before the row is hidden.
     */
    public interface CourseSelectionListener {
        void onCourseSelected(String courseId, Course course);
    }
}
