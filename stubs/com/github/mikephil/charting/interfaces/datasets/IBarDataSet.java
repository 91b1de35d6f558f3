// Stand-in for MPAndroidChart's IBarDataSet (not served here): what a BarChart reads of a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getEntries();

    int getColor(int index);

    int getValueTextColor(int index);

    float getValueTextSize();
}
