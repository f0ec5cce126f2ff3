/*
 * Interprets the reply for a tapped category, and the first element decides what the whole list
 * holds. If it carries a course id, the list holds courses; if it carries a category id, it holds
 * child categories; a status of 200 means the category is a leaf whose courses should be opened.
 * Each branch rewrites shared lists and adapters on JoinNewCourseActivity and highlights the item
 * at position. A failure shows a retry dialog that, through ReloadRetryListener, calls
 * loadSubCategoriesOrCourses with the same catId, catName and position.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseSubCategory;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

import java.util.ArrayList;

class CourseSubCategoryResolver extends ResponseResolver<ArrayList<CourseSubCategory>> {
    /**
     * Index of the tapped item in whichever list is showing; it is used to scroll to that item and
     * mark it selected.
     */
    final int position;
    final String catId;
    final String catName;
    final JoinNewCourseActivity activity;

    CourseSubCategoryResolver(JoinNewCourseActivity activity, Activity host,
                              boolean show, String apiName, String params, int position, String catId, String catName) {
        super(host, show, apiName, params);
        this.activity = activity;
        this.position = position;
        this.catId = catId;
        this.catName = catName;
    }

    public void failure(APIError apiError) {
        CommonDialog2.getInstance(activity).showDialog("Error", apiError.getMessage(),
                activity.getString(R.string.retry),
                activity.getString(R.string.cancel),
                false, new ReloadRetryListener(this));
    }

    public void success(ArrayList<CourseSubCategory> list) {
        // An empty reply has no element to inspect, so only a toast is shown and the screen is
        // left as it was. If the first element matches none of the three cases below, nothing
        // changes either.
        if (list.size() == 0) {
            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        } else if (!TextUtils.isEmpty(list.get(0).getCourseId())) {
            activity.mainScroll.setVisibility(View.VISIBLE);
            // When the divided expandable list is in use, it is hidden so the selected item's
            // results show in its place.
            if (activity.isSubView) {
                activity.entranceExamsList1.setVisibility(View.GONE);
            }
            // Child categories take precedence: if that 2-column grid is filled, the tap came from
            // it, so the item stays highlighted there; otherwise the horizontal sub-category row
            // is highlighted.
            if (activity.childCategories.size() != 0) {
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
                activity.childCategoriesRecycler.setLayoutManager(layoutManager);
                activity.childCategoriesRecycler.scrollToPosition(position);
                activity.childCategoryAdapter.setSelectedPosition(position);
                activity.childCategoryAdapter.notifyDataSetChanged();
            } else if (activity.subCategories.size() != 0) {
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
                // Horizontal, so the sub-categories turn into a single scrolling
                // row.
                layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                activity.subCategoriesRecycler.setLayoutManager(layoutManager2);
                activity.subCategoriesRecycler.scrollToPosition(position);
                activity.subCategoryAdapter.setSelectedPosition(position);
                activity.subCategoryAdapter.notifyDataSetChanged();
                if (activity.defaultSelection) {
                    activity.welcomeText.setText("Choose upto 5 courses to begin");
                } else {
                    activity.welcomeText.setText("Choose your course");
                }
            }
            activity.emptyLayout.setVisibility(View.GONE);
            activity.categoryCourses.clear();
            // Each item is copied into a Course so the same courseAdapter can show it. The
            // constructor receives, in order, title, image, course id, name, the document, video
            // and quiz counts, and the enrolled value.
            for (CourseSubCategory subCat : list) {
                activity.categoryCourses.add(new Course(subCat.getTitle(), subCat.getImage(),
                        subCat.getCourseId(), subCat.getName(), subCat.getDocCount(),
                        subCat.getVidCount(), subCat.getQuizCount(), subCat.getEnrolled()));
            }
            activity.courseAdapter.notifyDataSetChanged();
            // Scrolls back to the top so the new course list is seen from its start.
            activity.mainScroll.scrollTo(0, 0);
        } else if (!TextUtils.isEmpty(list.get(0).getId())) {
            activity.mainScroll.setVisibility(View.VISIBLE);
            if (activity.isSubView) {
                activity.entranceExamsList1.setVisibility(View.GONE);
            }
            if (activity.childCategories.size() != 0) {
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
                activity.childCategoriesRecycler.setLayoutManager(layoutManager);
                activity.childCategoriesRecycler.scrollToPosition(position);
                activity.childCategoryAdapter.setSelectedPosition(position);
                activity.childCategoryAdapter.notifyDataSetChanged();
            } else if (activity.subCategories.size() != 0) {
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
                layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                activity.subCategoriesRecycler.setLayoutManager(layoutManager2);
                activity.subCategoriesRecycler.scrollToPosition(position);
                activity.subCategoryAdapter.setSelectedPosition(position);
                activity.subCategoryAdapter.notifyDataSetChanged();
                activity.welcomeText.setText(R.string.select_a_sub_category);
            }
            // The new child categories replace the old ones, and courses from the previous
            // selection are cleared, so only the new grid is shown.
            activity.childCategories.clear();
            for (CourseSubCategory subCat : list) {
                activity.childCategories.add(new Category(subCat.getId(), subCat.getCategoryTitle(), subCat.getOrderBy()));
            }
            activity.categoryCourses.clear();
            activity.emptyLayout.setVisibility(View.GONE);
            activity.courseAdapter.notifyDataSetChanged();
            // Nothing is selected in the freshly loaded children. The grid is given a new 2-column
            // layout after the data is in place.
            activity.childCategoryAdapter.setSelectedPosition(-1);
            activity.childCategoryAdapter.notifyDataSetChanged();
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            activity.childCategoriesRecycler.setLayoutManager(layoutManager);
            activity.childCategoriesRecycler.setItemAnimator(new DefaultItemAnimator());
        } else if (list.get(0).getStatus() == 200) {
            // If the divided list was in use and no child grid exists, the sub-category row is
            // emptied and unselected, and the expandable list is shown again.
            if (activity.isSubView && activity.childCategories.size() == 0) {
                activity.subCategories.clear();
                activity.subCategoryAdapter.setSelectedPosition(-1);
                activity.subCategoryAdapter.notifyDataSetChanged();
                activity.entranceExamsList1.setVisibility(View.VISIBLE);
            }
            // Without a session token, opening the courses waits. A loading dialog is shown, and
            // DelayedReloadTask runs 2000 ms later on mainHandler.
            if (TextUtils.isEmpty(activity.session.getToken())) {
                LoadingDialog.show(activity, "Setting things up...");
                activity.mainHandler.postDelayed(new DelayedReloadTask(this), 2000);
            } else {
                activity.openCategoryCourses(catId, catName);
            }
            activity.analytics.logEvent("ChooseCatLast_view", null);
        }
    }
}
