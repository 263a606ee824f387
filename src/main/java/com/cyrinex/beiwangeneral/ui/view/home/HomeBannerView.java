/*
 * Home-page carousel built on ConvenientBanner. When a non-empty carousel list arrives, setData
 * sets up looping, the page indicator, the page transformer and the page holder. onItemClick later
 * reads the same mBannerLists by position to pick a destination screen. startPlay and stopPlay
 * switch automatic turning on and off, checking the current state first. The three page-change
 * callbacks and the second onItemClick have empty bodies.
 */
package com.cyrinex.beiwangeneral.ui.view.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.NewHomeData;
import com.cyrinex.beiwangeneral.ui.activity.home.BannerClickPageFirstActivity;
import com.cyrinex.beiwangeneral.ui.activity.home.BannerClickPageSecondActivity;
import com.cyrinex.beiwangeneral.ui.holder.HomeBannerHolder;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.utils.ViewUtils;
import com.brinetor.app.view.autoviewpager.CBViewHolderCreator;
import com.brinetor.app.view.autoviewpager.ConvenientBanner;
import com.brinetor.app.view.autoviewpager.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerView extends BaseView implements OnItemClickListener, ViewPager.OnPageChangeListener, com.brinetor.app.interfaces.OnItemClickListener {


    private ConvenientBanner mBanner;
    private HomeBannerHolder mHomeBannerHolder;
    /**
     * Holds the list passed to setData; click handling indexes into it.
     */
    private List<NewHomeData.DataBean.CarouselBean> mBannerLists = new ArrayList<>();

    /**
     * Kept so that click handlers can start activities.
     */
    private Context mContext;

    public HomeBannerView(Context context) {
        this(context, null);
        mContext = context;
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_home_banner, this);
        initView();
    }

    private void initView() {
        mBanner = findViewById(R.id.convenientBanner);//主页广告
        // The banner spans the full screen width, and its height is that width times a fixed
        // ratio, truncated to an int.
        ViewUtils.setLayoutParams(mBanner, MyApplication.mScreenWidth, (int) (MyApplication.mScreenWidth * 0.5173333333333333));
    }


    public void setData(List<NewHomeData.DataBean.CarouselBean> bean) {
        // An empty list returns before anything changes, so the previous pages stay. A null list
        // passes this check, sets mBannerLists to null and leaves the banner unconfigured.
        if (bean != null && bean.isEmpty()) {
            return;
        }
        mBannerLists = bean;

        if (mBannerLists != null) {
            if (!mBannerLists.isEmpty()) {
                mBanner.setCanLoop(true);
                mBanner.setPointViewVisible(true);
                mBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                mBanner.setIndicatorPadding(5);
                // Indicator drawables are given with the selected one first and the unselected one
                // second.
                mBanner.setPageIndicator(new int[]{R.drawable.icon_selected_circle, R.drawable.icon_unselected_circle})
                        .setOnItemClickListener(this)
                        .setOnPageChangeListener(this)
                        .setPageTransformer(new DepthPageTransformer())
                        .setPages(
                                new CBViewHolderCreator() {
                                    @Override
                                    public Object createHolder() {
                                        // A single holder is created lazily and returned on every
                                        // call, so all pages share it.
                                        if (mHomeBannerHolder == null) {
                                            mHomeBannerHolder = new HomeBannerHolder();
                                        }
                                        return mHomeBannerHolder;
                                    }
                                }, mBannerLists);
            }
        }
    }

    public void startPlay(long interval) {
        // interval goes straight to ConvenientBanner; the isTurning check keeps a banner that is
        // already turning from being started again.
        if (!mBanner.isTurning()) {
            mBanner.startTurning(interval);
        }
    }

    public void stopPlay() {
        if (mBanner.isTurning()) {
            mBanner.stopTurning();
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes mBannerLists directly. The adUrl field works as a route key: "plate1"
        // and "plate2", compared without regard to case, open the two section screens, and any
        // other value does nothing.
        if (mBannerLists != null && mBannerLists.get(position) != null) {
            String url = mBannerLists.get(position).getAdUrl();
            System.out.println("### url =" + url);
            if ("plate1".equalsIgnoreCase(url)) {
                //点击的是板块1
                BannerClickPageFirstActivity.startActivity(mContext);
            } else if ("plate2".equalsIgnoreCase(url)) {
                //点击的是板块2
                BannerClickPageSecondActivity.startActivity(mContext);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onItemClick(View parent, View view, int position) {

    }
}
