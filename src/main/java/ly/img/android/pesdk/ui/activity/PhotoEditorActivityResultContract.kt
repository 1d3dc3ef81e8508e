/*
 * Connects the photo editor to the AndroidX Activity Result API: createIntent packs a settings
 * list into the launch intent, and parseResult turns the returned data intent into an
 * EditorSDKResult.
 */
package ly.img.android.pesdk.ui.activity

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import kotlin.jvm.JvmOverloads

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

class PhotoEditorActivityResultContract @JvmOverloads constructor(
  val activityClass: Class<out EditorActivity>? = null
) : ActivityResultContract<SettingsList, EditorSDKResult>() {
  override fun createIntent(context: Context, input: SettingsList): Intent {
    // With no class given, the default editor activity class from PhotoEditorBuilder is used.
    val intent = Intent(context, activityClass ?: PhotoEditorBuilder.activityClass)
    // The builder wraps this same intent, so the settings list stays on the intent returned below.
    PhotoEditorBuilder(intent).setSettingsList(input)
    return intent
  }

  override fun parseResult(resultCode: Int, intent: Intent?): EditorSDKResult {
    // resultCode is never read; only a missing data intent leads to the canceled-by-system result.
    return if (intent == null) {
      EditorSDKResult.Builder(EditorSDKResult.Status.CANCELED_BY_SYSTEM)
        .setProduct(IMGLYProduct.PESDK)
        .setSettingsList(PhotoEditorSettingsList(false))
        .result
    } else {
      EditorSDKResult(intent)
    }
  }
}
