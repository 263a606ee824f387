/*
 * Builds teacher rows for the second-level banner page: photo, name, intro text and a nested
 * ViewGroupListView of that teacher's courses. The nested list gets a new
 * BannerClickSecondPageTeachersInnerAdapter on each bind. Its item listener opens
 * CataVideoActivity with the tapped course's id. Rows are inflated once and tagged with an
 * LVHolder, which getView reuses when a view is recycled. A null list from setDatas results in no
 * rows.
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
import com.cyrinex.beiwangeneral.bean.BannerSecondPageData;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.cyrinex.beiwangeneral.ui.view.ViewGroupListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

//banner点击之后的二级页,教师
public class BannerClickSecondPageTeachersAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<BannerSecondPageData.DataSecondOneBean> mData;
	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public BannerClickSecondPageTeachersAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setDatas(List<BannerSecondPageData.DataSecondOneBean> datas) {
		mData = datas;
		notifyDataSetChanged();
	}

	public List<BannerSecondPageData.DataSecondOneBean> getDatas() {
		return mData;
	}

	@Override
	public int getCount() {
		// Returning zero for a null list means bindData's direct mData.get is only reached with
		// data present.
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
					R.layout.layout_banner_click_second_teacher_item, parent, false);
			holder = new LVHolder();
			holder.initView(convertView);
			// The holder travels in the tag so a recycled view is rebound without new lookups.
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
		private TextView mTeacherName;
		private ViewGroupListView bottomList;
		private TextView subText;

		@Override
		public void initView(View view) {
			mItemView = view;
			mImgView = (SimpleDraweeView) view.findViewById(R.id.img);
			mTeacherName = (TextView) view.findViewById(R.id.tv_teacher);
			subText = (TextView) view.findViewById(R.id.sub_text);
			// This nested list holds the teacher's courses and is refilled on every bind.
			bottomList = (ViewGroupListView) view.findViewById(R.id.course_iinner_list);

		}

		@Override
		public void bindData(final int position) {
			final BannerSecondPageData.DataSecondOneBean item = mData.get(position);
			// Photo and intro text are cleared when empty, so a recycled row does not keep the
			// earlier teacher's content.
			if (!TextUtils.isEmpty(item.getFace())) {
				ImageLoader.loadImage(mImgView, item.getFace());
			} else {
				mImgView.setImageURI((Uri) null);
			}

			if (!TextUtils.isEmpty(item.getContent())) {
				subText.setText(item.getContent());
			} else {
				subText.setText("");
			}

			// The name view hides when the name is empty, so it does not carry over from a
			// recycled row.
			if (!TextUtils.isEmpty(item.getRealname())) {
				mTeacherName.setText(item.getRealname());
				mTeacherName.setVisibility(View.VISIBLE);
			}else {
				mTeacherName.setVisibility(View.GONE);
			}


            // Rebuilding the inner adapter per bind keeps a recycled row from listing the previous
            // teacher's courses.
            BannerClickSecondPageTeachersInnerAdapter adapter = new BannerClickSecondPageTeachersInnerAdapter(mContext);
            adapter.setDatas(item.getCourseList());
            bottomList.setAdapter(adapter);
            // The listener is replaced each bind; it captures the current item, so index refers
            // into that teacher's course list.
            bottomList.setOnItemClickListener(new ViewGroupListView.OnItemClickListener() {
				@Override
				public void onItemClick(View parent, View view, int index) {
					// Null course lists and empty course ids make the tap do nothing.
					if (item.getCourseList() != null
						&& !TextUtils.isEmpty(item.getCourseList().get(index).getCourse_id())){
						CataVideoActivity.startCataVideoActivity(mContext, item.getCourseList().get(index).getCourse_id());
					}
				}
			});
		}
	}

}
