/*
 * Shows one news video with its comment list. It reads an id, type and time from the launching
 * intent, requests the detail and the first comment page, and handles each answer in
 * onProcessData, switched on the action code passed to connection. The detail fills the title,
 * like count and comment count and starts the player, asking first on 4G unless the saved network
 * setting equals "WIFI". Comments load ten per page into mDatas, where mPage and mHasMoreData
 * drive pull-up loading, and likes, comments and replies change local counts only after the server
 * reports success. Audio focus, media-button and headphone-unplug events pause or toggle the
 * player, while an orientation listener and configuration changes switch it between window and
 * full-screen modes.
 */
package com.cyrinex.beiwangeneral.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.HomeDetailBean;
import com.cyrinex.beiwangeneral.bean.InterBean;
import com.cyrinex.beiwangeneral.bean.ReplyHotBean;
import com.cyrinex.beiwangeneral.bean.VideoCommentBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.adapter.CommentAdapter;
import com.cyrinex.beiwangeneral.ui.dialog.FashionSSFKDialog;
import com.cyrinex.beiwangeneral.ui.dialog.NewAskInputPopWindow;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.cyrinex.beiwangeneral.utils.MediaControlReceiver;
import com.blankj.utilcode.util.NetworkUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.PreferencesUtils;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.ViewUtils;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click, callback, item-click, paging and player-view listener, so UI,
 * input-popup and player events all land in methods of this class.
 */
