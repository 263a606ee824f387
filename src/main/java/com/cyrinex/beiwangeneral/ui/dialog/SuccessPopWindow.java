/*
 * Builds a result dialog that shows an icon from a drawable resource id plus a main and a
 * secondary message, all taken from the constructor and bound once while the view is built. Unlike
 * the other dialogs here, showAtLocation uses the constructor's height as the window height, with
 * full screen width. The dialog closes through dismiss or a touch outside it.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.Data;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.ClearEditText;

/**
 * 成功dialog
 */
public class SuccessPopWindow implements View.OnClickListener {
    private static final int ACTION_PUT_ASK = 99;
    private Context mContext;
    private Dialog popWindow;
    private View view;
    private int width;
    private int height;
    private int res;
    private String txt;
    private String submsg;
    private CallBack callBack;
    private TextView mTvDismiss;
    private Data mBean;
    private ClearEditText mEditEditor;

    /**
     * res is a drawable resource id passed to ImageLoader.loadDrawable. height goes straight into
     * the window attributes, so it may be a pixel size or a LayoutParams constant such as
     * WRAP_CONTENT.
     */
    public SuccessPopWindow(Context context, int width, int height, int res, String txt, String submsg) {
        this.mContext = context;
        this.width = width;
        this.height = height;
        this.res = res;
        this.txt = txt;
        this.submsg = submsg;
        initPopView();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 初始化PopWindow
     */
    private void initPopView() {
        // Only reached from the constructor, when popWindow is still null, so the dialog is always
        // built here.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            getPop();
        }
    }

    /**
     * getPop
     */
    private void getPop() {
        view = View.inflate(mContext, R.layout.layout_success_pop, null);
        initView();
        popWindow = new Dialog(mContext, R.style.alertDialog);
        popWindow.setContentView(view);
        // 点击外部关闭
        popWindow.setCanceledOnTouchOutside(true);
        popWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                popWindow.dismiss();
            }
        });
    }

    private void initView() {
        if (view != null) {
            SimpleDraweeView imgView = (SimpleDraweeView) view.findViewById(R.id.icon);
            TextView msg = (TextView) view.findViewById(R.id.msg);
            TextView s_msg = (TextView) view.findViewById(R.id.submsg);

            // The three views are filled in once; changing res, txt or submsg later does not
            // update them.
            ImageLoader.loadDrawable(imgView,res);
            msg.setText(txt);
            s_msg.setText(submsg);
        }

    }

    public boolean isShowing() {
        return popWindow.isShowing();
    }

    /**
     * 显示弹窗时背景颜色渐变
     *
     * @param f f
     */
    public void backgroundAlpha(float f) {
        // Casts the context to Activity, so this throws ClassCastException for any other Context;
        // alpha runs from 0 (transparent) to 1 (opaque).
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.alpha = f;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View view) {
        // Both ids only close the dialog; nothing is sent through callBack.
        switch (view.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_put:
                dismiss();
                break;
        }
    }


    public void showAtLocation(int gravity, int x, int y) {
        Window window = popWindow.getWindow();
        // 设置弹窗显示的动画
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 用于设置弹窗显示位置的x,y坐标
        wl.x = x;
        wl.y = y;
        wl.gravity = gravity;

        // 高宽度
        wl.width = MyApplication.mScreenWidth;
        // The constructor's height is used as given: WRAP_CONTENT sizes the window to its content,
        // and a pixel value fixes its height.
        wl.height = height;
        window.setAttributes(wl);
        popWindow.show();
    }

    /**
     * The dismiss
     */
    public void dismiss() {
        this.popWindow.dismiss();
    }
}
