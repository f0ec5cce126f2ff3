/*
 * Handles the reply to a request for one category's courses on behalf of JoinNewCourseActivity.
 * The result goes into the activity's shared categoryCourses list, and courseAdapter is then
 * refreshed. On failure it shows a retry dialog whose positive button, through
 * CourseRetryListener, calls fetchCategoryCourses again with the categoryId and categoryName kept
 * here.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.view.View;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

import java.util.ArrayList;

class CourseListResolver extends ResponseResolver<ArrayList<Course>> {
    /**
     * Kept so the heading and the empty message can name the category, and so a retry can repeat
     * the same request.
     */
    final String categoryName;
    final String categoryId;
    final JoinNewCourseActivity activity;

    CourseListResolver(JoinNewCourseActivity activity, Activity host, boolean show,
                       String apiName, String apiParams, String categoryName, String categoryId) {
        super(host, show, apiName, apiParams);
        this.activity = activity;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
    }

    public void failure(APIError apiError) {
        CommonDialog2.getInstance(activity).showDialog("Error", apiError.getMessage(),
                activity.getString(R.string.retry),
                activity.getString(R.string.cancel),
                false, new CourseRetryListener(this));
    }

    public void success(ArrayList<Course> list) {
        // A non-empty reply replaces the shown courses. An empty one clears them and shows the
        // empty layout, so courses from an earlier category never stay on screen.
        if (list.size() != 0) {
            activity.welcomeText.setText(String.format("All %s Courses", categoryName));
            activity.emptyLayout.setVisibility(View.GONE);
            activity.separatorView.setVisibility(View.GONE);
            activity.categoryCourses.clear();
            activity.categoryCourses.addAll(list);
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            // The courses_not_added_yet string takes the category name as its format argument.
            activity.emptyText.setText(activity.getString(R.string.courses_not_added_yet, categoryName));
            activity.categoryCourses.clear();
        }
        // Needed in both branches because the list was changed either way.
        activity.courseAdapter.notifyDataSetChanged();
    }
}
