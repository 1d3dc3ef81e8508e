/*
 * Stores the editor's source Uri as a parcelable settings value whose changes dispatch
 * Event.SOURCE. The companion object builds synthetic composition Uris and supplies the Parcelable
 * creator, which rebuilds instances through the protected parcel constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class LoadSettings : ImglySettings {
  constructor() : super()
  protected constructor(parcel: Parcel) : super(parcel)

  /**
   * Always returns false, whatever source is set.
   */
  override fun hasNonDefaults(): Boolean {
    return false
  }
  /**
   * The current source of this [LoadSettings].
   *
   * @value the [Uri] of the source image.
   */
  var source: Uri? by ImglySettings.ValueImp<Uri?>(
      null, Uri::class.java, RevertStrategy.PRIMITIVE, false, arrayOf(Event.SOURCE), null, null, null, null, null
  )

  @ImglyEvents
  object Event {
    /**
     * This event is dispatched when [LoadSettings.source] has changed.
     *
     * @see LoadSettings.source
     */
    const val SOURCE = "LoadSettings.SOURCE"

    /**
     * Will be dispatched when settings is reverted.
     */
    const val STATE_REVERTED = "LoadSettings.STATE_REVERTED"
  }

  companion object {
    @JvmStatic
    fun compositionSource(width: Int, height: Int, framesPerSecond: Int): Uri {
      return Uri.parse("VESDK://composition_video?width=$width&height=$height&fps=$framesPerSecond")
    }

    @JvmField
    val CREATOR: Parcelable.Creator<LoadSettings> = object : Parcelable.Creator<LoadSettings> {
      override fun createFromParcel(source: Parcel): LoadSettings {
        // Delegates to the protected constructor, which passes the parcel to the ImglySettings
        // parcel constructor.
        return LoadSettings(source)
      }
      override fun newArray(size: Int): Array<LoadSettings?> {
        return arrayOfNulls(size)
      }
    }
  }
}
