/*
 * Feeds a list view with question rows. setDatas stores the list and refreshes the view. getView
 * inflates item_question for a new row, or reuses the LVHolder kept in a recycled row's tag.
 * bindData then fills that holder from the list entry at the row's position. Each row shows the
 * question, clamped to three lines with an expand toggle when it runs longer, plus the answer
 * status taken from the answer flag and the answer text. Taps on the answer view go to the
 * OnItemClickListener set through setOnItemClickListener.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.QuestionListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater            mInflater;
    private OnItemClickListener       mOnItemClickListener;
    private List<QuestionListBean.DataBean.ListBean> mData;

    public QuestionAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置item点击监听事件
     *
     * @param onItemClickListener 监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setDatas(List<QuestionListBean.DataBean.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<QuestionListBean.DataBean.ListBean> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        // With no list set, the view shows zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null while no list has been set. With a list, an out-of-range position throws
        // from List.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an entry's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder;
        // Child views are inflated and looked up only for a new row. A recycled row brings its
        // holder back through the tag, so bindData alone must overwrite whatever the previous
        // question left behind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_question, parent, false);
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

        private TextView mTvQues, mTvOpen, mTvAnswer,mTvTime;
        private TextView mTvAnswerWait, mTvTeacher;
        private TextView mTvAskContent;
        private LinearLayout mLlytAnswer;
        private View mItemView;
        private CheckBox mCbUp;
        /**
         * expandable is set once layout shows more than three lines. expanded tracks whether the
         * clamp is lifted. Both are cleared on every bind.
         */
        boolean expandable = false;
        boolean expanded = false;
        @Override
        public void initView(View view) {
            mItemView = view;
            mTvQues = (TextView) view.findViewById(R.id.tv_title);
            mTvOpen = (TextView) view.findViewById(R.id.tv_open_info);
            mTvAnswer = (TextView) view.findViewById(R.id.tv_answer);
            mTvTime= (TextView) view.findViewById(R.id.tv_time);

            mTvAnswerWait = (TextView) view.findViewById(R.id.tv_answer_wait);
            mCbUp = (CheckBox) view.findViewById(R.id.cb_open);
            mTvTeacher = (TextView) view.findViewById(R.id.tv_teacher);
            mTvAskContent= (TextView) view.findViewById(R.id.tv_askcontent);
            mLlytAnswer = (LinearLayout) view.findViewById(R.id.llyt_answer);
        }

        @Override
        public void bindData(final int position) {
            QuestionListBean.DataBean.ListBean listBean = mData.get(position);
            // Flag "1" shows the answer view and an enabled status label in white. Any other
            // non-empty flag hides the answer view and shows a disabled label in grey. The answer
            // block is hidden in both cases.
            if (!TextUtils.isEmpty(listBean.getAnswerFlag())){
                if (TextUtils.equals(listBean.getAnswerFlag(),"1")){
                    mTvAnswer.setVisibility(View.VISIBLE);
                    mLlytAnswer.setVisibility(View.GONE);
                    mTvAnswerWait.setEnabled(true);
                    mTvAnswerWait.setVisibility(View.VISIBLE);
                    mTvAnswerWait.setTextColor(mContext.getResources().getColor(R.color.white));
                }else{
                    mTvAnswer.setVisibility(View.GONE);
                    mLlytAnswer.setVisibility(View.GONE);
                    mTvAnswerWait.setVisibility(View.VISIBLE);
                    mTvAnswerWait.setEnabled(false);
                    mTvAnswerWait.setTextColor(mContext.getResources().getColor(R.color.color_bcbcbc));
                }
            }

            if (!TextUtils.isEmpty(listBean.getTeacher())){
                mTvTeacher.setText(listBean.getTeacher()+":");
            }
            if (!TextUtils.isEmpty(listBean.getAsk())){
                mTvQues.setText(listBean.getAsk());
            }
            // A reused row may still hold the previous question's clamp and toggle state.
            mCbUp.setOnCheckedChangeListener(null);
            // The listener was detached first, so this unchecking does not run a toggle left over
            // from an earlier bind.
            mCbUp.setChecked(false);
            expandable = false;
            expanded = false;
            // The clamp is lifted before layout so that getLineCount reports the full length of
            // the new text, not the three lines a clamped previous question left.
            mTvQues.setMaxLines(Integer.MAX_VALUE);
            mTvOpen.setText(mContext.getResources().getString(R.string.open));
            // Line count is known only after layout, so the check runs in the next global layout
            // pass. The listener removes itself at once, so it fires once per bind. Example: a
            // five-line question is cut to three lines with an ellipsis, and the open label and
            // checkbox appear. A two-line question hides both.
            mTvQues.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mTvQues.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if(mTvQues.getLineCount() > 3){
                        mTvQues.setMaxLines(3);
                        mTvQues.setEllipsize(TextUtils.TruncateAt.END);
                        expandable = true;
                        mTvOpen.setVisibility(View.VISIBLE);
                        mCbUp.setVisibility(View.VISIBLE);
                    } else {
                        mTvOpen.setVisibility(View.GONE);
                        mCbUp.setVisibility(View.GONE);
                    }
                }
            });
            if (!TextUtils.isEmpty(listBean.getAddTime())){
                mTvTime.setText(listBean.getAddTime());
            }
            if (!TextUtils.isEmpty(listBean.getAnswer())){
                mTvAskContent.setText(listBean.getAnswer());
            }
            // Tapping the label only flips the checkbox, which runs the toggle below. This way the
            // label and the checkbox share one expand path.
            mTvOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCbUp.isChecked()){
                        mCbUp.setChecked(false);

                    }else{
                        mCbUp.setChecked(true);
                    }
                }
            });

            mCbUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only rows marked expandable react. Example: on a clamped row, the first
                    // change lifts the clamp and shows the up text. The next change restores three
                    // lines and the open text, because expanded flips after each change.
                    if (expandable) {
                        if(!expanded){
                            mTvQues.setMaxLines(Integer.MAX_VALUE);
                            mTvOpen.setText(mContext.getResources().getString(R.string.up));
                        } else {
                            mTvQues.setMaxLines(3);
                            mTvQues.setEllipsize(TextUtils.TruncateAt.END);
                            mTvOpen.setText(mContext.getResources().getString(R.string.open));
                        }
                        expanded = !expanded;
                    }
                }
            });

            // A new listener is attached on every bind, so the position captured here matches the
            // entry now shown in this recycled row.
            mTvAnswer.setOnClickListener(new View.OnClickListener() {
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
