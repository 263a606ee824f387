/*
 * Lists the user's submitted feedback, ten per page, from "feedback/mineList". It uses the same
 * paging cycle as the question list. requestData sends the page number, onProcessData checks the
 * token and stops the indicators, and onGetDataSuccess replaces or appends rows. A full page is
 * what allows the next pull-up request. Tapping a row's root view opens its detail screen with the
 * row id.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ReturnListBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.RetuListAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 反馈记录
 */

public class ReturnListActivity extends BaseActivity implements View.OnClickListener, PageListView.PageListListener, OnItemClickListener {

    private PageListView mPageList;

    private RetuListAdapter mAdapter;

    private static final int ACTION_GET_DATA = 1;//获取数据

    private static final int ACTION_GET_DATA_MORE = 2;//获加载更多数据

    private int mPage = 1;

    /**
     * A full page is 10 rows. For example, 10 rows moves mPage to 2 and allows another pull-up,
     * while 7 rows ends paging.
     */
    private int mPagesize = 10;

    private List<ReturnListBean.DataBean.ListBean> mDatas = new ArrayList<>();

    /**
     * Set only by onGetDataSuccess; while false, pull-up just closes its indicator.
     */
    private boolean mHasMoreData;

    private ReturnListBean.DataBean.ListBean mSelBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the study-note layout, which must contain the page_list view found in initView.
        setContentView(R.layout.activity_study_note);
        // The first load runs with the dialog and resets paging to page 1.
        requestData(true, true);
        initView();
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.back_problem));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnListActivity.this.finish();
            }
        });
    }

    private void initView() {
        initTitle();

        mPageList = (PageListView) ￥(R.id.page_list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView listView = mPageList.getRefreshableView();
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mAdapter = new RetuListAdapter(this);
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        setListener();
    }

    private void setListener() {

    }

    /**
     * Performs no login check here; ReturnActivity, which links to it, already requires one.
     */
    public static void startReturnListActivity(Context context) {
        Intent intent = new Intent(context, ReturnListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        requestData(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        if (mHasMoreData) {
            requestData(false, false);
        } else {
            mPageList.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(View view, View parentView, int position) {
        // Reads the tapped row from the adapter's list, which is the mDatas list set in
        // onGetDataSuccess.
        mSelBean = mAdapter.getDatas().get(position);
        switch (view.getId()) {
            case R.id.root:
                //查看详情
                if (null != mSelBean && !TextUtils.isEmpty(mSelBean.getId())) {
                    RetulistDetailActivity.startRetulistDetailActivity(ReturnListActivity.this,mSelBean.getId());
                }
                break;
            default:
                break;
        }
    }

    private void requestData(boolean isFirst, boolean showLoading) {
        Map<String, String> map = NetApi.getParams();

        // Assigning mPage = 1 inside the expression makes every first load and refresh restart
        // from the first page.
        map.put("page", isFirst ? String.valueOf(mPage = 1) : String.valueOf(mPage));
        map.put("pageSize", String.valueOf(mPagesize));

        // The dialog appears only for the first load and the retry button; pull gestures load
        // silently.
        if (showLoading) {
            connectionWithProgress(isFirst ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("feedback/mineList", map, ReturnListBean.class, true));
        } else {
            connection(isFirst ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("feedback/mineList", map, ReturnListBean.class, true));
        }
    }

    @Override
    public void onProcessData(int what, Response response) {
        super.onProcessData(what, response);
        // A token failure closes the screen before the indicators are stopped.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        dismissLodingProgress();
        // The pull indicator is closed for every response, success or failure.
        mPageList.onRefreshComplete();
        switch (what) {
            case ACTION_GET_DATA:
            case ACTION_GET_DATA_MORE:
                if (response.isSuccess()) {
                    ReturnListBean bean = (ReturnListBean) response;
                    if (null != bean && null != bean.getData() && null != bean.getData().getList()) {
                        onGetDataSuccess(bean.getData().getList(), what == ACTION_GET_DATA_MORE);
                    }
                } else {
                    // With no rows yet, the failure becomes a full-page retry view; otherwise a
                    // toast keeps the existing rows visible.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(response);
                    } else {
                        showLongToast(response.getErrorMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void tryAgain(Response response) {
        // The network-error flag picks the icon, and the retry button repeats a first load.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, response.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                requestData(true, true);
            }
        }, null, response.isNetWorkError());
    }

    private void onGetDataSuccess(List<ReturnListBean.DataBean.ListBean> data, boolean isMore) {
        try {
            // Only load-more keeps earlier pages; a refresh starts from an empty list.
            if (!isMore) {
                mDatas.clear();
            }

            if (data != null) {
                int size = data.size();
                if (size > 0) {
                    mDatas.addAll(data);

                    if (size == mPagesize) {
                        mPage++;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;
                }
            }

            mAdapter.setDatas(mDatas);
            // Zero rows after the update shows a fixed "no feedback records" message with no
            // button.
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty, "暂无反馈记录", "", null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
