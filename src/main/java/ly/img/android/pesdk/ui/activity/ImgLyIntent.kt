package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import kotlin.ReplaceWith
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.operator.headless.RenderServiceDispatcher
import ly.img.android.pesdk.ui.utils.PermissionRequest

/**
 * The original ImgLy Intents are builder based on this abstract class.
 * Custom intents can be made by extending this class.
 *
 *
 * Subclasses have to implement:
 *
 *
 * ```
 * public void startActivityForResult(Fragment context, int resultId);
 * public void startActivityForResult(Activity context, int resultId);
 * ```
 */
abstract class ImgLyIntent : Parcelable {

  /**
   * Used Extras on these Intents.
   */
  protected enum class Extra {
    /**
     * To save the settings list into intent
     */
    SETTINGS_LIST
  }

  /**
   * The original intent
   */
  protected var intent: Intent

  /**
   * Constructor for already existing Intent
   *
   * @param intent to use
   */
  @Deprecated("")
  protected constructor(intent: Intent, activityClass: Class<out Activity>) : this(intent)

  /**
   * Constructor for already existing Intent
   *
   * @param intent to use
   */
  protected constructor(intent: Intent) {
    this.intent = intent
  }

  /**
   * Constructor for creating new Intent
   *
   * @param activity  from where this intent is created
   * @param activityClass to redirect to
   */
  protected constructor(activity: Activity, activityClass: Class<out Activity>) {
    intent = Intent(activity, activityClass)
  }

  protected constructor(parcel: Parcel) {
    // Reads back exactly what writeToParcel wrote; the intent must not be null, or the !! throws.
    intent = parcel.readParcelable<Parcelable>(Intent::class.java.classLoader)!! as Intent
  }

  /**
   * Write and intent bundle
   *
   * @param parcelable to wrap
   * @return the parcelable as bundle
   */
  protected open fun wrapBundle(parcelable: Parcelable?): Bundle {
    val bundle = Bundle()

    bundle.putParcelable(BUNDLE_EXTRA, parcelable)

    return bundle
  }

  /**
   * Read an intent bundle with an inner parcelable
   *
   * @param bundle from intent extra
   * @return bundle inner parcelable
   */
  protected open fun unwrapBundle(bundle: Bundle?): SettingsList? {
    // The cast throws if BUNDLE_EXTRA holds a parcelable that is not a SettingsList; a missing
    // bundle or entry gives null.
    return bundle?.getParcelable<Parcelable>(BUNDLE_EXTRA) as SettingsList?
  }

  /**
   * Set the settings list tha will be loaded by the backend.
   * You never need to call this method directly.
   *
   * @param settingsList to use on backend
   */
  protected open fun setSettingsList(settingsList: SettingsList): ImgLyIntent {
    // Removes the previous bundle so that a repeated call leaves only the newest settings list.
    intent.removeExtra(Extra.SETTINGS_LIST.name)
    // The settings list is nested inside its own Bundle under BUNDLE_EXTRA, and unwrapBundle reads
    // it back by that same key.
    intent.putExtra(Extra.SETTINGS_LIST.name, wrapBundle(settingsList))

    return this
  }

  /**
   * You never need to call this method directly.
   *
   * @return The Settings list stored in the intent
   */
  open fun internal_getSettingsList(): SettingsList {
    // A missing settings extra means the intent was not built through setSettingsList, so this
    // fails instead of returning null.
    return unwrapBundle(intent.getBundleExtra(Extra.SETTINGS_LIST.name))
        ?: throw  RuntimeException("Editor Started without Intent, please use CameraPreviewBuilder or PhotoEditorBuilder")
  }

  open fun getBroadcastName(): String? {
    return intent.getStringExtra(BROADCAST_NAME)
  }

  open fun getBroadcastPermissionName(): String? {
    return intent.getStringExtra(BROADCAST_PERMISSION_NAME)
  }

