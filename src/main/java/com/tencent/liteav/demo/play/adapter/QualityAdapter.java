/*
 * Adapter listing TCVideoQulity entries in item_quality rows, each showing the entry's title and
 * name, with one highlighted row. setDatas and setDefaultSelectedQuality replace the list or the
 * highlighted index and refresh every row. Holder.bindData reads both through the outer adapter
 * and passes row clicks to the registered OnItemClickListener.
 */
package com.tencent.liteav.demo.play.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.app.interfaces.CallBack;
import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.common.OnItemClickListener;
import com.tencent.liteav.demo.play.view.TCVideoQulity;

import java.util.List;

/**
 * 清晰度Adapter
 */

public class QualityAdapter extends CustomRecycViewAdapter<TCVideoQulity> {
    private CallBack mCallBack;
    private Context mContext;
    private List<TCVideoQulity> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Highlighted row index; -1 leaves every row unhighlighted until setDefaultSelectedQuality
     * runs.
     */
    private int mClickPos = -1;

    public QualityAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void setDatas(List<TCVideoQulity> values) {
        // Stored as given; null yields zero rows through getItemCounts.
        mData = values;
        notifyDataSetChanged();
    }

    @Override
    public List<TCVideoQulity> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_quality, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder holder, int position) {
        holder.bindData(position);
    }

    public void setDefaultSelectedQuality(int pos) {
        // A negative index becomes 0, so -1 highlights the first quality, while an index at or
        // past the list size highlights nothing.
        mClickPos = pos < 0 ? 0 : pos;
        notifyDataSetChanged();
    }

    public class Holder extends CustomRecycViewAdapter<TCVideoQulity>.CustomViewHolder {
        private View mItemView;
        private TextView mTvQuality;
        private TextView mTvTitle;
        private ImageView mImg;

        public Holder(View itemView) {
            super(itemView);
            mItemView = itemView;
            // The quality label is found by the id cb_speed inside item_quality.
            mTvQuality = (TextView) itemView.findViewById(R.id.cb_speed);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mImg = (ImageView) itemView.findViewById(R.id.img);
        }

        @Override
        public void bindData(final int position) {
            TCVideoQulity data = mData.get(position);
            // title fills the cb_speed view and name fills the tv_title view.
            mTvQuality.setText(data.title);
            mTvTitle.setText(data.name);

            // Reset first so a recycled row does not keep the highlight of a row it showed
            // earlier.
            mTvTitle.setSelected(false);
            mTvQuality.setSelected(false);
            mImg.setVisibility(View.GONE);
            if (mClickPos == position) {
                mTvQuality.setSelected(true);
                mTvTitle.setSelected(true);
                mImg.setVisibility(View.VISIBLE);
            }

            // position is fixed when the row is bound; with no listener set, a click changes
            // nothing.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                        // Highlights this row on screen only; mClickPos is not updated, so a later
                        // rebind redraws from mClickPos.
                        mTvQuality.setSelected(true);
                        mTvTitle.setSelected(true);
                        mImg.setVisibility(View.VISIBLE);
                        Log.d("QualityAdapter", "mOnItemClickListener_adapter");
                    }
                }
            });
        }
    }
}
