/*
 * Lets the user bind a phone number to the account or replace the bound one, with the "from" extra
 * choosing which: "2" binds, "1" changes. Each edit that yields a valid mobile number asks the
 * server whether it may be used. Only that reply sets the phone flag and enables the code button,
 * and typing a code sets the code flag; the submit button follows both flags. Submitting posts
 * number, code and type to user/changeMobile. On the bind path the reply's token and user id are
 * stored, the user info is fetched, and the caller gets a result. On the change path the stored
 * uid is cleared and the login screen opens. A shared countdown relabels the code button while a
 * new code cannot be requested.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.MainActivity;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.LoginBean;
import com.cyrinex.beiwangeneral.bean.UserInfoBean;
import com.cyrinex.beiwangeneral.manager.LoginSuccessManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.login.LoginActivity;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.manager.TimeCountManager;
import com.brinetor.app.utils.HistoryRecordUtils;
import com.brinetor.app.utils.PreferencesUtils;
import com.brinetor.app.utils.Utils;
import com.brinetor.app.view.ClearEditText;

import java.util.Map;

/**
 * 修改绑定手机
 */

public class PhoneActivity extends BaseActivity implements View.OnClickListener, TimeCountManager.TimeCountListener {
        /**
         * Intent extra carrying the mode string read into mfrom. The ACTION_ constants tag each
         * request so onProcessData can tell its replies apart.
         */
        private static final String KEY_FROM = "key_from";
        private static final int ACTION_KILLPHONE_DATA = 1;
        private static final int ACTION_USE_DATA = 3;
        private static final int ACTION_KILLPHONE_DATA_UPDATE = 4;
        private static final int ACTION_SEND_MSG = 2;//发送验证码

        private static final int ACTION_CHECK_PHONE = 5;//检测手机是否绑定过（需要修改手机或者绑定手机时）

        /**
         * Only "1" and "2" match the switches in initTitle, requestKillPhone and onGetDataSuccess;
         * any other value sets no title and makes the submit button send nothing.
         */
        private String mfrom;
        /**
         * Comes from TimeCountManager.getInstance(), so it is the same counter other screens get.
         */
        public TimeCountManager mTimeCountManager;
        private TextView mBtn;
        private TextView mBtnGetCode;
        private ClearEditText mCode;
        private ClearEditText mEditPhone;
        /**
         * Becomes true only in a successful ACTION_CHECK_PHONE reply; local validation can only
         * clear it.
         */
        private boolean mPhone_ok = false;

