/*
 * Holds the editable state of one text sprite layer: config, text size and width live in
 * ImglySettings-backed properties, and each change is announced by dispatching a named event. The
 * setPosition overloads are the main write path, updating position, rotation, clamped text size
 * and width together and then firing position and placement events. Instances can be rebuilt from
 * a Parcel through CREATOR, and createLayer turns them into a TextGlLayer bound to the settings
 * handler.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.layer.TextGlLayer
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.clamp

open class TextLayerSettings @Keep @JvmOverloads constructor(
    parcel: Parcel? = null,
) : SpriteLayerSettings(parcel) {

    /**
     * Raw stored text size; setPosition writes it clamped, but reads go through stickerTextSize.
     */
    private var stickerTextSizeValue: Double by ImglySettings.ValueImp(
        0.05, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(),
        null, null, null, null, null
    )
    private var stickerWidthValue: Double by ImglySettings.ValueImp(
        -1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(),
        null, null, null, null, null
    )

    /**
     * Its ValueImp lists Event.CONFIG, the same event refreshConfig fires by hand.
     */
    var stickerConfig: TextStickerConfig by ImglySettings.ValueImp(
        TextStickerConfig.NO_CONFIG, TextStickerConfig::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf(Event.CONFIG),
        null, null, null, null, null
    )

    @Keep
    constructor(
        stickerConfig: TextStickerConfig
    ) : this() {
        // Runs after the parcel-less primary constructor, so this config replaces the NO_CONFIG
        // default.
        this.stickerConfig = stickerConfig
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    open fun refreshConfig() {
        // Fires CONFIG without changing the value, letting listeners re-read a config that was
        // altered in place.
        dispatchEvent(Event.CONFIG)
    }

    override fun layerCanvasMode(): Int {
        return 12
    }

    val stickerTextSize
        get() = MathUtils.clamp(stickerTextSizeValue, MIN_STICKER_SCALING, MAX_STICKER_SCALING)

    override fun setPosition(x: Double, y: Double, angle: Float, textSize: Double): TextLayerSettings {
        hasInitialPosition = true

        normalizedXValue = x
        normalizedYValue = y
        rotationValue = angle
        // The requested size is clamped to [MIN, MAX], and the width is then scaled by
        // stored/requested. For example, textSize 2.0 stores 1.5 and multiplies the width by 0.75,
        // keeping the width in proportion to the size actually kept.
        if(stickerTextSizeValue != textSize) {
            stickerTextSizeValue = MathUtils.clamp(textSize, MIN_STICKER_SCALING, MAX_STICKER_SCALING)
            dispatchEvent(Event.TEXT_SIZE)
        }
        // Scales the existing width, unlike the five-argument overload, and fires no BOUNDING_BOX
        // event.
        stickerWidthValue *= stickerTextSizeValue / textSize

        dispatchEvent(Event.POSITION)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    open fun setPosition(x: Double, y: Double, angle: Float, textSize: Double, stickerWidth: Double): TextLayerSettings {
        hasInitialPosition = true

        normalizedXValue = x
        normalizedYValue = y
        rotationValue = angle
        if(stickerTextSizeValue != textSize) {
            stickerTextSizeValue = textSize.clamp(MIN_STICKER_SCALING, MAX_STICKER_SCALING)
            dispatchEvent(Event.TEXT_SIZE)
        }
        // The passed width is scaled by the same stored/requested ratio, so it stays in proportion
        // when the size is clamped.
        stickerWidthValue = stickerWidth * (stickerTextSizeValue / textSize)
        dispatchEvent(Event.POSITION)
        dispatchEvent(Event.BOUNDING_BOX)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    var stickerWidth
        get() = stickerWidthValue
        set(value) {
            stickerWidthValue = value
            dispatchEvent(Event.BOUNDING_BOX)
            dispatchEvent(Event.PLACEMENT_INVALID)
        }

    /**
     * Requires an attached settings handler; otherwise the !! throws.
     */
    override fun createLayer(): TextGlLayer = TextGlLayer(settingsHandler!!, this)

    final override fun isAllowedWithLicensed() = hasFeature(Feature.TEXT)

    override fun getSpriteEventName(event: String) = "TextLayerSettings.$event"

    override fun getLayerToolId() = "imgly_tool_text_options"

    override val scaleDownFactor: Float
        get() = 1f

    override fun hasNonDefaults() = true

    @ImglyEvents
    object Event {
        const val CLASS: String = "TextLayerSettings"

        const val EDIT_MODE = "$CLASS.EDIT_MODE"
        const val CONFIG = "$CLASS.CONFIG"
        const val BOUNDING_BOX = "$CLASS.BOUNDING_BOX"
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
        const val TEXT_SIZE = "$CLASS.TEXT_SIZE"

        /**
         * getSpriteEventName("SpriteLayer.POSITION") returns exactly this value, and the same
         * holds for the other SpriteLayer names below.
         */
        const val POSITION = "$CLASS.SpriteLayer.POSITION"
        const val PLACEMENT_INVALID = "$CLASS.SpriteLayer.PLACEMENT_INVALID"
        const val FLIP_VERTICAL = "$CLASS.SpriteLayer.FLIP_VERTICAL"
        const val FLIP_HORIZONTAL = "$CLASS.SpriteLayer.FLIP_HORIZONTAL"
        const val COLOR_FILTER = "$CLASS.SpriteLayer.COLOR_FILTER"
        const val START_TIME = "$CLASS.SpriteLayer.START_TIME"
        const val END_TIME = "$CLASS.SpriteLayer.END_TIME"
    }

    override val isSingleton: Boolean
        get() = false

    companion object {
        /**
         * Scale limits shared by every instance; changing them affects later clamps and
         * stickerTextSize reads.
         */
        @JvmField
        var MIN_STICKER_SCALING = 0.01
        @JvmField
        var MAX_STICKER_SCALING = 1.5

        @JvmField
        val CREATOR: Parcelable.Creator<TextLayerSettings> = object : Parcelable.Creator<TextLayerSettings> {
            override fun createFromParcel(source: Parcel): TextLayerSettings = TextLayerSettings(source)

            override fun newArray(size: Int): Array<TextLayerSettings?> = arrayOfNulls(size)
        }
    }

}
