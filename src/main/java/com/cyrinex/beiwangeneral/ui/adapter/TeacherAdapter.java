/*
 * Shows teacher cards in a RecyclerView through CustomRecycViewAdapter, each with a face image,
 * real name and tags from HomeBean.DataBean.TeacherBean. setDatas stores the list and refreshes
 * it. onCreateCoustomViewHolder inflates item_home_teacher, sizes it to 70% of the screen width
 * and wraps it in a ProductsHolder, whose bindData fills the card. A tap on a card opens
 * TeacherDetailActivity for that teacher's tid.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.HomeBean;
import com.cyrinex.beiwangeneral.ui.activity.TeacherDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.ViewUtils;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class TeacherAdapter extends CustomRecycViewAdapter<HomeBean.DataBean.TeacherBean> {

    /**
     * Read when a card is tapped to start TeacherDetailActivity, so it must outlive the cards.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setDatas is called; getItemCounts then returns zero.
     */
    private List<HomeBean.DataBean.TeacherBean> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public TeacherAdapter(Context context) {
        this.mContext=context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list itself and triggers a full rebind.
     */
    @Override
    public void setDatas(List<HomeBean.DataBean.TeacherBean> datas) {
        this.mDatas=datas;
        notifyDataSetChanged();
    }

    @Override
    public List<HomeBean.DataBean.TeacherBean> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCounts() {
        return mDatas==null ? 0 : mDatas.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener=itemClickListener;
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_home_teacher,parent,false);
        // Width is 70% of MyApplication.mScreenWidth truncated to int, so 1080 gives 756; the
        // height -1 equals ViewGroup.LayoutParams.MATCH_PARENT.
        ViewUtils.setRecyclerViewLayoutParams(view, (int) (MyApplication.mScreenWidth*0.7),-1);
        return new ProductsHolder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder holder, int position) {
        holder.bindData(position);
    }

    class ProductsHolder extends CustomViewHolder{
        private SimpleDraweeView mImg;
        private TextView mTvName;
        private TextView mTvContent;
        private View mItemView;

        public ProductsHolder(View itemView) {
            super(itemView);
            mItemView=itemView;
            mImg=(SimpleDraweeView) mItemView.findViewById(R.id.img);
            mTvName=(TextView)itemView.findViewById(R.id.tv_teacher);
            mTvContent=(TextView)itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void bindData(int position) {
            // Final so the click listener can capture the teacher bound at this moment.
            final HomeBean.DataBean.TeacherBean homeBean=mDatas.get(position);
            if(!TextUtils.isEmpty(homeBean.getFace())){
                ImageLoader.loadImage(mImg, homeBean.getFace());
            }else{
                // A null Uri clears the face image left on a reused card when this teacher has
                // none.
                mImg.setImageURI((Uri) null);
            }
            if(!TextUtils.isEmpty(homeBean.getRealname())){
                mTvName.setText(homeBean.getRealname());
            }else{
                mTvName.setText("");
            }
            // Tags arrive as one string and are shown as given.
            if(!TextUtils.isEmpty(homeBean.getTags())){
                mTvContent.setText(homeBean.getTags());
            }else{
                mTvContent.setText("");
            }
            // Replaced on each bind, so a reused card opens the teacher it now shows.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TeacherDetailActivity.startTeacherDetailActivity(mContext,homeBean.getTid());

                }
            });
        }
    }
}
