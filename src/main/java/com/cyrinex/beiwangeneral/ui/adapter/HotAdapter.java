/*
 * Shows a list of trending posts, each row with a topic, text, up to two pictures, a like count
 * with a like icon, a comment count and a display time. getView recycles rows through an LVHolder
 * held in the view tag, and bindData fills it from the bean at that position. The whole row, the
 * like icon and the comment count all report clicks to the same OnItemClickListener with the row
 * position, and the clicked view tells the caller which one was tapped. Binding also writes "1"
 * into a bean's favorite flag whenever that flag is not exactly "0".
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.HotListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class HotAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HotListBean.DataBean.ListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public HotAdapter(Context context) {
        mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference; bindData can change its beans' favorite flag in place.
     */
    public void setDatas(List<HotListBean.DataBean.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<HotListBean.DataBean.ListBean> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        // Zero rows while no list is set, so bindData never reads a null mData.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LVHolder holder;
        // Only new views are inflated and given a holder; a recycled view brings its holder in the
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_hot, parent, false);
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
        private View mItemView;
        private TextView mTvTopic;
        private TextView mTvTitle;
        private SimpleDraweeView mImgLeft;
        private SimpleDraweeView mImgRight;
        private TextView mAppraiseNum;
        private TextView mTvMsg;
        private TextView mTvTime;
        private ImageView mImgAppraise;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mTvTopic = (TextView) itemView.findViewById(R.id.tv_top_title);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mImgLeft = (SimpleDraweeView) mItemView.findViewById(R.id.img);
            mImgRight = (SimpleDraweeView) mItemView.findViewById(R.id.img_right);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_min);
            mAppraiseNum = (TextView) itemView.findViewById(R.id.tv_appraise_hot);
            mTvMsg = (TextView) itemView.findViewById(R.id.tv_msg);
            mImgAppraise = (ImageView) itemView.findViewById(R.id.img_appraise);
        }

        @Override
        public void bindData(final int position) {
            final HotListBean.DataBean.ListBean bean = mData.get(position);
            // Title, content and time are written only when non-empty, so an empty value leaves
            // the text the view already had.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                mTvTopic.setText(bean.getTitle());
            }
            if (!TextUtils.isEmpty(bean.getContent())) {
                mTvTitle.setText(bean.getContent());
            }
            // Both counts are always written, turned into text by concatenating with an empty
            // string.
            mAppraiseNum.setText(bean.getLikenum() + "");
            mTvMsg.setText(bean.getComments() + "");
            if (!TextUtils.isEmpty(bean.getShowTime())) {
                mTvTime.setText(bean.getShowTime());
            }
            if (!TextUtils.isEmpty(bean.getShowTime())) {
                mTvTime.setText(bean.getShowTime());
            }
            // Both images are cleared first so a recycled view never shows pictures from the row
            // it held before.
            mImgLeft.setImageURI((Uri) null);
            mImgRight.setImageURI((Uri) null);
            // The first picture goes left and the second goes right, each only if present and
            // non-empty; a list of three shows just the first two.
            if (bean.getPicture() != null) {
                if (bean.getPicture().size() > 0 && !TextUtils.isEmpty(bean.getPicture().get(0))) {
                    ImageLoader.loadImage(mImgLeft, bean.getPicture().get(0));
                }
                if (bean.getPicture().size() > 1 && !TextUtils.isEmpty(bean.getPicture().get(1))) {
                    ImageLoader.loadImage(mImgRight, bean.getPicture().get(1));
                }
            }
            // Only exactly "0" shows the plain like icon. Any other value, null included, shows
            // the selected icon and is rewritten to "1" in the bean, so later reads of that bean
            // see "1".
            if (TextUtils.equals(bean.getIsFavorite(), "0")) {
                mImgAppraise.setImageResource(R.drawable.ic_appraise);
            } else {
                mImgAppraise.setImageResource(R.drawable.icon_praise_select);
                bean.setIsFavorite("1");
            }

            // All three listeners send the same position and row view. Only the first argument,
            // the tapped view, differs, so the caller tells a row tap from a like or comment tap
            // by it.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });

            // The like icon reports its own clicks, separate from the row listener.
            mImgAppraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });

            // The comment count reports its own clicks, separate from the row listener.
            mTvMsg.setOnClickListener(new View.OnClickListener() {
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
