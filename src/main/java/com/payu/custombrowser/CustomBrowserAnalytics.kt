/*
 * Lazily creates one shared analytics object on the first call and returns the cached one on later
 * calls; if creation yields null, the field stays null and the next call tries again.
 */
package com.payu.custombrowser

import android.content.Context
import androidx.compose.foundation.text.Y
import com.payu.payuanalytics.analytics.factory.a
import com.payu.payuanalytics.analytics.model.b
import com.payu.payuanalytics.analytics.model.f

object CustomBrowserAnalytics {
    private var analytics: f? = null

    @JvmStatic
    fun getAnalytics(context: Context): f? {
        if (analytics == null) {
            val analyticsTextFiles = b.PAYU_ANALYTICS
            val analyticsFileName = analyticsTextFiles.name
            val cryptoKEntry = com.payu.custombrowser.util.a.a_4
            val analyticsConfig = Y(2).apply {
                // The key is the package string followed directly by the enum name, with no
                // separator.
                c = "com.payu.custombrowser" + analyticsFileName
            }
            analytics = a(context).apply {
                b_4 = analyticsConfig
            }.a(analyticsTextFiles) as f?
        }
        return analytics
    }
}
