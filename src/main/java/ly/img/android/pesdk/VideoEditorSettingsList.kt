package ly.img.android.pesdk

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * Settings list for the VideoEditor.
 *
 * @param saveUriPermissions A boolean which indicates if persistable uri permissions should be
 * requested for the saved uri.
 */
class VideoEditorSettingsList(saveUriPermissions: Boolean) : SettingsList(
    IMGLYProduct.VESDK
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
