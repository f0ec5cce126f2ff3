/*
 * Click handler that reloads course details on the resolver's activity with the resolver's reload
 * flag and an empty message.
 */
package com.valmerix.activity;

import android.view.View;

class CourseDetailsRetryClickListener implements View.OnClickListener {
	private final CourseDetailsResolver resolver;

	CourseDetailsRetryClickListener(CourseDetailsResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onClick(View v) {
        resolver.activity.loadCourseDetails(resolver.reload, "");
    }
}
