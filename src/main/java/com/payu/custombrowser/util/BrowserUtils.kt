/*
 * Groups unrelated stateless helpers in the companion object: timeout exceptions for ktor
 * requests, logging gated by the "PAYU" tag, paging and progress helpers, descriptor unwrapping,
 * number and character checks, bit mixing and RxJava shortcuts that subscribe a scalar source's
 * mapped result directly. They share no state, and only the two logging helpers are synchronized.
 * The instance side only supplies the interface overrides at the end.
 */
package com.payu.custombrowser.util

import android.os.Bundle
import android.util.Log
import androidx.compose.foundation.text.h0
import com.razorpay.ValidateVpaCallback
import io.ktor.client.features.G
import io.ktor.network.sockets.ConnectTimeoutException
import io.ktor.network.sockets.SocketTimeoutException
import io.reactivex.rxjava3.core.j
import io.reactivex.rxjava3.core.n
import io.reactivex.rxjava3.core.r
import io.reactivex.rxjava3.core.t
import io.reactivex.rxjava3.core.x
import io.reactivex.rxjava3.functions.p
import java.util.Locale
import java.util.Objects
import kotlin.collections.u
import kotlin.ranges.i
import kotlinx.serialization.descriptors.h
import org.json.JSONObject

/**
 * Implements three unrelated interfaces; their overrides at the end are the only instance members.
 */
class BrowserUtils : ch.qos.logback.classic.pattern.a, ValidateVpaCallback, com.google.gson.internal.g<ArrayList<Any>> {

