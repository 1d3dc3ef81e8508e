package ly.img.android.pesdk.backend.model.state

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.ThreadUtils

open class LoadState : ImglyState() {
  var imageSource: ImageSource? = null
    get() = if (product == IMGLYProduct.PESDK) field else null
    protected set

  private var isSourceInfoLoading = false
  var videoSource: VideoSource? = null
    get() = if (product == IMGLYProduct.VESDK) field else null

  var sourceType: SourceType = SourceType.UNKNOWN

  private val loadSettings: LoadSettings by stateHandlerResolve()
  /**
   * May decode video format info, so it must be read off the main thread; it is ZERO when neither
   * source yields a size.
   */
  @get:WorkerThread
  val sourceSize: ImageSize
    get() = imageSource?.size
        ?: videoSource?.fetchFormatInfo()?.rotatedSize
        ?: ImageSize.ZERO

  @AnyThread
  @OnEvent(EditorShowState.Event.IS_READY, LoadSettings.Event.SOURCE)
  protected open fun loadSourceInfo(editorShowState: EditorShowState) {
    // Loading waits until the editor is ready; the source-change event before that is ignored.
    if (!editorShowState.isReady) {
      return
    }

    // Repeated triggers while a load is running are dropped; the flag is cleared at the end of the
    // worker load. An early return on a null source clears it as well.
    if (!isSourceInfoLoading) {
      isSourceInfoLoading = true
      object : ThreadUtils.ReplaceThreadRunnable("ImageSourcePathLoad${System.identityHashCode(null)}") {
        @WorkerThread
        override fun run() {
          loadSourceInfo()
          dispatchEvent(Event.SOURCE_INFO)
        }
      }.invoke()
    }
  }

  @WorkerThread
  open fun loadSourceInfo() {
    val source = loadSettings.source
    if (source == null) {
      sourceType = SourceType.BROKEN
      isSourceInfoLoading = false
      return
    }
    // Images are tried first; video is only probed when no image source was accepted.
    val newSource = ImageSource.create(source)
    if (newSource.isSupportedImage) {
      imageSource = newSource
      sourceType = SourceType.IMAGE
    }
    // The getter returns null outside the image product, so the video product always probes video
    // here.
    if (imageSource == null) {
      val newVideoSource = VideoSource.create(source)
      if (newVideoSource.fetchFormatInfo() != null) {
        videoSource = newVideoSource
        sourceType = SourceType.VIDEO
      }
      // The video source is kept even when its format info is null, but the type then stays
      // UNKNOWN and becomes BROKEN below.
      videoSource = newVideoSource
    }
    isSourceInfoLoading = false
    if (sourceType == SourceType.UNKNOWN) {
      sourceType = SourceType.BROKEN
    }
    // IS_READY is sent before the broken or unsupported notices, so listeners see a final source
    // type first.
    dispatchEvent(Event.IS_READY)
    notifyIfSourceIsBrokenOrUnsupported()
  }

  private fun notifyIfSourceIsBrokenOrUnsupported() {
    if (sourceType == SourceType.BROKEN) {
      dispatchEvent(Event.SOURCE_IS_BROKEN)
    }
    if (isSourceTypeUnsupported) {
      dispatchEvent(Event.SOURCE_IS_UNSUPPORTED)
    }
  }

  fun notifyVideoDecodingIsUnsupported() {
    dispatchEvent(Event.SOURCE_IS_BROKEN)
  }

  val isSourceTypeUnsupported: Boolean
    get() {
      val isProductNotImageSource = product == IMGLYProduct.PESDK && sourceType != SourceType.IMAGE
      val isUnsupportedVideoProduct = product == IMGLYProduct.VESDK && sourceType != SourceType.VIDEO
      return isProductNotImageSource || isUnsupportedVideoProduct
    }

  fun notifySourcePreloaded() {
    dispatchEvent(Event.SOURCE_PRELOADED)
  }

  open val isSourceInfoReady: Boolean
    get() = sourceType != SourceType.UNKNOWN
  open val isSourceBroken: Boolean
    get() = sourceType == SourceType.BROKEN

  @ImglyEvents
  object Event {
    /**
     * This event is dispatched when the source info has been loaded.
     */
    const val IS_READY = "LoadState.IS_READY"

    /**
     * This event is dispatched when the asynchronous source info is loading is finished.
     * At this point the format and size of the source exists.
     */
    const val SOURCE_INFO = "LoadState.SOURCE_INFO"

    /**
     * This event is dispatched when the source could not be loaded or decoded.
     */
    const val SOURCE_IS_BROKEN = "LoadState.SOURCE_IS_BROKEN"

    /**
     * This event is dispatched when the source type is not supported by the current product.
     */
    const val SOURCE_IS_UNSUPPORTED = "LoadState.SOURCE_IS_UNSUPPORTED"

    /**
     * This event is dispatched when the source has been preloaded.
     */
    const val SOURCE_PRELOADED = "LoadState.SOURCE_PRELOADED"
  }

  enum class SourceType {
    UNKNOWN,
    BROKEN,
    IMAGE,
    VIDEO,
    MOTION_PHOTO
  }
}
