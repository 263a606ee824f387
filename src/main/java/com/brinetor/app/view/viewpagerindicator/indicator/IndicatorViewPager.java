/*
 * Ties the two views together through listeners set in the constructor. A tab click sets the
 * pager's page, and the pager's page-selected callback moves the tab selection, then reports the
 * previous and new page. mCurrentItem remembers the last page so the previous one can be reported.
 * Tabs are built only in setAdapter, from the adapter's count and titles at that time.
 */
package com.brinetor.app.view.viewpagerindicator.indicator;

import android.support.v4.view.ViewPager;

import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;

/**
 * Binds a ScrollIndicatorView to a ViewPager: a tab click turns the page, a page turn selects the
 * tab, and the listener hears of each change.
 */
public class IndicatorViewPager {

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    private final ScrollIndicatorView mIndicatorView;
    private final ViewPager mViewPager;
    private OnIndicatorPageChangeListener mOnIndicatorPageChangeListener;
    private int mCurrentItem;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        mIndicatorView = indicatorView;
        mViewPager = viewPager;
        indicatorView.setOnTabClickListener(new ScrollIndicatorView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Read before the update so the listener gets the page that was shown last.
                int preItem = mCurrentItem;
                mCurrentItem = position;
                mIndicatorView.setCurrentItem(position);
                if (mOnIndicatorPageChangeListener != null) {
                    mOnIndicatorPageChangeListener.onIndicatorPageChange(preItem, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        mIndicatorView.setTabs(adapter);
        // Taken from the pager after the adapter is set; the listener is not called for this
        // initial page.
        mCurrentItem = mViewPager.getCurrentItem();
        mIndicatorView.setCurrentItem(mCurrentItem);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        mViewPager.setCurrentItem(item, smoothScroll);
    }

    public void setIndicatorScrollBar(ColorBar scrollBar) {
        mIndicatorView.setScrollBar(scrollBar);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        mOnIndicatorPageChangeListener = listener;
    }
}
