package com.valmerix.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.S
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.valmerix.AppColorIds
import com.valmerix.AppDrawableIds
import com.valmerix.AppLayoutIds
import com.valmerix.AppViewIds
import com.valmerix.Course.CourseActivity
import com.valmerix.Course.CourseClickListener
import com.valmerix.Course.CourseViewClickListener
import com.valmerix.Course.callbacks.FeedbackCallback
import com.valmerix.activity.ActivityClickListener
import com.valmerix.activity.ActivityViewClickListener
import com.valmerix.activity.HomeActivity
import com.valmerix.activity.StarClickListener
import com.valmerix.databinding.ReviewDialogBinding
import com.valmerix.datamodels.UserProfile
import com.valmerix.service.MyNotificationPublisher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.FirebaseApp
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.payu.india.Extras.PayUChecksum
import com.payu.india.Model.PayuHashes
import com.payu.paymentparamhelper.PaymentParams
import com.payu.paymentparamhelper.PostData
import java.util.Locale
import java.util.concurrent.TimeUnit

class CommonUtil {
    companion object {
        var categoryId: String? = null
        var categoryName: String? = null
        var payUChecksum: PayUChecksum? = null
        var currentRating: Float = 1.0f

        /**
         * Builds every PayU hash the checkout needs from one set of payment params. Each hash
         * field is filled only when its PostData comes back with code 0; on any other code that
         * field stays unset and the rest are still tried.
         */
        fun getPayuHashes(
            mPaymentParams: PaymentParams,
            userMobile: String?
        ): PayuHashes {
            val hashList = PayuHashes()
            var postData: PostData?
            payUChecksum = null
            payUChecksum = PayUChecksum()
            payUChecksum!!.a = mPaymentParams.key
            payUChecksum!!.c = mPaymentParams.txnId
            payUChecksum!!.d = mPaymentParams.amount
            payUChecksum!!.e = mPaymentParams.productInfo
            payUChecksum!!.f = mPaymentParams.firstName
            payUChecksum!!.g = mPaymentParams.email
            payUChecksum!!.b_4 = userMobile
            payUChecksum!!.h = mPaymentParams.udf1
            payUChecksum!!.i = mPaymentParams.udf2
            payUChecksum!!.j = mPaymentParams.udf3
            payUChecksum!!.k = mPaymentParams.udf4
            payUChecksum!!.l = mPaymentParams.udf5
            // Assign post data first then check for success
            postData = payUChecksum?.b()
            if (postData != null && postData.getCode() == 0) hashList.a = postData.result
            // Null user credentials become "default". That value also decides below whether the
            // saved-card hashes are built at all.
            val userCredentials = if ((mPaymentParams.userCredentials == null)) "default" else mPaymentParams.userCredentials
            // The key is asserted non-null at the first buildPayUPostData call, so a payment
            // without a key throws there. userMobile.toString() passes a null mobile on as the
            // text "null".
            val merchantKey = mPaymentParams.key
            val merchantId = categoryId
            postData = buildPayUPostData(
                merchantKey!!,
                "payment_related_details_for_mobile_sdk",
                userCredentials!!,
                userMobile.toString()
            )
            if (postData.getCode() == 0) hashList.y = postData.result
            postData = buildPayUPostData(
                merchantKey,
                "vas_for_mobile_sdk",
                "default",
                userMobile.toString()
            )
            if (postData.getCode() == 0) hashList.x = postData.result
            postData = buildPayUPostData(
                merchantKey,
                "get_merchant_ibibo_codes",
                "default",
                userMobile.toString()
            )
            if (postData.getCode() == 0) hashList.w = postData.result

            // Saved-card hashes (get, save, delete, edit) are built only for a real user
            // credential, never for "default".
            if (userCredentials != "default") {
                postData = buildPayUPostData(
                    merchantKey,
                    "get_user_cards",
                    userCredentials,
                    userMobile.toString()
                )
                if (postData.getCode() == 0) hashList.s = postData.result
                postData = buildPayUPostData(
                    merchantKey,
                    "save_user_card",
                    userCredentials,
                    userMobile.toString()
                )
                if (postData.getCode() == 0) hashList.t = postData.result
                postData = buildPayUPostData(
                    merchantKey,
                    "delete_user_card",
                    userCredentials,
                    userMobile.toString()
                )
                if (postData.getCode() == 0) hashList.v = postData.result
                postData = buildPayUPostData(
                    merchantKey,
                    "edit_user_card",
                    userCredentials,
                    userMobile.toString()
                )
                if (postData.getCode() == 0) hashList.u = postData.result
            }
            // Offer hashes are built only when the params carry an offer key.
            if (mPaymentParams.offerKey != null) {
                val offer = mPaymentParams.offerKey
                postData = buildPayUPostData(
                    merchantKey,
                    "offer_key",
                    offer,
                    userMobile.toString()
                )
                if (postData.getCode() == 0) hashList.m = postData.result
            }
            if (mPaymentParams.offerKey != null) {
                val offerKeyForDelete = mPaymentParams.offerKey
                postData = buildPayUPostData(merchantKey,
                    "check_offer_status",
                    offerKeyForDelete,
                    userMobile.toString())
                if (postData.getCode() == 0) hashList.m = postData.result
            }
            return hashList
        }

        /**
         * Shows the rating bottom sheet with the star row preset for the given rating. The rating
         * is also kept in currentRating, which is shared by every caller and overwritten on each
         * call.
         */
        fun showFeedbackDialog(
            rating: Float,
            mActivity: CourseActivity,
            callback: FeedbackCallback?
        ) {
            currentRating = rating
            val bottomSheetDialog = BottomSheetDialog(mActivity)
            val itemView: View = LayoutInflater.from(mActivity)
                .inflate(AppLayoutIds.feedback_dialog_new, null, false)

            // Looks up a required child view; a missing one fails with its resource name
            fun <T : View> requireView(id: Int): T =
                S.q<T>(id, itemView)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + itemView.resources.getResourceName(id)
                    )

            val average: TextView = requireView(AppViewIds.average)
            val bad: TextView = requireView(AppViewIds.bad)
            val etUserInput: EditText = requireView(AppViewIds.etUserInput)
            val excellent: TextView = requireView(AppViewIds.excellent)
            val good: TextView = requireView(AppViewIds.good)
            val ivStar1: ImageView = requireView(AppViewIds.ivStar1)
            val ivStar2: ImageView = requireView(AppViewIds.ivStar2)
            val ivStar3: ImageView = requireView(AppViewIds.ivStar3)
            val ivStar4: ImageView = requireView(AppViewIds.ivStar4)
            val ivStar5: ImageView = requireView(AppViewIds.ivStar5)
            // Looked up only so that a missing comment container fails early; it is not passed
            // into the binding.
            requireView<LinearLayout>(AppViewIds.llComment)
            val tvSubmit: TextView = requireView(AppViewIds.tvSubmit)
            val tvTitle: TextView = requireView(AppViewIds.tvTitle)
            val veryBad: TextView = requireView(AppViewIds.veryBad)
            // The binding is assembled by hand from the views found above, so every view it takes
            // must be looked up first.
            val binding = ReviewDialogBinding(
                itemView as ConstraintLayout,
                average, bad, etUserInput, excellent, good,
                ivStar1, ivStar2, ivStar3, ivStar4, ivStar5,
                tvSubmit, tvTitle, veryBad
            )
            bottomSheetDialog.setContentView(itemView)
            // Opens fully expanded, so the input field and submit button show without dragging the
            // sheet up.
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            val typeface: Typeface =
                Typeface.createFromAsset(mActivity.assets, "fonts/lato_bold.ttf")
            val color = ContextCompat.getColor(mActivity, AppColorIds.black_white)
            // Ratings below 4 ask what went wrong. The five-star branch below replaces this hint,
            // so a value such as 2.5 ends with the positive hint.
            if (currentRating < 4) {
                binding.etUserInput.hint =
                    "Please share what you did not like & if you have any other requirements..."
            }
            binding.tvSubmit.setOnClickListener(
                RatingSubmitListener(
                    mActivity,
                    callback,
                    binding,
                    bottomSheetDialog
                )
            )
            bottomSheetDialog.setOnDismissListener(RatingDismissListener())
            // Exact float comparisons. Any value other than 1, 2, 3 or 4, for example 0 or 2.5,
            // gets the five-star layout. For rating n, the stars before n are filled and tinted in
            // that level's colour, star n shows the face icon, and the matching label turns bold
            // in black_white.
            if (rating == 1.0f) {
                binding.ivStar1.setImageResource(AppDrawableIds.ic_bad)
                binding.veryBad.typeface = typeface
                binding.veryBad.setTextColor(color)
            } else {
                if (rating == 2.0f) {
                    binding.ivStar1.setImageResource(AppDrawableIds.ic_star_filled)
                    binding.ivStar1.setColorFilter(
                        ContextCompat.getColor(mActivity, AppColorIds.bad_red),
                        PorterDuff.Mode.SRC_IN
                    )
                    binding.ivStar2.setImageResource(AppDrawableIds.ic_bad2)
                    binding.bad.typeface = typeface
                    binding.bad.setTextColor(color)
                } else {
                    if (rating == 3.0f) {
                        binding.ivStar1.setImageResource(AppDrawableIds.ic_star_filled)
                        binding.ivStar2.setImageResource(AppDrawableIds.ic_star_filled)
                        binding.ivStar1.setColorFilter(
                            ContextCompat.getColor(mActivity, AppColorIds.avg_orange),
                            PorterDuff.Mode.SRC_IN
                        )
                        binding.ivStar2.setColorFilter(
                            ContextCompat.getColor(mActivity, AppColorIds.avg_orange),
                            PorterDuff.Mode.SRC_IN
                        )
                        binding.ivStar3.setImageResource(AppDrawableIds.ic_avg)
                        binding.average.typeface = typeface
                        binding.average.setTextColor(color)
                    } else {
                        if (rating == 4.0f) {
                            binding.ivStar1.setImageResource(AppDrawableIds.ic_star_filled)
                            binding.ivStar1.setColorFilter(
                                ContextCompat.getColor(mActivity, AppColorIds.good_yellow),
                                PorterDuff.Mode.SRC_IN
                            )
                            binding.ivStar2.setImageResource(AppDrawableIds.ic_star_filled)
                            binding.ivStar2.setColorFilter(
                                ContextCompat.getColor(mActivity, AppColorIds.good_yellow),
                                PorterDuff.Mode.SRC_IN
                            )
                            binding.ivStar3.setImageResource(AppDrawableIds.ic_star_filled)
                            binding.ivStar3.setColorFilter(
                                ContextCompat.getColor(mActivity, AppColorIds.good_yellow),
                                PorterDuff.Mode.SRC_IN
                            )
                            binding.ivStar4.setImageResource(AppDrawableIds.ic_good)
                            binding.good.typeface = typeface
                            binding.good.setTextColor(color)
                        } else {
                            binding.tvTitle.text = "Write a review for others to read"
                            binding.etUserInput.hint =
                                "What did you like the most about the course and how did it help you..."
                            binding.ivStar1.setImageResource(AppDrawableIds.ic_star_filled)
                            binding.ivStar1.setColorFilter(
                                ContextCompat.getColor(mActivity, AppColorIds.great_green),
                                PorterDuff.Mode.SRC_IN
                            )
                            binding.ivStar2.setImageResource(AppDrawableIds.ic_star_filled)
                            binding.ivStar2.setColorFilter(
                                ContextCompat.getColor(mActivity, AppColorIds.great_green),
                                PorterDuff.Mode.SRC_IN
                            )
                            binding.ivStar3.setImageResource(AppDrawableIds.ic_star_filled)
                            binding.ivStar3.setColorFilter(
                                ContextCompat.getColor(mActivity, AppColorIds.great_green),
                                PorterDuff.Mode.SRC_IN
                            )
                            binding.ivStar4.setImageResource(AppDrawableIds.ic_star_filled)
                            binding.ivStar4.setColorFilter(
                                ContextCompat.getColor(mActivity, AppColorIds.great_green),
                                PorterDuff.Mode.SRC_IN
                            )
                            binding.ivStar5.setImageResource(AppDrawableIds.ic_grt)
                            binding.excellent.typeface = typeface
                            binding.excellent.setTextColor(color)
                        }
                    }
                }
            }
            // Each star gets its own listener, built with the same binding and activity as the
            // others.
            binding.ivStar1.setOnClickListener(StarClickListener(6, binding, mActivity))
            binding.ivStar2.setOnClickListener(CourseClickListener(8, binding, mActivity))
            binding.ivStar3.setOnClickListener(ActivityClickListener(4, binding, mActivity))
            binding.ivStar4.setOnClickListener(ActivityViewClickListener(12, binding, mActivity))
            binding.ivStar5.setOnClickListener(CourseViewClickListener(11, binding, mActivity))
            // Showing a dialog for a finishing or destroyed activity fails with a bad window
            // token, so the sheet is simply not shown then.
            if (!mActivity.isDestroyed && !mActivity.isFinishing) bottomSheetDialog.show()
        }

