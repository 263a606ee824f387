/*
 * Fills a ListView with recommended course entries, each row showing a thumbnail, course name, an
 * optional new-tag icon, a divider and a horizontal strip of tags. setDatas stores the list and
 * refreshes. getView recycles rows through an LVHolder kept in the view tag. Each holder owns one
 * TagAdapter for its tag strip and refills it per bind. Row clicks go with their position to the
 * registered OnItemClickListener.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.HomeRecommendListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.List;

/**
 * Describe: 推荐列表
 */

public class HomeRecommendAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeRecommendListBean.DataBean.ListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public HomeRecommendAdapter(Context context) {
        mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The list is held by reference; bindData reads it both for the bean and for its size when
     * deciding on the divider.
     */
    public void setDatas(List<HomeRecommendListBean.DataBean.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<HomeRecommendListBean.DataBean.ListBean> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        // Zero rows while no list is set, which keeps bindData from reading a null mData.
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
        LVHolder holder;
        // Inflation, view lookups and the TagAdapter setup run only for a new view; recycled views
        // reuse the holder from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_homerecommend, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    public class LVHolder extends ViewHolder {
        private View mItemView;

        private SimpleDraweeView mImgRecommend;
        private TextView mTvTitle;
        private View mLine;
        private ImageView mImgTag;
        private NoScrollRecycleView mRecycleTags;
        /**
         * One TagAdapter per holder, created in initView and refilled on each bind rather than
         * created per row.
         */
        private TagAdapter mAdapter;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mImgRecommend = (SimpleDraweeView) itemView.findViewById(R.id.img_recommend);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mLine = itemView.findViewById(R.id.line);
            mRecycleTags = (NoScrollRecycleView) itemView.findViewById(R.id.recycle_tag);
            mImgTag = (ImageView) itemView.findViewById(R.id.img_newstag);

            // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the tags lay out in one row.
            mRecycleTags.setLayoutManager(new LinearLayoutManager(mContext, 0, false));
            mAdapter = new TagAdapter(mContext);

        }

        @Override
        public void bindData(final int position) {
            HomeRecommendListBean.DataBean.ListBean bean = mData.get(position);
            // The new-tag icon shows only for exactly "1". An empty or null newTag hides the icon.
            if (!TextUtils.isEmpty(bean.getNewTag())) {
                if (TextUtils.equals(bean.getNewTag(), "1")) {
                    mImgTag.setVisibility(View.VISIBLE);
                } else {
                    mImgTag.setVisibility(View.GONE);
                }
            } else {
                mImgTag.setVisibility(View.GONE);
            }
            // The divider is hidden only under the last item; with 5 items, position 4 has no line
            // and positions 0 to 3 do.
            if (position == mData.size() - 1) {
                mLine.setVisibility(View.GONE);
            } else {
                mLine.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bean.getCourseName())) {
                mTvTitle.setText(bean.getCourseName());
            } else {
                // Setting an empty string stops a recycled view from keeping the previous row's
                // title.
                mTvTitle.setText("");
            }
            if (!TextUtils.isEmpty(bean.getThumb())) {
                ImageLoader.loadImage(mImgRecommend, bean.getThumb());
            } else {
                // A null Uri clears the image a recycled view was showing, so an entry without a
                // thumbnail shows none.
                mImgRecommend.setImageURI((Uri) null);
            }
            // Tags show only for a non-null, non-empty list. The holder's adapter is filled with
            // this row's tags and set on the strip again; an empty list hides the strip without
            // touching the adapter.
            if (bean.getTags() != null && !bean.getTags().isEmpty()) {
                mAdapter.setDatas(bean.getTags());
                mRecycleTags.setAdapter(mAdapter);
                mRecycleTags.setVisibility(View.VISIBLE);
            } else {
                mRecycleTags.setVisibility(View.GONE);
            }

            // A new listener per bind keeps the captured position in step with the recycled view,
            // and the callback is read at click time.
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
