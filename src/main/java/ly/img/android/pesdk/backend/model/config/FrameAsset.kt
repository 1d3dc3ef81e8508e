package ly.img.android.pesdk.backend.model.config

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes

import java.math.BigDecimal
import java.math.MathContext

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.RectRecycler
import ly.img.android.pesdk.utils.Is

/**
 * Represents all versions of a frame. A frame is either a static frame based on an image
 * (optionally with a mask) or a custom frame based on a [CustomPatchFrameAsset].
 */
open class FrameAsset : AbstractAsset {

  /**
   * The image source of the frame
   **/
  val frameSource: ImageSource?

  /**
   * The image source of the frame mask
   **/
  val frameMaskSource: ImageSource?

  /**
   * The aspect of the frame
   **/
  private val aspectConfig: CropAspectAsset?

  /**
   * Lazily computed image limit of the frame
   */
  private var imageLimit: Rect? = null

  /**
   * The GroupId, means every frame with the same group id represents the same frame with different
   * aspect rations.
   */
  val groupId: Int

  /**
   * The custom frame is used in case there is a processing part needed.
   */
  var frameConfig: CustomPatchFrameAsset? = null
    /**
     * Only the constructors assign this, so it stays fixed for the life of the asset.
     */
    private set

  /**
   * Static frames always use 1; custom frames take the caller's value, and -1 when none is given.
   */
  val fixedRelativeScale: Float
  private val scaleIsFixed: Boolean

  /**
   * Cached size of the frame resource
   */
  private var frameLimits: Rect? = null

  /**
   * True only when the constructor that takes a mask source was used.
   */
  private val hasMaskResource: Boolean

  /**
   * Checks if the frame has a mask image
   * @return true if there is a mask image
   */
  fun hasMask() = hasMaskResource;

  /**
   * Checks if a frame is any kind of frame or just the none frame
   * @return true if not any kind of frame
   */
  fun isNonFrame(): Boolean = frameSource == null && frameConfig == null

  /**
   * Returns the image limit of the frame, taken from the frame limit on first access.
   *
   * @return The image limit for a frame.
   */
  fun getImageLimit(): Rect? {
    // Frame and image limit are the same Rect object after this, so changing one changes the
    // other.
    if (imageLimit == null) {
      imageLimit = getFrameLimit()
    }

    return imageLimit
  }

  /**
   * Checks if the scale is fixed and cannot be changed.
   *
   * @return `true` if the scale is fixed. `false`, if the scale can be changed.
   */
  fun hasFixedRelativeScale() = scaleIsFixed

  /**
   * Throws if the drawable resource cannot be turned into an ImageSource.
   */
  constructor(
    id: String,
    @DrawableRes frameId: Int,
    aspectConfig: CropAspectAsset?,
    groupId: Int
  ) : this(id, ImageSource.create(frameId)!!, aspectConfig, groupId)

  constructor(
    id: String,
    frameSource: ImageSource,
    aspectConfig: CropAspectAsset?,
    groupId: Int
  ) : super(id) {
    this.frameSource = frameSource
    frameMaskSource = null
    imageLimit = null
    // A static frame has a fixed image, so it cannot fit an aspect the user can freely change.
    require(aspectConfig != CropAspectAsset.FREE_CROP) {
      "FREE_CROP is not compatible with static frames."
    }
    this.aspectConfig = aspectConfig
    fixedRelativeScale = 1f
    scaleIsFixed = true
    this.hasMaskResource = false
    this.groupId = groupId
    // Static frames set a fixed relative scale of 1 and are never treated as custom frames.
    frameSource.logErrorIfScaledResource()
  }

  /**
   * Custom frames with no group id get none_group_id, so equals only matches them to other assets
   * in the same group.
   */
  @JvmOverloads
  constructor(
    id: String,
    frameConfig: CustomPatchFrameAsset?,
    fixedRelativeScale: Float,
    scaleIsFixed: Boolean = false
  ) : this(id, frameConfig, fixedRelativeScale, scaleIsFixed, none_group_id)

  /**
   * Custom frame constructor.
   *
   * @param id the asset id.
   * @param frameConfig the config of a custom frame.
   */
  constructor(
    id: String,
    frameConfig: CustomPatchFrameAsset?
  ) : this(id, frameConfig, -1f,false, none_group_id)

