package com.brinetor.app.view.viewpagerindicator.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Bar of one colour that ScrollIndicatorView draws under its current tab; sizes in pixels.
 */
public class ColorBar {

    private final Paint mPaint = new Paint();
    private final int mHeight;
    private int mWidth;

    public ColorBar(Context context, int color, int height) {
        mPaint.setColor(color);
        mHeight = height;
    }

    /** The bar's width; without it the bar is as wide as the tab. */
    public void setWidth(int width) {
        mWidth = width;
    }

    public void draw(Canvas canvas, int left, int right, int bottom) {
        float width = mWidth > 0 ? mWidth : right - left;
        float center = (left + right) / 2f;
        canvas.drawRect(center - width / 2, bottom - mHeight, center + width / 2, bottom, mPaint);
    }
}
