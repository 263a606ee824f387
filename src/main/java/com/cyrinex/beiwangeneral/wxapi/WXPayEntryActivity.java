package com.cyrinex.beiwangeneral.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyrinex.beiwangeneral.manager.WXPayManager;

/**
 * The screen WeChat opens with a pay answer: hands the answer on through WXPayManager and closes.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXPayManager.getInstance().dispatchCartStatusChanage(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WXPayManager.getInstance().dispatchCartStatusChanage(intent);
        finish();
    }
}
