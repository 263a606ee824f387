/*
 * Shows the user's order history as rows with course picture, name, teacher, summary, time, price
 * and order state. setDatas swaps in a new list and refreshes. getView inflates my_order_item for
 * new rows, caches their views in an LVHolder stored as the tag, and rebinds the holder for each
 * position. Row taps go to the OnItemClickListener set through setOnItemClickListener, if there is
 * one, together with the row's position.
 */
package com.cyrinex.beiwangeneral.ui.adapter.home;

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

public class PayHistoryListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Orders in display order; null until setDatas is called, and getCount then reports 0.
     */
    private List<OrderListBean.DataBean.ListBean> mData;
    /**
     * Optional; when it is null, taps on rows do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public PayHistoryListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setDatas(List<OrderListBean.DataBean.ListBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public List<OrderListBean.DataBean.ListBean> getDatas() {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder = null;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the list's layout
            // params without adding it, since the AdapterView adds the row itself.
            convertView = mInflater.inflate(R.layout.my_order_item, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    public class LVHolder extends ViewHolder {
        private TextView mTvTitle;
        private TextView mTvText;
        private TextView mTeacherName;
        private TextView mTvSubTitle;
        private TextView mTvCount;
        private TextView mTvPrice;
        private SimpleDraweeView mImgView;
        private View mItemView;
        /**
         * Order state text, filled in only when the order has a state.
         */
        private TextView orderStatus;


        @Override
        public void initView(View convertView) {
            this.mItemView = convertView;
            mImgView = (SimpleDraweeView) convertView.findViewById(R.id.img);
            mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            mTeacherName = (TextView) convertView.findViewById(R.id.tv_teacher);
            mTvText = (TextView) convertView.findViewById(R.id.tv_text);
            mTvSubTitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            mTvCount = (TextView) convertView.findViewById(R.id.tv_count);
            mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            orderStatus = (TextView) convertView.findViewById(R.id.order_status);
        }

        @Override
        public void bindData(final int position) {
            // getView only passes positions below getCount, so mData is non-null and the index is
            // valid.
            OrderListBean.DataBean.ListBean itemData = mData.get(position);
            // Empty fields are cleared so a recycled row does not show the earlier order's picture
            // or text.
            if (!TextUtils.isEmpty(itemData.getCoursePicture())) {
                ImageLoader.loadImage(mImgView, itemData.getCoursePicture());
            } else {
                // Passing null clears the Fresco image so the previous order's picture is not left
                // showing.
                mImgView.setImageURI((Uri) null);
            }

            if (!TextUtils.isEmpty(itemData.getCourseName())) {
                mTvTitle.setText(itemData.getCourseName());
            } else {
                mTvTitle.setText("");
            }

            // The teacher label and name are shown or hidden together, so an order without a
            // teacher leaves no lone label.
            if (!TextUtils.isEmpty(itemData.getTeacher())) {
                mTeacherName.setText(itemData.getTeacher());
                mTvText.setVisibility(View.VISIBLE);
                mTeacherName.setVisibility(View.VISIBLE);
            } else {
                mTvText.setVisibility(View.GONE);
                mTeacherName.setVisibility(View.GONE);
            }

            // The summary is set without an emptiness check, so whatever the bean returns is shown
            // directly.
            mTvSubTitle.setText(itemData.getSummary());

            if (!TextUtils.isEmpty(itemData.getAddTime())) {
                mTvCount.setText(itemData.getAddTime());
            } else {
                mTvCount.setText("");
            }
            if (!TextUtils.isEmpty(itemData.getCoursePrice())) {
                mTvPrice.setText(itemData.getCoursePrice());
            } else {
                mTvPrice.setText("");
            }
            if (!TextUtils.isEmpty(itemData.getState())) {
                // A "￥" sign is appended after the state text.
                orderStatus.setText(itemData.getState() + "￥");
            }

            // A new listener is set on every bind so it captures this bind's position; a recycled
            // row then reports its current position, not an old one.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so a listener set after binding still receives taps.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });
        }
    }
}
