/*
 * Runs one of several deferred actions, chosen by the mode in a_4, against the target held in b.
 * Each mode casts b to its own expected type, so a mismatched pair throws ClassCastException when
 * run() executes. The constructor that takes GraphRequest.f fixes the mode to 5, while the other
 * takes the mode and the target directly.
 */
package androidx.appcompat.widget

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.platform.AndroidComposeView
import com.valmerix.activity.ContentDisplayActivity
import com.valmerix.activity.HomeActivity
import com.valmerix.databinding.FragmentLearnNewBinding
import com.valmerix.databinding.HomeContentBinding
import com.valmerix.fragment.LearnFragmentNew
import com.facebook.GraphRequest
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

class Y : Runnable {

    /**
     * Modes 0 to 5 have their own branches; any other value casts b to
     * com.facebook.login.widget.b.
     */
    @JvmField
    val a_4: Int

    @JvmField
    val b: Any?

    // The progress values are not kept
    constructor(
        target: GraphRequest.f,
        param1: Long,
        param2: Long
    ) {
        a_4 = 5
        b = target
    }

    constructor(target: Any?, mode: Int) {
        a_4 = mode
        b = target
    }

    override fun run() {
        val target = b
        when (a_4) {
            0 -> (target as Toolbar).n()
            1 -> {
                val view = target as AndroidComposeView
                // o0 is cleared first. i0 must be non-null and still a hover-exit event, or run()
                // throws before K is called.
                view.o0 = false
                val event = view.i0!!
                if (event.actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                view.K(event)
            }
            2 -> ContentDisplayActivity.onDelayedCallback(target as ContentDisplayActivity)
            3 -> {
                val receiver = target as HomeActivity.UpdateReceiver
                val activity = receiver.`this$0`
                activity.refreshScreen()
                activity.refreshContent()
                (activity.binding.contentLayout as HomeContentBinding).refreshView.visibility = View.GONE
                // Handler() binds to the looper of the thread running this, and the follow-up
                // action runs 3000 ms after the refresh view is hidden.
                Handler().postDelayed(androidx.compose.ui.viewinterop.a(receiver, 2), 3000L)
            }
            4 -> {
                val fragment = target as LearnFragmentNew
                (fragment.requireViewBinding() as FragmentLearnNewBinding).hintLayout.hintView.visibility = View.GONE
            }
            5 -> (target as GraphRequest.f).a()
            else -> {
                val button = target as com.facebook.login.widget.b
                // If the crash shield already flags this class, a() is skipped; a throwable from
                // a() goes to the crash shield instead of out of run().
                if (!CrashShieldHandler.isObjectCrashing(com.facebook.login.widget.b::class.java)) {
                    try {
                        button.a()
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, com.facebook.login.widget.b::class.java)
                    }
                }
            }
        }
    }
}
