/*
 * Shows StandDetailBean entries in a RecyclerView built on CustomRecycViewAdapter. setDatas keeps
 * the list by reference and calls notifyDataSetChanged, and getItemCounts supplies the row count.
 * onCreateCoustomViewHolder inflates item_ruler into a Holder, and onBindCustomViewHolder hands
 * the position to Holder.bindData, which writes the entry's title and ruler text. A tap on a row
 * goes to the OnItemClickListener, if one is set, with the row view and the position.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.StandDetailBean;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class ConditionyAdapter extends CustomRecycViewAdapter<StandDetailBean.DataBean.ListBean> {
    private List<StandDetailBean.DataBean.ListBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private CallBack mCallBack;
    private String mFrom;
    public  ConditionyAdapter(Context context){
        this.mContext=context;
        mInflater=LayoutInflater.from(mContext);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setCallBack(CallBack callBack){
        this.mCallBack=callBack;
    }

    @Override
    public void setDatas(List<StandDetailBean.DataBean.ListBean> datas) {
        mData=datas;
        notifyDataSetChanged();
    }


    @Override
    public List<StandDetailBean.DataBean.ListBean> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        // A null list gives zero rows, so RecyclerView can ask for the count before setDatas runs.
        return mData==null ? 0:mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is ignored, so every row uses the same layout. attachToRoot is
        // false because RecyclerView attaches the view itself.
        View view= mInflater.inflate(R.layout.item_ruler,viewGroup,false);
        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder customViewHolder, int i) {
        customViewHolder.bindData(i);
    }

    public void setFrom(String from){
        this.mFrom=from;
    }
    public class Holder extends CustomViewHolder{
        private View mItemView;
        private TextView mTvTitle;
        private TextView mTvRuler;
        /**
         * Looks up the two text views once per holder; RecyclerView then reuses the holder for
         * other positions through bindData.
         */
        public Holder(View itemView) {
            super(itemView);
            this.mItemView=itemView;
            mTvTitle=(TextView) itemView.findViewById(R.id.tv_title);
            mTvRuler=(TextView) itemView.findViewById(R.id.tv_ruler);

        }

        @Override
        public void bindData(final int position) {
            StandDetailBean.DataBean.ListBean item=mData.get(position);
            // Null or empty text clears the view, so a reused holder does not keep the previous
            // entry's title or ruler text.
            if (!TextUtils.isEmpty(item.getTitle())){
                mTvTitle.setText(item.getTitle());
            }else{
                mTvTitle.setText("");
            }
            if (!TextUtils.isEmpty(item.getRuler())){
                mTvRuler.setText(item.getRuler());
            }else{
                mTvRuler.setText("");
            }
            // The listener captures the position passed to this bind and is replaced on the next
            // bind of this holder.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, mItemView, position);
                    }
                }
            });
        }
    }
}
