/*
 * A view that shows one comment with a paged list of its replies, and lets the user like that
 * comment or reply to it or to one of its replies. `setData` stores the lesson id, course id and
 * comment, requests the first reply page and fills the header. Clicks open an input popup whose
 * text returns through `onBackData` and is posted by `requestPublish`. Every network reply arrives
 * in `onProcessData`, tagged with an action code that picks one of three paths: a list update, a
 * like toggle, or a reply-count bump with a reload. `mSelectBean` decides the reply target, and
 * `setData` must run before any like or reply, because those paths dereference `mCommentBean`.
 */
package com.cyrinex.beiwangeneral.ui.view.study;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.AskDetailBean;
import com.cyrinex.beiwangeneral.bean.InterBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.TipActivity;
import com.cyrinex.beiwangeneral.ui.adapter.AskDetailAdapter;
import com.cyrinex.beiwangeneral.ui.dialog.NewAskInputPopWindow;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InterAskDetailView extends BaseView implements View.OnClickListener, PageListView.PageListListener, OnItemClickListener, CallBack {

    private TextView mTvTitleask, mTvPut, mTvPutPoint, mTvTime, mTvContent, mTvName, mTvAppraise;
    private ImageView mImgDiss, mImgAppraise;
    private PageListView mPageList;
    /**
     * mPage is the next page to ask for: it is reset to 1 on refresh and advanced only after a
     * full page arrives. mPagesize is both the request size and the full-page test.
     */
    private int mPage = 1, mPagesize = 10;
    /**
     * Holds every page loaded so far. A refresh clears it and a load-more appends to it, and it is
     * handed whole to the adapter.
     */
    private List<AskDetailBean.DataBean.ListBean> mDatas = new ArrayList<>();
    private boolean mHasMoreData;
    private AskDetailAdapter mAdapter;
    private CallBack mCallBack;
    private SimpleDraweeView UserIcon;
    private LayoutInflater mInFlater;

    /**
     * Action codes tag each request so `onProcessData` can route its response. The two list codes
     * also decide whether the list is replaced or extended.
     */
    private static final int ACTION_ASK_DATA = 1;
    private static final int ACTION_ASK_DATA_MORE = 2;
    private static final int ACTION_ASKDETAIL_DO = 3;
    private static final int ACTION_PUSH_ASKDETAIL_DO = 5;

    private String mCid;
    private String mLid;
    private InterBean.DataBean.ListBean mCommentBean;
    /**
     * The reply being answered. Null means the main comment is the target. A row click sets it and
     * `showPop(true)` clears it.
     */
    private AskDetailBean.DataBean.ListBean mSelectBean;
    private NewAskInputPopWindow mInputPop;
    /**
     * Last text entered in the popup, read by `requestPublish` and emptied after a successful
     * post.
     */
    private String comment;

    /**
     * Sent with a null payload to the owner's callback when the close image is tapped.
     */
    public static final int ACTION_FINISH = 9991;


    public InterAskDetailView(Context context) {
        this(context, null);
    }

    public InterAskDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterAskDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInFlater = LayoutInflater.from(context);
        // Inflating with this view as root makes the layout's children part of it, so the
        // `findViewById` calls in `initView` can find them.
        mInFlater.inflate(R.layout.activity_askdetail_old, this);
        initView();
    }

    private void initView() {
        mTvTitleask = (TextView) findViewById(R.id.tv_title_askdetail);
        mImgDiss = (ImageView) findViewById(R.id.img_close_ask);
        mTvPut = (TextView) findViewById(R.id.tv_ask);
        mTvPutPoint = (TextView) findViewById(R.id.tv_ask_point);
        mImgAppraise = (ImageView) findViewById(R.id.main_imgappraise);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_descir);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvAppraise = (TextView) findViewById(R.id.main_tv_appraise);
        UserIcon = (SimpleDraweeView) findViewById(R.id.usericon);

        mPageList = (PageListView) findViewById(R.id.page_list);
        mPageList.setPageListListener(this);
        // `BOTH` enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView listView = mPageList.getRefreshableView();
        mAdapter = new AskDetailAdapter(getContext());
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setFrom("2");

        setListener();
    }

    private void setLayoutData() {
        // The avatar reuses existing rounding params when present. The 53dp radius is set, but
        // `setRoundAsCircle(true)` then makes it a circle.
        RoundingParams roundingParams = UserIcon.getHierarchy().getRoundingParams();
        if (roundingParams == null) {
            roundingParams = RoundingParams.fromCornersRadius(DensityUtil.dip2px(getContext(), 53));
        } else {
            roundingParams.setCornersRadius(DensityUtil.dip2px(getContext(), 53));
        }
        roundingParams.setRoundAsCircle(true);
        UserIcon.getHierarchy().setRoundingParams(roundingParams);
        //用户信息
        if (mCommentBean != null) {
            if (mCommentBean.getUserInfo() != null) {
                if(!TextUtils.isEmpty(mCommentBean.getUserInfo().getFace())){
                    ImageLoader.loadImage(UserIcon,mCommentBean.getUserInfo().getFace());
                }else {
                    ImageLoader.loadDrawable(UserIcon, R.drawable.ic_head);
                }
                if(!TextUtils.isEmpty(mCommentBean.getUserInfo().getNickname())){
                    mTvName.setText(mCommentBean.getUserInfo().getNickname());
                }
            }

            //内容
            if (!TextUtils.isEmpty(mCommentBean.getComment())) {
                mTvContent.setText(mCommentBean.getComment());
            }
            if (!TextUtils.isEmpty(mCommentBean.getUpdateTime())) {
                mTvTime.setText(mCommentBean.getUpdateTime());
            }
            //点赞数量
            mTvAppraise.setText(mCommentBean.getLikeNum() + "");
            if (mCommentBean.getIsGivelike()) {
                mImgAppraise.setImageResource(R.drawable.icon_praise_select);
            } else {
                mImgAppraise.setImageResource(R.drawable.ic_appraise);
            }
            // Title is the resource string, then the reply total, then ")"; a total of 4 ends the
            // text with "4)".
            mTvTitleask.setText(getContext().getResources().getString(R.string.askmore_inter) + mCommentBean.getReplyTotal() + ")");
        }
    }


    private void setListener() {
        mImgAppraise.setOnClickListener(this);
        mTvPut.setOnClickListener(this);
        mTvPutPoint.setOnClickListener(this);
        mTvAppraise.setOnClickListener(this);
        mImgDiss.setOnClickListener(this);
    }

    public void setData(String lid, String cid, InterBean.DataBean.ListBean bean) {
        mCid = cid;
        mLid = lid;
        mCommentBean = bean;
        // The header is filled straight from the bean, so it does not wait for the reply list.
        requestData(true, true);
        setLayoutData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close_ask:
                if (mCallBack != null) {
                    mCallBack.onBackData(ACTION_FINISH, null);
                }
                break;
            case R.id.main_imgappraise:
            case R.id.main_tv_appraise:
                // Image and count both toggle the like, and the direction follows the current
                // state.
                requestAppraise();
                break;
            case R.id.tv_ask:
            case R.id.tv_ask_point:
                showPop(true);
                break;
        }
    }


    private void requestData(boolean isRefresh, boolean showLoading) {
        Map<String, String> params = NetApi.getParams();
        if (mCommentBean != null && !TextUtils.isEmpty(mCommentBean.getId())) {
            params.put("commentId", mCommentBean.getId());
        }
        // On refresh mPage is set to 1 inline and 1 is sent. On load-more the current mPage is
        // sent, which `onGetDataSuccess` has already advanced past the last full page.
        params.put("page", String.valueOf(isRefresh ? (mPage = 1) : mPage));
        params.put("pageSize", mPagesize + "");
        params.put("replyComment", "0");
        // `showLoading` only chooses between the progress-dialog call and the silent call; the
        // request itself is identical.
        if (showLoading) {
            connectionWithProgress(isRefresh ? ACTION_ASK_DATA : ACTION_ASK_DATA_MORE, NetApi.getPostNetTask("courseComment/commentReplyList", params, AskDetailBean.class, true));
        } else {
            connection(isRefresh ? ACTION_ASK_DATA : ACTION_ASK_DATA_MORE, NetApi.getPostNetTask("courseComment/commentReplyList", params, AskDetailBean.class, true));
        }
    }

    private void requestPublish(boolean mainParent) {
        // A user who is not logged in is sent to login and nothing is posted.
        if (!UserInfoManager.getInstance(getContext()).isLogin()) {
            LinkUtils.startToLogin(getContext());
            return;
        }
        Map<String, String> inputContent = NetApi.getParams();
        inputContent.put("lessonId", mLid);
        // A reply to a reply needs `mSelectBean` non-null, which `onBackData` ensures by passing
        // false only in that case.
        inputContent.put("commentId", mainParent ? mCommentBean.getId() : mSelectBean.getId());
        inputContent.put("content", comment);
        connection(ACTION_PUSH_ASKDETAIL_DO, NetApi.getPostNetTask("courseComment/replyComment", inputContent, OkResponse.class, true));
    }

    private void requestAppraise() {
        if (!UserInfoManager.getInstance(getContext()).isLogin()) {
            LinkUtils.startToLogin(getContext());
            return;
        }
        Map<String, String> params = NetApi.getParams();
        params.put("courseId", mCid);
        params.put("lessonId", mLid);
        params.put("likeType", "3");
        params.put("contentId", mCommentBean.getId());
        // Operator follows the current state: an already liked comment sends "cancel", otherwise
        // "add".
        params.put("operator", mCommentBean.getIsGivelike() ? "cancel" : "add");
        connection(ACTION_ASKDETAIL_DO, NetApi.getPostNetTask("course/giveLike", params, OkResponse.class, true));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        //退出登录和token过期
        if (CheckInvalidTokenUtils.checkInValidToken(getContext(), response)) {
            return;
        }
        dismissLodingProgress();
        // Ends any running pull animation, whatever the action.
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_ASK_DATA:
            case ACTION_ASK_DATA_MORE:
                if (response.isSuccess()) {
                    AskDetailBean askDetailData = (AskDetailBean) response;
                    if (askDetailData != null && askDetailData.getData() != null && askDetailData.getData().getList() != null) {
                        // Only `ACTION_ASK_DATA_MORE` appends; a refresh replaces the list.
                        onGetDataSuccess(askDetailData.getData().getList(), action == ACTION_ASK_DATA_MORE);
                    }
                } else {
                    // With nothing on screen a failure shows the empty page with retry; with rows
                    // loaded it only shows a toast, so the list stays.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(response);
                    } else {
                        showShortToast(response.getErrorMessage());
                    }
                }
                break;
            case ACTION_ASKDETAIL_DO:
                if (response.isSuccess()) {
                    if (mImgAppraise != null) {
                        // Local like state flips only after the server accepts, using the values
                        // from before the toggle.
                        doAppraise(mCommentBean.getLikeNum(), mCommentBean.getIsGivelike());
                    }
                }
                break;
            case ACTION_PUSH_ASKDETAIL_DO:
                if (response.isSuccess()) {
                    // After a reply is accepted, the text is cleared, page 1 reloads silently, and
                    // the reply total is raised locally instead of refetching the comment.
                    comment = "";
                    requestData(true, false);
                    mCommentBean.setReplyTotal(mCommentBean.getReplyTotal() + 1);
                    mTvTitleask.setText(getContext().getResources().getString(R.string.askmore_inter) + mCommentBean.getReplyTotal() + ")");
                }
                break;
        }
    }

    private void tryAgain(Response response) {
        // A network error picks the no-wifi image, otherwise the empty image. The retry button
        // reloads page 1 with progress.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, response.getErrorMessage(), getResources().getString
                (R.string.try_again), getResources().getString(R.string.try_again), new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestData(true, true);
            }
        }, null, response.isNetWorkError());
    }

    /**
     * `yes` means currently liked. Liked with 5 becomes unliked with 4, and not liked with 5
     * becomes liked with 6.
     */
    private void doAppraise(int count, boolean yes) {
        if (mImgAppraise == null) {
            mImgAppraise = (ImageView) findViewById(R.id.main_imgappraise);
        }
        if (yes) {
            mImgAppraise.setImageResource(R.drawable.ic_appraise);
            mCommentBean.setIsGivelike(false);
            mCommentBean.setLikeNum(count - 1);
        } else {
            mImgAppraise.setImageResource(R.drawable.icon_praise_select);
            mCommentBean.setIsGivelike(true);
            mCommentBean.setLikeNum(count + 1);
        }
        mTvAppraise.setText(String.valueOf(mCommentBean.getLikeNum()));
    }

    private void onGetDataSuccess(List<AskDetailBean.DataBean.ListBean> datas, boolean isLoadMore) {
        try {
            // Load-more keeps existing rows and appends.
            if (!isLoadMore) {
                mDatas.clear();
            }
            if (datas != null) {
                int count = datas.size();
                if (count > 0) {
                    mDatas.addAll(datas);
                    // A full page means more may exist. If 10 rows arrive with pageSize 10, mPage
                    // goes to 2 and pull-up stays live; 7 rows ends paging. A last page of exactly
                    // 10 costs one extra request that returns 0 rows.
                    if (count == mPagesize) {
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
            // The adapter count decides whether the in-layout empty view `empty11` is shown.
            if (mAdapter.getCount() > 0) {
                hideEmpty();
                findViewById(R.id.empty11).setVisibility(GONE);
            } else {
                findViewById(R.id.empty11).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down reloads page 1 without the progress dialog.
        requestData(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up requests only when the last page was full. Otherwise it ends the refresh right
        // away so the indicator does not spin.
        if (mHasMoreData) {
            requestData(false, false);
        } else {
            mPageList.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(View v, View view, int position) {
        // The row is recorded before the switch, so replying or tipping both act on it, and a
        // later post targets this reply.
        mSelectBean = mAdapter.getDatas().get(position);
        switch (v.getId()) {
            case R.id.tv_ask_item:
                showPop(false);
                break;
            case R.id.tv_tip:
                // Opens the tip screen for this reply's id.
                TipActivity.startTipActivity(getContext(), String.valueOf(mSelectBean.getId()), "1");
                break;
        }
    }

    private void showPop(boolean isMainParent) {
        String name = "";
        if (isMainParent) {
            // Clearing the selection here makes `onBackData` post to the main comment.
            mSelectBean = null;
            if (mCommentBean != null && mCommentBean.getUserInfo() != null && !TextUtils.isEmpty(mCommentBean.getUserInfo().getNickname())) {
                name = mCommentBean.getUserInfo().getNickname();
            }
        } else {
            if (mSelectBean != null && mSelectBean.getUserInfo() != null && !TextUtils.isEmpty(mSelectBean.getUserInfo().getNickname())) {
                name = mSelectBean.getUserInfo().getNickname();
            }
        }
        // The popup gets the target's nickname, or an empty name when none is known.
        mInputPop = new NewAskInputPopWindow(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, name, "");
        // Entered text comes back through `onBackData` on this view.
        mInputPop.setCallBack(this);
        mInputPop.showAtLocation(Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBackData(int action, Object object) {
        if (action == NewAskInputPopWindow.ACTION_PUT_ASK) {
            // ACTION_PUT_ASK carries the entered text as a String. Empty text sends nothing.
            comment = (String) object;
            if (!TextUtils.isEmpty(comment)) {
                // a selected reply is answered directly, otherwise the main comment
                if (mSelectBean != null) {
                    requestPublish(false);
                } else {
                    requestPublish(true);
                }
            }
        }

    }
}
