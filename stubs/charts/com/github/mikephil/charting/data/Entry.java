// Minimal stand-in for the chart library (com.github.mikephil.charting), written for this project
// from its own calls: only the members that PelneRex uses.
package com.github.mikephil.charting.data;

/**
 * One data point. Line points and bars use the same class.
 */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
