/*
 * Builds a payment dialog that shows a price and a title, with two check boxes for the payment
 * channel and a confirm button. The constructor inflates the layout, binds the views and creates
 * the Dialog, so showAtLocation can be called right after construction and the same Dialog is
 * reused. The check box listener unchecks the other box whenever one is checked. The confirm click
 * reports the chosen channel through the CallBack given to setCallBack, then closes the dialog.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.interfaces.CallBack;

/**
 * 支付dialog
 */
public class Paydialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Action codes sent as the first argument of CallBack.onBackData on confirm; the cb_wx branch
     * sends the string "wx" as data, the other branch the integer 1.
     */
    public static final int ACTION_PAY_WX = 12;
    public static final int ACTION_PAY_ALIPAY = 13;
    private Context mContext;
    private Dialog popWindow;
    private View view;
    private int width;
    private int height;
    private ImageView mImgDissmiss;
    private TextView mTvMoney;
    private TextView mTvTitle;
    private String mPrice;
    private CallBack mCallBack;
    private CheckBox mCbWx;
    private CheckBox mCbAlipay;
    private TextView mTvBuy;
    private String mTitle;

    /**
     * The price is shown with a ￥ prefix, so pass it without a currency sign: "99.00" is shown as
     * "￥99.00".
     */
    public Paydialog(Context context, String price, String title,  int width, int height) {
        this.mContext = context;
        this.mPrice = price;
        this.width = width;
        this.height = height;
        this.mTitle = title;
        initPopView();
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 初始化PopWindow
     */
    private void initPopView() {
        // initPopView is only called from the constructor, where popWindow is still null, so
        // getPop always runs.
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
        // initView looks up child views in view, so it has to run after this inflate.
        view = View.inflate(mContext, R.layout.layout_pay_pop, null);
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
            mImgDissmiss = (ImageView) view.findViewById(R.id.img);
            mCbWx = (CheckBox) view.findViewById(R.id.cb_wx);
            mCbAlipay = (CheckBox) view.findViewById(R.id.cb_alipay);
            mTvBuy = (TextView) view.findViewById(R.id.tv_buy_sure);
            mTvMoney = (TextView) view.findViewById(R.id.tv_money);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvMoney.setText("￥" + mPrice);
            mTvTitle.setText(mTitle);
            setListener();
        }

    }

    private void setListener() {
        mImgDissmiss.setOnClickListener(this);
        mCbWx.setOnCheckedChangeListener(this);
        mCbAlipay.setOnCheckedChangeListener(this);
        mTvBuy.setOnClickListener(this);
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
        // Changes the host Activity's window, not the dialog, with alpha from 0 (transparent) to 1
        // (opaque); throws ClassCastException if the context is not an Activity.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.alpha = f;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * 弹窗在界面上的显示位置
     *
     * @param gravity 父窗口中的位置
     * @param x       X轴坐标偏移量
     * @param y       Y轴坐标偏移量
     */
    public void showAtLocation(int gravity, int x, int y) {
        // The constructor's width and height are not read here: the window spans
        // MyApplication.mScreenWidth and wraps its content height. x and y are offsets from the
        // edge chosen by gravity, so Gravity.BOTTOM with 0, 0 pins it full width to the bottom.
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
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        popWindow.show();
    }

    /**
     * The dismiss
     */
    public void dismiss() {
        this.popWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img:
                dismiss();
                break;
            case R.id.tv_buy_sure:
                // Unchecking a box does not check the other, so with neither checked this goes to
                // the else branch and reports ACTION_PAY_ALIPAY.
                if (mCbWx.isChecked()) {
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_PAY_WX, "wx");
                    }
                }else{
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_PAY_ALIPAY, 1);
                    }
                }
                break;
        }
        // Runs for every click that reaches this listener, so both the confirm button and the
        // close image close the dialog.
        dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only a change to checked clears the other box; the setChecked(false) call comes back
        // here with b false and does nothing, so the two boxes do not loop.
        switch (compoundButton.getId()) {
            case R.id.cb_wx:
                if (b) {
                    mCbAlipay.setChecked(!b);
                }
                break;
            case R.id.cb_alipay:
                if (b) {
                    mCbWx.setChecked(!b);
                }
                break;
        }
    }
}
