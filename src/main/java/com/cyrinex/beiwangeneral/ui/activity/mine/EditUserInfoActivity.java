/*
 * Lets the user type a new nickname and returns it to the calling activity. The caller's current
 * name, passed under ACTION_NAME, is shown only as the field's hint. The title bar's save button
 * returns the trimmed text under "key_nickname" with result code 102, while an empty entry shows a
 * toast and keeps the screen open.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.base.BaseActivity;

/**
 * 描述：个人信息编辑页面-编辑个人资料
 */
public class EditUserInfoActivity extends BaseActivity {
    public static final String ACTION_FROM = "action_from";
    public static final String ACTION_NAME = "action_name";
    private int mFrom;
    private String mName;
    private EditText mEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edituserinfo);
        // getFrom must run before initView, because initView reads mName to set the hint.
        getFrom();
        initView();
    }

    //设置标题
    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.change_nikename));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTopBarRightButton(getResources().getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as empty and is
                // rejected.
                if (!TextUtils.isEmpty(mEdit.getText().toString().trim())) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("key_nickname", mEdit.getText().toString().trim());
                    EditUserInfoActivity.this.setResult(102, mIntent);
                    finish();
                }else{
                    showShortToast(getResources().getString(R.string.empty_petname));
                }
            }
        });
    }


    private void getFrom() {
        // mFrom is 101 when the caller passes no ACTION_FROM extra; mName is null when no name is
        // passed, and then the hint is left unchanged.
        mFrom = getIntent().getIntExtra(ACTION_FROM, 101);
        mName = getIntent().getStringExtra(ACTION_NAME);
    }


    //初始化控件
    private void initView() {
        initTitle();
        mEdit = (EditText) findViewById(R.id.edit);
        if (!TextUtils.isEmpty(mName)) {
            mEdit.setHint(mName);
        }

    }


}
