/*
 * Horizontal tab strip that hosts a RecyclerView and hands drawing and selection to
 * TobTabCheckAdapter. setTextCallBack must run first with a non-empty list to create the adapter.
 * Until then setCurrentTab does nothing; afterwards it forwards the index to the adapter.
 */
package com.cyrinex.beiwangeneral.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrinex.beiwangeneral.R;

import java.util.List;

public class TopTabClickView extends FrameLayout {
    private RecyclerView recyclerView;
    private TobTabCheckAdapter adapter;
    private Context mContext;
    private CallBack callBack;

    public TopTabClickView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }


    public TopTabClickView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.top_tab_click_layout, this, true);
        recyclerView = view.findViewById(R.id.rv);
        // Horizontal and not reversed, so tabs run from left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false));
    }

    public void setTextCallBack(List<String> list, CallBack callBack) {
        // A null or empty list leaves any existing adapter and callback in place. A non-empty list
        // builds a new adapter, which resets the selection to the first tab.
        if (list != null && list.size() > 0) {
            adapter = new TobTabCheckAdapter(list, mContext);
            adapter.setmCallBack(callBack);
            recyclerView.setAdapter(adapter);
        }
    }

    public void setCurrentTab(int index) {
        if (adapter != null) {
            adapter.setCurSelectedIndex(index);
        }
    }

    public interface CallBack {
        void onItemClick(String title, int position);
    }

}
