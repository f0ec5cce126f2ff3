package com.valmerix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Text always set to Stolzl Bold; the asset must exist or construction throws.
 */
public class StolzlBoldText extends androidx.appcompat.widget.AppCompatTextView
{
	public StolzlBoldText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}

	private void applyTypeface(Context context){
		this.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Stolzl-Bold.ttf"));
	}

}
