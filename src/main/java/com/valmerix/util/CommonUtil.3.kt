package com.valmerix.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import com.valmerix.R
import com.valmerix.activity.CollapseClickListener
import com.valmerix.adapter.VerticalCourseAdapter
import com.valmerix.contentLearn.ExpandClickListener
import com.valmerix.databinding.SuccessScreenBinding
import com.valmerix.datamodels.Course
import com.valmerix.sqlite.ListContract
import kotlin.jvm.internal.Ref

class CommonUtil {
    companion object {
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
                mActivity, isMyCourses, bundleCourses, CourseItemClickListener(mActivity, bundleCourses, isGreyBg)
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
                // Expand and collapse both receive the same list, the shared adapter Ref and the
                // value 3.
                bindSuccess.llViewMore.setOnClickListener(
                    ExpandClickListener(
                        bindSuccess, myCoursesAdapter, bundleCourses, 3
                    )
                )
                bindSuccess.llViewLess.setOnClickListener(
                    CollapseClickListener(
                        bindSuccess, bundleCourses, myCoursesAdapter, 3
                    )
                )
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
    }
}
