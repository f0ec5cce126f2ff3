/*
 * Lets the upload error dialog resend one page: Retry uploads the stored page again with its
 * number and total, and Cancel does nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

class RetryContactsListener implements CommonDialog2.CommonDialogCallback {
    final GoogleContactsSaveResolver resolver;

    RetryContactsListener(final GoogleContactsSaveResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onPositiveClick() {
        this.resolver.activity.uploadContactsPage(this.resolver.contacts, this.resolver.page, this.resolver.totalPages);
    }
}
