/*
 * Backs a list of download rows whose look depends on a mode string set with setType. getView
 * inflates item_down only for new views, keeps an LVHolder in the view's tag, and has the holder
 * rebind for each position. In "doing" mode a row shows a progress bar and downloading text with a
 * play icon, and in "alrea" mode it shows a time with a close icon. Row clicks are passed with
 * their position to the registered OnItemClickListener. The row count is fixed and does not follow
 * the list given to setDatas.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.Data;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

/**
 * Describe: 下载
 */

public class DownAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Data> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read by every bindData call, so set it before rows are bound, because a switch on a null
     * String throws NullPointerException. Values other than "doing" and "alrea" leave the
     * visibilities and icon as the recycled view last had them.
     */
    private String mType;

    public DownAdapter(Context context) {
        mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged makes the ListView request its rows
     * again.
     */
    public void setDatas(List<Data> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<Data> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        // Always reports 20 rows, whatever mData holds, so the list shows 20 rows even if setDatas
        // was never called.
        return 20;
    }

    @Override
    public Object getItem(int position) {
        // Returns null while no list is set, otherwise the element at position.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LVHolder holder;
        // Inflation and view lookups happen only for a new view; a recycled convertView already
        // carries its holder as the tag, so only bindData runs again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_down, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    public void setType(String type) {
        mType = type;
    }

    public class LVHolder extends ViewHolder {
        private View mItemView;
        private ProgressBar mPro;
        private TextView mTvDowning;
        private TextView mTvTime;
        private ImageButton mIBtn;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mPro = (ProgressBar) itemView.findViewById(R.id.pb_progressbar_bar);
            mTvDowning = (TextView) itemView.findViewById(R.id.tv_downing);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mIBtn = (ImageButton) itemView.findViewById(R.id.ibtn);
        }

        @Override
        public void bindData(final int position) {
            switch (mType) {
                case "doing":
                    mTvTime.setVisibility(View.GONE);
                    mPro.setVisibility(View.VISIBLE);
                    mTvDowning.setVisibility(View.VISIBLE);
                    mIBtn.setImageResource(R.drawable.ic_down_play);
                    break;
                case "alrea":
                    mTvTime.setVisibility(View.VISIBLE);
                    mPro.setVisibility(View.GONE);
                    mTvDowning.setVisibility(View.GONE);
                    mIBtn.setImageResource(R.drawable.ic_close);
                    break;
            }
            // A fresh listener is set on each bind so the captured position matches the row this
            // recycled view now shows. mOnItemClickListener is read at click time, so a listener
            // registered later still applies.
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
