// Stand-in for MPAndroidChart's BarDataSet (not served here): the bar data set built from the entry list.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends BaseDataSet implements IBarDataSet {
    private final List<BarEntry> entries;

    public BarDataSet(List<BarEntry> entries) {
        this.entries = entries;
    }

    @Override
    public List<BarEntry> getEntries() {
        return entries;
    }
}
