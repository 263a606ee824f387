/*
 * Feeds a ListView of comment rows from a list of NewReplyBean list entries, one item_comment row
 * per entry. getView inflates a row only when no recycled view is given, stores an LVHolder in the
 * view's tag, and calls bindData for every position. The holder reads the outer adapter's shared
 * mData list and its optional mOnItemClickListener. setDatas replaces the list and triggers a
 * redraw, so it must be called before any rows can appear.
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
import com.cyrinex.beiwangeneral.bean.NewReplyBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class NewReplyAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Stored as the caller's own list reference; a null list yields zero rows.
	 */
	private List<NewReplyBean.DataBean.ListBean> mData;
	/**
	 * Optional; each click forwarder checks it for null at click time, so it may be set before or
	 * after setDatas.
	 */
	private OnItemClickListener mOnItemClickListener;
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.mOnItemClickListener=onItemClickListener;
	}
 	public NewReplyAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setDatas(List<NewReplyBean.DataBean.ListBean> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public List<NewReplyBean.DataBean.ListBean> getDatas() {
		return mData;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which is the state before the first setDatas call.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public NewReplyBean.DataBean.ListBean getItem(int position) {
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
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// without adding it to the parent; the new LVHolder is kept in the tag so reuse skips
			// the findViewById lookups.
			convertView = mInflater.inflate(R.layout.item_comment, parent, false);
			holder = new LVHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LVHolder) convertView.getTag();
		}
		// Runs on both new and recycled rows, so every bind has to set each view the position
		// needs.
		holder.bindData(position);

		return convertView;
	}

	public class LVHolder extends ViewHolder {
		private View mItemView;
		private TextView mTxtReply,mTvAsk,mTvName,mTvTip,mTvContent,mTvTime,mTvReply;
		private SimpleDraweeView UserIcon;
		private TextView mTvAppraise;
		private LinearLayout mLlytDiscuss;
		private ImageView mImgAppraise;
		@Override
		public void initView(View itemView) {
			mItemView = itemView;
			mTxtReply= (TextView) mItemView.findViewById(R.id.txt_ask);
			mTvTip= (TextView) mItemView.findViewById(R.id.tv_tip);
			UserIcon = (SimpleDraweeView) itemView.findViewById(R.id.usericon);
			mTvName= (TextView) itemView.findViewById(R.id.tv_name);
			mTvContent= (TextView) itemView.findViewById(R.id.tv_descir);
			mTvTime= (TextView) itemView.findViewById(R.id.tv_time);
			mTvAsk= (TextView) itemView.findViewById(R.id.tv_ask_item);
			mImgAppraise = (ImageView) itemView.findViewById(R.id.img_appraise);
			mTvAppraise = (TextView) itemView.findViewById(R.id.tv_appraise);
			mLlytDiscuss = (LinearLayout) itemView.findViewById(R.id.llyt_diss);
			mTvReply= (TextView) itemView.findViewById(R.id.tv_reply);
			// The appraise and discussion views are hidden once per inflated row; nothing in
			// bindData shows them again, so recycled rows keep them hidden.
			mImgAppraise.setVisibility(View.GONE);
			mTvAppraise.setVisibility(View.GONE);
			mLlytDiscuss.setVisibility(View.GONE);
			//圆形头像代替方法
			RoundingParams round = UserIcon.getHierarchy().getRoundingParams();
			// An existing RoundingParams from the layout is reused so its other settings are kept;
			// the 53dp corner radius is converted to pixels for the screen density.
			if (round == null) {
				round = RoundingParams.fromCornersRadius(DensityUtil.dip2px(mContext,53));
			} else {
				round.setCornersRadius(DensityUtil.dip2px(mContext,53));
			}
			round.setRoundAsCircle(true);//圆形
			UserIcon.getHierarchy().setRoundingParams(round);//作为圆形变得方法
		}

		@Override
		public void bindData(final int position) {
			NewReplyBean.DataBean.ListBean bean = mData.get(position);
			// Only an IsTopReply of exactly "0" shows the reply-target name and its label; any
			// other value, null included, hides both, which also undoes a previous bind on a
			// recycled row.
			if (TextUtils.equals("0",bean.getIsTopReply())){
				mTvReply.setVisibility(View.VISIBLE);
				mTxtReply.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(bean.getReplyUserInfo().getNickname())){
					mTvReply.setText(bean.getReplyUserInfo().getNickname());
				}
			}else {
				mTvReply.setVisibility(View.GONE);
				mTxtReply.setVisibility(View.GONE);
			}
			if (bean.getUserInfo()!=null){
				// With no face URL the default ic_head drawable is loaded, so a reused row gets a
				// fresh image either way.
				if (!TextUtils.isEmpty(bean.getUserInfo().getFace())){
					ImageLoader.loadImage(UserIcon,bean.getUserInfo().getFace());
				}else{
					ImageLoader.loadDrawable(UserIcon, R.drawable.ic_head);
				}
				if (!TextUtils.isEmpty(bean.getUserInfo().getNickname())){
					mTvName.setText(bean.getUserInfo().getNickname());
				}
			}
			if (bean.getReplyUserInfo()!=null && !TextUtils.isEmpty(bean.getReplyUserInfo().getNickname())){
				mTvReply.setText(bean.getReplyUserInfo().getNickname());
			}
			if (!TextUtils.isEmpty(bean.getComment())){
				mTvContent.setText(bean.getComment());
			}
			if (!TextUtils.isEmpty(bean.getShowTime())){
				mTvTime.setText(bean.getShowTime());
			}

			// Listeners are rebuilt on each bind so the captured position matches the row's
			// current data; the ask view and the tip view both report the same position, and the
			// receiver tells them apart by the clicked view passed first.
			mTvAsk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener!=null){
						mOnItemClickListener.onItemClick(v,mItemView,position);
					}
				}
			});
			mTvTip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener!=null){
						mOnItemClickListener.onItemClick(v,mItemView,position);
					}
				}
			});

		}
	}
}
