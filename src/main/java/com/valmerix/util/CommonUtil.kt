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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.valmerix.clat.R.color as AppColorIds
import com.valmerix.clat.R.drawable as AppDrawableIds
import com.valmerix.clat.R.layout as AppLayoutIds
import com.valmerix.clat.R.id as AppViewIds
import com.valmerix.activity.CourseActivity
import com.valmerix.Course.callbacks.FeedbackCallback
import com.valmerix.activity.HomeActivity
import com.valmerix.databinding.ReviewDialogBinding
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
import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import androidx.cardview.widget.CardView
import com.valmerix.clat.R.mipmap as AppImageIds
import com.valmerix.clat.R.array as AppResourceIds
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import android.app.Activity
import android.app.ActivityManager
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.InputMethodManager
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.valmerix.clat.R
import com.valmerix.adapter.VerticalCourseAdapter
import com.valmerix.databinding.SuccessScreenBinding
import com.valmerix.datamodels.Course
import com.valmerix.sqlite.ListContract
import kotlin.jvm.internal.Ref
import android.app.AlertDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.Html
import com.valmerix.Course.callbacks.CertificateCallback
import com.valmerix.databinding.SubscriptionDialogBinding
import com.valmerix.datamodels.ApiResponse
import com.valmerix.datamodels.CourseStat
import com.valmerix.datamodels.Subscription
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.RestClient
import com.valmerix.activity.NewProfileActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.review.ReviewManagerFactory
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Vibrator
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.app.NotificationManagerCompat
import com.valmerix.activity.LoginActivity
import com.valmerix.activity.NewSignUpActivity
import com.valmerix.callback.ClickCallback
import com.valmerix.callback.ItemClickListener
import com.valmerix.activity.TestCourseActivity
import com.valmerix.constant.AppConstants
import com.valmerix.databinding.DialogLoginWithOtpBinding
import com.valmerix.databinding.DialogMoneyBackOfferBinding
import com.valmerix.databinding.DialogSignInBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.facebook.appevents.AppEventsLogger
import java.util.Calendar
import java.util.Date
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.valmerix.callback.OfferBannerCallback
import com.valmerix.commondialog.CommonDialog
import com.valmerix.databinding.DialogSpecialOfferBannerBinding
import com.valmerix.databinding.DialogSpecialOfferTimerBinding
import com.valmerix.databinding.DialogSpecialOfferPlansBinding
import com.valmerix.datamodels.BannerData
import com.valmerix.datamodels.UserData
import com.valmerix.datamodels.StatusMessage
import com.google.gson.Gson
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Objects
import java.util.TreeMap
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.Toast
import com.valmerix.activity.PhoneInputActivity
import com.valmerix.commondialog.CommonDialog2
import com.valmerix.activity.FAQActivity
import com.valmerix.commondialog.CredentialErrorDialog
import com.valmerix.commondialog.EmailErrorDialog
import com.valmerix.databinding.InfinityOfferBinding
import com.valmerix.datamodels.InfinityCourseData
import com.valmerix.datamodels.StreakData
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.ErrorUtils
import com.valmerix.retrofit2.ResponseResolver
import com.valmerix.sqlite.StreakContract
import android.telephony.TelephonyManager
import com.valmerix.commondialog.ConfirmDialog
import com.valmerix.datamodels.DemoSharedPrefs
import com.valmerix.datamodels.DemoPreferences
import com.valmerix.datamodels.ForceUpdateResponse
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import io.reactivex.rxjava3.schedulers.Schedulers
import androidx.work.WorkManager
import com.valmerix.activity.SliderActivity
import com.valmerix.sqlite.CourseContract
import com.valmerix.sqlite.SqliteContracts
import com.valmerix.activity.EditProfileActivity
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.firebase.messaging.FirebaseMessaging
import android.content.ActivityNotFoundException
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.ClickableSpan
import android.view.ViewTreeObserver
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import com.valmerix.activity.ImageViewerActivity
import com.valmerix.adapter.EnrolledCourseAdapter
import com.valmerix.constant.DateFormats
import com.valmerix.databinding.NotificationDialogBinding
import com.valmerix.datamodels.StatusResponse
import com.valmerix.datamodels.contentPage.ContentPageList
import com.valmerix.service.ContinueLearningReminder
import com.valmerix.service.EditProfileReminder
import com.valmerix.service.LoginReminder
import java.io.File
import java.io.Serializable
import java.net.URLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.valmerix.activity.SubCourseActivity
import com.valmerix.activity.ContentPageActivity
import com.valmerix.activity.GroupChatActivity
import com.valmerix.activity.JoinNewCourseActivity
import com.valmerix.activity.SubscriptionPaymentActivity
import com.valmerix.activity.QuestionActivity
import com.valmerix.activity.SearchResultActivity
import com.valmerix.activity.SplashActivity
import com.valmerix.activity.TestActivity
import com.valmerix.activity.TestInstructionsActivity
import com.valmerix.leaderboardgroupchat.LeaderBoardGroupActivity
import java.net.URLDecoder
import com.valmerix.activity.CategoryCourseActivity
import com.valmerix.activity.CourseAnalysisActivity
import com.valmerix.activity.FeedbackActivity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.content.ContentResolver
import android.os.RemoteException
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.drawerlayout.widget.DrawerLayout
import com.valmerix.databinding.DialogBinding
import com.valmerix.sqlite.DbContract
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import java.text.DecimalFormat
import com.valmerix.clat.R.string as AppStringIds