  /**
   * Use [Activity.startActivityForResult] to start editor with
   * correct returnIntent but normally with an [EditorActivity]
   *
   * @param context which want to receive the result
   * @param resultId id of result
   */
  abstract fun startActivityForResult(context: Activity, resultId: Int)

  /**
   * Use [Activity.startActivityForResult] to start editor with
   * correct returnIntent but normally with an [EditorActivity]
   *
   * @param context which want to receive the result
   * @param resultId id of result
   */
  abstract fun startActivityForResult(context: Fragment, resultId: Int)

  /**
   * Use [Activity.startActivityForResult] to start editor with
   * correct returnIntent but normally with an [EditorActivity]
   *
   * @param context which want to receive the result
   * @param resultId id of result
   */
  open fun startActivityForResult(context: Activity, resultId: Int, permissions: Array<String>) {
    startActivityForResult(ResultDelegator(context), resultId, permissions)
  }

  /**
   * Use [Activity.startActivityForResult] to start editor with
   * correct returnIntent but normally with an [EditorActivity]
   *
   * @param context which want to receive the result
   * @param resultId id of result
   */
  open fun startActivityForResult(context: Fragment, resultId: Int, permissions: Array<String>) {
    startActivityForResult(ResultDelegator(context), resultId, permissions)
  }
  /**
   * Use [Activity.startActivityForResult] to start editor with
   * correct returnIntent but normally with an [EditorActivity]
   *
   * @param context which want to receive the result
   * @param resultId id of result
   */
  open fun startActivityForResult(context: androidx.fragment.app.Fragment, resultId: Int, permissions: Array<String>) {
    startActivityForResult(ResultDelegator(context), resultId, permissions)
  }

  /**
   * ** This method is deprecated. Please start renderings with WorkManager and DocumentRenderWorker. **
   *
   * Use [Activity.startActivityForResult] to start editor with
   * correct returnIntent but normally with an [EditorActivity]
   *
   * @param context              which want to receive the result
   * @param broadcastReceiverName to receive the result
   */
  @Deprecated("Use WorkManger with DocumentRenderWorker instead.")
  open fun startActivityForBroadcast(context: Activity, broadcastReceiverName: String, permissions: Array<String>) {
    startActivityForBroadcast(ResultDelegator(context), broadcastReceiverName, permissions)
  }

  /**
   * ** This method is deprecated. Please start renderings with WorkManager and DocumentRenderWorker. **
   *
   * Use [android.app.Fragment.startActivityForResult] to start editor with
   * correct returnIntent but normally with an [EditorActivity]
   *
   * @param context              which want to receive the result
   * @param broadcastReceiverName to receive the result
   */
  @Deprecated("Use WorkManger with DocumentRenderWorker instead.")
  open fun startActivityForBroadcast(context: Fragment, broadcastReceiverName: String, permissions: Array<String>) {
    startActivityForBroadcast(ResultDelegator(context), broadcastReceiverName, permissions)
  }

  /**
   * ** This method is deprecated. Please start renderings with WorkManager and DocumentRenderWorker. **
   *
   * Use [android.app.Fragment.startActivityForResult] to start editor with
   * correct returnIntent but normally with an [EditorActivity]
   *
   * @param context              which want to receive the result
   * @param broadcastReceiverName to receive the result
   */
  @Deprecated("Use WorkManger with DocumentRenderWorker instead.")
  open fun startActivityForBroadcast(context: androidx.fragment.app.Fragment, broadcastReceiverName: String, permissions: Array<String>) {
    startActivityForBroadcast(ResultDelegator(context), broadcastReceiverName, permissions)
  }

