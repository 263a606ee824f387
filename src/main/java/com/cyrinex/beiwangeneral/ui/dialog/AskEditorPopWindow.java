/*
 * Wraps a Dialog that holds a text editor with a submit button and a cancel button. The
 * constructor builds the dialog at once, pre-filling the editor with the given note and asking for
 * the soft keyboard. showAtLocation then positions the window and shows it. A submit click passes
 * the trimmed text to the CallBack as ACTION_PUT_ASK and then closes the dialog.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.Data;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.utils.SoftKeyBoardUtils;

public class AskEditorPopWindow implements View.OnClickListener {

    /**
     * Action code sent along with the trimmed editor text when submit is pressed.
     */
    public static final int ACTION_PUT_ASK = 99;
    //控件
    private View view;//弹出窗体容器
    private Dialog popWindow;
    private Context mContext;//上下文
    //属性
    private int width;
    private int height;
    //接口回调
    private CallBack callBack;
    private EditText mEditEditor;
    private TextView mTvDismiss;
    private Data mBean;
    private String txt;
    private String note;

    /**
     * txt becomes the submit button's label and note the initial editor text; height is applied
     * later, in showAtLocation.
     */
    public AskEditorPopWindow(Context mContext, int width, int height,String txt,String note) {
        this.mContext = mContext;
        this.width = width;
        this.height = height;
        this.txt = txt;
        this.note = note;
        initPopView();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * When called from the constructor, popWindow is still null, so this path always builds a new
     * dialog.
     */
    private void initPopView() {
        //当Dialog已经存在的时候
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            getPop();
        }
    }

    //初始化窗体
    private void getPop() {

        view = View.inflate(mContext, R.layout.layout_askeditor_pop, null);
        initView();
        popWindow = new Dialog(mContext, R.style.alertDialog);
        popWindow.setContentView(view);
        popWindow.setCanceledOnTouchOutside(true);
        popWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                popWindow.dismiss();
            }
        });

    }

    //初始化视图
    private void initView() {

        if (view != null) {

            TextView tvPut = (TextView) view.findViewById(R.id.tv_put);
            mTvDismiss = (TextView) view.findViewById(R.id.tv_cancle);
            mEditEditor = (EditText) view.findViewById(R.id.edit_content);
            // A null or empty note leaves the editor with the layout's own text.
            if(!TextUtils.isEmpty(note)){
                mEditEditor.setText(note);
            }
            // Moves the cursor to the end of the pre-filled text so that typing continues after
            // it.
            Editable etext = mEditEditor.getText();
            if (etext instanceof Spannable) {
                Selection.setSelection((Spannable) etext, etext.length());
            }
            SoftKeyBoardUtils.showSoftkeyboard(mEditEditor,mContext);
            tvPut.setText(txt);
            tvPut.setOnClickListener(this);
            mTvDismiss.setOnClickListener(this);

        }
    }

    //判断是否显示
    public boolean isShowing() {
        return popWindow.isShowing();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Requires mContext to be an Activity; the cast throws ClassCastException otherwise.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_put:
                // The text is trimmed both before the emptiness check and before sending, so "  hi
                // " sends "hi" and input of only spaces sends nothing. The dialog closes in both
                // cases.
                if(!TextUtils.isEmpty(mEditEditor.getText().toString().trim())){
                    if (callBack != null) {
                        callBack.onBackData(ACTION_PUT_ASK, mEditEditor.getText().toString().trim());
                    }
                }
                dismiss();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void showAtLocation(int gravity, int x, int y) {

        // Relies on popWindow having been built by the constructor. The attributes are set before
        // show() so they apply on the first display.
        Window window = popWindow.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        //设置弹出窗体的背景
        window.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = x;                        //设置窗体的x向坐标
        layoutParams.y = y;                        //设置窗体的y向坐标
        layoutParams.gravity = gravity;            //设置对其方式
        // The width comes from the app-wide screen width, while the height is the value passed to
        // the constructor.
        layoutParams.width = MyApplication.mScreenWidth;                    //设置窗体的宽度
        layoutParams.height = height;                //设置窗体的高度

        window.setAttributes(layoutParams);
        popWindow.show();           //显示窗体
    }

    public void dismiss() {
        popWindow.dismiss();
    }

}
