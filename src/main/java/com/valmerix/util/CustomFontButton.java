/*
 * A compat button whose constructor passes itself, its context and its XML attributes to
 * TypefaceHelper.applyTypeface once the superclass is built.
 */
package com.valmerix.util;

import android.content.Context;
import android.util.AttributeSet;

public class CustomFontButton extends androidx.appcompat.widget.AppCompatButton
{
	public CustomFontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypefaceHelper.applyTypeface(this,context,attrs);
	}
}
