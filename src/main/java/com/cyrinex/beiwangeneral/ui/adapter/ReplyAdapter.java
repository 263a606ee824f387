/*
 * Feeds a list view with reply rows from a NewTReplyBean list. setDatas stores the list and
 * refreshes the view. getView inflates item_reply, or reuses the holder kept in a recycled row's
 * tag. bindData fills the avatar, names, comment and time for the entry at that position. Taps on
 * the ask and tip views report an action code and the row position through the CallBack from
 * setCallBack, so the caller can tell the two actions apart.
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
import com.cyrinex.beiwangeneral.bean.NewTReplyBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {

    /**
     * These are action codes passed as the first argument of CallBack.onBackData. ACTION_ASK comes
     * from the ask view and ACTION_TIP from the tip view.
     */
    public static final int ACTION_ASK = 222;
    public static final int ACTION_TIP = 333;

    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private List<NewTReplyBean.DataBean.ListBean> mData;
    private CallBack mCallBack;

    public ReplyAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置item点击监听事件
     *
     * @param onItemClickListener 监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public void setDatas(List<NewTReplyBean.DataBean.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<NewTReplyBean.DataBean.ListBean> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public NewTReplyBean.DataBean.ListBean getItem(int position) {
        // Typed override, so callers receive the reply entry without a cast. Returns null while no
        // list is set.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder;
        // Inflation, view lookup and avatar rounding happen only for a new row. A recycled row
        // reuses its holder from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_reply, parent, false);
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

        private TextView mTvTip, mTvName, mTvContent, mTvTime, mTvAsk, mTvAppraise, mTvReplyMen,mTxtReply;
        private SimpleDraweeView UserIcon;
        private ImageView mImgAppraise;
        private View mItemView;

        @Override
        public void initView(View view) {
            mItemView = view;
            mTvTip = (TextView) view.findViewById(R.id.tv_tip);
            UserIcon = (SimpleDraweeView) view.findViewById(R.id.usericon);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvReplyMen = (TextView) view.findViewById(R.id.tv_reply);
            mTxtReply = (TextView) view.findViewById(R.id.txt_ask);
            mTvContent = (TextView) view.findViewById(R.id.tv_descir);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvAsk = (TextView) view.findViewById(R.id.tv_ask_item);

            mImgAppraise = (ImageView) view.findViewById(R.id.img_appraise);
            mTvAppraise = (TextView) view.findViewById(R.id.tv_appraise);
            // The appraise icon and text are hidden once, when the row is inflated. bindData never
            // shows them, so they stay hidden on reuse too.
            mTvAppraise.setVisibility(View.GONE);
            mImgAppraise.setVisibility(View.GONE);

            // Reuses the avatar's existing rounding settings when it has any, or else builds new
            // ones with a 34dp corner radius converted to pixels. Setting round-as-circle
            // afterwards makes the avatar a full circle.
            RoundingParams roundingParams = UserIcon.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = RoundingParams.fromCornersRadius(DensityUtil.dip2px(mContext, 34.0F));
            } else {
                roundingParams.setCornersRadius(DensityUtil.dip2px(mContext, 34.0F));
            }
            roundingParams.setRoundAsCircle(true);
            UserIcon.getHierarchy().setRoundingParams(roundingParams);
        }

        @Override
        public void bindData(final int position) {
            NewTReplyBean.DataBean.ListBean listBean = mData.get(position);
            // A top-reply flag of "0" shows the reply label along with the replied-to user's
            // nickname. Any other value, including null, hides both views.
            if (TextUtils.equals("0",listBean.getIsTopReply())){
                mTvReplyMen.setVisibility(View.VISIBLE);
                mTxtReply.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(listBean.getReplyUserInfo().getNickname())) {
                    mTvReplyMen.setText(listBean.getReplyUserInfo().getNickname());
                }
            }else {
                mTvReplyMen.setVisibility(View.GONE);
                mTxtReply.setVisibility(View.GONE);
            }

            // With no user info, the avatar and name are left as they were. With user info but no
            // face URL, the default head drawable is loaded instead.
            if (listBean.getUserInfo() != null) {
                if (!TextUtils.isEmpty(listBean.getUserInfo().getFace())) {
                    ImageLoader.loadImage(UserIcon,listBean.getUserInfo().getFace());
                }else {
                    ImageLoader.loadDrawable(UserIcon, R.drawable.ic_head);
                }
                if (!TextUtils.isEmpty(listBean.getUserInfo().getNickname())) {
                    mTvName.setText(listBean.getUserInfo().getNickname());
                } else {
                    mTvName.setText("");
                }
            }
            // Comment and time fall back to blanks, so a recycled row never shows the text of an
            // earlier reply.
            if (!TextUtils.isEmpty(listBean.getComment())){
                mTvContent.setText(listBean.getComment());
            }else{
                mTvContent.setText("");
            }
            if (!TextUtils.isEmpty(listBean.getShowTime())){
                mTvTime.setText(listBean.getShowTime());
            }else{
                mTvTime.setText("");
            }

            // Fresh listeners on every bind keep the reported position in step with the current
            // entry. A tap does nothing while no CallBack is set.
            mTvAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_ASK, position);
                    }
                }
            });

            mTvTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_TIP, position);
                    }
                }
            });
        }
    }
}
