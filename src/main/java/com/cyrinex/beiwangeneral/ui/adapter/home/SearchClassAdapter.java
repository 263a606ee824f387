/*
 * Shows course search results as rows with teacher face, course name, summary, update time, score
 * and a school badge. setDatas replaces the list and refreshes. getView inflates item_searchclass
 * only for a row that has no recycled view, keeps an LVHolder in its tag, and rebinds it to the
 * current position. Taps on a row go to the optional OnItemClickListener with that row's position.
 * setType only stores a string here.
 */
package com.cyrinex.beiwangeneral.ui.adapter.home;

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
import com.cyrinex.beiwangeneral.bean.SearchClassBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.cyrinex.beiwangeneral.utils.CircleProgress;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class SearchClassAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Results in display order; null until setDatas, and getCount and getItem treat null as an
     * empty list.
     */
    private List<SearchClassBean.DataBean.ListBean> mData;
    /**
     * May be null; taps are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public SearchClassAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setDatas(List<SearchClassBean.DataBean.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<SearchClassBean.DataBean.ListBean> getDatas() {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder = null;
        // Only a new row inflates and looks up its views; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_searchclass, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    private String mType;

    public void setType(String type) {
        mType = type;
    }

    /**
     * Caches the views of one result row; as an inner class it reads mData, mContext and
     * mOnItemClickListener from the adapter.
     */
    public class LVHolder extends ViewHolder {
        private TextView mTvTitle;
        private TextView mTvDescri;
        private SimpleDraweeView mImg;
        private TextView mTvGrade;
        private TextView mTvTime;
        private TextView mTvPlay;

        private View mItemView;
        private CircleProgress mCircleProgress;
        private ImageView mImgSchool;


        @Override
        public void initView(View convertView) {
            this.mItemView = convertView;
            mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            mTvDescri = (TextView) convertView.findViewById(R.id.tv_descir);
            mImg = (SimpleDraweeView) convertView.findViewById(R.id.img);
            mImgSchool = (ImageView) convertView.findViewById(R.id.img_school_all);

            mTvPlay = (TextView) convertView.findViewById(R.id.tv_circle);

            mTvGrade = (TextView) convertView.findViewById(R.id.tv_grade);
            mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
        }

        @Override
        public void bindData(final int position) {
            // getView only passes positions below getCount, so mData is non-null here.
            SearchClassBean.DataBean.ListBean itemData = mData.get(position);
            // The badge is set both ways so a recycled row never keeps a previous result's badge.
            if(itemData.isSchoolFlag()){
                mImgSchool.setVisibility(View.VISIBLE);
            }else{
                mImgSchool.setVisibility(View.GONE);
            }
            // Empty fields are cleared, so a recycled row does not keep the previous result's
            // picture or text.
            if (!TextUtils.isEmpty(itemData.getTeachFace())) {
                ImageLoader.loadImage(mImg, itemData.getTeachFace());
            } else {
                // Null clears the Fresco image instead of leaving the previous teacher face.
                mImg.setImageURI((Uri) null);
            }

            if (!TextUtils.isEmpty(itemData.getCourseName())) {
                mTvTitle.setText(itemData.getCourseName());
            } else {
                mTvTitle.setText("");
            }

            if (!TextUtils.isEmpty(itemData.getSummary())) {
                mTvDescri.setText(itemData.getSummary());
            } else {
                mTvDescri.setText("");
            }


            if (!TextUtils.isEmpty(itemData.getUpdatetime())) {
                mTvTime.setText(itemData.getUpdatetime());
            } else {
                mTvTime.setText("");
            }

            if (!TextUtils.isEmpty(itemData.getScore())) {
                // The score is followed by the min_unit string resource, so the unit text comes
                // from resources and follows the device's locale.
                mTvGrade.setText(itemData.getScore()+mContext.getResources().getString(R.string.min_unit));
            } else {
                mTvGrade.setText("");
            }
            // A fresh listener on each bind captures this bind's position, so a reused row reports
            // the result it shows now.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a listener set after the list is shown still gets
                    // taps.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });
        }
    }
}
