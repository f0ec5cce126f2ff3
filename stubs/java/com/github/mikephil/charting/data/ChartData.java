/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** The data sets one chart draws. */
public class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets;

    @SafeVarargs
    public ChartData(T... dataSets) { this.dataSets = Arrays.asList(dataSets); }

    public List<T> getDataSets() { return dataSets; }

    public T getDataSetByIndex(int index) { return dataSets.get(index); }
}
