/*
 * Shows a catalogue list in a popup sized to the given screen dimensions, dims the host Activity,
 * and turns a tap on a list row into a callback carrying that row's lid. The constructor sizes the
 * popup and inflates its content. initView binds the list to an adapter whose row clicks come back
 * to onItemClick. show places the popup relative to a parent view. setCallBack has to be called
 * before the user taps a row, otherwise taps that pass the checks produce no result.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.CatalogBean;
import com.cyrinex.beiwangeneral.ui.adapter.ClassCatalogueAdapter;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.List;

public class ClassListPopWindow extends PopupWindow implements View.OnClickListener, OnItemClickListener {

    private Context mContext;
    /**
     * Action code handed to CallBack.onBackData together with the chosen row's lid.
     */
    public static final int   ACTION_FINISH_POP = 212;
    private              List<CatalogBean.DataBean.ListBean> mCataDatas;
    private ImageView mDismiss;
    private NoScrollListView mPageList;
    private ClassCatalogueAdapter mAdapter;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Subtracted from the screen width when show computes the horizontal offset.
     */
    protected final int       LIST_PADDING = 10;//列表的padding值
    /**
     * mRect and mLocation are reused on every show call to hold the parent's on-screen bounds, so
     * no new objects are allocated per show.
     */
    private         Rect mRect     = new   Rect();
    private final   int[]          mLocation    = new int[2];
    /**
     * Holds the row most recently tapped; it is overwritten on each handled row click.
     */
    private CatalogBean.DataBean.ListBean mCurrtBean;
    private String                    mCid;
    private CallBack mCallBack;
    private int popupGravity     = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;



    public ClassListPopWindow(Context mContext, List<CatalogBean.DataBean.ListBean> mCataDatas, int mScreenWidth, int mScreenHeight, String mCid) {
        this.mContext = mContext;
        this.mCataDatas = mCataDatas;
        this.mScreenWidth = mScreenWidth;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // These calls replace the MATCH_PARENT and WRAP_CONTENT values set just above, so the
        // popup takes exactly the passed width and height.
        setWidth(mScreenWidth);
        setHeight(mScreenHeight);

        // 设置弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());

        // Must come after the fields above are stored, because initView reads mCataDatas and
        // mContext.
        getPop();
    }

    private void getPop(){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_class_pop,null);
        setContentView(contentView);
        initView();
    }

    private void initView() {
        mPageList = (NoScrollListView) getContentView().findViewById(R.id.list_catalog);
        mAdapter = new ClassCatalogueAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mDismiss = (ImageView) getContentView().findViewById(R.id.img_dissmiss);
        // With a null or empty list the adapter receives no data and the list shows no rows.
        if (mCataDatas!=null &&!mCataDatas.isEmpty()){
            mAdapter.setDatas(mCataDatas);
        }
        mPageList.setAdapter(mAdapter);

        mDismiss.setOnClickListener(this);
    }

    //展示时候
    public void show(View parent) {
        parent.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + parent.getWidth(),
                mLocation[1] + parent.getHeight());
        // The x offset is the stored width, minus LIST_PADDING, minus half the popup width. For
        // example, a width of 1080 gives 1070 − 540 = 530. The y offset is the parent's bottom
        // edge on screen.
        showAtLocation(parent, popupGravity,( mScreenWidth - LIST_PADDING)-(getWidth()/2),
               mRect.bottom);
        // Dims the Activity behind the popup. This class never sets the alpha back, so the owner
        // has to call backgroundAlpha(1f) when the popup goes away.
        backgroundAlpha(0.5f);
    }

    public void backgroundAlpha(float f) {
        // mContext must be an Activity, because it is cast here to reach the window attributes.
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.alpha = f;
        ((Activity) mContext).getWindow().setAttributes(params);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_dissmiss:
                dismiss();
                break;
        }

    }

    @Override
    public void onItemClick(View v, View itemView, int position) {
        // Only clicks that the adapter reports on the row's root view are handled; other views
        // inside the row are ignored.
        if (v.getId()==R.id.root){
            mCurrtBean = mAdapter.getDatas().get(position);
            // A needBuyState of "0" skips the purchase check. Any other value requires isFree ==
            // 1, otherwise a please_buy toast is shown. For example, needBuyState "1" with isFree
            // 0 gives that toast and no callback.
            if (!TextUtils.equals(mCurrtBean.getNeedBuyState(), "0")) {
                if (mCurrtBean.getIsFree() == 1) {
                    // A limitMediaPlay of "1" blocks the row with a check toast. Otherwise the lid
                    // is sent only when it is non-empty and a callback is set. The popup stays
                    // open here, so closing it is up to the callback's receiver.
                    if(TextUtils.equals(mCurrtBean.getLimitMediaPlay(),"1")){
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.check),Toast.LENGTH_SHORT).show();
                    }else if (mCurrtBean != null && !TextUtils.isEmpty(mCurrtBean.getLid()) && mCallBack != null) {
                        mCallBack.onBackData(ACTION_FINISH_POP, mCurrtBean.getLid());
                    }
                } else {
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.please_buy),Toast.LENGTH_SHORT).show();
                }
            } else {
                if(TextUtils.equals(mCurrtBean.getLimitMediaPlay(),"1")){
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.check),Toast.LENGTH_SHORT).show();
                }else if (mCurrtBean != null && !TextUtils.isEmpty(mCurrtBean.getLid()) && mCallBack != null) {
                    mCallBack.onBackData(ACTION_FINISH_POP, mCurrtBean.getLid());
                }
            }
        }
    }

    public void setCallBack(CallBack callBack){
        this.mCallBack = callBack;
    }
}
