/*
 * Converts dp to pixels with the screen density; the added 0.5 makes a later int cast round to
 * nearest.
 */
package com.brinetor.app.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
