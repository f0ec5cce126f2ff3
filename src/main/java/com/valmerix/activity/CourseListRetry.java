/*
 * Positive-button handler for CourseListCallback's error dialog: Retry calls
 * loadSubCategoriesOrCourses again with the callback's category id, name and position, and Cancel
 * does nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

class CourseListRetry implements CommonDialog2.CommonDialogCallback {
    final CourseListCallback callback;

    CourseListRetry(CourseListCallback courseListCallback) {
        callback = courseListCallback;
    }

    @Override
    public void onPositiveClick() {
        callback.activity.loadSubCategoriesOrCourses(callback.categoryId, callback.categoryName, callback.position);
    }

    @Override
    public void onNegativeClick() {
    }
}
