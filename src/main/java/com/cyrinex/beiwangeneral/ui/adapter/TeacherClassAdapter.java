/*
 * Backs a ListView of one teacher's courses. setDatas replaces the list and setTeacherName sets
 * one name that appears on every row. Both call notifyDataSetChanged, so the visible rows bind
 * again. getView inflates item_teacher only when no recycled row is passed in, and keeps an
 * LVHolder in that view's tag. The holder then reads mData and teacherName from the enclosing
 * adapter to fill the row. Row clicks go to the OnItemClickListener with the row position.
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
import com.cyrinex.beiwangeneral.bean.TeacherClassBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class TeacherClassAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<TeacherClassBean.DataBean.ListBean>mData;
    private OnItemClickListener mOnItemClickListener;
    private String teacherName;

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
        notifyDataSetChanged();
    }

    public TeacherClassAdapter(Context context) {
        mContext = context;
        mInflater= LayoutInflater.from(context);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener=onItemClickListener;
    }
    public void setDatas(List<TeacherClassBean.DataBean.ListBean>data){
        mData=data;
        notifyDataSetChanged();
    }
    public List<TeacherClassBean.DataBean.ListBean>getDatas(){
        return mData;
    }
    @Override
    public int getCount() {
        // An unset list counts as zero rows, so the list shows nothing rather than failing before
        // setDatas is called.
        return mData==null?0:mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is set; any other position goes to List.get as it is.
        return mData==null?null:mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id, so ids follow position, not course, across setDatas.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder=null;
        // A recycled row already carries its holder in the tag, so inflation and view lookups
        // happen once per row view, not on every bind.
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.item_teacher,parent,false);
            holder=new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        }else {
            holder= (LVHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }
    public class LVHolder extends ViewHolder{

        private SimpleDraweeView mImg;
        private TextView mTvTitle;
        private TextView tv_teacher;
        private TextView mTvDescri;
        private View mItemView;
        @Override
        public void initView(View view) {
            mItemView=view;
            mTvTitle=view.findViewById(R.id.tv_title);
            mTvDescri=view.findViewById(R.id.tv_descir);
            tv_teacher=view.findViewById(R.id.tv_teacher);
            mImg=view.findViewById(R.id.img);
        }

        @Override
        public void bindData(int position) {
            TeacherClassBean.DataBean.ListBean listBean=mData.get(position);
            // An empty thumb clears the image, so a recycled row does not keep the previous
            // course's picture.
            if(!TextUtils.isEmpty(listBean.getThumb())){
                ImageLoader.loadImage(mImg,listBean.getThumb());
            }else {
                mImg.setImageURI((String) null);
            }
            if (!TextUtils.isEmpty(listBean.getCourseName())){
                mTvTitle.setText(listBean.getCourseName());
            }else {
                mTvTitle.setText("");
            }
            // With no teacher name the text is left untouched, so a recycled row keeps whatever it
            // last showed.
            if(!TextUtils.isEmpty(teacherName)){
                tv_teacher.setText(teacherName);
            }
            // The lesson count sits between two string resources: for a count of 12 the text is
            // the all_study string, then 12, then the lesson_num string.
            mTvDescri.setText(mContext.getResources().getString(R.string.all_study)+listBean.getAllLesson()+mContext.getResources().getString(R.string.lesson_num));
            // The listener is set again on every bind, so the position it reports matches the
            // row's current data.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(v,mItemView,position);
                    }
                }
            });
        }
    }
}
