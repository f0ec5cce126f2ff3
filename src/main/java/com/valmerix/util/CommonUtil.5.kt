package com.valmerix.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.valmerix.Course.OtpLoginClickListener
import com.valmerix.Course.OtpSecondaryClickListener
import com.valmerix.R
import com.valmerix.activity.GoogleSignInClickListener
import com.valmerix.activity.HomeActivity
import com.valmerix.activity.LogInClickListener
import com.valmerix.activity.SignUpClickListener
import com.valmerix.callback.ClickCallback
import com.valmerix.constant.AppConstants
import com.valmerix.databinding.DialogLoginWithOtpBinding
import com.valmerix.databinding.DialogMoneyBackOfferBinding
import com.valmerix.databinding.DialogSignInBinding
import com.valmerix.datamodels.UserProfile
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.facebook.appevents.AppEventsLogger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class CommonUtil {

    companion object{
        var categoryId: String? = null
        var categoryName: String? = null

        @SuppressLint("StringFormatInvalid")
        fun showCouponNotification(activity: FragmentActivity, couponCode: String?) {

            val userCacheManager = UserCacheManager(activity)
            var userName: String?

            try {
                val user = userCacheManager.getUserProfile()
                // Only the first space-separated word of the full name is used. A profile with no
                // name gives an empty name, and a failure reading the profile falls back to the
                // cached user name.
                val name = user?.getFullName()?.split(" ")
                userName = if (name != null && name.isNotEmpty()) {
                    name[0]
                } else {
                    ""
                }

            } catch (e: Exception) {
                userName = userCacheManager.getUserName()
            }

            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
            // The category id and name are stored in the companion, so later calls such as
            // highlightText and vibrateAndSaveUser read the last values loaded here.
            categoryId = sharedPreferences.getString("catId", "0")
            categoryName = sharedPreferences.getString("catName", "")

            var notificationContent = ""
            var title = ""
            var account = ""
            var title_id = 0
            var shouldScheduleNotification = false
            // A missing count starts the cycle at message 1.
            var count = sharedPreferences.getInt("notification_iteration_count_coupon", 1)
            Log.e("launch", "case=" + count)

            when (count) {
                1 -> {
                    title = "$couponCode Coupon Unlocked for you🔓"
                    notificationContent = "$userName make your $categoryName preparation better with ValmeRix infinity. Get ₹200 off with $couponCode & make your learning better!"
                    account = "User_trgr_appOpen_15"
                    title_id = 5296
                    shouldScheduleNotification = true
                }

                2 -> {
                    notificationContent = "$userName here's a special discount coupon for you. Apply $couponCode to get maximum discount on $categoryName Package"
                    account = "User_trgr_appOpen_20"
                    title = "A gift to make your day better! 🎁"
                    title_id = 5298
                    shouldScheduleNotification = true
                }

                3 -> {
                    title = "Check this out, $userName! 👀"
                    notificationContent = "Get ₹200 off on ValmeRix infinity, Use code:  $couponCode now!"
                    account = "User_trgr_appOpen_25"
                    title_id = 5300
                    shouldScheduleNotification = true
                }

                4 -> {
                    title = "$userName, special coupon unlocked just for you!"
                    account = "User_trgr_appOpen_30"
                    notificationContent = "Apply:TRGD275 & get flat ₹200 off on ValmeRix infinity!"
                    title_id = 5302
                    shouldScheduleNotification = true
                }

                5 -> {
                    notificationContent = "$userName, Apply TRGD275 & get ₹275 off on ValmeRix infinity"
                    account = "User_trgr_appOpen_35"
                    title = "Big Discount on ValmeRix Infinity 🎉"
                    title_id = 5304
                    shouldScheduleNotification = true
                }

                6 -> {
                    title = "We heard you $userName! 😉"
                    account = "User_trgr_appOpen_40"
                    notificationContent = "Here's the discount you have been waiting for! Apply TRGD275 & Get ₹275 off on ValmeRix infinity "
                    title_id = 5306
                    shouldScheduleNotification = true
                }
            }

            // Move to the next message, starting over after the last one, and save it
            count = if (count != 6) count + 1 else 1
            Log.e("launch", "case=" + count)
            sharedPreferences.edit().putInt("notification_iteration_count_coupon", count).apply()
            Log.e("launch", "case=" + sharedPreferences.getInt("notification_iteration_count_coupon", 0))

            // Schedule notification if criteria are met
            if (shouldScheduleNotification) {
                scheduleNotification(
                    couponCode ?: "",
                    categoryId!!,
                    categoryName!!,
                    activity,
                    title,
                    notificationContent,
                    title_id,
                    account
                )
            }
        }

        fun isNotificationChannelEnabled(context: Context, channelId: String?): Boolean {
            // From Android O on, the answer depends on the named channel: an empty or null id, a
            // missing channel, or importance NONE gives false. Below O, the channel id is ignored
            // and the app-wide setting is used.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!TextUtils.isEmpty(channelId)) {
                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val channel = notificationManager.getNotificationChannel(channelId)
                    (channel != null) && (channel.importance != NotificationManager.IMPORTANCE_NONE)
                } else {
                    false
                }
            } else {
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            }
        }

        @SuppressLint("UseCompatLoadingForDrawables", "StringFormatInvalid")
        fun showMoneyBackOfferDialog(activity: Activity, onClickCallback: ClickCallback?) {
            val dialog = BottomSheetDialog(activity)
            val binding = DialogMoneyBackOfferBinding.inflate(LayoutInflater.from(activity), null, false)
            dialog.setContentView(binding.root)

            binding.cvClaimOffer.setOnClickListener {
                onClickCallback?.onClick()
                dialog.dismiss()
            }
            var map = Bundle()
            map.putString("SCREEN_NAME", activity.localClassName)
            // This listener also runs after "claim", because that click dismisses the dialog, so
            // "SLP_newpopup_blocker" is logged with source "close" on every dismissal.
            dialog.setOnDismissListener { dialogInterface ->
                map.putString("source", "close")
                FirebaseAnalytics.getInstance(activity).logEvent("SLP_newpopup_blocker", map)
                AppEventsLogger.newLogger(activity).logEvent("SLP_newpopup_blocker", map)
            }

            // The sheet is not shown for an activity that is finishing.
            if (!activity.isFinishing)
                dialog.show()

        }

        fun isAppInstalled(activity: Activity): Boolean {
            var found = true
            try {
                // Looks up the package "com.valmerix". NameNotFoundException means it is not
                // installed.
                activity.packageManager.getPackageInfo("com.valmerix", 0)
            } catch (e: PackageManager.NameNotFoundException) {
                found = false
            }

            return found
        }

        fun checkLastActiveSession(activity: Activity) {

            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)

            Log.e("user last time", preferences.getString("last_active_seesion", "").toString())

            val c = Date()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

            // Retrieve category name, falling back to the selected category
            var categoryName = preferences.getString("primary_cat_name", "")!!
            if (categoryName.isEmpty()) {
                categoryName = preferences.getString("catName", "")!!
            }

            // Return early if category name is empty
            if (categoryName.isEmpty()) return

            // Right after a sign-in, the gap needed to show the sheet is 90 days instead of 60.
            // The flag is cleared and the timestamp is reset here, so this path is taken at most
            // once per sign-in.
            if (preferences.getBoolean("is_from_sign_in", false)) {
                val lastActiveSession = preferences.getString("last_active_seesion", "")!!
                if (lastActiveSession.isNotEmpty()) {
                    preferences.getString("last_active_seesion", "").toString().let {
                        if (it.isNotEmpty()) {
                            val currentDate = Calendar.getInstance().timeInMillis
                            // The stored text must match "yyyy-MM-dd HH:mm", the same pattern used
                            // to write it. Otherwise parse throws ParseException.
                            val previousDate = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(it)
                            val difference = currentDate - (previousDate?.time ?: 0L)
                            // toDays truncates, so 89 days and 23 hours counts as 89 and does not
                            // reach the threshold.
                            val differenceDates = TimeUnit.MILLISECONDS.toDays(difference)
                            Log.d("difference Days", differenceDates.toString())

                            if (differenceDates >= 90) {
                                // More than 90 days since the last active session
                                showPreparingBottomSheet(activity, categoryName)
                            }
                        }
                    }
                    preferences.edit().putBoolean("is_from_sign_in", false).apply()
                    preferences.edit().putString("last_active_seesion", dateFormat.format(c)).apply()
                    return
                }
            }

            val lastActiveSession = preferences.getString("last_active_seesion", "")!!
            if (lastActiveSession.isNotEmpty()) {
                preferences.getString("last_active_seesion", "").toString().let {
                    if (it.isNotEmpty()) {
                        val currentDate = Calendar.getInstance().timeInMillis
                        val previousDate = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(it)
                        val difference = currentDate - (previousDate?.time ?: 0L)
                        val differenceDates = TimeUnit.MILLISECONDS.toDays(difference)
                        Log.d("difference 60 Days", differenceDates.toString())

                        if (differenceDates >= 60) {
                            // More than 60 days since the last active session
                            showPreparingBottomSheet(activity, categoryName)
                        }
                    }
                }
                preferences.edit().putBoolean("is_from_sign_in", false).apply()
            } else {
                preferences.edit().putBoolean("is_from_sign_in", false).apply()
            }

            // The session time is rewritten to now on every call that gets past the category
            // check. The gap therefore always measures from the previous app open.
            preferences.edit().putString("last_active_seesion", dateFormat.format(c)).apply()
        }

        fun highlightText(
            spanned: Spanned,
            view: TextView,
            term: (String),
            toSearch: (Boolean),
            size: (Int),
            scrollView: (Boolean)
        ): SpannableStringBuilder {
            val highlight: HighlightSpan
            val sid = categoryId

            val original = spanned.toString()
            val ss = SpannableStringBuilder(spanned)

            // Only the first occurrence of term is highlighted. An empty term matches at index 0
            // and gives a zero-length span.
            if (original.contains(term)) {

                highlight = HighlightSpan(toSearch, view, scrollView, size)
                ss.setSpan(
                    highlight,
                    original.indexOf(term),
                    original.indexOf(term) + term.length,
                    0
                )

            }

            return ss
        }

        fun logContentViewEvent(context: Context?, screenName: String?, type: String) {
            // context must be non-null even when type is empty, because the logger is created
            // before the empty check.
            val eventLogger = AppEventsLogger.newLogger(context!!)
            if (TextUtils.isEmpty(type)) return
            val bundle = Bundle()
            bundle.putString("ScreenName", screenName)
            // "c" and "v", in any case, count as video. Every other non-empty type is logged as a
            // document view.
            if (type.equals("c", ignoreCase = true) || type.equals("v", ignoreCase = true)) {
                FirebaseAnalytics.getInstance(context)
                    .logEvent("BasicEvent_Vid_click", bundle)
                eventLogger.logEvent("Video View", bundle)
            } else {
                FirebaseAnalytics.getInstance(context)
                    .logEvent("BasicEvent_Doc_click", bundle)
                eventLogger.logEvent("Doc View", bundle)
            }
        }

        fun showReportDialog(activity: Activity, questionId: String?, isQuestion: Boolean) {
            val userCacheManager = UserCacheManager(activity)
            val profile = userCacheManager.getUserProfile()
            // Only a verified profile gets the report dialog. Others just see a toast.
            if (profile != null && profile.isVerified()) {
                val alertDialog = AlertDialog.Builder(
                    activity
                )
                val message = activity.resources.getString(
                    if (isQuestion)
                        R.string.report_forum_question_message
                    else
                        R.string.report_forum_answer_message
                )
                alertDialog.setMessage(message)
                // -1 leaves no reason preselected.
                alertDialog.setSingleChoiceItems(AppConstants.reportReasons, -1, null)
                alertDialog.setPositiveButton("Submit", ReportSubmitListener(userCacheManager, questionId, activity))
                alertDialog.setNegativeButton("Cancel", CancelListener())
                // Not cancelable, so the dialog closes only through Submit or Cancel.
                alertDialog.setCancelable(false)
                val dialog = alertDialog.create()
                try {
                    // Showing on a finishing or destroyed activity is skipped. Any exception from
                    // show() is swallowed.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        dialog.show()
                    }
                } catch (e: Exception) {
                }
            } else {
                Toaster.show(activity, "")
            }
        }

        fun vibrateAndSaveUser(activity: Activity?, userProfile: UserProfile?) {
            val sid = categoryId
            val userCacheManager = UserCacheManager(activity)
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity!!.baseContext)
            val context1 = activity.baseContext
            cancelLoginReminder(context1)
            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Vibration happens only when the VIBRATE permission is granted. Saving and the
            // post-login task run either way.
            if (activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)
                vibrator.vibrate(50)
            // The profile is saved before PostLoginTask is posted, so the task runs with the
            // cached profile already in place 200 ms later.
            userCacheManager.saveUserProfile(userProfile)
            // Handler() binds to the calling thread's Looper, so this must be called from a thread
            // that has one, such as the main thread.
            Handler().postDelayed(PostLoginTask(userProfile, activity, sharedPreferences, userCacheManager), 200)
        }

        fun logDiscussScreenView(activity: HomeActivity?, sourceScreen: String?) {
            val map = Bundle()
            map.putString("Source_Screen", sourceScreen)
            // The same bundle is logged under two Firebase event names and one AppEvents name.
            FirebaseAnalytics.getInstance(activity!!).logEvent("Discuss_Screen_View", map)
            FirebaseAnalytics.getInstance(activity).logEvent("More_Tab_view", map)
            AppEventsLogger.newLogger(activity).logEvent("Discuss Screen View", map)
        }

        fun showSignInDialog(activity: Activity) {
            val sharedPreference = PreferenceManager.getDefaultSharedPreferences(
                activity
            )
            val dialog = BottomSheetDialog(activity)
            var binding =
                DialogSignInBinding.inflate(activity.layoutInflater, null, false)
            // The mask 16777215 (0xFFFFFF) drops the alpha byte, so a color int such as 0xFF3F51B5
            // becomes the six-digit HTML color "#3f51b5".
            binding.tvAlready.text = this.toSpanned("Already have an account? <font color='" + String.format(
                "#%06x",
                ContextCompat.getColor(
                    activity,
                    R.color.colorPrimary
                ) and 16777215
            ) + "'><b>Log In</b></font>")
            binding.tvAlready.setOnClickListener(LogInClickListener(activity, 15))
            binding.tvSignUp.setOnClickListener(SignUpClickListener(activity, 8))
            if (checkGooglePlayServices(activity)) {
                val request: GoogleSignInOptions
                val i: Int = 25
                // The ID-token key depends on i: 79 to 93 use server_key_3; 40 to 43, and values
                // above 46 other than 64 to 67, use server_key_2; anything else uses server_key_1.
                // With i set to 25, server_key_1 is used.
                if (i == 79 || i == 80 || i == 81 || i == 82 ||
                    i == 83 || i == 84 || i == 85 || i == 86 ||
                    i == 87 || i == 88 || i == 89 || i == 90 ||
                    i == 91 || i == 92 || i == 93) {
                    request = GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN
                    )
                        .requestProfile()
                        .requestEmail()
                        .requestIdToken(sharedPreference.getString("server_key_3", "") ?: "")
                        .build()
                } else if (i == 40 || i == 41 || i == 42 ||
                    i == 43 || i > 46 && i != 64 && i != 65 && i != 66 && i != 67) {
                    request = GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN
                    )
                        .requestProfile()
                        .requestEmail()
                        .requestIdToken(sharedPreference.getString("server_key_2", "") ?: "")
                        .build()
                } else {
                    request = GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN
                    )
                        .requestProfile()
                        .requestEmail()
                        .requestIdToken(sharedPreference.getString("server_key_1", "") ?: "")
                        .build()
                }
                val googleSignInClient: GoogleSignInClient =
                    GoogleSignIn.getClient(activity, request)
                binding.cvGoogleButton.setOnClickListener(GoogleSignInClickListener(5, activity, googleSignInClient))
                binding.ivClose.setOnClickListener { dialog.dismiss() }
                dialog.setContentView(binding.root)
                try {
                    // The sheet is shown only while the activity is alive.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        dialog.show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                binding.cvGoogleButton.setVisibility(View.GONE)
            }
        }

        fun showOtpLoginDialog(activity: Activity, number: String) {
            val binding: DialogLoginWithOtpBinding
            try {
                // If inflation fails, no dialog is created and nothing is shown.
                binding = DialogLoginWithOtpBinding.inflate(activity.layoutInflater)
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            val dialog = binding
            try {
                val bottomSheetDialog = BottomSheetDialog(activity)
                bottomSheetDialog.setContentView(dialog.rootLayout)
                binding.tvLoginWithOtp.text =
                    activity.getString(R.string.login_with_otp) + " " + number
                binding.tvLoginWithOtp.setOnClickListener(OtpLoginClickListener(bottomSheetDialog, activity, number, 5))
                dialog.secondaryButton.setOnClickListener(OtpSecondaryClickListener(activity, bottomSheetDialog))
                // The bottom sheet is shown only while the activity is still alive. An exception
                // while building it is printed and the call returns.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    bottomSheetDialog.show()
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }

        /**
         * Logging failures are printed and never propagate to the caller.
         */
        fun logInfinityScreenView(context: Context?, screenName: String?) {
            try {
                val bundle = Bundle()
                bundle.putString("ScreenName", screenName)
                FirebaseAnalytics.getInstance(context!!)
                    .logEvent("BasicEvent_Infinity_visit", bundle)
                AppEventsLogger.newLogger(context).logEvent("Infinity Screen View", bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
