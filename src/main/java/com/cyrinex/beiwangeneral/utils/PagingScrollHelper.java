package com.cyrinex.beiwangeneral.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a RecyclerView turn whole pages (one RecyclerView width or height each): a fling or a
 * drag past half a page moves to the next page, a shorter drag springs back, and the listener
 * hears the page index once the list first shows a page and each time a scroll settles on another.
 */
public class PagingScrollHelper {

    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private boolean mHorizontal = true;
    private int mStartOffset;
    private int mLastPage = -1;

    private final RecyclerView.OnFlingListener mOnFlingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            int velocity = mHorizontal ? velocityX : velocityY;
            int page = mStartOffset / Math.max(1, getPageLength());
            scrollToPage(velocity > 0 ? page + 1 : velocity < 0 ? page - 1 : page);
            return true;
        }
    };

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mStartOffset = getOffset();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int length = Math.max(1, getPageLength());
                int offset = getOffset();
                if (offset % length != 0) {
                    int page = mStartOffset / length;
                    int moved = offset - mStartOffset;
                    scrollToPage(Math.abs(moved) > length / 2 ? page + (moved > 0 ? 1 : -1) : page);
                } else {
                    reportPage();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A layout that changes the items shown reports a scroll of 0: the first page is heard so.
            if (dx == 0 && dy == 0 && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                reportPage();
            }
        }
    };

    /** Tells the listener the page shown, when it is not the one last told. */
    private void reportPage() {
        int page = getOffset() / Math.max(1, getPageLength());
        if (page != mLastPage) {
            mLastPage = page;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageChange(mLastPage);
            }
        }
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setOnFlingListener(mOnFlingListener);
        recyclerView.removeOnScrollListener(mOnScrollListener);
        recyclerView.addOnScrollListener(mOnScrollListener);
        updateLayoutManger();
    }

    /** Takes the scroll direction from the RecyclerView's current layout manager. */
    public void updateLayoutManger() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            mHorizontal = layoutManager.canScrollHorizontally();
        }
        mLastPage = -1;
    }

    public int getPageCount() {
        int range = mHorizontal ? mRecyclerView.computeHorizontalScrollRange() : mRecyclerView.computeVerticalScrollRange();
        return range / Math.max(1, getPageLength());
    }

    /** Scrolls to the page of the given index. */
    public void scrollToPosition(int position) {
        mStartOffset = getOffset();
        scrollToPage(position);
    }

    private void scrollToPage(int page) {
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        int distance = page * getPageLength() - getOffset();
        if (mHorizontal) {
            mRecyclerView.smoothScrollBy(distance, 0);
        } else {
            mRecyclerView.smoothScrollBy(0, distance);
        }
    }

    private int getOffset() {
        return mHorizontal ? mRecyclerView.computeHorizontalScrollOffset() : mRecyclerView.computeVerticalScrollOffset();
    }

    private int getPageLength() {
        return mHorizontal
                ? mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight()
                : mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
