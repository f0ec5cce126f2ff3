/*
 * Runs once the delay set by CourseListCallback ends, closing the loading dialog and then opening
 * the join flow for that callback's category.
 */
package com.valmerix.activity;

import com.valmerix.customViews.LoadingDialog;

class DelayedSetup implements Runnable {
    final CourseListCallback callback;

    DelayedSetup(CourseListCallback courseListCallback) {
        callback = courseListCallback;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        callback.activity.openJoinCourse(callback.categoryId, callback.categoryName);
    }
}
