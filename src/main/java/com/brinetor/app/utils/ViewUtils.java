/*
 * Sets a view's width and height through its layout params, keeping the params the view already
 * has.
 */
package com.brinetor.app.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 按给定宽高设置 View 的布局参数
 */
public class ViewUtils {

    public static void setLayoutParams(View view, int width, int height) {
        // Reusing the view's own params keeps their type and any rules or margins its parent uses;
        // plain params are made only when the view has none yet.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setReLayoutParams(RelativeLayout view, int width, int height) {
        setLayoutParams(view, width, height);
    }

    public static void setRecyclerViewLayoutParams(View view, int width, int height) {
        setLayoutParams(view, width, height);
    }
}
