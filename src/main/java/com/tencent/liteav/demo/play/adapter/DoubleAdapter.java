/*
 * Adapter listing Data entries by name in item_double rows, with one highlighted row. setDatas
 * replaces the list and setSelectedSpeed picks the highlighted index, and each triggers a full
 * refresh. Holder.bindData reads both through the outer adapter and passes row clicks to the
 * registered OnItemClickListener.
 */
package com.tencent.liteav.demo.play.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.app.interfaces.CallBack;
import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.bean.Data;
import com.tencent.liteav.demo.play.common.OnItemClickListener;

import java.util.List;

public class DoubleAdapter extends CustomRecycViewAdapter<Data> {


    private CallBack mCallBack;
    private Context mContext;

    private List<Data> mData;

    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;


    /**
     * Index of the highlighted row; -1 means no row is highlighted until setSelectedSpeed runs.
     */
    private int mClickPos = -1;


    public DoubleAdapter(Context context) {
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
    public void setDatas(List<Data> values) {
        // Stored as given; a null list gives zero rows through getItemCounts.
        mData = values;

        notifyDataSetChanged();
    }

    public void setSelectedSpeed(int pos) {
        // Negative indices become 0, so setSelectedSpeed(-1) highlights the first row, while an
        // index at or past the list size highlights none.
        mClickPos = pos < 0 ? 0 : pos;
        notifyDataSetChanged();
    }

    @Override
    public List<Data> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_double, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder holder, int position) {
        holder.bindData(position);
    }

    public class Holder extends CustomRecycViewAdapter<Data>.CustomViewHolder {
        private View mItemView;
        private TextView mCbSpeed;
        private ImageView mImg;

        public Holder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mCbSpeed = (TextView) itemView.findViewById(R.id.cb_speed);
            mImg = (ImageView) itemView.findViewById(R.id.img);
        }

        @Override
        public void bindData(final int position) {
            Data data = mData.get(position);
            // An empty name shows an empty label.
            if (!TextUtils.isEmpty(data.getName())) {
                mCbSpeed.setText(data.getName());
            } else {
                mCbSpeed.setText("");
            }
            // Cleared first because a recycled view still holds the selection and image of the row
            // it showed before.
            mCbSpeed.setSelected(false);
            mImg.setVisibility(View.GONE);
            if (mClickPos == position) {
                mCbSpeed.setSelected(true);
                mImg.setVisibility(View.VISIBLE);

            }

            // position is fixed when the row is bound; with no listener set, a click does nothing.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);

                        // Marks this row on screen only; mClickPos stays the same, so the next
                        // rebind redraws the selection from it.
                        mCbSpeed.setSelected(true);
                        mImg.setVisibility(View.VISIBLE);

                    }
                }
            });
        }


    }
}
