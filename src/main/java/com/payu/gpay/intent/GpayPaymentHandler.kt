/*
 * Drives a GPay UPI payment round trip and, depending on the constructor used, also serves as an
 * animation result, a validation listener for HomeActivity or a plain property delegate. The two
 * untyped fields mean different things per kind, and each method casts them to what its own kind
 * stores, so using a method with another kind can throw ClassCastException. For kind 0,
 * verifyTransaction keeps a weak activity reference, builds form-style post data and starts a
 * network task tagged VERIFY. onPayuNetworkAsyncTaskResponse then decodes the Base64 reply, reads
 * result.status, notifies the shared callback and finishes the activity.
 */
package com.payu.gpay.intent

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.compose.animation.core.g
import com.valmerix.activity.HomeActivity
import com.valmerix.customViews.CustomProgressDialog
import com.valmerix.databinding.LayoutUpiPaymentBinding
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData
import com.payu.socketverification.core.PayUNetworkAsyncTask
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface
import com.razorpay.ValidationListener
import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves several roles, chosen by [kind]: GPay payment handler (0), animation result (1),
 * validation listener for [HomeActivity] (2) and property delegate (3).
 */
class GpayPaymentHandler : PayuNetworkAsyncTaskInterface, ValidationListener, ReadWriteProperty<Any, Any?> {

    /**
     * Set once by the constructor that is used. Only toString reads it; the other methods assume
     * the matching constructor was used.
     */
    @JvmField
    val kind: Int

    // Activity reference, animation end state, payment payload or delegated value, depending on kind.
    @JvmField
    var paymentHandler: Any? = null

    // Verify post data, animation end reason, HomeActivity or delegated value, depending on kind.
    @JvmField
    var activity: Any? = null

    /**
     * Kind 0 starts with both fields null; verifyTransaction fills them before it starts the
     * network task.
     */
    constructor() {
        kind = 0
    }

    // Starts the GPay intent from the held activity; reports an error only when no activity is held.
    fun launchGpayIntent(intent: Intent, url: StringBuilder?) {
        // A null url becomes the text "null" before parsing.
        intent.data = Uri.parse(url.toString())
        if (paymentHandler != null && (paymentHandler as WeakReference<Activity>).get() != null) {
            // If an activity is held but no app resolves the intent, the call returns without any
            // callback. Request code 103 is also the error code used below.
            if (intent.resolveActivity((paymentHandler as WeakReference<Activity>).get().getPackageManager()) != null) {
                (paymentHandler as WeakReference<Activity>).get().startActivityForResult(intent, 103)
            }
        } else {
            // The callback comes from the shared singleton; with none registered, the error is
            // dropped.
            val mPayUGPayCallback = com.payu.gpay.utils.a.SINGLETON.payUGPayCallback
            if (mPayUGPayCallback != null) {
                mPayUGPayCallback.onGpayErrorReceived(
                    103,
                    "Unable to find Gpay UPI App."
                )
            }
        }
    }

