/*
 * A compat radio button that loads Lato Bold from assets after the superclass constructor has run,
 * replacing any typeface set from XML.
 */
package com.valmerix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class LatoBoldRadioButton extends androidx.appcompat.widget.AppCompatRadioButton
{
	public LatoBoldRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}

	private void applyTypeface(Context context){
		this.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Bold.ttf"));
	}
}
