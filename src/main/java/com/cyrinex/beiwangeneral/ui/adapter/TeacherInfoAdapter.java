/*
 * Backs a ListView of teachers from the home data, where each row shows a face image, the real
 * name and the tags text. setDatas swaps in a new list and refreshes. getView reuses rows by
 * storing an LVHolder in each row view's tag, and the holder reads the adapter's mData to fill its
 * views. Clicking a row reports the row view and position to the OnItemClickListener, if one is
 * set.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.HomeBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class TeacherInfoAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeBean.DataBean.TeacherBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public TeacherInfoAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setDatas(List<HomeBean.DataBean.TeacherBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<HomeBean.DataBean.TeacherBean> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        // Zero rows until a list is set, so the list can be shown before data arrives.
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
        // Only a fresh row is inflated and searched for its child views; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_teacher_info, parent, false);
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
        private TextView mTvTeacher;
        private TextView mTvDescri;
        private SimpleDraweeView mImg;
        private View mItemView;


        @Override
        public void initView(View view) {
            mItemView =  view;
            // Child views are looked up in the inflated item_teacher_info layout once per row
            // view.
            mImg= mItemView.findViewById(R.id.img);
            mTvTeacher= mItemView.findViewById(R.id.tv_teacher);
            mTvDescri= mItemView.findViewById(R.id.tv_descri);
        }

        @Override
        public void bindData(int position) {
            HomeBean.DataBean.TeacherBean teacherBean=mData.get(position);
            // An empty face URL clears the image. The Uri cast picks the Uri overload of
            // setImageURI for the null argument.
            if(!TextUtils.isEmpty(teacherBean.getTeachCourseFace())){
                ImageLoader.loadImage(mImg,teacherBean.getTeachCourseFace());
            } else {
                mImg.setImageURI((Uri) null);
            }
            // Name and tags are always written, as an empty string when missing, so a recycled row
            // never shows another teacher's text.
            if (!TextUtils.isEmpty(teacherBean.getRealname())){
                mTvTeacher.setText(teacherBean.getRealname());
            } else {
                mTvTeacher.setText("");
            }
            if (!TextUtils.isEmpty(teacherBean.getTags())){
                mTvDescri.setText(teacherBean.getTags());
            } else {
                mTvDescri.setText("");
            }
            // Re-attached on each bind, so the captured position follows the row's current data.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });
        }
    }
}
