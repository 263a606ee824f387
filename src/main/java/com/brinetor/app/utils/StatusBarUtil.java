/*
 * Colors the status bar and lays content out under it, each step skipped below the API level its
 * window calls need. setColor darkens a color through blend before giving it to the window,
 * setLightMode adds the flag for dark status icons, and setTranslucentForImageView makes the bar a
 * black tint over full-screen content while padding one view down by the bar's height.
 */
package com.brinetor.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏颜色与沉浸式设置
 */
public class StatusBarUtil {

    /** 状态栏设为给定颜色，alpha（0-255）越大颜色越深 */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window draws the bar's background only with this flag, so the color set next
            // would not show without it.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(blend(color, alpha));
        }
    }

    /** setColor 直接给系统状态栏着色，不加占位 View，所以没有要隐藏的 */
    public static void hideFakeStatusBarView(Activity activity) {
    }

    /** 浅色状态栏，深色图标 */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** 透明状态栏，内容延伸到状态栏下，needOffsetView 下移状态栏的高度 */
    public static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (needOffsetView != null) {
                // Looks up the platform's status bar height dimension; an id of 0 means it was not
                // found, and the top padding then becomes 0.
                int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
                needOffsetView.setPadding(needOffsetView.getPaddingLeft(), height,
                        needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
            }
        }
    }

    private static int blend(int color, int alpha) {
        // a runs from 1 at alpha 0 (color unchanged) to 0 at alpha 255 (black); alpha 51 gives
        // 0.8, turning red 200 into 160. The result is opaque whatever alpha the color carried.
        float a = 1 - alpha / 255f;
        return Color.rgb((int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
    }
}
