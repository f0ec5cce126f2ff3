package com.valmerix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Text always set to Stolzl Regular; the asset must exist or construction throws.
 */
public class StolzlRegularText extends androidx.appcompat.widget.AppCompatTextView
{
	public StolzlRegularText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}

	private void applyTypeface(Context context){
		this.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Stolzl-Regular.ttf"));
	}

}
