/*
 * A span that draws text as CustomTypefaceSpan does, then sets the given colour.
 */
package com.valmerix.util;

import android.graphics.Typeface;
import android.text.TextPaint;

/** A CustomTypefaceSpan that also sets the text colour. */
public class CustomTypeFace extends CustomTypefaceSpan {
    private final int color;

    public CustomTypeFace(String family, Typeface typeface, int color) {
        super(family, typeface);
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // The colour is set after super, so it replaces any colour applied earlier.
        paint.setColor(color);
    }
}
