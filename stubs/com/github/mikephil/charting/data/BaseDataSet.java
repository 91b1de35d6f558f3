// Stand-in for MPAndroidChart's BaseDataSet (not served here): the bar colours, the value-text
// colours and the value-text size; colours repeat over the entries.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseDataSet {
    public List<Integer> mColors = new ArrayList<>(Collections.singletonList(0xFF8CEAFF));
    public List<Integer> mValueColors = new ArrayList<>(Collections.singletonList(0xFF000000));
    public float mValueTextSize = 17f;

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public int getValueTextColor(int index) {
        return mValueColors.get(index % mValueColors.size());
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }
}
