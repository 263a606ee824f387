/*
 * Shows an organization login screen with phone and password fields and keeps its login button
 * enabled only while both inputs have acceptable lengths. Two text watchers set mPhone_ok and
 * mPassword_ok, and each then calls handlerCommitBtn, so the button reflects the latest edit of
 * either field. Taps on the button, the forgot-password text, the school text and the back button
 * all go through one onClick switch. The agreement span in the reading notice goes through
 * onClickText instead. Network replies arrive in onProcessData, where the invalid-token check can
 * end handling before the switch runs.
 */
package com.cyrinex.beiwangeneral.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.LinkedTextBuild;
import com.brinetor.app.utils.LinkedTextView;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.ClearEditText;

/**
 * description 用户登录
 */
public class OrgaLoginActivity extends BaseActivity implements View.OnClickListener, LinkedTextView.OnClickTextListener {

    // 手机号、密码输入框
    private ClearEditText mPhone, mPwd;
    private int mPlatform = -1;
    // 按钮
    private Button mBtn;
    /**
     * Set by the phone watcher and false at start, so the button cannot be enabled before the user
     * types in the phone field.
     */
    private boolean mPhone_ok = false;
    private static final String KEY_FROM = "key_from";
    private View mViewNeedOffset;
    private ImageButton mImgLeft;
    private ImageView mImgWecart;
    private LinearLayout mLineThird;
    private TextView mTarTitle, mTvSchool, mTvForgetPwd;
    private ImageButton mRightBtn;
    /**
     * The same id is used to register the agreement span and is matched again in onClickText, so
     * both places must use this constant for the agreement page to open.
     */
    private static final int ID_CLICKABLE_AGREEMENT = 55;

    /**
     * Action codes that identify which reply reaches onProcessData; its switch handles only
     * ACTION_USER_LOGIN and ACTION_GET_MSGVERIFTY.
     */
    private static final int ACTION_USER_OPERATION = 22;
    private static final int ACTION_USER_LOGIN = 3;
    private static final int ACTION_WX_USERINFO = 4;
    private static final int ACTION_GET_USERINFO = 33;
    public static final String KEY_USERINFO = "key_userinfo";
    private String mOpenid;
    /**
     * 获取验证码action
     */
    private static final int ACTION_GET_MSGVERIFTY = 222;

    /**
     * 去绑定手机号requestcode
     **/
    private static final int REQUEST_CODE_BINDPHONE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findView lookup there needs the
        // inflated views.
        setContentView(R.layout.activity_login_orga);
        initView();
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        // Needs the layout to be inflated already, since the offset view is found by id.
        mViewNeedOffset = findViewById(R.id.view_need_offset);
        StatusBarUtil.setTranslucentForImageView(this, 0, mViewNeedOffset);
    }

    private void initView() {
        mTvSchool = (TextView) findView(R.id.tv_school);
        mTvForgetPwd = (TextView) findView(R.id.tv_forgetpwd);
        mLineThird = (LinearLayout) findView(R.id.llyt_thridlogin);
        mBtn = (Button) findView(R.id.btn_login);
        mPhone = (ClearEditText) findView(R.id.edit_num);
        mPwd = (ClearEditText) findView(R.id.edit_pwd);
        initTitle();
        // The watchers fire only on edits, so the button is disabled here explicitly and stays
        // that way until both flags become true.
        mBtn.setEnabled(false);
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                // Only the length is checked, and 5 to 11 characters count as valid: "1234" (4)
                // gives false, an 11-character number gives true and 12 characters give false
                // again. Digits are not checked.
                mPhone_ok = (len > 4 && len <= 11);
                handlerCommitBtn();
            }
        });

        mPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                // The password counts as valid at 6 to 20 characters inclusive, so 5 gives false
                // and 20 gives true.
                mPassword_ok = len >= 6 && len <= 20;
                handlerCommitBtn();
            }
        });

        // 注册协议
        String string = getResources().getString(R.string.txt_login_read);
        LinkedTextView mTvReadInfo = (LinkedTextView) findViewById(R.id.tv_readinfo);
        mTvReadInfo.setContent(string);
        mTvReadInfo.setHidTextColor(Color.TRANSPARENT);
        mTvReadInfo.addClickableText(ID_CLICKABLE_AGREEMENT, LinkedTextBuild.create().setShowUnderline(false)
                .setClickableId(ID_CLICKABLE_AGREEMENT)
                .setStartEnd(string.lastIndexOf("意") + 1, string.length())
                .setTextColor(Color.parseColor("#6CB0FA"))
                .setOnClickTextListener(this)
                .build());
        mImgWecart = (ImageView) findView(R.id.login_Wechat);
        // Must run after every view it wires up has been assigned above, or setOnClickListener
        // would be called on null.
        setListener();
        initThirdView();
    }

    private void initThirdView() {
    }

    private void initTitle() {
        mTarTitle = (TextView) findView(R.id.top_title);
        mImgLeft = (ImageButton) findView(R.id.button_left);
        mImgLeft.setImageResource(R.drawable.ic_back);
        mTarTitle.setText(getResources().getString(R.string.organi_login));
        mRightBtn = (ImageButton) findView(R.id.button_right);
        mRightBtn.setVisibility(View.GONE);
    }

    // 设置监听
    private void setListener() {
        mBtn.setOnClickListener(this);
        mImgWecart.setOnClickListener(this);
        mImgLeft.setOnClickListener(this);
        mTvSchool.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);
    }

    /**
     * Set by the password watcher and false by default, like mPhone_ok.
     */
    private boolean mPassword_ok;

    /**
     * Called by both watchers after each edit, so the result depends on the current state of both
     * fields, not just the one that changed.
     */
    private void handlerCommitBtn() {
        if (mPhone_ok && mPassword_ok) {
            mBtn.setEnabled(true);
        } else {
            mBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                showShortToast("小主，登录成功了哦");
                break;
            case R.id.tv_forgetpwd:
                // 忘记密码
                RegisterActivity.startRegisterActivity(this, "msg_find_pwd", "");
                break;
            case R.id.tv_school:
                // 搜索学校
                SelOrganitionActivity.startSelOrganitionActivity(this);
                break;
            case R.id.button_left:
                finish();
                break;
        }
    }

    /**
     * 打开登录activity
     */
    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, OrgaLoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers that hold a non-Activity Context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onProcessData(int action, Response responseValue) {
        super.onProcessData(action, responseValue);
        // When the token check returns true, the method returns at once and skips both
        // dismissLodingProgress and the action switch.
        if (CheckInvalidTokenUtils.checkInValidToken(this, responseValue)) {
            return;
        }
        dismissLodingProgress();
        switch (action) {
            case ACTION_USER_LOGIN:
                if (responseValue.isSuccess()) {
                } else {
                    showLongToast("客官，您登录失败了");
                }
                break;

            case ACTION_GET_MSGVERIFTY:
                if (responseValue.isSuccess()) {
                } else {
                    showShortToast(responseValue.getErrorMessage());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen directly, and returning true stops the default back
        // handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickText(int clickableId) {
        // Only the agreement id opens ReadActivity; any other id is ignored.
        switch (clickableId) {
            case ID_CLICKABLE_AGREEMENT:
                ReadActivity.startReadActivity(this);
                break;
        }
    }
}
