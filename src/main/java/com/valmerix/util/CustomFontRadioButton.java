/*
 * A compat radio button whose constructor passes itself, its context and its XML attributes to
 * TypefaceHelper.applyTypeface after the superclass is built.
 */
package com.valmerix.util;

import android.content.Context;
import android.util.AttributeSet;

public class CustomFontRadioButton extends androidx.appcompat.widget.AppCompatRadioButton
{
	public CustomFontRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypefaceHelper.applyTypeface(this,context,attrs);
	}
}
