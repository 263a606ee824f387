/*
 * Shows at most two ThridHomeBean news entries as item_home_news_new rows, each with a circular
 * summary icon, character count, cleaned-up content text, summary, date and read time. The cap of
 * two in getCount decides both how many rows exist and which one bindData treats as last when
 * hiding the divider. Content text is flattened by dropping whitespace and tag-like markup before
 * display. A tap on a row goes to the optional OnItemClickListener with its position.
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

public class NewsNewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ThridHomeBean.DataBean. NewsBean> mData;
	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.mOnItemClickListener=onItemClickListener;
	}
	public NewsNewAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setDatas(List<ThridHomeBean.DataBean.  NewsBean> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public List<ThridHomeBean.DataBean. NewsBean> getDatas() {
		return mData;
	}

	@Override
	public int getCount() {
		// Caps rows at two: a list of 5 gives 2 rows, a list of 1 gives 1, and null gives 0, so
		// the divider is hidden on position 1 or 0 respectively.
		return mData == null ? 0 : mData.size()<2?mData.size():2;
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
			// Only a fresh row is inflated and given a holder; a recycled row reuses the holder
			// stored in its tag.
			convertView = mInflater.inflate(R.layout.item_home_news_new, parent, false);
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
		private TextView mTvCount,mTvTime,mTvDate,mTvSummary,mTvContent;
		private View mLine;
		private SimpleDraweeView mImg;
		@Override
		public void initView(View itemView) {
			mItemView = itemView;
			mLine = itemView.findViewById(R.id.line);
			mTvCount= (TextView) itemView.findViewById(R.id.tv_count);
			mTvTime= (TextView) itemView.findViewById(R.id.tv_time);
			mTvDate= (TextView) itemView.findViewById(R.id.tv_date);
			mTvContent= (TextView) itemView.findViewById(R.id.tv_content);
			mTvSummary= (TextView) itemView.findViewById(R.id.tv_summary);
			mImg = (SimpleDraweeView) itemView.findViewById(R.id.img);
			RoundingParams round = mImg.getHierarchy().getRoundingParams();
			if (round == null) {
				// Any RoundingParams from the layout are reused; the 28dp radius is converted to
				// pixels, and the circle flag makes the icon draw round.
				round = RoundingParams.fromCornersRadius(DensityUtil.dip2px(mContext,28));
			} else {
				round.setCornersRadius(DensityUtil.dip2px(mContext,28));
			}
			round.setRoundAsCircle(true);//圆形
			mImg.getHierarchy().setRoundingParams(round);

		}

		@Override
		public void bindData(final int position) {
			ThridHomeBean.DataBean. NewsBean bean = mData.get(position);
			// The divider is hidden only for the final visible row. It is reset on each bind
			// because rows are reused.
			if (position==getCount()-1){
				mLine.setVisibility(View.GONE);
			}else {
				mLine.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(bean.getContentCharacters())){
				// The character count is shown followed by the R.string.word text.
				mTvCount.setText(bean.getContentCharacters()+mContext.getResources().getString(R.string.word));
			}
			if (!TextUtils.isEmpty(bean.getContent())){
				// Whitespace runs are dropped first and then anything between < and >, so "<p>a
				// b</p>\n" becomes "<p>ab</p>" and then "ab"; spaces between words go too, while
				// the tags stay matchable because < and > survive the first pass.
				String str = bean.getContent().replaceAll("\\s*|\t|\r|\n", "").replaceAll("<[^>]*>", "");
				String rp= mContext.getResources().getString(R.string.empty);
				// &nbsp; survives both passes, so it is swapped here for the R.string.empty text.
				str =  str.replaceAll("&nbsp;", rp);
				mTvContent.setText(str);
			}
			if (!TextUtils.isEmpty(bean.getSummary())){
				mTvSummary.setText(bean.getSummary());
			}
			if (!TextUtils.isEmpty(bean.getAddTime())){
				mTvDate.setText(bean.getAddTime());
			}
			if (!TextUtils.isEmpty(bean.getReadMinutes())){
				// Read time is built from R.string.read_time, then the minutes value, then
				// R.string.min, each taken from resources.
				mTvTime.setText(mContext.getResources().getString(R.string.read_time)+bean.getReadMinutes()+mContext.getResources().getString(R.string.min));
			}
			if (!TextUtils.isEmpty(bean.getSummaryIcon())){
				ImageLoader.loadImage(mImg,bean.getSummaryIcon());
			}

			//整个item的点击事件
			mItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is the one captured at this bind; with a null listener the tap
					// does nothing.
					if (mOnItemClickListener!=null){
						mOnItemClickListener.onItemClick(v,mItemView,position);
					}
				}
			});

		}
	}
}
