/*
 * Fills a list widget with score records. setDatas stores a list of
 * ShellListBean.DataBean.ListBean and refreshes, and getView inflates or reuses a row whose cached
 * LVHolder binds one record's title, time and signed score. Every text view is either set or
 * cleared on each bind, so a reused row never keeps text from its previous record. Row clicks go
 * to the stored OnItemClickListener.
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
import com.cyrinex.beiwangeneral.bean.ShellListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class ShellCountAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShellListBean.DataBean.ListBean> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    public ShellCountAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Keeps the caller's list object. Null gives an empty list, because getCount and getItem check
     * for it.
     */
    public void setDatas(List<ShellListBean.DataBean.ListBean> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }

    public List<ShellListBean.DataBean.ListBean> getDatas() {
        return this.mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so an id names a different record once the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder stored in the tag lets reused rows skip the findViewById lookups, and only
        // bindData runs on every call.
        LVHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_shell_count, viewGroup, false);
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
        private View mItemView;
        private TextView mTvCall;
        private TextView mTvCount;
        private TextView mTvTime;

        @Override
        public void initView(View view) {
            mItemView = view;
            // tv_call holds the title, tv_time holds the update time and tv_count holds the score.
            mTvCall = view.findViewById(R.id.tv_call);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvCount = view.findViewById(R.id.tv_count);
        }

        @Override
        public void bindData(final int position) {
            // Reads mData without a null check, so it runs only for positions below getCount.
            ShellListBean.DataBean.ListBean data = mData.get(position);
            // Both parts are required. A prefix of "+" and a score of "5" give "+5", while an
            // empty part clears the count text.
            if (!TextUtils.isEmpty(data.getScorePrefix()) && !TextUtils.isEmpty(data.getScore()))
                mTvCount.setText(data.getScorePrefix() + data.getScore());
            else
                mTvCount.setText("");
            // Each field shows its value when non-empty. Otherwise the view is cleared.
            if (!TextUtils.isEmpty(data.getUpdateTimeFormat()))
                mTvTime.setText(data.getUpdateTimeFormat());
            else
                mTvTime.setText("");
            if (!TextUtils.isEmpty(data.getTitle()))
                mTvCall.setText(data.getTitle());
            else
                mTvCall.setText("");
            // Replaced on every bind so a reused row reports its current position. Nothing happens
            // on click while no listener is set.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(view, mItemView, position);
                }
            });
        }
    }
}
