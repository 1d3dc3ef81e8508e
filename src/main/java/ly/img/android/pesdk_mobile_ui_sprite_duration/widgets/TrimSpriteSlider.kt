/*
 * Lets the trim slider's thumbs edit the selected sprite layer's start and end instead of the
 * video trim. The constructor installs accessor lambdas that read or write the selected
 * SpriteLayerSettings, clamped into the TrimSettings range, while the playhead lambdas read and
 * seek VideoState. With no sprite selected, the sprite setters do nothing and the getters fall
 * back to the trim bounds.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.widgets

import android.content.Context
import android.util.AttributeSet

import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.ui.video_trim.R
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.clamp

class TrimSpriteSlider @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TrimSlider(context, attrs, defStyleAttr) {

    private val layerSettings by stateHandler.lazyStateModel(LayerListSettings::class)
    private val trimSettings by stateHandler.lazyStateModel(TrimSettings::class)
    private val videoState by stateHandler.lazyStateModel(VideoState::class)
    private val spriteTrimSettings: SpriteLayerSettings?
        get() = layerSettings.selected as? SpriteLayerSettings

    init {
        checkLimits = false
        themeReader.setDefaultValue(
                R.styleable.TrimSlider_autoZoomEnabled to false,
                R.styleable.TrimSlider_pauseWhenSeeking to true,
                R.styleable.TrimSlider_drawInsideSelectedArea to true,
                R.styleable.TrimSlider_drawOutsideSelectedArea to false
        )

        // The visible window is taken from the trim range once, at construction.
        minVisibleTimeInNano = trimSettings.startTimeInNanoseconds
        maxVisibleTimeInNano = trimSettings.endTimeInNanoseconds
        getStartTimeInNanoseconds = {
            (spriteTrimSettings?.startTimeInNano ?: 0L).butMin(trimSettings.startTimeInNanoseconds)
        }
        // Shifts the request back by one frame plus 1 ns and keeps the start at least one second
        // before the slider's end. Example: end 5 s, frame 33,333,333 ns, request 4.5 s gives
        // 4,466,666,668, above the 4 s cap, so 4,000,000,000 is stored.
        setStartTimeInNanoseconds = {
            spriteTrimSettings?.startTimeInNano = fun Long.(): Long {
                return (this - singleFrameDuration + 1)
                        .clamp(
                                trimSettings.startTimeInNanoseconds,
                                trimSettings.endTimeInNanoseconds.butMax(
                                        endTimeInNanoseconds.minus(1_000_000_000).butMin(0)
                                )
                        )
            }(it)
        }
        getCurrentTimeInNanoseconds = {
            videoState.previewPlayTimeInNano
        }
        // The slider receives the clamped time, and the seek adds one frame minus 1 ns, mirroring
        // the start setter's offset.
        setCurrentTimeInNanoseconds = { time ->
            time.clamp(trimSettings.startTimeInNanoseconds, trimSettings.endTimeInNanoseconds)
                    .also {
                        // The seek position is derived from the requested (unclamped) time
                        videoState.seekTimeInNano = (selectedVideo?.getGlobalPresentationTimeInNano(time)
                                ?: time) + singleFrameDuration - 1L
                    }
        }
        // A negative stored end, or no sprite, means the sprite runs to the trim end.
        getEndTimeInNanoseconds = {
            (spriteTrimSettings?.endTimeInNano ?: -1L)
                    .let { if (it < 0) trimSettings.endTimeInNanoseconds else it.butMax(trimSettings.endTimeInNanoseconds) }
        }
        // Moves the sprite while keeping its duration. Example: trim 0–10 s, duration 3 s, start 9
        // s is clamped to 7 s, giving 7–10 s.
        setStartAndDuration = { start, duration ->
            spriteTrimSettings?.let { spriteLayer ->
                var newStartTime = start.clamp(
                        trimSettings.startTimeInNanoseconds,
                        trimSettings.endTimeInNanoseconds - duration
                )
                spriteLayer.startTimeInNano = newStartTime
                spriteLayer.endTimeInNano = newStartTime + duration
            }
        }
        // The lower bound is the later of trim start and slider start, so the end cannot precede
        // the start.
        setEndTimeInNanoseconds = {
            spriteTrimSettings?.endTimeInNano = it.clamp(
                    trimSettings.startTimeInNanoseconds.butMin(startTimeInNanoseconds),
                    trimSettings.endTimeInNanoseconds
            )
        }
        onSeekDone = { dragThump ->
            spriteTrimSettings?.let {
                // Only after dragging the end thumb does the preview jump to 1 ns before the
                // sprite's end.
                if (dragThump == DraggedThump.END)
                    videoState.seekTimeInNano = it.endTimeInNano - 1L
            }
        }
    }

    /**
     * Times are shown relative to the trim start: with a trim start of 2 s, 5 s is shown as 3 s.
     */
    override fun convertTimeToText(timeInNanoseconds: Long): String {
        return super.convertTimeToText(timeInNanoseconds - trimSettings.startTimeInNanoseconds)
    }
}
