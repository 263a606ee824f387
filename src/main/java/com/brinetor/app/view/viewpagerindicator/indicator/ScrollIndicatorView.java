/*
 * Keeps one TextView tab per adapter title in a horizontal LinearLayout inside the scroll view.
 * The tab at mCurrentItem is marked selected, and the transition listener restyles every tab
 * whenever the selection or the set of tabs changes. setCurrentItem scrolls the chosen tab toward
 * the middle, and dispatchDraw paints the colour bar under it after the tabs are drawn. Clicks
 * only go to the tab-click listener; the selection moves when IndicatorViewPager calls
 * setCurrentItem.
 */
package com.brinetor.app.view.viewpagerindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

/**
 * Scrollable strip of tabs, one per page title; IndicatorViewPager binds it to a ViewPager.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final LinearLayout mTabLayout;
    private OnTransitionTextListener mOnTransitionListener;
    private OnTabClickListener mOnTabClickListener;
    private ColorBar mScrollBar;
    private boolean mSplitAuto;
    /**
     * Index of the selected tab; when it is out of range, no tab is selected and no bar is drawn.
     */
    private int mCurrentItem;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab layout to at least this view's width, giving the weighted tabs of
        // split mode the space they share.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        mOnTransitionListener = listener;
        // Applies the new styles to tabs that already exist.
        updateTabs();
    }

    /** Tabs that fit share the width equally; more tabs keep their own width and scroll. */
    public void setSplitAuto(boolean splitAuto) {
        mSplitAuto = splitAuto;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            // Existing tabs get fresh layout params, so the mode changes without rebuilding them.
            mTabLayout.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        return mSplitAuto ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    void setScrollBar(ColorBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    void setTabs(PagerAdapter adapter) {
        mTabLayout.removeAllViews();
        // 10 dp of side padding per tab, converted to pixels: a density of 3 gives 30 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onTabClick(position);
                    }
                }
            });
            mTabLayout.addView(tab, tabLayoutParams());
        }
        // Styles the new tabs against the current selection.
        updateTabs();
    }

    void setCurrentItem(int item) {
        mCurrentItem = item;
        updateTabs();
        View tab = mTabLayout.getChildAt(item);
        if (tab != null) {
            // Centres the tab: left 400, width 100 and view width 300 give 400 - 100 = 300. Before
            // the first layout, tab positions and widths read 0.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // Redraws so the bar moves under the new tab.
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            // Selection state also lets state-based text colours react without a transition
            // listener.
            tab.setSelected(i == mCurrentItem);
            if (mOnTransitionListener != null) {
                mOnTransitionListener.onTransition(tab, i == mCurrentItem);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = mTabLayout.getChildAt(mCurrentItem);
        if (mScrollBar != null && tab != null) {
            // Tab edges are relative to the tab layout, so its left is added; the bar is drawn in
            // content coordinates, so it scrolls with the tabs and sits on this view's bottom
            // edge.
            mScrollBar.draw(canvas, mTabLayout.getLeft() + tab.getLeft(), mTabLayout.getLeft() + tab.getRight(), getHeight());
        }
    }
}
