package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.constant.VideoExportFormat

open class VideoEditorSaveSettings @JvmOverloads constructor(parcel: Parcel? = null) :
  SaveSettings(parcel) {

  /**
   * TAKE_SOURCE_BIT_RATE (-1) is the default, so the encoder bit rate is taken from the source
   * unless a positive value is set.
   */
  var bitRate by ValueImp(TAKE_SOURCE_BIT_RATE, Int::class.javaObjectType, RevertStrategy.NONE)

  /**
   * Null by default; the type is the boxed Float so that null can be stored as "not set".
   */
  var bitsPerPixel by ValueImp<Float?>(null, Float::class.javaObjectType, RevertStrategy.NONE)
  /**
   * Defines the export size.
   * You can use [TAKE_SOURCE_SIZE] to keep the video resolution
   *
   * @see TAKE_SOURCE_SIZE
   */
  var exportSize by ValueImp(TAKE_SOURCE_SIZE, ImageSize::class.java, RevertStrategy.NONE)

  /**
   * Defines in which interval keyframes will be created during the encoding phase.
   * You can see it as: Every N seconds of encoded video, create one keyframe.
   * <br></br>
   * Or "How often should the video decoder be able to do a random access seek (in seconds)?".
   */
  var iFrameIntervalInSeconds by ValueImp(DEFAULT_I_FRAME_INTERVAL, Int::class.javaObjectType,
    RevertStrategy.NONE)

  /**
   * If set to true, a different strategy to create the video to video trim will be used.
   * This may result in unaccurate trims that are only accurate to the (timewise) closest keyframe.
   */
  var allowFastTrim by ValueImp(false, Boolean::class.javaObjectType, RevertStrategy.NONE)

  var allowOrientationMatrixMetadata by ValueImp(false, Boolean::class.javaObjectType,
    RevertStrategy.NONE)

  /**
   * Read-only here, so callers cannot change it from this class; the default TAKE_SOURCE_FPS (-1)
   * keeps the source frame rate.
   */
  val exportFrameRate: Int by ValueImp<Int>(TAKE_SOURCE_FPS, Int::class.javaObjectType, RevertStrategy.NONE)


  /**
   * Overridden only to widen visibility to public; the copy comes entirely from the superclass.
   */
  override fun clone(): Any {
    return super.clone()
  }

  /**
   * Set the output VideoExportFormat
   *
   * @param exportFormat the Export format
   */
  fun setVideoExportFormat(exportFormat: VideoExportFormat) {
    // Stores the raw export format held by the VideoExportFormat value, so the superclass keeps a
    // single field for all formats.
    setExportFormat(exportFormat.exportFormat)
  }

  companion object {

    /**
     * Negative sentinel values (-1) are not valid rates, so they can only mean "take from source".
     */
    const val TAKE_SOURCE_BIT_RATE = -1
    @JvmField
    val TAKE_SOURCE_SIZE = ImageSize.ZERO

    const val TAKE_SOURCE_FPS = -1
    /**
     * One keyframe every 2 seconds of encoded video by default.
     */
    const val DEFAULT_I_FRAME_INTERVAL = 2

    @JvmField
    val CREATOR: Parcelable.Creator<VideoEditorSaveSettings> =
      object : Parcelable.Creator<VideoEditorSaveSettings> {
        override fun newArray(size: Int): Array<VideoEditorSaveSettings?> {
          return arrayOfNulls(size)
        }

        // Must read the parcel in the same order SaveSettings wrote it, which the parcel
        // constructor does.
        override fun createFromParcel(source: Parcel): VideoEditorSaveSettings {
          return VideoEditorSaveSettings(source)
        }
      }
  }
}
