/*
 * Feeds a ListView with WorkCommitBean history entries, one item_askrecord row each, showing the
 * score and the formatted add time. getView reuses a recycled row's LVHolder from the view tag or
 * inflates a new row, and bindData fills it from mData at that position; row clicks go to the
 * registered OnItemClickListener together with the position.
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
import com.cyrinex.beiwangeneral.bean.WorkCommitBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class AskRecordAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WorkCommitBean.DataBean.HistoryListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public AskRecordAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Stores the list reference and redraws; a null list makes getCount return 0 so no row is
     * bound.
     */
    public void setDatas(List<WorkCommitBean.DataBean.HistoryListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<WorkCommitBean.DataBean.HistoryListBean> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return (mData == null) ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LVHolder holder = null;
        // A new row is inflated only when no recycled view is passed; otherwise the holder kept in
        // its tag is rebound.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_askrecord, viewGroup, false);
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
        private SimpleDraweeView mImg;
        private TextView mTvTime;
        private TextView mTvGrade;

        @Override
        public void initView(View view) {
            mItemView = view;
            mImg = (SimpleDraweeView) mItemView.findViewById(R.id.img);
            mTvTime = (TextView) mItemView.findViewById(R.id.tv_time);
            mTvGrade = (TextView) mItemView.findViewById(R.id.txt_grade);
        }

        @Override
        public void bindData(final int position) {
            WorkCommitBean.DataBean.HistoryListBean bean = mData.get(position);
            // String.valueOf turns the score into text, since a bare int passed to setText would
            // be read as a resource id.
            mTvGrade.setText(String.valueOf(bean.getScore()));
            // The time is written only when the formatted text is non-empty.
            if (!TextUtils.isEmpty(bean.getAddTimeFormat())) {
                mTvTime.setText(bean.getAddTimeFormat());
            }
            // Set on every bind so the click reports the position now shown; nothing happens while
            // no listener is registered.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });
        }
    }
}
