/*
 * Feeds a ListView with reply rows from a list of MsgInterListBean.DataBean.ListBean entries. Each
 * row shows the replier's avatar, nickname, comment and time, plus the name and text of the
 * comment being replied to. getView inflates item_inter only when ListView has no view to recycle
 * and keeps an LVHolder in the view's tag. Lookups and avatar rounding therefore happen once per
 * view, while bindData runs for each position shown and resets every text and image it owns.
 * Clicks on the whole row or on the ask view reach one OnItemClickListener with the row position.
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
import com.cyrinex.beiwangeneral.bean.MsgInterListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class InterAskAdapter extends BaseAdapter {

    /**
     * List shared by setDatas, the count and item lookups, and every bindData; null counts as
     * empty.
     */
    private List<MsgInterListBean.DataBean.ListBean> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Same value, 22, as the HotDetailAdapter constant of this name.
     */
    public static final int ACTION_COMMENT_REPLY_DISCUSS = 22;


    public InterAskAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);

    }




    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }



    /**
     * Stores the caller's list itself and requests a rebind; null empties the adapter.
     */
    public void setDatas(List<MsgInterListBean.DataBean.ListBean> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }


    public List<MsgInterListBean.DataBean.ListBean> getDatas() {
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

    /**
     * Position doubles as the id, so ids shift when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder = null;
        // When no view can be recycled, a new one is inflated without attaching so ListView adds
        // it, and it gets a holder in its tag. A recycled view reuses the holder stored there.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_inter, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        // Every call binds, because a recycled view still shows its previous position.
        holder.bindData(position);
        return convertView;
    }

    /**
     * Holds the looked-up views of one row so bindData can fill them without searching the layout
     * again.
     */
    public class LVHolder extends ViewHolder {
        private View mItemView;

        private TextView mTvName;

        private TextView mTvContent;

        private TextView mTvTime;
        private TextView mTvAsk;
        private TextView mTvMoreAsk;
        private SimpleDraweeView UserIcon;


        private TextView mTvSubName;
        private TextView mTvSubContent;


        @Override
        public void initView(View itemView) {
            mItemView = itemView;

            mTvSubName = (TextView) itemView.findViewById(R.id.tv_subname);
            mTvSubContent = (TextView) itemView.findViewById(R.id.tv_subcontent);

            UserIcon = (SimpleDraweeView) itemView.findViewById(R.id.usericon);

            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_descir);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvAsk = (TextView) itemView.findViewById(R.id.tv_ask_item);
            mTvMoreAsk = (TextView) itemView.findViewById(R.id.tv_moreaskcount);
            // Existing rounding params are updated in place when present. The corner radius from
            // dip2px(53) is set, then setRoundAsCircle(true) rounds the avatar as a circle.
            RoundingParams rp = UserIcon.getHierarchy().getRoundingParams();
            if (rp == null) {
                rp = RoundingParams.fromCornersRadius(DensityUtil.dip2px(mContext, 53));
            } else {
                rp.setCornersRadius(DensityUtil.dip2px(mContext, 53));
            }
            rp.setRoundAsCircle(true);
            UserIcon.getHierarchy().setRoundingParams(rp);
        }

        @Override
        public void bindData(final int position) {
            // position comes from getView, so it lies within mData here.
            MsgInterListBean.DataBean.ListBean item = mData.get(position);
            if (item.getUserInfo() != null) {

                // There is no fallback image, so with an empty face URL the avatar is cleared.
                if (!TextUtils.isEmpty(item.getUserInfo().getFace())) {
                    ImageLoader.loadImage(UserIcon, item.getUserInfo().getFace());
                } else {
                    UserIcon.setImageURI((Uri) null);
                }
                if (!TextUtils.isEmpty(item.getUserInfo().getNickname())) {
                    mTvName.setText(item.getUserInfo().getNickname());
                } else {
                    mTvName.setText("");
                }
            } else {
                // Missing user info clears both avatar and name, so a recycled row never keeps the
                // previous replier's.
                UserIcon.setImageURI((Uri) null);
                mTvName.setText("");
            }

            // An empty comment or time clears the text.
            if (!TextUtils.isEmpty(item.getComment())) {
                mTvContent.setText(item.getComment());
            } else {
                mTvContent.setText("");
            }
            if (!TextUtils.isEmpty(item.getShowTime())) {
                mTvTime.setText(item.getShowTime());
            } else {
                mTvTime.setText("");
            }


            // The quoted parent's name gets a colon appended, so nickname "abc" shows as "abc:".
            // Without a parent comment both sub views are cleared.
            mTvSubName.setText("");
            mTvSubContent.setText("");
            // Because both views are cleared first, any missing piece leaves just that view blank
            // instead of showing another row's text. That covers null user info, an empty nickname
            // and an empty parent comment.
            if (item.getReplyParentComment() != null) {
                if (item.getReplyParentComment().getUserInfo() != null) {
                    if (!TextUtils.isEmpty(item.getReplyParentComment().getUserInfo().getNickname())) {
                        mTvSubName.setText(item.getReplyParentComment().getUserInfo().getNickname() + ":");
                    }
                }
                if(!TextUtils.isEmpty(item.getReplyParentComment().getComment())){
                    mTvSubContent.setText(item.getReplyParentComment().getComment());
                }
            }
            // Listeners are replaced on every bind so the captured position is the one now shown.
            // Both report it, and the receiver tells them apart by the clicked view v.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });
            mTvAsk.setOnClickListener(new View.OnClickListener() {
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
