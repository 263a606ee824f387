/*
 * Screen that loads the activity_tip layout and does nothing else: initView is empty and
 * mTvWordNum is never bound.
 */
package com.cyrinex.beiwangeneral.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.base.BaseActivity;

public class TestActivity extends BaseActivity {
    private TextView mTvWordNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip);
        initView();
    }

    private void initView() {

    }



}
