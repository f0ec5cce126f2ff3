package com.valmerix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Button always set to Stolzl Regular; the asset must exist or construction throws.
 */
public class StolzlRegularButton extends androidx.appcompat.widget.AppCompatButton
{
	public StolzlRegularButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}

	private void applyTypeface(Context context){
		this.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Stolzl-Regular.ttf"));
	}

}
