// Stand-in for LiteAV's SuperPlayerView (not served by any registry): a plain view that decodes no picture. It
// reads the length of its media through the host's MediaPlayer, shows the title and a position advancing up to
// that length while playing, and draws the player's own return, audio, collect, speed, quality and full-screen
// buttons once it plays a model. Speed and quality open their lists through the player's DoubleAdapter and
// QualityAdapter; the other codes, empty lists and the end of the video go to the app's CallBack.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.app.interfaces.CallBack;
import com.tencent.liteav.demo.play.adapter.DoubleAdapter;
import com.tencent.liteav.demo.play.adapter.QualityAdapter;
import com.tencent.liteav.demo.play.bean.Data;
import com.tencent.liteav.demo.play.common.OnItemClickListener;
import com.tencent.liteav.demo.play.view.TCVideoQulity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SuperPlayerView extends FrameLayout {

    /** Play states, as getPlayState answers them. */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    /** Play modes, as requestPlayMode takes them. */
    private static final int MODE_WINDOW = 1;
    private static final int MODE_FULLSCREEN = 2;
    /** The codes the app's CallBack hears: switch to audio, collect, video finished, full screen, no speeds, no qualities. */
    private static final int CODE_AUDIO = 121;
    private static final int CODE_COLLECT = 122;
    private static final int CODE_FINISHED = 123;
    private static final int CODE_FULLSCREEN = 125;
    private static final int CODE_NO_SPEEDS = 126;
    private static final int CODE_NO_QUALITIES = 127;

    private final TextView info;
    /** The player's own buttons, shown once it plays a model. */
    private final FrameLayout controls;
    private final TextView returnButton;
    private final TextView audioButton;
    private final TextView collectButton;
    private final TextView fullScreenButton;
    /** The open speed or quality list, over the picture above the buttons. */
    private final RecyclerView list;
    private final DoubleAdapter speedAdapter;
    private final QualityAdapter qualityAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A speed of 0 or less means none was chosen: the normal rate.
            position += speed > 0 ? speed : 1;
            if (duration > 0 && position >= duration) {
                position = duration;
                state = STATE_IDLE;
                showInfo();
                send(CODE_FINISHED);
                return;
            }
            showInfo();
            handler.postDelayed(this, 1000);
        }
    };
    private OnSuperPlayerViewCallback playerViewCallback;
    private CallBack callBack;
    private SuperPlayerModel model;
    private int state = STATE_IDLE;
    private int playMode = MODE_WINDOW;
    private float speed;
    private float position;
    private int playTime;
    /** In seconds; 0 until the media's length is known. */
    private int duration;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        info = new TextView(context);
        info.setTextColor(Color.WHITE);
        addView(info, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        controls = new FrameLayout(context);
        controls.setVisibility(GONE);
        addView(controls);
        returnButton = button("返回");
        returnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerViewCallback != null) {
                    playerViewCallback.onClickSmallReturnBtn();
                }
            }
        });
        controls.addView(returnButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setBackgroundColor(Color.WHITE);
        list.setVisibility(GONE);
        speedAdapter = new DoubleAdapter(context);
        speedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, View itemView, int pos) {
                speedAdapter.setSelectedSpeed(pos);
                setSpeed(Float.parseFloat(speedAdapter.getDatas().get(pos).multiple));
                list.setVisibility(GONE);
            }
        });
        qualityAdapter = new QualityAdapter(context);
        qualityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, View itemView, int pos) {
                // The picked quality plays on from the current position.
                qualityAdapter.setDefaultSelectedQuality(pos);
                readDuration(model.multiURLs.get(pos).url);
                play();
                list.setVisibility(GONE);
            }
        });
        LinearLayout bar = new LinearLayout(context);
        audioButton = codeButton("音频", CODE_AUDIO, bar);
        audioButton.setVisibility(GONE);
        collectButton = codeButton("收藏", CODE_COLLECT, bar);
        listButton("倍速", speedAdapter, CODE_NO_SPEEDS, bar);
        listButton("清晰度", qualityAdapter, CODE_NO_QUALITIES, bar);
        fullScreenButton = codeButton("全屏", CODE_FULLSCREEN, bar);
        // The open list fills the right side above the bar, so the bar's buttons stay uncovered.
        LinearLayout side = new LinearLayout(context);
        side.setOrientation(LinearLayout.VERTICAL);
        side.setGravity(Gravity.BOTTOM | Gravity.END);
        side.addView(list, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        side.addView(bar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        controls.addView(side, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.playerViewCallback = callback;
    }

    /** The app's listener for the codes of the player's own buttons and of the end of the video. */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** The point, in seconds, where playWithModel and GoOnPlay start. */
    public void setPlayTime(int seconds) {
        this.playTime = seconds;
    }

    /** Plays the model's quality at playDefaultIndex, or its url when it has no qualities. */
    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        controls.setVisibility(VISIBLE);
        List<TCVideoQulity> qualities = new ArrayList<>();
        for (int i = 0; model.multiURLs != null && i < model.multiURLs.size(); i++) {
            TCVideoQulity quality = new TCVideoQulity();
            quality.title = model.multiURLs.get(i).name;
            quality.name = model.multiURLs.get(i).qualityName;
            qualities.add(quality);
        }
        qualityAdapter.setDatas(qualities);
        qualityAdapter.setDefaultSelectedQuality(model.playDefaultIndex);
        readDuration(qualities.isEmpty() ? model.url : model.multiURLs.get(model.playDefaultIndex).url);
        GoOnPlay();
    }

    public void GoOnPlay() {
        position = playTime;
        play();
    }

    public void onPause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            handler.removeCallbacks(tick);
        }
    }

    /** Resumes a paused or stopped model; after resetPlayer there is nothing to resume. */
    public void onPausePlay() {
        if (model != null && state != STATE_PLAYING) {
            play();
        }
    }

    public void resetPlayer() {
        handler.removeCallbacks(tick);
        state = STATE_IDLE;
        model = null;
        controls.setVisibility(GONE);
        position = 0;
        showInfo();
    }

    public int getPlayState() {
        return state;
    }

    /** In seconds. */
    public int getCurrentPosition() {
        return (int) position;
    }

    /** In seconds; 0 while the length of the media is not known yet. */
    public int getDuration() {
        return duration;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getVideoSpeed() {
        return speed;
    }

    /** Window (1) or full screen (2); the callback hears when full screen starts and stops. */
    public void requestPlayMode(int mode) {
        if (mode == playMode) {
            return;
        }
        int oldMode = playMode;
        playMode = mode;
        returnButton.setVisibility(mode == MODE_WINDOW ? VISIBLE : GONE);
        fullScreenButton.setVisibility(mode == MODE_WINDOW ? VISIBLE : GONE);
        if (playerViewCallback == null) {
            return;
        }
        if (oldMode == MODE_FULLSCREEN) {
            playerViewCallback.onStopFullScreenPlay();
        }
        if (mode == MODE_FULLSCREEN) {
            playerViewCallback.onStartFullScreenPlay();
        }
    }

    public void setCollect(boolean collected) {
        collectButton.setText(collected ? "已收藏" : "收藏");
    }

    public void setCollectVisible(boolean visible) {
        collectButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMusicVisible(boolean visible) {
        audioButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDoubleData(List<Data> speeds) {
        speedAdapter.setDatas(speeds);
    }

    // The seek bar and the small pause picture are not drawn by the stand-in.

    public void setSeekBarEnable(boolean enable) {
    }

    public void setSmallPauseImg(boolean show) {
    }

    private void play() {
        state = STATE_PLAYING;
        showInfo();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    /** Asks the host's media player for the media's length; it answers when the media is prepared. */
    private void readDuration(String url) {
        duration = 0;
        final MediaPlayer probe = new MediaPlayer();
        try {
            probe.setDataSource(url);
            probe.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    duration = mp.getDuration() / 1000;
                    mp.release();
                }
            });
            probe.prepareAsync();
        } catch (Exception e) {
            probe.release();
        }
    }

    private void send(int code) {
        if (callBack != null) {
            callBack.onBackData(code, null);
        }
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private TextView codeButton(String text, final int code, LinearLayout bar) {
        TextView button = button(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send(code);
            }
        });
        bar.addView(button);
        return button;
    }

    /** A button that opens and closes the list of this adapter; with nothing to list, the app hears the code. */
    private void listButton(String text, final RecyclerView.Adapter adapter, final int emptyCode, LinearLayout bar) {
        TextView button = button(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getItemCount() == 0) {
                    send(emptyCode);
                } else if (list.getVisibility() == VISIBLE && list.getAdapter() == adapter) {
                    list.setVisibility(GONE);
                } else {
                    list.setAdapter(adapter);
                    list.setVisibility(VISIBLE);
                }
            }
        });
        bar.addView(button);
    }

    private void showInfo() {
        int seconds = (int) position;
        info.setText(model == null ? "" : String.format(Locale.US, "%s  %02d:%02d", model.title, seconds / 60, seconds % 60));
    }

    /** The float window is never requested, so neither of its members is called. */
    public interface OnSuperPlayerViewCallback {

        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }
}
