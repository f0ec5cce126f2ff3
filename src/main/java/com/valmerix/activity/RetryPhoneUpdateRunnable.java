/*
 * Resends the phone update by reading the resolver from its retry callback and calling
 * sendPhoneUpdate with that resolver's stored number and code.
 */
package com.valmerix.activity;

class RetryPhoneUpdateRunnable implements Runnable {
    final PhoneUpdateRetryCallback callback;

    RetryPhoneUpdateRunnable(PhoneUpdateRetryCallback phoneUpdateRetryCallback) {
        this.callback = phoneUpdateRetryCallback;
    }

    @Override
    public void run() {
        PhoneUpdateResolver resolver = callback.resolver;
        resolver.activity.sendPhoneUpdate(resolver.phone, resolver.countryCode);
    }
}
