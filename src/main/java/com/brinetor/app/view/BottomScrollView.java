/*
 * ScrollView that calls its listener when a downward scroll brings its first child's bottom into
 * view.
 */
package com.brinetor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when it is scrolled down to its bottom.
 */
public class BottomScrollView extends ScrollView {

    public interface OnScrollToBottomListener {
        void onScrollToBottom();
    }

    private OnScrollToBottomListener mOnScrollToBottomListener;

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        mOnScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        // Fires only while scrolling down, once the top plus the view's height reaches the child's
        // bottom plus bottom padding: with height 800, child bottom 2000 and no padding, from
        // scroll 1200 on.
        if (mOnScrollToBottomListener != null && child != null && t > oldt
                && t + getHeight() >= child.getBottom() + getPaddingBottom()) {
            mOnScrollToBottomListener.onScrollToBottom();
        }
    }
}
