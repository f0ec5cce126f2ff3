/*
 * Runs one deferred action chosen by a_4 against the target held in b, casting b to the type that
 * mode expects. Any mode outside 0 to 8 disposes b. The runnable keeps no state between runs
 * beyond what the targets themselves hold.
 */
package androidx.appcompat.widget

import android.content.Context
import com.valmerix.Course.SubCourseActivity
import com.valmerix.activity.PaymentRetryTask
import com.valmerix.customViews.CustomProgressDialog
import com.valmerix.fragment.RecentDiscussionFragment
import com.valmerix.ui.activities.EditProfileActivityKot
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class d0(@JvmField val b: Any?, @JvmField val a_4: Int) : Runnable {

    override fun run() {
        val target = b
        when (a_4) {
            0 -> (target as e0).a()
            // A new executor is built on every run. With zero core threads and a zero keep-alive,
            // its single worker ends once the queued task is done.
            1 -> ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
                .execute(androidx.lifecycle.a(target as Context, 1))
            2 -> androidx.work.impl.background.systemalarm.d.b(target as androidx.work.impl.background.systemalarm.d)
            3 -> {
                val activity = target as SubCourseActivity
                activity.loadCourseContent(activity.courseId)
            }
            4 -> {
                val activity = (target as PaymentRetryTask).activity
                activity.processPayment(activity.selectedPlan, activity.amount.toString(), false)
            }
            5 -> {
                val fragment = target as RecentDiscussionFragment
                // The count is raised before the check, so the event is logged only on the run
                // that moves it to exactly 3, for example from 2 to 3. That new count, 3, is then
                // passed to fetchDiscussions.
                if (++fragment.apiCallCount == 3) {
                    val analytics = fragment.firebaseAnalytics!!
                    analytics.logEvent("Study_Group_3_Calls", null)
                }
                fragment.fetchDiscussions(fragment.apiCallCount)
            }
            6 -> {
                val activity = target as EditProfileActivityKot
                // The dialog is shown even when no follow-up is set; the runnable is posted 1500
                // ms later only if both it and the handler are present.
                CustomProgressDialog.showWithMessage(activity, "Uploading Picture")
                val runnable = activity.uploadProgressRunnable
                if (runnable != null) {
                    val handler = activity.uploadHandler
                    if (handler != null) {
                        handler.postDelayed(runnable, 1500L)
                    }
                }
            }
            7 -> {
                val tracker = target as SideSheetBehavior.c
                tracker.b = false
                val behavior = tracker.`this$0`
                val dragHelper = behavior.i
                // If the drag helper's h() returns true, tracker.a is called again with its stored
                // a. Otherwise only a behaviour in state 2 gets x(a), and any other state leaves
                // things unchanged.
                if (dragHelper != null && dragHelper.h()) {
                    tracker.a(tracker.a)
                } else if (behavior.h == 2) {
                    // 2 is the settling state
                    behavior.x(tracker.a)
                }
            }
            8 -> FirebaseMessaging.e(target as FirebaseMessaging)
            else -> (target as io.reactivex.rxjava3.disposables.b).dispose()
        }
    }
}
