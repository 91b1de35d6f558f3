// Stand-in for MPAndroidChart's BarChart (the chart library is served by no registry here): a View
// that draws one bar per entry of its data at its x, scaled to the largest value, with the value
// written above each bar in the data set's value colour and size.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends View {
    /** The chart's description, shown unless disabled. */
    public static class Description {
        /**
         * Only stored here: onDraw never draws a description, while MPAndroidChart draws the
         * description text whenever it is enabled.
         */
        public boolean mEnabled = true;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, where MPAndroidChart writes its no-data text, "No
        // chart data available." by default.
        if (data == null) {
            return;
        }
        float maxX = 1f;
        float maxY = 0f;
        for (IBarDataSet set : data.sets) {
            for (BarEntry entry : set.getEntries()) {
                maxX = Math.max(maxX, entry.x);
                maxY = Math.max(maxY, entry.y);
            }
        }
        float slot = getWidth() / (maxX + 1f);
        float top = getHeight() * 0.1f;
        for (IBarDataSet set : data.sets) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry entry = entries.get(i);
                float height = maxY > 0 ? (getHeight() - top) * entry.y / maxY : 0f;
                float left = entry.x * slot + slot * 0.1f;
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, getHeight() - height, left + slot * 0.8f, getHeight(), paint);
                paint.setColor(set.getValueTextColor(i));
                paint.setTextSize(set.getValueTextSize());
                canvas.drawText(String.valueOf(entry.y), left, getHeight() - height - 2f, paint);
            }
        }
    }
}
