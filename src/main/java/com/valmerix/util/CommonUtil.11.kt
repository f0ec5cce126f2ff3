package com.valmerix.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.valmerix.Course.CourseActivity
import com.valmerix.Course.SubCourseActivity
import com.valmerix.activity.ContentDisplayActivity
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

class CommonUtil {

    companion object {
        @JvmField
        var categoryName: String? = null
        @JvmField
        var categoryId: String? = null

                /**
                 * Maps an app link to the Intent the caller should launch. Returns null when a
                 * branch starts its activity itself or when the link lacks the part it needs, so
                 * callers must handle null. Any exception during parsing yields a HomeActivity
                 * intent instead.
                 */
                fun parseUri(context: Context?, appLinkData: Uri): Intent? {
                    Log.e("parse", "222-" + appLinkData.path)
                    Log.d("TAG", "parseURI: ...." + appLinkData)
                    // Short paths, non-numeric ids, a missing "_" and the context!! checks all
                    // throw inside this try, so a malformed link always ends on the HomeActivity
                    // fallback rather than crashing.
                    return try {
                        val pathSegments = appLinkData.pathSegments
                        val referrercode = appLinkData.getQueryParameter("referrercode")
                        // The referrer code is stored before routing, so it is kept even when the
                        // rest of the link fails to parse.
                        if (!referrercode.isNullOrEmpty()) {
                            val pref = PreferenceManager.getDefaultSharedPreferences(context!!)
                            pref.edit().putString("install_referrer", referrercode).apply()
                        }
                        // Only the action is lowercased, so "/Search/x" and "/search/x" match the
                        // same branch while later segments keep their case. An empty path makes
                        // this index throw, which lands on the fallback.
                        val actionId = pathSegments[0].lowercase(Locale.getDefault())
                        Log.e("parse", "parseURI2: $actionId")
                        var intent: Intent? = null
                        val sourceUrl = appLinkData.toString()
                        when (actionId) {

                            "t", "c", "v", "p" -> if (pathSegments.size > 2 && pathSegments[1] != null) {
                                val guidWithType = pathSegments[2]
                                val bnd = Bundle()
                                bnd.putString("guidWithType", guidWithType)
                                bnd.putString("contentType", pathSegments[0])
                                bnd.putString("sourceUrl", sourceUrl)
                                var intent1 = Intent(context, DocViewerActivity::class.java)
                                if (pathSegments[0].lowercase(Locale.getDefault()) == "v") intent1 =
                                    Intent(context, ContentDisplayActivity::class.java)
                                intent1.putExtras(bnd)
                                context?.startActivity(intent1)
                                // Finishing the splash screen keeps it out of the back stack once
                                // the target activity is open.
                                if (context is SplashActivity) (context as SplashActivity?)!!.finish()
                            }

                            "package" -> {
                                // The package id is the text before the first "_", e.g. "123_mock"
                                // gives 123. A non-numeric prefix throws. An empty segment leaves
                                // intent null.
                                val catId = pathSegments[1]
                                if (!TextUtils.isEmpty(catId)) {
                                    var pkgId = 0
                                    val newPkgId = catId.split("_".toRegex()).toTypedArray()
                                    pkgId = newPkgId[0].toInt()
                                    val preference =
                                        PreferenceManager.getDefaultSharedPreferences(context!!)
                                    // Category id and name come from saved preferences, defaulting
                                    // to "0", not from the link. They are also written to the
                                    // shared companion fields.
                                    categoryId = preference.getString("catId", "0")
                                    categoryName = preference.getString("catName", "0")
                                    val bundle = Bundle()
                                    bundle.putString("catId", categoryId)
                                    bundle.putString("catName", categoryName)
                                    bundle.putInt("bundleId", pkgId)
                                    bundle.putString("courseId", "0")
                                    bundle.putString("sourceUrl", sourceUrl)
                                    intent = Intent(context, PaymentBaseActivity::class.java)
                                    intent.putExtras(bundle)
                                }
                            }

                            "search" -> {
                                intent = Intent(context, SearchResultActivity::class.java)
                                intent.putExtra("query", pathSegments[1])
                                intent.putExtra("sourceUrl", sourceUrl)
                                val tab = appLinkData.fragment
                                if (!TextUtils.isEmpty(tab)) {
                                    var tabIndex = 0
                                    // The fragment picks the result tab, case-insensitively:
                                    // "#Test" gives 2, "#course" 1, "#people" 3, and anything else
                                    // 0.
                                    tabIndex = when (tab?.lowercase(Locale.getDefault()))  {
                                        "test" -> 2
                                        "course" -> 1
                                        "people" -> 3
                                        else -> 0
                                    }
                                    intent.putExtra("default_tab", tabIndex)
                                }
                            }

                            "partnercourses" -> {
                                Intent(context, HomeActivity::class.java).apply {
                                    putExtra("tab_index", 3)
                                    putExtra("sourceUrl", sourceUrl)
                                }
                                // The returned intent comes from launchPartnerDialogActivity and
                                // is built from the full source URL.
                                intent = context!!.launchPartnerDialogActivity(sourceUrl)
                            }

                            "user" -> {
                                val UserId = pathSegments[1]
                                val bundle = Bundle()
                                bundle.putString("user_id", UserId)
                                bundle.putString("sourceUrl", sourceUrl)
                                intent = Intent(context, NewCompProfileActivity::class.java)
                                // The reorder-to-front flag is set only when REORDER_TASKS is
                                // granted; otherwise the intent launches with default flags.
                                if (ContextCompat.checkSelfPermission(context!!, "android.permission.REORDER_TASKS")
                                    == PackageManager.PERMISSION_GRANTED) {
                                    intent?.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                }
                                intent?.putExtras(bundle)
                            }

                            "quiz", "tests", "test" -> {
                                // The quiz is opened by id with an empty courseId and started
                                // directly, so null is returned. Without a second segment nothing
                                // is launched.
                                val quizId: String
                                var courseId = ""
                                if (pathSegments.size > 1 && pathSegments[1] != null) {
                                    quizId = pathSegments[1]
                                    val intent1 =
                                        Intent(context, TestInstructionsActivity::class.java)
                                    intent1.putExtra("quizId", quizId)
                                    intent1.putExtra("courseId", courseId)
                                    context?.startActivity(intent1)
                                    if (context is SplashActivity) (context as SplashActivity?)!!.finish()
                                }
                            }

                            // The wrapped link travels URL-encoded in the "q" parameter
                            "android" -> {
                                // The "q" value is passed through c.a, "%u0" sequences are
                                // removed, and the result is URL-decoded. The inner link is then
                                // routed by a recursive call, which also stores any referrer code
                                // it carries.
                                val uriString =
                                    org.shadow.apache.commons.lang3.c.a(appLinkData.getQueryParameter("q")).toString()
                                        .replace("%u0", "")
                                val demo = Uri.parse(
                                    URLDecoder.decode(uriString, "utf-8")
                                )
                                intent = parseUri(context, demo)
                            }
                            "s", "share" -> {
                                val uriString =
                                    org.shadow.apache.commons.lang3.c.a(appLinkData.getQueryParameter("q")).toString()
                                        .replace("%u0", "")
                                val demo = Uri.parse(
                                    URLDecoder.decode(uriString, "utf-8")
                                )
                                intent = parseUri(context, demo)
                            }

                            "course" -> {
                                var URL: String
                                var contentName: String
                                var courseId: String
                                // There are three link shapes. With "attempt", courseId is the
                                // first "_" token of segment 3 and the guid is segment 4. With
                                // "result", segment 3 "12_quiz_abc" gives courseId 12 and guid
                                // "abc". Otherwise courseId is the prefix of segment 2 and the
                                // guid is segment 3.
                                if (pathSegments[2].equals("attempt", true)) {
                                    contentName = pathSegments[3]
                                    courseId = contentName.split("_".toRegex()).toTypedArray()[0]
                                    contentName = pathSegments[4]
                                    URL = contentName
                                } else if (pathSegments[2].equals("result", true)) {
                                    val quizNameId = pathSegments[3].split("_")
                                    courseId = quizNameId[0]
                                    contentName = quizNameId[2]
                                    URL = contentName
                                } else {
                                    contentName = pathSegments[2]
                                    courseId = contentName.substring(0, contentName.indexOf("_"))
                                    contentName = pathSegments[3]
                                    URL = contentName
                                }
                                // String.format("%s", null) yields "null", so a missing pracrevise
                                // never equals "1". A missing topicId is passed on as the text
                                // "null".
                                if (String.format(
                                        "%s",
                                        appLinkData.getQueryParameter("pracrevise")
                                    ) == "1"
                                ) {
                                    intent = Intent(context, TestActivity::class.java)
                                    intent.putExtra(
                                        "ChapterIdPracticeTest",
                                        String.format(
                                            "%s",
                                            appLinkData.getQueryParameter("topicId")
                                        )
                                    )
                                    intent.putExtra("ChapterNamePracticeTest", "")
                                    intent.putExtra("isFromPracticeTest", true)
                                    intent.putExtra("bundleId", 0)
                                    intent.putExtra("sourceUrl", sourceUrl)
                                } else {
                                    intent = Intent(context, TestInstructionsActivity::class.java)
                                    intent.putExtra("quizGuid", URL)
                                    intent.putExtra("courseId", courseId)
                                    intent.putExtra("sourceUrl", sourceUrl)
                                }
                            }

                            "courses" -> if (pathSegments.size == 1) {
                                intent = Intent(context, JoinNewCourseActivity::class.java)
                                intent.putExtra("show_all_courses", true)
                                intent.putExtra("sourceUrl", sourceUrl)
                            } else {
                                val pathSegment = appLinkData.lastPathSegment
                                if (!pathSegment.isNullOrEmpty()) {
                                    val baseCourseId =
                                        pathSegment.substring(0, pathSegment.indexOf("_"))
                                    // With a "chapter" parameter, the chapter becomes courseId for
                                    // SubCourseActivity. Without it, CourseActivity opens the base
                                    // course as a sub-topic.
                                    if (!TextUtils.isEmpty(appLinkData.getQueryParameter("chapter"))) {
                                        val bnd = Bundle()
                                        bnd.putString(
                                            "courseId",
                                            appLinkData.getQueryParameter("chapter")
                                        )
                                        bnd.putString("baseCourseId", baseCourseId)
                                        bnd.putString("sourceUrl", sourceUrl)
                                        intent = Intent(context, SubCourseActivity::class.java)
                                        intent.putExtras(bnd)
                                    } else {
                                        val bnd = Bundle()
                                        bnd.putString("courseId", baseCourseId)
                                        bnd.putString("baseCourseId", baseCourseId)
                                        bnd.putBoolean("isSubTopic", true)
                                        bnd.putString("sourceUrl", sourceUrl)
                                        intent = Intent(context, CourseActivity::class.java)
                                        intent.putExtras(bnd)
                                    }
                                }
                            }

                            "study" -> {
                                // The content id must parse as a Long. A third segment is
                                // required, and one ending in "_v" opens ContentDisplayActivity
                                // instead of DocViewerActivity.
                                val conId = pathSegments[1]
                                val bnd = Bundle()
                                bnd.putLong("conId", conId.toLong())
                                bnd.putString("click_src_name", "Notifications")
                                bnd.putString("sourceUrl", sourceUrl)
                                intent = Intent(context, DocViewerActivity::class.java)
                                if (pathSegments[2].endsWith("_v")) intent =
                                    Intent(context, ContentDisplayActivity::class.java)
                                intent.putExtras(bnd)
                            }

                            "question" -> {
                                var userName = ""
                                // uid is forwarded only when present and non-empty; otherwise
                                // QuestionActivity gets no "uid" extra.
                                if (!TextUtils.isEmpty(appLinkData.getQueryParameter("uid"))) {
                                    userName = appLinkData.getQueryParameter("uid").toString()
                                }
                                val questionId = pathSegments[1]
                                intent = Intent(context, QuestionActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString("forum_id", questionId)
                                bundle.putString("sourceUrl", sourceUrl)
                                if (!TextUtils.isEmpty(userName)) {
                                    bundle.putString("uid", userName)
                                }
                                intent.putExtras(bundle)
                                if (ContextCompat.checkSelfPermission(context!!, "android.permission.REORDER_TASKS")
                                    == PackageManager.PERMISSION_GRANTED) {
                                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                }
                            }

                            "group", "forum" -> {
                                val groupId = pathSegments[1]
                                // "invite" matches case-sensitively and "Report"
                                // case-insensitively. Any other second segment is treated as a
                                // chat group id.
                                if (groupId == "invite") {
                                    val token = appLinkData.getQueryParameter("token")
                                    val bundle = Bundle()
                                    bundle.putString("token", token)
                                    bundle.putString("sourceUrl", sourceUrl)
                                    intent = Intent(context, HomeActivity::class.java)
                                    intent.putExtras(bundle)
                                    // Clearing the task makes HomeActivity the new root, so the
                                    // invite opens on a fresh stack.
                                    intent.flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                } else if (groupId.equals("Report", true)) {
                                    val cId = appLinkData.getQueryParameter("groupId")
                                    if (!TextUtils.isEmpty(cId)) {
                                        val bundle = Bundle()
                                        // The groupId query parameter must be an integer;
                                        // otherwise this throws and the fallback applies.
                                        bundle.putInt("classId", cId?.toInt() as Int)
                                        bundle.putString("sourceUrl", sourceUrl)
                                        intent =
                                            Intent(context, LeaderBoardGroupActivity::class.java)
                                        intent.putExtras(bundle)
                                    }
                                } else {
                                    var GroupName = ""
                                    // The group name is taken only when the path has exactly three
                                    // segments; otherwise it stays empty.
                                    if (pathSegments.size == 3) GroupName = pathSegments[2]
                                    val bundle = Bundle()
                                    bundle.putString("chat_group_id", groupId)
                                    bundle.putString("chat_group_name", GroupName)
                                    bundle.putString("sourceUrl", sourceUrl)
                                    intent = Intent(context, GroupChatActivity::class.java)
                                    intent.putExtras(bundle)
                                }
                            }

                            "f" -> {
                                val AppLink = appLinkData.lastPathSegment
                                // The last segment must contain "_"; its prefix is the course id
                                // for the flash cards. The activity is started here and intent
                                // stays null.
                                val baseCourseId = AppLink!!.substring(0, AppLink.indexOf("_"))
                                if (pathSegments[1] != null) {
                                    val intent1 = Intent(context, FlashCardActivityNew::class.java)
                                    intent1.putExtra("content_ID", pathSegments[1])
                                    intent1.putExtra("courseId", baseCourseId)
                                    intent1.putExtra("content_TYPE", pathSegments[2])
                                    context?.startActivity(intent1)
                                    if (context is SplashActivity) (context as SplashActivity?)!!.finish()
                                }
                            }

                            "home" -> {
                                intent = Intent(context, HomeActivity::class.java)
                                intent.putExtra("sourceUrl", sourceUrl)
                                // The same task-clearing flags as the fallback, so home links
                                // always reset the back stack.
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }

                            "ap" -> {
                                intent = context!!.launchPartnerDialogActivity(sourceUrl)
                            }
                            "hindi", "studytube" -> {
                                // The content type is the last character of segment 2, e.g.
                                // "abc_v" gives "v". If no last segment exists, baseCourseId stays
                                // null.
                                val lastSegment = appLinkData.lastPathSegment
                                val baseCourseId = lastSegment?.substring(0, lastSegment.indexOf("_"))
                                val guidWithType = pathSegments[2]
                                val bnd = Bundle()
                                bnd.putString("guidWithType", guidWithType)
                                bnd.putString("contentType", guidWithType[guidWithType.length - 1].toString())
                                bnd.putString("sourceUrl", sourceUrl)
                                // Flash-card content is started directly and returns null. Other
                                // types return a viewer intent for the caller to launch.
                                if (guidWithType.endsWith("_f")) {
                                    if (pathSegments[1] != null) {
                                        val intent1 = Intent(context, FlashCardActivityNew::class.java)
                                        intent1.putExtra("content_ID", pathSegments[1])
                                        intent1.putExtra("courseId", baseCourseId)
                                        intent1.putExtra("content_TYPE", pathSegments[2])
                                        context?.startActivity(intent1)
                                        if (context is SplashActivity) (context as SplashActivity?)!!.finish()
                                    }
                                } else {
                                    intent = Intent(context, DocViewerActivity::class.java)
                                    if (guidWithType.endsWith("_v")) intent =
                                        Intent(context, ContentDisplayActivity::class.java)
                                    intent.putExtras(bnd)
                                }
                            }
                            "partner", "subscription", "payment" -> {
                                var catName: String? = ""
                                var oldPkgId = 0
                                var referrerCode: String?
                                var invite: String?
                                var courseId: String? = "0"
                                val bnd = Bundle()
                                catName = appLinkData.getQueryParameter("catname")
                                referrerCode = appLinkData.getQueryParameter("gift_code")
                                invite = appLinkData.getQueryParameter("invite")
                                val catId = appLinkData.getQueryParameter("catid")
                                val source = appLinkData.getQueryParameter("utm_source")
                                val medium = appLinkData.getQueryParameter("utm_medium")
                                val campaign =
                                    appLinkData.getQueryParameter("utm_campaign")
                                val referrer =
                                    appLinkData.getQueryParameter("referrer")
                                // catname is passed through URLDecoder as well, where a literal
                                // "+" becomes a space.
                                if (!TextUtils.isEmpty(catName) && catName != null) {
                                    catName = URLDecoder.decode(catName, "utf-8")
                                }
                                var contactUs = appLinkData.getQueryParameter("contactus")
                                // contactUs defaults to "0" when absent or empty.
                                if (TextUtils.isEmpty(contactUs) || contactUs == null) {
                                    contactUs = "0"
                                }
                                courseId = appLinkData.getQueryParameter("course")
                                // A non-empty bundleId query parameter wins and must be an
                                // integer. When it is absent or 0, a numeric second segment is
                                // used instead. For example, "/payment/45" gives 45, and
                                // "/payment/45?bundleId=7" gives 7.
                                oldPkgId = if (!TextUtils.isEmpty(appLinkData.getQueryParameter("bundleId"))) appLinkData.getQueryParameter(
                                    "bundleId"
                                )?.toInt() as Int else 0
                                if (oldPkgId == 0 && pathSegments.size > 1 && pathSegments[1] != null) oldPkgId = pathSegments[1].toInt()
                                // A gift code starts the payment screen at once with only the code
                                // and link type, ignoring the category and UTM fields. It returns
                                // null.
                                if (referrerCode != null && !TextUtils.isEmpty(referrerCode)) {
                                    Log.e("gift", "parseURI: GiftCOde$referrerCode")
                                    bnd.putString("REF_CODE", referrerCode)
                                    bnd.putString("TYPE_LINK", "gift")
                                    val intent1 = Intent(context, PaymentBaseActivity::class.java)
                                    intent1.putExtras(bnd)
                                    context?.startActivity(intent1)
                                    if (context is SplashActivity) (context as SplashActivity).finish()
                                } else {
                                    bnd.putString("catId", catId)
                                    bnd.putString("catName", catName)
                                    bnd.putString("courseId", courseId)
                                    bnd.putString("inviteCode", invite)
                                    bnd.putString("url", sourceUrl)
                                    bnd.putString("source", source)
                                    bnd.putString("medium", medium)
                                    bnd.putString("campaign", campaign)
                                    bnd.putString("referrer", referrer)
                                    bnd.putString("contactUs", contactUs)
                                    bnd.putInt("bundleId", oldPkgId)
                                    intent = Intent(context, PaymentBaseActivity::class.java)
                                    intent.putExtras(bnd)
                                }
                            }

                            else -> {
                                // Unknown actions open HomeActivity on a cleared task, the same as
                                // the home link.
                                intent = Intent(context, HomeActivity::class.java)
                                intent.putExtra("sourceUrl", sourceUrl)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }
                        }
                        intent
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        Intent(context, HomeActivity::class.java)
                    }
                }


            }
}
