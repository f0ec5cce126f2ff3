/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with the colours and value style they are drawn in. */
public class DataSet<T extends Entry> {
    final List<T> entries;
    final String label;
    final List<Integer> colors = new ArrayList<>();
    int valueTextColor = Color.BLACK;
    float valueTextSize = 10f;
    Typeface valueTypeface;
    ValueFormatter valueFormatter = new ValueFormatter();

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getEntries() { return entries; }

    public String getLabel() { return label; }

    public void setColor(int color) { colors.clear(); colors.add(color); }

    public void setColors(List<Integer> colors) { this.colors.clear(); this.colors.addAll(colors); }

    public int getColor(int index) { return colors.get(index % colors.size()); }

    public void setValueTextColor(int color) { valueTextColor = color; }

    public void setValueTextSize(float size) { valueTextSize = size; }

    public void setValueTypeface(Typeface typeface) { valueTypeface = typeface; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
}
