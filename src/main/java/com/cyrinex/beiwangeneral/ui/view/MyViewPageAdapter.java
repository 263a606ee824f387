/*
 * Pages a fixed list of BaseView objects in a ViewPager: each page object is the view itself, so
 * isViewFromObject compares by identity while instantiateItem and destroyItem add and remove the
 * same list entry.
 */
package com.cyrinex.beiwangeneral.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brinetor.app.base.BaseView;

import java.util.List;

/**
 * @describe:   ViewPager 继承PagerAdapter
 */
public class MyViewPageAdapter extends PagerAdapter {
    private List<BaseView> mListViews;

    /**
     * 构造函数
     * @param mListViews
     */
    public MyViewPageAdapter(List<BaseView> mListViews) {
        this.mListViews = mListViews;//参数是页卡列表
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)   {
        container.removeView(mListViews.get(position));//删除页卡
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
        // Index 0 puts the new page first in the container's drawing order.
        container.addView(mListViews.get(position), 0);//添加页卡
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return  mListViews.size();//返回页卡的数量
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
