// Stand-in for MPAndroidChart's y axis: its lowest value, when set, and its labels' look.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float axisMinimum = Float.NaN;

    public enum AxisDependency {
        LEFT
    }

    public void setAxisMinimum(float minimum) {
        this.axisMinimum = minimum;
    }

    /** NaN until set: the axis then starts at the lowest value of the data. */
    public float getAxisMinimum() {
        return axisMinimum;
    }
}