    companion object {

        @JvmStatic
        fun createSocketTimeoutException(request: io.ktor.client.request.e, cause: Throwable?): SocketTimeoutException {
            val timeoutFeature = G.d
            // A null from request.a() makes the message read "unknown" for the timeout instead of
            // a number.
            return SocketTimeoutException("Socket timeout has expired [url=${request.a}, socket_timeout=${(request.a() as G.b?)?.d() ?: "unknown"}] ms", cause)
        }

        @JvmStatic
        fun createConnectTimeoutException(request: io.ktor.client.request.e, cause: Throwable?): ConnectTimeoutException {
            val timeoutFeature = G.d
            return ConnectTimeoutException("Connect timeout has expired [url=${request.a}, connect_timeout=${(request.a() as G.b?)?.b() ?: "unknown"} ms]", cause)
        }

        @JvmStatic
        @Synchronized
        fun logVerbose(message: String?) {
            val TAG = "PAYU"
            // Android's default level for a tag is INFO, so verbose lines stay hidden unless the
            // PAYU tag is set to VERBOSE, for example through a system property.
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, message)
            }
        }

        @JvmStatic
        @Synchronized
        fun logError(message: String?) {
            val TAG = "PAYU"
            if (Log.isLoggable(TAG, Log.ERROR)) {
                // Concatenating with an empty string turns a null message into the text "null".
                Log.e(TAG, "" + message)
            }
        }

        // A missing bundle counts as one without paging extras.
        @JvmStatic
        fun arePagesEqual(pageBundle: Bundle?, pageBundle2: Bundle?): Boolean {
            // Two null bundles count as equal here.
            if (pageBundle == pageBundle2) {
                return true
            }
            // Despite the names, the first two values come from the first bundle (page, then page
            // size) and the last two from the second bundle.
            val pageFirst = pageBundle?.getInt("android.media.browse.extra.PAGE", -1) ?: -1
            val pageSecond = pageBundle?.getInt("android.media.browse.extra.PAGE_SIZE", -1) ?: -1
            val pageSizeFirst = pageBundle2?.getInt("android.media.browse.extra.PAGE", -1) ?: -1
            val pageSizeSecond = pageBundle2?.getInt("android.media.browse.extra.PAGE_SIZE", -1) ?: -1
            // Missing extras read as -1 on both sides. For example, null against a bundle with
            // only PAGE_SIZE=20 matches -1 with -1 for page but -1 with 20 for size, so the result
            // is false.
            return pageFirst == pageSizeFirst && pageSecond == pageSizeSecond
        }

        @JvmStatic
        fun splitProgress(progress: Float, fractions: FloatArray) {
            if (progress <= 0.5f) {
                fractions[0] = 1.0f - (progress * 2.0f)
                fractions[1] = 0.0f
            } else {
                fractions[0] = 0.0f
                fractions[1] = (progress * 2.0f) - 1.0f
            }
        }

        // Resolves contextual descriptors through the module and inline descriptors to their wrapped one.
        @JvmStatic
        fun unwrapDescriptor(
            descriptor: kotlinx.serialization.descriptors.e,
            module: kotlinx.serialization.modules.b
        ): kotlinx.serialization.descriptors.e {
            var result = descriptor
            if (result.e() == h.a) {
                // If either lookup yields null, the descriptor is returned unchanged. Each branch
                // recurses, so chains of wrappers are followed until neither case applies.
                val contextual = h0.w(result)?.let { module.a(it, u.a_4)?.b() }
                if (contextual != null) {
                    result = unwrapDescriptor(contextual, module)
                }
            } else if (result.isInline()) {
                result = unwrapDescriptor(result.i(0), module)
            }
            return result
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            // Bounds are inclusive, so 2 and 36 pass and 37 throws IllegalArgumentException.
            require(radix in 2..36) {
                "radix $radix was not in valid range ${i(2, 36, 1)}"
            }
        }

        // Long.MAX_VALUE maps to 0; other values are clamped to the Int range.
        @JvmStatic
        fun toIntClamped(long: Long): Int = when {
            // This check must stay first, since Long.MAX_VALUE would also match the upper clamp.
            // For example, 3_000_000_000 gives Int.MAX_VALUE and -5 stays -5.
            long == Long.MAX_VALUE -> 0
            long < Int.MIN_VALUE -> Int.MIN_VALUE
            long > Int.MAX_VALUE -> Int.MAX_VALUE
            else -> long.toInt()
        }

        @JvmStatic
        fun equalsChars(c1: Char, c2: Char, ignoreCase: Boolean): Boolean {
            if (c1 == c2) return true
            if (!ignoreCase) return false

            val up1 = Character.toUpperCase(c1)
            val up2 = Character.toUpperCase(c2)
            // The second check, on the lower-cased upper forms, catches characters whose
            // upper-case forms differ but lower to the same character.
            return up1 == up2 || Character.toLowerCase(up1) == Character.toLowerCase(up2)
        }

        @JvmStatic
        fun isWhitespaceOrSpace(char: Char): Boolean {
            // isSpaceChar adds Unicode space separators such as the no-break space U+00A0, which
            // isWhitespace rejects.
            return Character.isWhitespace(char) || Character.isSpaceChar(char)
        }

        @JvmStatic
        fun androidx.compose.ui.text.intl.b.toLocale(): Locale =
            (this.a as androidx.compose.ui.text.intl.a).a

        @JvmStatic
        fun <T> tryScalarToCompletable(
            source: n<T>?,
            mapper: io.reactivex.rxjava3.functions.n<in T, out io.reactivex.rxjava3.core.d>?,
            observer: io.reactivex.rxjava3.core.c?
        ): Boolean {
            // Any source that is not a p returns false, so the caller subscribes normally.
            // Otherwise the value is read synchronously, the observer is signalled here, and true
            // is returned.
            if (source is p<*>) {
                val scalarCallable = source as p<T>
                val completable: io.reactivex.rxjava3.core.d?
                try {
                    val v = scalarCallable.get()
                    // A null value counts as empty: the mapper is not called and the observer just
                    // completes.
                    if (v != null) {
                        // A null mapper or a null mapper result throws here and reaches the catch,
                        // so the observer gets the error instead of the caller.
                        completable = Objects.requireNonNull(mapper!!.apply(v), "The mapper returned a null CompletableSource")
                    } else {
                        completable = null
                    }
                } catch (ex: Throwable) {
                    com.payu.upisdk.util.a.z(ex)
                    io.reactivex.rxjava3.internal.disposables.c.error(ex, observer)
                    // Returns true even on failure, since the observer has already been signalled.
                    return true
                }

                if (completable == null) {
                    io.reactivex.rxjava3.internal.disposables.c.complete(observer)
                } else {
                    completable.a(observer)
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun <T, R> tryScalarToMaybe(
            source: n<T>?,
            mapper: io.reactivex.rxjava3.functions.n<in T, out j<R>>?,
            observer: t<in R>?
        ): Boolean {
            if (source is p<*>) {
                val scalarCallable = source as p<T>
                val maybe: j<R>?
                try {
                    val v = scalarCallable.get()
                    if (v != null) {
                        maybe = Objects.requireNonNull(mapper!!.apply(v), "The mapper returned a null MaybeSource")
                    } else {
                        maybe = null
                    }
                } catch (ex: Throwable) {
                    com.payu.upisdk.util.a.z(ex)
                    io.reactivex.rxjava3.internal.disposables.c.error(ex, observer)
                    return true
                }

                if (maybe == null) {
                    io.reactivex.rxjava3.internal.disposables.c.complete(observer)
                } else {
                    // Unlike the completable variant, the observer is wrapped before it subscribes
                    // to the mapped source.
                    maybe.a(io.reactivex.rxjava3.internal.operators.maybe.a.a_2<R>(observer))
                }
                return true
            }
            return false
        }

        /**
         * The parameter order differs from the other two helpers, with observer before mapper; the
         * null, error and return rules are the same.
         */
        @JvmStatic
        fun <T, R> tryScalarToSingle(
            source: r<T>?,
            observer: t<in R>?,
            mapper: io.reactivex.rxjava3.functions.n<in T, out x<R>>?
        ): Boolean {
            if (source is p<*>) {
                val scalarCallable = source as p<T>
                val single: x<R>?
                try {
                    val v = scalarCallable.get()
                    if (v != null) {
                        single = Objects.requireNonNull(mapper!!.apply(v), "The mapper returned a null SingleSource")
                    } else {
                        single = null
                    }
                } catch (ex: Throwable) {
                    com.payu.upisdk.util.a.z(ex)
                    io.reactivex.rxjava3.internal.disposables.c.error(ex, observer)
                    return true
                }

                if (single == null) {
                    io.reactivex.rxjava3.internal.disposables.c.complete(observer)
                } else {
                    single.a(io.reactivex.rxjava3.internal.operators.single.c.a<R>(observer))
                }
                return true
            }
            return false
        }

        // Works on 3-bit groups: the top bit is folded into the middle bit and kept only where the middle bit was set.
        @JvmStatic
        fun mixBits(h: Int): Int {
            // Per 3-bit group, binary 100 becomes 010, while 110 and 010 stay unchanged. The
            // lowest bit of each group and bit 31 pass through as they are, so h=4 gives 2 and h=6
            // gives 6.
            val middleBits = 0x12492492 and h
            val upperBits = 0x24924924 and h
            return (h and -0x36db6db7) or ((upperBits shr 1) or middleBits) or ((middleBits shl 1) and upperBits)
        }
    }

    // Keeps only the part after the last '.', i.e. the simple class name.
    override fun a(value: String): String {
        // For example, "a.b.C" gives "C". Input with no '.' is returned as is, and a trailing '.'
        // gives an empty string.
        var value = value
        val period = '.'
        val lastIndex = value.lastIndexOf(period)
        if (lastIndex != -1) {
            value = value.substring(lastIndex + 1, value.length)
        }
        return value
    }

    /**
     * Returns a new empty list on every call, so callers never share one.
     */
    override fun j(): ArrayList<Any> = ArrayList()

    /**
     * Both validation callbacks are no-ops, so results reported to this object are dropped.
     */
    override fun onFailure() {
    }

    override fun onResponse(response: JSONObject?) {
    }
}
