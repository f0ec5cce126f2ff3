/*
 * Routes several kinds of callbacks to the object in target, cast per callback. HTML node visits
 * pass the node and a target StringBuilder to jsoup helpers, and swipe-to-refresh reloads a
 * LevelActivity. Another callback evaluates the forward transfer function whose inverses the
 * sibling routers compute. Item clicks are split by type: 2 applies a coupon in a
 * PlansPurchaseFragment, and any other value opens a popular item. A Task continuation result
 * comes from Utils.d.
 */
package androidx.compose.ui.graphics.colorspace

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valmerix.activity.LevelActivity
import com.valmerix.activity.PlansPurchaseFragment
import com.valmerix.callback.ClickCallback
import com.valmerix.fragment.PopularFragment
import com.valmerix.model.Popular
import com.valmerix.util.ContentOpener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor

/** Forwards each implemented callback to [target]; [type] selects the item click handler. */
class ViewCallbackRouter(val target: Any, val type: Int) : h, SwipeRefreshLayout.OnRefreshListener, ClickCallback, Continuation<Any?, Any?>, NodeVisitor {
    override fun head(node: Node, i: Int) {
        // The depth argument is not used here.
        Element.p(node, target as StringBuilder)
    }

    /**
     * Each pull-to-refresh triggers refreshData on the LevelActivity.
     */
    override fun onRefresh() {
        (target as LevelActivity).refreshData()
    }

    // Parametric transfer function held by the target.
    override fun e(d: Double): Double {
        val function = target as s
        // The threshold here is e on the input, and the linear branch's output at x = e is e·d,
        // the threshold the inverse functions test. With a=2, b=1, c=0, d=0.1, e=1, an input of 3
        // gives 9 and an input of 0.5 gives 0.05.
        return if (d >= function.e) Math.pow(function.b * d + function.c, function.a) else d * function.d
    }

    override fun onItemClick(i: Int, view: View) {
        when (type) {
            2 -> {
                val plansPurchaseFragment = target as PlansPurchaseFragment
                plansPurchaseFragment.firebaseAnalytics!!.logEvent("Sub_halfScr_popup_2_buy_btn_click", null)
                // A non-numeric payableAmount throws NumberFormatException. The fixed coupon is
                // skipped only when a coupon is already shown applied and the amount is at least
                // 200. For example, 250 with a coupon applied returns, while 150 applies the
                // coupon.
                if (!TextUtils.isEmpty(plansPurchaseFragment.payableAmount)) {
                    val amount = java.lang.Double.valueOf(plansPurchaseFragment.payableAmount)
                    if ((plansPurchaseFragment.requireBinding().couponSection.appliedCouponLayout as RelativeLayout).visibility == View.VISIBLE) {
                        if (amount >= 200.0) {
                            return
                        }
                    }
                    plansPurchaseFragment.applyCoupon("VALMERIX200", "0")
                } else {
                    // An empty amount always applies the fixed coupon.
                    plansPurchaseFragment.applyCoupon("VALMERIX200", "0")
                }
                return
            }
            else -> {
                val popularFragment = target as PopularFragment
                // Only an attached fragment opens content. The position indexes popularList, whose
                // item must be a Popular, and its id is passed as a string.
                if (popularFragment.isAdded) {
                    ContentOpener.open(popularFragment.activity, (popularFragment.popularList[i] as Popular).getId().toString())
                }
                return
            }
        }
    }

    override fun tail(node: Node, i: Int) {
        // Passes this visitor, the node and the depth to b.a.
        org.jsoup.select.b.a(this, node, i)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any?>): Any? {
        // The target must be a TaskCompletionSource, because the cast is unchecked.
        return Utils.d(target as TaskCompletionSource<Any?>, task)
    }
}
