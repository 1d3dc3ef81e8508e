package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Holds the color adjustment values. Every property setter fires its own event plus PREVIEW_DIRTY,
 * so a single listener on PREVIEW_DIRTY sees any change.
 */
open class ColorAdjustmentSettings : ImglySettings {

    constructor() : super()

    /**
     * Used only by CREATOR to rebuild the state from a parcel; protected so outside code goes
     * through CREATOR.
     */
    protected constructor(parcel: Parcel) : super(parcel)

    /**
     * Gets or sets the current gamma.
     */
    var gamma: Float by ImglySettings.ValueImp(
        1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(Event.GAMMA, Event.PREVIEW_DIRTY), null, null, null, null, null
    )

    /**
     * Gets or sets the current blacks.
     */
    var blacks: Float by ImglySettings.ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(Event.BLACKS, Event.PREVIEW_DIRTY), null, null, null, null, null
    )

    /**
     * Gets or sets the current whites.
     */
    var whites: Float by ImglySettings.ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(Event.WHITES, Event.PREVIEW_DIRTY), null, null, null, null, null
    )

    /**
     * Gets or sets the current shadow.
     */
    var shadow: Float by ImglySettings.ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(Event.SHADOW, Event.PREVIEW_DIRTY), null, null, null, null, null
    )

    /**
     * Gets or sets the current clarity.
     */
    var clarity: Float by ImglySettings.ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(Event.CLARITY, Event.PREVIEW_DIRTY), null, null, null, null, null
    )

    /**
     * Gets or sets the current exposure.
     */
    var exposure: Float by ImglySettings.ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(Event.EXPOSURE, Event.PREVIEW_DIRTY), null, null, null, null, null
    )

    /**
     * Gets or sets the current contrast.
     */
    var contrast: Float by ImglySettings.ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(Event.CONTRAST, Event.PREVIEW_DIRTY), null, null, null, null, null
    )

    /**
     * Gets or sets the current highlight.
     */
    var highlight: Float by ImglySettings.ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(Event.HIGHLIGHT, Event.PREVIEW_DIRTY), null, null, null, null, null
    )

    /**
     * Gets or sets the current sharpness.
     */
    var sharpness: Float by ImglySettings.ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(Event.SHARPNESS, Event.PREVIEW_DIRTY), null, null, null, null, null
    )

    /**
     * Gets or sets the current saturation.
     */
    var saturation: Float by ImglySettings.ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(Event.SATURATION, Event.PREVIEW_DIRTY), null, null, null, null, null
    )

    /**
     * Gets or sets the current brightness.
     */
    var brightness: Float by ImglySettings.ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(Event.BRIGHTNESS, Event.PREVIEW_DIRTY), null, null, null, null, null
    )

    /**
     * Gets or sets the current temperature.
     */
    var temperature: Float by ImglySettings.ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(Event.TEMPERATURE, Event.PREVIEW_DIRTY), null, null, null, null, null
    )

    /**
     * Widened to public so callers outside the hierarchy can copy the state; the result must be
     * cast back to this type.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Final so subclasses cannot widen licensing; reset relies on this check to decide whether
     * defaults are applied.
     */
    final override fun isAllowedWithLicensed(): Boolean {
        return hasFeature(Feature.ADJUSTMENTS)
    }

    /**
     * The base reset runs first; defaults are only written back when the adjustments feature is
     * licensed, so an unlicensed state keeps whatever values the base reset left.
     */
    override fun reset() {
        super.reset()
        if (isAllowedWithLicensed()) {
            setDefaultValues()
        }
    }

    /**
     * Resets all values in this state to their default values
     */
    fun setDefaultValues() {
        // Gamma defaults to 1 while every other value defaults to 0, matching DEFAULT_GAMMA and
        // the initial value given to its delegate.
        gamma = 1f
        blacks = 0f
        whites = 0f
        shadow = 0f
        clarity = 0f
        exposure = 0f
        contrast = 0f
        highlight = 0f
        sharpness = 0f
        saturation = 0f
        brightness = 0f
        temperature = 0f
    }

    @ImglyEvents
    object Event {
        /**
         * Prefix for every event name, keeping them distinct from equally named events of other
         * settings classes.
         */
        private const val CLASS = "ColorAdjustmentSettings"
        /**
         * Fired if a new gamma is set.
         * The new gamma can be obtained with [ColorAdjustmentSettings.getGamma]
         */
        const val GAMMA = "$CLASS.GAMMA"

        /**
         * Fired if a new blacks is set.
         * The new blacks can be obtained with [ColorAdjustmentSettings.getBlacks]
         */
        const val BLACKS = "$CLASS.BLACKS"

        /**
         * Fired if a new whites is set.
         * The new whites can be obtained with [ColorAdjustmentSettings.getWhites]
         */
        const val WHITES = "$CLASS.WHITES"

        /**
         * Fired if a new shadow is set.
         * The new shadow can be obtained with [ColorAdjustmentSettings.getShadow]
         */
        const val SHADOW = "$CLASS.SHADOW"

        /**
         * Fired if a new clarity is set.
         * The new clarity can be obtained with [ColorAdjustmentSettings.getClarity]
         */
        const val CLARITY = "$CLASS.CLARITY"

        /**
         * Fired if a new exposure is set.
         * The new exposure can be obtained with [ColorAdjustmentSettings.getExposure]
         */
        const val EXPOSURE = "$CLASS.EXPOSURE"

        /**
         * Fired if a new contrast is set.
         * The new contrast can be obtained with [ColorAdjustmentSettings.getContrast]
         */
        const val CONTRAST = "$CLASS.CONTRAST"

        /**
         * Fired if a new highlight is set.
         * The new highlight can be obtained with [ColorAdjustmentSettings.getHighlight]
         */
        const val HIGHLIGHT = "$CLASS.HIGHLIGHT"

        /**
         * Fired if a new sharpness is set.
         * The new sharpness can be obtained with [ColorAdjustmentSettings.getSharpness]
         */
        const val SHARPNESS = "$CLASS.SHARPNESS"

        /**
         * Fired if a new saturation is set.
         * The new saturation can be obtained with [ColorAdjustmentSettings.getSaturation]
         */
        const val SATURATION = "$CLASS.SATURATION"

        /**
         * Fired if a new brightness is set.
         * The new brightness can be obtained with [ColorAdjustmentSettings.getBrightness]
         */
        const val BRIGHTNESS = "$CLASS.BRIGHTNESS"

        /**
         * Fired if a new temperature is set.
         * The new temperature can be obtained with [ColorAdjustmentSettings.getTemperature]
         */
        const val TEMPERATURE = "$CLASS.TEMPERATURE"
        /**
         * Unlike the other events, this one is not attached to any property delegate in this
         * class, so no setter here fires it.
         */
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
        /**
         * Fired together with every value change of this state.
         */
        const val PREVIEW_DIRTY = "$CLASS.PREVIEW_DIRTY"
    }

    /**
     * These constants repeat the initial values passed to each ValueImp and the values written by
     * setDefaultValues; all three places must change together to stay consistent.
     */
    companion object {
        const val DEFAULT_BLACKS = 0.0f
        const val DEFAULT_BRIGHTNESS = 0.0f
        const val DEFAULT_CLARITY = 0.0f
        const val DEFAULT_CONTRAST = 0.0f
        const val DEFAULT_EXPOSURE = 0.0f
        const val DEFAULT_GAMMA = 1.0f
        const val DEFAULT_HIGHLIGHT = 0.0f
        const val DEFAULT_SATURATION = 0.0f
        const val DEFAULT_SHADOW = 0.0f
        const val DEFAULT_SHARPNESS = 0.0f
        const val DEFAULT_TEMPERATURE = 0.0f
        const val DEFAULT_WHITES = 0.0f

        /**
         * Exposed as a static field so the platform parcel machinery can find the creator by
         * reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ColorAdjustmentSettings> = object : Parcelable.Creator<ColorAdjustmentSettings> {
            override fun createFromParcel(source: Parcel): ColorAdjustmentSettings {
                return ColorAdjustmentSettings(source)
            }

            // Slots start as null; the platform fills them when it reads a parcelable array.
            override fun newArray(size: Int): Array<ColorAdjustmentSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
