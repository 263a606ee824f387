/*
 * Shows the signed-in user's order history as a paged list with a footer view under the rows.
 * onCreate starts the first request, then inflates the footer and builds the list. Replies from
 * requestData come back through onProcessData, where onGetDataSuccess merges them into mDatas,
 * moves mPage forward and sets mHasMoreData. Pull-down reloads page one, and pull-up asks for the
 * next page only while the last page came back full.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.OrderListBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.home.PayHistoryListAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderActivity extends BaseActivity implements View.OnClickListener, PageListView.PageListListener {

    /**
     * These codes let onProcessData tell first-page replies from load-more ones. Both share one
     * branch and differ only in whether rows are appended.
     */
    private static final int ACTION_GET_DATA = 1;                       //加载数据
    private static final int ACTION_GET_DATA_MORE = 2;                  //加载更多数据

    private PageListView mPageList;                                     //刷新控件
    /**
     * Found and hidden in initView; nothing else uses it.
     */
    private LinearLayout mTvQuiz;

    private PayHistoryListAdapter mAdapter;                           //列表适配器

    private boolean mHasMoreData;                                       //是否有更多数据

    /**
     * Reset to 1 on a first-page success and bumped only when a full page arrives.
     */
    private int mPage = 1;                                              //数据当前页码
    private int mPagesize = 10;                                         //每页数据条数
    private LayoutInflater mInflater;

    /**
     * The footer is inflated in onCreate with no parent and added under the rows in initView.
     */
    private View BottomView;
    private List<OrderListBean.DataBean.ListBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        // The first load shows a progress dialog; pull refreshes use the list's own indicator.
        requestData(true, true);
        mInflater = LayoutInflater.from(this);
        // Must run before initView, which adds this view as the list footer.
        BottomView = mInflater.inflate(R.layout.part_more_data, null);
        initView();
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.order));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();

        mTvQuiz = (LinearLayout) ￥(R.id.llyt_quiz);
        mTvQuiz.setVisibility(View.GONE);
        mPageList = (PageListView) ￥(R.id.page_list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);

        //列表项使用透明的选择器
        ListView lv = mPageList.getRefreshableView();
        // 0x000000 has a zero alpha byte, so the selector is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x000000);
        lv.setSelector(dw);

        findViewById(R.id.root_layout).setBackgroundColor(getResources().getColor(R.color.color_f9f9f9));


        mAdapter = new PayHistoryListAdapter(this);
        lv.setAdapter(mAdapter);
        lv.addFooterView(BottomView);

        setListener();
    }

    private void setListener() {
    }


    /**
     * A logged-out user is sent to login and nothing else happens; otherwise the list opens with
     * no extras.
     */
    public static void startOrderActivity(Context context){
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }
        context.startActivity(new Intent(context,OrderActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }


    @Override
    public void onPullDownToRefresh() {
        requestData(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // Requests mPage only after a full page. Otherwise the spinner is stopped at once, so
        // pull-up past the end sends nothing.
        if (mHasMoreData) {
            requestData(false, false);
        } else {
            mPageList.onRefreshComplete();
        }
    }
    /**
     * 请求订单列表
     * @param isRefresh 是否从第一页开始加载
     * @param isLoading 是否显示加载进度
     */
    private void requestData(boolean isRefresh, boolean isLoading) {
        Map<String,String> params = NetApi.getParams();
        // A refresh restarts paging on success, so the next load-more asks for page 2.
        int page = isRefresh ? 1 : mPage;
        // Example: after one full page mPage is 2, so a load-more sends page=2 and pageSize=10.
        params.put("page",String.valueOf(page));
        params.put("pageSize", "" + mPagesize);

        // The action code later decides whether onGetDataSuccess appends the rows or replaces
        // them.
        int action = isRefresh ? ACTION_GET_DATA : ACTION_GET_DATA_MORE;

        if (isLoading) {
            // The dialog opened here is closed by dismissLodingProgress in onProcessData.
            connectionWithProgress(action, NetApi.getPostNetTask("userCenter/getOrderList", params, OrderListBean.class, true));
        } else {
            connection(action, NetApi.getPostNetTask("userCenter/getOrderList", params, OrderListBean.class, true));
        }
    }

    @Override
    public void onProcessData(int action, Response data) {
        super.onProcessData(action, data);

        // A reply with an invalid token closes the screen before any list state changes.
        if(CheckInvalidTokenUtils.checkInValidToken(this,data)){
            finish();
            return;
        }

        dismissLodingProgress();
        // Runs for every reply, so the pull animation always stops, on failure too.
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_GET_DATA:
            case ACTION_GET_DATA_MORE:
                if (data.isSuccess()) {
                    OrderListBean historyListBean = (OrderListBean) data;
                    // A successful reply missing its data or its list leaves the rows and the
                    // paging unchanged.
                    if (historyListBean != null&&historyListBean.getData()!=null&&historyListBean.getData().getList()!=null) {
                        onGetDataSuccess(historyListBean.getData().getList(), action == ACTION_GET_DATA_MORE);
                    }
                } else {
                    // A failure takes over the screen with a retry view only when no rows are
                    // shown. Otherwise it is a toast over the existing list.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(data);
                    } else {
                        showLongToast(data.getErrorMessage());
                    }
                }
                break;
        }

    }

    /**
     * Network errors show the no-network icon and other errors the empty-order icon. The retry
     * listener reloads page 1 with the dialog.
     */
    private void tryAgain(Response data) {
        //进来时没有数据显示重试按钮
        showEmpty(data.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty_order, data.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true, true);
            }
        }, null, data.isNetWorkError());
    }

    private void onGetDataSuccess(List<OrderListBean.DataBean.ListBean> data, boolean isNextPage) {
        try {
            // A first-page result clears the old rows and resets paging before appending.
            if (!isNextPage) {
                mDatas.clear();
                mPage = 1;
            }
            // A null list leaves mHasMoreData unchanged.
            if(data != null) {
                int size = data.size();
                if (size > 0) {
                    mDatas.addAll(data);
                    //如果当前页获得的数据数量与pageSize一样时认为可能有下一页，否则没有下一页
                    if (size == mPagesize) {
                        mHasMoreData = true;
                        // With mPagesize 10, ten rows on page 1 move mPage to 2, while seven rows
                        // mark the end.
                        mPage += 1;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;
                }
            }
            mAdapter.setDatas(mDatas);

            // The empty state follows the adapter count, so a first page with zero rows shows the
            // no-data view.
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
            }
        } catch (Exception e) {
            // Any exception during the merge is printed and swallowed, leaving the list as far as
            // it got.
            e.printStackTrace();
        }
    }
}
