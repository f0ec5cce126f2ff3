package com.valmerix.activity;

/**
 * Automatic retry step. It bumps the shared counter before resubmitting, so the failure branch
 * sees the new count.
 */
class SubmitQuestionRetryRunnable implements Runnable {
    final SubmitQuestionResolver this$2;

    SubmitQuestionRetryRunnable(SubmitQuestionResolver resolver) {
        this.this$2 = resolver;
    }

    public void run() {
        ++this.this$2.activity.initialCount;
        this.this$2.activity.saveQuestionAnswer(this.this$2.timestamp, this.this$2.position);
    }
}
