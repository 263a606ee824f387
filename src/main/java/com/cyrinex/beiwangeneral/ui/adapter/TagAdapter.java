/*
 * Binds a list of tag strings to a RecyclerView-based adapter built on CustomRecycViewAdapter, one
 * item_tag view per entry. setDatas stores the list and refreshes it, and getItemCounts reports
 * its size. onCreateCoustomViewHolder inflates the view and wraps it in a Holder, and
 * onBindCustomViewHolder passes the position to Holder.bindData. Entries that are empty or exactly
 * "-" hide their text, and taps go to the optional OnItemClickListener.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.List;

public class TagAdapter extends CustomRecycViewAdapter<String>{

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setDatas runs; getItemCounts reports zero for null.
     */
    private List<String> mData;
    private OnItemClickListener mOnItemClickListener;
    private CallBack mCallBack;

    public TagAdapter(Context context) {
        this.mContext=context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener=onItemClickListener;
    }

    public void setCallBack(CallBack callBack){
        this.mCallBack=callBack;
    }

    /**
     * Stores the caller's list itself and notifies the adapter to rebind.
     */
    @Override
    public void setDatas(List<String> datas) {
        this.mData=datas;
        notifyDataSetChanged();
    }

    @Override
    public List<String> getDatas() {
       return mData;
    }

    @Override
    public int getItemCounts() {
        return mData==null ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the view layout params from the parent
        // while leaving it to the RecyclerView to add the view.
        final View view = mInflater.inflate(R.layout.item_tag,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder holder, int position) {
        holder.bindData(position);
    }

    public class Holder extends CustomViewHolder{
        private TextView mTvTitle;
        private View mItemView;

        public Holder(View itemView) {
            super(itemView);
            mItemView=itemView;
            mTvTitle=(TextView) mItemView.findViewById(R.id.tv_tag);

        }

        @Override
        public void bindData(final int position) {
            // Position comes from the adapter and stays below getItemCounts, so the lookup is in
            // range.
            String stand=mData.get(position);
            if(!TextUtils.isEmpty(stand)){
                // "-" hides the tag just as an empty or null entry does; for example ["math", "-",
                // ""] leaves only "math" visible.
                if (TextUtils.equals(stand, "-")){
                    mTvTitle.setVisibility(View.GONE);
                }else{
                    mTvTitle.setText(stand);
                    // Visibility is reset because a reused holder may have been hidden by an
                    // earlier "-" or empty entry.
                    mTvTitle.setVisibility(View.VISIBLE);
                }
            }else{
                mTvTitle.setVisibility(View.GONE);
            }

            // Set on each bind so the captured position matches the holder's current entry; with
            // no listener, taps are ignored.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(v,mItemView,position);
                    }
                }
            });
        }
    }

}
