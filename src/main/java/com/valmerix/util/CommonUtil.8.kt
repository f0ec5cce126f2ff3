package com.valmerix.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.valmerix.R
import com.valmerix.activity.HomeActivity
import com.valmerix.commondialog.CommonDialog
import com.valmerix.commondialog.ConfirmDialog
import com.valmerix.datamodels.ApiResponse
import com.valmerix.datamodels.DemoActionTracker
import com.valmerix.datamodels.DemoPreferences
import com.valmerix.datamodels.ForceUpdateResponse
import com.valmerix.datamodels.UserProfile
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.ResponseResolver
import com.valmerix.retrofit2.RestClient
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.TreeMap

class CommonUtil {
    companion object {

        /**
         * Loads the user's demo and activation flags from the server and stores them. The given user
         * is saved afterwards when [vibeSharedPreferences] is set, and always when the request fails.
         */
        fun syncDemoPreferences(
            activity: Activity?,
            token: String?,
            userProfile: UserProfile?,
            vibeSharedPreferences: Boolean
        ) {
            RestClient.getRxApiService().getSharedPreferences(CommonParams(CommonParams.Builder().apply {
                add(token, "token")
                add("YOUR_API_KEY", "apiKey")
            }).map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<DemoPreferences> {
                    override fun onNext(demoPreferences: DemoPreferences) {
                        // An empty or missing list leaves the stored flags untouched, because only
                        // a non-empty list reaches tracker.save.
                        if (demoPreferences.items != null && demoPreferences.items.isNotEmpty()) {
                            val tracker = DemoActionTracker().apply {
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
                            tracker.save(activity)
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


        var categoryId: String? = null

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
                    add(userToken, "token")
                    add("YOUR_API_KEY", "apiKey")
                    add(Build.VERSION.RELEASE, "androidVersion")
                    add("4.9.2_clat", "appVersion")
                    add(carrierName, "carrierName")
                    add(mode, "connectionMode")
                    add(Build.BRAND, "brand")
                    add(Build.MODEL, "model")
                    add(Build.MANUFACTURER, "manufacturer")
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
            shimmerFrameLayout.c()
        }

        fun removeForumUpvote2(activity: Activity, postId: String?) {
            val userCacheManager = UserCacheManager(activity)
            val commonParams = CommonParams(CommonParams.Builder().apply {
                    add(userCacheManager.token, "token")
                    add("YOUR_API_KEY", "apiKey")
                    add(postId, "PostId")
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
                                .show(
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
            shimmerFrameLayout.d()
            shimmerFrameLayout.visibility = View.GONE
        }

        fun updateUserPhone2(activity: Activity, countryCode: String, phoneNumber: String) {
            val userCacheManager = UserCacheManager(activity)
            val commonParams = CommonParams(CommonParams.Builder().apply {
                add(userCacheManager.token, "token")
                add("YOUR_API_KEY", "apiKey")
                // Country code and number are joined with a hyphen: "44" and "7000000000" become
                // "44-7000000000".
                add("$countryCode-$phoneNumber", "Phone")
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
                                val userProfile = userCacheManager.userProfile!!
                                userProfile.setCountryCode(countryCode)
                                userProfile.setPhoneNumber(phoneNumber)
                                // The cached copy is marked verified only after the server returns
                                // 200.
                                userProfile.setPhoneVerified(true)
                                userCacheManager.saveUserProfile(userProfile)

                                //add api for user currency
                                val userCacheManager = UserCacheManager(activity)
                                // The currency request starts only after the new phone is cached,
                                // and it reads the token through a fresh UserCacheManager.
                                val userCurrencyApi = RestClient.getRxApiService().getUserCurrencyTypeAndSymbol(
                                    CommonParams(CommonParams.Builder().apply {
                                        add("YOUR_API_KEY", "apiKey")
                                        add(userCacheManager.token, "token")
                                    }).map
                                )
                                val observer = CurrencyTypeObserver(activity)

                                userCurrencyApi.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(observer)
                            } else {
                                // Any non-200 status, or a null response, offers a retry that
                                // carries the same code and number.
                                ConfirmDialog(activity)
                                    .show(
                                        activity.getString(R.string.error),
                                        apiResponse?.message,
                                        activity.getString(R.string.retry),
                                        activity.getString(R.string.cancel),
                                        false,
                                        PhoneDialogCallback(activity, countryCode, phoneNumber)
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

    }
}
