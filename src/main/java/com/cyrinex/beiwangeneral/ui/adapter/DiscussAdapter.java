/*
 * Shows at most the first three replies to a comment through a ListView-style BaseAdapter. setData
 * stores the reply list, rebuilds a map from each reply id to false, and refreshes. getView reuses
 * rows through an LVHolder kept in the view tag, and bindData writes the reply text, the author's
 * nickname, and the replied-to nickname followed by a colon. A tap on a row's root layout reports
 * ACTION_COMMENT_REPLY and the row position through the CallBack.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.InterBean;
import com.cyrinex.beiwangeneral.bean.ReplyBean;
import com.cyrinex.beiwangeneral.ui.holder.ViewHolder;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscussAdapter extends BaseAdapter {
    private List<InterBean.DataBean.ListBean.Reply> mList;
    private Context mConText;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Keyed by reply id, not by position, and created anew by each setData.
     */
    private Map<Integer,Boolean> isVisible;
    private CallBack mCallBack;

    public DiscussAdapter(Context context){
        this.mConText=context;
        mInflater= LayoutInflater.from(mConText);
    }

    /**
     * The list must be non-null, because setPaise walks it right away.
     */
    public void setData(List<InterBean.DataBean.ListBean.Reply> list){
        this.mList=list;
        setPaise();
        notifyDataSetChanged();
    }

    public void setCallBack(CallBack callBack){
        this.mCallBack=callBack;
    }

    /**
     * Usable only after setData has created the map. A key that is already present is overwritten,
     * so duplicate ids leave a single entry.
     */
    public void addMap( int key){
        isVisible.put(key,false);
    }


    /**
     * Starts from a new map each time, so ids from an earlier list do not carry over.
     */
    private void setPaise(){
        isVisible = new HashMap<>();
        for(int i=0;i<mList.size();i++){
            addMap(mList.get(i).getId());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    // At most three replies are shown.
    @Override
    public int getCount() {
        int count;
        if (mList==null){
            count=0;
        }else{
            // With 5 replies, count is 3; with 2 replies, it is 2. getItem still indexes the full
            // list.
            if (mList.size()<=3){
                count=mList.size();
            }else{
                count=3;
            }

        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return mList==null ?null:mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position within the shown rows.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        LVHolder holder;
        if (convertView==null){
            convertView= mInflater.inflate(R.layout.item_discusslist,viewGroup,false);
            holder=new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        }else {
            holder=(LVHolder)convertView.getTag();
        }
        // Binding runs on every call, new or reused row, so each field is rewritten for the
        // current position.
        holder.bindData(position);
        return convertView;
    }

    public void getReplyComment(ReplyBean bean,int position){
    }
    /**
     * Each instance holds one bound row's position, so the callback can tell which reply was
     * tapped.
     */
    private final class TextviewClickListener implements View.OnClickListener {
        private int position;

        public TextviewClickListener(int position){
            this.position = position;
        }

        public void onClick(View v) {
            // Only the root layout id triggers the callback; any other view falls to default and
            // nothing happens.
            switch (v.getId()){
                case R.id.root:
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_COMMENT_REPLY, position);
                    }
                    break;
                default:
                    break;
            }


        }
    }
    /**
     * Action codes sent as the first argument of CallBack.onBackData.
     */
    public final static int ACTION_COMMENT_REPLY=1;
    public final static int ACTION_COMMENT_DELETE=2;

    public class LVHolder extends ViewHolder{
        private TextView mTvName;
        private TextView mTvContent;
        private TextView mTvReply;
        private LinearLayout mRoot;
        View mItemView;
        @Override
        public void initView(View convertView) {
            this.mItemView=convertView;
            mTvContent=(TextView) convertView.findViewById(R.id.tv_content);
            mTvName=(TextView) convertView.findViewById(R.id.tv_name);
            mTvReply=(TextView) convertView.findViewById(R.id.tv_reply);
            mRoot=(LinearLayout)convertView.findViewById(R.id.root);
         }

        @Override
        public void bindData(final int position) {
            InterBean.DataBean.ListBean.Reply item=mList.get(position);
            if (!TextUtils.isEmpty(item.getComment())){
                mTvContent.setText(item.getComment());
            }else{
                mTvContent.setText("");
            }
            // getUserInfo must be non-null for every shown reply, since it is dereferenced without
            // a check.
            if (!TextUtils.isEmpty(item.getUserInfo().getNickname())){
                mTvName.setText(item.getUserInfo().getNickname());
            }else{
                mTvName.setText("");
            }
            // The replied-to user is optional: if it is missing or its nickname is empty, the
            // prefix is cleared. Otherwise the prefix is that nickname followed by a colon.
            if (item.getReplyUserInfo() != null && !TextUtils.isEmpty(item.getReplyUserInfo().getNickname())){
                mTvReply.setText(item.getReplyUserInfo().getNickname()+":");
            }else{
                mTvReply.setText("");
            }

            // A new listener on each bind, so a recycled row reports its current position rather
            // than the one it was first bound to.
            TextviewClickListener listener = new TextviewClickListener(position);
            mRoot.setOnClickListener(listener);

        }
    }
}
