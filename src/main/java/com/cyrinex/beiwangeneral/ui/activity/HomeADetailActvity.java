/*
 * Shows a news item's detail page in one of two layouts picked by the type extra: for "1", a
 * web-rendered body above a non-scrolling comment list; for "3", an audio player above a
 * pull-to-refresh comment list. onCreate registers media-button, headphone-unplug and audio-focus
 * listeners, reads the extras, requests the detail, then binds the views. Every server reply comes
 * back through onProcessData, keyed by the ACTION_ codes. For audio, a successful detail reply
 * triggers a second detail request whose url is passed to initMusic. Playback state lives in
 * isMusicPlay, HasCover and mPrepared, and most play or pause paths work by toggling the play
 * CheckBox of the current layout, whose onCheckedChanged drives the MediaPlayer.
 */
package com.cyrinex.beiwangeneral.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.cyrinex.beiwangeneral.ui.view.GramophoneView;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.cyrinex.beiwangeneral.utils.MediaControlReceiver;
import com.cyrinex.beiwangeneral.utils.TimeTool;
import com.blankj.utilcode.util.NetworkUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.PreferencesUtils;
import com.brinetor.app.utils.Utils;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.noscroll.NoScrollListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//动态详情，语音详情
public class HomeADetailActvity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CallBack, OnItemClickListener,
        PageListView.PageListListener,MediaPlayer.OnPreparedListener {
    /**
     * Request codes passed to connection/connectionWithProgress and handed back as the action in
     * onProcessData, which uses them to tell replies apart; ACTION_UPDATE_MUSIC_TIME is used only
     * as the Handler message code for the playback progress tick.
     */
    private static final int ACTION_HVDETAIL_DATA = 1;
    private static final int ACTION_COMMENT_DATA = 2;
    private static final int ACTION_COMMENT_DATA_MORE = 3;
    private static final int ACTION_HVDETAIL_DATA_URL = 4;
    private static final int ACTION_PUSH_ADETAIL_DO = 5;
    private static final int ACTION__AREPLY_DO = 6;
    private static final int ACTION_APPRAISECLASS_DO = 7;
    private static final int ACTION_APPRAISE_COMMEND = 8;
    private static final int ACTION_UPDATE_MUSIC_TIME = 88;
    /**
     * Intent extra keys written by startHomeADetailActvity and read back in getId.
     */
    private static final String KEY_ID = "key_id";
    public static final String KEY_TYPE = "key_type";
    private static final String KEY_TIME = "key_time";
    /**
     * Detail payload from the first successful detail reply, or null until then. onProcessData
     * uses that null to choose between a short toast and the full retry screen, and doAppraise
     * edits its like fields in place.
     */
    private HomeDetailBean.DataBean mAllData;
    private String mId;
    private String mType;
    /**
     * Start position as a decimal string; initMusic parses it with Integer.parseInt and uses it as
     * a MediaPlayer position, so it must hold an integer in milliseconds.
     */
    private String mPlayTime;
    private TextView mAppraiseNum;
    private ImageView mImgAppraise;
    private TextView mTvPut;
    private TextView mTvCommetnt;
    /**
     * Fields ending in "No" belong to the audio layout without a cover image, and those ending in
     * "Has" (from mCbPlayHas on) to the layout with one. HasCover decides which group code
     * touches.
     */
    private CheckBox mCbPlayNo;
    private WebView mWebView;
    private LinearLayout mLlytAudio;
    private LinearLayout mLlytAppraise;
    private TextView mTimeNo;
    private TextView mEndTimeNo;
    private SeekBar mSeekBarHasNo;
    private LinearLayout mLlytSeekNo;
    private ImageView mImgBackNo;
    private ImageView mSmallStateNo;

    private CheckBox mCbPlayHas;
    private ImageView mSmallStateHas;
    private TextView mTime;
    private TextView mEndTime;
    private SeekBar mSeekBarHas;
    private ImageView mImgBackHas;
    private RelativeLayout mRlytHas;
    private SimpleDraweeView mCover;
    private TextView mTvTimeFrom;
    private TextView mTvTitle;
    private NoScrollListView mListComment;
    private ScrollView mScroll;
    /**
     * Used only in the type "3" layout; listView is its inner ListView, and it shares mAdapter
     * with mListComment.
     */
    private PageListView mPageList;
    private ListView listView;
    private CommentAdapter mAdapter;
    private LinearLayout mLlytRootNo;
    private RelativeLayout mRoot;
    /**
     * Nickname shown as the hint in the comment input popup. It is overwritten only when the
     * selected comment's author has a non-empty nickname, so an earlier value can stay.
     */
    private String mHintName;
    private String comment;
    /**
     * Paging state: mPage is the next page to ask for. mHasMoreData is true only when the last
     * reply filled a whole page of mPagesize (20) items; for example 20 rows move mPage from 1 to
     * 2, while 7 rows end paging.
     */
    private boolean mHasMoreData;
    private int mPage = 1;
    private int mPagesize = 20;
    /**
     * Backing list for mAdapter, handed over by setDatas in onGetCommentSuccess; it is cleared on
     * a first load and appended to on later pages.
     */
    private List<VideoCommentBean.DataBean.ListBean> mDatas = new ArrayList<>();
    private ImageView mSelImgAppraise;
    /**
     * Comment row most recently tapped, set in onItemClick and cleared in onResume. The reply,
     * item-like and popup-hint code read it.
     */
    private VideoCommentBean.DataBean.ListBean mSelectBean;
    private TextView mTvCommetntAudio;
    private RelativeLayout mRlytTitleBar;
    //语音相关
    private Handler mHandler  = new Handler (){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drives a self-repeating tick: showMusicProgressInfo posts this message again after
            // 1000 ms, so one send keeps the time labels refreshing once a second. The loop runs
            // until removeCallbacksAndMessages(null) in onDestroy or on an invalid token.
            if (msg.what == ACTION_UPDATE_MUSIC_TIME) {
                showMusicProgressInfo();
            }
        }
    };
    private LinearLayout mLlyt;
    private MediaPlayer mMusicPlayer;
    /**
     * HasCover is set in initLayout: true only for type "3" with a non-empty cover url.
     * isMusicPlay is the intended play state, which starts true and is flipped by initPlay,
     * pauseplay and the checkbox handler.
     */
    private boolean HasCover = false;
    private boolean isMusicPlay = true;
    /**
     * mCurrtPosition is the adapter position of the tapped comment; curPositionmusic and
     * durationmusic are the last values polled from the player in showMusicProgressInfo, both 0
     * before the first tick.
     */
    private int mCurrtPosition;
    private int curPositionmusic;
    private GramophoneView mGram;
    private NewAskInputPopWindow mInputPop;
    private int screenHeight;
    /**
     * Chooses between replying to mSelectBean and posting a new comment in onBackData; it is reset
     * to false after a successful reply.
     */
    private boolean isReply = false;
    /**
     * Keyboard threshold in pixels, a third of the display height once initOtherData runs. A
     * layout bottom change larger than this counts as the soft keyboard opening or closing.
     */
    private int keyHeight = 0;
    /**
     * isFirst skips the comment reload on the first onResume, because onGetDataSuccess already
     * requests the first page. isFirstTop makes onGetCommentSuccess scroll to the top block once.
     */
    private boolean isFirst = true;
    private boolean isFirstTop = true;
    /**
     * Comment total, first set from the detail's commentsNum. It is incremented after each
     * successful comment or reply; the header is written with mCount + 1 before the increment, so
     * it shows the new total.
     */
    private int mCount;
    /**
     * Pairs registration with unregistration: setLis registers the two receivers only while this
     * is false, and onDestroy unregisters them only while it is true.
     */
    private boolean mReceiverTag = false;     //广播接受者标识
    private ActivityMediaControlReceiver activityMediaControlReceiver;
    private String mAudioUrl;
    private int durationmusic;
    private NoisyAudioStreamReceiver mNoisyAudioStreamReceiver;
    /**
     * mPrepared stays false from initMusic until onPrepared, and start() is only called when it is
     * true. mStartPosition is the seek target applied in onPrepared when positive.
     * mResumeOnFocusGain records that a transient focus loss paused audio that was playing.
     */
    private boolean mPrepared;
    private int mStartPosition;
    private boolean mResumeOnFocusGain;

    /**
     * Listeners and receivers are set up before any request. requestData is issued before initView
     * binds the views that onProcessData later fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeaudiodetail);
        setLis();
        getId();
        requestData("data");
        initView();
    }

    /**
     * 设置监听
     */
    private void setLis() {
        //注册广播接收者
        //实例化AudioManager对象
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        //注册Media Button广播接收者
        am.registerMediaButtonEventReceiver(new ComponentName(this, MediaControlReceiver.class));
        // Asks for permanent focus on the music stream. Changes arrive in focusChangeListener, and
        // onDestroy gives the focus back with abandonAudioFocus.
        am.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        activityMediaControlReceiver = new ActivityMediaControlReceiver();
        // Registers the receiver for the custom media-button action and the system noisy-audio
        // receiver once, then sets mReceiverTag so onDestroy knows to unregister both.
        if (!mReceiverTag) {
            //设置媒体控制广播接收者的intentFilter，Action是"com.lp.app.ACTION_MEDIA_BUTTON"
            IntentFilter filter = new IntentFilter("com.lp.app.ACTION_MEDIA_BUTTON");
            //注册媒体控制广播接收者
            registerReceiver(activityMediaControlReceiver, filter);
            //耳机拔出监听
            IntentFilter noisyAudioIntentFilter = new IntentFilter(
                    AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            // ACTION_AUDIO_BECOMING_NOISY is broadcast when output is about to move to the
            // speaker, such as when headphones are unplugged; the receiver pauses playback.
            mNoisyAudioStreamReceiver = new NoisyAudioStreamReceiver();
            registerReceiver(mNoisyAudioStreamReceiver, noisyAudioIntentFilter);
            mReceiverTag = true;
        }
    }

    private void getId() {
        Intent intent = getIntent();
        // Each extra is null if the caller left it out. A null mType leaves the layout as inflated
        // in initView, and a null mPlayTime reaches Integer.parseInt in initMusic.
        mId = intent.getStringExtra(KEY_ID);
        mType = intent.getStringExtra(KEY_TYPE);
        mPlayTime = intent.getStringExtra(KEY_TIME);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Binds every view, then applies the per-type visibility. mLineTop and mLineBot are fields
        // declared near onPullDownToRefresh.
        initTitle();
        mGram = (GramophoneView) findViewById(R.id.gramophone);
        mLlyt = (LinearLayout) findViewById(R.id.llyt_top);
        mScroll = (ScrollView) findViewById(R.id.refresh);
        mLineTop = findViewById(R.id.line1);
        mLineBot = findViewById(R.id.line2);
        mRoot = (RelativeLayout) findViewById(R.id.rlyt_root);
        mAdapter = new CommentAdapter(this);
        mAdapter.setFrom("detail");
        mRlytTitleBar = (RelativeLayout) findViewById(R.id.topbar);
        mLlytAppraise = (LinearLayout) findViewById(R.id.llyt_appraise);
        mAppraiseNum = $(R.id.tv_appraise);
        mImgAppraise = (ImageView) findViewById(R.id.img_appraise_detail);
        mTvPut = (TextView) findViewById(R.id.tv_ask);
        mCbPlayNo = (CheckBox) findViewById(R.id.cb_play);
        mLlytRootNo = (LinearLayout) findViewById(R.id.llyt_seekbar_control_black);
        mWebView = $(R.id.webview);
        mLlytAudio = (LinearLayout) findViewById(R.id.llyt_audio);
        mTimeNo = (TextView) findViewById(R.id.tv_time_black);
        mEndTimeNo = (TextView) findViewById(R.id.tv_endtime_black);
        mSeekBarHasNo = (SeekBar) findViewById(R.id.seek_black);
        mLlytSeekNo = (LinearLayout) findViewById(R.id.llyt_seekbar_control_black);
        mImgBackNo = (ImageView) findViewById(R.id.img_back);
        mSmallStateNo = (ImageView) findViewById(R.id.img_small);
        mCbPlayHas = (CheckBox) findViewById(R.id.cb_play_cover);
        // The cover play button starts hidden. A tap on the cover, initPlay, or a pause shows it
        // again.
        mCbPlayHas.setVisibility(View.GONE);
        mSmallStateHas = (ImageView) findViewById(R.id.img_smallhas);
        mTime = (TextView) findViewById(R.id.tv_time);
        mEndTime = (TextView) findViewById(R.id.tv_endtime);
        mSeekBarHas = (SeekBar) findViewById(R.id.seek_white);
        mImgBackHas = (ImageView) findViewById(R.id.img_cover_back);
        mRlytHas = (RelativeLayout) findViewById(R.id.rlyt_music);
        mCover = (SimpleDraweeView) findViewById(R.id.cover_music);
        mTvTimeFrom = $(R.id.tv_from_time);
        mTvTitle = $(R.id.tv_title);
        mListComment = (NoScrollListView) $(R.id.list_comment);
        mTvCommetnt = $(R.id.tv_comment);
        mTvCommetnt.setVisibility(View.GONE);
        mListComment.setVisibility(View.GONE);
        mTvCommetntAudio = $(R.id.tv_comment_audio);
        mPageList = (PageListView) $(R.id.page_list);
        setListener();

        // Type "1" shows the title bar, the web body and mListComment inside the ScrollView. Type
        // "3" hides those and shows the audio panel with the paging list. Any other value leaves
        // every view as inflated.
        if (!TextUtils.isEmpty(mType)) {
            switch (mType) {
                case "1":
                    mTvCommetntAudio.setVisibility(View.GONE);
                    mPageList.setVisibility(View.GONE);
                    mLlytAudio.setVisibility(View.GONE);
                    mListComment.setAdapter(mAdapter);
                    mRlytTitleBar.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                    mListComment.setVisibility(View.VISIBLE);
                    break;
                case "3":   //语音
                    mPageList.setVisibility(View.VISIBLE);
                    mPageList.setScrollingWhileRefreshingEnabled(true);
                    mPageList.setCanPull(false);
                    // Pull callbacks come back to onPullDownToRefresh and onPullUpToRefresh;
                    // Mode.BOTH enables both ends of the list.
                    mPageList.setPageListListener(this);
                    mPageList.setMode(PullToRefreshBase.Mode.BOTH);
                    listView = mPageList.getRefreshableView();
                    // A transparent selector, so tapped comment rows show no highlight.
                    listView.setSelector(new ColorDrawable(0));
                    listView.setAdapter(mAdapter);
                    mTvCommetnt.setVisibility(View.GONE);
                    mLineTop.setVisibility(View.GONE);
                    mLineBot.setVisibility(View.GONE);
                    mTvCommetntAudio.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    mRlytTitleBar.setVisibility(View.GONE);
                    mLlytAudio.setVisibility(View.VISIBLE);
                    mListComment.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 根据内容，加载wbe富文本
     *
     * @param content 内容
     */
    private void initWebView(String content) {
        // Empty content leaves the web view untouched. After loading, the page scrolls back to the
        // top so it opens at the start of the body.
        if (!TextUtils.isEmpty(content)) {
            Utils.initWebView(content, mWebView);
            mScroll.smoothScrollTo(0, 0);
        }
    }

    private void initTitle() {
        setTopBarTitle("详情");
        setTopBarLeftButton(R.drawable.ic_black_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // Routes view clicks to onClick, checkbox changes to onCheckedChanged, row sub-view clicks
        // to onItemClick and adapter callbacks to onBackData.
        mAdapter.setOnItemClickListener(this);
        mAdapter.setCallBack(this);
        mImgAppraise.setOnClickListener(this);
        mLlytRootNo.setOnClickListener(this);
        mRlytHas.setOnClickListener(this);
        mImgBackHas.setOnClickListener(this);
        mImgBackNo.setOnClickListener(this);
        mCbPlayHas.setOnCheckedChangeListener(this);
        mCbPlayNo.setOnCheckedChangeListener(this);
        mTvPut.setOnClickListener(this);
        mSmallStateNo.setOnClickListener(this);
        mSmallStateHas.setOnClickListener(this);
    }

    /**
     * 初始化音乐
     */
    private void initMusic(String mAudioUrl) {
        // Releases any previous player, so repeated calls from the url reply, onResume and
        // onRestart do not keep old players alive. Preparation state and seek target then restart
        // from zero.
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
        }
        mMusicPlayer = new MediaPlayer();
        mPrepared = false;
        mStartPosition = 0;
        // prepareAsync returns at once and onPrepared decides whether to start. If setDataSource
        // throws, the method returns before the progress tick or seek bar are set up.
        try {
            mMusicPlayer.setDataSource(mAudioUrl);
            mMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //异步准备
            mMusicPlayer.setOnPreparedListener(this);
            //准备播放
            mMusicPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Removing before sending keeps a single pending tick even when initMusic runs several
        // times.
        mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME);
        mHandler.sendEmptyMessageDelayed(ACTION_UPDATE_MUSIC_TIME, 1000);
        // The completion listener rewinds to 0 and unchecks the play box, and unchecking pauses
        // through onCheckedChanged. The seek bar seeks only on release of the thumb, in the same
        // millisecond units as its max.
        if (HasCover) {
            mMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mMusicPlayer.seekTo(0);
                    mSeekBarHas.setProgress(0);
                    mCbPlayHas.setChecked(false);
                    Log.d("-yhf","音频播放详情 播放完毕");
                }
            });
            // The max set here is overwritten on every progress tick with the player's duration,
            // so the bar takes the real length once the player reports it.
            mSeekBarHas.setMax(mMusicPlayer.getDuration());
            mSeekBarHas.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mMusicPlayer.seekTo(seekBar.getProgress());
                }
            });
        } else {
            mMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mMusicPlayer.seekTo(0);
                    mSeekBarHasNo.setProgress(0);
                    mCbPlayNo.setChecked(false);
                }
            });
            mSeekBarHasNo.setMax(mMusicPlayer.getDuration());
            mSeekBarHasNo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mMusicPlayer.seekTo(seekBar.getProgress());
                }
            });
        }

        // Chooses where to start. For a non-zero mPlayTime not equal to durationmusic, e.g.
        // "45000" with 180000, the bar shows 45000 and onPrepared seeks there. A value equal to
        // durationmusic, including "0" before any tick when both are 0, starts at 0. Otherwise the
        // bar shows curPositionmusic.
        if (Integer.parseInt(mPlayTime) != 0 && Integer.parseInt(mPlayTime) != durationmusic) {
            if (HasCover) {
                mSeekBarHas.setProgress(Integer.parseInt(mPlayTime));
            } else {
                mSeekBarHasNo.setProgress(Integer.parseInt(mPlayTime));
            }
            mStartPosition = Integer.parseInt(mPlayTime);
        } else if (Integer.parseInt(mPlayTime) == durationmusic) {
            if (HasCover) {
                mSeekBarHas.setProgress(0);
            } else {
                mSeekBarHasNo.setProgress(0);
            }
        } else {
            if (HasCover) {
                mSeekBarHas.setProgress(curPositionmusic);
            } else {
                mSeekBarHasNo.setProgress(curPositionmusic);
            }
        }
        //开始播放
        mGram.pauseOrstart(true);
    }

    /**
     * 更新时间
     */
    private void showMusicProgressInfo() {
        // Runs on each Handler tick: it polls position and duration, formats them with TimeTool
        // into the current layout's labels (the cover layout prefixes "/"), refreshes the bar max,
        // and schedules the next tick in 1000 ms.
        curPositionmusic = mMusicPlayer.getCurrentPosition();
        durationmusic = mMusicPlayer.getDuration();
        if (HasCover) {
            mTime.setText(TimeTool.formatTime(curPositionmusic));
            mEndTime.setText("/" + TimeTool.formatTime2(durationmusic));
            mSeekBarHas.setMax(durationmusic);
        } else {
            mTimeNo.setText(TimeTool.formatTime(curPositionmusic));
            mEndTimeNo.setText(TimeTool.formatTime2(durationmusic));
            mSeekBarHasNo.setMax(durationmusic);
        }
        mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME);
        mHandler.sendEmptyMessageDelayed(ACTION_UPDATE_MUSIC_TIME, 1000);
    }

    /**
     * 初始化布局
     */
    private void initLayout(HomeDetailBean.DataBean data) {
        // The cover layout is used only for type "3" with a non-empty image url; otherwise the
        // plain back button and black seek bar are shown. mAllData is the same object as data
        // here, because onGetDataSuccess assigns it first.
        if (TextUtils.equals(mType, "3") && !TextUtils.isEmpty(data.getImgUrl())) {
            HasCover = true;
            ImageLoader.loadImage(mCover, data.getImgUrl());
            mRlytHas.setVisibility(View.VISIBLE);
            mImgBackNo.setVisibility(View.GONE);
            mLlytSeekNo.setVisibility(View.GONE);
        } else {
            HasCover = false;
            mRlytHas.setVisibility(View.GONE);
            mImgBackNo.setVisibility(View.VISIBLE);
            mLlytSeekNo.setVisibility(View.VISIBLE);
        }
        if (mAdapter == null) {
            mAdapter = new CommentAdapter(this);
        }
        mAdapter.setId(String.valueOf(mAllData.getId()));
    }

    @Override
    public void onClick(View v) {
        // Back buttons finish the activity. The like icon likes the whole item, and "tv_ask" opens
        // the comment input. The small state icons flip their checkbox, and the panel taps set it
        // to isMusicPlay.
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_cover_back:
                finish();
                break;
            case R.id.img_appraise_detail:
                requestAppraise("main");
                break;
            case R.id.tv_ask:
                showPop();
                break;
            case R.id.img_small:
                // Flipping the checkbox, rather than the player, lets onCheckedChanged handle
                // start, pause, icons and animation in one place.
                if (mCbPlayNo.isChecked()) {
                    mCbPlayNo.setChecked(false);
                } else {
                    mCbPlayNo.setChecked(true);
                }
                break;
            case R.id.img_smallhas:
                if (mCbPlayHas.isChecked()) {
                    mCbPlayHas.setChecked(false);
                } else {
                    mCbPlayHas.setChecked(true);
                }
                break;
            case R.id.llyt_seekbar_control_black:
                // setChecked with the box's current value fires no change, so this only acts when
                // the box and isMusicPlay disagree.
                mCbPlayNo.setChecked(isMusicPlay);
                break;
            case R.id.rlyt_music:
                // A tap on the cover reveals the play button. While playing, it is hidden again
                // after 3000 ms.
                mCbPlayHas.setVisibility(View.VISIBLE);
                mCbPlayHas.setChecked(isMusicPlay);
                if (isMusicPlay) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCbPlayHas.setVisibility(View.INVISIBLE);
                        }
                    }, 3000);
                }
                break;
        }
    }

    private void showPop() {
        // The hint uses the selected comment author's nickname when present. The popup returns its
        // text through onBackData with ACTION_PUT_ASK.
        if ((mSelectBean != null) && (mSelectBean.getUserInfo() != null)) {
            if (!TextUtils.isEmpty(mSelectBean.getUserInfo().getNickname())) {
                mHintName = mSelectBean.getUserInfo().getNickname();
            }
        }
        mInputPop = new NewAskInputPopWindow(HomeADetailActvity.this, -1, -2, mHintName, "");
        mInputPop.setCallBack(this);
        mInputPop.showAtLocation(Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both boxes follow the same pattern. When checked, start the player only if it is
        // prepared; otherwise onPrepared starts it later. Then run the gramophone and show the
        // pause icon. When unchecked, pause, stop the animation and show the play icon.
        switch (buttonView.getId()) {
            case R.id.cb_play:
                if (isChecked) {
                    isMusicPlay = true;
                    if (mMusicPlayer != null) {
                        if (mPrepared) {
                            mMusicPlayer.start();
                        }
                        mGram.pauseOrstart(true);
                        mSmallStateNo.setVisibility(View.VISIBLE);
                        mSmallStateNo.setImageDrawable(getResources().getDrawable(R.drawable.ic_audio_smallpause_black));
                    }
                } else {
                    isMusicPlay = false;
                    if (mMusicPlayer != null) {
                        mMusicPlayer.pause();
                        mGram.pauseOrstart(false);
                        mSmallStateNo.setVisibility(View.VISIBLE);
                        mSmallStateNo.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_pause));
                        mCbPlayNo.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.cb_play_cover:
                if (isChecked) {
                    if (mMusicPlayer != null) {
                        isMusicPlay = true;
                        if (mPrepared) {
                            mMusicPlayer.start();
                        }
                        mGram.pauseOrstart(true);
                        mCbPlayHas.setVisibility(View.GONE);
                        mSmallStateHas.setVisibility(View.VISIBLE);
                        mSmallStateHas.setImageDrawable(getResources().getDrawable(R.drawable.ic_small_pause));
                    }
                } else {
                    if (mMusicPlayer != null) {
                        isMusicPlay = false;
                        mMusicPlayer.pause();
                        mGram.pauseOrstart(false);
                        mSmallStateHas.setVisibility(View.VISIBLE);
                        mSmallStateHas.setImageDrawable(getResources().getDrawable(R.drawable.ic_small_play));
                        mCbPlayHas.setVisibility(View.VISIBLE);
                    }
                }

                break;
        }
    }

    @Override
    protected void onPause() {
        // While playing, initPlay(false) unchecks the box, which pauses through onCheckedChanged.
        // The player is then stopped, and a stopped MediaPlayer must be prepared again, which is
        // why onResume and onRestart rebuild it with initMusic.
        super.onPause();
        //暂停并停止播放
        if ((mMusicPlayer != null) && mMusicPlayer.isPlaying()) {
            initPlay(false);
            mMusicPlayer.pause();
            mGram.pauseOrstart(false);
            mMusicPlayer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSelectBean != null) {
            mSelectBean = null;
        }
        Log.d("-yhf---------", "onResume");
        // Rebuilds an idle player from the saved mAudioUrl. mStartPosition is set after initMusic
        // because initMusic resets it, so audio paused at 62000 ms resumes there once prepared.
        // initPlay(true) checks the box, and onPrepared then starts playback.
        if ((mMusicPlayer != null) && !mMusicPlayer.isPlaying()) {
            initMusic(mAudioUrl);
            mStartPosition = curPositionmusic;
            mSeekBarHas.setProgress(curPositionmusic);
            mGram.pauseOrstart(true);
            initPlay(true);
        }
        // The first resume happens right after onCreate, whose detail reply already loads
        // comments. Later resumes reload the first page, for example after a reply was posted on
        // another screen.
        if (isFirst) {
            isFirst = false;
        } else {
            requestCommentData(true, false);
        }
        Log.d("yhf", "isFirst" + isFirst);
        // Re-attaches the keyboard listener and recomputes keyHeight from the current display
        // height on each resume.
        initListener();
        initOtherData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Follows the same rebuild as onResume when returning from the stopped state.
        if ((mMusicPlayer != null) && !mMusicPlayer.isPlaying()) {
            initMusic(mAudioUrl);
            mStartPosition = curPositionmusic;
            mSeekBarHas.setProgress(curPositionmusic);
            mGram.pauseOrstart(true);
            Log.d("-yhf---------", "onRestart");
            initPlay(true);
        }
    }

    @Override
    protected void onStop() {
        // Stops the player if it is still playing when the activity leaves the screen.
        super.onStop();
        //停止播放
        if ((mMusicPlayer != null) && mMusicPlayer.isPlaying()) {
            mMusicPlayer.stop();
        }
        Log.d("------yhf", "onStop");
    }

    @Override
    public void onDestroy() {
        // Teardown order: clear the Handler first so no tick reads the player after release, then
        // release and null it. Next unregister the receivers only if setLis registered them, and
        // finally give up audio focus and the media-button registration made in setLis.
        super.onDestroy();
        //停止播放
        if ((mMusicPlayer != null) && mMusicPlayer.isPlaying()) {
            mMusicPlayer.stop();
        }
        Log.d("------yhf", "onDestroy");
        mHandler.removeCallbacksAndMessages(null);
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
        if (mReceiverTag) {
            mReceiverTag = false;      //广播接受者标识
            unregisterReceiver(activityMediaControlReceiver);   //取消广播监听
            unregisterReceiver(mNoisyAudioStreamReceiver);
        }
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.abandonAudioFocus(focusChangeListener);
        am.unregisterMediaButtonEventReceiver(new ComponentName(this, MediaControlReceiver.class));
    }

    /**
     * Sets the intended state and mirrors it onto the current layout's checkbox. A change in the
     * checked value runs onCheckedChanged. The small icon shows pause while playing and play while
     * paused, and the cover button hides after 3000 ms when playing.
     */
    public void initPlay(boolean play) {
        isMusicPlay = play;
        if (HasCover) {
            mCbPlayHas.setChecked(isMusicPlay);
            mCbPlayHas.setVisibility(View.VISIBLE);
            mSmallStateHas.setVisibility(View.VISIBLE);
            if (isMusicPlay) {
                mSmallStateHas.setImageDrawable(getResources().getDrawable(R.drawable.ic_small_pause));
            } else {
                mSmallStateHas.setImageDrawable(getResources().getDrawable(R.drawable.ic_small_play));
            }
            if (isMusicPlay) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCbPlayHas.setVisibility(View.INVISIBLE);
                    }
                }, 3000);
            }
        } else {
            mCbPlayNo.setChecked(isMusicPlay);
            mCbPlayNo.setVisibility(View.VISIBLE);
            mSmallStateNo.setVisibility(View.VISIBLE);
            if (isMusicPlay) {
                mSmallStateNo.setImageDrawable(getResources().getDrawable(R.drawable.ic_audio_smallpause_black));
            } else {
                mSmallStateNo.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_pause));
            }
            if (isMusicPlay) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCbPlayHas.setVisibility(View.INVISIBLE);
                    }
                }, 3000);
            }
        }
    }

    /**
     * Entry point for other screens. FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity
     * Context. palyTime must be an integer string, because initMusic parses it.
     */
    public static void startHomeADetailActvity(Context context, String id, String type, String palyTime) {
        Intent intent = new Intent(context, HomeADetailActvity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_TYPE, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TIME, palyTime);
        context.startActivity(intent);
    }

    @Override
    public void onBackData(int reqeustCode, Object data) {
        // Only the input popup's submit is handled. Empty text is ignored, and isReply picks a
        // reply to mSelectBean over a new top-level comment.
        switch (reqeustCode) {
            case NewAskInputPopWindow.ACTION_PUT_ASK:    //输入框提交
                comment = (String) data;
                if (!TextUtils.isEmpty(comment)) {
                    if (isReply) {
                        requestReply();
                    } else {
                        requestPublish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求详情数据
     */
    private void requestData(String from) {
        // Both calls hit the same endpoint. "data" shows a progress dialog and is handled as
        // ACTION_HVDETAIL_DATA; any other value runs quietly and comes back as
        // ACTION_HVDETAIL_DATA_URL, where only the audio url is read.
        Map<String, String> params = NetApi.getParams();
        params.put("newsId", mId);
        if (TextUtils.equals(from, "data")) {
            connectionWithProgress(ACTION_HVDETAIL_DATA, NetApi.getPostNetTask("index/newsDetail",
                    params, HomeDetailBean.class, true));
        } else {
            connection(ACTION_HVDETAIL_DATA_URL, NetApi.getPostNetTask("index/newsDetail", params,
                    HomeDetailBean.class, true));
        }
    }

    /**
     * 请求评论
     */
    private void requestCommentData(boolean isCommentFirst, boolean loadProgress) {
        // The newsId is skipped when mId is empty. loadProgress only decides whether a progress
        // dialog shows; every call in this class passes false.
        Map<String, String> params = NetApi.getParams();
        if (!TextUtils.isEmpty(mId)) {
            params.put("newsId", mId);
        }
        int currentPage;
        // A first load asks for page 1, and paging resets once it succeeds. A later load sends
        // mPage, which already points at the next page because onGetCommentSuccess advanced it
        // after the last full page.
        if (isCommentFirst) {
            currentPage = 1;
        } else {
            currentPage = mPage;
        }
        params.put("page", String.valueOf(currentPage));
        params.put("pageSize", "" + mPagesize);
        if (loadProgress) {
            // The action code tells onProcessData whether to replace the list
            // (ACTION_COMMENT_DATA) or append a page (ACTION_COMMENT_DATA_MORE).
            int what = isCommentFirst ? ACTION_COMMENT_DATA : ACTION_COMMENT_DATA_MORE;
            connectionWithProgress(what, NetApi.getPostNetTask("comment/commentList",
                    params, VideoCommentBean.class, true));
        } else {
            int what = isCommentFirst ? ACTION_COMMENT_DATA : ACTION_COMMENT_DATA_MORE;
            connection(what, NetApi.getPostNetTask("comment/commentList",
                    params, VideoCommentBean.class, true));
        }
    }

    /**
     * 请求发表
     */
    private void requestPublish() {
        // Not logged in sends the user to login and posts nothing. On success, onProcessData
        // reloads the first comment page.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> params = NetApi.getParams();
        params.put("newsId", mId);
        params.put("content", comment);
        connection(ACTION_PUSH_ADETAIL_DO, NetApi.getPostNetTask("comment/writeComment",
                params, OkResponse.class, true));
    }

    /**
     * 请求回复
     */
    private void requestReply() {
        // Replies target the selected comment's id.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> params = NetApi.getParams();
        params.put("newsId", mId);
        params.put("commentId", String.valueOf(mSelectBean.getId()));
        params.put("content", comment);
        connection(ACTION__AREPLY_DO, NetApi.getPostNetTask("comment/replyComment"
                , params, ReplyHotBean.class, true));
    }

    /**
     * 请求点赞
     * @param explain main主页item子项
     */
    private void requestAppraise(String explain) {
        // "main" toggles the like on the whole item, and "item" toggles it on mSelectBean. The
        // operator is "cancel" when already liked and "add" otherwise. On success, doAppraise or
        // doAppraiseItem flips the local state without a reload.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> params = NetApi.getParams();
        switch (explain) {
            case "main":
                params.put("contentId", mId);
                params.put("likeType", "4");
                params.put("operator", mAllData.isIsGiveLike() ? "cancel" : "add");
                connection(ACTION_APPRAISECLASS_DO
                        , NetApi.getPostNetTask("comment/giveLike", params, OkResponse.class, true));
                break;
            case "item":
                params.put("contentId", String.valueOf(mSelectBean.getId()));
                params.put("likeType", "5");
                params.put("operator", mSelectBean.isIsGiveLike() ? "cancel" : "add");
                connection(ACTION_APPRAISE_COMMEND
                        , NetApi.getPostNetTask("comment/giveLike", params, OkResponse.class, true));
                break;
            default:
                break;
        }
    }

    @Override
    public void onProcessData(int action, Response response) {
        // An invalid-token reply stops playback and the progress tick and closes the screen before
        // anything else. Every other reply dismisses the progress dialog and ends the list's
        // refresh indicator first.
        super.onProcessData(action, response);
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            //停止播放
            if ((mMusicPlayer != null) && mMusicPlayer.isPlaying()) {
                mMusicPlayer.stop();
            }
            mHandler.removeCallbacksAndMessages(null);
            finish();
            return;
        }
        dismissLodingProgress();
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_HVDETAIL_DATA:
                if (response.isSuccess()) {
                    HomeDetailBean homedetailBean = (HomeDetailBean) response;
                    if (homedetailBean != null && (homedetailBean.getData() != null)) {
                        onGetDataSuccess(homedetailBean.getData());
                    }
                } else {
                    // Once the detail is on screen, a failure only shows a toast; before that, the
                    // page is replaced by the retry view.
                    if (mAllData != null) {
                        showShortToast(response.getErrorMessage());
                    } else {
                        tryAgain(response);
                    }
                }
                break;
            case ACTION_COMMENT_DATA:
            case ACTION_COMMENT_DATA_MORE:
                if (response.isSuccess()) {
                    VideoCommentBean videoCommentBean = (VideoCommentBean) response;
                    if (videoCommentBean != null && (videoCommentBean.getData() != null) && (videoCommentBean
                            .getData().getList() != null)) {
                        // The append flag passed on is true only for ACTION_COMMENT_DATA_MORE.
                        onGetCommentSuccess(videoCommentBean.getData().getList(), action == ACTION_COMMENT_DATA_MORE);
                    }
                } else {
                    if (mAllData != null) {
                        showShortToast(response.getErrorMessage());
                    } else {
                        tryAgain(response);
                    }
                }
                break;
            // An empty url leaves the player uncreated. The url is kept in mAudioUrl so onResume
            // and onRestart can rebuild the player after it is stopped.
            case ACTION_HVDETAIL_DATA_URL:
                if (response.isSuccess()) {
                    HomeDetailBean urldetailBean = (HomeDetailBean) response;
                    if (urldetailBean != null && (urldetailBean.getData() != null) && (!TextUtils
                            .isEmpty(urldetailBean.getData().getUrl()))) {
                        mAudioUrl = urldetailBean.getData().getUrl();
                        initMusic(urldetailBean.getData().getUrl());
                    }
                }
                break;
            case ACTION_PUSH_ADETAIL_DO:
                if (response.isSuccess()) {
                    // After a new comment, the ScrollView jumps to the comment header and the
                    // first page reloads. The header is written with mCount + 1 before the
                    // increment, e.g. 4 becomes "(5)" and mCount becomes 5.
                    runnable.run();
                    mLlytAppraise.setVisibility(View.VISIBLE);
                    comment = "";
                    requestCommentData(true, false);
                    if (TextUtils.equals(mType, "1")) {
                        mTvCommetnt.setText(getResources().getString(R.string.comment)
                                + "(" + (mCount + 1) + ")");
                        mTvCommetnt.setVisibility(View.VISIBLE);
                    } else {
                        mTvCommetntAudio.setText(getResources().getString(R.string.comment)
                                + "(" + (mCount + 1) + ")");
                        mTvCommetntAudio.setVisibility(View.VISIBLE);
                    }
                    Log.d("yhf", "mCount 评论成功"+mCount);
                    mCount ++;
                } else {
                    showShortToast(getResources().getString(R.string.fail_appraise_esocail));
                }
                break;
            // A successful reply also bumps the selected comment's reply total in
            // onGetReplySuccess. The count and header then update the same way as for a new
            // comment, and isReply is cleared.
            case ACTION__AREPLY_DO:         //主页：回复
                if (response.isSuccess()) {
                    mLlytAppraise.setVisibility(View.VISIBLE);
                    comment = "";
                    requestCommentData(true, false);
                    ReplyHotBean moreTagReply = (ReplyHotBean) response;
                    if (moreTagReply != null && (moreTagReply.getData() != null)) {
                        onGetReplySuccess(moreTagReply.getData());
                        if (TextUtils.equals(mType, "1")) {
                            mTvCommetnt.setText(getResources().getString(R.string.comment)
                                    + "(" + (mCount + 1) + ")");
                            mTvCommetnt.setVisibility(View.VISIBLE);
                        } else {
                            mTvCommetntAudio.setText(getResources().getString(R.string.comment)
                                    + "(" + (mCount + 1) + ")");
                            mTvCommetntAudio.setVisibility(View.VISIBLE);
                        }
                        Log.d("yhf", "mCount 回复成功"+mCount);
                        mCount ++;
                        isReply = false;
                    }
                } else {
                    showShortToast(response.getErrorMessage());
                }
                break;
            // Like replies only flip the local icon and counts; failures are not reported.
            case ACTION_APPRAISECLASS_DO:
                if (response.isSuccess()) {
                    if (mImgAppraise != null) {
                        doAppraise();
                    }
                }
                break;
            case ACTION_APPRAISE_COMMEND:
                if (response.isSuccess()) {
                    if (mSelImgAppraise != null) {
                        // Passes the selected comment's current count and liked flag;
                        // doAppraiseItem inverts both.
                        doAppraiseItem(mSelectBean.getLikeNum(), mSelectBean.isIsGiveLike());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the empty page with the no-wifi icon for network errors, or the empty icon otherwise.
     * Its retry button asks again for the detail and the first comment page.
     */
    private void tryAgain(Response response) {
        showEmpty((response.isNetWorkError() ? R.drawable.ic_nowifi : R
                .drawable.ic_empty), response.getErrorMessage(), getResources().getString(R.string.try_again), getResources()
                .getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData("data");
                requestCommentData(true, false);
            }
        }, null, response.isNetWorkError());
    }

    /**
     * 数据请求成功
     */
    private void onGetDataSuccess(HomeDetailBean.DataBean detailBean) {
        // Stores the detail and seeds mCount. Type "1" loads the web body and requests comments.
        // Other types fill the title, source/time line and comment header, request comments, then
        // request the audio url. Counts above 999 show as "999+", so 1200 gives "999+" while 999
        // stays "999".
        if (detailBean != null) {
            mAllData = detailBean;
            mCount = detailBean.getCommentsNum();
            if (TextUtils.equals(mType, "1")) {
                if (!TextUtils.isEmpty(detailBean.getContent())) {
                    initWebView(detailBean.getContent());
                }
                isFirstTop = true;
                requestCommentData(true, false);
            } else {
                requestCommentData(true, false);
                if (!TextUtils.isEmpty(detailBean.getTitle())) {
                    mTvTitle.setText(detailBean.getTitle());
                }
                // The source and time are joined with the "empty" string resource; this runs when
                // at least one of them is non-empty.
                if ((!TextUtils.isEmpty(detailBean.getFrom()) || (!TextUtils.isEmpty(detailBean.getAddTime())))) {
                    mTvTimeFrom.setText(detailBean.getFrom() + getResources().getString(R.string.empty) + detailBean
                            .getAddTime());
                }
                mTvCommetntAudio.setText(getResources().getString(R.string.comment) + "(" + detailBean.getCommentsNum
                        () + ")");
                requestData("url");
            }
            initLayout(detailBean);
            if (detailBean.getLikeNum() > 999) {
                mAppraiseNum.setText("999+");
                mAppraiseNum.setVisibility(View.VISIBLE);
            } else {
                mAppraiseNum.setVisibility(View.VISIBLE);
                mAppraiseNum.setText(String.valueOf(detailBean.getLikeNum()));
            }
            if (mAllData.isIsGiveLike()) {      //已点赞
                mImgAppraise.setImageResource(R.drawable.ic_appraise_detail_sel);
            } else {
                mImgAppraise.setImageResource(R.drawable.ic_appraise_detail);
            }
        }
    }

    /**
     * 评论请求成功
     */
    private void onGetCommentSuccess(List<VideoCommentBean.DataBean.ListBean> dataList, boolean isReflesh) {
        // A refresh (isReflesh false) clears the list and resets mPage to 1 before adding. For
        // example, page 1 with 20 rows sets mPage 2 and more data; page 2 with 5 rows appends to
        // 25 rows and ends paging. The header code below still runs if the list update throws.
        try {
            if (!isReflesh) {
                mDatas.clear();
                mPage = 1;
            }
            if (dataList != null) {
                int size = dataList.size();
                if (size > 0) {
                    mDatas.addAll(dataList);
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
            // With no rows, the empty page is shown only for the audio type; type "1" keeps its
            // web body visible.
            mAdapter.setDatas(mDatas);
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                //只有语音详情显示空页面
                if (TextUtils.equals(mType, "3")){
                    showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data),"",null,false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The comment header and its two separator lines appear only for type "1" with at least
        // one comment.
        if (TextUtils.equals(mType, "1")) {
            if (mCount > 0) {
                mTvCommetnt.setText(getResources().getString(R.string.comment) + "(" + mCount + ")");
                mTvCommetnt.setVisibility(View.VISIBLE);
                mLineBot.setVisibility(View.VISIBLE);
                mLineTop.setVisibility(View.VISIBLE);
            } else {
                mTvCommetnt.setVisibility(View.GONE);
                mLineBot.setVisibility(View.GONE);
                mLineTop.setVisibility(View.GONE);
            }
        } else {
            mTvCommetnt.setVisibility(View.GONE);
            mLineBot.setVisibility(View.GONE);
            mLineTop.setVisibility(View.GONE);
        }
        // The first comment load after a detail load scrolls the ScrollView to the top block.
        // onGetDataSuccess sets isFirstTop again for type "1".
        if (isFirstTop) {
            runnableTop.run();
            isFirstTop = false;
        }
    }

    /**
     * 回复请求成功
     */
    private void onGetReplySuccess(InterBean.DataBean.ListBean.Reply newTagReply) {
        if (newTagReply != null) {
            // Only the reply counter of the selected row changes, and notifyDataSetChanged redraws
            // it.
            mSelectBean.setReplyTotal(mSelectBean.getReplyTotal() + 1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * These run directly on the calling thread rather than being posted. runnable brings the
     * comment header, just below mLineTop, to the top of the ScrollView, and runnableTop brings
     * the top block there.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mScroll.scrollTo(0, mLineTop.getBottom());
        }
    };
    private Runnable runnableTop = new Runnable() {
        @Override
        public void run() {
            mScroll.scrollTo(0, mLlyt.getTop());
        }
    };

    /**
     * Unliking needs a positive count; otherwise the else branch adds a like. For example, liked
     * with 10 gives 9 and not liked with 10 gives 11, while liked with 0 falls through to liked
     * with 1.
     */
    private void doAppraise() {
        if (mAllData.isIsGiveLike() && mAllData.getLikeNum() > 0) {     //已点赞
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
     * If no icon was captured in onItemClick, it is looked up as the "img_appraise" view inside
     * the child at mCurrtPosition of the list used by the current type. The selected bean's flag
     * and count are then inverted and the adapter redrawn.
     */
    private void doAppraiseItem(int likeNum, boolean isGiveLike) {
        if (mSelImgAppraise == null) {
            if (!TextUtils.isEmpty(mType)) {
                switch (mType) {
                    case "1":
                        mSelImgAppraise = (ImageView) ((LinearLayout) mListComment.getChildAt
                                (mCurrtPosition)).findViewById(R.id.img_appraise);
                        break;
                    case "3":
                        mSelImgAppraise = (ImageView) ((LinearLayout) listView.getChildAt
                                (mCurrtPosition)).findViewById(R.id.img_appraise);
                        break;
                    default:
                        break;
                }
            }
        }
        if (isGiveLike) {
            mSelImgAppraise.setImageResource(R.drawable.ic_appraise);
            mSelectBean.setIsGiveLike(false);
            mSelectBean.setLikeNum(likeNum - 1);
        } else {
            mSelImgAppraise.setImageResource(R.drawable.icon_praise_select);
            mSelectBean.setIsGiveLike(true);
            mSelectBean.setLikeNum(likeNum + 1);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View parent, View view, int position) {
        // The selected bean and position are recorded before the switch, so the like, reply and
        // detail paths all see the tapped row. parent is the clicked sub-view, and its id picks
        // the action.
        mSelectBean = mAdapter.getDatas().get(position);
        mCurrtPosition = position;
        switch (parent.getId()) {
            case R.id.tv_moreaskcount:
                mSelImgAppraise = (ImageView) parent;
                break;
            case R.id.tv_ask_item:
                NewAskDetailActivity.startNewAskDetailActivity(HomeADetailActvity.this, String.valueOf
                        (mSelectBean.getCommentId()), mId, "newhome_video", "1");
                break;
            case R.id.tv_tip:
                TipActivity.startTipActivity(this, String.valueOf(mSelectBean.getCommentId()), "4");
                break;
            case R.id.img_appraise:
                mSelImgAppraise = (ImageView) parent;
                requestAppraise("item");
                break;
            case R.id.llyt_root:
                NewAskDetailActivity.startNewAskDetailActivity(HomeADetailActvity.this, String.valueOf
                        (mSelectBean.getCommentId()), mId, "newhome_video", "1");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Pulling down reloads page 1. Pulling up fetches mPage only when the last page was full;
        // otherwise it just closes the refresh indicator.
        requestCommentData(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        if (mHasMoreData) {
            requestCommentData(false, false);
        } else {
            mPageList.onRefreshComplete();
        }
    }

    /**
     * Separators around the comment header. mLineTop's bottom is the scroll target after posting a
     * comment.
     */
    private View mLineTop;
    private View mLineBot;

    /**
     * 初始化键盘监听事件
     */
    private void initListener() {
        // Treats a root bottom change of more than keyHeight as the soft keyboard moving; zero
        // bottoms from the first layout pass are ignored. For example, on a 1920-pixel display,
        // keyHeight is 640, and a bottom that grows by 700 dismisses the input popup.
        mRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
                    oldRight, int oldBottom) {
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    Log.d("gggg---", "键盘弹起");
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    Log.d("gggg---", "键盘落下");
                    if (mInputPop != null) {
                        mInputPop.dismiss();
                    }
                }
            }
        });
    }

    private void initOtherData() {
        // The threshold is a third of the display height in pixels.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
    }

    /**
     * Unplugging headphones pauses playback through pauseplay, only while it is playing.
     */
    private class NoisyAudioStreamReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // pauseplay toggles, so this check keeps an unplug from starting audio that was
                // already paused.
                if (isMusicPlay) {
                    pauseplay();
                }
                Log.v("媒体按键监听", "耳机拔出");
            }
        }
    }

    /**
     * A toggle: it flips the current layout's checkbox, which runs onCheckedChanged, then inverts
     * isMusicPlay. Callers that only want to pause must test isMusicPlay first.
     */
    private void pauseplay() {
        if (isMusicPlay) {
            if (HasCover) {
                mCbPlayHas.setChecked(false);
            } else {
                mCbPlayNo.setChecked(false);
            }
            isMusicPlay = false;
        } else {
            if (HasCover) {
                mCbPlayHas.setChecked(true);
            } else {
                mCbPlayNo.setChecked(true);
            }
            isMusicPlay = true;
        }
    }

    /**
     * 音频播放类型的音频焦点监听器
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new
            AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Focus gain resumes only if a transient loss paused the audio. Ducking only
                    // logs. A transient loss remembers whether audio was playing and pauses it. A
                    // permanent loss pauses and also drops the media-button registration.
                    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    Log.v("按键广播监听", "音频焦点变化" + focusChange);
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            if (mResumeOnFocusGain) {
                                mResumeOnFocusGain = false;
                                pauseplay();
                            }
                            Log.v("音频播放", "将音量恢复到正常大小，并且如果音频流已被暂停，则恢复音频流");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            Log.v("音频播放", "降低音量");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // Stored before pausing, because pauseplay flips isMusicPlay to false.
                            mResumeOnFocusGain = isMusicPlay;
                            if (isMusicPlay) {
                                pauseplay();
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            if (isMusicPlay) {
                                pauseplay();
                            }
                            //注销媒体按键监听者，这样应用一在后台就接受不到系统发出的媒体按键广播了
                            am.unregisterMediaButtonEventReceiver(new ComponentName(HomeADetailActvity
                                    .this, MediaControlReceiver.class));
                            break;
                        default:
                            break;
                    }
                }
            };

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Marks the player ready and seeks to mStartPosition. Autoplay is decided next: on 4G, the
        // box is checked only if the stored preference equals "WIFI"; otherwise it is unchecked
        // and the network prompt opens. Other networks autoplay.
        Log.d("yhf"," "+"    * 音频准备完毕onPrepared");
        mPrepared = true;
        if (mStartPosition > 0) {
            mp.seekTo(mStartPosition);
        }
        if (NetworkUtils.is4G()){
            if (TextUtils.equals(PreferencesUtils.getWifiState(HomeADetailActvity.this),"WIFI")){
                if (HasCover){
                    mCbPlayHas.setChecked(true);
                }else {
                    mCbPlayNo.setChecked(true);
                }
            }else{
                showNoteHintPop();
                if (HasCover){
                    mCbPlayHas.setChecked(false);
                }else {
                    mCbPlayNo.setChecked(false);
                }
            }
        }else {
            if (HasCover){
                mCbPlayHas.setChecked(true);
            }else {
                mCbPlayNo.setChecked(true);
            }
        }
        // The explicit start is needed because a box checked before preparation, e.g. by
        // initPlay(true) in onResume, fires no change event when set checked again here.
        CheckBox playBox = HasCover ? mCbPlayHas : mCbPlayNo;
        if (playBox.isChecked() && !mp.isPlaying()) {
            mp.start();
            mGram.pauseOrstart(true);
        }
    }

    /**
     * 选择非wifi网络提示框
     */
    private void showNoteHintPop() {
        // Yes checks the play box, which starts the now-prepared player through onCheckedChanged;
        // No keeps it unchecked.
        FashionSSFKDialog.showAlertDialog(this, getResources().getString(R.string.net_title), getResources().getString(R
                .string.net_hint), true, getResources().getString(R.string.lable_yes), getResources().getString(R.string
                .lable_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (HasCover){
                    mCbPlayHas.setChecked(true);
                }else {
                    mCbPlayNo.setChecked(true);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (HasCover){
                    mCbPlayHas.setChecked(false);
                }else {
                    mCbPlayNo.setChecked(false);
                }
            }
        });
    }

//------------------------------三方播放监听-----------------------------------------------------------
    public class ActivityMediaControlReceiver extends BroadcastReceiver {
        /**
         * Handles the custom media-button action registered in setLis, reading the KeyEvent from
         * EXTRA_KEY_EVENT.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果接收到的是com.lp.app.ACTION_MEDIA_BUTTON的媒体控制广播
            if ("com.lp.app.ACTION_MEDIA_BUTTON".equals(intent.getAction())) {
                //得到KeyEvent对象
                KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                //按键行为，如 ACTION_DOWN, ACTION_UP
                int keyAction = keyEvent.getAction();
                // Acting only on ACTION_UP makes one key press toggle once instead of twice.
                if(keyAction != KeyEvent.ACTION_UP){
                    return;
                }
                Log.v("简介媒体按键监听器", "接收到按键" + keyEvent);
                // Play, play/pause, headset hook and stop all toggle through pauseplay. Pause acts
                // only while playing, so it never starts audio.
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        pauseplay();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        if (isMusicPlay) {
                            pauseplay();
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        pauseplay();
                        break;
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        pauseplay();
                        break;
                }
            }
        }
    }
}
