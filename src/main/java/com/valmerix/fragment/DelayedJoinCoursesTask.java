/*
 * Runs after the 2 second wait that SubCategoriesOrCoursesCallback posts when no token is stored:
 * it closes the loading dialog, then opens the join screen for the callback's category.
 */
package com.valmerix.fragment;

import com.valmerix.customViews.LoadingDialog;

class DelayedJoinCoursesTask implements Runnable {
    final SubCategoriesOrCoursesCallback callback;

    DelayedJoinCoursesTask(SubCategoriesOrCoursesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        callback.fragment.openJoinCourses(callback.categoryId, callback.catName);
    }
}
