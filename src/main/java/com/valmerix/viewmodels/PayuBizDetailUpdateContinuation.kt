package com.valmerix.viewmodels

import java.net.SocketException

/**
 * Coroutine body launched by [SubscriptionViewModel.updatePayuBizDetail]: reports the PayU Biz
 * payment in the background and publishes the response; failures are only printed.
 */
internal class PayuBizDetailUpdateContinuation(
    private val viewModel: SubscriptionViewModel,
    private val requestParams: java.util.HashMap<String, String>,
) {
    suspend fun run() {
        // Any failure is swallowed, leaving payUBizDetailUpdate at its previous value; otherwise
        // the response is published whatever its status.
        try {
            val response = viewModel.repository.subscriptionPayUBizBackground(requestParams)
            viewModel.payUBizDetailUpdate.value = response
        } catch (e: SocketException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
