/*
 * Acts as both the Glide model-loader factory and the loader itself for GlideUrl to InputStream.
 * build() returns this same object. Every GlideUrl is accepted, and each load gets a new
 * GraceStreamFetcher. Width, height and options are ignored, and teardown has nothing to release.
 */
package com.yy.appbase.http.adapter.netfactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * Package: com.yy.appbase.http.adapter.netfactory
 */
public class ImageLoaderNetworkFactory implements ModelLoaderFactory<GlideUrl, InputStream>,ModelLoader<GlideUrl, InputStream> {
    private static final String TAG = "ImageLoaderNetworkFactory";

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl glideUrl, int width, int height, @NonNull Options options) {
        // The GlideUrl itself serves as the cache key, and a new fetcher is made for each load so
        // fetchers share no state.
        return new LoadData<>(glideUrl, new GraceStreamFetcher(glideUrl));
    }

    @NonNull
    @Override
    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return this;
    }

    @Override
    public void teardown() {

    }

    @Override
    public boolean handles(@NonNull GlideUrl glideUrl) {
        // Claims every GlideUrl, so all network image loads of this type go through
        // GraceStreamFetcher.
        return true;
    }
}
