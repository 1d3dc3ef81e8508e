// Stand-ins for the img.ly SDK's editor tool panels (ly.img.android.pesdk.ui.panels), which are not
// in this tree. The editor UI is not rebuilt: each panel only names its feature and has no layout.
package ly.img.android.pesdk.ui.panels

import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Each panel here only reports its licensed feature and returns layout 0, so none has a layout to
 * show; in the img.ly SDK each tool panel returns its own layout resource.
 */
private const val NO_LAYOUT = 0

class TransformToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource() = NO_LAYOUT
    override fun feature() = Feature.TRANSFORM
}

class FilterToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource() = NO_LAYOUT
    override fun feature() = Feature.FILTER
}

class AdjustmentToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource() = NO_LAYOUT
    override fun feature() = Feature.ADJUSTMENTS
}

class FocusToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource() = NO_LAYOUT
    override fun feature() = Feature.FOCUS
}

class StickerToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource() = NO_LAYOUT
    override fun feature() = Feature.STICKER
}

class TextToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource() = NO_LAYOUT
    override fun feature() = Feature.TEXT
}

class TextDesignToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource() = NO_LAYOUT
    override fun feature() = Feature.TEXT_DESIGN
}

class OverlayToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource() = NO_LAYOUT
    override fun feature() = Feature.OVERLAY
}

class FrameOptionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource() = NO_LAYOUT
    override fun feature() = Feature.FRAME
}

class BrushToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource() = NO_LAYOUT
    override fun feature() = Feature.BRUSH
}

class VideoCompositionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource() = NO_LAYOUT
    override fun feature() = Feature.COMPOSITION
}

class AudioOverlayOptionsToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource() = NO_LAYOUT
    override fun feature() = Feature.AUDIO
}
