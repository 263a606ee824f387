/*
 * Shows a paged list of the signed-in user's messages: class messages when the "key_from" extra is
 * "2" and system messages when it is "3". That value picks the title, the type sent to the server
 * and the adapter's mode. onCreate reads the extra before the first request, because requestData
 * switches on it. Pull-down and pull-up both go through requestData, and the replies return in
 * onProcessData. There onGetDataSuccess merges the rows into mDatas, moves mPage forward and sets
 * mHasMoreData. Tapping a row marks an unread message as read on the server and opens its detail
 * screen.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.MsgListBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.MsgSysClassAdapter;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统消息/班级消息列表
 */

public class MsgSystemActivity extends BaseActivity implements View.OnClickListener, PageListView.PageListListener, OnItemClickListener {

    /**
     * Each request is tagged with one of these codes so onProcessData can tell the replies apart;
     * the first-page and more-data codes share one branch and differ only in whether rows are
     * appended.
     */
    private static final int ACTION_MSG_DATA = 1;               //获取班级消息/系统消息
    private static final int ACTION_MSG_DATA_MORE = 2;          //获取班级消息/系统消息(更多数据)
    private static final int ACTION_MSG_READ = 3;               //阅读消息

    private static final String KEY_FROM = "key_from";          //从哪个入口进入

    /**
     * This is the page the next load-more asks for. It is reset to 1 on a first-page success and
     * bumped only when a full page arrives.
     */
    private int mPage = 1;
    private int mPagesize = 10;
    private PageListView mPageList;
    private MsgSysClassAdapter mAdapter;
    /**
     * Set by onGetDataSuccess. When it is false, pull-up ends the refresh animation without
     * sending a request.
     */
    private boolean mHasMoreData;

    /**
     * Holds the rows gathered across all loaded pages. The adapter is handed this list after every
     * successful load.
     */
    private List<MsgListBean.DataBean.ListBean> mDatas = new ArrayList<>();

    private String mFrom;
    /**
     * Set on each item tap to the tapped row.
     */
    private MsgListBean.DataBean.ListBean mSelMsg;              //被选中的消息体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_classsystem);

        // mFrom must be set first, because requestData and initTitle both switch on it.
        getFrom();
        // The first load shows a progress dialog; later refreshes rely on the list's own
        // indicator.
        requestData(true,true);

