// Stand-in for the img.ly photo editor activity (ly.img.android.pesdk.ui.activity), which is not in
// this tree; its editing UI and renderer are not rebuilt. It runs the editor's licence check on
// start. The app installs no photo editor licence, so the check refuses: the activity returns
// RESULT_CANCELED with an editor result of status CANCELED and finishes.
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.os.Bundle
import android.util.Log
import ly.img.android.IMGLY
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

open class PhotoEditorActivity : EditorActivity() {

    /**
     * This stub never shows an editor: it always finishes at once with RESULT_CANCELED and a
     * CANCELED result, unlike the img.ly PhotoEditorActivity, which opens the photo editor on the
     * source.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settingsList: SettingsList? = try {
            ImgLyIntent.create(intent).internal_getSettingsList()
        } catch (e: RuntimeException) {
            null
        }
        val product = settingsList?.product ?: IMGLYProduct.PESDK

        // The editor's licence check; no licence is installed, so it refuses.
        if (!IMGLY.isLicensed(product)) {
            Log.e(TAG, "No photo editor licence: the editor is not available")
        }
        // Without a licence (and without the editing UI, which is not part of this stand-in) the
        // editor ends at once: cancelled, nothing exported.
        val result = EditorSDKResult.Builder(EditorSDKResult.Status.CANCELED).apply {
            setProduct(product)
            setSourceUri(settingsList?.getSettingsModel(LoadSettings::class.java)?.source)
        }
        setResult(RESULT_CANCELED, result.intent)
        finish()
    }

    private companion object {
        const val TAG = "PhotoEditorActivity"
    }
}

/**
 * Base class of the editor activities that an editor result contract may start.
 */
abstract class EditorActivity : Activity()
