package com.valmerix.viewmodels

import android.util.Log

/**
 * Coroutine body launched by [SubscriptionViewModel.getPackagesForPArtner]: loads the
 * partner's packages and publishes them when the response carries a list.
 */
internal class PackagesForPartnerContinuation(
    private val viewModel: SubscriptionViewModel,
    private val requestParams: java.util.HashMap<String, String>,
) {
    suspend fun run() {
        val response = viewModel.repository.getPackageForPArtner(requestParams)
        // A null body or missing list publishes nothing; the log line below still runs for every
        // response.
        if (response.body()?.a() != null)
            viewModel.packages.postValue(response.body()?.a()!!)

        Log.e("ggg"," "+" getPackagesForPArtner "+" __" + response)
    }
}
