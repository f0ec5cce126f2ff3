/*
 * Maps request errors and writes a boolean flag through instances of d, whose methods read only
 * a_4 and their arguments. The companion holds static helpers for animation values, layout
 * results, linear remapping, string building, request parameters and preference writes. Each
 * helper works only on what it is given, so the calls need no particular order.
 */
package androidx.appcompat.graphics.drawable

import android.content.SharedPreferences
import android.widget.TextView
import androidx.compose.animation.core.e0
import androidx.compose.animation.core.h0
import androidx.compose.ui.graphics.D
import androidx.compose.ui.layout.I
import androidx.compose.ui.layout.J
import com.valmerix.retrofit2.CommonParams
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeoutException

class d(@JvmField val a_4: Int) : Function<Any, Any>, com.facebook.internal.o.a {

    // A timed out request becomes a fixed message, every other error is passed on
    override fun apply(t: Any): Any {
        val error = t as Throwable
        // Mode 9 and every other mode are handled the same way, so a_4 does not change the result
        // here.
        return when (a_4) {
            9 -> if (error is TimeoutException) h0.f("API request timed out")
            else io.reactivex.rxjava3.core.n.error<Any>(error)
            else -> if (error is TimeoutException) h0.f("API request timed out")
            else io.reactivex.rxjava3.core.n.error<Any>(error)
        }
    }

    // Stores the feature result, guarded by the SDK's crash shield
    override fun d(isEnabled: Boolean) {
        // Both branches do the same work with opposite values. If the crash shield already flags
        // codeless.b as crashing, nothing is written and the flag keeps its old value.
        if (isEnabled) {
            if (!CrashShieldHandler.isObjectCrashing(com.facebook.appevents.codeless.b::class.java)) {
                try {
                    com.facebook.appevents.codeless.b.f.set(true)
                } catch (e: Throwable) {
                    // A failure while setting the flag is reported to the crash shield instead of
                    // reaching the caller.
                    CrashShieldHandler.handleThrowable(e, com.facebook.appevents.codeless.b::class.java)
                }
            }
        } else {
            if (!CrashShieldHandler.isObjectCrashing(com.facebook.appevents.codeless.b::class.java)) {
                try {
                    com.facebook.appevents.codeless.b.f.set(false)
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, com.facebook.appevents.codeless.b::class.java)
                }
            }
        }
    }

    companion object {
        /**
         * Asks spec.f for a value built from the three vectors, then passes that value and the
         * same three vectors to spec.b, and returns its result.
         */
        @JvmStatic
        fun a(
            spec: e0,
            initialValue: androidx.compose.animation.core.o,
            targetValue: androidx.compose.animation.core.o,
            initialVelocity: androidx.compose.animation.core.o
        ): androidx.compose.animation.core.o =
            spec.b(spec.f(initialValue, targetValue, initialVelocity), initialValue, targetValue, initialVelocity)

        /**
         * Equality counts as reached: with animation.b() at 300, a playTime of 300 gives true and
         * 299 gives false.
         */
        @JvmStatic
        fun b(animation: androidx.compose.animation.core.f, playTime: Long): Boolean = playTime >= animation.b()

        @JvmStatic
        fun c(
            width: Int,
            height: Int,
            scope: J,
            alignmentLines: Map<*, *>,
            placementBlock: Function1<*, *>
        ): I = I(width, height, scope, alignmentLines, placementBlock)

        /**
         * Shifts value by start, scales it, then adds offset; for value 5, start 2, scale 3 and
         * offset 1 this gives (5 - 2) * 3 + 1 = 10.
         */
        @JvmStatic
        fun e(value: Float, start: Float, scale: Float, offset: Float): Float = (value - start) * scale + offset

        /**
         * Value is the first parameter but is added under key, so the builder holds the single
         * pair key to value.
         */
        @JvmStatic
        fun f(value: String?, key: String?): CommonParams.Builder {
            val builder = CommonParams.Builder()
            builder.add(key, value)
            return builder
        }

        /**
         * Writes into the caller's builder in place, with the text form of the color from D.i
         * placed before text.
         */
        @JvmStatic
        fun g(color: Long, text: String?, builder: StringBuilder) {
            builder.append(D.i(color))
            builder.append(text)
        }

        @JvmStatic
        fun h(preferences: SharedPreferences, key: String?, value: String?) {
            preferences.edit().putString(key, value).apply()
        }

        @JvmStatic
        fun i(value: Any?) {
            throw NullPointerException()
        }

        /**
         * The builder keeps the appended text, and the view shows everything the builder holds,
         * including anything appended before this call.
         */
        @JvmStatic
        fun j(builder: StringBuilder, text: String?, textView: TextView) {
            builder.append(text)
            textView.text = builder.toString()
        }
    }
}
