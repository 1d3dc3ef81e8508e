package ly.img.android.pesdk.backend.model

import android.os.Parcelable

import androidx.annotation.WorkerThread

import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface

/**
 * Creates assets by their id; a new resolver can be created from its [data].
 */
interface AssetResolver<T : AbstractAsset> : Parcelable {

  /**
   * Identifies this resolver; createNewResolver builds another one from a data map like data.
   */
  val resolverId: String

  val data: Map<String, String>

  @WorkerThread
  fun createAsset(assetId: String, stateHandler: SettingsHolderInterface): T?

  fun createNewResolver(data: Map<String, String>): AssetResolver<*>
}
