/*
 * Shows the logged-in user's visit records as a paged list loaded from the "courseVisit/index"
 * POST endpoint. requestBotData sends a page request tagged with a refresh or load-more action
 * code. onProcessData receives the reply, closes the screen on an invalid token, and hands good
 * lists to onGetDataSuccess. onGetDataSuccess replaces or appends to mDatas and moves mPage and
 * mHasMoreData forward. Pull-down always asks for page 1, while pull-up asks for mPage only while
 * mHasMoreData is true.
 */
package com.cyrinex.beiwangeneral.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.RecordBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.RecordAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecordActivity extends BaseActivity implements View.OnClickListener, com.brinetor.app.view.PageListView.PageListListener {


    /**
     * Action codes sent with each request and returned in onProcessData, so a reply can be matched
     * to a refresh or a load-more.
     */
    private static final int ACTION_RECORD_DATA = 2;
    private static final int ACTION_RECORD_DATA_MORE = 3;
    private PageListView mPageList;
    private RecordAdapter mAdapter;
    /**
     * The next page to request on load-more; it is 1-based and only moves forward after a full
     * page arrives.
     */
    private int mPage = 1;
    private int mPagesize = 10;
    /**
     * True only when the last reply filled a whole page (mPagesize rows), so a further page may
     * exist.
     */
    private boolean mHasMoreData;
    private List<RecordBean.DataBean.ListBean> mDatas = new ArrayList<RecordBean.DataBean.ListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // The first load starts with a progress dialog and counts as a refresh, so it asks for
        // page 1.
        requestBotData(true,true);
        initView();

    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.record));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        mPageList = (PageListView) findViewById(R.id.page_list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView ll = mPageList.getRefreshableView();
        ll.setSelector(new ColorDrawable(0));
        mAdapter = new RecordAdapter(this);
        ll.setAdapter(mAdapter);
        setListener();
    }

    private void setListener() {
    }

    /**
     * Users who are not logged in go to the login flow instead of this screen, because the record
     * request needs a signed-in session.
     */
    public static void startRecordActivity(Context context){
        if(!UserInfoManager.getInstance(context).isLogin()){
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context,RecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
    /**
     * 获取记录数据
     */
    private void requestBotData(boolean isRefresh,boolean isProgress) {
        Map map = NetApi.getParams();
        // A refresh always asks for page 1 whatever mPage holds, and a load-more asks for mPage.
        map.put("page", String.valueOf(isRefresh ? 1 : mPage));
        map.put("pageSize", mPagesize + "");
        if (isProgress) {
            connectionWithProgress(isRefresh ? ACTION_RECORD_DATA : ACTION_RECORD_DATA_MORE, NetApi.getPostNetTask("courseVisit/index", map, RecordBean.class, true));
        } else {
            connection(isRefresh ? ACTION_RECORD_DATA : ACTION_RECORD_DATA_MORE, NetApi.getPostNetTask("courseVisit/index", map, RecordBean.class, true));
        }
    }

    @Override
    public void onProcessData(int action, com.brinetor.app.bean.Response response) {
        super.onProcessData(action, response);
        // An invalid-token reply closes the screen at once, so the progress dialog and refresh
        // state after this check are skipped.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        dismissLodingProgress();
        // The pull indicator is reset on every reply, success or failure, so it never stays
        // spinning.
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_RECORD_DATA:
            case ACTION_RECORD_DATA_MORE:
                if (response.isSuccess()) {
                    RecordBean bean = (RecordBean) response;
                    // Nothing changes when the reply carries no data or list, so the rows already
                    // shown stay in place.
                    if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                        onGetDataSuccess(bean.getData().getList(), action == ACTION_RECORD_DATA_MORE);
                    }
                } else {
                    // When rows are already on screen, a failure only shows a toast and keeps the
                    // list. An empty list instead gets the full retry view.
                    if (mDatas != null && !mDatas.isEmpty()) {
                        showLongToast(response.getErrorMessage());
                        return;
                    } else {
                        tryAgain(response);
                    }
                }

                break;

        }
    }

    private void tryAgain(com.brinetor.app.bean.Response response) {
        // A network error shows the no-Wi-Fi image, and any other error shows the empty image. The
        // retry button runs a fresh page-1 load with a progress dialog.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty,
                response.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestBotData(true,true);
                    }
                }, null, response.isNetWorkError());
    }

    private void onGetDataSuccess(List<RecordBean.DataBean.ListBean> newDataList, boolean isLoadMore) {
        try {
            // A refresh drops the old rows and restarts paging before the new page is added.
            if (!isLoadMore) {
                mDatas.clear();
                mPage = 1;
            }
            if (newDataList != null) {
                int count = newDataList.size();
                if (count > 0) {// 返回成功
                    mDatas.addAll(newDataList);
                    // With mPagesize 10, a first reply of 10 rows sets mPage to 2 and mHasMoreData
                    // to true. A following reply of 4 rows sets mHasMoreData to false and leaves
                    // mPage at 2.
                    if (count == mPagesize) {
                        mHasMoreData = true;
                        mPage++;
                    } else {
                        mHasMoreData = false;
                    }

                } else {// 返回成功，没有数据
                    mHasMoreData = false;
                }
            }
            mAdapter.setDatas(mDatas);
            // The empty "no data" view appears whenever the adapter reports no rows after the
            // update.
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh() {
        requestBotData(true,false);
    }

    @Override
    public void onPullUpToRefresh() {
        // When no more pages are expected, the pull-up is ended at once without a request.
        if (mHasMoreData) {
            requestBotData(false,false);
        } else {
            mPageList.onRefreshComplete();
        }
    }
}
