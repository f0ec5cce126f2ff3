package com.valmerix.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.ProgressWheel;
import com.google.gson.Gson;

/**
 * Handles the course-details request. On failure it retries while nothing is cached, and on
 * success it compares the fresh details with the saved copy.
 */
public final class CourseDetailsResolver extends ResponseResolver<CourseDetailsObject> {
    public final SubCourseActivity__ activity;
    public final boolean reloadOnError;

    public CourseDetailsResolver(SubCourseActivity__ subCourse, Activity activity, String requestTag, boolean reloadOnError) {
        super(activity, "Course_AllDetails_Testing", requestTag);
        this.activity = subCourse;
        this.reloadOnError = reloadOnError;
    }

    @Override
    public final void failure(APIError error) {
        SubCourseActivity__ subCourse = activity;
        // Retries and error screens apply only when no saved copy exists. When a saved copy
        // exists, only the spinner is stopped.
        if (subCourse.savedCourseDetails == null) {
            int attempt = subCourse.retryCount;
            // Below 2 the app reloads with a "taking longer" message. At exactly 2 the error view
            // is shown. Counts above 2 match neither branch and nothing happens.
            if (attempt < 2) {
                // The increment and the reload run together on the UI thread, so retryCount
                // changes only there.
                subCourse.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        CourseDetailsResolver resolver = CourseDetailsResolver.this;
                        SubCourseActivity__ subCourse = resolver.activity;
                        subCourse.retryCount++;
                        SubCourseActivity__.loadCourseDetails(subCourse, resolver.reloadOnError, "This is taking a bit longer, please wait...");
                    }
                });
            } else if (attempt == 2) {
                ((ProgressWheel) subCourse.binding.errorView.progressWheel).stopSpinning();
                ((ProgressWheel) subCourse.binding.errorView.progressWheel).setVisibility(8);
                // The count is reset to 1, not 0. After the next failure there is one automatic
                // retry (1 becomes 2) before the error view returns.
                subCourse.retryCount = 1;
                ((RelativeLayout) subCourse.binding.errorView.errorLayout).setVisibility(0);
                // Network failures get the no-internet layout with its own try-again button. Other
                // errors show the server message and a retry button.
                if (error.isNetworkError()) {
                    ((LinearLayout) subCourse.binding.errorView.noInternetLayout).setVisibility(0);
                    subCourse.binding.errorView.tryAgainButton.setVisibility(0);
                    subCourse.binding.errorView.tryAgainButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            CourseDetailsResolver resolver = CourseDetailsResolver.this;
                            // Manual retries pass an empty message and leave retryCount unchanged.
                            SubCourseActivity__.loadCourseDetails(resolver.activity, resolver.reloadOnError, "");
                        }
                    });
                } else {
                    subCourse.binding.errorView.errorMessageText.setText(error.getErrorMessage());
                    ((LinearLayout) subCourse.binding.errorView.noInternetLayout).setVisibility(8);
                    ((Button) subCourse.binding.errorView.retryButton).setText(com.valmerix.R.string.retry);
                    ((Button) subCourse.binding.errorView.retryButton).setVisibility(0);
                    ((Button) subCourse.binding.errorView.retryButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            CourseDetailsResolver resolver = CourseDetailsResolver.this;
                            SubCourseActivity__.loadCourseDetails(resolver.activity, resolver.reloadOnError, "");
                        }
                    });
                }
            }
        } else {
            ((ProgressWheel) subCourse.binding.errorView.progressWheel).stopSpinning();
            ((ProgressWheel) subCourse.binding.errorView.progressWheel).setVisibility(8);
        }
    }

    @Override
    public void success(CourseDetailsObject details) {
        // Throws NullPointerException here if details is null, before any state is touched.
        details.getClass();
        SubCourseActivity__ subCourse = activity;
        subCourse.courseDetails = details;
        ((RelativeLayout) subCourse.binding.errorView.errorLayout).setVisibility(8);
        ((ProgressWheel) subCourse.binding.errorView.progressWheel).setVisibility(8);
        ((ProgressWheel) subCourse.binding.errorView.progressWheel).stopSpinning();
        if (details.getStatusCode() == 200) {
            subCourse.courseDetails = subCourse.savedCourseDetails;
            return;
        }
        // Both copies are serialized with Gson and compared as strings, and refreshCourseDetails
        // runs only when they differ. A null saved copy serializes to "null", which never matches
        // a real object.
        Gson gson = new Gson();
        String newJson = gson.toJson(details);
        String oldJson = gson.toJson(subCourse.savedCourseDetails);
        oldJson.equals(newJson);
        if (!oldJson.equals(newJson)) {
            subCourse.refreshCourseDetails();
            int debugCount = SubCourseActivity__.instanceCount;
            Log.d("SubCourseActivity__", "success: ......");
        } else {
            int debugCount = SubCourseActivity__.instanceCount;
            Log.d("SubCourseActivity__", "success: ...else...");
        }
    }
}
