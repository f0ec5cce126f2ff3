/*
 * Loads the sub-categories of a main category into SearchActivity and picks one of two layouts by
 * how many groups the reply holds. Several groups go into the expandable list with every group
 * expanded and category mode on; a single group fills the flat sub-category grid and turns
 * category mode off. That flag is later read by CourseListCallback. A failure shows a retry dialog
 * backed by SubCategoryRetry.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.SubCategoryDivided;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

import java.util.ArrayList;

class SubCategoryCallback extends ResponseResolver<ArrayList<SubCategoryDivided>> {
    final SearchActivity activity;
    final String categoryId;

    SubCategoryCallback(SearchActivity searchActivity, Activity activity, boolean showLoader, String apiName, String params, String categoryId) {
        super(activity, showLoader, apiName, params);

        this.activity = searchActivity;
        this.categoryId = categoryId;
    }

    @Override
    public void failure(APIError apiError) {
        CommonDialog2.getInstance(activity).showDialog("Error", apiError.getMessage(), activity.getString(R.string.retry), activity.getString(R.string.cancel), false, new SubCategoryRetry(this));
    }

    @Override
    public void success(ArrayList<SubCategoryDivided> dividedSubCategories) {
        // An empty reply changes nothing on screen.
        if (dividedSubCategories.size() != 0) {
            if (dividedSubCategories.size() > 1) {
                // Inner-class adapter created on the activity instance, wrapping all the groups.
                SearchActivity.DividedSubCategoryAdapter subCategoryAdapterDivided = activity.new DividedSubCategoryAdapter(dividedSubCategories);
                activity.entranceExamsList1.setVisibility(View.VISIBLE);
                activity.isCategoryMode = true;
                activity.entranceExamsList1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
                        // Returning true consumes group taps, so the user cannot collapse the
                        // groups expanded below.
                        return true;
                    }
                });
                activity.entranceExamsList1.setAdapter(subCategoryAdapterDivided);
                // Expands each group, e.g. three groups means expandGroup(0), (1) and (2).
                for (int i = 0; i < subCategoryAdapterDivided.getGroupCount(); i++) {
                    activity.entranceExamsList1.expandGroup(i);
                }
                return;
            }
            activity.entranceExamsList1.setVisibility(View.GONE);
            activity.isCategoryMode = false;
            // Exactly one group: only its sub-category list is used.
            ArrayList<Category> subCategoryList = dividedSubCategories.get(0).getSubCategoryList();
            // If that single group is empty, the grouped list is still hidden and category mode
            // turned off, but the old sub-categories stay.
            if (subCategoryList.size() != 0) {
                activity.subCategories.clear();
                activity.subCategories.addAll(subCategoryList);
                activity.exploreCourses.clear();
                activity.emptyLayout.setVisibility(View.GONE);
                activity.courseAdapter.notifyDataSetChanged();
                // Category "2" is laid out in three columns, all others in two
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, categoryId.equalsIgnoreCase("2") ? 3 : 2);
                activity.subCategoriesView.setLayoutManager(gridLayoutManager);
                activity.subCategoriesView.setItemAnimator(new DefaultItemAnimator());
                // -1 leaves no sub-category highlighted in the fresh grid.
                activity.subCategoryAdapter.setSelectedPosition(-1);
                activity.subCategoryAdapter.notifyDataSetChanged();
            }
        }
    }
}
