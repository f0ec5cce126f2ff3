// Stand-in for the PayU SDK's GetPaymentRelatedDetailsTask (not served here): no PayU server is reached,
// so the listener hears, on the main thread, a response that offers nothing.
package com.payu.india.Tasks;

import android.os.Handler;
import android.os.Looper;

import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;

public class GetPaymentRelatedDetailsTask {
    private final PaymentRelatedDetailsListener listener;

    public GetPaymentRelatedDetailsTask(PaymentRelatedDetailsListener listener) { this.listener = listener; }

    public void execute(PayuConfig... configs) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPaymentRelatedDetailsResponse(new PayuResponse()));
    }
}
