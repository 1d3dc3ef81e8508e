/*
 * Holds the camera screen's state and sends an event each time part of it changes. Flash mode and
 * camera facing are stored through PrefManger preferences, and their keys and defaults come from
 * the PROPERTIES enum. The notify methods only dispatch UI lifecycle events and store nothing.
 * prepareOutputUri reads the CameraSettings model to choose where the photo is written, sets
 * outputUri, and then calls onSuccess or onError. In the gallery case this happens inside the
 * StorageUtils callback.
 */
package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import java.io.File
import java.io.IOException

import ly.img.android.acs.constants.CameraFacing
import ly.img.android.acs.constants.FlashMode
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.PrefManger
import ly.img.android.pesdk.utils.StorageUtils

open class CameraState @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {


    private val isHDR = PrefManger.Config.BooleanPref(PROPERTIES.HDR_ON)
    private val flashModePref = PrefManger.Config.EnumPref<FlashMode>(PROPERTIES.FLASH_MODE)
    private val cameraFacingPref = PrefManger.Config.EnumPref<CameraFacing>(PROPERTIES.CAMERA_FACING)
    /**
     * Target for the captured photo, set by prepareOutputUri. Read it only after onSuccess,
     * because the gallery branch assigns it inside a callback.
     */
    var outputUri: Uri? = null

    open var flashMode: FlashMode
        get() = flashModePref.get()
        set(value) {
            // The value is stored before the event fires, so listeners that read flashMode during
            // dispatch see the new mode.
            flashModePref.set(value)
            dispatchEvent(Event.FLASH_MODE)
        }

    open var cameraFacing: CameraFacing
        get() = cameraFacingPref.get()
        set(value) {
            // The new facing is persisted before CAMERA_FACE_SWITCH fires, for the same reason as
            // flashMode.
            cameraFacingPref.set(value)
            dispatchEvent(Event.CAMERA_FACE_SWITCH)
        }

    override fun clone(): Any = super.clone()

    open fun notifyIsReady() = dispatchEvent(Event.IS_READY)
    open fun notifyFilterPanelOpen() = dispatchEvent(Event.FILTER_PANEL_OPEN)
    open fun notifyFilterPanelClose() = dispatchEvent(Event.FILTER_PANEL_CLOSE)
    open fun notifyPictureTake() = dispatchEvent(Event.PICTURE_TAKE)
    open fun notifyPictureTaken() = dispatchEvent(Event.PICTURE_TAKEN)
    open fun notifyPhotoRollOpen() = dispatchEvent(Event.PHOTO_ROLL_OPEN)
    open fun notifyPhotoRollCanceled() = dispatchEvent(Event.PHOTO_ROLL_CANCELED)

    open fun prepareOutputUri(
            activity: Activity,
            onError: () -> Unit = { },
            onSuccess: () -> Unit) {

        // The outputType of this CameraSettings model decides which branch builds the URI.
        val settingsModel = getStateModel(CameraSettings::class)

        when (settingsModel.outputType) {
            // An IOException leaves outputUri unchanged and reports the failure through onError.
            OutputType.TEMP -> try {
                val tempFile = File.createTempFile("imgly_", ".jpg")
                outputUri = Uri.fromFile(tempFile)
                onSuccess.invoke()
            } catch (e: IOException) {
                e.printStackTrace()
                onError()
            }
            OutputType.USER_URI -> {
                // Copies whatever URI the settings hold without creating a file.
                outputUri = settingsModel.outputUri
                onSuccess.invoke()
            }
            OutputType.GALLERY_URI -> {
                // A null outputFolder becomes an empty string. A null outputName falls back to the
                // current millisecond clock as digits, and that passes through
                // SaveSettings.convertFileName.
                StorageUtils.generateGalleryUri(
                        activity,
                        ExportFormat.IMAGE_JPEG,
                        settingsModel.outputFolder ?: "",
                        SaveSettings.convertFileName(
                                settingsModel?.outputName
                                        ?: System.currentTimeMillis().toString()
                        )
                ) {
                    outputUri = it
                    // outputUri is assigned even when the generator returns null, so a failure
                    // clears any earlier URI before onError runs.
                    if (outputUri !== null) onSuccess() else onError()
                }
            }
        }
    }

    /**
     * Reports no non-default values, whatever the stored preferences hold.
     */
    override fun hasNonDefaults(): Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each entry pairs a preference key with its default value, for example FLASH_MODE with
     * FlashMode.AUTO.
     */
    private enum class PROPERTIES(value: Any) : PrefManger.TYPE_PROPERTY {
        HDR_ON(false),
        FLASH_MODE(FlashMode.AUTO),
        CAMERA_FACING(CameraFacing.BACK),
        ;

        /**
         * Uses the enum name as the preference key, so renaming an entry changes where its value
         * is stored.
         */
        override val config: PrefManger.PropertyConfig = PrefManger.PropertyConfig(this.name, value)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CameraState> = object : Parcelable.Creator<CameraState> {
            override fun newArray(size: Int) = arrayOfNulls<CameraState>(size)

            override fun createFromParcel(parcel: Parcel) = CameraState(parcel)
        }
    }

    @ImglyEvents
    object Event {
        /**
         * Prefix for every event name below, so FLASH_MODE becomes "CameraState.FLASH_MODE".
         */
        private const val CLASS = "CameraState"

        /** Ui events - Register events **/
        /**  Fired when photo is about to be taken.
         */
        const val PICTURE_TAKE = "$CLASS.PICTURE_TAKE"
        /**
         * Dispatched by notifyPictureTaken.
         */
        const val PICTURE_TAKEN = "$CLASS.PICTURE_TAKEN"

        const val PHOTO_ROLL_OPEN = "$CLASS.PHOTO_ROLL_OPEN"

        const val PHOTO_ROLL_CANCELED = "$CLASS.PHOTO_ROLL_CANCELED"


        /**  Fired when the panel is about to be shown.
         */
        const val FILTER_PANEL_OPEN = "$CLASS.FILTER_PANEL_OPEN"

        /**  Fired when the panel is about to be hidden.
         */
        const val FILTER_PANEL_CLOSE = "$CLASS.FILTER_PANEL_CLOSE"

        /**  Fired when the user did confirm the photo
         *   and its about to exit the camera.
         */
        const val IS_READY = "$CLASS.IS_READY"

        /** Preference events - Register events **/
        /**  Fired when the global flash mode was changed.
         */
        const val FLASH_MODE = "$CLASS.FLASH_MODE"
        /**  Fired when the camera facing property was changed.
         */
        const val CAMERA_FACE_SWITCH = "$CLASS.CAMERA_FACE_SWITCH"
        /**  Fired when the global hdr mode was changed.
         */
        const val HDR_MODE = "$CLASS.HDR_MODE"
    }
}
