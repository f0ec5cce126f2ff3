package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

/**
 * The error dialog of PhoneUpdateResolver: "Retry" sends the phone number again, "Cancel" leaves the screen as it is.
 */
class PhoneUpdateRetryCallback implements CommonDialog2.CommonDialogCallback {
    final PhoneUpdateResolver resolver;

    PhoneUpdateRetryCallback(PhoneUpdateResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onPositiveClick() {
        resolver.activity.runOnUiThread(new RetryPhoneUpdateRunnable(this));
    }

    @Override
    public void onNegativeClick() {
    }
}
