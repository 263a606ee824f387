/*
 * Wraps every page in a vertical LinearLayout that is built on first use. At the top is a 48dp
 * white title bar that stays hidden until a title or button is added; below it is a FrameLayout
 * holding the page content and the empty-state overlay. Both setContentView overloads route into
 * that frame, so subclasses keep calling setContentView as usual. A NetImpl created in onCreate
 * runs requests tagged with the class name plus the identity hash, and hands results to
 * onProcessData unless the activity is already destroyed. onDestroy dismisses the loading dialog
 * before the activity goes away.
 */
package com.brinetor.app.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.app.bean.Response;
import com.brinetor.app.net.INetworkResultListener;
import com.brinetor.app.net.NetImpl;
import com.brinetor.app.net.NetTask;

/**
 * 页面基类：标题栏、网络请求（结果在主线程回到 onProcessData）、空数据提示、加载框和 Toast
 */
public class BaseActivity extends Activity {

    /**
     * Assigned in onCreate, so connection and the loading-dialog methods must not run before
     * super.onCreate, or they dereference null.
     */
    private NetImpl mNetImpl;
    /**
     * Lazily built by getContentFrame; while null, the root layout, title bar and empty holder do
     * not exist yet.
     */
    private FrameLayout mContentFrame;
    /**
     * Exists only after getContentFrame has run, which is why hideEmpty checks it for null.
     */
    private EmptyHolder mEmptyHolder;
    /**
     * Stays GONE until addToTopBar puts its first view into it.
     */
    private RelativeLayout mTopBar;
    private TextView mTopBarTitle;
    private TextView mTopBarLeftButton;
    private TextView mTopBarRightButton;
    private ImageButton mTopBarRightIconButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag is the concrete class name plus the identity hash, e.g. LoginActivity@1a2b3c, so
        // two open instances of the same class get distinct tags.
        mNetImpl = new NetImpl(this, new INetworkResultListener() {
            @Override
            public void onNetworkResult(int action, Response response) {
                // Results that arrive after the activity is destroyed are dropped, so subclasses
                // never touch torn-down views.
                if (!isDestroyed()) {
                    onProcessData(action, response);
                }
            }
        }, getClass().getName() + "@" + System.identityHashCode(this));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with the frame as parent but attachToRoot false returns the bare view; the
        // View overload then attaches it and replaces its params with match-parent ones.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, getContentFrame(), false));
    }

    @Override
    public void setContentView(View view) {
        FrameLayout frame = getContentFrame();
        // Removes every existing child, so a second call replaces the content instead of stacking
        // it.
        frame.removeAllViews();
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 页面的根：标题栏（需要时才显示）与内容容器 */
    private FrameLayout getContentFrame() {
        // Built once; every path that needs the title bar or the empty holder calls this first to
        // guarantee both exist.
        if (mContentFrame == null) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            mTopBar = new RelativeLayout(this);
            mTopBar.setBackgroundColor(Color.WHITE);
            mTopBar.setVisibility(View.GONE);
            // Converts 48dp to pixels for this screen, e.g. 144px at density 3.0.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
            root.addView(mTopBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            mContentFrame = new FrameLayout(this);
            // Height 0 with weight 1 makes the content frame fill all vertical space left below
            // the title bar.
            root.addView(mContentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            mEmptyHolder = new EmptyHolder(mContentFrame);
            // Calls super so the root is installed directly instead of going back through this
            // class's overrides, which would put it inside the content frame.
            super.setContentView(root);
        }
        return mContentFrame;
    }

    /** 状态栏设置，需要的页面自行覆写 */
    protected void setStatusBar() {
    }

    public void setTopBarTitle(String title) {
        // The title view is created and added only on the first call; later calls just change the
        // text.
        if (mTopBarTitle == null) {
            mTopBarTitle = new TextView(this);
            mTopBarTitle.setTextColor(Color.BLACK);
            mTopBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mTopBarTitle.setSingleLine(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addToTopBar(mTopBarTitle, params);
        }
        mTopBarTitle.setText(title);
    }

    /**
     * The button text is fixed and resId is drawn to its left; 0 means no icon, since
     * setCompoundDrawablesWithIntrinsicBounds treats 0 as no drawable.
     */
    public void setTopBarLeftButton(int resId, View.OnClickListener listener) {
        if (mTopBarLeftButton == null) {
            mTopBarLeftButton = new TextView(this);
            mTopBarLeftButton.setText("返回");
            mTopBarLeftButton.setTextColor(Color.BLACK);
            mTopBarLeftButton.setGravity(Gravity.CENTER_VERTICAL);
            mTopBarLeftButton.setPadding(24, 0, 24, 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            addToTopBar(mTopBarLeftButton, params);
        }
        // The icon and listener are replaced on every call, so the last call wins.
        mTopBarLeftButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        mTopBarLeftButton.setOnClickListener(listener);
    }

    public void setTopBarRightButton(String text, View.OnClickListener listener) {
        if (mTopBarRightButton == null) {
            mTopBarRightButton = new TextView(this);
            mTopBarRightButton.setTextColor(Color.BLACK);
            mTopBarRightButton.setGravity(Gravity.CENTER);
            mTopBarRightButton.setPadding(24, 0, 24, 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addToTopBar(mTopBarRightButton, params);
        }
        mTopBarRightButton.setText(text);
        mTopBarRightButton.setOnClickListener(listener);
    }

    public void setTopBarRightIconButton(int resId, View.OnClickListener listener) {
        if (mTopBarRightIconButton == null) {
            mTopBarRightIconButton = new ImageButton(this);
            // A transparent background removes the default button frame, so only the image shows.
            mTopBarRightIconButton.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addToTopBar(mTopBarRightIconButton, params);
        }
        mTopBarRightIconButton.setImageResource(resId);
        mTopBarRightIconButton.setOnClickListener(listener);
    }

    /**
     * Calls getContentFrame first because mTopBar exists only after the root is built. Adding any
     * view makes the bar visible, and nothing here hides it again.
     */
    private void addToTopBar(View view, RelativeLayout.LayoutParams params) {
        getContentFrame();
        mTopBar.addView(view, params);
        mTopBar.setVisibility(View.VISIBLE);
    }

    /**
     * All three lookups delegate to findViewById. The generic forms infer V from the assignment
     * target, so no cast is written, but a wrong type still fails with ClassCastException at the
     * caller.
     */
    public <V extends View> V ￥(int id) {
        return findViewById(id);
    }

    public <V extends View> V $(int id) {
        return findViewById(id);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /**
     * Stamps the task with this action and the listener that forwards to onProcessData, so the
     * action is what identifies the result there.
     */
    public void connection(int action, NetTask task) {
        mNetImpl.connection(action, task);
    }

    /**
     * Shows the loading dialog before starting the task; it is not dismissed here, so the subclass
     * calls dismissLodingProgress once the result is handled.
     */
    public void connectionWithProgress(int action, NetTask task) {
        mNetImpl.connectionWithProgress(action, task);
    }

    /** 请求结果（主线程），子类按 action 处理 */
    public void onProcessData(int action, Response response) {
    }

    public void showLodingProgress() {
        mNetImpl.showLodingProgress();
    }

    public void dismissLodingProgress() {
        mNetImpl.dismissLodingProgress();
    }

    /**
     * Message-only form: icon 0 hides the icon, and the null listener keeps the button hidden.
     */
    public void showEmpty(String message) {
        showEmpty(0, message, null, (View.OnClickListener) null);
    }

    public void showEmpty(int iconRes, String message, String buttonText, View.OnClickListener listener) {
        // Guarantees the content frame and its EmptyHolder exist before showing.
        getContentFrame();
        mEmptyHolder.show(iconRes, message, buttonText, listener);
    }

    public void showEmpty(int iconRes, String message, String buttonText, Object tag, boolean isNetWorkError) {
        showEmpty(iconRes, message, buttonText, (View.OnClickListener) null);
    }

    /**
     * A non-empty buttonText wins; otherwise retryText labels the button, e.g. (null, "Retry")
     * shows Retry.
     */
    public void showEmpty(int iconRes, String message, String buttonText, String retryText, View.OnClickListener listener, Object tag, boolean isNetWorkError) {
        showEmpty(iconRes, message, TextUtils.isEmpty(buttonText) ? retryText : buttonText, listener);
    }

    public void hideEmpty() {
        // Does nothing when the content frame, and so the holder, has not been built.
        if (mEmptyHolder != null) {
            mEmptyHolder.hide();
        }
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses before super.onDestroy so a showing dialog does not outlive the activity's
        // window.
        dismissLodingProgress();
        super.onDestroy();
    }
}
