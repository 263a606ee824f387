package com.cyrinex.beiwangeneral.net;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.manager.AppConfigManager;
import com.brinetor.app.net.NetController;
import com.brinetor.app.net.NetTask;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class NetApi {

    private static final String TAG = "NetApi";

    /**
     * TreeMap keeps keys sorted, so every iteration over the params runs in key order; it also
     * rejects null keys.
     */
    public static Map<String, String> getParams() {
        Map<String, String> params = new TreeMap<String, String>();
        return params;
    }

    /**
     * post方法请求，返回NetTask
     *
     * @param method     请求的方法（参考NetConstants或者各自调用后台功能）
     * @param params     请求的参数
     * @param resultType 后台请求返回数据的类
     * @param isUseBody  是否使用包裹主体
     * @return NetTask
     */
    public static NetTask getPostNetTask(String method, Map<String, String> params, Class<?> resultType, boolean isUseBody) {
        // 只记录参数名，避免密码、验证码等写入日志
        Log.d("fjanfnajn",JSONObject.toJSONString(params == null ? null : params.keySet()));
        // Uses the application context, AppConfigManager.HOST, POST (1) and signing turned on.
        return getSecretNetTast(MyApplication.getInstance().getApplicationContext(), AppConfigManager.HOST,
                params, method, resultType, 1, true,
                isUseBody);
    }

    /**
     * post方法请求，返回NetTask
     *
     * @param context    上下文
     * @param method     请求的方法（参考NetConstants或者各自调用后台功能）
     * @param params     请求的参数
     * @param resultType 后台请求返回数据的类
     * @param isUseBody  是否使用包裹主体
     * @return NetTask
     */
    public static NetTask getPostNetTask(Context context, String method, Map<String, String> params,
                                         Class<?> resultType, boolean isUseBody) {
        return getSecretNetTast(context, AppConfigManager.HOST, params, method,
                resultType, 1, true, isUseBody);
    }

    /**
     * post方法请求，返回NetTask
     *
     * @param context      上下文
     * @param method       请求的方法（参考NetConstants或者各自调用后台功能）
     * @param params       请求的参数
     * @param resultType   后台请求返回数据的类
     * @param isSignType   是否签名
     * @param isUseBodyTag 是否使用包裹主体
     * @return NetTask
     */
    public static NetTask getPostNetTask(Context context, String method, Map<String, String> params,
                                         Class<?> resultType, boolean isSignType, boolean isUseBodyTag) {
        return getSecretNetTast(context, AppConfigManager.HOST, params, method,
                resultType, 1, isSignType, isUseBodyTag);
    }

    /**
     * post方法请求，返回NetTask
     *
     * @param context      上下文
     * @param baseUrl      请求的网址
     * @param params       请求的参数
     * @param method       请求的方法（参考NetConstants或者各自调用后台功能）
     * @param resultType   后台请求返回数据的类
     * @param mIsUseBody   是否使用包裹主体
     * @return NetTask
     */
    public static NetTask getPostNetTask(Context context, String baseUrl, Map<String, String> params,
                                         String method, Class<?> resultType, boolean mIsUseBody) {
        return getSecretNetTast(context, baseUrl, params, method,
                resultType, 1, true, mIsUseBody);
    }

    /**
     * post方法请求，返回NetTask
     *
     * @param context      上下文
     * @param baseUrl      请求的网址
     * @param params       请求的参数
     * @param method       请求的方法（参考NetConstants或者各自调用后台功能）
     * @param resultType   后台请求返回数据的类
     * @param isSignType   是否签名
     * @param isUseBodyTag 是否使用包裹主体
     * @return NetTask
     */
    public static NetTask getPostNetTask(Context context, String baseUrl, Map<String, String> params,
                                         String method, Class<?> resultType, boolean isSignType, boolean isUseBodyTag) {
        return getSecretNetTast(context, baseUrl, params, method,
                resultType, 1, isSignType, isUseBodyTag);
    }

    /**
     * get方法请求，返回NetTask
     *
     * @param context    上下文
     * @param baseUrl    请求的网址
     * @param params     请求的参数
     * @param method     请求的方法（参考NetConstants或者各自调用后台功能）
     * @param resultType 后台请求返回数据的类
     * @param isUseBody  是否使用包裹主体
     * @return NetTask
     */
    public static NetTask getGetNetTask(Context context, String baseUrl, Map<String, String> params,
                                        String method, Class<?> resultType, boolean isUseBody) {
        // 0 selects GET here, where the POST overloads pass 1.
        return getSecretNetTast(context, baseUrl, params, method,
                resultType, 0, true, isUseBody);
    }

    /**
     * Unlike getSecretNetTast, this always sets the JSON body and adds the params as objects.
     */
    private static NetTask getSecretNetTastObject(Context context, String url, Map<String, Object> params,
                                                  String method, Class<?> resultType, int postType, boolean isSignType) {
        NetTask mNetTask = NetTask.createNetTask(url + method, resultType)
                .setNetMethod(postType);

        // The body goes to the NetController singleton, not to the task.
        NetController.getInstance().setBody(new org.json.JSONObject(params));
        mNetTask.addParamsObject(params);
        return mNetTask;
    }

    /**
     * 取得NetTask实体
     *
     * @param context
     * @param url
     * @param params
     * @param method
     * @param resultType
     * @param postType
     * @param isSignType
     * @param isUseBody
     * @return
     */
    private static NetTask getSecretNetTast(Context context, String url, Map<String, String> params,
                                            String method, Class<?> resultType, int postType, boolean isSignType,
                                            boolean isUseBody) {
        NetTask mNetTask = NetTask.createNetTask(url + method, resultType)
                .setNetMethod(postType);
        // Params become a JSON body only when isUseBody is true; they are added to the task either
        // way.
        if (isUseBody)
            NetController.getInstance().setBody(new org.json.JSONObject(params));
        mNetTask.addParams(params);
        return mNetTask;
    }

    /**
     * 拼接参数，将所有请求参数进行合并为String存储
     *
     * @param map
     * @param baseUrl
     * @param time
     * @param secret
     * @return
     */
    private static String getParamsValue(Map<String, String> map, String baseUrl, String time, String secret) {
        // Writes "key:value," for each entry in map order, then the fixed tail. For {a=1,b=2} with
        // baseUrl "u", time "t" and secret "s", the result is "a:1,b:2,method:u,time:t,secret:s".
        // An empty map gives only the tail, and a null value is written as "null".
        StringBuilder builder = new StringBuilder();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            builder.append((String) entry.getKey() + ":");
            builder.append((String) entry.getValue());
            builder.append(",");
        }
        return builder.append("method:" + baseUrl).append(",")
                .append("time:" + time).append(",")
                .append("secret:" + secret).toString();
    }
}
