// Stand-in for LiteAV's SuperPlayerView (not served by any registry): a plain view that plays nothing,
// keeps the model, speed and play mode, and shows the title and a position advancing while playing.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.bean.Data;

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

    private final TextView info;
    private final TextView returnButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A speed of 0 or less means none was chosen: the normal rate.
            position += speed > 0 ? speed : 1;
            showInfo();
            handler.postDelayed(this, 1000);
        }
    };
    private OnSuperPlayerViewCallback playerViewCallback;
    private SuperPlayerModel model;
    private int state = STATE_IDLE;
    private int playMode = MODE_WINDOW;
    private float speed;
    private float position;
    private int playTime;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        info = new TextView(context);
        info.setTextColor(Color.WHITE);
        addView(info, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        returnButton = new TextView(context);
        returnButton.setText("返回");
        returnButton.setTextColor(Color.WHITE);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        returnButton.setPadding(padding, padding, padding, padding);
        returnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerViewCallback != null) {
                    playerViewCallback.onClickSmallReturnBtn();
                }
            }
        });
        addView(returnButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.playerViewCallback = callback;
    }

    /**
     * The app's listener for the codes of the player's own controls (play, pause, speed, quality,
     * audio, rotation) and of the end of the video. The stand-in has none of those controls and no
     * media to end, so it never calls it.
     */
    public void setCallBack(Object callBack) {
    }

    /** The point, in seconds, where playWithModel and GoOnPlay start. */
    public void setPlayTime(int seconds) {
        this.playTime = seconds;
    }

    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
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

    /** The stand-in plays no media, so the length is unknown: 0. */
    public int getDuration() {
        return 0;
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

    // The player's own controls that these set up are not drawn by the stand-in.

    public void setDoubleData(List<Data> speeds) {
    }

    public void setCollect(boolean collected) {
    }

    public void setCollectVisible(boolean visible) {
    }

    public void setMusicVisible(boolean visible) {
    }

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
