package ly.img.android.pesdk.backend.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntRange
import androidx.annotation.Size
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

/**
 * Bitmap size with [config] and [rotation].
 */
class ImageSize : Parcelable {

  /**
   * Width of the bitmap in pixels, after applying [rotation].
   */
  @JvmField
  @IntRange(from = 0)
  val width: Int

  /**
   * Height of the bitmap in pixels, after applying [rotation].
   */
  @JvmField
  @IntRange(from = 0)
  val height: Int

  /**
   * Configuration of the bitmap.
   */
  @JvmField
  val config: Bitmap.Config

  /**
   * Rotation in degrees. Only rotation % 180 == 90 swaps the sides, so -90 (remainder -90) does
   * not swap.
   */
  val rotation: Int

  /**
   * Raw width of the bitmap in pixels.
   *
   * Note: [realWidth] only differs from [width] if [rotation] % 180 is 90.
   */
  @JvmField
  @IntRange(from = 0)
  val realWidth: Int

  /**
   * Raw height of the bitmap in pixels.
   *
   * Note: [realHeight] only differs from [height] if [rotation] % 180 is 90.
   */
  @JvmField
  @IntRange(from = 0)
  var realHeight: Int

  /**
   * Bitmap size with [config] and [rotation].
   */
  @JvmOverloads
  constructor(
      /**
       * Specify the width of the size the bitmap should have in pixels.
       */
      @IntRange(from = 0) width: Int,
      /**
       * Specify the height of the size the bitmap should have in pixels.
       */
      @IntRange(from = 0) height: Int,
      /**
       * Specify the configuration of the size the bitmap should have.
       * The config is [Bitmap.Config.ARGB_8888] by default.
       */
      config: Bitmap.Config = Bitmap.Config.ARGB_8888,

      rotation: Int = 0
  ) {
    // The raw values are stored unswapped, so realWidth and realHeight always hold the input
    // order.
    realWidth = width
    realHeight = height
    this.rotation = rotation
    // width and height are swapped for quarter turns
    if ((rotation % 180) == 90) {
      // Example: 1920x1080 with rotation 90 gives width 1080 and height 1920, while realWidth
      // stays 1920.
      this.width = height
      this.height = width
    } else {
      this.width = width
      this.height = height
    }
    this.config = config
  }

  /**
   * Returns the resulting aspect ratio. Returns 1 in case of [isZero].
   */
  val aspect: Float
    get() = if (isZero()) 1f else width.toFloat() / height

  /**
   * Returns whether the image size represents an empty image.
   * (more accurate: [width] <= 0 || [height] <= 0)
   */
  fun isZero(): Boolean {
    // A negative side counts as empty too, so aspect never divides by zero.
    return width <= 0 || height <= 0
  }

  /**
   * Returns the pixel count in this image size.
   */
  val pixelCount: Int
    get() = width * height

  /**
   * Bitmap size with [Bitmap.Config.ARGB_8888] and [rotation].
   */
  constructor(
      /**
       * Specify the width of the size the bitmap should have in pixels.
       */
      @IntRange(from = 0) width: Int,
      /**
       * Specify the height of the size the bitmap should have in pixels.
       */
      @IntRange(from = 0) height: Int,
      /**
       * Rotation in degrees.
       */
      rotation: Int = 0
  ) : this(width, height, Bitmap.Config.ARGB_8888, rotation)

  /**
   * Bitmap size with [Bitmap.Config.ARGB_8888] and [rotation].
   *
   * @param size Expect an [IntArray] that describes the size as width and height.
   */
  constructor(
      @Size(2) size: IntArray,
      /**
       * Rotation in degrees.
       */
      rotation: Int = 0
  ) : this(size, Bitmap.Config.ARGB_8888, rotation)

  @JvmOverloads
  constructor(
      /**
       * Expect an [IntArray] that describes the size as width and height.
       */
      @Size(2) size: IntArray,
      /**
       * Specify the configuration of the size the bitmap should have.
       * The config is [Bitmap.Config.ARGB_8888] by default.
       */
      config: Bitmap.Config = Bitmap.Config.ARGB_8888,

      rotation: Int = 0
  ) : this(size[0], size[1], config, rotation)

  /**
   * Returns true if [other] is an instance of [ImageSize]
   * and [width] and [height] and [config] is equal.
   *
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other == null || javaClass != other.javaClass) {
      return false
    }

    other as ImageSize

    // Rotation and the real sizes are ignored, so 100x200 rotated 90 equals an unrotated 200x100.
    if (width != other.width) return false
    if (height != other.height) return false
    if (config !== other.config) return false

    return true
  }

  override fun hashCode(): Int {
    // Uses the same fields as equals, keeping equal sizes hashing alike.
    var result = width
    result = 31 * result + height
    result = 31 * result + config.hashCode()
    return result
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The order written here must match the read order in the parcel constructor.
    dest.writeInt(realWidth)
    dest.writeInt(realHeight)
    dest.writeInt(this.width)
    dest.writeInt(this.height)
    dest.writeInt(this.rotation)
    dest.writeSerializable(config)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun toString(): String {
    return "ImageSize(width=$width, height=$height, realWidth=$realWidth, realHeight=$realHeight, rotation=$rotation, config=$config)"
  }

  protected constructor(parcel: Parcel) {
    realWidth = parcel.readInt()
    realHeight = parcel.readInt()
    width = parcel.readInt()
    height = parcel.readInt()
    rotation = parcel.readInt()
    // The config travels as a serializable enum, so the cast restores the same constant.
    config = parcel.readSerializable() as Bitmap.Config
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ImageSize> = object : Parcelable.Creator<ImageSize> {
      override fun createFromParcel(source: Parcel): ImageSize = ImageSize(source)
      override fun newArray(size: Int): Array<ImageSize?> = arrayOfNulls(size)
    }

    @JvmField
    val ZERO = ImageSize(0, 0, 0)
  }
}
