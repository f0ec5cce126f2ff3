/*
 * Sends one analytics event per call. The caller's event data gets device and transaction fields
 * added, then it is wrapped together with the event name, an identity and the type "event". The
 * wrapper goes through c.e, and the string form of that result is passed to e.c of an analytics
 * object built anew on every call from the CLEVERTAP entry.
 */
package com.payu.custombrowser.analytics

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.text.Y
import com.payu.custombrowser.Bank
import com.payu.payuanalytics.analytics.factory.a
import com.payu.payuanalytics.analytics.model.b
import com.payu.payuanalytics.analytics.model.c
import java.util.HashMap

object EventTracker {

    @JvmStatic
    fun trackEvent(
        context: Context,
        eventName: String?,
        eventData: HashMap<String, Any?>,
        amount: String?
    ) {
        HashMap<String, Any?>().apply {
            put("evtName", eventName)

            // These keys are written into the caller's own map, overwriting any same-named entries
            // it already held.
            eventData["Device"] = "Android"
            eventData["Device id"] =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            eventData["Device name"] =
                "${Build.MANUFACTURER} ${Build.MODEL}"
            eventData["Device version"] =
                Build.VERSION.RELEASE
            eventData["SDK version"] =
                "7.13.3"
            eventData["Amount"] =
                amount
            eventData["Transaction identifier"] =
                Bank.transactionID
            eventData["Merchant Identifier"] = Bank.keyAnalytics

            put("evtData", eventData)

            // Identity joins the two values with no separator, e.g. "T1" and "K9" give "T1K9"; if
            // either is null, it is the fixed "no_txnid".
            if (Bank.transactionID != null && Bank.keyAnalytics != null) {
                put(
                    "identity",
                    "${Bank.transactionID}${Bank.keyAnalytics}"
                )
            } else {
                put(
                    "identity",
                    "no_txnid"
                )
            }
            put("type", "event")
            val analyticsConfig = Y(2).apply {
                c = "com.payu.custombrowser" + com.payu.payuanalytics.analytics.model.b.CLEVERTAP.name
                a = "YOUR_ACCOUNT_ID"
                b = "YOUR_ACCOUNT_PASSCODE"
            }
            val analytics = a(context).apply {
                b_4 = analyticsConfig
            }.a(b.CLEVERTAP)
            analytics.e.c(c.e(this).toString())
        }
    }
}
