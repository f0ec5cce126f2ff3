/*
 * Callbacks for the end-test error dialog: retry calls endQuiz again with the failed call's
 * timestamp and position and the plain loading text, leaving initialCount unchanged; cancel does
 * nothing.
 */
package com.valmerix.activity;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.util.Logger;

class EndTestRetryListener implements CommonDialog2.CommonDialogCallback {
    final EndTestResolver resolver;

    EndTestRetryListener(EndTestResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onPositiveClick() {
        Logger.log(this.resolver.activity.TAG, "End Quiz Failure End Quiz Retry Click");
        this.resolver.activity.endQuiz(this.resolver.timestamp, this.resolver.position, this.resolver.activity.getString(R.string.loading));
    }

    @Override
    public void onNegativeClick() {
    }
}
