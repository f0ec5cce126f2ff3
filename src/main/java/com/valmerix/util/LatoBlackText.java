/*
 * A compat text view that sets its typeface to Lato Black, loaded from the app's assets each time
 * one is constructed.
 */
package com.valmerix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LatoBlackText extends AppCompatTextView
{
	public LatoBlackText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}

	private void applyTypeface(Context context){
		this.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Black.ttf"));
	}
}
