/*
 * Supplies the course rows shown inside each nested list of BannerClickAdapter: picture, course
 * name, optional teacher, summary, a combined video and learner count, and price. Each row is
 * inflated once, tagged with an LVHolder and rebound on reuse. Every field is either set or
 * cleared on each bind, so recycled rows show only the current course. This adapter registers no
 * click handling of its own; taps are handled by the outer adapter's ViewGroupListView listener.
 */
package com.cyrinex.beiwangeneral.ui.adapter.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.BannerClickFirstBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class BannerClickInnerAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<BannerClickFirstBean.DataInnerBean> mData;
	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public BannerClickInnerAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setDatas(List<BannerClickFirstBean.DataInnerBean> datas) {
		mData = datas;
		notifyDataSetChanged();
	}

	public List<BannerClickFirstBean.DataInnerBean> getDatas() {
		return mData;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so bindData only runs after setDatas has supplied data.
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
		LVHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.layout_banner_click_inner_item, parent, false);
			holder = new LVHolder();
			holder.initView(convertView);
			// The holder kept in the tag is cast back when the view is recycled.
			convertView.setTag(holder);
		} else {
			holder = (LVHolder) convertView.getTag();
		}
		holder.bindData(position);
		return convertView;
	}

	public class LVHolder extends ViewHolder {

		private View mItemView;
		private SimpleDraweeView mImgView;
		private TextView mTvTitle;
		private TextView mTvSubTitle;
		private TextView mTeacherName;
		private TextView mTvText;
		private TextView mTvCount;
		private TextView mTvPrice;

		@Override
		public void initView(View view) {
			mItemView = view;
			mImgView = (SimpleDraweeView) view.findViewById(R.id.img);
			mTvTitle = (TextView) view.findViewById(R.id.tv_title);
			mTeacherName = (TextView) view.findViewById(R.id.tv_teacher);
			mTvText = (TextView) view.findViewById(R.id.tv_text);
			mTvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
			mTvCount = (TextView) view.findViewById(R.id.tv_count);
			mTvPrice = (TextView) view.findViewById(R.id.tv_price);

		}

		@Override
		public void bindData(final int position) {
			final BannerClickFirstBean.DataInnerBean item = mData.get(position);
			// Picture, title and summary are cleared when empty, so a recycled row keeps none of the
			// earlier row's content.
			if (!TextUtils.isEmpty(item.getPicture())) {
				// Loading is handed to the app's Fresco-based ImageLoader with the picture string.
				ImageLoader.loadImage(mImgView, item.getPicture());
			} else {
				// The cast to Uri picks the Uri overload of setImageURI so the null clears the
				// image.
				mImgView.setImageURI((Uri) null);
			}
			if (!TextUtils.isEmpty(item.getCourseName())) {
				mTvTitle.setText(item.getCourseName());
			} else {
				mTvTitle.setText("");
			}

			// The teacher label and the name are shown or hidden together, so the label never
			// appears without a name.
			if (!TextUtils.isEmpty(item.getTeacher())) {
				mTeacherName.setText(item.getTeacher());
				mTvText.setVisibility(View.VISIBLE);
				mTeacherName.setVisibility(View.VISIBLE);
			} else {
				mTvText.setVisibility(View.GONE);
				mTeacherName.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(item.getSummary())) {
				mTvSubTitle.setText(item.getSummary());
			} else {
				mTvSubTitle.setText("");
			}

			// For a course with 12 lessons and 300 plays, the text reads "12个视频", then
			// R.string.empty, then "300人在线学习".
			String count = item.getLessonTotal() + "个视频";
			String count1 = item.getPlays() + "人在线学习";
			mTvCount.setText(count + mContext.getString(R.string.empty) + count1);

			if (!TextUtils.isEmpty(item.getPrice())) {
				// A price such as "99" is shown as "￥99"; an empty price clears the view.
				mTvPrice.setText("￥" + item.getPrice());
			} else {
				mTvPrice.setText("");
			}


		}
	}

}
