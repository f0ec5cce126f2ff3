package com.valmerix.viewmodels

import android.util.Log
import java.net.SocketTimeoutException

/**
 * Coroutine body launched by [SubscriptionViewModel.paySubscriptionWithRazorPay]: sends the
 * Razorpay subscription payment and publishes the response; timeouts are only logged.
 */
internal class RazorPaySubscriptionContinuation(
    private val viewModel: SubscriptionViewModel,
    private val requestParams: java.util.HashMap<String, String>,
) {
    suspend fun run() {
        // Only SocketTimeoutException is caught; a timeout leaves razorPaySubscription unchanged,
        // while other failures propagate to the launching coroutine.
        try {
            val response = viewModel.repository.paySubscriptionWithRazorPay(requestParams)
            viewModel.razorPaySubscription.value = response
        } catch (e: SocketTimeoutException) {
            e.printStackTrace()
            Log.e("dddd"," "+" paySubscriptionWithRazorPay "+" __excel" + e.message)
        }
    }
}
