/*
 * Handles the response of a course-details request for CourseActivity. If a failure arrives before
 * any details are loaded, it retries through CourseDetailsRetryTask while defaultIndex is below 2.
 * At 2 it swaps the spinner for a placeholder that shows either the no-internet layout or the
 * server message with a retry button. On success it hides the loading views, then rebinds the
 * screen, and saves to the database for enrolled users, only when the new details differ from the
 * held copy.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.google.gson.Gson;

public final class CourseDetailsResolver extends ResponseResolver<CourseDetailsObject> {
    public final CourseActivity activity;
    public final boolean reload;

    public CourseDetailsResolver(CourseActivity course, Activity activity, String apiName, String params, boolean reload) {
        super(activity, apiName, params);
        this.activity = course;
        this.reload = reload;
    }

    @Override
    public final void failure(APIError error) {
        CourseActivity course = activity;
        // When details are already on screen, a failure only stops the spinner, so the user keeps
        // the older data.
        if (course.courseDetailsObject == null) {
            int attempt = course.defaultIndex;
            if (attempt < 2) {
                // The increment and the reload run together on the UI thread, so defaultIndex
                // changes only there.
                course.runOnUiThread(new CourseDetailsRetryTask(this));
            } else if (attempt == 2) {
                course.progressWheel.stopSpinning();
                course.progressWheel.setVisibility(View.GONE);
                // Setting defaultIndex back to 1 means a failure after a manual retry takes the
                // automatic-retry branch once more before this placeholder shows again.
                course.defaultIndex = 1;
                course.placeholderLayout.setVisibility(View.VISIBLE);
                if (error.isNetworkError()) {
                    course.noInternetLayout.setVisibility(View.VISIBLE);
                } else {
                    course.placeholderText.setText(error.getErrorMessage());
                    course.noInternetLayout.setVisibility(View.GONE);
                    course.okButton.setText(com.valmerix.clat.R.string.retry);
                    course.okButton.setVisibility(View.VISIBLE);
                    course.okButton.setOnClickListener(new CourseDetailsRetryClickListener(this));
                }
            }
        } else {
            course.progressWheel.stopSpinning();
            course.progressWheel.setVisibility(View.GONE);
        }
    }

    @Override
    public void success(CourseDetailsObject details) {
        // getClass() throws NullPointerException for a null body before any view is touched.
        details.getClass();
        CourseActivity course = activity;
        course.placeholderLayout.setVisibility(View.GONE);
        course.progressWheel.setVisibility(View.GONE);
        course.progressWheel.stopSpinning();
        // A status of 200 returns here with the loading views already hidden, leaving the held
        // details and the database as they were.
        if (details.getStatus() == 200) {
            return;
        }
        // Both copies are serialized with Gson and compared as strings, and the details are
        // saved and shown only when they differ. A null saved copy serializes to "null", which
        // never matches a real object.
        Gson gson = new Gson();
        String newJson = gson.toJson(details);
        String oldJson = gson.toJson(course.courseDetailsObject);
        if (!oldJson.equals(newJson)) {
            course.courseDetailsObject = details;
            course.bindCourseDetails(details);
            // Only enrolled users get the database copy; other users see the new details on screen
            // only.
            if (course.isEnrolled)
                course.saveCourseToDb(details);
            Log.d("CourseActivity", "success: ......");
        } else {
            Log.d("CourseActivity", "success: ...else...");
        }
    }
}
