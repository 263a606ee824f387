package com.brinetor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh list that pages: pulling it down refreshes, scrolling to the end of its rows
 * asks for the next page.
 */
public class PageListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    public interface PageListListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private PageListListener mPageListListener;
    private boolean mAtEnd;
    private int mAskedCount = -1;

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    public void setPageListListener(PageListListener listener) {
        mPageListListener = listener;
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        return list.getChildCount() == 0
                || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected void onRefreshing(boolean fromStart) {
        if (mPageListListener == null) {
            return;
        }
        if (fromStart) {
            mPageListListener.onPullDownToRefresh();
        } else {
            mPageListListener.onPullUpToRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListView list = getRefreshableView();
        boolean atEnd = totalItemCount > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        // asks once per end: again after new rows came or after the list left its end
        if (atEnd && !(mAtEnd && totalItemCount == mAskedCount) && onReachEnd()) {
            mAskedCount = totalItemCount;
        }
        mAtEnd = atEnd;
    }
}
