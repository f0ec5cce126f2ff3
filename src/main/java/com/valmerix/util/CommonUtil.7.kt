package com.valmerix.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.valmerix.R
import com.valmerix.activity.LoginSuccessAction
import com.valmerix.activity.SuccessHelpClickListener
import com.valmerix.callback.ClickCallback
import com.valmerix.commondialog.CredentialErrorDialog
import com.valmerix.commondialog.EmailErrorDialog
import com.valmerix.constant.AppConstants
import com.valmerix.contentLearn.ExpandClickListener
import com.valmerix.databinding.InfinityOfferBinding
import com.valmerix.databinding.SuccessScreenBinding
import com.valmerix.datamodels.ApiResponse
import com.valmerix.datamodels.InfinityCourseData
import com.valmerix.datamodels.StreakData
import com.valmerix.datamodels.UserProfile
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.ResponseResolver
import com.valmerix.retrofit2.RestClient
import com.valmerix.sqlite.StreakContract
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class CommonUtil {
    companion object {

        fun logProfileClickEvent(context: Context?, screenName: String?) {
            val bundle = Bundle()
            bundle.putString("ScreenName", screenName)
            FirebaseAnalytics.getInstance(context!!).logEvent("BasicEvent_Profile_click", bundle)
        }

        /**
         * Builds and shows the bottom-sheet offer. The "from" value selects the discount text, and
         * dismissal is reported through SpecialOfferDismissListener.
         */
        fun showInfinityOfferDialog(
                mActivity: Activity,
                defaultPreferences: SharedPreferences,
                from: Int,
                clickCallback: ClickCallback,
        ) {
            var userData: UserProfile? = null
            val sharedPref = mActivity.getSharedPreferences("com.valmerix.clatuser_data", Context.MODE_PRIVATE)
            FirebaseApp.initializeApp(mActivity)

            val gsonBuilder = GsonBuilder()
            gsonBuilder.c()
            val gson = gsonBuilder.create()
            val userDataJsonString = sharedPref?.getString("prefs_user_data", "")
            if (!TextUtils.isEmpty(userDataJsonString))
                userData = gson.fromJson<UserProfile>(userDataJsonString, object : TypeToken<UserProfile>() {}.type)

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


            bindOffer.cardUpgrade.setOnClickListener(ExpandClickListener(2, dialogOffer, mActivity, clickCallback))
            dialogOffer.setOnDismissListener(SpecialOfferDismissListener(from, mActivity, bundle))
            dialogOffer.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogOffer.setContentView(bindOffer.root)
            // Showing a dialog on a finishing activity's window can throw, so the dialog is
            // skipped then.
            if(!mActivity.isFinishing)
                dialogOffer.show()
        }

        /**
         * Signs in with the given credentials. On success it stores the session details and hands
         * off to LoginSuccessAction. On rejection it shows a dialog.
         */
        fun signIn2(activity: Activity, username: String?, password: String?) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            val pref = PreferenceManager.getDefaultSharedPreferences(activity)
            var referrer_data = pref.getString("install_referrer", "")
            val urlReferrer = pref.getString("clicked_link", "")?:""

            // Example values: both present gives "Referrer: X URL: Y". Only the link gives " URL:
            // Y" with a leading space. Neither gives an empty registrationUrl.
            val builder3 = java.lang.StringBuilder()
            if(!TextUtils.isEmpty(referrer_data)) {
                builder3.append("Referrer: ")
                builder3.append(referrer_data)
            }
            if(!TextUtils.isEmpty(urlReferrer)) {
                builder3.append(" URL: ")
                builder3.append(urlReferrer)
            }
            referrer_data = builder3.toString()

            val paramsBuilder = CommonParams.Builder()
            paramsBuilder.add("YOUR_API_KEY", "apiKey")
            paramsBuilder.add(username, "userName")
            paramsBuilder.add(password, "Password")
            paramsBuilder.add(492, "AppVersion")
            paramsBuilder.add(referrer_data, "registrationUrl")
            paramsBuilder.add("" + AppConstants.countryOperator, "ER_CarrierName")
            paramsBuilder.add("" + AppConstants.countryIso, "ER_CountryCode")
            val params = CommonParams(paramsBuilder)

            RestClient.getRxApiService().signIn(params.toMap())
                .subscribeOn(io.reactivex.rxjava3.schedulers.a.c)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(obj: Any) {

                        val model: UserProfile = obj as UserProfile
                        // A reply counts as a login only with a positive user id and a non-empty
                        // token. Any other reply shows the credential dialog, even though the call
                        // itself succeeded.
                        if (model.getUserId() > 0 && !TextUtils.isEmpty(model.getToken())) {
                            pref.edit().putString("last_active_seesion", model.getLastActiveSession()).apply()
                            pref.edit().putBoolean("is_from_sign_in", true).apply()
                            pref.edit().putString("LOGIN_DATE", DateUtil.getTodayDate()).apply()
                            pref.edit().putString("primary_cat_name", model.getPrimaryCatName()).apply()
                            mFirebaseAnalytics.logEvent("LoginScr_login_successful", null)
                            // The observer already runs on the main thread, so runOnUiThread runs
                            // the action immediately.
                            activity.runOnUiThread(LoginSuccessAction(1, activity, model))
                        } else {
                            val credentialErrorDialog = CredentialErrorDialog(activity)
                            credentialErrorDialog.show(
                                activity.getString(R.string.warning),
                                activity.getString(R.string.error_credentials),
                                activity.getString(R.string.ok),
                                false,
                                androidx.activity.b(4)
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
                            emailErrorDialog.show(
                                null,
                                "Please valid enter a valid email address",
                                "Try with Phone Number",
                                "Try with another Email Id",
                                true,
                                EmailRetryListener(activity, mFirebaseAnalytics)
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
                        StreakContract.StreakEntry.CONTENT_URI,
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
                            uri = Uri.withAppendedPath(StreakContract.StreakEntry.CONTENT_URI, sdf.format(currentDate))
                        } else {
                            pref.edit().putBoolean("is_shown_today", true).apply()
                            uri = Uri.withAppendedPath(StreakContract.StreakEntry.CONTENT_URI, sdf.format(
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
            val userCacheManager = UserCacheManager(activity)
            val paramsBuilder = CommonParams.Builder()
            paramsBuilder.add(userCacheManager.token, "token")
            paramsBuilder.add("YOUR_API_KEY", "apiKey")
            paramsBuilder.add(postId, "PostId")
            paramsBuilder.add("1", "forumRatingType")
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
                            carDialog.show(
                                activity.getString(R.string.warning),
                                apiResponse.getMessage(),
                                activity.getString(R.string.okay),
                                false,
                                androidx.activity.b(
                                    4
                                )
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
            bindSuccess: SuccessScreenBinding, courses: ArrayList<*>?, mActivity: Activity,
        ) {
            Log.e("success scr", "__" + courses?.size)
            val userCacheManager = UserCacheManager(mActivity)
            val bundleSuccessClickListener = BundleSuccessClickListener(mActivity, 0)
            bindSuccess.btnContinue.setOnClickListener(bundleSuccessClickListener)
            val clickListener2 = SuccessHelpClickListener(bindSuccess, 8)
            bindSuccess.tvHelp.setOnClickListener(clickListener2)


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
                paramsBuilder.add(userCacheManager.token, "token")
                paramsBuilder.add("YOUR_API_KEY", "apiKey")
                paramsBuilder.add(bundleId, "bundleId")
                paramsBuilder.add(bundleId, "bundleId_main")
                paramsBuilder.add("0", "cat_id_main")
                val params = CommonParams(paramsBuilder)

                Log.e("planpurch", "apiCallToGetCourseListWithBundleId called")

                RestClient.getRxApiService().getCourseListWithBundleId(params.toMap())
                    .subscribeOn(io.reactivex.rxjava3.schedulers.a.e)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(obj: Any) {
                            val bundleCoursesRespose: InfinityCourseData = obj as InfinityCourseData

                            Log.e("planpurch",
                                "apiCallToGetCourseL  listrespose " + bundleCoursesRespose.getCourses().size)
                            val list = ArrayList<Any>()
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
                bindSuccess.tvPurchaseTitle.setText(toSpanned(String.format("You’ve successfully purchased  <br><b>%s</b>",
                        bundleTitleString)));
        }
    }
}
