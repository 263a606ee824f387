/*
 * Receives bytes written so far, the total length, and whether the body is fully written.
 */
package com.brinetor.app.net.upload;

/**
 * 上传进度监听
 */
public interface ProgressListener {
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
