/*
 * Binds one listener and one tag to every task it runs. connection stamps the task with the
 * action, listener and tag, then runs it with the stored context. It also owns a single lazily
 * created ProgressDialog, which connectionWithProgress shows and dismissLodingProgress hides.
 */
package com.brinetor.app.net;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求执行类：以监听者身份运行任务，并管理加载框
 */
public class NetImpl {

    private Context mContext;
    private INetworkResultListener mListener;
    private String mTag;
    private ProgressDialog mProgressDialog;

    public NetImpl(Context context, INetworkResultListener listener, String tag) {
        mContext = context;
        mListener = listener;
        mTag = tag;
    }

    public void connection(int action, NetTask task) {
        // Every task gets the same listener and tag, so the action is what tells results apart.
        task.setAction(action).setNetworkResultListener(mListener).setTag(mTag);
        task.runTask(mContext);
    }

    public void connectionWithProgress(int action, NetTask task) {
        showLodingProgress();
        connection(action, task);
    }

    public void showLodingProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // Keeps repeated calls from showing an already open dialog again.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissLodingProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
