package ly.img.android.pesdk.backend.decoder

import android.content.res.Resources
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.AnyThread
import androidx.annotation.RawRes
import androidx.annotation.WorkerThread

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt
import kotlin.math.roundToLong

import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.kotlin_extension.get
import ly.img.android.pesdk.kotlin_extension.readLazy
import ly.img.android.pesdk.kotlin_extension.set
import ly.img.android.pesdk.kotlin_extension.setDataSourceCompat
import ly.img.android.pesdk.kotlin_extension.writeLazy
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.LazyInit
import ly.img.android.pesdk.utils.convert
import ly.img.android.pesdk.utils.lazyInit
import ly.img.android.pesdk.utils.getAssetResourceFileDescriptor
import ly.img.android.pesdk.utils.hasExternalSchema
import ly.img.android.pesdk.utils.isAssetResource
import ly.img.android.pesdk.utils.paramInt
import ly.img.android.pesdk.utils.restoreWithReadPermission
import ly.img.android.pesdk.utils.saveReadPermission
import ly.img.android.pesdk.utils.waitForAccessPermission

/**
 * VideoSource contains the minimum needed information to create a [android.media.MediaExtractor],
 * [android.media.MediaMetadataRetriever] or to create a [LoadSettings.compositionSource] [Uri].
 *
 * There a some Static class functions to create instance from commonly used sources.
 */
