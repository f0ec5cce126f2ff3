/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/** Draws the data set's values as slices of a circle, with an optional hole. */
public class PieChart extends Chart<PieData> {
    /**
     * Entry labels, the transparent circle, rotation and the label typeface and size are kept but
     * unused. MPAndroidChart draws labels and the transparent circle and allows rotation.
     */
    private boolean drawHole = true, drawEntryLabels = true, rotationEnabled = true;
    private int holeColor = Color.WHITE;
    private float entryLabelTextSize = 13f, transparentCircleRadius = 55f;
    private Typeface entryLabelTypeface;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }

    public void setHoleColor(int color) { holeColor = color; }

    public void setEntryLabelTextSize(float size) { entryLabelTextSize = size; }

    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }

    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    public void setEntryLabelTypeface(Typeface typeface) { entryLabelTypeface = typeface; }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSetByIndex(0);
        float total = 0;
        for (int i = 0; i < set.getEntries().size(); i++) total += set.getEntries().get(i).getY();
        if (total <= 0) return;
        float radius = Math.min(getWidth(), getHeight()) / 2f - 8f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.FILL);
        float start = -90f;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = set.getEntries().get(i).getY() / total * 360f;
            paint.setColor(set.getColor(i));
            // Slices are drawn edge to edge, ignoring the data set's slice space, which
            // MPAndroidChart leaves as a gap between slices.
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius / 2f, paint);
        }
    }
}
