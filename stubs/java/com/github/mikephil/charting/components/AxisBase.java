/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.components;

/** An axis: its grid lines, axis line and label step. */
public class AxisBase extends ComponentBase {
    boolean drawGridLines = true, drawAxisLine = true, granularityEnabled;
    float granularity = 1f;

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public void setGranularity(float granularity) { this.granularity = granularity; granularityEnabled = true; }

    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }
}
