/*
 * Handles CoursesCallback's error dialog: Retry reloads the category's courses through
 * loadCategoryCourses with the stored id and name, and Cancel does nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

class CoursesRetry implements CommonDialog2.CommonDialogCallback {
    final CoursesCallback callback;

    CoursesRetry(CoursesCallback coursesCallback) {
        callback = coursesCallback;
    }

    @Override
    public void onPositiveClick() {
        callback.activity.loadCategoryCourses(callback.categoryId, callback.categoryName);
    }

    @Override
    public void onNegativeClick() {
    }
}
