/*
 * Binds a list of orders to rows inflated from item_order_count, each showing a course picture,
 * course name, teacher, time, payment state and price. getView recycles rows through the LVHolder
 * kept in the view's tag: initView finds the six views once per inflated row, and bindData fills
 * them for the current position. setDatas keeps the caller's list by reference and triggers a
 * refresh, and every bind reads straight from that list, so it must be set before rows are drawn.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.OrderListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Order entries in display order; null makes getCount report zero rows.
     */
    private List<OrderListBean.DataBean.ListBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    public OrderAdapter(Context context){
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setDatas(List<OrderListBean.DataBean.ListBean> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<OrderListBean.DataBean.ListBean> getDatas(){
        return mData;
    }
    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads from the same list as the holder, so positions here match the rows drawn.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LVHolder holder;
        // Only a new row is inflated and given a holder; a recycled row already carries its
        // LVHolder as its tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_order_count,parent,false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        }else {
            holder = (LVHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so bindData must overwrite every field it uses.
        holder.bindData(position);



        return convertView;
    }

    public class LVHolder extends ViewHolder {
        private TextView mTvTitle;
        private TextView mTvDescri;
        private TextView mTvTime;
        private TextView mTvState;
        private TextView mTvPrice;
        private View mItemView;
        private SimpleDraweeView mImg;

        @Override
        public void initView(View itemView) {
            this.mItemView = itemView;
            // Looked up through mItemView, which is the same view as itemView.
            mImg = (SimpleDraweeView) mItemView.findViewById(R.id.img);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvDescri = (TextView) itemView.findViewById(R.id.tv_name);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvState = (TextView) itemView.findViewById(R.id.tv_paystate);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }

        @Override
        public void bindData(final int position) {
            // Position comes from getView and is below getCount, so the list is non-null here.
            OrderListBean.DataBean.ListBean listBean = mData.get(position);
            // Each field is written only when its value is non-empty. An empty value clears the
            // field.
            if (!TextUtils.isEmpty(listBean.getCoursePicture())){
                ImageLoader.loadImage(mImg,listBean.getCoursePicture());
            } else {
                // Without this reset a recycled row would keep showing the previous order's
                // picture.
                mImg.setImageURI((Uri) null);
            }
            if (!TextUtils.isEmpty(listBean.getCourseName())){
                mTvTitle.setText(listBean.getCourseName());
            } else {
                mTvTitle.setText("");
            }
            if (!TextUtils.isEmpty(listBean.getTeacher())){
                mTvDescri.setText(listBean.getTeacher());
            } else {
                mTvDescri.setText("");
            }

            if (!TextUtils.isEmpty(listBean.getAddTime())){
                mTvTime.setText(listBean.getAddTime());
            } else {
                mTvTime.setText("");
            }

            // The state text is shown exactly as supplied, with no mapping from codes to labels.
            if (!TextUtils.isEmpty(listBean.getState())){
                mTvState.setText(listBean.getState());
            } else {
                mTvState.setText("");
            }

            if (!TextUtils.isEmpty(listBean.getCoursePrice())){
                // The price string is prefixed as given, with no number formatting, so "99" shows
                // as "￥ 99".
                mTvPrice.setText("￥ " + listBean.getCoursePrice());
            } else {
                mTvPrice.setText("");
            }
        }


    }
}
