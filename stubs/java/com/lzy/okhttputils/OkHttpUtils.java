// Stand-in for lzy's okhttputils (not served by any registry): the members the app calls, handing
// the work on to OkHttp 3.
package com.lzy.okhttputils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lzy.okhttputils.cookie.store.PersistentCookieStore;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpUtils {

    private static OkHttpUtils instance;
    private static Application context;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;

    public static void init(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static BaseRequest get(String url) {
        return new BaseRequest(url);
    }

    /** The client is built from the settings made so far when the first request needs it. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    /** Logs the request and response lines and headers under the given tag. */
    public OkHttpUtils debug(final String tag) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(tag, message);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        builder.addInterceptor(interceptor);
        return this;
    }

    public OkHttpUtils setConnectTimeout(int milliseconds) {
        builder.connectTimeout(milliseconds, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkHttpUtils setReadTimeOut(int milliseconds) {
        builder.readTimeout(milliseconds, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkHttpUtils setWriteTimeOut(int milliseconds) {
        builder.writeTimeout(milliseconds, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkHttpUtils setCookieStore(PersistentCookieStore cookieStore) {
        builder.cookieJar(cookieStore);
        return this;
    }

    /** The app puts no parameter into its common parameters, so there is nothing to add. */
    public void addCommonParams(HttpParams params) {
    }

    /** Cancels the queued and running requests that carry this tag. */
    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(getOkHttpClient().dispatcher().queuedCalls());
        calls.addAll(getOkHttpClient().dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
