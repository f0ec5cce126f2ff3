/*
 * Chooses how an OTP SMS is captured. If RECEIVE_SMS is granted, it registers SmsBroadcastReceiver
 * for incoming SMS. If the manifest does not request that permission, it starts the Play services
 * SMS User Consent flow. Otherwise it asks for the permission with request code 1003. A denial is
 * stored as true in an encrypted preference file keyed by the permission name, so a later request
 * may switch to the consent flow instead of asking again. On destroy it unregisters the receiver,
 * stops observing the lifecycle and notifies its OtpHandlerCallback.
 */
package com.payu.otpparser

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.p
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.valmerix.fragment.SmsConsentSuccessListener
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.payu.upisdk.util.UpiCallbackHolder

class SmsRetrieverManager(
    val activity: ComponentActivity,
    private val otpHandlerCallback: OtpHandlerCallback
) : DefaultLifecycleObserver, SmsBroadcastReceiver.SmsBroadcastReceiverListener {
    /**
     * Non-null exactly while a receiver is registered; registerSmsReceiver and
     * unregisterSmsReceiver keep it that way.
     */
    private var smsReceiver: SmsBroadcastReceiver? = null

    private fun registerSmsReceiver() {
        // The null check keeps repeat calls from registering a second receiver.
        if (smsReceiver == null) {
            smsReceiver = SmsBroadcastReceiver(this)
            val intentFilter = IntentFilter("android.provider.Telephony.SMS_RECEIVED").apply {
                priority = 999
            }
            // Only senders holding BROADCAST_SMS can deliver to this receiver, and priority 999
            // places it before lower-priority receivers.
            ContextCompat.registerReceiver(
                activity,
                smsReceiver,
                intentFilter,
                Manifest.permission.BROADCAST_SMS,
                null,
                ContextCompat.RECEIVER_EXPORTED
            )
        }
    }

    fun requestSmsPermission() {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.RECEIVE_SMS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            OtpLogger.log("registerSMSReceiver")
            registerSmsReceiver()
        } else {
            // Scans the permissions the app's manifest requests. A failed lookup leaves the flag
            // false, which leads to the consent flow.
            var foundReadSmsPermissionRequest = false
            try {
                val info: PackageInfo = activity.packageManager
                    .getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
                val permissions = info.requestedPermissions
                if (permissions != null && permissions.isNotEmpty()) {
                    for (permission in permissions) {
                        if (Manifest.permission.RECEIVE_SMS == permission) {
                            foundReadSmsPermissionRequest = true
                            break
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            if (!foundReadSmsPermissionRequest) {
                OtpLogger.log("startSmsUserConsent")
                startSmsUserConsent()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                var shouldShowPermissionRationale = false

                var preferences: SharedPreferences? = null
                try {
                    val masterKey = MasterKey.Builder(activity)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build()
                    preferences = EncryptedSharedPreferences.create(
                        activity,
                        "OTP_PARSER_PREF",
                        masterKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
                } catch (e: Exception) {
                    // preferences stay null when the encrypted store cannot be opened
                }

                // If the store could not be opened, the !! throws, nothing is cleared and the flag
                // stays false. If reading fails on an opened store, the store is cleared.
                try {
                    shouldShowPermissionRationale = preferences!!
                        .getBoolean(Manifest.permission.RECEIVE_SMS, false)
                } catch (e: Exception) {
                    if (preferences != null) {
                        val editor = preferences.edit()
                        editor.clear()
                        editor.apply()
                    }
                }

                // Example: a stored denial with p.g(activity) returning false gives the consent
                // flow and no dialog. A stored denial with p.g returning true, or no stored
                // denial, requests the permission again.
                if (shouldShowPermissionRationale) {
                    if (!p.g(activity)) {
                        startSmsUserConsent()
                        OtpLogger.log("startSmsUserConsent after dont ask again")
                        return
                    }
                }
                OtpLogger.log("requestPermissions")
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.RECEIVE_SMS),
                    1003
                )
            }
        }
    }

    /**
     * Does nothing when no receiver is registered, so calls from the receiver, the consent result
     * and onDestroy may overlap.
     */
    fun unregisterSmsReceiver() {
        smsReceiver?.let {
            activity.unregisterReceiver(it)
            smsReceiver = null
            OtpLogger.log("unregisterReceiver")
        }
    }

    /**
     * Ends both the receiver and the lifecycle observation when the activity is destroyed, then
     * tells the OtpHandlerCallback through lifeCycleOnDestroy.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        OtpLogger.log("onDestroy")
        unregisterSmsReceiver()
        activity.lifecycle.removeObserver(this)
        otpHandlerCallback.lifeCycleOnDestroy()
    }

    fun onPermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == 1003) {
            // Only the first result is checked, which matches the single RECEIVE_SMS request, and
            // the permission is checked again before registering.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.RECEIVE_SMS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    OtpLogger.log("Runtime Permission Granted")
                    registerSmsReceiver()
                }
            } else {
                OtpLogger.log("Runtime Permission Denyied ")
                val activity = activity
                // A finishing activity skips saving the denial, and a store that fails to open
                // also leaves nothing saved. onUserDenied is called either way.
                if (activity != null && !activity.isFinishing) {
                    // remember the denial so a later request can fall back to the consent flow
                    var preferences: SharedPreferences? = null
                    try {
                        val masterKey = MasterKey.Builder(activity)
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            .build()
                        preferences = EncryptedSharedPreferences.create(
                            activity,
                            "OTP_PARSER_PREF",
                            masterKey,
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                        )
                    } catch (e: Exception) {
                    }
                    val editor = preferences?.edit()
                    editor?.putBoolean(Manifest.permission.RECEIVE_SMS, true)
                    editor?.apply()
                }
                UpiCallbackHolder.otpCallback?.onUserDenied()
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the consent screen's result, started with code 101, is taken.
        if (requestCode != 101) return
        if (resultCode == Activity.RESULT_OK && data != null) {
            val message: String? = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            // a 6 to 8 digit number in the message is taken as the OTP
            val otp = message?.let { Regex("\\b(\\d{6,8})").find(it)?.value ?: "" }
            // A null message gives a null otp and no callback, while a message with no matching
            // digit run still delivers "".
            if (otp != null) UpiCallbackHolder.otpCallback?.onOtpReceived(otp)
        } else if (resultCode == Activity.RESULT_CANCELED) {
            UpiCallbackHolder.otpCallback?.onUserDenied()
        }
        // The receiver is unregistered after any consent result code, including ones other than
        // OK or CANCELED.
        unregisterSmsReceiver()
    }

    private fun startSmsUserConsent() {
        // Starts only on a live activity, and the null sender filter allows the consent prompt for
        // a message from any sender. Failures, whether thrown or reported, are only logged, and no
        // OtpCallback method is called.
        activity.takeIf { !it.isFinishing && !it.isDestroyed }?.let {
            try {
                SmsRetriever.getClient(it)
                    ?.startSmsUserConsent(null)
                    ?.addOnSuccessListener(SmsConsentSuccessListener(this))
                    ?.addOnFailureListener {
                        OtpLogger.log("OnFailure Exception")
                    }
            } catch (e: NoSuchMethodError) {
                OtpLogger.log("Runtime Exception: NoSuchMethodError ")
            } catch (e: Exception) {
                OtpLogger.log("Default Exception ")
            }
        }
    }
}
