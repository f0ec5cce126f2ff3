// Stand-in for the PayU SDK's PaymentPostParams (not served here): the form body of a payment in one mode.
package com.payu.paymentparamhelper;

public class PaymentPostParams {
    private final PaymentParams params;
    private final String paymentMode;

    public PaymentPostParams(PaymentParams params, String paymentMode) {
        this.params = params;
        this.paymentMode = paymentMode;
    }

    public PostData getPaymentPostParams() {
        if (params.getKey() == null || params.getTxnId() == null || params.getAmount() == null)
            return new PostData(1, "key, txnid and amount are required");
        return new PostData(0, "key=" + params.getKey() + "&txnid=" + params.getTxnId() + "&amount=" + params.getAmount()
                + "&productinfo=" + params.getProductInfo() + "&firstname=" + params.getFirstName() + "&email=" + params.getEmail()
                + "&pg=" + paymentMode);
    }
}
