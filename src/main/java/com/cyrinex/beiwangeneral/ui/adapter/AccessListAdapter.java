/*
 * Feeds a ListView with course records from AccessListBean, one item_accesslist row each, showing
 * course name, exam score, teacher with term name and a cover image. getView inflates a row only
 * when no recycled view is passed, keeps its LVHolder in the view tag and rebinds it for every
 * position. The holder reads the adapter's mData, the shared school icon and the click listener,
 * so setDatas must supply the list before rows are drawn.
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
import com.cyrinex.beiwangeneral.bean.AccessListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class AccessListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AccessListBean.DataBean.ListBean> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * One icon instance is shared by every row. Its bounds are fixed in the constructor because
     * setCompoundDrawables draws a drawable at its own bounds and would show nothing with empty
     * bounds.
     */
    private Drawable mDrawable=null;

    public AccessListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDrawable = mContext.getResources().getDrawable(R.drawable.ic_school2);
        // The dimension is cast to int, which drops any fraction, so a 38.5px size becomes a 38px
        // square.
        mDrawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.dp_14),
                (int) mContext.getResources().getDimension(R.dimen.dp_14));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Keeps the given list reference without copying it, then asks the ListView to redraw; null
     * makes getCount return 0.
     */
    public void setDatas(List<AccessListBean.DataBean.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<AccessListBean.DataBean.ListBean> getDatas(){
        return mData;
    }

    @Override
    public int getCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return (mData == null) ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LVHolder holder = null;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // is stored in the tag; otherwise the tagged holder is reused and only rebound.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_accesslist, viewGroup, false);
            holder = new LVHolder();
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (LVHolder) view.getTag();
        }
        holder.bindData(i);
        return view;
    }

    public class LVHolder extends ViewHolder {
        private View mItemView;
        private TextView mTvTitle;
        private TextView mTvGradle;
        private TextView mTvDescri;
        private SimpleDraweeView mImg;

        @Override
        public void initView(View view) {
            mItemView = view;
            mTvTitle = (TextView) mItemView.findViewById(R.id.tv_title);
            mTvGradle = (TextView) mItemView.findViewById(R.id.tv_gradle);
            mTvDescri = (TextView) mItemView.findViewById(R.id.tv_descir);
            mImg = (SimpleDraweeView) mItemView.findViewById(R.id.img);
        }

        @Override
        public void bindData(final int position) {
            AccessListBean.DataBean.ListBean bean = mData.get(position);
            // Cleared first because rows are recycled, so a row that showed the school icon for an
            // earlier item would otherwise keep it.
            mTvDescri.setCompoundDrawables(null, null, null, null);
            if (!TextUtils.isEmpty(bean.getSchoolFlag())) {
                // Only the exact flag "1" shows the icon; an empty or any other value leaves the
                // description without it.
                if(TextUtils.equals(bean.getSchoolFlag(),"1")){
                   mTvDescri.setCompoundDrawables(mDrawable, null, null, null);
                }
            }
            if (!TextUtils.isEmpty(bean.getPic())) {
                ImageLoader.loadImage(mImg, bean.getPic());
            }
            if (!TextUtils.isEmpty(bean.getCourseName())) {
                mTvTitle.setText(bean.getCourseName());
            }
            // Teacher and term name are joined by the text of the R.string.empty resource.
            mTvDescri.setText(bean.getTeacher() + mContext.getResources().getString(R.string.empty) + bean.getTermName());
            // An empty score writes an empty string so a recycled row does not show the previous
            // item's grade.
            if(!TextUtils.isEmpty(bean.getExamScore())) {
                mTvGradle.setText(bean.getExamScore());
            } else {
                mTvGradle.setText("");
            }
            // The listener is set again on each bind so the captured position matches the item now
            // shown; clicks are ignored while no listener is registered.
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
