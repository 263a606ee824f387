/*
 * Feeds a ListView with rows built from a list of InterBean.DataBean.ListBean entries, each
 * showing an avatar, nickname, comment, update time, like count and reply prompt. getView inflates
 * item_hot_askdetail only when ListView has no view to recycle, and keeps an LVHolder in that
 * view's tag. View lookups and avatar rounding therefore run once per inflated view, while
 * bindData runs for every position shown. Clicks on the row and three of its views go to one
 * OnItemClickListener with the row position, and the tip view opens TipActivity directly.
 * LVHolder's onBackData relays action 1 to the adapter's CallBack together with the row's item.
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
import com.cyrinex.beiwangeneral.bean.InterBean;
import com.cyrinex.beiwangeneral.ui.activity.TipActivity;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class HotDetailAdapter extends BaseAdapter {

    /**
     * Shared list set by setDatas and read by getCount, getItem and every holder's bindData; null
     * counts as an empty list.
     */
    private List<InterBean.DataBean.ListBean> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Receiver of the report relayed by LVHolder.onBackData; while it is null, relayed reports are
     * dropped.
     */
    private CallBack mCallBack;
    /**
     * Action code passed to mCallBack when a holder receives action 1, together with that holder's
     * current item.
     */
    public static final int ACTION_COMMENT_REPLY_DISCUSS = 22;
    private String mFrom;


    public HotDetailAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Keeps the given list itself, not a copy, then asks the ListView to rebind; passing null
     * empties the adapter.
     */
    public void setDatas(List<InterBean.DataBean.ListBean> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }


    public List<InterBean.DataBean.ListBean> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns null only when no list is set; on a set list an out-of-range position throws from
     * List.get.
     */
    @Override
    public InterBean.DataBean.ListBean getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    /**
     * Ids are just positions, so they do not stay with an item across setDatas calls.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder = null;
        // A null convertView means there is no row to recycle: inflate with attachToRoot false so
        // the parent's layout params apply while ListView adds the view itself, then store the new
        // holder in the tag. Otherwise the tag holds the holder made when that view was inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_hot_askdetail, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        // Binding runs on both paths, since a recycled view still shows the data of whatever
        // position it held before.
        holder.bindData(position);
        return convertView;
    }

    public void setFrom(String mFrom) {
        this.mFrom = mFrom;
    }

    /**
     * Caches one row's views and the item last bound to it; as a CallBack it turns action 1 into
     * an ACTION_COMMENT_REPLY_DISCUSS report carrying that item.
     */
    public class LVHolder extends ViewHolder implements CallBack {
        private View mItemView;

        private TextView mTvName;

        private TextView mTvContent;

        private TextView mTvTime;
        private TextView mTvAsk;
        private TextView mTvMoreAsk;
        private SimpleDraweeView UserIcon;


        private ImageView mImgAppraise;
        private TextView mTvAppraise;
        private TextView mTvTip;
        /**
         * Item most recently bound to this holder and read by onBackData; it changes whenever the
         * recycled view is rebound to another position.
         */
        private InterBean.DataBean.ListBean mItem;


        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mTvTip = (TextView) itemView.findViewById(R.id.tv_tip);
            mTvAsk = (TextView) itemView.findViewById(R.id.tv_ask_item);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_descir);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mImgAppraise = (ImageView) itemView.findViewById(R.id.img_appraise);
            mTvAppraise = (TextView) itemView.findViewById(R.id.tv_appraise);
            // Like icon and count are made visible once at inflation; bindData makes the icon
            // visible again on each bind.
            mImgAppraise.setVisibility(View.VISIBLE);
            mTvAppraise.setVisibility(View.VISIBLE);
            UserIcon = (SimpleDraweeView) itemView.findViewById(R.id.usericon);
            mTvMoreAsk = (TextView) itemView.findViewById(R.id.tv_moreaskcount);
            // Reuses the hierarchy's rounding params when present, so other settings on them are
            // kept. The radius from dip2px(53) is set either way, and setRoundAsCircle(true) then
            // draws the avatar as a circle.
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
            // position comes from getView, so it is below getCount and mData is non-null here.
            final InterBean.DataBean.ListBean item = mData.get(position);
            mItem = item;
            // With no user info, the avatar and name are left as they are.
            if (item.getUserInfo() != null) {

                if (!TextUtils.isEmpty(item.getUserInfo().getFace())) {
                    ImageLoader.loadImage(UserIcon, item.getUserInfo().getFace());
                } else {
                    ImageLoader.loadDrawable(UserIcon, R.drawable.ic_head);
                }
                if (!TextUtils.isEmpty(item.getUserInfo().getNickname())) {
                    mTvName.setText(item.getUserInfo().getNickname());
                } else {
                    mTvName.setText("");
                }
            }

            // An empty comment, time or nickname clears the TextView.
            if (!TextUtils.isEmpty(item.getComment())) {
                mTvContent.setText(item.getComment());
            } else {
                mTvContent.setText("");
            }
            if (!TextUtils.isEmpty(item.getUpdateTime())) {
                mTvTime.setText(item.getUpdateTime());
            } else {
                mTvTime.setText("");
            }
            // Concatenation turns the number into text; for example, a like count of 5 shows as
            // "5".
            mTvAppraise.setText("" + item.getLikeNum());
            if (item.getIsGivelike()) {
                mImgAppraise.setImageResource(R.drawable.icon_praise_select);
            } else {
                mImgAppraise.setImageResource(R.drawable.ic_appraise);
            }
            mImgAppraise.setVisibility(View.VISIBLE);
            // A null or empty reply list shows the ask_him string. Otherwise the reply total is
            // prefixed to the ask string; for example, a total of 3 gives "3" followed by that
            // string's text.
            if (item.getReplyList() == null || item.getReplyList().isEmpty()) {
                mTvAsk.setText(mContext.getResources().getString(R.string.ask_him));
            } else {
                mTvAsk.setText(item.getReplyTotal() + mContext.getResources().getString(R.string.ask));
            }
            // Listeners are set again on every bind so the captured position and item match the
            // row now shown. All four report the same position, and the receiver tells them apart
            // by the clicked view v.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });
            mImgAppraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });
            mTvMoreAsk.setOnClickListener(new View.OnClickListener() {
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
            // The tip view bypasses the listener and starts TipActivity itself with this item's id
            // and the fixed argument "1".
            mTvTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipActivity.startTipActivity(mContext, item.getId(), "1");

                }
            });
        }

        /**
         * Only action 1 is handled; its value is ignored and the report carries mItem instead.
         * Other actions do nothing, and so does action 1 when no CallBack is set.
         */
        @Override
        public void onBackData(int action, Object value) {
            if (action == 1) {
                if (mCallBack != null) {
                    mCallBack.onBackData(ACTION_COMMENT_REPLY_DISCUSS, mItem);
                }
            }

        }
    }

}
