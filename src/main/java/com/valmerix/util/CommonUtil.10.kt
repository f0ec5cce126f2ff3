package com.valmerix.util

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valmerix.R
import com.valmerix.activity.ImageViewerActivity
import com.valmerix.adapter.EnrolledCourseAdapter
import com.valmerix.constant.DateFormats
import com.valmerix.databinding.NotificationDialogBinding
import com.valmerix.datamodels.Course
import com.valmerix.datamodels.StatusResponse
import com.valmerix.datamodels.UserData
import com.valmerix.datamodels.contentPage.ContentPageList
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.ResponseResolver
import com.valmerix.retrofit2.RestClient
import com.valmerix.service.ContinueLearningReminder
import com.valmerix.service.EditProfileReminder
import com.valmerix.service.LoginReminder
import com.valmerix.service.MyNotificationPublisher
import com.valmerix.sqlite.StreakContract
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.payu.india.Extras.PayUChecksum
import com.payu.india.Model.PostData
import java.io.File
import java.io.Serializable
import java.net.URLConnection
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Objects
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.W
import kotlinx.coroutines.launch

class CommonUtil {

	companion object {
		@JvmField var categoryId: String? = null
		@JvmField var categoryName: String? = null
		@JvmField var payUChecksum: PayUChecksum? = null


		@JvmStatic
		fun shareScreenshot(activity: FragmentActivity, s: String?) {
			try {
				val v = activity.window.decorView.rootView
				v.isDrawingCacheEnabled = true
				// The drawing cache is copied into a new bitmap before caching is turned off
				// again.
				val b = Bitmap.createBitmap(v.drawingCache)
				val editedBitmap = processBitmap(b)
				v.isDrawingCacheEnabled = false
				val file = File(activity.externalCacheDir, "screenshot.jpeg")
				Thread(com.valmerix.activity.BitmapFileRunnable(file, editedBitmap, 1)).start()
				val uri = Uri.fromFile(file)

				// The file Uri is turned back into a path and wrapped by `FileProvider`, so the
				// receiving app can read it. The authority must be the package name followed by
				// ".provider".
				UriPathUtil.getPath(activity, uri)?.let {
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
			val userCacheManager = UserCacheManager(activity)
			val token = userCacheManager.getToken()

			// With no login token, nothing is sent.
			if (TextUtils.isEmpty(token)) return;

			var streakCount = 0
			var readTime = 0
			var totalDays = 0
			val mStreakTrackerUri =
				Uri.withAppendedPath(
					StreakContract.StreakEntry.CONTENT_URI,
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
					.add(token, "token")
					.add("YOUR_API_KEY", "apiKey")
					.add(DateFormats.apiDateFormat.format(date), "date")
					.add(readTime, "readtime")
					.add(streakCount, "streakcount")
					.add(totalDays, "totaldays")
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
						val shared = activity.getSharedPreferences("pref_streak_cache", 0)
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
								fromHtml(tv.text.toString()),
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
								fromHtml(tv.text.toString()),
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
								fromHtml(tv.text.toString()),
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

				val typeName = contentPageList.getContentType()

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
		): PostData? {
			// The shared `payUChecksum` is replaced on every call. All four fields are set before
			// `b()` builds the result.
			payUChecksum = null
			payUChecksum = PayUChecksum()
			payUChecksum!!.a = merchantId
			payUChecksum!!.o = s
			payUChecksum!!.n = key
			payUChecksum!!.b_4 = salt
			return payUChecksum!!.b()
		}

		fun showTurnOnNotificationsDialog(activity: Activity, message: String?) {
			val binding =
				NotificationDialogBinding.inflate(activity.layoutInflater)
			val builder =
				AlertDialog.Builder(activity)
			builder.setView(binding.clRoot)
			builder.setCancelable(true)
			val alertDialog = builder.create()
			val message1 = activity.getString(R.string.turnon_notifications)
			binding.tvMessage.text = message1
			// `message` replaces the default text set just before.
			binding.tvMessage.text = message
			binding.tvPositive.setOnClickListener(com.valmerix.Course.DialogActivityClickListener(7, alertDialog, activity))
			binding.tvNegative.setOnClickListener(com.valmerix.Course.DialogClickListener(alertDialog, 18))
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
			userCacheManager: UserCacheManager?,
			mActivity: Activity
		): Boolean {
			// With no cached user, this returns false and shows no message.
			val user = userCacheManager?.getUser() ?: return false

			if (user.isPhoneVerified() || user.hasPhoneNumber()) return true
			val phoneNumberSkipTime = defaultPreferences.getLong("phonenumber_skip_time", 0)
			val diff = System.currentTimeMillis() - phoneNumberSkipTime
			Log.e("phone", "__diff$diff")

			// A skip time of 0 means the user never skipped. After one hour (3,600,000 ms) the
			// user is asked again. For example, a skip 30 minutes ago gives 1,800,000, so this
			// returns true without asking.
			if (phoneNumberSkipTime <= 0 || diff >= 60 * 60 * 1000 /* 1hour*/) {
				MessageUtil.show(mActivity, "Phone number is required to proceed with the selected payment option.")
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
				ArrayList(courseArrayList.filter { it.getTestCount() > 0 })

			val bottomSheetDialog1 = BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme2)
			val dialog =
				LayoutInflater.from(activity).inflate(R.layout.bsd_unattempted_tests, null)
			bottomSheetDialog1.setContentView(dialog!!)
			bottomSheetDialog1.show()
			val rvCourses = dialog.findViewById<RecyclerView>(R.id.rvEnrolledCourses2)
			val adapter = EnrolledCourseAdapter(
				activity,
				validCourseArrayList,
				activity.getString(R.string.select_course_view_tests_yellow),
				CourseSelectListener(validCourseArrayList, activity, bottomSheetDialog1)
			)
			rvCourses.adapter = adapter
			rvCourses.layoutManager = LinearLayoutManager(1)
			bottomSheetDialog1.show()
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
			var strAppLinkData = fromHtml(data)
			strAppLinkData = SpannableStringBuilder(strAppLinkData)
			val span: Array<URLSpan> =
				strAppLinkData.getSpans(0, strAppLinkData.length, URLSpan::class.java)
			// `data` must contain at least one link. Only the first one is opened.
			val url: String = span[0].url

			val appLinkData = url.toUri()

			handleAppLink(
				appLinkData,
				activity,
				activity.localClassName
			)

		}
		fun openCourseAsync(activity: Activity, s: String?, subCategoryId: Long) {
			// The JSON is parsed off the main thread, and `openCourse` runs on Main because it
			// works with the activity.
			CoroutineScope(W.c).launch {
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
				.append(" Mode: ").append(getMode(mcontext))
			val deviceInfo = sb.toString()
			RestClient.getApi()
				.sendFeedback(
					CommonParams(
						CommonParams.Builder()
							.add(page, "token")
							.add("YOUR_API_KEY", "apiKey")
							.add(position, "rating")
							.add(data, "message")
							.add(deviceInfo, "deviceInfo")
							.add(492, "appVersion")
					).getMap()
				).enqueue(FeedbackCallback())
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

	}

}
