/*
 * Builds a question-entry dialog with an edit box, a live character counter and a submit button,
 * all created once in the constructor. showAtLocation positions the dialog window at full screen
 * width with a dimmed background, then shows it; dismiss hides the soft keyboard before closing
 * the dialog. On submit, blank input only raises a toast. Otherwise the trimmed text goes to the
 * callback as ACTION_PUT_ASK and the dialog closes. The hint depends on the from and name
 * arguments, and a non-empty name takes precedence.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.utils.SoftKeyBoardUtils;

/**
 *
 * 提问输入框
 */
public class NewAskInputPopWindow{
	private View view;
	private Context mContext;
	private TextView mTvPutEditor;
	private EditText mEditEditor;
	public static final int ACTION_PUT_ASK = 91;
    private InputMethodManager imm;
    private CallBack callBack;
    private String comment;
    private Dialog popWindow;
    private TextView mTvWordNum;//字数
    private  int width,height;
    private String mName;//讲师姓名
    private String mFrom;//video课程播放页

    /**
     * name and from only affect the hint text; height later becomes the dialog window's height.
     */
    public NewAskInputPopWindow(Context context,int width,int height,String name,String from) {
        this.mContext = context;
        this.width = width;
        this.height = height;
        this.mName = name;
        mFrom =from;
        initPopView();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private void initPopView() {
    	// Only the constructor calls this, while popWindow is still null, so the else branch runs
    	// and the dialog is built.
    	if(popWindow != null && popWindow.isShowing()) {
    		popWindow.dismiss();
    	}else{
    		getPop();	
    	}
	}

	/**
     * 获取BottomPopWindow
     */
    private void getPop() {
    	// 设置显示的View
        view = View.inflate(mContext, R.layout.layout_askinput_pop, null);
        imm  = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // initView runs before the Dialog exists because it only needs the inflated view, which
        // the Dialog then takes as its content.
        initView();
        popWindow = new Dialog(mContext, R.style.alertDialog_input);
		popWindow.setContentView(view);
		popWindow.setCanceledOnTouchOutside(true);
    }
    
    private void initView() {
    	if(view!=null){
    		mTvPutEditor = (TextView)view.findViewById(R.id.tv_push_editor);
    		mEditEditor = (EditText)view.findViewById(R.id.tv_ask_editor);
    		SoftKeyBoardUtils.showSoftkeyboard(mEditEditor,mContext);
    		mTvWordNum = (TextView)view.findViewById(R.id.tv_count);
    		mEditEditor.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(mFrom)) {
                // A from value equal to "video" picks the question hint; any other value, empty or
                // not, gets the say_little string.
                if (TextUtils.equals(mFrom, "video")) {
					mEditEditor.setHint("提问题");
                } else {
					mEditEditor.setHint(mContext.getResources().getString(R.string.say_little));
                }
            }else {
				mEditEditor.setHint(mContext.getResources().getString(R.string.say_little));
			}
			// This check runs last, so a non-empty name replaces either hint above with the ask
			// string followed by the name.
			if(!TextUtils.isEmpty(mName)){
				mEditEditor.setHint(mContext.getResources().getString(R.string.ask)+mName);
			}
    		mEditEditor.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Shows the current length against 200; for example, 15 characters display as
					// "15/200". The watcher only displays the count.
					mTvWordNum.setText(s.length() + "/200");
				}
			});
    		mTvPutEditor.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// isEditEmply also stores the trimmed text in comment and clears the field, so
					// comment must be read after this call. Sending and dismissing happen only
					// when a callback is set.
					if(isEditEmply()){
						if(callBack!=null){
							callBack.onBackData(ACTION_PUT_ASK, comment);
							mEditEditor.clearFocus();
							dismiss();
						}
					}
				}
			});
    	}
    }
    
    /**
     * Returns true when the trimmed text is non-empty; "  hi " is stored as "hi". Blank or
     * whitespace-only input shows a toast, returns false and leaves the field as it was.
     */
    private boolean isEditEmply() {
        comment = mEditEditor.getText().toString().trim();
        if (comment.equals("")) {
            Toast.makeText(mContext, "内容不能为空哦", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            mEditEditor.setText("");
            return true;
        }
    }
    
	public void showAtLocation(int gravity, int x, int y) {
		Window dialogWindow = popWindow.getWindow();
		WindowManager.LayoutParams editWindowAttr = dialogWindow.getAttributes();
		// Dims whatever lies behind the dialog to half brightness.
		editWindowAttr.dimAmount =0.5f;
		dialogWindow.setAttributes(editWindowAttr);
		dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style); // 添加动画
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams params=dialogWindow.getAttributes();
		params.x = x;
		params.y = y;
		params.gravity = gravity;
		// Width comes from the app-wide screen width and height from the constructor argument; x,
		// y and gravity are the caller's placement.
		params.width = MyApplication.mScreenWidth;
		params.height = height;
		dialogWindow.setAttributes(params);
		popWindow.show();
	}
	
	public void dismiss() {
		// The keyboard is hidden through the edit box's window token before the dialog goes away.
		imm.hideSoftInputFromWindow(mEditEditor.getWindowToken(), 0);//强制隐藏键盘  
		popWindow.dismiss();
	}

}
