/*
 * Shows at most five banner-text entries from ThridHomeBean as item_home_news rows, each with a
 * circular image, title and two time fields. The cap in getCount decides both how many rows the
 * ListView asks for and which row bindData treats as last when hiding the divider. A tap anywhere
 * on a row is forwarded to the optional OnItemClickListener with its position. setDatas swaps the
 * list and redraws.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ThridHomeBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ThridHomeBean.DataBean. BannerTextBean> mData;
	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.mOnItemClickListener=onItemClickListener;
	}
	public NewsAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setDatas(List<ThridHomeBean.DataBean. BannerTextBean> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public List<ThridHomeBean.DataBean. BannerTextBean> getDatas() {
		return mData;
	}

	@Override
	public int getCount() {
		// Caps the row count at five: a list of 8 gives 5 rows, a list of 3 gives 3, and null
		// gives 0, so entries past index 4 are never bound.
		return mData == null ? 0 : mData.size()>5?5:mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Not limited by the cap, so positions 5 and up still reach the list.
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
			// Only a fresh row is inflated and given a holder; a recycled row reuses the holder
			// stored in its tag.
			convertView = mInflater.inflate(R.layout.item_home_news, parent, false);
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
		private TextView mTvContent,mTvTime,mTvMin;
		private SimpleDraweeView mImg;
		private View mLine;
		@Override
		public void initView(View itemView) {
			mItemView = itemView;
			mTvContent= (TextView) itemView.findViewById(R.id.tv_content);
			mTvTime= (TextView) itemView.findViewById(R.id.tv_time);
			mTvMin= (TextView) itemView.findViewById(R.id.tv_timemin);
			mImg = (SimpleDraweeView) itemView.findViewById(R.id.img);
			mLine = itemView.findViewById(R.id.line);
			// Any RoundingParams already set in the layout are reused; the 44dp radius is
			// converted to pixels, and the circle flag makes the image draw round.
			RoundingParams round = mImg.getHierarchy().getRoundingParams();
			if (round == null) {
				round = RoundingParams.fromCornersRadius(DensityUtil.dip2px(mContext,44));
			} else {
				round.setCornersRadius(DensityUtil.dip2px(mContext,44));
			}
			round.setRoundAsCircle(true);//圆形
			mImg.getHierarchy().setRoundingParams(round);

		}

		@Override
		public void bindData(final int position) {
			ThridHomeBean.DataBean. BannerTextBean bean = mData.get(position);
			// The divider is hidden only for the last visible row. It is set both ways on
			// each bind because rows are reused.
			if (position==getCount()-1){
				mLine.setVisibility(View.GONE);
			}else {
				mLine.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(bean.getTitle())){
				mTvContent.setText(bean.getTitle());
			}
			if (!TextUtils.isEmpty(bean.getUpdateTime())){
				mTvTime.setText(bean.getUpdateTime());
			}
			if (!TextUtils.isEmpty(bean.getUpdateTimeHour())){
				mTvMin.setText(bean.getUpdateTimeHour());
			}

			if (!TextUtils.isEmpty(bean.getBanner())){
				ImageLoader.loadImage(mImg,bean.getBanner());
			}

			//整个item的点击事件
			mItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is the one captured at this bind, and the listener is checked
					// for null at click time so it can be set later.
					if (mOnItemClickListener!=null){
						mOnItemClickListener.onItemClick(v,mItemView,position);
					}
				}
			});

		}
	}
}
