/*
 * Paged list of the user's shell score history, with the current score shown in a header. onCreate
 * sends the first-page request with progress, and each response goes to onProcessData, keyed by
 * action code. A success passes to onGetDataSuccess, which replaces or extends mDatas, advances
 * mPage and sets mHasMoreData. It then refills the adapter and updates the header from the first
 * item's current score. Pull-down reloads page 1, and pull-up asks for mPage only while
 * mHasMoreData is true. A failure with no data shows a retry view, and one with data shows a
 * toast.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ShellListBean;
import com.cyrinex.beiwangeneral.bean.UserInfoBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.ShellCountAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName:ShellActivity.java
 */
public class ShellActivity extends BaseActivity implements View.OnClickListener,
        PageListView.PageListListener, OnItemClickListener {
    /**
     * 左边按钮
     */
    private ImageButton mImgLeft;
    /**
     * 标题
     */
    private TextView mTarTitle;
    /**
     * 金贝
     */
    private TextView mTvShellNum;
    /**
     * 列表
     */
    private PageListView mPageList;


    /**
     * Starts false and is set only in onGetDataSuccess, so pull-up loads nothing until one page
     * has arrived.
     */
    private boolean mHasMoreData;
    /**
     * The page that load-more asks for next. A successful refresh resets it to 1, and a full page
     * increments it.
     */
    private int mPage = 1;
    private int mPagesize = 10;

    private View mViewNeedOffset;

    /**
     * Action codes tell onProcessData whether to replace the list or append to it.
     */
    private static final int ACTION_SHELL_DATA = 1;
    private static final int ACTION_SHELL_DATA_MORE = 2;


    /**
     * The same list accumulates across pages and is handed to the adapter on each update.
     */
    private List<ShellListBean.DataBean.ListBean> mDatas = new ArrayList<>();

    private ShellCountAdapter mAdapter;
    private UserInfoBean.DataBean mUserBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shell);
        requestData(true, true);
        initView();
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        mViewNeedOffset = findViewById(R.id.view_need_offset);
        StatusBarUtil.setTranslucentForImageView(this, 0, mViewNeedOffset);
    }

    private void initTitle() {
        mTarTitle = (TextView) ￥(R.id.top_title);
        mImgLeft = (ImageButton) findViewById(R.id.button_left);
        mTarTitle.setText(getResources().getString(R.string.shellhis));
        mImgLeft.setImageResource(R.drawable.ic_back);
    }

    private void initView() {
        initTitle();
        mTvShellNum = (TextView) ￥(R.id.tv_shellnum);
        mPageList = (PageListView) ￥(R.id.page_list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView lv = mPageList.getRefreshableView();
        // A transparent selector, so pressed rows get no highlight.
        lv.setSelector(new ColorDrawable(0));

        mAdapter = new ShellCountAdapter(this);
        lv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        setListener();


        // If the user is not logged in, this opens login and skips the header score. The list
        // request from onCreate has already been sent.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        mUserBean = UserInfoManager.getInstance(this).getUserBean();
        if (mUserBean != null) {
            // Shows the cached user score until the first list response replaces it.
            setBeanData(mUserBean.getScore());
        }


    }

    private void setListener() {
        mImgLeft.setOnClickListener(this);
    }

    /**
     * 跳转
     *
     * @param context
     */
    public static void startShellActivity(Context context) {
        Intent intent = new Intent(context, ShellActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        requestData(true, false);
    }

    /**
     * With no more pages, this only completes the refresh so the pull indicator stops.
     */
    @Override
    public void onPullUpToRefresh() {
        if (mHasMoreData) {
            requestData(false, false);
        } else {
            mPageList.onRefreshComplete();
        }
    }

    /**
     * Both branches send the same endpoint and parameters. needShowProgress only chooses between
     * connectionWithProgress and connection.
     */
    private void requestData(boolean isRefresh, boolean needShowProgress) {
        Map<String, String> params = NetApi.getParams();

        // A refresh asks for page 1, and mPage is reset once it succeeds. Load-more asks for mPage,
        // which onGetDataSuccess advances only after a full page. After two full pages of 10, mPage
        // is 3.
        int page = 1;
        if (!isRefresh) {
            page = mPage;
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", "" + mPagesize);

        if (needShowProgress) {
            connectionWithProgress(isRefresh ? ACTION_SHELL_DATA : ACTION_SHELL_DATA_MORE,
                    NetApi.getPostNetTask("reportCollect/getUserScoreList", params, ShellListBean.class, true));
        } else {
            connection(isRefresh ? ACTION_SHELL_DATA : ACTION_SHELL_DATA_MORE,
                    NetApi.getPostNetTask("reportCollect/getUserScoreList", params, ShellListBean.class, true));
        }
    }


    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // With an invalid token, the screen closes before progress or refresh state is reset.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            finish();
            return;
        }
        dismissLodingProgress();
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_SHELL_DATA:
            case ACTION_SHELL_DATA_MORE:
                if (response.isSuccess()) {
                    ShellListBean rb = (ShellListBean) response;

                    // A success whose data or list is null changes nothing on screen.
                    if (rb != null && rb.getData() != null && rb.getData().getList() != null) {
                        onGetDataSuccess(rb.getData().getList(), action == ACTION_SHELL_DATA_MORE);
                    }

                } else {
                    // An empty list gets the retry view, while existing rows stay and the error
                    // shows as a toast.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(response);
                    } else {
                        this.showLongToast(response.getErrorMessage());
                    }
                }
                break;
        }
    }

    private void tryAgain(Response response) {
        // A network error picks the no-Wi-Fi icon. The retry reloads page 1 with progress.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty,
                response.getErrorMessage(),
                getResources().getString(R.string.try_again),
                getResources().getString(R.string.try_again), new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestData(true, true);
                    }
                }, null, response.isNetWorkError());
    }


    /**
     * Example: a refresh returning 10 rows clears the list, sets mPage to 2 and sets more data to
     * true. A load-more returning 4 rows makes the list 14, keeps mPage at 2 and sets more data to
     * false. A null list leaves mHasMoreData as it was.
     */
    private void onGetDataSuccess(List<ShellListBean.DataBean.ListBean> datas, boolean isLoadMore) {
        try {

            if (!isLoadMore) {
                mDatas.clear();
                mPage = 1;
            }
            if (datas != null) {
                int size = datas.size();
                if (size > 0) {
                    mDatas.addAll(datas);
                    // Only a full page of mPagesize rows suggests another page exists. A short or
                    // empty page ends paging.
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
            // The empty view depends on the adapter's count after the update, not on the size of
            // this page.
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This sits outside the try, so the header is updated from the first row even if the block
        // above threw.
        if(null != mAdapter && null != mAdapter.getDatas() && mAdapter.getDatas().size() > 0){
            setBeanData(mAdapter.getDatas().get(0).getCurrentScore());
        }
    }


    private void setBeanData(int score) {
        mTvShellNum.setText(String.valueOf(score));
    }


    @Override
    public void onItemClick(View adapterView, View view, int pos) {

    }


}
