/*
 * Bundles unrelated one-method callbacks in P: a page transformer that scales pages by their
 * offset, a transition forwarder, a crash-shielded feature callback, a sign-keeping sRGB curve and
 * a Task continuation. The companion adds stateless helpers for analytics logging, state creation,
 * intent extras, string joining, regex matching and view updates. None of these members share
 * state.
 */
package androidx.appcompat.widget

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.runtime.j1
import androidx.compose.ui.graphics.D
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.transition.Transition
import androidx.viewpager.widget.ViewPager
import com.valmerix.util.TapAwareLinearLayout
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FcmBroadcastProcessor
import java.util.regex.Matcher
import java.util.regex.Pattern

class P : androidx.compose.ui.graphics.colorspace.h, Transition.e, ViewPager.PageTransformer,
    com.facebook.internal.o.a, Continuation<Any?, Any?> {

    override fun transformPage(page: View, position: Float) {
        // The centred page at position 0 gets scale 1.0, its neighbours at ±1 get 0.5 and pages at
        // ±0.5 get 0.75. Past ±1 the scale grows again, reaching 1.0 at ±2.
        val scale = Math.abs(Math.abs(position) - 1.0f) / 2.0f + 0.5f
        page.scaleX = scale
        page.scaleY = scale
    }

    override fun c(listener: Transition.d, transition: Transition) {
        listener.f(transition)
    }

    /**
     * Only the enabled case does anything; a false value leaves everything unchanged.
     */
    override fun d(isEnabled: Boolean) {
        if (isEnabled) {
            if (!CrashShieldHandler.isObjectCrashing(com.facebook.appevents.ml.d::class.java)) {
                try {
                    com.facebook.internal.U.J(com.facebook.appevents.ml.c())
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, com.facebook.appevents.ml.d::class.java)
                }
            }
        }
    }

    // sRGB transfer function applied to the magnitude, keeping the sign of the input
    override fun e(x: Double): Double {
        // Below 0.04045 the linear branch is used, so 0.02 gives about 0.00155. An input of -0.5
        // takes the power branch, (0.474 + 0.052)^2.4 ≈ 0.214, and copySign turns the result back
        // into -0.214.
        val magnitude = if (x < 0.0) -x else x
        return Math.copySign(
            if (magnitude >= 0.04045) Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
            else magnitude * 0.07739938080495357,
            x
        )
    }

    override fun then(task: Task<Any?>): Any? = FcmBroadcastProcessor.c(task)

    companion object {
        @JvmStatic
        fun b(analytics: FirebaseAnalytics, eventName: String, bundle: Bundle?): Bundle {
            // The returned Bundle is a new empty one, not the bundle that was logged.
            analytics.logEvent(eventName, bundle)
            return Bundle()
        }

        @JvmStatic
        fun f(color: Long, policy: j1<D>): ParcelableSnapshotMutableState<D> =
            com.payu.gpay.utils.c.V(D(color), policy)

        @JvmStatic
        fun g(intent: Intent, name: String?, defaultName: String?): String? {
            // The !! throws NullPointerException when the intent has no extras; a missing key or a
            // null value yields defaultName.
            val extras: BaseBundle = intent.extras!!
            return extras.getString(name, defaultName)
        }

        // A null uri is appended as the text null.
        @JvmStatic
        fun h(uri: Uri?, prefix: String): String = StringBuilder(prefix)
            .append(uri)
            .toString()

        // The fragment is appended through its toString, and a null fragment or suffix adds the
        // text null.
        @JvmStatic
        fun i(prefix: String, fragment: Fragment?, suffix: String?): String =
            StringBuilder(prefix)
                .append(fragment)
                .append(suffix)
                .toString()

        // Only regex and input are used, and the other three arguments are ignored. The pattern is
        // compiled on every call, and an invalid regex throws PatternSyntaxException.
        @JvmStatic
        fun j(value: String?, valueName: String?, regex: String, patternName: String?, input: String): Matcher {
            val pattern = Pattern.compile(regex)
            return pattern.matcher(input)
        }

        @JvmStatic
        fun k() {
            throw NullPointerException()
        }

        @JvmStatic
        fun l(
            activity: Activity,
            colorId: Int,
            textView: TextView,
            linearLayout: TapAwareLinearLayout,
            isSelected: Boolean
        ) {
            // The color resource is resolved through the activity, so the activity's theme
            // applies.
            textView.setTextColor(ContextCompat.getColor(activity, colorId))
            linearLayout.isSelected = isSelected
        }

        @JvmStatic
        fun m(
            prefix: String,
            message: String?,
            suffix: String?,
            textView: TextView
        ) {
            // A null message or suffix appears as the text null.
            textView.text = StringBuilder(prefix).append(message).append(suffix).toString()
        }
    }
}
