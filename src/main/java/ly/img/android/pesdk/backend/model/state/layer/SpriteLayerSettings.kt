package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.graphics.ColorMatrix
import android.os.Parcel

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.utils.ColorMatrixUtils

/**
 *  ## The Sprite Layer Settings
 * This State Object holds the basic configuration of a sprite layer
 */
abstract class SpriteLayerSettings @JvmOverloads constructor(parcel: Parcel? = null) : AbsLayerSettings(parcel),
  SpriteLayerSettingsApiCompat {

  private var preConcatColorMatrix: ColorMatrix? = null
  private var postConcatColorMatrix: ColorMatrix? = null

  @Deprecated(message = "Enum type is not needed anymore")
  constructor(enumClass: Class<out Enum<*>>?) : this()

  /**
   * ## Event Section
   *
   * These events will be dispatched by changes in side the [SpriteLayerSettings]
   */
  @ImglyEvents
  object Event {
    /**
     * Subscribe to this Event to be informed when any configuration of this [SpriteLayerSettings]
     * has changed.
     */
    const val CONFIG = "SpriteLayer." + "CONFIG"
    /**
     * Subscribe to this Event to be informed when any VISUAL attributes of this [SpriteLayerSettings]
     * has changed.
     */
    const val COLOR_FILTER = PREFIX + ".COLOR_FILTER"

    // Kotlin initializes constants at compile time, so PREFIX can be declared after the constants
    // that use it.
    private const val PREFIX = "SpriteLayer"
    /**
     * Subscribe to this Event to be informed when the timing of this [SpriteLayerSettings]
     * has changed.
     */
    const val START_TIME = PREFIX + ".START_TIME"
    /**
     * Subscribe to this Event to be informed when the timing of this [SpriteLayerSettings]
     * has changed.
     */
    const val END_TIME = PREFIX + ".END_TIME"
    /**
     * Subscribe to this Event to be informed when the position or size OR rotation
     * of this [SpriteLayerSettings] has changed.
     */
    const val PLACEMENT_INVALID = PREFIX + ".PLACEMENT_INVALID"
    /**
     * Will be thrown we change the solid color of this [SpriteLayerSettings]
     */
    const val SOLID_COLOR = PREFIX + ".SOLID_COLOR"
    /**
     * Will be thrown we change the colorize color of this [SpriteLayerSettings]
     */
    const val COLORIZE_COLOR = PREFIX + ".COLORIZE_COLOR"
    /**
     * Will be thrown we change the position of this [SpriteLayerSettings]
     */
    const val POSITION = PREFIX + ".POSITION"

    /**
     * Will be thrown we change the flip or mirrored state of this [SpriteLayerSettings] on the
     * horizontal axe of flipping
     */
    const val FLIP_HORIZONTAL = PREFIX + ".FLIP_HORIZONTAL"

    /**
     * Will be thrown we change the flip or mirrored state of this [SpriteLayerSettings] on the
     * vertical axe of flipping
     */
    const val FLIP_VERTICAL = PREFIX + ".FLIP_VERTICAL"
  }

  /**
   * Normalized X Position of the sprites center. 0 is left, 1 is right
   */
  protected var normalizedXValue: Double by ValueImp(
    0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
  )

  /**
   * Normalized Y Position of the sprites center. 0 is top, 1 is bottom
   */
  protected var normalizedYValue: Double by ValueImp(
    0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
  )

  /**
   * The Rotation of the sprite.
   */
  protected var rotationValue: Float by ValueImp(
    0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
  )

  /**
   * Unlike the other values, this one is created with false as the fourth argument.
   */
  protected var hasInitialPosition: Boolean by ValueImp(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf(), null, null, null, null, null
  )


  /**
   * Any flat color. If set the layer will be drawn in this color
   */
  private var solidColorValue: Int by ValueImp(
    0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
  )
  /**
   * A flat color for colorize the sprite. If set a color matrix will be used to colorize this layer
   */
  private var colorizeColorValue: Int by ValueImp(
    0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
  )
  /**
   * Set when the color matrix has to be rebuilt before its next use
   */
  private val colorMatrixNeedUpdate: AtomicBoolean = AtomicBoolean(true)
  /**
   * The color matrix that will be applied to the layer
   */
  private val colorMatrixValue: ColorMatrix by ValueImp(
    ColorMatrix(), null, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
  )

  /**
   * Opacity 0..1 of layer
   *
   * @see getOpacity
   */
  private var opacityValue: Float by ValueImp(
    1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
  )

  /**
   * Contrast between 0..1 of layer
   *
   * 0 is no contrast, 1 means full Contrast
   */
  private var contrastValue: Float by ValueImp(
    0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
  )

  /**
   * Brightness between -1..1 of layer color matrix
   *
   * -1 is full dark, 1 means full bright
   */
  private var brightnessValue: Float by ValueImp(
    0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
  )

  /**
   * Saturation between -1..1 of layer color matrix
   * -1 is mono, 1 means over saturated
   */
  private var saturationValue: Float by ValueImp(
    0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
  )

  /**
   * Flag if the layer is flipped on the Horizontal axe
   */
  private var horizontalMirrored: Boolean by ValueImp(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
  )

  /**
   * Start Time in nanoseconds of this layer
   */
  var startTimeInNano: Long by ValueImp(
    DEFAULT_START_TIME, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.START_TIME),
    null, null, null, null, null
  )

  /**
   * End Time in nanoseconds of this layer
   *
   * @see endTimeInNano
   */
  private var endTimeInNanoValue: Long by ValueImp(
    DEFAULT_END_TIME, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.END_TIME),
    null, null, null, null, null
  )

  companion object {
    /**
     * Default value of the [startTimeInNano] in nanoseconds
     */
    const val DEFAULT_START_TIME = 0L
    /**
     * Default value of the [endTimeInNano] in nanoseconds
     */
    const val DEFAULT_END_TIME = -1L
  }

  override fun clone(): Any {
    return super.clone()
  }

  protected open fun updateColorMatrixIfNeeded() {
    // compareAndSet clears the flag and claims the rebuild in one step, so when two threads call
    // this together only one of them rebuilds. A flag set while a rebuild is running stays set and
    // causes one more rebuild on the next call.
    if (colorMatrixNeedUpdate.compareAndSet(true, false)) {
      // Resetting to identity first is required because every later step uses postConcat. Without
      // it, each rebuild would stack on the previous matrix and the effects would compound.
      colorMatrixValue.reset()
      // A solid color of 0 means no solid color. Solid color takes precedence, so colorizeColor is
      // ignored whenever solidColor is non-zero.
      if (solidColorValue != 0) {
        // These channel values are not divided by 255 because they go into the offset column,
        // which works in the 0..255 channel range. For example, a red of 200 gives a constant red
        // output of 200 whatever the source pixel is.
        val redMul = Color.red(solidColorValue).toFloat()
        val greenMul = Color.green(solidColorValue).toFloat()
        val blueMul = Color.blue(solidColorValue).toFloat()
        // Alpha goes on the diagonal as a multiplier in 0..1, so the sprite's own transparency
        // survives. For example, a color alpha of 128 scales source alpha by about 0.502.
        val alphaMul = Color.alpha(solidColorValue).toFloat() / 255f

        colorMatrixValue.apply {
          // Desaturating first makes the input gray, though the solid matrix that follows ignores
          // the RGB input anyway and only keeps source alpha.
          postConcat(ColorMatrix().apply { setSaturation(0.0f) })
          postConcat(
            ColorMatrix(
              floatArrayOf(
                0.0f, 0.0f, 0.0f, 0.0f, redMul,
                0.0f, 0.0f, 0.0f, 0.0f, greenMul,
                0.0f, 0.0f, 0.0f, 0.0f, blueMul,
                0.0f, 0.0f, 0.0f, alphaMul, 0.0f
              )
            )
          )
        }

      } else if (colorizeColorValue != 0) {
        // Colorize uses 0..1 multipliers on a gray image, so the result is the luminance tinted by
        // the color. For example, a red of 255 keeps gray in the red channel, and a red of 0
        // removes it.
        val redMul = Color.red(colorizeColorValue).toFloat() / 255f
        val greenMul = Color.green(colorizeColorValue).toFloat() / 255f
        val blueMul = Color.blue(colorizeColorValue).toFloat() / 255f
        val alphaMul = Color.alpha(colorizeColorValue).toFloat() / 255f

        colorMatrixValue.apply {
          postConcat(ColorMatrix().apply { setSaturation(0.0f) })
          postConcat(
            ColorMatrix(
              floatArrayOf(
                redMul, 0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, greenMul, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, blueMul, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, alphaMul, 0.0f
              )
            )
          )
        }
      }
      // The pre-concat matrix is applied after the solid or colorize step but before saturation,
      // contrast, brightness and opacity, so a custom matrix sees the recolored pixels and its
      // output is still adjusted by those four settings.
      preConcatColorMatrix?.let { colorMatrixValue.postConcat(it) }
      // The order is fixed: saturation, contrast, brightness, opacity, then the post-concat
      // matrix. Reordering these calls changes the result because matrix products do not commute.
      colorMatrixValue.postConcat(ColorMatrixUtils.generateSaturationMatrix(saturation))
      colorMatrixValue.postConcat(ColorMatrixUtils.generateContrastMatrix(contrast))
      colorMatrixValue.postConcat(ColorMatrixUtils.generateBrightnessMatrix(brightness))
      colorMatrixValue.postConcat(ColorMatrixUtils.generateOpacityMatrix(opacity))
      // The post-concat matrix is applied last, so it can override every built-in adjustment.
      postConcatColorMatrix?.let { colorMatrixValue.postConcat(it) }

    // This event also fires after an actual rebuild, which happens lazily when the matrix is read;
    // flagColorMatrixInvalid sends it when a setter runs.
    dispatchSpriteEvent(Event.COLOR_FILTER)
    }
  }

  /**
   * End Time in nanoseconds of this layer.<br>
   * If no positive end time is set, a very large value (Long.MAX_VALUE / 2) is returned.
   */
  var endTimeInNano: Long
    get() = (if (endTimeInNanoValue > 0) endTimeInNanoValue else null)
      ?: 4611686018427387903L
    set(value) {
      endTimeInNanoValue = value
    }

  /**
   * A flat color for colorize the sprite. If set a color matrix will be used to colorize this layer
   */
  var colorizeColor: Int
    get() = colorizeColorValue
    set(color) {
      colorizeColorValue = color
      // Each color setter only marks the matrix stale. The rebuild is deferred to the next
      // getColorMatrix call, so several setters in a row cost one rebuild.
      flagColorMatrixInvalid()
      dispatchSpriteEvent(Event.COLORIZE_COLOR)
    }

  /**
   * Any flat color. If set the layer will be drawn in this color
   */
  var solidColor: Int
    get() = solidColorValue
    set(color) {
      solidColorValue = color
      flagColorMatrixInvalid()
      dispatchSpriteEvent(Event.SOLID_COLOR)
    }

  /**
   * The sprite rotation
   */
  var rotation: Float
    get() = rotationValue
    set(value) {
      rotationValue = value
      dispatchSpriteEvent(Event.POSITION)
      dispatchSpriteEvent(Event.PLACEMENT_INVALID)
    }

  /**
   * Brightness between -1..1 of layer color matrix
   *
   * -1 is full dark, 1 means full bright
   */
  var brightness: Float
    get() = brightnessValue
    set(value) {
      brightnessValue = value
      // flagColorMatrixInvalid dispatches COLOR_FILTER, so listeners redraw and read the new
      // matrix.
      flagColorMatrixInvalid()
    }

  /**
   * Contrast between 0..1 of layer
   *
   * 0 is no contrast, 1 means full Contrast
   */
  var contrast: Float
    get() = contrastValue
    set(value) {
      contrastValue = value
      flagColorMatrixInvalid()
    }

  /**
   * Saturation between -1..1 of layer color matrix
   * -1 is mono, 1 means over saturated
   */
  var saturation: Float
    get() = saturationValue
    set(value) {
      saturationValue = value
      flagColorMatrixInvalid()
    }

  /**
   * Flip the Sprite vertically
   */
  override fun flipVertical(): SpriteLayerSettings {
    // A vertical flip is expressed as a 180 degree turn plus a horizontal mirror. For example, a
    // rotation of 270 becomes 90. Kotlin's % keeps the sign of the dividend, so a negative
    // rotation stays negative, for example -90 becomes 90.
    rotationValue = (rotationValue + 180) % 360
    // The state is toggled through the getter, which reads horizontalMirrored, so this line
    // inverts the mirror flag.
    horizontalMirrored = !isHorizontalFlipped
    dispatchSpriteEvent(Event.FLIP_VERTICAL)
    dispatchSpriteEvent(Event.PLACEMENT_INVALID)

    return this
  }

  /**
   * Flip the Sprite horizontally
   */
  override fun flipHorizontal(): SpriteLayerSettings {
    horizontalMirrored = !isHorizontalFlipped
    dispatchSpriteEvent(Event.FLIP_HORIZONTAL)
    dispatchSpriteEvent(Event.PLACEMENT_INVALID)

    return this
  }

  /**
   * Check if the sprite is flipped - round rotation / mirrored vertically state
   */
  override val isHorizontalFlipped: Boolean
    get() = horizontalMirrored

  /**
   * The Flag only exists temporary to recognise the first call after load to set the actual position to
   * the default position
   */
  fun hasInitialPosition(): Boolean = hasInitialPosition

  /**
   * Opacity 0..1 of layer
   */
  var opacity: Float
    get() = opacityValue
    set(value) {
      opacityValue = value
      flagColorMatrixInvalid()
    }

  /**
   * Normalized X Position of the sprites center. 0 is left, 1 is right
   */
  val spriteX: Double get() = normalizedXValue

  /**
   * Normalized Y Position of the sprites center. 0 is top, 1 is bottom
   */
  val spriteY: Double get() = normalizedYValue

  /**
   * A custom color matrix that will be prepended to the value of the backing field.
   */
  fun setPreConcatColorMatrix(preConcatColorMatrix: ColorMatrix?) {
    // The matrix is stored by reference. Changing it afterwards has no effect until something
    // flags the color matrix stale again.
    this.preConcatColorMatrix = preConcatColorMatrix
    flagColorMatrixInvalid()
  }

  /**
   * A custom color matrix that will be appended to the value of the backing field.
   */
  fun setPostConcatColorMatrix(postConcatColorMatrix: ColorMatrix?) {
    this.postConcatColorMatrix = postConcatColorMatrix
    flagColorMatrixInvalid()
  }

  /**
   * Current Color MATRIX that will be applied to the sprite
   */
  override fun getColorMatrix(): ColorMatrix {
    // Rebuilding here keeps the returned matrix current. Callers receive the live instance, not a
    // copy, so it changes on the next rebuild.
    updateColorMatrixIfNeeded()
    return colorMatrixValue
  }

  /**
   * Call it, when the color Matrix needs to be updated
   */
  protected open fun flagColorMatrixInvalid() {
    // Setting the flag unconditionally is enough, because the rebuild only checks it and clears
    // it.
    colorMatrixNeedUpdate.set(true)
    dispatchSpriteEvent(Event.COLOR_FILTER)
  }

  // ### LAYER SETTINGS CONTRACT ###########################################################################################

  /**
   * Returns the layer specific name of the given sprite [event].
   */
  abstract fun getSpriteEventName(event: String): String

  /**
   * Dispatch a generic and a sprite event specific event
   */
  private fun dispatchSpriteEvent(eventName: String) {
    // The generic event is always dispatched. The layer-specific name is sent in addition only
    // when getSpriteEventName maps the event to a different string, so no event is dispatched
    // twice.
    super.dispatchEvent(eventName)

    // Also dispatch the layer specific variant of the event, if it differs
    val spriteEventName = getSpriteEventName(eventName)
    if (spriteEventName != eventName) {
      super.dispatchEvent(spriteEventName)
    }
  }

  override fun revertState() {
    // Reverting restores the backing values but not the cached matrix, so the cache must be marked
    // stale.
    super.revertState()
    flagColorMatrixInvalid()
  }

  override fun revertState(saveState: Settings.SaveState) {
    // Same as above: after a saved state is restored, the cached matrix has to be rebuilt from the
    // restored values.
    super.revertState(saveState)
    flagColorMatrixInvalid()
  }

  /**
   * Sticker X Position of the sprites center. 0 is left, 1 is right
   *
   * @deprecated Use [spriteX] instead.
   */
  @get:Deprecated("Use rotation getSpriteY() instead.", ReplaceWith("spriteX"))
  override val stickerX: Double get() = spriteX

  /**
   * Sticker Y Position of the sprites center. 0 is top, 1 is bottom
   *
   * @deprecated Use [spriteY] instead.
   */
  @get:Deprecated("Use rotation getSpriteY() instead.", ReplaceWith("spriteY"))
  override val stickerY: Double get() = spriteY

  /**
   * The current sticker rotation
   *
   * @deprecated Use [rotation]. Not supported for other layer types.
   */
  @get:Deprecated("Use rotation. Not supported for other layer types.", ReplaceWith("rotation"))
  override val stickerRotation: Float
    get() = rotation

  /**
   * Set a new sticker Rotation
   *
   * @deprecated Use [rotation].
   */
  @Deprecated("Use rotation.", ReplaceWith("rotation = stickerRotation"))
  override fun setStickerRotation(stickerRotation: Float): SpriteLayerSettings {
    rotation = stickerRotation
    return this
  }

  /**
   * A flat color for colorize the sprite.
   *
   * @deprecated Use [colorizeColor]. Not supported for other layer types.
   */
  @get:Deprecated("Use solidColor. Not supported for other layer types.", ReplaceWith("colorizeColor"))
  @set:Deprecated("Use colorizeColor. Not supported for other layer types.", ReplaceWith("colorizeColor = color"))
  override var inkColor: Int
    get() = colorizeColor
    set(color) {
      colorizeColor = color
    }

  /**
   * Any flat color. If set the layer will be drawn in this color
   *
   * @deprecated Use [solidColor]. Not supported for other layer types.
   */
  @get:Deprecated("Use solidColor. Not supported for other layer types.", ReplaceWith("solidColor"))
  @set:Deprecated("Use colorizeColor. Not supported for other layer types.", ReplaceWith("solidColor = color"))
  override var tintColor: Int
    get() = solidColor
    set(color) {
      solidColor = color
    }

  /**
   * A flat color for colorize the sprite. If set a color matrix will be used to colorize this layer
   *
   * @deprecated Use [colorizeColor]
   */
  @Deprecated("Use colorizeColor", ReplaceWith("colorizeColor = color"))
  override fun setStickerInk(color: Int) {
    colorizeColor = color
  }

  /**
   * Any flat color. If set the layer will be drawn in this color
   *
   * @deprecated Use [solidColor]
   */
  @Deprecated("Use solidColor", ReplaceWith("solidColor = color"))
  override fun setStickerTint(color: Int) {
    solidColor = color
  }

  @Deprecated("Use setPreConcatColorMatrix() instead.")
  override fun setColorMatrix(filter: ColorMatrix): SpriteLayerSettings {
    // The legacy setter now feeds the pre-concat slot, so the given matrix no longer replaces the
    // whole matrix. It is combined with the built-in adjustments instead.
    setPreConcatColorMatrix(filter)
    return this
  }

  /**
   * A flat color for colorize the sprite. If set a color matrix will be used to colorize this layer
   *
   * @deprecated Use [colorizeColor] instead.
   */
  @Deprecated("Use colorizeColor instead.", ReplaceWith("colorizeColor = color"))
  override fun setStickerColorizeColor(color: Int) {
    colorizeColor = color
  }

  /**
   * Any flat color. If set the layer will be drawn in this color
   *
   * @deprecated Use [solidColor] instead.
   */
  @Deprecated("Use solidColor instead.", ReplaceWith("solidColor = color"))
  override fun setStickerSolidColor(color: Int) {
    solidColor = color
  }
}
