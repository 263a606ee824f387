/*
 * Shows a paged list of comments for one lesson, lets a logged-in user like or unlike a comment or
 * post a new one, and reports taps and closing to a host CallBack. setLid stores the lesson and
 * course ids and starts the first load. onProcessData receives each response with the action code
 * it was sent with and routes list, like and post results. The paging state (mDatas, mPage,
 * mHasMoreData) is written by onGetDataSuccess and read by the pull callbacks. The adapter and the
 * input popup call back into onBackData, which forwards a tapped item or posts the typed text.
 */
package com.cyrinex.beiwangeneral.ui.view.study;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.InterBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.HotDetailAdapter;
import com.cyrinex.beiwangeneral.ui.dialog.NewAskInputPopWindow;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InterView extends BaseView implements PageListView.PageListListener, OnItemClickListener, View.OnClickListener, CallBack
{
    /**
     * Codes sent to the host through mCallBack.onBackData: ACTION_VIEW_GODETAIL carries the
     * selected ListBean, and ACTION_FINISH_POP carries the current comment count as an Integer.
     */
    public static final int ACTION_VIEW_GODETAIL = 999;
    public static final int ACTION_FINISH_POP = 9992;
    /**
     * Request codes passed to connection and matched again in onProcessData; the two list codes
     * tell a full reload apart from an appended page.
     */
    private static final int ACTION_APPRAISE_DATA = 1;
    private static final int ACTION_APPRAISE_DATA_MORE = 2;
    private static final int ACTION_APPRAISE_DO = 3;
    private static final int ACTION_PUSH_DO = 4;

    private LayoutInflater mInFlater;
    private ImageView mImgDissmiss;
    private PageListView mPageList;
    private ListView mlist;
    private TextView mTvAppraiseNum;
    private ImageView mImgAppraise;
    private TextView mTvPut;
    /**
     * Next page to request when appending; reset to 1 on a full reload and advanced only when a
     * full page arrives.
     */
    private int mPage = 1;
    private int mPagesize = 10;
    private boolean mHasMoreData;
    private HotDetailAdapter mAdapter;
    private List<InterBean.DataBean.ListBean> mDatas = new ArrayList<>();
    /**
     * Text returned by the input popup, held here until requestPublish sends it.
     */
    private String comment;
    private TextView mTvComment;
    private LinearLayout mLayoutInput;
    /**
     * Item last tapped; requestAppraise reads it, and doAppraise updates whichever item is
     * selected when the like response arrives.
     */
    private InterBean.DataBean.ListBean mSelectBean;
    private String mLid;
    private String mCid;
    /**
     * Count shown in the header; set by setLid, raised by one after each successful post, and
     * handed back to the host on close.
     */
    private int mComment;
    private NewAskInputPopWindow mInputPop;
    private CallBack mCallBack;
    /**
     * Child index doAppraise uses to find the like icon when mImgAppraise is null; it keeps its
     * default of 0.
     */
    private int mCurrtPosition;

    public InterView(Context context)
    {
        this(context, null);
    }

    public InterView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public InterView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mInFlater = LayoutInflater.from(context);
        // Inflates into this view itself, so initView must run after this to find the children.
        mInFlater.inflate(R.layout.layout_inter, this);
        initView();
    }

    private void initView()
    {
        mImgDissmiss = findViewById(R.id.img_close);
        mTvComment = findViewById(R.id.tv_comment);
        mLayoutInput = findViewById(R.id.layout_input);
        mLayoutInput.setVisibility(View.VISIBLE);
        mTvPut = findViewById(R.id.tv_ask);
        mPageList = findViewById(R.id.page_list);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        mlist = mPageList.getRefreshableView();
        mAdapter = new HotDetailAdapter(getContext());
        mlist.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setFrom("hotdetail");
        // The adapter reports reply taps through onBackData as
        // HotDetailAdapter.ACTION_COMMENT_REPLY_DISCUSS.
        mAdapter.setCallBack(this);
        setlistener();

    }

    private void setlistener()
    {
        mTvPut.setOnClickListener(this);
        mImgDissmiss.setOnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh()
    {
        requestData(true, false);
    }

    @Override
    public void onPullUpToRefresh()
    {
        // Only a full last page allows another fetch; otherwise the pull animation is ended here,
        // since no response will come to end it in onProcessData.
        if (mHasMoreData) {
            requestData(false, false);
        } else {
            mPageList.onRefreshComplete();
        }

    }

    @Override
    public void onItemClick(View view, View parentView, int position)
    {
        // position indexes the adapter's current data, which onGetDataSuccess sets from mDatas.
        mSelectBean = mAdapter.getDatas().get(position);
        switch (view.getId()) {

            case R.id.img_appraise:
                // Keeps the tapped icon so doAppraise can swap its image once the server confirms
                // the like.
                mImgAppraise = (ImageView) view;
                //提问点赞
                requestAppraise();
                break;
            case R.id.tv_ask_item:
                if (mSelectBean != null && mCallBack != null) {
                    mCallBack.onBackData(ACTION_VIEW_GODETAIL, mSelectBean);
                }
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.img_close:
                if (mCallBack != null) {
                    // The count includes comments posted from this view, so the host can refresh
                    // its own total.
                    mCallBack.onBackData(ACTION_FINISH_POP, mComment);
                }
                break;
            case R.id.tv_ask:
                //提问
                showPop();
                break;
        }
    }

    /**
     * 数据赋值
     *
     * @param lid
     */
    public void setLid(String lid, String cid, int mComment)
    {
        mLid = lid;
        mCid = cid;
        this.mComment = mComment;
        // The ids must be set before this load, since requestData sends mLid as lessonId.
        requestData(true, false);
        // The label is the all_comment text followed by the count and ")"; for a count of 5 it
        // ends in "5)".
        mTvComment.setText(getContext().getResources().getString(R.string.all_comment) + this.mComment + ")");

    }

    private void requestPublish()
    {
        // When not logged in, the login screen opens and nothing is sent; the text stays in
        // comment.
        if (!UserInfoManager.getInstance(getContext()).isLogin()) {
            LinkUtils.startToLogin(getContext());
            return;
        }
        Map<String, String> params = NetApi.getParams();
        params.put("lessonId", mLid);
        params.put("content", comment);
        connection(ACTION_PUSH_DO, NetApi.getPostNetTask("courseComment/writeComment", params, OkResponse.class, true));
    }

    private void requestAppraise()
    {
        if (!UserInfoManager.getInstance(getContext()).isLogin()) {
            LinkUtils.startToLogin(getContext());
            return;
        }
        Map<String, String> params = NetApi.getParams();
        params.put("courseId", mCid);
        params.put("lessonId", mLid);
        params.put("contentId", mSelectBean.getId());
        params.put("likeType", "3");
        // The operator follows the current flag: an item already liked sends "cancel", otherwise
        // "add".
        params.put("operator", mSelectBean.getIsGivelike() ? "cancel" : "add");
        connection(ACTION_APPRAISE_DO, NetApi.getPostNetTask("course/giveLike", params, OkResponse.class, true));
    }

    private void requestData(boolean flushAll, boolean showProgress)
    {
        Map<String, String> params = NetApi.getParams();
        params.put("lessonId", mLid);
        // A full refresh asks for page 1, and mPage is reset once it succeeds. Otherwise mPage
        // already points at the next unseen page.
        params.put("page", String.valueOf(flushAll ? 1 : mPage));
        params.put("pageSize", "" + mPagesize);
        params.put("replyComment", "1");
        // Every call in this class passes false, so the plain connection branch is the one taken.
        if (showProgress) {
            // Both branches hit the same endpoint; only the action code differs, which tells
            // onProcessData whether to replace or append.
            connectionWithProgress(flushAll ? ACTION_APPRAISE_DATA : ACTION_APPRAISE_DATA_MORE, NetApi.getPostNetTask("courseComment/lessonCommentList", params, InterBean.class, true));
        } else {
            connection(flushAll ? ACTION_APPRAISE_DATA : ACTION_APPRAISE_DATA_MORE, NetApi.getPostNetTask("courseComment/lessonCommentList", params, InterBean.class, true));
        }

    }

    @Override
    public void onProcessData(int action, Response data)
    {
        super.onProcessData(action, data);
        // The progress and refresh indicators are cleared for every action, failures included,
        // before branching.
        dismissLodingProgress();
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_APPRAISE_DATA:
            case ACTION_APPRAISE_DATA_MORE:
                if (data.isSuccess()) {
                    InterBean inbeanBean = (InterBean) data;
                    // A successful response with no data or no list leaves the items and paging
                    // untouched.
                    if (inbeanBean != null && inbeanBean.getData() != null && inbeanBean.getData().getList() != null) {
                        onGetDataSuccess(inbeanBean.getData().getList(), action == ACTION_APPRAISE_DATA_MORE);
                    }
                } else if (mDatas == null || mDatas.isEmpty()) {
                    tryAgain(data);
                } else {
                    showShortToast(data.getErrorMessage());
                }
                break;
            case ACTION_APPRAISE_DO://点赞方法返回原则：默认表示当前已经点过赞，此时点击取消；如果点击后失败，反之，默认没点赞，点击点赞
                if (data.isSuccess()) {
                    if (mImgAppraise != null)
                        doAppraise(mSelectBean.getLikeNum(), mSelectBean.getIsGivelike());
                }
                break;
            case ACTION_PUSH_DO:
                if (data.isSuccess()) {
                    // Reloads page 1 so the new comment appears, and raises the header count
                    // locally instead of reading it from a response.
                    requestData(true, false);
                    mComment++;
                    mTvComment.setText(getContext().getResources().getString(R.string.all_comment) + mComment + ")");
                }
                break;
        }
    }

    private void tryAgain(Response data)
    {
        // Network errors get the no-wifi image; the retry button reloads page 1 without a progress
        // dialog.
        showEmpty(data.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, data.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestData(true, false);
            }
        }, null, data.isNetWorkError());
    }

    private void onGetDataSuccess(List<InterBean.DataBean.ListBean> datas, boolean isMore)
    {
        try {
            // A full reload clears the items and resets the page first, so page 1 replaces the
            // list instead of appending to it.
            if (!isMore) {
                mDatas.clear();
                mPage = 1;
            }
            if (datas != null) {
                int size = datas.size();
                if (size > 0) {
                    mDatas.addAll(datas);
                    // A page of exactly mPagesize items means more may follow: 10 items on page 1
                    // move mPage to 2 for the next pull-up, while 7 items end paging. If the total
                    // is a multiple of 10, the next pull returns 0 items and ends paging in the
                    // else branch below.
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
            // Runs even when datas is null, and the empty view is chosen from the adapter's count
            // rather than from this page.
            mAdapter.setDatas(mDatas);
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void doAppraise(int praiseNum, boolean hasAppraise)
    {
        if (mImgAppraise == null) {
            LinearLayout childView = (LinearLayout) mlist.getChildAt(mCurrtPosition);
            mImgAppraise = (ImageView) childView.findViewById(R.id.img_appraise);
        }
        // hasAppraise is the state before the request, so true means the call was a cancel.
        if (hasAppraise) {
            //取消
            if (mSelectBean != null) {
                mImgAppraise.setImageResource(R.drawable.ic_appraise);
                mSelectBean.setLikeNum(praiseNum - 1);
                mSelectBean.setIsGivelike(false);
            }
        } else {
            if (mSelectBean != null) {
                mImgAppraise.setImageResource(R.drawable.icon_praise_select);
                //点击点赞
                mSelectBean.setLikeNum(praiseNum + 1);
                mSelectBean.setIsGivelike(true);
            }
        }
        // Redraws the rows so the like count shown comes from the updated bean.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This reloads from page 1, and the response replaces the list.
        requestData(true, false);
    }

    public void setCallBack(CallBack mCallBack)
    {
        this.mCallBack = mCallBack;
    }

    private void showPop()
    { //弹出输入框
        // A new popup is built on each tap; it returns the typed text to onBackData as
        // ACTION_PUT_ASK.
        mInputPop = new NewAskInputPopWindow(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, "", "");
        mInputPop.setCallBack(this);
        mInputPop.showAtLocation(Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBackData(int requestCode, Object data)
    {
        switch (requestCode) {
            // ACTION_COMMENT_REPLY_DISCUSS carries a list item, which is forwarded to the host as
            // ACTION_VIEW_GODETAIL.
            case HotDetailAdapter.ACTION_COMMENT_REPLY_DISCUSS: //详情
                //跳转到互动回答详情

                mSelectBean = (InterBean.DataBean.ListBean) data;
                if (mSelectBean != null && mCallBack != null) {
                    mCallBack.onBackData(ACTION_VIEW_GODETAIL, mSelectBean);
                    Log.d("dbg", " mLlytDiscuss.onItemClick");
                }
                break;
            case NewAskInputPopWindow.ACTION_PUT_ASK:
                comment = (String) data;
                // Empty or null text is dropped without a request.
                if (!TextUtils.isEmpty(comment)) {
                    //请求评论接口
                    requestPublish();
                }

                break;
        }

    }
}
