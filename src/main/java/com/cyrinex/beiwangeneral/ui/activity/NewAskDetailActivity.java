/*
 * Shows one comment thread: a top comment loaded from comment/detail, a paged list of its replies,
 * and controls to like, report, reply to and open the commented content. The source passed in the
 * intent (newhome_audio, newhome_video or inter_msg) picks the list adapter and the list, like and
 * reply endpoints, so mFrom steers most branches. Each request is sent with an ACTION id, and
 * onProcessData dispatches the Response by that id to handlers that fill mTopData, mDatas or
 * mReplyDatas. The reply popup returns its text through onBackData, which picks the top comment or
 * a list item as the reply target.
 */
package com.cyrinex.beiwangeneral.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.NewAskDetailBean;
import com.cyrinex.beiwangeneral.bean.NewReplyBean;
import com.cyrinex.beiwangeneral.bean.NewTReplyBean;
import com.cyrinex.beiwangeneral.bean.ReplyHotBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.activity.webview.WebActivity;
import com.cyrinex.beiwangeneral.ui.adapter.NewReplyAdapter;
import com.cyrinex.beiwangeneral.ui.adapter.ReplyAdapter;
import com.cyrinex.beiwangeneral.ui.dialog.NewAskInputPopWindow;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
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

/**
 * Serves as its own page-list listener, adapter item listener, click listener and callback for
 * both the reply popup and ReplyAdapter, so all these events meet in the methods below.
 */
public class NewAskDetailActivity extends BaseActivity implements PageListView.PageListListener, OnItemClickListener, View.OnClickListener, CallBack {

    /**
     * Intent extra keys written by startNewAskDetailActivity and read back in getFrom; the two
     * must stay in step.
     */
    private static final String KEY_ID = "key_id";
    private static final String KEY_BID = "key_bid";
    private static final String KEY_FROM = "key_from";
    private static final String KEY_ISSHOWINPUY = "key_isshowinpuy";
    /**
     * 评论item主列表
     */

    private static final int ACTION_COMMENT_DATA = 2;
    /**
     * Request ids for the media reply list; the MORE id marks a next-page load, so
     * onGetDataSuccess appends instead of replacing.
     */
    private static final int ACTION_COMMENT_DATA_MORE = 3;
    /**
     * 评论item互动列表
     */
    private static final int ACTION_COMMENT_DATA_INTER = 4;
    /**
     * The same pair for the interactive reply list, handled by onGetDataInterSuccess.
     */
    private static final int ACTION_COMMENT_DATA_INTER_MORE = 5;

    /**
     * 发评论
     */
    private static final int ACTION__AREPLY_DO = 6;
    /**
     * Reply publish ids, the first for the media endpoint and the second for the interactive one;
     * both trigger a first-page reload on success.
     */
    private static final int ACTION__AREPLY_DO_ITEM = 7;
    /**
     * 点赞
     */
    private static final int ACTION_APPRAISE = 8;
    /**
     * Like ids, one per endpoint; both flip the local like state through doAppraiseItem.
     */
    private static final int ACTION_APPRAISE_INTER = 9;

    private PageListView mPageList;
    private ListView listView;
    /**
     * Next page to request; reset to 1 by a first-page load and advanced only when a full page
     * arrives. Both lists share it, and each screen uses only one of them.
     */
    private int mPage = 1;
    private int mPagesize = 10;
    /**
     * Set after each list response; false stops onPullUpToRefresh from asking for further pages.
     */
    private boolean mHasMoreData;
    /**
     * 详请
     */
    private static final int ACTION_DETAIL_DATA = 1;

    /**
     * Top comment set by onGetSuccess; null until the detail response succeeds. The like,
     * navigation, report and reply-target code read it.
     */
    private NewAskDetailBean.DataBean mTopData;
    /**
     * mTopId is the top comment id from the intent, sent as commentId for the detail, the list and
     * top replies; mId is the news id, used only by media replies.
     */
    private String mTopId,mId;
    private TextView mTvFrom;
    private TextView mTvTip;

    private View mLine;
    private TextView mTvAsk;
    private LinearLayout mLlytDiscuss;
    private ImageView mImgAppraise;
    private TextView mTvAppraise;
    private SimpleDraweeView UserIcon;
    private TextView mTvTime;
    private TextView mTvContent;
    private TextView mTvName;
    private TextView mTvPut;


