/*
 * Hosts a ViewPager filled by BannerAdapter, which asks the holder creator for one Holder per
 * page, and a LinearLayout of indicator points at the bottom. setPages and setPageIndicator both
 * rebuild the points, and page selection repaints them. startTurning posts mTurnTask, which
 * advances one page per interval and reposts itself until stopTurning removes it.
 */
package com.brinetor.app.view.autoviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a ViewPager whose pages the holder creator builds, turning by itself at the set
 * interval, with a row of page indicators over its bottom.
 */
public class ConvenientBanner extends FrameLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL(Gravity.CENTER_HORIZONTAL);

        /**
         * Horizontal gravity joined with BOTTOM when the indicator row is placed.
         */
        private final int mGravity;

        PageIndicatorAlign(int gravity) {
            mGravity = gravity;
        }
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorView;
    /**
     * Starts empty so the adapter, the turn task and the points see zero pages before setPages.
     */
    private List<?> mDatas = new ArrayList<>();
    private CBViewHolderCreator mHolderCreator;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Until set, no points are built.
     */
    private int[] mPageIndicator;
    private int mIndicatorPadding;
    private boolean mCanLoop;
    private boolean mTurning;
    /**
     * Delay between turns in milliseconds, as postDelayed takes it.
     */
    private long mInterval;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            // With 3 pages on page 2, next is 3: the banner returns to page 0 if it loops and
            // stays on page 2 otherwise.
            int next = mViewPager.getCurrentItem() + 1;
            if (next < mDatas.size()) {
                mViewPager.setCurrentItem(next);
            } else if (mCanLoop) {
                mViewPager.setCurrentItem(0);
            }
            // Reposts itself even when it stayed put, so turning goes on until stopTurning.
            postDelayed(this, mInterval);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorView = new LinearLayout(context);
        // Added after the pager, so the points draw over the pages.
        addView(mIndicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Added rather than set, so a listener given through setOnPageChangeListener does not
        // replace this one.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setPages(CBViewHolderCreator holderCreator, List<?> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        mViewPager.setAdapter(new BannerAdapter());
        // Points follow the new page count; they appear only once setPageIndicator has given the
        // drawables.
        buildIndicator();
    }

    /** [0] the drawable of the current page's point, [1] that of the others */
    public ConvenientBanner setPageIndicator(int[] pageIndicator) {
        mPageIndicator = pageIndicator;
        buildIndicator();
        return this;
    }

    /** pixels on each side of a point */
    public void setIndicatorPadding(int padding) {
        // Applies only to points built after this call, by setPages or setPageIndicator.
        mIndicatorPadding = padding;
    }

    public void setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) mIndicatorView.getLayoutParams()).gravity = Gravity.BOTTOM | align.mGravity;
        mIndicatorView.requestLayout();
    }

    public void setPointViewVisible(boolean visible) {
        mIndicatorView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Lets the turning go on from the last page to the first. */
    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.setOnPageChangeListener(listener);
        return this;
    }

    public ConvenientBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        mViewPager.setPageTransformer(true, transformer);
        return this;
    }

    public void startTurning(long interval) {
        // Removing first keeps a repeated start from leaving two tasks posted.
        removeCallbacks(mTurnTask);
        mTurning = true;
        mInterval = interval;
        // The first turn comes one interval after the start.
        postDelayed(mTurnTask, interval);
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    public boolean isTurning() {
        return mTurning;
    }

    private void buildIndicator() {
        mIndicatorView.removeAllViews();
        if (mPageIndicator == null) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(mIndicatorPadding, 0, mIndicatorPadding, 0);
            mIndicatorView.addView(point);
        }
        // Marks the current page's point among the new points.
        updateIndicator();
    }

    private void updateIndicator() {
        for (int i = 0; i < mIndicatorView.getChildCount(); i++) {
            ((ImageView) mIndicatorView.getChildAt(i)).setImageResource(
                    mPageIndicator[i == mViewPager.getCurrentItem() ? 0 : 1]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page the pager creates gets its own holder from the creator.
            Holder<Object> holder = (Holder<Object>) mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            // The holder gets the page position and the data at that position.
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // position is captured per page, so a tap reports the tapped page.
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            // The pager expects the page view added to the container and returned as the key that
            // isViewFromObject compares.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page view itself, so removing it undoes instantiateItem.
            container.removeView((View) object);
        }
    }
}
