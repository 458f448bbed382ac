// Minimal stand-in for the chart library (com.github.mikephil.charting), written for this project
// from its own calls: only the members that PelneRex uses.
package com.github.mikephil.charting.highlight;

/**
 * The touched point: its values and the index of the data set it belongs to.
 */
public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
