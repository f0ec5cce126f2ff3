// Stand-in for the PayU SDK's ValueAddedServiceTask (not served here): no PayU server is reached,
// so the listener hears, on the main thread, a response that offers nothing.
package com.payu.india.Tasks;

import android.os.Handler;
import android.os.Looper;

import com.payu.india.Interfaces.ValueAddedServiceApiListener;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;

public class ValueAddedServiceTask {
    private final ValueAddedServiceApiListener listener;

    public ValueAddedServiceTask(ValueAddedServiceApiListener listener) { this.listener = listener; }

    public void execute(PayuConfig... configs) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onValueAddedServiceApiResponse(new PayuResponse()));
    }
}
