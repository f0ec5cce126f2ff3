/*
 * Holds a mode in a_4 and two references, b and c, whose roles depend on how the instance is used.
 * The EditText constructor makes b the text field and c an emoji helper, which c(), d(), e() and
 * f() use to wrap listeners and connections and to switch emoji handling on or off. onAction
 * treats b as a tab adapter and c as the chat activity, and b() reads b as an asset-pack registry
 * and c as a list of pack names. The validation callbacks branch on mode 3 against every other
 * mode.
 */
package androidx.appcompat.widget

import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import com.valmerix.activity.GroupChatActivity
import com.valmerix.activity.PlansPurchaseFragment
import com.valmerix.adapter.GroupChatTabAdapter
import com.valmerix.callback.ActionListener
import com.valmerix.customViews.CustomProgressDialog
import com.valmerix.util.CustomTabLayout
import com.valmerix.util.PaymentApiUtility
import com.razorpay.ValidationListener
import org.json.JSONObject

class h : ActionListener, ValidationListener, com.google.android.play.core.assetpacks.f0 {

    /**
     * Only the validation callbacks read a_4: 3 selects the plans-fragment path and any other
     * value selects the payment-utility path.
     */
    @JvmField
    val a_4: Int

    @JvmField
    val b: Any?

    @JvmField
    val c: Any?

    constructor(mode: Int, first: Any?, second: Any?) {
        a_4 = mode
        b = first
        c = second
    }

    /**
     * Stores first in b and second in c, the reverse of the parameter order. marker is never read;
     * it only keeps this signature apart from the three-argument one.
     */
    constructor(
        mode: Int,
        second: Any?,
        first: Any?,
        marker: Boolean
    ) {
        a_4 = mode
        c = second
        b = first
    }

    constructor(target: EditText) {
        a_4 = 0
        b = target
        // The helper is built from the same EditText, and d(), e() and f() cast c back to it.
        c = androidx.emoji2.viewsintegration.a(target)
    }

    override fun onAction() {
        val adapter = b as GroupChatTabAdapter
        val items = adapter.tabItems
        // Index 0 is removed from both lists together so they stay in step. With no items nothing
        // is removed, but the tab layout is still hidden and adapter.i() still runs.
        if (items.size > 0) {
            items.removeAt(0)
            adapter.tabTitles.removeAt(0)
        }
        ((c as GroupChatActivity).binding.tabLayout as CustomTabLayout).visibility = View.GONE
        adapter.i()
    }

    // Keeps, per requested pack name, the state with the highest value of its first field
    override fun b(): Any {
        val registry = b as com.google.android.play.core.assetpacks.g0
        val latestByName = HashMap<String, com.google.android.play.core.assetpacks.d0>()
        for (state in registry.c.values as Collection<com.google.android.play.core.assetpacks.d0>) {
            val packName = state.c.a
            if ((c as List<*>).contains(packName)) {
                val current = latestByName[packName]
                // A name not yet seen counts as -1, so any state with a value of 0 or more is
                // stored, and ties keep the earlier state. For example, states with 2 and 5 for
                // one requested name leave 5. Requested names with no state are absent from the
                // map.
                if ((if (current == null) -1 else current.a) < state.a) {
                    latestByName[packName] = state
                }
            }
        }
        return latestByName
    }

    fun c(keyListener: KeyListener?): KeyListener? {
        var result = keyListener
        // Number key listeners and listeners already wrapped in e are returned unchanged, and null
        // stays null. Any other listener gets a new e wrapper.
        if (result !is NumberKeyListener) {
            if (result !is androidx.emoji2.viewsintegration.e) {
                if (result == null) {
                    result = null
                } else if (result !is NumberKeyListener) {
                    result = androidx.emoji2.viewsintegration.e(result)
                }
            }
        }
        return result
    }

    fun d(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = (b as EditText).context
            .obtainStyledAttributes(attrs, androidx.appcompat.j.AppCompatTextView, defStyleAttr, 0)
        // The attribute defaults to true when absent, and recycle() runs in finally so the typed
        // array is released even if reading fails.
        val isEnabled = try {
            if (typedArray.hasValue(androidx.appcompat.j.AppCompatTextView_emojiCompatEnabled)) {
                typedArray.getBoolean(androidx.appcompat.j.AppCompatTextView_emojiCompatEnabled, true)
            } else {
                true
            }
        } finally {
            typedArray.recycle()
        }
        f(isEnabled)
    }

    fun e(inputConnection: InputConnection?, editorInfo: EditorInfo?): androidx.emoji2.viewsintegration.c? {
        val helper = c as androidx.emoji2.viewsintegration.a
        var result = inputConnection
        if (result == null) {
            result = null
        } else {
            val inner = helper.a_4
            // A connection that is already of type c is returned unchanged, so repeated calls
            // never wrap it twice.
            if (result !is androidx.emoji2.viewsintegration.c) {
                result = androidx.emoji2.viewsintegration.c(inner.a, result, editorInfo)
            }
        }
        return result as androidx.emoji2.viewsintegration.c?
    }

