/*
 * A compat edit text that loads Lato Regular from assets after the superclass constructor has run,
 * replacing any typeface set from XML.
 */
package com.valmerix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class LatoRegularEditText extends androidx.appcompat.widget.AppCompatEditText
{
	public LatoRegularEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}

	private void applyTypeface(Context context){
		this.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf"));
	}
}
