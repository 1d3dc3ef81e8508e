package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Parcel
import androidx.annotation.ColorInt
import androidx.annotation.RestrictTo
import ly.img.android.acs.GPSLocationProvider
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Used to set up the camera module.
 * If only an instance is passed this is the same as using the default parameters for all properties.
 *
 * @note Color's require a value in range of 0f - 1f
 *  */
@Suppress("unused")
open class CameraSettings @JvmOverloads constructor(parcel: Parcel? = null) :
    ImglySettings(parcel) {
  /**
   * Defines if the editor is opened automatically after an image was captured.
   */
  open var doOpenEditorAfterCapture by ValueImp<Boolean>(true, isTraceable = true)
  /**
   * Plain alias; reading or writing it goes straight through to doOpenEditorAfterCapture.
   */
  @Deprecated("use doOpenEditorAfterCapture instead", ReplaceWith("doOpenEditorAfterCapture"))
  var isOpenEditorAfterCapture
    get() = doOpenEditorAfterCapture
    set(value) {
      doOpenEditorAfterCapture = value
    }
  /**
   * Defines where the Camera saves the captured image.
   */
  var outputType: OutputType by ValueImp(OutputType.TEMP, isTraceable = true)
    private set
  /**
   * Defines the directory for the image output.
   */
  var outputFolder: String? by ValueImp<String>(isTraceable = true)

  /**
   * Defines the name for the image output.
   * A proper file extension will be appended automatically.
   *
   * You are allowed to use placeholder for this input which will be replaced
   * with the time when the picture was taken.
   * Every pattern defined between <> will be replaced by the current date.
   *
   * So for example camera_<yyyy_MM_dd_HH_mm_ss> will be converted to a string like camera_2018_05_24_14_55_58
   */
  var outputName: String? by ValueImp<String>(isTraceable = true)

  /**
   * Defines a content uri for the image output.
   */
  var outputUri: Uri? by ValueImp<Uri>(isTraceable = true)

  /**
   * RGBA components in 0f..1f, starting as opaque black. The setters below change the array in
   * place, so alpha is never touched by them.
   */
  @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  var backgroundColor: FloatArray by ValueImp(
      floatArrayOf(0f, 0f, 0f, 1f),
      isTraceable = true
  )
    private set

  public override fun clone(): Any = super.clone()

  /**
   * Sets a location provider which will dispatch the current GPS location.
   *
   * @param locationProviderClass The class of the location provider
   * @return CameraSettings CameraSettings
   */
  @Deprecated("not supported anymore")
  open fun setGPSLocationProvider(locationProviderClass: Class<out GPSLocationProvider>?): CameraSettings {
    gpsLocationProviderClass = locationProviderClass
    return this
  }

  private var gpsLocationProviderClass: Class<out GPSLocationProvider>? by ValueImp(isTraceable = true)
  private var gpsLocationProvider: GPSLocationProvider? = null


  /**
   * Lazily creates the location provider from the configured class.
   *
   * @return The location provider
   */
  val locationProvider: GPSLocationProvider?
    get() {
      // The provider is created once and cached; a failed instantiation caches null and is tried
      // again on the next read.
      val provider = gpsLocationProvider
      if (provider == null) {
        val providerClass = gpsLocationProviderClass
        val newProvider = if (providerClass != null) {
          try {
            // Needs a public no-argument constructor; other reflection failures are printed and
            // turn into a null provider.
            providerClass.newInstance()
          } catch (e: InstantiationException) {
            e.printStackTrace()
            null
          } catch (e: IllegalAccessException) {
            e.printStackTrace()
            null
          }
        } else {
          null
        }
        gpsLocationProvider = newProvider
        return newProvider
      }
      return provider
    }

  override fun describeContents(): Int = 0

  override fun hasNonDefaults(): Boolean = false

  /**
   * Configures the camera to store the picture in the gallery.
   * Instead of passing the path to a directory you can pass a general directory.
   * Common directories can be found at [Environment].
   *
   * @param folder This is the folder or one of the [Environment] type
   * @param name see [outputName]
   */
  @JvmOverloads
  open fun setOutputToGallery(folder: String = Environment.DIRECTORY_DCIM, name: String = "camera_<yyyy_MM_dd_HH_mm_ss>") {
    // Folder and name are only used for the gallery output; the uri is cleared so a uri from an
    // earlier setOutputToUri call is dropped.
    outputFolder = folder
    outputName = name
    outputType = OutputType.GALLERY_URI
    outputUri = null
    dispatchEvent(CameraSettings.Event.OUTPUT_PATH)
  }

  /**
   * Configures the camera to store the picture in internal storage.
   */
  open fun setOutputToTemp() {
    // Folder and name are left as they are; only the type and the uri change.
    outputType = OutputType.TEMP
    outputUri = null
    dispatchEvent(CameraSettings.Event.OUTPUT_PATH)
  }

  /**
   * Configures the camera to store the picture to the given content [Uri].
   */
  open fun setOutputToUri(outputUri: Uri?) {
    outputType = OutputType.USER_URI
    // A null uri is accepted, and the type is still switched to USER_URI.
    this.outputUri = outputUri
    dispatchEvent(CameraSettings.Event.OUTPUT_PATH)
  }

  /**
   * Sets the Color for PS specific (for e.g. Blur) operations.
   *
   * @param backgroundColor The rgb color value
   */
  open fun setBackgroundRGBColor(@ColorInt backgroundColor: Int): CameraSettings {
    // Each 0..255 channel is divided by 255, for example 0xFF336699 gives 0.2f, 0.4f, 0.6f; the
    // alpha channel of the int is ignored.
    this.backgroundColor[0] = Color.red(backgroundColor) / 255f
    this.backgroundColor[1] = Color.green(backgroundColor) / 255f
    this.backgroundColor[2] = Color.blue(backgroundColor) / 255f
    dispatchEvent(CameraSettings.Event.BACKGROUND_COLOR)
    return this
  }

  /**
   * Sets the Color for PS specific (for e.g. Blur) operations.
   *
   * @param backgroundColor The rgb color value
   */
  open fun setBackgroundRGBColor(backgroundColor: FloatArray): CameraSettings {
    // A fourth element is allowed but never copied, so the stored alpha stays unchanged. Values
    // are not range checked.
    require(backgroundColor.size == 3 || backgroundColor.size == 4) { "BackgroundColor array must have size 3 for RGB or size 4 RGBA, in range of 0f - 1f" }
    this.backgroundColor[0] = backgroundColor[0]
    this.backgroundColor[1] = backgroundColor[1]
    this.backgroundColor[2] = backgroundColor[2]
    dispatchEvent(CameraSettings.Event.BACKGROUND_COLOR)
    return this
  }

  companion object {

    @JvmField
    val CREATOR = parcelableCreator(::CameraSettings)

  }

  /**
   * Add ImglyEvent annotation to control the Events, whereby you want listen to.
   */
  @ImglyEvents
  object Event {
    private const val CLASS = "CameraSettings"
    @JvmField
    val OUTPUT_PATH = "$CLASS.OUTPUT_PATH"
    @JvmField
    val BACKGROUND_COLOR = "$CLASS.BACKGROUND_COLOR"
  }
}
