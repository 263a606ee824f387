/*
 * Shows a list of picture strings in a CustomRecycViewAdapter, where the special value "addphoto"
 * stands for an add tile drawn from ic_addphoto. Taps are reported through mCallBack as
 * onBackData(action, position), using ACTION_ADD_PIC for the add tile and ACTION_DELETE_PIC for
 * the delete button. Tapping any other tile opens ArrayPictrueDisplayerActivity with the whole
 * list and the tapped index. mFrom, set through setFrom, decides whether a picture shows its
 * delete button, and it must be set before any picture row is bound.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.ui.activity.ArrayPictrueDisplayerActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class PhotoAdapter extends CustomRecycViewAdapter<String> {

    /**
     * Entries equal to "addphoto" render as the add tile, and all other non-empty strings load as
     * images.
     */
    private List<String> mData ;
    private Context mContext;
    private LayoutInflater mInflater;
    private CallBack mCallBack;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Passed as the first argument of onBackData so that one callback can tell an add request from
     * a delete request.
     */
    public static final int ACTION_ADD_PIC = 11;
    public static final int ACTION_DELETE_PIC = 22;
    private String mFrom;

    public PhotoAdapter(Context context){
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setDatas(List<String> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public List<String> getDatas(){
        return mData;
    }

    @Override
    public int getItemCounts() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        // Every viewType inflates the same item_pic_return layout.
        View view = mInflater.inflate(R.layout.item_pic_return,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder holder, int position) {
        ((Holder) holder).bindData(position);
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public class Holder extends CustomViewHolder {
        private SimpleDraweeView mImg;
        private ImageButton mBtnDelete;
        private View mItemView;

        public Holder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mImg = (SimpleDraweeView) itemView.findViewById(R.id.img);
            mBtnDelete = (ImageButton) itemView.findViewById(R.id.btn_delete);
        }

        @Override
        public void bindData(final int position) {
            // position is final so that the click listeners below report the index this row was
            // bound to.
            String data = mData.get(position);
            // The add tile uses a fixed drawable and never shows a delete button.
            if (TextUtils.equals(data,"addphoto")){
                ImageLoader.loadDrawable(mImg,R.drawable.ic_addphoto);
                mBtnDelete.setVisibility(View.GONE);
            }else if (!TextUtils.isEmpty(data)){
                ImageLoader.loadImage(mImg,data);

                // "add" shows the delete button, and "see" or any other value hides it; mFrom must
                // be non-null, since a switch on a null String throws NullPointerException.
                switch (mFrom){
                    case "add":mBtnDelete.setVisibility(View.VISIBLE);break;
                    case "see":mBtnDelete.setVisibility(View.GONE);break;
                    default:mBtnDelete.setVisibility(View.GONE);break;
                }
            }

            // Set on every row, including the add tile, where the button is hidden and so cannot
            // be tapped.
            mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) mCallBack.onBackData(ACTION_DELETE_PIC,position);
                }
            });
            if (TextUtils.equals(data,"addphoto")){
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mCallBack != null) mCallBack.onBackData(ACTION_ADD_PIC,position);
                    }
                });
            }else {
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast only succeeds if the list's class implements Serializable, as
                        // ArrayList does; any "addphoto" entry is passed along with the pictures.
                        ArrayPictrueDisplayerActivity.startArrayPictrueDisplayerActivity(mContext, (Serializable) mData,position);
                    }
                });
            }
        }
    }
}
