/*
 * Glide model loader that accepts ImageData with a URI and picks a fetcher by the extension stored
 * in mimeType: tiff and tif go to ImageDataTiffDataFetcher, all others to BitmapFactory decoding.
 */
package com.sap.components.display

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

/**
 * Model loader of [ImageData] that works as a factory for its role as a [DataFetcher]
 */
class ImageDataModelLoader : ModelLoader<ImageData, Bitmap> {

    override fun buildLoadData(
        model: ImageData,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Bitmap>? {
        val fetcher = when (model.mimeType) {
            "tiff", "tif" -> ImageDataTiffDataFetcher(model)
            else -> ImageDataBitmapDataFetcher(model)
        }

        return ModelLoader.LoadData(ObjectKey("ImageData[uri:${model.uri};width:$width;height:$height]"), fetcher)
    }

    override fun handles(model: ImageData): Boolean {
        return model.uri != null
    }
}
