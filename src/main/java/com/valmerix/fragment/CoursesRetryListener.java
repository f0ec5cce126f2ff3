/*
 * Acts as the retry button of the course-loading error dialog: it repeats loadCoursesForCategory
 * with the id and name kept in the failed EnrollCoursesCallback, and cancel does nothing.
 */
package com.valmerix.fragment;

import com.valmerix.commondialog.CommonDialog2;

class CoursesRetryListener implements CommonDialog2.CommonDialogCallback {
    final EnrollCoursesCallback callback;

    CoursesRetryListener(EnrollCoursesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPositiveClick() {
        callback.fragment.loadCoursesForCategory(callback.catId, callback.catName);
    }

    @Override
    public void onNegativeClick() {
    }
}