    fun verifyTransaction(
        status: String?,
        failureReason: String?,
        activityReference: Activity?,
        params: com.payu.gpay.c?,
        gpayPaymentType: String?
    ) {
        // Without a live activity nothing happens at all, not even the network call.
        if (activityReference != null && !activityReference.isFinishing && !activityReference.isDestroyed) {
            // A WeakReference lets the activity be collected while the request is pending; the
            // response handler reads it back from this field.
            paymentHandler = WeakReference<Activity>(activityReference)
            if ((paymentHandler as WeakReference<Activity>).get() != null &&
                !(paymentHandler as WeakReference<Activity>).get().isFinishing &&
                !(paymentHandler as WeakReference<Activity>).get().isDestroyed) {
                com.payu.gpay.utils.b.e(
                    (paymentHandler as WeakReference<Activity>).get(),
                    com.payu.gpay.utils.a.SINGLETON.payUCustomDialogView
                )
            }
            val sb = StringBuilder()
            val action = when {
                // A null status throws here. Matching ignores case, so "FAIL" gives failTxn, and
                // anything besides cancel or fail, including an empty string, gives finish.
                status!!.equals("cancel", ignoreCase = true) -> {
                    "cancelTxn"
                }
                status.equals("fail", ignoreCase = true) -> {
                    "failTxn"
                }
                else -> {
                    "finish"
                }
            }
            // Yields, for example, action=failTxn&failureReason=timeout&gpay_paymentType = intent.
            // Values are appended unencoded, and a null is appended as "null".
            sb.append("action=")
                .append(action)
                .append("&failureReason=")
                .append(failureReason)
                .append("&gpay_paymentType = ")
                .append(gpayPaymentType)
            // From here on, for kind 0, the activity field holds this post data string.
            activity = sb.toString()
            val payUNetworkAsyncTaskData = PayUNetworkAsyncTaskData()
            payUNetworkAsyncTaskData.setHttpMethod("POST")
            payUNetworkAsyncTaskData.setPostData(activity as String)
            payUNetworkAsyncTaskData.setHttpMethod("POST")
            // params.b supplies both the logged URL and the request URL. A null params throws
            // here, after the activity and dialog view have already been passed to the utility
            // above.
            com.payu.gpay.utils.c.m("Class Name: " + GpayPaymentHandler::class.java.canonicalName + "Verify Url " + params!!.b)
            com.payu.gpay.utils.c.m("Class Name: " + GpayPaymentHandler::class.java.canonicalName + "Verify Postdata " + (activity as String))
            payUNetworkAsyncTaskData.setUrl(params.b)
            // Passes this object and the tag VERIFY to the task, which runs on the shared
            // thread-pool executor; onPayuNetworkAsyncTaskResponse matches that tag.
            PayUNetworkAsyncTask(this, "VERIFY").executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf(payUNetworkAsyncTaskData)
            )
        }
    }

    /**
     * As a kind 3 delegate, this reads and writes only paymentHandler and ignores thisRef and
     * property.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): Any? {
        return paymentHandler
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Any?) {
        paymentHandler = value
    }

    override fun onPayuNetworkAsyncTaskResponse(response: String?, tag: String?) {
        // Only VERIFY and updateGpayStatus are handled; a null tag throws, and any other tag is
        // ignored.
        if (tag!! == "VERIFY") {
            if (paymentHandler != null && (paymentHandler as WeakReference<Activity>).get() != null &&
                !(paymentHandler as WeakReference<Activity>).get().isFinishing &&
                !(paymentHandler as WeakReference<Activity>).get().isDestroyed) {
                // Runs before parsing, under the same live-activity check used in
                // verifyTransaction.
                com.payu.gpay.utils.b.d(
                    (paymentHandler as WeakReference<Activity>).get()
                )
            }
            if (!TextUtils.isEmpty(response)) {
                var decoded: String? = null
                try {
                    // Input that is not valid Base64 leaves decoded null, which later leads to the
                    // failure callback.
                    decoded = String(Base64.decode(response, Base64.DEFAULT))
                } catch (e: IllegalArgumentException) {
                }
                if (decoded != null) {
                    com.payu.gpay.utils.c.m(decoded)
                }

                // Status is read from result.status; a missing result object, a missing status key
                // or malformed JSON all count as failure.
                var status = ""
                if (decoded != null && decoded.isNotEmpty()) {
                    try {
                        val jsonObject = JSONObject(decoded)
                        if (jsonObject.has("result")) {
                            val resultObject = jsonObject.getJSONObject("result")
                            var lowercase: String = "Status"
                            lowercase = lowercase.lowercase()
                            if (resultObject.has(lowercase)) {
                                status = resultObject.getString(lowercase)
                            } else {
                                status = "failure"
                            }
                        } else {
                            status = "failure"
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        status = "failure"
                    }
                } else {
                    status = "failure"
                }
                // Only the word failure, in any case, reports failure. Any other status, for
                // example "pending" or an empty string, goes to onPaymentSuccess.
                if (status.equals("failure", ignoreCase = true)) {
                    com.payu.gpay.utils.c.m("Status Failure PaymentHandler gpaysdk ")
                    val mPayUGPayCallback = com.payu.gpay.utils.a.SINGLETON.payUGPayCallback
                    if (mPayUGPayCallback != null) {
                        mPayUGPayCallback.onPaymentFailure(decoded, null)
                    }
                } else {
                    val mPayUGPayCallback = com.payu.gpay.utils.a.SINGLETON.payUGPayCallback
                    if (mPayUGPayCallback != null) {
                        mPayUGPayCallback.onPaymentSuccess(decoded, null)
                    }
                }
            } else {
                // A null or empty response skips decoding and reports failure with null data.
                com.payu.gpay.utils.c.m("Status Failure else PaymentHandler gpaysdk ")
                val mPayUGPayCallback = com.payu.gpay.utils.a.SINGLETON.payUGPayCallback
                if (mPayUGPayCallback != null) {
                    mPayUGPayCallback.onPaymentFailure(null, null)
                }
            }
            // The activity is finished after every VERIFY response, whatever the outcome, if it is
            // still alive.
            if (paymentHandler != null && (paymentHandler as WeakReference<Activity>).get() != null &&
                !(paymentHandler as WeakReference<Activity>).get().isFinishing &&
                !(paymentHandler as WeakReference<Activity>).get().isDestroyed) {
                (paymentHandler as WeakReference<Activity>).get().finish()
            }
        } else if (tag == "updateGpayStatus") {
            // updateGpayStatus responses are only logged.
            com.payu.gpay.utils.c.m(response)
        }
    }

    /**
     * Kind 2 only. A null error map throws at the log line, after the UI has already been switched
     * to the failed state.
     */
    override fun onValidationError(error: MutableMap<String, String>?) {
        ((activity as HomeActivity).binding.paymentBinding as LayoutUpiPaymentBinding).loaderLayout.loader.visibility = View.GONE
        ((activity as HomeActivity).binding.paymentBinding as LayoutUpiPaymentBinding).tvUpiPayTitle.visibility = View.GONE
        (activity as HomeActivity).showTransactionStatus("Transaction Failed")
        if (!(activity as HomeActivity).isFinishing && !(activity as HomeActivity).isDestroyed && CustomProgressDialog.isShowing()) {
            CustomProgressDialog.dismiss()
        }
        Log.d("com.example", "Validation failed: ${error!!["field"]} ${error["description"]}")
        Toast.makeText((activity as HomeActivity), "Validation: ${error["field"]} ${error["description"]}", Toast.LENGTH_SHORT).show()
    }

    /**
     * Any exception inside the try, including one from a null SDK reference, restores the UI and
     * is only logged, so the caller never sees it.
     */
    override fun onValidationSuccess() {
        try {
            ((activity as HomeActivity).binding.paymentBinding as LayoutUpiPaymentBinding).tvUpiPayTitle.visibility = View.VISIBLE
            CustomProgressDialog.show(activity as HomeActivity)
            (activity as HomeActivity).payUThreeDSSdk!!.submit((paymentHandler as JSONObject?), activity as HomeActivity)
            ((activity as HomeActivity).binding.paymentBinding as LayoutUpiPaymentBinding).loaderLayout.loader.visibility = View.GONE
        } catch (exception: Exception) {
            // Unlike the error path, the dialog is dismissed here without checking whether the
            // activity is alive.
            CustomProgressDialog.dismiss()
            ((activity as HomeActivity).binding.paymentBinding as LayoutUpiPaymentBinding).loaderLayout.loader.visibility = View.GONE
            ((activity as HomeActivity).binding.paymentBinding as LayoutUpiPaymentBinding).tvUpiPayTitle.visibility = View.GONE
            Log.e("com.example", "Exception: ", exception)
        }
    }

    /**
     * Only kind 1 gets custom text, reading the end reason from activity and the end state from
     * paymentHandler; other kinds use the default.
     */
    override fun toString(): String {
        return when (kind) {
            1 -> "AnimationResult(endReason=" + (activity as g) + ", endState=" +
                (paymentHandler as androidx.compose.animation.core.k) + ")"
            else -> super.toString()
        }
    }

    /**
     * Kind 3 puts the value in both fields, but the delegate methods only use paymentHandler.
     */
    constructor(value: Any?) {
        kind = 3
        activity = value
        paymentHandler = value
    }

    /**
     * Kind 1 stores the end state in paymentHandler and the end reason in activity, the layout
     * toString expects.
     */
    constructor(endState: androidx.compose.animation.core.k, endReason: g) {
        kind = 1
        paymentHandler = endState
        activity = endReason
    }

    /**
     * Kind 2 keeps the HomeActivity in activity and the payload submitted on validation success in
     * paymentHandler.
     */
    constructor(activity: HomeActivity?, payload: JSONObject?) {
        kind = 2
        this.activity = activity
        paymentHandler = payload
    }
}
