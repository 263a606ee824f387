/*
 * Shows the logged-in user's avatar, drawn as a circle through Fresco, and their nickname, and
 * sends taps on four rows to the avatar picker, the nickname editor, the password reset and the
 * binding screens. Avatar and nickname edits come back through onActivityResult, where the result
 * code must equal the request code. A new nickname is shown at once and then posted to
 * user/updateNickname, and the server's answer arrives in onProcessData under ACTION_SAVE_PET. The
 * pic field keeps the avatar last picked in this session, so reopening the picker passes that
 * value rather than the stored head URL.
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
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.activity.login.ReSetPwdActivity;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.Map;

/**
 * Description:个人信息设置
 */

public class AcountActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlytHead;
    private LinearLayout mLlytNike;
    private LinearLayout mLlytPwd;
    private SimpleDraweeView mImgHead;
    private TextView mTvPetName;
    private LinearLayout mLlytBind;
    /**
     * Avatar value handed to PictrueHeadActivity; onClick fills it from pic when set, otherwise
     * from the stored head URL.
     */
    private String mUploadFileData;
    /**
     * Extra key whose value is the request code, so the opened editor can tell which row started
     * it.
     */
    public static final String ACTION_FROM = "action_from";
    private static final String ACTION_NAME = "action_name";
    private static final String KEY_IMAGES = "key_images";
    /**
     * Request codes that also serve as the expected result codes in onActivityResult; for example,
     * a nickname edit counts only when it returns result code 102.
     */
    private static final int REQUEST_PICHEAD_EDDITOR = 101;
    private static final int REQUEST_PETNAME_EDDITOR = 102;
    /**
     * Last avatar returned by the picker; it stays null until a pick comes back, and after that it
     * takes precedence over the stored URL.
     */
    private String pic;
    /**
     * Action id for the nickname save request, matched in onProcessData.
     */
    private static final int ACTION_SAVE_PET = 1;
    private static final int ACTION_USE_DATA = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount);
        initView();

    }

    /**
     * 初始化bar
     */
    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.set));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        mImgHead = (SimpleDraweeView)findViewById(R.id.img_head);
        mTvPetName = (TextView)findViewById(R.id.tv_petname);
        mLlytHead = (LinearLayout)findViewById(R.id.llyt_head);
        mLlytNike = (LinearLayout)findViewById(R.id.llyt_nike);
        mLlytPwd = (LinearLayout)findViewById(R.id.llyt_pwd);
        mLlytBind = (LinearLayout) findViewById(R.id.llyt_bind);
        setLayoutData();
        setListener();
    }

    private void setLayoutData() {
        //圆形头像
        RoundingParams roundingParams = mImgHead.getHierarchy()
                .getRoundingParams();
        // The hierarchy may have no rounding params yet, so new ones are created; otherwise the
        // existing ones are reused. In both cases the radius is 33dp converted to pixels before
        // round-as-circle is applied.
        if (roundingParams == null) {

            roundingParams = RoundingParams.fromCornersRadius(
                    DensityUtil.dip2px(this, 33));
        } else {

            roundingParams.setCornersRadius(DensityUtil.dip2px(
                    this, 33));
        }

        roundingParams.setRoundAsCircle(true);
        mImgHead.getHierarchy()
                .setRoundingParams(roundingParams);
        // A logged-out user gets the local default drawable, and the nickname text is left as the
        // layout sets it.
        if (UserInfoManager.getInstance(this).isLogin()) {
            ImageLoader.loadImage(mImgHead, UserInfoManager.getInstance(this).getHeadUrl());
            mTvPetName.setText(UserInfoManager.getInstance(this).getUserName());
        }else{
            ImageLoader.loadDrawable(mImgHead,R.drawable.ic_head);

        }
    }

    private void setListener() {
        mLlytHead.setOnClickListener(this);
        mLlytPwd.setOnClickListener(this);
        mLlytNike.setOnClickListener(this);
        mLlytBind.setOnClickListener(this);
    }
    /**
     * 启动activity
     */
    public static void startAcountActivity(Context context) {
        // Login guard: a logged-out caller is sent to login and the screen is not opened.
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }
        Intent starter = new Intent(context, AcountActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_head:
                if(!TextUtils.isEmpty(pic)){
                    mUploadFileData = pic;
                }else{
                    mUploadFileData = UserInfoManager.getInstance(this).getHeadUrl() ;
                }
                Intent intent = new Intent(this, PictrueHeadActivity.class);
                intent.putExtra(ACTION_FROM, REQUEST_PICHEAD_EDDITOR);
                intent.putExtra(KEY_IMAGES, mUploadFileData);
                startActivityForResult(intent,REQUEST_PICHEAD_EDDITOR);
                break;
            case R.id.llyt_nike:
                Intent intent1 = new Intent(this, EditUserInfoActivity.class);
                intent1.putExtra(ACTION_FROM, REQUEST_PETNAME_EDDITOR);
                // Passes the nickname currently displayed, trimmed, so it reflects any edit
                // already made in this session.
                intent1.putExtra(ACTION_NAME, mTvPetName.getText().toString().trim());
                startActivityForResult(intent1,REQUEST_PETNAME_EDDITOR);
                break;
            case R.id.llyt_pwd:

                // The "1" argument is passed through to the reset screen as it stands.
                ReSetPwdActivity.startReSetPwdActivity(this, "1");
                break;
            case R.id.llyt_bind:

                BindActivity.startBindActivity(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICHEAD_EDDITOR:
                // Both checks are needed: a cancelled editor returns RESULT_CANCELED (0), not 101,
                // and null data means there is no extra to read. The new avatar is only shown
                // here; this class sends no request for it.
                if (resultCode == REQUEST_PICHEAD_EDDITOR && data != null) {
                    pic = data.getStringExtra("key_pic");
                    ImageLoader.loadImage(mImgHead,pic);
                }
                break;
            case REQUEST_PETNAME_EDDITOR:
                if (resultCode == REQUEST_PETNAME_EDDITOR && data != null) {
                    String nickname = data.getStringExtra("key_nickname");
                    // The label changes before the server confirms; if the save then fails, the
                    // new text stays and only a toast reports the error.
                    mTvPetName.setText(nickname);
                    //保存昵称
                    requestSavePetname(nickname);


                }
                break;
            default:
                break;
        }
    }

    private void requestSavePetname(String nickname) {
        Map<String, String> params = NetApi.getParams();
        params.put("nickname", nickname);
        // The progress shown by connectionWithProgress is cleared in onProcessData through
        // dismissLodingProgress.
        connectionWithProgress(ACTION_SAVE_PET, NetApi.getPostNetTask("user/updateNickname",params,
                OkResponse.class,true));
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
        // Only the nickname save is handled; any other action id is ignored.
        if(action == ACTION_SAVE_PET){
            if (response.isSuccess()) {
                showShortToast(getResources().getString(R.string.save_success));


            } else {
                showLongToast(response.getErrorMessage());
            }
         }
    }
}
