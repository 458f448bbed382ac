// Minimal stand-in for the chart library (com.github.mikephil.charting), written for this project
// from its own calls: only the members that PelneRex uses.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * One bar per entry, from 0 to the entry's y, centred on its x.
 */
public class BarDataSet extends DataSet {

    public BarDataSet(List<Entry> values, String label) {
        super(values, label);
    }
}
