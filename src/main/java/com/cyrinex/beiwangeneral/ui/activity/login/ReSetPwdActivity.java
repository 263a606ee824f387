/*
 * Lets the user type a new password twice and submits it either as a recovery for a phone number
 * or as a change for the current account. The phone comes from the KEY_PHONE extra and is read in
 * onCreate before the views are built. The special value "1" selects the change path. Two watchers
 * enable the submit button only while both fields have 6 to 20 characters, and onClick also
 * requires the texts to match before requestSetPwd runs. Replies come back in onProcessData keyed
 * by ACTION_FIND_PWD or ACTION_CREAT_PWD; success leads to login, and failure shows the server
 * message in mTvTag.
 */
package com.cyrinex.beiwangeneral.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.HistoryRecordUtils;
import com.brinetor.app.utils.PreferencesUtils;

import java.util.Map;

public class ReSetPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is null if the activity was started without the extra. Since only "1" selects the
     * change path, null also takes the recovery path.
     */
    private String mPhone;
    private TextView mBtn;
    private static final String KEY_PHONE = "key_phone";
    private EditText mEditPwd, mEditSurePwd;
    /**
     * These two action codes let onProcessData tell the change reply from the recovery reply.
     */
    private static final int ACTION_CREAT_PWD = 5;
    private static final int ACTION_FIND_PWD = 6;
    // tag
    private TextView mTvTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        getPhone();
        initView();
    }

    private void getPhone() {
        Intent intent = getIntent();
        mPhone = intent.getStringExtra(KEY_PHONE);
    }

    private void initView() {
        initTitle();
        mTvTag = (TextView) findView(R.id.tv_tag);
        mBtn = (TextView) findViewById(R.id.btn_setpwd);
        mBtn.setEnabled(false);
        mEditPwd = (EditText) findView(R.id.edit_pwd);
        mEditSurePwd = (EditText) findView(R.id.editnormal);
        // Turning off long click and text selection keeps the selection and copy menus off both
        // password fields.
        mEditPwd.setLongClickable(false);
        mEditSurePwd.setLongClickable(false);
        mEditPwd.setTextIsSelectable(false);
        mEditSurePwd.setTextIsSelectable(false);
        mEditPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                // The first field counts as valid at 6 to 20 characters and sets mPwd_ok.
                mPwd_ok = (len >= 6 && len <= 20);
                handlerCommitBtn();
            }
        });
        mEditSurePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                // The confirm field uses the same 6 to 20 range and sets mPassword_ok.
                mPassword_ok = (len >= 6 && len <= 20);
                handlerCommitBtn();
            }
        });
        setListener();
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.reset_pwd));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 设置监听
    private void setListener() {
        mBtn.setOnClickListener(this);
    }

    /**
     * No NEW_TASK flag is added, so the context passed in is expected to be an Activity.
     */
    public static void startReSetPwdActivity(Context context, String phone) {
        Intent intent = new Intent(context, ReSetPwdActivity.class);
        intent.putExtra(KEY_PHONE, phone);
        context.startActivity(intent);
    }

    /**
     * mPassword_ok tracks the confirm field and mPwd_ok tracks the first field; both start false,
     * so the button starts disabled.
     */
    private boolean mPassword_ok;
    private boolean mPwd_ok = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_setpwd:
                // Both texts must be non-empty and then exactly equal, case included. For example,
                // "abc123" against "abc124" shows mTvTag and sends no request.
                if (!TextUtils.isEmpty(mEditPwd.getText().toString()) && !TextUtils.isEmpty(mEditSurePwd.getText().toString())) {
                    boolean isyes = TextUtils.equals(mEditPwd.getText().toString(), mEditSurePwd.getText().toString());
                    if (isyes) {
                        requestSetPwd();
                        // The mismatch tag is hidden once the request has been started.
                        mTvTag.setVisibility(View.INVISIBLE);
                    } else {
                        mTvTag.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    private void handlerCommitBtn() {
        if (mPwd_ok && mPassword_ok) {
            mBtn.setEnabled(true);
        } else {
            mBtn.setEnabled(false);
        }
    }

    private void requestSetPwd() {
        Map<String, String> params = NetApi.getParams();
        params.put("password", mEditPwd.getText().toString());
        // 重置密码
        if (!TextUtils.equals(mPhone, "1")) {
            params.put("mobile", mPhone);
            connectionWithProgress(ACTION_FIND_PWD, NetApi.getPostNetTask("user/findPassword",
                    params, OkResponse.class, true));
        } else {
            // 设置密码
            connectionWithProgress(ACTION_CREAT_PWD, NetApi.getPostNetTask("user/changePassword",
                    params, OkResponse.class, true));
        }

    }

    @Override
    public void onProcessData(int action, Response responseValue) {
        super.onProcessData(action, responseValue);
        // With an invalid token the screen closes at once, without dismissing progress or handling
        // the action.
        if (CheckInvalidTokenUtils.checkInValidToken(this, responseValue)) {
            finish();
            return;
        }
        dismissLodingProgress();
        switch (action) {
            case ACTION_CREAT_PWD:
                if (responseValue.isSuccess()) {
                    showShortToast(getResources().getString(R.string.succcess_changepwd));
                    // 验证成功后，uid清除重新登陆
                    PreferencesUtils.saveUid(this, "0");
                    HistoryRecordUtils.saveAllHistoryList(ReSetPwdActivity.this, "0", "key_uid");
                    LoginActivity.startLoginActivity(this, "main", "");
                    finish();
                } else {
                    // A failure shows the server message in the same tag view that also signals a
                    // password mismatch.
                    mTvTag.setVisibility(View.VISIBLE);
                    mTvTag.setText(responseValue.getErrorMessage());
                }
                break;
            case ACTION_FIND_PWD:
                if (responseValue.isSuccess()) {
                    // A successful recovery hands over to the login flow through LinkUtils and
                    // closes this screen.
                    LinkUtils.startToLogin(this);
                    finish();
                } else {
                    mTvTag.setVisibility(View.VISIBLE);
                    mTvTag.setText(responseValue.getErrorMessage());
                }
                break;
        }
    }
}
