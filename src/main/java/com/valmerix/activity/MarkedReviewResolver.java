/*
 * Fetches the marked-for-review questions for MarkedForReviewActivity and drives its review
 * button. A non-empty list replaces the stored questions and makes the button open TestActivity
 * with them. An empty, null or failed response hides the button. The completion that brings the
 * shared counter to 2 posts TestCourseRunnable to the UI thread.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valmerix.datamodels.MarkedQuestionsResponse;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.google.gson.Gson;

/**
 * Loads the questions marked for review and shows or hides the review button. Each success or
 * failure counts as one of the two loads tracked in loadedRequests.
 */
public final class MarkedReviewResolver extends ResponseResolver<MarkedQuestionsResponse> {
    public final MarkedForReviewActivity activity;

    public MarkedReviewResolver(MarkedForReviewActivity markedForReviewActivity, Activity activity, String params) {
        super(activity, "Test_MarkedForReview", params);
        this.activity = markedForReviewActivity;
    }

    @Override
    public final void failure(APIError error) {
        activity.hasMarkedQuestions = false;
        activity.binding.markedReviewButton.setVisibility(View.GONE);
        activity.loadedRequests++;
        if (activity.loadedRequests == 2) {
            activity.runOnUiThread(new TestCourseRunnable(activity, 1));
        }
    }

    @Override
    public void success(MarkedQuestionsResponse response) {
        // A null body and an empty list both take the hide branch, so hasMarkedQuestions is false
        // whenever the button is gone.
        if (response != null && response.getQuestions().size() != 0) {
            activity.binding.markedReviewButton.setVisibility(View.VISIBLE);
            // Clearing before addAll replaces the stored list instead of appending, so a repeated
            // load does not duplicate questions.
            activity.markedQuestions.clear();
            activity.hasMarkedQuestions = true;
            activity.markedQuestions.addAll(response.getQuestions());
            activity.binding.markedReviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(activity, TestActivity.class);
                    intent.putExtra("isForMarkedQuestions", true);
                    // The list is serialized to JSON when the button is tapped, so the intent
                    // carries whatever questions are held at that moment.
                    intent.putExtra("markedQuesList", new Gson().toJson(activity.markedQuestions));
                    activity.startActivity(intent);
                }
            });
        } else {
            activity.hasMarkedQuestions = false;
            activity.binding.markedReviewButton.setVisibility(View.GONE);
        }
        activity.loadedRequests++;
        // Only the exact value 2 posts the runnable; a third completion raises the counter to 3
        // and posts nothing.
        if (activity.loadedRequests == 2) {
            activity.runOnUiThread(new TestCourseRunnable(activity, 1));
        }
    }
}
