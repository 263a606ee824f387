/*
 * Shows the signed-in user's favorited courses as a paged pull-to-refresh list whose rows can be
 * swiped to reveal a delete button. Every fetch goes through requestData, which posts to
 * userCenter/myLikeCourse with an action code. onProcessData routes each reply by that code, and
 * onGetDataSuccess either replaces or extends mDatas and decides from the page size whether more
 * pages remain. A confirmed unfavorite triggers a fresh first-page fetch, and onResume reloads
 * page one with a progress indicator, so the list is rebuilt each time the screen comes to the
 * foreground. Tapping a row's root view opens the video player for that item's lid.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.CollectionListBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.TentVideoPlayActivity;
import com.cyrinex.beiwangeneral.ui.adapter.CollectionAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageSwipeListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;
import com.brinetor.app.view.swipemenulistview.SwipeMenu;
import com.brinetor.app.view.swipemenulistview.SwipeMenuCreator;
import com.brinetor.app.view.swipemenulistview.SwipeMenuItem;
import com.brinetor.app.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener, PageSwipeListView.PageListListener, OnItemClickListener {
    /**
     * Action codes passed to connection so that onProcessData can tell a first-page load, a
     * next-page load and a delete reply apart.
     */
    private static final int ACTION_GET_DATA = 1;
    private static final int ACTION_GET_DATA_MORE = 2;
    private static final int ACTION_DELETE_ITEM = 3;
    private PageSwipeListView mPullToRefreshListView;
    private SwipeMenuListView mList;
    private CollectionAdapter mCartAdapter;
    /**
     * Row last tapped, set in onItemClick from the adapter's data list.
     */
    private CollectionListBean.DataBean.ListBean mSelBean;
    /**
     * Row whose swipe delete button was tapped; deleteCollection reads its lid, so it must be set
     * before that call.
     */
    private CollectionListBean.DataBean.ListBean mCurrtBean;
    /**
     * True only when the last page came back full; onPullUpToRefresh skips the request while this
     * is false.
     */
    private boolean mHasMoreData;
    /**
     * Next page to request. A refresh resets it to 1, and it only advances after a full page
     * arrives: with mPagesize 10, a 10-item reply moves it from 1 to 2, while a 7-item reply
     * leaves it at 1 and ends paging.
     */
    private int mPage = 1;
    private int mPagesize = 10;
    private List<CollectionListBean.DataBean.ListBean> mDatas =
            new ArrayList<CollectionListBean.DataBean.ListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initView();
    }

    //初始化标题
    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.mycollection));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //初始化控件
    private void initView() {
        initTitle();
        initRefreshView();
        setListener();
    }

    //初始化下拉刷新
    private void initRefreshView() {
        // 初始化数据
        mPullToRefreshListView = (PageSwipeListView) findViewById(R.id.refreshList);
        //设置是否可以同时滚动和刷新状态
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // Only pulling from the start is enabled here; load-more requests reach this class through
        // the onPullUpToRefresh callback registered with setPageListListener(this).
        mPullToRefreshListView
                .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setPageListListener(this);
        mPullToRefreshListView.setCanPull(true);
        // 获取具体的ListView

        mList = mPullToRefreshListView.getRefreshableView();
        mCartAdapter = new CollectionAdapter(this);
        mCartAdapter.setOnItemClickListener(this);


        // 侧滑菜单：删除按钮
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The creator adds a single item, so onMenuItemClick only ever sees index 0.
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.parseColor("#FF4545")));
                // The width goes through dp2px so the 72dp button keeps the same physical size on
                // every screen density.
                openItem.setWidth(dp2px(72));
                openItem.setTitle("删除");
                openItem.setTitleSize(16);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        mList.setMenuCreator(creator);
        mList.setSwipeDirection(1);
        // 菜单项点击：删除收藏
        mList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        if (mCartAdapter != null) {
                            // The tapped row is stored in a field for deleteCollection; the list
                            // is reloaded from the server only after the delete reply succeeds in
                            // onProcessData.
                            mCurrtBean = (CollectionListBean.DataBean.ListBean) mCartAdapter.getItem(position);
                            deleteCollection();
                            mCartAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                return false;
            }
        });

        mList.setAdapter(mCartAdapter);


    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        // applyDimension multiplies by the display density, and the int cast truncates: 72dp at
        // density 2.0 gives 144px, and 72dp at density 1.5 gives 108px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    /**
     * 开始我的收藏页面之前先判断是否登录
     */
    public static void startCollectionActivity(Context mContext) {
        // Logged-out users go to login instead of this screen. FLAG_ACTIVITY_NEW_TASK lets callers
        // pass a context that is not an Activity.
        if (UserInfoManager.getInstance(mContext).isLogin()) {
            Intent intent = new Intent(mContext, CollectionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            LinkUtils.startToLogin(mContext);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }

    //集合刷新
    @Override
    public void onPullDownToRefresh() {
        requestData(true, false);
    }

    //集合加载更多
    @Override
    public void onPullUpToRefresh() {
        // With no further pages, only the refresh indicator is stopped, so the spinner ends
        // without a network call.
        if (mHasMoreData) {
            requestData(false, false);
        } else {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    //删除收藏
    private void deleteCollection() {
        // Login is checked again because the session may have ended while the list was open; a
        // logged-out user is sent to login and nothing is posted.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> params = NetApi.getParams();
        // The row's lid is sent as contentId together with type "1", and the reply returns as
        // ACTION_DELETE_ITEM.
        params.put("contentId", mCurrtBean.getLid());
        params.put("type", "1");
        connection(ACTION_DELETE_ITEM, NetApi.getPostNetTask("course/unFavorite", params, OkResponse.class, true));
    }

    //请求网络
    private void requestData(boolean isRefresh, boolean isNeedLoading) {
        Map<String, String> params = NetApi.getParams();
        // A load-more uses mPage, which onGetDataSuccess has already advanced past the last full
        // page. A refresh forces page 1 and resets the field so that later pages count up from
        // there.
        int page = mPage;
        if (isRefresh) {
            mPage = 1;
            page = 1;
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", mPagesize + "");
        // Both branches post the same request; isNeedLoading only decides whether a progress
        // indicator is shown while it runs.
        if (isNeedLoading) {
            connectionWithProgress(isRefresh ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("userCenter/myLikeCourse", params, CollectionListBean.class, true));
        } else {
            // The action code records whether this was a refresh, and onGetDataSuccess uses it to
            // decide between clearing and appending.
            connection(isRefresh ? ACTION_GET_DATA : ACTION_GET_DATA_MORE, NetApi.getPostNetTask("userCenter/myLikeCourse", params, CollectionListBean.class, true));
        }
    }

    //网络解析
    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // An invalid-token reply closes the screen at once, and no list or toast handling follows.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        dismissLodingProgress();
        // The refresh indicator is stopped before the switch, so it ends on success and on failure
        // of every action.
        mPullToRefreshListView.onRefreshComplete();
        switch (action) {
            case ACTION_GET_DATA:
            case ACTION_GET_DATA_MORE:
                if (response.isSuccess()) {
                    CollectionListBean bean = (CollectionListBean) response;
                    if (bean == null) {
                        break;
                    }
                    // The list is applied only when both the data object and its list are present;
                    // otherwise the current rows and empty state stay as they were.
                    if (bean.getData() != null && bean.getData().getList() != null)
                        onGetDataSuccess(bean.getData().getList(), (action == ACTION_GET_DATA_MORE) ? true : false);
                } else {
                    showShortToast(response.getErrorMessage());
                }

                break;
            case ACTION_DELETE_ITEM:
                if (response.isSuccess()) {
                    // After a successful delete, page one is reloaded without a progress
                    // indicator, which also resets paging.
                    requestData(true, false);
                } else {
                    showShortToast(response.getErrorMessage());
                }
                break;
        }
    }

    /**
     * 网络请求成功后数据的解析
     *
     * @param data
     * @param isLoadMore
     */
    private void onGetDataSuccess(List<CollectionListBean.DataBean.ListBean> data, boolean isLoadMore) {
        try {
            // A refresh replaces the rows, while a load-more keeps them and appends the new page.
            if (!isLoadMore) {
                mDatas.clear();
            }
            if (data != null) {
                int size = data.size();
                if (size > 0) {
                    mDatas.addAll(data);
                    // A full page is taken to mean that more may follow. With mPagesize 10 and
                    // exactly 10 favorites, page 1 returns 10 and sets mHasMoreData, then the page
                    // 2 request returns 0, which sets it false.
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
            // The adapter is given mDatas itself, and the empty view is chosen from the adapter's
            // count afterwards.
            mCartAdapter.setDatas(mDatas);
            if (mCartAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty_video, getResources().getString(R.string.no_data), "", null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, View itemView, int position) {

        // The position indexes the adapter's own data list.
        mSelBean = mCartAdapter.getDatas().get(position);

        switch (view.getId()) {
            case R.id.root:
                // Only clicks on the row's root view act, and rows without a lid are ignored.
                if (mSelBean != null && !TextUtils.isEmpty(mSelBean.getLid())) {
                    TentVideoPlayActivity.startTentVideoPlayActivity(this, 0, mSelBean.getLid());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so this also performs the first load, always from page 1
        // with a progress indicator.
        requestData(true, true);
    }

    private void setListener() {

    }


}
