package com.cyrinex.beiwangeneral.manager;

import android.content.Context;

import com.brinetor.app.net.NetController;
import com.brinetor.app.net.upload.UploadManager;
import com.cyrinex.beiwangeneral.R;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * The app's start-up set-up: the backend address from the shipped setting (string app_host), the
 * request and upload clients, and Fresco, whose pictures are kept in the cache folder that the
 * settings screen sizes and clears.
 */
public class AppConfigManager {

    /** The backend's base address, ending in "/"; set by init(). */
    public static String HOST = "";

    private final Context mContext;

    private AppConfigManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AppConfigManager getManager(Context context) {
        return new AppConfigManager(context);
    }

    public void init() {
        HOST = mContext.getString(R.string.app_host);
        NetController.getInstance().init(mContext, HOST);
        UploadManager.init(mContext);
        Fresco.initialize(mContext, ImagePipelineConfig.newBuilder(mContext).setMainDiskCacheConfig(
                DiskCacheConfig.newBuilder(mContext).setBaseDirectoryName("fresco_image_cache").build()).build());
    }
}
