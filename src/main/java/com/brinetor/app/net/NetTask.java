/*
 * Holds the URL, parameters, HTTP method and result class for one request, and runTask hands them
 * to the task's own HttpRequest, which every constructor creates with this task as its owner.
 * Setters return the task so calls can be chained before runTask. Parameters come from one of
 * three places: a BaseParam, a default map given to the constructor, or values added directly to
 * the request. A BaseParam takes precedence over the default map, and that choice is made only
 * when runTask runs. Results flow through the inner ITaskResultListener, which forwards each
 * Response with mAction to the INetworkResultListener if one is set.
 */
package com.brinetor.app.net;

import android.content.Context;

import com.brinetor.app.bean.BaseParam;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.AppLog;

import java.util.Map;

/***
 * 网络请求任务
 */
public class NetTask {
    /**
     * These are the only values runTask acts on; any other mNetMethod sends nothing and is only
     * logged.
     */
    public static final int NET_GET = 0;
    public static final int NET_POST = 1;

    private BaseParam mBaseParam;
    private String mUrl;
    private int mNetMethod = NET_GET;
    private HttpRequest mHttpRequest;
    private Object mTag;
    /**
     * A caller-chosen number passed back with each result so one listener can tell several tasks
     * apart; it defaults to 0.
     */
    private int mAction;
    private Class<?> mResultClass;
    /**
     * This is set only by the map constructor and is copied into the request at runTask time, and
     * only when no BaseParam is present.
     */
    private Map<String, String> mDefaultParams;

    protected NetTask(String url, BaseParam baseParam, Class<?> resultClass) {
        mBaseParam = baseParam;
        mUrl = url;
        mResultClass = resultClass;
        // Each constructor builds the HttpRequest immediately, so addHeader, addStringParam and
        // addParams can be called right after creation.
        mHttpRequest = new HttpRequest(this);
    }
    protected NetTask(String url, Class<?> resultClass) {
        mBaseParam = null;
        mUrl = url;
        mResultClass = resultClass;
        mHttpRequest = new HttpRequest(this);
    }
    protected NetTask(String url, Map<String ,String> params, Class<?> resultClass) {
        mDefaultParams = params;
        mUrl = url;
        mResultClass = resultClass;
        mHttpRequest = new HttpRequest(this);
    }

    public NetTask setNetMethod(int netMethod) {
        mNetMethod = netMethod;
        return this;
    }

    public int getNetMethod() {
        return mNetMethod;
    }

    /***
     * 设置该任务对应的行为（自定义）
     * @param action
     * @return
     */
    public NetTask setAction(int action) {
        mAction = action;
        return this;
    }

    public void addHeader(String name, String value) {
        if(mHttpRequest != null) {
            mHttpRequest.addHeader(name, value);
        }
    }

    public int getAction() {
        return mAction;
    }

    /***
     * 设置参数对象
     * @param baseParam
     * @return
     */
    public NetTask setBaseParam(BaseParam baseParam) {
        mBaseParam = baseParam;
        return this;
    }

    public BaseParam getBaseParam() {
        return mBaseParam;
    }

    public NetTask setUrl(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public NetTask addStringParam(String key, String value) {
        // Values added here go into the request at once, unlike mDefaultParams, which is merged
        // only when runTask runs.
        mHttpRequest.addParam(key, value);
        return this;
    }

    public NetTask addParams(Map<String , String> params) {
        mHttpRequest.getParams().putAll(params);
        return this;
    }

    public NetTask addParamsObject(Map<String , Object> params) {
        mHttpRequest.getParamsObject().putAll(params);
        return this;
    }

    public static NetTask createNetTask(String url, Class<?> resultClass) {
        return new NetTask(url, resultClass);
    }
    public static NetTask createNetTask(String url, BaseParam param,Class<?> resultClass) {
        return new NetTask(url,param, resultClass);
    }
    public static NetTask createNetTask(String url, Map<String ,String> params,Class<?> resultClass) {
        return new NetTask(url,params, resultClass);
    }

    private INetworkResultListener mINetworkResultListener;
    private ITaskResultListener mITaskResultListener = new ITaskResultListener() {
        @Override
        public void onTaskResult(Response response) {
            if(getNetworkResultListener() != null) {
                // mAction is read when the result arrives, not when the task starts, so calling
                // setAction after runTask changes the action that is reported.
                getNetworkResultListener().onNetworkResult(mAction, response);
            }
        }
    };

    public interface ITaskResultListener {
        void onTaskResult(Response response);
    }

    public NetTask setNetworkResultListener(INetworkResultListener networkResultListener) {
        mINetworkResultListener = networkResultListener;
        return this;
    }

    public INetworkResultListener getNetworkResultListener() {
        return mINetworkResultListener;
    }

    public ITaskResultListener getTaskResultListener() {
        return mITaskResultListener;
    }

    public NetTask setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public void runTask(Context context) {
        // A non-null BaseParam means the default map is ignored, even when both are set.
        if(getBaseParam() != null) {
            mHttpRequest.setParams(getBaseParam());
        }else if(mDefaultParams!=null && !mDefaultParams.isEmpty()){
            addParams(mDefaultParams);
        }
        if(mNetMethod == NET_GET) {
            mHttpRequest.doGet(getUrl(), mResultClass);
        } else if(mNetMethod == NET_POST) {
            mHttpRequest.doPost(getUrl(), mResultClass);
        } else {
            // For example, a method value of 2 sends no request, so no listener is ever called for
            // this task.
            AppLog.e("runtask netmothod error " + mNetMethod);
        }

    }

    public void cancelTask() {
        // Cancelling works by tag through NetController, so a task with no tag set is never
        // cancelled here.
        if(getTag() != null) {
            NetController.getInstance().cancelPendingRequests(getTag());
        }
    }

}
