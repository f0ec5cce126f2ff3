/*
 * Handles the reply to a category tap on the search screen and rewrites SearchActivity's lists and
 * views to match. The first element of the reply decides its shape: a course id means a course
 * list, an id means a further level of child categories, and a status of 200 means there is
 * nothing more to browse, so the join flow opens. Each branch re-highlights the tapped position in
 * whichever category list is showing, then replaces the data and notifies the adapters. An error
 * shows a retry dialog whose CourseListRetry reruns the same request, and the status branch may
 * hand off to DelayedSetup.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseSubCategory;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.Logger;

import java.util.ArrayList;

class CourseListCallback extends ResponseResolver<ArrayList<CourseSubCategory>> {
    /**
     * Screen whose fields this callback reads and rewrites; the plain Activity given to the
     * constructor goes only to the superclass.
     */
    final SearchActivity activity;
    final String categoryId;
    final String categoryName;
    /**
     * Index of the tapped category; it is re-highlighted on success and handed back unchanged on
     * retry.
     */
    final int position;

    CourseListCallback(SearchActivity searchActivity, Activity activity, boolean showLoader, String apiName, String params, int position, String categoryId, String categoryName) {
        super(activity, showLoader, apiName, params);

        this.activity = searchActivity;
        this.position = position;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    @Override
    public void failure(APIError apiError) {
        // Retry re-sends the request through CourseListRetry, which reuses this callback's id,
        // name and position; Cancel leaves the screen as it was.
        CommonDialog2.getInstance(activity).showDialog("Error", apiError.getMessage(), activity.getString(R.string.retry), activity.getString(R.string.cancel), false, new CourseListRetry(this));
    }

    @Override
    public void success(ArrayList<CourseSubCategory> arrayList) {
        // An empty list skips every branch and ends at the toast below; only the first element is
        // inspected to pick a branch, so a mixed list is handled by that element's shape.
        if (arrayList.size() != 0) {
            if (!TextUtils.isEmpty(arrayList.get(0).getCourseId())) {
                activity.mainScroll.setVisibility(View.VISIBLE);
                if (activity.isCategoryMode) {
                    activity.entranceExamsList1.setVisibility(View.GONE);
                }
                // Child categories take priority over sub-categories when both lists hold items;
                // the tapped position is scrolled to and marked selected so the tapped item stays
                // visible and highlighted.
                if (activity.childCategories.size() != 0) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                    activity.childCategoriesView.setLayoutManager(gridLayoutManager);
                    activity.childCategoriesView.scrollToPosition(position);
                    activity.childCategoryAdapter.setSelectedPosition(position);
                    activity.childCategoryAdapter.notifyDataSetChanged();
                } else if (activity.subCategories.size() != 0) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                    // A horizontal linear manager turns the sub-categories into one
                    // scrolling row above the courses.
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    activity.subCategoriesView.setLayoutManager(linearLayoutManager);
                    activity.subCategoriesView.scrollToPosition(position);
                    activity.subCategoryAdapter.setSelectedPosition(position);
                    activity.subCategoryAdapter.notifyDataSetChanged();
                    if (activity.defaultSelection) {
                        activity.welcomeText.setText("Choose upto 5 courses to begin");
                    } else {
                        activity.welcomeText.setText("Choose your course");
                    }
                }
                activity.emptyLayout.setVisibility(View.GONE);
                activity.exploreCourses.clear();
                // Each sub-category record becomes one Course built from its title, image, course
                // id, name, document, video and quiz counts and enrolled flag, replacing the
                // previous courses.
                for (CourseSubCategory courseSubCategory : arrayList) {
                    activity.exploreCourses.add(new Course(courseSubCategory.getTitle(), courseSubCategory.getImage(), courseSubCategory.getCourseId(), courseSubCategory.getName(), courseSubCategory.getDocCount(), courseSubCategory.getVidCount(), courseSubCategory.getQuizCount(), courseSubCategory.getEnrolled()));
                }
                activity.courseAdapter.notifyDataSetChanged();
                // Scroll back to the top so the new course list starts in view.
                activity.mainScroll.scrollTo(0, 0);
                return;
            } else if (!TextUtils.isEmpty(arrayList.get(0).getId())) {
                activity.mainScroll.setVisibility(View.VISIBLE);
                if (activity.isCategoryMode) {
                    activity.entranceExamsList1.setVisibility(View.GONE);
                }
                // This check sees the child list from the previous level, since that list is
                // replaced only further down.
                if (activity.childCategories.size() != 0) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                    activity.childCategoriesView.setLayoutManager(gridLayoutManager);
                    activity.childCategoriesView.scrollToPosition(position);
                    activity.childCategoryAdapter.setSelectedPosition(position);
                    activity.childCategoryAdapter.notifyDataSetChanged();
                } else if (activity.subCategories.size() != 0) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    activity.subCategoriesView.setLayoutManager(linearLayoutManager);
                    activity.subCategoriesView.scrollToPosition(position);
                    activity.subCategoryAdapter.setSelectedPosition(position);
                    activity.subCategoryAdapter.notifyDataSetChanged();
                    activity.welcomeText.setText(R.string.select_a_sub_category);
                }
                // The reply becomes the new child level: each record is turned into a Category
                // from its id, category title and order.
                activity.childCategories.clear();
                for (CourseSubCategory courseSubCategory : arrayList) {
                    activity.childCategories.add(new Category(courseSubCategory.getId(), courseSubCategory.getCategoryTitle(), courseSubCategory.getOrderBy()));
                }
                activity.exploreCourses.clear();
                activity.emptyLayout.setVisibility(View.GONE);
                activity.courseAdapter.notifyDataSetChanged();
                // Clears the selection set a few lines above, so the fresh level opens with
                // nothing highlighted.
                activity.childCategoryAdapter.setSelectedPosition(-1);
                activity.childCategoryAdapter.notifyDataSetChanged();
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                activity.childCategoriesView.setLayoutManager(gridLayoutManager);
                activity.childCategoriesView.setItemAnimator(new DefaultItemAnimator());
                return;
            } else if (arrayList.get(0).getStatus() == 200) {
                // In category mode with no child level open, the sub-category row is emptied and
                // the grouped list is made visible.
                if (activity.isCategoryMode && activity.childCategories.size() == 0) {
                    activity.subCategories.clear();
                    activity.subCategoryAdapter.setSelectedPosition(-1);
                    activity.subCategoryAdapter.notifyDataSetChanged();
                    activity.entranceExamsList1.setVisibility(View.VISIBLE);
                }
                // Without a session value yet, wait briefly behind a loading dialog before continuing
                if (TextUtils.isEmpty(activity.session.getToken())) {
                    Logger.log("testing1", "testing1");
                    LoadingDialog.show(activity, "Setting things up...");
                    // DelayedSetup dismisses the dialog and opens the join flow 2000 ms later on
                    // the activity's handler; with a session token the join flow opens at once.
                    activity.handler.postDelayed(new DelayedSetup(this), 2000);
                } else {
                    Logger.log("testing2", "testing2");
                    activity.openJoinCourse(categoryId, categoryName);
                }
                // Logged on both paths of the status branch.
                activity.analytics.logEvent("ChooseCatLast_view", null);
                return;
            } else {
                return;
            }
        }
        Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
    }
}
