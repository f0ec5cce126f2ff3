/*
 * Handles the grouped sub-category reply for one main category id and fills either the fragment's
 * first expandable list or its sub-category strip. Several groups show as headers that stay
 * expanded, each over a two-column grid, and set dividedListShown. A single group hides the list,
 * clears dividedListShown, puts its items in the strip as a grid with no selection and empties the
 * course list. Failure shows an error dialog whose retry requests the same id again.
 */
package com.valmerix.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.SubCategoryDivided;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

import java.util.ArrayList;

class DividedCategoriesCallback extends ResponseResolver<ArrayList<SubCategoryDivided>> {
    final CourseEnrollFragment fragment;
    final String mainCategoryId;

    DividedCategoriesCallback(CourseEnrollFragment fragment, Activity activity, boolean showLoader, String apiName, String params, String mainCategoryId) {
        super(activity, showLoader, apiName, params);
        this.fragment = fragment;
        this.mainCategoryId = mainCategoryId;
    }

    @Override
    public void failure(APIError error) {
        CommonDialog2.getInstance(fragment.getActivity()).showDialog("Error", error.getMessage(),
                fragment.getString(R.string.retry), fragment.getString(R.string.cancel), false, new DividedCategoriesRetryListener(this));
    }

    @Override
    public void success(ArrayList<SubCategoryDivided> subCategoryDivided) {
        // An empty reply changes nothing on screen, so the previous level stays in place.
        if (subCategoryDivided.size() == 0)
            return;
        if (subCategoryDivided.size() > 1) {
            final CourseEnrollFragment.DividedCategoryAdapter dividedCategoryAdapter = fragment.new DividedCategoryAdapter(subCategoryDivided);
            fragment.entranceExams1View.setVisibility(View.VISIBLE);
            fragment.dividedListShown = true;
            // Returning true consumes group taps, so the expanded groups cannot be collapsed.
            fragment.entranceExams1View.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                    return true;
                }
            });
            fragment.entranceExams1View.setAdapter(dividedCategoryAdapter);
            for (int position = 0; position < dividedCategoryAdapter.getGroupCount(); position++) {
                fragment.entranceExams1View.expandGroup(position);
            }
        } else {
            fragment.entranceExams1View.setVisibility(View.GONE);
            fragment.dividedListShown = false;

            final ArrayList<Category> subCategoryList = subCategoryDivided.get(0).getSubCategoryList();
            // A single empty group returns after the grouped list is hidden and the flag cleared,
            // so neither the strip nor the course list is changed.
            if (subCategoryList.size() == 0)
                return;

            fragment.subCategories.clear();
            fragment.subCategories.addAll(subCategoryList);

            fragment.courses.clear();
            fragment.emptyViewLayout.setVisibility(View.GONE);
            fragment.courseAdapter.notifyDataSetChanged();

            // Classes are shown three per row, other categories two per row
            RecyclerView.LayoutManager layoutManager;
            // Example: id "2" lays the strip out three per row, and ids such as "4" lay it out two
            // per row.
            if (mainCategoryId.equalsIgnoreCase("2"))
                layoutManager = new GridLayoutManager(fragment.getActivity(), 3);
            else
                layoutManager = new GridLayoutManager(fragment.getActivity(), 2);
            fragment.subCategoriesView.setLayoutManager(layoutManager);
            fragment.subCategoriesView.setItemAnimator(new DefaultItemAnimator());

            // -1 puts SubCategoryAdapter into grid mode: wide two-line cells with nothing
            // highlighted.
            fragment.subCategoryAdapter.setSelectedPosition(-1);
            fragment.subCategoryAdapter.notifyDataSetChanged();
        }
    }
}
