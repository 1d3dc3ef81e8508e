/*
 * Holds the brush configuration (size, hardness, optional color) and the stroke painting for a
 * single brush layer, all stored as delegated values that dispatch their events on change. The
 * brush getter builds a fresh Brush from the current three settings on each access. Binding
 * records the initial state, and reset restores the defaults and clears the painting only when the
 * brush feature is licensed.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import android.os.Parcel
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.brush.models.Painting
import ly.img.android.pesdk.backend.layer.PaintGlLayer
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class BrushSettings : AbsLayerSettings {

  var brushSize by ValueImp(0.05f, RevertStrategy.NONE, false, BrushSettings.Event.SIZE)
  var brushHardness by ValueImp(0.5f, RevertStrategy.NONE, false, BrushSettings.Event.HARDNESS)
  /**
   * Nullable so hasBrushColor can tell a color the user set from the fallback default.
   */
  private var brushColorValue: Int? by ValueImp(null, RevertStrategy.NONE, false, BrushSettings.Event.COLOR)
  var painting: Painting by ValueImp(Painting(), RevertStrategy.REVERTIBLE_INTERFACE, true)
    private set

  /**
   * Before any color is set this returns DEFAULT_COLOR, which is white unless that static field
   * was changed.
   */
  var brushColor: Int
    get() = brushColorValue ?: BrushSettings.DEFAULT_COLOR
    set(value) {
      brushColorValue = value
    }
  val brush
    get() = Brush(brushSize, brushHardness, brushColor)

  constructor() : super() {
    painting = Painting()
  }

  public override fun clone(): Any = super.clone()

  final override fun isAllowedWithLicensed(): Boolean = hasFeature(Feature.BRUSH)
  override fun getLayerToolId(): String = "imgly_tool_brush"
  override fun isSingleton(): Boolean = true
  override fun getScaleDownFactor(): Float = 1.0f
  override fun layerCanvasMode() = 2
  /**
   * Requires a bound settingsHandler; the non-null assertion throws if none is set yet.
   */
  override fun createLayer(): LayerI = PaintGlLayer(settingsHandler!!, this)

  override fun onBind(stateHandler: StateHandler) {
    super.onBind(stateHandler)
    saveInitState()
  }

  /**
   * Only a painting with at least one chunk counts as non-default; the finally block unlocks the
   * chunk list even if reading the size throws.
   */
  override fun hasNonDefaults(): Boolean = painting.paintChunks.let {
    it.lock();try {
      it.size > 0
    } finally {
      it.unlock()
    }
  }

  override fun reset() {
    super.reset()
    // Without the license only super.reset runs, so the brush values and painting keep their
    // contents.
    if (isAllowedWithLicensed()) {
      brushSize = 0.05f
      brushHardness = 0.5f
      brushColorValue = null
      painting.clear()
    }
  }

  fun hasBrushColor(): Boolean = brushColorValue != null

  protected constructor(parcel: Parcel) : super(parcel)

  companion object {
    @JvmField
    val CREATOR = parcelableCreator(::BrushSettings)
    @JvmField
    var DEFAULT_COLOR: Int = Color.WHITE
  }

  @ImglyEvents
  object Event {
    private const val CLASS = "BrushSettings"

    @JvmField
    val SIZE = "$CLASS.SIZE"

    @JvmField
    val HARDNESS = "$CLASS.HARDNESS"

    @JvmField
    val COLOR = "$CLASS.COLOR"

    @JvmField
    val STATE_REVERTED = "$CLASS.STATE_REVERTED"
  }

}
