/*
 * Feeds a list view with record rows from a RecordBean list. setDatas stores the list and
 * refreshes the view. getView inflates item_home_recommend, or reuses a recycled row's holder from
 * its tag. bindData shows the teacher picture, score, visit time, course name and summary of the
 * entry at that position. Tapping a row opens CataVideoActivity for that entry's course directly
 * from the holder.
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
import com.cyrinex.beiwangeneral.bean.RecordBean;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater             mInflater;
    private OnItemClickListener        mOnItemClickListener;
    private List<RecordBean.DataBean.ListBean> mData;

    public RecordAdapter(Context context) {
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

    public void setDatas(List<RecordBean.DataBean.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<RecordBean.DataBean.ListBean> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        // With no list, the view shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Null while no list is set. With a list, an out-of-range position throws from List.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder = null;
        // The holder is created once per inflated row and kept in the view's tag, so scrolling
        // reuses the looked-up child views.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_home_recommend, parent, false);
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
        private TextView mTvTitle, mTvSubTitle, mTvTime, mTvGrade;
        private View mItemView;

        @Override
        public void initView(View view) {
            mItemView = view;
            mImgView = (SimpleDraweeView) view.findViewById(R.id.img);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
            mTvGrade = (TextView) view.findViewById(R.id.tv_grade);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
        }

        @Override
        public void bindData(int position) {
            // item is final so that the click listener below opens the course of this exact entry.
            final RecordBean.DataBean.ListBean item = mData.get(position);
            // Each field gets either the entry's value or a blank, and the image is cleared with a
            // null URI, so nothing from a previously bound record stays visible.
            if (!TextUtils.isEmpty(item.getTeachFace())) {
                ImageLoader.loadImage(mImgView, item.getTeachFace());
            } else {
                mImgView.setImageURI((Uri) null);
            }
            if (!TextUtils.isEmpty(item.getScore())) {
                // The score is followed by the min_unit string. Example: score "85" shows 85
                // immediately followed by that unit text.
                mTvGrade.setText(item.getScore()+mContext.getResources().getString(R.string.min_unit));
            } else {
                mTvGrade.setText("");
            }
            if (!TextUtils.isEmpty(item.getVisitTime())){
                mTvTime.setText(item.getVisitTime());
            } else {
                mTvTime.setText("");
            }
            if (!TextUtils.isEmpty(item.getCourseName())){
                mTvTitle.setText(item.getCourseName());
            } else {
                mTvTitle.setText("");
            }
            if (!TextUtils.isEmpty(item.getSummary())){
                mTvSubTitle.setText(item.getSummary());
            } else {
                mTvSubTitle.setText("");
            }
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course id is passed as text through String.valueOf. For example, id 42
                    // is sent as "42".
                    CataVideoActivity.startCataVideoActivity(mContext, String.valueOf(item.getCourseId()));
                }
            });
        }
    }
}
