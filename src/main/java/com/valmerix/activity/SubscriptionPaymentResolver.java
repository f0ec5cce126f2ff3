/*
 * Turns the server's answer on a completed payment into the activity result of
 * SubscriptionPaymentActivity_Depricated for its caller.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.Intent;

import com.valmerix.datamodels.ApiResponse;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

public final class SubscriptionPaymentResolver extends ResponseResolver<ApiResponse> {
    public final SubscriptionPaymentActivity_Depricated activity;

    public SubscriptionPaymentResolver(SubscriptionPaymentActivity_Depricated paymentActivity, Activity activity, String s) {
        super(activity, true, true, "SubscriptionResponseFromPayTm", s);
        this.activity = paymentActivity;
    }

    @Override
    public final void failure(APIError error) {
    }

    @Override
    public void success(ApiResponse response) {
        // A null response sets no result, and neither does a failure.
        if (response != null) {
            Intent intent = new Intent();
            SubscriptionPaymentActivity_Depricated activity = this.activity;
            intent.putExtra("txnId", activity.txnId);
            // Status 200 returns RESULT_OK (-1) with the txnId; any other status returns result
            // code 3 with the txnId and the saved payment option string.
            if (response.getStatusCode() == 200) {
                activity.setResult(-1, intent);
            } else {
                intent.putExtra("paymentOptionInString", activity.paymentOptionInString);
                activity.setResult(3, intent);
            }
        }
    }
}