        /**
         * Counts arrive as text. A null, empty or "0" count is left out, "1" takes the singular,
         * and anything else takes the plural, so "01" reads as "01 Docs". For example ("3", "1",
         * null) gives "Includes: <b>3</b> Docs and <b>1</b> Test". The <b> tags mean the result
         * has to be rendered as HTML. All three missing gives "".
         */
        fun buildIncludesText(
            noOfDocs: String?,
            noOfTest: String?,
            noOfVideo: String?
        ): String {
            val docsPart = if (!noOfDocs.isNullOrEmpty() && noOfDocs != "0") {
                if (noOfDocs == "1") "<b>1</b> Doc" else "<b>$noOfDocs</b> Docs"
            } else ""
            val testsPart = if (!noOfTest.isNullOrEmpty() && noOfTest != "0") {
                if (noOfTest == "1") "<b>1</b> Test" else "<b>$noOfTest</b> Tests"
            } else ""
            val videosPart = if (!noOfVideo.isNullOrEmpty() && noOfVideo != "0") {
                if (noOfVideo == "1") "<b>1</b> Video" else "<b>$noOfVideo</b> Videos"
            } else ""

            return when {
                docsPart.isNotEmpty() && testsPart.isNotEmpty() && videosPart.isNotEmpty() ->
                    "Includes: $docsPart, $testsPart and $videosPart"
                docsPart.isEmpty() && testsPart.isNotEmpty() && videosPart.isNotEmpty() ->
                    "Includes: $testsPart and $videosPart"
                docsPart.isNotEmpty() && testsPart.isEmpty() && videosPart.isNotEmpty() ->
                    "Includes: $docsPart and $videosPart"
                docsPart.isNotEmpty() && testsPart.isNotEmpty() && videosPart.isEmpty() ->
                    "Includes: $docsPart and $testsPart"
                docsPart.isNotEmpty() && testsPart.isEmpty() && videosPart.isEmpty() ->
                    "Includes: $docsPart"
                docsPart.isEmpty() && testsPart.isNotEmpty() && videosPart.isEmpty() ->
                    "Includes: $testsPart"
                docsPart.isEmpty() && testsPart.isEmpty() && videosPart.isNotEmpty() ->
                    "Includes: $videosPart"
                docsPart.isNotEmpty() || testsPart.isNotEmpty() || videosPart.isNotEmpty() ->
                    "Includes: "
                else -> ""
            }
        }

