/*
 * Paged list of interaction messages, fetched ten at a time from comment/interactCommentList.
 * requestData builds the page parameters, and onProcessData sends both refresh and load-more
 * replies to onGetDataSuccess. That method either replaces or appends to mDatas and advances
 * mPage. mPage and mHasMoreData are shared across calls, and a pull-up only sends a request when
 * the last reply was a full page. Tapping a row or its ask text opens the matching comment in
 * NewAskDetailActivity.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.MsgInterListBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.NewAskDetailActivity;
import com.cyrinex.beiwangeneral.ui.adapter.InterAskAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgInterActivity extends BaseActivity implements View.OnClickListener,PageListView.PageListListener,OnItemClickListener{

    private static final int ACTION_MSGINTER_DATA = 2;
    private static final int ACTION_MSGINTER_DATA_MORE = 3;

    /**
     * Next page to request on load-more; reset to 1 on refresh and raised by one after each full
     * page.
     */
    private int mPage =1;
    private int mPagesize=10;
    /**
     * True only after a reply returned exactly mPagesize items.
     */
    private boolean mHasMoreData;

    private PageListView mPageList;
    private InterAskAdapter mAdapter;
    private MsgInterListBean.DataBean.ListBean mSelBean;

    private List<MsgInterListBean.DataBean.ListBean> mDatas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_inter);
        // The first load asks for page 1 with a progress indicator.
        requestData(true,true);
        initView();
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.interact_tab));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        mPageList = $(R.id.page_list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView refreshableView = mPageList.getRefreshableView();
        refreshableView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new InterAskAdapter(this);
        refreshableView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        setListener();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    public static void startMsgInterActivity(Context context) {
        context.startActivity(new Intent(context, MsgInterActivity.class));
    }
    private void setListener() {
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down reloads page 1 without a progress indicator, and the reply replaces the list.
        requestData(true,false);
    }

    @Override
    public void onPullUpToRefresh() {
        if (mHasMoreData) {
            requestData(false,false);
        } else {
            // No request is sent when the last page was short, so the pull-up spinner has to be
            // stopped here.
            mPageList.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(View view, View imgview, int position) {
        // The item is looked up before the switch, so it is stored for any clicked view id, even
        // one that matches no case.
        mSelBean = mAdapter.getDatas().get(position);

        switch (view.getId()){

            case R.id.llyt_root:
                // The row and its ask text both open the same comment, passing its id as a string
                // with the inter_msg source tag.
                NewAskDetailActivity.startNewAskDetailActivity(this,String.valueOf(mSelBean.getCommentId()), null, "inter_msg","1");
            break;
            case R.id.tv_ask_item:
                NewAskDetailActivity.startNewAskDetailActivity(this,String.valueOf(mSelBean.getCommentId()), null, "inter_msg","1");
                break;
        }
    }

    /**
     * isRefresh asks for page 1 and tags the reply as a refresh, which replaces the list and
     * resets mPage. Otherwise the reply is tagged as more and appends. isMore only decides whether
     * a progress indicator is shown.
     */
    private void requestData(boolean isRefresh, boolean isMore) {
        Map<String, String> params = NetApi.getParams();
        params.put("page", String.valueOf(isRefresh ? 1 : mPage));
        params.put("pageSize", ""+mPagesize);

        if (isMore) {
            connectionWithProgress(isRefresh ? ACTION_MSGINTER_DATA : ACTION_MSGINTER_DATA_MORE, NetApi.getPostNetTask("comment/interactCommentList", params, MsgInterListBean.class, true));
        } else {
            connection(isRefresh ? ACTION_MSGINTER_DATA : ACTION_MSGINTER_DATA_MORE, NetApi.getPostNetTask("comment/interactCommentList", params, MsgInterListBean.class, true));
        }
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        if (CheckInvalidTokenUtils.checkInValidToken(MsgInterActivity.this, response)){
            finish();
            return;
        }
        dismissLodingProgress();
        // Refresh state is cleared on every reply that gets past the token check, so a failed
        // request also stops the pull spinner.
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_MSGINTER_DATA:
            case ACTION_MSGINTER_DATA_MORE:
                if (response.isSuccess()) {
                    MsgInterListBean bean = (MsgInterListBean) response;
                    // A reply without a list skips onGetDataSuccess entirely, leaving mDatas,
                    // mPage and mHasMoreData unchanged.
                    if (bean != null && bean.getData()!=null && bean.getData().getList() != null) {
                        onGetDataSuccess(bean.getData().getList(), action == ACTION_MSGINTER_DATA_MORE);
                    }
                } else {
                    // On failure, the retry screen appears only with nothing listed; otherwise
                    // loaded items stay and a toast appears.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(response);
                    } else {
                        showShortToast(response.getErrorMessage());
                    }
                }
                break;
        }
    }
    private void tryAgain(Response response) {
        // Retry repeats the first load: page 1 with a progress indicator.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty_msg, response.getErrorMessage(), getResources().getString(R.string.try_again),
                getResources().getString(R.string.try_again),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData(true, true);
                    }
                }, null,response.isNetWorkError());
    }
    private void onGetDataSuccess(List<MsgInterListBean.DataBean.ListBean> list, boolean isMore) {
        try {
            // A refresh drops old items and restarts page counting; a load-more keeps them and
            // appends.
            if (!isMore){
                mDatas.clear();
                mPage = 1;
            }

            if (list != null) {
                int size = list.size();
                if (size > 0) {
                    mDatas.addAll(list);
                    // A full page means another may follow. For example, after a refresh, 10 items
                    // set mPage to 2 for the next pull-up, while 7 items end paging with mPage
                    // left at 1.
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

            // If the merged list is empty, the empty-message view is shown instead of the list.
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty, "暂无互动消息", "", null,false);
            }
        } catch (Exception e) {
            // Any exception while merging is printed and swallowed, leaving the list as it stood
            // when the exception was thrown.
            e.printStackTrace();
        }
    }
}
