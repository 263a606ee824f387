/*
 * Builds a comment-entry dialog from layout_askinput_pop, with a clearable edit box, a live
 * character counter and a submit button, all created in the constructor. showAtLocation places the
 * dialog at full screen width and shows it, and dismiss hides the soft keyboard before closing.
 * Submitting blank text only shows a toast. Non-blank text is trimmed, passed to the callback as
 * ACTION_PUT_ASK, and the dialog closes. No hint or dim amount is set here.
 */
package com.cyrinex.beiwangeneral.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.utils.SoftKeyBoardUtils;
import com.brinetor.app.view.ClearEditText;
import com.tencent.mm.opensdk.utils.Log;

/**
 * 评论输入框
 */
public class NewInputPopWindow{
	private View view;
	private Context mContext;
	private TextView mTvPutEditor;
	private ClearEditText mEditEditor;
	public static final int ACTION_PUT_ASK = 91;
    private InputMethodManager imm;
    private CallBack callBack;
    private String comment;
    private Dialog popWindow;
    private TextView mTvWordNum;//字数
    private  int width,height;

    /**
     * height later becomes the dialog window's height.
     */
    public NewInputPopWindow(Context context, int width, int height) {
        this.mContext = context;
        this.width = width;
        this.height = height;
        initPopView();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private void initPopView() {
    	// Called only from the constructor, where popWindow is null, so getPop always runs.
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
        initView();
        popWindow = new Dialog(mContext, R.style.alertDialog_input);
		popWindow.setContentView(view);
		// With both flags on, a back press or an outside touch cancels the dialog directly,
		// without passing through this class's dismiss.
		popWindow.setCanceledOnTouchOutside(true);
		popWindow.setCancelable(true);
    }
    
    private void initView() {
    	if(view!=null){
    		mTvPutEditor = (TextView)view.findViewById(R.id.tv_push_editor);
    		mEditEditor = (ClearEditText)view.findViewById(R.id.tv_ask_editor);
    		// Requests the keyboard while the view is only inflated; the debug log line records
    		// the call.
    		SoftKeyBoardUtils.showSoftkeyboard(mEditEditor,mContext);
			Log.d("devlog","SoftKeyBoardUtils.showSoftkeyboard");
    		mTvWordNum = (TextView)view.findViewById(R.id.tv_count);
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
					// For example, 37 characters display as "37/200"; the count is shown, not
					// limited, here.
					mTvWordNum.setText(s.length() + "/200");
				}
			});
    		mTvPutEditor.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A true result means the trimmed text is non-empty, is already stored in
					// comment, and the field is cleared. The callback therefore receives comment,
					// not the field's contents.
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
     * Trims, then compares with the empty string, so whitespace-only input counts as blank and the
     * field keeps its text.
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
		dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style); // 添加动画
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams params=dialogWindow.getAttributes();
		params.x = x;
		params.y = y;
		params.gravity = gravity;
		// Width is the app-wide screen width; gravity, x and y come from the caller.
		params.width = MyApplication.mScreenWidth;
		params.height = height;
		dialogWindow.setAttributes(params);
		popWindow.show();
	}
	
	public void dismiss() {
		// Hides the keyboard through the edit box's window token before closing the dialog.
		imm.hideSoftInputFromWindow(mEditEditor.getWindowToken(), 0);//强制隐藏键盘
		popWindow.dismiss();
		Log.d("devlog","dismiss");
	}

}
