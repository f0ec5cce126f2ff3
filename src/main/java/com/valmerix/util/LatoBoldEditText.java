package com.valmerix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Edit text always set to Lato Bold; the asset must exist or construction throws.
 */
public class LatoBoldEditText extends androidx.appcompat.widget.AppCompatEditText
{
	public LatoBoldEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}

	private void applyTypeface(Context context){
		this.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Bold.ttf"));
	}

}
