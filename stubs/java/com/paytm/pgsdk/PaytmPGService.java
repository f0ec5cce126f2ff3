// Stand-in for the old Paytm PG SDK's PaytmPGService (not served here): Paytm's payment page can't be reached,
// so every transaction ends as one the user cancelled, unpaid.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {
    private PaytmOrder order;

    public static PaytmPGService getProductionService() { return new PaytmPGService(); }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) { this.order = order; }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParametersToPGServer,
                                        PaytmPaymentTransactionCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onBackPressedCancelTransaction);
    }
}
