package com.valmerix.util

import android.app.Activity
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import com.valmerix.R
import com.valmerix.activity.HomeActivity
import com.valmerix.activity.PaymentBaseActivity
import com.valmerix.databinding.DialogBinding
import com.valmerix.service.MyNotificationPublisher
import com.valmerix.sqlite.DbContract
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import java.util.Calendar
import java.util.TreeMap

class CommonUtil {

    companion object {

        lateinit var dataHolder: PlayerScope

        @JvmField
        var dialog: Dialog? = null
        @JvmField
        var dialogBinding: DialogBinding? = null
        @JvmField
        var youTubePlayerFragment: YouTubePlayerFragment? = null
        @JvmField
        var youTubePlayer: YouTubePlayer? = null
        @JvmField
        var categoryId: String? = null

        /**
         * TreeMap keeps keys sorted, so every key put here must be Comparable with the others.
         */
        @JvmField
        val sessionCache: TreeMap<*, *> = TreeMap<Any?, Any?>()

        fun consumeNewTestFlag(defaultPreferences: SharedPreferences): Boolean {
            // An absent key reads as true.
            val flag = defaultPreferences.getBoolean("is_new_testattempted", true)
            if (flag) androidx.privacysandbox.ads.adservices.java.internal.a.j(
                defaultPreferences,
                "is_new_testattempted",
                false
            )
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
                            (youTubePlayer!! as com.google.android.youtube.player.internal.k).b(VIDEO_ID)
                            // Starts playback and attaches the event listener through the player's service
                            val player = youTubePlayer!! as com.google.android.youtube.player.internal.k
                            try {
                                player.b.b()
                            } catch (e: RemoteException) {
                                throw com.google.android.youtube.player.internal.q(e)
                            }
                            val eventListener = YouTubeEventListener()
                            val listeningPlayer = youTubePlayer!! as com.google.android.youtube.player.internal.k
                            try {
                                listeningPlayer.b.H(com.google.android.youtube.player.internal.j(eventListener))
                            } catch (e: RemoteException) {
                                throw com.google.android.youtube.player.internal.q(e)
                            }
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
            CoroutineScope(kotlinx.coroutines.W.c.plus(dataHolder)).launch {
                val appUpdateInfoTask = (activity as AppCompatActivity).checkForUpdate()
                appUpdateInfoTask.collect {
                    // The stamp is written for every emitted value, Loading and Failure included,
                    // so a failed check still uses up that day.
                    defaultPreferences.edit().putInt("updateCheckDD", c.get(Calendar.DAY_OF_YEAR)).apply()
                    defaultPreferences.edit().putInt("updateCheckYY", c.get(Calendar.YEAR)).apply()
                    when(it){
                        is Resources.Failure -> it.exception?.toString()?.toast()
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
            // The broadcast is sent at once. The receiver gets the PaymentBaseActivity intent,
            // with the category and invite extras, under "intent".
            val bundle = Bundle()
            bundle.putString("catId", catId)
            bundle.putString("catName", catname)
            bundle.putString("inviteCode", inviteCode)
            val intent1 = Intent(activity, PaymentBaseActivity::class.java)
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

                androidx.compose.ui.autofill.o.n()
                // The channel is built and configured by these helpers before it is registered
                val notificationChannel: NotificationChannel = androidx.compose.ui.autofill.a.b()
                androidx.compose.ui.graphics.G.e(notificationChannel)
                androidx.compose.ui.autofill.i.h(notificationChannel)
                androidx.compose.ui.autofill.j.f(notificationChannel)
                androidx.compose.ui.autofill.k.j(notificationChannel)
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
    }
}
