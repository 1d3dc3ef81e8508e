package ly.img.android.pesdk.backend.model.state

import kotlin.ReplaceWith
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.CompositionPartUpdateListener
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.ImpulseNanosecondClock

/**
 * The [VideoState] contains the playback state of the video preview:
 * whether it is playing, seeking or trimming, and the current frame times.
 */
open class VideoState : ImglyState(), CompositionPartUpdateListener {

  /**
   * Add a listener that will fire on EditorSaveState.EXPORT_START
   */
  // Events

  @OnEvent("EditorSaveState.EXPORT_START")
  protected fun onStartExport() {
    // Export renders from the start, so the preview clock is reset to 0 and frame delivery is
    // re-armed before the first frame is asked for.
    updatePreviewTime(0)
    hasNextFrame = true
    resultFramePresentationTimeInNano = 0
  }

  private val loadState: LoadState by stateHandlerResolve()

  private val trimSettings: TrimSettings by stateHandlerResolve()

  /// Current time of the preview play timer
  @Suppress("MemberVisibilityCanBePrivate")
  val previewPlayTimeInNano: Long
    get() = previewPlayTimer.time
  private val previewPlayTimer = ImpulseNanosecondClock()

  /**
   * Require the duration in Nanoseconds of the full video length
   */
  var durationInNano = -1L
    get() {
      // -1 means "not yet known". The duration is read lazily from the source format and cached
      // once it is available. If there is no source or format info, -1 is returned and the read is
      // tried again on the next access.
      if (field == -1L) {
        loadState.videoSource?.let { videoSource ->
          videoSource.fetchFormatInfo()?.let { formatInfo ->
            field = formatInfo.durationInNano
          }
        }
      }

      return field
    }

  @Deprecated(message = "Replaced by durationInNano", replaceWith = ReplaceWith("durationInNano"))
  val durationInNanoseconds: Long
    get() = durationInNano

  @OnEvent("LoadSettings.SOURCE")
  protected fun onSourceChanged() {
    // A new source makes the cached duration and the part selection stale; resetting the duration
    // to -1 forces a fresh read.
    durationInNano = -1L
    selectedPart = null
  }

  /**
   * Check if the video is running at the moment
   */
  private var playing = true

  @Volatile
  var hasNextFrame: Boolean = true

  /**
   * This flag will notify observers that the renderer has no new video frames to provide at the moment.
   * The renderer still needs video data to provide a new frame.
   * THe observer should send a [.wantNextFrame] on the next tick
   * The current frame can still be shown until any observer enables the [.isPlaying].
   *
   * @see .isPlaying
   */
  var waitForAudioBuffer = false
    set(waitForAudioBuffer) {
      // Pausing for audio must also stop the preview clock, otherwise preview time would run ahead
      // of the frames actually shown.
      field = waitForAudioBuffer
      updatePreviewPlayTimerState()
    }

  /**
   * If the video is supposed to play (the is started-flag is on) and the renderer can provide a
   * new frame. The flag should be checked on each tick and the next frame should only be provided,
   * if this is false
   *
   * @see .waitForAudioBuffer
   */
  val isPlaying: Boolean
    get() = playing && !waitForAudioBuffer

  /**
   * This is the time in nanoseconds to which the video should jump when the video is not playing.
   * This can also be used to get the current position of the video, there is only one
   * isPlaying-Flag that control the actual seek request.
   */
  var seekTimeInNano = -1L
    set(value) {
      field = value
      // The clock jumps first and the event is sent after, so listeners already see the new
      // preview time.
      previewPlayTimer.update(value)
      dispatchEvent(Event.REQUEST_SEEK)
    }

  /**
   * This is the time that represents the next time the video will jump into when the video is not playing.
   */
  @Deprecated(message = "Replaced by seekTimeInNanoseconds", replaceWith = ReplaceWith("seekTimeInNano"))
  var seekTimeInNanoseconds
    get() = seekTimeInNano
    set(value) {
      seekTimeInNano = value
    }


  /**
   * Sets/gets to which frame time in nanoseconds the video should play.
   */
  var resultFramePresentationTimeInNano = 0L
    set(value) {
      // Only a real change is dispatched, which avoids an event for every repeated frame time.
      if (field != value) {
        field = value
        dispatchEvent(Event.PRESENTATION_TIME)
      }
    }

