/*
 * Runs the sign-in screen for two login paths: phone number with password, and WeChat. Each step
 * is an asynchronous request whose response comes back through onProcessData, routed by the
 * ACTION_ constants. If the launch intent carries a token-invalid reason, the screen first
 * requests a new client access token and builds its form only after that succeeds; otherwise it
 * builds the form at once. Both paths store the returned token, user id and an expiry timestamp,
 * then fetch the user profile. onGetDataSuccess then either sends a WeChat user without a mobile
 * number to phone binding, or publishes the user and closes, reopening MainActivity when needed.
 */
package com.cyrinex.beiwangeneral.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MainActivity;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.AccessTokenBean;
import com.cyrinex.beiwangeneral.bean.LoginBean;
import com.cyrinex.beiwangeneral.bean.UserInfoBean;
import com.cyrinex.beiwangeneral.bean.WXUserinfoBean;
import com.cyrinex.beiwangeneral.manager.LoginSuccessManager;
import com.cyrinex.beiwangeneral.manager.UMThirdLoginManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.mine.PhoneActivity;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.manager.TimeCountManager;
import com.brinetor.app.net.NetController;
import com.brinetor.app.utils.AndroidDevice;
import com.brinetor.app.utils.HistoryRecordUtils;
import com.brinetor.app.utils.PreferencesUtils;
import com.brinetor.app.utils.StringUtils;
import com.brinetor.app.utils.Utils;
import com.brinetor.app.view.ClearEditText;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity
        implements View.OnClickListener, UMThirdLoginManager.UMThirdLoginListener, TimeCountManager.TimeCountListener {

    /**
     * Request codes passed to connection and returned as the action argument of onProcessData.
     * Each value must be distinct so that the switch there sends each response to the right case.
     */
    private static final int ACTION_USE_DATA = 2;
    private static final int ACTION_USER_LOGIN = 3;
    private static final int ACTION_WX_USERINFO = 4;
    private static final int ACTION_USER_LOGINWX = 5;
    private static final int ACTION_HOME_GETCLIENTDATA = 44;

    private ClearEditText mPhone;
    private ClearEditText mPwd;
    private Button mBtn;
    private TextView mTvError;
    private TextView mTvHide;
    private TextView mTvForgetPwd;
    private TextView mTvOrganiition;
    private TextView mTvRegister;
    private TextView mTvMsgLogin;
    private LinearLayout mLlytPhone;
    private LinearLayout mLlytMsgRe;
    /**
     * Set by the two text watchers; handlerCommitBtn enables the login button only when both flags
     * are true.
     */
    private boolean mPassword_ok;
    private boolean mPhone_ok = false;
    private LinearLayout mLineThird;
    private TextView mImgWecart;
    private UMThirdLoginManager mUmThirdLoginManager;
    /**
     * Filled from the map given to loginResult after WeChat authorization and read by getUserInfo
     * for the profile request.
     */
    private String mAccessToken;
    private String mOpenid;
    /**
     * Set to 3 after account login and to 5 after WeChat login, and 0 before either.
     * onGetDataSuccess tests only for 5, so phone binding and the re-saving of the token happen
     * only on the WeChat path.
     */
    private int mAtion;
    // token validity period: 7 days in milliseconds
    private long offtime = 604800000L;

    /**
     * Intent extra keys: each start method writes one of them, and getTokenInvalid reads both.
     */
    private static final String TOKEN_INVALID = "token_invalid";
    private static final String KEY_FROM_MAIN = "key_from_main";
    /**
     * Compared with "main". That value, like a non-empty mTokenInValid, makes back navigation and
     * a finished login open MainActivity instead of only closing this screen.
     */
    private String mFrom;
    private String mTokenInValid;
    /**
     * Assigned only in initView, so it stays null when the form was never built.
     */
    public TimeCountManager mTimeCountManager;


    /**
     * Writes only KEY_FROM_MAIN, so the screen skips the token request and builds the form
     * directly.
     */
    public static void startLoginActivity(Context context, String fromMain, String reason) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_FROM_MAIN, fromMain);
        context.startActivity(intent);
    }

    /**
     * Writes the reason under TOKEN_INVALID. Any non-empty value makes onCreate request a fresh
     * client token before showing the form.
     */
    public static void startLoginActivity(Context context, String reason) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(TOKEN_INVALID, reason);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // On the token-invalid path the views are not bound or given listeners here;
        // onGetTokenSuccess does that later by calling initView.
        getTokenInvalid();
    }

    private void getTokenInvalid() {
        mFrom = getIntent().getStringExtra(KEY_FROM_MAIN);
        mTokenInValid = getIntent().getStringExtra(TOKEN_INVALID);

        // Example: a reason of "expired" leads to checkrequestToken, while null or "" leads
        // straight to initView. If the token response fails or has no token, initView is never
        // called and the form keeps no listeners.
        if (!TextUtils.isEmpty(mTokenInValid)) {
            checkrequestToken();
        } else {
            initView();
        }
    }

    private void initView() {
        initTitle();
        mTimeCountManager = TimeCountManager.getInstance();
        mTvHide = ￥(R.id.tv_hide);
        mTvForgetPwd = ￥(R.id.tv_forgetpwd);
        mTvError = ￥(R.id.tv_error);
        mLlytPhone = ￥(R.id.layout_phone);
        mTvOrganiition = ￥(R.id.tv_organation);
        mTvMsgLogin = ￥(R.id.tv_msg_login);
        mTvRegister = ￥(R.id.tv_register);
        mLlytMsgRe = ￥(R.id.llyt_msg_register);
        // Both rows are forced visible here whatever the layout defines.
        mLlytPhone.setVisibility(View.VISIBLE);
        mLlytMsgRe.setVisibility(View.VISIBLE);
        mLineThird = ￥(R.id.llyt_thridlogin);

        mBtn = ￥(R.id.btn_login);
        // The button starts disabled; only handlerCommitBtn re-enables it, once both fields are
        // valid.
        mBtn.setEnabled(false);
        mPhone = ￥(R.id.edit_phone);
        mPwd = ￥(R.id.edit_pic);
        mPwd.setClear(true);
        mPhone.setClear(true);
        mImgWecart = ￥(R.id.login_Wechat);
        mImgWecart.setEnabled(true);

        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rechecked after every edit against the trimmed text, so leading or trailing
                // spaces do not affect the result.
                if (Utils.isMobileNO(mPhone.getText().toString().trim())) {
                    mPhone_ok = true;
                } else {
                    mPhone_ok = false;
                }
                handlerCommitBtn();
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
                // Accepts lengths 6 to 20 inclusive: 5 or 21 characters clear the flag, while 6 or
                // 20 set it.
                int length = s.length();
                if (length >= 6 && length <= 20) {
                    mPassword_ok = true;
                } else {
                    mPassword_ok = false;
                }
                handlerCommitBtn();
            }
        });

        setListener();
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.acount_login));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onKeyDown. The screen only closes when opened neither from "main"
                // nor for an invalid token. Otherwise MainActivity is started with "0", and this
                // screen is not finished here.
                if (!TextUtils.equals(mFrom, "main") && TextUtils.isEmpty(mTokenInValid)) {
                    finish();
                } else {
                    MainActivity.startMainActivity(LoginActivity.this, "0");
                }
            }
        });
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mBtn.setOnClickListener(this);
        mTvMsgLogin.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvOrganiition.setOnClickListener(this);
        mImgWecart.setOnClickListener(this);
        mTvHide.setOnClickListener(this);
    }

    /**
     * A new manager is built on every WeChat tap and registered so that loginResult receives the
     * authorization map. The icon is made visible only when WeChat is installed and is never
     * hidden by this method.
     */
    private void initThirdView() {
        mUmThirdLoginManager = new UMThirdLoginManager(LoginActivity.this);
        mUmThirdLoginManager.setUMThirdLoginListener(this);
        if (mUmThirdLoginManager.isInstall(SHARE_MEDIA.WEIXIN)) {
            mImgWecart.setVisibility(View.VISIBLE);
        }
    }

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
            //登录
            case R.id.btn_login:
                requestLogin();
                break;
            case R.id.tv_hide:
                ReadActivity.startReadActivity(this);
                break;
            case R.id.login_Wechat:
                //登录之前的userid设为0
                PreferencesUtils.saveUid(this, "0");
                HistoryRecordUtils.saveAllHistoryList(this, "0", "key_uid");
                initThirdView();

                // A one-second countdown with one-second ticks: onTick disables the WeChat icon
                // and onFinish enables it again.
                mTimeCountManager.setTime(1000L, 1000L).setTimeCountListener(this).startCount();

                break;
            case R.id.tv_organation:
                // The organization login screen replaces this one, since this activity finishes
                // right after starting it.
                OrgaLoginActivity.startLoginActivity(LoginActivity.this);
                finish();
                break;
            case R.id.tv_forgetpwd:
                //忘记密码
                RegisterActivity.startRegisterActivity(LoginActivity.this, "msg_find_pwd", "");
                break;
            case R.id.tv_register:
                //注册
                RegisterActivity.startRegisterActivity(LoginActivity.this, "register_login", "");
                break;
            case R.id.tv_msg_login:
                //短信登录
                RegisterActivity.startRegisterActivity(LoginActivity.this, "msg_login", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void loginResult(SHARE_MEDIA share_media, Map<String, String> map) {
        // A null or empty map counts as failure, and the uid is reset to "0" again.
        if (map != null && !map.isEmpty()) {

            // The "openid" and "access_token" entries feed the WeChat profile request. A missing
            // entry leaves the field null.
            mOpenid = map.get("openid");
            mAccessToken = map.get("access_token");
            getUserInfo();
            Log.d("LoginActivity", "success_wx");
        } else {
            PreferencesUtils.saveUid(this, "0");
            HistoryRecordUtils.saveAllHistoryList(this, "0", "key_uid");
            Log.d("LoginActivity", "fail_wx");
        }
    }


    @Override
    public void deleteOauth(SHARE_MEDIA share_media, Map<String, String> map) {
    }


    /**
     * 申请开放接口参数（token）
     */
    private void checkrequestToken() {
        Map<String, String> params = NetApi.getParams();
        JSONObject object = new JSONObject();
        try {
            // The Android ID is the preferred client key; the IMEI is used only when the Android
            // ID is empty.
            if (!StringUtils.isEmpty(DeviceUtils.getAndroidID())) {
                object.put("clientRequestKey", DeviceUtils.getAndroidID());
            } else {
                object.put("clientRequestKey", AndroidDevice.getIMEI(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON body is placed on the shared NetController instance instead of in params, right
        // before the request is queued.
        NetController.getInstance().setBody(object);
        connection(ACTION_HOME_GETCLIENTDATA, NetApi.getPostNetTask("index/applyAccessToken", params,
                AccessTokenBean.class, false));
    }

    /**
     * 获取用户信息（昵称，头像，openid和unionid）
     */
    private void getUserInfo() {
        //获取微信用户信息
        Map<String, String> params = NetApi.getParams();
        // Queries the public WeChat sns/userinfo endpoint. The response is parsed as
        // WXUserinfoBean and comes back as ACTION_WX_USERINFO.
        params.put("openid", mOpenid);
        params.put("access_token", mAccessToken);
        connection(ACTION_WX_USERINFO, NetApi.getGetNetTask(LoginActivity.this, "https://api.weixin.qq.com/", params, "sns/userinfo",
                WXUserinfoBean.class, true));
    }


    /**
     * 利用第三方信息登录
     */
    private void requestWXlogin(WXUserinfoBean userinfoBean) {
        Map<String, String> params = NetApi.getParams();
        // Passes the WeChat identity on to the server; the avatar URL headimgurl is sent under the
        // key "face".
        params.put("openid", userinfoBean.getOpenid());
        params.put("unionid", userinfoBean.getUnionid());
        params.put("nickname", userinfoBean.getNickname());
        params.put("face", userinfoBean.getHeadimgurl());
        connection(ACTION_USER_LOGINWX, NetApi.getPostNetTask("user/appWxLogin", params,
                LoginBean.class, true));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // Every response is checked for an invalid token first; if the check reports one, the
        // screen closes and the action is not handled.
        if (CheckInvalidTokenUtils.checkInValidToken(LoginActivity.this, response)) {
            finish();
            return;
        }
        switch (action) {
            case ACTION_HOME_GETCLIENTDATA:
                if (response.isSuccess()) {
                    dismissLodingProgress();
                    AccessTokenBean tokenBean = (AccessTokenBean) response;
                    // Only a non-empty token moves on to onGetTokenSuccess. Otherwise the loading
                    // indicator is gone and nothing else happens, so the form stays unbuilt.
                    if (tokenBean != null && tokenBean.getData() != null && !TextUtils.isEmpty(tokenBean.getData().getAccessToken())) {
                        onGetTokenSuccess(tokenBean.getData().getAccessToken());
                    }
                } else {
                    dismissLodingProgress();
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_USER_LOGIN:
                //账号登录
                if (response.isSuccess()) {
                    dismissLodingProgress();
                    LoginBean data = (LoginBean) response;
                    if (data.getData() != null) {
                        // Marks account login before onLoginSuccess, which saves the credentials
                        // and requests the profile.
                        mAtion = 3;
                        onLoginSuccess(data.getData());
                    }
                    mTvError.setVisibility(View.INVISIBLE);
                } else {
                    dismissLodingProgress();
                    // Login errors appear inline in mTvError instead of as a toast, and a later
                    // success hides them again.
                    mTvError.setVisibility(View.VISIBLE);
                    mTvError.setText(response.getErrorMessage());
                }

                break;
            case ACTION_USE_DATA:
                if (response.isSuccess()) {
                    dismissLodingProgress();
                    UserInfoBean userData = (UserInfoBean) response;
                    if (userData != null && userData.getData() != null) {
                        onGetDataSuccess(userData.getData());

                    }
                } else {
                    dismissLodingProgress();
                    showShortToast(response.getErrorMessage());
                }
                break;
            case ACTION_WX_USERINFO:
                // The WeChat profile is forwarded to user/appWxLogin only when the request succeeded.
                if (response.isSuccess()) {
                    WXUserinfoBean userinfoBean = (WXUserinfoBean) response;
                    // The loading indicator is left up here because requestWXlogin queues the next
                    // request straight away.
                    requestWXlogin(userinfoBean);
                } else {
                    dismissLodingProgress();
                    showShortToast(response.getErrorMessage());
                }
                break;
            case ACTION_USER_LOGINWX:
                if (response.isSuccess()) {
                    dismissLodingProgress();
                    LoginBean loginBean = (LoginBean) response;
                    // Requires both a token and a userId. Without them nothing is saved and no
                    // profile is requested, and no message is shown.
                    if (loginBean.getData() != null && !TextUtils.isEmpty(loginBean.getData().getToken()) && !TextUtils.isEmpty(loginBean.getData().getUserId())) {
                        mAtion = 5;
                        HistoryRecordUtils.saveAllHistoryList(LoginActivity.this, loginBean.getData().getUserId(), "key_user_id");
                        //保存用于保存个人信息的user_id
                        PreferencesUtils.saveUid(LoginActivity.this, loginBean.getData().getUserId());
                        HistoryRecordUtils.saveAllHistoryList(LoginActivity.this, loginBean.getData().getToken(), "key_user_token");
                        PreferencesUtils.setTokenLimits(LoginActivity.this, loginBean.getData().getToken());
                        // The expiry is now plus offtime. Example: at 1,000,000 ms the stored
                        // value is 605,800,000.
                        HistoryRecordUtils.saveAllHistoryList(LoginActivity.this, System.currentTimeMillis() + offtime, "key_remindtokenvilidtime");
                        requestData();
                        mTvError.setVisibility(View.INVISIBLE);
                    }
                } else {
                    dismissLodingProgress();
                    mTvError.setVisibility(View.VISIBLE);
                    mTvError.setText(response.getErrorMessage());
                }
                break;
        }
    }

    /**
     * 再次申请token
     *
     * @param token back
     */
    private void onGetTokenSuccess(String token) {
        // An empty token does nothing. Otherwise the token and a fresh expiry are stored in both
        // stores, and only then is the form built.
        if (!TextUtils.isEmpty(token)) {
            PreferencesUtils.setTokenLimits(this, token);
            HistoryRecordUtils.saveAllHistoryList(this, token, "key_user_token");
            HistoryRecordUtils.saveAllHistoryList(this, System.currentTimeMillis() + offtime, "key_remindtokenvilidtime");
            initView();
        }
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess(LoginBean.DataBean dataBean) {
        // The credentials are saved only when token and uid are both non-empty, but requestData
        // runs in either case.
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getToken()) && !TextUtils.isEmpty(dataBean.getUid())) {
            HistoryRecordUtils.saveAllHistoryList(this, dataBean.getToken(), "key_user_token");
            PreferencesUtils.setTokenLimits(this, dataBean.getToken());
            HistoryRecordUtils.saveAllHistoryList(this, dataBean.getUid(), "key_user_id");
            //保存用于保存个人信息的user_id
            PreferencesUtils.saveUid(this, dataBean.getUid());
            HistoryRecordUtils.saveAllHistoryList(this, System.currentTimeMillis() + offtime, "key_remindtokenvilidtime");
        }
        requestData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key by the same rule as the title-bar back button and returns true, so
        // the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.equals(mFrom, "main") && TextUtils.isEmpty(mTokenInValid)) {
                finish();
            } else {
                MainActivity.startMainActivity(LoginActivity.this, "0");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initView may not have run if the token request did not succeed
        if (mTimeCountManager != null) {
            // Stops the countdown that the WeChat button may have started.
            mTimeCountManager.stop();
        }
    }


    /**
     * 利用手机号密码登录
     */
    private void requestLogin() {
        Map<String, String> params = NetApi.getParams();
        // Sends the trimmed mobile number and password. Only this request uses
        // connectionWithProgress; ACTION_USER_LOGIN dismisses the progress on either outcome.
        params.put("mobile", mPhone.getText().toString().trim());
        params.put("password", mPwd.getText().toString().trim());
        connectionWithProgress(ACTION_USER_LOGIN, NetApi.getPostNetTask("user/usernameLogin", params,
                LoginBean.class, true));
    }

    /**
     * 获取用户信息
     */
    private void requestData() {
        // Sends only the common params from NetApi.getParams. The response comes back as
        // ACTION_USE_DATA and reaches onGetDataSuccess when it has data.
        connection(ACTION_USE_DATA, NetApi.getPostNetTask("user/getUserInfo", NetApi.getParams(),
                UserInfoBean.class, true));
    }

    /**
     * 登录之后返回得user_id
     *
     * @param data back
     */
    private void onGetDataSuccess(UserInfoBean.DataBean data) {
        if (data != null) {
            // A WeChat account with no mobile number opens PhoneActivity in mode "2" and leaves
            // this screen open. The result comes back in onActivityResult under
            // REQUEST_CODE_BINDPHONE.
            if (TextUtils.isEmpty(data.getMobile()) && mAtion == 5) {
                Log.d("LoginActivity", "TextUtils.isEmpty(data.getMobile())");
                PhoneActivity.startPhoneActivity(LoginActivity.this, "2", REQUEST_CODE_BINDPHONE);
            } else {
                String tokenLimits = PreferencesUtils.getTokenLimits(this);
                // For WeChat, the token already saved is stored again with the profile's user_id
                // and a new expiry. Both branches then publish the user, announce the login change
                // and finish.
                if (mAtion == 5 && !TextUtils.isEmpty(tokenLimits) && !TextUtils.isEmpty(data.getUser_id())) {
                    HistoryRecordUtils.saveAllHistoryList(this, tokenLimits, "key_user_token");
                    PreferencesUtils.setTokenLimits(this, tokenLimits);
                    HistoryRecordUtils.saveAllHistoryList(this, data.getUser_id(), "key_user_id");
                    PreferencesUtils.saveUid(this, data.getUser_id());
                    HistoryRecordUtils.saveAllHistoryList(this, System.currentTimeMillis() + offtime, "key_remindtokenvilidtime");
                    UserInfoManager.getInstance(LoginActivity.this).setUserBean(data);
                    LoginSuccessManager.getInstance().dispatchLoginChanage();
                    finish();
                } else {
                    UserInfoManager.getInstance(LoginActivity.this).setUserBean(data);
                    LoginSuccessManager.getInstance().dispatchLoginChanage();
                    finish();
                }
                // After finish, a token-invalid or "main" launch also opens MainActivity with "0".
                // Example: launched with mFrom "main", both finish and the MainActivity start run.
                if (!TextUtils.isEmpty(mTokenInValid) || TextUtils.equals(mFrom, "main")) {
                    MainActivity.startMainActivity(LoginActivity.this, "0");
                    finish();
                }
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI before the bind check, for every request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BINDPHONE) {
            Log.d("LoginActivity", "data=null");
            // The bind result is read only when the result is RESULT_OK and data is present.
            // "bind" closes the screen; any other value, or none, resets the uid to "0" and keeps
            // the screen open.
            String isBindPhoneSuccess = (resultCode == RESULT_OK && data != null) ? data.getStringExtra(IS_BINDPHONE) : null;
            if (!TextUtils.isEmpty(isBindPhoneSuccess)) {
                if (TextUtils.equals(isBindPhoneSuccess, "bind")) {
                    finish();
                } else{
                    PreferencesUtils.saveUid(this, "0");
                    HistoryRecordUtils.saveAllHistoryList(this, "0", "key_uid");
                    Log.d("LoginActivity", "mIsBindPhoneSuccess");
                }
            } else {

                PreferencesUtils.saveUid(this, "0");
                HistoryRecordUtils.saveAllHistoryList(this, "0", "key_uid");
                Log.d("LoginActivity", "mIsBindPhoneSuccess=null");
            }
        }
        Log.d("LoginActivity", "requestCode=" + requestCode);
    }

    /**
     * The result extra key read in onActivityResult, and the request code passed to PhoneActivity
     * and matched there.
     */
    public static final String IS_BINDPHONE = "is_bindphone";
    public static final int REQUEST_CODE_BINDPHONE = 111;

    @Override
    public void onTick(long millisUntilFinished) {
        // Runs on every tick, so the icon stays disabled until onFinish.
        mImgWecart.setEnabled(false);
    }

    @Override
    public void onFinish() {
        mImgWecart.setEnabled(true);
    }
}
