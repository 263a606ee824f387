/*
 * Bridge object exposed to page scripts in a WebView. Its @JavascriptInterface methods either
 * return JSON strings to the page (login token and user id, app version code and header flag) or
 * turn page requests into numbered actions handed to a CallBack through onBackData. The hosting
 * activity builds it with an Activity, then chains setCallBack and setHideHeader before the page
 * calls in; until a callback is set, no request produces an action. Requests arrive either as a
 * Base64-encoded JavaScriptBean or as plain JSON for a WebViewScriptBean.
 */
package com.cyrinex.beiwangeneral.ui.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.utils.DES.Base64;
import com.google.gson.Gson;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.utils.AndroidDevice;
import com.brinetor.app.utils.AppLog;
import com.brinetor.app.utils.PreferencesUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptObject {
    public static final String BUYNOW = "buyNow";
    /**
     * Compared with JavaScriptBean.needToken; when equal, the request is sent as ACTION_TO_LOGIN
     * whatever its type.
     */
    public static final String IS_LOGIN = "1";//是否需要登录
    public static final String GOTO_NEWSDETAIL = "1";//跳转的标志1代表 newsDetail
    public static final String GOTO_BLOGDETAIL = "2";//跳转的标志2代表 blogDetail
    public static final String GOTO_BLOCKBUSTERDETAIL = "3";//跳转的标志3代表 blockbusterDetail
    public static final String GOTO_PRODUCT_DETAIL = "productDetail";//跳转的标志 productDetail
    public static final String GOTO_CATEGORY_SEARCH = "category_search";//跳转的标志 category_search
    public static final String SHOPPINGCART = "shoppingCart";//跳转的标志 shoppingCart
    public static final String GOTO_KEYWORD_SEARCH = "keyword_search";//跳转的标志 keyword_search
    public static final String GOTO_ZAMBIA = "zambia";//跳转的标志 点赞
    public final static String GOTO_SHARE = "share";//跳转的标志 分享
    public final static String OBTION_TITLE = "title";//跳转的标志 修改标题
    public final static String GOTO_SHOP = "shop";
    public final static String GOTO_VIDEO = "video";
    public final static String GOTO_BRAND_PRODUCT_LIST = "designer_products";//访问品牌的商品列表

    /**
     * Action codes passed as the first argument of onBackData; each value below is distinct, so a
     * receiver can tell the requests apart by number alone.
     */
    public final static int ACTION_FINISH = 12;
    public final static int ACTION_GOTO_VIDEO = 13;
    public static final int ACTION_TO_LOGIN = 0;
    public static final int ACTION_SHARE = 1;
    public static final int ACTION_PRAISE = 2;
    public final static int ACTION_TO_PRODUCTDETAIL = 4;
    public static final int ACTION_OBTION_TITLE = 5;// 修改标题
    public static final int ACTION_GOTO_SHOP = 6;// 去商铺
    public static final int ACTION_BRAND_PRODUCT_LIST = 7;// 访问品牌的商品列表
    public static final int ACTION_CATEGORY_SEARCH = 8;// 跳转到某个分类的搜索处
    public static final int ACTION_KEYWORD_SEARCH = 9;// 跳转到某个关键字搜索
    public static final int ACTION_SHOPPINGCART = 10;// 跳转到购物车
    public static final int ACTION_JUMPE_ACTIVITY = 11;// 跳转页面
    public static final int ACTION_APPLY_MIME = 14;// 申请米米号
    public static final int ACTION_BUYNOW = 15;

    public static final int REQUESTCODE_LOGIN = 3;
    private Activity mContext;
    /**
     * Null until setCallBack is called; every method that sends an action checks it first.
     */
    private CallBack mCallBack;
    private boolean mIsHideHeader;

    public JavaScriptObject(Context mContext) {
        // The Context must be an Activity, or this cast throws ClassCastException at construction.
        this.mContext = (Activity) mContext;
    }

    /**
     * Accepts a WebviewActivity, which must therefore implement CallBack; returning this allows
     * chaining with setHideHeader.
     */
    public JavaScriptObject setCallBack(WebviewActivity mCallBack) {
        this.mCallBack = mCallBack;
        return this;
    }

    public JavaScriptObject setHideHeader(boolean mIsHideHeader) {
        this.mIsHideHeader = mIsHideHeader;
        return this;
    }

    //关闭当前页面
    @JavascriptInterface
    public void finishActivity() {
        // Like every @JavascriptInterface method, this runs on a WebView background thread, so the
        // callback is invoked off the UI thread.
        if (mCallBack != null) {
            mCallBack.onBackData(ACTION_FINISH, null);
        }
    }

    @JavascriptInterface
    public String transmitToken() {
        // Only a logged-in user gets data, as a string such as {"token":"…","uid":"…"}; otherwise,
        // or when building the JSON fails, the page receives an empty string.
        if (UserInfoManager.getInstance(mContext).isLogin()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", PreferencesUtils.getTokenLimits(mContext));
                jsonObject.put("uid", UserInfoManager.getInstance(mContext).getUserBean().getUser_id());
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return jsonObject.toString();
        }
        return "";
    }

    @JavascriptInterface
    public String transmitExtraData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // actionNoHeader echoes the flag from setHideHeader, which defaults to false, so that
            // setter must run before the page asks for this data.
            jsonObject.put("versionCode", AndroidDevice.getVersionCode(mContext));
            jsonObject.put("actionNoHeader", mIsHideHeader);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }


    @JavascriptInterface
    public void actionMutual(String jsonStr) {
        JavaScriptBean bean = null;
        try {
            // Null or empty input leaves bean null. The string is Base64-decoded before Gson maps
            // it onto JavaScriptBean fields; any decoding or parsing failure is caught and also
            // leaves bean null, so malformed input sends nothing.
            if (!TextUtils.isEmpty(jsonStr)) {
                Gson gson = new Gson();
                AppLog.e("lsj", "actionMutual==" + Base64.decode(jsonStr));
                bean = gson.fromJson(Base64.decode(jsonStr), JavaScriptBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null) {
            // needToken equal to "1" takes precedence: the whole bean goes out as ACTION_TO_LOGIN
            // and type is never examined. Otherwise type selects the action, e.g.
            // {"type":"designer_products"} yields ACTION_BRAND_PRODUCT_LIST; a null type or one
            // matching no branch sends nothing.
            if (IS_LOGIN.equals(bean.needToken)) {
                if (mCallBack != null)
                    mCallBack.onBackData(ACTION_TO_LOGIN, bean);
            } else {
                if (GOTO_PRODUCT_DETAIL.equals(bean.type)) {
                    if (mCallBack != null)
                        mCallBack.onBackData(ACTION_TO_PRODUCTDETAIL, bean);
                } else if (GOTO_BRAND_PRODUCT_LIST.equals(bean.type)) {
                    if (mCallBack != null)
                        mCallBack.onBackData(ACTION_BRAND_PRODUCT_LIST, bean);
                } else if (GOTO_CATEGORY_SEARCH.equals(bean.type)) {
                    if (mCallBack != null)
                        mCallBack.onBackData(ACTION_CATEGORY_SEARCH, bean);
                } else if ("shoppingCart".equals(bean.type)) {
                    if (mCallBack != null)
                        mCallBack.onBackData(ACTION_SHOPPINGCART, bean);
                } else if (GOTO_KEYWORD_SEARCH.equals(bean.type)) {
                    if (mCallBack != null)
                        mCallBack.onBackData(ACTION_KEYWORD_SEARCH, bean);
                } else if (GOTO_ZAMBIA.equals(bean.type)) {
                    if (mCallBack != null)
                        mCallBack.onBackData(ACTION_PRAISE, bean);
                } else if (OBTION_TITLE.equals(bean.type)) {
                    if (mCallBack != null)
                        mCallBack.onBackData(ACTION_OBTION_TITLE, bean);
                } else if (GOTO_SHOP.equals(bean.type)) {
                    if (mCallBack != null)
                        mCallBack.onBackData(ACTION_GOTO_SHOP, bean);
                } else if (GOTO_VIDEO.equals(bean.type)) {
                    if (mCallBack != null)
                        mCallBack.onBackData(ACTION_GOTO_VIDEO, bean);
                } else if (BUYNOW.equals(bean.type)) {
                    if (mCallBack != null)
                        mCallBack.onBackData(ACTION_BUYNOW, bean);
                }
            }
        }
    }

    @JavascriptInterface
    public void applyMiMe() {
        // The request carries no data, so the callback receives null as the bean.
        if (mCallBack != null)
            mCallBack.onBackData(ACTION_APPLY_MIME, null);

    }

    @JavascriptInterface
    public void executeAndroidJavaScript(String jsonStr) {
        // Unlike actionMutual, the input here is plain JSON, not Base64, and it maps onto
        // WebViewScriptBean.
        AppLog.e("lsj", "executeAndroidJavaScript==" + jsonStr);
        if (jsonStr != null) {
            WebViewScriptBean mScriptBean;
            Gson gson = new Gson();
            try {
                // Gson turns an empty string into null, so the toString call on the next line
                // throws and the catch sends nothing.
                mScriptBean = gson.fromJson(jsonStr, WebViewScriptBean.class);
                AppLog.e("lsj", "scriptBean==" + mScriptBean.toString());
                // The loop only logs each param value's runtime class; a null value throws here,
                // and the catch then skips the callback.
                if (mScriptBean.getParams() != null) {
                    for (Map.Entry<String, String> entry : mScriptBean.getParams().entrySet()) {
                        Log.e("lsj", "key==" + entry.getKey() + "==" + entry.getValue().getClass().getName());
                    }
                }
                // Each request that parses and passes the loop is sent as ACTION_JUMPE_ACTIVITY,
                // with the whole bean as its data.
                if (mCallBack != null) mCallBack.onBackData(ACTION_JUMPE_ACTIVITY, mScriptBean);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.e("lsj", "Exception==" + e.getMessage());
            }
        }
    }

}
