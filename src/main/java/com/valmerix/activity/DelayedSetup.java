package com.valmerix.activity;

import com.valmerix.customViews.LoadingDialog;

/**
 * Runs 2000 ms after a status-200 reply that arrived with no session token. It closes the loading
 * dialog and then continues to the join flow.
 */
class DelayedSetup implements Runnable {
    final CourseListCallback CourseListCallback;

    DelayedSetup(CourseListCallback courseListCallback) {
        CourseListCallback = courseListCallback;
    }

    @Override
    public void run() {
        // The dialog is dismissed first, so it does not stay over the next screen.
        LoadingDialog.dismiss();
        CourseListCallback.activity.openJoinCourse(CourseListCallback.categoryId, CourseListCallback.categoryName);
    }
}
