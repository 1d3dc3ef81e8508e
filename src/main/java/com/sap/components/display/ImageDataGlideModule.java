/*
 * Registers ImageDataModelLoaderFactory with Glide so that an ImageData model can be loaded as a
 * Bitmap. append places it after Glide's own loaders, and @GlideModule lets Glide's annotation
 * processor pick the module up at build time.
 */
package com.sap.components.display;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide loads ImageData models (GlideImageLoadingLibrary) through
 * ImageDataModelLoaderFactory.
 */
@GlideModule
public final class ImageDataGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.append(ImageData.class, Bitmap.class, new ImageDataModelLoaderFactory());
    }
}
