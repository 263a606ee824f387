/*
 * Paged list of the user's study history, fetched from userStudy/behaviorReport ten items at a
 * time. Pull-down reloads from page 1, while pull-up asks for the next page only when the last
 * reply filled a whole page. Replies reach onProcessData, which ends the refresh indicator, then
 * either hands the list to onGetDataSuccess to replace or append rows or shows an error. mPage,
 * mHasMoreData and mDatas carry the paging state between these calls.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.StudyHisListBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.NotehistoryAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *      学习记录
 *
 */

public class StudyHistoryActivity extends BaseActivity implements PageListView.PageListListener, View.OnClickListener {
    private PageListView mPageList;
    /**
     * The next page to request; a refresh resets it to 1, and it goes up by one only after a full
     * page arrives.
     */
    private int mPage = 1;
    private int mPagesize = 10;
    /**
     * Stays false until a full page has arrived, so a pull-up before then just ends the indicator.
     */
    private boolean mHasMoreData;
    private static final int ACTION_GET_DATA = 1;
    private static final int ACTION_GET_DATA_MORE = 2;
    private NotehistoryAdapter mAdapter;
    private List<StudyHisListBean.DataBean.ListBeanX> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studyhistory);
        // The first load shows the progress dialog and replaces the list.
        requestData(true, true);
        initView();
    }


    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.history_study));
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
        mPageList.setPageListListener(this);
        // BOTH turns on pull-down and pull-up, which arrive as onPullDownToRefresh and
        // onPullUpToRefresh.
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView listView = mPageList.getRefreshableView();
        mAdapter = new NotehistoryAdapter(this);
        listView.setAdapter(mAdapter);
        setListener();
    }


    private void setListener() {

    }


    public static void startStudyHistoryActivity(Context context) {
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
        } else {
            context.startActivity(new Intent(context, StudyHistoryActivity.class));
        }
    }


    @Override
    public void onPullDownToRefresh() {
        requestData(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // When no more data is expected, the pull-up indicator is closed without sending a
        // request.
        if (mHasMoreData) {
            requestData(false, false);
        } else {
            mPageList.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    private void requestData(boolean refresh, boolean showProgress) {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> params = NetApi.getParams();
        int page;
        if (refresh) {
            // A refresh restarts the paging. For example, after pages 1 to 3 have loaded mPage is
            // 4; a pull-down sends page 1 and sets mPage back to 1.
            page = mPage = 1;
        } else {
            page = mPage;
        }

        params.put("page", String.valueOf(page));
        params.put("pageSize", "" + mPagesize);

        if (showProgress) {
            // The action code tells onProcessData whether to replace the list or append to it.
            connectionWithProgress(refresh ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("userStudy/behaviorReport",
                    params, StudyHisListBean.class, true));
        } else {
            connection(refresh ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("userStudy/behaviorReport"
                    , params, StudyHisListBean.class, true));
        }
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }

        dismissLodingProgress();
        // The refresh indicator is ended for every reply, whether it succeeded or failed.
        mPageList.onRefreshComplete();

        switch (action) {
            case ACTION_GET_DATA:
            case ACTION_GET_DATA_MORE:
                if (response.isSuccess()) {
                    StudyHisListBean data = (StudyHisListBean) response;
                    if (data != null && data.getData() != null
                            && data.getData().getList() != null) {
                        // A reply with a missing list leaves both the rows and the paging state
                        // unchanged.
                        onGetDataSuccess(data.getData().getList(), action == ACTION_GET_DATA_MORE);
                    }
                } else {
                    // The full-screen retry view appears only when nothing is shown yet; if rows
                    // are already loaded, a failed page only raises a toast and keeps them.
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
        // Network errors get the no-wifi icon, and the retry button reloads page 1 with a progress
        // dialog.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty,
                response.getErrorMessage(),
                getResources().getString(R.string.try_again),
                getResources().getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData(true, true);
                    }
                }, null, response.isNetWorkError());
    }

    private void onGetDataSuccess(List<StudyHisListBean.DataBean.ListBeanX> datas, boolean more) {
        try {
            // A non-append reply clears the old rows first, so a refresh shows only page 1.
            if (!more) {
                mDatas.clear();
            }
            if (datas != null) {
                int size = datas.size();
                if (size > 0) {
                    mDatas.addAll(datas);
                    // With mPagesize 10, a reply of 10 items moves mPage from 1 to 2 and sets
                    // mHasMoreData; a reply of 7 leaves mPage alone and clears it. A null list
                    // changes neither value.
                    if (size == mPagesize) {
                        mPage++; //如果加载回来item个数有 mPagesize 个  说明有可能还有下一页数据, 如果少于mPagesize 个，说明没有下一页数据了
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;
                }
            }
            //刷新列表
            mAdapter.setDatas(mDatas);
            // Chooses between the empty view and the list from the adapter's count after the
            // update, so an empty first page shows the no-data message.
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
