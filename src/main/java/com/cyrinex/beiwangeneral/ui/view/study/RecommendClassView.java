/*
 * Shows a paged list of the user's courses, fetched from the course-study list endpoint, and opens
 * the course video screen when a row is tapped. The constructor queues the first page load, and
 * onProcessData handles each response after an invalid-token check, passing the list to
 * onGetDataSuccess. There, pages are merged into mDatas and a "no more data" footer is toggled. A
 * page of exactly mPagesize items advances mPage and allows another pull-up; anything shorter ends
 * paging.
 */
package com.cyrinex.beiwangeneral.ui.view.study;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.NewClassBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.adapter.RecommendAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendClassView extends BaseView implements PageListView.PageListListener, View.OnClickListener, OnItemClickListener
{

    private LayoutInflater mInFlater;
    private RecommendAdapter mAdapter;
    private PageListView mPageList;
    private int mPage = 1;
    private TextView tvNoMoreData;
    private int mPagesize = 10;

    private boolean mHasMoreData;
    private static final int ACTION_GET_DATA = 3;
    private static final int ACTION_GET_DATA_MORE = 4;
    private ListView listView;
    private List<NewClassBean.DataBean.ListBean> mDatas = new ArrayList<>();
    private NewClassBean.DataBean.ListBean mSelBean;

    public RecommendClassView(Context context)
    {
        this(context, null);
    }

    public RecommendClassView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RecommendClassView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mInFlater = LayoutInflater.from(context);
        mInFlater.inflate(R.layout.layout_recommendclass, this);
        // The load is queued before initView; the response handling in onProcessData uses
        // mPageList, tvNoMoreData and mAdapter, which initView assigns.
        requestData(true, false);
        initView();
    }

    private void initView()
    {

        mPageList = (PageListView) findViewById(R.id.page_list_recomd);
        tvNoMoreData = (TextView) findViewById(R.id.no_more_data);
        // Lets the list scroll while a refresh is still running.
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = mPageList.getRefreshableView();
        mAdapter = new RecommendAdapter(getContext());
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        setListener();
    }

    private void setListener()
    {
    }


    @Override
    public void onPullDownToRefresh()
    {
        requestData(true, false);
    }

    @Override
    public void onPullUpToRefresh()
    {
        // A fetch runs only when the last page was full; otherwise the pull animation is ended
        // here, since no response will arrive to end it.
        if (mHasMoreData) {
            requestData(false, false);
        } else {
            mPageList.onRefreshComplete();
        }

    }

    @Override
    public void onItemClick(View view, View parentView, int position)
    {
        switch (view.getId()) {
            case R.id.root:
                // Only taps on the row root are handled, and a course without a cid is ignored.
                mSelBean = mAdapter.getDatas().get(position);
                if (mSelBean != null) {
                    if (!TextUtils.isEmpty(mSelBean.getCid())) {
                        CataVideoActivity.startCataVideoActivity(getContext(), mSelBean.getCid());
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
        }
    }

    private void requestData(boolean flushAll, boolean showProgress)
    {
        Map<String, String> params = NetApi.getParams();
        params.put("type", "1");
        params.put("page", String.valueOf(flushAll ? 1 : mPage));
        params.put("pageSize", "" + mPagesize);

        if (showProgress) {
            connectionWithProgress(flushAll ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("userStudy/courseStudyList", params, NewClassBean.class, true));
        } else {
            connection(flushAll ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("userStudy/courseStudyList", params, NewClassBean.class, true));
        }
    }

    @Override
    public void onProcessData(int action, Response data)
    {
        super.onProcessData(action, data);
        dismissLodingProgress();
        mPageList.onRefreshComplete();
        // When the token check reports true, handling stops after the indicators are cleared, so
        // the list is left unchanged.
        if (CheckInvalidTokenUtils.checkInValidToken(getContext(), data)) {
            return;
        }
        switch (action) {
            case ACTION_GET_DATA:
            case ACTION_GET_DATA_MORE:

                if (data.isSuccess()) {
                    NewClassBean recomentBeans = (NewClassBean) data;
                    if (recomentBeans != null && recomentBeans.getData() != null && recomentBeans.getData().getList() != null) {
                        onGetDataSuccess(recomentBeans.getData().getList(), action == ACTION_GET_DATA_MORE);
                    }
                } else if (mDatas == null || mDatas.isEmpty()) {
                    tryAgain(data);
                } else {
                    showShortToast(data.getErrorMessage());
                }
                break;

        }
    }

    private void tryAgain(Response data)
    {
        showEmpty(data.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty_video, data.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This retry shows a progress dialog, unlike the pull-down reload.
                requestData(true, true);
            }
        }, null, data.isNetWorkError());
    }

    private void onGetDataSuccess(List<NewClassBean.DataBean.ListBean> datas, boolean isMore)
    {
        try {
            if (!isMore) {
                mDatas.clear();
                mPage = 1;
            }
            if (datas != null) {
                // The footer is hidden whenever a list arrives and shown again only when a short
                // page ends a non-empty list: 10 items then 3 show it under 13 rows, while an
                // empty second page leaves it hidden.
                tvNoMoreData.setVisibility(View.GONE);
                int size = datas.size();
                if (size > 0) {
                    mDatas.addAll(datas);
                    if (size == mPagesize) {
                        mPage++;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                        if (mDatas.size() > 0) {
                            tvNoMoreData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mHasMoreData = false;
                }
            }
            // The adapter is refreshed even when datas is null, and the empty view depends on its
            // total count, not on this page.
            mAdapter.setDatas(mDatas);
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty_video, "暂无课程，去首页选择一门开始学习吧", "", null, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the cached items after the base teardown, so a later load starts from an empty
        // list.
        mDatas.clear();
    }

}
