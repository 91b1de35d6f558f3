// Stand-in for MPAndroidChart's BarChart (the chart library is served by no registry here): a View
// that draws one bar per entry of its data at its x, scaled to the largest value, with the value
// written above each bar in the data set's value colour and size.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class BarChart extends View {
    /** The chart's description; `a` = enabled. */
    public static class Description {
        public boolean a = true;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private z3.a_2 data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(z3.a_2 data) {
        this.data = data;
    }

    public z3.a_2 getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float maxX = 1f;
        float maxY = 0f;
        for (d4.a_2 set : data.sets) {
            for (z3.c_2 entry : set.getEntries()) {
                maxX = Math.max(maxX, entry.x);
                maxY = Math.max(maxY, entry.y);
            }
        }
        float slot = getWidth() / (maxX + 1f);
        float top = getHeight() * 0.1f;
        for (d4.a_2 set : data.sets) {
            List<z3.c_2> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                z3.c_2 entry = entries.get(i);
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
