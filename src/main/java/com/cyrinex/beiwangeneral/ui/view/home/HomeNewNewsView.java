/*
 * Shows a home-page block of news rows in a non-scrolling list and turns taps into navigation. The
 * constructor inflates the layout and then wires the adapter and both listeners, so taps are
 * handled even before setData supplies rows. A tap on the block container opens the full news
 * list. A tap on a row's root opens that row's article detail.
 */
package com.cyrinex.beiwangeneral.ui.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ThridHomeBean;
import com.cyrinex.beiwangeneral.ui.activity.HomeADetailActvity;
import com.cyrinex.beiwangeneral.ui.activity.home.NewsActivity;
import com.cyrinex.beiwangeneral.ui.adapter.NewsNewAdapter;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.List;

public class HomeNewNewsView extends BaseView implements View.OnClickListener, OnItemClickListener {
    private LinearLayout mLlytAll;
    private NoScrollListView mRecycleNew;
    private NewsNewAdapter mAdapter;
    private ThridHomeBean.DataBean.NewsBean mSelBean;

    public HomeNewNewsView(Context context) {
        this(context, null);
    }

    public HomeNewNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNewNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before initView looks up its children, or
        // findViewById would return null for them.
        LayoutInflater.from(context).inflate(R.layout.layout_home_newnews, this);
        initView();
    }

    private void initView() {
        mLlytAll = (LinearLayout) findViewById(R.id.llyt);
        mRecycleNew = (NoScrollListView) findViewById(R.id.recycle_news);
        mAdapter = new NewsNewAdapter(getContext());
        mRecycleNew.setAdapter(mAdapter);
        setListener();
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(this);
        mLlytAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llyt:
                NewsActivity.startNewsActivity(getContext());
                break;
        }
    }

    @Override
    public void onItemClick(View view, View itemView, int position) {
        // Only taps reported for the row root start navigation, and taps reported for any other
        // view in the row are ignored.
        if (view.getId() == R.id.llyt_root) {
            // The position indexes the adapter's current list, so the bean comes from whatever
            // list setData last supplied.
            mSelBean = mAdapter.getDatas().get(position);
            HomeADetailActvity.startHomeADetailActvity(getContext(), String.valueOf(mSelBean.getId()), "1", "0");
        }
    }

    public void setData(List<ThridHomeBean.DataBean.NewsBean> list) {
        // A null list leaves the rows already shown unchanged.
        if (list != null) {
            mAdapter.setDatas(list);
        }
    }
}
