/*
 * Asset that carries a single BlendMode, parcelled as its enum ordinal after the base fields.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.BlendMode

open class BlendModeAsset : AbstractAsset {

  public override fun getConfigType(): Class<out AbstractAsset> = BlendModeAsset::class.java

  val blendMode: BlendMode

  constructor(id: String, mode: BlendMode) : super(id) {
    this.blendMode = mode
  }

  protected constructor(parcel: Parcel) : super(parcel) {
    val readInt = parcel.readInt()
    // -1 maps to NORMAL, and any other value indexes BlendMode.values(). Parcelled ordinals
    // therefore depend on the enum's constant order; for example, 0 gives the first constant.
    this.blendMode = if (readInt == -1) BlendMode.NORMAL else BlendMode.values()[readInt]
  }

  /**
   * Unlike the base class, this does not compare the id: two assets of the same class with an
   * equal blendMode are equal even under different ids, and hashCode follows blendMode to match.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false

    other as BlendModeAsset

    if (blendMode != other.blendMode) return false

    return true
  }

  override fun hashCode(): Int {
    return blendMode.hashCode()
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeInt(blendMode.ordinal)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<BlendModeAsset> = object : Parcelable.Creator<BlendModeAsset> {
      override fun createFromParcel(source: Parcel) = BlendModeAsset(source)
      override fun newArray(size: Int) = arrayOfNulls<BlendModeAsset>(size)
    }
  }

}
