// Stand-in for the img.ly SDK's editor display state (ly.img.android.pesdk.backend.model.state),
// which is not in this tree; it only knows whether the editor is ready to show the image.
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

open class EditorShowState : ImglyState() {

    var isReady: Boolean = false
        private set

    fun notifyReady() {
        if (!isReady) {
            isReady = true
            dispatchEvent(Event.IS_READY)
        }
    }

    @ImglyEvents
    object Event {
        const val IS_READY = "EditorShowState.IS_READY"
    }
}
