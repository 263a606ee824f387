/*
 * Shows a list of video comments through a ListView-style BaseAdapter. setDatas stores the list
 * and redraws. getView inflates item_comment only when no recycled row is given, keeps an LVHolder
 * in the view's tag, and calls bindData, which fills the row from the comment at that position. A
 * row shows the avatar, nickname, comment text, time, like count and like state, and a reply
 * prompt. Taps on the row, the like icon, the reply text and the tip text all go to the one
 * OnItemClickListener, which is read at click time, so it can be set before or after the data.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.VideoCommentBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter{
    /**
     * Backing list, held by the same reference the caller passed to setDatas, so the caller's
     * later edits show up once notifyDataSetChanged runs.
     */
    private List<VideoCommentBean.DataBean.ListBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private CallBack mCallBack;
    private String mId;
    /**
     * Compared with "detail" in bindData; any other value, including null, leaves the ask text
     * untouched.
     */
    private String mFrom;
    public  CommentAdapter(Context context){
        this.mContext=context;
        mInflater=LayoutInflater.from(mContext);
    }
    public void setCallBack(CallBack callBack){
        this.mCallBack=callBack;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }



    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to its list view before
        // setDatas is called.
        return mData==null ? 0:mData.size();
    }

    public void setDatas(List<VideoCommentBean.DataBean.ListBean> list) {
        mData=list;
        notifyDataSetChanged();
    }

    public List<VideoCommentBean.DataBean.ListBean> getDatas(){
        return mData;
    }

    @Override
    public Object getItem(int i) {
        // Returns null when there is no data; otherwise the index must be within 0 to size-1, or
        // List.get throws.
        return mData==null ? null:mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow an item when the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LVHolder holder;
        // With no recycled row, the layout is inflated with attachToRoot false because the list
        // view adds the row itself, and the holder is stored in the tag; on reuse the holder comes
        // back from the tag, so findViewById is not repeated.
        if (convertView==null){
            convertView= mInflater.inflate(R.layout.item_comment,viewGroup,false);
            holder=new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        }else {
            holder=(LVHolder)convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    public void setId(String id){
        this.mId=id;
    }
    public void setFrom(String from){
        mFrom=from;
    }
    /**
     * Holds one row's view references; as an inner class it reads the adapter's mData, mContext,
     * mFrom and listener directly.
     */
    public class LVHolder extends ViewHolder{
        private TextView mTvTip;
        private SimpleDraweeView UserIcon;
        private TextView mTvName;
        private TextView mTvContent;
        private TextView mTvTime;
        private TextView mTvAsk;
        private TextView mTvAppraise;
        private ImageView mImgAppraise;
        private View mItemView;
        private LinearLayout mLlytDiscuss;
        private TextView mTvMoreAsk;
        private TextView mTxtAsk;
        /**
         * The comment bound to this row most recently; bindData replaces it each time.
         */
        private VideoCommentBean.DataBean.ListBean mItem;
        @Override
        public void initView(View convertView) {
            this.mItemView=convertView;
            mTxtAsk=(TextView) convertView.findViewById(R.id.txt_ask);
            mTvTip=(TextView) convertView.findViewById(R.id.tv_tip);
            UserIcon=(SimpleDraweeView) convertView.findViewById(R.id.usericon);
            mTvName=(TextView) convertView.findViewById(R.id.tv_name);
            mTvContent=(TextView) convertView.findViewById(R.id.tv_descir);
            mTvTime=(TextView) convertView.findViewById(R.id.tv_time);
            mTvAsk=(TextView) convertView.findViewById(R.id.tv_ask_item);
            mImgAppraise=(ImageView) convertView.findViewById(R.id.img_appraise);
            mTvAppraise=(TextView) convertView.findViewById(R.id.tv_appraise);
            mLlytDiscuss=(LinearLayout)convertView.findViewById(R.id.llyt_diss) ;
            // The discussion block starts hidden, and nothing in this adapter makes it visible
            // again.
            mLlytDiscuss.setVisibility(View.GONE);
            mTvMoreAsk=(TextView)convertView.findViewById(R.id.tv_moreaskcount);
            // Reuses the hierarchy's existing rounding params when there are any, so other
            // settings from the layout are kept; new params are built only when none exist.
            // Round-as-circle then makes the avatar a circle.
            RoundingParams roundingParams = UserIcon.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = RoundingParams.fromCornersRadius(DensityUtil.dip2px(mContext,53));
            } else {
                roundingParams.setCornersRadius(DensityUtil.dip2px(mContext,53));
            }
            roundingParams.setRoundAsCircle(true);
            UserIcon.getHierarchy().setRoundingParams(roundingParams);
        }

        @Override
        public void bindData(final int position) {
            mItem=mData.get(position);
            // A field that is null or empty clears its view or shows the default avatar, so a
            // reused row does not keep the earlier row's value.
            if (mItem.getUserInfo()!=null){
                if (!TextUtils.isEmpty(mItem.getUserInfo().getFace())){
                    ImageLoader.loadImage(UserIcon,mItem.getUserInfo().getFace());
                }else{
                    ImageLoader.loadDrawable(UserIcon,R.drawable.ic_head);
                }
                if (!TextUtils.isEmpty(mItem.getUserInfo().getNickname())){
                    mTvName.setText(mItem.getUserInfo().getNickname());
                }else{
                    mTvName.setText("");
                }
            }else{
                ImageLoader.loadDrawable(UserIcon,R.drawable.ic_head);
                mTvName.setText("");
            }

            // The check runs on each bind, so setFrom has to be called before rows are bound for
            // the ask text to be hidden.
            if (TextUtils.equals(mFrom,"detail")){
                mTxtAsk.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mItem.getComment())){
                mTvContent.setText(mItem.getComment());
            }else{
                mTvContent.setText("");
            }
            if (!TextUtils.isEmpty(mItem.getShowTime())){
                mTvTime.setText(mItem.getShowTime());
            }else{
                mTvTime.setText("");
            }
            // Appending an empty string turns the count into text, so 12 becomes "12" and setText
            // shows it as characters rather than looking it up as a resource id.
            mTvAppraise.setText(mItem.getLikeNum()+"");
            //是否点赞
            if(mItem.isIsGiveLike()){
                mImgAppraise.setImageResource(R.drawable.icon_praise_select);
            }
            else{
                mImgAppraise.setImageResource(R.drawable.ic_appraise);
            }
            // A null or empty reply list shows the ask_him prompt. Otherwise the total comes
            // first: a replyTotal of 4 gives "4" followed by the ask string. The number comes from
            // getReplyTotal, not from the list size.
            if(mItem.getReplyList()==null||mItem.getReplyList().isEmpty()){
                mTvAsk.setText(mContext.getResources().getString(R.string.ask_him));
            }else{
                mTvAsk.setText(mItem.getReplyTotal()+mContext.getResources().getString(R.string.ask));
            }
            // Listeners are created anew on each bind so each one captures this row's current
            // position. All four click targets share one callback; the clicked view tells them
            // apart, and mItemView and the position are passed along.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, mItemView, position);
                    }
                }
            });
            mImgAppraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, mItemView, position);
                    }
                }
            });
            mTvAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, mItemView, position);
                    }
                }
            });
            mTvTip.setOnClickListener(new View.OnClickListener() {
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
