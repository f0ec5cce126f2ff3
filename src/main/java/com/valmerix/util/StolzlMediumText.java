package com.valmerix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Text always set to Stolzl Medium; the asset must exist or construction throws.
 */
public class StolzlMediumText extends androidx.appcompat.widget.AppCompatTextView
{
	public StolzlMediumText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}

	private void applyTypeface(Context context){
		this.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Stolzl-Medium.ttf"));
	}

}
