/*
 * Same paging behavior as PageListView, with the swipe-menu list supplied as the content view.
 */
package com.brinetor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.brinetor.app.view.swipemenulistview.SwipeMenuListView;

/**
 * PageListView whose list is a SwipeMenuListView.
 */
public class PageSwipeListView extends PageListView {

    public interface PageListListener extends PageListView.PageListListener {
    }

    public PageSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        // The base constructor calls this, so the swipe-menu list is the one that gets the layout
        // slot and the scroll listener.
        return new SwipeMenuListView(context, null);
    }

    @Override
    public SwipeMenuListView getRefreshableView() {
        return (SwipeMenuListView) super.getRefreshableView();
    }
}