  /**
   * Only permissions declared in the manifest are checked or requested, so an empty or undeclared
   * list starts the activity at once.
   */
  protected fun startActivityForResult(delegator: ResultDelegator, resultId: Int, permissions: Array<String>) {
    val filteredPermissions = filterByManifestPermission(delegator.getContext(), permissions)

    if (PermissionRequest.hasAllPermission(delegator.getContext(), filteredPermissions)) {
      delegator.startActivityForResult(intent, resultId)
    } else {
      PermissionRequest.getPermission(delegator, filteredPermissions,
          object : PermissionRequest.Response {
            override fun permissionGranted() {
              // The retry passes an empty list so it cannot prompt again; by this point the
              // permissions are held.
              startActivityForResult(delegator, resultId, arrayOf())
            }

            // On denial nothing is started and no result is delivered to the caller.
            override fun permissionDenied() {}
          })
    }
  }

  /**
   * ** This method is deprecated. Please start renderings with WorkManager and DocumentRenderWorker. **
   *
   * Use [Activity.startActivity] to start editor with
   * correct returnIntent but normally with an [EditorActivity]
   *
   * @param delegator            which want to receive the result
   * @param broadcastReceiverName to receive the result
   */
  @Deprecated("Use WorkManger with DocumentRenderWorker instead.")
  protected fun startActivityForBroadcast(delegator: ResultDelegator, broadcastReceiverName: String, permissions: Array<String>) {
    val filteredPermissions = filterByManifestPermission(delegator.getContext(), permissions)

    // This runs before any extras are written, so if it throws the intent keeps its previous
    // broadcast extras.
    RenderServiceDispatcher.errorIfUnavailable()

    intent.putExtra(BROADCAST_NAME, broadcastReceiverName)

    // A permission already set on the intent is kept; only a missing one is looked up from the
    // receiver name.
    if (!intent.hasExtra(BROADCAST_PERMISSION_NAME)) {
      intent.putExtra(BROADCAST_PERMISSION_NAME,
          RenderServiceDispatcher.getBroadcastPermissionForReceiver(delegator.getContext(), broadcastReceiverName))
    }

    if (PermissionRequest.hasAllPermission(delegator.getContext(), filteredPermissions)) {
      delegator.startActivity(intent)
    } else {
      // This requests the unfiltered list, unlike the check above, so permissions missing from the
      // manifest are still asked for here.
      PermissionRequest.getPermission(delegator, permissions,
          object : PermissionRequest.Response {
            override fun permissionGranted() {
              delegator.startActivity(intent)
            }

            override fun permissionDenied() {}
          })
    }
  }

  /**
   * Wraps exactly one of an Activity, a platform Fragment or an AndroidX Fragment; every call is
   * forwarded to the one that is set.
   */
  class ResultDelegator {

    private val activity: Activity?
    private val fragment: Fragment?
    private val androidXFragment: androidx.fragment.app.Fragment?
    private val callback: PermissionRequest.Response?

    constructor(activity: Activity) {
      this.activity = activity
      this.fragment = null
      this.androidXFragment = null

      // The permission callback is the activity only when it implements
      // PermissionRequest.Response; otherwise callbacks are dropped.
      this.callback = if (activity is PermissionRequest.Response) {
        activity
      } else {
        null
      }
    }

    constructor(fragment: androidx.fragment.app.Fragment) {
      this.activity = null
      this.fragment = null
      this.androidXFragment = fragment

      // The fragment is used first, then its host activity, as the permission callback; if neither
      // implements Response, it stays null.
      this.callback = (if (fragment is PermissionRequest.Response) {
        fragment
      } else {
        null
      })
          ?: (fragment.activity as? PermissionRequest.Response)
    }

    constructor(fragment: Fragment) {
      this.activity = null
      this.androidXFragment = null
      this.fragment = fragment

      this.callback = (if (fragment is PermissionRequest.Response) {
        fragment
      } else {
        null
      })
          ?: (fragment.activity as? PermissionRequest.Response)
    }

    fun requestPermissions(permissions: Array<String>, requestCode: Int) {
      if (activity != null) {
        activity.requestPermissions(permissions, requestCode)
      } else if (fragment != null) {
        fragment.requestPermissions(permissions, requestCode)
      } else {
        // Reaching this branch means the AndroidX constructor was used, so the field is set.
        androidXFragment!!.requestPermissions(permissions, requestCode)
      }
    }

