package com.valmerix.util

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.valmerix.AppColorIds
import com.valmerix.AppDrawableIds
import com.valmerix.databinding.ReviewDialogBinding
import java.util.regex.Pattern

// Rating-star styling for the review dialog and a helper that turns a string into title case.
class CommonUtil {
    companion object {

        @JvmField
        var currentRating=1f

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
            val tvGreat=b.tvGreat
            val tvGood=b.tvGood
            val tvAverage=b.tvAverage
            val tvPoor=b.tvPoor
            val tvBad=b.tvBad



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
                b.etReview.hint = "Please share what you did not like & if you have any other requirements..."
            }else{
                b.etReview.hint = "We would love to know about your test experience"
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
                    b.tvReviewTitle.text = "Write a review for others to read"
                    b.etReview.hint = "What did you like the most about the course and how did it help you..."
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

    }
}
