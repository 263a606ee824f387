/*
 * Shows a note editor in a popup, prefilled with an existing note, with a close icon and a save
 * button whose enabled state follows the text. The constructor reads the screen width, inflates
 * the layout, sets the initial button state, and wires the click handler and a text watcher. show
 * places the popup relative to the anchor and dims the Activity, and the dismiss listener restores
 * full alpha. Pressing the button sends the text as typed as ACTION_NOTE_CONTENT when its trimmed
 * form is non-empty, and closes the popup in every case.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.interfaces.CallBack;

/**
 * 笔记编辑popupWindow
 */
public class Notedialog extends PopupWindow implements View.OnClickListener{ 

    protected final int LIST_PADDING = 10; // 边距
    private CallBack mCallBack;
    private final ImageView mImgDissmiss;
    private final TextView mTvEditor;
    private final EditText mEditNote;
    public static final int ACTION_NOTE_PAUSE_PLAY = 89;
    public static final int ACTION_NOTE_CONTENT = 97;//保存编辑内容
    private String mOldNote;

    // 方向
    private int popupGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int mScreenHeight;
    private int mScreenWidth;
    private Context mContext;

    public Notedialog(Context context, String oldNote, int width, int height) {
        this.mContext = context;
        this.mOldNote = oldNote;
        // Screen width in pixels, which show uses to compute the x offset.
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The caller's width and height replace the MATCH_PARENT and WRAP_CONTENT set just above;
        // show reads this width back through getWidth.
        setWidth(width);
        setHeight(height);

        setBackgroundDrawable(new BitmapDrawable());
        // 设置显示的View
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_note_pop, null);
        this.setContentView(view);

        mImgDissmiss = (ImageView)getContentView().findViewById(R.id.img_close);
        mTvEditor = (TextView) getContentView().findViewById(R.id.tv_editor);
        mEditNote = (EditText)getContentView().findViewById(R.id.et_note);

        // With an old note, the button starts enabled and labelled for saving; otherwise it starts
        // disabled with its layout text.
        if(!TextUtils.isEmpty(oldNote)){
            mEditNote.setText(oldNote);
            mTvEditor.setEnabled(true);
            mTvEditor.setText("保存");
        }else{
            mTvEditor.setEnabled(false);
        }

        setListener();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        mEditNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked, not trimmed text, so a note made only of spaces still
                // enables the button.
                if(!TextUtils.isEmpty(s)){
                    mTvEditor.setEnabled(true);
                    mTvEditor.setText("保存");
                }else{
                    mTvEditor.setEnabled(false);
                    // Clearing the text disables the button and returns it to its editing label.
                    mTvEditor.setText("编辑");
                }
            }
        });
    }
    private void setListener() {
        mImgDissmiss.setOnClickListener(this);
        mTvEditor.setOnClickListener(this);
    }

    /***
     * 显示popupWindow
     *
     * @param parent
     */
    public void show(View parent) {
        // 获取控件的位置信息
        parent.getLocationOnScreen(mLocation);

        mRect.set(mLocation[0], mLocation[1], mLocation[0] + parent.getWidth(), mLocation[1] + parent.getHeight());
        // x is the screen width minus LIST_PADDING minus half the popup width; on a 1080-pixel
        // screen with width 600, that is 1080 - 10 - 300 = 770. y is the anchor's bottom edge on
        // screen.
        showAtLocation(parent, popupGravity, mScreenWidth - LIST_PADDING - getWidth() / 2, mRect.bottom);
        // The dismiss listener undoes this dimming; mContext must be an Activity, or the cast in
        // backgroundAlpha throws.
        backgroundAlpha(0.5f);
    }

    /**
     * @param bgAlpha 0.0f完全透明,1.0f完全不透明
     */
    public void backgroundAlpha(float bgAlpha)
    {
        // The attributes are read, changed and written back, and the alpha only takes effect
        // through setAttributes.
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity)mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_editor://编辑
                // The trimmed text decides whether to send, but the callback receives the text as
                // typed. Whitespace-only notes just close the popup.
                if(!TextUtils.isEmpty(mEditNote.getText().toString().trim())){
                    if(mCallBack!=null){
                        mCallBack.onBackData(ACTION_NOTE_CONTENT,mEditNote.getText().toString());
                    }
                }
                // Dismiss runs even when no callback is set, so setCallBack must be called first
                // for a saved note to be delivered.
                dismiss();
                break;
        }
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }
}
