/*
 * Builds and fills one page of an auto-scrolling banner pager: createView inflates the item layout
 * and keeps its image view, and UpdateUI loads the carousel entry's banner address into that same
 * view, so createView has to run first on each instance.
 */
package com.cyrinex.beiwangeneral.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.NewHomeData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.autoviewpager.Holder;

public class HomeBannerHolder implements Holder<NewHomeData.DataBean.CarouselBean> {

    private View mItemView;
    private SimpleDraweeView mImgView;

    @Override
    public View createView(Context context) {
        mItemView = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);
        mImgView = mItemView.findViewById(R.id.banner_img);
        return mItemView;
    }

    @Override
    public void UpdateUI(Context context, int position, NewHomeData.DataBean.CarouselBean data) {
        // An empty banner address leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(data.getBanner())) {
            ImageLoader.loadImage(mImgView, data.getBanner());
        }
    }
}
