/*
 * Adds nothing to IndicatorViewPager's behaviour; its listener interface extends the base one, so
 * its listeners fit the base setter.
 */
package com.brinetor.app.view.viewpagerindicator.indicator;

import android.support.v4.view.ViewPager;

/**
 * IndicatorViewPager for pages held by a RemoveViewIndicatorPagerAdapter.
 */
public class RemoveViewIndicatorViewPager extends IndicatorViewPager {

    public interface OnIndicatorPageChangeListener extends IndicatorViewPager.OnIndicatorPageChangeListener {
    }

    public RemoveViewIndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        super(indicatorView, viewPager);
    }
}
