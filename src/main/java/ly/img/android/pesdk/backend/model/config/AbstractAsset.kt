/*
 * Base class for parcelable configuration assets that are identified by a string id. Equality and
 * hashing use only the runtime class and idWithoutVersion. id adds a suffix when a subclass
 * reports a legacyVersion. writeToParcel and the Parcel constructor share one field order, which
 * subclasses extend by calling super first and then appending their own fields.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.AssetResolver

abstract class AbstractAsset : Parcelable {

  interface MultiAsset {
    fun getVariantAsset(index: Int): AbstractAsset?

    fun getVariantCount(): Int
  }

  abstract fun getConfigType(): Class<out AbstractAsset>

  open val legacyVersion: SemVersion?
    get() = null

  var parentId: String? = null
  val idWithoutVersion: String
  val id: String
    get() {
      // Example: idWithoutVersion "blur" with legacyVersion 1.2.3 yields "blur-v1_2_3", and a null
      // legacyVersion yields "blur" unchanged.
      return legacyVersion?.let {
        "$idWithoutVersion-v${it.major}_${it.minor}_${it.patch}"
      } ?: idWithoutVersion
    }

  var isTemporary: Boolean = false
    private set
  var resolver: AssetResolver<*>? = null
    private set

  @JvmOverloads
  protected fun flagAsTemporary(assetsResolver: AssetResolver<*>? = null) {
    resolver = assetsResolver
    isTemporary = true
  }

  constructor(id: String) {
    this.idWithoutVersion = id
  }

  protected constructor(parcel: Parcel) {
    parentId = parcel.readString()
    idWithoutVersion = parcel.readString()!!
    isTemporary = parcel.readByte().toInt() == 1
    resolver = parcel.readParcelable(AssetResolver::class.java.classLoader!!)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false
    other as AbstractAsset

    if (idWithoutVersion != other.idWithoutVersion) return false

    return true
  }

  override fun hashCode(): Int {
    return idWithoutVersion.hashCode()
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(parentId)
    dest.writeString(idWithoutVersion)
    dest.writeByte((if (isTemporary) 1 else 0).toByte())
    dest.writeParcelable(resolver, flags)
  }
}
