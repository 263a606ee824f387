package com.brinetor.app.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Container of a scrollable view: pulling it down at its top starts a refresh, reaching its end
 * loads more; both end with onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** no refresh and no loading at the end */
        DISABLED,
        /** pull-down refresh only */
        PULL_FROM_START,
        /** pull-down refresh and loading more at the end */
        BOTH
    }

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_LOADING = "正在加载...";

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mRefreshHeight;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mCanPull = true;
    private boolean mScrollingWhileRefreshingEnabled;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownX;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = createStateView(context);
        mFooter = createStateView(context);
        mFooter.setText(TEXT_LOADING);
        mRefreshableView = createRefreshableView(context);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshHeight));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshHeight));
    }

    private TextView createStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context);

    /** True when the content shows its top, so a pull down starts a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** A refresh (fromStart) or a load at the end begins: tells the listener of the subclass. */
    protected abstract void onRefreshing(boolean fromStart);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /** Switches the pull-down gesture on or off; loading at the end follows the mode alone. */
    public void setCanPull(boolean canPull) {
        mCanPull = canPull;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshingEnabled = enabled;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    /** Called by the subclass when its content is scrolled to the end; returns whether loading starts. */
    protected boolean onReachEnd() {
        if (mMode != Mode.BOTH || mRefreshing) {
            return false;
        }
        mRefreshing = true;
        // posted: the end is often seen while the content lays itself out
        post(new Runnable() {
            @Override
            public void run() {
                mRefreshing = true;
                mFooter.setVisibility(VISIBLE);
                onRefreshing(false);
            }
        });
        return true;
    }

    private boolean isScrollBlocked() {
        return mRefreshing && !mScrollingWhileRefreshingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isScrollBlocked() || trackPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScrollBlocked() || trackPull(event)) {
            return true;
        }
        // no child took the touch: keep the gesture so that it can become a pull
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && mCanPull && mMode != Mode.DISABLED;
    }

    private boolean trackPull(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getY() - mDownY;
                if (!mPulling && mCanPull && mMode != Mode.DISABLED && !mRefreshing && distance > mTouchSlop
                        && distance > Math.abs(event.getX() - mDownX) && isReadyForPullStart()) {
                    mPulling = true;
                    mHeader.setVisibility(VISIBLE);
                }
                if (mPulling) {
                    setHeader((int) Math.max(0, distance / 2), distance / 2 >= mRefreshHeight ? TEXT_RELEASE : TEXT_PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mPulling) {
                    break;
                }
                mPulling = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && mHeader.getLayoutParams().height >= mRefreshHeight) {
                    mRefreshing = true;
                    setHeader(mRefreshHeight, TEXT_REFRESHING);
                    onRefreshing(true);
                } else {
                    mHeader.setVisibility(GONE);
                }
                return true;
            default:
                break;
        }
        return mPulling;
    }

    private void setHeader(int height, String text) {
        mHeader.getLayoutParams().height = height;
        mHeader.setText(text);
        mHeader.requestLayout();
    }
}
