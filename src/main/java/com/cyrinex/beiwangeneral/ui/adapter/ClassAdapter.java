/*
 * Shows a list of course titles in an Android list widget, one row per LevelClassBean list entry.
 * setDatas stores the list and asks the widget to redraw. getView then inflates or reuses a row
 * and passes the position to LVHolder, which reads that entry from the shared mData list and
 * writes its course name. A null list counts as zero rows.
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
import com.cyrinex.beiwangeneral.bean.LevelClassBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class ClassAdapter extends BaseAdapter {

    private Context mContext;
    private List<LevelClassBean.DataBean.ListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    private LayoutInflater mInflater;
    private String mType;

    public ClassAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then notifies the widget so it asks for
     * the count and the rows again.
     */
    public void setDatas(List<LevelClassBean.DataBean.ListBean> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }

    public List<LevelClassBean.DataBean.ListBean> getDatas() {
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
        // The id is just the position, so it does not follow an entry when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LVHolder lvHolder = null;
        // A row is inflated only when no recycled view is offered. The holder is stored as the
        // view's tag so a reused row can skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_level_class, parent, false);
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
        private TextView mTvTitle;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void bindData(int position) {
            final LevelClassBean.DataBean.ListBean bean = mData.get(position);
            // Both branches set the text, because a recycled row would otherwise keep the title of
            // the entry it showed before.
            if(!TextUtils.isEmpty(bean.getCourse_name())){
                mTvTitle.setText(bean.getCourse_name());
            } else {
                mTvTitle.setText("");
            }
        }
    }
}
