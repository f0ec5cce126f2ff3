/*
 * Keeps one shared OTP listener per process, bound to the activity it was first built with, and
 * passes that activity's permission and activity results on to its SmsRetrieverManager.
 * startListening stores the caller's OtpCallback in UpiCallbackHolder before asking for SMS
 * access, so OTPs and denials go to the most recent callback. The host activity must forward
 * onActivityResult and onRequestPermissionsResult, since the consent screen and the permission
 * dialog report back only through it.
 */
package com.payu.otpparser

import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.annotation.Keep

import com.payu.upisdk.util.UpiCallbackHolder

class OtpParser private constructor(activity: ComponentActivity) : OtpHandlerCallback {

    private var smsRetrieverManager = SmsRetrieverManager(activity, this)

    init {
        activity.lifecycle.addObserver(smsRetrieverManager)
    }

    @Keep
    companion object {

        @Volatile
        private var instance: OtpParser? = null

        /**
         * The activity argument is ignored once an instance exists. Only after lifeCycleOnDestroy
         * clears it does a new call bind a new activity.
         */
        @JvmStatic
        fun getInstance(activity: ComponentActivity) =
            instance
                ?: synchronized(this) {
                    instance
                        ?: OtpParser(activity).also {
                            instance = it
                        }
                }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        smsRetrieverManager.onActivityResult(requestCode, resultCode, data)
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        smsRetrieverManager.onPermissionResult(requestCode, permissions, grantResults)
    }

    fun startListening(otpCallback: OtpCallback) {
        UpiCallbackHolder.otpCallback = otpCallback
        smsRetrieverManager.requestSmsPermission()
    }

    fun startListening(otpCallback: OtpCallback, bundle: Bundle) {
        UpiCallbackHolder.otpCallback = otpCallback
        if (bundle.get("merchant_key") != null) {
            val merchantKey = bundle.get("merchant_key") as String
        }
        if (bundle.get("txnid") != null) {
            val txnId = bundle.get("txnid") as String
        }

        smsRetrieverManager.requestSmsPermission()
    }

    override fun lifeCycleOnDestroy() {
        instance = null
    }
}
