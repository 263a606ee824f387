/*
 * Loads images through Fresco: into a SimpleDraweeView from a URL, optionally decoded at a given
 * size, or from a drawable resource, or as a Bitmap handed to an IResult callback on the main
 * thread. An empty URL clears the view's image instead of loading.
 */
package com.brinetor.app.utils.frescoUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.brinetor.app.utils.frescoUtils.listener.IResult;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 图片加载（Fresco）
 */
public class ImageLoader {

    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    /** 按给定尺寸解码，避免大图占用内存 */
    public static void loadImage(SimpleDraweeView view, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            // The cast picks the Uri overload of setImageURI.
            view.setImageURI((Uri) null);
            return;
        }
        // ResizeOptions let the pipeline decode the image downsampled toward width by height
        // instead of at full size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        // Passing the old controller lets Fresco reuse it rather than build a new one for every
        // load.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }

    public static void loadDrawable(SimpleDraweeView view, int resId) {
        // The resource id becomes the path of a res URI, which Fresco loads from the app's
        // resources.
        view.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(resId)).build());
    }

    /** 取得图片的 Bitmap，在主线程回调（失败时为 null） */
    public static void loadImage(Context context, String url, final IResult<Bitmap> result) {
        ImageRequest request = ImageRequest.fromUri(url);
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline owns this bitmap and may release it after the callback returns, so
                // the caller gets a copy; the bitmap is null when the decoded image is not a plain
                // bitmap.
                result.onResult(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Failure is reported as null, the same as a missing bitmap.
                result.onResult(null);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
