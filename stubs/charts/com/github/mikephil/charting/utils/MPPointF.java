// Minimal stand-in for the chart library (com.github.mikephil.charting), written for this project
// from its own calls: only the members that PelneRex uses.
package com.github.mikephil.charting.utils;

/**
 * A point or offset in pixels. The fields are public because callers adjust them in place.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
