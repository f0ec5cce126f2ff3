package com.valmerix.viewmodels

/**
 * Coroutine body launched by [SubscriptionViewModel.getSubscriptionDetail_old]: loads the
 * subscription details from the old endpoint and publishes the response.
 */
internal class OldSubscriptionDetailContinuation(
    private val viewModel: SubscriptionViewModel,
    private val requestParams: java.util.HashMap<String, String>,
) {
    suspend fun run() {
        // Exceptions are not caught here and propagate to the launching coroutine; the response is
        // published whatever its status.
        val response = viewModel.repository.getSusbscriptionDetails_old(requestParams)
        viewModel.oldSubscriptionDetail.value = response
    }
}
