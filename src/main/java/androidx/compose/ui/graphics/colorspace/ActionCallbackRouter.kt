/*
 * Dispatches many unrelated callbacks to one target object, casting it per callback. Only
 * onItemClick reads type: 4 routes to a CourseSubFragment, and every other value routes to a
 * LearnFragmentNew. Other callbacks record an Rx error, handle a notification permission result,
 * and log subscription-screen scroll depth and block visibility once each through flags on the
 * activity. The rest handle profile menu actions or pass Crashlytics deferred and task results to
 * static helpers. A mismatched target type throws ClassCastException when the callback fires.
 */
package androidx.compose.ui.graphics.colorspace

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.J
import androidx.compose.animation.core.h0
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.valmerix.Course.ActivityClickHandler
import com.valmerix.Course.BindingClickHandler
import com.valmerix.R
import com.valmerix.activity.ContentDisplayActivity
import com.valmerix.activity.HomeActivity
import com.valmerix.activity.SubscriptionPaymentActivity_Depricated
import com.valmerix.base.NetworkHelper
import com.valmerix.callback.ClickCallback
import com.valmerix.contentLearn.DocViewerActivity
import com.valmerix.customViews.LoadingDialog
import com.valmerix.databinding.DialogReportBinding
import com.valmerix.databinding.NavigationContentBinding
import com.valmerix.datamodels.RecentlyViewedContent
import com.valmerix.fragment.CourseSubFragment
import com.valmerix.fragment.LearnFragmentNew
import com.valmerix.ui.activities.BlockUserTask
import com.valmerix.ui.activities.FollowUserTask
import com.valmerix.ui.activities.NewCompProfileActivity
import com.valmerix.ui.activities.UnblockUserTask
import com.valmerix.util.AuthHelper
import com.valmerix.util.CommonUtil
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.H
import kotlinx.coroutines.W

/** Forwards each implemented callback to [target]; [type] selects the item click handler. */
class ActionCallbackRouter(val target: Any, val type: Int) : h, ActivityResultCallback<Any?>, io.reactivex.rxjava3.functions.Function<Any, Any>, NestedScrollView.d, ClickCallback, J.c, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?> {
    /**
     * Records the error message in the target Bundle under "onerrorresum" before mapping the
     * error. A null message is stored as null.
     */
    override fun apply(obj: Any): Any {
        val throwable = obj as Throwable
        val message = throwable.message
        (target as Bundle).putString("onerrorresum", message)
        // A TimeoutException becomes h0.f with a fixed text; any other throwable is passed to
        // n.error.
        return if (throwable is TimeoutException) h0.f("API request timed out") else io.reactivex.rxjava3.core.n.error<Any>(throwable)
    }

    override fun onActivityResult(result: Any?) {
        // A null or non-Boolean result throws ClassCastException.
        val granted = result as Boolean
        val homeActivity = target as HomeActivity
        if (granted) {
            (homeActivity.binding.navigationContent as NavigationContentBinding).notificationToggle.performClick()
            homeActivity.updateBanckendWithNotificationPermission(true)
            return
        }
        // On denial, API 26 and above also open the system notification settings for this package.
        // Every denial reports false.
        if (Build.VERSION.SDK_INT >= 26) {
            homeActivity.startActivity(Intent("android.settings.APP_NOTIFICATION_SETTINGS").addFlags(268435456).putExtra("android.provider.extra.APP_PACKAGE", homeActivity.packageName))
        }
        homeActivity.updateBanckendWithNotificationPermission(false)
    }

