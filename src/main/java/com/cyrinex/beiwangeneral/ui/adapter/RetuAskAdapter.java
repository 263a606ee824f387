/*
 * Feeds a list widget with reply rows. setDatas stores a list of ReturnDetailBean.DataBean.Reply
 * and refreshes. getCount and getView walk that list, and the inner LVHolder looks up each row's
 * two text views once and fills them for a position. The holder rides in the row view's tag, so
 * recycled rows skip the lookups and are only rebound.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ReturnDetailBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class RetuAskAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReturnDetailBean.DataBean.Reply> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    public RetuAskAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Keeps the caller's list object rather than a copy. Null is allowed and shows an empty list,
     * because getCount returns 0 for it.
     */
    public void setDatas(List<ReturnDetailBean.DataBean.Reply> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }

    public List<ReturnDetailBean.DataBean.Reply> getDatas() {
        return this.mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes the full list, so an index past its end throws IndexOutOfBoundsException from
        // List.get.
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is offered. Inflating against viewGroup
        // with attach set to false gives the row the parent's layout params without adding it
        // here. The cast on reuse relies on every row coming from this method with an LVHolder in
        // its tag.
        LVHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_return_ask, viewGroup, false);
            holder = new LVHolder();
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (LVHolder) view.getTag();
        }
        holder.bindData(i);
        return view;
    }

    public class LVHolder extends ViewHolder {
        private TextView mTvTitle;
        private TextView mTvTime;
        private View mItemView;

        @Override
        public void initView(View view) {
            mItemView = view;
            mTvTitle = view.findViewById(R.id.tvTitle);
            mTvTime = view.findViewById(R.id.tv_time);
        }

        @Override
        public void bindData(final int position) {
            // Reads mData with no null check, so it must only run for positions below getCount, as
            // getView does.
            ReturnDetailBean.DataBean.Reply data = mData.get(position);
            // Empty values clear the view.
            if (!TextUtils.isEmpty(data.getAddTimeFormat()))
                mTvTime.setText(data.getAddTimeFormat());
            else
                mTvTime.setText("");
            if (!TextUtils.isEmpty(data.getReplyContent()))
                mTvTitle.setText(data.getReplyContent());
            else
                mTvTitle.setText("");

        }
    }
}
