package com.valmerix.viewmodels

import java.net.SocketException

/**
 * Coroutine body launched by [SubscriptionViewModel.getSubscriptionDetail]: loads the
 * subscription details and publishes the response; failures are only printed.
 */
internal class SubscriptionDetailContinuation(
    private val viewModel: SubscriptionViewModel,
    private val requestParams: java.util.HashMap<String, String>,
) {

    suspend fun run() {
        // Any Exception, SocketException included, is swallowed; on failure subscriptionDetail
        // keeps its previous value and observers hear nothing.
        try {
            val response = viewModel.repository.getSusbscriptionDetails(requestParams)
            viewModel.subscriptionDetail.value = response
        } catch (e: SocketException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
