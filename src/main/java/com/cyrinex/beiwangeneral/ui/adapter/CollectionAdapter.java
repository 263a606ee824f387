/*
 * Shows the user's collected items as rows with a thumbnail, course name, teacher and lesson name.
 * setDatas stores the list and refreshes the widget. getView reuses rows through LVHolder, whose
 * bindData fills the row from mData at the given position. bindData also installs a click listener
 * that passes the position to the listener set with setOnItemClickListener. A null list gives zero
 * rows.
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
import com.cyrinex.beiwangeneral.bean.CollectionListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    private Context mContext;
    private List<CollectionListBean.DataBean.ListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    private LayoutInflater mInflater;

    public CollectionAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores the given list itself, with no copy, and asks the widget to redraw.
     */
    public void setDatas(List<CollectionListBean.DataBean.ListBean> banners) {
        this.mData = banners;
        notifyDataSetChanged();
    }

    public List<CollectionListBean.DataBean.ListBean> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LVHolder lvHolder = null;
        // The holder is attached as the tag so later reuses of this row skip the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_collection, parent, false);
            lvHolder = new LVHolder();
            lvHolder.initView(convertView);
            convertView.setTag(lvHolder);
        } else {
            lvHolder = (LVHolder) convertView.getTag();
        }
        lvHolder.bindData(position);
        return convertView;
    }

    public class LVHolder extends ViewHolder {
        private View mItemView;
        private SimpleDraweeView mImg;
        private TextView mTvTitle, mTvContent, mTvTag;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            // mItemView was just set to itemView, so this lookup is the same as the ones below.
            mImg = mItemView.findViewById(R.id.img);
            mTvTitle = itemView.findViewById(R.id.tv_name);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvTag = itemView.findViewById(R.id.tv_tag);

        }

        @Override
        public void bindData(final int position) {
            final CollectionListBean.DataBean.ListBean bean = mData.get(position);
            // Each text field is set in both branches, because a recycled row would otherwise show
            // text left from the entry it held before.
            if (!TextUtils.isEmpty(bean.getCourseName())) {
                mTvTitle.setText(bean.getCourseName());
            } else {
                mTvTitle.setText("");
            }
            if (!TextUtils.isEmpty(bean.getTeacher())) {
                mTvContent.setText(bean.getTeacher());
            } else {
                mTvContent.setText("");
            }
            if (!TextUtils.isEmpty(bean.getLessonName())) {
                mTvTag.setText(bean.getLessonName());
            } else {
                mTvTag.setText("");
            }
            // Without a thumbnail the Fresco controller is removed, so a recycled row does not go
            // on showing the earlier image.
            if (!TextUtils.isEmpty(bean.getThumb())) {
                ImageLoader.loadImage(mImg, bean.getThumb());
            } else {
                mImg.setController(null);
            }
            // The listener is replaced on every bind so the captured position matches the entry
            // now shown. Clicks do nothing until a listener has been set.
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
