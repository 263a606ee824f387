/*
 * Shows a pull-to-refresh list backed by a DownAdapter, whose rows depend on the type string
 * passed through setType. Both pull directions are enabled, but the pull handlers contain no code,
 * so this view starts no loading of its own.
 */
package com.cyrinex.beiwangeneral.ui.view.study;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.ui.adapter.DownAdapter;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

public class DownView extends BaseView implements PageListView.PageListListener {
    private LayoutInflater mInFlater;

    private PageListView mPageList;
    private DownAdapter mAdapter;
    private String mType;


    public DownView(final Context context) {
        this(context, null);
    }

    public DownView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.mInFlater = LayoutInflater.from(context);
        this.mInFlater.inflate(R.layout.layout_downdetail, this);
        this.initView();
    }

    private void initView() {
        this.mPageList = ((PageListView) this.findViewById(R.id.page_list));
        this.mPageList.setPageListListener(this);
        this.mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter goes on the inner ListView that PageListView wraps, not on the wrapper
        // itself.
        ListView listView = this.mPageList.getRefreshableView();
        this.mAdapter = new DownAdapter(getContext());
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onPullDownToRefresh() {

    }

    @Override
    public void onPullUpToRefresh() {

    }

    /**
     * Keeps the type and forwards it to the adapter, then returns this view so the call can be
     * chained where a BaseView is expected.
     */
    public BaseView setType(String mType) {
        this.mType = mType;
        this.mAdapter.setType(mType);
        return DownView.this;
    }
}
