/*
 * Home-page category block that shows course entries in a non-scrolling list through
 * HomeCateAdapter; setData passes the received list straight to the adapter.
 */
package com.cyrinex.beiwangeneral.ui.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.NewHomeData;
import com.cyrinex.beiwangeneral.ui.adapter.home.HomeCateAdapter;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.List;

public class HomeCataView extends BaseView {

    private HomeCateAdapter mAdapter;
    private NoScrollListView mRecycle;

    public HomeCataView(Context context) {
        this(context, null);
    }

    public HomeCataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_home_catamain, this);

        initView();
    }

    private void initView() {
        mRecycle = findViewById(R.id.list);
        mAdapter = new HomeCateAdapter(getContext());
        mRecycle.setAdapter(mAdapter);
    }


    /**
     * A null list is ignored, so the courses already shown stay; an empty list is passed on and
     * replaces them.
     */
    public void setData(List<NewHomeData.DataBean.CourseBean> courseBean) {
        if (courseBean != null) {
            mAdapter.setDatas(courseBean);
        }
    }
}
