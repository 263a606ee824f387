/*
 * Shows web content in a WebView, either as a page address built from an intent id plus the stored
 * token and user id, or as HTML markup from the intent that jsoup whitelists before display. The
 * static start methods pack title, url, id and integer flags into intent extras. onCreate reads
 * them, configures the WebView, builds the address and then loads. Page script reaches the
 * activity through the JavaScriptObject registered as "ffskAndroid", whose callbacks enter
 * onBackData and are posted to mHandler. mTempUrl is shared state: it is set from the intent, may
 * be replaced by handler message 0, and is read by handlerUrl and montageUrl.
 */
package com.cyrinex.beiwangeneral.ui.activity.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.utils.AppLog;
import com.brinetor.app.utils.PreferencesUtils;

import java.net.URLDecoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class WebviewActivity extends BaseActivity implements View.OnClickListener, CallBack {

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_ID = "key_id";
    public static final String KEY_URL = "key_url";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_URL_TYPE = "key_url_type";
    /**
     * These two keys are private, so only the start methods below can put them into an intent; any
     * other caller leaves both at the default 0.
     */
    private static final String KEY_HIDETOPBAR = "key_hidetopbar";
    private static final String KEY_ALTERNATELYTYPE = "key_alternatelytype";


    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Holds either a page address (when mId is set) or raw HTML markup (when it is not), so its
     * meaning depends on mId.
     */
    private String mUrl;
    private String mTitle;
    private String mId;
    private int mType;
    private int mHidetopbar;
    private int mAlternatelytype;
    private int mUrlType;
    private String mSkuId;

    /**
     * mTempUrl keeps the raw KEY_URL value so that handlerUrl can build on it after mUrl is
     * replaced, and mParamsFromWeb is the query text that page script supplies through message 0.
     */
    private String mTempUrl, mParamsFromWeb;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so work
     * posted from onBackData runs there instead of on the calling thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Stores the page's own address and parameters, then clears the cached user bean
                // even when obj is null, so later getUserBean() callers see null.
                case 0:
                    if (msg.obj != null) {
                        JavaScriptBean bean = (JavaScriptBean) msg.obj;
                        mTempUrl = bean.fromUrl;
                        mParamsFromWeb = bean.paramsStr;
                    }
                    UserInfoManager.getInstance(WebviewActivity.this).setUserBean(null);
                    break;
               
                // Sets the top bar title only when script sends a bean whose title is non-empty; a
                // missing or empty title leaves the current one.
                case 5:
                    if (msg.obj != null) {
                        JavaScriptBean bean = (JavaScriptBean) msg.obj;
                        if (bean != null) {
                            if (!TextUtils.isEmpty(bean.title)) {
                                setTopBarTitle(bean.title);
                            }
                        }
                    }
                    break;

                // Steps back through the WebView history while there is any, and closes the
                // activity once the first page is reached.
                case 12:
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                    break;
                // Codes 1, 2, 4, 6 to 11, 14 and 15, which onBackData also posts, fall through to
                // here and do nothing.
                default:
                    break;
            }

        }
    };

    /**
     * Puts no KEY_ID, so onCreate treats the url as HTML markup, not an address; the title
     * argument is not placed in the intent.
     */
    public static void startWebViewActivity(Context context, String title, String url, int type) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    public static void startOther(Context context, String title, String url) {
        startOther(context, title, url, 0);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this overload start the activity from a context that is not
     * itself an activity.
     */
    public static void startOther(Context context, String title, String url, int alternatelytype) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_ALTERNATELYTYPE, alternatelytype);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startOther(Context context, String title, String url, int alternatelytype, int hidetopbar) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_HIDETOPBAR, hidetopbar);
        intent.putExtra(KEY_ALTERNATELYTYPE, alternatelytype);
        context.startActivity(intent);
    }

    public static void startOther(Context context, int url_type, String id, String title, String loadUrl) {
        startOther(context, url_type, id, title, loadUrl, 0);
    }

    /**
     * Passing an id makes handlerUrl turn loadUrl into an address, and url_type picks the query
     * parameter name that carries the id.
     */
    public static void startOther(Context context, int url_type, String id, String title, String loadUrl, int alternate_type) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, loadUrl);
        intent.putExtra(KEY_URL_TYPE, url_type);
        intent.putExtra(KEY_ALTERNATELYTYPE, alternate_type);
        context.startActivity(intent);
    }

    public static void startDetail(Context context, int url_type, String title, String id, String loadUrl) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_URL_TYPE, url_type);
        intent.putExtra(KEY_URL, loadUrl);
        context.startActivity(intent);
    }

    /**
     * id_type is stored under KEY_TYPE, the same key startWebViewActivity uses for its type
     * argument.
     */
    public static void startBlogDetail(Context context, int url_type, String title, String id, String loadUrl, int id_type) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_URL, loadUrl);
        intent.putExtra(KEY_URL_TYPE, url_type);
        intent.putExtra(KEY_TYPE, id_type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // The order matters: the extras must be read before handlerUrl uses mId, mTempUrl and
        // mUrlType, and the view must exist before anything loads.
        this.getDataFromIntent();
        this.initView();
        this.handlerUrl();
        // A detail opened with an id is a page address, which handlerUrl has built with the token.
        if (!TextUtils.isEmpty(mId)) {
            mWebView.loadUrl(mUrl);
        } else if (!TextUtils.isEmpty(mUrl)) {
            //将内容作为html加载,图片和视频设置为自适应宽度
            // Without an id, whatever arrives in KEY_URL is treated as HTML markup, not an address.
            // It passes through the whitelist before anything reaches the WebView.
            mUrl = sanitizeHtml(mUrl);
            removeAllCookie();
            mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            WebSettings localWebSettings = mWebView.getSettings();
            localWebSettings.setSupportZoom(false);
            mWebView.loadData(mUrl, "text/html", "UTF-8");

            // Re-parses the already whitelisted markup so that image and embed sizes can be set;
            // jsoup wraps the fragment in html, head and body elements.
            Document doc = Jsoup.parse(mUrl);
            Elements imgs = doc.getElementsByTag("img");
            for (int i = 0; i < imgs.size(); i++) {
                Element item = imgs.get(i);
                // This replaces any style an image already had; for example, <img src="a.png">
                // becomes <img src="a.png" style="width: 100%; height: auto;">.
                item.attr("style", "width: 100%; height: auto;");
            }
            Elements videos = doc.getElementsByTag("embed");
            for (Element item : videos) {
                item.attr("width", "100%").attr("height", "auto");
            }
            // Renaming happens after the width and height are set, so the resulting video elements
            // keep those attributes.
            doc.select("embed").tagName("video");
            // This second load replaces the content from loadData above; with a null base URL,
            // relative links in the markup have nothing to resolve against.
            mWebView.loadDataWithBaseURL(null, doc.toString(), "text/html", "UTF-8", null);
        }
    }

    /**
     * Starts from jsoup's relaxed list, adds embed and video with their size and source
     * attributes, allows style on every tag, and limits src and poster to http or https.
     * Jsoup.clean returns only the body fragment: <p onclick="x()">Hi</p><script>a()</script>
     * comes back as <p>Hi</p>.
     */
    private static String sanitizeHtml(String html) {
        Whitelist whitelist = Whitelist.relaxed()
                .addTags("embed", "video")
                .addAttributes("embed", "src", "width", "height", "type")
                .addAttributes("video", "src", "width", "height", "controls", "poster")
                .addAttributes(":all", "style")
                .addProtocols("embed", "src", "http", "https")
                .addProtocols("video", "src", "http", "https")
                .addProtocols("video", "poster", "http", "https");
        return Jsoup.clean(html, whitelist);
    }

    private void removeAllCookie() {
        // createInstance has to be called before sync() below can be used on the older WebView
        // cookie API.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mWebView.getContext());
        CookieManager instance = CookieManager.getInstance();

        // Cookies stay accepted for later requests; only the ones stored so far are removed.
        instance.setAcceptCookie(true);
        instance.removeSessionCookie();
        instance.removeAllCookie();

        cookieSyncManager.sync();
    }

    /**
     * Runs only when an id was given, and requires mTempUrl to be non-null and a user bean to be
     * stored, because both are dereferenced.
     */
    private void handlerUrl() {
        if (!TextUtils.isEmpty(mId)) {
            String param = "";
            switch (mUrlType) {
                case 1:
                    param = (mTempUrl.indexOf("?") != -1 ? "&" : "?") + "product_id" + "=";
                    break;
                case 2:
                    param = (mTempUrl.indexOf("?") != -1 ? "&" : "?") + "blockbuster_id" + "=";
                    break;
                case 3:
                    param = (mTempUrl.indexOf("?") != -1 ? "&" : "?") + "article_id" + "=";
                    break;
                case 4:
                    param = (mTempUrl.indexOf("?") != -1 ? "&" : "?") + "news_id" + "=";
                    break;
                case 5:
                    param = (mTempUrl.indexOf("?") != -1 ? "&" : "?") + "cat_id" + "=";
                    break;
                // For any other url type the parameter stays empty, so the id is appended straight
                // after the address with no name.
                default:
                    break;
            }
            mUrl = mTempUrl + param + mId + "&access_token=" + PreferencesUtils.getTokenLimits(this)
                    + "&user_id=" + UserInfoManager.getInstance(this).getUserBean().getUser_id();
        }
    }


    private void getDataFromIntent() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(KEY_TITLE);
        mUrl = intent.getStringExtra(KEY_URL);
        mTempUrl = mUrl;
        mId = intent.getStringExtra(KEY_ID);
        // Integer extras that were never put default to 0.
        mType = intent.getIntExtra(KEY_TYPE, 0);
        mHidetopbar = intent.getIntExtra(KEY_HIDETOPBAR, 0);
        mUrlType = intent.getIntExtra(KEY_URL_TYPE, 0);
        mAlternatelytype = intent.getIntExtra(KEY_ALTERNATELYTYPE, 0);
    }


    @SuppressLint("JavascriptInterface")
    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings localWebSettings = mWebView.getSettings();
        // Script has to run for the page to call the interface object registered below.
        localWebSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);//开启 DOM storage API 功能
        mWebView.getSettings().setAllowFileAccess(true);    //设置可以访问文件
        mWebView.getSettings().setAppCacheEnabled(true);//开启application Cache功能
        mWebView.addJavascriptInterface(new JavaScriptObject(this).setCallBack(this), "ffskAndroid");
        mWebView.setWebViewClient(mWebViewClient);
        // LOAD_NO_CACHE makes every load go to the network, even though the application cache is
        // enabled above.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(mWebChromeClient);
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        localWebSettings.setBuiltInZoomControls(true);
        // Zoom support is turned off after the built-in controls are enabled, so the controls do
        // not let the user zoom.
        localWebSettings.setSupportZoom(false);
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        // The loading dialog and the bar are hidden on the first progress report, whatever its
        // value, so they do not track the page load.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            dismissLodingProgress();
            mProgressBar.setVisibility(View.GONE);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            AppLog.e("lsj", "onReceivedTitle");
            // 标题包含404时停止加载
            if (title.contains("404")) {
                view.stopLoading();
            }
        }
    };
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false for a null url lets the WebView handle the load itself.
            if (url == null) return false;
            try {
                //非http链接交给系统处理
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                String decodedUrl = url;
                try {
                    // Decoding is used only for the log line and the tel check; a malformed escape
                    // such as "%zz" throws IllegalArgumentException and keeps the raw url.
                    decodedUrl = URLDecoder.decode(url, "utf-8");
                } catch (IllegalArgumentException e) {
                    decodedUrl = url;
                }
                AppLog.e("lsj", "shouldOverrideUrlLoading == url>>>" + decodedUrl);
                if (decodedUrl.startsWith("tel")) {
                    return true;
                }
                // The undecoded url is loaded in this WebView, and returning true stops the
                // WebView from loading it a second time.
                mWebView.loadUrl(url);

            } catch (Exception e) {
                return true;
            }
            return true;
        }

        // The framework calls this only from API 21, which is why it is marked for Lollipop.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while history exists; at the first page the default handling runs
        // and the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home:
                WebBackForwardList list = mWebView.copyBackForwardList();
                // Jumps back to history index 1, not index 0: from index 4 the call is
                // goBackOrForward(-3). Nothing happens at index 0 or 1.
                if (list.getCurrentIndex() > 1) {
                    mWebView.goBackOrForward(1 - list.getCurrentIndex());
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After request 3 returns RESULT_OK, mUrl is reloaded as markup, and the second call
        // replaces the result of the first.
        if (resultCode == RESULT_OK && requestCode == 3) {
            if (!TextUtils.isEmpty(mUrl)) {
                mWebView.loadData(mUrl, "text/html", "UTF-8");
                mWebView.loadDataWithBaseURL(null, mUrl, "text/html", "UTF-8", null);
            }
        }
    }

    private String montageUrl() {
        if (!TextUtils.isEmpty(mTempUrl)) {
            return TextUtils.isEmpty(mParamsFromWeb) ? mTempUrl + "?access_token=" + PreferencesUtils.getTokenLimits(this)
                    + "&user_id=" + UserInfoManager.getInstance(this).getUserBean().getUser_id()
                    : mTempUrl + "?" + mParamsFromWeb + "&access_token=" + PreferencesUtils.getTokenLimits(this)
                    + "&user_id=" + UserInfoManager.getInstance(this).getUserBean().getUser_id();
        }
        // An empty or null mTempUrl gives an empty string.
        return "";
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onProcessData(int requestMark, Response resp) {
        super.onProcessData(requestMark, resp);
        // An invalid token closes the page; any other response only hides the loading dialog.
        if (CheckInvalidTokenUtils.checkInValidToken(this, resp)) {
            finish();
        } else {
            dismissLodingProgress();
        }
    }

    @Override
    public void onBackData(int type, Object obj) {
        switch (type) {
            case 0:
                mHandler.obtainMessage(0, obj).sendToTarget();
                break;
            case 1:
                mHandler.obtainMessage(1, obj).sendToTarget();
                break;
            case 2:
                // Type 2 also carries arg1, which is 1 for url type 4 and 0 for every other type.
                mHandler.obtainMessage(2, mUrlType == 4 ? 1 : 0, 0, obj).sendToTarget();
                break;
            case 4:
                mHandler.obtainMessage(4, obj).sendToTarget();
                break;
            case 5:
                mHandler.obtainMessage(5, obj).sendToTarget();
                break;
            case 6:
                mHandler.obtainMessage(6, obj).sendToTarget();
                break;
            case 7:
                mHandler.obtainMessage(7, obj).sendToTarget();
                break;
            case 8:
                mHandler.obtainMessage(8, obj).sendToTarget();
                break;
            case 9:
                mHandler.obtainMessage(9, obj).sendToTarget();
                break;
            case 10:
                mHandler.obtainMessage(10, obj).sendToTarget();
                break;
            case 11:
                mHandler.obtainMessage(11, obj).sendToTarget();
                break;
            case 12:
                mHandler.obtainMessage(12, obj).sendToTarget();
                break;
            case 14:
                mHandler.obtainMessage(14, obj).sendToTarget();
                break;
            case 15:
                mHandler.obtainMessage(15, obj).sendToTarget();
                break;
            default:
                break;
        }
    }


}
