/*
 * Drives the bottom trim panel for video. It binds a play/pause toggle, two time labels and a trim
 * slider from the inflated layout, and keeps them in step with the VideoState and TrimSettings
 * fetched once from the StateHandler. The toggle writes to VideoState when clicked. The @OnEvent
 * methods read state back when playback, presentation time, trim bounds or source info change.
 * onAttached must run first to fill the view fields, and every later update reaches the views
 * through safe calls, so a view missing from the layout is skipped.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton

import androidx.annotation.Keep
import androidx.annotation.MainThread

import kotlin.math.floor

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.video_trim.R
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

/**
 * Tool Panel render the UI on the bottom
 * Manages state changes in the UI.
 */
open class VideoTrimToolPanel
@Keep
constructor(stateHandler: StateHandler)
    : AbstractToolPanel(stateHandler) {

    // Null until onAttached finds it; the click listener set there chooses start or stop from
    // VideoState.isPlaying at the moment of the click.
    private var playPauseToggle: ToggleButton? = null
    private val videoState: VideoState = stateHandler[VideoState::class.java]
    private val trimSettings: TrimSettings = stateHandler[TrimSettings::class.java]

    // Names TrimSettings as the only settings class this panel reports for history.
    override fun getHistorySettings(): Array<out Class<out Settings<*>>>? = arrayOf(TrimSettings::class.java)

    override fun getLayoutResource() = VideoTrimToolPanel.LAYOUT

    final override fun feature() = Feature.TRIM

    private var durationTextView: TextView? = null
    private var currentTimeTextView: TextView? = null
    private var trimSlider: TrimSlider? = null

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        durationTextView = panelView.findViewById(R.id.duration)
        currentTimeTextView = panelView.findViewById(R.id.currentTime)
        trimSlider = panelView.findViewById(R.id.trimSlider)
        playPauseToggle = panelView.findViewById<ToggleButton>(R.id.playPauseToggle)?.apply {
            setOnClickListener {
                if (videoState.isPlaying) {
                    videoState.stopVideo()
                } else {
                    videoState.startVideo()
                }
            }
        }
    }

    override fun onDetached() {

    }


    @MainThread
    @OnEvent("VideoState.VIDEO_START", "VideoState.VIDEO_STOP")
    fun updatePlayState() {
        // The toggle is checked while the video is not playing, so its checked state follows the
        // paused state.
        playPauseToggle?.isChecked = !videoState.isPlaying
    }

    @MainThread
    @OnEvent("VideoState.PRESENTATION_TIME", "TrimSettings.START_TIME", "TrimSettings.END_TIME")
    fun updateTimeViews() {
        val currentTime = (videoState.resultFramePresentationTimeInNano butMin 0L)

        // A negative end time falls back to the full video duration: with start 2e9 ns, end -1 and
        // a 65 s video, duration is 63e9 ns, shown as 1 minute 3 seconds.
        val endTime = if (trimSettings.endTimeInNanoseconds < 0L) videoState.durationInNano
        else trimSettings.endTimeInNanoseconds

        val duration = (endTime - trimSettings.startTimeInNanoseconds) butMin 0L

        currentTimeTextView?.let {
            // Nanoseconds are truncated to whole seconds before splitting: 125.7e9 ns gives 125 s,
            // then minutes 2 and seconds 5 for the format string.
            val currentTimeInSec = (currentTime / 1E9).toLong()
            val minutes = floor(currentTimeInSec / 60.0f).toLong()
            val seconds = currentTimeInSec - minutes * 60
            it.text = it.resources.getString(R.string.vesdk_trim_current_time, minutes, seconds)
        }

        durationTextView?.let {
            val currentTimeInSec = (duration / 1E9).toLong()
            val minutes = floor(currentTimeInSec / 60.0f).toLong()
            val seconds = currentTimeInSec - minutes * 60
            it.text = it.resources.getString(R.string.vesdk_trim_duration, minutes, seconds)
        }

    }

    @MainThread
    @OnEvent("LoadState.SOURCE_INFO", doInitCall = false)
    fun onSourceInfoAvailable() {
        trimSlider?.resetTimeView()
    }

    override fun createShowAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f))
            addListener(SetHardwareAnimatedViews(panelView))
            // When UiStateMenu's singleToolId is this tool, the panel appears without animation;
            // otherwise it fades in and slides up from its own height over 300 ms.
            duration = if (stateHandler[UiStateMenu::class].singleToolId == TOOL_ID) 0 else 300
        }
    }

    override fun createExitAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat()))
            addListener(SetHardwareAnimatedViews(panelView))
            duration = 300
        }
    }

    companion object {
        const val TOOL_ID = "imgly_tool_trim"

        private val LAYOUT = R.layout.imgly_panel_tool_video_trim
    }

}
