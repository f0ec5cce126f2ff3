package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

/**
 * The error dialog of PhoneVerifyUpdateResolver: "Retry" sends the phone number again, "Cancel" leaves the screen as it is.
 */
class PhoneVerifyRetryCallback implements CommonDialog2.CommonDialogCallback {
    final PhoneVerifyUpdateResolver resolver;

    PhoneVerifyRetryCallback(PhoneVerifyUpdateResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onPositiveClick() {
        resolver.activity.runOnUiThread(new RetryVerifyPhoneRunnable(this));
    }

    @Override
    public void onNegativeClick() {
    }
}
