/*
 * Runs a timing panel that pauses playback while it is open and offers play/pause, undo and redo
 * buttons in a quick-option list. onAttached remembers whether the video was playing, stops it and
 * wires up the list from UiConfigSpriteDuration, and onDetached restarts playback only if it was
 * playing before. Video and history events keep the buttons' enabled state and the trim slider's
 * controls in line with playback. Timing changes are saved as local history through a delayed
 * event handler.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

import androidx.annotation.Keep
import androidx.annotation.MainThread

import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews
import ly.img.android.pesdk_mobile_ui_sprite_duration.R
import ly.img.android.pesdk_mobile_ui_sprite_duration.model.state.UiConfigSpriteDuration
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider

@Keep
open class SpriteDurationToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    /**
     * Stays null until preAttach finds the slider, and remains null if the layout has no such
     * view, so every use goes through ?.
     */
    private var trimView: TrimSpriteSlider? = null
    /**
     * Set in onAttached before playback is stopped, so it records the state the user had when the
     * panel opened.
     */
    var videoWasInitiallyPlayed: Boolean = false

    private val videoState = stateHandler[VideoState::class]
    private val uiConfig = stateHandler[UiConfigSpriteDuration::class]

    override fun getLayoutResource(): Int {
        return LAYOUT
    }

    override fun getHistorySettings(): Array<Class<LayerListSettings>> {
        return arrayOf<Class<LayerListSettings>>(LayerListSettings::class.java)
    }

    /**
     * onMenuChanged passes this level to hasUndoState and hasRedoState when it decides whether the
     * undo and redo buttons are enabled.
     */
    override fun getHistoryLevel(): Int {
        return -2
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        trimView = (view.findViewById<View>(R.id.trimSlider) as TrimSpriteSlider?)?.apply {
            themeReader.setDefaultValue(
                ly.img.android.pesdk.ui.video_trim.R.styleable.TrimSlider_advancedInformationMode,
                true
            )
        }
    }

    override fun onDetachPrevented(isCancel: Boolean?) {
        super.onDetachPrevented(isCancel)

        (stateHandler[UiStateMenu::class] as UiStateMenu).notifyCloseClicked()
    }

    private var quickListAdapter = DataSourceListAdapter()

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        // Order matters: reading isPlaying after stopVideo would record the paused state instead
        // of the user's.
        videoWasInitiallyPlayed = videoState.isPlaying
        videoState.stopVideo()
        panelView.findViewById<HorizontalListView?>(R.id.quickOptionList)?.let { quickList ->
            quickListAdapter.data = createQuickOptionList()
            quickListAdapter.setOnItemClickListener { entity ->
                when ((entity as? OptionItem)?.id ?: -1) {
                    OPTION_PLAY_PAUSE -> {
                        if (videoState.isPlaying) {
                            videoState.stopVideo()
                        } else {
                            videoState.startVideo()
                        }
                        // Trim controls are enabled only while the video is not reported as
                        // playing; for example, pausing a running video enables them again.
                        trimView?.setControlsEnabled(!videoState.isPlaying)
                    }
                    OPTION_UNDO -> undoLocalState()
                    OPTION_REDO -> redoLocalState()
                }
            }
            quickList.adapter = quickListAdapter
        }

    }

    @OnEvent(
        "HistoryState.UNDO",
        "HistoryState.REDO",
        "HistoryState.HISTORY_CREATED",
        "VideoState.VIDEO_START",
        "VideoState.VIDEO_STOP"
    )
    @MainThread
    protected open fun onMenuChanged(historyState: HistoryState) {
        // Only ToggleOption entries are updated. Play/pause shows as enabled while the video
        // plays, undo and redo follow whether history has a step at this panel's level, and any
        // other toggle is set enabled.
        quickListAdapter.data?.forEach { option ->
            if (option is ToggleOption) {
                option.isEnabled = when (option.id) {
                    OPTION_PLAY_PAUSE -> videoState.isPlaying
                    OPTION_UNDO -> historyState.hasUndoState(historyLevel)
                    OPTION_REDO -> historyState.hasRedoState(historyLevel)
                    else -> true
                }
                quickListAdapter.invalidateItem(option)
            }
        }
    }

    @OnEvent(
        "VideoState.VIDEO_START",
        "VideoState.VIDEO_STOP"
    )
    /**
     * Runs on every video start or stop event, not only on quick-list clicks, so the slider
     * follows playback whatever started it.
     */
    fun onPlayStateChanged() {
        trimView?.setControlsEnabled(!videoState.isPlaying)
    }

    /**
     * Open for subclasses; any replacement list must use the OPTION_ ids for its items to be
     * handled by the click listener and onMenuChanged.
     */
    protected open fun createQuickOptionList(): ArrayList<OptionItem> {
        return uiConfig.quickOptionListTrimView
    }

    @OnEvent(
        value = [
            "SpriteLayer.START_TIME",
            "SpriteLayer.END_TIME",
            "TrimSettings.START_TIME",
            "TrimSettings.END_TIME",
            "VideoCompositionSettings.VIDEO_START_TIME",
            "VideoCompositionSettings.VIDEO_LIST_CHANGED"
        ],
        doInitCall = false,
        ignoreReverts = true,
        triggerDelay = 100,
    )
    /**
     * Saves local history when layer, trim or composition timing changes. The annotation delays
     * the call by 100 ms, ignores reverts and makes no initial call on registration.
     */
    protected fun onSettingsChangedEvents() {
        saveLocalState()
    }

    override fun createShowAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        val alpha = ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f)
        // Starts one panel height below its resting place, so the panel slides up while it fades
        // in.
        val translateY = ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)

        animatorSet.playTogether(alpha, translateY)
        animatorSet.addListener(SetHardwareAnimatedViews(panelView))
        animatorSet.duration = 300L
        return animatorSet
    }

    override fun createExitAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        val alpha = ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f)
        // The reverse of the show animation: the panel slides down by its own height while it
        // fades out.
        val translateY = ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())

        animatorSet.playTogether(alpha, translateY)
        animatorSet.addListener(SetHardwareAnimatedViews(panelView))
        animatorSet.duration = 300L
        return animatorSet
    }

    override fun onDetached() {
        // Playback resumes only if it was running when the panel opened, so a video that was
        // paused stays paused.
        if (videoWasInitiallyPlayed) {
            videoState.startVideo()
        }
    }

    companion object {
        const val TOOL_ID = "imgly_tool_sprite_duration"

        private val LAYOUT = R.layout.imgly_panel_tool_sprite_duration

        /**
         * These ids are shared with the option items built in UiConfigSpriteDuration and are
         * matched in the click handler and in onMenuChanged.
         */
        const val OPTION_PLAY_PAUSE = 0
        const val OPTION_UNDO = 1
        const val OPTION_REDO = 2
    }
}
