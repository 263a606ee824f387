/*
 * Feeds a list where each row is one day of study history: the outer adapter inflates
 * item_note_history, and each row's holder owns an inner HistoryAdapter on a NoScrollListView that
 * shows that day's entries. setDatas keeps the caller's list by reference and refreshes the list.
 * getView reuses a recycled row through the holder stored in its tag, so initView runs once per
 * inflated row and bindData runs on every getView call. The holder reads mData directly, so data
 * must be set before any row is drawn.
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
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.Collections;
import java.util.List;

public class NotehistoryAdapter extends BaseAdapter {

    private OnItemClickListener mOnItemClickListener;
    public static final int ACTION_COMMENT_REPLY_DISCUSS = 22;
    /**
     * One entry per day, each carrying its own list of entries and a day label; null is treated as
     * empty by getCount and getItem.
     */
    private List<StudyHisListBean.DataBean.ListBeanX> mData ;
    private Context mContext;
    private LayoutInflater mInflater;
    private CallBack mCallBack;

    public NotehistoryAdapter(Context context){
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setDatas(List<StudyHisListBean.DataBean.ListBeanX> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<StudyHisListBean.DataBean.ListBeanX> getDatas(){
        return mData;
    }
    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row slot, not the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LVHolder holder;
        // A fresh row gets a new holder stored as its tag; a recycled row must carry an LVHolder
        // in its tag, or the cast below fails.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_note_history,parent,false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        }else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);



        return convertView;
    }

    public class LVHolder extends ViewHolder {
        private TextView mTvTime;
        private HistoryAdapter mHistoryAdapter;
        private NoScrollListView mList;
        private View mItemView;

        @Override
        public void initView(View itemView) {
            this.mItemView = itemView;
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mList = (NoScrollListView) itemView.findViewById(R.id.lv);

            // Each inflated row gets its own inner adapter, created once here; bindData only swaps
            // the data it shows.
            mHistoryAdapter = new HistoryAdapter(mContext);
            mList.setAdapter(mHistoryAdapter);
        }

        @Override
        public void bindData(final int position) {
            // getView only asks for positions below getCount, so this index is in range whenever
            // mData is non-null.
            StudyHisListBean.DataBean.ListBeanX listBeanX = mData.get(position);
            // A null or empty day list clears the inner adapter's data.
            if (listBeanX.getList() != null && !listBeanX.getList().isEmpty()){
                mHistoryAdapter.setDatas(listBeanX.getList());
            } else {
                mHistoryAdapter.setDatas(Collections.emptyList());
            }

            // An empty day clears the label.
            if (!TextUtils.isEmpty(listBeanX.getDay())){
                mTvTime.setText(listBeanX.getDay());
            } else {
                mTvTime.setText("");
            }

            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }


    }
}
