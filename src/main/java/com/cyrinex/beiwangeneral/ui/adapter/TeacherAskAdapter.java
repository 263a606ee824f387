/*
 * Feeds an AdapterView with question-and-answer rows from AnswerBean.DataBean.ListBean, each
 * showing the question, the answer and the answer time. setDatas stores the list and refreshes,
 * and getCount, getItem and getView read that field. getView reuses a recycled row's LVHolder from
 * its tag or inflates item_teacher_ask and creates one. LVHolder.bindData fills the three texts
 * and forwards row clicks with their position to the optional OnItemClickListener.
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
import com.cyrinex.beiwangeneral.bean.AnswerBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class TeacherAskAdapter extends BaseAdapter {
    /**
     * Used only in the constructor to obtain the inflater.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setDatas is first called; getCount turns null into an empty list view.
     */
    private List<AnswerBean.DataBean.ListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public TeacherAskAdapter(Context context) {
        this.mContext=context;
        this.mInflater= LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }

    /**
     * Stores the given list itself, so later changes to it show only after another refresh.
     */
    public void setDatas(List<AnswerBean.DataBean.ListBean> datas){
        this.mData = datas;
        notifyDataSetChanged();
    }

    public List<AnswerBean.DataBean.ListBean> getDatas(){
        return mData;
    }

    @Override
    public int getCount() {
        return mData==null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null with no list; an index beyond the list throws from List.get.
        return mData==null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids describe slots rather than particular answers.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LVHolder lvHolder;
        // A new row and holder are built only when there is nothing to recycle; recycled rows must
        // carry an LVHolder tag for the cast below.
        if(view==null){
            view = mInflater.inflate(R.layout.item_teacher_ask,viewGroup,false);
            lvHolder=new LVHolder();
            lvHolder.initView(view);
            view.setTag(lvHolder);
        }else{
            lvHolder= (LVHolder) view.getTag();
        }
        // Runs for new and recycled rows alike so every row shows its current position's data.
        lvHolder.bindData(position);
        return view;
    }

    public class LVHolder extends ViewHolder{
        private View mItemView;
        private TextView mTvTitle;
        private TextView mTvContent;
        private TextView mTvTime;

        @Override
        public void initView(View itemView) {
            // The item view is kept so bindData can attach the click listener to the whole row.
            mItemView = itemView;
            mTvTitle=(TextView) itemView.findViewById(R.id.tv_title);
            mTvContent=(TextView) itemView.findViewById(R.id.tv_content);
            mTvTime=(TextView) itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bindData(final int position) {
            // The position comes from the AdapterView and stays below getCount, so the lookup
            // stays in range.
            AnswerBean.DataBean.ListBean item=mData.get(position);
            // Question, answer and time are each set when they are non-empty, and cleared when they
            // are empty (null or "").
            if(!TextUtils.isEmpty(item.getAsk())){
                mTvTitle.setText(item.getAsk());
            }else{
                mTvTitle.setText("");
            }
            if(!TextUtils.isEmpty(item.getAnswer())){
                mTvContent.setText(item.getAnswer());
            }else{
                mTvContent.setText("");
            }
            if(!TextUtils.isEmpty(item.getAnswerTime())){
                mTvTime.setText(item.getAnswerTime());
            }else{
                mTvTime.setText("");
            }
            // A new listener on each bind keeps the captured position in step with the row's data;
            // v and mItemView are the same row view, and nothing happens without a listener.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(v,mItemView,position);
                    }
                }
            });
        }
    }
}
