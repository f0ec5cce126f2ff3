package com.valmerix.activity;

/**
 * Retry step for ending the test. It increments the shared counter first and shows a slower-wait
 * message.
 */
class EndTestRetryRunnable implements Runnable {
    final EndTestResolver this$2;

    EndTestRetryRunnable(EndTestResolver resolver) {
        this.this$2 = resolver;


    }

    public void run() {
        ++this.this$2.activity.initialCount;

        this.this$2.activity.endQuiz(this.this$2.val$timestamp, this.this$2.val$position, "This is taking a bit longer, please wait...");
    }
}
