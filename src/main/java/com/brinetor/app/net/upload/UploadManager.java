/*
 * Uploads one or more files as request-body parts through NetRequestService.uploadRequest and
 * reports a parsed Response to a single listener. The overloads narrow step by step: one File
 * becomes a list, the list becomes a map of UploadFileRequestBody parts keyed by form name and
 * filename, and that map is enqueued asynchronously. On a reply, a successful body is parsed by
 * Gson into clazz, or into OkResponse when clazz is null, while HTTP errors and call failures
 * become ErrorResponse messages. init must set the context first, because each upload passes it to
 * UploadCenter, whose interceptor reads it for the headers.
 */
package com.brinetor.app.net.upload;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.brinetor.app.bean.ErrorResponse;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.utils.AppLog;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述: 上传管理类
 */
public class UploadManager {

    /**
     * This is set only by init and is handed to UploadCenter.getInstance on every upload.
     */
    private static Context mContext;
    private static UploadManager mInstance;

    /**
     * This single listener is read when a callback fires, not when the upload starts, so replacing
     * it redirects the results of uploads still in flight.
     */
    private UploadListener mUploadListener;

    /**
     * set listener
     *
     * @param listener add listener
     * @return
     */
    public UploadManager setUploadListener(UploadListener listener) {
        mUploadListener = listener;
        // Returns the shared instance rather than this, which allows chaining from getInstance().
        return mInstance;
    }

    public static UploadManager getInstance() {
        if (mInstance == null) {
            mInstance = new UploadManager();
        }
        return mInstance;
    }

    /**
     * 上传文件
     * @param action 当前上传的action，（做区分标识）
     * @param url 上传接口地址
     * @param fileKey 文件key
     * @param headerKeyValues 脚本key-value
     * @param file 上传文件
     * @param listener 监听上传进度
     * @param clazz 解析返回结果数据实体
     * @param <T>
     */
    public <T> void upload(int action, String url, String fileKey, Map<String, String> headerKeyValues, File file, ProgressListener listener, Class<T> clazz) {
        List<File> files = new ArrayList<>();
        // A null file leaves the list empty, which yields an empty part map; the request is still
        // sent.
        if (file != null) {
            files.add(file);
        }
        upload(action, url, fileKey, headerKeyValues, files, listener, clazz);
    }

    /**
     * 上传文件
     * @param action 当前上传的action，（做区分标识）
     * @param url 上传接口地址
     * @param fileKey 文件key
     * @param headerKeyValues 脚本key-value
     * @param files 上传文件
     * @param listener 监听上传进度
     * @param clazz 解析返回结果数据实体
     * @param <T>
     */
    public <T> void upload(int action, String url, String fileKey, Map<String, String> headerKeyValues, List<File> files, ProgressListener listener, Class<T> clazz) {
        // Files that do not exist are dropped here, so the request can carry fewer parts than were
        // passed in.
        Map<String, RequestBody> fileMap = addFileParams(fileKey, files, listener);
        upload(action, url, headerKeyValues, fileMap, clazz);
    }

    public <T> void upload(final int action, String url, Map<String, String> headerKeyValues, Map<String, RequestBody> files, final Class<T> clazz) {
        AppLog.e("url==" + url);
        Call<ResponseBody> call =
                UploadCenter.getInstance(mContext).getNetRequestService().uploadRequest(url, headerKeyValues, files);
        // The call runs asynchronously, and action and clazz are captured for use when the reply
        // arrives.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                com.brinetor.app.bean.Response res = parseResponse(response);
                if(mUploadListener != null) {
                    mUploadListener.onUpload(action, res);
                }
            }

            private com.brinetor.app.bean.Response parseResponse(Response<ResponseBody> response) {
                if (response == null) {
                    // With a null response, the listener gets an ErrorResponse rather than null.
                    return new ErrorResponse("request failed !");
                }
                com.brinetor.app.bean.Response res = null;
                // isSuccessful means a 2xx status; any other status becomes an ErrorResponse built
                // from the HTTP status message.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    try {
                        if (body == null) {
                            res = new ErrorResponse("no data return");
                        } else {
                            // This reads the whole body into memory and decodes it with the
                            // platform default charset.
                            String resStr = new String(body.bytes());
                            Log.e("dev", "parseResponse == " + resStr);
                            Gson gn = new Gson();
                            com.brinetor.app.bean.Response obj;
                            if (clazz == null) {
                                obj = gn.fromJson(resStr, OkResponse.class);
                            } else {
                                // clazz must be a Response subtype; otherwise the cast throws and
                                // the catch below turns the result into "parseResponse error".
                                obj = (com.brinetor.app.bean.Response) gn.fromJson(resStr, clazz);
                            }
                            boolean b = obj == null;
                            // Gson returns null for an empty body, so a 2xx reply with an empty
                            // body is reported as an OkResponse with the success message.
                            if (b) {
                                res = new OkResponse();
                                res.setErrorMessage("上传成功！");
                            } else {
                                res = obj;
                            }
                        }
                    } catch (Exception e) {
                        AppLog.e("parseResponse error", e);
                        e.printStackTrace();
                        // Any failure while reading or parsing the body ends here, so the listener
                        // still receives a Response.
                        res = new ErrorResponse("parseResponse error");
                    }
                } else {
                    res = new ErrorResponse(response.message());
                }
                return res;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                com.brinetor.app.bean.Response res = null;
                // Only these three failure types get a message; any other Throwable, such as a
                // plain IOException, leaves res null, and the listener receives null.
                if (t instanceof SocketTimeoutException) {
                    res = new ErrorResponse("请求超时!");
                } else if (t instanceof ConnectException) {
                    res = new ErrorResponse("网络连接异常，请检查您的网络!");
                } else if (t instanceof RuntimeException) {
                    res = new ErrorResponse("网络繁忙，请稍后再试!");
                }
                if(mUploadListener != null) {
                    mUploadListener.onUpload(action, res);
                }
            }
        });
    }

    @NonNull
    private static Map<String, RequestBody> addFileParams(String serverkey, List<File> files, ProgressListener listener) {
        Map<String, RequestBody> filemap = new HashMap<>();
        // A null or empty list returns an empty, non-null map, which satisfies the @NonNull
        // contract.
        if (files == null || files.isEmpty()) {
            return filemap;
        }
        for (File f : files) {
            if (f.exists()) {
                UploadFileRequestBody upload = createRequestBody(f, listener);
                // When this key is placed inside a quoted name in a Content-Disposition header, it
                // closes the name and adds a filename; for "file" and a.jpg the header reads
                // name="file"; filename="a.jpg". Two files with the same name share a key, so only
                // the last one is kept.
                String key = serverkey + "\"; filename=\"" + f.getName();
                filemap.put(key, upload);
            }
        }
        return filemap;
    }


    private static UploadFileRequestBody createRequestBody(File f, ProgressListener listener) {
        // Every part gets the same ProgressListener, so progress for all files in one upload is
        // reported to one listener.
        return new UploadFileRequestBody(f, listener);
    }

    public static void init(Context context) {
        // This must run before any upload, since upload passes this context to UploadCenter for
        // building request headers.
        mContext = context;
    }

    public interface UploadListener {
        void onUpload(int action, com.brinetor.app.bean.Response response);
    }
}
