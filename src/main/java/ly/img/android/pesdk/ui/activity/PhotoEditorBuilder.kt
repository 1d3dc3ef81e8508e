package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.app.Fragment
import android.content.Intent

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

import ly.img.android.pesdk.PhotoEditorSettingsList

/**
 * Build new Intents for [EditorActivity]
 */
open class PhotoEditorBuilder : EditorBuilder {

  constructor(intent: Intent) : super(intent)

  @JvmOverloads
  constructor(activity: Activity, activityClazz: Class<out Activity> = activityClass) :
      super(activity, activityClazz)

  /**
   * ** This method is deprecated. Please start renderings with WorkManager and DocumentRenderWorker. **
   *
   * Use [Activity.startActivityForResult] to start editor with
   * correct Result. But normally with an [EditorActivity]
   *
   * @param context    which want to receive the result
   * @param broadcastId to receive the result
   */
  @Deprecated("Use WorkManger with DocumentRenderWorker instead.")
  open fun startActivityForBroadcast(context: Activity, broadcastId: String) {
    // An empty permission list means no permission prompt happens before the broadcast start.
    super.startActivityForBroadcast(ImgLyIntent.ResultDelegator(context), broadcastId, arrayOf())
  }

  override fun startActivityForResult(context: Activity, resultId: Int) {
    super.startActivityForResult(ImgLyIntent.ResultDelegator(context), resultId, arrayOf())
  }

  override fun startActivityForResult(context: Fragment, resultId: Int) {
    super.startActivityForResult(ImgLyIntent.ResultDelegator(context), resultId, arrayOf())
  }

  /**
   * This overrides a method declared in EditorBuilder.
   */
  override fun startActivityForResult(context: androidx.fragment.app.Fragment, resultId: Int) {
    super.startActivityForResult(ImgLyIntent.ResultDelegator(context), resultId, arrayOf())
  }

  /**
   * Call this before showing the intent in an activity to apply a new settings list to
   * the editor.
   *
   * @param settingsList to apply
   * @return the builder itself
   */
  open fun setSettingsList(settingsList: PhotoEditorSettingsList): PhotoEditorBuilder {
    // The base call stores the list in the intent; this override only narrows the parameter and
    // return types for chaining.
    super.setSettingsList(settingsList)

    return this
  }

  companion object {
    /**
     * Default editor activity class
     */
    @JvmField
    val activityClass: Class<out Activity> = PhotoEditorActivity::class.java
  }

}
