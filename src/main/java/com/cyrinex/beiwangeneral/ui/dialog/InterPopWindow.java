/*
 * Shows a popup whose root LinearLayout holds one of two views at a time: an InterView list, which
 * is shown first, and an InterAskDetailView for a chosen entry. Both views report back through
 * this class's onBackData, which swaps the root's child. Choosing an entry shows the detail view,
 * and the detail view's finish action puts the list back. Each view is built once and reused, and
 * lid, cid and mComments are reapplied on every swap. When the list asks to close, the Integer it
 * passes is forwarded to the outer callback as ACTION_COMMENTCOUNT before the popup is dismissed.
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
import com.cyrinex.beiwangeneral.bean.InterBean;
import com.cyrinex.beiwangeneral.ui.view.study.InterAskDetailView;
import com.cyrinex.beiwangeneral.ui.view.study.InterView;
import com.brinetor.app.interfaces.CallBack;

/**
 * 互动
 */
public class InterPopWindow extends PopupWindow implements CallBack{

    protected final int LIST_PADDING = 10; // 边距

    private CallBack mCallBack;
    private InterView mInterView;
    private InterAskDetailView mInterAskDetailView;

    // 方向
    private int popupGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private LinearLayout mLlytInterRoot;

    private int mScreenHeight;
    private int mScreenWidth;
    private Context mContext;
    private String mLid;
    private String mCid;
    private int mComments;
    public static final int ACTION_FINISH_POP = 212;
    public static final int ACTION_COMMENTCOUNT = 124;
    private int mCount;
    private InterBean.DataBean.ListBean mSelBean;

    /**
     * The caller's width and height replace the MATCH_PARENT and WRAP_CONTENT set just above, so
     * the caller's sizes are the ones that apply.
     */
    public InterPopWindow(Context context, String lid,String cid, int mComments, int width, int height) {
        this.mContext = context;
        this.mLid = lid;
        this.mCid = cid;
        this.mComments = mComments;
        this.setOutsideTouchable(true);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(width);
        this.setHeight(height);

        this.setBackgroundDrawable(new BitmapDrawable());
        // Runs after sizing; it inflates the layout and attaches the list view at once, so the
        // popup always opens on the list.
        getPop();
    }

    /**
     * 获取BottomPopWindow
     */
    private void getPop() {
        // 设置显示的View
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_inter_pop, null);
        // The content view must be set before initView, which finds the root through
        // getContentView, and initInter needs that root to be found.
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
            case InterView.ACTION_VIEW_GODETAIL://选择一条提问
                mSelBean = (InterBean.DataBean.ListBean) data;
                initAskDetailView();
                break;
            case InterView.ACTION_FINISH_POP://关闭FullScreenPop
                // data must be an Integer here; a null or any other type throws when it is cast or
                // unboxed. The outer callback is notified before dismiss.
                mCount = (Integer) data;
                if(mCallBack!=null){
                    mCallBack.onBackData(ACTION_COMMENTCOUNT,mCount);
                }
                dismiss();
                break;
            case InterAskDetailView.ACTION_FINISH://返回
                // Nothing is rebuilt on back: the cached list view is reattached with the same
                // lid, cid and mComments.
                initInter();
                break;
        }
    }

    /**
     * 互动
     */
    private void initInter() {
        if(mInterView==null){
            mInterView = new InterView(mContext);
        }
        mInterView.setLid(mLid,mCid,mComments);
        mInterView.setCallBack(this);
        // Removing all views first keeps exactly one child in the root, whichever view was showing
        // before.
        mLlytInterRoot.removeAllViews();
        mLlytInterRoot.addView(mInterView);
        mLlytInterRoot.setVisibility(View.VISIBLE);
    }
    /**
     * 详情
     */
    private void initAskDetailView() {
        if(mInterAskDetailView==null){
            mInterAskDetailView = new InterAskDetailView(mContext);
        }
        mInterAskDetailView.setData(mLid,mCid,mSelBean);
        mInterAskDetailView.setCallBack(this);
        mLlytInterRoot.removeAllViews();
        mLlytInterRoot.addView(mInterAskDetailView);
        mLlytInterRoot.setVisibility(View.VISIBLE);
    }

}
