/*
 * Stores two colours and two sizes through chainable setters, and on each onTransition call
 * applies one pair to a tab, picked by whether that tab is selected. Unset values stay 0, and a
 * colour of 0 is fully transparent.
 */
package com.brinetor.app.view.viewpagerindicator.indicator.transition;

import android.widget.TextView;

/**
 * Text colour and size (sp) of the selected and the other tabs of a ScrollIndicatorView.
 */
public class OnTransitionTextListener {

    private int mSelectColor;
    private int mUnSelectColor;
    private int mSelectSize;
    private int mUnSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(int selectSize, int unSelectSize) {
        mSelectSize = selectSize;
        mUnSelectSize = unSelectSize;
        return this;
    }

    public void onTransition(TextView tab, boolean selected) {
        tab.setTextColor(selected ? mSelectColor : mUnSelectColor);
        // Sizes are taken in sp, as TextView.setTextSize uses by default.
        tab.setTextSize(selected ? mSelectSize : mUnSelectSize);
    }
}
