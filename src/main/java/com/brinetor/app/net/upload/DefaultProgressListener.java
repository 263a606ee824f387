/*
 * Turns upload byte counts into Handler messages: what is the index, arg1 is the percentage and
 * arg2 is 1 when done.
 */
package com.brinetor.app.net.upload;

import android.os.Handler;
import android.os.Message;

/**
 * 默认上传进度监听：把进度（百分比）作为消息发给调用者的 Handler
 */
public class DefaultProgressListener implements ProgressListener {

    private Handler mHandler;
    private int mIndex;

    public DefaultProgressListener(Handler handler, int index) {
        mHandler = handler;
        mIndex = index;
    }

    @Override
    public void onProgress(long bytesWritten, long contentLength, boolean done) {
        // Multiplying before dividing keeps precision, e.g. 512 of 2048 bytes gives 25; a length
        // of 0 or less reports 100.
        int percent = contentLength > 0 ? (int) (bytesWritten * 100 / contentLength) : 100;
        Message msg = mHandler.obtainMessage(mIndex, percent, done ? 1 : 0);
        mHandler.sendMessage(msg);
    }
}
