/*
 * Lists problems as collapsible rows inflated from item_problem, each with a title and rich-text
 * content, where the img_sel checkbox acts as the expand toggle. Checking it shows the separator
 * line and content and reports onItemClick, and unchecking hides them again. Every bind resets the
 * row to collapsed, so a row that scrolls away and is bound again comes back closed. A tap on the
 * row itself also goes to mOnItemClickListener. getView recycles rows through the LVHolder stored
 * in the view tag.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ProblemListBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.zzhoujay.richtext.RichText;

import java.util.List;

public class ProbDetailAdapter extends BaseAdapter {

    private OnItemClickListener mOnItemClickListener;
    public static final int ACTION_COMMENT_REPLY_DISCUSS = 22;
    /**
     * Problem entries in display order; null means no rows.
     */
    private List<ProblemListBean.DataBean.ListBean> mData ;
    private Context mContext;
    private LayoutInflater mInflater;
    private CallBack mCallBack;
    private String mFrom;

    public ProbDetailAdapter(Context context){
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setDatas(List<ProblemListBean.DataBean.ListBean> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<ProblemListBean.DataBean.ListBean> getDatas(){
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
        LVHolder holder;
        // Only a new row is inflated; a recycled row already carries its LVHolder as its tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_problem,parent,false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        }else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);



        return convertView;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public class LVHolder extends ViewHolder {
        private TextView mTvTitle;
        private TextView mTvContent;
        private CheckBox mImgSel;
        private View mItemView;
        private View mLine;

        @Override
        public void initView(View itemView) {
            this.mItemView = itemView;
            mImgSel = (CheckBox) itemView.findViewById(R.id.img_sel);
            mLine = itemView.findViewById(R.id.line);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void bindData(final int position) {
            // Final so that the listeners below can capture it, along with position.
            final ProblemListBean.DataBean.ListBean listBean = mData.get(position);
            if (!TextUtils.isEmpty(listBean.getContent())){
                // The content is rendered as rich text through RichText, and only when it is
                // non-empty.
                RichText.from(listBean.getContent()).into(mTvContent);
            }

            if (!TextUtils.isEmpty(listBean.getTitle())){
                mTvTitle.setText(listBean.getTitle());
            }

            // The listener is replaced on each bind so that it reports the current position. A
            // reused row starts collapsed, with the checkbox unchecked.
            mImgSel.setOnCheckedChangeListener(null);
            // With the old listener already detached, this reset cannot fire it with a stale
            // position.
            mImgSel.setChecked(false);
            mLine.setVisibility(View.GONE);
            mTvContent.setVisibility(View.GONE);
            mImgSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b){
                        // The listener is notified only when the box becomes checked, with the
                        // checkbox as the first argument; unchecking only hides the content.
                        if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(compoundButton,mItemView,position);
                        mLine.setVisibility(View.VISIBLE);
                        mTvContent.setVisibility(View.VISIBLE);
                    }else {
                        mLine.setVisibility(View.GONE);
                        mTvContent.setVisibility(View.GONE);
                    }
                }
            });

            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row tap passes the row view as both the first and the second argument.
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(view,mItemView,position);
                }
            });
        }


    }
}
