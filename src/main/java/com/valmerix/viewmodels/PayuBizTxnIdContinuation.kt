package com.valmerix.viewmodels

import android.util.Log

/**
 * Coroutine body launched by [SubscriptionViewModel.getPayuBizTxnIdVm]: requests the
 * PayU Biz transaction data and publishes the raw response.
 */
internal class PayuBizTxnIdContinuation(
    private val viewModel: SubscriptionViewModel,
    private val requestParams: java.util.HashMap<String, String>,
) {
    suspend fun run() {
        Log.e("ggg"," "+" getPayuBizTxnIdVm "+" __apicall___called" )
        val response = viewModel.repository.getPayUBizTransactiondata(requestParams)
        Log.e("ggg"," "+" getPayuBizTxnIdVm "+" __apicall"+  response.body()?.j())
        // The whole response is published whatever its status code or body, so observers must
        // check for success themselves.
        viewModel.payuBizTxnId.postValue(response)
    }
}
