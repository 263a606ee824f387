/*
 * Runs phone registration, SMS-code login, password recovery and third-party login on one screen,
 * with the mode picked by the "from" string extra. The first step ("register_login" or
 * "msg_login") checks the phone number, and the password when registering, with the server. On
 * success the activity relaunches itself in "register_msg_login" or "msg_login_next" mode,
 * carrying the phone number and password. In that mode a code is requested and submitted. Text
 * watchers and the agreement checkbox set validity flags, and handlerCommitMsg turns those flags
 * into enabled buttons for the current mode. Every successful login passes through onGetToken,
 * which stores the credentials, loads the user profile, opens the main screen and broadcasts the
 * login change.
 */
package com.cyrinex.beiwangeneral.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MainActivity;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.LoginBean;
import com.cyrinex.beiwangeneral.bean.MsgLoginBean;
import com.cyrinex.beiwangeneral.bean.RegisterBean;
import com.cyrinex.beiwangeneral.bean.UserInfoBean;
import com.cyrinex.beiwangeneral.bean.WXUserinfoBean;
import com.cyrinex.beiwangeneral.manager.LoginSuccessManager;
import com.cyrinex.beiwangeneral.manager.UMThirdLoginManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.manager.TimeCountManager;
import com.brinetor.app.utils.HistoryRecordUtils;
import com.brinetor.app.utils.LinkedTextBuild;
import com.brinetor.app.utils.LinkedTextView;
import com.brinetor.app.utils.PreferencesUtils;
import com.brinetor.app.utils.Utils;
import com.brinetor.app.view.ClearEditText;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * One instance serves as the click handler, the countdown listener, the agreement-link handler,
 * the third-party login callback, the checkbox listener and a login-change subscriber, so all of
 * these callbacks share the fields below.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        TimeCountManager.TimeCountListener, LinkedTextView.OnClickTextListener,
        UMThirdLoginManager.UMThirdLoginListener, CompoundButton.OnCheckedChangeListener,
        LoginSuccessManager.LoginSuccessListener {
    //注册登录
    private static final int ACTION_REGISTER_LOGIN = 1;
    //发送验证码
    private static final int ACTION_SEND_MSG = 2;
    // 协议id 点击后链接到服务协议
    private static final int ID_CLICKABLE_AGREEMENT = 3;
    //手机登录
    private static final int ACTION_MSG_LOGIN = 4;
    // 验证码登录获取用户信息
    private static final int ACTION_USE_DATA = 5;
    //忘记密码前的验证验证码
    private static final int ACTION_CODEVERFITY_LOGIN = 6;
    // 跳转到注册登录来源
    private static final String KEY_FROM = "key_from";
    // 注册登录之间跳转手机参数
    private static final String KEY_INPUT_PHONE = "key_input_phone";
    // 注册登录之间跳转密码参数
    private static final String KEY_INPUT_PWD = "key_input_pwd";
    //微信登录
    private static final int ACTION_WX = 7;
    //微信登录的接口
    private static final int ACTION_LOGINWX = 8;
    //前验证手机号的接口
    private static final int ACTION_CHECK_PHONE = 9;
    //验证码输入页面的check接口
    private static final int ACTION_CHECK_PHONE_REGISTER = 10;
    //验证码输入框
    private ClearEditText mMsgPwd;
    /**
     * The label on this button also works as state: the watchers and handlerCommitMsg compare it
     * with string resources to tell whether a countdown is showing.
     */
    private TextView mBtnGetMsg;
    /**
     * mBtnNext leaves the first step for the code step; mBtn submits the final action in the code
     * and recovery modes.
     */
    private Button mBtn, mBtnNext;
    //页面来源
    private String mFrom;
    /**
     * mPhone and mPwd are the first-step inputs; mEditForGet is the phone input used only in
     * "msg_find_pwd" mode.
     */
    private ClearEditText mPhone, mPwd, mEditForGet;
    //找回密码的布局
    private LinearLayout mLlytVerfity;
    //手机号登录注册的布局
    private LinearLayout mLlytPhone;
    /**
     * Holds the last phone number from mPhone that passed validation; it is what gets passed to
     * the next step.
     */
    private String phoneInput;
    /**
     * Trimmed password text, updated on every edit whether or not it is valid, and passed to the
     * register step.
     */
    private String pwd;
    private TextView mTvLogin, mTvRegister, mTvPhone, mTvWecart, mTvHide, mTvForgetPwd;
    // 手机号验证码页面的手机号
    private String mPhoneInput;
    // 密码
    private String mTxtPwd;

    /**
     * Shared singleton countdown, reused for every 60-second send-code lock and stopped in
     * onDestroy.
     */
    public TimeCountManager mTimeCountManager;

    // 验证码是否正确
    private boolean mMsgPwd_ok = false;

    // 手机号是否正确
    private boolean mPhone_ok = false;

    // 密码是否正确
    private boolean mPwd_ok = false;
    //忘记密码手机号
    private boolean mForgetPhone_ok = false;

    /**
     * Filled from the third-party login result map and sent to the platform's userinfo endpoint by
     * getUserInfo.
     */
    private String mOpenid;
    private String mAccessToken;
    private UMThirdLoginManager mUmThirdLoginManager;
    private LinkedTextView mLinkTv;
    //错误信息
    private TextView mTvError;
    //手机验证下一页按钮错误信息
    private TextView mTvErrorNext;
    //是否同意协议
    private boolean mIsAgreen_ok = false;
    //同意协议勾选框
    private CheckBox mIsCbAgreen;
    private LinearLayout mLlytMsgVerfity;
    private View mLine;
    private LinearLayout mLlytThird;
    private LinearLayout mLlytCbRead;
    /**
     * 7*24*60*60*1000 = 604,800,000 ms, which is seven days. It is computed in int (it fits) and
     * widened, then added to the current time to give the stored reminder timestamp.
     */
    private long offtime=7*24*60*60*1000;
    /**
     * Time of the last accepted next-step click; starting at 0 lets the first click through.
     */
    private long preClickTime = 0;

    /**
     * getFrom must run before initView, because initView ends in initTitle and
     * handlerCommitMsg-driven watchers, and both switch on mFrom; the login listener added here is
     * removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getFrom();
        initView();
        LoginSuccessManager.getInstance().addLoginChangeListener(this);
    }

    /**
     * mTxtPwd is only present when the private four-argument starter launched this screen;
     * otherwise it stays null.
     */
    private void getFrom() {
        mFrom = getIntent().getStringExtra(KEY_FROM);
        mPhoneInput = getIntent().getStringExtra(KEY_INPUT_PHONE);
        mTxtPwd = getIntent().getStringExtra(KEY_INPUT_PWD);
    }

    /**
     * Shows or hides sections for the current mode; a mode not listed keeps the layout's default
     * visibility. mBtn is always disabled at the end, so submitting needs a watcher or the
     * checkbox to re-enable it.
     */
    private void initTitle() {
        switch (mFrom) {
            case "register_login":
                //注册登录
                setTopBarTitle(getResources().getString(R.string.register));
                mLlytVerfity.setVisibility(View.GONE);
                mLlytPhone.setVisibility(View.VISIBLE);
                mPhone.setVisibility(View.VISIBLE);
                mPwd.setVisibility(View.VISIBLE);
                mLlytThird.setVisibility(View.GONE);
                mLlytMsgVerfity.setVisibility(View.GONE);
                mBtn.setText(getResources().getString(R.string.register_login));
                break;
            case "msg_login":
                //手机号登录
                setTopBarTitle(getResources().getString(R.string.msg_login));
                mLlytVerfity.setVisibility(View.GONE);
                mLlytPhone.setVisibility(View.VISIBLE);
                mPhone.setVisibility(View.VISIBLE);
                mPwd.setVisibility(View.GONE);
                mLlytThird.setVisibility(View.VISIBLE);
                break;
            // The send-code button starts disabled here and is only enabled once mEditForGet holds
            // a valid phone number.
            case "msg_find_pwd":

                //找回密码跳转到忘记密码
                setTopBarTitle(getResources().getString(R.string.forget_pwd));
                mBtn.setText(getResources().getString(R.string.ok));
                mEditForGet.setVisibility(View.VISIBLE);
                mLlytVerfity.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                mLlytMsgVerfity.setVisibility(View.GONE);
                mTvPhone.setVisibility(View.GONE);
                mLlytCbRead.setVisibility(View.GONE);
                mLlytThird.setVisibility(View.GONE);
                mLlytPhone.setVisibility(View.GONE);
                setTrue(false);
                break;
            // The phone number was already checked on the previous step, so it is shown read-only
            // in mTvPhone and the send-code button is enabled right away.
            case "register_msg_login":
                //注册登录按钮
                setTopBarTitle(getResources().getString(R.string.register));
                mLlytCbRead.setVisibility(View.VISIBLE);
                mTvErrorNext.setVisibility(View.INVISIBLE);
                mLlytPhone.setVisibility(View.GONE);
                mLlytVerfity.setVisibility(View.VISIBLE);
                mLlytThird.setVisibility(View.GONE);
                mTvPhone.setVisibility(View.VISIBLE);
                mEditForGet.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                mTvPhone.setText(mPhoneInput);
                setTrue(true);
                mBtn.setText(getResources().getString(R.string.register_login));
                break;
            // Same layout as the register code step, but with third-party login shown and no
            // agreement row; no button text is set, so mBtn keeps its layout text.
            case "msg_login_next":
                setTopBarTitle(getResources().getString(R.string.msg_login));
                mLlytCbRead.setVisibility(View.GONE);
                mTvPhone.setVisibility(View.VISIBLE);
                mTvErrorNext.setVisibility(View.INVISIBLE);
                mLlytPhone.setVisibility(View.GONE);
                mLlytVerfity.setVisibility(View.VISIBLE);
                mLlytThird.setVisibility(View.VISIBLE);
                mEditForGet.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                mTvPhone.setText(mPhoneInput);
                setTrue(true);
                break;
        }
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        mBtn.setEnabled(false);
    }

    /**
     * Binds every view, builds the agreement link, attaches the input watchers, then applies the
     * mode layout and click listeners; initTitle must come after the views are bound.
     */
    private void initView() {
        mIsCbAgreen = (CheckBox) findViewById(R.id.cb_isdefault);
        mTvWecart = (TextView) findViewById(R.id.login_Wechat);
        mTvHide = (TextView) findViewById(R.id.tv_hide);
        mTvLogin = (TextView) findViewById(R.id.tv_msg_login);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mLine = findViewById(R.id.line);
        mEditForGet = (ClearEditText) findViewById(R.id.edit_phone_forget);
        mLlytMsgVerfity = (LinearLayout) findViewById(R.id.llyt_msg_register);
        mLlytThird = (LinearLayout) findViewById(R.id.llyt_thridlogin);
        mLlytCbRead = (LinearLayout) findViewById(R.id.llyt_cbread);
        mLlytVerfity = (LinearLayout) findViewById(R.id.llyt_verfity);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mLlytPhone = (LinearLayout) findViewById(R.id.layout_phone);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mTvErrorNext = (TextView) findViewById(R.id.tv_error_next);
        mTimeCountManager = TimeCountManager.getInstance();
        mMsgPwd = (ClearEditText) findViewById(R.id.edit_msg);
        mBtnGetMsg = (TextView) findViewById(R.id.tv_getmsg);
        mBtn = (Button) findViewById(R.id.btn_login);
        mTvForgetPwd = (TextView) findViewById(R.id.tv_forgetpwd);
        mPhone = (ClearEditText) findViewById(R.id.edit_phone);
        mPwd = (ClearEditText) findViewById(R.id.edit_pic);
        String txt_read = getResources().getString(R.string.txt_login_read);
        LinkedTextView tvBoxRead = (LinkedTextView) findViewById(R.id.tv_readinfo_register);
        tvBoxRead.setContent(txt_read);
        tvBoxRead.setHidTextColor(Color.TRANSPARENT);
        // The clickable span runs from the character after the last "意" to the end. Example: for a
        // 10-character text whose last "意" is at index 5, the span is 6..10. If "意" is absent,
        // lastIndexOf gives -1, so the span starts at 0 and the whole text is clickable.
        tvBoxRead.addClickableText(ID_CLICKABLE_AGREEMENT, LinkedTextBuild.create()
                .setShowUnderline(false)
                .setClickableId(ID_CLICKABLE_AGREEMENT)
                .setStartEnd(txt_read.lastIndexOf("意") + 1, txt_read.length())
                .setTextColor(Color.parseColor("#415EC9"))
                .setOnClickTextListener(this)
                .build());
        mMsgPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code counts as entered; whether it is correct is left to the
                // server.
                int length = s.length();
                if (length >= 1) {
                    mMsgPwd_ok = true;
                } else {
                    mMsgPwd_ok = false;
                }
                handlerCommitMsg();
            }
        });
        mPwd.setClear(true);
        mEditForGet.setClear(true);
        mMsgPwd.setClear(true);
        mPhone.setClear(true);
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid number re-enables send-code only while the label still equals the
                // getverify string, so typing during a countdown does not unlock it early; an
                // invalid number always disables it.
                String trim = mPhone.getText().toString().trim();

                if (Utils.isMobileNO(trim)) {
                    mPhone_ok = true;
                    if (TextUtils.equals(mBtnGetMsg.getText().toString(), getResources().getString(R.string.getverify))) {
                        setTrue(true);
                    }
                    // Updated only on a valid number, so a later invalid edit leaves the previous
                    // valid value here.
                    phoneInput = mPhone.getText().toString().trim();
                } else {
                    setTrue(false);
                    mPhone_ok = false;
                }
                handlerCommitMsg();
            }


        });
        mPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // The bounds are inclusive and use the untrimmed length: 5 characters fails, 6 and
                // 20 pass, 21 fails.
                if (length >= 6 && length <= 20) {
                    mPwd_ok = true;
                } else {
                    mPwd_ok = false;
                }
                handlerCommitMsg();
                pwd = mPwd.getText().toString().trim();
            }
        });
        mEditForGet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The recovery-mode counterpart of the mPhone watcher, using its own flag and
                // without updating phoneInput.
                String trim = mEditForGet.getText().toString().trim();
                if (Utils.isMobileNO(trim)) {
                    mForgetPhone_ok = true;
                    if (TextUtils.equals(mBtnGetMsg.getText().toString(), getResources().getString(R.string.getverify))) {
                        setTrue(true);
                    }
                } else {
                    setTrue(false);
                    mForgetPhone_ok = false;
                }
                handlerCommitMsg();
            }
        });
        initTitle();
        setListener();
    }
    private void setListener() {
        mBtnGetMsg.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvHide.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);
        mTvWecart.setOnClickListener(this);
        mIsCbAgreen.setOnCheckedChangeListener(this);
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen; this starter is also
     * how the activity relaunches itself in another mode.
     */
    public static void startRegisterActivity(Context context, String from, String phone) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_INPUT_PHONE, phone);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Used only for the register code step, which needs the first-step password for
     * requestRegister.
     */
    private static void startRegisterActivity(Context context, String from, String phone, String pwd) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_INPUT_PHONE, phone);
        intent.putExtra(KEY_INPUT_PWD, pwd);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_Wechat:
                initThirdView();
                break;
            case R.id.tv_hide:
                ReadActivity.startReadActivity(this);
                break;
            // The button is locked and a 60 s countdown with 1 s ticks starts before the server
            // answers; a successful ACTION_SEND_MSG response restarts the same countdown.
            case R.id.tv_getmsg:
                requestMsg();
                setTrue(false);
                mTimeCountManager.setTime(60 * 1000, 1000).setTimeCountListener(this).startCount();
                break;
            case R.id.tv_msg_login:
                LinkUtils.startToLogin(this);
                break;
            case R.id.tv_forgetpwd:
                startRegisterActivity(this, "msg_find_pwd", "");
                break;
            // Clicks less than 1000 ms apart are ignored: with clicks at 5000 and 5600 ms the
            // second is dropped, and one at 6100 ms is accepted. Type "2" checks for registration
            // and "1" for login; other modes do nothing here.
            case R.id.btn_next:
                long currentTimeMillis = System.currentTimeMillis();
                // 防止一秒内重复点击
                if (currentTimeMillis - preClickTime < 1000) {
                    return;
                }
                preClickTime = currentTimeMillis;
                if (TextUtils.equals(mFrom, "register_login")) {
                    requestCheckPhone("2");
                } else if (TextUtils.equals(mFrom, "msg_login")) {
                    requestCheckPhone("1");
                }
                break;
            case R.id.tv_register:
                startRegisterActivity(this, "register_login", "");
                break;
            // The submit button's request depends on the mode; in the first-step modes it sends
            // nothing.
            case R.id.btn_login:
                if (TextUtils.equals(mFrom, "msg_login_next")) {
                    requestMsgLogin();
                } else if (TextUtils.equals(mFrom, "register_msg_login")) {
                    requestRegister();
                } else if (TextUtils.equals(mFrom, "msg_find_pwd")) {
                    requestCodeVerify();
                }
                break;
        }
    }
    //找回密码时的验证验证码
    private void requestCodeVerify() {
        Map<String, String> map = NetApi.getParams();
        map.put("mobile", mEditForGet.getText().toString().trim());
        map.put("code", mMsgPwd.getText().toString().trim());
        connectionWithProgress(ACTION_CODEVERFITY_LOGIN, NetApi.getPostNetTask("user/verifyMobile", map, OkResponse.class, true));
    }
    //设置获取验证码按钮是否可用
    private void setTrue(boolean ok) {
        if (ok) {
            mBtnGetMsg.setEnabled(true);
            mBtnGetMsg.setTextColor(getResources().getColor(R.color.color_1e4b4b));
            mBtnGetMsg.setBackground(getResources().getDrawable(R.drawable.bg_5circle_1b4be4));

        } else {
            mBtnGetMsg.setEnabled(false);
            mBtnGetMsg.setTextColor(getResources().getColor(R.color.color_c3));
            mBtnGetMsg.setBackground(getResources().getDrawable(R.drawable.bg_5circle_ee));
        }
    }
    //对按钮Button和ButtonNext的处理
    private void handlerCommitMsg() {
        switch (mFrom) {
            case "register_login":
                if (mPhone_ok && mPwd_ok) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }
                if (mMsgPwd_ok && mIsAgreen_ok) {
                    mBtn.setEnabled(true);
                } else {
                    mBtn.setEnabled(false);
                }
                break;
            case "msg_login":
                if (mPhone_ok) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }
                if (mMsgPwd_ok) {
                    mBtn.setEnabled(true);
                } else {
                    mBtn.setEnabled(false);
                }
                break;
            case "msg_find_pwd":
                if (mForgetPhone_ok && mMsgPwd_ok) {
                    mBtn.setEnabled(true);
                } else {
                    mBtn.setEnabled(false);
                }
                break;
            case "register_msg_login":
                if (mMsgPwd_ok && mIsAgreen_ok) {
                    mBtn.setEnabled(true);
                } else {
                    mBtn.setEnabled(false);
                }
                break;
            case "msg_login_next":
                // Besides a non-empty code, the button's label must differ from the get_code
                // string resource.
                if (mMsgPwd_ok && !TextUtils.equals(mBtnGetMsg.getText().toString(), getResources().getString(R.string.get_code))) {
                    mBtn.setEnabled(true);
                } else {
                    mBtn.setEnabled(false);
                }
                break;

        }
    }
    /**
     * Creates the third-party login manager, registers this activity for its callbacks, and
     * reveals the button only if the WEIXIN client is installed.
     */
    private void initThirdView() {
        mUmThirdLoginManager = new UMThirdLoginManager(this);
        mUmThirdLoginManager.setUMThirdLoginListener(this);
        boolean wechatInstall = mUmThirdLoginManager.isInstall(SHARE_MEDIA.WEIXIN);
        if (wechatInstall) {
            mTvWecart.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder: 42,500 ms left shows 42 seconds.
        mBtnGetMsg.setText("剩余"+millisUntilFinished / 1000+"秒");
    }
    @Override
    public void onFinish() {
        mBtnGetMsg.setText("获取验证码");
        setTrue(true);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimeCountManager.stop();
        LoginSuccessManager.getInstance().removeLoginChangeListener(this);
    }
    @Override
    public void onClickText(int id) {
        switch (id) {
            case ID_CLICKABLE_AGREEMENT:
                ReadActivity.startReadActivity(this);
                break;
        }
    }
    //手机快捷登录
    private void requestMsgLogin() {
        Map<String, String> map = NetApi.getParams();
        map.put("mobile", mTvPhone.getText().toString().trim());
        map.put("code", mMsgPwd.getText().toString().trim());
        connectionWithProgress(ACTION_MSG_LOGIN, NetApi.getPostNetTask("user/smsLogin", map, MsgLoginBean.class, true));
    }
    //下一步之前验证手机号
    private void requestCheckPhone(String type) {
        Map<String, String> map = NetApi.getParams();
        map.put("mobile", mPhone.getText().toString().trim());
        map.put("type", type);//1登录2注册;
        switch (type) {
            case "1":
                connection(ACTION_CHECK_PHONE, NetApi.getPostNetTask("user/checkMobile", map, OkResponse.class, true));
                break;
            case "2":
                connection(ACTION_CHECK_PHONE_REGISTER, NetApi.getPostNetTask("user/checkMobile", map, OkResponse.class, true));
                break;
        }
    }
    //获取验证码
    private void requestMsg() {
        Map<String, String> map = NetApi.getParams();
        switch (mFrom) {
            case "msg_login":
                map.put("mobile", mPhone.getText().toString().trim());
                break;
            case "msg_find_pwd":
                map.put("mobile", mEditForGet.getText().toString().trim());
                break;
            case "register_login":
                map.put("mobile", mPhone.getText().toString().trim());
                break;
            case "msg_login_next":
                map.put("mobile", mTvPhone.getText().toString().trim());
                break;
            case "register_msg_login":
                map.put("mobile", mTvPhone.getText().toString().trim());
                break;
        }
        connection(ACTION_SEND_MSG, NetApi.getPostNetTask("user/sendSms", map, OkResponse.class, true));
    }
    /**
     * The password is the one carried in the intent from the first step, not a field on this
     * screen.
     */
    private void requestRegister() {
        Map<String, String> map = NetApi.getParams();
        map.put("mobile", mTvPhone.getText().toString().trim());
        map.put("password", mTxtPwd);
        map.put("code", mMsgPwd.getText().toString().trim());
        connectionWithProgress(ACTION_REGISTER_LOGIN, NetApi.getPostNetTask("user/appReg", map,
                RegisterBean.class, true));
    }
    /**
     * Makes a GET call to the platform's userinfo endpoint with the stored openid and access
     * token; the answer comes back as ACTION_WX.
     */
    private void getUserInfo() {
        Map<String, String> map = NetApi.getParams();
        map.put("openid", mOpenid);
        map.put("access_token", mAccessToken);
        connection(ACTION_WX, NetApi.getGetNetTask(this, "https://api.weixin.qq.com/", map, "sns/userinfo", WXUserinfoBean.class, true
        ));
    }
    /**
     * Passes the platform profile to the server's login endpoint; the answer comes back as
     * ACTION_LOGINWX.
     */
    private void requestWXlogin(WXUserinfoBean wx) {
        Map<String, String> map = NetApi.getParams();
        map.put("openid", wx.getOpenid());
        map.put("unionid", wx.getUnionid());
        map.put("nickname", wx.getNickname());
        map.put("face", wx.getHeadimgurl());
        connection(ACTION_LOGINWX, NetApi.getPostNetTask("user/appWxLogin", map, LoginBean.class, true));
    }
    /**
     * The base class handles the response first. If the invalid-token check handles it, the method
     * returns before the progress dialog is dismissed or any action is dispatched.
     */
    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        if (CheckInvalidTokenUtils.checkInValidToken(this, response)) return;
        dismissLodingProgress();
        switch (action) {
            case ACTION_REGISTER_LOGIN:
                //手机号注册
                if (response.isSuccess()) {
                    RegisterBean registerBean = (RegisterBean) response;
                    if (registerBean != null && registerBean.getData() != null) {
                        // The register response gives the id through getUserId, while the SMS
                        // login response below uses getUid.
                        onGetToken(registerBean.getData().getToken(), registerBean.getData().getUserId());
                    }
                    mTvError.setVisibility(View.INVISIBLE);
                } else {
                    mTvError.setVisibility(View.VISIBLE);
                    mTvError.setText(response.getErrorMessage());
                }
                break;
            case ACTION_SEND_MSG:
                //发送验证码
                if (response.isSuccess()) {
                    setTrue(false);
                    mTimeCountManager.setTime(60 * 1000, 1000).setTimeCountListener(this).startCount();
                }
                break;
            case ACTION_MSG_LOGIN:
                if (response.isSuccess()) {
                    MsgLoginBean registerBean = (MsgLoginBean) response;
                    if (registerBean != null && registerBean.getData() != null) {
                        onGetToken(registerBean.getData().getToken(), registerBean.getData().getUid());
                    }
                    mTvError.setVisibility(View.INVISIBLE);

                } else {
                    mTvError.setVisibility(View.VISIBLE);
                    mTvError.setText(response.getErrorMessage());
                }
                break;

            // Second stage of every login path: the profile fetched after onGetToken finishes the
            // login.
            case ACTION_USE_DATA:
                if (response.isSuccess()) {
                    UserInfoBean infoBean = (UserInfoBean) response;
                    if (infoBean != null && infoBean.getData() != null) {
                        onGetDataSuccess(infoBean.getData());
                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_CODEVERFITY_LOGIN:
                if (response.isSuccess()) {
                    ReSetPwdActivity.startReSetPwdActivity(this, mEditForGet.getText().toString().trim());
                    mTvError.setVisibility(View.INVISIBLE);
                } else {
                    mTvError.setVisibility(View.VISIBLE);
                    mTvError.setText(response.getErrorMessage());
                }
                break;
            case ACTION_WX:
                // The profile is forwarded without checking isSuccess.
                WXUserinfoBean wx = (WXUserinfoBean) response;
                requestWXlogin(wx);
                break;
            case ACTION_LOGINWX:
                if (response.isSuccess()) {
                    LoginBean wxLoginBean = (LoginBean) response;
                    // Both the token and the user id must be non-empty; otherwise a successful
                    // response does nothing visible.
                    if (!(wxLoginBean.getData() == null) && !TextUtils.isEmpty(wxLoginBean.getData().getToken()) && !TextUtils.isEmpty(wxLoginBean.getData().getUserId())) {
                        onGetToken(wxLoginBean.getData().getToken(), wxLoginBean.getData().getUserId());
                        mTvError.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mTvError.setVisibility(View.VISIBLE);
                    mTvError.setText(response.getErrorMessage());
                }
                break;
            case ACTION_CHECK_PHONE:
                if (response.isSuccess()) {
                    // Relaunches in code-login mode with the last valid phone number.
                    startRegisterActivity(this, "msg_login_next", phoneInput);
                } else {
                    mTvErrorNext.setText(response.getErrorMessage());
                    mTvErrorNext.setVisibility(View.VISIBLE);
                }
                break;
            case ACTION_CHECK_PHONE_REGISTER:
                if (response.isSuccess()) {
                    // Relaunches in register-code mode, carrying the phone number and password.
                    startRegisterActivity(this, "register_msg_login", phoneInput, pwd);
                } else {
                    mTvErrorNext.setText(response.getErrorMessage());
                    mTvErrorNext.setVisibility(View.VISIBLE);
                }
                break;


        }
    }
    /**
     * Saves the token and user id to history storage and preferences, and stores a reminder time
     * seven days ahead: with now = 1,000,000 ms the stored value is 605,800,000. It then fetches
     * the user profile.
     */
    private void onGetToken(String token, String userId) {
        HistoryRecordUtils.saveAllHistoryList(this, token, "key_user_token");
        HistoryRecordUtils.saveAllHistoryList(this, userId, "key_user_id");
        PreferencesUtils.saveUid(this, userId);
        PreferencesUtils.setTokenLimits(this, token);
        HistoryRecordUtils.saveAllHistoryList(this, System.currentTimeMillis()+offtime, "key_remindtokenvilidtime");
        requestData();
    }
    private void requestData() {
        // The result arrives as ACTION_USE_DATA and finishes the login in onGetDataSuccess.
        connectionWithProgress(ACTION_USE_DATA, NetApi.getPostNetTask("user/getUserInfo", NetApi.getParams(), UserInfoBean.class, true));
    }
    /**
     * Caches the profile, opens the main screen with "0", then notifies login listeners; this
     * activity is one of them, and its onLoginSuccess does nothing.
     */
    private void onGetDataSuccess(UserInfoBean.DataBean dataBean) {
        if (dataBean != null) {
            UserInfoManager.getInstance(this).setUserBean(dataBean);
            MainActivity.startMainActivity(this, "0");
            LoginSuccessManager.getInstance().dispatchLoginChanage();
        }
    }
    @Override
    public void loginResult(SHARE_MEDIA share_media, Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            mOpenid = map.get("openid");
            mAccessToken = map.get("access_token");
            // 获取用户信息
            getUserInfo();
        }
    }
    /**
     * The listener interfaces require these callbacks; this screen takes no action on them.
     */
    @Override
    public void deleteOauth(SHARE_MEDIA share_media, Map<String, String> map) {
    }
    @Override
    public void onLoginOut() {
    }
    @Override
    public void onLoginSuccess() {
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mIsAgreen_ok = true;
        } else {
            mIsAgreen_ok = false;
        }
        handlerCommitMsg();
    }
}
