/*
 * Lists the user's identification entries from "course/identificationList" as a paged
 * pull-to-refresh list, and opens StandDetailActivity with the tapped entry. requestData sends
 * page and pageSize, onProcessData routes the reply by action id, and onGetDataSuccess updates the
 * shared state. That state is mDatas, mPage and mHasMoreData: a first-page reply replaces the
 * rows, a load-more reply appends them, and a full page moves mPage on. A failure shows a retry
 * screen when the list is empty, and a toast otherwise.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.StandListBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.StudyStandAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudyStandActivity extends BaseActivity implements  PageListView.PageListListener, OnItemClickListener {
    /**
     * Action ids separate first-page replies from load-more replies in onProcessData.
     */
    private static final int ACTION_GET_DATA = 1;
    private static final int ACTION_GET_DATA_MORE = 2;

    private PageListView mPageList;
    private StudyStandAdapter mAdapter;
    /**
     * True only after a non-empty page held exactly mPagesize rows; onPullUpToRefresh checks it
     * before fetching.
     */
    private boolean mHasMoreData;
    /**
     * All rows loaded so far, shared with the adapter through setDatas.
     */
    private List<StandListBean.DataBean> mDatas = new ArrayList<>();
    private StandListBean.DataBean mSelBean;
    /**
     * The page a load-more request asks for; onGetDataSuccess resets it to 1 or advances it.
     */
    private int mPage = 1;
    private int mPagesize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_stand);
        // Only this first load shows the progress indicator.
        requestData(true, true);
        initView();
        setStatusBar();
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.studystand));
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
        // Mode BOTH enables both the pull-down and the pull-up callbacks.
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView listView = mPageList.getRefreshableView();
        mAdapter = new StudyStandAdapter(this);
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }
    /**
     * Static entry point that sends a logged-out user to login instead. FLAG_ACTIVITY_NEW_TASK
     * lets it start from a context that is not an activity.
     */
    public static void startStudyStandActivity(Context context) {
        if(!UserInfoManager.getInstance(context).isLogin()){
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context, StudyStandActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh() {
        requestData(true, false);
    }


    @Override
    public void onPullUpToRefresh() {
        // Without more data no request is sent, so the pull indicator must be closed here.
        if (mHasMoreData) {
            requestData(false, false);
        } else {
            mPageList.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(View view, View convertView, int position) {
        // The row is fetched before the view id is checked, so mSelBean is updated for any clicked
        // view.
        mSelBean = mAdapter.getDatas().get(position);
        switch (view.getId()) {
            case R.id.root: {
                if(mSelBean!=null){
                    StandDetailActivity.startStandDetailActivity(StudyStandActivity.this,mSelBean);
                }
            }
            break;
            default:
                break;
        }
    }

    private void requestData(boolean isFirstPage, boolean needShowProgress) {
        if(!UserInfoManager.getInstance(this).isLogin()){
            LinkUtils.startToLogin(this);
            return;
        }

        Map<String, String> param = NetApi.getParams();
        // A first-page request always asks for page 1; a load-more request asks for mPage.
        param.put("page", String.valueOf(isFirstPage ? 1 : mPage));
        param.put("pageSize", mPagesize + "");
        if (needShowProgress) {
            connectionWithProgress(isFirstPage ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("course/identificationList", param, StandListBean.class, true));
        } else {
            connection(isFirstPage ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("course/identificationList", param, StandListBean.class, true));
        }
    }

    @Override
    public void onProcessData(int actionId, Response result) {
        super.onProcessData(actionId, result);
        // An invalid token ends the screen before the indicators are cleared.
        if (CheckInvalidTokenUtils.checkInValidToken(this, result)) {
            finish();
            return;
        }
        dismissLodingProgress();
        // Closes the pull indicator for every reply.
        mPageList.onRefreshComplete();
        switch (actionId) {
            case ACTION_GET_DATA:
            case ACTION_GET_DATA_MORE: {
                if (result.isSuccess()) {
                    StandListBean noteListBean = (StandListBean) result;
                    // Here the reply's data field is itself the row list.
                    if (noteListBean != null && noteListBean.getData() != null) {
                        onGetDataSuccess(noteListBean.getData(), actionId == ACTION_GET_DATA_MORE);
                    }
                } else {
                    // Example: a failed first load shows the retry screen; a failed load-more with
                    // rows on screen shows a toast and keeps the rows.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(result);
                    } else {
                        showShortToast(result.getErrorMessage());
                    }

                }
            }
            break;
            default:
                break;
        }
    }

    private void tryAgain(Response result) {
        // Network errors get the no-wifi icon, and retry reloads page 1 with progress.
        showEmpty(result.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, result.getErrorMessage(), getResources().getString(R.string.try_again),
                getResources().getString(R.string.try_again),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData(true, true);
                    }
                }, null, result.isNetWorkError());
    }

    private void onGetDataSuccess(List<StandListBean.DataBean> list, boolean isLoadMore) {
        try {
            // A first-page reply clears the rows and resets the page before new rows are added.
            if (!isLoadMore) {
                mDatas.clear();
                mPage = 1;
            }
            if (list != null) {
                int size = list.size();
                if (size > 0) {
                    mDatas.addAll(list);
                    // Example with a page size of 10: a reply of 10 rows moves mPage from 1 to 2
                    // and allows another pull-up, while a short or empty page stops it.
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
            // The empty state appears only when the adapter ends up with no rows.
            if(mAdapter.getCount()>0){
                hideEmpty();
            }else {
                showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data),
                        "",  null, false);
            }
        } catch (Exception ex) {
            // Exceptions are printed and swallowed, so the list stays as far as the update got.
            ex.printStackTrace();
        }

    }



}
