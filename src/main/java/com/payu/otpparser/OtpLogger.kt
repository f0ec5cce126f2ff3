/*
 * Logs verbose messages under PAYU-OTP only when that tag allows verbose logging.
 */
package com.payu.otpparser

import android.util.Log

internal object OtpLogger {

  val debugEnabled = Log.isLoggable("PAYU-OTP", Log.VERBOSE)

  fun log(message: String) {
    if (debugEnabled) {
      Log.v("PAYU-OTP", message)
    }
  }
}
