/*
 * Lists level videos as rows with an icon, a teacher name and a title, one per LevelVideoBean
 * entry. setDatas stores the list and refreshes the widget. getView inflates or reuses a row, and
 * LVHolder's bindData fills it from mData at that position. Icons load through the Fresco-based
 * ImageLoader, and a null list gives zero rows.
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
import com.cyrinex.beiwangeneral.bean.LevelVideoBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class ClassLevelAdapter extends BaseAdapter {

    private Context mContext;
    private List<LevelVideoBean.DataBean> mData;
    private OnItemClickListener mOnItemClickListener;

    private LayoutInflater mInflater;
    private String mType;

    public ClassLevelAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list by reference, and bindData reads it again for each row.
     */
    public void setDatas(List<LevelVideoBean.DataBean> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }

    public List<LevelVideoBean.DataBean> getDatas() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LVHolder lvHolder = null;
        // Inflating and child lookups happen only for a fresh row. A reused row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_level, parent, false);
            lvHolder = new LVHolder();
            lvHolder.initView(convertView);
            convertView.setTag(lvHolder);
        } else {
            lvHolder = (LVHolder) convertView.getTag();
        }
        lvHolder.bindData(position);
        return convertView;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public class LVHolder extends ViewHolder {
        private View mItemView;
        private SimpleDraweeView mImg;
        private TextView mTvName, mTvClass;


        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mImg = itemView.findViewById(R.id.img);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvClass = itemView.findViewById(R.id.tv_class);
        }

        @Override
        public void bindData(int position) {
            final LevelVideoBean.DataBean bean = mData.get(position);
            // An empty icon URL clears the image with a null URI, so a recycled row does not keep
            // the picture of the entry it held before.
            if (!TextUtils.isEmpty(bean.getGetIcon())) {
                ImageLoader.loadImage(mImg, bean.getGetIcon());
            } else {
                mImg.setImageURI((String) null);
            }
            if (!TextUtils.isEmpty(bean.getTeachName())) {
                mTvName.setText(bean.getTeachName());
                // The size is in sp and is set only when a name is present. With an empty name the
                // row keeps whatever size it already had: the layout default, or 12 from an
                // earlier bind.
                mTvName.setTextSize(12);
            } else {
                mTvName.setText("");
            }
            if (!TextUtils.isEmpty(bean.getName())) {
                mTvClass.setText(bean.getName());
                mTvClass.setTextSize(10);
                // Size 10 and color_9 are applied only when a title is present, the same pattern
                // as for the name above.
                mTvClass.setTextColor(mContext.getResources().getColor(R.color.color_9));
            } else {
                mTvClass.setText("");
            }
        }
    }
}
