/*
 * Lists the courses of a home page course section: picture, name, optional teacher, summary and a
 * combined video and learner count. Tapping a row opens CataVideoActivity for that course. getView
 * inflates a row only when nothing is recycled, keeps an LVHolder in the view's tag and calls
 * bindData, which sets or clears every field and resets the click listener. setDatas swaps the
 * list and redraws; a null list shows no rows.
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
import com.cyrinex.beiwangeneral.bean.NewHomeData;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class CateAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<NewHomeData.DataBean.CourseBean.CourseListBean> mData;
	/**
	 * Stored by setOnItemClickListener; row taps are handled by the per-row View listener instead.
	 */
	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public CateAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setDatas(List<NewHomeData.DataBean.CourseBean.CourseListBean> datas) {
		mData = datas;
		notifyDataSetChanged();
	}

	public List<NewHomeData.DataBean.CourseBean.CourseListBean> getDatas() {
		return mData;
	}

	@Override
	public int getCount() {
		// Zero rows for a null list keeps bindData, which indexes mData directly, from being
		// reached without data.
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
					R.layout.content_item, parent, false);
			holder = new LVHolder();
			holder.initView(convertView);
			// The tag keeps the holder so the recycled branch can reuse the child views.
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

		@Override
		public void initView(View view) {
			mItemView = view;
			mImgView = (SimpleDraweeView) view.findViewById(R.id.img);
			mTvTitle = (TextView) view.findViewById(R.id.tv_title);
			mTeacherName = (TextView) view.findViewById(R.id.tv_teacher);
			mTvText = (TextView) view.findViewById(R.id.tv_text);
			mTvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
			mTvCount = (TextView) view.findViewById(R.id.tv_count);

		}

		@Override
		public void bindData(final int position) {
			final NewHomeData.DataBean.CourseBean.CourseListBean item = mData.get(position);
			// Picture, title and summary are cleared when empty, so a recycled row keeps none of the
			// earlier row's content.
			if (!TextUtils.isEmpty(item.getPicture())) {
				ImageLoader.loadImage(mImgView, item.getPicture());
			} else {
				// Casting null to Uri selects the Uri overload and clears any earlier image.
				mImgView.setImageURI((Uri) null);
			}
			if (!TextUtils.isEmpty(item.getCourseName())) {
				mTvTitle.setText(item.getCourseName());
			} else {
				mTvTitle.setText("");
			}

			// The teacher label and name are toggled together so neither shows alone.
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

			// For example, a lesson total of 5 and 2000 plays give "5个视频", R.string.empty, then
			// "2000人在线学习".
			String count = item.getLessonTotal() + "个视频";
			String count1 = item.getPlays() + "人在线学习";
			mTvCount.setText(count + mContext.getString(R.string.empty) + count1);

			// The listener is set again on each bind so a recycled row opens its current course.
			mItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rows whose course id is empty do nothing when tapped.
					if (item != null
						&& !TextUtils.isEmpty(item.getCourseId())){
						CataVideoActivity.startCataVideoActivity(mContext,item.getCourseId());
					}

				}
			});

		}
	}

}
