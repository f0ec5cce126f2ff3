/*
 * Retry action for the save-answer error dialog: calls saveQuestionAnswer again with the failed
 * call's timestamp and question position, leaving initialCount at the 1 the resolver set.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog;
import com.valmerix.util.Logger;

class SubmitQuestionRetryListener implements CommonDialog.DialogCallback {
    final SubmitQuestionResolver resolver;

    SubmitQuestionRetryListener(SubmitQuestionResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onPositiveClick() {
        Logger.log(TestActivity.TAG, "Submit Question Failure Submit Question");
        this.resolver.activity.saveQuestionAnswer(this.resolver.timestamp, this.resolver.position);
    }
}
