/*
 * Exposes the text color of the selected text layer to the color option panel, with the text
 * config's text color list as its palette, and returns transparent when no layer is selected.
 */
package ly.img.android.pesdk.ui.panels

import android.graphics.Color
import androidx.annotation.Keep

import java.util.ArrayList

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.item.ColorItem

/**
 * Used by the Color Option to set the text foreground color
 */
open class ColorOptionTextForegroundToolPanel @Keep constructor(stateHandler: StateHandler) : ColorOptionTextToolPanel(stateHandler) {
    companion object {
        /**
         * The tool id to show this panel
         */
        const val TOOL_ID = "imgly_tool_text_foreground_color"
    }

    override val colorList: ArrayList<ColorItem>
        get() = textConfig.textColorList

    override var color: Int
        get() = currentTextLayerSettings?.stickerConfig?.color ?: Color.TRANSPARENT
        set(color) {
            uiStateText.textColor = color
            // The UI text state is set even without a selected layer; refreshConfig follows the
            // sticker config change on the layer.
            currentTextLayerSettings?.apply {
                stickerConfig.color = color
                refreshConfig()
            }
        }
}
