/*
 * Hosts three tabbed pages under a scrolling indicator: a RecommendClassView and two AllClassView
 * instances typed "doing" and "finish". The pages and the pager are built only while the user is
 * logged in; setResume tries again later and returns to the first tab. Whenever a tab is selected,
 * its page's onResume is called.
 */
package com.cyrinex.beiwangeneral.ui.view.study;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.ui.activity.TeacherActivity;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.view.viewpagerindicator.indicator.RemoveViewIndicatorPagerAdapter;
import com.brinetor.app.view.viewpagerindicator.indicator.RemoveViewIndicatorViewPager;
import com.brinetor.app.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class StudyLayout extends BaseView implements RemoveViewIndicatorViewPager.OnIndicatorPageChangeListener, View.OnClickListener
{
    private LayoutInflater mInFlater;
    private RemoveViewIndicatorViewPager mIndicatorViewPager;
    private String[] titles;
    private List<BaseView> mContentViews = new ArrayList<>();
    private ScrollIndicatorView mIndicator;
    private ViewPager mViewPager;
    private int mCurrt = 0;

    public StudyLayout(Context context)
    {
        this(context, null);
    }

    public StudyLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public StudyLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mInFlater = LayoutInflater.from(context);
        mInFlater.inflate(R.layout.layout_study, this);
        initContentView();
    }

    private void initContentView()
    {
        mIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.viewPager);
        initBaseView();
    }

    private void initBaseView()
    {
        // When logged out, no pages or pager are created and mIndicatorViewPager stays null, which
        // setResume checks.
        if (UserInfoManager.getInstance(getContext()).isLogin()) {
            mContentViews.add(new RecommendClassView(getContext()));
            mContentViews.add(new AllClassView(getContext()).setType("doing"));
            mContentViews.add(new AllClassView(getContext()).setType("finish"));
            initViewPager();
        }
    }

    private void initViewPager()
    {
        // The limit equals the page count, 3, so every page stays attached while switching tabs.
        mViewPager.setOffscreenPageLimit(mContentViews.size());

        mIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.color_3), getResources().getColor(R.color.color_9)).setSize(19, 15));
        mIndicator.setSplitAuto(true);
        mIndicatorViewPager = new RemoveViewIndicatorViewPager(mIndicator, mViewPager);
        //设置滑动条
        ColorBar cbar = new ColorBar(getContext(), getResources().getColor(R.color.color_1e4b4b), 5);
        cbar.setWidth(70);
        mIndicatorViewPager.setIndicatorScrollBar(cbar);
        //设置滚动监听
        titles = getResources().getStringArray(R.array.study);
        // The titles array must list the tabs in the same order as mContentViews: recommended,
        // doing, finished.
        mIndicatorViewPager.setAdapter(new RemoveViewIndicatorPagerAdapter(getContext(), titles, mContentViews));
        mIndicatorViewPager.setOnIndicatorPageChangeListener(this);
        mIndicatorViewPager.setCurrentItem(0, true);
        // The first page is resumed directly here; later selections resume their page from
        // onIndicatorPageChange.
        mContentViews.get(0).onResume();
    }

    @Override
    public void onIndicatorPageChange(int preItem, int currentItem)
    {
        // currentItem indexes mContentViews, so tabs and pages must stay in the same order.
        mContentViews.get(currentItem).onResume();
        mCurrt = currentItem;
        Log.d("dbg=view", "currentItem=" + currentItem);
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.tv_seemore:
                TeacherActivity.startTeacherActivity(getContext(), "teacher");
                break;
        }
    }

    public void setResume()
    {
        // Builds the pages only when none exist, for example after a login; existing pages are not
        // added a second time.
        if (mIndicatorViewPager == null || mContentViews.size() <= 0) {

            initBaseView();
        }
        // still not set up when the user is not logged in
        if (mIndicatorViewPager == null || mContentViews.isEmpty()) {
            return;
        }
        // Each call returns to the first tab and resumes that page.
        mIndicatorViewPager.setCurrentItem(0, true);
        mContentViews.get(0).onResume();
    }
}
