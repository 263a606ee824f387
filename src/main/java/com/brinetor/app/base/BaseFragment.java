/*
 * Wraps the layout from getLayoutId in a FrameLayout created in each onCreateView, so an
 * EmptyHolder overlay can cover it, and resolves findViewById against that root. The NetImpl is
 * created lazily on first use with the host activity as its context. Results reach onProcessData
 * only while the fragment is added. onDestroyView dismisses any loading dialog but keeps the
 * NetImpl for later views.
 */
package com.brinetor.app.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brinetor.app.bean.Response;
import com.brinetor.app.net.INetworkResultListener;
import com.brinetor.app.net.NetImpl;
import com.brinetor.app.net.NetTask;

/**
 * Fragment 基类：布局来自 getLayoutId，网络请求（结果在主线程回到 onProcessData）、空数据提示、加载框和 Toast
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until the first request or dismiss; it is bound to the activity attached at that
     * moment.
     */
    private NetImpl mNetImpl;
    private FrameLayout mRootView;
    private EmptyHolder mEmptyHolder;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = new FrameLayout(inflater.getContext());
        // attachToRoot true places the inflated layout directly under the wrapper frame.
        inflater.inflate(getLayoutId(), mRootView, true);
        // A new holder is made for each view, so the overlay belongs to the current view
        // hierarchy.
        mEmptyHolder = new EmptyHolder(mRootView);
        return mRootView;
    }

    /**
     * Valid only after onCreateView; before that mRootView is null.
     */
    public <V extends View> V findViewById(int id) {
        return mRootView.findViewById(id);
    }

    private NetImpl getNetImpl() {
        if (mNetImpl == null) {
            // getActivity() is read once here, so the first request has to happen while the
            // fragment is attached.
            mNetImpl = new NetImpl(getActivity(), new INetworkResultListener() {
                @Override
                public void onNetworkResult(int action, Response response) {
                    // isAdded filters out results for a fragment that has been removed or
                    // detached.
                    if (isAdded()) {
                        onProcessData(action, response);
                    }
                }
            }, getClass().getName() + "@" + System.identityHashCode(this));
        }
        return mNetImpl;
    }

    public void connection(int action, NetTask task) {
        getNetImpl().connection(action, task);
    }

    public void connectionWithProgress(int action, NetTask task) {
        getNetImpl().connectionWithProgress(action, task);
    }

    /** 请求结果（主线程），子类按 action 处理 */
    public void onProcessData(int action, Response response) {
    }

    public void dismissLodingProgress() {
        // If no NetImpl exists yet, a fresh one is created that has no dialog, so nothing is
        // dismissed.
        getNetImpl().dismissLodingProgress();
    }

    public void showEmpty(int iconRes, String message, String buttonText, String retryText, View.OnClickListener listener, Object tag, boolean isNetWorkError) {
        // Throws before onCreateView because mEmptyHolder is set only there. A non-empty
        // buttonText wins over retryText.
        mEmptyHolder.show(iconRes, message, TextUtils.isEmpty(buttonText) ? retryText : buttonText, listener);
    }

    public void hideEmpty() {
        if (mEmptyHolder != null) {
            mEmptyHolder.hide();
        }
    }

    public void showShortToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        // Reads the field instead of calling getNetImpl, so destroying a view never creates a
        // NetImpl.
        if (mNetImpl != null) {
            mNetImpl.dismissLodingProgress();
        }
        super.onDestroyView();
    }
}
