package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

/**
 * Retry action for a failed category tap. It reloads with the same id, name and position, so the
 * same item is highlighted again.
 */
class CourseListRetry implements CommonDialog2.CommonDialogCallback {
    final CourseListCallback CourseListCallback;

    CourseListRetry(CourseListCallback courseListCallback) {
        CourseListCallback = courseListCallback;
    }

    @Override
    public void onPositiveClick() {
        CourseListCallback.activity.loadSubCategoriesOrCourses(CourseListCallback.categoryId, CourseListCallback.categoryName, CourseListCallback.position);
    }

    @Override
    public void onNegativeClick() {
    }
}
