/*
 * Turns a Retrofit reply or failure into one Response and hands it to the NetTask's result
 * listener when both exist. A 2xx body is read as text and parsed with Gson into the requested
 * class, or into OkResponse when none is given. A null response, an empty or unparseable body, a
 * non-2xx status and a transport failure each become an ErrorResponse carrying a message.
 */
package com.brinetor.app.net;

import com.google.gson.Gson;
import com.brinetor.app.bean.ErrorResponse;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.utils.AppLog;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * okhttp 请求回调类
 */
public class NetCallBack<T> implements Callback<ResponseBody> {

    private NetTask mNetTask;

    /**
     * Must be a Response subclass, because the parsed object is cast to Response; otherwise the
     * cast throws and an ErrorResponse is returned.
     */
    private Class<T> mClass;

    public NetCallBack(NetTask mNetTask, Class<T> clazz) {

        this.mNetTask = mNetTask;

        this.mClass = clazz;

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        // 解析数据

        com.brinetor.app.bean.Response result = parseResponse(response);

        // 回调

        if (null != mNetTask && null != mNetTask.getTaskResultListener()) {

            mNetTask.getTaskResultListener().onTaskResult(result);

        }

    }

    /**
     * 解析数据
     *
     * @param response
     * @return
     */
    private com.brinetor.app.bean.Response parseResponse(Response<ResponseBody> response) {

        com.brinetor.app.bean.Response result = null;

        if (null == response) {

            result = new ErrorResponse("request failed !");

        } else if (response.isSuccessful()) {

            ResponseBody responseBody = response.body();

            try {

                if (null == responseBody) {

                    result = new ErrorResponse("no data return");

                } else {

                    // Decodes with the platform default charset.
                    String data = new String(responseBody.bytes());

                    System.out.println("#### 接口返回 url =" + mNetTask.getUrl() + "  data =" + data);
                    // 数据转化
                    Gson gson = new Gson();

                    // Gson returns null for an empty body string, so in that case the listener
                    // receives null rather than an error.
                    if (null == mClass) {

                        result = gson.fromJson(data, OkResponse.class);

                    } else {

                        result = (com.brinetor.app.bean.Response) gson.fromJson(data, mClass);
                    }

                }

            } catch (Exception e) {

                // Any read, JSON or cast failure ends here, so the listener still gets a Response
                // instead of an exception.
                AppLog.e("parseResponse error", e);
                e.printStackTrace();
                result = new ErrorResponse("parseResponse error :" + e);
            }

        } else {

            // Non-2xx status: the HTTP reason phrase becomes the message, and code stays null, so
            // the code checks all return false.
            result = new ErrorResponse(response.message());
        }

        return result;
    }

    @Override
    public void onFailure(Call call, Throwable t) {

        com.brinetor.app.bean.Response response = null;

        // Order matters: ConnectException is a SocketException, so it is tested first. Both give
        // the same text, which contains "网络" and so makes isNetWorkError true, while the
        // RuntimeException text does not.
        if (t instanceof SocketTimeoutException) {

            // 请求超时
            AppLog.e("common", "SocketTimeoutException");

            response = new ErrorResponse("请求超时!");

        } else if (t instanceof ConnectException) {

            // 网络连接错误
            AppLog.e("common", "ConnectException");

            response = new ErrorResponse("网络连接异常，请检查您的网络!");

        } else if (t instanceof RuntimeException) {

            AppLog.e("common", "RuntimeException");

            response = new ErrorResponse("系统开了一会儿小差，请稍后再试!");

        } else if (t instanceof SocketException) {

            // 网络连接错误
            AppLog.e("common", "SocketException");

            response = new ErrorResponse("网络连接异常，请检查您的网络!");

        } else {

            // Includes IOExceptions from NetController's interceptor, which wraps header-building
            // errors, so those also read as network errors.
            t.printStackTrace();

            // 其他
            AppLog.e("common", "otherException==" + t.getMessage());

            response = new ErrorResponse("网络连接异常，请检查您的网络!");
        }

        // 回调

        if (null != mNetTask && null != mNetTask.getTaskResultListener()) {

            mNetTask.getTaskResultListener().onTaskResult(response);
        }

    }
}
