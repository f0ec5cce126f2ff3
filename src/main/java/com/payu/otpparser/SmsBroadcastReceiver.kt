/*
 * Receives either a Play services SMS Retriever broadcast or a raw incoming SMS, and turns it into
 * an OTP callback or a denial. The listener is cast to SmsRetrieverManager in every branch, so it
 * must be one. That manager supplies the activity and is told to unregister after a timeout or a
 * raw message. Results go to the OtpCallback held in UpiCallbackHolder, if there is one.
 */
package com.payu.otpparser

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.SmsMessage

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.payu.upisdk.util.UpiCallbackHolder

class SmsBroadcastReceiver(private val smsBroadcastReceiverListener: SmsBroadcastReceiverListener) :
  BroadcastReceiver() {

  override fun onReceive(context: Context?, intent: Intent?) {
    if (intent?.action == SmsRetriever.SMS_RETRIEVED_ACTION) {
      val extras = intent?.extras
      val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
      OtpLogger.log("smsRetrieverStatus -" + smsRetrieverStatus.statusCode)
      // Status codes other than SUCCESS and TIMEOUT are only logged.
      when (smsRetrieverStatus.statusCode) {
        CommonStatusCodes.SUCCESS -> {
          val consentIntent: Intent? =
            extras!!.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)
          val activity = (smsBroadcastReceiverListener as SmsRetrieverManager).activity
          OtpLogger.log("onsuccess")
          try {
            // only launch the consent intent if it resolves to the Play services consent screen
            val res = consentIntent?.resolveActivity(activity.packageManager)
            if ((res?.packageName).toString() == "com.google.android.gms" && (res?.className
                ?: "").toString() == "com.google.android.gms.auth.api.phone.ui.UserConsentPromptActivity"
            ) {
              // The result returns through the activity with code 101, which
              // SmsRetrieverManager.onActivityResult checks.
              activity.startActivityForResult(consentIntent!!, 101)
            }

          } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
          }
        }
        CommonStatusCodes.TIMEOUT -> {
          (smsBroadcastReceiverListener as SmsRetrieverManager).let {
            OtpLogger.log("onFailure")
            UpiCallbackHolder.otpCallback?.onUserDenied()
            it.unregisterSmsReceiver()
          }
        }
      }
    } else {
      // Any intent without the retriever action is read as an SMS broadcast carrying a pdus array.
      val bundle = intent?.extras
      val pdus = bundle?.get("pdus") as Array<Any>
      val msgs = arrayOfNulls<SmsMessage>(pdus.size)
      var msgBody = ""
      // All PDUs are joined into one body, because a long message arrives in parts. From API 23
      // the format extra is passed in to decode each part.
      pdus.indices.forEach { i ->
        msgs[i] = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          SmsMessage.createFromPdu(pdus[i] as ByteArray, intent?.extras?.getString("format"))
        } else {
          SmsMessage.createFromPdu(pdus[i] as ByteArray)
        }
        msgBody = "$msgBody${msgs[i]?.messageBody}"
      }
      val smsManager = (smsBroadcastReceiverListener as SmsRetrieverManager)
      OtpLogger.log("onSuccess sms permission")
      // Example: the body "OTP 123456789 for txn" gives "12345678", since the digit run only needs
      // a word boundary before it. A body with no run of 6 or more digits gives "", which is still
      // delivered.
      val otp = Regex("\\b(\\d{6,8})").find(msgBody)?.value ?: ""
      UpiCallbackHolder.otpCallback?.onOtpReceived(otp)
      smsManager.unregisterSmsReceiver()
    }
  }

  interface SmsBroadcastReceiverListener
}