  /**
   * This contains the frame time in nanoseconds that has been decoded by the video worker and
   * can now be displayed in the next frame render
   */
  @Deprecated(message = "Replaced by frameTimeInNano",
    replaceWith = ReplaceWith(expression = "frameTimeInNano"))
  val presentationTimeInNanoseconds: Long
    get() = framePresentationTimeInNano


  /**
   * Converts the time relative to the trim start into an absolute source time. For example, 2 s
   * into the result with a trim start of 5 s gives 7 s.
   */
  val framePresentationTimeInNano: Long
    get() = resultFramePresentationTimeInNano + trimSettings.startTimeInNanoseconds

  /**
   * This flag will notify that a trim seek is currently in process.
   */
  var inTrimMode = false
    private set

  var inSeekMode = false
    private set

  /**
   * Return the video that is currently selected via the trim menu.<br></br>
   * When the video is set to null, that the full video is selected.
   *
   * @return The videotrack that is currently in trim or simple seek mode.
   */
  var selectedPart: CompositionPart? = null
    set(value) {
      // Setting the same part again changes nothing, so its listener stays registered.
      if (field != value) {
        field?.removeListener(this)
        field = value
        if (value != null) {
          value.addListener(this)
          onCompositionPartTrimUpdated(value)

          // While playing, the clock restarts at 0; when paused, it jumps to the part's global
          // start so that part's first frame shows.
          if (previewPlayTimer.running) {
            previewPlayTimer.update(0)
          } else {
            previewPlayTimer.update(value.globalStartInNano)
          }
        } else {
          // With no part selected, the clock range goes back to the trim window.
          disableTemporaryRange()
          previewPlayTimer.update(0)
        }
        dispatchEvent(Event.VIDEO_SELECTED)
      }
    }

  override fun onCompositionPartTrimUpdated(part: CompositionPart) {
    selectedPart?.also {
      enableTemporaryRange(it.globalStartInNano, it.globalEndInNano)
    }
  }

  /**
   * Set if the video is ready to be displayed.
   * it will notify the view that it should remove the placeholder and redraw.
   * This will be called also to notify the renderer to start with the first frame at 0
   */
  var videoNotReady = true
    private set

  @OnEvent("TrimSettings.START_TIME",
    "TrimSettings.END_TIME",
    "TrimSettings.MIN_TIME",
    "TrimSettings.MAX_TIME",
    "LoadState.SOURCE_INFO")
  protected fun onVideoTrimLengthChanges() {
    // A positive maxTimeInNano means a part range is active, and that range takes priority over
    // trim changes. disableTemporaryRange sets it to -1 to hand control back to the trim settings.
    if (maxTimeInNano <= 0) {
      previewPlayTimer.setRange(trimSettings.startTimeInNanoseconds,
        trimSettings.endTimeInNanoseconds)
    }
  }

  private var minTimeInNano = 0L
  private var maxTimeInNano = 0L

  private fun enableTemporaryRange(minTimeInNanoseconds: Long, maxTimeInNanoseconds: Long) {
    minTimeInNano = minTimeInNanoseconds
    maxTimeInNano = maxTimeInNanoseconds
    previewPlayTimer.setRange(minTimeInNanoseconds, maxTimeInNanoseconds)
  }

  private fun disableTemporaryRange() {
    minTimeInNano = 0
    // -1 rather than 0; either value lets onVideoTrimLengthChanges apply trim ranges again.
    maxTimeInNano = -1L
    previewPlayTimer.setRange(trimSettings.startTimeInNanoseconds,
      trimSettings.endTimeInNanoseconds)
  }

  fun notifyVideoIsReadyToPlay() {
    // Only the first readiness resets the preview to 0. Later calls just send VIDEO_READY again.
    if (videoNotReady) {
      updatePreviewTime(0)
      videoNotReady = false
    }

    dispatchEvent(Event.VIDEO_READY)
  }

  fun notifyVideoIsBroken(video: CompositionPart) {
    // A broken main source marks the whole load as unsupported. A broken secondary part only
    // reports VIDEO_BROKEN.
    if (loadState.videoSource == video.videoSource) {
      loadState.notifyVideoDecodingIsUnsupported()
      dispatchEvent(Event.SOURCE_VIDEO_BROKEN)
    } else {
      dispatchEvent(Event.VIDEO_BROKEN)
    }
  }

  @JvmOverloads
  fun updatePreviewTime(time: Long, playing: Boolean = isPlaying) {
    if (playing) {
      previewPlayTimer.start(time)
    } else {
      previewPlayTimer.pause(time)
    }
  }

