/*
 * Calls onLoadMore when a list stops scrolling with its last item fully visible, but only if the
 * latest scroll moved toward later items. onScrolled stores the direction of each scroll, and
 * onScrollStateChanged reads it once scrolling goes idle. The layout manager must be a
 * LinearLayoutManager, or the cast fails.
 */
package com.cyrinex.beiwangeneral.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private boolean isSlidingToLeft = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 当前RecyclerView显示出来的最后一个的item的position
        int lastPosition = -1;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滑动
            // Looked up only when idle; otherwise it stays -1 and the check below cannot pass.
            lastPosition = manager.findLastCompletelyVisibleItemPosition();
        }
//        当前状态为停止滑动
//        且最后完成可见的item是最后一个条目
//        且最近一次滑动是向左滑动
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == (manager.getItemCount() - 1) && isSlidingToLeft) {
            // With 10 items, this runs when the last fully visible position is 9.
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A positive dx means later items scrolled into view; a dx of 0 clears the flag.
        isSlidingToLeft = dx > 0;
    }


    public abstract void onLoadMore();

}
