/*
 * Shows the logged-in user's phone number and WEIXIN binding state, and lets them bind either one.
 * The phone row opens PhoneActivity for result RECODE_BINDPHONE, and onResume and onActivityResult
 * both re-read the mobile number from UserInfoManager. When WEIXIN is not bound, the WX row
 * creates a UMThirdLoginManager and registers this activity as its listener. loginResult stores
 * the returned profile fields and posts openid and unionid to user/bindWx, and onProcessData
 * switches the label to bound on success.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.LoginBean;
import com.cyrinex.beiwangeneral.bean.UserInfoBean;
import com.cyrinex.beiwangeneral.manager.UMThirdLoginManager;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Description:绑定手机号码
 */

public class BindActivity extends BaseActivity implements View.OnClickListener,
        UMThirdLoginManager.UMThirdLoginListener {
    private LinearLayout mLlytPhone;
    private LinearLayout mLlytWX;
    private int mPlatform;
    private TextView mTvPhone;
    private TextView mTvWx;
    /**
     * Snapshot of the stored user taken in setLayoutData; it stays null when the user is logged
     * out, and then the WX row does nothing.
     */
    private UserInfoBean.DataBean mUserBean;
    /**
     * mOpenid through mUnionId are filled by loginResult; only openid and unionid are sent in the
     * bind request.
     */
    private String mOpenid;

    private String mPetName;
    private String mFace;
    private String mAccessToken;
    private String mUnionId;
    /**
     * Action id for the user/bindWx request, checked in onProcessData.
     */
    private static final int ACTION_USER_LOGIN = 1;
    private static final int ACTION_USE_DATA = 2;
    private UMThirdLoginManager mUmThirdLoginManager;
    /**
     * Request code for PhoneActivity, matched in onActivityResult.
     */
    private static final int RECODE_BINDPHONE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        initView();

    }

    /**
     * 初始化bar
     */
    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.bind));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        mLlytPhone = (LinearLayout)findViewById(R.id.llyt_phone);
        mLlytWX = (LinearLayout)findViewById(R.id.llyt_wx);
        mTvPhone = (TextView)findViewById(R.id.tv_phone);
        mTvWx = (TextView)findViewById(R.id.tv_wx);
        setListener();
        setLayoutData();
    }

    private void setLayoutData() {


        // When logged out, this redirects to login and returns, leaving the labels at their layout
        // defaults and mUserBean null.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this );
            return;
        }

            mUserBean = UserInfoManager.getInstance(this)
                    .getUserBean();
        if (null != mUserBean) {
            if (!TextUtils.isEmpty(mUserBean.getMobile())) {
                // The " >" suffix is used the same way in onResume and onActivityResult, so all
                // three places render the number alike.
                mTvPhone.setText(mUserBean.getMobile()+" >");

            }
            if (!mUserBean.getIsBindWX()){
                //绑定微信
                 mTvWx.setText(getResources().getString(R.string.go_bind));

            } else {
                //已绑定微信
                mTvWx.setText(getResources().getString(R.string.alr_bind));
            }

        }


    }

    private void setListener() {
        mLlytPhone.setOnClickListener(this);
        mLlytWX.setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //绑定手机号码
            case R.id.llyt_phone:

               PhoneActivity.startPhoneActivity(this, "1", RECODE_BINDPHONE);
                break;
            //绑定微信
            case R.id.llyt_wx:
                // Binding starts only when a user snapshot exists and WEIXIN is not already bound;
                // otherwise a tap does nothing.
                if (null != mUserBean && !mUserBean.getIsBindWX()) {
                    initThirdView();
                }
                break;
            default:
                break;
        }
    }

    private void initThirdView() {
        // A new manager is created and registered on each qualifying tap.
        mUmThirdLoginManager = new UMThirdLoginManager(this);
        mUmThirdLoginManager.setUMThirdLoginListener(this);

        // The WX row is made visible only when the WEIXIN client is installed.
        if (mUmThirdLoginManager.isInstall(SHARE_MEDIA.WEIXIN)) {
            mLlytWX.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 启动activity
     */
    public static void startBindActivity(Context context) {
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context  );
            return;
        }
        // No FLAG_ACTIVITY_NEW_TASK is set here, so the context passed must be an Activity.
        Intent starter = new Intent(context, BindActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void loginResult(SHARE_MEDIA platform, Map<String, String> response) {
        //头像、昵称、openid、unionid和access_token
        if (null != response && !response.isEmpty()) {
            mOpenid = response.get("openid");
            mAccessToken = response.get("access_token");
            mPetName = response.get("screen_name");
            mFace = response.get("profile_image_url");
            mUnionId = response.get("unionid");
            requestWXlogin();
        }
    }

    private void requestWXlogin() {
        Map<String, String> params = NetApi.getParams();

        // A key missing from the profile map leaves a null value in these params.
        params.put("openid", mOpenid);
        params.put("unionid", mUnionId);
        connectionWithProgress(ACTION_USER_LOGIN, NetApi.getPostNetTask("user/bindWx", params,
                LoginBean.class, true));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);

        //校验token失效的问题
        if (CheckInvalidTokenUtils.checkInValidToken(this,response)) {
            finish() ;
            return;
        }
        dismissLodingProgress();
        // Only the bind request is handled here.
        if (action == ACTION_USER_LOGIN) {

            if (response.isSuccess()) {
                LoginBean resp1 = (LoginBean)response;
                // The label changes only when a successful response carries data; a success with
                // null data leaves it unchanged.
                if(null != resp1.getData()){
                    mTvWx.setText(getResources().getString(R.string.alr_bind));
                }
            }else{
                showShortToast(response.getErrorMessage());
            }
        }
    }

    @Override
    public void deleteOauth(SHARE_MEDIA platform, Map<String, String> response) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume lets a number changed on another screen appear when the user
        // returns.
        if (UserInfoManager.getInstance(this).isLogin()) {
            UserInfoBean.DataBean userBean = UserInfoManager.getInstance(this).getUserBean();
            if (null != userBean && !TextUtils.isEmpty(userBean.getMobile())) {
                mTvPhone.setText(userBean.getMobile()+" >");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RECODE_BINDPHONE:
                // Result code 111 with non-null data is required; the number shown is re-read from
                // UserInfoManager, not from data.
                if (resultCode == 111 && null != data) {

                    mTvPhone.setText(UserInfoManager.getInstance(this)
                            .getUserBean().getMobile()+" >");
                }
                break;
        }
    }

}
