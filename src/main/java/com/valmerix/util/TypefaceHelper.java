/*
 * Reads textStyle only from the attributes written on the view's own XML tag and loads the
 * matching Lato asset, bold or regular.
 */
package com.valmerix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** Sets a text view's Lato face from its android:textStyle attribute (bold or regular). */
public final class TypefaceHelper {
    public static void applyTypeface(TextView view, Context context, AttributeSet attrs) {
        // A null attribute set, as when the view is built in code, means normal weight.
        int style = attrs == null ? Typeface.NORMAL
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
        // A bit test, so bold|italic (3) also picks Lato Bold, while italic alone (2) gets
        // regular.
        String font = (style & Typeface.BOLD) != 0 ? "fonts/Lato-Bold.ttf" : "fonts/Lato-Regular.ttf";
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
    }

    private TypefaceHelper() {
    }
}
