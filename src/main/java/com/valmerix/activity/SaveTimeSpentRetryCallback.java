/*
 * Dialog callback that resends the same timeSpent through the page when the user taps retry;
 * pageCount was already reset to 1.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog;

class SaveTimeSpentRetryCallback implements CommonDialog.DialogCallback {
	private final SaveTimeSpentResolver resolver;

	SaveTimeSpentRetryCallback(SaveTimeSpentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onPositiveClick() {
        resolver.page.saveTimeSpent(resolver.timeSpent);
    }
}
