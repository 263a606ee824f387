/*
 * Downloads a URL to a file path with OkHttp and reports start, progress, success and failure to
 * an IDownloadListener. startDownload calls onDownloadStart on the caller's thread, then queues an
 * asynchronous call whose client wraps each response body in ProgressResponseBody. That wrapper
 * counts bytes as the copy loop pulls them and reports through a ProgressListener, which turns the
 * end-of-stream read into onDownloadSuccess. Failures come from a malformed URL or setup error on
 * the caller's thread, or from the network, a non-success status or an I/O error while writing,
 * which arrive on an OkHttp worker thread.
 */
package com.cyrinex.beiwangeneral.utils.update;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadManager {
    private static final String TAG = "DownloadManager";

    /**
     * May be null; every callback site checks before calling.
     */
    private IDownloadListener mListener;

    private String mApkUrl;

    private String mFilePath;

    public DownloadManager() {
    }

    public DownloadManager(IDownloadListener listener) {
        this.mListener = listener;
    }

    /**
     * Uses the listener given to the constructor; after the no-argument constructor it is null and
     * nothing is reported.
     */
    public void startDownload(String apkUrl, String path) {
        this.startDownload(apkUrl, path, this.mListener);
    }

    public void startDownload(final String apkUrl, final String path, final IDownloadListener listener) {
        try {
            this.mApkUrl = apkUrl;
            this.mFilePath = path;

            Log.d(TAG, "start download");


            if (listener != null) {
                listener.onDownloadStart();
            }

            // Bridges the byte counter to the listener: a read that is not end of stream becomes a
            // progress call, and the end-of-stream read becomes the success call.
            final ProgressListener progressListener = new ProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    // done is set by a read inside the copy loop in onResponse, so success is
                    // reported before the stream is flushed and closed.
                    if (done) {
                        Log.d(TAG, "download compete");
                        if (listener != null) {
                            //下载成功后回调完成的方法
                            listener.onDownloadSuccess(apkUrl, path);
                        }
                    } else {
                        // The listener takes total first and loaded second; contentLength is -1
                        // when the server sends no length.
                        if (listener != null) {
                            //下载时对进度条的回调
                            listener.onDownloadProgress(contentLength, bytesRead);
                        }
                    }
                }
            };

            // A new client is built per download so the interceptor captures this call's
            // progressListener.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response originalResponse = chain.proceed(chain.request());
                            return originalResponse.newBuilder()
                                    .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                                    .build();
                        }
                    })
                    .build();


            Request request;
            try {
                // Request.Builder.url throws IllegalArgumentException for a malformed or non-HTTP
                // URL, which becomes a failure callback on the caller's thread.
                request = new Request.Builder()
                        .url(apkUrl)
                        .build();
            } catch (Exception e) {
                Log.e(TAG, "x", e);
                if (listener != null) {
                    listener.onDownloadFailure();
                }
                return;
            }
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "download fail", e);
                    if (listener != null) {
                        listener.onDownloadFailure();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Non-success responses are closed to release the connection and reported as
                    // failure without touching the file.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (listener != null) {
                            listener.onDownloadFailure();
                        }
                        return;
                    }
                    // Reading byteStream drives ProgressResponseBody, so the progress and success
                    // callbacks fire from inside this loop.
                    byte[] buffer = new byte[2048];
                    InputStream is = response.body().byteStream();
                    FileOutputStream fos = null;
                    try {
                        // path must be a full file path, not a directory.
                        File file = new File(path);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // Truncates any existing content at path.
                        fos = new FileOutputStream(file);
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                    } catch (IOException e) {
                        Log.e(TAG, "download fail", e);
                        if (listener != null) {
                            listener.onDownloadFailure();
                        }
                    } finally {
                        // Both streams are closed whatever the outcome; close errors are ignored
                        // because the result has already been reported.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches anything thrown synchronously during setup, such as a runtime error from the
            // start callback, and reports it as failure.
            Log.e(TAG, "download fail", e);
            if (listener != null) {
                listener.onDownloadFailure();
            }
        }
    }

    public interface IDownloadListener {
        /**
         * 下载开始
         */
        void onDownloadStart();

        /**
         * 下载中
         *
         * @param bytesTotal  下载总量
         * @param bytesLoaded 已下载量
         */
        void onDownloadProgress(long bytesTotal, long bytesLoaded);

        /**
         * 下载成功
         *
         * @param apkUrl
         * @param path
         */
        void onDownloadSuccess(String apkUrl, String path);

        /**
         * 下载失败
         */
        void onDownloadFailure();
    }


    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Delegates type and length to the wrapped body and only intercepts reads.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and cached so every caller reads through the same counting source and
            // totalBytesRead stays cumulative.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // The end-of-stream read returns -1, which must not be added; reads of 2048
                    // and 1000 then -1 leave the total at 3048, with done true on the last call.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
}
