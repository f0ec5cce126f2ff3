/*
 * Runnable that increments the page's pageCount before resending timeSpent, so the next failure
 * sees the higher count.
 */
package com.valmerix.activity;

class SaveTimeSpentRetryTask implements Runnable {
	private final SaveTimeSpentResolver resolver;

	SaveTimeSpentRetryTask(SaveTimeSpentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void run() {
        resolver.page.pageCount++;
        resolver.page.saveTimeSpent(resolver.timeSpent);
    }
}
