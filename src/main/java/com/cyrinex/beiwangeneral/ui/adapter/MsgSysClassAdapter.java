/*
 * Feeds a ListView with message rows from a list of MsgListBean.DataBean.ListBean entries, each
 * showing an icon, title, content, time and an unread dot. getView inflates item_sys_msg only when
 * no view can be recycled and keeps an LVHolder in its tag. View lookups, circular rounding and a
 * default icon therefore happen once per view, while bindData runs for every position. The icon
 * then depends on the string given to setFrom, and the dot on each item's read state. Tapping a
 * row reports its position to the OnItemClickListener and hides the dot.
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
import com.cyrinex.beiwangeneral.bean.MsgListBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class MsgSysClassAdapter extends BaseAdapter {

    private List<MsgListBean.DataBean.ListBean> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Selects the icon source in bindData. It must be set before any row binds, because a switch
     * on a null String throws NullPointerException.
     */
    private String mFrom;

    public MsgSysClassAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Holds the caller's list itself and asks the ListView to rebind; null empties the adapter.
     */
    public void setDatas(List<MsgListBean.DataBean.ListBean> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }


    public List<MsgListBean.DataBean.ListBean> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns null only when no list is set; otherwise it uses List.get, which throws for an
     * out-of-range position.
     */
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
        // With no recyclable view, inflate without attaching, so ListView adds it, and keep the
        // new holder in the tag. A recycled view brings back the holder stored there.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sys_msg, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }


    public void setFrom(String from) {
        this.mFrom = from;
    }

    public class LVHolder extends ViewHolder {
        private View mItemView;
        private SimpleDraweeView mImg;
        private TextView mTvTitle;
        private TextView mTvContent;

        private TextView mTvTime;
        private ImageView mImgMsg;


        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_descir);
            mImg = (SimpleDraweeView) itemView.findViewById(R.id.usericon);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mImgMsg = (ImageView) itemView.findViewById(R.id.hasNewMsg);
            // Reuses existing rounding params if any, sets a radius from dip2px(33), then rounds
            // the icon as a circle.
            RoundingParams rp = mImg.getHierarchy().getRoundingParams();
            if (rp == null) {
                rp = RoundingParams.fromCornersRadius(DensityUtil.dip2px(mContext, 33));
            } else {
                rp.setCornersRadius(DensityUtil.dip2px(mContext, 33));
            }
            rp.setRoundAsCircle(true);
            mImg.getHierarchy().setRoundingParams(rp);
            // Default icon, set once per inflated view: the logged-in user's head URL, or ic_head
            // when not logged in. bindData may replace it depending on mFrom.
            if(UserInfoManager.getInstance(mContext).isLogin()) {
                ImageLoader.loadImage(mImg, UserInfoManager.getInstance(mContext).getHeadUrl());
            }else{
                ImageLoader.loadDrawable(mImg,R.drawable.ic_head);
            }
        }

        @Override
        public void bindData(final int position) {
            // position comes from getView, so mData is non-null and the index is valid here.
            MsgListBean.DataBean.ListBean item = mData.get(position);

            if (!TextUtils.isEmpty(item.getContent())) {
                mTvContent.setText(item.getContent());
            } else {
                mTvContent.setText("");
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                mTvTitle.setText(item.getTitle());
            } else {
                mTvTitle.setText("");
            }
            if (!TextUtils.isEmpty(item.getAddTimeFormat())) {
                mTvTime.setText(item.getAddTimeFormat());
            } else {
                mTvTime.setText("");
            }

            // Only a read state of exactly "1" hides the unread dot; any other value, null
            // included, shows it.
            if (TextUtils.equals(item.getReadState(),"1")){
                mImgMsg.setVisibility(View.GONE);
            }else{
                mImgMsg.setVisibility(View.VISIBLE);
            }

            // the icon depends on the source of the message list
            switch (mFrom) {
                // With "2", an empty face URL loads nothing, so the icon stays as it was. Any
                // source other than "2" or "3" also leaves the icon unchanged.
                case "2":
                    if (!TextUtils.isEmpty(item.getFace())) {
                        ImageLoader.loadImage(mImg, item.getFace());
                    }
                    break;
                case "3":
                    ImageLoader.loadDrawable(mImg, R.drawable.ic_msg_sys);
                    break;
                default:
                    break;
            }

            // Replaced on every bind so the captured position matches the row now shown.
            mItemView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                        // Hides the dot only on screen, and only when a listener is set. The
                        // item's read state is not changed here, so a later bind shows the dot
                        // again unless the data then reads "1".
                        mImgMsg.setVisibility(View.GONE);
                    }
                }
            });
        }


    }
}
