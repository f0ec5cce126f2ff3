/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** Shared settings of a chart's parts: shown or not, text size, colour and typeface. */
public class ComponentBase {
    boolean enabled = true;
    float textSize = 10f;
    int textColor = Color.BLACK;
    Typeface typeface;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }

    public void setTextSize(float size) { textSize = size; }

    public void setTextColor(int color) { textColor = color; }

    public int getTextColor() { return textColor; }

    public void setTypeface(Typeface typeface) { this.typeface = typeface; }
}
