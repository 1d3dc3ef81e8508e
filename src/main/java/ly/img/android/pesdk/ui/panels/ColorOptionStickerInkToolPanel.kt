package ly.img.android.pesdk.ui.panels

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.Keep

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Used by the Color Option to set the color of the sticker
 */
open class ColorOptionStickerInkToolPanel @Keep constructor(stateHandler: StateHandler) : ColorOptionStickerToolPanel(stateHandler) {
    companion object {
        /**
         * The tool id to show this panel
         */
        const val TOOL_ID = "imgly_tool_sticker_ink_color"
    }

    /**
     * Reads and writes the sticker's colorize color; with no selected sticker layer the getter
     * gives transparent and the setter does nothing.
     */
    override var color: Int
        get() = currentStickerLayerSettings?.colorizeColor ?: Color.TRANSPARENT
        set(@ColorInt value) {
            currentStickerLayerSettings?.colorizeColor = value
        }
}
