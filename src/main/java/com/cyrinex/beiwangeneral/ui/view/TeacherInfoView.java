/*
 * Shows a teacher's description as HTML in a WebView inflated from a layout. Empty content
 * switches to the base view's empty state; otherwise the HTML is loaded as given, then reparsed
 * with jsoup so images and embeds stretch to full width and embeds become video tags, and that
 * rewritten document replaces the first load.
 */
package com.cyrinex.beiwangeneral.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.base.BaseView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @describe: 教师信息View
 */

public class TeacherInfoView extends BaseView {

    private LayoutInflater mInFlater;

    private WebView mWebView;

    public TeacherInfoView(Context context) {
        this(context, null);
    }

    public TeacherInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInFlater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout, so initView can find the WebView
        // right after.
        mInFlater.inflate(R.layout.layout_teacher_info, this);

        initView();
    }

    private void initView() {
        mWebView = findViewById(R.id.webview);
    }

    public void setData(String content) {
        initWebView(content);
    }

    private void initWebView(String content) {
        if (!TextUtils.isEmpty(content)) {
            mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格，滚动条位于边缘并覆盖在网页上
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setSupportZoom(false); // 不支持缩放

            mWebView.loadData(content, "text/html", "UTF-8");
            Document doc = Jsoup.parse(content);

            Elements imgs = doc.getElementsByTag("img");

            for (int i = 0; i < imgs.size(); i++) {
                Element element = imgs.get(i);
                // The inline style scales each image to the WebView width and keeps its aspect
                // ratio, replacing any style already on the tag.
                element.attr("style", "width: 100%; height: auto;");
            }
            Elements embeds = doc.getElementsByTag("embed");

            for (Element element : embeds) {
                element.attr("width", "100%").attr("height", "auto");
            }
            // Only the tag name changes; the width and height set above stay on the renamed
            // elements.
            doc.select("embed").tagName("video");

            mWebView.loadDataWithBaseURL(null, doc.toString(), "text/html", "UTF-8", null);

        } else {
            // Empty or null content leaves the WebView untouched and shows the empty image with
            // the no-data text.
            showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null, false);
        }
    }
}
