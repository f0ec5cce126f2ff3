/*
 * Repeats a failed verification update through the callback's resolver, calling sendPhoneUpdate
 * again with the phone and country code that resolver kept.
 */
package com.valmerix.activity;

class RetryVerifyPhoneRunnable implements Runnable {
    final PhoneVerifyRetryCallback callback;

    RetryVerifyPhoneRunnable(PhoneVerifyRetryCallback phoneVerifyRetryCallback) {
        this.callback = phoneVerifyRetryCallback;
    }

    @Override
    public void run() {
        PhoneVerifyUpdateResolver resolver = callback.resolver;
        resolver.activity.sendPhoneUpdate(resolver.phone, resolver.countryCode);
    }
}
