/*
 * Lists NewsDatasBean entries as item_news_info rows showing a cover image, title, update time,
 * favorite count and comment count, with a favorite icon that reflects the entry's favorite flag.
 * bindData resets every text and the image on each call, so recycled rows carry nothing over from
 * the previous entry. Taps on the whole row, the favorite count, the favorite icon and the comment
 * count all go to the same optional OnItemClickListener with the row position, and the receiver
 * tells them apart by the clicked view.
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
import com.cyrinex.beiwangeneral.bean.NewsDatasBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class NewsInfoAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<NewsDatasBean.DataBean.ListBean> mData;
	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.mOnItemClickListener=onItemClickListener;
	}
	public NewsInfoAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setDatas(List<NewsDatasBean.DataBean.ListBean> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public List<NewsDatasBean.DataBean.ListBean> getDatas() {
		return mData;
	}

	@Override
	public int getCount() {
		// A null list before setDatas yields no rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LVHolder holder = null;
		if (convertView == null) {
			// The view lookups run once per inflated row; recycled rows take the holder from the
			// tag.
			convertView = mInflater.inflate(R.layout.item_news_info, parent, false);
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
		private TextView mTvTitle,mTvMin,mTvAppraise,mTvMsg;
		private ImageView mImgAppraise;
		private SimpleDraweeView mImg;
		@Override
		public void initView(View itemView) {
			mItemView = itemView;
			mImg = (SimpleDraweeView) mItemView.findViewById(R.id.img);
			mTvTitle= (TextView) itemView.findViewById(R.id.tv_title);
			mTvMin= (TextView) itemView.findViewById(R.id.tv_min);
			mTvAppraise= (TextView) itemView.findViewById(R.id.tv_appraise);
			mTvMsg= (TextView) itemView.findViewById(R.id.tv_msg);
			mImgAppraise= (ImageView) itemView.findViewById(R.id.img_appraise);

		}

		@Override
		public void bindData(final int position) {
			NewsDatasBean.DataBean.ListBean bean = mData.get(position);
			// Empty titles are written as "" rather than skipped, so a reused row shows no earlier
			// title.
			if (!TextUtils.isEmpty(bean.getTitle())){
				mTvTitle.setText(bean.getTitle());
			}else {
				mTvTitle.setText("");
			}
			// Concatenating with "" makes a String, so setText does not treat the number as a
			// resource id; the comment count below does the same with String.valueOf.
			mTvAppraise.setText(bean.getFavoriteTotal()+"");
			if (!TextUtils.isEmpty(bean.getUpdatetime())){
				mTvMin.setText(bean.getUpdatetime());
			}else {
				mTvMin.setText("");
			}
			mTvMsg.setText(String.valueOf(bean.getCommentTotal()));
			if (!TextUtils.isEmpty(bean.getCoverImg())){
				ImageLoader.loadImage(mImg,bean.getCoverImg());
			}else {
				// The Uri cast picks the setImageURI(Uri) overload, since a bare null would match
				// both it and the String form, and it clears any image left from the row's
				// previous use.
				mImg.setImageURI((Uri) null);
			}
			// Only a flag of exactly "0" shows the unselected icon; anything else, null included,
			// shows the selected icon and writes "1" back into the bean, so later reads of that
			// bean see "1".
			if (TextUtils.equals(bean.getIsFavorite(),"0")){
				mImgAppraise.setImageResource(R.drawable.ic_appraise);
			}else {
				mImgAppraise.setImageResource(R.drawable.icon_praise_select);
				bean.setIsFavorite("1");
			}

			//整个item的点击事件
			mItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener!=null){
						mOnItemClickListener.onItemClick(v,mItemView,position);
					}
				}
			});
			// The favorite count, the favorite icon and the comment count each forward the same
			// position as the whole-row tap.
			mTvAppraise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener!=null){
						mOnItemClickListener.onItemClick(v,mItemView,position);
					}
				}
			});
			mImgAppraise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener!=null){
						mOnItemClickListener.onItemClick(v,mItemView,position);
					}
				}
			});
			mTvMsg.setOnClickListener(new View.OnClickListener() {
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
