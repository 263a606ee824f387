/*
 * Adapts a list of study-history note entries to a ListView, showing each entry's formatted add
 * time and content. setDatas swaps the backing list and triggers a refresh. getView reuses
 * recycled row views through an LVHolder stored in the view tag and rebinds it for the requested
 * position. Row clicks are forwarded with their position to an optional OnItemClickListener.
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
import com.cyrinex.beiwangeneral.bean.StudyHisListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

/**
 * Describe: 笔记历史
 */

public class HistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<StudyHisListBean.DataBean.ListBeanX.ListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public HistoryAdapter(Context context) {
        mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The caller's list is kept by reference, so later changes to it show only after another
     * notifyDataSetChanged.
     */
    public void setDatas(List<StudyHisListBean.DataBean.ListBeanX.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<StudyHisListBean.DataBean.ListBeanX.ListBean> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        // Reports zero rows while no list is set, so bindData only runs with a non-null mData and
        // a position below its size.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LVHolder holder;
        // Only a new view is inflated and gets its holder; a recycled view reuses the holder found
        // in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_note_history_point, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    public class LVHolder extends ViewHolder {
        private View mItemView;
        private TextView mTvContent;
        private TextView mTvTime;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time_point);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void bindData(final int position) {
            // position is in range because the ListView only asks for positions below getCount.
            StudyHisListBean.DataBean.ListBeanX.ListBean bean = mData.get(position);
            // An empty time or content clears the text view.
            if (!TextUtils.isEmpty(bean.getAddTimeFormat())) {
                mTvTime.setText(bean.getAddTimeFormat());
            } else {
                // Clearing matters because a recycled view would otherwise keep the text of the
                // row it showed before.
                mTvTime.setText("");
            }
            if (!TextUtils.isEmpty(bean.getContent())) {
                mTvContent.setText(bean.getContent());
            } else {
                mTvContent.setText("");
            }
            // The listener is replaced on each bind so the captured position follows the row the
            // view now shows. The callback is looked up when the click happens.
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
