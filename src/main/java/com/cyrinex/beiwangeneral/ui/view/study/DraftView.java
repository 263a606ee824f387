/*
 * Shows draft HTML content in a WebView, or the base view's empty state with the no-data text when
 * the content is null or empty. setContent switches between the web container and the empty view.
 * WebView setup and loading are left to Utils.initWebView.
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
import com.brinetor.app.utils.Utils;

public class DraftView extends BaseView {
    private LayoutInflater mInFlater;


    private LinearLayout mLlytWeb;
    private WebView mWebView;

    public DraftView(final Context context) {
        this(context, null);
    }

    public DraftView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraftView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.mInFlater = LayoutInflater.from(context);
        this.mInFlater.inflate(R.layout.layout_draft, this);
        this.initView();
    }

    private void initView() {
        this.mLlytWeb = ((LinearLayout) this.findViewById(R.id.linear_web));
        // Both ids must exist in layout_draft, which the constructor inflates just before initView
        // runs.
        this.mWebView = ((WebView) this.findViewById(R.id.webview));
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.hideEmpty();
            this.mLlytWeb.setVisibility(View.VISIBLE);
            this.initWebView(content);
        } else {
            // An empty string is treated like null: the web container is removed from layout, not
            // just hidden, and the empty view is shown.
            this.mLlytWeb.setVisibility(View.GONE);
            showEmpty(getResources().getString(R.string.no_data));
        }

    }

    private void initWebView(String mContent) {
        if (!TextUtils.isEmpty(mContent)) {
            mLlytWeb.setVisibility(View.VISIBLE);
            this.hideEmpty();
            // Reached only after the empty check, so Utils.initWebView is never handed empty HTML
            // from this view.
            Utils.initWebView(mContent, mWebView);
        } else {
            this.mLlytWeb.setVisibility(View.GONE);
            showEmpty(getResources().getString(R.string.no_data));
        }

    }

}
