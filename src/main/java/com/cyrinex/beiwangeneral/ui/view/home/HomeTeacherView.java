/*
 * Shows one teacher banner image and opens its web page when the image is tapped. setData loads
 * the image and keeps the link and title in fields, and onClick reads those fields later. The
 * banner therefore becomes clickable only after setData has supplied a non-empty link.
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

public class HomeTeacherView extends BaseView implements View.OnClickListener {
    private SimpleDraweeView mImg;
    private String mUrl, mTitle;

    public HomeTeacherView(Context context) {
        this(context, null);
    }

    public HomeTeacherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTeacherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_teacher, this);
        initView();
        setListener();
    }

    private void setListener() {
        mImg.setOnClickListener(this);
    }

    private void initView() {
        mImg = (SimpleDraweeView) findViewById(R.id.img_teacher);
    }

    /**
     * Each value is stored only when it is non-empty, so a later bean with a blank URL or title
     * keeps the earlier one. For example, a first bean with a URL and a second bean without one
     * leaves the first URL active.
     */
    public void setData(ThridHomeBean.DataBean.BannerTeacherBean bean) {
        if (!TextUtils.isEmpty(bean.getBanner())) {
            ImageLoader.loadImage(mImg, bean.getBanner());
        }
        if (!TextUtils.isEmpty(bean.getAdUrl())) {
            mUrl = bean.getAdUrl();
        }
        if (!TextUtils.isEmpty(bean.getTitle())) {
            mTitle = bean.getTitle();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_teacher:
                // Without a stored URL the tap does nothing. The title is passed as stored and may
                // still be null if no bean supplied one.
                if (!TextUtils.isEmpty(mUrl)) {
                    WebActivity.startWebActivity(getContext(), mUrl, mTitle);
                }
                break;
        }
    }
}
