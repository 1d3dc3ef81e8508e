package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.appcompat.widget.AppCompatImageView
import ly.img.android.IMGLY
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.ProviderState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * An [AppCompatImageView] that can be
 * fed by an [ImageSource], a bitmap, a drawable or a resource id.
 * Image sources that need decoding are loaded in a background thread to optimise the UI rendering speed of the app.
 * During loading photos the ImageView can be scaled and centered without the image will be hidden.
 * So images can be loaded in one src rendering in all scale Types without image fading problems
 */
open class ImageSourceView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), ProviderState.OnProviderUpdate {
    /** Decides if image will be set and leave the old image rendered, until the new image is loaded.
     * If it is set to false the image get removed and hidden until it is loaded.
     * Do not edit this value after setting the image source, otherwise this will have no effect.
     * Default = false */
    var lazyUpdate: Boolean = false

    @Volatile
    private var currentContent: ContentInfo? = null
    @Volatile
    private var loadContent: ContentInfo? = null

    internal var product: IMGLYProduct = IMGLYProduct.getProductOfContext(context)

    val stateHandler: StateHandler? = try {
        StateHandler.findInViewContext(context)
    } catch (e: StateHandler.StateHandlerNotFoundException) {
        // State Handler is not found
        // this is the fallback mode
        null
    }

    /**
     * Define which [ImageSource] this view should render.
     */
    @MainThread
    fun setImageSource(source: ImageSource?) {
        source?.setContext(context)
        setContent(ContentInfo(imageSource = source))
    }

    @MainThread
    override fun setImageBitmap(bitmap: Bitmap?) {
        setContent(ContentInfo(bitmap = bitmap))
    }

    @MainThread
    override fun setImageResource(resourceId: Int) {
        setContent(ContentInfo(resource = resourceId))
    }

    @MainThread
    override fun setImageDrawable(drawable: Drawable?) {
        setContent(ContentInfo(drawable = drawable))
    }

    /**
     * Hands a loaded result over to the main thread. It is only applied if it still belongs to the pending load,
     * otherwise the loader is started again for the pending content.
     */
    @WorkerThread
    private fun setContentFromWorker(result: ContentInfo) {
        ThreadUtils.syncWithMainThread {
            val content = loadContent
            if (content != null && content.id == result.id) {
                setContent(result)
            } else if (loadContent != null) {
                backgroundWatch.invoke()
            }
        }
    }

    private val backgroundWatch = object : ThreadUtils.ReplaceThreadRunnable(
            "ImageSourceView-SourceLoader${System.identityHashCode(this@ImageSourceView)}${System.identityHashCode(null)}"
    ) {
        @WorkerThread
        override fun run() {
            // Fetch the pending content on the main thread.
            ThreadUtils.syncWithMainThread { loadContent }?.let { contentInfo ->
                contentInfo.imageSource?.let { imageSource ->
                    val destinationSize = contentInfo.destinationSize
                    val info = if (destinationSize.isZero) {
                        contentInfo
                    } else {
                        val isGifRenderCheck = ANIMATE_GIF
                                && product != IMGLYProduct.PESDK
                                && imageSource.imageFormat == ImageFileFormat.GIF
                        val hasStateRenderCheck = imageSource.isStateful

                        when {
                            isGifRenderCheck -> ContentInfo(
                                    id = contentInfo.id,
                                    drawable = imageSource.drawable,
                                    imageSource = imageSource
                            )
                            hasStateRenderCheck -> {
                                ContentInfo(
                                        id = contentInfo.id,
                                        drawable = imageSource.createStateListDrawable(destinationSize),
                                        imageSource = imageSource
                                )
                            }
                            else -> ContentInfo(
                                    id = contentInfo.id,
                                    bitmap = imageSource.getBitmap(
                                            destinationSize.width,
                                            destinationSize.height,
                                            true,
                                            drawableState
                                    ),
                                    imageSource = imageSource
                            )
                        }
                    }
                    setContentFromWorker(info)
                }
            }
        }
    }

