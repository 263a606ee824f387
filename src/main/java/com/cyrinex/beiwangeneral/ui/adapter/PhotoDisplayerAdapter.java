/*
 * Pages through a list of image paths, building a new zoomable PhotoView for each page on demand
 * and filling it once ImageLoader delivers the bitmap. A tap on any page finishes the hosting
 * activity, so the context must be an Activity. getItemPosition always returns POSITION_NONE, so
 * each notifyDataSetChanged from setImagesPath makes the pager discard and rebuild its pages.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrinex.beiwangeneral.ui.view.photoview.PhotoView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.utils.frescoUtils.listener.IResult;

import java.util.List;

public class PhotoDisplayerAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mImagesPath;

    public PhotoDisplayerAdapter(Context context){
        this.mContext = context;
    }

    public void setImagesPath(List<String> imagesPath) {
        this.mImagesPath = imagesPath;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImagesPath == null ? 0 : mImagesPath.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the view itself, so the key object is the view to remove.
        if (object instanceof View)
            container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built for every page, with no reuse between pages.
        final PhotoView view = new PhotoView(mContext);
        view.enable();
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);

        String imagepath = mImagesPath.get(position);
        // The bitmap arrives through the callback, so the page stays blank until loading finishes.
        ImageLoader.loadImage(mContext, imagepath, new IResult<Bitmap>() {
            @Override
            public void onResult(Bitmap result) {
                view.setImageBitmap(result);
            }
        });
        // The cast means that a non-Activity context throws ClassCastException on tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)mContext).finish();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches the page object returned by instantiateItem, which is the view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
