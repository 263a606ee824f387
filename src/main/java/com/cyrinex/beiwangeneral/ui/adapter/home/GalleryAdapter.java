/*
 * Feeds a Gallery with teacher face images, repeating the list so it seems endless, and enlarges
 * the selected item. setData stores the list and getCount reports forty times its size. getItem
 * and getView map any position back into the list with a modulo. setSelectItem records which raw
 * position is highlighted, and getView sizes each image from MyApplication.mScreenWidth in three
 * width bands, adding a framed background only to the selected one.
 */
package com.cyrinex.beiwangeneral.ui.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.cyrinex.beiwangeneral.MyApplication;
import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ThridHomeBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    private Context context;
    private List<ThridHomeBean.DataBean.TeachListBean> mImgs;
    /**
     * Raw gallery position of the highlighted item, compared as is in getView; starts at 0.
     */
    private int selectItem;

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    public void setSelectItem(int selectItem) {
        // Redraws only when the selection moves, so repeated calls with the same position do not
        // rebind every visible image.
        if (this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    public void setData(List<ThridHomeBean.DataBean.TeachListBean> list) {
        this.mImgs=list;
        notifyDataSetChanged();

    }
    @Override
    public int getCount() {
        // The images are repeated so the gallery appears to loop
        if (mImgs != null && mImgs.size() != 0) {
            // For example, 5 images give 200 positions, and position 7 shows image 7 % 5 = 2.
            return mImgs.size() * 40;
        }
        return 0;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ThridHomeBean.DataBean.TeachListBean getItem(int position) {
        return mImgs.get(position % mImgs.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < 0) {
            // A negative position is shifted up by one list length before the modulo, e.g. -2 with
            // 5 images becomes 3.
            position = mImgs.size() + position;
        }

        SimpleDraweeView imageView;
        if (convertView == null) {
            imageView = new SimpleDraweeView(context);
        } else {
            imageView = (SimpleDraweeView) convertView;
        }

        ImageLoader.loadImage(imageView,mImgs.get(position % mImgs.size()).getFace());

        imageView.setAdjustViewBounds(false);
        imageView.setBackgroundColor(Color.alpha(1));
        Log.d("yhf","屏幕宽："+MyApplication.mScreenWidth);
        // Matching uses the raw position, so only that one copy of a repeated image is enlarged.
        if (selectItem == position) {
            // Width bands are up to 750, 751 to 1080, and above 1080. At width 720 the selected
            // item is 240 by 320 with padding 25, 25, 25, 55.
            if (MyApplication.mScreenWidth <= 750) {
                imageView.setLayoutParams(new Gallery.LayoutParams(MyApplication.mScreenWidth / 3, MyApplication.mScreenWidth / 3+80));
                imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_bg_recomend));
                imageView.setPadding(25, 25, 25, 55);
            } else if (MyApplication.mScreenWidth > 750 && MyApplication.mScreenWidth <= 1080) {
                imageView.setLayoutParams(new Gallery.LayoutParams(320, 430));
                imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_bg_recomend));
                imageView.setPadding(30, 30, 30, 70);
            } else {
                imageView.setLayoutParams(new Gallery.LayoutParams(MyApplication.mScreenWidth / 3, MyApplication.mScreenWidth / 3+120));
                imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_bg_recomend));
                imageView.setPadding(55, 55, 55, 100);
            }

        } else {

            // At width 720 an unselected item is (720-170)/3 = 183 wide and (720-104)/3+28 = 233
            // tall, smaller than the selected 240 by 320.
            if (MyApplication.mScreenWidth <= 750) {
                imageView.setLayoutParams(new Gallery.LayoutParams((MyApplication.mScreenWidth - 170) / 3, (MyApplication.mScreenWidth - 104) / 3+28));
            } else if (MyApplication.mScreenWidth > 750 && MyApplication.mScreenWidth <= 1080) {
                imageView.setLayoutParams(new Gallery.LayoutParams(260, 320));
            } else {
                imageView.setLayoutParams(new Gallery.LayoutParams((MyApplication.mScreenWidth - 270) / 3, (MyApplication.mScreenWidth -  104) / 3+50));
            }

            // Clears the frame that a recycled view may still carry from when it was the selected
            // item.
            imageView.setBackground(null);
        }
        return imageView;
    }
}
