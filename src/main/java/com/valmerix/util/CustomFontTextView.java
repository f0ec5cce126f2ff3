/*
 * A compat text view whose constructor passes itself, its context and its XML attributes to
 * TypefaceHelper.applyTypeface after the superclass constructor has run.
 */
package com.valmerix.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomFontTextView extends AppCompatTextView
{
	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypefaceHelper.applyTypeface(this,context,attrs);
	}
}
