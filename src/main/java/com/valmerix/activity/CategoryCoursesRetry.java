/*
 * Callback for the error dialog shown when loading category courses fails. Retry reloads the same
 * category through the resolver's activity, while Cancel runs no code here.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

class CategoryCoursesRetry implements CommonDialog2.CommonDialogCallback {
    final CategoryCoursesResolver resolver;

    CategoryCoursesRetry(CategoryCoursesResolver resolver)
    {
        this.resolver = resolver;
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onPositiveClick() {
        resolver.activity.loadCategoryCourses(resolver.categoryId);
    }
}
