/*
 * Builds and fills one teacher card of a recommendation pager: createView inflates the card layout
 * and keeps its image view, and UpdateUI loads the teacher's face image address into it, so
 * createView must run first on each instance.
 */
package com.cyrinex.beiwangeneral.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ThridHomeBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.autoviewpager.Holder;

public class HomeRecommendHolder implements Holder<ThridHomeBean.DataBean.TeachListBean> {

    private View mItemView;
    private SimpleDraweeView mImgView;

    @Override
    public View createView(Context context) {
        mItemView = LayoutInflater.from(context).inflate(R.layout.item_home_teacher_recom, null);
        mImgView = mItemView.findViewById(R.id.img);

        return mItemView;
    }

    @Override
    public void UpdateUI(Context context, int position, ThridHomeBean.DataBean.TeachListBean data) {
        // With no face address the card keeps its previous image.
        if (!TextUtils.isEmpty(data.getFace())) {
            ImageLoader.loadImage(mImgView, data.getFace());
        }
    }
}
