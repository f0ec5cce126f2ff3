/*
 * Runnable that increments the activity's defaultIndex, then reloads course details with the
 * resolver's reload flag and a please-wait message.
 */
package com.valmerix.activity;

class CourseDetailsRetryTask implements Runnable {
	private final CourseDetailsResolver resolver;

	CourseDetailsRetryTask(CourseDetailsResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void run() {
        resolver.activity.defaultIndex++;
        resolver.activity.loadCourseDetails(resolver.reload,
                "This is taking a bit longer, please wait...");
    }
}
