package ly.img.android.pesdk.backend.model.config

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

import java.util.UUID

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * ImageStickers can be applied into the image.
 * They can have different look &amp; feel depending on the [OPTION_MODE].
 *
 * Further on a image Sticker can also have multiple Variants.
 * Variants are a way to add textures to a image sticker that the color can be changed and the
 * gradient will be removed.
 */
open class ImageStickerAsset : AbstractAsset {

  /**
   * The ImageSource to render the sticker with.
   */
  val stickerSource: ImageSource

  /**
   * An Enum that describes the mode of the imageSticker.
   * This also has an effect on the color of the sticker.
   *
   * It can tell the Renderer UI that additional options for
   * modifying the sticker, should be enabled.
   */
  val optionMode: OPTION_MODE?

  /**
   * The options how the look &amp; feel should be modified.
   * - [NO_OPTIONS] will have no possibilities to change the color or its gradient
   * - [SOLID_STICKER] realizes a tintColor, only the gradient can be removed
   * - [COLORIZED_STICKER] also realizes a color but the gradient is preserved
   * - [ADJUSTMENT_OPTIONS] [SOLID_STICKER] or [COLORIZED_STICKER] + image adjustment options
   */
  enum class OPTION_MODE {
    /**
     * This ImageSticker comes always in an unmodified version
     * a color or an ink color can not be applied. It will also lose
     * its gradient. This will disable tint mode on the ui.
     */
    NO_OPTIONS,

    /**
     *  This ImageSticker only allows to set a tinting color to the layer.
     *  If you have a sticker with a shadow or colors inside, the solid_sticker
     *  will show a grey silhouette of the image you provide.
     */
    SOLID_STICKER,

    /**
     *  You can set a tinting color. ColorizedStickers must be black/white with transparency.
     *  The transitions of the black/white/alpha will be converted to gradients
     *  while the tint color will affect the output color.
     */
    COLORIZED_STICKER,

    /**
     *  This will enable only the image adjustment options
     */
    ADJUSTMENT_OPTIONS;

    // These old names point to the same enum constants, so comparisons with them still work.
    companion object {
      /**
       * @deprecated use [SOLID_STICKER]
       */
      @Deprecated("")
      @JvmField
      var TINT_STICKER = SOLID_STICKER
      /**
       * @deprecated use [COLORIZED_STICKER]
       */
      @Deprecated("")
      @JvmField
      var INK_STICKER = COLORIZED_STICKER
    }
  }

  /**
   * The sticker constructor
   *
   * @param id the id of the asset
   * @param stickerSource the sticker source
   * @param optionMode the optionMode
   */
  constructor(
    id: String?,
    stickerSource: ImageSource,
    optionMode: OPTION_MODE?
  ) : super(id!!) {
    // Throws at once if id is null, because of the !! passed to super.
    this.stickerSource = stickerSource
    this.optionMode = optionMode
  }

  /**
   * The sticker constructor
   *
   * @param id the id of the asset
   * @param stickerSource the sticker source to load
   */
  constructor(
    id: String?,
    stickerSource: ImageSource
  ) : this(id, stickerSource, OPTION_MODE.NO_OPTIONS)

  /**
   * The sticker constructor that creates an asset with an sticker resource
   *
   * @param id the id of the asset
   * @param stickerResId the drawable resource id of the sticker
   * @param optionMode the optionMode
   */
  constructor(
    id: String?,
    @DrawableRes @RawRes stickerResId: Int,
    optionMode: OPTION_MODE?
  ) : super(id!!) {
    // ImageSource.create for a resource id is used here without a null check.
    stickerSource = ImageSource.create(stickerResId)
    this.optionMode = optionMode
  }

  /**
   * The sticker constructor that creates an asset with an sticker resource
   *
   * @param id the id of the asset
   * @param stickerId the drawable resource id of the sticker
   */
  constructor(
    id: String?,
    @DrawableRes @RawRes stickerId: Int
  ) : this(id, stickerId, OPTION_MODE.NO_OPTIONS)

  /**
   * Helper that checks if the source has multiple variants.
   *
   * @return True if there are variants.
   */
  fun hasVariants(): Boolean = getVariantCount() > 1

  /**
   * Simple way to receive the number of StickerVariants for the image sticker
   *
   * @return The number of variants
   */
  open fun getVariantCount() = stickerSource.variantCount

  /**
   * Creates a new imageStickerAsset from the current asset with the given variant
   *
   * @param index The index of the variant to apply
   * @return The constructed [ImageStickerAsset] with the given variant
   */
  open fun getVariantAsset(index: Int): ImageStickerAsset? =
      ImageStickerAsset(id, stickerSource.getVariant(index)!!, optionMode)

