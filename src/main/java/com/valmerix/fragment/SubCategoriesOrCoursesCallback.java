/*
 * Decides what a category tap leads to by looking only at the first item of the reply. A course id
 * there means a course list, copied into the fragment's courses. Otherwise a category id means a
 * child category list, written into childCategories as a two-column grid. Otherwise a status of
 * 200 means there is nothing more to pick, and the join screen opens. An empty reply only shows a
 * toast, and failure offers a retry of the same request.
 */
package com.valmerix.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseSubCategory;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

import java.util.ArrayList;

class SubCategoriesOrCoursesCallback extends ResponseResolver<ArrayList<CourseSubCategory>> {
    final CourseEnrollFragment fragment;
    /**
     * Index of the tapped item, marked selected in whichever row is showing; search categories
     * pass -1.
     */
    final int position;
    final String categoryId;
    final String catName;

    SubCategoriesOrCoursesCallback(CourseEnrollFragment fragment, Activity activity, boolean showLoader, String apiName, String params, int position, String categoryId, String categoryTitle) {
        super(activity, showLoader, apiName, params);
        this.fragment = fragment;
        this.position = position;
        this.categoryId = categoryId;
        this.catName = categoryTitle;
    }

    @Override
    public void failure(APIError error) {
        CommonDialog2.getInstance(fragment.getActivity()).showDialog("Error", error.getMessage(),
                fragment.getString(R.string.retry), fragment.getString(R.string.cancel), false, new SubCategoriesRetryListener(this));
    }

    @Override
    public void success(ArrayList<CourseSubCategory> courseSubCategories) {
        if (courseSubCategories.size() != 0) {

            // Only the first item is checked, so a mixed reply is handled entirely by the branch
            // its first item selects.
            if (!TextUtils.isEmpty(courseSubCategories.get(0).getCourseId())) {
                // The response is a course list
                fragment.scrollView.setVisibility(View.VISIBLE);
                if (fragment.dividedListShown)
                    fragment.entranceExams1View.setVisibility(View.GONE);
                // If a child row is showing, it becomes a two-column grid and gets the selection.
                // Otherwise, a non-empty sub-category strip turns horizontal and gets it. If both
                // are empty, nothing is marked.
                if (fragment.childCategories.size() != 0) {
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(fragment.getActivity(), 2);
                    fragment.childCategoriesView.setLayoutManager(layoutManager);
                    fragment.childCategoriesView.scrollToPosition(position);
                    fragment.childCategoryAdapter.setSelectedPosition(position);
                    fragment.childCategoryAdapter.notifyDataSetChanged();
                } else if (fragment.subCategories.size() != 0) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    fragment.subCategoriesView.setLayoutManager(layoutManager);
                    fragment.subCategoriesView.scrollToPosition(position);
                    fragment.subCategoryAdapter.setSelectedPosition(position);
                    fragment.subCategoryAdapter.notifyDataSetChanged();
                }

                fragment.emptyViewLayout.setVisibility(View.GONE);
                fragment.courses.clear();
                // Each item is copied field by field into a new Course, and the result replaces
                // the previous course list.
                for (CourseSubCategory course1 : courseSubCategories) {
                    fragment.courses.add(new Course(course1.getTitle(), course1.getImage(), course1.getCourseId(),
                            course1.getName(), course1.getDocCount(), course1.getVidCount(),
                            course1.getQuizCount(), course1.getEnrolled()));
                }
                fragment.courseAdapter.notifyDataSetChanged();
                // Scrolls back to the top so the new list is seen from its first course.
                fragment.scrollView.scrollTo(0, 0);
            } else if (!TextUtils.isEmpty(courseSubCategories.get(0).getId())) {
                // The response is a category list
                fragment.scrollView.setVisibility(View.VISIBLE);
                if (fragment.dividedListShown)
                    fragment.entranceExams1View.setVisibility(View.GONE);
                if (fragment.childCategories.size() != 0) {
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(fragment.getActivity(), 2);
                    fragment.childCategoriesView.setLayoutManager(layoutManager);
                    fragment.childCategoriesView.scrollToPosition(position);
                    fragment.childCategoryAdapter.setSelectedPosition(position);
                    fragment.childCategoryAdapter.notifyDataSetChanged();
                } else if (fragment.subCategories.size() != 0) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    fragment.subCategoriesView.setLayoutManager(layoutManager);
                    fragment.subCategoriesView.scrollToPosition(position);
                    fragment.subCategoryAdapter.setSelectedPosition(position);
                    fragment.subCategoryAdapter.notifyDataSetChanged();
                }
                // The child row is then replaced by the new categories with no selection, so for a
                // tap inside the child row the selection set just above is overwritten.
                fragment.childCategories.clear();

                for (CourseSubCategory courseSubCategory : courseSubCategories) {
                    // Each child Category is built from the item's id, category title and order
                    // value.
                    fragment.childCategories.add(new Category(courseSubCategory.getId(), courseSubCategory.getCategoryTitle(), courseSubCategory.getOrderBy()));
                }
                fragment.courses.clear();
                fragment.emptyViewLayout.setVisibility(View.GONE);
                fragment.courseAdapter.notifyDataSetChanged();
                fragment.childCategoryAdapter.setSelectedPosition(-1);
                fragment.childCategoryAdapter.notifyDataSetChanged();

                GridLayoutManager layoutManager = new GridLayoutManager(fragment.getActivity(), 2);
                fragment.childCategoriesView.setLayoutManager(layoutManager);
                fragment.childCategoriesView.setItemAnimator(new DefaultItemAnimator());
            } else if (courseSubCategories.get(0).getStatus() == 200) {
                // Nothing further to choose: open the join screen for this category
                if (fragment.dividedListShown && fragment.childCategories.size() == 0) {
                    fragment.subCategories.clear();
                    fragment.subCategoryAdapter.setSelectedPosition(-1);
                    fragment.subCategoryAdapter.notifyDataSetChanged();
                    fragment.entranceExams1View.setVisibility(View.VISIBLE);
                }
                // Without a token, a loading message shows and the join screen opens after 2
                // seconds through DelayedJoinCoursesTask on the fragment's uiHandler. With a token
                // it opens at once.
                if (TextUtils.isEmpty(fragment.userSession.getToken())) {
                    String message = "Setting things up...";
                    LoadingDialog.show(fragment.getActivity(), message);
                    fragment.uiHandler.postDelayed(new DelayedJoinCoursesTask(this), 2000);
                } else {
                    fragment.openJoinCourses(categoryId, catName);
                }
                fragment.firebaseAnalytics.logEvent("ChooseCatLast_view", null);
            }
        } else {
            // An empty reply leaves every list as it was and only shows the generic error toast.
            Toast.makeText(fragment.getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }
}
