/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.data;

import java.util.List;

/** A line through its entries, with a circle at each. */
public class LineDataSet extends DataSet<Entry> {
    float lineWidth = 1f, circleRadius = 4f;
    int circleColor, circleHoleColor;
    boolean drawHighlightIndicators = true;

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    public void setLineWidth(float width) { lineWidth = width; }

    public void setCircleRadius(float radius) { circleRadius = radius; }

    public void setCircleColor(int color) { circleColor = color; }

    public void setCircleHoleColor(int color) { circleHoleColor = color; }

    public void setDrawHighlightIndicators(boolean enabled) { drawHighlightIndicators = enabled; }
}
