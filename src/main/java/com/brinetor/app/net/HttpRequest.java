/*
 * Collects headers and key/value parameters for one NetTask, then sends them as a GET or POST
 * through the shared NetController service. Parameters are kept in a map sorted by key. They are
 * added one by one or read by reflection from a BaseParam's fields, and the filter flag decides
 * whether null values are dropped and values trimmed. doGet or doPost starts the call
 * asynchronously with a NetCallBack that reports to the task's listener, and a tagged task's call
 * is recorded so NetController can cancel it later.
 */
package com.brinetor.app.net;

import com.brinetor.app.bean.BaseParam;
import com.brinetor.app.utils.AppLog;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * Http请求类
 */
public class HttpRequest {

    private NetTask mNetTask;

    private Map<String, String> mHeaders;

    private int mConnectTimeout;

    private TreeMap<String, String> mParams;

    private TreeMap<String, Object> mParamsObject;

    /**
     * When true, a null key or value is skipped and values are trimmed; it is read at each add, so
     * set it before adding parameters.
     */
    private boolean mIsFilter = true;

    private static final int DEFAULT_CONNECTTIMEOUT = 60 * 1000; // 60 seconds

    public HttpRequest(NetTask netTask) {
        this.mConnectTimeout = 60000;
        // Orders keys by their string form, so parameters iterate alphabetically, e.g. "age"
        // before "name"; a repeated key replaces the earlier value.
        this.mParams = new TreeMap<>(new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                if (null == lhs || null == rhs) {
                    return 0;
                }
                String lv = String.valueOf(lhs);
                String lr = String.valueOf(rhs);
                return lv.compareTo(lr);
            }
        });
        this.mParamsObject = new TreeMap<>(new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                if (null == lhs || null == rhs) {
                    return 0;
                }
                String lv = String.valueOf(lhs);
                String lr = String.valueOf(rhs);
                return lv.compareTo(lr);
            }
        });

        this.mNetTask = netTask;
        setConnectTimeout(DEFAULT_CONNECTTIMEOUT);
    }

    public HttpRequest setFieldFilter(boolean isFilter) {
        this.mIsFilter = isFilter;
        return this;
    }


    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    /**
     * Zero is accepted; only negative values throw.
     */
    public HttpRequest setConnectTimeout(int connectTimeout) {
        if (connectTimeout < 0) {
            throw new IllegalArgumentException("timeout can not be negative");
        }
        this.mConnectTimeout = connectTimeout;
        return this;
    }

    /**
     * The header map is created on first use, and adding the same key again overwrites its value.
     */
    public HttpRequest addHeader(String key, String value) {
        if (null == mHeaders) {
            mHeaders = new HashMap<String, String>();
        }
        mHeaders.put(key, value);
        return this;
    }

    public HttpRequest addStringParam(String key, String value) {
        addParam(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public Map<String, Object> getParamsObject() {
        return mParamsObject;
    }

    /**
     * Reads the declared fields of the param's class and of its direct superclass only. Superclass
     * fields go first, so a same-named subclass field overwrites them. Any reflection error is
     * logged and swallowed, keeping whatever was added before it.
     */
    public HttpRequest setParams(BaseParam baseParam) {
        try {
            Class clazz = baseParam.getClass();
            Field[] sfs = clazz.getSuperclass().getDeclaredFields();
            Field[] fs = clazz.getDeclaredFields();
            addField(sfs, baseParam);
            addField(fs, baseParam);
        } catch (Exception e) {
            AppLog.e("setParam BaseParam error...");
            e.printStackTrace();
        }
        return this;
    }

    private <T> void addField(Field[] fields, T baseParam) throws IllegalArgumentException, IllegalAccessException {
        if (fields != null) {
            for (Field f : fields) {
                // Needed to read private fields; without it f.get throws IllegalAccessException.
                f.setAccessible(true);
                Object value = f.get(baseParam);
                if (f.getName() != null) {
                    if (value != null) {
                        addStringParam(f.getName().toString().trim(), value.toString().trim());
                    } else {
                        // A null field becomes an empty string only when filtering is off; with
                        // filtering on it is left out.
                        if (!mIsFilter) {
                            addStringParam(f.getName().toString().trim(), "");
                        }
                    }
                }
            }
        }
    }

    /**
     * With filtering off, the key must be non-null because it is trimmed, and the value is stored
     * untrimmed, possibly null.
     */
    public HttpRequest addParam(String key, String value) {
        if (!mIsFilter) {
            mParams.put(key.trim(), value);
        } else {
            if (key != null && value != null) {
                mParams.put(key.trim(), value.trim());
            }
        }

        return this;
    }

    /**
     * 请求get
     *
     * @param url
     * @param responseClazz
     * @param <T>
     */
    public <T> void doGet(String url, Class<T> responseClazz) {

        requestNetwork(0, url, mParams, responseClazz);

    }

    /**
     * 请求post
     *
     * @param url
     * @param responseClazz
     * @param <T>
     */
    public <T> void doPost(String url, Class<T> responseClazz) {

        requestNetwork(1, url, mParams, responseClazz);

    }

    /**
     * http请求方法
     *
     * @param method 0 为 GET，其他为 POST
     * @param url
     * @param params
     * @param responseClazz
     * @param <T>
     */
    private <T> void requestNetwork(int method, String url,
                                    Map<String, String> params, Class<T> responseClazz) {

        System.out.println("url == " + url + ">>>>" + " params==" + params.toString());
        AppLog.e("url == " + url + ">>>>" + " params==" + params.toString());

        Call mCall = null;

        if (method == 0) {

            // GET
            mCall = NetController.getInstance().getNetRequestService().getRequest(url, (params == null ? new HashMap<String, String>() : params));

        } else {

            // POST

            mCall = NetController.getInstance().getNetRequestService().postRequest(url, (params == null ? new HashMap<String, String>() : params));

        }

        // Runs asynchronously; the NetCallBack turns the reply or failure into a Response for the
        // task's listener.
        mCall.enqueue(new NetCallBack<T>(mNetTask, responseClazz));

        // Only tagged tasks are registered, so NetController.cancelPendingRequests can cancel them
        // by tag; untagged calls cannot be cancelled that way.
        if (null != mNetTask.getTag()) {
            NetController.getInstance().addRunningTask(mNetTask.getTag(), mCall);
        }
    }
}
