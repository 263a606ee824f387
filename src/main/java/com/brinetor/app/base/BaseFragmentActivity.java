/*
 * Hosts fragments with the same request plumbing as the plain page base: a NetImpl built in
 * onCreate, tagged with class name and identity hash, passes results to onProcessData while the
 * activity is not destroyed. A loading dialog is dismissed in onDestroy. There is no title bar or
 * empty-state overlay.
 */
package com.brinetor.app.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.brinetor.app.bean.Response;
import com.brinetor.app.net.INetworkResultListener;
import com.brinetor.app.net.NetImpl;
import com.brinetor.app.net.NetTask;

/**
 * 承载 Fragment 的页面基类：网络请求（结果在主线程回到 onProcessData）、加载框和 Toast
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Set in onCreate; connection and dismissLodingProgress depend on it.
     */
    private NetImpl mNetImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNetImpl = new NetImpl(this, new INetworkResultListener() {
            @Override
            public void onNetworkResult(int action, Response response) {
                // Drops results that arrive after the activity is destroyed.
                if (!isDestroyed()) {
                    onProcessData(action, response);
                }
            }
        }, getClass().getName() + "@" + System.identityHashCode(this));
    }

    public <V extends View> V ￥(int id) {
        return findViewById(id);
    }

    public void connection(int action, NetTask task) {
        mNetImpl.connection(action, task);
    }

    /** 请求结果（主线程），子类按 action 处理 */
    public void onProcessData(int action, Response response) {
    }

    public void dismissLodingProgress() {
        mNetImpl.dismissLodingProgress();
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Closes a showing dialog before the activity tears down.
        dismissLodingProgress();
        super.onDestroy();
    }
}