    /**
     * Replies for the media sources, shown by mAdapter; replaced on a first page and appended on
     * later pages.
     */
    private List<NewReplyBean.DataBean.ListBean> mDatas = new ArrayList<>();
    private NewReplyAdapter mAdapter;


    /**
     * Replies for the interactive source, shown by mReplyAdapter, kept the same way.
     */
    private List<NewTReplyBean.DataBean.ListBean> mReplyDatas = new ArrayList<>();
    private ReplyAdapter mReplyAdapter;

    /**
     * mFrom selects the source branch; mIsInput "1" asks for the reply popup on the top comment,
     * and it is forced to "0" once the user picks a list item.
     */
    private String mFrom, mIsInput;
    private NewAskInputPopWindow mInputPop;
    /**
     * Last media-list item picked for replying or reporting; kept after use, so a later non-top
     * reply still targets it.
     */
    private NewReplyBean.DataBean.ListBean mSelectBean;
    private NewTReplyBean.DataBean.ListBean mInterSelectBean;
    /**
     * Popup text held between onBackData and requestPublish; cleared after a successful publish.
     */
    private String comment;
    /**
     * True when the current popup was opened for the top comment; onBackData uses it to choose the
     * reply target.
     */
    private boolean mTopClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askdetail);
        // Extras are read first because both requests below and initTitle branch on mFrom and the
        // ids.
        getFrom();
        requestTop();
        requestData(true, true);
        // Views and adapters are bound here; the response handlers use mPageList and the adapters,
        // so they rely on this having run before any response reaches onProcessData.
        initView();
    }


    /**
     * Copies the four extras into fields; any of them is null when the caller passed null.
     */
    private void getFrom() {
        mTopId = getIntent().getStringExtra(KEY_BID);
        mFrom = getIntent().getStringExtra(KEY_FROM);
        mId = getIntent().getStringExtra(KEY_ID);
        mIsInput = getIntent().getStringExtra(KEY_ISSHOWINPUY);

    }

    private void initTitle() {
        setTopBarLeftButton(R.drawable.ic_black_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the three known sources get a title and adapter; for any other value no adapter is
        // set, while requestData still falls to the interactive endpoint.
        switch (mFrom) {
            case "newhome_audio":
            case "newhome_video":
                setTopBarTitle(getResources().getString(R.string.askmore));
                // Media sources hide the top report link and the link to the commented content.
                mTvTip.setVisibility(View.GONE);
                mTvFrom.setVisibility(View.GONE);
                mAdapter = new NewReplyAdapter(NewAskDetailActivity.this);
                listView.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(this);
                break;
            case "inter_msg":
                setTopBarTitle(getResources().getString(R.string.point_detail));

                mTvFrom.setVisibility(View.VISIBLE);
                mTvTip.setVisibility(View.GONE);
                mReplyAdapter = new ReplyAdapter(NewAskDetailActivity.this);
                listView.setAdapter(mReplyAdapter);
                // ReplyAdapter reports its reply and report taps through onBackData as ACTION_ASK
                // and ACTION_TIP.
                mReplyAdapter.setCallBack(this);
                break;
        }
    }

    private void initView() {
        mTvFrom = (TextView) findViewById(R.id.tv_from);

        mTvTip = (TextView) findViewById(R.id.tv_tip_big);
        mLine = findViewById(R.id.line);
        mTvAsk = (TextView) findViewById(R.id.tv_ask_item_top);
        mLlytDiscuss = (LinearLayout) findViewById(R.id.llyt_diss);
        mImgAppraise = (ImageView) findViewById(R.id.img_appraise);
        mTvAppraise = (TextView) findViewById(R.id.tv_appraise);

        // The divider and discussion row of the top item are hidden on this screen.
        mLine.setVisibility(View.GONE);
        mLlytDiscuss.setVisibility(View.GONE);
        mTvPut = (TextView) findViewById(R.id.tv_ask);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_descir);
        mTvName = (TextView) findViewById(R.id.tv_name);
        UserIcon = (SimpleDraweeView) findViewById(R.id.usericon);


        mPageList = (PageListView) findViewById(R.id.page_list);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = mPageList.getRefreshableView();
        // initTitle sets the adapter on listView, so it must follow getRefreshableView.
        initTitle();
        setLayoutData();
        setListener();

    }

    private void setLayoutData() {
        // Reuses the avatar's existing rounding parameters when present, so other settings on them
        // are kept.
        RoundingParams roundingParams = UserIcon.getHierarchy().getRoundingParams();
        if (roundingParams == null) {
            roundingParams = RoundingParams.fromCornersRadius(DensityUtil.dip2px(NewAskDetailActivity.this, 34));
        } else {
            roundingParams.setCornersRadius(DensityUtil.dip2px(NewAskDetailActivity.this, 34));

        }
        // Circle rounding is applied on top of the 34dp corner radius, so the avatar is drawn
        // round.
        roundingParams.setRoundAsCircle(true);
        UserIcon.getHierarchy().setRoundingParams(roundingParams);
    }

    private void setListener() {
        mTvTip.setOnClickListener(this);
        mTvPut.setOnClickListener(this);
        mTvAsk.setOnClickListener(this);
        mImgAppraise.setOnClickListener(this);
        mTvFrom.setOnClickListener(this);

    }

    /**
     * @param topId  榜单置顶的评论Id
     * @param mid    newsId
     * @param mFrom  来源：newhome_audio 音频  newhome_video 视频  inter_msg 互动消息
     * @param Inpuut 是否展示输入框 0 否 1 是
     */
    public static void startNewAskDetailActivity(Context context, String topId, String mid, String mFrom, String Inpuut) {
        // Logged-out users are sent to login instead, and the screen is not opened.
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
        } else {
            Intent intent = new Intent(context, NewAskDetailActivity.class);
            intent.putExtra(KEY_BID, topId);
            intent.putExtra(KEY_ID, mid);
            intent.putExtra(KEY_FROM, mFrom);
            intent.putExtra(KEY_ISSHOWINPUY, Inpuut);
            // NEW_TASK lets callers pass a non-activity context, which Android requires when
            // starting an activity from outside one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down reloads page 1 without the progress dialog.
        requestData(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up loads the next page only while the last response was a full page; otherwise it
        // just ends the refresh.
        if (mHasMoreData)
            requestData(false, false);
        else
            mPageList.onRefreshComplete();
    }

    @Override
    public void onItemClick(View parent, View view, int position) {
        // Item clicks come from mAdapter, the media-list adapter. Resetting mIsInput keeps a later
        // submit from being forced onto the top comment.
        mSelectBean = mAdapter.getDatas().get(position);
        mIsInput = "0";
        switch (parent.getId()) {
            case R.id.tv_ask_item:
                if (mTopData != null && mTopData.getUserInfo() != null)
                    mTvPut.setText(getResources().getString(R.string.ask) + mTopData.getUserInfo().getNickname() );
                showInputPop(false);
                break;
            case R.id.tv_tip:
                // Reports the picked reply by its id with a fixed type argument.
                TipActivity.startTipActivity(NewAskDetailActivity.this, String.valueOf(mSelectBean.getId()), "4");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ask_item_top:
            case R.id.tv_ask_point:
            case R.id.tv_ask:
                // The top item's reply control and the bottom input both open the popup for the
                // top comment.
                showInputPop(true);
                break;
            case R.id.img_appraise:
                requestAppraise();
                break;
            case R.id.tv_tip_big:
                // Reports the top comment using its own id and type.
                TipActivity.startTipActivity(NewAskDetailActivity.this, String.valueOf(mTopData.getId()), String.valueOf(mTopData.getType()));
                break;
            case R.id.tv_from:
                if (mTopData != null) {
                    // Routes by type: 1 and 2 open video screens, 3 opens a news detail chosen by
                    // newsType, and 4 opens a web page at the exterior URL; other values do
                    // nothing.
                    if (mTopData.getType() == 1) {
                        CataVideoActivity.startCataVideoActivity(NewAskDetailActivity.this, String.valueOf(mTopData.getContentId()));
                    } else if (mTopData.getType() == 2) {
                        TentVideoPlayActivity.startTentVideoPlayActivity(NewAskDetailActivity.this, 0, String.valueOf(mTopData.getContentId()));
                    } else if (mTopData.getType() == 3) {
                        // newsType "1" and "3" open the article detail and "2" the video detail;
                        // other news types do nothing.
                        if (TextUtils.equals(mTopData.getNewsType(), "1") || TextUtils.equals(mTopData.getNewsType(), "3")) {
                            HomeADetailActvity.startHomeADetailActvity(NewAskDetailActivity.this, String.valueOf(mTopData.getContentId()), mTopData.getNewsType(), "0");
                        } else if (TextUtils.equals(mTopData.getNewsType(), "2")) {
                            HomeVDetailActvity.startHomeVDetailActvity(NewAskDetailActivity.this, String.valueOf(mTopData.getContentId()), mTopData.getNewsType(), "0");
                        }
                    } else if (mTopData.getType() == 4) {
                        WebActivity.startWebActivity(NewAskDetailActivity.this, mTopData.getExteriorUrl(), "");
                    }

                }

                break;

        }
    }

    /**
     * The popup is built with the nickname of the person being replied to: the top comment's
     * author when isTop is set, otherwise the author of the picked item. The same CallBack
     * receives the submitted text as ACTION_PUT_ASK.
     */
    private void showInputPop(boolean isTop) {
        // Recorded before the popup is built, so onBackData later knows which target this popup
        // was opened for.
        this.mTopClick = isTop;
        if (isTop) {
            if (mTopData != null && mTopData.getUserInfo() != null)
                if (!TextUtils.isEmpty(mTopData.getUserInfo().getNickname()))
                    mInputPop = new NewAskInputPopWindow(NewAskDetailActivity.this, -1, -2, mTopData.getUserInfo().getNickname(), "");
        } else {
            switch (mFrom) {
                case "newhome_audio":
                case "newhome_video":
                    if (mSelectBean != null && mSelectBean.getUserInfo() != null)
                        if (!TextUtils.isEmpty(mSelectBean.getUserInfo().getNickname()))
                            mInputPop = new NewAskInputPopWindow(NewAskDetailActivity.this, -1, -2, mSelectBean.getUserInfo().getNickname(), "");
                    break;
                case "inter_msg":
                    if (mInterSelectBean != null && mInterSelectBean.getUserInfo() != null)
                        if (!TextUtils.isEmpty(mInterSelectBean.getUserInfo().getNickname()))
                            mInputPop = new NewAskInputPopWindow(NewAskDetailActivity.this, -1, -2, mInterSelectBean.getUserInfo().getNickname(), "");
                    break;
            }
        }
        // The popup is rebuilt only when a nickname is available; otherwise an earlier popup is
        // reused, and if none exists nothing is shown.
        if (mInputPop == null)
            return;
        mInputPop.setCallBack(this);
        mInputPop.showAtLocation(Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onBackData(int type, Object data) {
        switch (type) {
            // 输入框提交的评论内容
            case NewAskInputPopWindow.ACTION_PUT_ASK:
                // Kept in a field because requestPublish reads it rather than taking it as an
                // argument.
                comment = (String) data;
                if (!TextUtils.isEmpty(comment)) {
                    // With mIsInput "1" the reply goes to the top comment. Otherwise, once any
                    // list item has been picked, mTopClick decides, and false sends it to the
                    // picked item; with nothing picked it goes to the top. For example, after
                    // picking an item and then tapping the bottom input, mTopClick is true, so the
                    // reply goes to the top comment.
                    if (!TextUtils.isEmpty(mIsInput) && TextUtils.equals(mIsInput, "1"))
                        requestPublish(true);
                    else {
                        if (mSelectBean != null || mInterSelectBean != null)
                            if (mTopClick)
                                requestPublish(true);
                            else
                                requestPublish(false);
                        else
                            requestPublish(true);
                        Log.d("yhf","mSelectBean != null || mInterSelectBean != null=" + (mSelectBean != null || mInterSelectBean != null));
                        Log.d("yhf","mTopClick=" + mTopClick);
                    }
                }
                break;
            // 回复互动列表的某一条
            case ReplyAdapter.ACTION_ASK:
                // The interactive adapter passes the tapped row's position.
                int poss = (int) data;
                mIsInput = "0";
                // The picked row becomes the target used by showInputPop(false) and
                // requestPublish(false).
                mInterSelectBean = mReplyAdapter.getDatas().get(poss);
                if (mTopData != null && mTopData.getUserInfo() != null)
                    mTvPut.setText(getResources().getString(R.string.ask) +mTopData.getUserInfo().getNickname());
                showInputPop(false);
                break;
            // 举报互动列表的某一条
            case ReplyAdapter.ACTION_TIP:
                int pos = (int) data;
                // The report uses the row's own complaint type instead of a fixed value.
                mInterSelectBean = mReplyAdapter.getDatas().get(pos);
                TipActivity.startTipActivity(NewAskDetailActivity.this, String.valueOf(mInterSelectBean.getId()), String.valueOf(mInterSelectBean.getCommentComplainType()));
                break;
        }
    }


    private void requestAppraise() {
        // Login is checked first; without a loaded top comment nothing is sent.
        if (!UserInfoManager.getInstance(NewAskDetailActivity.this).isLogin()) {
            LinkUtils.startToLogin(NewAskDetailActivity.this);
        } else if (mTopData != null) {
            Map<String, String> params = NetApi.getParams();
            // Toggles against the current local state: an existing like sends "cancel", otherwise
            // "add".
            params.put("operator", mTopData.isIsGiveLike() ? "cancel" : "add");
            switch (mFrom) {
                case "newhome_audio":
                case "newhome_video":
                    // The media endpoint takes the top comment id as contentId with a fixed
                    // likeType; the interactive endpoint takes it as commentId.
                    params.put("contentId", String.valueOf(mTopData.getId()));
                    params.put("likeType", "5");
                    connection(ACTION_APPRAISE, NetApi.getPostNetTask("comment/giveLike", params, OkResponse.class, true));
                    break;
                case "inter_msg":
                    params.put("commentId", String.valueOf(mTopData.getId()));
                    connection(ACTION_APPRAISE_INTER, NetApi.getPostNetTask("comment/commonGiveLike", params, OkResponse.class, true));
                    break;
            }

        }
    }

    /**
     * 发评论接口
     */
    private void requestPublish(boolean isTop) {
        if (!UserInfoManager.getInstance(NewAskDetailActivity.this).isLogin()) {
            LinkUtils.startToLogin(NewAskDetailActivity.this);
        } else {
            Map<String, String> params = NetApi.getParams();
            // Media replies always carry newsId; commentId is mTopId for a top reply when it is
            // non-empty, otherwise the picked item's id, and it is left out when neither applies.
            switch (mFrom) {
                case "newhome_audio":
                case "newhome_video":
                    params.put("newsId", mId);
                    if (isTop) {
                        if (!TextUtils.isEmpty(mTopId))
                            params.put("commentId", mTopId);
                    } else if (mSelectBean != null)
                        params.put("commentId", String.valueOf(mSelectBean.getId()));

                    params.put("content", comment);
                    connection(ACTION__AREPLY_DO, NetApi.getPostNetTask("comment/replyComment", params, ReplyHotBean.class, true));
                    break;
                case "inter_msg":
                    if (isTop) {
                        // Interactive top replies send mTopId, but only once the detail has
                        // loaded; a non-top reply sends the picked row's id.
                        if (mTopData != null)
                            params.put("commentId", String.valueOf(mTopId));
                    } else if (mInterSelectBean != null)
                        params.put("commentId", String.valueOf(mInterSelectBean.getId()));

                    params.put("content", comment);
                    connection(ACTION__AREPLY_DO_ITEM, NetApi.getPostNetTask("comment/commonReplyComment", params, ReplyHotBean.class, true));
                    break;

            }

        }
    }


    /**
     * 请求顶部评论内容
     */
    private void requestTop() {        //请求topic的接口
        Map<String, String> params = NetApi.getParams();
        // Without a top id the detail request carries only the common params.
        if (!TextUtils.isEmpty(mTopId))
            params.put("commentId", mTopId);
        connection(ACTION_DETAIL_DATA, NetApi.getPostNetTask("comment/detail", params, NewAskDetailBean.class, true));
    }

    /**
     * 获取评论的数据
     */
    private void requestData(boolean isFrist, boolean isloading) {   //评论的list
        Map params = NetApi.getParams();
        if (!TextUtils.isEmpty(mTopId))
            params.put("commentId", mTopId);
        // A first-page load resets mPage to 1 before using it; a next-page load uses the mPage
        // already advanced by the last full page. For example, the first load sends page 1, 10
        // rows return, mPage becomes 2, and the next pull-up sends page 2.
        int page = isFrist ? mPage = 1 : mPage;
        params.put("page", String.valueOf(page));
        params.put("pageSize", "" + mPagesize);
        // Every source other than the two media ones, inter_msg included, uses the interactive
        // endpoint and response type.
        switch (mFrom) {
            case "newhome_video":
            case "newhome_audio":
                // isloading selects the progress-dialog variant; only onCreate and the retry
                // button pass true.
                if (isloading)
                    connectionWithProgress(isFrist ? ACTION_COMMENT_DATA : ACTION_COMMENT_DATA_MORE, NetApi.getPostNetTask("comment/commentReplyList", params, NewReplyBean.class, true));
                else
                    connection(isFrist ? ACTION_COMMENT_DATA : ACTION_COMMENT_DATA_MORE, NetApi.getPostNetTask("comment/commentReplyList", params, NewReplyBean.class, true));
                break;
            default:
                if (isloading)
                    connectionWithProgress(isFrist ? ACTION_COMMENT_DATA_INTER : ACTION_COMMENT_DATA_INTER_MORE, NetApi.getPostNetTask("comment/interactCommentReplyList", params, NewTReplyBean.class, true));
                else
                    connection(isFrist ? ACTION_COMMENT_DATA_INTER : ACTION_COMMENT_DATA_INTER_MORE, NetApi.getPostNetTask("comment/interactCommentReplyList", params, NewTReplyBean.class, true));
                break;
        }
    }


    @Override
    public void onProcessData(int requestId, Response result) {
        super.onProcessData(requestId, result);
        // An invalid-token response closes the screen before any handler runs.
        if (CheckInvalidTokenUtils.checkInValidToken(NewAskDetailActivity.this, result)) {
            finish();
            return;
        }
        // The progress and refresh indicators are ended for every request id, likes and publishes
        // included.
        dismissLodingProgress();
        mPageList.onRefreshComplete();
        switch (requestId) {
            case ACTION_DETAIL_DATA:
                if (result.isSuccess()) {
                    NewAskDetailBean detailBean = (NewAskDetailBean) result;
                    if (detailBean != null && detailBean.getData() != null) {
                        onGetSuccess(detailBean.getData());
                    }
                } else
                    showShortToast(result.getErrorMessage());

                break;
            case ACTION_COMMENT_DATA:
            case ACTION_COMMENT_DATA_MORE:
                if (result.isSuccess()) {
                    NewReplyBean replyBean = (NewReplyBean) result;
                    if (replyBean != null && replyBean.getData() != null && replyBean.getData().getList() != null) {
                        // The MORE id maps to append mode, and a first-page id replaces the list.
                        onGetDataSuccess(replyBean.getData().getList(), requestId == ACTION_COMMENT_DATA_MORE ? true : false);
                    }
                } else {
                    // An error with an empty list shows the full retry page; with rows already
                    // shown, only a toast appears.
                    if (mDatas == null || mDatas.isEmpty())
                        tryAgain(result);
                    else
                        showShortToast(result.getErrorMessage());
                }
                break;
            case ACTION_COMMENT_DATA_INTER:
            case ACTION_COMMENT_DATA_INTER_MORE:
                if (result.isSuccess()) {
                    NewTReplyBean replyBean = (NewTReplyBean) result;
                    if (replyBean != null && replyBean.getData() != null && replyBean.getData().getList() != null) {
                        onGetDataInterSuccess(replyBean.getData().getList(), requestId == ACTION_COMMENT_DATA_INTER_MORE ? true : false);
                    }
                } else {
                    if (mReplyDatas == null || mReplyDatas.isEmpty())
                        tryAgain(result);
                    else
                        showShortToast(result.getErrorMessage());
                }
                break;
            case ACTION__AREPLY_DO:
            case ACTION__AREPLY_DO_ITEM:
                if (result.isSuccess()) {
                    // After a successful reply the text is cleared and the list reloads from page
                    // 1 without a dialog; a failed publish gets no handling here.
                    comment = "";
                    requestData(true, false);
                }
                break;
            case ACTION_APPRAISE:
                if (result.isSuccess()) {
                    // On success the count and flag are flipped from their pre-request values
                    // locally, without fetching the detail again.
                    doAppraiseItem(mTopData.getLikeNum(), mTopData.isIsGiveLike());
                }
                break;
            case ACTION_APPRAISE_INTER:
                if (result.isSuccess()) {
                    doAppraiseItem(mTopData.getLikeNum(), mTopData.isIsGiveLike());
                }
                break;
        }

    }

    /**
     * 详请接口
     */
    private void onGetSuccess(NewAskDetailBean.DataBean data) {
        if (data != null) {
            // Stored before the view updates so the like, report, navigation and reply code can
            // use it.
            mTopData = data;
            if (data.getUserInfo() != null) {
                if (!TextUtils.isEmpty(data.getUserInfo().getFace()))
                    ImageLoader.loadImage(UserIcon, data.getUserInfo().getFace());
                if (!TextUtils.isEmpty(data.getUserInfo().getNickname()))
                    mTvName.setText(data.getUserInfo().getNickname());
            }
            if (!TextUtils.isEmpty(data.getComment()))
                mTvContent.setText(data.getComment());
            if (!TextUtils.isEmpty(data.getShowTime()))
                mTvTime.setText(data.getShowTime());
            // The like count and icon come from the response, replacing whatever the view showed.
            mTvAppraise.setText(String.valueOf(mTopData.getLikeNum()));
            if (data.isIsGiveLike())
                mImgAppraise.setImageResource(R.drawable.icon_praise_select);
            else
                mImgAppraise.setImageResource(R.drawable.ic_appraise);
            // mIsInput "1" opens the reply popup for the top comment as soon as the detail
            // arrives; any non-empty value also sets the input hint to the author's nickname.
            if (!TextUtils.isEmpty(mIsInput)) {
                switch (mIsInput) {
                    case "0":
                        break;
                    case "1":
                        showInputPop(true);
                        break;
                }
                if (data.getUserInfo() != null)
                    mTvPut.setText(getResources().getString(R.string.ask) + mTopData.getUserInfo().getNickname() );
            }
        }


    }

    /**
     * 加载失败时展示重试页面
     */
    private void tryAgain(Response result) {
        // Network failures get the no-Wi-Fi image and other failures the empty image; the message
        // comes from the response either way.
        int error = result.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty;
        String msg = result.getErrorMessage();
        String btnText = getResources().getString(R.string.try_again);
        showEmpty(error, msg, btnText, getResources().getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the first page with the progress dialog.
                requestData(true, true);
            }
        }, null, result.isNetWorkError());
    }

    private void onGetDataSuccess(List<NewReplyBean.DataBean.ListBean> data, boolean more) {
        try {
            // Outside append mode the old rows are dropped first, so a refresh or a post-publish
            // reload replaces the list.
            if (!more)
                mDatas.clear();
            if (data != null) {
                int size = data.size();
                if (size > 0) {
                    mDatas.addAll(data);
                    // A page exactly mPagesize long is taken to mean more may follow. With
                    // mPagesize 10, 10 rows advance mPage and keep paging; 7 rows stop paging and
                    // leave mPage unchanged.
                    if (size == mPagesize) {
                        mPage++;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }

                } else {
                    // An empty page ends paging; a null list leaves mHasMoreData as it was.
                    mHasMoreData = false;
                }
            }

            // The adapter is refreshed even when nothing was added, so the empty check below sees
            // the current rows.
            mAdapter.setDatas(mDatas);
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                // Falls back to the no-data placeholder when the list ends up with no rows.
                showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors onGetDataSuccess for the interactive list, writing mReplyDatas and mReplyAdapter
     * while sharing mPage and mHasMoreData.
     */
    private void onGetDataInterSuccess(List<NewTReplyBean.DataBean.ListBean> data, boolean more) {
        try {
            if (!more)
                mReplyDatas.clear();
            if (data != null) {
                int size = data.size();
                if (size > 0) {
                    mReplyDatas.addAll(data);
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

            mReplyAdapter.setDatas(mReplyDatas);
            if (mReplyAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * mark is the count before the request. A liked comment at 5 becomes unliked at 4, and an
     * unliked one at 5 becomes liked at 6. Both model and view are updated, so the next tap sends
     * the opposite operator.
     */
    private void doAppraiseItem(int mark, boolean isGiveLike) {
        if (isGiveLike) {
            mImgAppraise.setImageResource(R.drawable.ic_appraise);
            mTopData.setIsGiveLike(false);
            mTopData.setLikeNum(mark - 1);
            mTvAppraise.setText(String.valueOf(mark - 1));
        } else {
            mImgAppraise.setImageResource(R.drawable.icon_praise_select);
            mTopData.setIsGiveLike(true);
            mTopData.setLikeNum(mark + 1);
            mTvAppraise.setText(String.valueOf(mark + 1));

        }

    }
}
