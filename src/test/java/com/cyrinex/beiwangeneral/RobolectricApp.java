package com.cyrinex.beiwangeneral;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of the start (src/test/resources/robolectric.properties names it): Retrofit 2.9 and
 * OkHttp 3.14 deliver callbacks on the main looper only when java.vm.name is "Dalvik", Fresco's
 * SoLoader needs its test mode under Robolectric, and Fresco keeps fetched pictures in Java memory
 * (the host loads no native library) and on disk in the app's folder. The host's media player
 * decodes nothing: every source plays as the 2 s clip the backend replacement serves.
 */
public class RobolectricApp extends MyApplication {
    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(this).setBaseDirectoryName("fresco_image_cache").build()).build());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }
}
