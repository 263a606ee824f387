/*
 * Runs one CountDownTimer through a lazily created singleton. Callers set duration and tick
 * interval, set a listener, then call startCount, which cancels any running timer first. Ticks and
 * the finish are forwarded to whichever listener is current when they fire, so setting a new
 * listener also redirects a countdown already running.
 */
package com.brinetor.app.manager;

import android.os.CountDownTimer;

/**
 * 倒计时管理（获取验证码等按钮的倒计时），同一时间只有一个倒计时
 */
public class TimeCountManager {

    private static TimeCountManager mInstance;
    private long mMillisInFuture;
    private long mCountDownInterval;
    private TimeCountListener mTimeCountListener;
    private CountDownTimer mTimer;

    /**
     * Created on the first call and kept for the process, so timer settings persist between
     * callers.
     */
    public static TimeCountManager getInstance() {
        if (mInstance == null) {
            mInstance = new TimeCountManager();
        }
        return mInstance;
    }

    /**
     * Both values persist until changed. For example, setTime(60000, 1000) counts down one minute
     * in one-second ticks.
     */
    public TimeCountManager setTime(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountDownInterval = countDownInterval;
        return this;
    }

    public TimeCountManager setTimeCountListener(TimeCountListener listener) {
        mTimeCountListener = listener;
        return this;
    }

    /** 开始倒计时，正在进行的倒计时重新开始 */
    public void startCount() {
        // Cancelling first keeps at most one timer live.
        stop();
        // Duration and interval are read now; later setTime calls affect only the next start.
        mTimer = new CountDownTimer(mMillisInFuture, mCountDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mTimeCountListener != null) {
                    mTimeCountListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mTimeCountListener != null) {
                    mTimeCountListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            // Nulled so a second stop does nothing.
            mTimer = null;
        }
    }

    public interface TimeCountListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
