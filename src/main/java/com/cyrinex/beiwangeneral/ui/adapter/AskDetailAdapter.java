/*
 * Feeds a ListView with reply entries from AskDetailBean, one item_hot_askdetail row each, showing
 * the author's avatar and nickname, the replied-to user, the comment and its time. Each row's
 * LVHolder is created once in getView, kept in the view tag and rebound per position. What
 * bindData shows depends on mFrom, so setFrom and setDatas must both run before rows are drawn;
 * only the value "2" binds content, while the ask and tip click handlers are wired for every
 * value.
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
import com.cyrinex.beiwangeneral.bean.AskDetailBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.List;

public class AskDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AskDetailBean.DataBean.ListBean> mData;
    private OnItemClickListener mOnItemClickListener;
    private CallBack mCallBack;
    private String mFrom;
    public static final int ACTION_COMMENT_REPLY_DISCUSS = 22;

    public AskDetailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setCallBack(CallBack callBack){
        mCallBack = callBack;
    }

    public void setDatas(List<AskDetailBean.DataBean.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<AskDetailBean.DataBean.ListBean> getDatas(){
        return mData;
    }

    @Override
    public int getCount() {
        return (mData == null) ? 0 : mData.size();
    }

    /**
     * Narrows the return type to the bean so callers need no cast.
     */
    @Override
    public AskDetailBean.DataBean.ListBean getItem(int i) {
        return (mData == null) ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LVHolder holder = null;
        if (view == null) {
            // Inflation and holder setup happen only for a new row; a recycled row keeps its
            // holder, including the avatar rounding set in initView.
            view = mInflater.inflate(R.layout.item_hot_askdetail, viewGroup, false);
            holder = new LVHolder();
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (LVHolder) view.getTag();
        }
        holder.bindData(i);
        return view;
    }

    public void setFrom(String from){
        mFrom = from;
    }


    public class LVHolder extends ViewHolder {
        private View mItemView;
        private TextView mTvAsk;
        private TextView mTvTip;
        private TextView mTvReplyMen;
        private TextView mTvTime;
        private TextView mTvMoreAsk;
        private TextView mTvName;
        private TextView mTvContent;
        private ImageView mImgAppraise;
        private TextView mTvAppraise;
        private NoScrollListView mListDiscuss;
        private SimpleDraweeView UserIcon;

        @Override
        public void initView(View view) {
            mItemView = view;
            mTvTip = (TextView) mItemView.findViewById(R.id.tv_tip);
            mTvAsk = (TextView) view.findViewById(R.id.tv_ask_item);
            mTvTime = (TextView) mItemView.findViewById(R.id.tv_time);
            mTvContent = (TextView) mItemView.findViewById(R.id.tv_descir);
            mTvName = (TextView) mItemView.findViewById(R.id.tv_name);
            mTvReplyMen = (TextView) mItemView.findViewById(R.id.tv_reply_men);
            mImgAppraise = (ImageView) mItemView.findViewById(R.id.img_appraise);
            mTvAppraise = (TextView) mItemView.findViewById(R.id.tv_appraise);
            // The like icon and count are hidden once at inflation; bindData never makes them
            // visible again, so the like data it writes stays hidden.
            mImgAppraise.setVisibility(View.GONE);
            mTvAppraise.setVisibility(View.GONE);
            UserIcon = (SimpleDraweeView) mItemView.findViewById(R.id.usericon);
            mTvMoreAsk = (TextView) mItemView.findViewById(R.id.tv_moreaskcount);
            mListDiscuss = (NoScrollListView) mItemView.findViewById(R.id.discusslist);
            // Existing rounding params from the layout are reused so only the radius and circle
            // flag change; when none exist, new params with a 53dp corner radius are built.
            RoundingParams roundingParams = UserIcon.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = RoundingParams.fromCornersRadius(DensityUtil.dip2px(mContext, 53));
            } else {
                roundingParams.setCornersRadius(DensityUtil.dip2px(mContext, 53));
            }
            // The circle flag makes the avatar round regardless of the corner radius.
            roundingParams.setRoundAsCircle(true);
            UserIcon.getHierarchy().setRoundingParams(roundingParams);
        }

        @Override
        public void bindData(final int position) {
            AskDetailBean.DataBean.ListBean bean = mData.get(position);
            // A switch on a null String throws NullPointerException, so setFrom must be called
            // before the first bind. Any value other than "2" skips all content binding.
            switch (mFrom){
                case "2":
                    // Avatar, name and replied-to user are bound only when user info is present; a
                    // missing face URL falls back to the ic_head drawable.
                    if(bean.getUserInfo() != null){
                        if (!TextUtils.isEmpty(bean.getUserInfo().getFace())) {
                            ImageLoader.loadImage(UserIcon, bean.getUserInfo().getFace());
                        } else {
                            ImageLoader.loadDrawable(UserIcon, R.drawable.ic_head);
                        }
                        if(!TextUtils.isEmpty(bean.getUserInfo().getNickname())) {
                            // The R.string.askreplay text is appended to the author's nickname.
                            mTvName.setText(bean.getUserInfo().getNickname()+ mContext.getResources().getString(R.string.askreplay));
                        }
                        // The replied-to name is written only when that user info and its nickname
                        // both exist.
                        if(bean.getReplyUserInfo() != null && !TextUtils.isEmpty(bean.getReplyUserInfo().getNickname())){
                            mTvReplyMen.setText(bean.getReplyUserInfo().getNickname());
                        }
                    }
                    if(!TextUtils.isEmpty(bean.getComment())) {
                        mTvContent.setText(bean.getComment());
                    }
                    if(!TextUtils.isEmpty(bean.getUpdateTime())){
                        mTvTime.setText(bean.getUpdateTime());
                    }
                    // String.valueOf turns the count into text, since a bare int passed to setText
                    // would be read as a resource id.
                    mTvAppraise.setText(String.valueOf(bean.getLikeNum()));
                    // The praise icon switches between selected and plain according to whether the
                    // current user has liked the reply.
                    if(bean.isIsGiveLike()){
                        mImgAppraise.setImageResource(R.drawable.icon_praise_select);
                    }else{
                        mImgAppraise.setImageResource(R.drawable.ic_appraise);
                    }
                    // The nested discussion list and the more-ask count are hidden for this
                    // source.
                    mListDiscuss.setVisibility(View.GONE);
                    mTvMoreAsk.setVisibility(View.GONE);
                    break;
            }
            // The ask and tip views report to the same listener with the clicked view as first
            // argument, so the receiver tells them apart by that view.
            mTvAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });

            mTvTip.setOnClickListener(new View.OnClickListener() {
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
