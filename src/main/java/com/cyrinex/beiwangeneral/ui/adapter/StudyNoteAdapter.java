/*
 * Feeds an AdapterView with study-note rows built from a list of NoteListBean.DataBean.ListBean,
 * showing course, teacher, lesson, note text, update time and lesson picture. The caller supplies
 * the list through setDatas, which keeps that reference and triggers a refresh. getCount, getItem
 * and getView all read that one shared field. getView inflates item_study_note only when no
 * recycled row is passed in and stores a new LVHolder in the row's tag; otherwise it reads the
 * holder back from the tag. Either way LVHolder.bindData fills the row, and row clicks are
 * forwarded with their position to the optional OnItemClickListener.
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
import com.cyrinex.beiwangeneral.bean.NoteListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class StudyNoteAdapter extends BaseAdapter{
    /**
     * Used only in the constructor to obtain the inflater; nothing else in this adapter reads it.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setDatas is first called; getCount turns null into zero rows, so the list shows
     * empty instead of failing.
     */
    private List<NoteListBean.DataBean.ListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public StudyNoteAdapter(Context context) {
        this.mContext=context;
        this.mInflater= LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list reach the screen only after
     * another setDatas or notifyDataSetChanged call.
     */
    public void setDatas(List<NoteListBean.DataBean.ListBean> datas){
        this.mData = datas;
        notifyDataSetChanged();
    }

    public List<NoteListBean.DataBean.ListBean> getDatas(){
        return mData;
    }

    @Override
    public int getCount() {
        return mData==null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        // With a null list this returns null; with a list, an index outside its size throws from
        // List.get.
        return mData==null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot, not a particular note, and
        // changes meaning when the data changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LVHolder lvHolder;
        // A null view means nothing can be recycled, so a row is inflated and its holder built
        // once; recycled rows skip the findViewById lookups.
        if(view==null){
            view = mInflater.inflate(R.layout.item_study_note,viewGroup,false);
            lvHolder=new LVHolder();
            lvHolder.initView(view);
            // The else branch casts this tag back to LVHolder, so every row this adapter returns
            // must carry one.
            view.setTag(lvHolder);
        }else{
            lvHolder= (LVHolder) view.getTag();
        }
        // Binding runs on every call, new or recycled, so a reused row always shows the data at
        // its current position.
        lvHolder.bindData(position);
        return view;
    }

    public class LVHolder extends ViewHolder{
        private View mItemView;
        private SimpleDraweeView mImg;
        private TextView mTvName;
        private TextView mTvContent;
        private TextView mTvTag;
        private TextView mTvNote;
        private TextView mTvTime;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            // Looked up once per inflated row and kept in fields so later binds on the recycled
            // row only set values.
            mImg=(SimpleDraweeView) mItemView.findViewById(R.id.img);
            mTvName=(TextView) itemView.findViewById(R.id.tv_name);
            mTvContent=(TextView) itemView.findViewById(R.id.tv_content);
            mTvTag=(TextView) itemView.findViewById(R.id.tv_tag);
            mTvNote=(TextView) itemView.findViewById(R.id.tv_txt);
            mTvTime=(TextView) itemView.findViewById(R.id.tv_date);
        }

        @Override
        public void bindData(final int position) {
            // Each text or image is set when its value is non-empty and cleared otherwise;
            // TextUtils.isEmpty treats null and "" alike.
            NoteListBean.DataBean.ListBean item=mData.get(position);
            if(!TextUtils.isEmpty(item.getCourseName())){
                mTvName.setText(item.getCourseName());
            }else{
                mTvName.setText("");
            }
            if(!TextUtils.isEmpty(item.getTeacherName())){
                mTvContent.setText(item.getTeacherName());
            }else{
                mTvContent.setText("");
            }
            if(!TextUtils.isEmpty(item.getLessonName())){
                mTvTag.setText(item.getLessonName());
            }else{
                mTvTag.setText("");
            }
            if(!TextUtils.isEmpty(item.getUpdateTimeFormat())){
                mTvTime.setText(item.getUpdateTimeFormat());
            }else{
                mTvTime.setText("");
            }
            if(!TextUtils.isEmpty(item.getContent())){
                mTvNote.setText(item.getContent());
            }else{
                mTvNote.setText("");
            }
            // The null Uri empties the drawee, so a recycled row does not keep the previous
            // lesson's picture when this one has none.
            if(!TextUtils.isEmpty(item.getLessonPicture())){
                ImageLoader.loadImage(mImg, item.getLessonPicture());
            }else{
                mImg.setImageURI((Uri) null);
            }
            // A new listener is set on each bind so the captured position matches the row's
            // current data; v is the clicked item view, so it and mItemView are the same view
            // here.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing.
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(v,mItemView,position);
                    }
                }
            });
        }
    }
}
