/*
 * Download screen that shows two DownView pages, of types "alrea" and "doing", under a scrolling
 * tab indicator whose titles come from the down_detail string array. Its entry point opens it only
 * for a logged-in user. The first page is resumed once during setup, and each later tab change
 * resumes the page that becomes current.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.ui.view.study.DownView;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorPagerAdapter;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorViewPager;
import com.brinetor.app.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 *      下载
 *
 */

public class StudyDownActivity extends BaseActivity implements View.OnClickListener, IndicatorViewPager.OnIndicatorPageChangeListener {
    private String[] titles;
    private ViewPager mViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private ScrollIndicatorView mIndicator;
    /**
     * A page's position in this list is its tab position; onIndicatorPageChange indexes the list
     * directly with the new position.
     */
    private List<BaseView> mContentViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_down);
        initView();
    }

    private void initView() {
        initTitle();
        mIndicator = (ScrollIndicatorView) findViewById(R.id.sale_indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        initContentView();
        initViewPager();
        setListener();
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.down));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化二个View
     */
    private void initContentView() {
        // Adding the pages in this order puts "alrea" at position 0 and "doing" at position 1.
        mContentViews.add(new DownView(this).setType("alrea"));
        mContentViews.add(new DownView(this).setType("doing"));
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // With the limit equal to the page count, the ViewPager keeps both pages alive instead of
        // destroying the one off screen.
        mViewPager.setOffscreenPageLimit(mContentViews.size());
        // The same color is passed twice and the same size twice, so the tab text looks identical
        // whether or not it is selected; only the 4-pixel ColorBar marks the current tab.
        mIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.color_4D4D4D),
                getResources().getColor(R.color.color_4D4D4D)).setSize(14, 14));
        mIndicator.setSplitAuto(true);
        mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        mIndicatorViewPager.setIndicatorScrollBar(new ColorBar(StudyDownActivity.this, getResources().getColor(R.color.col_7594EA),4));
        titles = getResources().getStringArray(R.array.down_detail);
        mIndicatorViewPager.setAdapter(new IndicatorPagerAdapter(this, titles, mContentViews));
        // Page 0 is resumed explicitly after the listener is attached, so it loads as soon as the
        // screen opens.
        mIndicatorViewPager.setCurrentItem(0, false);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(this);
        mContentViews.get(0).onResume();
    }

    private void setListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Sends the user to login when nobody is logged in. No task flag is set, so the context has to
     * be an Activity.
     */
    public static void startStudyDownActivity(Context context) {
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
        } else {
            context.startActivity(new Intent(context, StudyDownActivity.class));
        }
    }

    @Override
    public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
        // Runs on every tab switch, so going back to a tab calls its onResume again.
        mContentViews.get(currentItemPosition).onResume();
    }
}
