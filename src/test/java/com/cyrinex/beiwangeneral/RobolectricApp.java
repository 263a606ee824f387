package com.cyrinex.beiwangeneral;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The host's part of the start (src/test/resources/robolectric.properties names it): Retrofit 2.9 and
 * OkHttp 3.14 deliver callbacks on the main looper only when java.vm.name is "Dalvik", Fresco's
 * SoLoader needs its test mode under Robolectric, and Fresco keeps fetched pictures in Java memory
 * (the host loads no native library).
 */
public class RobolectricApp extends MyApplication {
    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}
