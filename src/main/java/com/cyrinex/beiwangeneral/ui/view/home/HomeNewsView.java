/*
 * Displays promotional text rows on the home page and, when a row is tapped, opens the screen that
 * matches the row's ad type. setData hands the rows to the adapter, and onItemClick reads the
 * tapped row back from the adapter by position before choosing a screen by its type. Type 0 opens
 * a web page, type 1 a course catalogue, type 2 a lesson player, and type 3 an article or video
 * detail. Any other type value opens nothing.
 */
package com.cyrinex.beiwangeneral.ui.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ThridHomeBean;
import com.cyrinex.beiwangeneral.ui.activity.HomeADetailActvity;
import com.cyrinex.beiwangeneral.ui.activity.HomeVDetailActvity;
import com.cyrinex.beiwangeneral.ui.activity.TentVideoPlayActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.activity.webview.WebActivity;
import com.cyrinex.beiwangeneral.ui.adapter.NewsAdapter;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.List;

/**
 * 宣传文字 路径 adtype：0为url(图文)，1为课程，2为课时，3为文章
 */

public class HomeNewsView extends BaseView implements View.OnClickListener, OnItemClickListener {
    private NoScrollListView mRecycleNew;
    private NewsAdapter mAdapter;
    private ThridHomeBean.DataBean.BannerTextBean mSelBean;

    public HomeNewsView(Context context) {
        this(context, null);
    }

    public HomeNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_news, this);
        initView();
    }

    private void initView() {
        mRecycleNew = (NoScrollListView) findViewById(R.id.recycle_news);
        mAdapter = new NewsAdapter(getContext());
        mRecycleNew.setAdapter(mAdapter);
        setListener();
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // No view ids are handled here, so any click delivered to this method does nothing.
        switch (view.getId()) {

        }
    }

    @Override
    public void onItemClick(View view, View itemView, int position) {
        // Only taps on the row root trigger navigation, and other views in the row are ignored.
        if (view.getId() == R.id.llyt_root) {
            // The bean is looked up in the adapter's current list, so it reflects the latest list
            // passed to setData.
            mSelBean = mAdapter.getDatas().get(position);
            switch (mSelBean.getAdType()) {
                case 0:
                    // Both the URL and the title must be non-empty, and a row missing either is
                    // skipped without feedback.
                    if (!TextUtils.isEmpty(mSelBean.getAdUrl()) && !TextUtils.isEmpty(mSelBean.getTitle())) {
                        WebActivity.startWebActivity(getContext(), mSelBean.getAdUrl(), mSelBean.getTitle());
                    }
                    break;
                case 1:
                    //开课目录
                    CataVideoActivity.startCataVideoActivity(getContext(), String.valueOf(mSelBean.getCourseId()));
                    break;
                case 2:
                    TentVideoPlayActivity.startTentVideoPlayActivity(getContext(), 0, String.valueOf(mSelBean.getLessonId()));
                    break;
                // For type 3 the sub-type picks the screen: sub-type 2 opens the video detail,
                // sub-types 1 and 3 open the article detail, and any other sub-type does nothing.
                // The sub-type is also passed on as a string, so 3 becomes "3".
                case 3:
                    //文章或者图文
                    if (mSelBean.getCourseNewsType() == 2) { //视频
                        HomeVDetailActvity.startHomeVDetailActvity(getContext(), String.valueOf(mSelBean.getCourseNewsId()), String.valueOf(mSelBean.getCourseNewsType()), "0");
                    } else if (mSelBean.getCourseNewsType() == 3 || mSelBean.getCourseNewsType() == 1) { //图文
                        HomeADetailActvity.startHomeADetailActvity(getContext(), String.valueOf(mSelBean.getCourseNewsId()), String.valueOf(mSelBean.getCourseNewsType()), "0");
                    }

                    break;
            }

        }
    }

    public void setData(List<ThridHomeBean.DataBean.BannerTextBean> list) {
        // A null list is ignored, and the rows already shown stay in place.
        if (list != null) {
            mAdapter.setDatas(list);
        }
    }
}
