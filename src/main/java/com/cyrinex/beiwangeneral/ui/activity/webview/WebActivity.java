/*
 * Shows one web page passed in through startWebActivity, with its title in the top bar and a
 * progress bar while the page loads. onCreate reads the url and title from the Intent and builds
 * the views, then setDid clears all WebView cookies, attaches the Chrome and view clients and
 * loads the url, or shows an empty-state message when no url was given. http and https links stay
 * in this WebView, other schemes go to whatever app handles them, and back navigation walks the
 * page history before closing the activity.
 */
package com.cyrinex.beiwangeneral.ui.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.utils.AppLog;

import java.net.URLDecoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebActivity extends BaseActivity {


    /**
     * Intent extra keys shared by startWebActivity, which writes them, and getData, which reads
     * them.
     */
    private static final String ACTION_URL = "action_url";
    private static final String ACTION_TITLE = "action_title";


    private WebView mWebView;
    private ProgressBar mProgressBar;

    private String mUrl;
    private String mTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Order matters: getData fills mTitle before initTitle uses it, and initView must find
        // mWebView before setDid configures it.
        getData();
        initView();
        setDid();

    }

    private void getData(){
        mUrl = getIntent().getStringExtra(ACTION_URL);
        mTitle = getIntent().getStringExtra(ACTION_TITLE);
    }


    private void initView() {
        initTitle();
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
    }

    private void initTitle() {
        setTopBarTitle(mTitle);
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the hardware back key in onKeyDown: step back through page history,
                // and close only when no history is left.
                if (mWebView.canGoBack()) { //表示按返回键时的操作
                    mWebView.goBack(); //后退
                } else {
                    finish();
                }
            }
        });
    }

    public void setDid() {
        // Runs before every load, so each opening starts with no session or stored cookies from
        // earlier pages.
        removeAllCookie();
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        // A null or empty url loads nothing and shows the empty-state text instead.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            mWebView.getSettings().setSupportZoom(false);
            Document document = Jsoup.parse(mUrl);
            Elements imgs = document.getElementsByTag("img");
            for (int i = 0; i < imgs.size(); i++) {
                imgs.get(i).attr("style",
                        "width: 100%; height: auto;");
            }
            Elements embeds = document.getElementsByTag("embed");
            for (Element embed : embeds) {
                embed.attr("width", "100%").attr("height", "auto");
            }
            document.select("embed").tagName("video");
            mWebView.loadUrl(mUrl);
        } else {
            showEmpty("客官，暂时没有相关详情展示哦，敬请期待");
        }
    }

    private void removeAllCookie() {
        CookieSyncManager manager = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        manager.sync();
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden with GONE and the loading dialog dismissed; below 100 the
            // bar is made visible only if it is INVISIBLE, and showLodingProgress is called on
            // every step.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                dismissLodingProgress();
            } else {
                if (View.INVISIBLE == mProgressBar.getVisibility()) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                showLodingProgress();
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String titile) {
            super.onReceivedTitle(view, titile);
            // A page title containing "404", e.g. "404 Not Found", stops the current load.
            if (titile.contains("404")) {
                view.stopLoading();
            }
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {// 在当前WebView中处理页面跳转
            // Returning false for null lets the WebView handle the request itself; every other
            // path returns true, meaning this code has taken over the navigation.
            if (url == null)
                return false;
            try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // The decoded form serves only the log line and the check below; the original
                    // url is what gets loaded. A malformed escape such as "%zz" throws
                    // IllegalArgumentException, and the raw url is kept.
                    String decodedUrl = url;
                    try {
                        decodedUrl = URLDecoder.decode(url, "utf-8");
                    } catch (IllegalArgumentException e) {
                        decodedUrl = url;
                    }
                    AppLog.e("lsj", "shouldOverrideUrlLoading == url>>>" + decodedUrl);
                    if (decodedUrl.startsWith("tel")) {
                        return true;
                    }
                    mWebView.loadUrl(url);
                    return true;
                } else {
                    // 处理非http协议头
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Non-http schemes such as mailto: go to the system; if no app can handle one,
                    // startActivity throws and the catch still returns true, so the WebView never
                    // tries to load it.
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return true;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the loading dialog so it does not stay shown while the activity is paused.
        dismissLodingProgress();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the key goes to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            if (mWebView.canGoBack()) {
                mWebView.goBack(); // goBack()表示返回WebView的上一页面
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void startWebActivity(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra(ACTION_URL, url);
        intent.putExtra(ACTION_TITLE, title);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a Context that is not an Activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


}
