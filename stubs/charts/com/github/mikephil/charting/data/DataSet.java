// Minimal stand-in for the chart library (com.github.mikephil.charting), written for this project
// from its own calls: only the members that PelneRex uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries drawn in one colour, kept in the order given. The values list is copied; the label is
 * not shown.
 */
public abstract class DataSet {
    private final List<Entry> values;
    private int color = Color.rgb(0x22, 0xC5, 0x5E);
    private boolean drawValues = true;

    protected DataSet(List<? extends Entry> values, String label) {
        this.values = values != null ? new ArrayList<Entry>(values) : new ArrayList<Entry>();
    }

    public int getEntryCount() {
        return values.size();
    }

    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** When on, each point's value is printed above it. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
