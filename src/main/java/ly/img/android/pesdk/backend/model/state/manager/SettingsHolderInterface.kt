/*
 * Declares what a settings holder offers beyond IDocumentSettings: a feature check, lookup of a
 * Settings model by Kotlin or Java class, a reset of one settings class, the product, and
 * acquireReference, which returns another holder.
 */
package ly.img.android.pesdk.backend.model.state.manager

import kotlin.reflect.KClass

import ly.img.android.Feature
import ly.img.android.IMGLYProduct

interface SettingsHolderInterface : IDocumentSettings {
  fun hasFeature(feature: Feature): Boolean

  fun <StateClass : Settings<*>> getSettingsModel(stateClass: KClass<StateClass>?): StateClass

  fun <StateClass : Settings<*>> getSettingsModel(stateClass: Class<StateClass>?): StateClass

  fun reset(settingsClass: Class<out Settings<*>>)

  val product: IMGLYProduct

  fun acquireReference(): SettingsHolderInterface
}
