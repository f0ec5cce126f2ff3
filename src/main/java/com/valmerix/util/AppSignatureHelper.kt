package com.valmerix.util

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest

/**
 * The app hashes an SMS Retriever message ends with: for each signing certificate, the first 11
 * base64 characters of SHA-256("<package name> <certificate as hex text>").
 */
class AppSignatureHelper(private val context: Context) {
    @Suppress("DEPRECATION")
    fun getAppSignatures(): ArrayList<String> {
        val hashes = ArrayList<String>()
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            for (signature in info.signatures ?: emptyArray()) {
                val digest = MessageDigest.getInstance("SHA-256")
                    .digest("${context.packageName} ${signature.toCharsString()}".toByteArray(Charsets.UTF_8))
                hashes.add(Base64.encodeToString(digest.copyOfRange(0, 9), Base64.NO_PADDING or Base64.NO_WRAP).substring(0, 11))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return hashes
    }
}
