package com.valmerix.viewmodels

/**
 * Coroutine body launched by [SubscriptionViewModel.getTransactionDetailForPhonepe]: loads
 * the PhonePe transaction detail and publishes both the extracted value and the response.
 */
internal class PhonePeTransactionDetailContinuation(
    private val viewModel: SubscriptionViewModel,
    private val requestParams: java.util.HashMap<String, String>,
) {
    suspend fun run() {
        val response = viewModel.repository.getTransactionDetailForPhonePe(requestParams)
        // The extracted value is posted first and is null when the body is absent; the full
        // response follows.
        viewModel.phonePeTransactionDetail.postValue(response.body()?.c())

        viewModel.phonePeTransactionResponse.postValue(response)
    }

}
