/*
 * Feeds a list of PaperBean questions into a ListView, one row per question showing its subject
 * and a right-or-wrong icon. getView inflates item_work_check only when it is not given a recycled
 * row, and keeps an LVHolder in the row's tag. It then rebinds that holder to the current position
 * on every call. setDatas replaces the list and refreshes the view, and row clicks go to the
 * listener given through setOnItemClickListener.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.WorkDetailBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class WorkCheckAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WorkDetailBean.DataBean.PaperBean> mData;
    private OnItemClickListener mOnItemClickListener;
    private String mIsSee;


    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for any row until setDatas has
        // supplied data.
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

    public WorkCheckAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public void setDatas(List<WorkDetailBean.DataBean.PaperBean> data){
        mData = data;
        notifyDataSetChanged();
    }

    public List<WorkDetailBean.DataBean.PaperBean> getDatas(){
        return mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder;
        // A fresh row is inflated and its views are looked up once; a recycled row already carries
        // its LVHolder in the tag, so findViewById is not repeated.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_work_check,parent,false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        }else{
            holder = (LVHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike, because a recycled row still shows the
        // previous question's title and icon.
        holder.bindData(position);
        return  convertView;
    }

    public class LVHolder extends ViewHolder{
        private View mItemView;
        private TextView mTvTitle;
        private ImageView mImg;

        @Override
        public void initView(View view) {
            mItemView = view;
            mImg = (ImageView) mItemView.findViewById(R.id.img);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        }

        @Override
        public void bindData(final int position) {
            WorkDetailBean.DataBean.PaperBean paperBean = mData.get(position);

            if (paperBean != null ){
                // An empty subject or isCorrect clears what a reused row showed before.
                if(!TextUtils.isEmpty(paperBean.getSubject())){
                    mTvTitle.setText(paperBean.getSubject());
                }else {
                    mTvTitle.setText("");
                }

                // "1" shows the tick icon and any other non-empty value shows the error icon.
                if (!TextUtils.isEmpty(paperBean.getIsCorrect())){
                    if (TextUtils.equals(paperBean.getIsCorrect(),"1")){
                        mImg.setImageResource(R.drawable.ic_curret);
                    }else {
                        mImg.setImageResource(R.drawable.ic_error);
                    }
                }else {
                    mImg.setImageDrawable(null);
                }


            }

            // The listener is rebuilt on each bind so that the captured position matches the item
            // now in this row. v and mItemView are the same row view here.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(v,mItemView,position);
                    }
                }
            });
        }
    }

}
