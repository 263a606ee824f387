/*
 * Feeds a ListView with TypeClassBean course entries, one item_allclass row each, showing title,
 * summary, score with a unit, add time, a teacher image and a school badge. getView inflates a row
 * only when no recycled view is passed, keeps the LVHolder in the view tag and rebinds it for each
 * position. Binding reads mData directly, so setDatas has to supply the list before rows are
 * drawn, and clicks go out through the registered OnItemClickListener.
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
import com.cyrinex.beiwangeneral.bean.TypeClassBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class AllClassAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private List<TypeClassBean.DataBean.ListBean> mData;
    private String mType;

    public AllClassAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Keeps the given list reference and triggers a redraw; a null list yields zero rows through
     * getCount.
     */
    public void setDatas(List<TypeClassBean.DataBean.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<TypeClassBean.DataBean.ListBean> getDatas(){
        return mData;
    }
    
    @Override
    public int getCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return (mData == null) ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LVHolder holder = null;
        // With no recycled view a row is inflated and its holder tagged onto it; otherwise the
        // holder is taken back from the tag, so initView runs once per row view.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_allclass, viewGroup, false);
            holder = new LVHolder();
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (LVHolder) view.getTag();
        }
        holder.bindData(i);
        return view;
    }

    public void setType(String type){
        mType = type;
    }


    public class LVHolder extends ViewHolder {
        private View mItemView;
        private TextView mTvTitle;
        private TextView mTvDescri;
        private TextView mTvGrade;
        private TextView mTvTime;
        private ImageView mImgSchool;
        private SimpleDraweeView mImg;

        @Override
        public void initView(View view) {
            mItemView = view;
            mTvTitle = (TextView) mItemView.findViewById(R.id.tv_title);
            mTvDescri = (TextView) mItemView.findViewById(R.id.tv_descir);
            mImg = (SimpleDraweeView) mItemView.findViewById(R.id.img);
            mImgSchool = (ImageView) mItemView.findViewById(R.id.img_school_all);
            mTvGrade = (TextView) mItemView.findViewById(R.id.tv_grade);
            mTvTime = (TextView) mItemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bindData(final int position) {
            TypeClassBean.DataBean.ListBean bean = mData.get(position);
            // The badge is toggled in both directions because a recycled row may still show it
            // from an earlier item.
            if(bean.isSchoolFlag()){
                mImgSchool.setVisibility(View.VISIBLE);
            }else{
                mImgSchool.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getTeachFace())) {
                ImageLoader.loadImage(mImg, bean.getTeachFace());
            } else {
                // Clears the image left on a recycled row; the Uri cast selects one setImageURI
                // overload, as a bare null would match more than one.
                mImg.setImageURI((Uri) null);
            }
            if (!TextUtils.isEmpty(bean.getCourseName())) {
                mTvTitle.setText(bean.getCourseName());
            }
            if(!TextUtils.isEmpty(bean.getSummary())) {
                mTvDescri.setText(bean.getSummary());
            }
            // The text of R.string.min_unit is appended to the score, so a score of "90" shows as
            // "90" followed by that unit; an empty score clears the field.
            if(!TextUtils.isEmpty(bean.getScore())) {
                mTvGrade.setText(bean.getScore()+mContext.getResources().getString(R.string.min_unit));
            } else {
                mTvGrade.setText("");
            }
            if(!TextUtils.isEmpty(bean.getAddtime())){
                mTvTime.setText(bean.getAddtime());
            }
            // Rebinding the listener each time ties the click to the current position; clicks are
            // dropped while no listener is set.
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