open class VideoSource : Parcelable {
  /**
   * The lazily read [Metadata] of the video.
   */
  private val metadata: LazyInit<Metadata> = lazyInit {
    // A NONE source has nothing to read and gets a placeholder metadata.
    if (sourceType != SOURCE_TYPE.NONE) {
      val metadataRetriever = createMetadataRetriever()
      val readMetadata = {
        Metadata(
            metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST),
            (try {
              metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toInt()
            } catch (e: Exception) {
              null
            }) ?: -1,
            metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
                ?: uri?.path
                    ?: BitmapFactoryUtils.getResourceName(resourceId)
        )
      }
      // MediaMetadataRetriever can only be closed as AutoCloseable on Android 10 and newer
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        metadataRetriever.use { readMetadata() }
      } else {
        readMetadata()
      }
    } else {
      Metadata(null, -1, "[NO-SOURCE]")
    }
  }

  private val headers: MutableMap<String, String> = LinkedHashMap()
  lateinit var sourceType: SOURCE_TYPE

  @RawRes
  internal var resourceId: Int = 0
  internal var uri: Uri? = null
  private val videoFormatInfo: LazyInit<VideoSource.FormatInfo?> = lazyInit {
    // The extractor is only needed to read the header, so it is always released afterwards.
    createMediaExtractor()?.let {
      try {
        readFormatInfoFromHeader(it)
      } finally {
        it.release()
      }
    }
  }
  private var hasVideoTrack: Boolean? = null
  private var validContainer: Boolean? = null

  /**
   * FormatInfo contains the important details for the first video stream of a
   * [android.media.MediaExtractor]. If there are more than one video stream, the other
   * will not be taken into consideration.
   *
   * <pre>
   *   rotation      the video rotation, we need to rotate the output back to 0°
   *   size          is the size of the video with exact 0° rotation
   *   rotatedSize   is the size of the video flipped by [rotation]
   *   aspect        is the aspect of [size]
   *   frameRate     the frame rate extracted from the format or 30 as default
   *   bufferSize    is the max input size of the format * 2
   * </pre>
   */
  class FormatInfo(
      val rotation: Int,
      val width: Int,
      val height: Int,
      val mimeType: String,
      val bufferSize: Int,
      val trackIndex: Int,
      val frameRate: Double,
      val keyFrameIntervalInUs: Long,
      val durationInUs: Long, // Microseconds
      val cropTop: Int = 0,
      val cropLeft: Int = 0,
      val cropRight: Int = 0,
      val cropBottom: Int = 0,
      nativeFormat: MediaFormat?
  ) : Parcelable {

    val size = ImageSize(width, height)
    /**
     * For 90° or 270° rotation the width and height are swapped. For example, 1920x1080 at 90°
     * becomes 1080x1920.
     */
    val rotatedSize = if (rotation % 180 == 0) {
      ImageSize(width, height)
    } else {
      ImageSize(height, width)
    }
    val aspect = size.aspect
    val durationInSec = durationInUs.convert(TimeUnit.MICROSECONDS, TimeUnit.SECONDS)
    val durationInNano = durationInUs.convert(TimeUnit.MICROSECONDS, TimeUnit.NANOSECONDS)
    /**
     * After unparceling, nativeFormat is null, so a minimal format is rebuilt from the stored
     * fields.
     */
    val native = nativeFormat ?: MediaFormat.createVideoFormat(mimeType, width, height).apply {
      set(MediaFormat.KEY_DURATION, durationInUs)
      set(KEY_ROTATION, rotation)
      set(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize / 2)
    }

    /**
     * The read order must match writeToParcel exactly, including duration before the key-frame
     * interval.
     */
    constructor(parcel: Parcel) : this(
        rotation = parcel.readInt(),
        width = parcel.readInt(),
        height = parcel.readInt(),
        mimeType = parcel.readString()!!,
        bufferSize = parcel.readInt(),
        trackIndex = parcel.readInt(),
        frameRate = parcel.readDouble(),
        durationInUs = parcel.readLong(),
        keyFrameIntervalInUs = parcel.readLong(),
        cropTop = parcel.readInt(),
        cropLeft = parcel.readInt(),
        cropRight = parcel.readInt(),
        cropBottom = parcel.readInt(),
        nativeFormat = null
    )

    override fun writeToParcel(dst: Parcel, flags: Int) {
      dst.writeInt(rotation)
      dst.writeInt(width)
      dst.writeInt(height)
      dst.writeString(mimeType)
      dst.writeInt(bufferSize)
      dst.writeInt(trackIndex)
      dst.writeDouble(frameRate)
      dst.writeLong(durationInUs)
      dst.writeLong(keyFrameIntervalInUs)
      dst.writeInt(cropTop)
      dst.writeInt(cropLeft)
      dst.writeInt(cropRight)
      dst.writeInt(cropBottom)
    }

    override fun describeContents(): Int {
      return 0
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<FormatInfo> = object : Parcelable.Creator<FormatInfo> {
        override fun createFromParcel(source: Parcel): FormatInfo? {
          return FormatInfo(source)
        }

        override fun newArray(size: Int): Array<FormatInfo?> {
          return arrayOfNulls(size)
        }
      }
    }

  }

  /**
   * Video Metadata object with information from the metadata
   * @see android.media.MediaMetadataRetriever
   */
  class Metadata(val artist: String?, val bitrate: Int, val title: String) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readInt(), parcel.readString()!!)

    override fun writeToParcel(dst: Parcel, flags: Int) {
      dst.writeString(artist)
      dst.writeInt(bitrate)
      dst.writeString(title)
    }

    override fun describeContents(): Int {
      return 0
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Metadata> = object : Parcelable.Creator<Metadata> {
        override fun createFromParcel(source: Parcel): Metadata? {
          return Metadata(source)
        }

        override fun newArray(size: Int): Array<Metadata?> {
          return arrayOfNulls(size)
        }
      }
    }

  }

  enum class SOURCE_TYPE {
    /**
     * The uri is just a resource link
     */
    RESOURCE,
    /**
     * A composition without source media, only described by its video format
     */
    EMPTY,
    /**
     * The uri follows the "file:///android_asset/" scheme
     */
    ASSET,
    /**
     * Any other uri scheme, it could be a web resource as well as a file source.
     */
    URI,
    /**
     * An [VideoSource] without any content
     */
    NONE
  }

  @AnyThread
  private constructor(uri: Uri, headers: Map<String, String>? = null) {
    sourceType = if (isAssetResource(uri)) {
      VideoSource.SOURCE_TYPE.ASSET
    } else {
      VideoSource.SOURCE_TYPE.URI
    }
    this.uri = uri
    if (headers != null) {
      this.headers.putAll(headers)
    }
  }

  @AnyThread
  private constructor(@RawRes resourceId: Int) {
    // A resource id of 0 means no content.
    sourceType = if (resourceId == 0) {
      SOURCE_TYPE.NONE
    } else {
      SOURCE_TYPE.RESOURCE
    }
    this.resourceId = resourceId
  }

  @AnyThread
  private constructor(videoFormat: MediaFormat) {
    sourceType = SOURCE_TYPE.EMPTY
    // A composition has no media to extract, so track scanning is disabled and its format info is
    // set directly.
    hasVideoTrack = false
    videoFormatInfo.value = parseFormatInfo(videoFormat, -1)
  }

  /**
   * True if it was able to find a video track.
   */
  @WorkerThread
  fun hasVideo(): Boolean {
    // The cached answer is returned when there is one. Otherwise createMediaExtractor sets
    // hasVideoTrack as a side effect, and that value is read before the extractor is released.
    return hasVideoTrack ?: createMediaExtractor()?.let {
      try {
        hasVideoTrack
      } finally {
        it.release()
      }
    } ?: false
  }

  /**
   * True if the source could be opened as media container.
   */
  @WorkerThread
  fun isValidMediaFile(): Boolean {
    // This works like hasVideo: opening an extractor records validContainer as a side effect.
    return validContainer ?: createMediaExtractor()?.let {
      try {
        validContainer
      } finally {
        it.release()
      }
    } ?: validContainer ?: false
  }

  /**
   * Creates a [MediaMetadataRetriever] and sets the data source for this [VideoSource].
   *
   * @see setDataSourceCompat
   * @see getSourceAsUri
   */
  fun createMetadataRetriever(): MediaMetadataRetriever {
    return MediaMetadataRetriever().apply {
      // Access permission is waited for on every open, and the result is stored back into uri.
      this@VideoSource.uri = this@VideoSource.uri?.waitForAccessPermission()

      try {
        when (this@VideoSource.sourceType) {
          VideoSource.SOURCE_TYPE.RESOURCE -> {
            val afd = resources.openRawResourceFd(this@VideoSource.resourceId)
            setDataSourceCompat(this, afd)
          }
          VideoSource.SOURCE_TYPE.ASSET -> {
            this@VideoSource.uri?.let { uri ->
              uri.getAssetResourceFileDescriptor()?.let {
                setDataSourceCompat(this, it)
              }
            }
          }
          VideoSource.SOURCE_TYPE.URI -> {
            val uri = this@VideoSource.uri
            // A null URI or one with an external scheme is passed as a string so the HTTP headers
            // go along. Other URIs resolve through the app context.
            if (uri == null || uri.hasExternalSchema()) {
              setDataSource(uri?.toString(), this@VideoSource.headers)
            } else {
              setDataSource(IMGLY.getAppContext(), uri)
            }
          }
          else -> {}
        } //end when

        validContainer = true
      } catch (e: Exception) {
        validContainer = false
        throw e
      }
    }
  }

  /**
   * [MediaExtractor.setDataSource] with configured dataSource.
   *
   * @see getSourceAsUri
   */
  fun createMediaExtractor(): MediaExtractor? {
    uri = uri?.waitForAccessPermission()

    // A track search that has already failed (hasVideoTrack == false) short-circuits every later
    // call to null, and so does an EMPTY composition, whose constructor sets it false.
    return if (hasVideoTrack != false && sourceType != SOURCE_TYPE.NONE && sourceType != SOURCE_TYPE.EMPTY) {
      val mediaExtractor = MediaExtractor()
      var foundVideoTrack = false
      try {

        when (this@VideoSource.sourceType) {

          VideoSource.SOURCE_TYPE.RESOURCE -> {
            val afd = resources.openRawResourceFd(this@VideoSource.resourceId)
            setDataSourceCompat(mediaExtractor, afd)
          }
          VideoSource.SOURCE_TYPE.ASSET -> {
            this@VideoSource.uri?.let { uri ->
              uri.getAssetResourceFileDescriptor()?.let {
                setDataSourceCompat(mediaExtractor, it)
              }
            }
          }
          VideoSource.SOURCE_TYPE.URI -> {
            if (this@VideoSource.uri != Uri.EMPTY) {
              mediaExtractor.setDataSource(IMGLY.getAppContext(), this@VideoSource.uri!!, this@VideoSource.headers)
            }
          }
          VideoSource.SOURCE_TYPE.NONE -> {
            throw RuntimeException("Should not happen")
          }
          else -> {}
        } //end when

        // A URI source equal to Uri.EMPTY never had a data source set, so no track is scanned.
        foundVideoTrack = if (uri != Uri.EMPTY) {
          val trackCount = mediaExtractor.trackCount
          var hasVideo = false
          for (trackIndex in 0 until trackCount) {
            val format = mediaExtractor.getTrackFormat(trackIndex)
            val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
            if (!mime.startsWith("video/")) continue
            // The first video track is selected, and its format info replaces the lazily cached
            // value. Other video tracks are ignored.
            mediaExtractor.selectTrack(trackIndex)

            videoFormatInfo.value = parseFormatInfo(format, trackIndex)
            hasVideo = true
            break
          }
          hasVideo
        } else {
          false
        }
        validContainer = true
      } catch (e: Exception) {
        validContainer = false
        e.printStackTrace()
      }
      // When a video track is found, the caller owns the returned extractor and must release it.
      if (foundVideoTrack) {
        hasVideoTrack = true
        mediaExtractor
      } else {
        hasVideoTrack = false
        mediaExtractor.release()
        null
      }
    } else {
      null
    }
  }

  /**
   * Returns a reliable [Uri] for the configured dataSource.
   */
  fun getSourceAsUri(): Uri {
    return when (sourceType) {
      SOURCE_TYPE.RESOURCE -> Decoder.resourceToUri(IMGLY.getAppResource(), resourceId)
      SOURCE_TYPE.ASSET -> this.uri!!
      SOURCE_TYPE.URI -> this.uri!!
      SOURCE_TYPE.EMPTY -> {
        videoFormatInfo.value?.let {
          LoadSettings.compositionSource(it.width, it.height, it.frameRate.roundToInt())
        } ?: Uri.EMPTY
      }
      SOURCE_TYPE.NONE -> Uri.EMPTY
    }
  }

  /**
   * Creates an [ImageSource] of the frame at [atTimeInUs], by default the middle of the video.
   */
  fun getThumbnailImageSource(
      atTimeInUs: Long = videoFormatInfo.value?.let { it.durationInUs / 2 } ?: 0L
  ): ImageSource =
      ImageSource.create(this, atTimeInUs.convert(TimeUnit.MICROSECONDS, TimeUnit.MILLISECONDS).toInt())

  /**
   * Return the [Metadata] of the video.
   */
  @WorkerThread
  fun fetchMetadata(): Metadata {
    return metadata.value
  }

  /**
   * Return the content of the videos bitrate that is stored in [MediaMetadataRetriever.METADATA_KEY_BITRATE]
   */
  @WorkerThread
  fun fetchBitrate(): Int {
    return metadata.value.bitrate
  }

  /**
   * Return the videos [MediaFormat] plus more information that describe the video.
   */
  @WorkerThread
  fun fetchFormatInfo(): FormatInfo? {
    return videoFormatInfo.value
  }

  protected constructor(src: Parcel) {
    // The type is stored by ordinal, so reordering SOURCE_TYPE breaks parcels that have already
    // been written.
    sourceType = VideoSource.SOURCE_TYPE.values()[src.readInt()]
    resourceId = src.readInt()
    uri = src.readParcelable<Uri>(Uri::class.java.classLoader!!).restoreWithReadPermission()
    val headerSize = src.readInt()
    for (i in 0 until headerSize) {
      val key = src.readString()!!
      val value = src.readString()!!
      headers[key] = value
    }
    // The lazy values are read in the same order writeToParcel writes them.
    src.readLazy(this.videoFormatInfo, FormatInfo::class.java.classLoader!!)
    src.readLazy(this.metadata, Metadata::class.java.classLoader!!)
  }

  override fun writeToParcel(dst: Parcel, flags: Int) {
    dst.writeInt(sourceType.ordinal)
    dst.writeInt(resourceId)
    dst.writeParcelable(uri.saveReadPermission(), flags)
    dst.writeInt(headers.size)
    for (entry in headers.entries) {
      dst.writeString(entry.key)
      dst.writeString(entry.value)
    }
    dst.writeLazy(this.videoFormatInfo, flags)
    dst.writeLazy(this.metadata, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    val otherVideoSource = other as? VideoSource ?: return false

    // Equality and hashCode consider only resourceId and uri. Headers and compositions are not
    // compared, so two EMPTY sources compare equal.
    return this.resourceId == otherVideoSource.resourceId && this.uri == otherVideoSource.uri
  }

  override fun hashCode(): Int {
    return 31 * resourceId + (uri?.hashCode() ?: 0)
  }

  /**
   * Return true if the Source has a [resourceId]
   */
  @AnyThread
  fun hasResourceId(): Boolean {
    return sourceType == VideoSource.SOURCE_TYPE.RESOURCE
  }

  companion object {

    /**
     * Helper CREATOR to create Instance from Parcel stream
     */
    @JvmField
    val CREATOR: Parcelable.Creator<VideoSource> = object : Parcelable.Creator<VideoSource> {
      override fun createFromParcel(source: Parcel): VideoSource? {
        return VideoSource(source)
      }

      override fun newArray(size: Int): Array<VideoSource?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * Set this value as param to enshure that the new VideoSource will use a 60 FPS.
     */
    const val DEFAULT_FPS: Double = 60.0

    private const val KEY_ROTATION = "rotation-degrees"

    /**
     * Create a [VideoSource] from a file object.
     */
    @JvmStatic
    @AnyThread
    fun create(file: File): VideoSource {
      return VideoSource(Uri.fromFile(file))
    }

    /**
     * Create a [VideoSource] form a resource id.
     */
    @AnyThread
    @JvmStatic
    fun create(@RawRes resourceId: Int): VideoSource {
      return VideoSource(resourceId)
    }

    /**
     * Create a [VideoSource] from a file [Uri] or a web resource [Uri] and optional
     * http request headers, which are passed on when the data source is opened.
     *
     * A [Uri] with the "vesdk" scheme creates a composition from its "width", "height" and "fps" parameters.
     */
    @JvmStatic
    @AnyThread
    @JvmOverloads
    fun create(uri: Uri, headers: Map<String, String>? = null): VideoSource {
      // The scheme is matched case-insensitively. All three parameters are required, and a missing
      // one throws.
      return if ("VESDK" == (uri.scheme)?.uppercase(Locale.ROOT)) {
        val width = uri.paramInt("width")
            ?: throw RuntimeException("Empty Source URI has not width parameter")
        val height = uri.paramInt("height")
            ?: throw RuntimeException("Empty Source URI has not height parameter")
        val frameRate = uri.paramInt("fps")
            ?: throw RuntimeException("Empty Source URI has not fps parameter")

        createComposition(width, height, frameRate)
      } else {
        VideoSource(uri, headers)
      }
    }

    /**
     * Creates a composition [VideoSource] without source media, which has the given [width], [height] and frame rate.
     */
    @AnyThread
    @JvmStatic
    fun createComposition(width: Int, height: Int, framesPerSecond: Int = DEFAULT_FPS.roundToInt()): VideoSource {
      val source = MediaFormat.createVideoFormat("video/composition", width, height)
      // Compositions carry only size, frame rate and rotation 0. Duration is missing, so
      // parseFormatInfo gives 0.
      source.setInteger(MediaFormat.KEY_FRAME_RATE, framesPerSecond)
      source.setInteger(KEY_ROTATION, 0)
      return VideoSource(source)
    }

    private val resources: Resources
      get() = IMGLY.getAppResource()

    fun readFormatInfoFromHeader(extractor: MediaExtractor): FormatInfo? {
      val trackCount = extractor.trackCount
      for (trackIndex in 0 until trackCount) {
        val format = extractor.getTrackFormat(trackIndex)
        val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
        if (!mime.startsWith("video/")) continue

        return parseFormatInfo(format, trackIndex)
      }
      return null
    }

    fun parseFormatInfo(videoFormat: MediaFormat, trackIndex: Int): FormatInfo {
      val width = videoFormat.get(MediaFormat.KEY_WIDTH, 0)
      val height = videoFormat.get(MediaFormat.KEY_HEIGHT, 0)
      val rotation = videoFormat.get(KEY_ROTATION, 0)
      val cropTop = videoFormat.get(MediaFormat.KEY_CROP_TOP, 0)
      val cropLeft = videoFormat.get(MediaFormat.KEY_CROP_LEFT, 0)
      // KEY_CROP_RIGHT and KEY_CROP_BOTTOM are inclusive pixel indices, so the stored value is the
      // margin cut from that edge. For example, width 1920 with crop-right 1919 gives a margin of
      // 0, and crop-right 1911 gives a margin of 8. When the key is missing, the default width - 1
      // yields a margin of 0.
      val cropRight = width - (videoFormat.get(MediaFormat.KEY_CROP_RIGHT, width - 1) + 1)
      // This uses the same inclusive-index conversion as cropRight. For example, height 1088 with
      // crop-bottom 1079 gives a bottom margin of 8.
      val cropBottom = height - (videoFormat.get(MediaFormat.KEY_CROP_BOTTOM, height - 1) + 1)
      val mimeType = videoFormat.get(MediaFormat.KEY_MIME, "UNKNOWN")
      val frameRate = videoFormat.get(MediaFormat.KEY_FRAME_RATE, 30)
      val durationInUs = videoFormat.get(MediaFormat.KEY_DURATION, 0L)
      // The key-frame interval is clamped to at least one second before conversion, so 0 or a
      // negative value becomes 1,000,000 µs.
      val keyFrameIntervalInUs = videoFormat.get(MediaFormat.KEY_I_FRAME_INTERVAL, 1L).butMin(1L)
          .convert(TimeUnit.SECONDS, TimeUnit.MICROSECONDS)
      // The buffer is twice the track's max input size, or 65536 when the key is missing. The
      // synthesized native format below halves it again, so the max input size survives a parcel
      // round trip.
      val bufferSize = videoFormat.get(MediaFormat.KEY_MAX_INPUT_SIZE, 32768) * 2

      return FormatInfo(
          rotation,
          width,
          height,
          mimeType,
          bufferSize,
          trackIndex,
          frameRate.toDouble(),
          keyFrameIntervalInUs,
          durationInUs,
          cropTop,
          cropLeft,
          cropRight,
          cropBottom,
          videoFormat
      )
    }

    /**
     * Take a frame index and return the nano seconds timestamp of this frame
     */
    fun framesDurationInNano(frameIndex: Int, framesPerSecond: Double): Long {
      // The frame index is converted to nanoseconds before dividing, to keep precision. For
      // example, frame 3 at 30 fps gives 3,000,000,000 / 30 = 100,000,000 ns.
      return (frameIndex.toLong().convert(TimeUnit.SECONDS, TimeUnit.NANOSECONDS) / framesPerSecond).roundToLong()
    }

    /**
     * Take a duration in nanoseconds and return the frame index with [framesPerSecond]
     */
    fun durationInNanoToFrame(duration: Long, framesPerSecond: Double): Int {
      // This is the inverse of framesDurationInNano. duration * fps is rounded, then
      // integer-divided to seconds, so it floors. For example, 49,999,999 ns at 30 fps gives
      // 1,499,999,970 and frame 1. Large durations times fps can exceed the Long range.
      return (duration * framesPerSecond).roundToLong().convert(TimeUnit.NANOSECONDS, TimeUnit.SECONDS).toInt()
    }

    /**
     * Snap a duration in nanoseconds to the closest frame offset with [framesPerSecond]
     */
    fun durationSnapToFrame(duration: Long, framesPerSecond: Double): Long {
      // Rounding happens in both directions. Because the frame step floors, durations just under a
      // frame boundary snap down to the previous frame.
      return framesDurationInNano(durationInNanoToFrame(duration, framesPerSecond), framesPerSecond)
    }
  }
}
