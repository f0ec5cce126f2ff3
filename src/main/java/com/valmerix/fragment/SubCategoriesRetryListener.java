/*
 * Acts as the retry button of the sub-category error dialog: it calls loadSubCategoriesOrCourses
 * again with the category id, name and tapped position kept in the failed
 * SubCategoriesOrCoursesCallback, and cancel does nothing.
 */
package com.valmerix.fragment;

import com.valmerix.commondialog.CommonDialog2;

class SubCategoriesRetryListener implements CommonDialog2.CommonDialogCallback {
    final SubCategoriesOrCoursesCallback callback;

    SubCategoriesRetryListener(SubCategoriesOrCoursesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPositiveClick() {
        callback.fragment.loadSubCategoriesOrCourses(callback.categoryId, callback.catName, callback.position);
    }

    @Override
    public void onNegativeClick() {
    }
}