        /** Returns the first name of the saved user, or "User" when none is stored. */
        fun getUserFirstName(context: Context?): String {
            var firstName = "User"
            // Mode 0 is MODE_PRIVATE.
            val clatuser_data = context?.getSharedPreferences("com.valmerix.clatuser_data", 0)
            if (context != null) {
                FirebaseApp.initializeApp(context)
            }
            val builder = GsonBuilder()
            builder.c()
            val gson = builder.a()


            val prefs_user_data = clatuser_data?.getString("prefs_user_data", "")
            var profile: UserProfile? = null
            // A missing or empty stored profile, or one without a name, leaves the result as
            // "User".
            if (!TextUtils.isEmpty(prefs_user_data)) {
                val object1 = gson.fromJson<UserProfile>(prefs_user_data, object : TypeToken<UserProfile>() {}.type)
                if (object1 != null) profile = object1

                if (profile != null && !TextUtils.isEmpty(profile?.name)) {
                    // Keeps the first space-separated word, so "First Last" gives "First". A name
                    // that starts with a space gives "", because the first split part is empty.
                    firstName = if (profile.name.split(" ").size > 1) profile.name.split(" ")
                        .get(0) else profile.name

                }
            }
            return firstName
        }

        /** Reads a boolean flag from the app preferences; false when it is not set. */
        fun getBooleanPreference(context: Context, key: String?): Boolean {
            val pref = "ValmerixPreferences"

            return context.getSharedPreferences(pref, 0)
            .getBoolean(key, false)
        }


