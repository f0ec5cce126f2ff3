package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog;
import com.valmerix.util.Logger;

/**
 * Manual retry from the error dialog. It does not touch initialCount, which the resolver already
 * reset to 1.
 */
class SubmitQuestionRetryListener implements CommonDialog.DialogCallback {
    final SubmitQuestionResolver this$2;

    SubmitQuestionRetryListener(SubmitQuestionResolver resolver) {
        this.this$2 = resolver;
    }

    @Override
    public void onPositiveClick() {
        Logger.log(TestActivity.TAG, "Submit Question Failure Submit Question");
        this.this$2.activity.saveQuestionAnswer(this.this$2.timestamp, this.this$2.position);
    }
}
