/*
 * Lists the lessons of a course catalogue. Each row shows a one-based number, a lock icon, a
 * title, a duration, study progress and an exercise result, and the last played lesson is
 * highlighted. setDatas hands in the list and refreshes the widget. getView reuses rows through
 * LVHolder, whose bindData reads the entry from mData and the login state from UserInfoManager on
 * every bind. A row click reaches the listener given to setOnItemClickListener, together with the
 * row's position.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.CatalogBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class ClassCatalogueAdapter extends BaseAdapter {

    private Context mContext;
    private List<CatalogBean.DataBean.ListBean> mData;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;

    public ClassCatalogueAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference and read again on every bind, so it must not shrink below the
     * count the widget last saw, or mData.get fails.
     */
    public void setDatas(List<CatalogBean.DataBean.ListBean> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }

    public List<CatalogBean.DataBean.ListBean> getDatas() {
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
        // Inflates only when no view is recycled. The holder travels as the view's tag so a reused
        // row skips the child lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_class_catalogue, parent, false);
            lvHolder = new LVHolder();
            lvHolder.initView(convertView);
            convertView.setTag(lvHolder);
        } else {
            lvHolder = (LVHolder) convertView.getTag();
        }
        lvHolder.bindData(position);
        return convertView;
    }


    public class LVHolder extends ViewHolder {
        private View mItemView;
        private ImageView mImgTag;
        private TextView mTvTitle, mTvTime, mTvWork, mTvNum, mTvStartTime;
        private LinearLayout mLlytVideo;
        private View mLine;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mImgTag = itemView.findViewById(R.id.img_tag);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvWork = itemView.findViewById(R.id.tv_work);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvStartTime = itemView.findViewById(R.id.tv_time_start);
            mLlytVideo = itemView.findViewById(R.id.llyt_video);
            mLine = itemView.findViewById(R.id.line);
        }

        @Override
        public void bindData(final int position) {
            final CatalogBean.DataBean.ListBean bean = mData.get(position);
            // Only the last row hides its divider. A recycled row may arrive with it hidden, so
            // both branches set the visibility.
            if (position == mData.size() - 1) {
                mLine.setVisibility(View.GONE);
            } else {
                mLine.setVisibility(View.VISIBLE);
            }
            mTvNum.setText(String.valueOf(position + 1));
            // Login is checked on each bind, so a login change shows on the next redraw.
            boolean loginState = UserInfoManager.getInstance(mContext).isLogin(); //登录
            // A logged-in user with need-buy state "0" gets a grey lock when the play limit is "1"
            // and no icon otherwise. In every other case the icon is shown: a lock when isFree is
            // 0, otherwise a grey lock for play limit "1" or an open lock. For example, a
            // logged-out user on a free lesson with limit "0" sees the open lock.
            if (loginState && TextUtils.equals(bean.getNeedBuyState(), "0")) {//具备权限
                if (TextUtils.equals(bean.getLimitMediaPlay(), "1")) {//灰锁：在线播放功能受限制
                    mImgTag.setVisibility(View.VISIBLE);
                    mImgTag.setImageResource(R.drawable.ic_greylock);
                } else {//不受限制：不显示标记
                    mImgTag.setVisibility(View.GONE);
                }
            } else {//未登录或者不具备权限
                mImgTag.setVisibility(View.VISIBLE);
                if (bean.getIsFree() == 0) {//上锁：非免费课程
                    mImgTag.setImageResource(R.drawable.ic_lock);
                } else {
                    if (TextUtils.equals(bean.getLimitMediaPlay(), "1")) {//灰锁：在线播放功能受限制
                        mImgTag.setImageResource(R.drawable.ic_greylock);
                    } else {//解锁：在线播放功能不受限制
                        mImgTag.setImageResource(R.drawable.ic_unlock);
                    }
                }
            }
            if (!TextUtils.isEmpty(bean.getLessonName())) {
                mTvTitle.setText(bean.getLessonName());
            } else {
                mTvTitle.setText("");
            }

            // The duration falls back from the video time to the audio time, and is blank when
            // both are empty.
            if (!TextUtils.isEmpty(bean.getVideoTimeShowMinute())) {
                mTvStartTime.setText(bean.getVideoTimeShowMinute());
            } else if (!TextUtils.isEmpty(bean.getAudioTimeShowMinute())) {
                mTvStartTime.setText(bean.getAudioTimeShowMinute());

            } else {
                mTvStartTime.setText("");
            }
            //学习进度
            int percent;
            // Progress uses the video percent unless it is 0, in which case it uses the audio
            // percent. For example, video 0 and audio 40 shows the study_end text followed by
            // "40%".
            if (bean.getVedioPlayerPercent() == 0) {
                percent = bean.getAudioPlayerPercent();
            } else {
                percent = bean.getVedioPlayerPercent();
            }
            mTvTime.setText(mContext.getResources().getString(R.string.study_end) + percent + "%");
            // The exercise text appears only when the issue state is "1". A join flag of "1" shows
            // the top score plus "分", so 85 gives "…85分". An empty score blanks the text, and any
            // other flag shows "未做". INVISIBLE keeps the view's space in the row.
            if (!TextUtils.isEmpty(bean.getExerciseIssueState()) && TextUtils.equals(bean.getExerciseIssueState(), "1")) {
                if (!TextUtils.isEmpty(bean.getExerciseJoinFlag()) && TextUtils.equals(bean.getExerciseJoinFlag(), "1")) {
                    if (!TextUtils.isEmpty(bean.getExerciseMaxScore()))
                        mTvWork.setText(mContext.getResources().getString(R.string.exce) + bean.getExerciseMaxScore() + "分");
                    else
                        mTvWork.setText("");
                } else {
                    mTvWork.setText(mContext.getResources().getString(R.string.exce) + "未做");
                }
                mTvWork.setVisibility(View.VISIBLE);
            } else {
                mTvWork.setVisibility(View.INVISIBLE);
            }
            //上次播放的
            if (!TextUtils.isEmpty(bean.getLastPlayFlag()) && TextUtils.equals(bean.getLastPlayFlag(), "1")) {
                // The last played lesson colours both the number and the title with color_1e4b4b,
                // and this takes precedence over progress.
                mTvNum.setTextColor(mContext.getResources().getColor(R.color.color_1e4b4b));
                mTvTitle.setTextColor(mContext.getResources().getColor(R.color.color_1e4b4b));
            } else if (bean.getVedioPlayerPercent() == 100) {//灰色 是播放完成的
                mTvNum.setTextColor(mContext.getResources().getColor(R.color.color_9));
                mTvTitle.setTextColor(mContext.getResources().getColor(R.color.color_9));
            } else if (bean.getVedioPlayerPercent() >= 0 && bean.getVedioPlayerPercent() < 100) {
                mTvNum.setTextColor(mContext.getResources().getColor(R.color.color_3));
                mTvTitle.setTextColor(mContext.getResources().getColor(R.color.color_3));
            } else {
                mTvNum.setTextColor(mContext.getResources().getColor(R.color.color_3));
                mTvTitle.setTextColor(mContext.getResources().getColor(R.color.color_3));
            }
            // The listener is replaced on every bind so a recycled row reports the position it now
            // shows. v is the row itself, which is also passed as mItemView.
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