        /**
         * Returns a human-readable difficulty label from the numeric course level.
         * 1 = Easy, 2 = Medium, 3 = Hard
         */
        fun getDifficultyLabel(level: Int): String {
            // Any level other than 1 to 3 gives an empty label.
            return when (level) {
                1 -> "Easy"
                2 -> "Medium"
                3 -> "Hard"
                else -> ""
            }
        }

        /**
         * Returns a SpannableString where the first character has a smaller text size (80%).
         */
        fun buildSmallSizeSpan(text: String): SpannableString {
            val span = SpannableString(text)
            // The span covers index 0 up to 1, so text must hold at least one character; an empty
            // string throws.
            span.setSpan(RelativeSizeSpan(0.8f), 0, 1, 0)
            return span
        }

        /** Extracts the part of a URL string after its last '/'. */
        fun getLastUrlSegment(url: String): String {
            // Without a '/', lastIndexOf gives -1 and the whole string comes back. With a trailing
            // '/', the result is "". For example "a/b/c.pdf" gives "c.pdf".
            val start = url.lastIndexOf('/')
            return url.substring(start + 1)
        }

        /**
         * Retrieves the saved dark mode preference.
         */
        fun getDarkMode(ctx: Context?): String {
            // A null context, or no stored value, reads as "dark_mode_no".
            return if (ctx != null) {
                PreferenceManager.getDefaultSharedPreferences(ctx)
                    .getString("dark_mode", "dark_mode_no") ?: "dark_mode_no"
            } else "dark_mode_no"
        }

