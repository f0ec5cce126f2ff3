package com.valmerix.util

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.work.WorkManager
import com.valmerix.constant.AppConstants
import com.valmerix.signin_signup.ui.SliderActivity
import com.valmerix.sqlite.CourseContract
import com.valmerix.sqlite.ExAnContract
import com.valmerix.sqlite.ExamContract
import com.valmerix.sqlite.SqliteContracts
import com.valmerix.ui.activities.EditProfileActivityKot
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.GsonBuilder
import java.text.DateFormat
import java.util.Date

/**
 * Helpers live in the companion object, so callers use CommonUtil.logout(...) without creating an
 * instance.
 */
class CommonUtil {

    companion object {

        // Signs the user out: clears stored preferences, cached tables and pending work,
        // then opens SliderActivity with the given number.
        fun logout(activity: Activity, number: String) {
            // The outer catch covers failures while opening the preference files and Firebase
            // instances. In that case nothing is cleared and no screen is opened.
            try {
                val sharedPreferences_setting = PreferenceManager.getDefaultSharedPreferences(activity)
                val sharedPreferences_levels = activity.getSharedPreferences(
                    "user_level", 0
                )
                val sharedPreferences_Streak = activity.getSharedPreferences(
                    "pref_streak_cache", 0
                )
                var streakDate: String?
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                // Only "prefs_user_data" is removed from this file further down. Its other entries
                // survive logout.
                val sharedPreferences_userInfo = activity.getSharedPreferences(
                    "com.valmerix.clatuser_data", 0
                )
                // This ensures a default Firebase app exists in this process before
                // FirebaseMessaging is used further down.
                FirebaseApp.initializeApp(activity)
                val gson = GsonBuilder()
                    .c()
                    .a()
                try {
                    // keep the streak before its cache is cleared
                    val curDate = Date(System.currentTimeMillis())
                    // The same format instance formats today's date and parses the stored value,
                    // so "streak_date" must have been written in this format for the parse above
                    // the reminder cancellations to succeed.
                    val originalFormat: DateFormat = AppConstants.DATE_FORMAT
                    val curDateString = originalFormat.format(curDate)
                    // When no "streak_date" is stored, the default is today's formatted date, so
                    // saveStreak receives today rather than nothing. streakDate is null only in
                    // the branch where the streak preferences are null.
                    streakDate =
                        if (sharedPreferences_Streak != null) sharedPreferences_Streak.getString("streak_date", curDateString) else null


                    // The streak is saved before the streak cache is cleared further down. Moving
                    // this after that clear would save today's date instead of the stored one. A
                    // stored value that does not parse with DATE_FORMAT throws, which aborts the
                    // whole logout at the catch below.
                    if (streakDate != null) saveStreak(activity, originalFormat.parse(streakDate))

                    //logout from facebook
                    val isLoggedIn = AccessToken.getCurrentAccessToken() != null
                    // Facebook sign-out runs only when a Facebook access token is present.
                    // Accounts signed in by other means skip it.
                    if (isLoggedIn) {
                        LoginManager.getInstance().logOut()
                    }

                    // These cancellations sit inside the try, so one that throws stops all
                    // remaining clearing and the navigation.
                    cancelEditProfileReminder(activity)
                    cancelContinueLearningReminder(activity)
                    cancelInitialCourseNotifications(activity)
                    cancelMyNotification(activity)


                    //remove the user data from local storage
                    if (sharedPreferences_userInfo != null) {
                        // commit() writes synchronously, so the stored user data is gone from disk
                        // before the new task starts. The other edits here use apply(), which
                        // updates memory at once and writes to disk in the background.
                        sharedPreferences_userInfo.edit()?.remove("prefs_user_data")?.commit()
                    }

                    // clear data from sharedPreferences
                    if (sharedPreferences_Streak != null) {
                        // The streak file is cleared whole, and only after saveStreak has read
                        // "streak_date" above.
                        sharedPreferences_Streak.edit()?.clear()?.apply()
                    }
                    //clear shared preferences
                    if (sharedPreferences_setting != null) {
                        // Each key gets its own editor and apply(). The removal is visible in
                        // memory immediately and is written to disk in the background.
                        sharedPreferences_setting.edit()?.remove("SAVED_TO_MY_LIST")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP")?.apply()
                    }
                    // These files are cleared whole, while the default preferences below lose only
                    // the keys named one by one. A per-user key added to the default preferences
                    // survives logout unless it is also removed here.
                    activity.getSharedPreferences("user_data", 0).edit().clear().apply()
                    activity.getSharedPreferences("phonenumber", 0).edit().clear().apply()
                    activity.getSharedPreferences("profile_alarm", 0).edit().clear().apply()
                    activity.getSharedPreferences("personal_chat_alarm", 0).edit().clear().apply()
                    activity.getSharedPreferences("user_level", 0).edit().clear().apply()
                    activity.getSharedPreferences("weak_topic_test_caching", 0).edit().clear()
                        .apply()
                    activity.getSharedPreferences("weak_topic_test_api_hit_date", 0)
                        .edit().clear().apply()
                    activity.getSharedPreferences("is_new_testattempted", 0).edit().clear()
                        .apply()
                    activity.getSharedPreferences("message_sent_pref", 0).edit().clear().apply()
                    activity.getSharedPreferences("test_attempt_pref", 0).edit().clear().apply()
                    activity.getSharedPreferences("question_view_pref", 0).edit().clear().apply()
                    activity.getSharedPreferences("doc_video_view_pref", 0).edit().clear().apply()
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("CURRENCY_API_CALL_DATE")?.apply()
                    }
                    // Only the launch count is removed from "apprater". Its other keys stay in
                    // place across accounts.
                    activity.getSharedPreferences("apprater", 0)?.edit()?.remove("launch_count")
                        ?.apply()
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("OPEN_SAVED")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("number_already_verified")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove(AppConstants.PREF_VERIFICATION_STATE)
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove("OFFLINE_NOTIFIACTION_API_CALL_DATE")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove("GET_CAT_COURSE_FOR_USER_API_CALL_DATE")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("SAVESHAREDPREF_API_CALL_DATE")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("IS_SEVEN_DAY_POP_SHOWN")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("GetUserAnalyticsCounts")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("GetCategoriesCoursesList_Pagination")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("STREAK_COUNT")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("EXAMNAME")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("EXAMDATE")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("EXAMIMAGE")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("PERCENTAGE_OFF")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("LOGIN_DATE")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("video_rating_info")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("doc_rating_info")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("course_rating_info")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("chapter_rating_info")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("test_rating_info")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("PRACTICE_UNIQUE_LIST")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("video_morefeedback_list")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("doc_morefeedback_list")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("test_morefeedback_list")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("course_morefeedback_list")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("chapter_morefeedback_list")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("website_dialog_view_count")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("CHECKDEVICE_API_CALL_DATE")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("CHECKDEVICE_API_CALL_TIME")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        // The keys returned by PreferenceKeys.forIndex are removed the same way as
                        // the literal names. Only indexes 0 to 4 are cleared here.
                        sharedPreferences_setting.edit()?.remove(PreferenceKeys.forIndex(0))?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove(PreferenceKeys.forIndex(1))?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove(PreferenceKeys.forIndex(2))?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove(PreferenceKeys.forIndex(3))?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove(PreferenceKeys.forIndex(4))?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("PARTNER_COURSE")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("CATEGORY_COURSE_API_CALL_DATE")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("SEVEN_DAY_CHALLENGE_LAST_APP_CALL_DATE")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("rating_count")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove(AppConstants.PREF_RATING_STATE)
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove(AppConstants.PREF_RATING_PROMPT)
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("beta_dialog_ttscount")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("update_app_check_hit")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("RECOMMENDED_CONTENT_API_CALL")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("is_new_testattempted")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove("weak_topic_test_api_hit_date")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("weak_topic_test_caching")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove("special_offer_iteration_question")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove("first_time_discuss_open")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("ask_a_doubt")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove("valid_coupon_code_discount")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("valid_coupon_code")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("payment_bundle_id")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("payu_date_fetched")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove("special_offer_last_dialog")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove("special_offer_iteration_TEST")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove("special_offer_iteration_content")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove("special_offer_iteration_DISCUSS")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove("special_offer_iteration_question")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove("notification_iteration_count_coupon")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove(AppConstants.PREF_COUPON_NOTIFICATION)
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("discuss_visit")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove(AppConstants.PREF_DISCUSS_STATE)
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()
                            ?.remove("asner_this_question")
                            ?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("reply_a_question")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("is_signup")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("user_coupon_code")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("banner_list_api_hit")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("study_package_api_hit")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("dialog_rating_count")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("learn_5_star_rating")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("learn_page_rating")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("isRate5Count")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        // This key is written as 0 rather than removed, so later reads see 0
                        // instead of whatever default the reader passes.
                        sharedPreferences_setting.edit()?.putLong("enrolled_student_count", 0)?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("hadSubscription")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("dynamic_test_count")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("infinity_time_long")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("infinity_tIMER_show")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        // "new_account" is set to false rather than removed, so a reader's own
                        // default never applies after logout.
                        sharedPreferences_setting.edit()?.putBoolean("new_account", false)?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("failed_status")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("recommended_tests")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("infinity_back_pressed")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("skip_test_instructions")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("catId")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("dynamic_test_alert")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("catName")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("initial_course_notification")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("banner_data")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("total_emoney")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("total_emoney_currency")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("progress_date")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("subscription_cached_data")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("subscription_cached_hitting_date")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("update_device_token_hit")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("user_activation_read_doc")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("user_activation_attempt_test")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("user_activation_watch_video")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("user_activation_dynamic_test")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("user_activation_explore_course")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("USER_ACTIVATION_COMPLETE_PROFILE")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("user_activation_course")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("partner_courses_available")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("last_active_seesion")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("is_from_sign_in")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("primary_cat_name")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("pref_has_opened_edit_profile")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("one_tap_cancel_count")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("learningTime")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("CorrectAnswer")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("total_emoney_currency")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("user_currency_converter")?.apply()
                    }
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("converted_earn_emoney")?.apply()
                    }
                    if (sharedPreferences_levels != null) {
                        sharedPreferences_levels.edit()?.clear()?.apply()
                    }
                    clearPreferences(activity)

                    //remove user data from local storage
                    activity.contentResolver.delete(CourseContract.RevisionEntry.CONTENT_URI, null, null)
                    activity.contentResolver.delete(CourseContract.CourseEntry.CONTENT_URI, null, null)
                    activity.contentResolver.delete(CourseContract.PartnerCourseEntry.CONTENT_URI, null, null)
                    activity.contentResolver.delete(ExAnContract.AnswerEntry.CONTENT_URI, null, null)
                    activity.contentResolver.delete(ExamContract.ExamEntry.CONTENT_URI, null, null)
                    activity.contentResolver.delete(SqliteContracts.ListContract.CONTENT_URI, null, null)
                    // Deleting the messaging token detaches this install from pushes addressed to
                    // the signed-out user. Firebase issues a new token the next time one is
                    // requested.
                    FirebaseMessaging.getInstance().deleteToken()

                    //Firebase parameters
                    mFirebaseAnalytics.logEvent("Splash_Screen_View", null)
                    val workManager = WorkManager.getInstance(activity)
                    EditProfileActivityKot.buildWorkRequest()
                    // Cancellation is by unique name, so this string must match the name the work
                    // was enqueued under. A mismatch cancels nothing and raises no error.
                    workManager.cancelUniqueWork("save_device_data_15min")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // Returning here skips the navigation block below. Any exception in the
                    // clearing steps leaves the user on the current screen with only the steps
                    // before the failure applied, and nothing already removed is restored.
                    return
                }
                // This block is reached only after the clearing block finished without throwing.
                try {
                    // The activity is finished first, but its context is still used to build the
                    // intent and start SliderActivity.
                    activity.finish()
                    val i = Intent(activity, SliderActivity::class.java)
                    // SliderActivity receives MOVEOTP set to true and the number passed by the
                    // caller, unchanged.
                    i.putExtra("MOVEOTP", true)
                    i.putExtra("NUMBER", number)
                    // CLEAR_TASK removes every activity in the task, so Back cannot return to a
                    // signed-in screen. Android honours CLEAR_TASK only together with NEW_TASK, so
                    // both flags must stay.
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // An exception from starting the activity is swallowed. The data has already
                    // been cleared at that point, so the user is signed out even if SliderActivity
                    // never opens.
                    activity.startActivity(i)


                } catch (ex: Exception) {
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
