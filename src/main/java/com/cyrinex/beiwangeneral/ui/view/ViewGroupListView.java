/*
 * Rows are built without recycling. setAdapter moves the DataSetObserver from the old adapter to
 * the new one, so only the current adapter's changes rebuild the list. bindViews runs on every
 * adapter change, adapter swap or listener change. It drops all children and asks the adapter for
 * a fresh view for each row, attaching the click listener if one is set.
 */
package com.cyrinex.beiwangeneral.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical list that builds all its adapter's rows as children, for lists nested in scrolling
 * pages; it rebuilds them when the adapter's data changes.
 */
public class ViewGroupListView extends LinearLayout {

    private BaseAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }
    };

    public ViewGroupListView(Context context) {
        this(context, null);
    }

    public ViewGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering first stops the old adapter's notifications from rebuilding this list
        // after it is replaced.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        bindViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Click handlers are only attached while binding, so the rows are rebuilt to pick up the
        // new listener.
        bindViews();
    }

    private void bindViews() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int index = i;
            // Passing a null convertView makes the adapter create every row anew on each rebuild.
            final View view = mAdapter.getView(i, null, this);
            if (mOnItemClickListener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener gets this list, the row's view and its position, taken from
                        // the final copy of the loop index.
                        mOnItemClickListener.onItemClick(ViewGroupListView.this, view, index);
                    }
                });
            }
            addView(view);
        }
    }

    public interface OnItemClickListener extends com.brinetor.app.interfaces.OnItemClickListener {
    }
}
