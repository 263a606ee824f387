/*
 * A ListView-style BaseAdapter over AcccessListBean.DataBean entries using the item_accessdo
 * layout. setDatas keeps the caller's list by reference and refreshes, and getCount treats a null
 * list as empty. getView inflates a row only when none is recycled and keeps an LVHolder in the
 * view tag; the holder looks up the title, start time, end time, gradle and get text views.
 * setIsSchool stores a string and calls notifyDataSetChanged, so the visible rows are bound again.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.AcccessListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class DoAccessAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AcccessListBean.DataBean> mData;
    private String mIsSchool;

    private OnItemClickListener mOnItemClickListener;
    public  DoAccessAdapter(Context context){
        this.mContext=context;
        mInflater=LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }



    public void setDatas(List<AcccessListBean.DataBean> list){
        this.mData=list;
        notifyDataSetChanged();
    }

    public List<AcccessListBean.DataBean> getDatas(){
        return mData;
    }

    @Override
    public int getCount() {
        return mData==null ? 0:mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null with no data; otherwise the index must be within the list or List.get
        // throws.
        return mData==null ? null:mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids do not stay with items when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LVHolder holder;
        if (convertView==null){
            // attachToRoot is false because the list view adds the row itself; the holder kept in
            // the tag lets a reused row skip findViewById.
            convertView= mInflater.inflate(R.layout.item_accessdo,viewGroup,false);
            holder=new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        }else{
            holder=(LVHolder)convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    public void setIsSchool(String isSchool){
        this.mIsSchool=isSchool;
        // Refreshing here makes getView run again for the visible rows.
        notifyDataSetChanged();
    }
    public class LVHolder extends ViewHolder{
        private TextView mTvTitle;
        private TextView mTvStart;
        private TextView mTvEnd;
        private TextView mTvGradle;
        private TextView mTvGet;
        private View mItemView;
        @Override
        public void initView(View convertView) {
            this.mItemView=convertView;
            this.mTvTitle=(TextView)convertView.findViewById(R.id.tv_title);
            mTvStart=(TextView)convertView.findViewById(R.id.tv_starttime);
            mTvEnd=(TextView)convertView.findViewById(R.id.tv_endtime);
            mTvGradle=(TextView)convertView.findViewById(R.id.tv_gradle);
            mTvGet=(TextView)convertView.findViewById(R.id.tv_get);
        }

        @Override
        public void bindData(final int position) {
            // Reads the entry for this row from mData; the position must be below getCount.
            AcccessListBean.DataBean item=mData.get(position);
        }

    }
}
