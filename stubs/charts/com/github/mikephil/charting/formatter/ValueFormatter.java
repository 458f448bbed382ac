// Minimal stand-in for the chart library (com.github.mikephil.charting), written for this project
// from its own calls: only the members that PelneRex uses.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/**
 * Turns an axis or point value into its label. The default prints whole numbers without decimals.
 */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return value == Math.rint(value)
                ? String.valueOf((long) value)
                : String.format(Locale.US, "%.1f", value);
    }
}
