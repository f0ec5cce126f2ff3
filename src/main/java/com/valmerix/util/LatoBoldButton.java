/*
 * A compat button that loads Lato Bold from assets after the superclass constructor has run,
 * replacing any typeface set from XML.
 */
package com.valmerix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class LatoBoldButton extends androidx.appcompat.widget.AppCompatButton
{
	public LatoBoldButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}

	private void applyTypeface(Context context){
		this.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Bold.ttf"));
	}
}
