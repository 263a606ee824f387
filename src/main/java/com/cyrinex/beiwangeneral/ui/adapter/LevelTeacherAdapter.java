/*
 * Supplies a CustomRecycViewAdapter with rows for a list of MyLevelListBean.DataBean levels, each
 * showing an icon, teacher name and level name from item_level. onCreateCoustomViewHolder inflates
 * a row and wraps it in a Holder that looks its views up once. onBindCustomViewHolder hands the
 * position to Holder.bindData. The icon depends on whether the level is marked as obtained, and a
 * click on a row reaches the OnItemClickListener with that row's position.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.MyLevelListBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class LevelTeacherAdapter extends CustomRecycViewAdapter<MyLevelListBean.DataBean> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Set by setDatas and read by getItemCounts and each bind; null counts as zero items.
     */
    private List<MyLevelListBean.DataBean> mData;
    private OnItemClickListener mOnItemClickListener;
    public static final int ACTION_DELETE_PIC = 1;
    public static final int ACTION_ADD_PIC = 11;


    public LevelTeacherAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself and triggers a full rebind.
     */
    public void setDatas(List<MyLevelListBean.DataBean> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }

    public List<MyLevelListBean.DataBean> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since the list adds the row view itself.
        View view = mInflater.inflate(R.layout.item_level, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder holder, int position) {
        holder.bindData(position);
    }


    public class Holder extends CustomViewHolder {
        private View mItemView;
        private SimpleDraweeView mImg;
        private TextView mTvName;
        private TextView mTvClass;

        public Holder(
                View itemView) {
            super(itemView);
            mItemView = itemView;
            mImg = (SimpleDraweeView) itemView.findViewById(R.id.img);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvClass = (TextView) itemView.findViewById(R.id.tv_class);
        }

        @Override
        public void bindData(final int position) {
            MyLevelListBean.DataBean item = mData.get(position);
            // An empty isGet leaves the icon as it is and skips logging. "1" loads getGetIcon and
            // "0" loads getNoGetIcon. Any other value, or an empty URL for the chosen icon, loads
            // nothing, so mImg keeps its current image.
            if (!TextUtils.isEmpty(item.getIsGet())) {
                if (TextUtils.equals(item.getIsGet(), "1")) {//已获取，则显示已获取的图片
                    if (!TextUtils.isEmpty(item.getGetIcon())) {
                        ImageLoader.loadImage(mImg, item.getGetIcon());
                    }
                } else if (TextUtils.equals(item.getIsGet(), "0")) {//未获得，显示未获得的图片
                    if(!TextUtils.isEmpty(item.getNoGetIcon())){
                        ImageLoader.loadImage(mImg,item.getNoGetIcon());
                    }
                }
                // Logs the raw isGet value under the tag "dev" on each bind where it is non-empty.
                Log.d("dev", "item.getIsGet()=" + item.getIsGet());
            }
            // An empty teacher or level name clears the text.
            if (!TextUtils.isEmpty(item.getTeacher())) {
                mTvName.setText(item.getTeacher());
            } else {
                mTvName.setText("");
            }
            if (!TextUtils.isEmpty(item.getName())) {
                mTvClass.setText(item.getName());
            } else {
                mTvClass.setText("");
            }
            // Set on every bind so the captured position matches the row now shown.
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
