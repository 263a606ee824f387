/*
 * Fetches a titled document from PrivacyPolicy/detail and shows its content in a WebView. onCreate
 * builds the title bar while mTitle is still null, then starts the request. A successful reply
 * with data goes to onGetDataSuccess, which stores the title and loads the content, or shows an
 * empty state when there is no content.
 */
package com.cyrinex.beiwangeneral.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ReadBean;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.Utils;

/**
 * 阅读页webview
 */

public class ReadActivity extends BaseActivity{
    /**
     * This stays null until a reply brings a non-empty title.
     */
    private String mTitle;
    // 获取数据
    private static final int ACTION_GET_DATA = 1;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        // The WebView and the title bar are set up here; the title is updated again after the
        // response arrives, in onGetDataSuccess.
        initView();
        requestData();
    }

    private void requestData() {
        connectionWithProgress(ACTION_GET_DATA, NetApi.getPostNetTask("PrivacyPolicy/detail",
                NetApi.getParams(),ReadBean.class,true));
    }

    @Override
    public void onProcessData(int action, Response responseValue) {
        super.onProcessData(action, responseValue);
        // With an invalid token the screen closes before progress is dismissed.
        if(CheckInvalidTokenUtils.checkInValidToken(this,responseValue)){
            finish();
            return;
        }
        dismissLodingProgress();
        switch (action){
            case ACTION_GET_DATA:
                if(responseValue.isSuccess()){
                    ReadBean readBean= (ReadBean) responseValue;
                    // If the reply succeeds but has no data, nothing is shown: neither content nor
                    // the empty state.
                    if(readBean!=null&&readBean.getData()!=null){
                        onGetDataSuccess(readBean.getData());
                    }

                }else{
                    showShortToast(responseValue.getErrorMessage());
                }

                break;
        }
    }

    private void onGetDataSuccess(ReadBean.DataBean readBean) {
        // An empty title leaves mTitle unchanged, so the bar keeps its earlier title, which is
        // null on the first load.
        if(!TextUtils.isEmpty(readBean.getTitle())){
            mTitle = readBean.getTitle();
        }
        initView();
        initWebView(readBean.getContent());
    }
    private void initWebView(String content) {
        // Null or empty content shows the no_data empty state instead of loading the WebView.
        if(!TextUtils.isEmpty(content)){
            Utils.initWebView(content,mWebView);
        }else{
            showEmpty(R.drawable.ic_empty,getResources().getString(R.string.no_data),"",null,false);
        }
    }

    private void initView() {
        mWebView= (WebView) findView(R.id.webview);
        setTopBarTitle(mTitle);
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public static void startReadActivity(Context context){
        Intent intent=new Intent(context,ReadActivity.class);
        context.startActivity(intent);
    }
}
