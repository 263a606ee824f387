/*
 * Streams a file as an octet-stream request body. It reads up to 8192 bytes at a time into the
 * sink and reports the running total to an optional listener after each chunk.
 */
package com.brinetor.app.net.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 上传文件请求体：写出文件并报告进度
 */
public class UploadFileRequestBody extends RequestBody {

    private final File mFile;
    private final ProgressListener mListener;

    public UploadFileRequestBody(File file, ProgressListener listener) {
        mFile = file;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        try (Source source = Okio.source(mFile)) {
            long read;
            // Each chunk is flushed before progress is reported, so a 20000-byte file reports
            // 8192, 16384 and then 20000.
            while ((read = source.read(sink.buffer(), 8192)) != -1) {
                written += read;
                sink.flush();
                if (mListener != null) {
                    // done is true only when written reaches the length measured before writing
                    // began.
                    mListener.onProgress(written, total, written == total);
                }
            }
        }
    }
}
