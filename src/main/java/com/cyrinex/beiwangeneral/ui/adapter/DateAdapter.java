/*
 * Lists StudyNumBean entries as item_date rows in a RecyclerView, using the CustomRecycViewAdapter
 * scheme. setDatas stores the list by reference and refreshes, and getItemCounts returns its size,
 * or zero for null. Each Holder shows its entry's day in the title view. A row tap is passed to
 * the OnItemClickListener, if set, with the row view and the position bound last.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.StudyNumBean;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class DateAdapter extends CustomRecycViewAdapter<StudyNumBean.DataBean.ListBean> {
    private List<StudyNumBean.DataBean.ListBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private CallBack mCallBack;
    private String mFrom;
    public  DateAdapter(Context context){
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
    public void setDatas(List<StudyNumBean.DataBean.ListBean> datas) {
        mData=datas;
        notifyDataSetChanged();
    }


    @Override
    public List<StudyNumBean.DataBean.ListBean> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        return mData==null ? 0:mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so all rows share item_date. attachToRoot is false because
        // RecyclerView adds the view itself.
        View view= mInflater.inflate(R.layout.item_date,viewGroup,false);
        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder customViewHolder, int i) {
        // Delegates to the holder, which reads mData at position i, so i must be below
        // getItemCounts.
        customViewHolder.bindData(i);
    }

    public void setFrom(String from){
        this.mFrom=from;
    }
    public class Holder extends CustomViewHolder{
        private View mItemView;
        private TextView mTvTitle;
        public Holder(View itemView) {
            super(itemView);
            this.mItemView=itemView;
            // The title view is looked up once here and reused for every position this holder is
            // bound to.
            mTvTitle=(TextView) itemView.findViewById(R.id.tv_title);

        }

        @Override
        public void bindData(final int position) {
            StudyNumBean.DataBean.ListBean item=mData.get(position);
            // The title is written only when getDay is non-empty; otherwise the view keeps the
            // text it already had.
            if (!TextUtils.isEmpty(item.getDay())){
                mTvTitle.setText(item.getDay());
            }
            // A new listener per bind captures the current position, so a reused holder reports
            // the row it now shows.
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
