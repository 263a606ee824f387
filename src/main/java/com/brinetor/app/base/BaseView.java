/*
 * Gives a custom FrameLayout its own NetImpl and EmptyHolder, both created in the constructor,
 * with the view itself as the overlay's parent. Results from its tasks go straight to
 * onProcessData. A view gets no page lifecycle callbacks, so the host page calls onResume and
 * onDestroy. onDestroy only dismisses the loading dialog.
 */
package com.brinetor.app.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brinetor.app.bean.Response;
import com.brinetor.app.net.INetworkResultListener;
import com.brinetor.app.net.NetImpl;
import com.brinetor.app.net.NetTask;

/**
 * 自带网络请求的组合 View 基类：子类把布局填充到自身，结果在主线程回到 onProcessData
 */
public class BaseView extends FrameLayout {

    private NetImpl mNetImpl;
    private EmptyHolder mEmptyHolder;

    /**
     * Only the three-argument constructor exists, so subclasses must chain to it; the view's
     * context is used for requests and the dialog.
     */
    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNetImpl = new NetImpl(context, new INetworkResultListener() {
            @Override
            public void onNetworkResult(int action, Response response) {
                onProcessData(action, response);
            }
        }, getClass().getName() + "@" + System.identityHashCode(this));
        // The overlay is added to this view itself, so when shown it covers the children the
        // subclass inflated into it.
        mEmptyHolder = new EmptyHolder(this);
    }

    public void connection(int action, NetTask task) {
        mNetImpl.connection(action, task);
    }

    public void connectionWithProgress(int action, NetTask task) {
        mNetImpl.connectionWithProgress(action, task);
    }

    /** 请求结果（主线程），子类按 action 处理 */
    public void onProcessData(int action, Response response) {
    }

    public void dismissLodingProgress() {
        mNetImpl.dismissLodingProgress();
    }

    public void showEmpty(String message) {
        // Icon 0 and the null listener leave only the message visible.
        mEmptyHolder.show(0, message, null, null);
    }

    public void showEmpty(int iconRes, String message, String buttonText, Object tag, boolean isNetWorkError) {
        mEmptyHolder.show(iconRes, message, buttonText, null);
    }

    public void showEmpty(int iconRes, String message, String buttonText, String retryText, View.OnClickListener listener, Object tag, boolean isNetWorkError) {
        // A non-empty buttonText wins; otherwise retryText labels the button.
        mEmptyHolder.show(iconRes, message, TextUtils.isEmpty(buttonText) ? retryText : buttonText, listener);
    }

    public void hideEmpty() {
        mEmptyHolder.hide();
    }

    public void showShortToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** 所在页面恢复时调用 */
    public void onResume() {
    }

    /** 所在页面销毁时调用 */
    public void onDestroy() {
        // NetImpl exposes no cancel, so only the dialog is closed.
        mNetImpl.dismissLodingProgress();
    }
}