  /**
   * Groups a custom frame with others while its scale stays adjustable.
   */
  private constructor(
    id: String,
    frameConfig: CustomPatchFrameAsset?,
    relativeScale: Float,
    groupId: Int
  ) : this(id, frameConfig, relativeScale, false, groupId)

  private constructor(
    id: String,
    frameConfig: CustomPatchFrameAsset?,
    fixedRelativeScale: Float,
    scaleIsFixed: Boolean,
    groupId: Int
  ) : super(id) {
    // Custom frames and the none frame have no image or aspect, so getAspect returns null for
    // them.
    frameSource = null
    frameMaskSource = null
    imageLimit = null
    aspectConfig = null
    this.frameConfig = frameConfig
    this.scaleIsFixed = scaleIsFixed
    this.fixedRelativeScale = fixedRelativeScale
    hasMaskResource = false
    this.groupId = groupId
  }

  /**
   * Frame constructor for frames with mask.
   *
   * @param id the asset id.
   * @param frameId the frame image resource id.
   * @param frameMaskId the frame mask image resource id.
   * @param aspectConfig the aspect of the frame, must not be [CropAspectAsset.FREE_CROP].
   * @param groupId the id that groups a frame in different aspects together.
   **/
  constructor(
    id: String,
    @DrawableRes frameId: Int,
    @DrawableRes frameMaskId: Int,
    aspectConfig: CropAspectAsset?,
    groupId: Int
  ) : this(
      id, ImageSource.create(frameId)!!, ImageSource.create(frameMaskId)!!, aspectConfig, groupId
  )

  /**
   * Frame constructor for frames with mask.
   *
   * @param id the id of the asset
   * @param frameSource the ImageSource of the frame
   * @param frameMaskSource the frame mask
   * @param aspectConfig the aspect of the frame, must not be [CropAspectAsset.FREE_CROP].
   * @param groupId the id that groups a frame in different aspects together
   */
  constructor(
    id: String,
    frameSource: ImageSource,
    frameMaskSource: ImageSource,
    aspectConfig: CropAspectAsset?,
    groupId: Int
  ) : super(id) {
    this.frameSource = frameSource
    this.frameMaskSource = frameMaskSource
    imageLimit = null
    require(aspectConfig != CropAspectAsset.FREE_CROP) {
      "FREE_CROP is not compatible with static frames."
    }

    this.aspectConfig = aspectConfig
    fixedRelativeScale = 1f
    scaleIsFixed = true
    hasMaskResource = true
    this.groupId = groupId
    frameSource.logErrorIfScaledResource()
  }

  /**
   * Checks whether or not the frame has an aspect ratio that fully fits the frame.
   *
   * @return `true` if the frame has an aspect ratio that fully fits the frame. `false` otherwise.
   */
  fun isAspectFittingFrame() = frameConfig != null || isNonFrame()

  /**
   * The aspect of the frame, taken from the image limit.
   *
   * @return the aspect of the frame
   */
  fun getFrameAspect(): BigDecimal {
    // Throws ArithmeticException if the frame source has zero height, for example when there is no
    // source.
    val imageLimit = getImageLimit()!!
    return BigDecimal(imageLimit.width()).divide(
        BigDecimal(imageLimit.height()), MathContext.DECIMAL32
    )
  }


  /**
   * To get the size of the resource
   *
   * @return a Rect that represents the size of the Frame Resource
   */
  fun getFrameLimit(): Rect {
    if (frameLimits == null) {
      // With no frame source the limit is an empty 0x0 rect.
      val size = frameSource?.size ?: ImageSize.ZERO
      // Taken from RectRecycler and kept for the life of the asset; it is never returned to the
      // pool.
      frameLimits = RectRecycler.obtain(0, 0, size.width, size.height)
    }
    return frameLimits!!
  }

  /**
   * Checks, if the aspect of the frame and the aspect of the given image configuration is the same.
   * Equality is not checked by explicit equality but by the value.
   * Explicit equal is also ok.
   *
   * @param o an [CropAspectAsset]
   * @return @true if both are equal or have an equal value.
   */
  fun hasEqualAspect(o: CropAspectAsset?): Boolean {
    // Same reference or both null counts as equal before any value check.
    if (this.aspectConfig == o) return true
    if (o == null) return false

    val aspect = o.getAspect()
    // When this frame has no aspect it compares o with itself, so the difference is 0 and the
    // aspects count as equal. Example: 1.333 against 1.3333 differs by 0.0003, which is within
    // 0.001.
    val ratio = aspect.subtract(this.getAspect() ?: o.getAspect()).abs()
    return Is.value(ratio).lessOrEqual(BigDecimal(FRAME_THRESHOLD))
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other == null || javaClass != other.javaClass) {
      return false
    }
    other as FrameAsset

