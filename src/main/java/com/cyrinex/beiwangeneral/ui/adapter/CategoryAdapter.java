/*
 * Shows a list of plain strings as item_category rows on top of CustomRecycViewAdapter. Its hooks
 * inflate one row per created Holder and delegate binding to Holder.bindData, which reads mData at
 * the position and wires the row click to the registered OnItemClickListener. setDatas replaces
 * the list and triggers a redraw.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class CategoryAdapter extends CustomRecycViewAdapter<String> {
    private Context mContext;
    private LayoutInflater mInflater;
    private String mFrom;
    private OnItemClickListener mOnItemClickListener;
    private CallBack mCallBack;
    private List<String> mData;

    public CategoryAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setDatas(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public List<String> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        // A null list counts as zero items, so nothing is bound before setDatas runs.
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_category, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder holder, int position) {
        // bindData is called through CustomViewHolder and runs the Holder override, so no cast is
        // needed here.
        holder.bindData(position);
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public class Holder extends CustomViewHolder {
        private View mItemView;
        private TextView mTvTitle;

        public Holder(View view) {
            super(view);
            mItemView = view;
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        }

        @Override
        public void bindData(final int position) {
            String text = mData.get(position);
            // Null or empty strings are skipped by TextUtils.isEmpty and leave the title text
            // unchanged.
            if (!TextUtils.isEmpty(text)) {
                mTvTitle.setText(text);
            }
            // The listener is reattached on each bind so the click carries the current position;
            // it is skipped while no listener is set.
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
