package com.sap.components.display

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment

/**
 * Image loader that provides methods to load images either into views or bitmaps
 * It delegates the calls to the registered loading library
 */
object ImageLoader : IImageLoadingLibrary {

    /**
     * Resolved once when the object is first used; every later call goes to this same delegate.
     */
    private val delegate: IImageLoadingLibrary = IImageLoadingLibrary.instance

    /**
     * Blocking call, so it must not run on the main thread.
     */
    @WorkerThread
    override fun getBitmap(context: Context, configuration: ImageLoadingData): Bitmap? {
        return delegate.getBitmap(context, configuration)
    }

    /**
     * Context-scoped load; the fragment overload ties the request to that fragment instead.
     */
    override fun loadImage(context: Context, targetView: ImageView, configuration: ImageLoadingData) {
        return delegate.loadImage(context, targetView, configuration)
    }

    override fun loadImage(fragment: Fragment, targetView: ImageView, configuration: ImageLoadingData) {
        return delegate.loadImage(fragment, targetView, configuration)
    }
}
