/*
 * A single clickable home-page image for an exam banner. setData loads the image and stores the ad
 * URL and title. The click handler then opens that URL in WebActivity with the stored title.
 */
package com.cyrinex.beiwangeneral.ui.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ThridHomeBean;
import com.cyrinex.beiwangeneral.ui.activity.webview.WebActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

public class HomeClassView extends BaseView implements View.OnClickListener {
    private SimpleDraweeView mImg;
    private String mUrl, mTitle;

    public HomeClassView(Context context) {
        this(context, null);
    }

    public HomeClassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_class, this);
        initView();
        setListener();
    }

    private void setListener() {
        mImg.setOnClickListener(this);
    }

    private void initView() {
        mImg = findViewById(R.id.img);
    }

    /**
     * exambean must not be null. Each field is applied only when it is non-empty, so an empty URL
     * or title keeps the value from an earlier call instead of clearing it.
     */
    public void setData(ThridHomeBean.DataBean.BannerExamBean exambean) {
        if (!TextUtils.isEmpty(exambean.getBanner())) {
            ImageLoader.loadImage(mImg, exambean.getBanner());
        }
        if (!TextUtils.isEmpty(exambean.getAdUrl())) {
            mUrl = exambean.getAdUrl();
        }
        if (!TextUtils.isEmpty(exambean.getTitle())) {
            mTitle = exambean.getTitle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img:
                // Without a URL the click does nothing; the title can still be null when it is
                // passed.
                if (!TextUtils.isEmpty(mUrl))
                    WebActivity.startWebActivity(getContext(), mUrl, mTitle);
                break;
        }
    }
}
