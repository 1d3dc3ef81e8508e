package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.AnyThread

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.layer.FrameGlLayer
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class FrameSettings : AbsLayerSettings {
  constructor() : super()
  constructor(parcel: Parcel) : super(parcel)

  override val layerToolId: String
    get() = "imgly_tool_frame"

  override fun layerCanvasMode(): Int {
    return 0
  }

  private var frameConfigValue: FrameAsset by ImglySettings.ValueImp(
      FrameAsset.NONE_FRAME, FrameAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )

  private var groupId: Int by ImglySettings.ValueImp(
      -1, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )

  /**
   * A scale multiplier for the frame
   *
   * @value the scale factor of the frame used to scale the frame.
   */
  var frameScale: Float by ImglySettings.ValueImp(
      0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.FRAME_SCALE), null, null, null, null, null
  )

  /**
   * The opacity of the frame
   *
   * @value the alpha value of the frames layer. This affects the opacity of the frames layer.
   */
  var frameOpacity: Float by ImglySettings.ValueImp(
      1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.FRAME_OPACITY), null, null, null, null, null
  )

  /**
   * The frame which is applied to the photo.
   *
   * @value the current frame configuration or [FrameAsset.NONE_FRAME] if no frame is applied.
   * @see FrameAsset
   */
  var frameConfig: FrameAsset
    set(value) {
      // Assigning the asset also resets the scale to that asset's fixed relative scale, so any
      // scale set before this line is overwritten.
      frameConfigValue = value
      frameScale = value.fixedRelativeScale
      // The group id is kept so a later aspect change can look up the variant of the same frame
      // group.
      groupId = value.groupId
      // One FRAME_CONFIG event is sent after all three fields are updated, so listeners see a
      // consistent scale and group.
      dispatchEvent(Event.FRAME_CONFIG)
    }
    get() = frameConfigValue

  override fun reset() {
    super.reset()
    // Frame values are only cleared when the frame feature is licensed; otherwise reset leaves
    // them untouched. The group id is not reset.
    if (isAllowedWithLicensed) {
      frameOpacity = 1f
      frameScale = 0f
      frameConfigValue = FrameAsset.NONE_FRAME
    }
  }

  final override val isAllowedWithLicensed: Boolean
    get() = hasFeature(Feature.FRAME)

  override fun onBind(stateHandler: StateHandler) {
    super.onBind(stateHandler)
    // The bound state is recorded as the initial state for later reverts.
    saveInitState()
  }

  @AnyThread
  @OnEvent([TransformSettings.Event.ASPECT])
  fun onAspectInvalidate(transformSettings: TransformSettings, config: AssetConfig) {
    val aspectConfig = transformSettings.aspectConfig
    // Aspect-fitting frames, or frames already matching the new aspect, are kept unchanged.
    if (!frameConfig.isAspectFittingFrame && !frameConfig.hasEqualAspect(transformSettings.aspectConfig)) {
      val assetMap = config.getAssetMap(FrameAsset::class.java)
      // The new frame is the first asset in the same group with an equal aspect; if none exists,
      // the first asset of the whole map is used, which throws when the map is empty. The scale is
      // not reset here.
      frameConfigValue = assetMap
          .firstOrNull { it.groupId == groupId && it.hasEqualAspect(aspectConfig) }
          ?: assetMap.first()
      dispatchEvent(Event.FRAME_CONFIG)
    }
  }

  override fun hashCode(): Int {
    // The hash depends only on the class, matching equality, which ignores every field, so any two
    // instances of the same class are equal.
    return javaClass.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    return true
  }

  override fun getScaleDownFactor(): Float {
    return DOWN_SCALE_FACTOR_IN_FRAME_MODE
  }

  override fun createLayer(): FrameGlLayer {
    return FrameGlLayer(settingsHandler, this)
  }

  /**
   * Only one frame layer exists per editor.
   */
  override val isSingleton: Boolean
    get() = true

  @ImglyEvents
  object Event {
    /**
     * This event is dispatched when [FrameSettings.frameConfig] has changed.
     *
     * @see FrameSettings.frameConfig
     */
    const val FRAME_CONFIG = "FrameSettings.FRAME_CONFIG"

    /**
     * This event is dispatched when [FrameSettings.frameOpacity] has changed.
     *
     * @see FrameSettings.frameOpacity
     */
    const val FRAME_OPACITY = "FrameSettings.FRAME_OPACITY"

    /**
     * This event is dispatched when [FrameSettings.frameScale] has changed.
     *
     * @see FrameSettings.frameScale
     */
    const val FRAME_SCALE = "FrameSettings.FRAME_SCALE"

    /**
     * Will be dispatched when settings is reverted.
     */
    const val STATE_REVERTED = "FrameSettings.STATE_REVERTED"
  }

  companion object {
    /**
     * Scale down factor returned by [getScaleDownFactor].
     */
    @JvmField
    var DOWN_SCALE_FACTOR_IN_FRAME_MODE = 1.1f

    @JvmField
    val CREATOR: Parcelable.Creator<FrameSettings> = object : Parcelable.Creator<FrameSettings> {
      override fun createFromParcel(source: Parcel): FrameSettings {
        return FrameSettings(source)
      }

      override fun newArray(size: Int): Array<FrameSettings?> {
        return arrayOfNulls(size)
      }
    }
  }
}
