package com.valmerix.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.valmerix.Course.CourseActivity
import com.valmerix.Course.SubCourseActivity
import com.valmerix.activity.CategoryCourseActivity
import com.valmerix.activity.ContentDisplayActivity
import com.valmerix.activity.CourseAnalysisActivity
import com.valmerix.activity.FeedbackActivity
import com.valmerix.activity.GroupChatActivity
import com.valmerix.activity.HomeActivity
import com.valmerix.activity.JoinNewCourseActivity
import com.valmerix.activity.PaymentBaseActivity
import com.valmerix.activity.QuestionActivity
import com.valmerix.activity.SearchResultActivity
import com.valmerix.activity.SplashActivity
import com.valmerix.activity.TestActivity
import com.valmerix.activity.TestInstructionsActivity
import com.valmerix.contentLearn.DocViewerActivity
import com.valmerix.leaderboardgroupchat.LeaderBoardGroupActivity
import com.valmerix.ui.FlashCardActivityNew
import com.valmerix.ui.activities.NewCompProfileActivity
import java.net.URLDecoder
import java.util.Locale

/**
 * Holds deep-link routing in a companion object, so Java and Kotlin callers use it without an
 * instance.
 */
class CommonUtil {

    companion object {

        @JvmField
        var categoryId: String? = null
        /**
         * Written together with categoryId by the same two routes. The "payment" route stores it
         * URL-decoded.
         */
        @JvmField
        var categoryName: String? = null

        // Opens the screen matching the first path segment of an app link; the splash screen is closed afterwards.
        fun routeAppLink(appLinkData: Uri, activity: Activity, clickSource: String?) {
            Log.e("parse", "" + appLinkData.path)
            // Parse errors below throw into the catch at the end, which shows a toast instead of
            // routing. These include a missing path segment, a number that does not parse and an
            // id with no underscore.
            try {
                val pathSegments = appLinkData.pathSegments
                // An empty path goes home. This branch returns without finishing a calling
                // SplashActivity, unlike the routed cases.
                if (pathSegments.size == 0) {
                    activity.startActivity(Intent(activity, HomeActivity::class.java))
                    return
                }

                // The referral code is saved before any routing, so it is kept for every route,
                // including one that throws later.
                if (!TextUtils.isEmpty(appLinkData.getQueryParameter("referrercode"))) {
                    val referralCode = appLinkData.getQueryParameter("referrercode")
                    androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(
                        "install_referrer",
                        referralCode
                    ).apply()
                }

                val pathString = pathSegments[0].lowercase(Locale.getDefault())
                Log.e("parse", "parseURI: $pathString")
                Log.e("pathString", pathSegments.toString())
                // Matching on the first segment ignores case. Branches that read pathSegments[0]
                // again see its original case.
                when (pathSegments[0].lowercase(Locale.getDefault())) {

                    "search" -> {
                        val appDeepLinkData = appLinkData.toString()
                        val i = Intent(activity, SearchResultActivity::class.java)
                        i.putExtra("sourceUrl", appDeepLinkData)
                        // The query is the second segment, so "/search" alone throws and shows the
                        // toast.
                        i.putExtra("query", pathSegments[1])
                        val fragment = appLinkData.fragment
                        // The fragment picks the starting tab, and an unknown fragment falls back
                        // to tab 0. With no fragment, no default_tab extra is put at all.
                        if (!TextUtils.isEmpty(fragment)) {
                            i.putExtra(
                                "default_tab", when (fragment.lowercase(
                                    Locale.getDefault()
                                )) {
                                    "content" -> 0
                                    "course" -> 1
                                    "test" -> 2
                                    "people" -> 3
                                    else -> 0
                                }
                            )
                        }
                        activity.startActivity(i)
                        // Each route finishes a calling SplashActivity only after its target has
                        // been started.
                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "question" -> {
                        val appDeepLinkData1 = appLinkData.toString()
                        var uid = ""
                        if (!TextUtils.isEmpty(appLinkData.getQueryParameter("uid"))) {
                            uid = appLinkData.getQueryParameter("uid")
                        }

                        val qp = pathSegments[1]
                        val iPost = Intent(activity, QuestionActivity::class.java)
                        iPost.putExtra("forum_id", qp)
                        iPost.putExtra("sourceUrl", appDeepLinkData1)
                        if (!TextUtils.isEmpty(uid)) {
                            iPost.putExtra("uid", uid)
                        }
                        // The reorder flag is set only when REORDER_TASKS is granted. Assigning
                        // flags replaces any flags already on the intent.
                        if (androidx.core.content.ContextCompat.checkSelfPermission(
                                activity,
                                Manifest.permission.REORDER_TASKS
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            iPost.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        }
                        activity.startActivity(iPost)
                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "chapter" -> {
                        val appDeepLinkData2 = appLinkData.toString()
                        // "/chapter" with nothing after it lists all courses.
                        if (pathSegments.size == 1) {
                            val intent = Intent(activity, JoinNewCourseActivity::class.java)
                                .putExtra("show_all_courses", true)
                                .putExtra("sourceUrl", appDeepLinkData2)
                            activity.startActivity(intent)

                        } else {
                            // The last segment has the form "<baseId>_<rest>", e.g. "123_maths"
                            // gives base id "123". With no underscore, indexOf returns -1 and
                            // substring throws into the catch.
                            val course_id_param = appLinkData.lastPathSegment
                            val base_course_id_param = course_id_param.substring(
                                0,
                                course_id_param.indexOf("_")
                            )
                            // With a chapter parameter that chapter opens. Without one, the base
                            // course id is passed as both courseId and baseCourseId.
                            if (!TextUtils.isEmpty(appLinkData.getQueryParameter("chapter"))) {
                                val subcourseId = appLinkData.getQueryParameter("chapter")
                                val b = Bundle()
                                b.putString("courseId", subcourseId)
                                b.putString("baseCourseId", base_course_id_param)
                                b.putBoolean("isSubTopic", true)
                                b.putString("sourceUrl", appDeepLinkData2)
                                val i = Intent(activity, SubCourseActivity::class.java)
                                i.putExtras(b)
                                activity.startActivity(i)
                            } else {
                                val b = Bundle()
                                b.putString("courseId", base_course_id_param)
                                b.putString("baseCourseId", base_course_id_param)
                                b.putBoolean("isSubTopic", true)
                                b.putString("sourceUrl", appDeepLinkData2)
                                val i = Intent(activity, SubCourseActivity::class.java)
                                i.putExtras(b)
                                activity.startActivity(i)
                            }
                        }

                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "courses" -> {
                        val appDeepLinkData2 = appLinkData.toString()

                        // "/courses" with nothing after it lists all courses, the same as
                        // "/chapter".
                        if (pathSegments.size == 1) {
                            val intent = Intent(activity, JoinNewCourseActivity::class.java)
                                .putExtra("show_all_courses", true)
                                .putExtra("sourceUrl", appDeepLinkData2)
                            activity.startActivity(intent);
                        } else {
                            val course_id_param = appLinkData.lastPathSegment
                            val base_course_id_param = course_id_param.substring(
                                0,
                                course_id_param.indexOf("_")
                            )

                            // The course screen is always started here, before any chapter screen.
                            val b = Bundle()
                            b.putString("courseId", base_course_id_param)
                            b.putString("sourceUrl", appDeepLinkData2)
                            val i = Intent(activity, CourseActivity::class.java)
                            i.putExtras(b)
                            if (androidx.core.content.ContextCompat.checkSelfPermission(
                                    activity,
                                    Manifest.permission.REORDER_TASKS
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                i.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            }
                            activity.startActivity(i)

                            // A numeric chapter parameter starts SubCourseActivity on top of the
                            // course screen just started. Both stay on the back stack, with the
                            // chapter in front.
                            val subcourseId = appLinkData.getQueryParameter("chapter")
                            if (!TextUtils.isEmpty(subcourseId)) {
                                val catname = categoryId
                                if (CommonUtil.isNumeric(subcourseId)) {
                                    val b1 = Bundle()
                                    b1.putString("courseId", subcourseId)
                                    b1.putString("baseCourseId", base_course_id_param)
                                    b1.putString("sourceUrl", appDeepLinkData2)
                                    val i1 = Intent(activity, SubCourseActivity::class.java)
                                    i1.putExtras(b1)
                                    activity.startActivity(i1)

                                }
                            }
                        }
                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "c", "p", "t", "v" -> {
                        // Needs at least three segments, e.g. "/v/4567/slug". With fewer, nothing
                        // starts and a calling SplashActivity stays open.
                        if (pathSegments.size > 2)
                            if (pathSegments[1] != null) {
                                val appDeepLinkData2 = appLinkData.toString()
                                val pathType = pathSegments[2]
                                val b3 = Bundle()
                                b3.putString("contentType", pathSegments[0])
                                b3.putString("click_src_name", clickSource)
                                // The content id must parse as a Long; otherwise
                                // NumberFormatException reaches the catch.
                                b3.putLong("conId", pathSegments[1].toLong())
                                b3.putString("sourceUrl", appDeepLinkData2)
                                var i3: Intent = Intent(activity, DocViewerActivity::class.java)
                                // "v" and "c" open ContentDisplayActivity, while "p" and "t" open
                                // DocViewerActivity. This comparison is case-sensitive.
                                if (pathSegments[0] == "v" || pathSegments[0] == "c") {
                                    i3 = Intent(activity, ContentDisplayActivity::class.java)
                                }
                                i3.putExtras(b3)
                                activity.startActivity(i3)

                                if (activity is SplashActivity) {
                                    (activity as SplashActivity?)!!.finish()
                                }
                            }
                    }

                    "er" -> {
                        // Same shape as the content links above, but always opens
                        // DocViewerActivity and puts no contentType extra.
                        if (pathSegments.size > 2)
                            if (pathSegments[1] != null) {
                                val appDeepLinkData2 = appLinkData.toString()
                                val pathType = pathSegments[2]
                                val b3 = Bundle()
                                b3.putString("click_src_name", clickSource)
                                b3.putLong("conId", pathSegments[1].toLong())
                                b3.putString("sourceUrl", appDeepLinkData2)
                                val i3 = Intent(activity, DocViewerActivity::class.java)
                                i3.putExtras(b3)
                                activity.startActivity(i3)

                                if (activity is SplashActivity) {
                                    (activity as SplashActivity?)!!.finish()
                                }
                            }
                    }

                    "f" -> {
                        val course_id_param = appLinkData.lastPathSegment
                        // The safe call gives a null course id for a null last segment. The
                        // indexes 1 and 2 below still need at least three segments.
                        val base_course_id_param = course_id_param?.substring(
                            0,
                            course_id_param.indexOf("_")
                        )
                        if (pathSegments[1] != null) {
                            val i3 = Intent(activity, FlashCardActivityNew::class.java)
                            i3.putExtra("courseId", base_course_id_param)
                            i3.putExtra("content_ID", pathSegments[1])
                            i3.putExtra("content_TYPE", pathSegments[2])
                            activity.startActivity(i3)

                            if (activity is SplashActivity) {
                                (activity as SplashActivity?)!!.finish()
                            }
                        }
                    }

                    "studytube", "hindi" -> {
                        val appDeepLinkData2 = appLinkData.toString()
                        // The third segment carries the content type as its last character, e.g.
                        // "4567_v" gives "v". At least three segments are required.
                        val pathType = pathSegments[2]
                        val b3 = Bundle()
                        b3.putString("guidWithType", pathType)
                        b3.putString("contentType", pathType[pathType.length - 1].toString())
                        b3.putString("click_src_name", clickSource)
                        b3.putString("sourceUrl", appDeepLinkData2)
                        // "_f" marks a flash card. With exactly three segments the last segment is
                        // pathType itself, so "4567_f" gives course id "4567".
                        if (pathType.endsWith("_f")) {
                            val course_id_param = appLinkData.lastPathSegment
                            val base_course_id_param = course_id_param.substring(
                                0,
                                course_id_param.indexOf("_")
                            )
                            if (pathSegments[1] != null) {
                                val i3 = Intent(activity, FlashCardActivityNew::class.java)
                                i3.putExtra("content_ID", pathSegments[1])
                                i3.putExtra("courseId", base_course_id_param)
                                i3.putExtra("content_TYPE", pathSegments[2])
                                activity.startActivity(i3)

                                if (activity is SplashActivity) {
                                    (activity as SplashActivity?)!!.finish()
                                }
                            }
                        } else {
                            // Only an "_v" suffix switches to ContentDisplayActivity; every other
                            // suffix opens DocViewerActivity.
                            var i3: Intent = Intent(activity, DocViewerActivity::class.java)
                            if (pathType.endsWith("_v")) {
                                i3 = Intent(activity, ContentDisplayActivity::class.java)
                            }
                            i3.putExtras(b3)
                            activity.startActivity(i3)

                            if (activity is SplashActivity) {
                                (activity as SplashActivity?)!!.finish()
                            }
                        }
                    }

                    "user" -> {
                        val appDeepLinkData2 = appLinkData.toString()
                        // The user id is the second segment, so "/user" alone throws into the
                        // catch.
                        val userId = pathSegments[1]
                        val b = Bundle()
                        b.putString("user_id", userId)
                        b.putString("sourceUrl", appDeepLinkData2)
                        val i = Intent(activity, NewCompProfileActivity::class.java)
                        if (androidx.core.content.ContextCompat.checkSelfPermission(
                                activity,
                                Manifest.permission.REORDER_TASKS
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            i.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        }
                        i.putExtras(b)
                        activity.startActivity(i)

                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "package" -> {
                        val appDeepLinkDataPackage = appLinkData.toString()
                        val qp = pathSegments[1]
                        // An empty second segment starts nothing but still finishes a calling
                        // SplashActivity.
                        if (!TextUtils.isEmpty(qp)) {
                            // The package id is the number before the first underscore, e.g.
                            // "45_gold" gives 45. A non-numeric prefix throws into the catch.
                            val packageId = qp.split("_")[0].toInt()
                            val sp: SharedPreferences =
                                androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity)
                            // The category comes from stored preferences, defaulting to "0", and
                            // is also written to the shared companion fields.
                            categoryId = sp.getString("catId", "0")
                            categoryName = sp.getString("catName", "0")

                            val b = Bundle()
                            b.putString("catId", categoryId)
                            b.putString("catName", categoryName)
                            b.putInt("bundleId", packageId)
                            b.putString("courseId", "0")
                            b.putString("url", appDeepLinkDataPackage)
                            val i = Intent(activity, PaymentBaseActivity::class.java)
                            i.putExtras(b)
                            activity.startActivity(i)
                        }

                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "tests", "test", "quiz" -> {
                        // Expects "/test/<quizId>". The quiz is identified by id alone, with an
                        // empty course id.
                        if (pathSegments.size > 1)
                            if (pathSegments[1] != null) {
                                val i = Intent(activity, TestInstructionsActivity::class.java)
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                i.putExtra("quizId", pathSegments[1])
                                i.putExtra("courseId", "")
                                activity.startActivity(i)

                                if (activity is SplashActivity) {
                                    (activity as SplashActivity?)!!.finish()
                                }
                            }
                    }

                    "study" -> {
                        val appDeepLinkData2 = appLinkData.toString()
                        val contentId = pathSegments[1]
                        val b2 = Bundle()
                        // The second segment must parse as a Long, and a third segment must exist
                        // for the suffix check below.
                        b2.putLong("conId", contentId.toLong())
                        b2.putString("click_src_name", clickSource)
                        b2.putString("sourceUrl", appDeepLinkData2)

                        var i2: Intent = Intent(activity, DocViewerActivity::class.java)
                        if (pathSegments[2].endsWith("_v")) {
                            i2 = Intent(activity, ContentDisplayActivity::class.java)
                        }
                        i2.putExtras(b2)
                        activity.startActivity(i2)

                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "course" -> {
                        val appDeepLinkData2 = appLinkData.toString()
                        // toString() turns a missing parameter into the text "null", so only an
                        // explicit "1" selects the practice test.
                        val qp = appLinkData.getQueryParameter("pracrevise").toString()
                        var courseId = ""
                        val subCourseId: String
                        // Three path shapes are accepted. "/course/x/attempt/12_a/guid" gives
                        // courseId "12" and guid "guid". "/course/x/result/12_a_guid" gives "12"
                        // and "guid", the third underscore part. Any other shape, e.g.
                        // "/course/x/12_a/guid", gives "12" and "guid".
                        if (pathSegments[2].equals("attempt", true)) {
                            val res = pathSegments[3]
                            val result: Array<String> = res.split("_").toTypedArray()
                            Log.e("printunderpath", result.toString())
                            courseId = result[0]
                            subCourseId = pathSegments[4]

                        } else if (pathSegments[2].equals("result", true)) {
                            val res = pathSegments[3]
                            val result: Array<String> = res.split("_").toTypedArray()
                            courseId = result[0]
                            subCourseId = result[2]
                        } else {
                            val res = pathSegments[2]
                            courseId = res.substring(0, res.indexOf("_"))
                            subCourseId = pathSegments[3]
                        }

                        if (qp=="1"){
                            val iPractice = Intent(activity, TestActivity::class.java)
                            // A missing topicId is passed on as the text "null".
                            iPractice.putExtra("ChapterIdPracticeTest",appLinkData.getQueryParameter("topicId").toString())
                            iPractice.putExtra("ChapterNamePracticeTest", "")
                            iPractice.putExtra("isFromPracticeTest", true)
                            iPractice.putExtra("bundleId", 0)
                            activity.startActivity(iPractice)
                            if (activity is SplashActivity) {
                                (activity as SplashActivity?)!!.finish()
                            }
                        }else{
                            // quizId is left empty; the test is found by its guid and course id.
                            val iTest = Intent(activity, TestInstructionsActivity::class.java)
                            iTest.putExtra("quizId", "")
                            iTest.putExtra("quizGuid", subCourseId)
                            iTest.putExtra("courseId", courseId)
                            iTest.putExtra("sourceUrl", appDeepLinkData2)
                            activity.startActivity(iTest)
                            val catname = categoryId
                            logTestClick(activity, activity.javaClass.simpleName)
                            if (activity is SplashActivity) {
                                (activity as SplashActivity?)!!.finish()
                            }
                        }
                    }

                    "forum", "group" -> {
                        val appDeepLinkData1 = appLinkData.toString()
                        // "invite" is matched case-sensitively, but "Report" below ignores case.
                        if (pathSegments[1] == "invite") {
                            val token = appLinkData.getQueryParameter("token")
                            val bundle = Bundle()
                            bundle.putString("token", token)
                            bundle.putString("sourceUrl", appDeepLinkData1)
                            val intent = Intent(activity, HomeActivity::class.java)
                            intent.putExtras(bundle)
                            // Clears the existing task, so home becomes the only screen and
                            // receives the invite token.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            activity.startActivity(intent)
                        } else if (pathSegments[1].equals("Report", true)) {
                            val groupId = appLinkData.getQueryParameter("groupId")
                            if (!TextUtils.isEmpty(groupId)) {
                                val bundle = Bundle()
                                // groupId must parse as an Int; otherwise the catch handles it.
                                // Without groupId nothing starts, but a calling SplashActivity
                                // still finishes.
                                bundle.putInt("classId", groupId!!.toInt())
                                bundle.putString("sourceUrl", appDeepLinkData1)
                                val iIntent =
                                    Intent(activity, LeaderBoardGroupActivity::class.java)
                                iIntent.putExtras(bundle)
                                activity.startActivity(iIntent)
                            }
                        } else {
                            val bundle = Bundle()
                            var groupName = ""
                            // The group name is read only when there are exactly three segments,
                            // and it stays empty otherwise.
                            if (pathSegments.size == 3) {
                                groupName = pathSegments[2]
                            }
                            bundle.putString("chat_group_id", pathSegments[1])
                            bundle.putString("chat_group_name", groupName)
                            bundle.putString("sourceUrl", appDeepLinkData1)
                            val intent = Intent(activity, GroupChatActivity::class.java)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        }

                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "payment", "subscription", "infinity" -> {
                        val appDeepLinkData4 = appLinkData.toString()
                        val inviteCode = appLinkData.getQueryParameter("invite")
                        val giftCode = appLinkData.getQueryParameter("gift_code")
                        // These overwrite the shared fields even when the gift branch below does
                        // not pass them on.
                        categoryId = appLinkData.getQueryParameter("catid")
                        categoryName = appLinkData.getQueryParameter("catname")
                        val utm_source = appLinkData.getQueryParameter("utm_source")
                        val utm_medium = appLinkData.getQueryParameter("utm_medium")
                        val utm_campaign = appLinkData.getQueryParameter("utm_campaign")
                        val referrer = appLinkData.getQueryParameter("referrer")
                        if (!TextUtils.isEmpty(categoryName)) {
                            // getQueryParameter has already decoded the value once; this decodes
                            // it a second time.
                            categoryName = URLDecoder.decode(categoryName, "utf-8")
                        }
                        var contactUs = appLinkData.getQueryParameter("contactus")
                        if (TextUtils.isEmpty(contactUs)) {
                            contactUs = "0"
                        }
                        val courseId = appLinkData.getQueryParameter("course")
                        var bundleIdFP = 0
                        // A bundleId query value takes precedence. The second segment is used only
                        // when the query gives none or 0, e.g. "/payment/12" gives 12; a
                        // non-numeric segment throws.
                        if (!TextUtils.isEmpty(appLinkData.getQueryParameter("bundleId"))) {
                            bundleIdFP =
                                appLinkData.getQueryParameter("bundleId")!!.toInt()
                        }
                        if (bundleIdFP == 0 && pathSegments.size > 1 && pathSegments[1] != null) {
                            bundleIdFP = pathSegments[1].toInt()
                        }
                        // A gift code takes precedence over everything else. Only the code and the
                        // link type are passed, and all other parameters are dropped.
                        if (!TextUtils.isEmpty(giftCode)) {
                            Log.e("gift", "parseURI: GiftCOde$giftCode")
                            val b = Bundle()
                            b.putString("REF_CODE", giftCode)
                            b.putString("TYPE_LINK", "gift")

                            val i = Intent(activity, PaymentBaseActivity::class.java)
                            i.putExtras(b)
                            activity.startActivity(i)

                            if (activity is SplashActivity) {
                                (activity as SplashActivity?)!!.finish()
                            }
                        } else {
                            val b = Bundle()
                            b.putString("catId", categoryId)
                            b.putString("catName", categoryName)
                            b.putString("courseId", courseId)
                            b.putString("inviteCode", inviteCode)
                            b.putString("url", appDeepLinkData4)
                            b.putString("source", utm_source)
                            b.putString("medium", utm_medium)
                            b.putString("campaign", utm_campaign)
                            b.putString("referrer", referrer)
                            b.putString("contactUs", contactUs)
                            b.putInt("bundleId", bundleIdFP)
                            val i = Intent(activity, PaymentBaseActivity::class.java)
                            i.putExtras(b)
                            activity.startActivity(i)

                            if (activity is SplashActivity) {
                                (activity as SplashActivity?)!!.finish()
                            }
                        }
                    }

                    "home" -> {
                        val appDeepLinkDataHome = appLinkData.toString()
                        val i = Intent(activity, HomeActivity::class.java)
                        i.putExtra("sourceUrl", appDeepLinkDataHome)
                        // Clears the task so home becomes the root screen.
                        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        activity.startActivity(i)

                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "feedback" -> {
                        val appDeepLinkFeedback = appLinkData.toString()
                        val i = Intent(activity, FeedbackActivity::class.java)
                        i.putExtra("sourceUrl", appDeepLinkFeedback)
                        activity.startActivity(i)

                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "partnercourses" -> {
                        val appDeepLinkpartnerCourses = appLinkData.toString()
                        val i = Intent(activity, HomeActivity::class.java)
                        // Opens home on tab index 3.
                        i.putExtra("tab_index", 3)
                        i.putExtra("sourceUrl", appDeepLinkpartnerCourses)
                        activity.startActivity(i)

                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "requestcallback" -> {
                        val sourceUrl = appLinkData.toString()
                        val i = Intent(activity, HomeActivity::class.java)
                        i.putExtra("isScheduleCallbackRequest", true)
                        i.putExtra("sourceUrl", sourceUrl)
                        activity.startActivity(i)

                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "ap" -> {
                        val appDeepLinkData = appLinkData.toString()
                        // The dialog receives the whole link, and a calling SplashActivity
                        // finishes right after it is shown.
                        OtpLoginUtil.showOtpLoginDialog(activity, appDeepLinkData)
                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "explore" -> {
                        val bundle = Bundle()
                        // Expects "/explore/<catId>/<catName>"; fewer segments throw into the
                        // catch.
                        bundle.putString("catId", pathSegments[1])
                        bundle.putString("catName", pathSegments[2])
                        activity.startActivity(
                            Intent(activity, CategoryCourseActivity::class.java).putExtras(
                                bundle
                            )
                        )

                        if (activity is SplashActivity) {
                            (activity as SplashActivity?)!!.finish()
                        }
                    }

                    "android", "s", "share" -> {
                        // The real link is carried escaped in the "q" query parameter.
                        val deepLinkData = appLinkData.getQueryParameter("q")
                        // The q value goes through c.a, every "%u0" is then removed, and the
                        // result is URL-decoded and parsed as a new Uri.
                        val newUri = Uri.parse(
                            URLDecoder.decode(
                                org.shadow.apache.commons.lang3.c.a(deepLinkData)
                                    .toString().replace("%u0", ""), "utf-8"
                            )
                        )
                        // Routes the unwrapped link again. That call finishes the SplashActivity
                        // and catches its own exceptions, and a q holding another share link
                        // recurses once more.
                        routeAppLink(newUri, activity, clickSource)
                    }

                    else -> {
                        val appDeepLinkDataReports = appLinkData.toString()
                        var param1 = ""
                        if (pathSegments.size > 1)
                            param1 = pathSegments[1]

                        // A link like "/anything/reports?d=7" opens course analysis. The days
                        // value is passed as a string and may be null.
                        if (!TextUtils.isEmpty(param1) && param1.equals("reports", true)) {
                            val noOfDaysData = appLinkData.getQueryParameter("d")
                            val i = Intent(activity, CourseAnalysisActivity::class.java)
                            i.putExtra("days", noOfDaysData)
                            i.putExtra("courseId", 0)
                            i.putExtra("sourceUrl", appDeepLinkDataReports)
                            activity.startActivity(i)
                            if (activity is SplashActivity) {
                                (activity as SplashActivity?)!!.finish()
                            }
                        } else if (!TextUtils.isEmpty(appLinkData.getQueryParameter("public"))) {
                            // With a "public" query the first segment is read as a user id, e.g.
                            // "/abc?public=1" opens profile "abc".
                            val userId = pathSegments[0]
                            val b = Bundle()
                            b.putString("user_id", userId)
                            b.putString("sourceUrl", appDeepLinkDataReports)
                            val i = Intent(activity, NewCompProfileActivity::class.java)
                            if (androidx.core.content.ContextCompat.checkSelfPermission(
                                    activity,
                                    Manifest.permission.REORDER_TASKS
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                i.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            }
                            i.putExtras(b)
                            activity.startActivity(i)

                            val catname = categoryId
                            logProfileClickEvent(activity, activity.javaClass.simpleName)

                            if (activity is SplashActivity) {
                                (activity as SplashActivity?)!!.finish()
                            }
                        } else {
                            // Any other link falls back to home and carries the source URL.
                            activity.startActivity(
                                Intent(activity, HomeActivity::class.java)
                                    .putExtra("sourceUrl", appDeepLinkDataReports)
                            )
                            if (activity is SplashActivity) {
                                (activity as SplashActivity?)!!.finish()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from parsing or from starting an activity lands here. The user
                // sees a toast, and a calling SplashActivity still finishes.
                e.printStackTrace()
                Toast.makeText(
                    activity, "This link is not supported yet!",
                    Toast.LENGTH_LONG
                ).show()
                if (activity is SplashActivity) {
                    (activity as SplashActivity?)!!.finish()
                }
            }
        }

    }


}
