package com.valmerix.activity;

/**
 * Runs one of the marked-for-review screen's steps on the UI thread; step 1 shows the loaded
 * questions.
 */
final class TestCourseRunnable implements Runnable {
    private final MarkedForReviewActivity activity;
    private final int step;

    TestCourseRunnable(MarkedForReviewActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        if (step == 1) {
            activity.showMarkedQuestions();
        }
    }
}