  /**
   * Equals compare for [ImageStickerAsset], that compare the [stickerSource] prior to the [optionMode]
   *
   * @param other to compare to.
   * @return true if *this* and the other is the same asset. (Given id is not checked)
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false

    other as ImageStickerAsset
    // Both the stickerSource and the optionMode must match, in line with hashCode.
    return stickerSource == other.stickerSource && optionMode == other.optionMode
  }

  override fun hashCode(): Int {
    // Example: the source hash plus the mode hash, with the source hash multiplied by 31.
    return 31 * (stickerSource?.hashCode() ?: 0) + (optionMode?.hashCode() ?: 0)
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeParcelable(stickerSource, flags)
    // Stores -1 for a null mode; ordinals make the parcel depend on the order of the enum
    // constants.
    dest.writeInt(if (optionMode != null) optionMode.ordinal else -1)
  }

  override fun describeContents(): Int {
    return 0
  }

  protected constructor(parcel: Parcel) : super(parcel) {
    stickerSource = parcel.readParcelable(ImageSource::class.java.classLoader)!!
    val ordinal = parcel.readInt()
    // An ordinal outside the enum range throws ArrayIndexOutOfBoundsException.
    optionMode = if (ordinal == -1) null else OPTION_MODE.values()[ordinal]
  }

  override fun getConfigType(): Class<out AbstractAsset> = ImageStickerAsset::class.java

  companion object {
    /**
     * This will be the optionMode of all personal imageStickers,
     * that can be added by the user.
     */
    @JvmField
    var PERSONAL_STICKER_OPTION_MODE = OPTION_MODE.NO_OPTIONS

    @JvmField
    val CREATOR = object : Parcelable.Creator<ImageStickerAsset> {
      // Android looks this up by the name CREATOR.
      override fun createFromParcel(parcel: Parcel) = ImageStickerAsset(parcel)
      override fun newArray(size: Int) = arrayOfNulls<ImageStickerAsset>(size)
    }

    /**
     * Will create a temporary stickerAsset that can be added to the image.
     * The sticker uses the [PERSONAL_STICKER_OPTION_MODE].
     *
     * @param id the id of the asset
     * @param base64 the base64 encoded sticker image.
     */
    @JvmStatic
    fun createTemporaryStickerAsset(id: String?, base64: String?) =
        ImageStickerAsset(
            id,
            ImageSource.createFromBase64String(base64),
            PERSONAL_STICKER_OPTION_MODE
        ).apply { flagAsTemporary() }

    /**
     * Will create a default stickerAsset that can be added to the image.
     *
     * @param dataUri the URI of the sticker image
     */
    @JvmStatic
    fun createTemporaryStickerAsset(dataUri: Uri?) =
        createTemporaryStickerAsset(ImageSource.create(dataUri)!!.apply {
          // Corrects the EXIF rotation before the sticker is used, so a rotated photo shows
          // upright.
          fixExifRotation()
        })

    /**
     * Will create a default stickerAsset that can be added to the image.
     *
     * @param imageSource the [ImageSource] that contains the image of the sticker
     */
    @JvmStatic
    fun createTemporaryStickerAsset(imageSource: ImageSource) =
        ImageStickerAsset(
            "imgly_upload_" + UUID.randomUUID(),
            imageSource,
            PERSONAL_STICKER_OPTION_MODE
        ).apply { flagAsTemporary() }

    /**
     *
     * Creates a new instance of [ImageStickerAsset] based on [stickerAsset]
     * with the given [metadata] applied to its sticker source.
     *
     * Multi stickers ([MultiImageStickerAsset]) are created by
     * [MultiImageStickerAsset.createWithMetadata].
     *
     * @param stickerAsset the asset to base the new one on
     * @param metadata meta data to apply
     */
    @JvmStatic
    fun createWithMetadata(stickerAsset: ImageStickerAsset,
                           metadata: Map<String, String>): ImageStickerAsset {
      // Checked first so a subclass is rebuilt as the same type and keeps its extra data.
      return if (stickerAsset is MultiImageStickerAsset) {
        MultiImageStickerAsset.createWithMetadata(stickerAsset, metadata)
      } else {
        // The temporary flag is not carried over to the new asset.
        ImageStickerAsset(
            stickerAsset.id,
            ImageSource.create(stickerAsset.stickerSource, metadata),
            stickerAsset.optionMode
        )
      }
    }
  }
}
