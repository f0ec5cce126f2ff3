/*
 * Automatic end-test retry run on the UI thread; raising initialCount first lets repeated failures
 * reach the dialog threshold.
 */
package com.valmerix.activity;

class EndTestRetryRunnable implements Runnable {
    final EndTestResolver resolver;

    EndTestRetryRunnable(EndTestResolver resolver) {
        this.resolver = resolver;


    }

    public void run() {
        ++this.resolver.activity.initialCount;

        this.resolver.activity.endQuiz(this.resolver.timestamp, this.resolver.position, "This is taking a bit longer, please wait...");
    }
}
