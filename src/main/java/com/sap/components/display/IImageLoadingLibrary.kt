/*
 * Contract for loading images into views or as bitmaps, with instance always resolving to the
 * Glide-backed GlideImageLoadingLibrary object.
 */
package com.sap.components.display

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment

interface IImageLoadingLibrary {

    fun loadImage(context: Context, targetView: ImageView, configuration: ImageLoadingData)

    fun loadImage(fragment: Fragment, targetView: ImageView, configuration: ImageLoadingData)

    /**
     * Blocks until the image loads, so it must not run on the main thread.
     */
    @WorkerThread
    fun getBitmap(context: Context, configuration: ImageLoadingData): Bitmap?

    companion object {
        val instance: IImageLoadingLibrary
            get() = GlideImageLoadingLibrary
    }
}
