/*
 * Feedback home screen, reachable only after login. The title bar's right button opens the form
 * for submitting feedback. The two rows lead to the user's feedback history and to the
 * common-problems page. The screen loads no data of its own; it only routes taps to other
 * activities.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;

/**
 * 反馈首页
 */

public class ReturnActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlytBack;

    private LinearLayout mLlytProblem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return);
        initView();
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.user_return));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnActivity.this.finish();
            }
        });

        // The right title-bar button goes straight to the feedback submission form.
        setTopBarRightButton(getResources().getString(R.string.return_back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交反馈
                CommitReturnActivity.startCommitReturnActivity(ReturnActivity.this);
            }
        });
    }

    private void initView() {

        initTitle();
        mLlytBack = (LinearLayout) findViewById(R.id.llyt_back);
        mLlytProblem = (LinearLayout) findViewById(R.id.llyt_problem);

        setListener();
    }

    private void setListener() {
        mLlytBack.setOnClickListener(this);
        mLlytProblem.setOnClickListener(this);
    }

    /**
     * Redirects to login and returns when no user is signed in. Otherwise it starts the screen
     * with NEW_TASK so that contexts which are not activities can use it.
     */
    public static void startReturnActivity(Context context) {
        if (!UserInfoManager.getInstance(context).isLogin()) {
            //去登录
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context, ReturnActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // Routes each tapped row to its screen. The row views get this listener in setListener,
        // which initView calls after both rows are found.
        switch (v.getId()) {
            case R.id.llyt_back:
                //反馈记录
                ReturnListActivity.startReturnListActivity(ReturnActivity.this);
                break;
            case R.id.llyt_problem:
                //常见问题
                ProblemActivity.startProblemActivity(ReturnActivity.this);
                break;
            default:
                break;
        }
    }
}
