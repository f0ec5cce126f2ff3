package com.valmerix.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.valmerix.Course.callbacks.CertificateCallback
import com.valmerix.R
import com.valmerix.activity.HomeActivity
import com.valmerix.databinding.SubscriptionDialogBinding
import com.valmerix.datamodels.ApiResponse
import com.valmerix.datamodels.CourseStat
import com.valmerix.datamodels.Subscription
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.RestClient
import com.valmerix.ui.activities.NewCompProfileActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Companion helpers that share coupon codes, check subscriptions and bundles,
// test network state, show bottom sheets and dialogs, and request app ratings.
class CommonUtil {
    companion object {

        fun shareCouponCode(activity : FragmentActivity) {
            val userCacheManager = UserCacheManager(activity)
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
            val code = sharedPreferences.getString("user_coupon_code", "")
            // A cached code skips the network call. The same invite link plus "&referrer=" is
            // built in both branches.
            if (!TextUtils.isEmpty(code)) {
                val finalCode =
                    activity.getString(R.string.invite_link) + "&referrer=" + sharedPreferences.getString(
                        "user_coupon_code",
                        ""
                    )
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, finalCode)
                activity.startActivity(Intent.createChooser(sharingIntent, "Share using"));
            } else {
                val builder = CommonParams.Builder()
                builder.add(userCacheManager.token, "token")
                builder.add("YOUR_API_KEY", "apiKey")
                val params = CommonParams(builder)
                RestClient.getApiService().getUserSpecificCouponCode(params.map)
                    .enqueue(object : Callback<ApiResponse> {
                        override fun onResponse(
                            call: Call<ApiResponse>,
                            response: Response<ApiResponse>
                        ) {
                            // A null body, like a failed call, ends with nothing shared and no
                            // message to the user.
                            if (response.body() != null) {
                                val couponCode = response.body()!!.result
                                // apply() updates the in-memory preferences at once, so the read
                                // just below already returns this new code. If the result is
                                // empty, it is stored and shared, and the next call fetches again.
                                sharedPreferences.edit().putString(
                                    "user_coupon_code",
                                    couponCode)
                                    .apply()
                                val finalCode =
                                    activity.getString(R.string.invite_link) + "&referrer=" + sharedPreferences.getString(
                                        "user_coupon_code",
                                        ""
                                    )
                                val sharingIntent = Intent(Intent.ACTION_SEND)
                                sharingIntent.type = "text/plain";
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, finalCode)
                                activity.startActivity(
                                    Intent.createChooser(
                                        sharingIntent,
                                        "Share using"
                                    )
                                );
                            }
                        }

                        override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                        }
                    })
            }
        }

        /**
         * Returns true only when a used bundle with this numeric feed_id has a validTill still in
         * the future. No bundles, no match, or a null or empty id gives false. A non-numeric
         * feed_id makes toInt() throw.
         */
        fun isBundleValid(userCacheManager: UserCacheManager, feed_id: String?): Boolean {

            var exists = false
            val subscriptionsList = ArrayList<Subscription>()
            if (userCacheManager.userProfile != null && userCacheManager.userProfile!!
                    .userUsedBundles != null && userCacheManager
                    .userProfile!!.userUsedBundles.size != 0) {
                subscriptionsList.addAll(userCacheManager.userProfile!!.userUsedBundles)

                if (feed_id != null && !TextUtils.isEmpty(feed_id)) {
                    for (i in subscriptionsList.indices) {
                        if (feed_id.toInt() == subscriptionsList[i].bundleId) {
                            val bundle_validTill = subscriptionsList[i].validTill
                            val currentTimeMillis = System.currentTimeMillis()

                            // Convert the validTill into milliseconds
                            var validTillMillis: Long = 0
                            try {
                                val dateFormat: DateFormat =
                                    SimpleDateFormat("yyyy-MM-dd hh:mm")
                                // If parsing fails, validTillMillis stays 0, so the bundle counts
                                // as expired and the method returns false.
                                validTillMillis = dateFormat.parse(bundle_validTill).time
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            if (currentTimeMillis >= validTillMillis) {
                                //if current time stamp is greater than bundle expiry than subscription needs to be renewed
                                exists = true
                            }
                            // Only the first bundle with a matching id is checked. Later entries
                            // with the same id are never looked at.
                            return !exists
                        }
                    }
                }

            }
            return exists
        }

        fun showPreparingBottomSheet(activity: Activity, className: String?) {
            val bottomSheetDialog = BottomSheetDialog(activity)
            val inflate =
                View.inflate(activity, R.layout.still_preparing_bottom_sheet, null)
            bottomSheetDialog.setContentView(inflate)
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

            val ivSwitchDayMode: TextView = inflate.findViewById(R.id.tvRemoveCat)
            val tvYes = inflate.findViewById<TextView>(R.id.tvYes)
            val tvNo = inflate.findViewById<TextView>(R.id.tvNo)
            ivSwitchDayMode.text = "Are you preparing for $className?"
            tvYes.setOnClickListener { view ->
                val parameters = Bundle()
                FirebaseAnalytics.getInstance(activity).logEvent("LearnScr_are_you_pre_yes", parameters)
                bottomSheetDialog.dismiss()
                HomeActivity.homeAction = HomeAction.EXAM_PREPARE
            }
            tvNo.setOnClickListener { view ->
                val parameters = Bundle()
                FirebaseAnalytics.getInstance(activity).logEvent("LearnScr_are_you_pre_no", parameters)
                bottomSheetDialog.dismiss()
            }
            // homeAction is set to EXAM_PREPARE as soon as the sheet is shown, whatever the user
            // answers. Neither the action nor the event happens if the activity is going away.
            if (!activity.isFinishing && !activity.isDestroyed) {
                HomeActivity.homeAction = HomeAction.EXAM_PREPARE
                FirebaseAnalytics.getInstance(activity).logEvent("LearnScr_are_you_pre_popup", null)
                bottomSheetDialog.show()
            }
        }

        fun isNetworkConnected(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // From API 23 on, the network must be both validated and internet-capable, so a
            // network behind an unauthenticated portal counts as offline. Older versions fall back
            // to NetworkInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager.activeNetwork ?: return false
                val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
                return when {
                    activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && activeNetwork.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_INTERNET) -> true
                    else -> false
                }
            } else {
                val activeNetwork = connectivityManager.activeNetworkInfo
                return activeNetwork?.isConnectedOrConnecting == true && activeNetwork.isAvailable
            }
        }

        fun showDiscussionInfoDialog(mContext : Activity){
            val binding = SubscriptionDialogBinding.inflate(mContext.layoutInflater)
            binding.tvTitle.text = "Studyhub Discussions"
            val dialog =
                AlertDialog.Builder(mContext).setView(binding.root).setCancelable(false).create()
            if (dialog.window != null) {
                val shape = ColorDrawable(Color.TRANSPARENT)
                // A transparent background inset by 20 px on each side leaves a margin around the
                // dialog content.
                val insetDrawable = InsetDrawable(shape, 20)
                dialog.window!!.setBackgroundDrawable(insetDrawable)
            }

            binding.tvSubtitle.visibility = View.GONE
            binding.ivChat.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_chat_2))
            binding.ivGraduationCap.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_graduation_cap))
            binding.ivShield.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_shield_dialog))
            val tf_lato_black = Typeface.createFromAsset(mContext.assets, "fonts/lato_black.ttf")
            val tf_lato_bold = Typeface.createFromAsset(mContext.assets, "fonts/lato_bold.ttf")
            val tf_lato_regular = Typeface.createFromAsset(mContext.assets, "fonts/lato_regular.ttf")
            val content = "Help us keep this space positive and educational. If you come across any offensive or non-educational discussion, just hit the report button. "
            val spanString = SpannableString(content)
            // The bold span runs up to "If you", so only the first sentence and its trailing space
            // use the black face.
            spanString.setSpan(
                tf_lato_black.let { CustomTypefaceSpan(it) },
                0,
                content.indexOf("If you"),
                0
            )
            binding.tvReportInfo.text = spanString

            val content2 = "Your contributions help the community. Your questions and answers are shared with others to solve doubts faster."
            val spanString2 = SpannableString(content2)
            // 38 is the length of "Your contributions help the community.", so only that sentence
            // is bold.
            spanString2.setSpan(
                tf_lato_black.let { CustomTypefaceSpan(it) },
                0,
                38,
                0
            )
            binding.tvContributionInfo.text = spanString2

            val content3 = "Stay safe and smart. Keep your personal information private by avoiding sharing phone numbers, email addresses, and physical addresses in your questions and answers. "
            val spanString3 = SpannableString(content3)
            // 20 is the length of "Stay safe and smart.", so only that sentence is bold.
            spanString3.setSpan(
                tf_lato_black.let { CustomTypefaceSpan(it) },
                0,
                20,
                0
            )
            binding.tvSafetyInfo.text = spanString3

            binding.btnClose.setOnClickListener { dialog.dismiss() }
            dialog.setOnDismissListener(DismissListener())

            // Any exception thrown while logging or showing is printed and the dialog simply does
            // not appear.
            try {
                FirebaseAnalytics.getInstance(mContext)
                    .logEvent("DiscussScr_ask_info_popup_view", null)
                dialog.show()

            }
            catch (e: Exception){
                e.printStackTrace()
            }
        }

        /**
         * checkes for the user has subscribed or not for a specific Feed
         * @param feedId : subscription id to check
         */
        fun hasActiveSubscription(userCacheManager: UserCacheManager, feedId:String?): Boolean {
            if (userCacheManager.isLoggedIn) {
                var isUserSubscribed = false
                // Being logged in is taken to mean a profile exists. A logged-in user with a null
                // profile throws here.
                val profile = userCacheManager.userProfile!!
                val userSubscriptions = profile.activeSubscriptions

                for (i in userSubscriptions.indices) {
                    // A null or empty feedId never matches, so the result is false. The courseId
                    // is compared as text, so 42 matches "42" but not "042".
                    if (null != feedId && !TextUtils.isEmpty(feedId) && userSubscriptions[i].courseId
                            .toString() == feedId) {
                        isUserSubscribed = true
                    }
                    if (isUserSubscribed) break
                }
                return isUserSubscribed
            } else {
                return false
            }
        }

        fun showEmoneyBottomSheet(
            mActivity: Activity,
            defaultPreferences: SharedPreferences,
            emoneyValue: String
        ) {
            val dialogQuickLink = BottomSheetDialog(mActivity)
            val inflate =
                View.inflate(mActivity, R.layout.dialog_emoney_bottomsheet, null)
            dialogQuickLink.setContentView(inflate)
            val llUseEmoney = inflate.findViewById<LinearLayout>(R.id.llUseEmoney)
            val tvEmoney = inflate.findViewById<TextView>(R.id.tvEmoney)
            val tvContentTitle = inflate.findViewById<TextView>(R.id.tvContentTitle)

            defaultPreferences.getString("converted_earn_emoney", "")

            tvEmoney.text = emoneyValue
            llUseEmoney.setOnClickListener { view ->
                dialogQuickLink.dismiss()
            }

            dialogQuickLink.setOnDismissListener(DismissListener())
            // The sheet is only shown while the activity is not finishing.
            if (!mActivity.isFinishing) {
                dialogQuickLink.show()
            }
        }

        fun isSubscribedToCourse(userCacheManager: UserCacheManager, courseId:String?,
                                         examId: Int?): Boolean {
            if (userCacheManager.isLoggedIn) {
                var isUserSubscribed = false
                val profile = userCacheManager.userProfile!!
                val userSubscriptions = profile.activeSubscriptions

                for (i in userSubscriptions.indices) {
                    // The course id and exam id are alternatives: a match on either one marks the
                    // user as subscribed.
                    if (!TextUtils.isEmpty(courseId) && userSubscriptions[i].courseId
                            .toString() == courseId) {
                        isUserSubscribed = true
                    }
                    if (examId != null) {
                        val examDetails = userSubscriptions[i].examIds
                        // This is a plain substring test on the examIds text, case-sensitive. For
                        // example, exam 7 matches any examIds string that contains the character
                        // "7".
                        if (examDetails != null && examDetails.contains(
                                examId.toString(),
                                false
                            )
                        ) {
                            isUserSubscribed = true
                        }
                    }
                    if (isUserSubscribed) break
                }
                return isUserSubscribed
            } else {
                return false
            }
        }

        fun showCertificateDialog(
            coursestat: CourseStat,
            isPaidCourse: Boolean,
            mActivity: Activity,
            learnFragment: CertificateCallback?
        ) {
            val dialogQuickLink = BottomSheetDialog(mActivity)
            val inflate =
                View.inflate(mActivity, R.layout.dialog_earn_ceriticate, null)


            dialogQuickLink.setContentView(inflate)
            val tvTitle = inflate.findViewById<TextView>(R.id.tvTitle)
            val tvUnlock = inflate.findViewById<TextView>(R.id.tvUnlock)
            val tvAcheiver = inflate.findViewById<TextView>(R.id.tvAcheiver)
            val tvComplete = inflate.findViewById<TextView>(R.id.tvComplete)
            val tvUpgrade: TextView = inflate.findViewById(R.id.tvUpgrade)
            val ivCert = inflate.findViewById<ImageView>(R.id.ivCert)
            val lrAchieveAggregate = inflate.findViewById<LinearLayout>(R.id.lrAchieveAggregate)
            val lrCompleteVidDoc =
                inflate.findViewById<LinearLayout>(R.id.lrCompleteVidDoc)
            val lrOptions =
                inflate.findViewById<LinearLayout>(R.id.lrOptions)
            val lrUnlockCertificate =
                inflate.findViewById<LinearLayout>(R.id.lrUnlockCertificate)

            val lrSuccessfulcompletion =
                inflate.findViewById<LinearLayout>(R.id.lrSuccessfulcompletion)

            // Paid courses relabel the button and show the completion row in place of the unlock
            // row.
            if (isPaidCourse) {
                tvUpgrade.text = "Continue Learning"
                lrSuccessfulcompletion.visibility = View.VISIBLE
                lrUnlockCertificate.visibility = View.GONE
            }

            tvUnlock.text = Html.fromHtml(mActivity.resources.getString(R.string.unlock_the_certificate))
            tvAcheiver.text =
                Html.fromHtml(mActivity.resources.getString(R.string.achievements_an_aggregate))
            tvComplete.text =
                Html.fromHtml(mActivity.resources.getString(R.string.complete_the_certificate))

            // A zero value for either requirement hides its row, so only the requirements that
            // still apply are listed.
            if (coursestat.achieveAggregate == 0) {
                lrAchieveAggregate.visibility = View.GONE
            }
            if (coursestat.completeVidDoc == 0) {
                lrCompleteVidDoc.visibility = View.GONE
            }

            if (!mActivity.isFinishing && !mActivity.isDestroyed) {
                dialogQuickLink.show()
            }
            // The listener is attached after show(). This still happens before any user tap can be
            // handled, because both run on the same thread.
            tvUpgrade.setOnClickListener(
                CertificateUpgradeClickListener(
                    isPaidCourse,
                    learnFragment,
                    dialogQuickLink
                )
            )
        }

        fun isDarkModeEnabled(profileActivity: NewCompProfileActivity): Boolean {
            var darkMode = false
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(profileActivity)
            // Only "dark_mode_yes" gives true. The default "dark_mode_system" and any other value
            // give false.
            val prefvalue = sharedPreferences.getString("dark_mode", "dark_mode_system")
            if (prefvalue == "dark_mode_yes") {
                darkMode = true
            } else if (prefvalue == "dark_mode_no") darkMode = false

            return darkMode
        }

        fun requestAppRating(activity: Activity?, prefs: SharedPreferences) {
            // A null activity throws here.
            FirebaseAnalytics.getInstance(activity!!).logEvent("playstore_rating", null)

            // The counter goes up on every call, before the review request and whether or not it
            // succeeds.
            val ratingCount = prefs.getInt("rating_count", 0)
            val newCount = ratingCount + 1;
            prefs.edit().putInt("rating_count", newCount).apply()
            // The review manager is built from the application context, but launchReviewFlow must
            // be given the Activity itself.
            val context = activity.applicationContext ?: activity
            val manager = ReviewManagerFactory.create(context)
            val request = manager.requestReviewFlow()

            try {
                request.addOnCompleteListener( OnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // We got the ReviewInfo object
                        val reviewInfo = task.result
                        // Launch only after the ReviewInfo is available. The Play review API may
                        // show no dialog, and it gives no result either way.
                        manager.launchReviewFlow(activity, reviewInfo)
                    }
                })
                request.addOnCompleteListener(){ task ->
                    if (task.isSuccessful) {
                    }
                }
                // Asynchronous request failures are logged here. The catch below covers only
                // exceptions thrown while setting up the listeners.
                request.addOnFailureListener(){
                    FirebaseAnalytics.getInstance(activity).logEvent("playstore_rating_Failed", null)
                    Log.d("Play Store Rating fail", "${it.message}")
                }
            } catch (e: Exception) {
                FirebaseAnalytics.getInstance(activity).logEvent("playstore_rating_Failed", null)
                Log.d("Play Store Rating fail", "${e.message}")
            }
        }

        fun isNumeric(strNum: String?): Boolean {
            if (strNum == null) {
                return false
            }
            // Accepts the floating-point literal forms Java allows, with optional control or space
            // characters around them. Examples: " 1.5e3 ", "-.5", "NaN", "0x1p3" and "5f" match,
            // while "1,000" and "" do not.
            val pattern: Pattern = Pattern.compile("[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.(\\p{Digit}+)([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*")
            return pattern.matcher(strNum).matches()
        }

        fun showKeyboard(
            activity: Activity?,
            editText: EditText?
        ) {
            if (activity != null) {
                if (editText != null) {
                    editText.requestFocus()
                }
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_FORCED toggles the keyboard whether or not the EditText got focus. A null
                // editText still toggles it, while a null activity does nothing.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        }

        fun checkGooglePlayServices(activity: Activity?): Boolean {
            // A null activity throws here.
            FirebaseAnalytics.getInstance(activity!!).logEvent("googleplayservise_chck", null)
            val googleAPI = GoogleApiAvailability.getInstance()
            val result = googleAPI.isGooglePlayServicesAvailable(activity)
            // Any non-success result gives false, even when a resolution dialog is shown. Its
            // result arrives through the activity with request code 2404.
            if (result != ConnectionResult.SUCCESS) {
                FirebaseAnalytics.getInstance(activity).logEvent("googleplayservise_success", null)
                if (googleAPI.isUserResolvableError(result)) {
                    FirebaseAnalytics.getInstance(activity).logEvent("googleplayservise_dialog", null)
                    googleAPI.getErrorDialog(activity, result,
                        2404)?.show()
                }
                return false
            }
            return true
        }


    }
}
