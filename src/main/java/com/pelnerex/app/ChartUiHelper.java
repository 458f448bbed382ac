package com.pelnerex.app;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Chart styling shared by the analytics line and the dashboard bars. On both charts x counts
 * months from the current one, so one label formatter serves them.
 */
public final class ChartUiHelper {

    private ChartUiHelper() {
    }

    public static void styleAnalyticsLineChart(LineChart chart) {
        styleAxis(chart);
    }

    /**
     * Labels x as the calendar month x months after the one the formatter was made in, in the
     * device locale: the roadmap start (x = 0) is this month, roadmap month 1 the next, and x = -1
     * last month. For example, made in March 2026, x = 2 gives "May 26".
     */
    public static ValueFormatter monthLabelFormatter() {
        final Calendar base = Calendar.getInstance();
        final SimpleDateFormat fmt = new SimpleDateFormat("MMM yy", Locale.getDefault());
        return new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                Calendar c = (Calendar) base.clone();
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.add(Calendar.MONTH, Math.round(value));
                return fmt.format(c.getTime());
            }
        };
    }

    /**
     * One bar per month, oldest first; the last total is the current month. The bars sit at
     * x = 1 - n ... 0 so monthLabelFormatter names them.
     */
    public static void showMonthlyBars(BarChart chart, double[] totalsOldestFirst) {
        styleAxis(chart);
        chart.getXAxis().setValueFormatter(monthLabelFormatter());
        int n = totalsOldestFirst.length;
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            entries.add(new Entry(i - (n - 1), (float) totalsOldestFirst[i]));
        }
        BarDataSet set = new BarDataSet(entries, "");
        set.setColor(ContextCompat.getColor(chart.getContext(), R.color.chart_bar));
        set.setDrawValues(false);
        chart.setData(new BarData(set));
        chart.invalidate();
    }

    private static void styleAxis(Chart<?> chart) {
        Context c = chart.getContext();
        chart.getXAxis().setTextColor(ContextCompat.getColor(c, R.color.chart_axis_label));
    }
}