        private boolean mCode_ok;
        /**
         * One week in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000. The product is computed
         * in int before widening to long and stays below the int limit of about 2.147 billion.
         */
        private long offtime = 1 * 7 * 24 * 60 * 60 * 1000;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_phone);
                // Must run before initView, because initTitle switches on mfrom.
                getFrom();
                initView();
        }

        private void getFrom() {
                mfrom = getIntent().getStringExtra(KEY_FROM);

        }

        private void initTitle() {
                switch (mfrom) {
                        case "2":
                                setTopBarTitle(getResources().getString(R.string.bindphone));
                                break;
                        case "1":
                                setTopBarTitle(getResources().getString(R.string.change_phone));
                                break;
                }
                setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Leaving a bind screen ("2" or anything but "1") resets the
                                // stored uid and the key_uid history entry to "0". It then reports
                                // RESULT_OK with is_bindphone "nobind", so the caller learns
                                // binding was abandoned. A change screen just closes with no
                                // result.
                                if (!TextUtils.equals(mfrom, "1")) {
                                        PreferencesUtils.saveUid(PhoneActivity.this, "0");
                                        HistoryRecordUtils.saveAllHistoryList(PhoneActivity.this, "0", "key_uid");
                                        Log.d("yhf","mIsBindPhoneSuccess");
                                        Intent intent = new Intent();
                                        intent.putExtra("is_bindphone", "nobind");
                                        setResult(RESULT_OK, intent);
                                }
                                finish();
                                Log.d("yhf","setTopBarLeftButton=");
                        }
                });
        }

        private void initView() {
                initTitle();
                mTimeCountManager = TimeCountManager.getInstance();
                mBtn = ￥(R.id.tv_access);
                // Stays disabled until handlerCommitBtn sees both flags true.
                mBtn.setEnabled(false);
                mBtnGetCode = ￥(R.id.tv_getmsg);
                mCode = ￥(R.id.edit_code);
                mEditPhone = ￥(R.id.tv_ask_editor);
                mEditPhone.setClear(true);
                mCode.setClear(true);
                mEditPhone.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                                // A valid number does not set mPhone_ok here; it starts the server
                                // check, and the flag keeps its old value until that reply
                                // arrives. An invalid number clears the flag and disables the code
                                // button at once.
                                if (Utils.isMobileNO(mEditPhone.getText().toString().trim())) {
                                        requestCheckPhoneBind();
                                } else {
                                        mPhone_ok = false;
                                        mBtnGetCode.setEnabled(false);
                                }
                                handlerCommitBtn();
                        }
                });
                mCode.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                                int length = s.length();
                                // Any code of at least one character counts as entered; no fixed
                                // length is required.
                                mCode_ok = length >= 1;
                                handlerCommitBtn();
                        }
                });
                setListener();
        }

        private void setListener() {
                mBtnGetCode.setOnClickListener(this);
                mBtn.setOnClickListener(this);
        }

        /**
         * The context is cast to Activity, so it must be one. The bind or change outcome comes
         * back to that activity's onActivityResult under REQUESTCODE.
         */
        public static void startPhoneActivity(Context context, String from, int REQUESTCODE) {

                Intent intent = new Intent(context, PhoneActivity.class);
                intent.putExtra(KEY_FROM, from);
                ((Activity) context).startActivityForResult(intent, REQUESTCODE);

        }

        private void handlerCommitBtn() {
                if (mPhone_ok && mCode_ok) {
                        mBtn.setEnabled(true);
                } else {
                        mBtn.setEnabled(false);
                }
        }

        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                        // The code button is disabled and the countdown started on click, before
                        // the SMS reply. A successful reply restarts it in onProcessData.
                        case R.id.tv_getmsg:
                                requestMsg();
                                mBtnGetCode.setEnabled(false);
                                // 60,000 ms in all, ticking every 1,000 ms; onTick turns each tick
                                // into a label such as "(59)S".
                                mTimeCountManager.setTime(60 * 1000, 1000).setTimeCountListener(this).startCount();
                                break;
                        case R.id.tv_access:
                                requestKillPhone();
                                break;
                }
        }

        private void requestCheckPhoneBind() {
                Map<String, String> params = NetApi.getParams();
                params.put("mobile", mEditPhone.getText().toString().trim());
                // The reply is handled under ACTION_CHECK_PHONE; only success there lets the
                // number proceed.
                connection(ACTION_CHECK_PHONE, NetApi.getPostNetTask("user/checkMobileIsBind", params, OkResponse.class, true));
        }

        private void requestMsg() {
                Map<String, String> params = NetApi.getParams();
                params.put("mobile", mEditPhone.getText().toString().trim());
                connection(ACTION_SEND_MSG, NetApi.getPostNetTask("user/sendSms", params, OkResponse.class, true));
        }

        /**
         * The phone is trimmed but the code is sent as typed. Both modes hit the same endpoint
         * with type = mfrom; only the action id differs, so the reply takes a different branch.
         */
        private void requestKillPhone() {
                Map<String, String> params = NetApi.getParams();
                params.put("mobile", mEditPhone.getText().toString().trim());
                params.put("code", mCode.getText().toString());
                params.put("type", mfrom);
                switch (mfrom) {
                        case "2":
                                connectionWithProgress(ACTION_KILLPHONE_DATA, NetApi.getPostNetTask("user/changeMobile", params, LoginBean.class, true));
                                break;
                        case "1":
                                connectionWithProgress(ACTION_KILLPHONE_DATA_UPDATE, NetApi.getPostNetTask("user/changeMobile", params, LoginBean.class, true));
                                break;
                }


        }


        @Override
        public void onProcessData(int action, Response response) {
                super.onProcessData(action, response);
                // An invalid-token reply ends the screen before any other handling.
                if (CheckInvalidTokenUtils.checkInValidToken(this, response)) {
                        finish();
                        return;
                }
                // Every other reply closes the progress dialog, including replies to requests sent
                // without one.
                dismissLodingProgress();
                switch (action) {
                        // Bind path: the reply is used only when it has both a non-empty token and
                        // a user id. A success missing either leaves the screen open with no
                        // message.
                        case ACTION_KILLPHONE_DATA:
                                if (response.isSuccess()) {
                                        LoginBean bean = (LoginBean) response;
                                        if (bean != null && bean.getData() != null) {
                                                if (!TextUtils.isEmpty(bean.getData().getToken())
                                                        && !TextUtils.isEmpty(bean.getData().getUserId())) {
                                                        onLoginSuccess(bean.getData().getToken(), bean.getData().getUserId());
                                                        showShortToast(getResources().getString(R.string.success_operator));
                                                }
                                        }


                                } else {
                                        showShortToast(response.getErrorMessage());
                                }
                                break;
                        case ACTION_SEND_MSG:
                                if (response.isSuccess()) {
                                        mBtnGetCode.setEnabled(false);
                                        mTimeCountManager.setTime(60 * 1000, 1000).setTimeCountListener(this).startCount();
                                }
                                break;
                        // Reply to requestData, which is issued from onLoginSuccess on the bind
                        // path.
                        case ACTION_USE_DATA:
                                if (response.isSuccess()) {
                                        UserInfoBean bean = (UserInfoBean) response;
                                        if (bean != null && bean.getData() != null)
                                                onGetDataSuccess(bean.getData());
                                } else {
                                        showShortToast(response.getErrorMessage());
                                }
                                break;
                        // Change path: the old identity is dropped (uid and key_uid set to "0"),
                        // and the login screen opens with "main" so the user signs in again.
                        case ACTION_KILLPHONE_DATA_UPDATE:
                                if (response.isSuccess()) {
                                        LoginBean bean = (LoginBean) response;
                                        PreferencesUtils.saveUid(PhoneActivity.this, "0");
                                        HistoryRecordUtils.saveAllHistoryList(PhoneActivity.this, "0", "key_uid");
                                        LoginActivity.startLoginActivity(PhoneActivity.this, "main", "");
                                        finish();
                                } else {
                                        showShortToast(response.getErrorMessage());
                                }

                                break;
                        // A success marks the number usable. The code button is enabled only when
                        // its label still equals the getverify string, meaning no countdown is
                        // running. During a countdown the button stays off, and mCode_ok is
                        // recomputed from the code field instead.
                        case ACTION_CHECK_PHONE:
                                if (response.isSuccess()) {
                                        mPhone_ok = true;

                                        if (TextUtils.equals(mBtnGetCode.getText().toString(), getResources().getString(R.string.getverify))) {
                                                mBtnGetCode.setEnabled(true);
                                        } else {
                                                if (!TextUtils.isEmpty(mCode.getText().toString().trim())) {
                                                        mCode_ok = true;
                                                }
                                        }

                                } else {
                                        // The number was refused; the server's message explains
                                        // why.
                                        mPhone_ok = false;
                                        mBtnGetCode.setEnabled(false);
                                        showShortToast(response.getErrorMessage());
                                }
                                handlerCommitBtn();
                                break;

                }
        }

        /**
         * Saves the new token in history and as the token limit, saves the user id in both stores,
         * and records an expiry. It then fetches the user info; the ACTION_USE_DATA reply finishes
         * the flow in onGetDataSuccess.
         */
        private void onLoginSuccess(String token, String userId) {
                //token
                HistoryRecordUtils.saveAllHistoryList(PhoneActivity.this,
                        token, "key_user_token");
                PreferencesUtils.setTokenLimits(PhoneActivity.this, token);
                HistoryRecordUtils.saveAllHistoryList(PhoneActivity.this,
                        userId, "key_user_id");
                PreferencesUtils.saveUid(PhoneActivity.this, userId);
                // Expiry is now plus one week. For example, a current time of 1,000,000 ms gives
                // 605,800,000 ms.
                HistoryRecordUtils.saveAllHistoryList(PhoneActivity.this, System.currentTimeMillis() + offtime, "key_remindtokenvilidtime");
                requestData();

        }

        private void requestData() {
                connection(ACTION_USE_DATA, NetApi.getPostNetTask("user/getUserInfo", NetApi.getParams(), UserInfoBean.class, true));
        }

        /**
         * Caches the user bean and notifies login listeners before finishing. Bind mode returns
         * RESULT_OK with is_bindphone "bind" and opens the main screen with "0". Change mode
         * returns result code 111. A null bean leaves the screen open.
         */
        private void onGetDataSuccess(UserInfoBean.DataBean dataBean) {
                if (dataBean != null) {
                        UserInfoManager.getInstance(this).setUserBean(dataBean);
                        LoginSuccessManager.getInstance().dispatchLoginChanage();
                        switch (mfrom) {
                                case "2":
                                        Intent intent = new Intent();
                                        intent.putExtra("is_bindphone", "bind");
                                        setResult(RESULT_OK, intent);
                                        MainActivity.startMainActivity(PhoneActivity.this, "0");
                                        break;
                                case "1":
                                        setResult(111, new Intent());
                                        break;
                        }
                        finish();
                }
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
                // Stops the shared counter this screen started and listens to.
                mTimeCountManager.stop();
        }

        @Override
        public void onTick(long millisUntilFinished) {
                // The seconds come from integer division: 42,700 ms shows "(42)S".
                mBtnGetCode.setText("(" + millisUntilFinished / 1000 + ")S");
        }

        @Override
        public void onFinish() {
                // Restores the idle label and lets a new code be requested.
                mBtnGetCode.setText("获取验证码");
                mBtnGetCode.setEnabled(true);
        }

}
