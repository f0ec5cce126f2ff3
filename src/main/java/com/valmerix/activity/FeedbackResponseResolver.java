/*
 * Callback for the feedback upload; success and failure both do nothing, and the click listener
 * argument is not stored, so the reply never affects the screen.
 */
package com.valmerix.activity;

import android.app.Activity;

import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

class FeedbackResponseResolver extends ResponseResolver<StatusMessage> {

  FeedbackResponseResolver(FeedbackSubmitClickListener clickListener, Activity activity, String apiName, String params) {
    super(activity, apiName, params);
  }

  public void success(StatusMessage message) {
  }

  public void failure(APIError error) {
  }
}
