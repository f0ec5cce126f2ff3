package com.valmerix.viewmodels

import java.net.SocketException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Coroutine body launched by [SubscriptionViewModel.updatePayuBizDetail]: reports the PayU Biz
 * payment in the background and publishes the response; failures are only printed.
 */
internal class PayuBizDetailUpdateContinuation(
    private val viewModel: SubscriptionViewModel,
    private val requestParams: java.util.HashMap<String, String>,
) {
    suspend fun run() {
        // Any failure other than cancellation is swallowed, leaving payUBizDetailUpdate at its previous value; otherwise
        // the response is published whatever its status.
        try {
            val response = viewModel.repository.subscriptionPayUBizBackground(requestParams)
            viewModel.payUBizDetailUpdate.value = response
        } catch (e: SocketException) {
            e.printStackTrace()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
