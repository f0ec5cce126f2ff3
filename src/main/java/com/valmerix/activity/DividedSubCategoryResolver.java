/*
 * Lays out the sub-categories of a main category on JoinNewCourseActivity in one of two forms,
 * chosen by how many sections the reply holds. With more than one section, it fills the expandable
 * list with every group opened and sets isSubView, which CourseSubCategoryResolver later reads.
 * With one section, it clears isSubView and loads that section's categories into the sub-category
 * grid. A failed request shows a retry dialog that, through SubCategoryRetryListener, repeats
 * loadSubCategoriesByMain with the same mainCategory.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.SubCategoryDivided;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

import java.util.ArrayList;

class DividedSubCategoryResolver extends ResponseResolver<ArrayList<SubCategoryDivided>> {
    final String mainCategory;
    final JoinNewCourseActivity activity;

    DividedSubCategoryResolver(JoinNewCourseActivity activity, Activity host,
                               boolean show, String apiName, String apiParams, String mainCategory) {
        super(host, show, apiName, apiParams);
        this.activity = activity;
        this.mainCategory = mainCategory;
    }

    public void failure(APIError apiError) {
        CommonDialog2.getInstance(activity).showDialog("Error", apiError.getMessage(),
                activity.getString(R.string.retry),
                activity.getString(R.string.cancel),
                false, new SubCategoryRetryListener(this));
    }

    public void success(ArrayList<SubCategoryDivided> list) {
        // An empty reply leaves the screen untouched.
        if (list.size() == 0) {
            return;
        }
        if (list.size() > 1) {
            JoinNewCourseActivity.DividedSubCategoryAdapter dividedAdapter = activity.new DividedSubCategoryAdapter(list);
            activity.entranceExamsList1.setVisibility(View.VISIBLE);
            activity.isSubView = true;
            // Returning true consumes every group tap, so a group cannot be collapsed; since all
            // groups are expanded below, every section stays open.
            activity.entranceExamsList1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long id) {
                    return true;
                }
            });
            activity.entranceExamsList1.setAdapter(dividedAdapter);
            for (int i = 0; i < dividedAdapter.getGroupCount(); i++) {
                activity.entranceExamsList1.expandGroup(i);
            }
        } else {
            activity.entranceExamsList1.setVisibility(View.GONE);
            activity.isSubView = false;
            // With one section, its categories replace subCategories and earlier courses are
            // cleared. An empty section returns before anything is cleared, so the previous grid
            // stays.
            ArrayList<Category> subCatList = list.get(0).getSubCategoryList();
            if (subCatList.size() == 0) {
                return;
            }
            boolean flag = activity.defaultSelection;
            activity.subCategories.clear();
            activity.subCategories.addAll(subCatList);
            activity.categoryCourses.clear();
            activity.emptyLayout.setVisibility(View.GONE);
            activity.courseAdapter.notifyDataSetChanged();
            // A main category of "2" gets three columns and any other value gets two; the
            // comparison ignores case.
            int span = mainCategory.equalsIgnoreCase("2") ? 3 : 2;
            GridLayoutManager layoutManager = new GridLayoutManager(activity, span);
            activity.subCategoriesRecycler.setLayoutManager(layoutManager);
            activity.subCategoriesRecycler.setItemAnimator(new DefaultItemAnimator());
            // Nothing is selected in a freshly loaded list.
            activity.subCategoryAdapter.setSelectedPosition(-1);
            activity.subCategoryAdapter.notifyDataSetChanged();
        }
    }
}
