/*
 * Holds the shared OkHttp client and Retrofit service used by HttpRequest, plus a registry of
 * running calls grouped by tag for later cancellation. init must run first: it stores the context
 * and base host, builds the client with a disk cache and an interceptor, then builds Retrofit
 * around that client. Each new call is tagged with the JSON last passed to setBody. The
 * interceptor adds device, user and signing headers, sends that JSON as the body of non-GET
 * methods, and rewrites cache headers so replies are cached for a minute online and served from
 * cache offline.
 */
package com.brinetor.app.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brinetor.app.utils.AndroidDevice;
import com.brinetor.app.utils.AppLog;
import com.brinetor.app.utils.HistoryRecordUtils;
import com.brinetor.app.utils.PreferencesUtils;
import com.brinetor.app.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 总控制类
 */
public class NetController {

    private NetRequestService mNetRequestService;

    private Retrofit mRetrofit;

    private OkHttpClient mClient;

    private Context mContext;

    // 文件缓存大小

    public static final int FILE_CACHE_SIZE = 10 * 1024 * 1024;

    // 超时设置

    public static final int CONNECT_TIMEOUT = 10;

    /**
     * Seconds, used for reads; writes reuse CONNECT_TIMEOUT, so both connect and write allow 10
     * seconds.
     */
    public static final int READ_WRITE_TIMEOUT = 20;

    // 缓存文件名

    public static final String RESPONSES_CACHE = "responses_cache";

    /**
     * Base URL for Retrofit, replaced by init; it must hold a URL Retrofit accepts as a base
     * before initRetrofit runs.
     */
    public static String HOST = "";

    /**
     * Maps a task tag to its calls; entries are added by addRunningTask and removed only when
     * cancelPendingRequests cancels that tag, so finished calls stay listed until then.
     */
    private ConcurrentHashMap<Object, List<? extends Call>> mRunningTasks;

    private final String CERTIFICATE = "-----BEGIN CERTIFICATE-----\nMIIFiTCCBHGgAwIBAgIQBPdWAivaWvFeqdLwt0NthjANBgkqhkiG9w0BAQsFADBu\nMQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3\nd3cuZGlnaWNlcnQuY29tMS0wKwYDVQQDEyRFbmNyeXB0aW9uIEV2ZXJ5d2hlcmUg\nRFYgVExTIENBIC0gRzEwHhcNMTkwNDAzMDAwMDAwWhcNMjAwNDAyMTIwMDAwWjAd\nMRswGQYDVQQDExJhcGkubHVtaWJheWVkdS5jb20wggEiMA0GCSqGSIb3DQEBAQUA\nA4IBDwAwggEKAoIBAQCl0u2KgbkCLMsDCHn4nG/CUovIxHiuioEsCNAlGBNj9Od4\nlYGH9mMRGcc5lyTfE7yfjI3krk3bRlhaDE39h8iDov2/B2t2HbvshsAjW2w3wZe9\n03I3v/Q6FtfwD4J+OUns8njU/YFRBNnYI1g0UpqErqRMIi/uPStkBNosEOBD1/B+\nWT89gbA7+ajAHyvHIOj5vXflozGQaFIe5PxguCxHnfhfjYoMUFR+DHG3QxkLZqaQ\nNKhxug/sFlQZPkUlf7FlBjIH+F7SQEmhbU5QjIEevtOWLLZHzMKAHYZ8k/M0JSUi\n+NkRllNlUC7ucv6usyjUvVeq8ukm0Jx8uNwKrTu3AgMBAAGjggJyMIICbjAfBgNV\nHSMEGDAWgBRVdE+yck/1YLpQ0dfmUVyaAYca1zAdBgNVHQ4EFgQUZllzyR/D3Hne\nVTcRgoasiqCGKcswHQYDVR0RBBYwFIISYXBpLmx1bWliYXllZHUuY29tMA4GA1Ud\nDwEB/wQEAwIFoDAdBgNVHSUEFjAUBggrBgEFBQcDAQYIKwYBBQUHAwIwTAYDVR0g\nBEUwQzA3BglghkgBhv1sAQIwKjAoBggrBgEFBQcCARYcaHR0cHM6Ly93d3cuZGln\naWNlcnQuY29tL0NQUzAIBgZngQwBAgEwfQYIKwYBBQUHAQEEcTBvMCEGCCsGAQUF\nBzABhhVodHRwOi8vb2NzcC5kY29jc3AuY24wSgYIKwYBBQUHMAKGPmh0dHA6Ly9j\nYWNlcnRzLmRpZ2ljZXJ0LmNvbS9FbmNyeXB0aW9uRXZlcnl3aGVyZURWVExTQ0Et\nRzEuY3J0MAkGA1UdEwQCMAAwggEEBgorBgEEAdZ5AgQCBIH1BIHyAPAAdwC72d+8\nH4pxtZOUI5eqkntHOFeVCqtS6BqQlmQ2jh7RhQAAAWnhI7CQAAAEAwBIMEYCIQDN\nDpqCjI5Mq/PwtJfdWrA6unOoTlDDU/l79EPTo1UZjgIhAIlKnoP/6EvUpUy2geRs\niU2teIEeUpsdBQZq1BdkorYGAHUAXqdz+d9WwOe1Nkh90EngMnqRmgyEoRIShBh1\nloFxRVgAAAFp4SOwHQAABAMARjBEAiBQMyIpv2P1NGVRXJiL6dZ2PH6mRV2GlNOT\nl/2UysTPPwIgf2ZTPwRILVYOHfky1Pek1vH1cDF0P41NR+WWj+frPEEwDQYJKoZI\nhvcNAQELBQADggEBAEsXMXAeE8Z21SkaHcwBXep6gV4gDHdve9ceZn2j2jxgEOp7\nG25Z1EhzVMWxzG2v39/pZ+ccjfY4Wnkv4q3yptT7c57DYrOSGUcA10WpgUtNGATd\ndOX9MiBgWC81w8ra6svbPb+MOq4Qjw74hKEmmFYElCiDDRAPcl6HlrIO7DMGGhU+\nQVC98w/tb9gMQe+VYQT2ns6uNAeoOoIKD39OWmPxtHoSw+UEdNzvsvMh3rHjwv7q\n//roiEXRPqEGeFb16342ppmkoNJEhOG7P2EENseu/pVtGblwlGifng2RC9hUy+3V\neUPaJ+fnfJP+/ud3Ixl8Fev42PoEcKZZQdFLgT0=\n-----END CERTIFICATE-----";

