/*
 * Decodes the file at the model's URI path with BitmapFactory using the model's options, closing
 * the stream once decoding ends.
 */
package com.sap.components.display

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileInputStream

/**
 * [BaseImageDataDataFetcher] implementation that loads the Bitmap using [BitmapFactory]
 */
class ImageDataBitmapDataFetcher constructor(model: ImageData) :
    BaseImageDataDataFetcher(model) {

    override fun loadData(): Bitmap? {
        // uri!! relies on ImageDataModelLoader.handles rejecting null URIs; decodeStream returns
        // null for undecodable data or a bounds-only decode.
        return FileInputStream(File(model.uri!!.path)).use { stream ->
            BitmapFactory.decodeStream(stream, null, model.bitmapOptions)
        }
    }
}
