/*
 * Automatic save-answer retry run on the UI thread: raises the shared initialCount, then resends
 * with the same timestamp and position.
 */
package com.valmerix.activity;

class SubmitQuestionRetryRunnable implements Runnable {
    final SubmitQuestionResolver resolver;

    SubmitQuestionRetryRunnable(SubmitQuestionResolver resolver) {
        this.resolver = resolver;
    }

    public void run() {
        ++this.resolver.activity.initialCount;
        this.resolver.activity.saveQuestionAnswer(this.resolver.timestamp, this.resolver.position);
    }
}
