/*
 * Plays one lesson as video or audio, with two text tabs below, plus likes, favourites, notes,
 * questions, a chapter list and exercises. onCreate reads the lesson id from the intent and
 * requests the lesson detail; onProcessData sorts every server reply by its action code.
 * onGetDataSuccess decrypts the media URLs with the key built in initView, then starts either the
 * SuperPlayerView video or a MediaPlayer for audio. mMusicPlaying decides which player the
 * buttons, headset keys and focus changes act on. One-second handler ticks count watched time in
 * currentSecond and currentSecondVideo, and requestUpdatePlayPlan sends that time when the user
 * leaves or opens the exercise.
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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.CatalogBean;
import com.cyrinex.beiwangeneral.bean.LessDetailBean;
import com.cyrinex.beiwangeneral.bean.LevelVideoBean;
import com.cyrinex.beiwangeneral.bean.NoteBean;
import com.cyrinex.beiwangeneral.manager.LoginSuccessManager;
import com.cyrinex.beiwangeneral.manager.RequestTimeNumberManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.study.AccessActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.ResultWorkActivity;
import com.cyrinex.beiwangeneral.ui.dialog.FashionSSFKDialog;
import com.cyrinex.beiwangeneral.ui.dialog.InterPopWindow;
import com.cyrinex.beiwangeneral.ui.dialog.NewAskInputPopWindow;
import com.cyrinex.beiwangeneral.ui.dialog.NewClassPopWindow;
import com.cyrinex.beiwangeneral.ui.dialog.Notedialog;
import com.cyrinex.beiwangeneral.ui.view.GramophoneView;
import com.cyrinex.beiwangeneral.ui.view.study.DraftView;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.DES.ECBAes;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.cyrinex.beiwangeneral.utils.MediaControlReceiver;
import com.cyrinex.beiwangeneral.utils.TimeTool;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.utils.HistoryRecordUtils;
import com.brinetor.app.utils.PreferencesUtils;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.ViewUtils;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorPagerAdapter;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorViewPager;
import com.brinetor.app.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.bean.Data;
import com.tencent.liteav.demo.play.view.TCVodMoreView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 帐篷课程播放页
 */
