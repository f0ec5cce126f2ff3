package com.valmerix.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.foundation.layout.Y
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.valmerix.AppColorIds
import com.valmerix.AppDrawableIds
import com.valmerix.AppImageIds
import com.valmerix.AppResourceIds
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.u

class CommonUtil {
    companion object {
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
                            val creator = u.d().f(img)
                            creator.h(AppImageIds.user_icon_placeholder)
                            creator.c_3 = true
                            creator.a()
                            creator.f(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2)) {
                            val creator = u.d().f(img2)
                            creator.h(AppImageIds.user_icon_placeholder)
                            creator.c_3 = true
                            creator.a()
                            creator.f(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppImageIds.user_icon_placeholder)
                        }

                        "c" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith("https")) {
                            val creator = u.d().f(img)
                            creator.h(AppColorIds.background_color_1)
                            creator.c_3 = true
                            creator.a()
                            creator.f(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2) && !TextUtils.isEmpty(img2) && img2!!.startsWith(
                                "http"
                            )) {
                            val creator = u.d().f(img2)
                            creator.h(AppColorIds.background_color_1)
                            creator.c_3 = true
                            creator.a()
                            creator.f(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppImageIds.no_image_icon)
                            // The fallback icon gets a 5sdp inset on every side.
                            val padding =
                                mContext.resources.getDimensionPixelSize(com.intuit.sdp.a._5sdp)
                            ivImage.setPadding(padding, padding, padding, padding)
                        }

                        "v" -> if (!TextUtils.isEmpty(img2) && !TextUtils.isEmpty(img2)) {
                            val creator = u.d().f(img2)
                            creator.h(AppColorIds.colorPrimaryLight)
                            creator.c_3 = true
                            creator.a()
                            creator.f(ivImage, null)
                        } else if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img)) {
                            // img holds a YouTube video id here
                            val creator = u.d()
                                .f("https://img.youtube.com/vi/$img/0" +
                                            ".jpg")
                            creator.h(AppColorIds.colorPrimaryLight)
                            creator.c_3 = true
                            creator.a()
                            creator.f(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppDrawableIds.ic_video_icon_2)
                        }

                        "f" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith("https")) {
                            val creator = u.d().f(img)
                            creator.h(AppDrawableIds.ic_flashcard_icon)
                            creator.c_3 = true
                            creator.a()
                            creator.f(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2)) {
                            val creator = u.d().f(img2)
                            creator.h(AppDrawableIds.ic_flashcard_icon)
                            creator.c_3 = true
                            creator.a()
                            creator.f(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppDrawableIds.ic_flashcard_icon)
                        }

                        "p" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith(
                                "htt"
                            )) {
                            val creator = u.d().f(img)
                            creator.h(AppDrawableIds.ic_doc_get_started)
                            creator.c_3 = true
                            creator.f(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2)) {
                            val creator = u.d().f(img2)
                            creator.c_3 = true
                            creator.h(AppDrawableIds.ic_doc_get_started)
                            creator.f(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppDrawableIds.ic_doc_get_started)
                            val padding =
                                mContext.resources.getDimensionPixelSize(com.intuit.sdp.a._5sdp)
                            ivImage.setPadding(padding, padding, padding, padding)
                        }

                        "t" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith(
                                "https"
                            )) {
                            val creator = u.d().f(img)
                            creator.c_3 = true
                            creator.h(AppDrawableIds.ic_doc_get_started)
                            creator.c_3 = true
                            creator.a()
                            creator.f(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2)) {
                            val creator = u.d().f(img2)
                            creator.c_3 = true
                            creator.a()
                            creator.h(AppDrawableIds.ic_doc_get_started)
                            creator.f(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppDrawableIds.ic_doc_get_started)
                            val padding =
                                mContext.resources.getDimensionPixelSize(com.intuit.sdp.a._5sdp)
                            ivImage.setPadding(padding, padding, padding, padding)
                        }
                    }
                } else {
                    when (type) {
                        "c" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith("https")) {
                            val creator = u.d().f(img)
                            creator.h(AppColorIds.background_color_1)
                            creator.c_3 = true
                            creator.f(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2) && !TextUtils.isEmpty(img2) && img2!!.startsWith(
                                "http"
                            )) {
                            val creator = u.d().f(img2)
                            creator.h(AppColorIds.background_color_1)
                            creator.c_3 = true
                            creator.f(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppImageIds.no_image_icon)
                            val padding =
                                mContext.resources.getDimensionPixelSize(com.intuit.sdp.a._5sdp)
                            ivImage.setPadding(padding, padding, padding, padding)
                        }

                        "v" -> if (!TextUtils.isEmpty(img2)) {
                            val creator = u.d().f(img2)
                            creator.c_3 = true
                            creator.h(AppColorIds.colorPrimaryLight)
                            creator.f(ivImage, null)
                        } else if (!TextUtils.isEmpty(img)) {
                            val creator = u.d()
                                .f("https://img.youtube.com/vi/$img/0" +
                                            ".jpg")
                            creator.c_3 = true
                            creator.h(AppColorIds.colorPrimaryLight)
                            creator.f(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppColorIds.colorPrimaryLight)
                        }

                        "f" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith("https")) {
                            val creator = u.d().f(img)
                            creator.h(AppDrawableIds.ic_flashcard_icon)
                            creator.c_3 = true
                            creator.f(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2)) {
                            val creator = u.d().f(img2)
                            creator.h(AppDrawableIds.ic_flashcard_icon)
                            creator.c_3 = true
                            creator.f(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppDrawableIds.ic_flashcard_icon)
                        }

                        "p", "t" -> if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(img) && img!!.startsWith("http")) {
                            val creator = u.d().f(img)
                            creator.c_3 = true
                            creator.h(AppDrawableIds.ic_doc_get_started)
                            creator.f(ivImage, null)
                        } else if (!TextUtils.isEmpty(img2)) {
                            val creator = u.d().f(img2)
                            creator.c_3 = true
                            creator.h(AppDrawableIds.ic_doc_get_started)
                            creator.f(ivImage, null)
                        } else {
                            ivImage.setImageResource(AppDrawableIds.ic_doc_get_started)
                        }

                        else -> {
                            // Handles "u" and unknown types when downloaded is false.
                            ivImage.setImageResource(AppDrawableIds.ic_doc_get_started)
                            val padding =
                                mContext.resources.getDimensionPixelSize(com.intuit.sdp.a._5sdp)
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
                        Y.l(
                            arrayOf(catName.replace(" ","\u00A0")),
                            1,
                            array[infinityIndex],
                            tvAdText!!
                        )
                    }
                    val adSubText2 =
                        context.resources.getStringArray(AppResourceIds.ad_sub_text_2)
                    // An empty sub text entry hides its view instead of showing a blank line.
                    if (!TextUtils.isEmpty(adSubText2[infinityIndex])) {
                        tvAdSubText2.visibility = View.VISIBLE
                        Y.l(
                            arrayOf(catName.replace(" ","\u00A0")),
                            1,
                            adSubText2[infinityIndex],
                            tvAdSubText2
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
    }
}
