/*
 * Runs after the two-second wait set by CourseSubCategoryResolver: it closes the loading dialog,
 * then opens the courses for the resolver's catId and catName.
 */
package com.valmerix.activity;

import com.valmerix.customViews.LoadingDialog;

class DelayedReloadTask implements Runnable {
    final CourseSubCategoryResolver resolver;

    DelayedReloadTask(CourseSubCategoryResolver resolver) {
        this.resolver = resolver;
    }

    public void run() {
        LoadingDialog.dismiss();
        resolver.activity.openCategoryCourses(resolver.catId, resolver.catName);
    }
}
