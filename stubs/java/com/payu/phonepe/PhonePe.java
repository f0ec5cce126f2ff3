// Stand-in for PayU's PhonePe plug-in (not served here): PhonePe is never found on this device.
package com.payu.phonepe;

import android.app.Activity;

import com.payu.phonepe.callbacks.PayUPhonePeCallback;

public class PhonePe {
    private static final PhonePe INSTANCE = new PhonePe();

    public static PhonePe getInstance() { return INSTANCE; }

    public void checkForPaymentAvailability(Activity activity, PayUPhonePeCallback callback, String hash, String key, String userCredentials) {
        callback.onPaymentOptionInitialisationSuccess(false);
    }
}
