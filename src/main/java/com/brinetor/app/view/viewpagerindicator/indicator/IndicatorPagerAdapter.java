/*
 * Serves a fixed list of page views to a ViewPager. instantiateItem adds the view at a position to
 * the container and returns that view as the page key, isViewFromObject compares keys by identity,
 * and destroyItem removes the view again. Titles are read by position, so the array needs at least
 * as many entries as there are views.
 */
package com.brinetor.app.view.viewpagerindicator.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages given as views, with the titles that IndicatorViewPager puts on the tabs.
 */
public class IndicatorPagerAdapter extends PagerAdapter {

    private final String[] mTitles;
    protected final List<? extends View> mViews;

    public IndicatorPagerAdapter(Context context, String[] titles, List<? extends View> views) {
        mTitles = titles;
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