public class TentVideoPlayActivity extends BaseActivity implements LoginSuccessManager.LoginSuccessListener, View.OnClickListener, CheckBox.OnCheckedChangeListener, IndicatorViewPager.OnIndicatorPageChangeListener, CallBack, SuperPlayerView.OnSuperPlayerViewCallback, TCVodMoreView.Callback, MediaPlayer.OnPreparedListener {
    /**
     * Intent extra key for the index of the tab shown first. Both start methods write it and
     * getCurret reads it, with 0 as the default.
     */
    private static final String CURRET_POINT = "curret_point";//某节课程
    /**
     * Message codes for mHandler. In handleMessage, the video and audio progress codes each
     * refresh the display and post themselves again a second later, the seconds code adds to the
     * audio counter, and the rotation code turns the tilt listener back on.
     */
    private static final int ACTION_UPDATE_VIDEO_TIME = 99;
    private static final int ACTION_ROTATION = 87;
    private static final int ACTION_UPDATE_MUSIC_TIME = 88;
    private static final int ACTION_UPDATE_MUSIC_TIME_SECOND = 33;
    private static final int ACTION_DOUBLE_DATA = 13;
    private ScrollIndicatorView mIndicator; //指示器
    /**
     * Page order is fixed by initContentView: index 0 is mFirstView, showing mContent, and index 1
     * is mThirdView, showing mReadContent. mCurrt indexes into this list.
     */
    private List<BaseView> mContentViews = new ArrayList<>(); //添加fragment集合
    private ViewPager mViewPager; //滑动
    /**
     * Filled from a string array resource in initViewPager and paired by position with
     * mContentViews in the pager adapter.
     */
    private String[] titles;
    private NewAskInputPopWindow mInputPop;//输入窗口
    private NewClassPopWindow mClassPop;//课程章节目录
    private InterPopWindow mInterPop;//章节互动
    private TextView mImgNote;//笔记
    private TextView mImgWork;//做题
    private IndicatorViewPager mIndicatorViewPager;
    private ImageView mImgAppraise;
    private TextView mTvImgAppraise;//点赞
    private ImageView mImgBack;//返回icon
    private DraftView mFirstView, mThirdView;
    private TextView mTvPut; //提问
    private SimpleDraweeView mCover;//播放控件
    private GramophoneView mGram;//留声机图片
    private CheckBox mMusicSmallState;
    private ImageView mImgVideoPause;//视频暂停icon
    private ImageView mImgCollMusic;//收藏
    private ImageView mImgMusicFull;//音频全屏
    private SeekBar mMusicSeekBar;//音频进度条
    private TextView mMTime;//音频播放时间
    private TextView mMTotalTime;//音频总时间
    /**
     * Length of the audio in milliseconds, kept as a float so the ratio in showMusicProgressInfo
     * uses float division.
     */
    private float durationmusic;//音频总时长
    /**
     * Audio position as a share of its length, from 0 to 1. When the user switches to video,
     * showVideoProgressInfo("btn") uses it to seek; for example 30000 ms of 120000 ms gives 0.25,
     * which on a 200-second video seeks to 50.
     */
    private float mMusicBili;
    /**
     * The audio and video URLs are the decrypted values from the lesson detail. Each stays null if
     * that medium is absent or its decryption throws, and the TextUtils.isEmpty checks on them
     * decide which controls appear.
     */
    private String mContent, mReadContent, mAudioUrl, mVideoUrl;
    private LinearLayout mLlytMusic;
    // 评论数量
    private int mComments;
    private TextView mTvList;
    private RelativeLayout mRlytVideo;
    private LinearLayout mLlytAppraise;
    private TextView mTvMsg;
    /**
     * mLid comes from the intent and goes into almost every request. mCid is only set once a
     * lesson detail with a non-empty cid arrives, so requests sent before then carry null for it.
     */
    private String mLid;
    private String mCid;
    /**
     * Stays null until the first successful detail reply. Later replies replace it, and likes and
     * comment counts are changed on it directly.
     */
    private LessDetailBean.DataBean mDataBean;
    private Notedialog mNotedialog;
    private String mNotes;
    private TCVodMoreView mSpeedMusicView;
    private LinearLayout mLlytMusicReply;
    /**
     * Holds the login token first. initView replaces it with a lowercase MD5 hex string, and its
     * first 16 characters are the AES key for every URL decrypted here.
     */
    private String key;
    private TextView mTvtitleMusic;
    private TextView titleName;//标题
    private CatalogBean mCataBean;
    private ActivityMediaControlReceiver activityMediaControlReceiver;
    /**
     * Mirrors the audio play/pause checkbox: true while audio is meant to play. pauseplay reads it
     * to decide which way to toggle.
     */
    private boolean isMusicPlay = false;
    private float duration;
    /**
     * Runs on the thread that created the activity. Each repeating case reposts itself, so there
     * is one second-by-second loop per code. ACTION_ROTATION resets startRotation to -2 so the
     * tilt listener takes its next reading as the resting angle.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACTION_UPDATE_VIDEO_TIME:
                    showVideoProgressInfo("");
                    break;
                case ACTION_ROTATION:
                    startRotation = -2;
                    mOrientationListener.enable();
                    break;
                case ACTION_UPDATE_MUSIC_TIME:
                    showMusicProgressInfo("");
                    break;
                case ACTION_UPDATE_MUSIC_TIME_SECOND:
                    updataMusicTime();

                    break;
            }
        }
    };

    /**
     * Adds one second to the audio counter and schedules the next tick only while isPause is true.
     * Once isPause turns false the chain stops by itself; for example, five ticks leave 5000,
     * which is sent as playTimes "5".
     */
    private void updataMusicTime() {

        if (isPause) {
            currentSecond += 1000;
            mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME_SECOND);
            mHandler.sendEmptyMessageDelayed(ACTION_UPDATE_MUSIC_TIME_SECOND, 1000);
        }

    }

    /**
     * Tab index from the intent. It must be 0 or 1, because initViewPager calls
     * mContentViews.get(mCurrt).
     */
    private int mCurrt;
    /**
     * 更新视频播放记录
     */
    private Handler mhandleVideo = new Handler();
    /**
     * True while the audio counts as playing. It gates updataMusicTime and is cleared by pausing,
     * unchecking the toggle, completion and the lifecycle callbacks.
     */
    private boolean isPause = false;
    /**
     * Gates mPlayTimerVideo the same way for video. closeVideo clears it, so a chain already
     * posted ends at its next run.
     */
    private boolean isPauseVideo = false;
    /**
     * Both counters are in milliseconds and only grow. requestUpdatePlayPlan divides them by 1000
     * to send whole seconds.
     */
    private long currentSecond = 0;
    private long currentSecondVideo = 0;


    /**
     * Counts watching time the same way, driven by isPauseVideo. Calling run() directly adds the
     * first second at once and starts the one-second chain. The pending run is removed first, so
     * only one chain runs.
     */
    private Runnable mPlayTimerVideo = new Runnable() {
        @Override
        public void run() {

            if (isPauseVideo) {
                currentSecondVideo += 1000;
                mhandleVideo.removeCallbacks(this);
                mhandleVideo.postDelayed(this, 1000);
            }
            Log.d("yhf", "计时器  isPauseVideo=" + isPauseVideo + "   currentSecondVideo=" + currentSecondVideo);
        }
    };
    /**
     * mMVComplte is set when the audio finishes or the replay button is pressed, and mCompletePlay
     * when the player reports code 123. Either one keeps the seek bars enabled in setSBEnable and
     * changes how requestUpdatePlayPlan computes resumeTimes.
     */
    private boolean mMVComplte = false;
    private boolean mCompletePlay = false;
    private List<CatalogBean.DataBean.ListBean> mCataDatas = new ArrayList<>();
    private TextView mTvGoVideo;
    /**
     * Video position as a share of its length, refreshed by showVideoProgressInfo.
     * showMusicProgressInfo("btn") uses it to seek the audio when the user switches from video.
     */
    private float mVideoBili;
    private LinearLayout mMlytTime;
    private SuperPlayerView mSuperPlayerView;
    private int orientation;
    /**
     * Resting angle for the tilt listener. The value -2 means "not read yet", and the first
     * onOrientationChanged call replaces it.
     */
    private int startRotation;
    /**
     * True while the audio view is the active one. It picks the audio branch in pauseplay,
     * isPlaying, hide, onShow and the orientation handlers, and it decides whether onPause pauses
     * the audio.
     */
    private boolean mMusicPlaying;
    /**
     * Audio position in milliseconds saved on pause, stop or leaving for the exercise. onPrepared
     * and startFirstMusicPlay seek back to it when isOnPauseBack is false and it is not 0.
     */
    private int mMusicPausePosition;
    /**
     * Set at once by Rotation(false) and by landscapeScreen, cleared by portraitScreen. setBack
     * reads it to rotate back instead of closing the page.
     */
    private boolean isLandscap = false;
    private float mVideoSpeed;
    /**
     * Rebuilt from the lesson's speed list on every full detail load. The same list goes to the
     * player and to the audio speed view.
     */
    private List<Data> speedDatas = new ArrayList<>();
    private TextView mTvDoubleMusicFull;
    private float mMusicSpeed;
    private SuperPlayerModel model;
    private boolean isVideoPlaying = false;
    /**
     * Set when the user turns down mobile-data playback in audio mode. The next check of the audio
     * toggle then starts through startFirstMusicPlay, which also applies the resume point.
     */
    private boolean isMusicFisrPlay = false;
    /**
     * Buy flag from the intent, passed on unchanged when another lesson is opened from the chapter
     * list.
     */
    private String mNeedBuy;
    private boolean isCollect;
    /**
     * Guards the two receivers registered in setLis. Whichever path unregisters them first clears
     * it, so they are unregistered only once.
     */
    private boolean mReceiverTag = false;
    private NoisyAudioStreamReceiver mNoisyAudioStreamReceiver;
    /**
     * Remembers whether a passing focus loss stopped playback, so that regaining focus resumes
     * only in that case.
     */
    private boolean mResumeOnFocusGain;

    /**
     * A loss of focus pauses what plays, and regaining it after a passing loss plays on. On
     * permanent loss, the media-button receiver is also removed from AudioManager.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // pauseplay toggles, so calling it here resumes what the transient loss
                    // paused. The flag is cleared first so a second gain does nothing.
                    if (mResumeOnFocusGain) {
                        mResumeOnFocusGain = false;
                        pauseplay();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Playback state is read before pausing, because after pauseplay isPlaying
                    // would report false.
                    mResumeOnFocusGain = isPlaying();
                    if (mResumeOnFocusGain) {
                        pauseplay();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (isPlaying()) {
                        pauseplay();
                    }
                    audioManager.unregisterMediaButtonEventReceiver(new ComponentName(TentVideoPlayActivity.this, MediaControlReceiver.class));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this page is visible, so long lessons are not cut off by
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_tentvideo);
        setStatusBar();
        // Runs first because requestNote and requestData put mLid, read here, into their
        // parameters.
        getCurret();
        // Notes belong to a user, so they are only fetched when someone is logged in.
        // onLoginSuccess fetches them after a later login.
        if (UserInfoManager.getInstance(this).isLogin()) {
            requestNote();
        }
        requestData("data");
        initView();
        startListener();
        // Removed again in onDestroy and on an invalid-token reply.
        LoginSuccessManager.getInstance().addLoginChangeListener(this);
        setLis();
    }

    /**
     * 设置Receiver广播，获取点击键盘的监听事件
     *
     */
    public class ActivityMediaControlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Listens for the custom action named in setLis. Only key-up events act, so one press
            // toggles once rather than on both down and up.
            if ("com.lp.app.ACTION_MEDIA_BUTTON".equals(intent.getAction())) {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return;
                }
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        // KEYCODE_HEADSETHOOK是线控上唯一一个按键，所以这里进行播放/暂停操作
                        pauseplay();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        pauseplay();
                        break;
                    // PLAY and STOP both reach the toggle, so each switches between playing and
                    // paused. PAUSE checks isPlaying first, so it never starts playback.
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        pauseplay();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        if (isPlaying()) {
                            pauseplay();
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        pauseplay();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                    // Track skipping has no meaning for a single lesson, so next and previous are
                    // ignored.
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Registers the media-button component and asks for music audio focus. The two broadcast
     * receivers are registered once under the mReceiverTag guard; onDestroy and the invalid-token
     * path undo all of this.
     */
    private void setLis() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(new ComponentName(this, MediaControlReceiver.class));
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        activityMediaControlReceiver = new TentVideoPlayActivity.ActivityMediaControlReceiver();
        if (!mReceiverTag) {
            IntentFilter intentFilter = new IntentFilter("com.lp.app.ACTION_MEDIA_BUTTON");
            registerReceiver(activityMediaControlReceiver, intentFilter);
            //耳机拔出
            IntentFilter becomingNoisyFilter=new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            mNoisyAudioStreamReceiver = new NoisyAudioStreamReceiver();
            registerReceiver(mNoisyAudioStreamReceiver,becomingNoisyFilter);
            mReceiverTag = true;
        }

    }
    @Override
    protected void setStatusBar() {
        // The status bar colour is only set on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 0);
            StatusBarUtil.hideFakeStatusBarView(this);
        }
    }

    /**
     * Any missing extra falls back to the default: mCurrt becomes 0, and mLid and mNeedBuy become
     * null.
     */
    private void getCurret() {
        mCurrt = getIntent().getIntExtra(CURRET_POINT, 0);
        mLid = getIntent().getStringExtra(KEY_LID);
        mNeedBuy = getIntent().getStringExtra(KEY_ISNEEDBUY);
    }



    private static final String KEY_ISNEEDBUY = "key_isneedbuy";

    private void initView() {
        // The token is taken from preferences first, then from the history record, and otherwise
        // left empty.
        if (!TextUtils.isEmpty(PreferencesUtils.getTokenLimits(this))) {
            key = PreferencesUtils.getTokenLimits(this);
        } else if (!TextUtils.isEmpty((String) HistoryRecordUtils.getHistoryData(this, "key_user_token"))) {
            key = (String) HistoryRecordUtils.getHistoryData(this, "key_user_token");
        } else {
            key = "";
        }
        // The uid follows the same order, with "0" as the last fallback. The token, uid and a
        // fixed salt are then hashed together, so the decryption key depends on who is logged in.
        String uid = null;
        if (!TextUtils.isEmpty(PreferencesUtils.getUid(this))) {
            uid = PreferencesUtils.getUid(this);
        } else if (!TextUtils.isEmpty((String) HistoryRecordUtils.getHistoryData(this, "key_user_id"))) {
            uid = (String) HistoryRecordUtils.getHistoryData(this, "key_user_id");
        } else {
            uid = "0";
        }
        // 解密音视频地址所用的密钥
        key = EncryptUtils.encryptMD5ToString(key + uid + "YOUR_KEY_SALT").toLowerCase();
        mImgVideoPause = (ImageView) findViewById(R.id.img_pause_video);//视频暂停icon
        mTvPut = (TextView) findViewById(R.id.tv_ask);//提问
        mLlytAppraise = (LinearLayout) findViewById(R.id.llyt_appraise);//点赞
        mImgAppraise = (ImageView) findViewById(R.id.img_appraise);//点赞icon
        mTvImgAppraise = (TextView) findViewById(R.id.tv_img_appraise);//点赞数量
        mTvMsg = (TextView) findViewById(R.id.tv_msg_inter);//消息
        mTvList = (TextView) findViewById(R.id.tv_list);//章节
        mTvGoVideo = (TextView) findViewById(R.id.tv_go_video);
        mMlytTime = (LinearLayout) findViewById(R.id.llyt_time_music);//音频播放时间
        // The time row and the go-to-video button stay hidden until onGetDataSuccess picks a
        // medium.
        mMlytTime.setVisibility(View.GONE);
        mTvGoVideo.setVisibility(View.GONE);
        mMTime = (TextView) findViewById(R.id.music_current);
        mMTime.setVisibility(View.VISIBLE);
        mMTotalTime = (TextView) findViewById(R.id.music_total);//音频总时间显示
        mImgBack = (ImageView) findViewById(R.id.img_back);//返回icon
        mRlytVideo = (RelativeLayout) findViewById(R.id.rlyt_video);
        // The player box is as wide as the screen, with a height in the ratio 211:375. For
        // example, a width of 1080 gives 1080*211/375 = 607 after integer division.
        ViewUtils.setReLayoutParams(mRlytVideo, MyApplication.mScreenWidth, MyApplication.mScreenWidth * 211 / 375);//视频宽高比
        mMusicSmallState = (CheckBox) findViewById(R.id.btnStart);//音频暂停/开始

        mCover = (SimpleDraweeView) findViewById(R.id.cover);//下面音频图片封面
        mTvtitleMusic = (TextView) findViewById(R.id.title_music);
        mImgCollMusic = (ImageView) findViewById(R.id.img_collection_music);//收藏icon
        mImgMusicFull = (ImageView) findViewById(R.id.fullscreen_music);//音频转全屏
        mMusicSeekBar = (SeekBar) findViewById(R.id.progress_music);//音频进度条
        // The audio seek bar and the replay row stay hidden until audio is shown or finishes.
        mMusicSeekBar.setVisibility(View.GONE);
        mImgNote = (TextView) findViewById(R.id.img_note);//笔记
        mImgWork = (TextView) findViewById(R.id.img_work);//做题
        mIndicator = (ScrollIndicatorView) findViewById(R.id.sale_indicator);//指示器
        mViewPager = (ViewPager) findViewById(R.id.viewPager);//ViewPager
        mGram = (GramophoneView) findViewById(R.id.gramophone);//留声机图片
        mLlytMusic = (LinearLayout) findViewById(R.id.llyt_musicplay);
        mTvDoubleMusicFull = (TextView) findViewById(R.id.tv_music_double);
        titleName = (TextView) findViewById(R.id.title_name);
        mSpeedMusicView = (TCVodMoreView) findViewById(R.id.music_speed);
        mLlytMusicReply = (LinearLayout) findViewById(R.id.music_replay);
        mLlytMusicReply.setVisibility(View.GONE);
        mSpeedMusicView.setCallback(this);
        // Must come before initViewPager, because the pager's offscreen limit and its first page
        // are both read from mContentViews.
        initContentView();
        initViewPager();
        setListener();
    }

    /**
     * Every clickable view goes to onClick, and the audio checkbox goes to onCheckedChanged.
     */
    private void setListener() {
        mImgVideoPause.setOnClickListener(this);
        mLlytMusicReply.setOnClickListener(this);
        mTvDoubleMusicFull.setOnClickListener(this);
        mImgCollMusic.setOnClickListener(this);
        mLlytAppraise.setOnClickListener(this);
        mTvMsg.setOnClickListener(this);
        mTvList.setOnClickListener(this);
        mTvPut.setOnClickListener(this);
        mImgWork.setOnClickListener(this);
        mImgNote.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mCover.setOnClickListener(this);
        mImgMusicFull.setOnClickListener(this);
        mRlytVideo.setOnClickListener(this);
        mTvGoVideo.setOnClickListener(this);
        mMusicSmallState.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                setBack();
                break;
            case R.id.tv_ask://提问
                showPop();
                break;
            case R.id.img_pause_video://视频暂停icon
                // The pause icon is shown when playback is waiting, for example after mobile-data
                // playback was refused. Pressing it starts the model, starts the watch-time
                // counter at once through run(), and marks playback as started.
                if (mSuperPlayerView != null) {
                    mImgBack.setVisibility(View.GONE);
                    mImgVideoPause.setVisibility(View.GONE);
                    mCover.setVisibility(View.GONE);
                    mSuperPlayerView.playWithModel(model);
                    isPauseVideo = true;
                    mPlayTimerVideo.run();
                    isVideoPlaying = true;
                    mSuperPlayerView.setSmallPauseImg(true);
                }

                break;
            case R.id.img_collection_music://收藏icon
                // Picks add or remove from the current favourite state. isCollect only flips when
                // the server confirms, in onProcessData.
                if (!isCollect) {
                    requestCollection();
                } else {
                    deleteCollection();
                }
                break;
            case R.id.img_note://笔记
                // showNotePop builds the dialog once and re-attaches the callback. It is then
                // shown under the video box.
                showNotePop();
                if (mNotedialog != null) {
                    mNotedialog.isShowing();
                    mNotedialog.showAsDropDown(mRlytVideo, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.llyt_appraise://点赞
                requestAppraise();
                break;
            case R.id.tv_list://章节
                showClassPop();
                break;
            case R.id.tv_msg_inter://消息
                showInterPop();
                break;
            case R.id.img_work://做题
                if (!UserInfoManager.getInstance(this).isLogin()) {
                    LinkUtils.startToLogin(this);
                } else {
                    // Opens the result page if the user already took the exam, or the exercise
                    // page if the exercise state is 1. In both cases progress is reported first,
                    // as long as any playback has started.
                    if (mDataBean != null && mDataBean.isTakePartExam()) {
                        ResultWorkActivity.startResultWorkActivity(TentVideoPlayActivity.this, "video", null, mLid, null, "history");
                        if (isVideoPlaying)
                            requestUpdatePlayPlan();
                    } else if (mDataBean != null && mDataBean.getExerciseIssueState() == 1) {
                        AccessActivity.startAccessActivity(TentVideoPlayActivity.this, mLid, null, "work");
                        if (isVideoPlaying)
                            requestUpdatePlayPlan();
                    } else {
                        showShortToast(getResources().getString(R.string.no_put));
                    }
                    // Pausing both players stops both watch-time counters; the audio position is
                    // saved for the return.
                    isPause = false;
                    if (mMusicPlayer != null) {
                        mMusicPausePosition = mMusicPlayer.getCurrentPosition();
                        mMusicPlayer.pause();
                        mGram.pauseOrstart(false);
                    }
                    closeVideo();
                }
                break;
            case R.id.cover://播放控件
                // Tapping the cover brings back the audio controls. onShow does nothing outside
                // audio mode.
                onShow();
                break;
            case R.id.fullscreen_music:
                // Passing true leaves isLandscap unchanged here. landscapeScreen sets it once the
                // configuration change arrives.
                Rotation(true);
                break;
            case R.id.music_replay://重播
                // Setting mMVComplte keeps the seek bars enabled on replay. Checking the box
                // starts the audio through onCheckedChanged, because the listener fires on the
                // change.
                mMVComplte = true;
                mLlytMusicReply.setVisibility(View.GONE);
                mMusicSmallState.setChecked(true);
                onShow();
                Log.d("yhf", "mMusicPlayer != null setPlayTimes=" + mDataBean.getPlayTimes());

                break;
            case R.id.tv_go_video:
                // Switches from audio to video: pauses the audio, gives the audio speed to the
                // player, and picks player mode 1 in portrait or 2 in landscape.
                setSBEnable();
                mMusicPlaying = false;
                if (mMusicPlayer != null) {
                    mMusicPlayer.pause();
                }
                if (mSuperPlayerView != null) {
                    mSuperPlayerView.setVisibility(View.VISIBLE);
                    mSuperPlayerView.setSpeed(mMusicSpeed);
                    mTvDoubleMusicFull.setVisibility(View.GONE);
                    if (!isLandscap) {
                        if (mSuperPlayerView != null) {
                            mSuperPlayerView.requestPlayMode(1);
                            Log.d("yhf", "音频切视频  竖屏");
                        }
                    } else {
                        //横屏
                        mSuperPlayerView.requestPlayMode(2);
                        Log.d("yhf", "音频切视频  横屏");
                    }
                }

                // Stops the audio watch-time counter; the audio controls are hidden next.
                isPause = false;

                isMusicPlay = false;
                mCover.setVisibility(View.GONE);
                mImgBack.setVisibility(View.GONE);
                mMusicSeekBar.setVisibility(View.GONE);
                mLlytMusic.setVisibility(View.GONE);
                mMusicSmallState.setVisibility(View.GONE);
                mMlytTime.setVisibility(View.GONE);
                mTvGoVideo.setVisibility(View.GONE);
                mImgCollMusic.setVisibility(View.GONE);
                mTvtitleMusic.setVisibility(View.GONE);
                // With "btn", the video is moved to the share of its length that the audio had
                // reached, taken from mMusicBili.
                if (!TextUtils.isEmpty(mVideoUrl)) {
                    showVideoProgressInfo("btn");
                }
                // Restarts the one-second audio progress refresh.
                if (!TextUtils.isEmpty(mAudioUrl)) {
                    showMusicProgressInfo("");
                }
                break;
            case R.id.tv_music_double://倍速
                // Without speed options from the server, a toast is shown instead of the speed
                // list.
                if (speedDatas == null || speedDatas.isEmpty() || speedDatas.size() <= 0) {
                    showShortToast(getResources().getString(R.string.empty_double_music));
                } else {
                    showMusicSpeedView();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Hides the audio controls before showing the speed list so the two do not overlap.
     * onMusicSpeed hides the list again once a speed is picked.
     */
    private void showMusicSpeedView() {
        if (speedDatas == null || speedDatas.isEmpty()) {
            mSpeedMusicView.setVisibility(View.GONE);
        } else {
            hide();
            mSpeedMusicView.setVisibility(View.VISIBLE);
            mSpeedMusicView.setDobleData(speedDatas);
        }
    }

    /**
     * In audio mode this hides every audio control. The back icon is shown in every case so the
     * page can still be left.
     */
    private void hide() {
        if (mMusicPlaying) {
            mMlytTime.setVisibility(View.GONE);
            mTvtitleMusic.setVisibility(View.GONE);
            mImgCollMusic.setVisibility(View.GONE);
            mMusicSmallState.setVisibility(View.GONE);
            mMusicSeekBar.setVisibility(View.GONE);
            mTvGoVideo.setVisibility(View.GONE);
            mLlytMusic.setVisibility(View.GONE);
            mMusicSeekBar.setVisibility(View.GONE);
            mTvDoubleMusicFull.setVisibility(View.GONE);
        }
        mImgBack.setVisibility(View.VISIBLE);
    }

    /**
     * Only acts in audio mode. The go-to-video button appears only if a video URL exists.
     * Landscape shows the speed label in place of the favourite icon, and an open speed list is
     * closed.
     */
    private void onShow() {
        if (mMusicPlaying) {
            mMlytTime.setVisibility(View.VISIBLE);
            mTvtitleMusic.setVisibility(View.VISIBLE);
            mMusicSmallState.setVisibility(View.VISIBLE);
            mMusicSeekBar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mVideoUrl)) {
                mTvGoVideo.setVisibility(View.VISIBLE);
            } else {
                mTvGoVideo.setVisibility(View.GONE);
            }
            mImgBack.setVisibility(View.VISIBLE);
            mLlytMusic.setVisibility(View.VISIBLE);
            mMusicSeekBar.setVisibility(View.VISIBLE);
            if (mSpeedMusicView.getVisibility() == View.VISIBLE) {
                mSpeedMusicView.setVisibility(View.GONE);
            }
            if (isLandscap) {
                mTvDoubleMusicFull.setVisibility(View.VISIBLE);
                mImgCollMusic.setVisibility(View.GONE);
            } else {
                mTvDoubleMusicFull.setVisibility(View.GONE);
                mImgCollMusic.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initViewPager() {
        // The offscreen limit equals the number of pages (two), so neither page is destroyed when
        // the user swipes between them.
        mViewPager.setOffscreenPageLimit(mContentViews.size());
        mIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.color_3), getResources().getColor(R.color.color_A)).setSize(18, 15));
        mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        ColorBar scrollBar = new ColorBar(this, getResources().getColor(R.color.color_3c5551), 5);
        scrollBar.setWidth(70);
        mIndicatorViewPager.setIndicatorScrollBar(scrollBar);
        titles = getResources().getStringArray(R.array.play_detail_tab);
        mIndicator.setSplitAuto(true);
        mIndicatorViewPager.setAdapter(new IndicatorPagerAdapter(this, titles, mContentViews));
        // mCurrt must be a valid page index; the get below throws for any other value.
        mIndicatorViewPager.setCurrentItem(mCurrt, false);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(this);
        // Only the first page receives onResume here. The other page gets its content when
        // selected, through onIndicatorPageChange.
        mContentViews.get(mCurrt).onResume();

    }

    /**
     * Adding order sets the page indexes used by onIndicatorPageChange: first page 0, third page
     * 1.
     */
    private void initContentView() {
        mFirstView = new DraftView(this);
        mContentViews.add(mFirstView);

        mThirdView = new DraftView(this);
        mContentViews.add(mThirdView);
    }

    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {

        // Content is pushed again on each page change. Before the detail arrives, mContent and
        // mReadContent are null.
        if (currentItem == 0) {
            mFirstView.setContent(mContent);
        } else if (currentItem == 1) {
            mThirdView.setContent(mReadContent);

        }

    }

    /**
     * @param mCurret 某节课程
     * @param lid     课程id
     */
    public static void startTentVideoPlayActivity(Context context, int mCurret, String lid) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start this
        // page.
        Intent intent = new Intent(context, TentVideoPlayActivity.class);
        intent.putExtra(CURRET_POINT, mCurret);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_LID, lid);
        context.startActivity(intent);
    }

    /**
     * Same as above, but also carries the buy flag. The chapter list uses this variant so the flag
     * survives a lesson change.
     */
    public static void startTentVideoPlayActivity(Context context, int mCurret, String lid, String isNeedBuy) {
        Intent intent = new Intent(context, TentVideoPlayActivity.class);
        intent.putExtra(CURRET_POINT, mCurret);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_LID, lid);
        intent.putExtra(KEY_ISNEEDBUY, isNeedBuy);
        context.startActivity(intent);
    }

    private static String KEY_LID = "key_lid";

    private void setBack() {
        // In landscape, back only rotates to portrait and the page stays open.
        if (isLandscap) {
            Rotation(true);
        } else {
            // Progress is only sent once the detail exists and the user is logged in. Both
            // counters are stopped first so the reported seconds stay fixed.
            if (mDataBean != null && UserInfoManager.getInstance(this).isLogin()) {
                isPause = false;
                isPauseVideo = false;
                // isVideoPlaying is set by both the video and the audio start paths, so it means
                // "some playback began".
                if (isVideoPlaying)
                    requestUpdatePlayPlan();
                if (mSuperPlayerView != null)
                    mSuperPlayerView.resetPlayer();
            }

            finish();
        }
    }

    /**
     * 更新学习计划
     */
    private void requestUpdatePlayPlan() {
        // Requires mDataBean to be non-null, because it reads getPlayTimes below. Every caller
        // checks that first.
        Map<String, String> params = NetApi.getParams();
        params.put("courseId", mCid);
        params.put("lessonId", mLid);
        params.put("mediaType", "1");
        // playTimes takes the counter of whichever medium got further. For example, video at 90 s
        // and audio at 60000 ms (60 s) sends currentSecondVideo/1000, so 45000 becomes "45".
        if (mMusicPlayer != null) {
            if (mMVComplte) {
                // Once the audio has finished, its full length in seconds is the mark the video
                // position must reach.
                if (mSuperPlayerView != null && mSuperPlayerView.getCurrentPosition() >= mMusicPlayer.getDuration() / 1000) {
                    params.put("playTimes", String.valueOf(currentSecondVideo / 1000));
                } else {
                    params.put("playTimes", String.valueOf(currentSecond / 1000));
                }
            } else {
                if (mSuperPlayerView != null && mSuperPlayerView.getCurrentPosition() > mMusicPlayer.getCurrentPosition() / 1000) {
                    params.put("playTimes", String.valueOf(currentSecondVideo / 1000));
                } else {
                    params.put("playTimes", String.valueOf(currentSecond / 1000));
                }
            }

        } else {
            // With no audio player, the video counter is sent, or "0" if there is no player at
            // all.
            if (mSuperPlayerView != null)
                params.put("playTimes", String.valueOf(currentSecondVideo / 1000));
            else
                params.put("playTimes", "0");
        }

        // A saved point (playTimes not 0) makes this a resumed session. resumeTimes is how far
        // past the saved point the user got; for example, saved 100 and now at 160 gives "60".
        if (mDataBean.getPlayTimes() != 0) {
            params.put("playType", "1");//续播

            if (mMusicPlayer != null) {
                if (mSuperPlayerView != null) {
                    // When playback has finished, the distance runs to the end. If that difference
                    // is not positive, resumeTimes is left out.
                    if (mCompletePlay || mMVComplte) {//都播完了
                        if (mSuperPlayerView.getDuration() - mDataBean.getPlayTimes() > 0) {
                            params.put("resumeTimes", String.valueOf(mSuperPlayerView.getDuration() - mDataBean.getPlayTimes()));
                        }
                    } else {
                        // The medium whose position is further ahead decides. The audio position
                        // is divided by 1000 to put it in seconds before the comparison.
                        if (mSuperPlayerView.getCurrentPosition() > mMusicPlayer.getCurrentPosition() / 1000) {
                            if (mSuperPlayerView.getCurrentPosition() > mDataBean.getPlayTimes()) {
                                params.put("resumeTimes", String.valueOf(mSuperPlayerView.getCurrentPosition() - mDataBean.getPlayTimes()));
                            } else {
                                params.put("resumeTimes", "0");
                            }

                        } else {
                            if (mMusicPlayer.getCurrentPosition() / 1000 > mDataBean.getPlayTimes()) {
                                params.put("resumeTimes", String.valueOf(mMusicPlayer.getCurrentPosition() / 1000 - mDataBean.getPlayTimes()));
                            } else {
                                params.put("resumeTimes", "0");
                            }

                        }
                    }
                } else {
                    // Audio only: the full audio length counts once it finished, otherwise the
                    // current position. Anything at or below the saved point sends "0".
                    if (mMVComplte) {
                        if (mMusicPlayer.getDuration() / 1000 > mDataBean.getPlayTimes()) {
                            params.put("resumeTimes", String.valueOf(mMusicPlayer.getDuration() / 1000 - mDataBean.getPlayTimes()));
                        } else {
                            params.put("resumeTimes", "0");
                        }
                    } else {
                        if (mMusicPlayer.getCurrentPosition() / 1000 > mDataBean.getPlayTimes()) {
                            params.put("resumeTimes", String.valueOf(mMusicPlayer.getCurrentPosition() / 1000 - mDataBean.getPlayTimes()));
                        } else {
                            params.put("resumeTimes", "0");
                        }
                    }


                }
            } else {
                // Video only: the same rule, using the player's length once it reported
                // completion.
                if (mSuperPlayerView != null) {
                    if (mCompletePlay) {
                        if (mSuperPlayerView.getDuration() - mDataBean.getPlayTimes() > 0) {
                            params.put("resumeTimes", String.valueOf(mSuperPlayerView.getDuration() - mDataBean.getPlayTimes()));
                        }
                    } else {
                        if (mSuperPlayerView.getCurrentPosition() - mDataBean.getPlayTimes() > 0) {
                            params.put("resumeTimes", String.valueOf(mSuperPlayerView.getCurrentPosition() - mDataBean.getPlayTimes()));
                        } else {
                            params.put("resumeTimes", "0");
                        }
                    }

                }
            }
        } else {
            // No saved point means a first viewing, so nothing counts as resumed.
            params.put("playType", "0");
            params.put("resumeTimes", "0");
        }
        // The reply arrives as ACTION_PLAYPLAN_IPDATE, which asks RequestTimeNumberManager for new
        // data on success.
        connection(ACTION_PLAYPLAN_IPDATE, NetApi.getPostNetTask("course/addMediaPlayingProgress", params, OkResponse.class, true));

    }

    /**
     * Action codes match each request to its case in onProcessData, so every code must stay unique
     * across the class.
     */
    private static final int ACTION_PLAYPLAN_IPDATE = 6;
    private static final int ACTION_PLAYPLAN = 5;

    /**
     * 保存笔记
     */
    private static final int ACTION_ADDNOTE = 3;
    private static final int ACTION_GETNOTE_LIST = 4;

    /**
     * Sends a login prompt when logged out. An empty note only shows a toast and sends nothing.
     */
    private void requestCommitNote(String note) {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> params = NetApi.getParams();
        params.put("lessonId", mLid);
        if (!TextUtils.isEmpty(note)) {
            params.put("content", note);
            connection(ACTION_ADDNOTE, NetApi.getPostNetTask("course/classNotes", params, OkResponse.class, true));
        } else {
            showShortToast(getResources().getString(R.string.empty_note));
        }
    }

    private static final int ACTION_APPRAISECLASS_DO = 2;

    /**
     * 点赞
     */
    private void requestAppraise() {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        // Until the lesson's detail has come there is no like state to turn.
        if (mDataBean == null) {
            return;
        }
        Map<String, String> params = NetApi.getParams();
        params.put("courseId", mCid);
        params.put("lessonId", mLid);
        params.put("contentId", "0");
        params.put("likeType", "2");
        // The operator follows the like state held on mDataBean. doAppraise flips that state only
        // after the server agrees.
        params.put("operator", mDataBean.isIsGiveLike() ? "cancel" : "add");
        connection(ACTION_APPRAISECLASS_DO, NetApi.getPostNetTask("course/giveLike", params, OkResponse.class, true));
    }

    /**
     * 提问
     */
    private String comment;
    private static final int ACTION_PUSH_DO = 9;

    /**
     * The reply is ACTION_PUSH_DO, which raises the shown comment count and opens the interaction
     * window.
     */
    private void requestPublish() {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> params = NetApi.getParams();
        params.put("lessonId", mLid);
        params.put("content", comment);
        connection(ACTION_PUSH_DO, NetApi.getPostNetTask("courseComment/writeComment", params, OkResponse.class, true));
    }

    /**
     * 删除收藏
     */

    private void deleteCollection() {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        // The lesson id is the contentId, with type "1", the same pair requestCollection sends.
        Map<String, String> params = NetApi.getParams();
        params.put("contentId", mLid);
        params.put("type", "1");
        connection(ACTION_DELETE_ITEM, NetApi.getPostNetTask("course/unFavorite", params, OkResponse.class, true));
    }

    private static final int ACTION_DELETE_ITEM = 97;

    /**
     * 收藏
     */
    private void requestCollection() {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        // Adds the lesson to favourites. On success the star icon on both the audio view and the
        // player changes.
        Map<String, String> params = NetApi.getParams();
        params.put("contentId", mLid);
        params.put("type", "1");
        connection(ACTION_COLLECTION, NetApi.getPostNetTask("course/favorite", params, OkResponse.class, true));
    }

    private static final int ACTION_COLLECTION = 8;

    private static final int ACTION_LEVEL_DATA = 11;
    /**
     * 请求等级数据
     */
    private void requestLevel() {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        // Requests the medal list for the course. A non-empty reply opens
        // FashionSSFKDialog.showLevel.
        Map<String, String> params = NetApi.getParams();
        params.put("courseId", mCid);
        connection(ACTION_LEVEL_DATA, NetApi.getPostNetTask("user/getCourseMedalList", params, LevelVideoBean.class, true));
    }

    private static final int ACTION_VIDEO_DATA = 1;
    private static final int ACTION_VIDEO_RESUME = 16;

    /**
     * "data" shows a progress dialog and rebuilds the whole screen; "resume" fetches quietly and
     * only replaces mDataBean. An empty or other type sends nothing.
     */
    private void requestData(String type) {
        Map<String, String> params = NetApi.getParams();
        params.put("lessonId", mLid);
        params.put("isEncryption", "1");
        // isEncryption "1" is why the media URLs in the reply go through ECBAes.decrypt.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "data":
                    connectionWithProgress(ACTION_VIDEO_DATA, NetApi.getPostNetTask("course/getLessonDetail", params, LessDetailBean.class, true));
                    break;
                case "resume":
                    connection(ACTION_VIDEO_RESUME, NetApi.getPostNetTask("course/getLessonDetail", params, LessDetailBean.class, true));
                    break;
            }
        }
    }

    /**
     * 每次进入页面获取一次笔记
     */
    private void requestNote() {
        // The reply lands in onGetNoteDataSuccess, which keeps the note text for the note dialog.
        Map<String, String> params = NetApi.getParams();
        params.put("lessonId", mLid);
        connection(ACTION_GETNOTE_LIST, NetApi.getPostNetTask("course/getClassNotes", params, NoteBean.class, true));
    }

    private static final int ACTION_CLEAR_DATA = 14;

    /**
     * 网络请求结果处理
     */

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // An invalid token stops the media, undoes registrations and handler messages much as
        // onDestroy does, then closes the page without handling the reply.
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
            if (mMusicPlayer != null && mMusicPlaying) {
                mMusicPlayer.pause();
            }
            isPause = false;
            closeVideo();
            // Checking mReceiverTag keeps onDestroy from unregistering the same receivers a second
            // time.
            if (mReceiverTag) {
                mReceiverTag = false;
                unregisterReceiver(activityMediaControlReceiver);
                unregisterReceiver(mNoisyAudioStreamReceiver);

            }
            LoginSuccessManager.getInstance().removeLoginChangeListener(this);
            mHandler.removeMessages(ACTION_UPDATE_VIDEO_TIME);
            mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME);
            mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME_SECOND);
            mHandler.removeMessages(ACTION_ROTATION);
            mHandler.removeCallbacksAndMessages(null);
            finish();
            Log.d("yhf", "checkInValidToken");
            return;
        }
        // Every reply clears the empty page and the progress dialog before it is handled.
        hideEmpty();
        dismissLodingProgress();
        switch (action) {
            case ACTION_VIDEO_DATA:
                if (response.isSuccess()) {
                    LessDetailBean dataBean = (LessDetailBean) response;
                    if (dataBean != null && dataBean.getData() != null) {
                        onGetDataSuccess(dataBean.getData());
                    }
                } else {
                    // If data is already on screen, a failure is only a toast. On the first load,
                    // the retry page is shown in its place.
                    if (mDataBean != null) {
                        showShortToast(response.getErrorMessage());
                    } else {
                        tryAgain(response);
                    }

                }
                break;
            case ACTION_VIDEO_RESUME:
                if (response.isSuccess()) {
                    LessDetailBean dataBean = (LessDetailBean) response;
                    if (dataBean != null && dataBean.getData() != null) {
                        onGetResumeDataSuccess(dataBean.getData());
                    }
                }
                break;
            case ACTION_ADDNOTE:
                if (response.isSuccess()) {
                    showShortToast(getResources().getString(R.string.success_operator));
                } else {
                    showShortToast(response.getErrorMessage());
                }
                break;
            case ACTION_GETNOTE_LIST:
                if (response.isSuccess()) {
                    NoteBean dataBean = (NoteBean) response;
                    if (dataBean != null && dataBean.getData() != null) {
                        onGetNoteDataSuccess(dataBean.getData());
                    }
                } else {
                    showShortToast(response.getErrorMessage());
                }
                break;
            case ACTION_APPRAISECLASS_DO:
                if (response.isSuccess()) {
                    if (mImgAppraise != null) {
                        doAppraise();
                    }
                } else {
                    showShortToast(response.getErrorMessage());
                }
                break;
            case ACTION_PLAYPLAN_IPDATE:
                if (response.isSuccess()) {
                    // Reported progress leads RequestTimeNumberManager to fetch new figures.
                    RequestTimeNumberManager.getInstance().getCartNumberInfo(this);
                }
                break;

            case ACTION_PUSH_DO:
                // Raises the cached comment count by one and shows it, then opens the interaction
                // window again.
                mDataBean.setComments(mDataBean.getComments() + 1);
                mComments = mDataBean.getComments();
                mTvMsg.setText(String.valueOf(mComments));
                showInterPop();
                break;
            case ACTION_COLLECTION:
                if (response.isSuccess()) {
                    // Collect state flips only on success, and both the player button and the
                    // audio star are updated.
                    isCollect = true;
                    if (mSuperPlayerView != null) {
                        mSuperPlayerView.setCollect(isCollect);
                    }
                    mImgCollMusic.setImageResource(R.drawable.ic_sel_collect);
                    showShortToast(getResources().getString(R.string.success_collect));
                } else {
                    showShortToast(response.getErrorMessage());
                }
                break;
            case ACTION_DELETE_ITEM:
                if (response.isSuccess()) {
                    isCollect = false;
                    if (mSuperPlayerView != null) {
                        mSuperPlayerView.setCollect(isCollect);
                    }
                    mImgCollMusic.setImageResource(R.drawable.ic_col_star);
                    showShortToast(getResources().getString(R.string.cancle_operator));
                } else {
                    showShortToast(response.getErrorMessage());
                }
                break;
            case ACTION_LEVEL_DATA:
                if (response.isSuccess()) {
                    LevelVideoBean dataBean = (LevelVideoBean) response;
                    // The medal dialog is only shown for a non-empty list.
                    if (dataBean != null && dataBean.getData() != null && dataBean.getData().size() > 0) {
                        showLevelPop(dataBean.getData());
                    }
                }
                break;
        }
    }

    private void tryAgain(Response response) {
        // The icon depends on whether the failure was a network error. The retry button runs the
        // full "data" load again.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.ic_empty, response.getErrorMessage(),
                getResources().getString(R.string.try_again), getResources().getString(R.string.try_again),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData("data");
                    }
                }, null, response.isNetWorkError());
    }

    /**
     * 获取数据成功
     */
    private void onGetResumeDataSuccess(LessDetailBean.DataBean dataBean) {
        // Only replaces mDataBean, so later progress reports use the fresh saved point; nothing on
        // screen changes.
        if (dataBean != null) {
            mDataBean = dataBean;
        }
    }

    private void onGetDataSuccess(LessDetailBean.DataBean dataBean) {
        if (dataBean != null) {
            dismissLodingProgress();
            mDataBean = dataBean;
            // Cleared before refilling, so a second load (after login or retry) does not double
            // the speed options.
            if (speedDatas == null || speedDatas.isEmpty()) {
            } else {
                speedDatas.clear();
            }
            if (mDataBean.getPlayerMultiple() == null || mDataBean.getPlayerMultiple().isEmpty() || mDataBean.getPlayerMultiple().size() <= 0) {
            } else {
                for (int i = 0; i < mDataBean.getPlayerMultiple().size(); i++) {
                    Data data = new Data();
                    data.multiple = mDataBean.getPlayerMultiple().get(i).getMultiple();
                    data.name = mDataBean.getPlayerMultiple().get(i).getName();
                    speedDatas.add(data);
                }
            }
            titleName.setText(mDataBean.getLessonName());
            // Exercise state 0 hides the exercise button. Any other value shows it.
            if (dataBean.getExerciseIssueState() == 0) {
                mImgWork.setVisibility(View.GONE);
            } else {
                mImgWork.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(dataBean.getAudioPic())) {
                ImageLoader.loadImage(mCover, dataBean.getAudioPic());
            }
            // Favourite and like icons are set from the detail so they match the server each time
            // it loads.
            isCollect = dataBean.isIsFavorite();
            if (isCollect) {
                mImgCollMusic.setImageResource(R.drawable.ic_sel_collect);
            } else {
                mImgCollMusic.setImageResource(R.drawable.ic_col_star);
            }
            mTvImgAppraise.setText(String.valueOf(mDataBean.getLikeNum()));
            mComments = mDataBean.getComments();
            mTvMsg.setText(String.valueOf(dataBean.getComments()));
            if (dataBean.isIsGiveLike()) {
                mImgAppraise.setImageResource(R.drawable.ic_appraisesel_inter);
                mTvImgAppraise.setTextColor(getResources().getColor(R.color.color_FF5F4E));
            } else {
                mImgAppraise.setImageResource(R.drawable.ic_appraise_inter);
                mTvImgAppraise.setTextColor(getResources().getColor(R.color.color_3));
            }

            if (!TextUtils.isEmpty(dataBean.getCid())) {
                mCid = dataBean.getCid();
            }
            mContent = dataBean.getTextUrl();
            mFirstView.setContent(mContent);//网址
            if (!TextUtils.isEmpty(dataBean.getRead())) {
                mReadContent = dataBean.getRead();
            }
            if (!TextUtils.isEmpty(dataBean.getAudioUrl())) {
                try {
                    // Only the first 16 characters of the hashed key are used. If decryption
                    // throws, mAudioUrl keeps its earlier value.
                    mAudioUrl = ECBAes.decrypt(dataBean.getAudioUrl(), key.substring(0, 16));
                    Log.d("yhf", "mAudioUrl=" + mAudioUrl);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(dataBean.getFileUrl())) {
                try {
                    // Surrounding whitespace is trimmed from the decrypted URL before it reaches
                    // the player.
                    mVideoUrl = ECBAes.decrypt(dataBean.getFileUrl(), key.substring(0, 16)).trim();
                    Log.d("yhf", "mVideoUrl=" + mVideoUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Video wins when both URLs exist. The audio URL is still kept so the player's
                // audio button (code 121) can switch.
                initVideo(mVideoUrl);
                mMusicPlaying = false;
            } else {
                // Audio-only lessons start the audio at once, with true so onPrepared seeks to the
                // saved point. With neither URL, only the cover is shown.
                if (!TextUtils.isEmpty(mAudioUrl)) {
                    initMusic(mAudioUrl, true);
                    isMusicPlay = true;
                    mMusicPlaying = true;
                    mMlytTime.setVisibility(View.VISIBLE);
                    mTvtitleMusic.setVisibility(View.VISIBLE);
                    mImgCollMusic.setVisibility(View.VISIBLE);
                    mMusicSmallState.setVisibility(View.VISIBLE);
                    mMusicSeekBar.setVisibility(View.VISIBLE);
                    mCover.setVisibility(View.VISIBLE);
                    mMusicSmallState.setChecked(isMusicPlay);
                } else {
                    mCover.setVisibility(View.VISIBLE);//可播放
                    mMlytTime.setVisibility(View.GONE);
                    mTvtitleMusic.setVisibility(View.GONE);
                    mImgCollMusic.setVisibility(View.GONE);
                    mMusicSmallState.setVisibility(View.GONE);
                    mMusicSmallState.setVisibility(View.GONE);
                    mMusicSeekBar.setVisibility(View.GONE);
                }
                mImgBack.setVisibility(View.VISIBLE);
                mTvGoVideo.setVisibility(View.GONE);
            }
            // Must follow the assignment of mDataBean above, because setSBEnable reads its playing
            // status.
            setSBEnable();
            if (!TextUtils.isEmpty(dataBean.getTeachFace())) {
                mGram.setPicUrl(dataBean.getTeachFace());//留声机图片
            }
        }
        // For logged-in users, medals are fetched after every full detail load.
        if (UserInfoManager.getInstance(this).isLogin()) {
            requestLevel();
        }
        //按用户设置的方向显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

    }

    private void setSBEnable() {
        //进度条可拖动
        if (mMVComplte || mCompletePlay) {
            setSbState(true);
            Log.d("Tentvideo", "已完播");

        } else {
            if (mDataBean.getPlayTimes() >= 0 && !TextUtils.isEmpty(mDataBean.getPlayingStatus())) {
                if (TextUtils.equals(mDataBean.getPlayingStatus(), "0")) {
                    setSbState(false);
                    Log.d("Tentvideo", "未学完");
                } else if (TextUtils.equals(mDataBean.getPlayingStatus(), "1")) {
                    setSbState(true);
                    Log.d("Tentvideo", "已学完");
                }
            }
        }
    }

    /**
     * Each bar is only touched if its player exists, so calling this before a medium starts
     * changes nothing for that medium.
     */
    private void setSbState(boolean enable) {
        if (enable) {
            if (mSuperPlayerView != null)

                mSuperPlayerView.setSeekBarEnable(true);
            if (mMusicPlayer != null)
                mMusicSeekBar.setEnabled(true);
        } else {

            if (mSuperPlayerView != null)
                mSuperPlayerView.setSeekBarEnable(false);
            if (mMusicPlayer != null)
                mMusicSeekBar.setEnabled(false);
        }
    }

    private void onGetNoteDataSuccess(NoteBean.DataBean dataBeans) {
        if (dataBeans != null) {
            // An empty note leaves the previous text in place.
            if (!TextUtils.isEmpty(dataBeans.getContent())) {
                mNotes = dataBeans.getContent();
            }

        }

    }

    /**
     * 点赞
     */
    private void doAppraise() {
        // Flips the local like state and count to match the server's answer; for example, 12 likes
        // become 13 on add and 11 on cancel.
        if (mDataBean.isIsGiveLike()) {
            mImgAppraise.setImageResource(R.drawable.ic_appraise_inter);
            mDataBean.setIsGiveLike(false);
            mDataBean.setLikeNum(mDataBean.getLikeNum() - 1);
            mTvImgAppraise.setText(String.valueOf(mDataBean.getLikeNum()));
            mTvImgAppraise.setTextColor(getResources().getColor(R.color.color_3));
        } else {
            mImgAppraise.setImageResource(R.drawable.ic_appraisesel_inter);
            mDataBean.setIsGiveLike(true);
            mDataBean.setLikeNum(mDataBean.getLikeNum() + 1);
            mTvImgAppraise.setText(String.valueOf(mDataBean.getLikeNum()));
            mTvImgAppraise.setTextColor(getResources().getColor(R.color.color_FF5F4E));
        }
    }

    /**
     * 登录成功
     */
    @Override
    public void onLoginSuccess() {
        // After login, notes, medals and the full detail are fetched again, so per-user state such
        // as likes and favourites refreshes.
        requestNote();
        requestLevel();
        requestData("data");
    }

    /**
     * 退出登录
     */
    @Override
    public void onLoginOut() {

    }

    @Override
    public void onHWAcceleration(boolean enable) {

    }

    @Override
    public void onMirrorChange(boolean enable) {

    }

    /**
     * 笔记
     */
    private void showNotePop() {
        // Built once with the note text known at that moment. Later calls reuse the same dialog
        // and only set the callback again.
        if (mNotedialog == null) {
            mNotedialog = new Notedialog(this, mNotes, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mNotedialog.setCallBack(this);
    }

    private void showPop() {
        //输入框弹窗
        mInputPop = new NewAskInputPopWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, "", "video");
        mInputPop.setCallBack(this);
        mInputPop.showAtLocation(Gravity.BOTTOM, 0, 0);

    }

    private void showLevelPop(List<LevelVideoBean.DataBean> dataBeans) {
        FashionSSFKDialog.showLevel(this, dataBeans);
    }

    /**
     * 显示弹窗
     */
    private void showInterPop() {
        //章节互动
        mInterPop = new InterPopWindow(this, mLid, mCid, mComments, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A new window is built each time so it starts with the current comment count. It reports
        // count changes through ACTION_COMMENTCOUNT.
        mInterPop.isShowing();
        mInterPop.setCallBack(this);
        mInterPop.showAsDropDown(mRlytVideo, Gravity.BOTTOM, 0, 0);
    }

    private void showClassPop() {
        //课程章节
        mClassPop = new NewClassPopWindow(this, mCid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mClassPop.isShowing();
        mClassPop.setCallBack(this);
        mClassPop.showAsDropDown(mRlytVideo, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.btnStart:
                if (b) {
                    // A pending first play (mobile data refused earlier) starts through
                    // startFirstMusicPlay. Otherwise an existing player resumes with its counter
                    // restarted, and a missing one is built with initMusic(..., true), which seeks
                    // to the saved point.
                    if (isMusicFisrPlay) {
                        startFirstMusicPlay();
                    } else {
                        showMusicProgressInfo("");
                        if (mMusicPlayer != null) {
                            mMusicPlayer.start();
                            mGram.pauseOrstart(true);
                            isPause = true;
                            isMusicPlay = true;
                            mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME_SECOND);
                            mHandler.sendEmptyMessageDelayed(ACTION_UPDATE_MUSIC_TIME_SECOND, 1000);
                            mMusicSmallState.setVisibility(View.VISIBLE);
                        } else {
                            initMusic(mAudioUrl, true);
                        }
                    }
                } else {
                    // Unchecking stops the watch-time counter. The player is only paused while
                    // audio mode is active.
                    isPause = false;
                    isMusicPlay = false;
                    if (mMusicPlayer != null && mMusicPlaying) {
                        mMusicPlayer.pause();
                        mGram.pauseOrstart(false);
                        mMlytTime.setVisibility(View.VISIBLE);
                        mTvtitleMusic.setVisibility(View.VISIBLE);
                        mMusicSmallState.setVisibility(View.VISIBLE);
                    }
                }
                // In portrait audio mode the favourite icon comes back after either toggle.
                if (!isLandscap) {
                    if (mMusicPlaying) {
                        mImgCollMusic.setVisibility(View.VISIBLE);//收藏
                    }
                }
                break;
        }
    }

    private static final int ACTION_CLASSLIST_DATA = 10;
    private static final int ACTION_CLEARLIST_DATA = 12;

    @Override
    public void onBackPressed() {
        // Back is also caught in onKeyDown, and both paths end in setBack.
        super.onBackPressed();
        setBack();
    }

    /**
     * 获取弹窗及播放器的回调数据
     */
    @Override
    public void onBackData(int what, Object value) {
        // Codes arrive from the pop windows and the player. The note code carries the note text,
        // the ask code the question text, the comment count an Integer and the class list's code a
        // String lesson id. The other codes carry no value that is used here.
        switch (what) {
            case Notedialog.ACTION_NOTE_CONTENT://输入内容
                requestCommitNote((String) value);

                break;
            case NewAskInputPopWindow.ACTION_PUT_ASK://提问内容
                comment = (String) value;
                requestPublish();
                break;
            // Code 123 reports the video finished: the counter stops and dragging is allowed from
            // then on.
            case 123://播放完毕
                isPauseVideo = false;
                mCompletePlay = true;
                setSbState(true);
                break;
            // Codes 128 and 129 both start the video counter. run() adds the first second at once.
            case 128://开始计时
                isPauseVideo = true;
                mPlayTimerVideo.run();
                break;
            case 129://开始计时
                isPauseVideo = true;
                mPlayTimerVideo.run();
                break;
            case 130://停止计时
                isPauseVideo = false;
                break;
            // Code 121 switches to audio: the current video speed is kept so the audio can use it.
            case 121://切换音频
                if (mSuperPlayerView.getVideoSpeed() > 0) {
                    mVideoSpeed = mSuperPlayerView.getVideoSpeed();
                }
                mMusicPlaying = true;
                if (isLandscap) {
                    mImgCollMusic.setVisibility(View.GONE);
                } else {
                    mImgCollMusic.setVisibility(View.VISIBLE);//收藏
                }
                if (!TextUtils.isEmpty(mAudioUrl)) {
                    if (!TextUtils.isEmpty(mVideoUrl)) {
                        // Refreshes mVideoBili from the video before it is paused, so the audio
                        // seek below uses the latest share.
                        showVideoProgressInfo("");
                    }
                    mSuperPlayerView.onPause();
                    mMusicSmallState.setVisibility(View.VISIBLE);
                    mMlytTime.setVisibility(View.VISIBLE);
                    mTvtitleMusic.setVisibility(View.VISIBLE);
                    mTvGoVideo.setVisibility(View.VISIBLE);
                    if (mMusicPlayer != null) {
                        mMusicPlayer.start();
                        mGram.pauseOrstart(true);
                        isPause = true;
                        mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME_SECOND);
                        mHandler.sendEmptyMessageDelayed(ACTION_UPDATE_MUSIC_TIME_SECOND, 1000);
                    } else {
                        // With false, onPrepared seeks to mMusicPausePosition rather than the
                        // server's saved point.
                        initMusic(mAudioUrl, false);
                    }
                    isMusicPlay = true;
                    mCover.setVisibility(View.VISIBLE);
                    mMusicSmallState.setChecked(isMusicPlay);
                    mImgBack.setVisibility(View.VISIBLE);
                    mMusicSeekBar.setVisibility(View.VISIBLE);
                    mSuperPlayerView.setVisibility(View.GONE);
                    mLlytMusic.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mAudioUrl)) {
                        // With "btn", the audio is moved to the share of its length the video had
                        // reached, and the video speed is applied.
                        showMusicProgressInfo("btn");
                    }
                    setSBEnable();
                } else {
                    showShortToast(getResources().getString(R.string.empty_audio));
                }
                break;
            case 127:
                showShortToast(getResources().getString(R.string.empty_mulite));
                break;
            case 126:
                showShortToast(getResources().getString(R.string.empty_double));
                break;

            case InterPopWindow.ACTION_COMMENTCOUNT://传递评论数量
                mDataBean.setComments((Integer) value);
                mComments = mDataBean.getComments();
                mTvMsg.setText(String.valueOf(mComments));
                break;
            // Code 122 is the player's favourite button, handled the same way as the audio star.
            case 122://收藏

                if (!isCollect) {
                    requestCollection();
                } else {
                    deleteCollection();
                }
                Log.d("Tent", "isCollect=" + isCollect);

                break;
            // Code 125 is the player's full-screen button. Passing false marks landscape before
            // the turn.
            case 125:
                Rotation(false);
                break;
            case NewClassPopWindow.ACTION_FINISH_POP_BACK:
                String lid= (String) value;
                // setBack reports progress and, in portrait, closes this page. The new lesson then
                // opens on tab 0 with the same buy flag.
                if (!TextUtils.isEmpty(lid)) {
                    setBack();
                    startTentVideoPlayActivity(this, 0, lid,mNeedBuy);
                }
                break;
        }
    }


    private void Rotation(boolean isUser) {
        // Only player-driven turns set isLandscap here. A turn by the user waits for
        // landscapeScreen.
        if (!isUser) {
            isLandscap = true;
        }
        // Forces the opposite of the current orientation, so the device's sensor no longer
        // controls it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 切换为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // After one second the rotation message re-enables the tilt listener, which gives control
        // back to the sensor once the device is tilted.
        mHandler.removeMessages(ACTION_ROTATION);
        mHandler.sendEmptyMessageDelayed(ACTION_ROTATION, 1000);
    }


    private OrientationEventListener mOrientationListener;

    private final void startListener() {
        // Created here but only enabled by ACTION_ROTATION, so it watches tilt only after a forced
        // turn.
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (startRotation == -2) {
                    startRotation = rotation;
                }

                // The angle between the resting and current readings is folded into 0..180. For
                // example, rest 350 and now 20 gives 330, folded to 30, which is not over 30, so
                // nothing happens. Rest 10 and now 50 gives 40, which returns control to the
                // sensor and stops listening.
                int yi = Math.abs(startRotation - rotation);

                int er = 360 - yi;

                if (yi > 180) {//范围在0~180之间即可
                    yi = er;
                }
                //倾斜30°也算屏幕旋转
                if (yi > 30) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    disable();//停止监听
                }
            }
        };
    }

    /**
     * Removing the pending tick first keeps a single video progress loop, even when this is called
     * many times.
     */
    private void startUpdateTimer() {

        mHandler.removeMessages(ACTION_UPDATE_VIDEO_TIME);
        mHandler.sendEmptyMessageDelayed(ACTION_UPDATE_VIDEO_TIME, 1000);
    }

    /**
     * Builds the player model: the main URL plus one entry per definition from the detail, each
     * URL decrypted with the same key.
     */
    private void initVideo(String path) {
        mSuperPlayerView = (SuperPlayerView) findViewById(R.id.tent_player);
        model = new SuperPlayerModel();
        model.url = path;
        model.title = mDataBean.getLessonName();
        model.multiURLs = new ArrayList<>();
        if (mDataBean.getPlayerVedioDefinition() == null || mDataBean.getPlayerVedioDefinition().isEmpty() || mDataBean.getPlayerVedioDefinition().size() <= 0) {

        } else {
            for (int i = 0; i < mDataBean.getPlayerVedioDefinition().size(); i++) {
                SuperPlayerModel.SuperPlayerURL superPlayerURL = new SuperPlayerModel.SuperPlayerURL();
                String quality = null;
                String vedioUrl = null;
                String qualityResolution = null;
                // A null definition, or one whose decryption fails, still adds an entry with null
                // fields, so entries keep the server's order.
                if (!(mDataBean.getPlayerVedioDefinition().get(i) == null)) {
                    try {
                        if (!TextUtils.isEmpty(mDataBean.getPlayerVedioDefinition().get(i).getVedioUrl())) {
                            vedioUrl = ECBAes.decrypt(mDataBean.getPlayerVedioDefinition().get(i).getVedioUrl(), key.substring(0, 16)).trim();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(mDataBean.getPlayerVedioDefinition().get(i).getResolution())) {
                        qualityResolution = mDataBean.getPlayerVedioDefinition().get(i).getResolution();
                    }
                    if (!TextUtils.isEmpty(mDataBean.getPlayerVedioDefinition().get(i).getDefinitionName())) {
                        quality = mDataBean.getPlayerVedioDefinition().get(i).getDefinitionName();
                    }

                }

                superPlayerURL.qualityName = qualityResolution;
                superPlayerURL.url = vedioUrl;
                superPlayerURL.name = quality;
                Log.d("yhf", "video_url=" + superPlayerURL.url);
                model.multiURLs.add(superPlayerURL);
            }
        }
        model.playDefaultIndex = 1;
        mSuperPlayerView.setDoubleData(speedDatas);
        mSuperPlayerView.setPlayerViewCallback(this);
        mSuperPlayerView.setCallBack(this);
        // On 4G, playback starts on its own only when the stored network preference is "WIFI".
        // Otherwise the play icon and cover stay and the mobile-data dialog asks.
        if (NetworkUtils.is4G()) {
            if (TextUtils.equals(PreferencesUtils.getWifiState(this), "WIFI")) {
                // A saved point other than 0 becomes the player's start time, so the lesson
                // resumes where it was left.
                if (mDataBean.getPlayTimes() != 0) {
                    mSuperPlayerView.setPlayTime(mDataBean.getPlayTimes());//续播点
                }
                startUpdateTimer();
                mSuperPlayerView.playWithModel(model);//多码率
                isPauseVideo = true;
                mPlayTimerVideo.run();
                isVideoPlaying = true;
                mImgVideoPause.setVisibility(View.GONE);
                mCover.setVisibility(View.GONE);//可播放
                mImgBack.setVisibility(View.GONE);
            } else {
                mImgVideoPause.setVisibility(View.VISIBLE);//可播放
                mCover.setVisibility(View.VISIBLE);
                mImgBack.setVisibility(View.VISIBLE);
                showNoteHintPop();
            }
        } else {
            // Not on 4G: resume point, progress loop, playback and counter all start at once.
            if (mDataBean.getPlayTimes() != 0) {
                mSuperPlayerView.setPlayTime(mDataBean.getPlayTimes());//续播点
                Log.d("yhf", "mDataBean.getPlayTimes() * 1000=" + mDataBean.getPlayTimes() * 1000);
            }
            startUpdateTimer();
            mSuperPlayerView.playWithModel(model);//多码率
            isPauseVideo = true;
            mPlayTimerVideo.run();
            isVideoPlaying = true;
            mCover.setVisibility(View.GONE);
            mImgVideoPause.setVisibility(View.GONE);//可播放
            mImgBack.setVisibility(View.GONE);
        }
        mMlytTime.setVisibility(View.GONE);
        mTvtitleMusic.setVisibility(View.GONE);
        mImgCollMusic.setVisibility(View.GONE);
        mTvGoVideo.setVisibility(View.GONE);
        mLlytMusic.setVisibility(View.GONE);
        mSuperPlayerView.setVisibility(View.VISIBLE);
        mTvDoubleMusicFull.setVisibility(View.GONE);
        mSuperPlayerView.setCollect(isCollect);//判断是否收藏了
        // The player's switch-to-audio button only shows when the lesson has an audio URL.
        if (!TextUtils.isEmpty(mAudioUrl)) {
            mSuperPlayerView.setMusicVisible(true);
        } else {
            mSuperPlayerView.setMusicVisible(false);
        }


    }

    private void showNoteHintPop() {
        // "Yes" starts whichever medium is active. "No" leaves it waiting: audio marks a pending
        // first play, video shows the play icon again.
        FashionSSFKDialog.showAlertDialog(this,
                getResources().getString(R.string.net_title),
                getResources().getString(R.string.net_hint), true, getResources().getString(R.string.lable_yes), getResources().getString(R.string.lable_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mMusicPlaying) {
                            startFirstMusicPlay();
                        } else {
                            mSuperPlayerView.playWithModel(model);//多码率
                            isPauseVideo = true;
                            mPlayTimerVideo.run();
                            isVideoPlaying = true;
                            mCover.setVisibility(View.GONE);//可播放
                            mImgVideoPause.setVisibility(View.GONE);
                            mImgBack.setVisibility(View.GONE);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mMusicPlaying) {
                            isMusicFisrPlay = true;
                        } else {
                            isVideoPlaying = false;
                            mImgVideoPause.setVisibility(View.VISIBLE);//可播放
                            mCover.setVisibility(View.VISIBLE);
                            mImgBack.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    private void showVideoProgressInfo(String which) {
        // Computes the video's share of its length. If the duration is 0, float division yields
        // NaN or Infinity rather than throwing.
        float curPositionvideo = mSuperPlayerView.getCurrentPosition();
        duration = mSuperPlayerView.getDuration();
        mVideoBili = curPositionvideo / duration;
        // With "btn" and a known audio share, the video seeks to it; for example, a share of 0.25
        // on 200 seconds gives setPlayTime(50).
        if (mMusicBili != 0 && TextUtils.equals(which, "btn")) {
            mSuperPlayerView.setPlayTime((int) (mMusicBili * duration));
            mSuperPlayerView.GoOnPlay();
        }
        // Re-arms itself through startUpdateTimer, so once called it runs every second until its
        // messages are removed.
        startUpdateTimer();
    }


    /**
     * Null until initMusic. Each initMusic call releases the old instance and makes a new one, so
     * other references to the old one must not be used afterwards.
     */
    private MediaPlayer mMusicPlayer;
    private boolean isOnPauseBack;

    /**
     * isOnPauseBack is stored first because onPrepared reads it to choose the resume point. Each
     * call releases the current MediaPlayer and replaces it with a new one. prepare runs
     * synchronously on the main thread, and only IOException is caught.
     */
    private void initMusic(String path, boolean isOnPause) {
        this.isOnPauseBack = isOnPause;
        mTvtitleMusic.setText(mDataBean.getLessonName());
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
        }
        mMusicPlayer = new MediaPlayer();//获取实例
        //初始化(设置数据、设置音频管理类型)
        try {
            mMusicPlayer.setDataSource(path);
            mMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMusicPlayer.setOnPreparedListener(this);
            mMusicPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mImgBack.setVisibility(View.VISIBLE);
        mCover.setVisibility(View.VISIBLE);//可播放
        mLlytMusic.setVisibility(View.VISIBLE);
        mMusicSeekBar.setVisibility(View.VISIBLE);
        mMusicSmallState.setVisibility(View.VISIBLE);
        // Restarts the audio progress loop, which keeps the seek bar, time text and mMusicBili
        // current.
        mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME);
        mHandler.sendEmptyMessageDelayed(ACTION_UPDATE_MUSIC_TIME, 1000);

        mMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On finish: the audio is marked complete and rewound to 0, the counter stops, and
                // the toggle is unchecked. The replay row is shown and dragging is allowed from
                // then on.
                mMVComplte = true;
                Log.d("Tentvideo", "mMVComplte" + "=" + mMVComplte + "  音频播放完毕");
                mMusicPlayer.seekTo(0);//0s处开始播放
                mMusicSeekBar.setProgress(0);//进度条归零
                isPause = false;
                mMTime.setVisibility(View.VISIBLE);
                mMusicSmallState.setChecked(false);
                hide();
                mLlytMusicReply.setVisibility(View.VISIBLE);
                mMusicSeekBar.setEnabled(true);
                setSbState(true);
            }
        });
        // The seek bar's range is in milliseconds, the same unit seekTo uses.
        mMusicSeekBar.setMax(mMusicPlayer.getDuration());
        mMusicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the drag ends, not on every progress change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //快进到滑动后的位置
                mMusicPlayer.seekTo(seekBar.getProgress());

            }
        });
    }

    private void showMusicProgressInfo(String which) {
        // Requires mMusicPlayer to be non-null. The share is current position over length, both in
        // milliseconds.
        float curPositionmusic = mMusicPlayer.getCurrentPosition();
        Log.d("yhf", "curPositionmusic=" + mMusicPlayer.getCurrentPosition());
        durationmusic = mMusicPlayer.getDuration();
        mMTotalTime.setText(TimeTool.formatTime(mMusicPlayer.getDuration()));
        mMusicBili = curPositionmusic / durationmusic;
        mMusicSeekBar.setMax((int) durationmusic);
        // With "btn" and a known video share, the audio seeks to it and takes the video speed; for
        // example, 0.5 of 180000 ms seeks to 90000.
        if (mVideoBili != 0 && TextUtils.equals(which, "btn")) {
            mMusicSeekBar.setProgress((int) (mVideoBili * durationmusic));
            mMusicPlayer.seekTo((int) (mVideoBili * durationmusic));
            onMusicSpeed(mVideoSpeed);
            Log.d("yhf", "showMusicProgressInfo_btn=" + "mVideoSpeed" + mVideoSpeed);
        } else {
            mMusicSeekBar.setProgress((int) curPositionmusic);
        }
        mMTime.setText(TimeTool.formatTime(mMusicPlayer.getCurrentPosition()));
        Log.d("yhf", "mMusicPlayer.getCurrentPosition()=" + mMusicPlayer.getCurrentPosition());
        // Re-arms itself every second, like the video loop.
        mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME);
        mHandler.sendEmptyMessageDelayed(ACTION_UPDATE_MUSIC_TIME, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is handled here and the event consumed, so setBack decides between rotating and
            // closing.
            case KeyEvent.KEYCODE_BACK://点击返回监听
                setBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onStartFullScreenPlay() {
        Log.d("yhf", "onStartFullScreenPlay");
        // In full screen the video box is set to fill its parent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlytVideo.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onStopFullScreenPlay() {
        Log.d("yhf", "onStopFullScreenPlay");
    }

    @Override
    public void onClickFloatCloseBtn() {
        Log.d("yhf", "onClickFloatCloseBtn");
    }

    @Override
    public void onClickSmallReturnBtn() {
        Log.d("yhf", "onClickSmallReturnBtn");
        // The player's small return button behaves like back.
        setBack();
    }

    @Override
    public void onStartFloatWindowPlay() {
        Log.d("yhf", "onStartFloatWindowPlay");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the page resumes whichever medium was active before it stopped.
        startPlay();
        Log.d("yhf", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, when the "data" request from onCreate is also
        // on its way. It only refreshes mDataBean.
        requestData("resume");
        Log.d("yhf", "onResume ");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("yhf", "onPause");
        // Audio is paused only in audio mode. The position is saved afterwards so the return can
        // seek back to it.
        if (mMusicPlayer != null && mMusicPlaying) {
            mMusicPlayer.pause();
            mMusicPausePosition = mMusicPlayer.getCurrentPosition();
            mGram.pauseOrstart(false);
            Log.d("yhf", "onPause   mMusicPlayer.seekTo==" + mMusicPlayer.getCurrentPosition());
        }
        isPause = false;
        closeVideo();

    }

    @Override
    protected void onStop() {
        // Unlike onPause, audio is paused here even outside audio mode. The position is saved for
        // startPlay.
        super.onStop();
        isPause = false;
        if (mMusicPlayer != null) {
            mMusicPausePosition = mMusicPlayer.getCurrentPosition();
            mMusicPlayer.pause();
            mGram.pauseOrstart(false);
            Log.d("yhf", "onStop  mMusicPlayer.seekTo==" + mMusicPlayer.getCurrentPosition());
        }
        closeVideo();
        Log.d("yhf", "onStop");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The audio player is stopped and released. Both counters stop through isPause and
        // closeVideo.
        if (mMusicPlayer != null) {
            mMusicPlayer.pause();
            mMusicPlayer.stop();
            mMusicPlayer.release();
        }
        isPause = false;
        closeVideo();

        if (mReceiverTag) {
            mReceiverTag = false;
            unregisterReceiver(activityMediaControlReceiver);
            unregisterReceiver(mNoisyAudioStreamReceiver);

        }
        LoginSuccessManager.getInstance().removeLoginChangeListener(this);
        // A full-screen turn leaves the tilt listener on until the device is tilted; it ends here.
        mOrientationListener.disable();
        // Gives up audio focus and removes the media-button component registered in setLis.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(focusChangeListener);
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(this, MediaControlReceiver.class));

        mHandler.removeMessages(ACTION_UPDATE_VIDEO_TIME);
        mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME);
        mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME_SECOND);
        mHandler.removeMessages(ACTION_ROTATION);
        // removeCallbacksAndMessages(null) drops every pending message on mHandler.
        mHandler.removeCallbacksAndMessages(null);
        Log.d("yhf", "onDestroy");

    }

    private void closeVideo() {//关闭视频

        // 播放状态为1时表示正在播放
        if (mSuperPlayerView != null && mSuperPlayerView.getPlayState() == 1) {
            mSuperPlayerView.onPause();
        }
        isPauseVideo = false;
    }

    private void startPlay() {

        // In video mode with player state 1, onPausePlay is called and the counter restarted.
        // Otherwise an idle audio player is checked on and rebuilt with false, so onPrepared seeks
        // to mMusicPausePosition.
        if (!mMusicPlaying && mSuperPlayerView != null && mSuperPlayerView.getPlayState() == 1) {
            mSuperPlayerView.onPausePlay();
            isPauseVideo = true;
            mPlayTimerVideo.run();
            Log.d("yhf", "   mSuperPlayerView.getPlayState() =" + mSuperPlayerView.getPlayState());
        } else if (mMusicPlayer != null && !mMusicPlayer.isPlaying()) {
            mMusicSmallState.setChecked(true);
            initMusic(mAudioUrl, false);
            Log.d("yhf", "mMusicPlaying=" + mMusicPlaying);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The platform calls this instead of recreating the activity for configuration changes the
        // manifest declares as handled. The current orientation picks the layout.
        super.onConfigurationChanged(newConfig);
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("yhf", "onConfigurationChanged_portraitScreen");
            portraitScreen();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("yhf", "onConfigurationChanged_landscapeScreen");
            landscapeScreen();
        }
    }

    private void portraitScreen() {
        Log.d("yhf", "portraitScreen");
        isLandscap = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mRlytVideo.setSystemUiVisibility(View.VISIBLE);
        mTvDoubleMusicFull.setVisibility(View.GONE);
        // Restores the 211:375 box. Audio mode shows the favourite and full-screen icons again;
        // video mode returns the player to mode 1.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlytVideo.getLayoutParams();
        params.height = MyApplication.mScreenWidth * 211 / 375;//视频宽高比
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (mMusicPlayer != null && mMusicPlaying) {
            mImgCollMusic.setVisibility(View.VISIBLE);//收藏
            mImgMusicFull.setVisibility(View.VISIBLE);
        } else {
            if (mSuperPlayerView != null && !mMusicPlaying) {
                mSuperPlayerView.requestPlayMode(1);
                mTvDoubleMusicFull.setVisibility(View.GONE);
                mImgCollMusic.setVisibility(View.GONE);//收藏
                Log.d("yhf", "portraitScreen______mSuperPlayerView != null && !mMusicPlaying");
            }
        }

    }

    private void landscapeScreen() {
        isLandscap = true;
        // In audio mode the box fills the screen and the full-screen and favourite icons hide. The
        // speed label only shows above API 23, the same check onMusicSpeed uses.
        if (mMusicPlayer != null && mMusicPlaying) {
            mRlytVideo.setSystemUiVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlytVideo.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mImgMusicFull.setVisibility(View.GONE);
            mImgCollMusic.setVisibility(View.GONE);//收藏
            if (Build.VERSION.SDK_INT > 23) {
                mTvDoubleMusicFull.setVisibility(View.VISIBLE);
            } else {
                mTvDoubleMusicFull.setVisibility(View.GONE);
            }
            // A speed that was set is shown with an X, for example "1.5X". Otherwise the default
            // label from resources is shown.
            if (mMusicSpeed > 0) {
                mTvDoubleMusicFull.setText(mMusicSpeed + "X");
            } else {
                mTvDoubleMusicFull.setText(getResources().getString(R.string.double_num));
            }

        } else {
            mTvDoubleMusicFull.setVisibility(View.GONE);
            // Video mode puts the player in mode 2 for landscape.
            if (mSuperPlayerView != null && !mMusicPlaying) {
                mSuperPlayerView.requestPlayMode(2);
            }
        }
        Log.d("yhf", "landscapeScreen");
    }

    @Override
    public void onSpeedChange(float speedLevel) {
        // Called by the audio speed list in TCVodMoreView when a speed is picked.
        onMusicSpeed(speedLevel);

    }

    private void onMusicSpeed(float speedLevel) {
        // The speed is stored in every case, so tv_go_video can give it to the video player.
        this.mMusicSpeed = speedLevel;
        if (Build.VERSION.SDK_INT > 23) {
            if (speedLevel > 0) {
                // Setting a speed on a paused MediaPlayer starts playback, so the paused case
                // pauses again straight after. mMusicPlayer must be non-null here.
                if (mMusicPlayer.isPlaying()) {
                    mMusicPlayer.setPlaybackParams(mMusicPlayer.getPlaybackParams().setSpeed(speedLevel));
                } else {
                    mMusicPlayer.setPlaybackParams(mMusicPlayer.getPlaybackParams().setSpeed(speedLevel));
                    mMusicPlayer.pause();
                }
                mTvDoubleMusicFull.setText(speedLevel + "X");
                Log.d("yhf", "speed=" + speedLevel + "   " + "mTvDoubleMusicFull" + "=" + mTvDoubleMusicFull.getText().toString());
            } else {
                mTvDoubleMusicFull.setText(getResources().getString(R.string.double_num));
            }
            Log.d("yhf", "视频切音频" + " speed=" + speedLevel);
        }
        onShow();
        mSpeedMusicView.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        Log.d("yhf", "     * 音频准备完毕onPrepared");

        // On 4G, an audio-only lesson plays on its own only under the "WIFI" preference; otherwise
        // it stays paused and the dialog asks. If the lesson also has video, or the device is not
        // on 4G, playback starts.
        if (NetworkUtils.is4G()) {
            if (TextUtils.isEmpty(mVideoUrl)) {
                if (TextUtils.equals(PreferencesUtils.getWifiState(this), "WIFI")) {
                    startFirstMusicPlay();
                } else {
                    isPause = false;
                    isMusicPlay = false;
                    if (mMusicPlayer != null && mMusicPlaying) {
                        mMusicPlayer.pause();
                        mGram.pauseOrstart(false);
                        mMlytTime.setVisibility(View.VISIBLE);
                        mTvtitleMusic.setVisibility(View.VISIBLE);
                        mMusicSmallState.setVisibility(View.VISIBLE);
                    }
                    mMusicSmallState.setChecked(false);
                    showNoteHintPop();
                }

            } else {
                mMusicPlayer.start();
                mGram.pauseOrstart(true);
                isVideoPlaying = true;
                isPause = true;
                isMusicPlay = true;
                mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME_SECOND);
                mHandler.sendEmptyMessageDelayed(ACTION_UPDATE_MUSIC_TIME_SECOND, 1000);
                mMlytTime.setVisibility(View.VISIBLE);
                mTvtitleMusic.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mVideoUrl)) {
                    mTvGoVideo.setVisibility(View.VISIBLE);
                } else {
                    mTvGoVideo.setVisibility(View.GONE);
                }
                if (isLandscap) {
                    mImgCollMusic.setVisibility(View.GONE);
                } else {
                    mImgCollMusic.setVisibility(View.VISIBLE);//收藏
                }
                mMusicSmallState.setChecked(true);
                // isOnPauseBack picks the resume point: the server's saved seconds times 1000 (for
                // example 75 becomes 75000 ms), or else the position saved locally on pause. A
                // point of 0 means no seek.
                if (isOnPauseBack) {
                    if (mDataBean.getPlayTimes() != 0) {
                        mMusicPlayer.seekTo(mDataBean.getPlayTimes() * 1000);
                        mMusicSeekBar.setProgress(mDataBean.getPlayTimes() * 1000);
                    }
                } else {
                    if (mMusicPausePosition != 0) {
                        mMusicPlayer.seekTo(mMusicPausePosition);
                        mMusicSeekBar.setProgress(mMusicPausePosition);
                    }
                    Log.d("yhf", "mMusicPlayer.seekTo=" + mMusicPausePosition);
                }
            }
        } else {

            // Not on 4G: same start and seek steps as the branch above.
            mMusicPlayer.start();
            mGram.pauseOrstart(true);
            isVideoPlaying = true;
            isPause = true;
            isMusicPlay = true;
            mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME_SECOND);
            mHandler.sendEmptyMessageDelayed(ACTION_UPDATE_MUSIC_TIME_SECOND, 1000);
            mMlytTime.setVisibility(View.VISIBLE);
            mTvtitleMusic.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mVideoUrl)) {
                mTvGoVideo.setVisibility(View.VISIBLE);
            } else {
                mTvGoVideo.setVisibility(View.GONE);
            }
            if (isLandscap) {
                mImgCollMusic.setVisibility(View.GONE);
            } else {
                mImgCollMusic.setVisibility(View.VISIBLE);//收藏
            }
            mMusicSmallState.setChecked(true);
            if (isOnPauseBack) {
                if (mDataBean.getPlayTimes() != 0) {
                    mMusicPlayer.seekTo(mDataBean.getPlayTimes() * 1000);
                    mMusicSeekBar.setProgress(mDataBean.getPlayTimes() * 1000);
                }
            } else {
                if (mMusicPausePosition != 0) {
                    mMusicPlayer.seekTo(mMusicPausePosition);
                    mMusicSeekBar.setProgress(mMusicPausePosition);
                }
                Log.d("yhf", "mMusicPlayer.seekTo=" + mMusicPausePosition);
            }
        }

    }

    private void startFirstMusicPlay() {
        // Clears the pending first-play flag so later toggles go through the normal resume path.
        // The same isOnPauseBack seek rule applies.
        isMusicFisrPlay = false;
        mMusicPlayer.start();
        isVideoPlaying = true;
        mGram.pauseOrstart(true);
        isPause = true;
        isMusicPlay = true;
        mHandler.removeMessages(ACTION_UPDATE_MUSIC_TIME_SECOND);
        mHandler.sendEmptyMessageDelayed(ACTION_UPDATE_MUSIC_TIME_SECOND, 1000);
        mMlytTime.setVisibility(View.VISIBLE);
        mTvtitleMusic.setVisibility(View.VISIBLE);
        if (isLandscap) {
            mImgCollMusic.setVisibility(View.GONE);
        } else {
            mImgCollMusic.setVisibility(View.VISIBLE);//收藏
        }
        if (!TextUtils.isEmpty(mVideoUrl)) {
            mTvGoVideo.setVisibility(View.VISIBLE);
        } else {
            mTvGoVideo.setVisibility(View.GONE);
        }
        mMusicSmallState.setChecked(true);
        if (isOnPauseBack) {
            if (mDataBean.getPlayTimes() != 0) {
                mMusicPlayer.seekTo(mDataBean.getPlayTimes() * 1000);
                mMusicSeekBar.setProgress(mDataBean.getPlayTimes() * 1000);
            }
        } else {
            if (mMusicPausePosition != 0) {
                mMusicPlayer.seekTo(mMusicPausePosition);
                mMusicSeekBar.setProgress(mMusicPausePosition);
            }
            Log.d("yhf", "mMusicPlayer.seekTo=" + mMusicPausePosition);
        }
    }

    private void pauseplay(){
        // In audio mode the checkbox is flipped, and onCheckedChanged does the actual start or
        // pause. In video mode the player's state chooses pause or resume, and the counter
        // follows.
        if (mMusicPlaying) {
            if (isMusicPlay) {
                mMusicSmallState.setChecked(false);
            } else {
                mMusicSmallState.setChecked(true);
            }
        } else {
            if (mSuperPlayerView != null && mSuperPlayerView.getPlayState() == 1) {
                mSuperPlayerView.onPause();
                isPauseVideo = false;
            } else if (mSuperPlayerView != null) {
                mSuperPlayerView.onPausePlay();
                isPauseVideo = true;
                mPlayTimerVideo.run();
            }

        }
    }

    /** True while the audio or the video plays. */
    private boolean isPlaying() {
        return mMusicPlaying ? isMusicPlay : mSuperPlayerView != null && mSuperPlayerView.getPlayState() == 1;
    }

    //创建BroadcastReceiver
    private class NoisyAudioStreamReceiver extends BroadcastReceiver {
        /**
         * Headphone unplugging pauses through the same toggle as the media buttons, only while
         * something plays.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unplugging headphones pauses through the same toggle as the media buttons, and only
            // while something is playing.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && isPlaying()) {
                pauseplay();
            }
        }
    }
}
