// Stand-in for lzy okhttputils' request: a GET with a tag, run by OkHttp 3 in the background.
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class BaseRequest {

    private final String url;
    private Object tag;

    public BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Calls onBefore at once, then downloads in the background; the callback hears the rest on the main thread. */
    public void execute(final FileCallback callback) {
        callback.onBefore(this);
        Request request = new Request.Builder().url(url).tag(tag).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.deliverError(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callback.deliverResponse(call, response);
            }
        });
    }
}
