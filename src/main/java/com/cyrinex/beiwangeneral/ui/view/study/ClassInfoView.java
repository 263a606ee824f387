/*
 * Shows course information HTML in a WebView, or the base view's empty state with the no-data text
 * when the content is null or empty. setContent switches between the web container and the empty
 * view. initWebView then rewrites the markup with Jsoup so images and embedded media fit the view
 * width before it loads the result.
 */
package com.cyrinex.beiwangeneral.ui.view.study;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cyrinex.beiwangeneral.R;
import com.brinetor.app.base.BaseView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ClassInfoView extends BaseView {
    private LayoutInflater mInFlater;

    private LinearLayout mLlytWeb;
    private WebView mWebView;

    public ClassInfoView(final Context context) {
        this(context, null);
    }

    public ClassInfoView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassInfoView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.mInFlater = LayoutInflater.from(context);
        this.mInFlater.inflate(R.layout.layout_class_info, this);
        this.initView();
    }

    private void initView() {
        // Both ids must exist in layout_class_info, which the constructor inflates just before
        // initView runs.
        this.mLlytWeb = ((LinearLayout) this.findViewById(R.id.linear_web));
        this.mWebView = ((WebView) this.findViewById(R.id.webview));
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.hideEmpty();
            this.mLlytWeb.setVisibility(View.VISIBLE);
            this.initWebView(content);
        } else {
            // GONE removes the web container from layout rather than just hiding it, so the empty
            // view has the space to itself.
            this.mLlytWeb.setVisibility(View.GONE);
            showEmpty(getResources().getString(R.string.no_data));
        }
    }

    private void initWebView(String mContent) {
        if (!TextUtils.isEmpty(mContent)) {
            mLlytWeb.setVisibility(View.VISIBLE);
            this.hideEmpty();
            this.mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            this.mWebView.getSettings().setSupportZoom(false);
            // The raw content is loaded first; the rewritten document built below is then loaded
            // into the same WebView and replaces it.
            this.mWebView.loadData(mContent, "text/html", "UTF-8");
            Document doc = Jsoup.parse(mContent);
            Elements imgs = doc.getElementsByTag("img");
            for (int i = 0; i < imgs.size(); i++) {
                Element e = imgs.get(i);
                // Sets the whole style attribute, so any inline style the image had is replaced
                // and it scales to the view width while keeping its aspect ratio.
                e.attr("style", "width: 100%; height: auto;");
            }
            Elements videos = doc.getElementsByTag("embed");
            for (Element e : videos) {
                e.attr("width", "100%").attr("height", "auto");
            }
            // The rename runs after the size attributes are set, so each resulting video element
            // keeps width 100% and height auto.
            doc.select("embed").tagName("video");
            String data = doc.toString();
            // With a null base URL the page is treated as about:blank, which is what relative URLs
            // in the content resolve against.
            this.mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        } else {
            this.mLlytWeb.setVisibility(View.GONE);
            showEmpty(getResources().getString(R.string.no_data));
        }

    }
}
