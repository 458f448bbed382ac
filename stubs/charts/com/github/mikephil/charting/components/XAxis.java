// Minimal stand-in for the chart library (com.github.mikephil.charting), written for this project
// from its own calls: only the members that PelneRex uses.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * The horizontal axis: labels sit on whole x values and go through the value formatter.
 */
public class XAxis {
    private ValueFormatter valueFormatter = new ValueFormatter() { };
    private int textColor = Color.DKGRAY;

    /** Null restores the default formatter. */
    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter != null ? formatter : new ValueFormatter() { };
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Colour of the labels and the axis line. */
    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
