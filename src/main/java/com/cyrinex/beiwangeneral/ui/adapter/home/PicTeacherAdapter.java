/*
 * Supplies a recycling pager with one teacher face image per page, reusing a page's
 * SimpleDraweeView when the pager hands one back. The list starts empty, so getCount is 0 until
 * setData supplies teachers.
 */
package com.cyrinex.beiwangeneral.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyrinex.beiwangeneral.bean.ThridHomeBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.viewpagerindicator.viewpager.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PicTeacherAdapter extends RecyclingPagerAdapter {
    private List<ThridHomeBean.DataBean.TeachListBean> mList;
    private Context mContext;

    public PicTeacherAdapter(Context context) {
        mList = new ArrayList<>();
        mContext = context;
    }

    /**
     * Replaces the list reference and tells the pager to rebuild its pages.
     */
    public void setData(List<ThridHomeBean.DataBean.TeachListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        SimpleDraweeView imageView;
        if (convertView == null) {
            imageView = new SimpleDraweeView(mContext);
        } else {
            imageView = (SimpleDraweeView) convertView;

        }
        // Records the page position on the view itself as its tag.
        imageView.setTag(position);
        ImageLoader.loadImage(imageView, mList.get(position).getFace());
        return imageView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

}
