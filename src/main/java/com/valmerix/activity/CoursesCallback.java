/*
 * Fills SearchActivity's course list with every course of one category and shows an empty state
 * when there are none. On success the shared exploreCourses list is replaced and the course
 * adapter is notified on both paths; on failure a retry dialog hands control to CoursesRetry,
 * which reloads the same category.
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

class CoursesCallback extends ResponseResolver<ArrayList<Course>> {
    final SearchActivity activity;
    final String categoryId;
    final String categoryName;

    /**
     * categoryName comes before categoryId here, the reverse of the order in CourseListCallback.
     */
    CoursesCallback(SearchActivity searchActivity, Activity activity, boolean showLoader, String apiName, String params, String categoryName, String categoryId) {
        super(activity, showLoader, apiName, params);

        this.activity = searchActivity;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
    }

    @Override
    public void failure(APIError apiError) {
        CommonDialog2.getInstance(activity).showDialog("Error", apiError.getMessage(), activity.getString(R.string.retry), activity.getString(R.string.cancel), false, new CoursesRetry(this));
    }

    @Override
    public void success(ArrayList<Course> arrayList) {
        if (arrayList.size() != 0) {
            // For a categoryName of "Law" the heading reads "All Law Courses".
            activity.welcomeText.setText(String.format("All %s Courses", categoryName));
            activity.emptyLayout.setVisibility(View.GONE);
            activity.separator.setVisibility(View.GONE);
            activity.exploreCourses.clear();
            activity.exploreCourses.addAll(arrayList);
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            // The empty message is the courses_not_added_yet string formatted with the category
            // name, and the list is still cleared so no earlier courses remain.
            activity.emptyView.setText(activity.getString(R.string.courses_not_added_yet, categoryName));
            activity.exploreCourses.clear();
        }
        activity.courseAdapter.notifyDataSetChanged();
    }
}
