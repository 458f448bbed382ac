// Minimal stand-in for the chart library (com.github.mikephil.charting), written for this project
// from its own calls: only the members that PelneRex uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Draws each entry as a bar from 0 to its value, 0.6 of one x step wide and centred on its x.
 */
public class BarChart extends Chart<BarData> {

    private static final float HALF_BAR = 0.3f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                paint.setColor(set.getColor());
                canvas.drawRect(px(e.getX() - HALF_BAR), py(Math.max(e.getY(), 0f)),
                        px(e.getX() + HALF_BAR), py(Math.min(e.getY(), 0f)), paint);
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e);
                }
            }
        }
    }
}
