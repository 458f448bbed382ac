// Minimal stand-in for the chart library (com.github.mikephil.charting), written for this project
// from its own calls: only the members that PelneRex uses.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Shared work of the charts: maps values into the content area (x axis labels below it, y from
 * 0 or the lowest value up to the highest plus headroom), draws the axis and its labels, reveals
 * the data left to right on animateX, and on touch highlights the entry nearest in x and shows
 * the marker there. Without data or entries it draws nothing.
 */
public abstract class Chart<T extends ChartData<? extends DataSet>> extends View {

    private final XAxis xAxis = new XAxis();
    private final ValueFormatter valueFormatter = new ValueFormatter() { };
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    /** Pixel area the values are mapped into. */
    protected final RectF content = new RectF();

    protected T data;
    private MarkerView marker;
    private Highlight highlighted;
    private ValueAnimator animator;
    /** Share of the x range shown, 0 to 1, while animateX runs. */
    private float phaseX = 1f;
    private float xLo;
    private float xHi;
    private float yLo;
    private float yHi;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(11f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Replaces the data and drops any highlight; call invalidate to redraw. */
    public void setData(T data) {
        this.data = data;
        highlighted = null;
    }

    public T getData() {
        return data;
    }

    /** Removes the data, so nothing is drawn. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Reveals the data from left to right over the given time. */
    public void animateX(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Room in x units left of the first and right of the last entry. */
    protected abstract float xPadding();

    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        return content.left + (x - xLo) / (xHi - xLo) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - yLo) / (yHi - yLo) * content.height();
    }

    /** The pixel row of the lowest value shown, where line fills start. */
    protected float baseline() {
        return content.bottom;
    }

    private boolean hasEntries() {
        return data != null && data.getEntryCount() > 0;
    }

    /** Fits the value ranges and the content area to the current data and size. */
    private void prepare() {
        float pad = xPadding();
        xLo = data.getXMin() - pad;
        xHi = data.getXMax() + pad;
        if (xHi - xLo < 1e-6f) {
            xLo -= 0.5f;
            xHi += 0.5f;
        }
        yLo = Math.min(0f, data.getYMin());
        yHi = Math.max(yLo, data.getYMax());
        if (yHi - yLo < 1e-6f) {
            yHi = yLo + 1f;
        }
        yHi += (yHi - yLo) * 0.1f;
        float gap = 8f * density;
        content.set(getPaddingLeft() + gap, getPaddingTop() + gap,
                getWidth() - getPaddingRight() - gap,
                getHeight() - getPaddingBottom() - textPaint.getTextSize() - 2 * gap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            return;
        }
        prepare();
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(xAxis.getTextColor());
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);

        int save = canvas.save();
        canvas.clipRect(0f, 0f, content.left + phaseX * content.width() + 12f * density, getHeight());
        drawData(canvas);
        canvas.restoreToCount(save);

        drawXLabels(canvas);
        if (marker != null && highlighted != null) {
            marker.draw(canvas, px(highlighted.getX()), py(highlighted.getY()));
        }
    }

    /** Labels sit on whole x values; every n-th one is drawn so that they do not overlap. */
    private void drawXLabels(Canvas canvas) {
        int first = (int) Math.ceil(data.getXMin());
        int last = (int) Math.floor(data.getXMax());
        if (last < first) {
            return;
        }
        ValueFormatter f = xAxis.getValueFormatter();
        float widest = 0f;
        for (int x = first; x <= last; x++) {
            widest = Math.max(widest, textPaint.measureText(f.getFormattedValue(x)));
        }
        int count = last - first + 1;
        int step = Math.max(1, (int) Math.ceil((widest + 6f * density) * count / content.width()));
        textPaint.setColor(xAxis.getTextColor());
        float y = content.bottom + 6f * density + textPaint.getTextSize();
        for (int x = first; x <= last; x += step) {
            canvas.drawText(f.getFormattedValue(x), px(x), y, textPaint);
        }
    }

    /** Prints an entry's value above its point, in the set's colour. */
    protected void drawValue(Canvas canvas, DataSet set, Entry e) {
        textPaint.setColor(set.getColor());
        canvas.drawText(valueFormatter.getFormattedValue(e.getY()), px(e.getX()),
                py(e.getY()) - 6f * density, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries() || getWidth() <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                highlightNearest(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void highlightNearest(float touchX) {
        prepare();
        Entry best = null;
        int bestSet = -1;
        float bestDist = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            DataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(px(e.getX()) - touchX);
                if (d < bestDist) {
                    bestDist = d;
                    best = e;
                    bestSet = s;
                }
            }
        }
        if (best == null) {
            return;
        }
        highlighted = new Highlight(best.getX(), best.getY(), bestSet);
        if (marker != null) {
            marker.refreshContent(best, highlighted);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            phaseX = 1f;
        }
        super.onDetachedFromWindow();
    }
}
