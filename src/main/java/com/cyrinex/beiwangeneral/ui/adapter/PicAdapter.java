/*
 * Shows a list of picture strings in a CustomRecycViewAdapter, where the value "addphoto" marks an
 * add tile. Unlike PhotoAdapter, the add tile here is a separate add_layout that is swapped in
 * place of the image. Taps go to mCallBack as onBackData(action, position), with ACTION_ADD_PIC
 * (11) for the add tile and ACTION_DELETE_PIC (1) for the delete button, while tapping a picture
 * opens ArrayPictrueDisplayerActivity on the whole list at that index. mFrom, from setFrom,
 * controls the delete button on picture rows and must be set before they bind.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.ui.activity.ArrayPictrueDisplayerActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class PicAdapter extends CustomRecycViewAdapter<String> {

    private List<String> mData;
    public static final int ACTION_ADD_PIC = 11;
    /**
     * Delete is reported as 1 here, while PhotoAdapter uses 22, so a callback must compare against
     * this class's own constant.
     */
    public static final int ACTION_DELETE_PIC = 1;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private LayoutInflater mInflater;
    private com.brinetor.app.interfaces.CallBack mCallBack;
    private String mFrom;

    public PicAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The argument is ignored, so mOnItemClickListener stays null, and clicks are reported only
     * through mCallBack.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setDatas(List<String> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public List<String> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        // Every viewType inflates the same item_pic layout.
        View view = mInflater.inflate(R.layout.item_pic, parent, false);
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
        private FrameLayout addLayout;
        private SimpleDraweeView mImg;
        private ImageButton mBtnDelete;
        private View mItemView;

        public Holder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mImg = (SimpleDraweeView) itemView.findViewById(R.id.img);
            addLayout = (FrameLayout) itemView.findViewById(R.id.add_layout);
            mBtnDelete = (ImageButton) itemView.findViewById(R.id.btn_delete);
        }

        @Override
        public void bindData(final int position) {
            String data = mData.get(position);
            // The add tile shows add_layout and hides both the image and the delete button.
            if (TextUtils.equals(data, "addphoto")) {
                mBtnDelete.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
                mImg.setVisibility(View.GONE);
            } else {
                // Every value that is not "addphoto", an empty string included, is handed to
                // loadImage.
                ImageLoader.loadImage(mImg, data);

                addLayout.setVisibility(View.GONE);
                mImg.setVisibility(View.VISIBLE);
                // "add" shows the delete button and "see" hides it; any other value leaves the
                // button as a recycled row had it, and a null mFrom throws NullPointerException
                // here.
                switch (mFrom) {
                    case "add":
                        mBtnDelete.setVisibility(View.VISIBLE);
                        break;
                    case "see":
                        mBtnDelete.setVisibility(View.GONE);
                        break;
                }
            }
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) mCallBack.onBackData(ACTION_ADD_PIC, position);
                }
            });
            // The position is captured at bind time, so it stays accurate only until the list
            // changes and the rows are bound again.
            mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) mCallBack.onBackData(ACTION_DELETE_PIC, position);
                }
            });
            // The branch below decides the final row listener: the add tile asks for a new
            // picture, and any other tile opens the viewer.
            if (TextUtils.equals(data, "addphoto")) {
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mCallBack != null) mCallBack.onBackData(ACTION_ADD_PIC, position);
                    }
                });
            } else {
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast only succeeds if the list's class implements Serializable, and
                        // the viewer receives the "addphoto" entry if it is in the list.
                        ArrayPictrueDisplayerActivity.startArrayPictrueDisplayerActivity(mContext, (Serializable) mData,position);

                    }
                });
            }
        }
    }
}
