/*
 * Formats amounts in US locale with comma grouping and no decimals (1234.6 → 1,235), and prints
 * rates as given with two decimals (12.5 → 12.50%).
 */
package com.pelnerex.app;

import java.util.Locale;

public final class UiFormat {

    private UiFormat() {}

    public static String formatTzs(double amount) {
        // TZS display: no decimals (thousand separators).
        return String.format(Locale.US, "%,.0f", amount);
    }

    public static String formatPercent(double rate) {
        return String.format(Locale.US, "%.2f%%", rate);
    }
}
