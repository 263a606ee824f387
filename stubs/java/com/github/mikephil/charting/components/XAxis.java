// Stand-in for MPAndroidChart's x axis: evenly spaced labels under the chart, named by its formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase {

    private float granularity;
    private int labelCount = 6;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private IAxisValueFormatter valueFormatter;

    public enum XAxisPosition {
        BOTTOM
    }

    /** The stand-in always draws the axis at the bottom. */
    public void setPosition(XAxisPosition position) {
    }

    /** Label values are rounded to a multiple of the granularity. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /** Labels are always spread evenly from the first to the last x value. */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** The stand-in draws no grid lines. */
    public void setGridLineWidth(float width) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
