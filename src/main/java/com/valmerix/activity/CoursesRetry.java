package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

/**
 * Retry action for a failed course load. It reloads using the same id and name.
 */
class CoursesRetry implements CommonDialog2.CommonDialogCallback {
    final CoursesCallback CoursesCallback;

    CoursesRetry(CoursesCallback coursesCallback) {
        CoursesCallback = coursesCallback;
    }

    @Override
    public void onPositiveClick() {
        CoursesCallback.activity.loadCategoryCourses(CoursesCallback.categoryId, CoursesCallback.categoryName);
    }

    @Override
    public void onNegativeClick() {
    }
}