class CommonUtil {
    companion object {
        @JvmField var categoryId: String? = null
        /**
         * Written together with categoryId by the same two routes. The "payment" route stores it
         * URL-decoded.
         */
        @JvmField var categoryName: String? = null
        @JvmField var payUChecksum: PayUChecksum? = null
        @JvmField var currentRating: Float = 1.0f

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
            payUChecksum!!.setKey(mPaymentParams.key)
            payUChecksum!!.setTxnId(mPaymentParams.txnId)
            payUChecksum!!.setAmount(mPaymentParams.amount)
            payUChecksum!!.setProductInfo(mPaymentParams.productInfo)
            payUChecksum!!.setFirstName(mPaymentParams.firstName)
            payUChecksum!!.setEmail(mPaymentParams.email)
            payUChecksum!!.setSalt(userMobile)
            payUChecksum!!.setUdf1(mPaymentParams.udf1)
            payUChecksum!!.setUdf2(mPaymentParams.udf2)
            payUChecksum!!.setUdf3(mPaymentParams.udf3)
            payUChecksum!!.setUdf4(mPaymentParams.udf4)
            payUChecksum!!.setUdf5(mPaymentParams.udf5)
            // Assign post data first then check for success
            postData = payUChecksum?.getHash()
            if (postData != null && postData.getCode() == 0) hashList.paymentHash = postData.result
            // Null user credentials become "default". That value also decides below whether the
            // saved-card hashes are built at all.
            val userCredentials = if ((mPaymentParams.userCredentials == null)) "default" else mPaymentParams.userCredentials
            // The key is asserted non-null at the first buildPayUPostData call, so a payment
            // without a key throws there. userMobile.toString() passes a null mobile on as the
            // text "null".
            val merchantKey = mPaymentParams.key
            val merchantId = categoryId
            postData = generateHash(
                merchantKey!!,
                "payment_related_details_for_mobile_sdk",
                userCredentials!!,
                userMobile.toString()
            )
            if (postData.getCode() == 0) hashList.paymentRelatedDetailsHash = postData.result
            postData = generateHash(
                merchantKey,
                "vas_for_mobile_sdk",
                "default",
                userMobile.toString()
            )
            if (postData.getCode() == 0) hashList.vasHash = postData.result
            postData = generateHash(
                merchantKey,
                "get_merchant_ibibo_codes",
                "default",
                userMobile.toString()
            )
            if (postData.getCode() == 0) hashList.merchantIbiboCodesHash = postData.result

            // Saved-card hashes (get, save, delete, edit) are built only for a real user
            // credential, never for "default".
            if (userCredentials != "default") {
                postData = generateHash(
                    merchantKey,
                    "get_user_cards",
                    userCredentials,
                    userMobile.toString()
                )
                if (postData.getCode() == 0) hashList.storedCardsHash = postData.result
                postData = generateHash(
                    merchantKey,
                    "save_user_card",
                    userCredentials,
                    userMobile.toString()
                )
                if (postData.getCode() == 0) hashList.saveCardHash = postData.result
                postData = generateHash(
                    merchantKey,
                    "delete_user_card",
                    userCredentials,
                    userMobile.toString()
                )
                if (postData.getCode() == 0) hashList.deleteCardHash = postData.result
                postData = generateHash(
                    merchantKey,
                    "edit_user_card",
                    userCredentials,
                    userMobile.toString()
                )
                if (postData.getCode() == 0) hashList.editCardHash = postData.result
            }
            // Offer hashes are built only when the params carry an offer key.
            if (mPaymentParams.offerKey != null) {
                val offer = mPaymentParams.offerKey
                postData = generateHash(
                    merchantKey,
                    "offer_key",
                    offer,
                    userMobile.toString()
                )
                if (postData.getCode() == 0) hashList.offerHash = postData.result
            }
            if (mPaymentParams.offerKey != null) {
                val offerKeyForDelete = mPaymentParams.offerKey
                postData = generateHash(merchantKey,
                    "check_offer_status",
                    offerKeyForDelete,
                    userMobile.toString())
                if (postData.getCode() == 0) hashList.offerHash = postData.result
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
                itemView.findViewById<T>(id)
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
            binding.tvSubmit.setOnClickListener {
                callback?.submitRating(currentRating, binding.etUserInput.text.toString())
                bottomSheetDialog.dismiss()
            }
            bottomSheetDialog.setOnDismissListener(DismissListener())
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
            // A star click makes that star the rating and restyles the stars and labels.
            binding.ivStar1.setOnClickListener { currentRating = 1f; styleRatingStars(1f, binding, mActivity) }
            binding.ivStar2.setOnClickListener { currentRating = 2f; styleRatingStars(2f, binding, mActivity) }
            binding.ivStar3.setOnClickListener { currentRating = 3f; styleRatingStars(3f, binding, mActivity) }
            binding.ivStar4.setOnClickListener { currentRating = 4f; styleRatingStars(4f, binding, mActivity) }
            binding.ivStar5.setOnClickListener { currentRating = 5f; styleRatingStars(5f, binding, mActivity) }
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
            val clatuser_data = context?.getSharedPreferences("com.valmerix.clatuser_data", Context.MODE_PRIVATE)
            if (context != null) {
                FirebaseApp.initializeApp(context)
            }
            val builder = GsonBuilder()
            builder.excludeFieldsWithoutExposeAnnotation()
            val gson = builder.create()


            val prefs_user_data = clatuser_data?.getString("prefs_user_data", "")
            var profile: UserData? = null
            // A missing or empty stored profile, or one without a name, leaves the result as
            // "User".
            if (!TextUtils.isEmpty(prefs_user_data)) {
                val storedProfile = gson.fromJson<UserData>(prefs_user_data, object : TypeToken<UserData>() {}.type)
                if (storedProfile != null) profile = storedProfile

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

            return context.getSharedPreferences(pref, Context.MODE_PRIVATE)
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

        /**
         * Picks a thumbnail for ivImage from two candidate URLs by content type. Each type has its
         * own fallback when neither URL can be used. When downloaded is true, a type that matches
         * no branch leaves ivImage untouched. When it is false, such a type, and also "u", gets
         * the doc icon with padding.
         */
        fun loadThumbnail(mContext: Context, ivImage: ImageView, imageUrl: String?, imageUrl2: String?, type: String?, downloaded: Boolean ) {
            var img: String? = imageUrl
            var img2: String? = imageUrl2
            try {
                if (!TextUtils.isEmpty(img)) 
                {
                    img = img!!.replace("http:", "https:")
                    // The generic document icon counts as no image, so the next candidate or the
                    // bundled fallback is used instead.
                    if (img.contains("doc_icon.svg")) {
                        img = null
                    }
                }
                if (!TextUtils.isEmpty(img2)) {
                    // Same normalisation for the second URL, which is tried when the first is
                    // empty, dropped or fails its scheme check.
                    img2 = img2!!.replace("http:", "https:")
                    if (img2.contains("doc_icon.svg")) {
                        img2 = null
                    }
                }
                if (downloaded) {
                    when (type) {
                        "u" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith("https")) {
                            val creator = Picasso.get().load(img)
                            creator.placeholder(AppImageIds.user_icon_placeholder)
                            creator.noFade()
                            creator.fit()
                            creator.into(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2)) {
                            val creator = Picasso.get().load(img2)
                            creator.placeholder(AppImageIds.user_icon_placeholder)
                            creator.noFade()
                            creator.fit()
                            creator.into(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppImageIds.user_icon_placeholder)
                        }

                        "c" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith("https")) {
                            val creator = Picasso.get().load(img)
                            creator.placeholder(AppColorIds.background_color_1)
                            creator.noFade()
                            creator.fit()
                            creator.into(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2) && !TextUtils.isEmpty(img2) && img2!!.startsWith(
                                "http"
                            )) {
                            val creator = Picasso.get().load(img2)
                            creator.placeholder(AppColorIds.background_color_1)
                            creator.noFade()
                            creator.fit()
                            creator.into(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppImageIds.no_image_icon)
                            // The fallback icon gets a 5sdp inset on every side.
                            val padding =
                                mContext.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._5sdp)
                            ivImage.setPadding(padding, padding, padding, padding)
                        }

                        "v" -> if (!TextUtils.isEmpty(img2) && !TextUtils.isEmpty(img2)) {
                            val creator = Picasso.get().load(img2)
                            creator.placeholder(AppColorIds.colorPrimaryLight)
                            creator.noFade()
                            creator.fit()
                            creator.into(ivImage, null)
                        } else if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img)) {
                            // img holds a YouTube video id here
                            val creator = Picasso.get()
                                .load("https://img.youtube.com/vi/$img/0" +
                                            ".jpg")
                            creator.placeholder(AppColorIds.colorPrimaryLight)
                            creator.noFade()
                            creator.fit()
                            creator.into(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppDrawableIds.ic_video_icon_2)
                        }

                        "f" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith("https")) {
                            val creator = Picasso.get().load(img)
                            creator.placeholder(AppDrawableIds.ic_flashcard_icon)
                            creator.noFade()
                            creator.fit()
                            creator.into(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2)) {
                            val creator = Picasso.get().load(img2)
                            creator.placeholder(AppDrawableIds.ic_flashcard_icon)
                            creator.noFade()
                            creator.fit()
                            creator.into(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppDrawableIds.ic_flashcard_icon)
                        }

                        "p" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith(
                                "htt"
                            )) {
                            val creator = Picasso.get().load(img)
                            creator.placeholder(AppDrawableIds.ic_doc_get_started)
                            creator.noFade()
                            creator.into(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2)) {
                            val creator = Picasso.get().load(img2)
                            creator.noFade()
                            creator.placeholder(AppDrawableIds.ic_doc_get_started)
                            creator.into(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppDrawableIds.ic_doc_get_started)
                            val padding =
                                mContext.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._5sdp)
                            ivImage.setPadding(padding, padding, padding, padding)
                        }

                        "t" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith(
                                "https"
                            )) {
                            val creator = Picasso.get().load(img)
                            creator.noFade()
                            creator.placeholder(AppDrawableIds.ic_doc_get_started)
                            creator.noFade()
                            creator.fit()
                            creator.into(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2)) {
                            val creator = Picasso.get().load(img2)
                            creator.noFade()
                            creator.fit()
                            creator.placeholder(AppDrawableIds.ic_doc_get_started)
                            creator.into(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppDrawableIds.ic_doc_get_started)
                            val padding =
                                mContext.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._5sdp)
                            ivImage.setPadding(padding, padding, padding, padding)
                        }
                    }
                } else {
                    when (type) {
                        "c" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith("https")) {
                            val creator = Picasso.get().load(img)
                            creator.placeholder(AppColorIds.background_color_1)
                            creator.noFade()
                            creator.into(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2) && !TextUtils.isEmpty(img2) && img2!!.startsWith(
                                "http"
                            )) {
                            val creator = Picasso.get().load(img2)
                            creator.placeholder(AppColorIds.background_color_1)
                            creator.noFade()
                            creator.into(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppImageIds.no_image_icon)
                            val padding =
                                mContext.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._5sdp)
                            ivImage.setPadding(padding, padding, padding, padding)
                        }

                        "v" -> if (!TextUtils.isEmpty(img2)) {
                            val creator = Picasso.get().load(img2)
                            creator.noFade()
                            creator.placeholder(AppColorIds.colorPrimaryLight)
                            creator.into(ivImage, null)
                        } else if (!TextUtils.isEmpty(img)) {
                            val creator = Picasso.get()
                                .load("https://img.youtube.com/vi/$img/0" +
                                            ".jpg")
                            creator.noFade()
                            creator.placeholder(AppColorIds.colorPrimaryLight)
                            creator.into(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppColorIds.colorPrimaryLight)
                        }

                        "f" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith("https")) {
                            val creator = Picasso.get().load(img)
                            creator.placeholder(AppDrawableIds.ic_flashcard_icon)
                            creator.noFade()
                            creator.into(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2)) {
                            val creator = Picasso.get().load(img2)
                            creator.placeholder(AppDrawableIds.ic_flashcard_icon)
                            creator.noFade()
                            creator.into(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppDrawableIds.ic_flashcard_icon)
                        }

                        "p", "t" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith("http")) {
                            val creator = Picasso.get().load(img)
                            creator.noFade()
                            creator.placeholder(AppDrawableIds.ic_doc_get_started)
                            creator.into(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2)) {
                            val creator = Picasso.get().load(img2)
                            creator.noFade()
                            creator.placeholder(AppDrawableIds.ic_doc_get_started)
                            creator.into(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppDrawableIds.ic_doc_get_started)
                        }

                        else -> {
                            // Handles "u" and unknown types when downloaded is false.
                            ivImage.setImageResource(AppDrawableIds.ic_doc_get_started)
                            val padding =
                                mContext.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._5sdp)
                            ivImage.setPadding(padding, padding, padding, padding)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure while choosing or loading is reported as an "image_fail" analytics
                // event instead of being thrown to the caller.
                e.printStackTrace()
                val bundle = Bundle()
                // Logs the raw arguments, not the normalised values, so the event shows exactly
                // what the caller passed.
                bundle.putString("img", imageUrl)
                bundle.putString("img2", imageUrl2)
                FirebaseAnalytics.getInstance(mContext).logEvent("image_fail", bundle)
            }
        }

        fun getAppSignature(context: Context): String {
            val appSignatureHelper = AppSignatureHelper(context)
            // Logs the full list of signatures, although only the first one is returned.
            Log.e(" getAppSignatures ", "" + appSignatureHelper.getAppSignatures())
            // Returns only the first signature. An empty result makes the index lookup throw.
            return appSignatureHelper.getAppSignatures()[0]
        }

        /**
         * commit() is used on purpose, so the new index is written before this method returns.
         */
        @SuppressLint("ApplySharedPref")
        fun showInfinityBanner(
            context: Context,
            cvInfinityBanner: CardView,
            llInfinityBanner: LinearLayout,
            tvAdText: TextView?,
            tvAdSubText: TextView,
            tvAdSubText2: TextView,
            ivImage: ImageView,
            ivBannerAd: ImageView,
            tvStart: TextView,
            catName: String
        ) {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)

            // Persisted across calls, so every call to this method rotates to the next banner
            // message.
            var infinityIndex = sp.getInt("message_index", 0)

            val array = context.resources.getStringArray(AppResourceIds.ad_main_text)
            // A stored index beyond the current array, for example after the array shrinks, skips
            // the banner entirely, and the card's visibility is left unchanged.
            if (infinityIndex <= array.size - 1) {
                // A "-" entry hides the message and ad image, but the card itself is still made
                // visible below.
                if (array[infinityIndex].equals("-", ignoreCase = true)) {
                    llInfinityBanner.visibility = View.GONE
                    ivBannerAd.visibility = View.GONE
                } else {
                    if (array[infinityIndex].equals("-", ignoreCase = true)) {
                        if (infinityIndex == array.size - 1) {
                            infinityIndex = 0
                        } else {
                            infinityIndex++
                        }
                    }
                    ivBannerAd.visibility = View.GONE
                    llInfinityBanner.visibility = View.VISIBLE

                    // Resource ids are copied out so the TypedArray can be recycled right away.
                    val typedArray = context.resources.obtainTypedArray(AppResourceIds.ad_image)
                    val imageResources = IntArray(typedArray.length())
                    for (i in 0 until typedArray.length()) {
                        imageResources[i] = typedArray.getResourceId(i, 0)
                    }
                    typedArray.recycle()
                    // Only the image lookup is clamped, so with three images an index of 4 uses
                    // image 2. Background, color, sub text and button arrays are indexed with
                    // infinityIndex unchanged, so they need at least as many entries as
                    // ad_main_text.
                    if (infinityIndex >= imageResources.size) {
                        infinityIndex = imageResources.size - 1
                    }

                    // A missing image resource is ignored, so the text part of the banner still
                    // renders.
                    try {
                        ivImage.setImageResource(imageResources[infinityIndex])
                    } catch (e: Exception) {
                    }

                    val typedArray1 =
                        context.resources.obtainTypedArray(AppResourceIds.ad_background)
                    val resources = IntArray(typedArray1.length())
                    for (i in 0 until typedArray1.length()) {
                        resources[i] = typedArray1.getResourceId(i, 0)
                    }
                    typedArray1.recycle()
                    cvInfinityBanner.setCardBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            resources[infinityIndex]
                        )
                    )


                    val typedArrayColor =
                        context.resources.obtainTypedArray(AppResourceIds.ad_main_text_color)
                    val attrsColor = IntArray(typedArrayColor.length())
                    for (i in 0 until typedArrayColor.length()) {
                        attrsColor[i] = typedArrayColor.getResourceId(i, 0)
                    }
                    typedArrayColor.recycle()
                    // When tvAdText is null the title is skipped, but the sub texts and button are
                    // still filled in.
                    tvAdText?.let {
                        tvAdText?.setTextColor(
                            ContextCompat.getColor(
                                context,
                                attrsColor[infinityIndex]
                            )
                        )

                        // Spaces in catName become non-breaking spaces so a multi-word category
                        // name stays on one line.
                        tvAdText!!.text = String.format(
                            array[infinityIndex],
                            *arrayOf(catName.replace(" ","\u00A0"))
                        )
                    }
                    val adSubText2 =
                        context.resources.getStringArray(AppResourceIds.ad_sub_text_2)
                    // An empty sub text entry hides its view instead of showing a blank line.
                    if (!TextUtils.isEmpty(adSubText2[infinityIndex])) {
                        tvAdSubText2.visibility = View.VISIBLE
                        tvAdSubText2.text = String.format(
                            adSubText2[infinityIndex],
                            *arrayOf(catName.replace(" ","\u00A0"))
                        )
                    } else {
                        tvAdSubText2.visibility = View.GONE
                    }

                    val adSubText = context.resources.getStringArray(AppResourceIds.ad_sub_text)
                    if (!TextUtils.isEmpty(adSubText[infinityIndex])) {
                        tvAdSubText.visibility = View.VISIBLE
                        tvAdSubText.text = adSubText[infinityIndex]
                    } else {
                        tvAdSubText.visibility = View.GONE
                    }
                    val adButtonText =
                        context.resources.getStringArray(AppResourceIds.ad_button_text)
                    tvStart.text = adButtonText[infinityIndex]

                }
                cvInfinityBanner.visibility = View.VISIBLE
            }
            // Advance to the next banner message, wrapping back to the first one
            if (infinityIndex == array.size - 1 || infinityIndex > array.size - 1) {
                // An index at or past the last entry resets to 0. With five messages, a stored 4
                // shows the last one and stores 0, and a stored 7 shows nothing and stores 0.
                sp.edit().putInt("message_index", 0).commit()
            } else {
                // Advances the index on every call, including when a "-" entry only hid the
                // content, so each screen shows the next message in turn.
                sp.edit().putInt("message_index", infinityIndex + 1).commit()
            }
        }

        /**
         * Maps a numeric payment mode to its display name. Negative codes are pay-later options,
         * and any unknown code returns "_default".
         */
        fun getPaymentModeName(paymentMode: Int): String {
            return when (paymentMode) {
                0 -> "Credit/Debit card"
                1 -> "Netbanking"
                2 -> "UPI"
                3 -> "Google Pay"
                4 -> "PhonePe"
                5 -> "Wallets"
                6 -> "Paytm"
                -1 -> "pay later"
                -2 -> "LazyPay"
                -3 -> "ICICIBankPayLater"
                else -> "_default"
            }
        }

        @SuppressLint("ApplySharedPref")
        fun updateInfinityBanner(
            context: Context, cvInfinityBanner: CardView, llInfinityBanner: LinearLayout, view: TextView?,
            tvAdSubText: TextView, tvAdSubText2: TextView, ivImage: ImageView, ivBannerAd: ImageView,
            tvStart: TextView, catName: String
        ) {
            // Both banner helpers keep their own rotation key, so the group-chat banner and the
            // priced banner advance through the same arrays independently.
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            var savedIndex = sharedPreferences.getInt("message_index_group_chat", 0)

            // Text message array
            val arr = context.resources.getStringArray(R.array.ad_main_text)

            // A stored index past the end of ad_main_text hides the whole card, and the reset
            // below sends the next call back to entry 0.
            if (savedIndex <= arr.size - 1) {

                // An entry of "-" hides the banner for this turn only; the index still advances
                // below, so the next call shows the following entry.
                if (arr[savedIndex].equals("-", ignoreCase = true)) {
                    llInfinityBanner.visibility = GONE
                    ivBannerAd.visibility = GONE
                } else {
                    // If the displayed message is "-", move to the next
                    if (arr[savedIndex].equals("-", ignoreCase = true)) {
                        savedIndex = if (savedIndex == arr.size - 1) 0 else savedIndex + 1
                    }

                    ivBannerAd.visibility = GONE
                    llInfinityBanner.visibility = VISIBLE

                    // Load image arrays
                    val typedImageArray = context.resources.obtainTypedArray(R.array.ad_image)
                    val adsImageResId = IntArray(typedImageArray.length())
                    for (i in adsImageResId.indices) adsImageResId[i] = typedImageArray.getResourceId(i, 0)
                    typedImageArray.recycle()

                    // Ensure the savedIndex is within bounds
                    if (savedIndex >= adsImageResId.size) savedIndex = adsImageResId.size - 1

                    // A missing or invalid image id leaves the previous image in place instead of
                    // aborting the rest of the banner setup.
                    try {
                        ivImage.setImageResource(adsImageResId[savedIndex])
                    } catch (ignored: java.lang.Exception) {
                    }

                    // Load background color array
                    val typedArray = context.resources.obtainTypedArray(R.array.ad_background)
                    val adsBackground = IntArray(typedArray.length())
                    for (i in adsBackground.indices) adsBackground[i] = typedArray.getResourceId(i, 0)
                    typedArray.recycle()

                    cvInfinityBanner.setCardBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            adsBackground[savedIndex]
                        )
                    )

                    // Load text color array
                    val typedArray2 = context.resources.obtainTypedArray(R.array.ad_main_text_color)
                    val adsMainTextColor = IntArray(typedArray2.length())
                    for (i in adsMainTextColor.indices) adsMainTextColor[i] = typedArray2.getResourceId(i, 0)
                    typedArray2.recycle()

                    // Apply the text with an updated catName parameter
                    val cat = catName.replace(" ", "\u00a0")
                    view?.apply {
                        setTextColor(ContextCompat.getColor(context, adsMainTextColor[savedIndex]))
                        // The array entry is the format string and the category fills its %s, so
                        // entries need at most one argument.
                        text = String.format(arr[savedIndex], cat)
                    }

                    // Load and apply the sub texts
                    val subText2Array = context.resources.getStringArray(R.array.ad_sub_text_2)
                    if (!TextUtils.isEmpty(subText2Array[savedIndex])) {
                        tvAdSubText2.visibility = VISIBLE
                        tvAdSubText2.text = String.format(subText2Array[savedIndex], cat)
                    } else {
                        tvAdSubText2.visibility = GONE
                    }

                    val subTextArray = context.resources.getStringArray(R.array.ad_sub_text)
                    if (!TextUtils.isEmpty(subTextArray[savedIndex])) {
                        tvAdSubText.visibility = VISIBLE
                        tvAdSubText.text = subTextArray[savedIndex]
                    } else {
                        tvAdSubText.visibility = GONE
                    }

                    // Load and apply the button texts
                    val menuTextArray = context.resources.getStringArray(R.array.ad_button_text)
                    tvStart.text = menuTextArray[savedIndex]
                }
            } else {
                cvInfinityBanner.visibility = GONE
            }

            // Increment the index
            if (savedIndex == arr.size - 1 || savedIndex > arr.size - 1) {
                sharedPreferences.edit().putInt("message_index_group_chat", 0).commit()
            } else {
                sharedPreferences.edit().putInt("message_index_group_chat", savedIndex + 1).commit()
            }
        }

        /**
         * Returns one quote per call and rotates through R.array.quotes. A null context returns an
         * empty string. Any failure, including a stored index past the end of the array, returns
         * "Loading…" and leaves the stored index unchanged.
         */
        @JvmStatic
        fun getQuote(context: Context?): String {
            var quote = ""
            val index: Int
            try {
                if (context != null) {
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context!!)
                    index = sharedPreferences.getInt("quote_index", 0)
                    val quotes = context.resources.getStringArray(R.array.quotes)
                    quote = quotes[index]
                    if (index == quotes.size - 1) {
                        sharedPreferences.edit().putInt("quote_index", 0).apply()
                    }
                    else {
                        sharedPreferences.edit()
                            .putInt("quote_index", index + 1)
                            .apply()
                    }
                    return quote
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
                quote = "Loading…"
            }
            return quote
        }

    @SuppressLint("ApplySharedPref")
    fun updateInfinityBannerWithPrice(
        context: FragmentActivity, cvInfinityBanner: CardView, llInfinityBanner: LinearLayout, view: TextView?, tvAdSubText: TextView,
        tvAdSubText2: TextView, ivImage: ImageView, tvStart: TextView, tvPrice: TextView, catName: String
    ) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // With the defaults this gives " ₹99/month". The leading space separates it from the text
        // it is appended to.
        val price = String.format(" %s%s/month", sharedPreferences.getString("total_emoney_currency", "₹"), sharedPreferences.getString("per_month_cost", "99"))
        var savedIndex = sharedPreferences.getInt("message_index", 0)

        // Text message array
        val arr = context.resources.getStringArray(R.array.ad_main_text)

        if (savedIndex <= arr.size - 1) {

            if (arr[savedIndex].equals("-", ignoreCase = true)) {
                llInfinityBanner.visibility = GONE
            }
            else {

                // If the displayed message is "-", move to the next
                if (arr[savedIndex].equals("-", ignoreCase = true)) {
                    savedIndex = if (savedIndex == arr.size - 1) 0 else savedIndex + 1
                }

                llInfinityBanner.visibility = VISIBLE

                // Load image arrays
                val typedImageArray = context.resources.obtainTypedArray(R.array.ad_image)
                val adsImageResId = IntArray(typedImageArray.length())
                for (i in adsImageResId.indices) adsImageResId[i] = typedImageArray.getResourceId(i, 0)
                typedImageArray.recycle()

                // Ensure the savedIndex is within bounds
                if (savedIndex >= adsImageResId.size) savedIndex = adsImageResId.size - 1

                try {
                    ivImage.setImageResource(adsImageResId[savedIndex])
                } catch (ignored: java.lang.Exception) {
                }

                // Load background color array
                val typedArray = context.resources.obtainTypedArray(R.array.ad_background)
                val adsBackground = IntArray(typedArray.length())
                for (i in adsBackground.indices) adsBackground[i] = typedArray.getResourceId(i, 0)
                typedArray.recycle()

                cvInfinityBanner.setCardBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        adsBackground[savedIndex]
                    )
                )

                // Load text color array
                val typedArray2 = context.resources.obtainTypedArray(R.array.ad_main_text_color)
                val adsMainTextColor = IntArray(typedArray2.length())
                for (i in adsMainTextColor.indices) adsMainTextColor[i] = typedArray2.getResourceId(i, 0)
                typedArray2.recycle()

                // Apply the text with an updated catName parameter
                val cat = catName.replace(" ", "\u00a0")
                view?.apply {
                    setTextColor(ContextCompat.getColor(context, adsMainTextColor[savedIndex]))
                    text = String.format(arr[savedIndex], cat)
                }

                // Entries 3, 4 and 6 carry the monthly price: 4 in its own view, 6 appended to the
                // second sub-text, and 3 in the button label.
                if (savedIndex == 4) {
                    tvPrice.visibility = VISIBLE
                    tvPrice.text = price
                } else tvPrice.visibility = GONE

                // Load and apply the sub texts
                val subText2Array = context.resources.getStringArray(R.array.ad_sub_text_2)
                if (!TextUtils.isEmpty(subText2Array[savedIndex])) {
                    tvAdSubText2.visibility = VISIBLE
                    if (savedIndex == 6) tvAdSubText2.text = String.format(
                        subText2Array[savedIndex],
                        cat
                    ) + " at " + price
                    else tvAdSubText2.text = String.format(subText2Array[savedIndex], cat)
                } else {
                    tvAdSubText2.visibility = GONE
                }

                val subTextArray = context.resources.getStringArray(R.array.ad_sub_text)
                if (!TextUtils.isEmpty(subTextArray[savedIndex])) {
                    tvAdSubText.visibility = VISIBLE
                    tvAdSubText.text = subTextArray[savedIndex]
                } else {
                    tvAdSubText.visibility = GONE
                }

                // Load and apply the button texts
                val menuTextArray = context.resources.getStringArray(R.array.ad_button_text)
                if (savedIndex == 3) tvStart.text = "Join at $price" else tvStart.text = menuTextArray[savedIndex]
            }
        }

        // Increment the index
        if (savedIndex == arr.size - 1 || savedIndex > arr.size - 1) {
            // The edit {} extension applies asynchronously by default, unlike the commit() used by
            // updateInfinityBanner.
            sharedPreferences.edit {
                putInt("message_index", 0)
            }
        } else {
            sharedPreferences.edit {
                putInt("message_index", savedIndex + 1)
            }
        }
    }

        /**
         * A flags value of 0 requests no special hide behaviour. Failures are only logged, because
         * hiding the keyboard is best-effort.
         */
        fun hideKeyboard(context: Context, view: View) {
            try {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
            catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        fun updateReferralView(
            context: Context,
            tvHeading: TextView,
            tvCaption: TextView,
            btnRefer: TextView,
            ivReferral: ImageView,
            isAppRezrpay: Boolean
        ) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val referralTitle = context.resources.getStringArray(R.array.referral_title)
            val referralText = context.resources.getStringArray(R.array.referral_text)
            val referralButton = context.resources.getStringArray(R.array.referral_button)

            // Load image resources from the referral_image array
            val typedImageArray = context.resources.obtainTypedArray(R.array.referral_image)
            val adsImageResId = IntArray(typedImageArray.length())
            for (i in adsImageResId.indices) adsImageResId[i] = typedImageArray.getResourceId(i, 0)
            typedImageArray.recycle()

            // Get the saved index and adjust it based on the value of isAppRezrpay
            var savedIndex = sharedPreferences.getInt("referral_ad_index", 0)
            // When isAppRezrpay is true, entry 1 is skipped: index 1 is shown as 2, and the stored
            // value then continues from 3.
            if (isAppRezrpay && savedIndex == 1) {
                savedIndex++
            }

            // Ensure the savedIndex is within bounds
            if (savedIndex >= adsImageResId.size) savedIndex = adsImageResId.size - 1

            // Fetch invite amount and calculate referral amount
            var inviteAmt = sharedPreferences.getString("invite_amount", "")
            // A missing amount falls back to 50, which gives a refer amount of 250 (50 × 5). A
            // stored value that is not an integer makes toInt() throw.
            if (TextUtils.isEmpty(inviteAmt)) inviteAmt = "50"
            val referAmount = inviteAmt!!.toInt() * 5

            val catName = sharedPreferences.getString("catName", "")
            // Without a category the view is left as it is and the index is not advanced, so the
            // same entry is tried again next time.
            if (TextUtils.isEmpty(catName)) return

            // Update the view based on the adjusted index
            tvHeading.text = referralTitle[savedIndex].replace("250", referAmount.toString())
                .replace("NEET".toRegex(), catName!!)

            tvCaption.text = referralText[savedIndex].replace("250", referAmount.toString())
                .replace("NEET".toRegex(), catName)

            btnRefer.text = referralButton[savedIndex]

            // Safely set the image resource
            try {
                ivReferral.setImageResource(adsImageResId[savedIndex])
            } catch (ignored: java.lang.Exception) {
            }

            // Advance to the next index, wrapping around at the end
            if (savedIndex == referralTitle.size - 1) {
                sharedPreferences.edit { putInt("referral_ad_index", 0) }
            } else {
                sharedPreferences.edit { putInt("referral_ad_index", savedIndex + 1) }
            }
        }

        /**
         * Upsert keyed by list name: the name is appended to the content URI to look up an
         * existing row.
         */
        fun saveList(context: Context, name: String?, result: String?) {
            try {
                val values = ContentValues()
                values.put("list_name", name)
                values.put("list_data", result)
                val uri = Uri.withAppendedPath(ListContract.ListDbData.CONTENT_URI, name)

                val query: Cursor? = context.contentResolver.query(
                    uri, arrayOf("list_name"),
                    null, null, null
                )
                // Both branches close the cursor before writing. A null cursor is treated as "no
                // row", so the insert goes to the base URI.
                if (query != null && query.getCount() != 0) {
                    query.close()
                    context.contentResolver.update(uri, values, null, null)
                } else {
                    query?.close()
                    context.contentResolver.insert(ListContract.ListDbData.CONTENT_URI, values)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        fun updateVerticalCourseAdapter(
            isGreyBg: Boolean,
            isMyCourses: Boolean,
            mActivity: Activity,
            bundleCourses: ArrayList<Course>,
            bindSuccess: SuccessScreenBinding
        ) {
            // The adapter is held in a shared Ref so the expand and collapse listeners see the
            // same adapter instance through element.
            val myCoursesAdapter = Ref.ObjectRef<VerticalCourseAdapter?>()
            myCoursesAdapter.element = VerticalCourseAdapter(
                mActivity, isMyCourses, bundleCourses, ItemClickListener { _, position -> openCourse(mActivity, bundleCourses[position].getCourseId(), null, false) }
            )
            val showItemCount: Int
            // More than 9 courses shows 9 at first (three full rows of the 3-column grid) with a
            // "View N more" toggle. For example, 14 courses shows "View 5 more".
            if (bundleCourses.size > 9) {
                val more = bundleCourses.size - 9
                val expandButton = String.format("View %s more", more)
                bindSuccess.tvViewMore.text = expandButton
                bindSuccess.tvViewMore.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_keyboard_arrow_down_10dp, 0
                )
                showItemCount = 9
                bindSuccess.llViewMore.setVisibility(View.VISIBLE)
                bindSuccess.llViewLess.setVisibility(View.GONE)
                bindSuccess.tvViewMore.text = String.format("View %s more", bundleCourses.size - showItemCount)
                bindSuccess.tvViewMore.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_keyboard_arrow_down_10dp, 0
                )
                bindSuccess.llViewMore.visibility = View.VISIBLE
                // Expand shows every course; collapse goes back to the first three rows of 3.
                bindSuccess.llViewMore.setOnClickListener {
                    myCoursesAdapter.element!!.visibleItemCount = bundleCourses.size
                    myCoursesAdapter.element!!.notifyDataSetChanged()
                    bindSuccess.llViewMore.visibility = View.GONE
                    bindSuccess.llViewLess.visibility = View.VISIBLE
                }
                bindSuccess.llViewLess.setOnClickListener {
                    myCoursesAdapter.element!!.visibleItemCount = 3 * 3
                    myCoursesAdapter.element!!.notifyDataSetChanged()
                    bindSuccess.llViewLess.visibility = View.GONE
                    bindSuccess.llViewMore.visibility = View.VISIBLE
                }
            } else {
                // With 9 or fewer courses everything is shown and both toggles stay hidden.
                showItemCount = bundleCourses.size
                bindSuccess.llViewMore.setVisibility(View.GONE)
                bindSuccess.llViewLess.setVisibility(View.GONE)
                bindSuccess.llViewMore.setVisibility(View.GONE)
            }
            // visibleItemCount must be set before the adapter is attached, so the first layout
            // shows the capped number of items.
            myCoursesAdapter.element!!.visibleItemCount = showItemCount
            val layoutManager = GridLayoutManager(mActivity, 3)
            bindSuccess.rvCourses.setLayoutManager(layoutManager)
            bindSuccess.rvCourses.setAdapter(myCoursesAdapter.element)
            myCoursesAdapter.element?.notifyDataSetChanged()
            Log.e("success scr   ","updateVerticalCourseAdapter${bundleCourses.size}___$showItemCount")
        }

        fun isAppInForeground(mContext: Context): Boolean {
            try {
                val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // On newer Android versions getRunningTasks returns at most the caller's own
                // tasks, so the top task is compared with this package only.
                val services = activityManager.getRunningTasks(1)
                if (!services.isEmpty()) {
                    return services[0]
                        .topActivity!!.packageName == mContext.packageName
                }
            }
            catch (e: Exception) {
            }
            // An empty task list or any exception counts as foreground, so callers default to the
            // in-app behaviour.
            return true
        }

        // Companion helpers that share coupon codes, check subscriptions and bundles,
        // test network state, show bottom sheets and dialogs, and request app ratings.
        fun shareCouponCode(activity : FragmentActivity) {
            val userCacheManager = UserSessionStore(activity)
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
                builder.add("token", userCacheManager.token)
                builder.add("apiKey", "YOUR_API_KEY")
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
        fun isBundleValid(userCacheManager: UserSessionStore, feed_id: String?): Boolean {

            var exists = false
            val subscriptionsList = ArrayList<Subscription>()
            if (userCacheManager.userData != null && userCacheManager.userData!!
                    .userUsedBundles != null && userCacheManager
                    .userData!!.userUsedBundles.size != 0) {
                subscriptionsList.addAll(userCacheManager.userData!!.userUsedBundles)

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
                tf_lato_black.let { CustomTypefaceSpan("", it) },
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
                tf_lato_black.let { CustomTypefaceSpan("", it) },
                0,
                38,
                0
            )
            binding.tvContributionInfo.text = spanString2

            val content3 = "Stay safe and smart. Keep your personal information private by avoiding sharing phone numbers, email addresses, and physical addresses in your questions and answers. "
            val spanString3 = SpannableString(content3)
            // 20 is the length of "Stay safe and smart.", so only that sentence is bold.
            spanString3.setSpan(
                tf_lato_black.let { CustomTypefaceSpan("", it) },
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
        fun hasActiveSubscription(userCacheManager: UserSessionStore, feedId:String?): Boolean {
            if (userCacheManager.isLoggedIn) {
                var isUserSubscribed = false
                // Being logged in is taken to mean a profile exists. A logged-in user with a null
                // profile throws here.
                val profile = userCacheManager.userData!!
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

        fun isSubscribedToCourse(userCacheManager: UserSessionStore, courseId:String?,
                                         examId: Int?): Boolean {
            if (userCacheManager.isLoggedIn) {
                var isUserSubscribed = false
                val profile = userCacheManager.userData!!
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
            tvUpgrade.setOnClickListener {
                dialogQuickLink.dismiss()
                learnFragment?.onUpgradeClick(isPaidCourse)
            }
        }

        fun isDarkModeEnabled(profileActivity: NewProfileActivity): Boolean {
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

        @SuppressLint("StringFormatInvalid")
        fun showCouponNotification(activity: FragmentActivity, couponCode: String?) {

            val userCacheManager = UserSessionStore(activity)
            var userName: String?

            try {
                val user = userCacheManager.getUserData()
                // Only the first space-separated word of the full name is used. A profile with no
                // name gives an empty name, and a failure reading the profile falls back to the
                // cached user name.
                val name = user?.getName()?.split(" ")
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
                onClickCallback?.onItemClick(0, binding.cvClaimOffer)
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
            val userCacheManager = UserSessionStore(activity)
            val profile = userCacheManager.getUserData()
            // Only a verified profile gets the report dialog. Others are asked to verify their phone.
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
                alertDialog.setPositiveButton("Submit") { d, _ ->
                    val position = (d as AlertDialog).listView.checkedItemPosition
                    if (position < 0) return@setPositiveButton
                    val params = CommonParams.Builder().add("token", userCacheManager.token).add("apiKey", "YOUR_API_KEY")
                        .add("ForumId", questionId).add("ForumReportType", AppConstants.reportReasons[position]).build()
                    RestClient.getNewApiInterface().reportForumPost(params.map).enqueue(object :
                        ResponseResolver<StatusMessage>(activity, false, true, "Forum_SaveErrorReports", params.toString()) {
                        override fun success(statusMessage: StatusMessage) {
                            if (statusMessage.status == 200)
                                Toast.makeText(activity, "Thank You for your feedback!", Toast.LENGTH_LONG).show()
                        }
                    })
                }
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
                LoginHelper.requestPhoneVerification(activity, "")
            }
        }

        fun vibrateAndSaveUser(activity: Activity?, userProfile: UserData?) {
            val sid = categoryId
            val userCacheManager = UserSessionStore(activity)
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity!!.baseContext)
            cancelLoginReminder(activity.baseContext)
            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Vibration happens only when the VIBRATE permission is granted. Saving and the
            // next screen run either way.
            if (activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)
                vibrator.vibrate(50)
            // The profile is saved before the next screen is posted, so that screen finds the
            // cached profile already in place 200 ms later.
            userCacheManager.saveUserData(userProfile)
            // Handler() binds to the calling thread's Looper, so this must be called from a thread
            // that has one, such as the main thread.
            // A user who has not chosen courses yet goes to JoinNewCourseActivity, else home.
            Handler().postDelayed({
                val intent = Intent(activity, if (userProfile!!.isShowCourses) HomeActivity::class.java else JoinNewCourseActivity::class.java)
                intent.putExtra("first_name", userProfile.name.split(" ")[0])
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            }, 200)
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
            binding.tvAlready.text = AppUtils.fromHtmlCompat("Already have an account? <font color='" + String.format(
                "#%06x",
                ContextCompat.getColor(
                    activity,
                    R.color.colorPrimary
                ) and 16777215
            ) + "'><b>Log In</b></font>")
            binding.tvAlready.setOnClickListener { activity.startActivity(Intent(activity, LoginActivity::class.java)) }
            binding.tvSignUp.setOnClickListener { activity.startActivity(Intent(activity, NewSignUpActivity::class.java)) }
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
                binding.googleButtonCard.setOnClickListener { activity.startActivityForResult(googleSignInClient.signInIntent, 810) }
                binding.closeImage.setOnClickListener { dialog.dismiss() }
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
                binding.googleButtonCard.setVisibility(View.GONE)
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
                bottomSheetDialog.setContentView(dialog.root)
                binding.tvLoginWithOtp.text =
                    activity.getString(R.string.login_with_otp) + " " + number
                binding.tvLoginWithOtp.setOnClickListener { bottomSheetDialog.dismiss(); logout(activity, number) }
                dialog.ivClose.setOnClickListener { bottomSheetDialog.dismiss() }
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

        /**
         * Static helpers shared across screens. The companion fields are process-wide mutable state, so
         * any caller can change them.
         */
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
            val sharedPreferences = activity.getSharedPreferences("com.valmerix.clatuser_data", Context.MODE_PRIVATE)
            FirebaseApp.initializeApp(activity)
            val builder = GsonBuilder()
            builder.excludeFieldsWithoutExposeAnnotation()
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
                            showBannerOfferDialog(activity, preferences, 2, object : OfferBannerCallback {})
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
                        val cvClaimOffer = view.findViewById<View>(missingId) as CardView?
                        if (cvClaimOffer != null) {
                            missingId = R.id.ivBgSpecialOffer
                            val ivBgSpecialOffer = view.findViewById<View>(missingId) as ImageView?
                            if (ivBgSpecialOffer != null) {
                                missingId = R.id.rvPlans
                                val rvPlans = view.findViewById<View>(missingId) as RecyclerView?
                                if (rvPlans != null) {
                                    missingId = R.id.shimmerFrameLayout
                                    val shimmerFrameLayout =
                                        view.findViewById<View>(missingId) as LinearLayout?
                                    if (shimmerFrameLayout != null) {
                                        missingId = R.id.tvPayablePrice
                                        val tvPayablePrice =
                                            view.findViewById<View>(missingId) as TextView?
                                        if (tvPayablePrice != null) {
                                            missingId = R.id.tvUerName
                                            val tvUerName =
                                                view.findViewById<View>(missingId) as TextView?
                                            if (tvUerName != null) {
                                                // The layout root must be a RelativeLayout,
                                                // otherwise this cast throws ClassCastException.
                                                val root = view as RelativeLayout
                                                val binding = DialogSpecialOfferPlansBinding(
                                                    root, cvClaimOffer, ivBgSpecialOffer, rvPlans,
                                                    shimmerFrameLayout, tvPayablePrice, tvUerName
                                                )
                                                ivBgSpecialOffer.background = AppCompatResources.getDrawable(
                                                    activity, R.drawable.ic_half_screen_pop_up_bg
                                                )
                                                tvUerName.text = "Hey, " + getUserFirstName(activity) + "!"
                                                dialog.setContentView(root)
                                                val token = user.getToken()
                                                // When no failed currency symbol is stored, this
                                                // falls back to the rupee sign.
                                                val currencySymbol = preferences.getString(
                                                    "failed_currency_symbol", "\u20b9"
                                                )
                                                val paramsBuilder: CommonParams.Builder = CommonParams.Builder().add(
                                                    "token", token).add("apiKey", "YOUR_API_KEY"
                                                )
                                                paramsBuilder.add("bundleId", preferences.getInt("payment_bundle_id", 0))
                                                paramsBuilder.add("catId", preferences.getString("catId", "0"))
                                                // The coupon code is always sent empty from this
                                                // dialog.
                                                paramsBuilder.add("couponCode", "")
                                                paramsBuilder.add(
                                                    "currencyType",
                                                    preferences.getString("payment_currency_type", "INR")
                                                )
                                                val params = CommonParams(paramsBuilder)
                                                Objects.toString(params.getMap())
                                                // Results are observed on the main thread, so the
                                                // subscriber can update the dialog's views.
                                                RestClient.getApiService().getViewMorePurchasePlans(params.getMap())
                                                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe({
                                                        // The plans are in: the placeholder goes and the sheet shows.
                                                        binding.shimmerFrameLayout.visibility = View.GONE
                                                        if (!activity.isFinishing && !activity.isDestroyed) dialog.show()
                                                    }, { it.printStackTrace() })
                                                // The dismiss event gets its own bundle, separate
                                                // from the view event's bundle.
                                                val dismissBundle = Bundle()
                                                dismissBundle.putString("SCREEN_NAME", activity.localClassName)
                                                dialog.setOnDismissListener {
                                                    FirebaseAnalytics.getInstance(activity)
                                                        .logEvent("Popup_halfScr_plans_dismiss", dismissBundle)
                                                }
                                                val window = dialog.window!!
                                                window.setBackgroundDrawable(ColorDrawable(0))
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
                        showBannerOfferDialog(activity, preferences, 2, object : OfferBannerCallback {})
                    }
                    else -> {
                        val timerBinding = DialogSpecialOfferTimerBinding.inflate(LayoutInflater.from(activity))
                        val greeting = "Hey, " + getUserFirstName(activity) + "!"
                        (timerBinding.tvUerName as TextView).text = greeting
                        val tvTimer = timerBinding.tvTimer as TextView
                        startOfferCountdown(2100000L, tvTimer)
                        lastDialog = dialogType
                    }
                }
                // The rotation key is handled only while the activity is alive. A destroyed
                // activity leaves the previous value in place.
                if (!activity.isDestroyed) {
                    preferences.edit().putInt(
                        "special_offer_last_dialog", lastDialog
                    ).apply()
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
            AppEventsLogger.newLogger(context).logEvent("Learn Screen View", bundle)
        }

        /**
         * dialogMode 1 changes the heading text, and modes 0 and 2 pick the dismiss event name.
         * The method returns without showing anything when no banner list is stored, or when no
         * banner in it has an image.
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
            val cvClaimOffer = view.findViewById<View>(missingId) as CardView?
            if (cvClaimOffer != null) {
                missingId = R.id.imBanner
                val imBanner = view.findViewById<View>(missingId) as ImageView?
                if (imBanner != null) {
                    missingId = R.id.tvOfferHeading
                    val tvOfferHeading = view.findViewById<View>(missingId) as TextView?
                    if (tvOfferHeading != null) {
                        missingId = R.id.tvTimer
                        val tvTimer = view.findViewById<View>(missingId) as TextView?
                        if (tvTimer != null) {
                            missingId = R.id.tvUerName
                            val tvUerName = view.findViewById<View>(missingId) as TextView?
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
                                    // Picks the next banner that has an image, wrapping around the list
                                    // once. When no entry has one, lastBanner stays past the end.
                                    var index = lastBanner + 1
                                    lastBanner = list.size
                                    var searched = 0
                                    // At the final index, index is reset to -1 and the increment
                                    // makes it 0, so the search wraps to the start.
                                    while (index < list.size && searched++ < list.size) {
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
                                    // the list, as when no banner has an image.
                                    if (list.size > 0 && list.size > lastBanner) {
                                        val banner = list[lastBanner]
                                        currentBanner = banner
                                        val imageUrl = banner?.getImageUrl()
                                        val bannerImage = binding.imBanner as ImageView
                                        if (imageUrl != null) {
                                            val picasso = Picasso.get()
                                            val requestCreator = picasso.load(currentBanner?.getImageUrl())
                                            requestCreator.noFade()
                                            val errorResId = com.payu.payuui.R.drawable.background_drawable
                                            if (errorResId == 0) {
                                                throw IllegalArgumentException("Error image resource invalid.")
                                            }
                                            requestCreator.error(errorResId)
                                            requestCreator.into(bannerImage, null)
                                        }
                                        // The chosen index is stored so the next call starts with
                                        // the banner after it.
                                        defaultPreferences.edit().putInt("banner_last_number", lastBanner).apply()
                                        val greeting = "Hey, " + getUserFirstName(mActivity) + "!"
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
            val builder: CommonParams.Builder = CommonParams.Builder().add(
                "apiKey",
                "YOUR_API_KEY").add("email", email
            )
            builder.add("first_name", firstName)
            builder.add("last_name", lastName)
            builder.add("birthday_date", "")
            builder.add("sex", "")
            builder.add("access_token", "")
            builder.add("pic_big", picUrl)
            builder.add("socialUserID", socialUserId)
            builder.add("userType", "g+").add("AppVersion", 492)
            builder.add("registrationUrl", installReferrer)
            builder.add("AndroidAdvertiserId", preferences.getString("AndroidAdvertiserId", ""))
            // String concatenation turns a null carrier name or country code into the text "null"
            // rather than omitting it.
            builder.add("ER_CarrierName", "" + AppConstants.carrierName)
            builder.add("ER_CountryCode", "" + AppConstants.countryCode)
            val params = CommonParams(builder)
            RestClient.getApiService().socialLogin(params.getMap()).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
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
                    editor.putLong("learn_start_date", System.currentTimeMillis())?.apply()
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
                    suffix = "" + months + "_Month_"
                    Log.e("eeeeee", "__month=" + months + "__" + months)
                } else {
                    suffix = "" + days + "_Day_"
                }
                firebaseAnalytics.logEvent("Learn_" + suffix, null)
                Log.e("eeeee", "llearn event  " + suffix)
            }
        }

        fun logProfileClickEvent(context: Context?, screenName: String?) {
            val bundle = Bundle()
            bundle.putString("ScreenName", screenName)
            FirebaseAnalytics.getInstance(context!!).logEvent("BasicEvent_Profile_click", bundle)
        }

        /**
         * Builds and shows the bottom-sheet offer. The "from" value selects the discount text, and
         * dismissal is logged to Firebase under that value.
         */
        fun showInfinityOfferDialog(
                mActivity: Activity,
                defaultPreferences: SharedPreferences,
                from: Int,
                clickCallback: ClickCallback,
        ) {
            var userData: UserData? = null
            val sharedPref = mActivity.getSharedPreferences("com.valmerix.clatuser_data", Context.MODE_PRIVATE)
            FirebaseApp.initializeApp(mActivity)

            val gsonBuilder = GsonBuilder()
            gsonBuilder.excludeFieldsWithoutExposeAnnotation()
            val gson = gsonBuilder.create()
            val userDataJsonString = sharedPref?.getString("prefs_user_data", "")
            if (!TextUtils.isEmpty(userDataJsonString))
                userData = gson.fromJson<UserData>(userDataJsonString, object : TypeToken<UserData>() {}.type)

            val dialogOffer = BottomSheetDialog(mActivity);

            // The stored value is in seconds and is scaled to milliseconds, so 1,000 becomes
            // 1,000,000. A missing key gives 0, which forces the fixed-window branch below.
            val expiryDate = (defaultPreferences.getLong("infinity_time_long", 0) * 1000)
            val bindOffer = InfinityOfferBinding.inflate(LayoutInflater.from(mActivity))
            bindOffer.tvHey.text = "Hey, ${getUserFirstName(mActivity)}!"
            // The pending flag alternates across calls. When it is set and a stored expiry exists,
            // the stored value is used and the flag is cleared. Otherwise the flag is set and the
            // fixed window is used, so the next call takes the stored branch.
            if (AppConstants.isOfferTimerPending && expiryDate != 0L) {
                AppConstants.isOfferTimerPending = false
                startOfferCountdown(expiryDate, bindOffer.tvTimer)
            } else {
                AppConstants.isOfferTimerPending = true
                // 35 minutes in milliseconds
                startOfferCountdown(2100000L, bindOffer.tvTimer)
            }

            val currency: String? =
                    defaultPreferences.getString("total_emoney_currency", "\u20b9")
            var discountValue = ""
            // Value 1 uses the 250 key and also sets the title and button text. Value 2 uses the
            // 300 key and keeps the inflated texts. Any other value leaves the discount empty,
            // giving "GET UPTO ₹ OFF".
            when (from) {
                1 -> {
                    discountValue = defaultPreferences.getString("converted_off_emoney250", "") ?: ""
                    bindOffer.tvOfferTitle.text = "Special Offer ending today!"
                    bindOffer.btnAvailOffer.text = "Avail Offer Now"

                    if (TextUtils.isEmpty(discountValue)) {
                        discountValue = "250"
                    }
                }
                2 -> {
                    discountValue = defaultPreferences.getString("converted_off_emoney300", "") ?: ""
                    if (TextUtils.isEmpty(discountValue)) {
                        discountValue = "300"
                    }
                }

            }

            // The Bundle is wrapped in a holder handed to the dismiss listener. It carries the
            // activity's local class name under SCREEN_NAME.
            val bundle = Ref.ObjectRef<Bundle>()
            bundle.element = Bundle()
            bundle.element.putString("SCREEN_NAME", mActivity.localClassName)


            // With currency "₹" and discount "250", this gives "GET UPTO ₹250 OFF". The currency
            // is at index 9 and "OFF" at index 14, so "₹250 " is colored. The span end is
            // exclusive, so "OFF" keeps the default color.
            var string = "GET UPTO $currency$discountValue OFF"
            // A null currency leaves indexOff null, and no span is set.
            var indexOff = currency?.let { string.indexOf(it) }
            val indexDiscount = string.indexOf("OFF")


            val spannableStringDiscount = SpannableString(string)
            indexOff?.let {
                spannableStringDiscount.setSpan(
                        ForegroundColorSpan(
                                ContextCompat.getColor(
                                        mActivity,
                                        R.color.join_color
                                )
                        ), it, indexDiscount, 0
                )
            }


            bindOffer.tvDiscount.text = spannableStringDiscount


            string = "and upgrade to ValmeRix Infinity now!"
            // "ValmeRix" starts at 15 and "now" at 31, so "ValmeRix Infinity " is colored.
            val index1 = string.indexOf("ValmeRix")
            val index2 = string.indexOf("now")
            val spannableString = SpannableString(string);
            spannableString.setSpan(
                    ForegroundColorSpan(
                            ContextCompat.getColor(
                                    mActivity,
                                    R.color.join_color
                            )
                    ), index1, index2, 0
            );
            bindOffer.tvInfinityText.text = spannableString;


            bindOffer.cardUpgrade.setOnClickListener { dialogOffer.dismiss(); clickCallback.onItemClick(0, it) }
            dialogOffer.setOnDismissListener { FirebaseAnalytics.getInstance(mActivity).logEvent("Infinity_offer_dismiss_$from", bundle.element) }
            dialogOffer.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogOffer.setContentView(bindOffer.root)
            // Showing a dialog on a finishing activity's window can throw, so the dialog is
            // skipped then.
            if(!mActivity.isFinishing)
                dialogOffer.show()
        }

        /**
         * Signs in with the given credentials. On success it stores the session details and hands
         * off to vibrateAndSaveUser. On rejection it shows a dialog.
         */
        fun signIn2(activity: Activity, username: String?, password: String?) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            val pref = PreferenceManager.getDefaultSharedPreferences(activity)
            var referrer_data = pref.getString("install_referrer", "")
            val urlReferrer = pref.getString("clicked_link", "")?:""

            // Example values: both present gives "Referrer: X URL: Y". Only the link gives " URL:
            // Y" with a leading space. Neither gives an empty registrationUrl.
            val registrationUrlBuilder = java.lang.StringBuilder()
            if(!TextUtils.isEmpty(referrer_data)) {
                registrationUrlBuilder.append("Referrer: ")
                registrationUrlBuilder.append(referrer_data)
            }
            if(!TextUtils.isEmpty(urlReferrer)) {
                registrationUrlBuilder.append(" URL: ")
                registrationUrlBuilder.append(urlReferrer)
            }
            referrer_data = registrationUrlBuilder.toString()

            val paramsBuilder = CommonParams.Builder()
            paramsBuilder.add("apiKey", "YOUR_API_KEY")
            paramsBuilder.add("userName", username)
            paramsBuilder.add("Password", password)
            paramsBuilder.add("AppVersion", 492)
            paramsBuilder.add("registrationUrl", referrer_data)
            paramsBuilder.add("ER_CarrierName", "" + AppConstants.countryOperator)
            paramsBuilder.add("ER_CountryCode", "" + AppConstants.countryIso)
            val params = CommonParams(paramsBuilder)

            RestClient.getRxApiService().signIn(params.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(obj: Any) {

                        val model: UserData = obj as UserData
                        // A reply counts as a login only with a positive user id and a non-empty
                        // token. Any other reply shows the credential dialog, even though the call
                        // itself succeeded.
                        if (model.getUserId() > 0 && !TextUtils.isEmpty(model.getToken())) {
                            pref.edit().putString("last_active_seesion", model.getLastActiveSession()).apply()
                            pref.edit().putBoolean("is_from_sign_in", true).apply()
                            pref.edit().putString("LOGIN_DATE", DateUtils.getTodayDate()).apply()
                            pref.edit().putString("primary_cat_name", model.getPrimaryCatName()).apply()
                            mFirebaseAnalytics.logEvent("LoginScr_login_successful", null)
                            // The observer already runs on the main thread, so runOnUiThread runs
                            // the action immediately.
                            activity.runOnUiThread { vibrateAndSaveUser(activity, model) }
                        } else {
                            val credentialErrorDialog = CredentialErrorDialog(activity)
                            credentialErrorDialog.showDialog(
                                activity.getString(R.string.warning),
                                activity.getString(R.string.error_credentials),
                                activity.getString(R.string.ok),
                                false,
                                { }
                            )
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Error text containing "email" or "password", checked case-insensitively,
                        // gets the retry dialog. Every other error, including one with a null
                        // message, shows the raw message.
                        if (!TextUtils.isEmpty(e.message) && (e.message!!.lowercase(Locale.getDefault()).contains("email") || e.message!!.lowercase(Locale.getDefault()).contains("password"))
                        ) {
                            val emailErrorDialog = EmailErrorDialog(activity)
                            emailErrorDialog.showDialog(
                                null,
                                "Please valid enter a valid email address",
                                "Try with Phone Number",
                                "Try with another Email Id",
                                true,
                                object : CommonDialog2.CommonDialogCallback {
                                    override fun onPositiveClick() {
                                        mFirebaseAnalytics.logEvent("LoginScr_try_phone", null)
                                        activity.startActivity(Intent(activity, PhoneInputActivity::class.java))
                                    }
                                    override fun onNegativeClick() {}
                                }
                            )
                        } else {
                            val builder = AlertDialog.Builder(activity)
                            builder.setMessage(e.message)
                            builder.setPositiveButton(R.string.okay, DialogDismissListener())
                            builder.setCancelable(true)
                            val dialog = builder.create()
                            try {
                                // The dialog is shown only while the activity is alive. A failing
                                // show is printed rather than thrown from the error path.
                                if (!activity.isFinishing && !activity.isDestroyed) {
                                    dialog.show()
                                }
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                            }
                        }
                    }

                    override fun onComplete() {}
                })


        }

        /**
         * Shows a top toast for a day-streak or a study-minutes milestone, based on the streak
         * provider's row for the cached or current date.
         */
        fun showStreakLevelUpToast(activity: Activity) {
            val toastView = activity.layoutInflater.inflate(R.layout.toast_streak_levelup, null, false)
            val layout = toastView as LinearLayout
            val mCardView = layout.findViewById<CardView>(R.id.mCardView)
            // Each lookup throws with the resource name, so a layout lacking an id fails naming
            // that id.
            if (mCardView == null) {
                throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.mCardView)))
            }

            val tvHeading = toastView.findViewById<TextView>(R.id.tvHeading)
            if (tvHeading == null) {
                throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.tvHeading)))
            }

            val tvStreakCount = toastView.findViewById<TextView>(R.id.tvStreakCount)
            if (tvStreakCount == null) {
                throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.tvStreakCount)))
            }

            val tvSubHeading = toastView.findViewById<TextView>(R.id.tvSubHeading)
            if (tvSubHeading == null) {
                throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.tvSubHeading)))
            } else {
                val toast = Toast(activity)
                // The toast is placed at the top, full width, offset 20 pixels down.
                toast.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, 20)
                toast.setDuration(Toast.LENGTH_LONG)
                toast.setView(layout)

                val projection = arrayOf(
                        "date",
                        "duration",
                        "duration_web",
                        "streak_count",
                        "longest_streak",
                        "total_learning_days"
                )
                val cursor = activity.getContentResolver().query(
                        StreakContract.DailyStreaks.contentUri,
                        projection,
                        null,
                        null,
                        null
                );

                // This first query only confirms the streak table has rows. Its cursor is closed
                // on both paths.
                if (cursor != null && cursor.getCount() > 0) {
                    val currentTime = System.currentTimeMillis()
                    val currentDate: Date = Date(currentTime)
                    try {
                        val pref = PreferenceManager.getDefaultSharedPreferences(activity)
                        val sdf = AppConstants.dateFormat
                        var formattedDate = sdf.format(currentDate)
                        if (formattedDate == null) formattedDate = sdf.format(currentDate)
                        val sharedPref = activity.getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE)
                        // With no cached streak date, the default is today's formatted date, so
                        // the same-day branch is taken.
                        val streakDate = sharedPref.getString("streak_date", formattedDate)
                        val streakDateParsed: Date? = sdf.parse(streakDate.toString())

                        val calendar1 = Calendar.getInstance()
                        calendar1.setTimeInMillis(streakDateParsed?.time ?: 0)
                        val calendar2 = Calendar.getInstance()
                        calendar2.setTimeInMillis(currentDate.time)

                        val uri: Uri
                        // The day, month and year are compared in the default time zone. On the
                        // same day, today's row is queried. Otherwise is_shown_today is set first,
                        // and the cached streak date's row is queried instead.
                        if (calendar2.get(Calendar.DAY_OF_MONTH) == calendar1.get(Calendar.DAY_OF_MONTH) && calendar2.get(
                                Calendar.MONTH) == calendar1.get(Calendar.MONTH) && calendar2.get(
                                Calendar.YEAR) == calendar1.get(Calendar.YEAR)
                        ) {
                            uri = Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, sdf.format(currentDate))
                        } else {
                            pref.edit().putBoolean("is_shown_today", true).apply()
                            uri = Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, sdf.format(
                                    streakDateParsed!!
                            ))
                        }
                        val cursor2 = activity.contentResolver.query(uri, projection, null, null, null)
                        if (cursor2 != null && cursor2.moveToFirst()) {
                            val streakData: StreakData = StreakData()
                            // Column indexes follow the projection order: 0 date, 1 duration, 2
                            // duration_web, 3 streak_count, 5 total_learning_days. Index 4
                            // (longest_streak) is never read.
                            streakData.setDate(cursor2.getString(0))
                            streakData.setReadTime(cursor2.getInt(1).toString())
                            streakData.setReadTimeWeb(cursor2.getInt(2).toString())
                            streakData.setStreakCount(cursor2.getInt(3).toString())
                            streakData.setTotallearningdays(cursor2.getInt(5).toString())
                            // Duration is read as seconds. For example, 660 seconds gives 11
                            // minutes, which passes the check below. Exactly 600 seconds gives 10
                            // and does not.
                            val minutes = TimeUnit.SECONDS.toMinutes(streakData.getReadTime().toLong())
                            if (minutes > 10) {
                                val sdf1 = SimpleDateFormat("dd_MM_yyyy", Locale.getDefault())
                                val date = Date()
                                val streak_count = pref.getInt("STREAK_COUNT", 1)

                                // The stored row date must match the "dd_MM_yyyy" pattern of sdf1
                                // for this branch to fire. The day-streak toast shows once,
                                // because is_shown_today is cleared right after.
                                if (streakData.getTotallearningdays().length > 0 && streakData.getDate().equals(sdf1.format(date)) && pref.getBoolean("is_shown_today", false)) {
                                    tvStreakCount.text = streakData.getTotallearningdays().toString()
                                    tvSubHeading.text = streakData.getTotallearningdays() + "-day study streak completed!"
                                    tvHeading.setText("New Achievement")
                                    toast.show()
                                    pref.edit().putBoolean("is_shown_today", false).apply()
                                } else if (minutes >= streak_count * 30) {
                                    pref.edit().putInt("STREAK_COUNT", streak_count + 1).apply()
                                    val i = minutes / 30 * 30
                                    tvStreakCount.text = i.toString()
                                    tvSubHeading.text = i.toString() + "-minutes of study time completed!"
                                    tvHeading.setText("New Achievement")
                                    toast.show()
                                }

                            }
                        }
                    } catch (ignored: Exception) {
                        ignored.printStackTrace()
                    }
                    cursor.close()
                } else {
                    cursor?.close()
                }
            }
        }

        fun upvoteForumPost2(activity: Activity, postId: String?) {
            val userCacheManager = UserSessionStore(activity)
            val paramsBuilder = CommonParams.Builder()
            paramsBuilder.add("token", userCacheManager.token)
            paramsBuilder.add("apiKey", "YOUR_API_KEY")
            paramsBuilder.add("PostId", postId)
            paramsBuilder.add("forumRatingType", "1")
            val params = CommonParams(paramsBuilder)

            val call = RestClient.getApiService().upvoteForumPost(params.toMap())
            call.enqueue(
                object : ResponseResolver<ApiResponse>(
                    activity,
                    false,
                    true,
                    "Forum_Upvote",
                    params.toString()
                ) {
                    override fun success(apiResponse: ApiResponse?) {
                        // Only status 406 produces a dialog, with the server's message. Other
                        // statuses and call errors are silent.
                        if (apiResponse != null && apiResponse.getStatus() == 406) {
                            val carDialog = CredentialErrorDialog(activity)
                            carDialog.showDialog(
                                activity.getString(R.string.warning),
                                apiResponse.getMessage(),
                                activity.getString(R.string.okay),
                                false,
                                { }
                            )
                        }
                    }

                    override fun onError(error: APIError) {}
                })
        }

        fun logQuesClickEvent(context: Context?, screenName: String?) {
            val bundle = Bundle()
            bundle.putString("ScreenName", screenName)
            FirebaseAnalytics.getInstance(context!!).logEvent("BasicEvent_Ques_click", bundle)
        }

        /**
         * Fills the purchase success screen, clears matching failed-purchase markers, and lists
         * the bundle's courses, fetching them when the given list is empty.
         */
        fun showBundlePurchaseSuccess(
            bundleId: Int,
            isExpanded: Boolean,
            isPurchased: Boolean,
            bundleName: String?,
            bindSuccess: SuccessScreenBinding, courses: ArrayList<Course>?, mActivity: Activity,
        ) {
            Log.e("success scr", "__" + courses?.size)
            val userCacheManager = UserSessionStore(mActivity)
            // Continue goes home; Help opens the FAQ.
            bindSuccess.btnContinue.setOnClickListener {
                mActivity.startActivity(Intent(mActivity, HomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                mActivity.finish()
            }
            bindSuccess.tvHelp.setOnClickListener { mActivity.startActivity(Intent(mActivity, FAQActivity::class.java)) }


            // For example, 12 courses gives "Includes 12+ Courses".
            val bundleText = String.format("Includes %d+ Courses", courses?.size)
            bindSuccess.tvCourseCount.text = bundleText

            bindSuccess.layoutSuccess.setVisibility(View.VISIBLE)
            val pref = PreferenceManager.getDefaultSharedPreferences(mActivity)
            val catId = pref.getString("failed_catid", "")!!
            // The failed-purchase title and status are removed only when the stored failed_catid
            // equals this bundle id, for example "45" and 45. The failed_catid value itself stays.
            if (catId.length > 0 && bundleId.toString() == pref.getString("failed_catid", "")) {
                pref.edit().remove("failed_bundle_title").apply()
                pref.edit().remove("failed_status").apply()
            }

            // An empty but non-null list means the courses are fetched for this bundle. An empty
            // fetch result hides the course section.
            if (courses != null && courses.size == 0) {
                val paramsBuilder = CommonParams.Builder()
                paramsBuilder.add("token", userCacheManager.token)
                paramsBuilder.add("apiKey", "YOUR_API_KEY")
                paramsBuilder.add("bundleId", bundleId)
                paramsBuilder.add("bundleId_main", bundleId)
                paramsBuilder.add("cat_id_main", "0")
                val params = CommonParams(paramsBuilder)

                Log.e("planpurch", "apiCallToGetCourseListWithBundleId called")

                RestClient.getRxApiService().getCourseListWithBundleId(params.toMap())
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(obj: Any) {
                            val bundleCoursesRespose: InfinityCourseData = obj as InfinityCourseData

                            Log.e("planpurch",
                                "apiCallToGetCourseL  listrespose " + bundleCoursesRespose.getCourses().size)
                            val list = ArrayList<Course>()
                            list.addAll(bundleCoursesRespose.getCourses())
                            if (list.size > 0) {
                                updateVerticalCourseAdapter(isExpanded, isPurchased, mActivity, list, bindSuccess)
                            } else {
                                bindSuccess.layoutCourses.setVisibility(View.GONE)
                            }
                        }

                        // A failed fetch leaves the course section as it was.
                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}
                    })

            } else {
                updateVerticalCourseAdapter(isExpanded, isPurchased, mActivity, courses!!, bindSuccess)
            }

            // A line break is inserted after every lowercase "for", including inside longer words.
            var bundleTitleString = bundleName?.replace("for", "for\n")
            // The title is set only for a non-empty name. Otherwise the layout's own text stays.
            if (bundleName != null && bundleName.length != 0)
                bindSuccess.tvPurchaseTitle.setText(AppUtils.fromHtmlCompat(String.format("You’ve successfully purchased  <br><b>%s</b>",
                        bundleTitleString)));
        }

        /**
         * Loads the user's demo and activation flags from the server and stores them. The given user
         * is saved afterwards when [vibeSharedPreferences] is set, and always when the request fails.
         */
        fun syncDemoPreferences(
            activity: Activity?,
            token: String?,
            userProfile: UserData?,
            vibeSharedPreferences: Boolean
        ) {
            RestClient.getRxApiService().getSharedPreferences(CommonParams(CommonParams.Builder().apply {
                add("token", token)
                add("apiKey", "YOUR_API_KEY")
            }).map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<DemoPreferences> {
                    override fun onNext(demoPreferences: DemoPreferences) {
                        // An empty or missing list leaves the stored flags untouched, because only
                        // a non-empty list reaches tracker.setSharedPrefs.
                        if (demoPreferences.items != null && demoPreferences.items.isNotEmpty()) {
                            val tracker = DemoSharedPrefs().apply {
                                demoPreferences.items.forEach { item: DemoPreferences.DemoPreferenceItem ->
                                    when {
                                        item.key.equals("demoReport", true) -> setDemoReport(item.value)
                                        item.key.equals("demoHaveDoubt", true) -> setDemoHaveDoubt(item.value)
                                        item.key.equals("demoAnswer", true) -> setDemoAnswer(item.value)
                                        item.key.equals("demoContacts", true) -> setDemoContacts(item.value)
                                        item.key.equals("demoContactChat", true) -> setDemoContactChat(item.value)
                                        item.key.equals("demoCourseContent", true) -> setDemoCourseContent(item.value)
                                        item.key.equals("demoImproveCourse", true) -> setDemoImproveCourse(item.value)
                                        item.key.equals("demoLeaveCourse", true) -> setDemoLeaveCourse(item.value)
                                        item.key.equals("demoWriteUp", true) -> setDemoWriteUp(item.value)
                                        item.key.equals("demoForumRules", true) -> setDemoForumRules(item.value)
                                        item.key.equals("demoSearchContent", true) -> setDemoSearchContent(item.value)
                                        item.key.equals("demoSearchCourse", true) -> setDemoSearchCourse(item.value)
                                        item.key.equals("demoSearchTest", true) -> setDemoSearchTest(item.value)
                                        item.key.equals("demoSearchPeople", true) -> setDemoSearchPeople(item.value)
                                        item.key.equals("demoSubCourse", true) -> setDemoSubCourse(item.value)
                                        item.key.equals("demoSubCourseAll", true) -> setDemoSubCourseAll(item.value)
                                        item.key.equals("demoSubCourseVideo", true) -> setDemoSubCourseVideo(item.value)
                                        item.key.equals("demoSubCourseDocs", true) -> setDemoSubCourseDocs(item.value)
                                        item.key.equals("demoSubCourseTests", true) -> setDemoSubCourseTests(item.value)
                                        item.key.equals("demoUpvote", true) -> setDemoUpvote(item.value)
                                        item.key.equals("demoStudyGroup", true) -> setDemoStudyGroup(item.value)
                                        item.key.equals("demoInvite", true) -> setDemoInvite(item.value)
                                        item.key.equals("demoRecentlyViewed", true) -> setDemoRecentlyViewed(item.value)
                                        item.key.equals("demoEnrolledCourses", true) -> setDemoEnrolledCourses(item.value)
                                        item.key.equals("demoRecommendedCourses", true) -> setDemoRecommendedCourses(item.value)
                                        item.key.equals("demoTrendingTests", true) -> setDemoTrendingTests(item.value)
                                        item.key.equals("demoRecentContent", true) -> setDemoRecentContent(item.value)
                                        item.key.equals("demoLeaveLearn", true) -> setDemoLeaveLearn(item.value)
                                        item.key.equals("demoDynamicTest", true) -> setDemoDynamicTest(item.value)
                                        item.key.equals("demoLearnTab", true) -> setDemoLearnTab(item.value)
                                        item.key.equals("demoDiscussTab", true) -> setDemoDiscussTab(item.value)
                                        item.key.equals("demoProfileTab", true) -> setDemoProfileTab(item.value)
                                        item.key.equals("demoPhoneRotate", true) -> setDemoPhoneRotate(item.value)
                                        item.key.equals("userActivationReadDoc", true) -> setUserActivationReadDoc(item.value)
                                        item.key.equals("userActivationAttemptTest", true) -> setUserActivationAttemptTest(item.value)
                                        item.key.equals("userActivationWatchVideo", true) -> setUserActivationWatchVideo(item.value)
                                        item.key.equals("userActivationDynamicTest", true) -> setUserActivationDynamicTest(item.value)
                                        item.key.equals("userActivationExploreCourse", true) -> setUserActivationExploreCourse(item.value)
                                        item.key.equals("userActivationCourse", true) -> setUserActivationCourse(item.value)
                                        item.key.equals("userActivationComplete", true) -> setUserActivationComplete(item.value)
                                        item.key.equals("hasOpenedEditProfile", true) -> setHasOpenedEditProfile(item.value)
                                        item.key.equals("dontAskRating", true) -> setDontAskRating(item.value)
                                    }
                                }
                            }
                            tracker.setSharedPrefs(activity)
                        }
                        // On success the user is saved only when asked; on failure it is saved
                        // regardless.
                        if (vibeSharedPreferences) {
                            vibrateAndSaveUser(activity, userProfile)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Runs even when vibeSharedPreferences is false, so a failed sync still
                        // stores the user.
                        vibrateAndSaveUser(activity, userProfile)
                    }

                    override fun onComplete() {}

                    // The disposable is not kept, so this request is never cancelled from here.
                    override fun onSubscribe(d: Disposable) {}
                })
        }

        /**
         * Trigger this function from your OnCreate Method of Activity
         * Basically Track it when you land on particular Screen as Screen tracking
         */
        fun trackScreenView(activity: Activity?, screenName: String?) {
            // Obtain a Tracker instance.
            val analytics = GoogleAnalytics.getInstance(activity!!)
            // Activity and screenName must be non-null, or NullPointerException is thrown before
            // any hit is sent. A new tracker is built on every call.
            val tracker = analytics.newTracker("YOUR_TRACKING_ID") // Replace with your actual tracking ID
            tracker.setScreenName(screenName!!)
            tracker.send(
                HitBuilders.ScreenViewBuilder().build()
            )
        }



        /**
         * Every sendDeviceInfo call in the process shares this counter, and nothing here resets
         * it. At most two retries happen in total, not two per call.
         */
        var counter = 0
        fun showUpdateDialog(activity: Activity?) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            val updateVersion = prefs.getInt("update_version", 0)
            val updateFound = prefs.getBoolean(
                "update_found",
                false
            )
            val view =
                LayoutInflater.from(activity).inflate(R.layout.dialog_update_app, null)
            val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
            val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
            val tvUpdate = view.findViewById<TextView>(R.id.tvUpdate)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                view.findViewById<ImageView>(R.id.ivUpdate)
                    .setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_update_app_small))
            } else {
                view.findViewById<ImageView>(R.id.ivUpdate)
                    .setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_update_app))
            }
            val bottomSheetDialog = BottomSheetDialog(activity)
            bottomSheetDialog.setContentView(view)
            // Neither back nor a touch outside closes the sheet. The Cancel button is the only way
            // out, and only when force_update is false.
            bottomSheetDialog.setCancelable(false)
            bottomSheetDialog.setCanceledOnTouchOutside(false)
            Log.e("updateFound", "updateFound=${updateFound}__$updateVersion")
            // The sheet appears only when an update was recorded and its version is above 492. For
            // example, update_found=true with update_version=493 shows it, while 492 or a missing
            // value (default 0) does not.
            if (updateFound && updateVersion > 492) {
                firebaseAnalytics.logEvent("App_update_popup_view", null)
                bottomSheetDialog.show()
                // Set whenever the sheet is shown, even when force_update is false and the user
                // may dismiss it.
                HomeActivity.updateState = UpdateState.FORCE_UPDATE
                // With no stored response the default is the JSON of an empty ForceUpdateResponse.
                // Parsing then still yields an object, and the layout's own message text stays
                // unless the server sent one.
                val forceUpdateJson = prefs.getString(
                    "forceUpdateResponse",
                    Gson().toJson(ForceUpdateResponse())
                )
                val forceUpdateResponse: ForceUpdateResponse? = Gson().fromJson(
                    forceUpdateJson,
                    object : TypeToken<ForceUpdateResponse?>() {}.type
                )
                if (forceUpdateResponse != null) {
                    if (!TextUtils.isEmpty(
                            forceUpdateResponse.message
                        )
                    ) tvMessage.text = forceUpdateResponse.message
                }
                tvUpdate.setOnClickListener { view1: View? ->
                    firebaseAnalytics.logEvent("App_update_popup_UpdateNow_click", null)
                    run {
                        val updateLink =
                            forceUpdateResponse?.getUrl()
                        // A non-empty server link wins; otherwise the Play Store app is targeted
                        // through a market: URI.
                        val url =
                            if (updateLink != null && !updateLink.isEmpty()) updateLink else "market://details?id=" + activity.packageName
                        try {
                            activity.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url)
                                )
                            )
                            // Reached only when the launch did not throw, so a failed launch
                            // leaves the user on the current screen.
                            activity.finish()
                        } catch (e: Exception) {
                            val message =
                                if (updateLink != null && !updateLink.isEmpty()) updateLink else "http://play.google.com/store/apps/details?id=" + activity.packageName
                            try {
                                activity.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(message)
                                    )
                                )
                                activity.finish()
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                            }
                        }
                    }
                }
                if (prefs.getBoolean("force_update", false)) {
                    // INVISIBLE keeps the button's space in the layout, unlike GONE.
                    tvCancel.visibility = View.INVISIBLE
                } else {
                    tvCancel.visibility = View.VISIBLE
                    tvCancel.setOnClickListener { bottomSheetDialog.cancel() }
                }
            }
        }

        /**
         * Sends device information to the server.
         *
         * This function collects various device details such as network operator, connection type,
         * Android version, app version, brand, model, and manufacturer. It then makes an API call
         * to the server to store this information.
         *
         * If the server returns a status code other than 200, the call is repeated while fewer
         * than two retries have been made.
         *
         * @param activity The current activity context.
         * @param userToken The user's authentication token.
         */
        fun sendDeviceInfo(activity: Activity, userToken: String?) {
            val telephonyManager =
                activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val carrierName = telephonyManager.networkOperatorName
            val mode = getNetworkType(activity)
            // With no connection nothing is sent and nothing is queued for later.
            if (isNetworkConnected(activity)) {
                val commonParams = CommonParams(CommonParams.Builder().apply {
                    add("token", userToken)
                    add("apiKey", "YOUR_API_KEY")
                    add("androidVersion", Build.VERSION.RELEASE)
                    add("appVersion", "4.9.2_clat")
                    add("carrierName", carrierName)
                    add("connectionMode", mode)
                    add("brand", Build.BRAND)
                    add("model", Build.MODEL)
                    add("manufacturer", Build.MANUFACTURER)
                })
                Log.e("lllll", "calling  insertUsersDeviceInfo" + commonParams.map)
                // The retry calls this function again from the start, so connectivity and device
                // details are read afresh for each attempt.
                RestClient.getApiService().insertUsersDeviceInfo(commonParams.map)
                    .enqueue(object : ResponseResolver<ApiResponse?>(
                        activity,
                        "InsertUsersDeviceInfo",
                        commonParams.toString()
                    ) {
                        override fun success(apiResponse: ApiResponse?) {
                            // Throws NullPointerException if the resolver passes a null response.
                            val resCode = apiResponse?.statusCode!!
                            // Only a non-200 status retries; a transport failure goes to onError
                            // and is just logged. The counter is bumped after the next request is
                            // enqueued, which is harmless because that request's response arrives
                            // asynchronously.
                            if (resCode != 200) {
                                if (counter < 2) {
                                    sendDeviceInfo(activity, userToken)
                                    counter++
                                }
                            }
                            Log.e("lllll", "calling  insertUsersDeviceInfo__" + Gson().toJson(apiResponse))
                        }

                        override fun onError(apiError: APIError) {
                            Log.e(
                                "lllll",
                                "calling  insertUsersDeviceInfo__" + apiError.errorMessage
                            )
                        }
                    })
            }
        }

        fun logShareClick(context: Context?, screenName: String?) {
            val params = Bundle()
            params.putString("ScreenName", screenName)
            // Throws on a null context; a null screenName is still logged as the ScreenName
            // parameter.
            FirebaseAnalytics.getInstance(context!!).logEvent("BasicEvent_Share_click", params)
        }

        fun showShimmer(shimmerFrameLayout: ShimmerFrameLayout) {
            shimmerFrameLayout.visibility = View.VISIBLE
            shimmerFrameLayout.startShimmer()
        }

        fun removeForumUpvote2(activity: Activity, postId: String?) {
            val userCacheManager = UserSessionStore(activity)
            val commonParams = CommonParams(CommonParams.Builder().apply {
                    add("token", userCacheManager.token)
                    add("apiKey", "YOUR_API_KEY")
                    add("PostId", postId)
                })
            RestClient.getApiService().removeForumUpvote(commonParams.map)
                .enqueue(object : ResponseResolver<ApiResponse?>(
                    activity, false,
                    true, "Forum_Upvote_Remove",
                    commonParams.toString()
                ) {
                    override fun success(apiResponse: ApiResponse?) {
                        val statusCode = apiResponse?.statusCode
                        // Only a 406 is shown to the user, with the server's message; other codes
                        // and failures stay silent.
                        if (apiResponse != null && statusCode == 406) {
                            CommonDialog(activity)
                                .showDialog(
                                    activity.getString(R.string.warning),
                                    apiResponse.message,
                                    activity.getString(R.string.okay),
                                    false
                                ) { }
                        }
                    }

                    override fun onError(apiError: APIError) {
                    }
                })
        }

        fun logTestClick(context: Context?, screenName: String?) {
            val params = Bundle()
            params.putString("ScreenName", screenName)
            // Same contract as logShareClick: a null context throws, and a null screenName is
            // logged as is.
            FirebaseAnalytics.getInstance(context!!).logEvent("BasicEvent_Test_click", params)
        }

        fun hideShimmer(shimmerFrameLayout: ShimmerFrameLayout) {
            shimmerFrameLayout.stopShimmer()
            shimmerFrameLayout.visibility = View.GONE
        }

        fun updateUserPhone2(activity: Activity, countryCode: String, phoneNumber: String) {
            val userCacheManager = UserSessionStore(activity)
            val commonParams = CommonParams(CommonParams.Builder().apply {
                add("token", userCacheManager.token)
                add("apiKey", "YOUR_API_KEY")
                // Country code and number are joined with a hyphen: "44" and "7000000000" become
                // "44-7000000000".
                add("Phone", "$countryCode-$phoneNumber")
            })
            commonParams.let {
                RestClient.getApiService().updateUserPhone(commonParams.map)
                    .enqueue(object : ResponseResolver<ApiResponse?>(
                        activity, true,
                        true, "UpdateUserPhone",
                        commonParams.toString()
                    ) {
                        override fun success(apiResponse: ApiResponse?) {
                            if (apiResponse != null && apiResponse.statusCode == 200) {
                                Toast.makeText(
                                    activity,
                                    "Phone number updated successfully!",
                                    Toast.LENGTH_SHORT
                                ).show()

                                // Throws NullPointerException when no profile is cached.
                                val userProfile = userCacheManager.userData!!
                                userProfile.setIsdCode(countryCode)
                                userProfile.setPhone(phoneNumber)
                                // The cached copy is marked verified only after the server returns
                                // 200.
                                userProfile.setMobileVerified(true)
                                userCacheManager.saveUserData(userProfile)

                                //add api for user currency
                                val userCacheManager = UserSessionStore(activity)
                                // The currency request starts only after the new phone is cached,
                                // and it reads the token through a fresh UserSessionStore.
                                val userCurrencyApi = RestClient.getRxApiService().getUserCurrencyTypeAndSymbol(
                                    CommonParams(CommonParams.Builder().apply {
                                        add("apiKey", "YOUR_API_KEY")
                                        add("token", userCacheManager.token)
                                    }).map
                                )
                                // The user's currency type and symbol are stored for the price screens.
                                userCurrencyApi.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ currency ->
                                        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                            .putString("payment_currency_type", currency.currencyType)
                                            .putString("total_emoney_currency", currency.currencySymbol).apply()
                                    }, { it.printStackTrace() })
                            } else {
                                // Any non-200 status, or a null response, offers a retry that
                                // carries the same code and number.
                                ConfirmDialog(activity)
                                    .showDialog(
                                        activity.getString(R.string.error),
                                        apiResponse?.message,
                                        activity.getString(R.string.retry),
                                        activity.getString(R.string.cancel),
                                        false,
                                        object : CommonDialog2.CommonDialogCallback {
                                            override fun onPositiveClick() = updateUserPhone2(activity, countryCode, phoneNumber)
                                            override fun onNegativeClick() {}
                                        }
                                    )
                            }
                        }

                        override fun onError(apiError: APIError) {
                        }
                    })
            }
        }

        /**
         * Keys are kept in their natural order, so every key put here must be comparable with the
         * others. Mixing, say, a String key and an Int key throws ClassCastException. A TreeMap is
         * not synchronized, so use from several threads needs outside locking.
         */
        val sessionCache = TreeMap<Any, Any>()

        /**
         * Helpers live in the companion object, so callers use CommonUtil.logout(...) without creating an
         * instance.
         */
        // Signs the user out: clears stored preferences, cached tables and pending work,
        // then opens SliderActivity with the given number.
        fun logout(activity: Activity, number: String) {
            // The outer catch covers failures while opening the preference files and Firebase
            // instances. In that case nothing is cleared and no screen is opened.
            try {
                val sharedPreferences_setting = PreferenceManager.getDefaultSharedPreferences(activity)
                val sharedPreferences_levels = activity.getSharedPreferences(
                    "user_level", Context.MODE_PRIVATE
                )
                val sharedPreferences_Streak = activity.getSharedPreferences(
                    "pref_streak_cache", Context.MODE_PRIVATE
                )
                var streakDate: String?
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                // Only "prefs_user_data" is removed from this file further down. Its other entries
                // survive logout.
                val sharedPreferences_userInfo = activity.getSharedPreferences(
                    "com.valmerix.clatuser_data", Context.MODE_PRIVATE
                )
                // This ensures a default Firebase app exists in this process before
                // FirebaseMessaging is used further down.
                FirebaseApp.initializeApp(activity)
                val gson = GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create()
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
                    if (streakDate != null) saveStreakData(activity, originalFormat.parse(streakDate))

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
                    cancelCourseNotifications(activity)
                    cancelNotificationPublisherAlarm(activity)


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
                    activity.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().clear().apply()
                    activity.getSharedPreferences("phonenumber", Context.MODE_PRIVATE).edit().clear().apply()
                    activity.getSharedPreferences("profile_alarm", Context.MODE_PRIVATE).edit().clear().apply()
                    activity.getSharedPreferences("personal_chat_alarm", Context.MODE_PRIVATE).edit().clear().apply()
                    activity.getSharedPreferences("user_level", Context.MODE_PRIVATE).edit().clear().apply()
                    activity.getSharedPreferences("weak_topic_test_caching", Context.MODE_PRIVATE).edit().clear()
                        .apply()
                    activity.getSharedPreferences("weak_topic_test_api_hit_date", Context.MODE_PRIVATE)
                        .edit().clear().apply()
                    activity.getSharedPreferences("is_new_testattempted", Context.MODE_PRIVATE).edit().clear()
                        .apply()
                    activity.getSharedPreferences("message_sent_pref", Context.MODE_PRIVATE).edit().clear().apply()
                    activity.getSharedPreferences("test_attempt_pref", Context.MODE_PRIVATE).edit().clear().apply()
                    activity.getSharedPreferences("question_view_pref", Context.MODE_PRIVATE).edit().clear().apply()
                    activity.getSharedPreferences("doc_video_view_pref", Context.MODE_PRIVATE).edit().clear().apply()
                    if (sharedPreferences_setting != null) {
                        sharedPreferences_setting.edit()?.remove("CURRENCY_API_CALL_DATE")?.apply()
                    }
                    // Only the launch count is removed from "apprater". Its other keys stay in
                    // place across accounts.
                    activity.getSharedPreferences("apprater", Context.MODE_PRIVATE)?.edit()?.remove("launch_count")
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
                    activity.contentResolver.delete(CourseContract.Courses.contentUri, null, null)
                    activity.contentResolver.delete(SqliteContracts.ListContract.CONTENT_URI, null, null)
                    // Deleting the messaging token detaches this install from pushes addressed to
                    // the signed-out user. Firebase issues a new token the next time one is
                    // requested.
                    FirebaseMessaging.getInstance().deleteToken()

                    //Firebase parameters
                    mFirebaseAnalytics.logEvent("Splash_Screen_View", null)
                    val workManager = WorkManager.getInstance(activity)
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

		@JvmStatic
		fun shareScreenshot(activity: FragmentActivity, s: String?) {
			try {
				val v = activity.window.decorView.rootView
				v.isDrawingCacheEnabled = true
				// The drawing cache is copied into a new bitmap before caching is turned off
				// again.
				val b = Bitmap.createBitmap(v.drawingCache)
				val editedBitmap = addWatermark(b)
				v.isDrawingCacheEnabled = false
				val file = File(activity.externalCacheDir, "screenshot.jpeg")
				Thread { file.outputStream().use { editedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) } }.start()
				val uri = Uri.fromFile(file)

				// The file Uri is turned back into a path and wrapped by `FileProvider`, so the
				// receiving app can read it. The authority must be the package name followed by
				// ".provider".
				FileUtils.getPath(activity, uri)?.let {
					val file_new = File(it)

					val bmpUri = FileProvider.getUriForFile(
						activity,
						"${activity.applicationContext.packageName}.provider",
						file_new
					)

					val sharingIntent: Intent =
						Intent().apply {
							action = Intent.ACTION_SEND
							putExtra(Intent.EXTRA_TEXT, s)
							type = "text/plain"
							putExtra(Intent.EXTRA_STREAM, bmpUri)
							addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							// Lets the chosen app read the screenshot through the content Uri.
							addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
						}
					activity.startActivity(
						Intent.createChooser(
							sharingIntent,
							"Share using...."
						)
					)

				}
			} catch (e: Throwable) {
				e.printStackTrace()
				Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show()
			}

		}

		fun saveStreakData(activity: Activity, date: Date?) {
			val userCacheManager = UserSessionStore(activity)
			val token = userCacheManager.getToken()

			// With no login token, nothing is sent.
			if (TextUtils.isEmpty(token)) return;

			var streakCount = 0
			var readTime = 0
			var totalDays = 0
			val mStreakTrackerUri =
				Uri.withAppendedPath(
					StreakContract.DailyStreaks.contentUri,
					DateFormats.pathDateFormat.format(date)
				)
			val cursor = activity.contentResolver.query(
				mStreakTrackerUri,
				arrayOf(
					"date",
					"streak_count",
					"duration",
					"total_learning_days"
				),
				null,
				null,
				null
			)
			// When there is no row for the date, all three values stay 0.
			if (cursor != null && cursor.moveToFirst()) {
				streakCount = cursor.getInt(1)
				readTime = cursor.getInt(2)
				totalDays = cursor.getInt(3)
			}
			cursor?.close()

			val param = CommonParams(
				CommonParams.Builder()
					.add("token", token)
					.add("apiKey", "YOUR_API_KEY")
					.add("date", DateFormats.apiDateFormat.format(date))
					.add("readtime", readTime)
					.add("streakcount", streakCount)
					.add("totaldays", totalDays)
			)
			Objects.toString(param.getMap())
			val strParam = param.toString()
			RestClient.getApi().saveStreakData(param.getMap())
				.enqueue(object :
					ResponseResolver<StatusResponse?>(
						activity,
						"SaveStreakData",
						strParam
					) {
					override fun success(response: StatusResponse?) {
						// The saved date and read time change only after the server accepts the
						// call. On failure the old values remain.
						val shared = activity.getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE)
						val editor = shared.edit()
						editor.putString(
							"streak_save_date",
							DateFormats.apiDateFormat.format(date)
						)
						editor.putLong("streak_save_readtime", readTime.toLong())
						editor.apply()
					}

					override fun failure(error: APIError) {
					}
				})

		}

		// Makes spanableText inside strSpanned clickable: it swaps the text between its full and its
		// shortened form by calling makeTextViewResizable again.
		fun addClickablePart(
			strSpanned: Spanned, tv: TextView, spanableText: String, viewMore: Boolean, maxLine: Int, isCode: Boolean
		): SpannableStringBuilder {
			val ssb = SpannableStringBuilder(strSpanned)
			val start = strSpanned.toString().indexOf(spanableText)
			if (start >= 0) {
				ssb.setSpan(object : ClickableSpan() {
					override fun onClick(widget: View) {
						tv.setText(tv.tag.toString(), TextView.BufferType.SPANNABLE)
						if (viewMore) makeTextViewResizable(tv, -1, "View Less", false, isCode)
						else makeTextViewResizable(tv, maxLine, "View More", true, isCode)
					}
				}, start, start + spanableText.length, 0)
			}
			return ssb
		}

		fun makeTextViewResizable(
			tv: TextView,
			maxLine: Int,
			expandText: String,
			viewMore: Boolean,
			isCode: Boolean
		) {
			// Stores the original text only on the first call, so later calls still see the full
			// text.
			if (tv.tag == null) tv.tag = tv.text
			tv.viewTreeObserver.addOnGlobalLayoutListener(object :
				ViewTreeObserver.OnGlobalLayoutListener {
				override fun onGlobalLayout() {
					val obs = tv.viewTreeObserver
					// Runs once only. The `setText` calls below cause a new layout pass, which
					// would call this again and again.
					obs.removeOnGlobalLayoutListener(this)

					if (maxLine == 0) {
						val lineEndIndex = tv.layout.getLineEnd(0)
						val text = (tv.text.subSequence(
							0,
							lineEndIndex - expandText.length + 1
						).toString())
						tv.text = "$text $expandText"
						tv.movementMethod = LinkMovementMethod.getInstance()
						// The text is read again as HTML and set as `SPANNABLE`, so the clickable
						// part works with `LinkMovementMethod`.
						tv.setText(
							addClickablePart(
								AppUtils.fromHtmlCompat(tv.text.toString()),
								tv,
								expandText,
								viewMore,
								maxLine,
								isCode
							), TextView.BufferType.SPANNABLE
						)
					} else if (maxLine > 0 && tv.lineCount >= maxLine) {
						val lineEndIndex = tv.layout.getLineEnd(maxLine - 1)
						val text = (tv.text.subSequence(
							0,
							lineEndIndex - expandText.length + 1
						).toString())
						tv.text = "$text $expandText"
						tv.movementMethod = LinkMovementMethod.getInstance()
						tv.setText(
							addClickablePart(
								AppUtils.fromHtmlCompat(tv.text.toString()),
								tv,
								expandText,
								viewMore,
								maxLine,
								isCode
							), TextView.BufferType.SPANNABLE
						)
					} else if (maxLine < 0) {
						val lineEndIndex =
							tv.layout.getLineEnd(tv.layout.lineCount - 1)
						val text = (tv.text.subSequence(
							0,
							lineEndIndex
						).toString())
						tv.text = "${text} $expandText"
						tv.movementMethod = LinkMovementMethod.getInstance()
						tv.setText(
							addClickablePart(
								AppUtils.fromHtmlCompat(tv.text.toString()),
								tv,
								expandText,
								viewMore,
								maxLine,
								isCode
							), TextView.BufferType.SPANNABLE
						)
					}
				}
			})
		}

		// Trims whitespace from both ends of the first `end` characters
		fun trimSpanned(s: Spanned, end: Int): CharSequence {
			// `end` must not exceed `s.length`. `subSequence` keeps the spans that fall inside the
			// range.
			var st = 0
			var en = end
			while (st < en && Character.isWhitespace(s[st])) {
				st++
			}
			while (en > st && Character.isWhitespace(s[en - 1])) {
				en--
			}
			return s.subSequence(st, en)
		}

		@JvmStatic
		fun isAppInstalled(mActivity: FragmentActivity, uri: String): Boolean {
			val pm = mActivity.packageManager
			return try {
				// `NameNotFoundException` is taken to mean the package named by `uri` is not
				// installed.
				pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
				true
			} catch (e: PackageManager.NameNotFoundException) {
				false
			}
		}

		fun scheduleContinueLearningReminder(context: Context, contentPageList: ContentPageList) {
			try {
				//save next content
				val mPref = PreferenceManager.getDefaultSharedPreferences(context)
				val editor = mPref.edit()
				editor.putString("next_content", Gson().toJson(contentPageList))
				editor.apply()

				val typeName = contentPageList.getType()

				val calendar = Calendar.getInstance()
				// Moves the time a full day ahead, then pulls it into the 9–22 hour window while
				// keeping the minutes. For example, 23:30 today becomes 09:30 tomorrow, 05:10
				// becomes 09:10, and 22:45 stays 22:45.
				calendar.timeInMillis = System.currentTimeMillis() + 86400000L //next day
				val hourOfDay = calendar[Calendar.HOUR_OF_DAY]
				val startHour = 9
				val lastHour = 22
				if (hourOfDay < startHour || hourOfDay > lastHour) {//set next time 9am
					calendar[Calendar.HOUR_OF_DAY] = startHour
				}

				val intent = Intent(context, ContinueLearningReminder::class.java)
				val bundle = Bundle()
				bundle.apply {
					putLong("conId", contentPageList.getConId())
					putString("contentType", typeName)
					putString("title", contentPageList.getTitle())
					putString("quizId", contentPageList.getQuizId())
					putString("courseId", contentPageList.getCourseId())
				}
				intent.putExtras(bundle)
				// With `FLAG_UPDATE_CURRENT`, a reminder that already exists gets the new content
				// extras instead of keeping the old ones.
				val pendingIntent = PendingIntent.getBroadcast(
					context,
					0,
					intent,
					PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
				)
				val alarmManager =
					context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
				alarmManager!!.cancel(pendingIntent)
				alarmManager[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = pendingIntent
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		// Trims whitespace from both ends of the first `maxLength` characters
		fun trimString(maxLength: Int, s: String): String {
			// `maxLength` must not exceed `s.length`. Only the first `maxLength` characters are
			// looked at. For example, `trimString(5, "  ab  cd")` gives "ab".
			var en = maxLength
			var st = 0
			while (st < en && Character.isWhitespace(s[st])) {
				st++
			}
			while (en > st && Character.isWhitespace(s[en - 1])) {
				en--
			}

			return s.subSequence(st, en).toString()
		}


		@JvmStatic
		fun generateHash(
			merchantId: String?,
			s: String?,
			key: String?,
			salt: String?
		): PostData {
			// The shared `payUChecksum` is replaced on every call. All four fields are set before
			// `getHash()` builds the result.
			payUChecksum = null
			payUChecksum = PayUChecksum()
			payUChecksum!!.setKey(merchantId)
			payUChecksum!!.setCommand(s)
			payUChecksum!!.setVar1(key)
			payUChecksum!!.setSalt(salt)
			return payUChecksum!!.getHash()
		}

		fun showTurnOnNotificationsDialog(activity: Activity, message: String?) {
			val binding =
				NotificationDialogBinding.inflate(activity.layoutInflater)
			val builder =
				AlertDialog.Builder(activity)
			builder.setView(binding.clRoot)
			builder.setCancelable(true)
			val alertDialog = builder.create()
			binding.tvMessage.text = activity.getString(R.string.turnon_notifications)
			// `message` replaces the default text set just before.
			binding.tvMessage.text = message
			binding.tvPositive.setOnClickListener {
				alertDialog.dismiss()
				activity.startActivity(Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, activity.packageName))
			}
			binding.tvNegative.setOnClickListener { alertDialog.dismiss() }
			alertDialog.show()
			if (alertDialog.window != null) {
				val d = ColorDrawable(Color.TRANSPARENT)
				// The transparent background is inset by 20 pixels on each side around the dialog.
				val inset = InsetDrawable(d, 20)
				alertDialog.window!!
					.setBackgroundDrawable(inset)
			}
		}

		fun limitLength(maxLength: Int, text: String?): String {
			// Null or empty text gives "". Otherwise the result is at most `maxLength` characters.
			if (TextUtils.isEmpty(text)) return ""
			var text = text!!
			val length = text.length
			text = text.substring(0, Math.min(length, maxLength))
			return text
		}

		fun cancelNotificationPublisherAlarm(context: Context) {
			val notificationIntent = Intent(context, MyNotificationPublisher::class.java)
			// `cancel` only matches a `PendingIntent` with the same receiver class and request
			// code 8423. Extras are not compared.
			val pi = PendingIntent.getBroadcast(
				context, 8423, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
			)
			val alarmManager =
				context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
			alarmManager.cancel(pi)
		}

		fun checkPhoneNumber(
			defaultPreferences: SharedPreferences,
			userCacheManager: UserSessionStore?,
			mActivity: Activity
		): Boolean {
			// With no cached user, this returns false and shows no message.
			val user = userCacheManager?.getUserData() ?: return false

			if (user.isMobileVerified() || !TextUtils.isEmpty(user.phone)) return true
			val phoneNumberSkipTime = defaultPreferences.getLong("phonenumber_skip_time", 0)
			val diff = System.currentTimeMillis() - phoneNumberSkipTime
			Log.e("phone", "__diff$diff")

			// A skip time of 0 means the user never skipped. After one hour (3,600,000 ms) the
			// user is asked again. For example, a skip 30 minutes ago gives 1,800,000, so this
			// returns true without asking.
			if (phoneNumberSkipTime <= 0 || diff >= 60 * 60 * 1000 /* 1hour*/) {
				LoginHelper.requestPhoneVerification(mActivity, "Phone number is required to proceed with the selected payment option.")
				return false
			}
			return true
		}

		fun ellipsize(context: Context, name: String?): String {
			if (!TextUtils.isEmpty(name)) {
				// Dots are added whenever the name has 24 or more characters. For example, a
				// 30-character name becomes its first 24 characters plus the dots.
				val maxLength: Int = Math.min(name!!.length, 24)
				val dots = if (maxLength < 24) "" else context.getString(R.string.dot_dot)
				return name.substring(0, maxLength) + dots
			}
			return ""
		}

		fun cancelEditProfileReminder(activity: Activity) {
			val intent = Intent(activity, EditProfileReminder::class.java)
			val sender =
				PendingIntent.getBroadcast(
					activity,
					0,
					intent,
					PendingIntent.FLAG_IMMUTABLE
				)
			val alarmManager =
				activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
			alarmManager.cancel(sender)

		}

		fun openImageViewer(activity: Activity, s: String) {
			val matches: MutableList<String?> = ArrayList()
			val regex = "src=\"(.*?)\""
			val p = Pattern.compile(regex)
			val m = p.matcher(s)
			while (m.find()) {
				val mimeType =
					URLConnection.guessContentTypeFromName(m.group(1))
				// Only `src` values whose file name maps to an image MIME type are kept.
				if (mimeType != null && mimeType.startsWith("image")) {
					matches.add(m.group(1))
				}
			}

			// When no image is found, no viewer opens.
			if (matches.size == 0) return

			val intent = Intent(activity, ImageViewerActivity::class.java)
			intent.putExtra("image_list", matches as Serializable?)
			activity.startActivity(intent)
		}

		@JvmStatic
		fun showUnattemptedTestsBottomSheet(activity: Activity, defaultPreferences: SharedPreferences) {
			val gson = Gson()
			val notEnrolledCourseStr = defaultPreferences
				.getString("enrolled_course", gson.toJson(ArrayList<Any?>()))
			val type = object : TypeToken<ArrayList<Course?>?>() {}.type
			val courseArrayList: List<Course> = gson.fromJson(notEnrolledCourseStr, type)

			val validCourseArrayList =
				ArrayList(courseArrayList.filter { it.getQuizCount() > 0 })

			val bottomSheetDialog = BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme2)
			val dialog =
				LayoutInflater.from(activity).inflate(R.layout.bsd_unattempted_tests, null)
			bottomSheetDialog.setContentView(dialog!!)
			bottomSheetDialog.show()
			val rvCourses = dialog.findViewById<RecyclerView>(R.id.rvEnrolledCourses2)
			val adapter = EnrolledCourseAdapter(
				activity,
				validCourseArrayList,
				activity.getString(R.string.select_course_view_tests_yellow),
				ItemClickListener { _, position ->
					// The chosen course opens on its tests.
					bottomSheetDialog.dismiss()
					activity.startActivity(Intent(activity, TestCourseActivity::class.java)
						.putExtra("courseId", validCourseArrayList[position].getCourseId()).putExtra("name", validCourseArrayList[position].getTitle()))
				}
			)
			rvCourses.adapter = adapter
			rvCourses.layoutManager = LinearLayoutManager(activity)
			bottomSheetDialog.show()
		}

		@JvmStatic
		fun cancelLoginReminder(context: Context) {
			val intent = Intent(context, LoginReminder::class.java)
			val sender =
				PendingIntent.getBroadcast(
					context,
					334435,
					intent,
					PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
				)
			val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
			am.cancel(sender)

		}

		fun openFirstLink(activity: Activity, data: String) {
			var strAppLinkData: Spanned = AppUtils.fromHtmlCompat(data)
			strAppLinkData = SpannableStringBuilder(strAppLinkData)
			val span: Array<URLSpan> =
				strAppLinkData.getSpans(0, strAppLinkData.length, URLSpan::class.java)
			// `data` must contain at least one link. Only the first one is opened.
			val url: String = span[0].url

			val appLinkData = url.toUri()

			routeAppLink(
				appLinkData,
				activity,
				activity.localClassName
			)

		}
		// Opens the course page for the course id; the user record parsed for it is passed along.
		fun openCourse(activity: Activity, courseId: String, user: UserData?, isSubTopic: Boolean) {
			val intent = Intent(activity, CourseActivity::class.java)
			intent.putExtra("courseId", courseId).putExtra("isSubTopic", isSubTopic)
			activity.startActivity(intent)
		}

		fun openCourseAsync(activity: Activity, s: String?, subCategoryId: Long) {
			// The JSON is parsed off the main thread, and `openCourse` runs on Main because it
			// works with the activity.
			CoroutineScope(Dispatchers.IO).launch {
				val user = Gson().fromJson(s, UserData::class.java)
				launch (Dispatchers.Main){
					openCourse(
						activity,
						subCategoryId.toString() + "",
						user,
						true
					)
				}
			}
		}

		@JvmStatic
		fun cancelContinueLearningReminder(context: Context) {
			val pref = PreferenceManager.getDefaultSharedPreferences(context)
			// Removes the `next_content` saved when the reminder was scheduled, so it and the
			// alarm are dropped together.
			pref.edit().remove("next_content").apply()
			val notificationIntent = Intent(
				context,
				ContinueLearningReminder::class.java
			)
			val pendingIntent =
				PendingIntent.getBroadcast(
					context,
					0,
					notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
				)
			val alarmManager =
				context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
			alarmManager.cancel(pendingIntent)
		}


		@JvmStatic
		fun openPlayStore(context: Context) {
			val appPackageName = context.packageName
			try {
				val intent =
					Intent(Intent.ACTION_VIEW, "market://details?id=$appPackageName".toUri()).apply {
						addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					}
				context.startActivity(intent)

			} catch (anfe: ActivityNotFoundException) {

			}
		}

		@JvmStatic
		fun sendFeedback(mcontext: Activity, page: String?, data: String?, position: Int) {

			val manager = mcontext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
			val carrierName = manager!!.networkOperatorName
			val sb = StringBuilder("Model: ")
				.append(Build.MODEL)
				.append(" Manufacturer: ")
				.append(Build.MANUFACTURER)
				.append(" Brand: ")
				.append(Build.BRAND)
				.append(" App Version: 4.9.2_clat")
				.append(" Android Version: ").append(Build.VERSION.RELEASE)
				.append(" CarrierName: ").append(carrierName)
				.append(" Mode: ").append(getDarkMode(mcontext))
			val deviceInfo = sb.toString()
			RestClient.getApi()
				.sendFeedback(
					CommonParams(
						CommonParams.Builder()
							.add("token", page)
							.add("apiKey", "YOUR_API_KEY")
							.add("rating", position)
							.add("message", data)
							.add("deviceInfo", deviceInfo)
							.add("appVersion", 492)
					).getMap()
				).enqueue(object : Callback<StatusResponse> {
					override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {}
					override fun onFailure(call: Call<StatusResponse>, t: Throwable) {}
				})
		}

		fun cancelCourseNotifications(context: Context) {
			//cancel the pending one-time and daily course notifications
			val defaultPreferences: SharedPreferences = context.run {
				PreferenceManager.getDefaultSharedPreferences(this)
			}
			// Both alarms use the same intent and differ only by request code. They are cancelled
			// only when the initial course notification flag is set.
			if (defaultPreferences.getBoolean("initial_course_notification", false)) {
				val intent =
					Intent(context, MyNotificationPublisher::class.java)
				val oneTimeID = 3464
				val pendingIntentOneTime = PendingIntent.getBroadcast(
					context,
					oneTimeID,
					intent,
					PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
				)
				val dailyID = 3536
				val pendingIntentDaily = PendingIntent.getBroadcast(
					context,
					dailyID,
					intent,
					PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
				)
				val alarmManager =
					context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
				alarmManager.cancel(pendingIntentOneTime)
				alarmManager.cancel(pendingIntentDaily)
			}
		}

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
                                var intent1 = Intent(context, ContentPageActivity::class.java)
                                if (pathSegments[0].lowercase(Locale.getDefault()) == "v") intent1 =
                                    Intent(context, ContentPageActivity::class.java)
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
                                    intent = Intent(context, SubscriptionPaymentActivity::class.java)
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
                                intent = Intent(context, NewProfileActivity::class.java)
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
                                // The "q" value is unescaped, "%u0" sequences are
                                // removed, and the result is URL-decoded. The inner link is then
                                // routed by a recursive call, which also stores any referrer code
                                // it carries.
                                val uriString =
                                    org.apache.commons.text.StringEscapeUtils.unescapeJava(appLinkData.getQueryParameter("q")).toString()
                                        .replace("%u0", "")
                                val demo = Uri.parse(
                                    URLDecoder.decode(uriString, "utf-8")
                                )
                                intent = parseUri(context, demo)
                            }
                            "s", "share" -> {
                                val uriString =
                                    org.apache.commons.text.StringEscapeUtils.unescapeJava(appLinkData.getQueryParameter("q")).toString()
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
                                // The content id must parse as a Long and a third segment is
                                // required; an "_v" ending opens ContentPageActivity like any other.
                                val conId = pathSegments[1]
                                val bnd = Bundle()
                                bnd.putLong("conId", conId.toLong())
                                bnd.putString("click_src_name", "Notifications")
                                bnd.putString("sourceUrl", sourceUrl)
                                intent = Intent(context, ContentPageActivity::class.java)
                                if (pathSegments[2].endsWith("_v")) intent =
                                    Intent(context, ContentPageActivity::class.java)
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
                                    val intent1 = Intent(context, ContentPageActivity::class.java)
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
                                        val intent1 = Intent(context, ContentPageActivity::class.java)
                                        intent1.putExtra("content_ID", pathSegments[1])
                                        intent1.putExtra("courseId", baseCourseId)
                                        intent1.putExtra("content_TYPE", pathSegments[2])
                                        context?.startActivity(intent1)
                                        if (context is SplashActivity) (context as SplashActivity?)!!.finish()
                                    }
                                } else {
                                    intent = Intent(context, ContentPageActivity::class.java)
                                    if (guidWithType.endsWith("_v")) intent =
                                        Intent(context, ContentPageActivity::class.java)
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
                                    val intent1 = Intent(context, SubscriptionPaymentActivity::class.java)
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
                                    intent = Intent(context, SubscriptionPaymentActivity::class.java)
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

        // Rating-star styling for the review dialog and a helper that turns a string into title case.
        /**
         * Each rating uses its face icon at the chosen position, tinted filled stars before it and
         * empty stars after it. Label font, colour and tint are reset first, so the same dialog
         * views can be restyled as often as needed.
         */
        fun styleRatingStars(
            rating: Float,
            b: ReviewDialogBinding,
            activity: Activity
        ) {
            val star1=b.ivStar1
            val star2=b.ivStar2
            val star3=b.ivStar3
            val star4=b.ivStar4
            val star5=b.ivStar5
            val tvGreat=b.excellent
            val tvGood=b.good
            val tvAverage=b.average
            val tvPoor=b.bad
            val tvBad=b.veryBad



            // Clears the tint from the last call. Otherwise stars that now show the empty or face
            // icon would keep the old colour, since only filled stars get a new tint below.
            star1.setColorFilter(android.graphics.Color.TRANSPARENT)
            star2.setColorFilter(android.graphics.Color.TRANSPARENT)
            star3.setColorFilter(android.graphics.Color.TRANSPARENT)
            star4.setColorFilter(android.graphics.Color.TRANSPARENT)
            star5.setColorFilter(android.graphics.Color.TRANSPARENT)

            // Turns every label back to the regular font and grey colour, so only the label for
            // the current rating ends up bold and highlighted.
            tvGreat.typeface = Typeface.createFromAsset(activity.assets, "fonts/lato_regular.ttf")
            tvGood.typeface = Typeface.createFromAsset(activity.assets, "fonts/lato_regular.ttf")
            tvAverage.typeface = Typeface.createFromAsset(activity.assets, "fonts/lato_regular.ttf")
            tvPoor.typeface = Typeface.createFromAsset(activity.assets, "fonts/lato_regular.ttf")
            tvBad.typeface = Typeface.createFromAsset(activity.assets, "fonts/lato_regular.ttf")

            tvGreat.setTextColor(ContextCompat.getColor(activity, AppColorIds.grey_light1))
            tvGood.setTextColor(ContextCompat.getColor(activity, AppColorIds.grey_light1))
            tvAverage.setTextColor(ContextCompat.getColor(activity, AppColorIds.grey_light1))
            tvPoor.setTextColor(ContextCompat.getColor(activity, AppColorIds.grey_light1))
            tvBad.setTextColor(ContextCompat.getColor(activity, AppColorIds.grey_light1))


            if(currentRating < 4f){
                b.etUserInput.hint = "Please share what you did not like & if you have any other requirements..."
            }else{
                b.etUserInput.hint = "We would love to know about your test experience"
            }

            val customFont = Typeface.createFromAsset(activity.assets, "fonts/lato_bold.ttf")
            val selectedColor =  ContextCompat.getColor(activity, AppColorIds.black_white)
            // This matches exact float values. Anything other than 1, 2, 3 or 4 (for example 0,
            // 2.5 or 5) goes to the else branch and is shown as the top rating.
            when (rating) {
                1f -> {
                    star1.setImageResource(AppDrawableIds.ic_bad)
                    tvBad.typeface = customFont
                    tvBad.setTextColor(selectedColor)
                    star2.setImageResource(AppDrawableIds.ic_star_non_filled)
                    star3.setImageResource(AppDrawableIds.ic_star_non_filled)
                    star4.setImageResource(AppDrawableIds.ic_star_non_filled)
                    star5.setImageResource(AppDrawableIds.ic_star_non_filled)
                }

                2f -> {
                    star1.setImageResource(AppDrawableIds.ic_star_filled)
                    star1.setColorFilter(
                        ContextCompat.getColor(activity, AppColorIds.bad_red),
                        PorterDuff.Mode.SRC_IN
                    )
                    star2.setImageResource(AppDrawableIds.ic_bad2)
                    tvPoor.typeface = customFont
                    tvPoor.setTextColor(selectedColor)
                    star3.setImageResource(AppDrawableIds.ic_star_non_filled)
                    star4.setImageResource(AppDrawableIds.ic_star_non_filled)
                    star5.setImageResource(AppDrawableIds.ic_star_non_filled)
                }

                3f -> {
                    star1.setImageResource(AppDrawableIds.ic_star_filled)
                    star2.setImageResource(AppDrawableIds.ic_star_filled)
                    star1.setColorFilter(
                        ContextCompat.getColor(activity, AppColorIds.avg_orange),
                        PorterDuff.Mode.SRC_IN
                    )
                    star2.setColorFilter(
                        ContextCompat.getColor(activity, AppColorIds.avg_orange),
                        PorterDuff.Mode.SRC_IN
                    )
                    star3.setImageResource(AppDrawableIds.ic_avg)
                    tvAverage.typeface = customFont
                    tvAverage.setTextColor(selectedColor)
                    star4.setImageResource(AppDrawableIds.ic_star_non_filled)
                    star5.setImageResource(AppDrawableIds.ic_star_non_filled)
                }

                4f -> {
                    star1.setImageResource(AppDrawableIds.ic_star_filled)
                    star1.setColorFilter(
                        ContextCompat.getColor(activity, AppColorIds.good_yellow),
                        PorterDuff.Mode.SRC_IN
                    )
                    star2.setImageResource(AppDrawableIds.ic_star_filled)
                    star2.setColorFilter(
                        ContextCompat.getColor(activity, AppColorIds.good_yellow),
                        PorterDuff.Mode.SRC_IN
                    )
                    star3.setImageResource(AppDrawableIds.ic_star_filled)
                    star3.setColorFilter(
                        ContextCompat.getColor(activity, AppColorIds.good_yellow),
                        PorterDuff.Mode.SRC_IN
                    )
                    star4.setImageResource(AppDrawableIds.ic_good)
                    tvGood.typeface = customFont
                    tvGood.setTextColor(selectedColor)
                    star5.setImageResource(AppDrawableIds.ic_star_non_filled)
                }

                else -> {
                    // This replaces the hint set above, so the top rating always gets this hint,
                    // whatever currentRating is.
                    b.tvTitle.text = "Write a review for others to read"
                    b.etUserInput.hint = "What did you like the most about the course and how did it help you..."
                    star1.setImageResource(AppDrawableIds.ic_star_filled)
                    star1.setColorFilter(
                        ContextCompat.getColor(activity, AppColorIds.great_green),
                        PorterDuff.Mode.SRC_IN
                    )
                    star2.setImageResource(AppDrawableIds.ic_star_filled)
                    star2.setColorFilter(
                        ContextCompat.getColor(activity, AppColorIds.great_green),
                        PorterDuff.Mode.SRC_IN
                    )
                    star3.setImageResource(AppDrawableIds.ic_star_filled)
                    star3.setColorFilter(
                        ContextCompat.getColor(activity, AppColorIds.great_green),
                        PorterDuff.Mode.SRC_IN
                    )
                    star4.setImageResource(AppDrawableIds.ic_star_filled)
                    star4.setColorFilter(
                        ContextCompat.getColor(activity, AppColorIds.great_green),
                        PorterDuff.Mode.SRC_IN
                    )
                    star5.setImageResource(AppDrawableIds.ic_grt)
                    tvGreat.typeface = customFont
                    tvGreat.setTextColor(selectedColor)
                }
            }
        }

        /**
         * Only the first character of each word is changed; the rest stays as it is, so "hELLO"
         * becomes "HELLO". Returns "" for empty or whitespace-only input.
         */
        fun toTitleCase(input: String): String {
            return buildString {
                // Splits on single whitespace characters, so runs of whitespace give empty tokens,
                // which are skipped. For example, "  a\tb  c" becomes "A B C": leading whitespace
                // is dropped and each run becomes one space.
                input.split(Pattern.compile("\\s")).dropLastWhile { it.isEmpty() }.toTypedArray().forEach { word ->
                    if (word.isNotEmpty()) {
                        append(word.first().uppercaseChar())
                        append(word.substring(startIndex = 1))
                        append(" ")
                    }
                }
                // drop the trailing space
                if (this.isNotEmpty()) setLength(this.length - 1)
            }
        }

        /**
         * Holds deep-link routing in a companion object, so Java and Kotlin callers use it without an
         * instance.
         */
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
                                    val chapterBundle = Bundle()
                                    chapterBundle.putString("courseId", subcourseId)
                                    chapterBundle.putString("baseCourseId", base_course_id_param)
                                    chapterBundle.putString("sourceUrl", appDeepLinkData2)
                                    val chapterIntent = Intent(activity, SubCourseActivity::class.java)
                                    chapterIntent.putExtras(chapterBundle)
                                    activity.startActivity(chapterIntent)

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
                                val contentBundle = Bundle()
                                contentBundle.putString("contentType", pathSegments[0])
                                contentBundle.putString("click_src_name", clickSource)
                                // The content id must parse as a Long; otherwise
                                // NumberFormatException reaches the catch.
                                contentBundle.putLong("conId", pathSegments[1].toLong())
                                contentBundle.putString("sourceUrl", appDeepLinkData2)
                                var contentIntent: Intent = Intent(activity, ContentPageActivity::class.java)
                                // Every type opens ContentPageActivity; the "v" and "c" branch
                                // picks the same screen.
                                if (pathSegments[0] == "v" || pathSegments[0] == "c") {
                                    contentIntent = Intent(activity, ContentPageActivity::class.java)
                                }
                                contentIntent.putExtras(contentBundle)
                                activity.startActivity(contentIntent)

                                if (activity is SplashActivity) {
                                    (activity as SplashActivity?)!!.finish()
                                }
                            }
                    }

                    "er" -> {
                        // Same shape as the content links above, but puts no contentType
                        // extra.
                        if (pathSegments.size > 2)
                            if (pathSegments[1] != null) {
                                val appDeepLinkData2 = appLinkData.toString()
                                val pathType = pathSegments[2]
                                val contentBundle = Bundle()
                                contentBundle.putString("click_src_name", clickSource)
                                contentBundle.putLong("conId", pathSegments[1].toLong())
                                contentBundle.putString("sourceUrl", appDeepLinkData2)
                                val contentIntent = Intent(activity, ContentPageActivity::class.java)
                                contentIntent.putExtras(contentBundle)
                                activity.startActivity(contentIntent)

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
                            val contentIntent = Intent(activity, ContentPageActivity::class.java)
                            contentIntent.putExtra("courseId", base_course_id_param)
                            contentIntent.putExtra("content_ID", pathSegments[1])
                            contentIntent.putExtra("content_TYPE", pathSegments[2])
                            activity.startActivity(contentIntent)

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
                        val contentBundle = Bundle()
                        contentBundle.putString("guidWithType", pathType)
                        contentBundle.putString("contentType", pathType[pathType.length - 1].toString())
                        contentBundle.putString("click_src_name", clickSource)
                        contentBundle.putString("sourceUrl", appDeepLinkData2)
                        // "_f" marks a flash card. With exactly three segments the last segment is
                        // pathType itself, so "4567_f" gives course id "4567".
                        if (pathType.endsWith("_f")) {
                            val course_id_param = appLinkData.lastPathSegment
                            val base_course_id_param = course_id_param.substring(
                                0,
                                course_id_param.indexOf("_")
                            )
                            if (pathSegments[1] != null) {
                                val contentIntent = Intent(activity, ContentPageActivity::class.java)
                                contentIntent.putExtra("content_ID", pathSegments[1])
                                contentIntent.putExtra("courseId", base_course_id_param)
                                contentIntent.putExtra("content_TYPE", pathSegments[2])
                                activity.startActivity(contentIntent)

                                if (activity is SplashActivity) {
                                    (activity as SplashActivity?)!!.finish()
                                }
                            }
                        } else {
                            // Every suffix opens ContentPageActivity; the "_v" branch picks
                            // the same screen.
                            var contentIntent: Intent = Intent(activity, ContentPageActivity::class.java)
                            if (pathType.endsWith("_v")) {
                                contentIntent = Intent(activity, ContentPageActivity::class.java)
                            }
                            contentIntent.putExtras(contentBundle)
                            activity.startActivity(contentIntent)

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
                        val i = Intent(activity, NewProfileActivity::class.java)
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
                            val i = Intent(activity, SubscriptionPaymentActivity::class.java)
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
                        val contentBundle = Bundle()
                        // The second segment must parse as a Long, and a third segment must exist
                        // for the suffix check below.
                        contentBundle.putLong("conId", contentId.toLong())
                        contentBundle.putString("click_src_name", clickSource)
                        contentBundle.putString("sourceUrl", appDeepLinkData2)

                        var contentIntent: Intent = Intent(activity, ContentPageActivity::class.java)
                        if (pathSegments[2].endsWith("_v")) {
                            contentIntent = Intent(activity, ContentPageActivity::class.java)
                        }
                        contentIntent.putExtras(contentBundle)
                        activity.startActivity(contentIntent)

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

                            val i = Intent(activity, SubscriptionPaymentActivity::class.java)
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
                            val i = Intent(activity, SubscriptionPaymentActivity::class.java)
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
                        // The partner action opens the partner screen with the whole link, as
                        // parseUri does, and a calling SplashActivity finishes right after.
                        activity.startActivity(activity.launchPartnerDialogActivity(appDeepLinkData))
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
                        // The q value is unescaped, every "%u0" is then removed, and the
                        // result is URL-decoded and parsed as a new Uri.
                        val newUri = Uri.parse(
                            URLDecoder.decode(
                                org.apache.commons.text.StringEscapeUtils.unescapeJava(deepLinkData)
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
                            val i = Intent(activity, NewProfileActivity::class.java)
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

        lateinit var dataHolder: PlayerScope

        @JvmField
        var dialog: Dialog? = null
        @JvmField
        var dialogBinding: DialogBinding? = null
        @JvmField
        var youTubePlayerFragment: YouTubePlayerFragment? = null
        @JvmField
        var youTubePlayer: YouTubePlayer? = null

        fun consumeNewTestFlag(defaultPreferences: SharedPreferences): Boolean {
            // An absent key reads as true.
            val flag = defaultPreferences.getBoolean("is_new_testattempted", true)
            if (flag) defaultPreferences.edit().putBoolean(
                "is_new_testattempted",
                false
            ).apply()
            return flag
        }

        @JvmStatic
        fun applyStatusBarTheme(activity: Activity) {
            // Below API 24 the window is left unchanged.
            if (Build.VERSION.SDK_INT >= 24) {
                activity.window.apply {
                    statusBarColor = ContextCompat.getColor(activity, R.color.screen_bg_white)
                    when (activity.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                        android.content.res.Configuration.UI_MODE_NIGHT_YES -> addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        // Assigning systemUiVisibility replaces any flags already set. The light
                        // status bar is used for day and undefined modes.
                        android.content.res.Configuration.UI_MODE_NIGHT_NO -> decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED -> decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }
        }

        fun playYouTubeVideo(mContext: Activity, VIDEO_ID: String) {
            var url = VIDEO_ID
            try {
                // The dialog and binding are kept in the companion and reused across calls. They
                // stay bound to the first activity that created them.
                if (dialog == null)
                    dialog = Dialog(mContext)

                if (dialogBinding == null)
                    dialogBinding = DialogBinding.inflate(mContext.layoutInflater)

                // An empty id uses the player fragment, and any other value loads the WebView.
                if (VIDEO_ID.isEmpty()) {
                    dialogBinding!!.progressBar.visibility = View.VISIBLE
                    if (youTubePlayerFragment == null)
                        youTubePlayerFragment =
                            mContext.fragmentManager.findFragmentById(R.id.fr1) as YouTubePlayerFragment?
                    youTubePlayerFragment!!.initialize("youTubeAPIKey", object :
                        YouTubePlayer.OnInitializedListener {

                        override fun onInitializationFailure(
                            provider: YouTubePlayer.Provider,
                            youTubeInitializationResult: YouTubeInitializationResult
                        ) {
                            // YouTube error
                            dialogBinding?.progressBar?.visibility =
                                View.GONE

                        }

                        override fun onInitializationSuccess(
                            provider: YouTubePlayer.Provider,
                            ytPlayer: YouTubePlayer, restored: Boolean
                        ) {
                            youTubePlayer = ytPlayer
                            ytPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL)
                            youTubePlayer!!.loadVideo(VIDEO_ID)
                            // Starts playback and attaches the event listener through the player's service
                            youTubePlayer!!.play()
                            val eventListener = YouTubeEventListener()
                            youTubePlayer!!.setPlaybackEventListener(eventListener)
                        }
                    })
                } else {
                    dialogBinding!!.progressBar.visibility = View.VISIBLE
                    dialogBinding?.webView?.visibility = View.VISIBLE
                    // A value not starting with "https" is treated as a bare video id and appended
                    // to the page URL.
                    if (!url.startsWith("https"))
                        url = "https://videoportal.example/YTPlayer_New.html?ytid=" + url
                    dialogBinding?.webView?.loadUrl(url)
                    dialogBinding?.webView?.isScrollContainer = false
                    dialogBinding?.webView?.isFocusable = false
                    dialogBinding?.webView?.isFocusableInTouchMode = false

                    val webViewClient = object : WebViewClient() {

                        override fun onPageFinished(view: WebView, url: String) {
                            super.onPageFinished(view, url)
                            Log.e("eeee web_started", "finish")
                            dialogBinding?.progressBar?.visibility = View.GONE
                        }

                        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                            super.onPageStarted(view, url, favicon)
                            Log.e("eeee web_started", "url=$url")
                        }
                    }
                    dialogBinding?.webView?.webViewClient = webViewClient
                    val webChromeClient: WebChromeClient = object : WebChromeClient() {
                        override fun onPermissionRequest(request: PermissionRequest) {
                            // Permission requests are ignored
                        }

                        override fun onJsBeforeUnload(
                            view: WebView,
                            url: String,
                            message: String,
                            result: JsResult
                        ): Boolean {
                            Log.e("yy", "jsbefore_$result")
                            return super.onJsBeforeUnload(view, url, message, result)
                        }
                    }
                    dialogBinding?.webView?.webChromeClient = webChromeClient
                    dialogBinding?.webView?.clearCache(true)
                    dialogBinding?.webView?.settings?.setSupportZoom(true)
                    dialogBinding?.webView?.settings?.displayZoomControls = false
                    dialogBinding?.webView?.settings?.builtInZoomControls = true
                    dialogBinding?.webView?.isScrollbarFadingEnabled = true
                    dialogBinding?.webView?.settings?.javaScriptEnabled = true
                    dialogBinding?.webView?.settings?.loadsImagesAutomatically = true
                    dialogBinding?.webView?.settings?.mediaPlaybackRequiresUserGesture = false
                }
                // A dialog is not shown on a finishing or destroyed activity, because adding its
                // window there throws.
                if (!mContext.isFinishing && !mContext.isDestroyed) {
                    dialog!!.setContentView(dialogBinding!!.rootLayout)
                    dialog!!.setOnDismissListener(DismissListener())
                    if (dialog!!.window != null)
                        dialog!!.window?.setBackgroundDrawable(
                            InsetDrawable(
                                ColorDrawable(Color.TRANSPARENT),
                                10
                            )
                        )
                    // A call while the dialog is open closes it instead of reloading. The shared
                    // dialog acts as a toggle.
                    if (dialog?.isShowing!!)
                        dialog!!.dismiss()
                    else
                        dialog!!.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        fun getNetworkType(context: Context): String {
            return try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var type = "Wifi"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                    // Null capabilities, as with no active network, throw on !!. The catch then
                    // returns "".
                    if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)!!) {
                        Log.d("NetworkType", "Connected to WiFi")
                    } else if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)!!) {
                        type = "CELLULAR"
                        Log.d("NetworkType", "Connected to Cellular")
                    } else if (capabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        type = "ETHERNET"
                        Log.d("NetworkType", "Connected to Ethernet")
                    } else {
                        // Other transports return "WIFI". That differs in case from the "Wifi"
                        // returned for Wi-Fi and for API levels below M.
                        type = "WIFI"
                        Log.d("NetworkType", "Connected to Other Network")
                    }
                }
                type
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        fun formatCompactNumber(value: Int?): String {
            val suffixes = charArrayOf(' ', 'k', 'M', 'B', 'T', 'P', 'E')
            // A null value throws here.
            val longVal: Long = value!!.toLong()
            // For 0, log10 gives negative infinity and toInt gives Int.MIN_VALUE; for negatives it
            // gives NaN and toInt gives 0. Both fall to the plain branch.
            val floor: Int = Math.floor(Math.log10(longVal.toDouble())).toInt()
            val base = floor / 3
            // 1500 has floor 3 and base 1, giving 1500 / 10^3 = "1.5k"; 1234567 gives "1.2M"; 999
            // has floor 2 and prints "999". An Int never goes past the 'B' suffix.
            return if (floor >= 3 && base < suffixes.size) {
                DecimalFormat("#0.0").format(
                    longVal / Math.pow(
                        10.0,
                        (base * 3).toDouble()
                    )
                ) + suffixes[base]
            } else {
                DecimalFormat("#,##0").format(longVal)
            }
        }


        fun checkForUpdates(
            activity: Activity?,
            container: DrawerLayout?,
            defaultPreferences: SharedPreferences
        ) {
            val c = Calendar.getInstance()
            // Both year and day of year must match, so the same day number in a later year still
            // runs a check. At most one check runs per calendar day.
            if (defaultPreferences.getInt("updateCheckYY", 0) == c.get(Calendar.YEAR) &&
                defaultPreferences.getInt("updateCheckDD", 0) == c.get(Calendar.DAY_OF_YEAR)
            )
                return
            // A null activity throws here, before any coroutine starts.
            FirebaseAnalytics.getInstance(activity!!).logEvent("checkForUpdates", null)
            HomeActivity.updateType = UpdateType.UPDATE_APP_GOOGLE
            // dataHolder is lateinit and must be set before this call, or access throws.
            CoroutineScope(Dispatchers.IO.plus(dataHolder)).launch {
                val appUpdateInfoTask = (activity as AppCompatActivity).checkForUpdate()
                appUpdateInfoTask.collect {
                    // The stamp is written for every emitted value, Loading and Failure included,
                    // so a failed check still uses up that day.
                    defaultPreferences.edit().putInt("updateCheckDD", c.get(Calendar.DAY_OF_YEAR)).apply()
                    defaultPreferences.edit().putInt("updateCheckYY", c.get(Calendar.YEAR)).apply()
                    when(it){
                        is Resources.Failure -> activity.runOnUiThread { Toast.makeText(activity, it.exception.toString(), Toast.LENGTH_SHORT).show() }
                        Resources.Loading -> {}
                        is Resources.Success ->
                            activity.startUpdateFlow(it.data)
                    }
                }
            }
        }

        fun scheduleNotification(
            inviteCode: String?,
            catId: String?,
            catname: String?,
            activity: FragmentActivity,
            title: String,
            subHeading: String,
            notificationId: Int,
            offlineName: String?
        ) {
            // The broadcast is sent at once. The receiver gets the SubscriptionPaymentActivity intent,
            // with the category and invite extras, under "intent".
            val bundle = Bundle()
            bundle.putString("catId", catId)
            bundle.putString("catName", catname)
            bundle.putString("inviteCode", inviteCode)
            val intent1 = Intent(activity, SubscriptionPaymentActivity::class.java)
            intent1.putExtras(bundle)
            val mNotificationPublisher =
                Intent(activity, MyNotificationPublisher::class.java)
            mNotificationPublisher.putExtra("intent", intent1)
            mNotificationPublisher.putExtra("title", title)
            mNotificationPublisher.putExtra("text", subHeading)
            mNotificationPublisher.putExtra("icon", R.drawable.ic_valmerix)
            mNotificationPublisher.putExtra(
                "offlineNotificationTypeID", notificationId.toString()
            )
            mNotificationPublisher.putExtra("offlineNotificationName", offlineName)
            // The id goes out twice: as a String under "offlineNotificationTypeID" and as an Int
            // under "notification_id".
            mNotificationPublisher.putExtra("notification_id", notificationId)
            activity.sendBroadcast(
                mNotificationPublisher
            )
        }

        /**
         * Only the "ValmerixPreferences" file is cleared; default preferences are left alone.
         */
        fun clearPreferences(activity: Context) {
            activity.getSharedPreferences(
                "ValmerixPreferences", Context.MODE_PRIVATE
            ).edit {
                clear()
            }
        }

        fun clearCachedData(
            defaultPreferences: SharedPreferences,
            contentResolver: ContentResolver
        ) {
            defaultPreferences.edit().remove("RECOMMENDED_CONTENT_API_CALL").apply();
            defaultPreferences.edit().remove("GET_CAT_COURSE_FOR_USER_API_CALL_DATE").apply();
            defaultPreferences.edit().remove("store_api_hit_date").apply();
            defaultPreferences.edit().remove("payment_bundle_id").apply();
            // These keys are reset to 0 or false rather than removed, so readers see an explicit
            // zero or false.
            defaultPreferences.edit().putLong("banner_list_api_hit", 0).apply();
            defaultPreferences.edit().putLong("enrolled_student_count", 0).apply();
            defaultPreferences.edit().putBoolean("payu_date_fetched", false).apply();
            defaultPreferences.edit().remove("subscription_cached_data").apply();
            defaultPreferences.edit().remove("subscription_cached_hitting_date").apply();
            defaultPreferences.edit().remove("valid_coupon_code").apply();
            defaultPreferences.edit().remove("valid_coupon_code_discount").apply();
            // A null selection deletes every row at this URI.
            contentResolver.delete(DbContract.Entry.CONTENT_URI, null, null)
        }

        fun createNotificationChannel(context: Context) {
            // Notification channels exist only from API 26; below that nothing is registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager: NotificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                val notificationChannel: NotificationChannel = NotificationChannel(
                    "6432", "General Notifications", NotificationManager.IMPORTANCE_HIGH)
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = Color.BLUE
                notificationChannel.setShowBadge(true)
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }

        // Method to strip HTML tags
        fun stripHtmlTags(input: String?): String {
            if (TextUtils.isEmpty(input)) {
                return ""
            }
            var result: String? = input
            var index = 0
            while (index != -1) {
                index = result?.indexOf("<", 0) ?: 0
                var index1 = result?.indexOf(">", index) ?: 0
                if (index != -1 && index1 != -1) {
                    result = result?.substring(0, index)?.plus(result.substring(index1 + 1))
                } else if (index1 == -1) {
                    break
                }
            }
            return result?: ""
        }

		fun showMessageDialog(activity: Activity, reportData: String, reportFlag: Boolean) {
			val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
			// The demo is marked seen and the report dialog opens when this dialog is cancelled
			// (back press or touch outside), not on a plain dismiss.
			builder.setTitle(AppStringIds.valmerix).setIcon(AppDrawableIds.ic_valmerix_50dp)
				.setMessage(AppStringIds.demo_report_button)
				.setPositiveButton(AppStringIds.ok, DialogDismissListener())
				.setCancelable(true)
				.setOnCancelListener {
					activity.getSharedPreferences("show_demo", Context.MODE_PRIVATE).edit().putBoolean("demo_report", true).apply()
					showReportDialog(activity, reportData, reportFlag)
				}
			builder.create().show()
		}

		fun saveAppOpenLink2(context: Context, link: String, token: String) {
			val builder = CommonParams.Builder()
				.add("token", token)
				.add("apiKey", "YOUR_API_KEY")
			val params = builder.add("appOpenLink", link).build()

			// Asynchronous: this returns at once, and the callbacks keep a reference to context
			// until the call completes.
			RestClient.getInstance().saveAppOpenLink(params.map)
				.enqueue(object : Callback<ApiResponse?> {
					override fun onResponse(call: Call<ApiResponse?>, response: Response<ApiResponse?>) {
						// Only non-2xx responses are reported; a successful body is not inspected.
						if (!response.isSuccessful) {
							AppUtils.reportError(context, ErrorUtils.parseError(response), "SaveAppOpenLink", params.toString())
						}
					}

					override fun onFailure(call: Call<ApiResponse?>, throwable: Throwable) {
						// Transport failures have no HTTP status, so 900, outside the HTTP status
						// range, marks them apart.
						AppUtils.reportError(context, APIError(900, ResponseResolver.getErrorMessage(throwable)), "SaveAppOpenLink", params.toString())
					}
				})
		}
    }
}
