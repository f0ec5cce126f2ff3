/*
 * Handles the response to the category course request that CategoryCoursesFragment starts, and
 * writes the result straight into that fragment's package-visible binding, course list and
 * adapter. On success it hides the loading placeholder and replaces the course list. On failure
 * the placeholder stays up and offers either a try-again link, when there is no connection, or a
 * retry dialog. Both retry paths call the fragment's loadCategoryCourses again with the stored
 * category id, which builds a fresh request and a fresh callback.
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

class CategoryCoursesCallback extends ResponseResolver<ArrayList<Course>> {
    /**
     * CategoryCoursesRetryListener reads this field and categoryId to repeat the same request.
     */
    final CategoryCoursesFragment fragment;
    final String categoryId;
    CategoryCoursesCallback(CategoryCoursesFragment fragment, Activity activity, String apiName, String params, String categoryId){
        super(activity, apiName, params);
        this.fragment = fragment;
        this.categoryId = categoryId;
    }

    @Override
    public void success(ArrayList<Course> courses) {
        fragment.binding.placeholder.progressWheel.stopSpinning();
        fragment.binding.placeholder.progressWheel.setVisibility(View.GONE);
        fragment.binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
        // An empty list still clears the old courses and notifies the adapter, so a previous
        // category's courses are not left listed; the section is then hidden.
        if (courses.size() != 0) {
            fragment.categoryCourses.clear();
            fragment.categoryCourses.addAll(courses);
            fragment.categoryAdapter.notifyDataSetChanged();
            fragment.binding.llCategoryCourses.setVisibility(View.VISIBLE);
        } else {
            fragment.categoryCourses.clear();
            fragment.categoryAdapter.notifyDataSetChanged();
            fragment.binding.llCategoryCourses.setVisibility(View.GONE);
        }
    }

    @Override
    public void failure(APIError error) {
        fragment.binding.placeholder.progressWheel.stopSpinning();
        fragment.binding.placeholder.progressWheel.setVisibility(View.GONE);
        fragment.binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
        if (error.isNoInternet()) {
            fragment.binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
            fragment.binding.placeholder.tvTryAgain.setOnClickListener(view -> retryLoad(categoryId, view));
        } else {
            fragment.binding.placeholder.tvPlaceholder.setText(error.getMessage());
            fragment.binding.placeholder.llNoInternet.setVisibility(View.GONE);
            // The dialog needs a live activity and getString needs an attached fragment, so a
            // response that arrives after the fragment is detached shows no dialog.
            if (fragment.isAdded() && fragment.getActivity() != null) {
                CommonDialog2.getInstance(fragment.getActivity())
                        .showDialog("Error", error.getMessage(), fragment.getString(R.string.retry), fragment.getString(R.string.cancel), false,
                                new CategoryCoursesRetryListener(this)
                        );
            }
        }
    }

    private void retryLoad(String categoryId, View view) {
        fragment.loadCategoryCourses(categoryId);
    }
}
