// Stand-in for MPAndroidChart's ViewPortHandler: the chart's content area and where a value falls
// in it, in pixels.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF content = new RectF();
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;
    private float density;

    /** The ranges must not be empty. */
    public void set(RectF content, float xMin, float xMax, float yMin, float yMax, float density) {
        this.content.set(content);
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        this.density = density;
    }

    public float getPixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    public float getPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    public float convertDpToPixel(float dp) {
        return dp * density;
    }
}
