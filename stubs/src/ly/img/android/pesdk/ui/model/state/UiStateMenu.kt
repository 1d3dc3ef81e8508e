// Stand-in for the img.ly SDK's tool menu state (ly.img.android.pesdk.ui.model.state), which is not
// in this tree; it holds the tool of single tool mode.
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

open class UiStateMenu : ImglyState() {
    /**
     * The only tool in single tool mode; null otherwise.
     */
    var singleToolId: String? = null
}
