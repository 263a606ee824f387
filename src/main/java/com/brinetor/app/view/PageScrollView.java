/*
 * Wraps a BottomScrollView in the pull-to-refresh container; its bottom signal goes to the base's
 * onReachEnd, and both pull-down refresh and end loading reach the PageListListener through
 * onRefreshing.
 */
package com.brinetor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh scroll view: pulling it down refreshes, scrolling to its bottom loads more.
 * The children given in a layout go into its BottomScrollView.
 */
public class PageScrollView extends PullToRefreshBase<BottomScrollView> {

    public interface PageListListener {
        void onRefresh();

        void onLoadMore();
    }

    private PageListListener mPageListListener;

    public PageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollToBottomListener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // onReachEnd decides whether loading starts, by mode and by whether a load is
                // already running.
                onReachEnd();
            }
        });
    }

    public void setPageListListener(PageListListener listener) {
        mPageListListener = listener;
    }

    public void loadCompleted() {
        // Hides the header and footer and lets the next refresh or load start.
        onRefreshComplete();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Inflated children go into the scroll view; the base adds its header, content and footer
        // through super.addView, which skips this override.
        getRefreshableView().addView(child, index, params);
    }

    @Override
    protected BottomScrollView createRefreshableView(Context context) {
        return new BottomScrollView(context, null);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull can start only at scroll position 0.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected void onRefreshing(boolean fromStart) {
        if (mPageListListener == null) {
            return;
        }
        if (fromStart) {
            mPageListListener.onRefresh();
        } else {
            mPageListListener.onLoadMore();
        }
    }
}
