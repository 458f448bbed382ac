/*
 * Chart marker that labels a touched point on the analytics line chart with its month and
 * remaining total, and keeps the popup inside the chart. refreshContent sets the text and measures
 * the view. The chart then calls getOffsetForDrawingAtPoint, which starts from getOffset's
 * position centred above the point and shifts it back inside the chart edges when needed.
 */
package com.pelnerex.app;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class AnalyticsMarkerView extends MarkerView {

    private final TextView markerTitle;
    private final TextView markerValue;
    /**
     * Needed for the chart width when clamping the marker horizontally.
     */
    private final LineChart hostChart;

    public AnalyticsMarkerView(Context context, LineChart chart) {
        super(context, R.layout.marker_analytics);
        this.hostChart = chart;
        markerTitle = findViewById(R.id.markerTitle);
        markerValue = findViewById(R.id.markerValue);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x 0 is the starting total, shown as a start label with no value; other x values are
        // month numbers.
        int month = Math.round(e.getX());
        if (month <= 0) {
            markerTitle.setText(R.string.analytics_marker_start);
            markerValue.setText("");
        } else {
            markerTitle.setText(
                    getContext().getString(R.string.analytics_marker_month_fmt, month));
            markerValue.setText(
                    getContext().getString(R.string.analytics_marker_remaining_fmt,
                            UiFormat.formatTzs(e.getY())));
        }
        // Measuring and laying out with the new text updates getWidth and getHeight before the
        // offset methods use them.
        measure(0, 0);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centred horizontally on the point, with the bottom 20 px above it.
        return new MPPointF(-(getWidth() / 2.0f), -getHeight() - 20);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();

        float w = getWidth();
        float h = getHeight();

        float chartW = hostChart.getWidth();

        float pad = 12f;
        // Keeps the marker at least 12 px inside the left and right chart edges; a point at x 5
        // gets an offset that puts the marker's left side at 12.
        if (offset.x + posX < pad) {
            offset.x = -posX + pad;
        } else if (offset.x + posX + w > chartW - pad) {
            offset.x = chartW - posX - w - pad;
        }

        // If the marker would rise above the top padding, it is moved down so its top sits at its
        // own height plus 28 px from the chart top.
        if (offset.y + posY < pad) {
            offset.y = -posY + h + 28;
        }

        return offset;
    }
}
