/*
 * Receives a request's action code together with its Response.
 */
package com.brinetor.app.net;

import com.brinetor.app.bean.Response;

/**
 * 网络请求结果监听
 */
public interface INetworkResultListener {
    void onNetworkResult(int action, Response response);
}
