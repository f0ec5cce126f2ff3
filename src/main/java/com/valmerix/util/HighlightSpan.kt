package com.valmerix.util

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valmerix.clat.R

/**
 * Marks the term CommonUtil.highlightText found: a search hit gets a yellow background, any other
 * term bold text; a positive size sets the text size in sp. With scrollView the TextView is
 * scrolled to the first highlighted line once it is laid out.
 */
class HighlightSpan(
    private val toSearch: Boolean,
    private val view: TextView,
    scrollView: Boolean,
    private val size: Int
) : CharacterStyle(), UpdateAppearance {
    init {
        if (scrollView) view.post {
            val text = view.text as? android.text.Spanned ?: return@post
            view.layout?.let { view.scrollTo(0, it.getLineTop(it.getLineForOffset(text.getSpanStart(this)))) }
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        if (toSearch) paint.bgColor = ContextCompat.getColor(view.context, R.color.good_yellow)
        else paint.isFakeBoldText = true
        if (size > 0) paint.textSize = size * view.resources.displayMetrics.scaledDensity
    }
}
