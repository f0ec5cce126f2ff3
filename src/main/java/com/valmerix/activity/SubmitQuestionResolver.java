/*
 * Handles the server reply to saving one question's answer in TestActivity: success only logs.
 * Failure retries saveQuestionAnswer on the UI thread while initialCount is below 2. At exactly 2
 * it resets the count to 1 and shows a single-button retry dialog.
 */
package com.valmerix.activity;

import android.app.Activity;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.Logger;

class SubmitQuestionResolver extends ResponseResolver<StatusMessage> {
    final int position;
    final long timestamp;
    final CommonParams params;
    final TestActivity activity;

    SubmitQuestionResolver(TestActivity activity, Activity host, String apiName, String paramsString, CommonParams params, long timestamp, int position) {
        super(host, apiName, paramsString);
        this.activity = activity;
        this.params = params;
        this.timestamp = timestamp;
        this.position = position;
    }

    public void success(StatusMessage message) {
        Logger.log(TestActivity.TAG, "Success: " + this.params.toString());
    }

    public void failure(APIError error) {
        Logger.log(TestActivity.TAG, "Failure: " + this.params.toString());
        // initialCount is the same field EndTestResolver uses, so failures of either call move it
        // toward the dialog threshold.
        if (this.activity.initialCount < 2) {
            this.activity.runOnUiThread(new SubmitQuestionRetryRunnable(this));
        } else if (this.activity.initialCount == 2) {
            // Unlike the end-test path, no loading dialog is dismissed and this dialog offers no
            // cancel button.
            this.activity.initialCount = 1;
            CommonDialog dialog = CommonDialog.getInstance(this.activity);
            String title = "Error";
            String message = error.getMessage();
            String retryText = this.activity.getString(R.string.retry);
            SubmitQuestionRetryListener listener = new SubmitQuestionRetryListener(this);
            dialog.showDialog(title, message, retryText, false, listener);
        }
    }
}
