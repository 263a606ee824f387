// Stand-in for MPAndroidChart's axis: the colour and size (dp) of its labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class AxisBase extends ComponentBase {

    private int textColor = Color.BLACK;
    private float textSize = 10f;

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    /** The stand-in draws no grid lines. */
    public void setDrawGridLines(boolean enabled) {
    }
}
