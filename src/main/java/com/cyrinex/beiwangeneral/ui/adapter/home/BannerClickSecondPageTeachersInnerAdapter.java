/*
 * Renders one title line per course in a teacher's nested course list. Rows are built by getView,
 * which inflates once per view, tags an LVHolder and rebinds on reuse. This adapter handles no
 * taps itself; BannerClickSecondPageTeachersAdapter sets the nested list's item listener that
 * opens the course.
 */
package com.cyrinex.beiwangeneral.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.BannerSecondPageData;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

//banner点击之后的二级页,教师
public class BannerClickSecondPageTeachersInnerAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<BannerSecondPageData.DataThirdBean> mData;
	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public BannerClickSecondPageTeachersInnerAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setDatas(List<BannerSecondPageData.DataThirdBean> datas) {
		mData = datas;
		notifyDataSetChanged();
	}

	public List<BannerSecondPageData.DataThirdBean> getDatas() {
		return mData;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so bindData is not called before data is set.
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
					R.layout.layout_banner_click_second_teacher_inner_item, parent, false);
			holder = new LVHolder();
			holder.initView(convertView);
			// The tagged holder is read back when the view is recycled.
			convertView.setTag(holder);
		} else {
			holder = (LVHolder) convertView.getTag();
		}
		holder.bindData(position);
		return convertView;
	}

	public class LVHolder extends ViewHolder {

		private View mItemView;
		private TextView mTvTitle;

		@Override
		public void initView(View view) {
			mItemView = view;
			mTvTitle = (TextView) view.findViewById(R.id.title);


		}

		@Override
		public void bindData(final int position) {
			final BannerSecondPageData.DataThirdBean item = mData.get(position);

			// The course name is set on every bind, so a recycled row always shows the current
			// course's name.
			mTvTitle.setText(item.getCourse_name());

		}
	}

}
