/*
 * Glide data fetcher base that turns an ImageData model into a Bitmap through the subclass's
 * loadData and reports it as a local source. When the model's options ask for bounds only, it
 * hands Glide a blank bitmap sized from the decoded dimensions instead of the image itself.
 */
package com.sap.components.display

import android.graphics.Bitmap
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher

/**
 * Base implementation for all fetchers, that use [ImageData] model
 */
abstract class BaseImageDataDataFetcher constructor(val model: ImageData) :
    DataFetcher<Bitmap> {

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    /**
     * loadData runs first even in bounds mode, because decoding is what fills outWidth and
     * outHeight; Bitmap.createBitmap throws IllegalArgumentException when those are not positive.
     */
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        val bitmap = loadData()

        val bitmapOptions = model.bitmapOptions
        if (bitmapOptions != null && bitmapOptions.inJustDecodeBounds) {
            callback.onDataReady(
                Bitmap.createBitmap(
                    bitmapOptions.outWidth,
                    bitmapOptions.outHeight,
                    bitmapOptions.inPreferredConfig
                )
            )
        } else if (bitmap != null) {
            callback.onDataReady(bitmap)
        } else {
            callback.onLoadFailed(NullPointerException("Loading bitmap for file [${model.uri?.path}] failed"))
        }
    }

    override fun getDataClass(): Class<Bitmap> {
        return Bitmap::class.java
    }

    override fun cleanup() {
        // nothing to do
    }

    override fun cancel() {
        // nothing to do
    }

    /**
     * Method that loads a Bitmap from file
     */
    abstract fun loadData(): Bitmap?
}
