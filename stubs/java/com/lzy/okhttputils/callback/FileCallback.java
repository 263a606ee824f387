// Stand-in for lzy okhttputils' FileCallback: writes the response body to the given file and
// reports progress and the result on the main thread.
package com.lzy.okhttputils.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.request.BaseRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * deliverResponse saves the body on OkHttp's thread and then posts onResponse; an unsuccessful
 * status or a failed write closes the response and posts onError instead. During the copy,
 * progress is posted at most once per 200 ms and once more at the end, where an unknown length
 * (-1) is replaced by the bytes read, so a non-empty download ends at 1.
 */
public abstract class FileCallback {

    private static final long PROGRESS_INTERVAL_MILLIS = 200;

    private final String destFileDir;
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void onBefore(BaseRequest request) {
    }

    public abstract void onResponse(boolean isFromCache, File file, Request request, Response response);

    /** progress runs from 0 to 1 (0 while the size is unknown); networkSpeed is in bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }

    /** Called by the request on OkHttp's thread. */
    public void deliverResponse(final Call call, final Response response) {
        if (!response.isSuccessful()) {
            response.close();
            deliverError(call, response, null);
            return;
        }
        final File file;
        try {
            file = save(response.body());
        } catch (IOException e) {
            response.close();
            deliverError(call, response, e);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(false, file, call.request(), response);
            }
        });
    }

    /** Called by the request on OkHttp's thread. */
    public void deliverError(final Call call, final Response response, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(false, call, response, e);
            }
        });
    }

    private File save(ResponseBody body) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long current = 0;
        long start = System.currentTimeMillis();
        long lastReport = start;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MILLIS) {
                    lastReport = now;
                    postProgress(current, total, now - start);
                }
            }
        }
        postProgress(current, total < 0 ? current : total, System.currentTimeMillis() - start);
        return file;
    }

    private void postProgress(final long current, final long total, long elapsedMillis) {
        final float progress = total > 0 ? (float) current / total : 0;
        final long speed = current * 1000 / Math.max(1, elapsedMillis);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
