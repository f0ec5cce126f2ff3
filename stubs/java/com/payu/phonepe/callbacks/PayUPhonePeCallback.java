// Stand-in for the callback of PayU's PhonePe plug-in (not served here).
package com.payu.phonepe.callbacks;

public abstract class PayUPhonePeCallback {
    public abstract void onPaymentOptionInitialisationSuccess(boolean isPhonePeInstalled);

    public abstract void onPaymentOptionInitialisationFailure(int errorCode, String errorMessage);
}
