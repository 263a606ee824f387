/*
 * Lists course categories, each row showing a category title above a nested, non-scrolling list of
 * that category's courses. setDatas replaces the whole list and refreshes. getView inflates
 * layout_home_cata only for a row that has no recycled view, keeps an LVHolder in the view's tag,
 * and calls bindData. bindData reads mData at the row's position and fills in the title and a new
 * CateAdapter.
 */
package com.cyrinex.beiwangeneral.ui.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.NewHomeData;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.List;

public class HomeCateAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Categories shown one per row; null until setDatas, and getCount and getItem treat null as an
     * empty list.
     */
    private List<NewHomeData.DataBean.CourseBean> mData;

    public HomeCateAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    public void setDatas(List<NewHomeData.DataBean.CourseBean> list) {
        mData = list;
        notifyDataSetChanged();

    }
    /**
     * Returns the same list reference last passed to setDatas.
     */
    public List<NewHomeData.DataBean.CourseBean> getDatas() {
        return mData;
    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder = null;
        // A new row gets its holder built and stored in the tag; a recycled row reuses its holder,
        // so findViewById runs only once per view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_home_cata, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    /**
     * Caches one row's views; as an inner class it reads mData and mContext straight from the
     * adapter.
     */
    public class LVHolder extends ViewHolder {
        private TextView mTvTitle;
        private NoScrollListView mRecycle;
        private CateAdapter mAdapter;
        private View mItemView;


        @Override
        public void initView(View convertView) {
            this.mItemView = convertView;
            mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            mRecycle = (NoScrollListView) convertView.findViewById(R.id.list_item);
        }

        @Override
        public void bindData(int position) {
            // getView only passes positions below getCount, so mData is non-null and the index is
            // valid here.
            final NewHomeData.DataBean.CourseBean itemData = mData.get(position);
            // An empty name clears the title, so a recycled row does not keep the previous
            // category's title.
            if (!TextUtils.isEmpty(itemData.getCategoryName())) {
                mTvTitle.setText(itemData.getCategoryName());
            } else {
                mTvTitle.setText("");
            }
            // A fresh nested adapter is built on every bind. When the course list is null, the
            // nested list is cleared.
            if (itemData.getCourseList() != null) {
                mAdapter = new CateAdapter(mContext);
                mAdapter.setDatas(itemData.getCourseList());
                mRecycle.setAdapter(mAdapter);
            } else {
                mRecycle.setAdapter(null);
            }
        }
    }
}