    public NetController() {

        mRunningTasks = new ConcurrentHashMap<>();
    }

    private static NetController mInstance;

    /**
     * Creates the instance lazily on first call; getNetRequestService returns null until init has
     * run on it.
     */
    public static NetController getInstance() {

        if (null == mInstance) {

            mInstance = new NetController();
        }

        return mInstance;
    }

    /**
     * 信任所有Https
     */

    public static class TrustAllCerts implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }


    /**
     * Needs mContext, so init sets it first; the cache holds up to 10 * 1024 * 1024 = 10,485,760
     * bytes under the app cache directory.
     */
    private void initOKHttpClient() {

        // 缓存文件夹

        File cacheFile = new File(mContext.getCacheDir(), RESPONSES_CACHE);

        // 缓存大小为10M

        Cache cache = new Cache(cacheFile, FILE_CACHE_SIZE);

        // Added as an application interceptor, so it sees each request before the cache does and
        // can change the cache policy.
        mClient = new OkHttpClient.Builder().addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR).
                cache(cache).
                retryOnConnectionFailure(true).
                connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS).

                readTimeout(NetController.READ_WRITE_TIMEOUT, TimeUnit.SECONDS).
                writeTimeout(NetController.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build();

    }

    /**
     * Shared body for the next call: newCall copies it into the request's JSONObject tag, so it
     * must be non-null before a request is sent, because the interceptor calls toString on that
     * tag.
     */
    private JSONObject requestData;

    public void setBody(JSONObject requestData) {
        this.requestData = requestData;
    }

    /**
     * 缓存策略 1分钟未获得新数据则获取缓存数据
     */
    private Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {

            int maxAge = 60;// 在线缓存在1分钟内可读取

            // 28 * 24 * 60 * 60 = 2,419,200 seconds; it is used only in the Cache-Control header
            // written onto offline responses.
            int maxStale = 28 * 24 * 60 * 60;// 离线时缓存保存4周

            String time = String.valueOf(System.currentTimeMillis());

            // MD5 of the current millisecond time followed by the MD5 of a fixed string, then
            // passed through shaEncrypt; the same time string goes out as accessTime.
            String st = Utils.shaEncrypt(Utils.md5(time + Utils.md5("YOUR_SIGN_SALT")));

            CacheControl.Builder builder = new CacheControl.Builder();

            builder.maxAge(maxAge, TimeUnit.SECONDS);
            // Offline requests accept a cached reply up to 365 days stale, well beyond the
            // 60-second max-age.
            builder.maxStale(365, TimeUnit.DAYS);
            CacheControl cacheControl = builder.build();


            Request request = chain.request();
            JSONObject requestData = request.tag(JSONObject.class);
            // Built from the tagged JSON for every request, but attached only to non-GET methods
            // below, where it replaces the body Retrofit built from the params.
            RequestBody body_request = RequestBody.create(MediaType.parse("application/json"), requestData.toString());
            Log.d("body_request", "RequestBody" + requestData.toString());

            // Offline, only the cache policy is changed, so none of the custom headers and no JSON
            // body are added.
            if (!Utils.isNetworkAvailable(mContext)) {
                request = request.newBuilder()
                        .cacheControl(cacheControl).build();

            } else {

                try {
                    // Token and uid come from PreferencesUtils first, then from the history store,
                    // else an empty string and "0"; GET keeps a null body because OkHttp rejects a
                    // body on GET.
                    request = request.newBuilder()
                            .header("deviceType", "")
                            .header("osVersion", "")
                            .header("clientVersionCode", String.valueOf(AndroidDevice.getVersionCode(mContext)))
                            .header("clientType", "android")
                            .header("clientVersion", AndroidDevice.getVersionName(mContext))
                            .header("imeiNo", AndroidDevice.getIMEI(mContext))
                            .header("accessToken", !TextUtils.isEmpty(PreferencesUtils.getTokenLimits(mContext)) ? PreferencesUtils.getTokenLimits(mContext) : !TextUtils.isEmpty((CharSequence) HistoryRecordUtils.getHistoryData(mContext, "key_user_token")) ? (String) HistoryRecordUtils.getHistoryData(mContext, "key_user_token") : "")
                            .header("uid", !TextUtils.isEmpty(PreferencesUtils.getUid(mContext)) ? PreferencesUtils.getUid(mContext) : !TextUtils.isEmpty((CharSequence) HistoryRecordUtils.getHistoryData(mContext, "key_user_id")) ? (String) HistoryRecordUtils.getHistoryData(mContext, "key_user_id") : "0")
                            .header("sign", st)
                            .header("platform", "Android")
                            .header("version", String.valueOf(AndroidDevice.getVersionCode(mContext)))
                            .header("accessTime", time)
                            .method(request.method(), "GET".equals(request.method()) ? null : body_request)
                            .build();
                } catch (Exception e) {
                    // Rethrown as IOException so the call fails through OkHttp and
                    // NetCallBack.onFailure receives it.
                    throw new IOException(e);
                }

            }

            Log.d("common", "uid===" + (!TextUtils.isEmpty(PreferencesUtils.getUid(mContext)) ? PreferencesUtils.getUid(mContext) : !TextUtils.isEmpty((CharSequence) HistoryRecordUtils.getHistoryData(mContext, "key_user_id")) ? HistoryRecordUtils.getHistoryData(mContext, "key_user_id") : "0"));


            // Runs the cache and network steps; the reply's headers are then rewritten so the
            // cache stores it by the rules below.
            Response originalResponse = chain.proceed(request);

            // Network state is checked again here, apart from the check made before the request
            // was built.
            if (Utils.isNetworkAvailable(mContext)) {

                // 有网络时 设置缓存超时时间1分钟

                return originalResponse.newBuilder()

                        .removeHeader("Pragma")

                        .header("Cache-Control", "public ," + "max-age=" + maxAge)

                        .build();

            } else {

                // 无网络时，设置超时为4周

                return originalResponse.newBuilder()

                        .removeHeader("Pragma")

                        .header("Cache-Control", "public, only-if-cached, " + "max-stale=" + maxStale)

                        .build();

            }
        }

    };

    /**
     * Needs HOST and mClient, so init calls it after initOKHttpClient; the factory reads mClient
     * and requestData at each call, not once.
     */
    private void initRetrofit() {

        // Each request takes the body set for it when it is sent, before the next task sets another.
        mRetrofit = new Retrofit.Builder().baseUrl(HOST).callFactory(new okhttp3.Call.Factory() {
            @Override
            public okhttp3.Call newCall(Request request) {
                return mClient.newCall(request.newBuilder().tag(JSONObject.class, requestData).build());
            }
        }).addConverterFactory((GsonConverterFactory.create())).build();

        // Retrofit builds the service from the NetRequestService interface; HttpRequest reaches it
        // through getNetRequestService.
        mNetRequestService = mRetrofit.create(NetRequestService.class);

    }

    /**
     * Order is required: mContext before the client (cache directory), HOST before Retrofit (base
     * URL). Calling it again rebuilds both client and service.
     */
    public void init(Context context, String host) {

        mContext = context;

        HOST = host;

        initOKHttpClient();

        initRetrofit();
    }

    /**
     * 取消某类请求
     *
     * @param tag
     */
    public void cancelPendingRequests(Object tag) {

        if (null != tag) {

            // The lock makes look-up, cancel and removal one step against addRunningTask, which
            // locks the same map, since each list is a plain ArrayList.
            synchronized (mRunningTasks) {

                if (mRunningTasks.containsKey(tag)) {

                    List<? extends Call> list = mRunningTasks.get(tag);

                    for (Call call : list) {
                        // Retrofit reports a cancelled call through NetCallBack.onFailure, so the
                        // listener still receives an ErrorResponse.
                        call.cancel();
                    }

                    mRunningTasks.remove(tag);
                }

            }

        } else {

            AppLog.e("can not cancle task that tag is null");
        }

    }


    /**
     * 新增请求
     *
     * @param tag
     * @param okRequest
     */

    public void addRunningTask(Object tag, Call okRequest) {

        if (null == tag) {

            AppLog.e("can not add task that tag is null");

            return;

        }

        // Check and append happen under one lock, so two calls for a new tag cannot each create a
        // list and lose one of them.
        synchronized (mRunningTasks) {

            List list;

            if (!mRunningTasks.containsKey(tag)) {

                list = new ArrayList<>();

                list.add(okRequest);

            } else {

                list = mRunningTasks.get(tag);

                list.add(okRequest);

            }

            mRunningTasks.put(tag, list);

        }

    }

    public NetRequestService getNetRequestService() {
        return mNetRequestService;
    }
}
