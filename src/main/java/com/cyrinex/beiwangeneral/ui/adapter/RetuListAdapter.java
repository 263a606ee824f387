/*
 * Feeds a list widget with return records. setDatas stores a list of
 * ReturnListBean.DataBean.ListBean and refreshes. getView inflates or reuses a row, and the inner
 * LVHolder caches the row's three text views and binds one record per position. The holder is kept
 * in the row view's tag, so reused rows are only rebound, and row clicks go to the
 * OnItemClickListener set by setOnItemClickListener.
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
import com.cyrinex.beiwangeneral.bean.ReturnListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class RetuListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReturnListBean.DataBean.ListBean> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    public RetuListAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Keeps the caller's list object itself. Null gives an empty list, because getCount and
     * getItem both check for it.
     */
    public void setDatas(List<ReturnListBean.DataBean.ListBean> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }

    public List<ReturnListBean.DataBean.ListBean> getDatas() {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reused views already carry an LVHolder in their tag from the first branch. The lookups
        // therefore run once per row view, while bindData runs on every call.
        LVHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_return, viewGroup, false);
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
        private TextView mTvDescri;
        private TextView mTvTime;
        private View mItemView;

        @Override
        public void initView(View view) {
            mItemView = view;
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvDescri = view.findViewById(R.id.tv_descir);
            mTvTime = view.findViewById(R.id.tv_time);
        }

        @Override
        public void bindData(final int position) {
            // Reads mData with no null check, so callers pass only positions below getCount, which
            // is 0 when the list is null.
            ReturnListBean.DataBean.ListBean data = mData.get(position);
            // Each field is set only when non-empty. Otherwise the row's text is cleared.
            if (!TextUtils.isEmpty(data.getAddTimeFormat()))
                mTvTime.setText(data.getAddTimeFormat());
            else
                mTvTime.setText("");
            if (!TextUtils.isEmpty(data.getTypeName()))
                mTvTitle.setText(data.getTypeName());
            else
                mTvTitle.setText("");
            if (!TextUtils.isEmpty(data.getContent()))
                mTvDescri.setText(data.getContent());
            else
                mTvDescri.setText("");

            // A new listener is set on each bind so a recycled row reports its current position,
            // not the one it was first built for. Both view arguments are the row itself, because
            // the listener sits on the row view. The field is read at click time, so a listener
            // set after binding still gets clicks, and while it is null clicks do nothing.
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