    fun f(isEnabled: Boolean) {
        val watcher = (c as androidx.emoji2.viewsintegration.a).a_4.b_4
        // Nothing happens when the flag already matches. Otherwise the stored callback is removed
        // from emojiCompat.b under the write lock of a_4, released in finally, and the flag is
        // updated. Only when enabling is the current b() state passed to g.a with watcher.a.
        if (watcher.d != isEnabled) {
            if (watcher.c != null) {
                val emojiCompat = androidx.emoji2.text.f.a()
                val callback = watcher.c
                androidx.appcompat.content.res.a.w(callback, "initCallback cannot be null")
                val lock = emojiCompat.a_4
                lock.writeLock().lock()
                try {
                    emojiCompat.b.remove(callback)
                } finally {
                    lock.writeLock().unlock()
                }
            }
            watcher.d = isEnabled
            if (isEnabled) {
                val loadState = androidx.emoji2.text.f.a().b()
                androidx.emoji2.viewsintegration.g.a(watcher.a, loadState)
            }
        }
    }

    override fun onValidationError(errorData: Map<String, String>) {
        when (a_4) {
            3 -> {
                val target = b as PlansPurchaseFragment
                // Any exception from the view updates is swallowed, and the validation message
                // below is still built.
                try {
                    Log.e("HellloRzorPay44", "hello$errorData")
                    target.requireBinding().loaderLayout.progressContainer.visibility = View.GONE
                    target.requireBinding().processingLayout.visibility = View.GONE
                    (target.requireBinding().errorLayout.rootLayout as RelativeLayout).visibility = View.GONE
                    target.requireBinding().failedLayout.visibility = View.VISIBLE
                    target.requireBinding().retryButton.visibility = View.VISIBLE
                    target.showTransactionStatus("Transaction Failed")
                    // The dialog is dismissed only while the fragment is attached, its activity is
                    // neither finishing nor destroyed, and the dialog is showing.
                    if (target.isAdded && !target.requireActivity().isFinishing &&
                        !target.requireActivity().isDestroyed && CustomProgressDialog.isShowing()
                    ) {
                        CustomProgressDialog.dismiss()
                    }
                } catch (e: Exception) {
                }
                // Joins the field, a space and the description into one message for w.n; missing
                // keys appear as null.
                androidx.compose.foundation.text.w.n(
                    StringBuilder("Validation failed: ").append(errorData["field"]).append(' '),
                    errorData["description"],
                    "com.example"
                )
            }
            else -> {
                errorData.toString()
                val target = c as PaymentApiUtility
                // A missing description shows as the text null.
                Toast.makeText(target.activity, "" + errorData["description"], Toast.LENGTH_LONG).show()
                if (!target.activity.isFinishing && !target.activity.isDestroyed && CustomProgressDialog.isShowing()) {
                    CustomProgressDialog.dismiss()
                }
                androidx.activity.result.d.r(
                    StringBuilder("Validation failed: ").append(errorData["field"]).append(" "),
                    errorData["description"],
                    "com.example"
                )
            }
        }
    }

    override fun onValidationSuccess() {
        when (a_4) {
            3 -> {
                Log.e("HellloRzorPay44", "hello success")
                val target = b as PlansPurchaseFragment
                CustomProgressDialog.show(target.requireActivity())
                try {
                    Log.e("HellloRzorPay44", "hello")
                    target.requireBinding().loaderLayout.progressContainer.visibility = View.GONE
                    (target.requireBinding().errorLayout.rootLayout as RelativeLayout).visibility = View.GONE
                    target.requireBinding().processingLayout.visibility = View.VISIBLE
                    // razorpay!! throws NullPointerException when the client is unset. That error,
                    // like any failure in submit, is caught below and switches the screen to the
                    // failed state.
                    target.razorpay!!.submit(c as JSONObject, target)
                } catch (e: Exception) {
                    target.requireBinding().loaderLayout.progressContainer.visibility = View.GONE
                    target.requireBinding().processingLayout.visibility = View.GONE
                    target.requireBinding().failedLayout.visibility = View.VISIBLE
                    target.requireBinding().retryButton.visibility = View.VISIBLE
                    Log.e("HellloRzorPay44", "hello")
                    Log.e("HellloRzorPay44", "Exception: " + e.message)
                }
            }
            else -> {
                // Here the utility is in c and the payload in b, the reverse of mode 3.
                val target = c as PaymentApiUtility
                CustomProgressDialog.show(target.activity)
                try {
                    // The payment state is marked true before submitting. If the update or the
                    // submit throws, the catch reports false for the same order.
                    target.paymentCallback.updatePaymentState(target.paymentType, target.orderId, true)
                    target.razorpay.submit(b as JSONObject, target)
                } catch (e: Exception) {
                    e.message
                    target.paymentCallback.updatePaymentState(target.paymentType, target.orderId, false)
                }
            }
        }
    }
}
