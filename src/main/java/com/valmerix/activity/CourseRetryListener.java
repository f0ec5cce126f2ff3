/*
 * Retry callback for a failed course-list request: the positive button repeats
 * fetchCategoryCourses with the resolver's stored category, and the negative button does nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

class CourseRetryListener implements CommonDialog2.CommonDialogCallback {
    final CourseListResolver resolver;

    CourseRetryListener(CourseListResolver resolver) {
        this.resolver = resolver;
    }

    public void onPositiveClick() {
        resolver.activity.fetchCategoryCourses(resolver.categoryId, resolver.categoryName);
    }

    public void onNegativeClick() {
    }
}