    /**
     * This class contains all image information of an [ImageSourceView].
     */
    private inner class ContentInfo constructor(
            val id: Int = nextLoadId(),
            val resource: Int = 0,
            val bitmap: Bitmap? = null,
            val drawable: Drawable? = null,
            val imageSource: ImageSource? = null
    ) {
        private val isScaled = scaleType != ImageView.ScaleType.CENTER

        private var viewSize: ImageSize = ImageSize(0, 0)
            get() {
                if (field.isZero) {
                    val view = this@ImageSourceView
                    val width = view.width
                    val height = view.height
                    // Check if a valid view size is given
                    if (width > 0 && height > 0) {
                        field = ImageSize(width , height)
                    } else {
                        // Let the view size be calculated on the main thread
                        ThreadUtils.syncWithMainThread {
                            view.requestLayout()
                            view.layout(
                                    view.left,
                                    view.top,
                                    view.right,
                                    view.bottom
                            )
                        }
                    }
                }
                return field
            }

        var destinationSize: ImageSize = ImageSize(0, 0)
            get() {
                if (field.isZero) {
                    field = when {
                        isScaled -> viewSize
                        bitmap != null -> ImageSize(bitmap.width, bitmap.height)
                        drawable != null -> {
                            ImageSize(
                                    if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else viewSize.width,
                                    if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else viewSize.height
                            )
                        }
                        resource != 0 -> {
                            val decodeSize = BitmapFactoryUtils.decodeSize(IMGLY.getAppResource(), resource)
                            ImageSize(decodeSize[0], decodeSize[1])
                        }
                        imageSource != null -> imageSource.size
                        else -> ImageSize(1, 1)
                    }
                }
                return field
            }

        val loadInBackground = imageSource != null && (!imageSource.hasResourceId() || !imageSource.isStaticImage)
    }

    @MainThread
    private fun setContent(content: ContentInfo) {
        when {
            content.bitmap != null -> {
                loadContent = null
                super.setImageBitmap(content.bitmap)
            }
            content.resource != 0 -> {
                loadContent = null
                super.setImageResource(content.resource)
            }
            content.drawable != null -> {
                loadContent = null
                super.setImageDrawable(content.drawable)
            }
            content.imageSource != null -> {
                if (content.imageSource != currentContent?.imageSource) {
                    // This will load the image from the source and scale it in background
                    if (content.loadInBackground) {
                        loadContent = content
                        if (!lazyUpdate) {
                            super.setImageDrawable(null)
                        }
                        backgroundWatch.invoke()
                    } else {
                        loadContent = null
                        // There is no need to use a background thread if a local image resource is in place
                        super.setImageResource(content.imageSource.resourceId)
                    }
                }
            }
        }
        currentContent = content
    }

    private var loadId = 0
    private fun nextLoadId() = loadId++

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Check if a layout change was calculated
        if (oldw <= 0 && oldh <= 0 && w > 0 && h > 0) {
            // Check if a image is given and the image is not loaded
            if (loadContent != null) {
                // create or update then background thread
                backgroundWatch.invoke()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stateHandler?.get(ProviderState::class)?.addProviderUpdateListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stateHandler?.get(ProviderState::class)?.removeProviderUpdateListener(this)
    }

    @MainThread
    override fun onProviderUpdate(providerName: String) {
        val imageSource = currentContent?.imageSource ?: return
        if (imageSource.hasProvider(providerName)) {
            imageSource.invalidate()
            currentContent = null
            setImageSource(imageSource)
        }
    }

    companion object {
        /**
         * Decides if the loader is allowed to return a [GifDrawable] if a gif source is set.
         * Use this only if you want display gifs.
         * Default value is ON
         */
        @JvmField
        var ANIMATE_GIF: Boolean = true
    }
}
