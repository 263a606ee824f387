/*
 * Small static helpers: hex digests, a connectivity check, an 11-digit mobile number check,
 * loading an HTML fragment into a WebView, and showing or hiding the soft keyboard. Both digest
 * methods share one routine that returns an empty string when hashing fails.
 */
package com.brinetor.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.brinetor.app.base.BaseActivity;

import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * 通用工具：摘要、网络状态、手机号校验、WebView 内容、软键盘
 */
public class Utils {

    /**
     * Eleven digits, the first 1 and the second 3 to 9: "13912345678" matches, "12912345678" does
     * not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static String md5(String str) {
        return digest("MD5", str);
    }

    public static String shaEncrypt(String str) {
        return digest("SHA-1", str);
    }

    private static String digest(String algorithm, String str) {
        try {
            // The text is hashed as its UTF-8 bytes, so the same string gives the same digest on
            // any device.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255 and %02x keeps two digits: byte -1
                // becomes "ff", byte 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            AppLog.e(algorithm, e);
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** 在 WebView 中显示 HTML 内容，图片按宽度缩放 */
    public static void initWebView(String content, WebView webView) {
        webView.getSettings().setJavaScriptEnabled(false);
        // The viewport meta and the img rule keep wide images within the screen width.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + content + "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public static void showOrHideSoftKeyBoard(BaseActivity activity, EditText editText, boolean show) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