    fun startActivityForResult(intent: Intent?, resultId: Int) {
      if (activity != null) {
        activity.startActivityForResult(intent, resultId)
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, resultId)
      } else {
        androidXFragment!!.startActivityForResult(intent!!, resultId)
      }
    }

    fun startActivity(intent: Intent?) {
      if (activity != null) {
        activity.startActivity(intent)
      } else if (fragment != null) {
        fragment.startActivity(intent)
      } else {
        androidXFragment!!.startActivity(intent!!)
      }
    }

    fun raw(): Any {
      // Gives back the wrapped object in the order activity, platform fragment, AndroidX fragment.
      return activity ?: (fragment ?: androidXFragment!!)
    }

    fun permissionGranted() = callback?.permissionGranted()

    fun permissionDenied() = callback?.permissionDenied()

    /**
     * For a fragment, this needs the fragment to be attached; if its activity is null, the !!
     * throws.
     */
    fun getContext(): Context {
      return activity
          ?: fragment?.activity
          ?: androidXFragment?.activity!!
    }
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(intent, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * A minimal concrete subclass whose result starters do nothing, used by create and CREATOR to
   * wrap or restore an intent.
   */
  private class AbstractBreak : ImgLyIntent {
    constructor(parcel: Parcel) : super(parcel)
    constructor(intent: Intent) : super(intent)
    constructor(activity: Activity, activityClass: Class<out Activity>) :
        super(activity, activityClass)

    override fun startActivityForResult(context: Activity, resultId: Int) {}
    override fun startActivityForResult(context: Fragment, resultId: Int) {}
  }

  companion object {
    const val BUNDLE_EXTRA = "BUNDLE"
    const val BROADCAST_NAME = "BROADCAST_NAME"
    const val BROADCAST_PERMISSION_NAME = "BROADCAST_PERMISSION"

    /**
     * Key of the settings list extra.
     */
    @JvmField
    @Deprecated("Wrap your intent with EditorSDKResult(intent) instead.")
    val SETTINGS_LIST = EditorSDKResult.LegacySupport.SETTINGS_LIST

    /**
     * Key of the source image uri extra.
     */
    @JvmField
    @Deprecated("Wrap your intent with EditorSDKResult(intent) instead.")
    val SOURCE_IMAGE_URI = EditorSDKResult.LegacySupport.SOURCE_IMAGE_URI

    /**
     * Key of the result image uri extra.
     */
    @JvmField
    @Deprecated("Wrap your intent with EditorSDKResult(intent) instead.")
    val RESULT_IMAGE_URI = EditorSDKResult.LegacySupport.RESULT_IMAGE_URI

    @JvmStatic
    @Deprecated("Second parameter activityClass is obsolate", ReplaceWith("AbstractBreak(intent)", "ly.img.android.pesdk.ui.activity.ImgLyIntent.AbstractBreak"))
    fun create(intent: Intent, activityClass: Class<out Activity>): ImgLyIntent {
      return create(intent)
    }

    @JvmStatic
    fun create(intent: Intent): ImgLyIntent {
      return AbstractBreak(intent)
    }

    /**
     * Keeps the input order and drops every permission the manifest does not declare; an empty
     * input gives an empty array.
     */
    private fun filterByManifestPermission(context: Context, permissions: Array<String>): Array<String> {
      return permissions.fold(mutableListOf<String>()) { list, permission ->
        if(PermissionRequest.hasPermissionInManifest(context, permission)) {
          list.add(permission)
        }
        list
      }.toTypedArray()
    }

    /**
     * Always restores an AbstractBreak, so the subclass type is lost after parceling; only the
     * intent survives.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<ImgLyIntent> = object : Parcelable.Creator<ImgLyIntent> {
      override fun createFromParcel(parcel: Parcel): ImgLyIntent {
        return AbstractBreak(parcel)
      }

      override fun newArray(size: Int): Array<ImgLyIntent?> {
        return arrayOfNulls(size)
      }
    }
  }
}
