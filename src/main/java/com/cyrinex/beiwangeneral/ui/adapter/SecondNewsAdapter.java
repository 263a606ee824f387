/*
 * Supplies the rows of a short home news list. setDatas stores a list of
 * HomeNewsBean.DataBean.ListBean and refreshes, getCount caps the rows at five, and getView passes
 * each row to an LVHolder that caches its views. initView runs once per inflated row and rounds
 * the image into a circle. bindData runs on every display and fills the texts, the image and the
 * click handler. Whether a row shows its divider depends on getCount, so the cap decides which row
 * ends the list.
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
import com.cyrinex.beiwangeneral.bean.HomeNewsBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class SecondNewsAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomeNewsBean.DataBean.ListBean> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    public SecondNewsAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Keeps the caller's list object rather than a copy. Null is allowed and gives no rows.
     */
    public void setDatas(List<HomeNewsBean.DataBean.ListBean> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }

    public List<HomeNewsBean.DataBean.ListBean> getDatas() {
        return this.mData;
    }

    // Shows at most five items
    @Override
    public int getCount() {
        // A list of 8 gives 5 rows, a list of 3 gives 3, and null gives 0.
        return mData == null ? 0 : mData.size() <= 5 ? mData.size() : 5;
    }

    @Override
    public Object getItem(int i) {
        // Indexes the full list, so positions past the five-row cap still resolve here when the
        // list has them.
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LVHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_home_news_new, viewGroup, false);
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
        private View mLine;
        private TextView mTvCount;
        private TextView mTvTime;
        private TextView mTvDate;
        private TextView mTvContent;
        private TextView mTvSummary;
        private View mItemView;
        private SimpleDraweeView mImg;

        @Override
        public void initView(View view) {
            mItemView = view;
            mLine = view.findViewById(R.id.line);
            mTvCount = view.findViewById(R.id.tv_count);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvSummary = view.findViewById(R.id.tv_summary);
            mImg = view.findViewById(R.id.img);

            // Reuses the hierarchy's RoundingParams when present and sets them back so the change
            // applies. setRoundAsCircle(true) makes Fresco draw a circle, so the 28 value set
            // above does not decide the shape.
            RoundingParams roundingParams = mImg.getHierarchy().getRoundingParams();
            if (roundingParams == null)
                roundingParams = RoundingParams.fromCornersRadius(DensityUtil.dip2px(mContext, 28));
            else
                roundingParams.setCornersRadius(DensityUtil.dip2px(mContext, 28));
            roundingParams.setRoundAsCircle(true);
            mImg.getHierarchy().setRoundingParams(roundingParams);

        }

        @Override
        public void bindData(final int position) {
            HomeNewsBean.DataBean.ListBean data = mData.get(position);


            // The comparison uses the displayed count, so the divider is hidden under the last
            // visible row.
            if (position == getCount() - 1) {
                // Visibility is set in both branches, so a recycled row that was last before shows
                // its divider again.
                mLine.setVisibility(View.GONE);
            } else {
                mLine.setVisibility(View.VISIBLE);
            }
            // The count text is the value followed directly by R.string.word.
            if (!TextUtils.isEmpty(data.getContentCharacters()))
                mTvCount.setText(data.getContentCharacters() + mContext.getResources().getString(R.string.word));
            // Whitespace removal runs first and takes every run, including spaces between words.
            // So "<p>a b</p>" becomes "<p>ab</p>", and then "ab" once the <[^>]*> pattern drops
            // each span from a "<" to the next ">".
            if (!TextUtils.isEmpty(data.getContent())) {
                // Strip whitespace, HTML tags and &nbsp; entities
                String s = data.getContent().replaceAll("\\s*|\t|\r|\n", "");
                String h = s.replaceAll("<[^>]*>", "");
                // Runs after tag removal. For example, "a&nbsp;b" becomes "a", then the
                // R.string.empty text, then "b".
                String c = h.replaceAll("&nbsp;", mContext.getResources().getString(R.string.empty));
                mTvContent.setText(c);
            }
            if (!TextUtils.isEmpty(data.getSummary()))
                mTvSummary.setText(data.getSummary());
            if (!TextUtils.isEmpty(data.getAddTime()))
                mTvDate.setText(data.getAddTime());
            // The read-time label, the minutes value and R.string.min are joined with nothing
            // between them.
            if (!TextUtils.isEmpty(data.getReadMinutes()))
                mTvTime.setText(mContext.getResources().getString(R.string.read_time)+ data.getReadMinutes()+mContext.getResources().getString(R.string.min));

            // With no icon, the image view is cleared.
            if (!TextUtils.isEmpty(data.getSummaryIcon()))
                ImageLoader.loadImage(mImg, data.getSummaryIcon());
            else
                mImg.setImageURI((Uri) null);
            // A fresh listener per bind keeps a reused row reporting its current position. The
            // field is read at click time, so a listener set later still applies.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(view, mItemView, position);
                }
            });
        }
    }
}