    override fun d(view: NestedScrollView, i: Int, i1: Int) {
        val subscriptionPaymentActivity_Depricated = target as SubscriptionPaymentActivity_Depricated
        // Scrolled share of the content, in percent.
        val d = i.toDouble() / view.getChildAt(0).height * 100.0
        // The bands are [25, 50) and [50, 100), plus exactly 100. Each logs at most once through
        // its own flag, and a jump past a band never logs it.
        if (d >= 25.0 && d < 50.0) {
            if (!subscriptionPaymentActivity_Depricated.scroll25Logged) {
                subscriptionPaymentActivity_Depricated.firebaseAnalytics.logEvent("Subscription_Screen_25_Scroll", null)
                subscriptionPaymentActivity_Depricated.scroll25Logged = true
            }
        } else if (d >= 50.0 && d < 100.0) {
            if (!subscriptionPaymentActivity_Depricated.scroll50Logged) {
                subscriptionPaymentActivity_Depricated.firebaseAnalytics.logEvent("Subscription_Screen_50_Scroll", null)
                subscriptionPaymentActivity_Depricated.scroll50Logged = true
            }
        } else if (d == 100.0 && !subscriptionPaymentActivity_Depricated.scroll100Logged) {
            subscriptionPaymentActivity_Depricated.firebaseAnalytics.logEvent("Subscription_Screen_100_Scroll", null)
            subscriptionPaymentActivity_Depricated.scroll100Logged = true
        }
        val rect = Rect()
        subscriptionPaymentActivity_Depricated.scrollView.getHitRect(rect)
        if (subscriptionPaymentActivity_Depricated.binding.priceLayout.getLocalVisibleRect(rect)) {
            // Once the price layout is visible the bottom bar and shadow are shown; nothing here
            // hides them again.
            subscriptionPaymentActivity_Depricated.binding.bottomLayout.setVisibility(View.VISIBLE)
            subscriptionPaymentActivity_Depricated.binding.bottomShadow.setVisibility(View.VISIBLE)
        }
        // The proceed listener is replaced with a new instance on every scroll event.
        subscriptionPaymentActivity_Depricated.binding.proceedButton.setOnClickListener(SubscriptionPaymentActivity_Depricated.ProceedClickListener(subscriptionPaymentActivity_Depricated))
        // Refills rect from the hit rect before the next visibility checks, since the price check
        // overwrote it.
        subscriptionPaymentActivity_Depricated.scrollView.getHitRect(rect)
        if (subscriptionPaymentActivity_Depricated.binding.contentLayout.packageFeatureBlock.getLocalVisibleRect(rect) && !subscriptionPaymentActivity_Depricated.packageFeatureLogged) {
            subscriptionPaymentActivity_Depricated.firebaseAnalytics.logEvent("subscription_packagefeature_block", null)
            subscriptionPaymentActivity_Depricated.packageFeatureLogged = true
        }
        if (subscriptionPaymentActivity_Depricated.binding.contentLayout.coursesForYouLayout.getLocalVisibleRect(rect) && !subscriptionPaymentActivity_Depricated.coursesForYouLogged) {
            subscriptionPaymentActivity_Depricated.firebaseAnalytics.logEvent("Sub_courses_for_you", null)
            subscriptionPaymentActivity_Depricated.coursesForYouLogged = true
        }
    }

    // Inverse of the parametric transfer function with offsets, held by the target.
    override fun e(d: Double): Double {
        val function = target as s
        // With a=2, b=1, c=0, d=10, e=0.1, f=1, g=0 the threshold is 1.0. An input of 0.5 gives
        // (0.5 − 0)/10 = 0.05, and an input of 5 gives (√(5 − 1) − 0)/1 = 2.
        if (d < function.e * function.d) {
            return (d - function.g) / function.d
        }
        return (Math.pow(d - function.f, 1.0 / function.a) - function.c) / function.b
    }

    override fun onItemClick(i: Int, view: View) {
        when (type) {
            4 -> {
                val courseSubFragment = target as CourseSubFragment
                val bundle = Bundle()
                bundle.putString("Clicked_Index", i.toString())
                courseSubFragment.firebaseAnalytics.logEvent("CourseScr_continue_learning", bundle)
                // An index outside recentlyViewedList throws here, and the item must be a
                // RecentlyViewedContent.
                val recentContent = courseSubFragment.recentlyViewedList[i] as RecentlyViewedContent
                Log.d("CourseActivity_Depricated", "initRecentlyViewedData: " + (courseSubFragment.recentlyViewedList[i] as RecentlyViewedContent).getContentType())
                // Content types "t" or "p", in any case, open DocViewerActivity; every other type
                // opens ContentDisplayActivity.
                val intent = if (recentContent.getContentType().equals("t", ignoreCase = true) || recentContent.getContentType().equals("p", ignoreCase = true)) Intent(courseSubFragment.activity, DocViewerActivity::class.java) else Intent(courseSubFragment.activity, ContentDisplayActivity::class.java)
                val bundle2 = Bundle()
                // Both viewers receive the content id, its type and fixed click-source labels as
                // extras.
                bundle2.putLong("conId", recentContent.getContentId())
                bundle2.putString("contentType", recentContent.getContentType())
                bundle2.putString("click_src", "Course screen Recently Viewed")
                bundle2.putString("click_src_name", "Course screen")
                intent.putExtras(bundle2)
                courseSubFragment.startActivity(intent)
                CommonUtil.logContentOpen(courseSubFragment.activity, "Learn Tab Recently Viewed", recentContent.getContentType())
                return
            }
            else -> {
                val learnFragmentNew = target as LearnFragmentNew
                val activity = learnFragmentNew.requireActivity()
                // When offline, the only step is passing the fragment to a.o; the click is not
                // handled further.
                if (!NetworkHelper.isOnline(activity)) {
                    androidx.compose.animation.a.o(learnFragmentNew, "requireActivity(...)")
                } else if (learnFragmentNew.isAdded && i != -1) {
                    // Stores true under the clicked item's key before any navigation, so it is
                    // recorded even if opening fails afterwards.
                    learnFragmentNew.preferences!!.edit().putBoolean(learnFragmentNew.gettingStartedList[i]!!.getKey(), true).apply()
                    val bundle3 = Bundle()
                    bundle3.putString("catName", learnFragmentNew.catName)
                    learnFragmentNew.firebaseAnalytics!!.logEvent("LearnScr_getStarted_click", bundle3)
                    // Only non-empty links containing the fixed host marker go the deep-link
                    // route. Other items go to the type checks.
                    if (!TextUtils.isEmpty(learnFragmentNew.gettingStartedList[i]!!.getLink()) && learnFragmentNew.gettingStartedList[i]!!.getLink().contains("learnova.example")) {
                        learnFragmentNew.firebaseAnalytics!!.logEvent("LearnScr_getStarted_CatSpefc_doc_click", null)
                        val uri = Uri.parse(learnFragmentNew.gettingStartedList[i]!!.getLink())
                        val activity2 = learnFragmentNew.requireActivity()
                        CommonUtil.openDeepLink(uri, activity2, "Learn")
                        val item = learnFragmentNew.gettingStartedList[i]!!
                        // The item is removed and reinserted before the current last element. For
                        // example, [A,B,C,D] clicked at 0 becomes [B,C,A,D].
                        learnFragmentNew.gettingStartedList.removeAt(i)
                        learnFragmentNew.gettingStartedList.add(maxOf(learnFragmentNew.gettingStartedList.size - 1, 0), item)
                        learnFragmentNew.gettingStartedAdapter!!.f()
                        // The order is copied, so the saving task keeps this snapshot even if the
                        // live list changes later.
                        val reorderedList = ArrayList(learnFragmentNew.gettingStartedList)
                        kotlinx.coroutines.f.c(H.a(W.c_3), null, null, LearnFragmentNew.SaveListOrderTask(learnFragmentNew, reorderedList, null), 3)
                    } else if (learnFragmentNew.gettingStartedList[i]!!.getType() == null || learnFragmentNew.gettingStartedList[i]!!.getType() != 7) {
                        if (learnFragmentNew.gettingStartedList[i]!!.getType() == null || learnFragmentNew.gettingStartedList[i]!!.getType() != 8) {
                            learnFragmentNew.handleGettingStartedClick(learnFragmentNew.gettingStartedList[i]!!.getType(), i)
                        }
                    }
                }
                return
            }
        }
    }

