// Stand-in for MPAndroidChart's BarData (not served here): the data sets a BarChart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData {
    public final IBarDataSet[] sets;

    public BarData(IBarDataSet... sets) {
        this.sets = sets;
    }
}