    // Frames are equal when group, sources, mask, scale and custom config all match.
    return groupId == other.groupId &&
        ((frameSource != null && frameSource == other.frameSource) ||
            (frameSource == null && other.frameSource == null)) &&
        ((frameMaskSource != null && frameMaskSource == other.frameMaskSource) ||
            (frameMaskSource == null && other.frameMaskSource == null)) &&
        fixedRelativeScale == other.fixedRelativeScale &&
        frameConfig == other.frameConfig
  }

  /**
   * Only groupId is hashed, which matches equals since equal assets share a group.
   */
  override fun hashCode() = groupId

  /**
   * Returns whether the set aspect has the value of the free crop aspect.
   *
   * @return true if the crop is a free crop
   */
  fun isFreeCrop() = aspectConfig == null || aspectConfig.isFreeCrop()

  /**
   * Returns the aspect of the frame.
   *
   * @return `null` for custom frames and the none frame, the preset aspect if one is set,
   * otherwise the aspect of the frame resource.
   */
  fun getAspect() = when {
    // Checked first, so custom frames and the none frame return null even when an aspect is set.
    isAspectFittingFrame() -> null
    aspectConfig != null && !aspectConfig.isFreeCrop() -> aspectConfig.getAspect()
    else -> getFrameAspect()
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    // The field order here must match the order read in the parcel constructor.
    dest.writeByte(if (hasMaskResource) 1.toByte() else 0.toByte())
    dest.writeParcelable(frameSource, flags)
    dest.writeParcelable(frameMaskSource, flags)
    dest.writeParcelable(aspectConfig, flags)
    // Cached limits are written too, so the copy keeps them without decoding the source again.
    dest.writeParcelable(imageLimit, flags)
    dest.writeInt(groupId)
    dest.writeParcelable(frameConfig, flags)
    dest.writeFloat(fixedRelativeScale)
    dest.writeInt(if (scaleIsFixed) 1 else 0)
    dest.writeParcelable(frameLimits, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  protected constructor(parcel: Parcel) : super(parcel) {
    // Reads in the same order writeToParcel writes.
    hasMaskResource = parcel.readByte() != 0.toByte()
    frameSource = parcel.readParcelable(ImageSource::class.java.classLoader)
    frameMaskSource = parcel.readParcelable(ImageSource::class.java.classLoader)
    aspectConfig = parcel.readParcelable(CropAspectAsset::class.java.classLoader)
    imageLimit = parcel.readParcelable(Rect::class.java.classLoader)
    groupId = parcel.readInt()
    frameConfig = parcel.readParcelable(CustomPatchFrameAsset::class.java.classLoader)
    fixedRelativeScale = parcel.readFloat()
    scaleIsFixed = parcel.readInt() != 0
    frameLimits = parcel.readParcelable(Rect::class.java.classLoader)
  }

  override fun getConfigType(): Class<out AbstractAsset> = FrameAsset::class.java

  /**
   * A Companion Object that handles the creator of the parcelable
   */
  companion object {

    /**
     * You always require an id to find a frame, the asset id for the none frame is saved here.
     */
    const val NONE_FRAME_ID = "imgly_frame_none"

    /**
     * The Default Asset for all NONE frame
     */
    @JvmField
    val NONE_FRAME = FrameAsset(NONE_FRAME_ID, null as CustomPatchFrameAsset?, 1f)

    /**
     * A sentinel value that real frame groups are assumed not to use.
     */
    private const val none_group_id = Int.MIN_VALUE

    /**
     * Tolerance used when comparing aspects in [hasEqualAspect].
     */
    @JvmField
    var FRAME_THRESHOLD = 0.001

    /**
     * The Creator that creates the parcelable. From the given Parcel
     */
    @JvmField
    val CREATOR = object : Parcelable.Creator<FrameAsset> {
      // Kept in the companion as CREATOR because Android finds Parcelables through this static
      // field.
      override fun createFromParcel(parcel: Parcel) = FrameAsset(parcel)
      override fun newArray(size: Int) = arrayOfNulls<FrameAsset>(size)
    }
  }

}
