/*
 * Holds the editor's screen orientation setting and an internal manifest orientation value as
 * ImglySettings delegated values. The object is restored from a Parcel through CREATOR. Changing
 * mode is linked to the ORIENTATION_MODE_CHANGE event.
 */
package ly.img.android.pesdk.ui.model.state

import android.content.pm.ActivityInfo
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Settings for the screen orientation of the editor.
 */
open class UIConfigScreenOrientation @JvmOverloads constructor(
    stateSource: Parcel? = null
) : ImglySettings(stateSource) {

    /**
     * The orientation mode to use.
     */
    var mode: Mode by ValueImp(Mode.MANIFEST, Mode::class.java, RevertStrategy.NONE, true,
            arrayOf(Event.ORIENTATION_MODE_CHANGE)
    )

    /**
     * This is a boxed, nullable Int that starts as null; javaObjectType supplies the Integer class
     * that a nullable value needs.
     */
    @Suppress("WRONG_MODIFIER_CONTAINING_DECLARATION")
    internal var manifestValue: Int? by ValueImp(null, Int::class.javaObjectType)

    /**
     * Overrides clone only to make it public; the copy still comes from ImglySettings.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /** Documentation of all [StateHandler] observable events for [UIConfigScreenOrientation]. **/
    @ImglyEvents
    object Event {
        private const val CLASS = "UIConfigScreenOrientation"

        /**
         * Resolves to "UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE", the event listed in
         * mode's delegate.
         */
        const val ORIENTATION_MODE_CHANGE = "$CLASS.ORIENTATION_MODE_CHANGE"
    }

    /**
     * Screen orientation modes.
     *
     * @param activityInfoId raw [ActivityInfo] orientation value, -1 for [MANIFEST]
     */
    enum class Mode(val activityInfoId: Int) {
        PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
        SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR),
        LOCKED(ActivityInfo.SCREEN_ORIENTATION_LOCKED),
        /**
         * This is mode's default value; its -1 id is the marker named in the enum documentation.
         */
        MANIFEST(-1)
    }

    @Suppress("unused")
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UIConfigScreenOrientation> {
            override fun newArray(size: Int) = arrayOfNulls<UIConfigScreenOrientation>(size)
            // Passes the parcel to the constructor, which hands it to ImglySettings as
            // stateSource.
            override fun createFromParcel(source: Parcel) = UIConfigScreenOrientation(source)
        }
    }
}
