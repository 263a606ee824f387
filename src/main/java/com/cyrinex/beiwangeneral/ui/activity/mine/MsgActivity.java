/*
 * Hub screen that routes to three message lists: interactive messages open their own list, while
 * class and system messages share MsgSystemActivity and are told apart by the type string "2" or
 * "3".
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

public class MsgActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mClytInter;
    private LinearLayout mClytSystem;
    private LinearLayout mClytClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        initView();
    }

    private void initTitle() {
        // The top bar gets the message title, and its back button just finishes this screen.
        setTopBarTitle(getResources().getString(R.string.msg));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();

        mClytInter = $(R.id.clyt_inter);
        mClytSystem = $(R.id.clyt_system);
        mClytClass = $(R.id.clyt_class);
        setlistener();
    }

    private void setlistener() {
        mClytInter.setOnClickListener(this);
        mClytSystem.setOnClickListener(this);
        mClytClass.setOnClickListener(this);
    }

    public static void startMsgActivity(Context context) {

        // A caller that is not logged in is sent to login, and this screen is not opened.
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }

        context.startActivity(new Intent(context, MsgActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clyt_inter:
                MsgInterActivity.startMsgInterActivity(this);
                break;
            case R.id.clyt_class:
                // Type "2" selects class messages and "3" system messages, the same codes
                // MsgDetailActicity switches on to pick its layout.
                MsgSystemActivity.startMsgSystemActivity(this,"2");
                break;
            case R.id.clyt_system:
                MsgSystemActivity.startMsgSystemActivity(this,"3");
                break;
        }
    }
}
