/*
 * Builds one shared OkHttp client and Retrofit instance for upload calls and hands out a cached
 * NetRequestService proxy. Its interceptor handles two cases. When the device is online, it signs
 * each request and adds client and user headers. When offline, it forces a cache lookup instead.
 * In both cases it rewrites the response's Cache-Control. The interceptor reads the static
 * mContext, which is stored by getInstance, so getInstance must be given a context before any
 * request runs.
 */
package com.brinetor.app.net.upload;

import android.content.Context;
import android.text.TextUtils;

import com.brinetor.app.net.NetController;
import com.brinetor.app.net.NetRequestService;
import com.brinetor.app.utils.AndroidDevice;
import com.brinetor.app.utils.HistoryRecordUtils;
import com.brinetor.app.utils.PreferencesUtils;
import com.brinetor.app.utils.Utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述: 网络请求配置
 */
public class UploadCenter {

    /**
     * This is shared by every instance and is built at most once by createService, using the
     * client built in the static block.
     */
    public static Retrofit retrofit;
    private static Context mContext;
    private static UploadCenter mInstance;

    public static UploadCenter getInstance(Context context) {
        // The context is stored before the null check, so every call replaces the context the
        // interceptor uses, even when the instance already exists.
        mContext = context;
        if (mInstance == null) {
            mInstance = new UploadCenter();
        }
        return mInstance;
    }

    /**
     * This initial client is replaced in the static block, which runs after this field and the
     * interceptor field are initialised because static initialisers run in textual order.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {

            // The same timestamp goes into both the sign and the accessTime header, so the
            // receiver can recompute the signature from the headers.
            String timestamp = String.valueOf(System.currentTimeMillis());
            //请求参数
            String isLogin = Utils.md5("SIGN_SALT_PLACEHOLDER");
            String concatParam = timestamp + isLogin;
            //md5 加密
            String signPrama = Utils.md5(concatParam);
            // For a timestamp T, the sign header is sha(md5(T + md5(fixed string))).
            String signatureSha = Utils.shaEncrypt(signPrama);
            final int onlineCacheTime = 60;//在线的时候的缓存过期时间，如果想要不缓存，直接时间设置为0
            // 60 * 60 * 24 * 28 = 2,419,200 seconds, which is 28 days.
            final int offlineCacheTime = 60 * 60 * 24 * 28;

            // This cache policy is applied only to offline requests; it allows a cached response
            // up to 365 days stale to be served.
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            //如果超过设定的时间，缓存失效
            cacheBuilder.maxAge(onlineCacheTime, TimeUnit.SECONDS);
            //如果超过设定的时间，缓存失效
            cacheBuilder.maxStale(365, TimeUnit.DAYS);
            CacheControl cacheControl = cacheBuilder.build();

            Request request = chain.request();

            //没网情况下从缓存里取
            if (!Utils.isNetworkAvailable(mContext)) {
                // Offline requests get only the cache policy and none of the signing or client
                // headers.
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            } else {
                try {
                    // accessToken falls back from preferences to the history record, then to "".
                    // uid falls back the same way, then to "0". If any getter throws, including a
                    // null header value that OkHttp rejects, the request fails with an
                    // IOException.
                    request = request.newBuilder()
                            .header("deviceType", "")
                            .header("osVersion", "")
                            .header("clientVersionCode", String.valueOf(AndroidDevice.getVersionCode(mContext)))
                            .header("clientType", "android")
                            .header("clientVersion", AndroidDevice.getVersionName(mContext))
                            .header("imeiNo", AndroidDevice.getIMEI(mContext))
                            .header("accessToken", !TextUtils.isEmpty(PreferencesUtils.getTokenLimits(mContext)) ? PreferencesUtils.getTokenLimits(mContext) : (!TextUtils.isEmpty((CharSequence) HistoryRecordUtils.getHistoryData(mContext, "key_user_token")) ? (String) HistoryRecordUtils.getHistoryData(mContext, "key_user_token") : ""))
                            .header("uid", !TextUtils.isEmpty(PreferencesUtils.getUid(mContext)) ? PreferencesUtils.getUid(mContext) : (!TextUtils.isEmpty((CharSequence) HistoryRecordUtils.getHistoryData(mContext, "key_user_id")) ? (String) HistoryRecordUtils.getHistoryData(mContext, "key_user_id") : "0"))
                            .header("sign", signatureSha)
                            .header("platform", "Android")
                            .header("version", String.valueOf(AndroidDevice.getVersionCode(mContext)))
                            .header("accessTime", timestamp)
                            .build();
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            // Connectivity is checked again after proceed, so if the network changed during the
            // call, the response branch can differ from the request branch.
            Response originalResponse = chain.proceed(request);
            if (Utils.isNetworkAvailable(mContext)) {
              /*  当网络可用时，我们设置Response Header中Cache-Control为在线缓存时间*/
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public " + ",max-age=" + onlineCacheTime)
                        .build();
            } else {
            /*当网络不可用时，我们设置Response Header中Cache-Control为离线缓存时间*/
                return originalResponse
                        .newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + offlineCacheTime)
                        .build();
            }
        }
    };

    static {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // 不记录请求头，避免将 accessToken 等写入日志
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Application interceptors run in the order they are added, so the logging interceptor
        // sees the request after the header rewrite; read and write timeouts keep OkHttp's
        // defaults.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();
    }

    public <T> T createService(Class<T> service) {
        // The first call builds Retrofit on NetController.HOST; later calls for any service class
        // reuse that instance.
        if (retrofit == null) {
            synchronized (UploadCenter.class) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(NetController.HOST)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
        }
        return retrofit.create(service);
    }

    private NetRequestService mNetRequestService;

    public NetRequestService getNetRequestService() {
        // The proxy is cached on the singleton, so every caller of getNetRequestService shares one
        // service object.
        if(mNetRequestService == null) {
            mNetRequestService = createService(NetRequestService.class);
        }
        return mNetRequestService;
    }
}
