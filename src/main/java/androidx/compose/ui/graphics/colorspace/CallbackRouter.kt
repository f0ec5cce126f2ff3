/*
 * Routes callbacks from several unrelated sources to the single object in target, casting target
 * to whatever type each callback needs, so an instance only works for the callback matching what
 * it was built with; any other use throws ClassCastException. Course clicks are passed to the
 * hosting activity and lead to a chapter-wise tests destination. A notification permission result
 * reports the choice and, on denial, shows a rationale dialog. Scroll events log footer visibility
 * once and reword the infinity card once, using flags kept on the fragment.
 */
package androidx.compose.ui.graphics.colorspace

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultCallback
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.navigation.G
import com.valmerix.R
import com.valmerix.activity.HomeActivity
import com.valmerix.adapter.CourseListAdapter
import com.valmerix.fragment.CoursesForTestFragment
import com.valmerix.fragment.PartnerFragment
import com.valmerix.ui.activities.DiscusQuestionsActivity

/** Forwards each implemented callback to [target], cast to the type that callback works on. */
class CallbackRouter(val target: Any) : h, ActivityResultCallback<Any?>, CourseListAdapter.CourseItemListener, NestedScrollView.d {
    /**
     * Any negative index, or one at or past the end of courseList, returns without doing anything.
     * The rest runs inside try so that failures are printed rather than thrown. Such failures
     * include the context not being a DiscusQuestionsActivity, or requireContext/requireView on a
     * detached fragment.
     */
    override fun onCourseClick(i: Int) {
        val coursesForTestFragment = target as CoursesForTestFragment
        if (-1 >= i) {
            return
        }
        try {
            if (i >= coursesForTestFragment.courseList.size) {
                return
            }
            (coursesForTestFragment.requireContext() as DiscusQuestionsActivity).onCourseSelected(coursesForTestFragment.courseList[i].getTitle(), coursesForTestFragment.courseList[i])
            // Logged only after the host activity has received the selected course.
            coursesForTestFragment.firebaseAnalytics.logEvent("Discuss_hdrQues_Course_Course_click", null)
            val courseId = coursesForTestFragment.courseList[i].getCourseId()
            val navController = G.a(coursesForTestFragment.requireView())
            val bundle = Bundle()
            // The destination R.id.chapterWiseTestsFragment receives the selected course's id
            // under the key "courseId".
            bundle.putString("courseId", courseId)
            navController.k(R.id.chapterWiseTestsFragment, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(result: Any?) {
        // A null or non-Boolean result throws here, before either branch runs.
        val granted = result as Boolean
        val homeActivity = target as HomeActivity
        if (granted) {
            homeActivity.updateBanckendWithNotificationPermission(false)
            homeActivity.firebaseAnalytics.logEvent("Popup_notifs_permit_allow", null)
            // Passes the preferences, the key and 2 to a.i.
            androidx.privacysandbox.ads.adservices.java.internal.a.i(homeActivity.sharedPreferences, "NOTIF_PERMISSION_COUNT", 2)
            return
        }
        homeActivity.firebaseAnalytics.logEvent("Popup_notifs_permit_reject", null)
        homeActivity.updateBanckendWithNotificationPermission(true)
        val string = "Don't miss out on\nImportant Notifications!"
        val string2 = "This will help you build habits and get you the right content for your daily study routine. All offers, exam announcements, study reminders come via notifications, so enable now and don't get left out."
        // Only the denial path shows the rationale dialog, and it always uses these two fixed
        // texts.
        homeActivity.showNotificationRationaleDialog(string, string2)
    }

    override fun d(view: NestedScrollView, i: Int, i1: Int) {
        val partnerFragment = target as PartnerFragment
        val rect = Rect()
        // getLocalVisibleRect uses rect only as output, so its earlier contents never change the
        // visibility result.
        partnerFragment.binding.scrollView.getHitRect(rect)
        // The footerViewLogged flag makes this event fire at most once per fragment instance,
        // however many scroll events arrive.
        if ((partnerFragment.binding.watermarkFooter.footerLayout as LinearLayout).getLocalVisibleRect(rect) && !partnerFragment.footerViewLogged) {
            partnerFragment.firebaseAnalytics.logEvent("PartnerScr_Watermark_Footer", null)
            partnerFragment.footerViewLogged = true
        }
        if ((partnerFragment.binding.infinityCard.cardView as CardView).getLocalVisibleRect(rect) && !partnerFragment.infinityCardShown) {
            // lineCount is read before the new text is set. A title already wrapping to two lines
            // gets an explicit break and the category name, and the subtitle is hidden. Otherwise
            // the category moves into the visible subtitle, e.g. "for Physics".
            if (partnerFragment.binding.infinityCard.titleText.lineCount == 2) {
                partnerFragment.binding.infinityCard.titleText.setText("Infinity Package for \n" + partnerFragment.defaultPreferences.getString("catName", ""))
                partnerFragment.binding.infinityCard.subtitleText.setVisibility(View.GONE)
            } else {
                partnerFragment.binding.infinityCard.titleText.setText("Learnova Infinity Package")
                partnerFragment.binding.infinityCard.subtitleText.setVisibility(View.VISIBLE)
                partnerFragment.binding.infinityCard.subtitleText.setText("for " + partnerFragment.defaultPreferences.getString("catName", ""))
            }
            // Set even if the title text does not change, so the rewording runs only the first
            // time the card is seen.
            partnerFragment.infinityCardShown = true
        }
    }

    // Inverse of the parametric transfer function held by the target.
    override fun e(d: Double): Double {
        // With a=2, b=1, c=0, d=10, e=0.1 the threshold is e·d = 1.0. An input of 0.5 gives 0.5/10
        // = 0.05, and an input of 4 gives (√4 − 0)/1 = 2.
        val function = target as s
        return if (d >= function.e * function.d) (Math.pow(d, 1.0 / function.a) - function.c) / function.b else d / function.d
    }
}