public class HomeVDetailActvity extends BaseActivity implements View.OnClickListener, CallBack, OnItemClickListener,
        PageListView.PageListListener, SuperPlayerView.OnSuperPlayerViewCallback {

    private PageListView mPageList;
    private ListView listView;
    private CommentAdapter mAdapter;
    /**
     * Intent extra keys written by startHomeVDetailActvity and read back in getId; KEY_TYPE is
     * public while the other two are private.
     */
    private static final String KEY_ID = "key_id";
    public static final String KEY_TYPE = "key_type";
    private static final String KEY_TIME = "key_time";
    private String mId;
    /**
     * Next page number to ask for on pull-up; it starts at 1, returns to 1 on every refresh and
     * goes up by one after each full page.
     */
    private int mPage = 1;
    /**
     * Page size sent to the server; a page holding exactly this many items is the only signal that
     * another page may exist.
     */
    private int mPagesize = 10;
    private boolean mHasMoreData;
    /**
     * Action codes passed to connection and matched in onProcessData, so each one must stay
     * distinct, including ACTION_ROTATION, which goes through mHandler instead.
     */
    private static final int ACTION_HVDETAIL_DATA = 1;
    private static final int ACTION_COMMENT_DATA = 2;
    private static final int ACTION_COMMENT_DATA_MORE = 3;
    private static final int ACTION_PUSH_VDETAIL_DO = 4;
    private static final int ACTION__VREPLY_DO = 5;
    private static final int ACTION_APPRAISECLASS_DO = 6;
    private static final int ACTION_APPRAISE_COMMEND = 7;
    private TextView mAppraiseNum;
    private ImageView mImgAppraise, mSelImgAppraise, mImgVideoPause;
    /**
     * Comment most recently tapped in the list; replies, comment likes and the popup's hint name
     * all read it, so it must be set by onItemClick before those run.
     */
    private VideoCommentBean.DataBean.ListBean mSelectBean;
    private SuperPlayerView mSuperPlayerView;
    private SuperPlayerModel model;
    /**
     * Adapter position of mSelectBean, used by doAppraiseItem to find the row view when no like
     * icon was captured.
     */
    private int mCurrtPosition;
    private String mPlayTime, mType;
    private LinearLayout mLlytAppraise, mLlytBotom;
    private TextView mTvTitle, mTvCommetnt, mTvPut, mTvTimeFrom;
    private SimpleDraweeView mCover;
    private RelativeLayout mRlytList, mRlytVideo;
    /**
     * Text last submitted from the input popup; it is cleared only after a comment or reply
     * succeeds, so a failed post keeps it.
     */
    private String comment;
    /**
     * Null until the detail loads; onProcessData uses that to choose a toast (detail already
     * shown) or the full retry screen (nothing shown yet).
     */
    private HomeDetailBean.DataBean mAllData;
    private NewAskInputPopWindow mInputPop;
    private List<VideoCommentBean.DataBean.ListBean> mDatas = new ArrayList<>();
    /**
     * Chooses in onBackData whether submitted text becomes a reply to mSelectBean or a new
     * comment; it is reset to false after a reply succeeds.
     */
    private boolean isReply = false;
    /**
     * Baseline angle for the orientation listener; -2 marks "take the next sensor reading as the
     * new baseline".
     */
    private int startRotation;
    /**
     * Posted one second after Rotation; it resets the baseline and turns the orientation listener
     * back on, so physically turning the device can later release the forced orientation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // ACTION_ROTATION is the only message this handler acts on; anything else is ignored.
            if (msg.what == ACTION_ROTATION) {
                startRotation = -2;
                mOrientationListener.enable();
            }
        }
    };

    private static final int ACTION_ROTATION = 22;
    private String mHintName;

    /**
     * True while in landscape or right after a rotate request; setBack reads it to rotate back to
     * portrait instead of closing the screen.
     */
    private boolean isLandscap = false;
    private int orientation;
    private OrientationEventListener mOrientationListener;

    private ActivityMediaControlReceiver activityMediaControlReceiver;
    private NoisyAudioStreamReceiver mNoisyReceiver;
    /**
     * Records that the video was playing when focus was lost for a moment, so regaining focus
     * restarts it; pauseplay toggles, so this check keeps a paused video paused.
     */
    private boolean mResumeOnFocusGain;
    /**
     * Keeps registration and unregistration paired: receivers are registered only when this is
     * false and unregistered in onDestroy only when it is true.
     */
    private boolean mReceiverTag = false;
    /**
     * Comment count shown in the header; seeded from the detail and raised by one after each
     * successful comment or reply.
     */
    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homevideodetail);
        setStatusBar();
        setLis();
        // getId must run before either request, since both send mId; startListener only builds the
        // orientation listener, which stays off until mHandler enables it.
        getId();
        requestCommentData(true, true);
        initView();
        requestData();
        startListener();
    }

    /**
     * Registers the media button component with AudioManager, asks for music-stream focus through
     * focusChangeListener, and registers the media-button and unplug receivers; onDestroy undoes
     * each of these.
     */
    private void setLis() {

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(new ComponentName(this, MediaControlReceiver.class));
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        activityMediaControlReceiver = new ActivityMediaControlReceiver();
        // mReceiverTag starts false, so on the single call from onCreate both receivers are
        // registered.
        if (!mReceiverTag) {
            IntentFilter filter = new IntentFilter("com.lp.app.ACTION_MEDIA_BUTTON");
            this.registerReceiver(activityMediaControlReceiver, filter);
            //监听耳机拔出
            IntentFilter mFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            mNoisyReceiver = new NoisyAudioStreamReceiver();
            this.registerReceiver(mNoisyReceiver, mFilter);
            mReceiverTag = true;
        }
    }


    @Override
    protected void setStatusBar() {
        // The black status bar is applied only from KitKat up; older devices keep the theme
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 0);
            StatusBarUtil.hideFakeStatusBarView(this);
        }
    }


    /**
     * Reads back the three extras set by startHomeVDetailActvity; any may be null when another
     * launcher leaves them out, and requestCommentData then omits newsId.
     */
    private void getId() {
        mId = getIntent().getStringExtra(KEY_ID);
        mType = getIntent().getStringExtra(KEY_TYPE);
        mPlayTime = getIntent().getStringExtra(KEY_TIME);
    }

    private void initView() {
        mImgVideoPause = (ImageView) findViewById(R.id.img_pause_video);
        mLlytBotom = (LinearLayout) findViewById(R.id.llyt_bottom);
        mLlytBotom.setVisibility(View.VISIBLE);
        mRlytList = (RelativeLayout) findViewById(R.id.rlyt_list);
        mRlytVideo = (RelativeLayout) findViewById(R.id.rlyt_video);
        // Gives the video container a 375:211 aspect from the screen width with integer division;
        // for example a width of 1080 gives 1080 * 211 / 375 = 607.
        ViewUtils.setReLayoutParams(mRlytVideo, MyApplication.mScreenWidth, MyApplication.mScreenWidth * 211 / 375);
        mPageList = ￥(R.id.page_list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setPageListListener(this);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = mPageList.getRefreshableView();
        // A fully transparent selector, so tapped comment rows show no highlight.
        listView.setSelector(new ColorDrawable(0));
        mAdapter = new CommentAdapter(this);
        mAdapter.setFrom("detail");
        listView.setAdapter(mAdapter);
        mAdapter.setCallBack(this);
        mAppraiseNum = ￥(R.id.tv_appraise);
        mImgAppraise = (ImageView) findViewById(R.id.img_appraise_detail);
        mTvPut = (TextView) findViewById(R.id.tv_ask);
        mLlytAppraise = (LinearLayout) findViewById(R.id.llyt_appraise);
        mTvCommetnt = ￥(R.id.tv_comment);
        mTvTimeFrom = ￥(R.id.tv_from_time);
        mTvTitle = ￥(R.id.tv_titlele);
        mCover = ￥(R.id.cover);
        setListener();
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(this);
        mImgAppraise.setOnClickListener(this);
        mImgVideoPause.setOnClickListener(this);
        mTvPut.setOnClickListener(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity.
     */
    public static void startHomeVDetailActvity(Context context, String id, String type, String time) {
        Intent intent = new Intent(context, HomeVDetailActvity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_TIME, time);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Posts newsId to index/newsDetail with the progress dialog; the answer arrives in
     * onProcessData as ACTION_HVDETAIL_DATA and is parsed as HomeDetailBean.
     */
    private void requestData() {
        Map<String, String> params = NetApi.getParams();
        params.put("newsId", mId);
        connectionWithProgress(ACTION_HVDETAIL_DATA, NetApi.getPostNetTask("index/newsDetail", params,
                HomeDetailBean.class, true));
    }


    /**
     * Called from onGetDataSuccess only when the detail has a URL, so mAllData is already set for
     * the title. On 4G it plays at once only if the saved setting equals "WIFI"; otherwise it
     * leaves the cover and pause button up and asks. On any other network it plays directly.
     */
    private void initVideo(String url) {
        mSuperPlayerView = ￥(R.id.tent_player);
        model = new SuperPlayerModel();
        model.url = url;
        model.title = mAllData.getTitle();
        mSuperPlayerView.setMusicVisible(false);
        mSuperPlayerView.setCollectVisible(false);
        mSuperPlayerView.setPlayerViewCallback(this);
        mSuperPlayerView.setCallBack(this);
        mSuperPlayerView.setVisibility(View.VISIBLE);
        if (NetworkUtils.is4G()) {
            if (TextUtils.equals(PreferencesUtils.getWifiState(this), "WIFI")) {
                mSuperPlayerView.playWithModel(model);
                mImgVideoPause.setVisibility(View.GONE);
                mCover.setVisibility(View.GONE);
            } else {
                mImgVideoPause.setVisibility(View.VISIBLE);
                mCover.setVisibility(View.VISIBLE);
                showNoteHintPop();
            }
        } else {
            mSuperPlayerView.playWithModel(model);
            mCover.setVisibility(View.GONE);
            mImgVideoPause.setVisibility(View.GONE);
        }

    }

    /**
     * The yes button starts playback and hides the overlays; the no button keeps the pause button,
     * whose click in onClick can start playback later.
     */
    private void showNoteHintPop() {
        FashionSSFKDialog.showAlertDialog(HomeVDetailActvity.this, getResources().getString(R.string.net_title),
                getResources().getString(R.string.net_hint), true, getResources().getString(R.string.lable_yes),
                getResources().getString(R.string.lable_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSuperPlayerView.playWithModel(model);
                        mCover.setVisibility(View.GONE);
                        mImgVideoPause.setVisibility(View.GONE);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mImgVideoPause.setVisibility(View.VISIBLE);
                        mCover.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * isSwip asks for page 1 and is answered as ACTION_COMMENT_DATA, which replaces the list and
     * resets mPage.
     * Otherwise mPage, already advanced by onGetCommentSuccess, is requested as
     * ACTION_COMMENT_DATA_MORE, which appends.
     */
    private void requestCommentData(boolean isSwip, boolean isProgress) {
        // newsId is sent only when mId is non-empty; the page and pageSize parameters are always
        // sent.
        Map params = NetApi.getParams();
        if (!TextUtils.isEmpty(mId)) {
            params.put("newsId", mId);
        }
        int page = 1;
        if (isSwip) {
            page = 1;
        } else {
            page = mPage;
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", mPagesize + "");

        // Only onCreate and the retry button ask for the progress dialog; refreshes, resumes and
        // paging load quietly.
        if (isProgress) {
            connectionWithProgress(isSwip ? ACTION_COMMENT_DATA : ACTION_COMMENT_DATA_MORE, NetApi.getPostNetTask
                    ("comment/commentList", params, VideoCommentBean.class, true));
        } else {
            connection(isSwip ? ACTION_COMMENT_DATA : ACTION_COMMENT_DATA_MORE, NetApi.getPostNetTask
                    ("comment/commentList", params, VideoCommentBean.class, true));
        }


    }

    /**
     * A guest is sent to login and nothing is posted; the text stays in comment. On success
     * onProcessData refreshes page 1 and raises mCount.
     */
    private void requestPublish() {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> params = NetApi.getParams();
        params.put("newsId", mId);
        params.put("content", comment);
        connection(ACTION_PUSH_VDETAIL_DO, NetApi.getPostNetTask("comment/writeComment", params, OkResponse.class,
                true));
    }

    /**
     * Needs mSelectBean to be set; it sends that comment's getId as commentId, while the detail
     * and tip screens are opened with getCommentId.
     */
    private void requestReply() {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> params = NetApi.getParams();
        params.put("newsId", mId);
        params.put("commentId", String.valueOf(mSelectBean.getId()));
        params.put("content", comment);
        connection(ACTION__VREPLY_DO, NetApi.getPostNetTask("comment/replyComment", params, ReplyHotBean.class,
                true));
    }

    /**
     * Sends the opposite of the current like flag as operator ("cancel" when liked, "add" when
     * not), so each call toggles. "main" likes the news item with likeType 4 and "item" likes
     * mSelectBean with likeType 5; any other type sends nothing. Local state flips only after
     * success, in doAppraise or doAppraiseItem.
     */
    private void requestAppraise(String type) {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(HomeVDetailActvity.this);
            return;
        }
        Map<String, String> params = NetApi.getParams();
        switch (type) {
            case "main":
                if (mAllData == null) {
                    return;
                }
                params.put("contentId", mId);
                params.put("likeType", "4");
                params.put("operator", mAllData.isIsGiveLike() ? "cancel" : "add");
                connection(ACTION_APPRAISECLASS_DO, NetApi.getPostNetTask("comment/giveLike", params, OkResponse.class, true));
                break;
            case "item":
                params.put("contentId", String.valueOf(mSelectBean.getId()));
                params.put("likeType", "5");
                params.put("operator", mSelectBean.isIsGiveLike() ? "cancel" : "add");
                connection(ACTION_APPRAISE_COMMEND, NetApi.getPostNetTask("comment/giveLike", params, OkResponse.class, true));
                break;
        }

    }


    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // A rejected token pauses the video and closes the screen before any other handling, so no
        // branch below runs for that response.
        if (CheckInvalidTokenUtils.checkInValidToken(HomeVDetailActvity.this, response)) {
            closeVideo();
            finish();
            return;
        }
        // The progress dialog, empty view and pull indicator are cleared for every action, because
        // any one of these requests may have shown them.
        dismissLodingProgress();
        hideEmpty();
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_HVDETAIL_DATA://视频详情
                if (response.isSuccess()) {
                    HomeDetailBean bean = (HomeDetailBean) response;
                    if (bean != null && bean.getData() != null) {
                        onGetDataSuccess(bean.getData());
                    }
                } else {
                    // A failed detail load shows only a toast once a detail is on screen, and the
                    // retry page when nothing has loaded yet.
                    if (mAllData != null) {
                        showShortToast(response.getErrorMessage());
                    } else {
                        tryAgain(response);
                    }
                }
                break;
            case ACTION_COMMENT_DATA://评论列表
            case ACTION_COMMENT_DATA_MORE:
                if (response.isSuccess()) {
                    VideoCommentBean bean = (VideoCommentBean) response;
                    if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                        // The action code tells onGetCommentSuccess whether to append (paging) or
                        // to replace the list and reset mPage (refresh).
                        onGetCommentSuccess(bean.getData().getList(), action == ACTION_COMMENT_DATA_MORE ? true
                                : false);
                    }
                } else {
                    if (mAllData != null) {
                        showShortToast(response.getErrorMessage());
                    } else {
                        tryAgain(response);
                    }
                }
                break;
            case ACTION_PUSH_VDETAIL_DO://发表单一评论
                if (response.isSuccess()) {
                    mLlytAppraise.setVisibility(View.VISIBLE);
                    comment = "";
                    requestCommentData(true, false);
                    // The header shows the raised count before mCount is stored; for example with
                    // mCount 5 the text reads "(6)" and mCount becomes 6.
                    mTvCommetnt.setText(getResources().getString(R.string.comment) + "(" + (mCount + 1) + ")");
                    mCount = mCount + 1;
                } else {
                    showShortToast(getResources().getString(R.string.fail_appraise_esocail));
                }
                break;
            case ACTION__VREPLY_DO://回复单一评论
                if (response.isSuccess()) {
                    mLlytAppraise.setVisibility(View.VISIBLE);
                    comment = "";
                    ReplyHotBean bean = (ReplyHotBean) response;
                    if (bean != null && bean.getData() != null) {
                        // Raises the reply total of the tapped comment locally, then the page-1
                        // request below reloads the list from the server.
                        onGetReplySuccess(bean.getData());
                        isReply = false;
                    }
                    mTvCommetnt.setText(getResources().getString(R.string.comment) + "(" + (mCount + 1) + ")");
                    mCount = mCount + 1;
                    requestCommentData(true, false);
                } else {
                    showShortToast(response.getErrorMessage());
                }
                break;
            case ACTION_APPRAISECLASS_DO://点赞详情
                if (response.isSuccess()) {
                    if (mImgAppraise != null) {
                        // doAppraise flips the detail like icon, count and flag to match the state
                        // the server just accepted.
                        doAppraise();
                    }
                }
                break;
            case ACTION_APPRAISE_COMMEND://点赞评论
                if (response.isSuccess()) {
                    if (mSelImgAppraise != null) {
                        // Passes the selected comment's count and flag as they were before the
                        // request; doAppraiseItem inverts both.
                        doAppraiseItem(mSelectBean.getLikeNum(), mSelectBean.isIsGiveLike());
                    }

                }
                break;
        }
    }


    /**
     * Uses the no-network image on network errors and the empty image otherwise; the retry button
     * reloads both the detail and comment page 1 with progress.
     */
    private void tryAgain(Response response) {
        showEmpty(response.isNetWorkError() ? R.drawable
                        .ic_nowifi : R.drawable.ic_empty,
                response.getErrorMessage(), getResources()
                        .getString(R.string.try_again),
                getResources().getString(R.string
                        .try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData();
                        requestCommentData(true, true);
                    }
                }, null, response.isNetWorkError());
    }

    /**
     * Stores the detail, seeds mCount, and fills the header; the video URL is trimmed before the
     * player sees it, and a missing URL leaves the cover visible.
     */
    private void onGetDataSuccess(HomeDetailBean.DataBean data) {
        if (data != null) {
            mAllData = data;
            mCount = mAllData.getCommentsNum();
            // The source and time are joined with R.string.empty between them, and the line is
            // written only when at least one of them is present.
            if (!TextUtils.isEmpty(data.getFrom()) || !TextUtils.isEmpty(data.getAddTime())) {
                mTvTimeFrom.setText((TextUtils.isEmpty(data.getFrom()) ? "" : data.getFrom())
                        + getResources().getString(R.string.empty)
                        + (TextUtils.isEmpty(data.getAddTime()) ? "" : data.getAddTime()));
            }
            mTvCommetnt.setText(getResources().getString(R.string.comment) + "(" + data.getCommentsNum() + ")");
            if (!TextUtils.isEmpty(data.getUrl())) {
                mCover.setVisibility(View.GONE);
                initVideo(data.getUrl().trim());
                Log.d("--yhf———godetail", "video" + data.getUrl());
            } else {
                mCover.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mAllData.getTitle())) {
                mTvTitle.setText(mAllData.getTitle());
                mTvTitle.setVisibility(View.VISIBLE);
            }

            // Counts above 999 show as "999+"; for example 999 shows "999" and 1000 shows "999+".
            if (mAllData.getLikeNum() > 999) {
                mAppraiseNum.setText("999+");
                mAppraiseNum.setVisibility(View.VISIBLE);
            } else {
                mAppraiseNum.setVisibility(View.VISIBLE);
                mAppraiseNum.setText(String.valueOf(mAllData.getLikeNum()));
            }
            if (mAllData.isIsGiveLike()) {
                mImgAppraise.setImageResource(R.drawable.ic_appraise_detail_sel);
            } else {
                mImgAppraise.setImageResource(R.drawable.ic_appraise_detail);
            }

            if (mAdapter == null) {
                mAdapter = new CommentAdapter(this);
            }
            // The adapter receives the news id after every detail load; it is created again here
            // only if it is somehow null.
            mAdapter.setId(String.valueOf(mAllData.getId()));

        }
    }


    /**
     * Refresh clears mDatas and resets mPage to 1 before adding. Example: page 1 returns 10 items,
     * so mPage becomes 2 and mHasMoreData true; page 2 then returns 4, which are appended, mPage
     * stays 2 and mHasMoreData turns false. An empty result shows the no-data view, and exceptions
     * are printed and swallowed.
     */
    private void onGetCommentSuccess(List<VideoCommentBean.DataBean.ListBean> list, boolean isMore) {
        try {
            if (!isMore) {
                mDatas.clear();
                mPage = 1;
            }
            if (list != null) {
                int count = list.size();
                if (count > 0) {
                    mDatas.addAll(list);
                    if (count == mPagesize) {
                        mPage += 1;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;
                }
            }
            mAdapter.setDatas(mDatas);
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.ic_empty, getResources().getString
                        (R.string.no_data), "", null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startPlay();
        Log.d("-yhf---------", "onRestart+video_detail");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("-yhf---------", "onPause+video_detail");
        closeVideo();

    }

    @Override
    protected void onResume() {
        // Also runs on the first resume, so a quiet page-1 request goes out next to the one from
        // onCreate; each answer clears and refills the list, so rows are not doubled.
        super.onResume();
        Log.d("-yhf---------", "onResume+video_detail");
        requestCommentData(true, false);

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("------yhf", "onStop+video_detail");
        // closeVideo checks the play state first, so the calls from onPause, onStop and onDestroy
        // pause only while the player reports playing.
        closeVideo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("------yhf", "onDestroy+video_detail");
        closeVideo();
        // Removes a pending ACTION_ROTATION so the handler cannot enable the orientation listener
        // after destruction.
        mHandler.removeMessages(ACTION_ROTATION);
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus and the media button component are released on every destroy; the receivers are
        // unregistered only if mReceiverTag shows they were registered.
        audioManager.abandonAudioFocus(focusChangeListener);
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(this, MediaControlReceiver.class));
        if (mReceiverTag) {
            mReceiverTag = false;
            unregisterReceiver(activityMediaControlReceiver);
            unregisterReceiver(mNoisyReceiver);
        }

    }


    /**
     * Pauses only from state 1; other states are left alone.
     */
    private void closeVideo() {
        // 1 为播放中状态
        if (mSuperPlayerView != null && mSuperPlayerView.getPlayState() == 1)
            mSuperPlayerView.onPause();
    }

    /**
     * Acts only when the player reports state 1, and then calls onPausePlay.
     */
    private void startPlay() {
        if (mSuperPlayerView != null && mSuperPlayerView.getPlayState() == 1) {
            mSuperPlayerView.onPausePlay();
        }
    }

    /**
     * The like button toggles the detail like, the pause button starts playback, and the ask text
     * opens the input popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_appraise_detail:
                requestAppraise("main");
                break;
            case R.id.img_pause_video:
                // mSuperPlayerView is set only in initVideo, so this button does nothing until a
                // detail with a video URL has loaded.
                if (mSuperPlayerView != null) {
                    mSuperPlayerView.playWithModel(model);
                    mImgVideoPause.setVisibility(View.GONE);
                    mCover.setVisibility(View.GONE);
                    mSuperPlayerView.setSmallPauseImg(true);
                }
                break;
            case R.id.tv_ask:
                showPop();
                break;
        }
    }


    /**
     * The hint names the author of the last tapped comment when one exists; otherwise mHintName
     * keeps its earlier value, which is null at first. Submitted text comes back through
     * onBackData.
     */
    private void showPop() {
        if (mSelectBean != null && mSelectBean.getUserInfo() != null && !TextUtils.isEmpty(mSelectBean.getUserInfo().getNickname())) {
            mHintName = mSelectBean.getUserInfo().getNickname();
        }
        mInputPop = new NewAskInputPopWindow(HomeVDetailActvity.this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mHintName, "");
        mInputPop.setCallBack(this);
        mInputPop.showAtLocation(Gravity.BOTTOM, 0, 0);
    }


    /**
     * Forces the opposite of the current orientation and, one second later through mHandler,
     * re-arms the orientation listener. isBack false marks the screen as landscape-requested;
     * isBack true, from setBack, leaves isLandscap for portraitScreen to clear.
     */
    private void Rotation(boolean isBack) {
        if (!isBack) {
            isLandscap = true;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mHandler.removeMessages(ACTION_ROTATION);
        mHandler.sendEmptyMessageDelayed(ACTION_ROTATION, 1000);

    }


    /**
     * Empty submissions are ignored; otherwise isReply chooses a reply or a new comment. Codes 126
     * and 127 only show toasts.
     */
    @Override
    public void onBackData(int what, Object datas) {

        switch (what) {
            case NewAskInputPopWindow.ACTION_PUT_ASK://输入框提交内容
                comment = (String) datas;
                if (!TextUtils.isEmpty(comment)) {
                    if (isReply) {
                        requestReply();
                    } else {
                        requestPublish();
                    }
                }
                break;
            case 125://请求旋转屏幕
                Rotation(false);
                break;
            case 126:
                showShortToast(getResources().getString(R.string.empty_double));
                break;
            case 127:
                showShortToast(getResources().getString(R.string.empty_mulite));
                break;
        }
    }

    @Override
    public void onItemClick(View v, View parent, int position) {
        // mSelectBean and mCurrtPosition are set before the switch, so every branch and any later
        // reply or like uses this row.
        mSelectBean = mAdapter.getDatas().get(position);
        mCurrtPosition = position;
        switch (v.getId()) {
            // Tapping the ask text or anywhere on the row opens the same comment detail screen.
            case R.id.tv_ask_item:
                NewAskDetailActivity.startNewAskDetailActivity(this, String.valueOf(mSelectBean.getCommentId()),
                        mId, "newhome_video", "1");
                break;
            case R.id.llyt_root:
                NewAskDetailActivity.startNewAskDetailActivity(this, String.valueOf(mSelectBean.getCommentId()),
                        mId, "newhome_video", "1");
                break;
            case R.id.tv_tip:
                TipActivity.startTipActivity(this, String.valueOf(mSelectBean.getCommentId()), "4");
                break;
            case R.id.img_appraise:
                // Keeps the tapped like icon so doAppraiseItem can change it once the server
                // answers.
                mSelImgAppraise = (ImageView) v;
                requestAppraise("item");
                break;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down always reloads page 1 without the dialog.
        requestCommentData(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up asks for mPage only when the last page was full; otherwise it just stops the
        // indicator.
        if (mHasMoreData) {
            requestCommentData(false, false);
        } else {
            mPageList.onRefreshComplete();
        }
    }

    /**
     * In landscape the first back rotates to portrait instead of leaving. Otherwise the player is
     * reset when a detail is loaded, the user is logged in and a player exists, and then the
     * screen finishes.
     */
    private void setBack() {
        if (isLandscap) {
            Rotation(true);
        } else {
            if (mAllData != null && UserInfoManager.getInstance(HomeVDetailActvity.this).isLogin() && mSuperPlayerView != null) {

                mSuperPlayerView.resetPlayer();
            }
            finish();
        }
    }


    /**
     * Raises the reply total of mSelectBean by one and redraws the list; a null reply changes
     * nothing.
     */
    private void onGetReplySuccess(InterBean.DataBean.ListBean.Reply data) {
        if (data != null) {
            mSelectBean.setReplyTotal(mSelectBean.getReplyTotal() + 1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips the detail like state; for example a liked count of 10 becomes unliked with 9 shown.
     * The count here is written in full, without the "999+" cap used on load.
     */
    private void doAppraise() {
        if (mAllData.isIsGiveLike()) {
            mImgAppraise.setImageResource(R.drawable.ic_appraise_detail);
            mAppraiseNum.setText(String.valueOf(mAllData.getLikeNum() - 1));
            mAllData.setLikeNum(mAllData.getLikeNum() - 1);
            mAllData.setIsGiveLike(false);
        } else {
            mImgAppraise.setImageResource(R.drawable.ic_appraise_detail_sel);
            mAppraiseNum.setText(String.valueOf(mAllData.getLikeNum() + 1));
            mAllData.setLikeNum(mAllData.getLikeNum() + 1);
            mAllData.setIsGiveLike(true);
        }
    }

    /**
     * When no icon was captured, the row at mCurrtPosition is looked up among the list's child
     * views. Then the like flag is inverted and the count moved by one from the value passed in,
     * e.g. liked with 4 becomes unliked with 3.
     */
    private void doAppraiseItem(int likenum, boolean isagree) {
        if (mSelImgAppraise == null) {
            LinearLayout layouts = (LinearLayout) listView.getChildAt(mCurrtPosition);
            mSelImgAppraise = (ImageView) layouts.findViewById(R.id.img_appraise);
        }

        if (isagree) {
            mSelImgAppraise.setImageResource(R.drawable.ic_appraise);
            mSelectBean.setIsGiveLike(false);
            mSelectBean.setLikeNum(likenum - 1);
        } else {
            mSelImgAppraise.setImageResource(R.drawable.icon_praise_select);
            mSelectBean.setIsGiveLike(true);
            mSelectBean.setLikeNum(likenum + 1);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Sets the video container's layout params to fill its parent in both directions.
     */
    @Override
    public void onStartFullScreenPlay() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mRlytVideo.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onStopFullScreenPlay() {

    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {
        // The player's small return button behaves like the back key.
        setBack();
    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so setBack decides between rotating back and closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then setBack.
        super.onBackPressed();
        setBack();
    }

    /**
     * Builds the listener but does not enable it; mHandler enables it one second after each
     * Rotation.
     */
    private final void startListener() {
        mOrientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int rotation) {
                // The first reading after re-arming becomes the baseline.
                if (startRotation == -2) {
                    startRotation = rotation;
                }
                // Takes the shorter way round the circle: baseline 350 and reading 20 give 330,
                // then 360 - 330 = 30, which is not over 30; a reading of 30 gives 40, which is.
                int change = Math.abs(startRotation - rotation);
                if (change > 180) {
                    change = 360 - change;
                }

                // Once the device has turned more than 30 degrees, the forced orientation is
                // replaced by full-sensor control and the listener turns itself off until the next
                // Rotation.
                if (change > 30) {
                    setRequestedOrientation(ActivityInfo
                            .SCREEN_ORIENTATION_FULL_SENSOR);
                    this.disable();
                }

            }
        };
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources and stores it in the orientation field
        // before branching.
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("yhf", "onConfigurationChanged_portraitScreen");
            // 竖屏
            portraitScreen();

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("yhf", "onConfigurationChanged_landscapeScreen");
            // 横屏
            landscapeScreen();
        }
    }

    /**
     * Leaves full screen, restores the 375:211 container height at full width, returns the player
     * to window mode and shows the bottom bar.
     */
    private void portraitScreen() {
        // 在这里处理竖屏效果
        Log.d("yhf", "portraitScreen");
        isLandscap = false;

        // 设置竖屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mRlytVideo.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlytVideo.getLayoutParams();
        layoutParams.height = MyApplication.mScreenWidth * 211 / 375;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (mSuperPlayerView != null) {
            // 1 为窗口播放模式
            mSuperPlayerView.requestPlayMode(1);
            Log.d("yhf", "portraitScreen______mSuperPlayerView != null && !mMusicPlaying");
        }
        mLlytBotom.setVisibility(View.VISIBLE);
    }

    /**
     * Marks landscape so back rotates first, puts the player in full-screen mode and hides the
     * bottom bar.
     */
    private void landscapeScreen() {
        // 在这里处理横屏显示的效果
        isLandscap = true;
        // 设置为全屏效果
        if (mSuperPlayerView != null) {
            // 2 为全屏播放模式
            mSuperPlayerView.requestPlayMode(2);
        }
        mLlytBotom.setVisibility(View.GONE);
        Log.d("yhf", "landscapeScreen");
    }

    /**
     * Receives this app's own media-button broadcast, registered in setLis, and maps headset keys
     * onto pauseplay.
     */
    public class ActivityMediaControlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lp.app.ACTION_MEDIA_BUTTON".equals(intent.getAction())) {
                KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Only key-up events are acted on, so one press toggles once instead of twice.
                if (keyEvent.getAction() != KeyEvent.ACTION_UP)
                    return;
                //接收到耳机线控按键抬起
                Log.v("简介媒体按键监听器", "接收到按键" + keyEvent);
                // Every handled key, including PLAY and STOP, toggles through pauseplay; PAUSE
                // only while the video plays. NEXT and PREVIOUS do nothing.
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        pauseplay();
                        break;
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        pauseplay();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        pauseplay();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        pauseplay();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        if (isPlaying()) {
                            pauseplay();
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        break;
                }
            }
        }
    }

    /**
     * Permanent loss pauses and gives up the media button component; transient loss pauses and
     * remembers to resume; gain resumes only if that was remembered. Ducking only logs.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            Log.v("按键广播监听", "音频焦点变化" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    //重新获得焦点
                    if (mResumeOnFocusGain) {
                        mResumeOnFocusGain = false;
                        pauseplay();
                    }
                    Log.v("音频播放", "将音量恢复到正常大小，并且如果音频流已被暂停，则恢复音频流");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    //永久丢失焦点,如被其他播放器抢占
                    if (isPlaying()) {
                        pauseplay();
                    }
                    am.unregisterMediaButtonEventReceiver(new ComponentName(HomeVDetailActvity.this,
                            MediaControlReceiver.class));
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //暂时丢失焦点，例如来电
                    mResumeOnFocusGain = isPlaying();
                    if (mResumeOnFocusGain) {
                        pauseplay();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    //同时存在,如通知,音量降低
                    Log.v("音频播放", "降低音量");
                    break;
            }

        }
    };


    /**
     * Pauses when headphones are unplugged; the isPlaying check matters because pauseplay toggles
     * and would otherwise start a paused video.
     */
    private class NoisyAudioStreamReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                if (isPlaying()) {
                    pauseplay();
                }
                Log.v("媒体按键监听", "耳机拔出");
            }
        }

    }


    /** True while the video plays. */
    private boolean isPlaying() {
        return mSuperPlayerView != null && mSuperPlayerView.getPlayState() == 1;
    }

    /**
     * Toggles playback: state 1 pauses through onPause, and any other state calls onPausePlay.
     * Callers that only want to pause must check isPlaying first.
     */
    private void pauseplay() {
        if (mSuperPlayerView == null) {
            return;
        }
        if (mSuperPlayerView.getPlayState() == 1) {
            mSuperPlayerView.onPause();
        } else {
            mSuperPlayerView.onPausePlay();
        }
        Log.d("音频播放", "mSuperPlayerView.getPlayState()=" + mSuperPlayerView.getPlayState());
    }


}
