package ly.img.android.pesdk.backend.model

import android.content.Intent
import android.net.Uri
import androidx.annotation.AnyThread
import androidx.annotation.CallSuper
import kotlin.reflect.KProperty
import ly.img.android.IMGLY
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.kotlin_extension.read
import ly.img.android.pesdk.kotlin_extension.write

@Suppress("SetterBackingFieldAssignment", "unused", "MemberVisibilityCanBePrivate")
class EditorSDKResult(var intent: Intent) {

  /**
   * Intent extras of the result, [id] is the key in the [Intent] and defaults to the entry name.
   */
  private enum class Extra(id: String? = null) {
    RESULT_STATUS,
    SETTINGS_LIST,
    SOURCE_URI,
    RESULT_URI,
    PRODUCT;

    var id: String = id ?: name

    /**
     * Returns the field saved in the extras of the intent that has [id] as the key.
     */
    inline operator fun <reified T> getValue(thisRef: EditorSDKResult, property: KProperty<*>): T {
      @Suppress("UNCHECKED_CAST")
      return thisRef.intent.read<T>(id) as T
    }

    /**
     * Writes the given field to the extras of the intent with [id] as the key.
     */
    inline operator fun <reified T> setValue(thisRef: EditorSDKResult, property: KProperty<*>, value: T) {
      thisRef.intent.write(id, value)
    }
  }

  /**
   * Starts true so a result read from a plain intent releases its settings list when collected.
   * The builder and the settingsList getter clear it, since then the caller owns the list.
   */
  private var needToReleaseSettingsList = true
  /**
   * Lazy so the extra is read from the intent once and finalize releases the same instance the
   * caller saw.
   */
  private val settingsListValue: SettingsList by lazy { settingsListField }

  var product: IMGLYProduct by Extra.PRODUCT
    internal set

  var sourceUri: Uri? by Extra.SOURCE_URI
    internal set

  var resultUri: Uri? by Extra.RESULT_URI
    internal set

  var resultStatus: Status by Extra.RESULT_STATUS
    internal set

  private var settingsListField: SettingsList by Extra.SETTINGS_LIST

  val settingsList: SettingsList
    get() {
      // Handing the list out moves ownership to the caller, so finalize must not release it
      // afterwards.
      needToReleaseSettingsList = false
      return settingsListValue
    }

  /**
   * Computed once on first access. Later changes to the URIs through the builder are not
   * reflected.
   */
  val resultIsDifferentThanSource: Boolean by lazy { resultUri != sourceUri }

  class Builder @JvmOverloads constructor(
      val status: Status,
      var intent: Intent = Intent()
  ) {

    val result: EditorSDKResult

    init {
      // Must be set before the constructor runs, because the init block rejects intents without
      // this flag.
      intent.putExtra(IS_IMGLY_RESULT_EXTRA, true)
      result = EditorSDKResult(intent)
      // The builder's caller keeps ownership of the list it passes in, so finalize must not
      // release it.
      result.needToReleaseSettingsList = false
      result.resultStatus = status
    }

    fun changeStatus(status: Status) {
      result.resultStatus = status
    }

    fun setProduct(value: IMGLYProduct) = apply {
      result.product = value
    }

    fun setSourceUri(value: Uri?) {
      // A null is ignored rather than written, so an earlier URI stays in the intent.
      if (value != null) {
        result.sourceUri = value
      }
    }

    fun setResultUri(value: Uri?) {
      if (value != null) {
        result.resultUri = value
      }
    }

    fun setSettingsList(value: SettingsList) = apply {
      result.settingsListField = value
    }
  }

  init {
    when {
      // Any intent lacking the flag, including one where the extra is absent, throws here.
      !intent.getBooleanExtra(IS_IMGLY_RESULT_EXTRA, false) -> throw NotAnImglyResultException()
      else -> {
      }
    }
  }

  @Deprecated("Use resultIsDifferentThanSource instead",
      ReplaceWith("resultIsDifferentThanSource"))
  val resultIsDifferentThenSource
    get() = resultIsDifferentThanSource

  @Deprecated(message = "Is not needed anymore")
  @Suppress("UNUSED_VALUE", "LocalVariableName", "DEPRECATION")
  fun notifyGallery(to: Int) {
    // Because the flags are negative, inverting maps them to bits: UPDATE_SOURCE -2 becomes 1 and
    // UPDATE_RESULT -3 becomes 2. Passing UPDATE_SOURCE gives toUpdate 1, and 1 and -2 is 0, so
    // the source is skipped while the result is notified.
    val toUpdate = to.inv()
    if ((toUpdate and UPDATE_SOURCE.inv()) != 0) {
      notifyUrlToGallery(sourceUri)
    }
    if ((toUpdate and UPDATE_RESULT.inv()) != 0) {
      notifyUrlToGallery(resultUri)
    }
  }

  @Deprecated(message = "No need for with Scoped Storage")
  private fun notifyUrlToGallery(uri: Uri?) {
    if (uri != null) {
      IMGLY.getAppContext()
          .sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    }
  }

  @AnyThread
  @CallSuper
  protected fun finalize() {
    // Only releases when no one took ownership. Calling settingsListValue here reads the extra
    // lazily if it was never accessed.
    if (needToReleaseSettingsList) {
      settingsListValue.release()
    }
  }

  /**
   * Marker annotations for [UPDATE_RESULT] and [UPDATE_SOURCE].
   */
  @Retention(AnnotationRetention.SOURCE)
  private annotation class ToUpdate

  /**
   * Old intent keys.
   */
  @Deprecated("Wrap your intent with EditorSDKResult(intent) instead.")
  object LegacySupport {
    /**
     * Key of the SettingsList extra.
     */
    @JvmField
    val SETTINGS_LIST = Extra.SETTINGS_LIST.name
    /**
     * Key of the source uri extra.
     */
    @JvmField
    val SOURCE_IMAGE_URI = Extra.SOURCE_URI.name
    /**
     * Key of the result uri extra.
     */
    @JvmField
    val RESULT_IMAGE_URI = Extra.RESULT_URI.name
  }

  /**
   * [Status] for the returning [EditorSDKResult].
   */
  enum class Status {
    CANCELED,

    CANCELED_BY_SYSTEM,

    DONE_WITHOUT_EXPORT,

    EXPORT_STARTED,

    EXPORT_DONE
  }

  /**
   * Exception that gets thrown when an EditorSDKResult is created with an intent,
   * that isn't a result from the editor.
   */
  class NotAnImglyResultException : RuntimeException("This intent is not an EditorSDKResult.")

  companion object {

    /**
     * Extra that is set on the intent if it is an editor result.
     */
    const val IS_IMGLY_RESULT_EXTRA = "IS_IMGLY_RESULT"

    /**
     * See [ToUpdate].
     */
    @Deprecated(message = "Is not needed anymore")
    const val UPDATE_SOURCE = -2

    /**
     * See [notifyGallery].
     */
    @Deprecated(message = "Is not needed anymore")
    const val UPDATE_RESULT = -3


  }
}
