// Minimal stand-in for the chart library (com.github.mikephil.charting), written for this project
// from its own calls: only the members that PelneRex uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws each set as a line through its entries in the order given, with the fill under it and
 * circles on the points when the set asks for them.
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            Path line = new Path();
            float prevX = px(set.getEntryForIndex(0).getX());
            float prevY = py(set.getEntryForIndex(0).getY());
            line.moveTo(prevX, prevY);
            for (int i = 1; i < n; i++) {
                float x = px(set.getEntryForIndex(i).getX());
                float y = py(set.getEntryForIndex(i).getY());
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Both control points sit halfway across in x, so the curve leaves and
                    // meets each point level.
                    float mid = (prevX + x) / 2f;
                    line.cubicTo(mid, prevY, mid, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled() && n > 1) {
                Path fill = new Path(line);
                fill.lineTo(prevX, baseline());
                fill.lineTo(px(set.getEntryForIndex(0).getX()), baseline());
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * density, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e);
                }
            }
        }
    }
}
