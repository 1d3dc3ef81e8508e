/*
 * Supplies Glide with a factory that turns ImageData models into Bitmaps, building a new
 * ImageDataModelLoader on each call.
 */
package com.sap.components.display

import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class ImageDataModelLoaderFactory : ModelLoaderFactory<ImageData, Bitmap> {
    override fun build(multiFactory: MultiModelLoaderFactory): ImageDataModelLoader {
        return ImageDataModelLoader()
    }

    override fun teardown() {
        // nothing needed here
    }
}
