package com.valmerix.activity;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.util.Logger;

/**
 * Error-dialog callbacks for ending the test. Cancel does nothing and leaves the test unsent.
 */
class EndTestRetryListener implements CommonDialog2.CommonDialogCallback {
    final EndTestResolver this$2;

    EndTestRetryListener(EndTestResolver resolver) {
        this.this$2 = resolver;
    }

    @Override
    public void onPositiveClick() {
        Logger.log(this.this$2.activity.TAG, "End Quiz Failure End Quiz Retry Click");
        // A manual retry leaves initialCount as the resolver set it.
        this.this$2.activity.endQuiz(this.this$2.val$timestamp, this.this$2.val$position, this.this$2.activity.getString(R.string.loading));
    }

    @Override
    public void onNegativeClick() {
    }
}
