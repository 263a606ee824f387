/*
 * Hosts a single ClassView inside the popup's root LinearLayout and relays its results. The view
 * is created once, given mCid through setLid, and registered with this class as its callback. When
 * the view reports ClassView.ACTION_FINISH_POP, its String payload goes to the outer callback as
 * ACTION_FINISH_POP_BACK and the popup closes. ClassView.ACTION_DISSMISS_POP closes the popup
 * without notifying anyone.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.ui.view.study.ClassView;
import com.brinetor.app.interfaces.CallBack;

/**
 * 目录
 */
public class NewClassPopWindow extends PopupWindow implements CallBack{

    protected final int LIST_PADDING = 10; // 边距

    private CallBack mCallBack;
    private ClassView mClassView;

    // 方向
    private int popupGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private LinearLayout mLlytInterRoot;

    private int mScreenHeight;
    private int mScreenWidth;
    private Context mContext;
    private String mCid;
    public static final int ACTION_FINISH_POP = 212;
    public static final int ACTION_FINISH_POP_BACK = 2155;
    public static final int ACTION_COMMENTCOUNT = 124;

    /**
     * The caller's width and height override the MATCH_PARENT and WRAP_CONTENT set first.
     */
    public NewClassPopWindow(Context context, String cid, int width, int height) {
        this.mContext = context;
        this.mCid = cid;
        this.setOutsideTouchable(true);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(width);
        this.setHeight(height);

        this.setBackgroundDrawable(new BitmapDrawable());
        // Runs after sizing; it inflates layout_inter_pop and attaches the class view at once, so
        // the popup opens with it.
        getPop();
    }

    /**
     * 获取BottomPopWindow
     */
    private void getPop() {
        // 设置显示的View
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_inter_pop, null);
        // The content view must exist before initView looks up the root, and initInter adds to
        // that root.
        this.setContentView(view);
        initView();
        initInter();
    }

    private void initView(){
        mLlytInterRoot = (LinearLayout) getContentView().findViewById(R.id.llyt_inter_root);
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onBackData(int action, Object data) {
        switch (action){
            case ClassView.ACTION_FINISH_POP:
            // data is cast to String; null passes through unchanged, and any other type throws.
            String ranking = (String) data;
            if(mCallBack!=null){
                mCallBack.onBackData(ACTION_FINISH_POP_BACK,ranking);
            }
            // dismiss runs whether or not a callback is set.
            dismiss();
                break;
            case ClassView.ACTION_DISSMISS_POP:
                dismiss();
                break;
        }
    }

    /**
     * 目录
     */
    private void initInter() {
        if(mClassView==null){
            mClassView = new ClassView(mContext);
        }
        mClassView.setLid(mCid);
        mClassView.setCallBack(this);
        // Clearing first leaves the class view as the root's only child.
        mLlytInterRoot.removeAllViews();
        mLlytInterRoot.addView(mClassView);
        mLlytInterRoot.setVisibility(View.VISIBLE);
    }
}
