/*
 * Shows the signed-in user's course assessment scores as a paged list, and opens the answering
 * screen for a tapped course. requestData posts to the score endpoint, and onProcessData receives
 * every reply. After a token check and clearing the loading state, a successful reply goes to
 * onGetDataSuccess. That method keeps mDatas, mPage and mHasMoreData in step: a refresh replaces
 * the rows, and a load-more appends them. A failed reply gives a retry screen when nothing is
 * shown yet, or otherwise a toast.
 */
package com.cyrinex.beiwangeneral.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.AccessListBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.AccessListAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccessListActivity extends BaseActivity implements PageListView.PageListListener, OnItemClickListener, View.OnClickListener {
    /**
     * Request codes passed to connection and read back in onProcessData; only
     * ACTION_TEACHER_DATA_MORE makes the result append instead of replace.
     */
    private static final int ACTION_TEACHER_DATA = 1;
    private static final int ACTION_TEACHER_DATA_MORE = 2;

    private PageListView mPageList;
    private AccessListAdapter mAdapter;
    /**
     * Set by onGetDataSuccess; true only when the last page came back full, which is what lets
     * pull-up request another page.
     */
    private boolean mHasMoreData;
    /**
     * Next page number to request on load-more, 1-based; a refresh resets it to 1 before counting
     * the returned page.
     */
    private int mPage = 1;
    private int mPagesize = 10;
    private List<AccessListBean.DataBean.ListBean> mDatas = new ArrayList<>();
    private AccessListBean.DataBean.ListBean mSelBean;
    private String mIsSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessstudy);
        // The first load shows a progress dialog, while pull gestures later rely on the list's own
        // indicator instead.
        requestData(true, true);
        initView();
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.myaccess));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        mPageList = (PageListView) ￥(R.id.page_list);
        // Pulling is disabled here even though the mode allows both directions, so the refresh
        // callbacks below fire only if setCanPull is turned back on.
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView refreshableView = mPageList.getRefreshableView();
        refreshableView.setSelector(new ColorDrawable(0));
        mAdapter = new AccessListAdapter(this);
        refreshableView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        setListener();
    }

    private void setListener() {
    }

    @Override
    public void onPullDownToRefresh() {
        requestData(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // Without more data the gesture still has to be ended, otherwise the pull-up indicator
        // would stay visible.
        if (mHasMoreData) {
            requestData(false, false);
        } else {
            mPageList.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(View view, View itemView, int position) {
        switch (view.getId()) {
            case R.id.llyt_root:  //点击跳转到作答界面
                // Rows come from the adapter's list, which setDatas filled from mDatas, so the
                // position indexes the shown order.
                mSelBean = mAdapter.getDatas().get(position);
                // Only a flag of exactly "1" counts as school; null, empty or any other value
                // gives "0".
                if (!TextUtils.isEmpty(mSelBean.getSchoolFlag()) && TextUtils.equals(mSelBean.getSchoolFlag(), "1")) {
                    mIsSchool = "1";
                } else {
                    mIsSchool = "0";
                }
                // A row missing either the course id or the course name is ignored and opens
                // nothing.
                if (!TextUtils.isEmpty(mSelBean.getCourseName()) && !TextUtils.isEmpty(mSelBean.getCourseId())) {
                    DoAccessActivity.startAccessDoActivity(this, mSelBean.getCourseId(), mSelBean.getCourseName(),mIsSchool);
                }
                break;
            default:
                break;
        }
    }

    public static void startAccessListActivity(Context context) {
        context.startActivity(new Intent(context, AccessListActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * A refresh asks for page 1 and uses ACTION_TEACHER_DATA, so its result replaces the list and
     * resets mPage. A load-more sends the current mPage, which onGetDataSuccess already advanced,
     * and its result is appended.
     */
    private void requestData(boolean isRefresh, boolean showProgress) {
        Map<String, String> params = NetApi.getParams();
        params.put("page", String.valueOf(isRefresh ? 1 : mPage));
        params.put("pageSize", "" + mPagesize);
        if (showProgress) {
            // Both branches build the same task; they differ only in whether a blocking progress
            // view is shown while it runs.
            connectionWithProgress(isRefresh ? ACTION_TEACHER_DATA : ACTION_TEACHER_DATA_MORE, NetApi.getPostNetTask("userCenter/myCourseExamScore", params, AccessListBean.class, true));
        } else {
            connection(isRefresh ? ACTION_TEACHER_DATA : ACTION_TEACHER_DATA_MORE, NetApi.getPostNetTask("userCenter/myCourseExamScore", params, AccessListBean.class, true));
        }
    }

    @Override
    public void onProcessData(int action, Response result) {
        super.onProcessData(action, result);
        // On an invalid token the screen closes at once, before the progress or refresh state is
        // touched.
        if (CheckInvalidTokenUtils.checkInValidToken(this, result)) {
            finish();
            return;
        }
        dismissLodingProgress();
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_TEACHER_DATA:
            case ACTION_TEACHER_DATA_MORE:
                if (result.isSuccess()) {
                    AccessListBean accessListBean = (AccessListBean) result;
                    // A null list is skipped entirely, so mDatas, mPage and mHasMoreData keep
                    // their previous values.
                    if(accessListBean != null && accessListBean.getData() != null && accessListBean.getData().getList() != null) {
                        onGetDataSuccess(((AccessListBean)result).getData().getList(),action == ACTION_TEACHER_DATA_MORE);
                    }
                } else {
                    // An empty screen would give no place for a toast, so a full retry view is
                    // used; with rows already shown, they stay and only a toast appears.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(result);
                    } else {
                        showShortToast(result.getErrorMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void tryAgain(Response result) {
        // The icon and the retry flag depend on whether the failure was a network error; pressing
        // retry repeats the first load with progress.
        showEmpty(result.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty,
                result.getErrorMessage(),
                getResources().getString(R.string.try_again),
                getResources().getString(R.string.try_again),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData(true, true);
                    }
                },
                null, result.isNetWorkError());
    }

    private void onGetDataSuccess(List<AccessListBean.DataBean.ListBean> beanList, boolean isAddMore) {
        try{
            if (!isAddMore) {
                mDatas.clear();
                mPage = 1;
            }
            if (beanList != null) {
                int size = beanList.size();
                if (size > 0) {
                    mDatas.addAll(beanList);
                    // A full page suggests more may follow. For example, with mPagesize 10, a
                    // refresh returning 10 rows gives mPage 2 and more data. A following load-more
                    // returning 4 rows appends them and clears the flag, with mPage staying 2.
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
            // The count is checked after setDatas, so an empty refresh shows the no-data view and
            // any rows hide it.
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