        initView();
    }

    private void getFrom() {
        mFrom = getIntent().getStringExtra(KEY_FROM);
    }

    private void initTitle() {
        switch (mFrom){
            case "2":
                setTopBarTitle(getResources().getString(R.string.msg_class));
                break;
            case "3":
                setTopBarTitle(getResources().getString(R.string.msg_sys));
                break;
        }

        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setListener() {

    }

    private void initView() {
        initTitle();

        mPageList = (PageListView) ￥(R.id.page_list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);

        //列表项使用透明的选择器
        ListView lv = mPageList.getRefreshableView();
        // 0x000000 has a zero alpha byte, so this drawable is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x000000);
        lv.setSelector(dw);

        mAdapter = new MsgSysClassAdapter(this);
        lv.setAdapter(mAdapter);

        //item 点击
        mAdapter.setOnItemClickListener(this);

        // The adapter gets the same entry value that the title and the request use.
        mAdapter.setFrom(mFrom);

        setListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }

    }

    /**
     * This is the entry point for other screens. A logged-out user is sent to login and nothing
     * else happens; otherwise type travels as the key_from extra. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start the screen.
     */
    public static void startMsgSystemActivity(Context context,String type){
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }

        Intent intent = new Intent(context,MsgSystemActivity.class);
        intent.putExtra(KEY_FROM,type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh() {
        // Reloads page 1 without the dialog; on success the rows replace the list.
        requestData(true,false);
    }

    @Override
    public void onPullUpToRefresh() {
        // Asks for mPage only when the last page came back full. Otherwise onRefreshComplete stops
        // the footer spinner at once.
        if(mHasMoreData) {
            requestData(false,false);
        }else {
            mPageList.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(View parent,View view, int position) {
        // Only clicks reported from a view with id llyt_root are handled.
        switch (parent.getId()) {
            case R.id.llyt_root:
                mSelMsg = mAdapter.getDatas().get(position);

                // TextUtils.equals treats a null read state as not "1", so such messages are also
                // reported as read.
                if (!TextUtils.equals(mSelMsg.getReadState(), "1")) {
                    requestRead(mSelMsg); //消息未读状态才需要调用消息阅读接口
                }

                // The detail screen opens without waiting for the read reply; rows with a null or
                // empty id are not opened.
                if (!TextUtils.isEmpty(mSelMsg.getId())) {
                    MsgDetailActicity.startMsgDetailActicity(this,mFrom,mSelMsg.getId());
                }
                break;
        }
    }

    /**
     * The reply comes back in onProcessData under ACTION_MSG_READ, which has no branch there
     * beyond the token check and the refresh completion.
     */
    private void requestRead(MsgListBean.DataBean.ListBean selMsg) {
        Map<String,String> params = NetApi.getParams();
        params.put("messageId",selMsg.getId());                     //消息id
        connection(ACTION_MSG_READ, NetApi.getPostNetTask("message/reader", params, OkResponse.class, true));
    }

    private void requestData(boolean isFirstPage, boolean isShowDlg) {
        Map<String,String> params = NetApi.getParams();
        // A first-page load restarts paging on success, so the next load-more asks for page 2.
        int page = isFirstPage? 1:mPage;
        // Example: after two full pages mPage is 3, so a load-more sends page=3 and pageSize=10.
        params.put("page",String.valueOf(page));
        params.put("pageSize", "" + mPagesize);

        // The type parameter mirrors the entry value; any other value sends no type.
        switch (mFrom) {
            case "3":
                params.put("type","3");
                break;
            case "2":
                params.put("type","2");
                break;
        }

        int action = isFirstPage ? ACTION_MSG_DATA : ACTION_MSG_DATA_MORE;

        // The progress dialog opened here is closed by dismissLodingProgress in onProcessData.
        if(isShowDlg) {
            connectionWithProgress(action, NetApi.getPostNetTask("message/mineList", params, MsgListBean.class, true));
        }else {
            connection(action, NetApi.getPostNetTask("message/mineList", params, MsgListBean.class, true));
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

        // Runs for every action, the read request included, so any reply stops the refresh
        // animation.
        dismissLodingProgress();
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_MSG_DATA:
            case ACTION_MSG_DATA_MORE:
                if(data.isSuccess()){
                    MsgListBean userMsgBean = (MsgListBean) data;
                    // A successful reply with no data object leaves the list and the paging
                    // untouched.
                    if(userMsgBean != null && userMsgBean.getData() != null) {
                        onGetDataSuccess(userMsgBean.getData().getList(), action == ACTION_MSG_DATA_MORE);
                    }
                }else {
                    // A failure replaces the screen with a retry view only when no rows are shown
                    // yet. With rows on screen it shows a toast and keeps the list.
                    if(mDatas == null || mDatas.isEmpty()){
                        tryAgain(data);
                    }else{
                        showLongToast(data.getErrorMessage());
                    }
                }
                break;
        }
    }

    private void tryAgain(Response data) {
        // Network errors get the no-network icon and other errors the empty-message icon. Both
        // button labels are try_again, and the listener reloads page 1 with the dialog.
        showEmpty(data.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty_msg, data.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true, true);
            }
        }, null, data.isNetWorkError());
    }

    private void onGetDataSuccess(List<MsgListBean.DataBean.ListBean> msgListBeen, boolean isNextPage) {
        try {
            // A first-page result replaces the list and resets paging before its rows are added.
            if (!isNextPage) {
                mDatas.clear();
                mPage = 1;
            }
            // A null list leaves mHasMoreData as it was.
            if(msgListBeen != null) {
                int size = msgListBeen.size();
                if (size > 0) {
                    mDatas.addAll(msgListBeen);
                    //如果当前页获得的数据数量与pageSize一样时认为可能有下一页，否则没有下一页
                    if (size == mPagesize) {
                        mHasMoreData = true;
                        // With mPagesize 10, a full page 1 moves mPage to 2, while a page of 7
                        // rows stops further load-more.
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
                showEmpty(R.drawable.ic_empty_msg, getResources().getString(R.string.no_data), "", null, false);
            }
        } catch (Exception e) {
            // Any exception during the merge is printed and swallowed, leaving the list as far as
            // it got.
            e.printStackTrace();
        }
    }
}