        /**
         * Saves the dark mode preference.
         */
        fun setDarkMode(mActivity: AppCompatActivity?, value: String?) {
            // A null activity throws here. apply() writes in the background, but the new value is
            // readable through getDarkMode at once.
            val activityPrefereces = PreferenceManager.getDefaultSharedPreferences(mActivity!!)
            val darkModePreference = activityPrefereces.edit()
            darkModePreference.putString("dark_mode", value)
            darkModePreference.apply()
        }

        /**
         * Counts down from millis, ticking once a second, and hides the view when time runs out.
         * Hours are not capped at 24. For example 3,725,000 ms shows "01: 02: 05".
         */
        fun startOfferCountdown(millis: Long, textView: TextView) {
            object : CountDownTimer(millis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                    // Minutes and seconds are the remainder after whole hours and whole minutes
                    // are taken out.
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)- TimeUnit.HOURS.toMinutes(hours)
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))

                    val timerString= String.format(
                        Locale.ENGLISH,
                        "Offer Expires in: %02d: %02d: %02d | Grab Now!",
                        hours,minutes,seconds)

                    textView.text=timerString
                }
                override fun onFinish() {
                    textView.visibility=View.INVISIBLE
                }
            }.start()
            // Shown as soon as the timer starts; onFinish hides it again.
            textView.visibility=View.VISIBLE
        }

        /**
         * Schedules a single "Got a minute?" notification two hours from now, which opens
         * HomeActivity. Any minutesLeft of 1 or less, including 0 or negative values, uses the
         * singular text.
         */
        fun scheduleStreakReminder(context: Context, minutesLeft: Int) {

            val hours = 2
            // 1000 * 60 * 60 * 2 = 7,200,000 ms. The final factor is a Long, so the product is a
            // Long.
            val INTERVAL = 1000 * 60 * 60 * hours.toLong()

            val i = Intent(context, HomeActivity::class.java)

            val intent = Intent(context, MyNotificationPublisher::class.java)
            intent.putExtra("intent", i)
            intent.putExtra("title", "Got a minute?")
            intent.putExtra("offlineNotificationTypeID", "3188")
            intent.putExtra("offlineNotificationName", "OLN_Got_a_minute")

            val text =
                if (minutesLeft <= 1) "Only 1 minute left to complete your daily streak!" else "Only $minutesLeft minutes left to complete your daily streak!"
            intent.putExtra("text", text)

            // The fixed request code together with FLAG_UPDATE_CURRENT means every call reuses one
            // PendingIntent and replaces its extras. FLAG_IMMUTABLE is required when targeting
            // Android 12 and above.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 8423,
                intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Trigger time for Alarm Manager
            val triggerTime = System.currentTimeMillis() + INTERVAL
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // From Android 12 on, exact alarms need the exact-alarm permission, and setExact
            // without it throws. Without the permission, an inexact alarm is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) {
                    // Cancelling first leaves at most one pending streak reminder.
                    alarmManager.cancel(pendingIntent)
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)

                } else {
                    alarmManager.cancel(pendingIntent)
                    // Indexed assignment calls AlarmManager.set(type, triggerAtMillis, operation).
                    // The system may deliver it later than triggerTime.
                    alarmManager[AlarmManager.RTC_WAKEUP, triggerTime] = pendingIntent
                }
            } else {
                alarmManager.cancel(pendingIntent)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
            }
        }
    }

}
