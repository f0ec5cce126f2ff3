/*
 * Receives one category's course list and writes it into the fragment's shared courses list, which
 * courseAdapter shows. A non-empty list hides the empty view and the separator. An empty list
 * shows the empty view with the category name in its text and clears the courses. Failure shows an
 * error dialog whose retry repeats the same load.
 */
package com.valmerix.fragment;

import android.app.Activity;
import android.view.View;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

import java.util.ArrayList;

class EnrollCoursesCallback extends ResponseResolver<ArrayList<Course>> {
    final CourseEnrollFragment fragment;
    final String catName;
    final String catId;

    /**
     * The order is catName then catId, the reverse of loadCoursesForCategory's id then title, so
     * callers must pass the title first.
     */
    EnrollCoursesCallback(CourseEnrollFragment fragment, Activity activity, boolean showLoader, String apiName, String params, String catName, String catId) {
        super(activity, showLoader, apiName, params);
        this.fragment = fragment;
        this.catName = catName;
        this.catId = catId;
    }

    @Override
    public void failure(APIError error) {
        CommonDialog2.getInstance(fragment.getActivity()).showDialog("Error", error.getMessage(),
                fragment.getString(R.string.retry), fragment.getString(R.string.cancel), false, new CoursesRetryListener(this));
    }

    @Override
    public void success(ArrayList<Course> courseSubCategories) {
        if (courseSubCategories.size() != 0) {
            fragment.emptyViewLayout.setVisibility(View.GONE);
            fragment.separator.setVisibility(View.GONE);
            fragment.courses.clear();
            fragment.courses.addAll(courseSubCategories);
        } else {
            fragment.emptyViewLayout.setVisibility(View.VISIBLE);
            fragment.emptyText.setText(fragment.getString(R.string.courses_not_added_yet, catName));
            fragment.courses.clear();
        }
        fragment.courseAdapter.notifyDataSetChanged();
    }
}
