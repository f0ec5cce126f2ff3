/*
 * Copies each non-empty list this Observer receives into SubCourseActivity.courseList, replacing
 * the previous contents.
 */
package com.valmerix.activity;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class SubCourseListObserver implements Observer {
    public final SubCourseActivity activity;

    public SubCourseListObserver(SubCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        ArrayList list = (ArrayList) value;
        // A null or empty value leaves the old list in place instead of clearing it.
        if (list != null && list.size() != 0) {
            SubCourseActivity subCourse = this.activity;
            subCourse.courseList.clear();
            ArrayList items = subCourse.courseList;
            items.addAll(list);
        }
    }
}
