/*
 * Dialog callback for the category course retry prompt. The positive button re-runs
 * loadCategoryCourses on the callback's fragment with its category id, and the negative button
 * does nothing.
 */
package com.valmerix.fragment;

import com.valmerix.commondialog.CommonDialog2;

class CategoryCoursesRetryListener implements CommonDialog2.CommonDialogCallback {
    final CategoryCoursesCallback callback;

    CategoryCoursesRetryListener(CategoryCoursesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPositiveClick() {
        callback.fragment.loadCategoryCourses(callback.categoryId);
    }

    @Override
    public void onNegativeClick() {
    }
}
