/*
 * Handles taps on items in a course list or a search result list, and its e method reads a value
 * from a quiz chart. The only field that holds data, target, keeps whatever object the active role
 * needs: a Fragment, a Uri built from a dialog action, or the Context of the shared instance.
 * onItemClick and e cast target to the type they expect, so an instance must only be used in the
 * role that matches how it was built. A wrong pairing fails with ClassCastException.
 */
package com.payu.india.Payu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.valmerix.activity.ContentDisplayActivity
import com.valmerix.activity.SearchResultActivity
import com.valmerix.callback.ClickCallback
import com.valmerix.contentLearn.DocViewerActivity
import com.valmerix.datamodels.Course
import com.valmerix.datamodels.SearchResultItem
import com.valmerix.fragment.CourseFragment
import com.valmerix.fragment.QuizScoreFragment
import com.valmerix.fragment.SearchResultFragment
import com.valmerix.ui.FlashCardActivityNew
import com.valmerix.util.CourseUtil
import com.facebook.internal.O
import com.facebook.internal.U
import com.facebook.internal.z
import com.facebook.l
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.interfaces.dataprovider.g
import com.github.mikephil.charting.interfaces.datasets.f

open class SearchItemClickHandler: ClickCallback, com.github.mikephil.charting.formatter.c {

    /**
     * Selects the branch in onItemClick: 1 means target is a CourseFragment, and any other value
     * means a SearchResultFragment. The constructors set 0, the caller's value, or 4.
     */
    val type: Int

    var target: Any? = null

    constructor() {
        this.type = 0
    }

    /**
     * target gets the fragment whose list the tapped positions index into.
     */
    constructor(fragment: Fragment, type: Int) {
        this.type = type
        target = fragment
    }

    /**
     * Builds a dialog Uri for action and stores it in target with type 4. A null bundle is
     * replaced by an empty one, so U.b always receives a Bundle.
     */
    constructor(action: String?, bundle: Bundle?) {
        this.type = 4
        var tmpBundle = bundle
        if (tmpBundle == null) {
            tmpBundle = Bundle()
        }
        val uri: Uri
        // When action equals the rawValue of any z value, the Uri uses the fixed host string and
        // the path /dialog/<action>. Otherwise the host comes from O.a() and the path is prefixed
        // with l.e().
        if (z.values().map { it.rawValue }.contains(action)) {
            uri = U.b(
                String.format("%s", "fb.gg"),
                "/dialog/$action",
                tmpBundle
            )
        } else {
            uri = U.b(
                O.a(),
                "${l.e()}/dialog/$action",
                tmpBundle
            )
        }
        target = uri
    }

    /**
     * Works only while target is a QuizScoreFragment whose graph layout holds a LineChart. It
     * returns the F value of that chart's left axis and ignores both arguments.
     */
    override fun e(dataSet: f, dataProvider: g): Float {
        return ((target as QuizScoreFragment).binding.graphLayout.chart as LineChart).axisLeft.F
    }

    override fun onItemClick(position: Int, view: View) {
        when (type) {
            1 -> {
                // position indexes courses directly, and the course's batchName is passed with the
                // fragment's host activity to CourseUtil.openCourse.
                val courseFragment = (target as CourseFragment)
                val course: Course = courseFragment.courses[position]
                val batchName: String = course.batchName
                CourseUtil.openCourse(courseFragment.hostActivity, batchName)
            }
            else -> {
                val searchResultFragment = (target as SearchResultFragment)
                // Taps on a fragment that is no longer added are dropped, and no event is logged.
                if (searchResultFragment.isAdded) {
                    searchResultFragment.analytics.logEvent("SearchScr_docNvid", Bundle().apply { putString("Clicked_Index", position.toString()) })

                    // Example: with 9 results, a tap at 5 switches to tab 2 and opens nothing. A
                    // tap at 6 still opens searchResults[6], so searchResults[5] is never opened
                    // and later entries are not shifted.
                    if (searchResultFragment.searchResults.size > 5) {
                        // the sixth entry opens the full result list instead of an item
                        if (position == 5) {
                            SearchResultActivity.switchTab(2)
                        } else {
                            val bundle = Bundle()
                            bundle.putString("Clicked_Index", position.toString())
                            val item: SearchResultItem = searchResultFragment.searchResults[position]

                            // Content type "f" opens the flash card screen from parentActivity,
                            // passing conId as a string and an empty content_TYPE.
                            if (item.contentType == "f") {
                                val intent = Intent(
                                    searchResultFragment.parentActivity,
                                    FlashCardActivityNew::class.java
                                )
                                intent.putExtra("content_ID", item.conId.toString())
                                intent.putExtra("courseId", item.courseId)
                                intent.putExtra("content_TYPE", "")
                                searchResultFragment.parentActivity.startActivity(intent)
                            } else {
                                val bundle2 = Bundle()
                                bundle2.putLong("conId", item.conId)
                                bundle2.putString("contentType", item.contentType)
                                bundle2.putString("click_src", "Search Content")
                                bundle2.putString("click_src_name", "Search")
                                var intent =
                                    Intent(searchResultFragment.activity, DocViewerActivity::class.java)
                                // "c" and "v" open ContentDisplayActivity; any other type except
                                // "f" falls back to DocViewerActivity.
                                if (item.contentType == "c" || item.contentType == "v") {
                                    intent = Intent(
                                        searchResultFragment.activity,
                                        ContentDisplayActivity::class.java
                                    )
                                }
                                intent.putExtras(bundle2)
                                // Throws NullPointerException if the fragment has no activity at
                                // this point.
                                searchResultFragment.activity!!.startActivity(intent)
                            }
                        }
                    } else {
                        // Same dispatch as above, but without the position-5 entry, and here the
                        // launch is skipped when activity is null.
                        val bundle = Bundle()
                        bundle.putString("Clicked_Index", position.toString())
                        val item: SearchResultItem = searchResultFragment.searchResults[position]

                        if (item.contentType == "f") {
                            val intent = Intent(
                                searchResultFragment.parentActivity,
                                FlashCardActivityNew::class.java
                            )
                            intent.putExtra("content_ID", item.conId.toString())
                            intent.putExtra("courseId", item.courseId)
                            intent.putExtra("content_TYPE", "")
                            searchResultFragment.parentActivity.startActivity(intent)
                        } else {
                            val bundle2 = Bundle()
                            bundle2.putLong("conId", item.conId)
                            bundle2.putString("contentType", item.contentType)
                            bundle2.putString("click_src", "Search Content")
                            bundle2.putString("click_src_name", "Search")
                            var intent =
                                Intent(searchResultFragment.activity, DocViewerActivity::class.java)
                            if (item.contentType == "c" || item.contentType == "v") {
                                intent = Intent(
                                    searchResultFragment.activity,
                                    ContentDisplayActivity::class.java
                                )
                            }
                            intent.putExtras(bundle2)
                            if (searchResultFragment.activity != null) {
                                searchResultFragment.activity!!.startActivity(intent)
                            }
                        }
                    }
                }

            }
        }
    }

    companion object {

        var instance: SearchItemClickHandler? = null

        @JvmStatic
        fun initialize(context: Context) {
            // The instance is checked before and again inside the class lock, so concurrent first
            // calls create at most one instance. Later calls keep the first Context and ignore
            // their own.
            if (instance == null) {
                synchronized(SearchItemClickHandler::class.java) {
                    if (instance == null) {
                        SearchItemClickHandler().apply {
                            target = context
                        }.also { instance = it }
                    }
                }
            }
        }
    }

}
