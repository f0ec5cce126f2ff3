/*
 * Handles the response of the category-courses request by updating the owning
 * CategoryCourseActivity's views and list directly. On success it replaces the list and shows or
 * hides the category section. On failure it shows either the no-internet view with a working "try
 * again" link, or the error message plus a dialog whose Retry reloads the same category.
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

class CategoryCoursesResolver extends ResponseResolver<ArrayList<Course>> {
    /**
     * Kept package-private so CategoryCoursesRetry can reach the activity and category id when
     * Retry is pressed.
     */
    final CategoryCourseActivity activity;
    final String categoryId;

    CategoryCoursesResolver(CategoryCourseActivity activity, Activity context, String apiName,
                            String params, String categoryId)
    {
        super(context, apiName, params);
        this.activity = activity;
        this.categoryId = categoryId;
    }

    private void retryLoad(String categoryId, View v)
    {
        activity.loadCategoryCourses(categoryId);
    }

    @Override
    public void success(final ArrayList<Course> result) {
        activity.progressWheel.stopSpinning();
        activity.progressWheel.setVisibility(View.GONE);
        activity.swipeRefreshLayout.setRefreshing(false);
        // The placeholder is hidden on every success; an empty result hides the whole category
        // section instead of showing a "no results" message.
        activity.placeholderLayout.setVisibility(View.GONE);
        if (result.size() != 0)
        {
            activity.categoryCourses.clear();
            activity.categoryCourses.addAll(result);
            activity.categoryCoursesAdapter.notifyDataSetChanged();
            activity.categoryCoursesLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.categoryCourses.clear();
            activity.categoryCoursesAdapter.notifyDataSetChanged();
            activity.categoryCoursesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void failure(APIError error)
    {
        activity.progressWheel.stopSpinning();
        activity.progressWheel.setVisibility(View.GONE);
        activity.placeholderLayout.setVisibility(View.VISIBLE);
        activity.swipeRefreshLayout.setRefreshing(false);

        if (error.isNoInternet())
        {
            activity.noInternetLayout.setVisibility(View.VISIBLE);
            // setOnClickListener replaces any earlier listener, so repeated failures leave exactly
            // one retry action bound to the link.
            activity.tryAgainText.setOnClickListener(v -> retryLoad(categoryId, v));
        }
        else
        {
            activity.placeholderText.setText(error.getMessage());
            activity.noInternetLayout.setVisibility(View.GONE);
            // For errors other than a lost connection, the message appears both in the placeholder
            // and in a dialog; its Retry button is handled by CategoryCoursesRetry.
            CommonDialog2.getInstance(activity)
                .showDialog("Error", error.getMessage(),  activity.getString(R.string.retry),
                activity.getString(R.string.cancel), false, new CategoryCoursesRetry(this));
        }
    }
}
