/*
 * Fills AdapterView rows with recommended courses from RecommendBean.DataBean.ListBean, showing a
 * picture, course name, summary, score with a unit suffix and update time. setDatas stores the
 * list and refreshes, and getCount, getItem and getView read it. getView reuses a recycled row's
 * LVHolder from its tag or inflates item_home_recommend and creates one. Tapping a row opens
 * CataVideoActivity for that item's course id through mContext.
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
import com.cyrinex.beiwangeneral.bean.RecommendBean;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class SuperClassAdapter extends BaseAdapter{
    /**
     * Read at bind time for the score unit string and when a tap starts CataVideoActivity, so it
     * must stay valid while rows are shown.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setDatas is called; getCount treats null as no rows.
     */
    private List<RecommendBean.DataBean.ListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public SuperClassAdapter(Context context) {
        this.mContext=context;
        this.mInflater= LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }

    /**
     * Keeps the given list itself and triggers a redraw from it.
     */
    public void setDatas(List<RecommendBean.DataBean.ListBean> datas){
        this.mData = datas;
        notifyDataSetChanged();
    }

    public List<RecommendBean.DataBean.ListBean> getDatas(){
        return mData;
    }

    @Override
    public int getCount() {
        return mData==null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Null when no list is set; an index outside the list throws from List.get.
        return mData==null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they shift when entries are added or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LVHolder lvHolder;
        // Only a null view gets inflated and tagged with a new holder; a recycled row has its
        // LVHolder read back from the tag.
        if(view==null){
            view = mInflater.inflate(R.layout.item_home_recommend,viewGroup,false);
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
        private SimpleDraweeView mImgView;
        private TextView mTvTitle;
        private TextView mTvSubTitle;
        private TextView mTvGrade;
        private TextView mTvTime;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mImgView=(SimpleDraweeView) mItemView.findViewById(R.id.img);
            mTvTitle=(TextView)mItemView.findViewById(R.id.tv_title);
            mTvSubTitle=(TextView)mItemView.findViewById(R.id.tv_subtitle);
            mTvGrade=(TextView) mItemView.findViewById(R.id.tv_grade);
            mTvTime=(TextView) mItemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bindData(final int position) {
            // Declared final so the click listener below can capture the item bound at this
            // moment.
            final RecommendBean.DataBean.ListBean item=mData.get(position);
            if(!TextUtils.isEmpty(item.getTeachFace())){
                ImageLoader.loadImage(mImgView, item.getTeachFace());
            }else{
                // Clearing with a null Uri stops a recycled row from showing the previous item's
                // picture.
                mImgView.setImageURI((Uri) null);
            }
            if(!TextUtils.isEmpty(item.getCourseName())){
                mTvTitle.setText(item.getCourseName());
            }else{
                mTvTitle.setText("");
            }
            if(!TextUtils.isEmpty(item.getSummary())){
                mTvSubTitle.setText(item.getSummary());
            }else{
                mTvSubTitle.setText("");
            }
            if(!TextUtils.isEmpty(item.getScore())){
                // The unit string is appended with no separator, so a score of "4.5" shows as
                // "4.5" followed directly by the min_unit text.
                mTvGrade.setText(item.getScore() + mContext.getResources().getString(R.string.min_unit));
            }else{
                mTvGrade.setText("");
            }
            if(!TextUtils.isEmpty(item.getUpdateTime())){
                mTvTime.setText(item.getUpdateTime());
            }else{
                mTvTime.setText("");
            }

            // Each bind replaces the listener, so a recycled row opens the course it currently
            // shows, not the one it showed before.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // String.valueOf turns the course id into the text form that
                    // startCataVideoActivity takes.
                    CataVideoActivity.startCataVideoActivity(mContext,String.valueOf(item.getCourseId()));
                }
            });
        }
    }
}