  /**
   * Set that a seek is currently going on. The currently rendered video will be frozen as preview.
   *
   * @param pauseVideo If set to false the playing is false is ignored and keep the playing status
   * @param isTrim     if the video is seeking because of a trim
   */
  @JvmOverloads
  open fun startSeek(pauseVideo: Boolean = true, isTrim: Boolean = false) {
    // Only affects the clock when it is playing. pauseVideo=false freezes the clock but keeps
    // playing=true, so stopSeek can resume it.
    if (isPlaying) {
      if (pauseVideo) {
        stopVideo()
      } else {
        previewPlayTimer.pause()
      }
    }
    inTrimMode = isTrim
    inSeekMode = true
    dispatchEvent(Event.SEEK_START)
  }

  /**
   * Removes the seek state, that disables the temporary frozen frame.
   * Also removes the "is trim" flag.
   */
  open fun stopSeek() {
    inSeekMode = false
    inTrimMode = false
    updatePreviewPlayTimerState()
    dispatchEvent(Event.SEEK_STOP)
  }

  private fun updatePreviewPlayTimerState() {
    // Seeking keeps the clock paused even when playing and no audio wait is pending.
    if (isPlaying && !inSeekMode) {
      previewPlayTimer.start()
    } else {
      previewPlayTimer.pause()
    }
  }

  /**
   * Set that the video should now be playing
   */
  open fun startVideo() {
    playing = true
    updatePreviewPlayTimerState()
    dispatchEvent(Event.VIDEO_START)
  }

  /**
   * Set that the video should stop playing
   */
  open fun stopVideo() {
    playing = false
    updatePreviewPlayTimerState()
    dispatchEvent(Event.VIDEO_STOP)
  }

  /**
   * Requests a new frame to render.
   * This can be called before the video is in the state that allows a new frame
   * This event should be dispatched on each render. Take a look at [.isPlaying] to check when to
   * actually request a new frame
   */
  open fun wantNextFrame() {
    dispatchEvent(Event.REQUEST_NEXT_FRAME)
  }

  @ImglyEvents
  object Event {
    private const val CLASS = "VideoState"

    /**
     * This event indicates the Video should seek to a specified time. The seek time is hold at
     * [VideoState.seekTimeInNano].
     * This event is called automatically when [VideoState.seekTimeInNano] is set.
     */
    const val REQUEST_SEEK = "$CLASS.REQUEST_SEEK"

    /**
     * This is the even to which the frame time in nanoseconds of the frame to be visible.
     */
    const val PRESENTATION_TIME = "$CLASS.PRESENTATION_TIME"

    /**
     * Requests a new frame to render.
     * This can be called before the video is in the state that allows a new frame
     * This event should be dispatched on each render. Take a look at [.isPlaying] to check when to
     * actually request a new frame
     */
    const val REQUEST_NEXT_FRAME = "$CLASS.REQUEST_NEXT_FRAME"

    /**
     * This event indicates the Example should start playing the video from the current time and in
     * the video trim selected range.
     */
    const val VIDEO_START = "$CLASS.VIDEO_START"

    /**
     * This event indicates the Example should stop the video playback and return to the selected time
     */
    const val VIDEO_STOP = "$CLASS.VIDEO_STOP"

    /**
     * This event indicates the timeline need to know that a seek took place.
     */
    const val SEEK_START = "$CLASS.SEEK_START"

    /**
     * This event indicates the Example should stop the video seeking event
     */
    const val SEEK_STOP = "$CLASS.SEEK_STOP"

    /**
     * You can observe the selectedVideoTrack with this event
     */
    const val VIDEO_SELECTED = "$CLASS.VIDEO_SELECTED"

    /**
     * Event that broadcasts the that the video is ready to be rendered.
     */
    const val VIDEO_READY = "$CLASS.VIDEO_READY"

    /**
     * Event that broadcasts the that the video at a specific url can not be rendered because the
     * format is not supported by the used hardware or software
     */
    const val SOURCE_VIDEO_BROKEN = "$CLASS.SOURCE_VIDEO_BROKEN"

    /**
     * Event that broadcasts the that at least one video can not be rendered because the
     * format is not supported by the used hardware or software
     */
    const val VIDEO_BROKEN = "$CLASS.VIDEO_BROKEN"
  }
}
