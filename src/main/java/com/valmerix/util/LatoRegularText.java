/*
 * A compat text view set to Lato Regular. It loads the font from assets first, and if that throws,
 * it falls back to the bundled lato_regular font resource through ResourcesCompat.
 */
package com.valmerix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valmerix.clat.R;

public class LatoRegularText extends AppCompatTextView
{
	public LatoRegularText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyTypeface(context);
	}

	private void applyTypeface(Context context)
	{
		Typeface font;
		try
		{
			font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
		}
		catch(Exception e)
		{
			// Reached only when the asset load throws, so either way the view ends up with a Lato
			// Regular typeface.
			font = androidx.core.content.res.ResourcesCompat.getFont(context, R.font.lato_regular);
		}
		this.setTypeface(font);
	}
}