    override fun handle(provider: Provider<Any?>) {
        // Passes the provider and the target to the static b of
        // CrashlyticsNativeComponentDeferredProxy.
        CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
    }

    override fun then(task: Task<Any?>): Any? {
        // Whatever SessionReportingCoordinator.b returns for this task becomes the continuation's
        // result.
        return SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val profileActivity = target as NewCompProfileActivity
        val itemId = menuItem.itemId
        // A null isBlocked counts as not blocked, so the block task runs. The loading dialog is
        // shown before either task is launched in the activity's lifecycle scope.
        if (itemId == R.id.action_block) {
            LoadingDialog.show(profileActivity, "Loading...")
            if (profileActivity.isBlocked == true) {
                kotlinx.coroutines.f.c(profileActivity.lifecycleScope, null, null, UnblockUserTask(profileActivity, null), 3)
            } else {
                kotlinx.coroutines.f.c(profileActivity.lifecycleScope, null, null, BlockUserTask(profileActivity, null), 3)
            }
            return true
        }
        if (itemId == R.id.action_report) {
            val reportBinding = DialogReportBinding.inflate(profileActivity.layoutInflater)
            (reportBinding.cancelButton as TextView).setOnClickListener(ActivityClickHandler(profileActivity, 10))
            (reportBinding.reportButton as TextView).setOnClickListener(BindingClickHandler(10, reportBinding, profileActivity))
            val builder = androidx.appcompat.app.g.a(profileActivity)
            builder.a.r = reportBinding.rootLayout as LinearLayout
            builder.a.l = true
            // The dialog is kept in reportDialog, the field that the cancel and report handlers
            // were built alongside.
            profileActivity.reportDialog = builder.a()
            try {
                // Shows the dialog only while the activity is alive, because showing a dialog for
                // a finishing or destroyed activity fails. Any exception from showing is printed,
                // not thrown.
                if (!profileActivity.isFinishing && !profileActivity.isDestroyed) {
                    val dialog = profileActivity.reportDialog
                    dialog?.show()
                    val dialog2 = profileActivity.reportDialog
                    if (dialog2?.window != null) {
                        val colorDrawable = ColorDrawable(0)
                        // The window background becomes a transparent color inset by 20 pixels on
                        // every side. It is set after show, when the window exists.
                        val insetDrawable = InsetDrawable(colorDrawable, 20)
                        val dialog3 = profileActivity.reportDialog
                        dialog3?.window?.setBackgroundDrawable(insetDrawable)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            if (itemId != R.id.action_follow) {
                // Returning false leaves other item ids for other menu handlers; every handled id
                // returns true.
                return false
            }
            LoadingDialog.show(profileActivity, "Loading...")
            profileActivity.firebaseAnalytics.logEvent("OtherProfile_follow_btn_click", null)
            val userProfile = profileActivity.userCacheManager.getUserProfile()
            // Follow requires loaded profile data and a logged-in cached user. Otherwise the
            // loading dialog is dismissed and the login dialog opens.
            if (profileActivity.profileData != null && userProfile != null && userProfile.isLoggedIn()) {
                kotlinx.coroutines.f.c(profileActivity.lifecycleScope, null, null, FollowUserTask(profileActivity, null), 3)
            } else {
                LoadingDialog.dismiss()
                AuthHelper.showLoginDialog(profileActivity, "")
            }
        }
        return true
    }
}
