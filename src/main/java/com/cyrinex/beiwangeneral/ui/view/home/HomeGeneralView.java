/*
 * Clickable home-page image for a bottom banner whose click target depends on the banner's ad
 * type. setData stores the bean and loads its image. onClick reads the stored bean and chooses
 * between a web page, a course, a lesson video and a news detail screen.
 */
package com.cyrinex.beiwangeneral.ui.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ThridHomeBean;
import com.cyrinex.beiwangeneral.ui.activity.HomeADetailActvity;
import com.cyrinex.beiwangeneral.ui.activity.HomeVDetailActvity;
import com.cyrinex.beiwangeneral.ui.activity.TentVideoPlayActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.activity.webview.WebActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

public class HomeGeneralView extends BaseView implements View.OnClickListener {
    private SimpleDraweeView mImg;
    private ThridHomeBean.DataBean.BannerBottomBean mData;

    public HomeGeneralView(Context context) {
        this(context, null);
    }

    public HomeGeneralView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGeneralView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_general, this);
        initView();
        setListener();
    }

    private void setListener() {
        mImg.setOnClickListener(this);
    }

    private void initView() {
        mImg = findViewById(R.id.img_general);
    }

    /**
     * bottomBean must not be null. It is stored even when its image URL is empty, so clicks still
     * route by its ad type.
     */
    public void setData(ThridHomeBean.DataBean.BannerBottomBean bottomBean) {
        mData = bottomBean;
        if (!TextUtils.isEmpty(bottomBean.getBanner())) {
            ImageLoader.loadImage(mImg, bottomBean.getBanner());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_general:
                // Before setData runs there is no bean, so the click is ignored.
                if (mData == null) break;
                switch (mData.getAdType()) {
                    // Type 0 opens the ad URL only when both the URL and the title are non-empty.
                    case 0:
                        if (!TextUtils.isEmpty(mData.getAdUrl()) && !TextUtils.isEmpty(mData.getTitle()))
                            WebActivity.startWebActivity(getContext(), mData.getAdUrl(), mData.getTitle());
                        break;
                    case 1:
                        // Type 1 opens the course, passing its numeric id as a string.
                        CataVideoActivity.startCataVideoActivity(getContext(), String.valueOf(mData.getCourseId()));
                        break;
                    case 2:
                        // Type 2 plays the lesson by its id, with 0 as the second argument.
                        TentVideoPlayActivity.startTentVideoPlayActivity(getContext(), 0, String.valueOf(mData.getLessonId()));
                        break;
                    case 3:
                        // Type 3 routes on the news type: 2 opens HomeVDetailActvity, 1 or 3 opens
                        // HomeADetailActvity, and any other value does nothing. Ad types outside 0
                        // to 3 also do nothing.
                        if (mData.getCourseNewsType() == 2) {
                            HomeVDetailActvity.startHomeVDetailActvity(getContext(), String.valueOf(mData.getCourseNewsId()), String.valueOf(mData.getCourseNewsType()), "0");
                        } else if (mData.getCourseNewsType() == 3 || mData.getCourseNewsType() == 1) {
                            HomeADetailActvity.startHomeADetailActvity(getContext(), String.valueOf(mData.getCourseNewsId()), String.valueOf(mData.getCourseNewsType()), "0");
                        }
                        break;
                }
                break;
        }
    }
}
