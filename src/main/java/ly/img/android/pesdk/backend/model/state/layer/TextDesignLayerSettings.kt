package ly.img.android.pesdk.backend.model.state.layer

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.core.math.MathUtils

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.layer.TextDesignGlLayer
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.text_design.layout.TextDesign

/**
 * This the [LayerSettings] for the [TextDesignGlLayer].
 *
 *
 * Use it with the [ly.img.android.pesdk.backend.model.state.manager.StateHandler] to read and write the state of the [TextDesignLayerSettings].
 *
 * @see TextDesignGlLayer
 */
open class TextDesignLayerSettings
@SuppressLint("SupportAnnotationUsage")
@Keep @JvmOverloads constructor(parcel: Parcel? = null) : SpriteLayerSettings(parcel) {
    private var sizeValue: Double by ImglySettings.ValueImp(
        0.75, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(),
        null, null, null, null, null
    )

    @Suppress("MemberVisibilityCanBePrivate")
    var padding: Double by ImglySettings.ValueImp(
        0.1, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TextDesignLayerSettings.PADDING"),
        null, null, null, null, null
    )

    private var isTextDesignInverted: Boolean by ImglySettings.ValueImp(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(),
        null, null, null, null, null
    )

    // CLONE_REVERT is used because this holds a TextDesign object rather than a primitive value.
    private var stickerConfigValue: TextDesign? by ImglySettings.ValueImp(
        null, TextDesign::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf<String>(),
        null, null, null, null, null
    )

    var text: String by ImglySettings.ValueImp(
        "", String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(),
        null, null, null, null, null
    )

    // The default comes from System.nanoTime() when the property is created, so each new layer
    // starts with its own seed.
    var seed: Long by ImglySettings.ValueImp(
        System.nanoTime(), Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(),
        null, null, null, null, null
    )
        private set

    var color: Int by ImglySettings.ValueImp(
        Color.WHITE, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TextDesignLayerSettings.COLOR"),
        null, null, null, null, null
    )

    // This wraps the stored flag so that every change dispatches INVERT. Writing
    // isTextDesignInverted directly would not notify anyone.
    var isInverted: Boolean
        get() = isTextDesignInverted
        set(isInverted) {
            isTextDesignInverted = isInverted
            dispatchEvent("TextDesignLayerSettings.INVERT")
        }

    override fun clone(): Any {
        return super.clone()
    }

    final override fun isAllowedWithLicensed(): Boolean {
        return hasFeature(Feature.TEXT_DESIGN)
    }

    override val scaleDownFactor: Float
        get() = 1f

    override val isSingleton: Boolean
        get() = false

    // This always reports non-defaults, whatever the current values are.
    override fun hasNonDefaults(): Boolean = true

    // This chains to the no-argument constructor, so all delegated defaults are set before the
    // config is assigned.
    @Keep
    constructor(
        stickerConfig: TextDesign
    ) : this() {
        stickerConfigValue = stickerConfig
    }

    // Padding is stored relative to sizeValue, so this converts to and from a share of the image's
    // smaller side. For example, padding 0.1 at size 0.75 reads as 0.075. Setting it while
    // sizeValue is 0 divides by zero.
    var paddingRelativeToImageSmallerSide: Double
        get() = padding * sizeValue
        set(value) {
            // This reads the current sizeValue, so changing the size later changes the effective
            // padding but keeps the stored ratio.
            padding = value / sizeValue
        }

    /**
     * Define how you serialize the aspect value.
     */
    var serializeAspect = -1.0

    // Width share of the layer: a negative aspect or one of 1.0 and above gives sizeValue itself,
    // and an aspect below 1.0 narrows it. For example, size 0.75 with aspect 0.5 gives 0.375.
    val relativeWidth: Double
        get() {
            return if (serializeAspect < 0) {
                sizeValue
            } else if (serializeAspect < 1.0) {
                sizeValue * serializeAspect
            } else {
                sizeValue
            }
        }

    /**
     * Sets the seed used to generate the TextDesign.
     */
    fun setSeed(seed: Long?) {
        this.seed = seed!!
        dispatchEvent("TextDesignLayerSettings.SEED")

    }

    /**
     * Replaces the seed with a new one, without dispatching an event.
     */
    fun newSeed() {
        seed = System.nanoTime()
    }

    override fun layerCanvasMode(): Int {
        return 12
    }

    /**
     * Returns if the serialize aspect uses default serializeAspect
     */
    fun hasStickerConstraintWidth(): Boolean {
        return serializeAspect < 0
    }

    /**
     * Get / set the size of the sticker.
     */
    var stickerSize: Double
        get() = MathUtils.clamp(sizeValue, MIN_STICKER_SCALING, MAX_STICKER_SCALING)
        set(stickerSize) {
            sizeValue = stickerSize
            dispatchEvent(Event.POSITION)
            dispatchEvent(Event.PLACEMENT_INVALID)
        }

    /**
     * Set the position and for the sticker.
     *
     * @param stickerX the x coord
     * @param stickerY the y coord
     * @param stickerSize the size of the sticker
     * @param stickerAngle the angle of the sticker
     */
    override fun setPosition(
        stickerX: Double,
        stickerY: Double,
        stickerAngle: Float,
        stickerSize: Double
    ): TextDesignLayerSettings {

        // This marks the layer as placed, so the explicit position counts as its initial one.
        setHasInitialPosition(true)

        // All four values are written before any event goes out, so listeners never see a
        // half-updated placement.
        this.normalizedXValue = stickerX
        this.normalizedYValue = stickerY
        this.sizeValue = stickerSize
        this.rotationValue = stickerAngle

        // POSITION goes out before PLACEMENT_INVALID, the same order the stickerSize setter uses.
        dispatchEvent(Event.POSITION)
        dispatchEvent(Event.PLACEMENT_INVALID)
        return this
    }

    /**
     * Get / set the TextDesign config.
     */
    var stickerConfig: TextDesign
        get() = stickerConfigValue!!
        set(stickerConfig) {
            this.stickerConfigValue = stickerConfig
            dispatchEvent(Event.CONFIG)
        }

    override val layerToolId: String
        get() = "imgly_tool_text_design_options"

    override fun createLayer(): LayerI {
        return TextDesignGlLayer(
            settingsHandler!!,
            this
        )
    }

    // This prefixes sprite event names with this class, matching the Event constants, so sprite
    // events reach listeners of this class.
    override fun getSpriteEventName(event: String): String {
        return "TextDesignLayerSettings.$event"
    }

    /**
     * A collection of events the [TextDesignLayerSettings] can dispatch.
     */
    @ImglyEvents
    object Event {
        /**
         * The name of the Settings class
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val CLASS = "TextDesignLayerSettings"

        /**
         * Dispatched when the color changed
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val COLOR = "$CLASS.COLOR"

        /**
         * Dispatched when the color filter changed
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val COLOR_FILTER = "$CLASS.SpriteLayer.COLOR_FILTER"

        /**
         * Dispatched when the TextDesign config changed
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val CONFIG = "$CLASS.CONFIG"

        /**
         * Dispatched when the edit mode changed
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val EDIT_MODE = "$CLASS.EDIT_MODE"

        /**
         * Dispatched when the layer was flipped horizontally
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val FLIP_HORIZONTAL = "$CLASS.SpriteLayer.FLIP_HORIZONTAL"

        /**
         * Dispatched when the layer was flipped vertically
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val FLIP_VERTICAL = "$CLASS.SpriteLayer.FLIP_VERTICAL"

        /**
         * Dispatched when the inverted state changed
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val INVERT = "$CLASS.INVERT"

        /**
         * Dispatched when the padding changed
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val PADDING = "$CLASS.PADDING"

        /**
         * Dispatched when the placement became invalid
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val PLACEMENT_INVALID = "$CLASS.SpriteLayer.PLACEMENT_INVALID"

        /**
         * Dispatched when the position changed
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val POSITION = "$CLASS.SpriteLayer.POSITION"

        /**
         * Dispatched when the seed changed
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val SEED = "$CLASS.SEED"

        /**
         * Dispatched when the start time changed
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val START_TIME = "$CLASS.SpriteLayer.START_TIME"

        /**
         * Dispatched when the time that the layer stays on screen changed
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val END_TIME = "$CLASS.SpriteLayer.END_TIME"

        /**
         * Dispatched when the layer was reverted by the StateHandler
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"

        /**
         * Dispatched when the text changed
         *
         * @see ly.img.android.pesdk.backend.model.state.manager.EventBus
         */
        const val TEXT = "$CLASS.TEXT"
    }

    companion object {

        /**
         * These are mutable and shared by all instances. Changing them affects every stickerSize
         * read from then on.
         */
        @JvmField
        var MIN_STICKER_SCALING = 0.05

        @JvmField
        var MAX_STICKER_SCALING = 2.5

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignLayerSettings> {
            override fun createFromParcel(source: Parcel): TextDesignLayerSettings {
                return TextDesignLayerSettings(
                    source
                )
            }

            override fun newArray(size: Int): Array<TextDesignLayerSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
