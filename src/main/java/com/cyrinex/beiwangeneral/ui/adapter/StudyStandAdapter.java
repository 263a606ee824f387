/*
 * Supplies AdapterView rows for StandListBean.DataBean entries, each showing a course picture,
 * course name, teacher, a school-course icon with an end time, and a certified or uncertified
 * badge. setDatas stores the list and refreshes the view. getCount, getItem and getView read that
 * list. getView reuses a recycled row's LVHolder from its tag or inflates item_study_stand and
 * creates one. LVHolder.bindData fills the row and forwards clicks to the optional
 * OnItemClickListener with the position.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.StandListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class StudyStandAdapter extends BaseAdapter {
    /**
     * Unlike the inflater, this is also read at bind time for drawables, dimensions and strings,
     * so it must stay usable while rows are being bound.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setDatas runs; getCount reports zero rows for null.
     */
    private List<StandListBean.DataBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public StudyStandAdapter(Context context) {
        this.mContext=context;
        this.mInflater= LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }

    /**
     * Stores the passed list itself and asks the AdapterView to redraw from it.
     */
    public void setDatas(List<StandListBean.DataBean> datas){
        this.mData = datas;
        notifyDataSetChanged();
    }

    public List<StandListBean.DataBean> getDatas(){
        return mData;
    }

    @Override
    public int getCount() {
        return mData==null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when no list is set; otherwise List.get throws for an index outside the
        // list.
        return mData==null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row position serves as the id, so ids follow positions, not entries.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LVHolder lvHolder;
        // No recycled view, so a row is inflated and tagged with a fresh holder; the else branch
        // relies on that tag being an LVHolder.
        if(view==null){
            view = mInflater.inflate(R.layout.item_study_stand,viewGroup,false);
            lvHolder=new LVHolder();
            lvHolder.initView(view);
            view.setTag(lvHolder);
        }else{
            lvHolder= (LVHolder) view.getTag();
        }
        lvHolder.bindData(position);
        return view;
    }

    public class LVHolder extends ViewHolder{
        private View mItemView;
        private SimpleDraweeView mImg;
        private TextView mTvName;
        private TextView mTvDesc;
        private TextView mTvIsCer;
        private TextView mTvTime;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mImg=(SimpleDraweeView) itemView.findViewById(R.id.img);
            // mTvName is filled with the teacher and mTvDesc with the course name by bindData.
            mTvName=(TextView) itemView.findViewById(R.id.tv_teacher);
            mTvDesc=(TextView) itemView.findViewById(R.id.tv_descir);
            mTvIsCer=(TextView) itemView.findViewById(R.id.tv_iscertification);
            mTvTime=(TextView) itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bindData(final int position) {
            // The position comes from the AdapterView and stays below getCount, so it is a valid
            // index into mData.
            StandListBean.DataBean item=mData.get(position);
            if(!TextUtils.isEmpty(item.getCoursePicture())){
                ImageLoader.loadImage(mImg, item.getCoursePicture());
            }
            if(!TextUtils.isEmpty(item.getCourseName())){
                mTvDesc.setText(item.getCourseName());
            }
            if(!TextUtils.isEmpty(item.getTeacher())){
                mTvName.setText(item.getTeacher());
            }
            // School courses get the ic_school2 icon left of the teacher name and their over-time
            // text; other courses remove the icon and clear the time, which undoes a school-course
            // binding left on a recycled row.
            if(item.isIsSchoolCourse()){
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_school2);
                // setCompoundDrawables draws the drawable at its own bounds, which start as an
                // empty rectangle, so a dp_14 square is set first; getDimension gives pixels as a
                // float and the cast truncates them.
                drawable.setBounds(0, 0,(int)mContext.getResources().getDimension(R.dimen.dp_14),(int)mContext.getResources().getDimension(R.dimen.dp_14));
                mTvName.setCompoundDrawables(drawable, null, null, null);
                if(!TextUtils.isEmpty(item.getOverTime())){
                    mTvTime.setText(item.getOverTime());
                }
            }else{
                mTvName.setCompoundDrawables(null, null, null, null);
                mTvTime.setText("");
            }
            // Both branches set text and background together, so a recycled row always switches
            // the badge completely to the current item's state.
            if(item.isIsCertify()){//已认证
                mTvIsCer.setText(mContext.getResources().getString(R.string.alr_stand));
                mTvIsCer.setBackgroundResource(R.drawable.bg_1e4b4b_22_round);
            }else{//未认证
                mTvIsCer.setText(mContext.getResources().getString(R.string.no_stand));
                mTvIsCer.setBackgroundResource(R.drawable.bg_grey_22_round);
            }

            // Replaced on each bind so the captured position is the row's current one; nothing
            // happens when no listener is set.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(v,mItemView,position);
                    }
                }
            });
        }
    }
}
