package com.valmerix.viewmodels

/**
 * Coroutine body launched by [SubscriptionViewModel.getFaqsForBundleId]: loads the FAQs
 * and publishes them when the server answers with HTTP 200.
 */
internal class FaqsForBundleIdContinuation(
    private val viewModel: SubscriptionViewModel,
    private val requestParams: java.util.HashMap<String, String>,
) {
    suspend fun run() {
        val response = viewModel.repository.getFaqsForBundleId(requestParams)
        // Any status other than 200 publishes nothing, so observers keep the previous FAQs.
        if (response.code()==200)
            viewModel.faqs.value = response.body()?.b()
    }
}
