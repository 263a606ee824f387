/*
 * Feeds a recycler-style list built on CustomRecycViewAdapter with carousel entries from the home
 * data, showing only each entry's title. setDatas replaces the list and refreshes.
 * onCreateCoustomViewHolder inflates item_category into a Holder. onBindCustomViewHolder passes
 * the position to that holder, which reads the adapter's mData.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.NewHomeData;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class TestCategoryAdapter extends CustomRecycViewAdapter<NewHomeData.DataBean.CarouselBean>{

    private Context mContext;
    private LayoutInflater mInflater;
    private List<NewHomeData.DataBean.CarouselBean>mData;
    private OnItemClickListener mOnItemClickListener;
    private CallBack mCallBack;


    public TestCategoryAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setDatas(List<NewHomeData.DataBean.CarouselBean>list){
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public List<NewHomeData.DataBean.CarouselBean>getDatas(){
        return mData;
    }

    @Override
    public int getItemCounts() {
        // A list that was never set counts as zero items.
        return mData == null ? 0:mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.item_category,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder holder, int position) {
        // All per-position work is done by the holder's bindData.
        holder.bindData(position);
    }


    public class Holder extends CustomViewHolder {

        private View mItemView;
        private TextView mTvTitle;

        /**
         * The title view is found once here, when the holder is created, rather than on every
         * bind.
         */
        public Holder(View itemView) {
            super(itemView);
            mItemView=itemView;
            mTvTitle=itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void bindData(int position) {
            NewHomeData.DataBean.CarouselBean dataBean=mData.get(position);
            // An empty title writes an empty string, so a reused holder does not show the previous
            // entry's title.
            if (!TextUtils.isEmpty(dataBean.getTitle())){
                mTvTitle.setText(dataBean.getTitle());
            } else {
                mTvTitle.setText("");
            }

        }
    }
}
