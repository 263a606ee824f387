/*
 * Detaches a page's view from any ViewGroup still holding it before the base class adds it to the
 * pager's container, since addView rejects a child that already has a parent.
 */
package com.brinetor.app.view.viewpagerindicator.indicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * IndicatorPagerAdapter that first removes a page's view from the parent it still has.
 */
public class RemoveViewIndicatorPagerAdapter extends IndicatorPagerAdapter {

    public RemoveViewIndicatorPagerAdapter(Context context, String[] titles, List<? extends View> views) {
        super(context, titles, views);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return super.instantiateItem(container, position);
    }
}
