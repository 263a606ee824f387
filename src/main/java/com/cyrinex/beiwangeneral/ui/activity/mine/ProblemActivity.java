/*
 * Shows the common-questions list from feedback/faqList, ten entries per request. Pulling down
 * reloads page 1, and pulling up asks for the next page only while mHasMoreData says more may
 * exist. Both replies go through onProcessData to onGetDataSuccess, which replaces the rows on
 * refresh and appends on load-more. It also moves mPage forward only when a full page arrives. A
 * failure shows a full-screen retry when nothing is listed, or a toast when rows are already
 * shown.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ProblemListBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.ProbDetailAdapter;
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
 * 常见问题反馈
 */

public class ProblemActivity extends BaseActivity implements PageListView.PageListListener, OnItemClickListener, View.OnClickListener {
        /**
         * The action id decides whether a reply replaces the rows (ACTION_GET_DATA) or is appended
         * (ACTION_GET_DATA_MORE).
         */
        private static final int ACTION_GET_DATA = 1;
        private static final int ACTION_GET_DATA_MORE = 2;
        /**
         * Starts false and is set only in onGetDataSuccess, so load-more does nothing until a full
         * first page has arrived.
         */
        private boolean mHasMoreData;
        private PageListView mPageList;
        private ProbDetailAdapter mAdapter;
        /**
         * The page a load-more will request; a refresh resets it to 1.
         */
        private int mPage = 1;
        private int mPagesize = 10;
        private List<ProblemListBean.DataBean.ListBean> mDatas = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_problem);
                // The first load shows the progress dialog and asks for page 1.
                requestData(true, true);
                initView();
        }

        private void initTitle() {
                setTopBarTitle(getResources().getString(R.string.problem));
                setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                finish();
                        }
                });
        }

        private void initView() {
                initTitle();
                // 下拉刷新上拉加载更多
                mPageList = (PageListView) this.findViewById(R.id.page_list);
                mPageList.setPageListListener(this);
                // BOTH enables pull-down refresh and pull-up loading.
                mPageList.setMode(PullToRefreshBase.Mode.BOTH);
                ListView listview = mPageList.getRefreshableView();
                mAdapter = new ProbDetailAdapter(this);
                listview.setAdapter(mAdapter);
                setListener();
        }

        private void setListener() {
                mAdapter.setOnItemClickListener(this);
        }

        public static void startProblemActivity(Context context) {
                Intent intent = new Intent(context, ProblemActivity.class);
                context.startActivity(intent);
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
                        // Nothing left to load, so only the pull indicator is stopped.
                        mPageList.onRefreshComplete();
                }
        }

        @Override
        public void onItemClick(View parent, View view, int position) {
                parent.getId();
        }

        @Override
        public void onClick(View v) {
                v.getId();
        }

        private void requestData(boolean refresh, boolean showLodingProgress) {
                Map<String, String> params = NetApi.getParams();
                // A refresh asks for page 1. The old rows and mPage stay until the reply
                // arrives and onGetDataSuccess resets them.
                params.put("page", String.valueOf(refresh ? 1 : mPage));//请求页
                // The same size is compared with the reply length to decide if more pages exist.
                params.put("pageSize", mPagesize + "");
                if (showLodingProgress) {
                        connectionWithProgress(refresh ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("feedback/faqList", params, ProblemListBean.class, true));
                } else {
                        connection(refresh ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("feedback/faqList", params, ProblemListBean.class, true));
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
                // After the token check, every reply ends the pull indicator, whether it succeeded
                // or not.
                mPageList.onRefreshComplete();
                switch (action) {
                        case ACTION_GET_DATA:
                        case ACTION_GET_DATA_MORE:
                                if (response.isSuccess()) {
                                        ProblemListBean bean = (ProblemListBean) response;
                                        // A success with no list skips onGetDataSuccess, so the
                                        // rows and empty state stay unchanged.
                                        if (null != bean && bean.getData() != null && bean.getData().getList() != null) {
                                           onGetDataSuccess(bean.getData().getList(), action == ACTION_GET_DATA_MORE);
                                        }
                                } else {
                                        // With nothing on screen, the error gets a full retry
                                        // screen; otherwise a toast keeps the current rows
                                        // visible.
                                        if (mDatas == null || mDatas.isEmpty()) {
                                                tryAgain(response);
                                        } else {
                                                showLongToast(response.getErrorMessage());
                                        }
                                }
                                break;

                }

        }

        private void tryAgain(Response response) {
                // The no-wifi icon is used for network errors and the empty icon otherwise.
                // Retrying reloads page 1 with the progress dialog.
                showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, response.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                requestData(true, true);
                        }
                }, null, response.isNetWorkError());
        }

        /**
         * Example: a refresh returning 10 rows clears the list, sets mPage to 1, appends, then
         * moves mPage to 2 with more = true. A following load-more returning 4 rows appends them,
         * leaves mPage at 2 and sets more = false. An empty list sets more = false without
         * changing mPage.
         */
        private void onGetDataSuccess(List<ProblemListBean.DataBean.ListBean> result, boolean isMore) {
                try {
                        if (!isMore) {
                                mDatas.clear();
                                mPage = 1;
                        }
                        if (null != result) {
                                int size = result.size();
                                if (size > 0) {
                                        mDatas.addAll(result);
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
                        // The empty state is decided from the adapter's count after the update.
                        if (mAdapter.getCount() > 0) {
                                hideEmpty();
                        } else {
                                showEmpty(R.drawable.ic_empty, "暂无相关内容", "", null, false);
                        }

                } catch (Exception e) {
                        e.printStackTrace();
                }

        }

}
