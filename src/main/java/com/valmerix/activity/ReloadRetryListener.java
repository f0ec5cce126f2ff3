/*
 * Retry callback for a failed category reply: the positive button calls loadSubCategoriesOrCourses
 * again with the resolver's catId, catName and position, and the negative button does nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

class ReloadRetryListener implements CommonDialog2.CommonDialogCallback {
    final CourseSubCategoryResolver resolver;

    ReloadRetryListener(CourseSubCategoryResolver resolver) {
        this.resolver = resolver;
    }

    public void onPositiveClick() {
        resolver.activity.loadSubCategoriesOrCourses(resolver.catId, resolver.catName, resolver.position);
    }

    public void onNegativeClick() {
    }
}
