package ly.img.android.pesdk

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * Settings list for the PhotoEditor.
 *
 * @param saveUriPermissions A boolean which indicates if persistable uri permissions should be
 * requested for the saved image uri.
 */
class PhotoEditorSettingsList(saveUriPermissions: Boolean) : SettingsList(
    IMGLYProduct.PESDK
) {

    /**
     * The flag is applied once at construction, so every list built from this class carries the
     * caller's choice before any model is configured.
     */
    init {
        setSaveUriPermissions(saveUriPermissions)
    }

    /**
     * Configure a [Settings] model
     *
     * @param block Receives the settings model of type [T] to modify.
     */
    inline fun <reified T : Settings<*>> configure(block: (settings: T) -> Unit) = apply {
        // T is reified, so the model class is resolved at the call site; apply returns this list
        // so configure calls can be chained.
        block(getSettingsModel(T::class.java))
    }
}
