/*
 * Holds one menu button's background, title, title colour, title size and width in package-visible
 * fields. MenuRow reads these fields once, when it builds a row, to make a TextView, so changes
 * made later never reach rows already built.
 */
package com.brinetor.app.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: background, title and width in pixels.
 */
public class SwipeMenuItem {

    Drawable mBackground;
    String mTitle;
    int mTitleColor;
    int mTitleSize;
    /**
     * Width in pixels, used as the button's layout width and added into the row's menu width.
     */
    int mWidth;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    /** in sp */
    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
