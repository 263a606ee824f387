/*
 * Builds rows that each show a group title above a nested ViewGroupListView, which is filled by a
 * fresh BannerClickInnerAdapter made from that group's inner list. Tapping a nested item opens
 * CataVideoActivity with that item's course id. getView inflates a row only when no recycled view
 * is offered, stores an LVHolder in the view's tag and then calls bindData for the position.
 * setDatas must be called before rows can appear, because getCount reports zero while the list is
 * null.
 */
package com.cyrinex.beiwangeneral.ui.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.BannerClickFirstBean;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.cyrinex.beiwangeneral.ui.view.ViewGroupListView;

import java.util.List;

//banner点击之后的
public class BannerClickAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list reference passed to setDatas is kept as given, so the caller and this adapter share
     * one list.
     */
    private List<BannerClickFirstBean.DataBean> mData;

    public BannerClickAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<BannerClickFirstBean.DataBean> datas) {
        mData = datas;
        // Tells the attached list view to ask again for the count and the rows, so the new list is
        // drawn.
        notifyDataSetChanged();
    }

    public List<BannerClickFirstBean.DataBean> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so bindData, which reads mData without a null check, is
        // never reached before setDatas.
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
        LVHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_baner_click_item, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            // The tag carries the holder, so later recycling of this view can skip inflation and
            // the findViewById lookups.
            convertView.setTag(holder);
        } else {
            // The cast holds only because every view this adapter inflates is tagged with an
            // LVHolder at creation.
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    public class LVHolder extends ViewHolder {

        private View mItemView;
        private TextView mTvTitle;
        private ViewGroupListView mRecycle;


        @Override
        public void initView(View view) {
            mItemView = view;
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mRecycle = (ViewGroupListView) view.findViewById(R.id.list_item);

        }

        @Override
        public void bindData(final int position) {
            final BannerClickFirstBean.DataBean item = mData.get(position);
            // An empty name clears the title, so a recycled row does not keep the earlier row's
            // title.
            if (!TextUtils.isEmpty(item.getName())) {
                mTvTitle.setText(item.getName());
            } else {
                mTvTitle.setText("");
            }
            // A new inner adapter is built on every bind, so a recycled row never shows the
            // previous group's items.
            BannerClickInnerAdapter adapter = new BannerClickInnerAdapter(mContext);
            adapter.setDatas(item.getList());
            mRecycle.setAdapter(adapter);
            // The listener is replaced on every bind, so it captures the current item and index
            // maps into that item's own list.
            mRecycle.setOnItemClickListener(new ViewGroupListView.OnItemClickListener() {
                @Override
                public void onItemClick(View parent, View view, int index) {
                    // The null list and empty course id cases do nothing; index is the tapped
                    // child's position within item.getList().
                    if (item != null
                        && item.getList() != null
                        && !TextUtils.isEmpty(item.getList().get(index).getCourseId())){
                        CataVideoActivity.startCataVideoActivity(mContext, item.getList().get(index).getCourseId());
                    }

                }
            });

        }
    }


}
