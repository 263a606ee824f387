/*
 * Shows a title bar, titled with the forget_pwd string, on top of the same activity_read layout
 * that ReadActivity uses. Its only action is a back button that closes the screen. The login
 * screen opens it from its school text through startSelOrganitionActivity.
 */
package com.cyrinex.beiwangeneral.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.utils.StatusBarUtil;

/**
 * 忘记密码*/
public class SelOrganitionActivity extends BaseActivity implements View.OnClickListener {
    private View mViewNeedOffset;
    private ImageButton mImgLeft;
    private TextView mTarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        initView();
        setStatusBar();
    }
    @Override
    public void setStatusBar() {
        // The view is found by id after setContentView, so the offset view must exist in
        // activity_read.
        mViewNeedOffset = findViewById(R.id.view_need_offset);
        StatusBarUtil.setTranslucentForImageView(this, 0, mViewNeedOffset);
    }

    private void initView() {
        mTarTitle = (TextView) findView(R.id.top_title);
        mImgLeft = (ImageButton) findViewById(R.id.button_left);
        mTarTitle.setText(getResources().getString(R.string.forget_pwd));
        // The back button is wired here to this activity's onClick, which finishes the screen.
        mImgLeft.setImageResource(R.drawable.ic_back);
        mImgLeft.setOnClickListener(this);
    }

    public static void startSelOrganitionActivity(Context context){
        // No flags are added, so the caller's context should be an Activity.
        Intent intent=new Intent(context,SelOrganitionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_left:
                finish();
                break;
        }
    }
}
