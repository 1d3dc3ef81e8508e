/*
 * Base GL layer for sprites that decides selection, drawing and movability from its sprite
 * settings and the current video frame time. The two state objects are resolved through the state
 * handler, and the time check reads the start and end nanoseconds from settings.
 */
package ly.img.android.pesdk.backend.layer

import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.stateHandlerResolve

abstract class AbstractSpriteLayer(stateHandler: StateHandler, private val settings: SpriteLayerSettings)
    : GlLayer(stateHandler) {

    private val loadState: LoadState by stateHandlerResolve()
    private val videoState: VideoState by stateHandlerResolve()

    override fun isSelectable(): Boolean {
        return isEnabled || isInTimeRange()
    }

    override fun shouldDrawLayer(): Boolean {
        // Since && binds tighter than ||, this draws when enabled in trim mode, or whenever in
        // time range.
        return isEnabled && videoState.inTrimMode || isInTimeRange()
    }

    val isMovable: Boolean
        get() = settings.isInEditMode || settings.isInTempMoveMode

    private fun isInTimeRange(): Boolean {
        val startTimeNs = settings.startTimeInNano
        val endTimeNs = settings.endTimeInNano

        val videoPositionNs = videoState.framePresentationTimeInNano

        // Both ends are inclusive: with start 1000, end 5000 and frame time 5000, it returns true.
        return startTimeNs <= videoPositionNs && videoPositionNs <= endTimeNs
    }
}
