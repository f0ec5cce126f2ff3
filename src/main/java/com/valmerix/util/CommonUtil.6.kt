package com.valmerix.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.valmerix.R
import com.valmerix.callback.OfferBannerCallback
import com.valmerix.commondialog.CommonDialog
import com.valmerix.constant.AppConstants
import com.valmerix.databinding.DialogSpecialOfferBannerBinding
import com.valmerix.databinding.DialogSpecialOfferTimerBinding
import com.valmerix.databinding.L0
import com.valmerix.datamodels.BannerData
import com.valmerix.datamodels.UserData
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.RestClient
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Objects
import java.util.TreeMap

/**
 * Static helpers shared across screens. The companion fields are process-wide mutable state, so
 * any caller can change them.
 */
class CommonUtil {

    companion object {

        @JvmField
        var savedText: String? = null

        /**
         * Set by showBannerOfferDialog to the banner it picked. It stays set after that dialog
         * closes.
         */
        @JvmField
        var currentBanner: BannerData? = null

        @JvmField
        val sortedMap = TreeMap<Any, Any>()

        // Shows one of the special offer dialogs every few visits, rotating through banner, plans and timer offers.
        fun showSpecialOfferDialog(screenType: Int, activity: Activity?) {
            // A null activity shows nothing and changes no preference.
            if (activity == null) {
                return
            }
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity) ?: return
            var lastDialog = 0
            val sharedPreferences = activity.getSharedPreferences("com.valmerix.clatuser_data", 0)
            FirebaseApp.initializeApp(activity)
            val builder = GsonBuilder()
            builder.c()
            val gson = builder.create()
            // If nothing is stored under prefs_user_data, userData is null and the !! below
            // throws.
            val string: String? = sharedPreferences?.getString("prefs_user_data", "")
            val userData: UserData? = if (TextUtils.isEmpty(string)) {
                null
            } else {
                gson.fromJson<UserData>(string, object : TypeToken<UserData>() {}.type)
            }
            val user = userData!!
            preferences.getBoolean("BANNER_VISIBLE_ON_LEARN", false)
            // Subscribed users get no offer unless BANNER_VISIBLE_ON_LEARN is true.
            if (user.isSubscribed() && !preferences.getBoolean("BANNER_VISIBLE_ON_LEARN", false)) {
                return
            }
            // The DISCUSS counter is the default, so a screenType outside 0–3 uses it with
            // interval 5.
            var iteration = preferences.getInt("special_offer_iteration_DISCUSS", 0)
            var interval = 5
            // Each screen has its own counter. The question screen (3) uses interval 3, the others
            // use 5.
            when (screenType) {
                0 -> iteration = preferences.getInt("special_offer_iteration_DISCUSS", 0)
                1 -> iteration = preferences.getInt("special_offer_iteration_content", 0)
                2 -> iteration = preferences.getInt("special_offer_iteration_TEST", 0)
                3 -> {
                    iteration = preferences.getInt("special_offer_iteration_question", 0)
                    interval = 3
                }
            }
            val bundle = Bundle()
            bundle.putString("SCREEN_NAME", activity.localClassName)
            Log.e("tttttt", "_" + preferences.getLong("infinity_time_long", 0L) * 1000)
            // A dialog appears only when iteration is a multiple of interval. With interval 5,
            // counts 0, 5 and 10 qualify, so a counter still at its default of 0 qualifies.
            if (iteration % interval == 0) {
                // Each branch below sets the next lastDialog: banner gives 1, plans gives 2, and
                // the timer case leaves 0. This cycles 0 → 1 → 2 → 0 across eligible visits.
                var dialogType = preferences.getInt("special_offer_last_dialog", 0)
                // The plans dialog needs a bundle id. When payment_bundle_id is 0, the rotation
                // skips straight to the timer dialog (type 2).
                if (dialogType == 1 && preferences.getInt("payment_bundle_id", 0) == 0) {
                    dialogType = 2
                }
                Log.e("tttttttt", "_$dialogType")
                when (dialogType) {
                    0 -> {
                        if (!TextUtils.isEmpty(preferences.getString("banner_list_learn", ""))) {
                            FirebaseAnalytics.getInstance(activity).logEvent("Popup_halfScr_bnr_offer_view", bundle)
                            showBannerOfferDialog(activity, preferences, 2, InfinityOfferClickCallback(activity))
                        } else {
                            // With no banner list, this moves the rotation to the plans step and
                            // retries. The iteration count is unchanged, so the modulo check still
                            // passes in the inner call. The inner call then shows plans or the
                            // timer dialog.
                            preferences.edit().putInt("special_offer_last_dialog", 1).apply()
                            showSpecialOfferDialog(screenType, activity)
                        }
                        // This still runs after the recursive call returns, so this call always
                        // ends with lastDialog 1 for dialog type 0.
                        lastDialog = 1
                    }
                    // The label lets the success path return@plans. If any lookup below returns
                    // null, control falls through to the NullPointerException, which names the
                    // last id stored in missingId.
                    1 -> run plans@{
                        FirebaseAnalytics.getInstance(activity).logEvent("Popup_halfScr_plans_view", bundle)
                        val dialog = BottomSheetDialog(activity)
                        val view = LayoutInflater.from(activity)
                            .inflate(R.layout.dialog_special_offer_plans, null, false)
                        var missingId = R.id.cvClaimOffer
                        val cvClaimOffer = androidx.compose.foundation.layout.S.q(missingId, view) as CardView?
                        if (cvClaimOffer != null) {
                            missingId = R.id.ivBgSpecialOffer
                            val ivBgSpecialOffer = androidx.compose.foundation.layout.S.q(missingId, view) as ImageView?
                            if (ivBgSpecialOffer != null) {
                                missingId = R.id.rvPlans
                                val rvPlans = androidx.compose.foundation.layout.S.q(missingId, view) as RecyclerView?
                                if (rvPlans != null) {
                                    missingId = R.id.shimmerFrameLayout
                                    val shimmerFrameLayout =
                                        androidx.compose.foundation.layout.S.q(missingId, view) as LinearLayout?
                                    if (shimmerFrameLayout != null) {
                                        missingId = R.id.tvPayablePrice
                                        val tvPayablePrice =
                                            androidx.compose.foundation.layout.S.q(missingId, view) as TextView?
                                        if (tvPayablePrice != null) {
                                            missingId = R.id.tvUerName
                                            val tvUerName =
                                                androidx.compose.foundation.layout.S.q(missingId, view) as TextView?
                                            if (tvUerName != null) {
                                                // The layout root must be a RelativeLayout,
                                                // otherwise this cast throws ClassCastException.
                                                val root = view as RelativeLayout
                                                val binding = L0(
                                                    root, cvClaimOffer, ivBgSpecialOffer, rvPlans,
                                                    shimmerFrameLayout, tvPayablePrice, tvUerName
                                                )
                                                ivBgSpecialOffer.background = AppCompatResources.getDrawable(
                                                    activity, R.drawable.ic_half_screen_pop_up_bg
                                                )
                                                tvUerName.text = "Hey, " + getUserName(activity) + "!"
                                                dialog.setContentView(root)
                                                val token = user.getToken()
                                                // When no failed currency symbol is stored, this
                                                // falls back to the rupee sign.
                                                val currencySymbol = preferences.getString(
                                                    "failed_currency_symbol", "\u20b9"
                                                )
                                                val paramsBuilder: CommonParams.Builder = androidx.compose.animation.a.i(
                                                    "token", token, "apiKey", "YOUR_API_KEY"
                                                )
                                                // CommonParams.Builder.add takes the value first and
                                                // the key second.
                                                paramsBuilder.add(preferences.getInt("payment_bundle_id", 0), "bundleId")
                                                paramsBuilder.add(preferences.getString("catId", "0"), "catId")
                                                // The coupon code is always sent empty from this
                                                // dialog.
                                                paramsBuilder.add("", "couponCode")
                                                paramsBuilder.add(
                                                    preferences.getString("payment_currency_type", "INR"),
                                                    "currencyType"
                                                )
                                                val params = CommonParams(paramsBuilder)
                                                Objects.toString(params.getMap())
                                                // Results are observed on the main thread, so the
                                                // subscriber can update the dialog's views.
                                                RestClient.getApiService().getViewMorePurchasePlans(params.getMap())
                                                    .subscribeOn(io.reactivex.rxjava3.schedulers.a.e)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(
                                                        PlansSubscriber(
                                                            activity, currencySymbol, binding, dialog, preferences
                                                        )
                                                    )
                                                // The dismiss event gets its own bundle, separate
                                                // from the view event's bundle.
                                                val dismissBundle = Bundle()
                                                dismissBundle.putString("SCREEN_NAME", activity.localClassName)
                                                dialog.setOnDismissListener {
                                                    FirebaseAnalytics.getInstance(activity)
                                                        .logEvent("Popup_halfScr_plans_dismiss", dismissBundle)
                                                }
                                                val window = dialog.window!!
                                                android.support.v4.media.session.h.i(0, window)
                                                // After plans, the next step in the rotation is the
                                                // timer dialog.
                                                lastDialog = 2
                                                return@plans
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(missingId)
                        )
                    }
                    // lastDialog stays 0 here, so the next step in the rotation is the banner
                    // dialog again.
                    2 -> {
                        FirebaseAnalytics.getInstance(activity).logEvent("Popup_halfScr_offer_view", bundle)
                        showTimerOfferDialog(activity, preferences, 2, OfferDialogCallback(activity))
                    }
                    else -> {
                        val timerBinding = DialogSpecialOfferTimerBinding.inflate(LayoutInflater.from(activity))
                        val greeting = "Hey, " + getUserName(activity) + "!"
                        (timerBinding.tvUerName as TextView).text = greeting
                        val tvTimer = timerBinding.tvTimer as TextView
                        startOfferCountdown(2100000L, tvTimer)
                        lastDialog = dialogType
                    }
                }
                // The rotation key is handled only while the activity is alive. A destroyed
                // activity leaves the previous value in place.
                if (!activity.isDestroyed) {
                    androidx.privacysandbox.ads.adservices.java.internal.a.i(
                        preferences, "special_offer_last_dialog", lastDialog
                    )
                }
            }
        }

        /**
         * Draws the source into a new bitmap of the same size and config, so src is left
         * unchanged. A null src.config makes the !! throw.
         */
        fun addWatermark(src: Bitmap): Bitmap {
            val width = src.width
            val height = src.height
            val config = src.config!!
            val bitmap = Bitmap.createBitmap(width, height, config)
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(src, 0.0f, 0.0f, null)
            val paint = Paint()
            paint.color = Color.parseColor("#113251")
            paint.alpha = 255
            paint.textSize = 50.0f
            paint.isAntiAlias = true
            paint.isUnderlineText = false
            // Style 1 is Typeface.BOLD.
            paint.typeface = Typeface.create(Typeface.DEFAULT, 1)
            // The text starts 100 px left of centre on a baseline 100 px from the top. For
            // example, a width of 1080 gives x = 440.
            canvas.drawText("Example Learning", (src.width / 2).toFloat() - 100, 100.0f, paint)
            return bitmap
        }

        fun logLearnScreenView(context: Context?, sourceScreen: String?) {
            val bundle = Bundle()
            bundle.putString("Source_Screen", sourceScreen)
            // A null context throws at the !! before any event is logged.
            FirebaseAnalytics.getInstance(context!!).logEvent("Learn_Screen_View", bundle)
            com.facebook.appevents.n(context, null).e("Learn Screen View", bundle)
        }

        /**
         * dialogMode 1 changes the heading text, and modes 0 and 2 pick the dismiss event name.
         * The method returns without showing anything when no banner list is stored.
         */
        fun showBannerOfferDialog(
            mActivity: Activity,
            defaultPreferences: SharedPreferences,
            dialogMode: Int,
            callback: OfferBannerCallback?
        ) {
            val dialog = BottomSheetDialog(mActivity)
            // The stored value is scaled by 1000, so a stored 120 becomes 120000 for the
            // countdown.
            val offerTimeLeft = defaultPreferences.getLong("infinity_time_long", 0L) * 1000
            val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_special_offer_banner, null, false)
            var missingId = R.id.cvClaimOffer
            val cvClaimOffer = androidx.compose.foundation.layout.S.q(missingId, view) as CardView?
            if (cvClaimOffer != null) {
                missingId = R.id.imBanner
                val imBanner = androidx.compose.foundation.layout.S.q(missingId, view) as ImageView?
                if (imBanner != null) {
                    missingId = R.id.tvOfferHeading
                    val tvOfferHeading = androidx.compose.foundation.layout.S.q(missingId, view) as TextView?
                    if (tvOfferHeading != null) {
                        missingId = R.id.tvTimer
                        val tvTimer = androidx.compose.foundation.layout.S.q(missingId, view) as TextView?
                        if (tvTimer != null) {
                            missingId = R.id.tvUerName
                            val tvUerName = androidx.compose.foundation.layout.S.q(missingId, view) as TextView?
                            if (tvUerName != null) {
                                val binding = DialogSpecialOfferBannerBinding(
                                    view as LinearLayout, cvClaimOffer,
                                    imBanner, tvOfferHeading, tvTimer, tvUerName
                                )
                                var lastBanner = defaultPreferences.getInt("banner_last_number", -1)
                                val string = defaultPreferences.getString("banner_list_learn", "")
                                // The saved time is used on every other call, and only when it is
                                // non-zero. Otherwise the fixed duration runs and the flag is set,
                                // so the next call tries the saved time.
                                if (AppConstants.useSavedOfferTime && offerTimeLeft != 0L) {
                                    AppConstants.useSavedOfferTime = false
                                    startOfferCountdown(offerTimeLeft, tvTimer)
                                } else {
                                    AppConstants.useSavedOfferTime = true
                                    startOfferCountdown(2100000L, tvTimer)
                                }
                                if (dialogMode == 1) {
                                    tvOfferHeading.text = "Special Offer ending soon!"
                                }
                                val bundle = Bundle()
                                bundle.putString("Screen_name", mActivity.localClassName)
                                FirebaseAnalytics.getInstance(mActivity)
                                    .logEvent("Popup_halfScr_bnr_offer_view", bundle)
                                if (!TextUtils.isEmpty(string)) {
                                    val list = Gson().fromJson<List<BannerData>>(
                                        string,
                                        object : TypeToken<List<BannerData>>() {}.type
                                    ) as ArrayList<BannerData?>
                                    // When the last shown banner was the final entry, the search
                                    // restarts from index 0. For example, size 4 and last 3 gives
                                    // -1, so the search begins at 0.
                                    if (lastBanner == list.size - 1) {
                                        lastBanner = -1
                                    }
                                    // Picks the next banner that has an image, wrapping around the list.
                                    var index = lastBanner + 1
                                    // At the final index, index is reset to -1 and the increment
                                    // makes it 0, so the search wraps to the start.
                                    while (index < list.size) {
                                        if (list[index]!!.getImageUrl() != null
                                            && list[index]!!.getImageUrl() != ""
                                        ) {
                                            lastBanner = index
                                            break
                                        }
                                        if (index == list.size - 1) {
                                            index = -1
                                        }
                                        index++
                                    }
                                    // An empty list skips the dialog. So does a lastBanner beyond
                                    // the list.
                                    if (list.size > 0 && list.size > lastBanner) {
                                        val banner = list[lastBanner]
                                        currentBanner = banner
                                        val imageUrl = banner?.getImageUrl()
                                        val bannerImage = binding.imBanner as ImageView
                                        if (imageUrl != null) {
                                            val picasso = com.squareup.picasso.u.d()
                                            val requestCreator = picasso.f(currentBanner?.getImageUrl())
                                            requestCreator.c = true
                                            val errorResId = com.payu.payuui.R.drawable.background_drawable
                                            if (errorResId == 0) {
                                                throw IllegalArgumentException("Error image resource invalid.")
                                            }
                                            requestCreator.e = errorResId
                                            requestCreator.f(bannerImage, null)
                                        }
                                        // The chosen index is stored so the next call starts with
                                        // the banner after it.
                                        defaultPreferences.edit().putInt("banner_last_number", lastBanner).apply()
                                        val greeting = "Hey, " + getUserName(mActivity) + "!"
                                        (binding.tvUerName as TextView).text = greeting
                                        (binding.cvClaimOffer as CardView).setOnClickListener {
                                            bannerImage.performClick()
                                        }
                                        bannerImage.setOnClickListener {
                                            dialog.dismiss()
                                        }
                                        dialog.setContentView(binding.root)
                                        dialog.setOnDismissListener {
                                            // dialogMode 1 logs no dismiss event. Only 0 and 2
                                            // have one.
                                            if (dialogMode == 0) {
                                                FirebaseAnalytics.getInstance(mActivity)
                                                    .logEvent("Bnr_halfScr_plans_dismiss", bundle)
                                            } else if (dialogMode == 2) {
                                                FirebaseAnalytics.getInstance(mActivity)
                                                    .logEvent("Bnr_halfScr_offer_dismiss", bundle)
                                            }
                                        }
                                        val window = dialog.window!!
                                        // A transparent window background leaves only the layout's
                                        // own background visible.
                                        window.setBackgroundDrawable(ColorDrawable(0))
                                        // Showing a dialog on a finishing or destroyed activity
                                        // can raise a BadTokenException, so the sheet is not shown
                                        // then.
                                        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
                                            // State 3 is BottomSheetBehavior.STATE_EXPANDED, so
                                            // the sheet opens fully rather than at peek height.
                                            dialog.behavior.state = 3
                                            dialog.show()
                                            return
                                        }
                                    }
                                    return
                                }
                                return
                            }
                        }
                    }
                }
            }
            // This is reached only when a required view id is missing from the inflated layout.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        /**
         * Signs in with Google profile data. Birthday, sex and access token are always sent empty.
         */
        fun googleSocialLogin(
            activity: Activity,
            email: String?,
            firstName: String?,
            lastName: String?,
            socialUserId: String?,
            picUrl: String?,
            viaSignInButton: Boolean
        ) {
            val analytics = FirebaseAnalytics.getInstance(activity)
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            val installReferrer = preferences.getString("install_referrer", "")
            val builder: CommonParams.Builder = androidx.compose.animation.a.i(
                "apiKey",
                "YOUR_API_KEY", "email", email
            )
            builder.add(firstName, "first_name")
            builder.add(lastName, "last_name")
            builder.add("", "birthday_date")
            builder.add("", "sex")
            builder.add("", "access_token")
            builder.add(picUrl, "pic_big")
            builder.add(socialUserId, "socialUserID")
            androidx.activity.result.d.p(builder, "userType", "g+", 492, "AppVersion")
            builder.add(installReferrer, "registrationUrl")
            builder.add(preferences.getString("AndroidAdvertiserId", ""), "AndroidAdvertiserId")
            // String concatenation turns a null carrier name or country code into the text "null"
            // rather than omitting it.
            builder.add("" + AppConstants.carrierName, "ER_CarrierName")
            builder.add("" + AppConstants.countryCode, "ER_CountryCode")
            val params = CommonParams(builder)
            RestClient.getApiService().socialLogin(params.getMap()).subscribeOn(io.reactivex.rxjava3.schedulers.a.e)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<UserData> {
                    override fun onNext(userData: UserData) {
                        val userId = userData.getUserId()
                        // Sign-in counts as successful only with a positive user id and a
                        // non-empty token. Anything else shows the credentials warning.
                        if (userId > 0L && !TextUtils.isEmpty(userData.getToken())) {
                            preferences.edit().putString("last_active_seesion", userData.getLastActiveSession()).apply()
                            // Signup events fire only for new users. The event name depends on
                            // whether the sign-in button or one-tap started the flow.
                            if (userData.getIsNewUser() == 1) {
                                if (viaSignInButton) {
                                    analytics.logEvent("Google_signup_successful", null)
                                } else {
                                    analytics.logEvent("Google_onetap_signup_Successful", null)
                                }
                            }
                            // Clears the stored device-limit value on every successful sign-in.
                            preferences.edit().putString("infinity_device_limit", "").apply()
                            activity.runOnUiThread {
                                activity.finish()
                            }
                        } else {
                            CommonDialog(activity)
                                .showDialog(
                                    activity.getString(R.string.warning),
                                    activity.getString(R.string.error_credentials), activity.getString(R.string.ok),
                                    false, { }
                                )
                        }
                    }

                    override fun onComplete() {}

                    // Network errors are ignored. No dialog appears and the activity stays open.
                    override fun onError(e: Throwable) {}

                    override fun onSubscribe(d: Disposable) {}
                })
        }

        // Logs how long ago the user first opened Learn, in days or, past 30 days, in months.
        fun logLearnDayEvent(defaultPreferences: SharedPreferences, firebaseAnalytics: FirebaseAnalytics) {
            // 0 means no start date has been recorded yet.
            val startDate = defaultPreferences.getLong("learn_start_date", 0L)
            // The first call records the current time and logs day 0. Later calls measure from
            // that time.
            if (startDate == 0L) {
                val editor = defaultPreferences.edit()
                if (editor != null) {
                    val editor1 = editor.putLong("learn_start_date", System.currentTimeMillis())
                    editor1?.apply()
                }
                firebaseAnalytics.logEvent("Learn__Day_0", null)
            } else {
                val diff = System.currentTimeMillis() - startDate
                Log.e("eeeeee", "_diff=" + diff)
                // 86400000 ms is one day, and the division truncates, so 2.5 days counts as 2.
                val days = diff / 86400000L
                val suffix: String
                // Past 30 days the count switches to 30-day months. For example, 75 days gives 2,
                // while exactly 30 days still logs as days.
                if (days > 30L) {
                    val months = days / 30
                    suffix = androidx.compose.foundation.gestures.d.f(months, "_Month_")
                    Log.e("eeeeee", "__month=" + months + "__" + months)
                } else {
                    suffix = androidx.compose.foundation.gestures.d.f(days, "_Day_")
                }
                firebaseAnalytics.logEvent("Learn_" + suffix, null)
                androidx.activity.result.d.r(StringBuilder("llearn event  "), suffix, "eeeee")
            }
        }
    }
}
