/*
 * Feeds a list view with course rows from a NewClassBean list. setDatas stores the list and
 * refreshes the view. getView inflates content_item for a new row, or reuses the holder kept in a
 * recycled row's tag. bindData writes the picture, title, summary, teacher and counts from the
 * entry at that position. A tap anywhere on the row goes to the OnItemClickListener, if one is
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
import com.cyrinex.beiwangeneral.bean.NewClassBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater            mInflater;
    private OnItemClickListener       mOnItemClickListener;
    private List<NewClassBean.DataBean.ListBean> mData;

    public RecommendAdapter(Context context) {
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

    public void setDatas(List<NewClassBean.DataBean.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<NewClassBean.DataBean.ListBean> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        // With no list, the view is simply empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Null while no list is set. Otherwise List.get decides, so an out-of-range position
        // throws.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder;
        // Only a new row is inflated and has its views looked up. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.content_item, parent, false);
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

        private SimpleDraweeView mImgView;
        private TextView         mTvTitle, mTvSubTitle, mTvCount,mTvTeacher,mTvText;
        private View             mItemView;

        @Override
        public void initView(View view) {
            mItemView = view;
            mImgView = (SimpleDraweeView) view.findViewById(R.id.img);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
            mTvCount = (TextView) view.findViewById(R.id.tv_count);
            mTvTeacher= (TextView) view.findViewById(R.id.tv_teacher);
            mTvText= (TextView) view.findViewById(R.id.tv_text);
        }

        @Override
        public void bindData(final int position) {
            NewClassBean.DataBean.ListBean listBean = mData.get(position);
            // Every field is written on each bind, either with the entry's value or with a blank,
            // so a recycled row never keeps the previous course's picture or text. A null URI
            // clears the image.
            if (!TextUtils.isEmpty(listBean.getPicture())) {
                ImageLoader.loadImage(mImgView, listBean.getPicture());
            } else {
                mImgView.setImageURI((Uri) null);
            }

             if (!TextUtils.isEmpty(listBean.getCourseName())){
                 mTvTitle.setText(listBean.getCourseName());
             } else {
                 mTvTitle.setText("");
             }
            if (!TextUtils.isEmpty(listBean.getSummary())){
                mTvSubTitle.setText(listBean.getSummary());
            } else {
                mTvSubTitle.setText("");
            }
            // The teacher name and the label beside it are shown or hidden together, depending on
            // whether a name exists.
            if (!TextUtils.isEmpty(listBean.getTeacherName())){
                mTvTeacher.setText(listBean.getTeacherName());
                mTvText.setVisibility(View.VISIBLE);
                mTvTeacher.setVisibility(View.VISIBLE);
            }else {
                mTvText.setVisibility(View.GONE);
                mTvTeacher.setVisibility(View.GONE);
            }
            // Both counts are joined into one line with the empty string resource between them.
            // Example: 12 lessons and 300 plays give "12个视频", then that resource, then "300人在线学习".
            String lectureName = listBean.getLessonTotal() + "个视频";
            String playCount = listBean.getPlays() + "人在线学习";
            mTvCount.setText(lectureName + mContext.getString(R.string.empty) + playCount);

            // The click listener is replaced on every bind, so the reported position is that of
            // the entry currently shown.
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
