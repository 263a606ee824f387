/*
 * Lets a logged-in user file a complaint about a comment. The caller passes a comment id and a
 * source value. The user types text whose length is shown against 200, and the submit button is
 * enabled while the text is non-empty. A tap posts courseComment/commentComplain with the id, the
 * trimmed text and the source as modeType. A successful reply closes the screen with a toast,
 * while a failure keeps it open and shows the server's message.
 */
package com.cyrinex.beiwangeneral.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.cyrinex.beiwangeneral.utils.ScrollEditText;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;

import java.util.Map;

public class TipActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY_COMMENTID = "key_commentid";
    private static final int ACTION_COMMIT_TIP = 1;
    /**
     * Comment being reported, read from KEY_COMMENTID.
     */
    private String mCommentId;
    private TextView mBtnCommit;
    private ScrollEditText mEditContent;
    private TextView mTvWordNum;
    /**
     * Source value read from KEY_FROM and sent unchanged as the modeType parameter.
     */
    private String mFrom;
    private static final String KEY_FROM = "key_from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip);
        getCommentId();
        initView();
    }


    /**
     * 获取评论id
     */
    private void getCommentId() {
        mCommentId = getIntent().getStringExtra(KEY_COMMENTID);
        mFrom = getIntent().getStringExtra(KEY_FROM);
    }


    /**
     * 初始化titlebar
     */
    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.tip));
        setTopBarLeftButton(R.drawable.ic_black_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化
     */
    private void initView() {
        initTitle();
        mTvWordNum = (TextView) ￥(R.id.tv_count);
        mBtnCommit = (TextView) ￥(R.id.tv_ok);
        // Disabled until the watcher sees text, so the button cannot submit an empty box.
        mBtnCommit.setEnabled(false);
        mEditContent = (ScrollEditText) ￥(R.id.tv_descri);
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables submit, spaces included; the counter shows the raw
                // length, so 12 characters display as 12/200.
                if (!TextUtils.isEmpty(s)) {
                    mBtnCommit.setEnabled(true);
                } else {
                    mBtnCommit.setEnabled(false);
                }
                mTvWordNum.setText(s.length() + "/200");
            }
        });
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mBtnCommit.setOnClickListener(this);
    }

    /**
     * 启动方法
     *
     * @param mContext
     */
    public static void startTipActivity(Context mContext, String commentId, String from) {
        Intent mIntent = new Intent(mContext, TipActivity.class);
        mIntent.putExtra(KEY_COMMENTID, commentId);
        mIntent.putExtra(KEY_FROM, from);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK allows starting this screen from a Context that is not an Activity.
        mContext.startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                requestCommit();
                break;
            default:
                break;
        }
    }


    /**
     * 请求提交
     */
    private void requestCommit() {
        // A logged-out user is sent to login and nothing is posted.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> mMap = NetApi.getParams();
        mMap.put("commentId", mCommentId);
        // The text is trimmed before sending, so input of only spaces, which still enabled the
        // button, goes out as an empty string.
        mMap.put("content", mEditContent.getText().toString().trim());
        mMap.put("modeType", mFrom);
        connectionWithProgress(ACTION_COMMIT_TIP, NetApi.getPostNetTask("courseComment/commentComplain", mMap, OkResponse.class, true));
    }

    @Override
    public void onProcessData(int action, Response data) {
        super.onProcessData(action, data);
        // An invalid token closes the screen before the reply is handled.
        if (CheckInvalidTokenUtils.checkInValidToken(this, data)) {
            finish();
            return;
        }
        dismissLodingProgress();
        switch (action) {
            case ACTION_COMMIT_TIP:
                if (data.isSuccess()) {
                    // On success the screen closes and then the confirmation toast is shown; on
                    // failure the typed text stays in place so the user can send it again.
                    finish();
                    showShortToast(getResources().getString(R.string.tip_success));
                } else {
                    showShortToast(data.getErrorMessage());
                }
                break;
        }
    }
}
