/*
 * Renders the current frame of a multi-part video composition into one frame buffer texture, for
 * both live preview and frame-by-frame export. doOperation picks the composition part for the
 * current time, decodes it through one of two alternating video textures, and copies the cropped,
 * centered region into the result texture. The second texture preloads the following part so a cut
 * does not wait for a decoder to start. Editor events reset the load state, move the export frame
 * counter forward, and create, play, pause or destroy an audio player. A fair lock makes source
 * resets wait for any frame in progress.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Color
import android.graphics.Matrix
import android.opengl.GLES20
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.opengl.textures.GlVideoTexture
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.roundToNextStep
import ly.img.android.pesdk.utils.SingletonReference

/**
 * Composes the parts of the video composition into a single result texture.
 */
open class RoxVideoCompositionOperation : RoxGlOperation() {

    private var oldPresentationTimeInNano = 0L

    private val loadState: LoadState by stateHandlerResolve()
    private val videoState: VideoState by stateHandlerResolve()
    private val trimSettings: TrimSettings by stateHandlerResolve()
    private val editorShowState: EditorShowState by stateHandlerResolve()
    private val editorSaveState: EditorSaveState by stateHandlerResolve()
    private val videoComposition: VideoCompositionSettings by stateHandlerResolve()
    private val editorSaveSettings: SaveSettings by stateHandlerResolve()
    /**
     * Created only by updateAudioState(true), and only in interactive preview; the destroy lambda
     * releases the player whenever forceDestroy is called.
     */
    private val audioSourcePlayer: SingletonReference<AudioSourcePlayer> = SingletonReference(
            destroy = { it.release() }
    ) {
        AudioSourcePlayer(stateHandler, AudioCompositionPCMData(stateHandler), true, true)
    }

    override val estimatedMemoryConsumptionFactor = 1f

    /**
     * Resized to the requested size on every doOperation call; it is returned only when larger
     * than 1x1.
     */
    private val resultTexture: GlFrameBufferTexture by SetupInit {
        GlFrameBufferTexture()
    }

    /**
     * Two slots: the current slot decodes the part being shown while the other is already loaded
     * with the next part, so a part switch can swap slots instead of reloading.
     */
    private val videoTextureBuffer: Array<VideoPartTexture> by SetupInit {
        Array(2) {
            VideoPartTexture()
        }
    }

    /**
     * The mask keeps the index at 0 or 1, so incrementing from 1 gives 2, which is stored as 0.
     * The index becomes -1 only while the video list is empty, and doOperation returns before
     * reading a texture in that case.
     */
    private var currentTextureIndex: Int = 0
        set(value) {
            field = if (videos.isEmpty()) -1 else (value and 1)
        }

    private var currentTexture: VideoPartTexture
        get() = videoTextureBuffer[currentTextureIndex]
        set(value) {
            videoTextureBuffer[currentTextureIndex] = value
        }

    /**
     * The slot that is not current: (0 + 1) and 1 is 1, and (1 + 1) and 1 is 0.
     */
    private var nextTexture: VideoPartTexture
        get() = videoTextureBuffer[(currentTextureIndex + 1) and 1]
        set(value) {
            videoTextureBuffer[(currentTextureIndex + 1) and 1] = value
        }

    /**
     * Forces the export branch to reassign the current part's source even when the part has not
     * changed. It is set after GL release and at export start.
     */
    var exportNeedSourceReload: Boolean = true
    /**
     * Count of frames already exported. Multiplied through exportFrameRate, it gives the next
     * export time.
     */
    private var exportedFrames: Int = 0
    private var nextExportPresentationTimeInNanoseconds = 0L
    /**
     * Makes the ready and preloaded notifications fire once per source; sourceChanged resets it.
     */
    private var firstVideoFrameIsAvailable = false
    /**
     * True once doOperation has found a part. Until then every event handler returns without
     * acting.
     */
    private var compositionLoaded = false

    /**
     * The last parts assigned to the current and next slots, used to detect a part change between
     * frames.
     */
    private var currentVideo: CompositionPart? = null
    private var nextVideo: CompositionPart? = null
    /**
     * Fair lock that serializes frame rendering with sourceChanged, which may run on any thread.
     */
    private var changeSourceLock: ReentrantLock = ReentrantLock(true)

    /**
     * The video list in this composition
     * @see VideoCompositionSettings
     */
    private val videos
        get() = videoComposition.videos

    /**
     * Just a shortcut for the editorSaveState
     *
     * @see editorSaveState
     */
    private val isInExportMode
        get() = editorSaveState.isInExportMode

    /**
     * The start time of the composition: the trim start if no single part
     * is selected, otherwise 0.
     *
     * @see VideoState.selectedPart
     */
    private val minStartTimeInNano: Long
        get() = if (videoState.selectedPart == null) {
            // With no part selected, composition time counts from the trim start; a selected part
            // plays from its own 0.
            trimSettings.startTimeInNanoseconds
        } else {
            0
        }

    /**
     * Get the time in nano seconds of this composition.
     */
    private val internalPresentationTimeInNano: Long
        get() = when {
            // Export times count from 0, so the trim start is added. With a 2 s trim start and a
            // next export time of 0.5 s, the composition time is 2.5 s.
            isInExportMode -> nextExportPresentationTimeInNanoseconds + trimSettings.startTimeInNanoseconds
            else -> videoState.previewPlayTimeInNano
        }

    /**
     * Gets the frame rate that the exported video will have.
     */
    private val exportFrameRate: Double
        get() {
            // Save settings that are not video save settings give a rate of 1.0.
            val frameRate: Int = (editorSaveSettings as? VideoEditorSaveSettings ?: return 1.0).exportFrameRate

            // -1 means the source's own frame rate is used; if that is unknown, 60 fps is used.
            return if (frameRate != -1) {
                frameRate
            } else {
                loadState.videoSource?.fetchFormatInfo()?.frameRate ?: 60.0
            }.toDouble()
        }

    /**
     * Creates or destroys the audio player and starts, pauses or stops it
     * according to the video state.
     */
    private fun updateAudioState(doCreate: Boolean = false) {
        val isFinishingNow = editorShowState.isFinishingNow
        val isVideoListEmpty = videos.isEmpty()
        when {
            // destroy the audioSourcePlayer playerObject
            isFinishingNow || isVideoListEmpty -> audioSourcePlayer.forceDestroy()
            // create the audioSourcePlayer if it not exist
            doCreate && !isHeadlessRendered && !isInExportMode && !isFinishingNow && !isVideoListEmpty -> audioSourcePlayer.create()
        }

        audioSourcePlayer.useIt {
            when {
                // Audio plays only during normal preview playback. It pauses while seeking and
                // stops otherwise, which includes export.
                videoState.isPlaying && !videoState.inSeekMode && !isInExportMode -> {
                    // Skipped when already playing, so repeated events do not restart the audio.
                    if (!it.isPlaying) {
                        it.play()
                    }
                }
                videoState.inSeekMode -> it.pause()
                else -> {
                    it.stop()
                }
            }
        }
    }


    /**
     * Sets a source to the currentTexture.
     * This change also the currentIndex. The next request for a source the other texture would be favoured.
     * Because that texture has already a source loaded so there is no need to reinit the whole thing
     */
    private fun setActiveTexture(videoSource: CompositionPart) {
        // switch the currentTexture
        if (currentTexture.source != videoSource) {
            // If the other slot already holds this part, the slots swap roles instead of decoding
            // again, and the old current texture becomes the next one.
            if (nextTexture.source == videoSource) {
                currentTextureIndex++
            }
        }
        // Set the source
        if (currentTexture.source != videoSource)
            // Assigning calls setSource, so it is done only when the source differs, which avoids
            // reloading the decoder.
            currentTexture.source = videoSource
    }

    /**
     * If the current video is unsupported, the VideoState is notified that it is broken.
     */
    private fun checkIfSourceIsValid() {
        // The getter yields null once the texture's video source no longer matches the part, so
        // there is nothing to check.
        val sourceToDelete = currentTexture.source ?: return

        if (currentTexture.videoUnsupported) {
            videoState.notifyVideoIsBroken(sourceToDelete)
        }
    }

    override fun doOperation(requested: Requested): GlTexture? {
        // An empty list yields no texture, and the composition is marked unloaded so the event
        // handlers stay idle.
        if (videos.isEmpty()) {
            compositionLoaded = false
            return null
        }

        changeSourceLock.withLock {
            // Notify once as soon as the first video frame is available.
            if (!firstVideoFrameIsAvailable && currentTexture.videoIsLoaded) {
                firstVideoFrameIsAvailable = true
                videoState.notifyVideoIsReadyToPlay()
                loadState.notifySourcePreloaded()
            }

            // Preview follows the preview play time and never waits for the decoder; export waits
            // for each frame.
            if (requested.isPreviewMode) {
                compositionLoaded = true

                val selectedPart = videoState.selectedPart
                val playTimeInNano = internalPresentationTimeInNano.roundToNextStep(1000)

                // A selected part pins playback to itself. Otherwise the part at the play time is
                // looked up, searching forward while seeking. If no part is found, the lock block
                // is left and doOperation returns null.
                val playPart = selectedPart
                        ?: videoComposition.getPart(playTimeInNano, skipWeakLinks = true, searchForNext = videoState.inSeekMode)
                        ?: return@withLock

                // Offset 1 asks for the part after the playing one. Falling back to playPart makes
                // the two equal, which means there is nothing to preload.
                val nextPart = selectedPart
                        ?: videoComposition.getPart(playTimeInNano, 1, skipWeakLinks = true, searchForNext = videoState.inSeekMode)
                        ?: playPart


                oldPresentationTimeInNano = playTimeInNano
                // Check if playPart has changes
                if (playPart != currentVideo) {
                    setActiveTexture(playPart)
                    currentVideo = playPart
                }

                // check if next part has changes
                if (playPart != nextPart) {
                    // nextVideo remembers the preloaded part, so the preload frame is requested
                    // once and not on every frame.
                    if (nextPart != nextVideo) {
                        if (nextTexture.source != nextPart) {
                            nextTexture.source = nextPart
                        }

                        val startTime = minStartTimeInNano
                        // Positions the next texture's decoder at the part's trim start, adjusted
                        // through butMin by the part's internal time at the composition start,
                        // before playback reaches the part.
                        nextTexture.requestNextFrame(nextPart.trimStartInNano.butMin(nextPart.getInternalPresentationTimeInNano(startTime)), false)
                        nextVideo = nextPart
                    }
                }

                // Converts composition time into the playing part's own media time.
                val internalPlayTimeInNano = playPart.getInternalPresentationTimeInNano(playTimeInNano)

                // Reported time is relative to the composition start and snapped to a frame at the
                // export rate. For example, a play time of 3.5 s with a 1 s start reports about
                // 2.5 s.
                videoState.resultFramePresentationTimeInNano = VideoSource.durationSnapToFrame(playTimeInNano - minStartTimeInNano, exportFrameRate)

                currentTexture.requestNextFrame(internalPlayTimeInNano, false)
                checkIfSourceIsValid()
            } else {
                // Export does not skip weak links, so every part is visited in order.
                val part = videoComposition.getPart(internalPresentationTimeInNano, skipWeakLinks = false)

                if (part != null) {
                    compositionLoaded = true
                    // Reassigns the source when the part changes or when a reload was requested
                    // after export start or GL release.
                    if (part != currentVideo || exportNeedSourceReload) {
                        exportNeedSourceReload = false
                        currentTexture.source = part
                        currentVideo = part
                    }

                    val internalPlayTimeInNano = part.getInternalPresentationTimeInNano(internalPresentationTimeInNano)
                    // Blocks until the decoder provides the frame for the target time, passed as
                    // one nanosecond before it.
                    val hasNextFrame = currentTexture.waitForNextFame(internalPlayTimeInNano - 1)
                    // More frames remain if this part has another frame or a later part follows.
                    videoState.hasNextFrame = hasNextFrame || !part.isLast
                    videoState.resultFramePresentationTimeInNano = nextExportPresentationTimeInNanoseconds
                } else {
                    // Past the last part, export is told no frames remain.
                    videoState.hasNextFrame = false
                }
            }

            resultTexture.changeSize(requested.width, requested.height)


            var transformation: Transformation? = null
            // Export always builds the mapping. Preview builds it only once the video is decoded;
            // otherwise an empty frame is recorded.
            if (!requested.isPreviewMode || currentTexture.videoIsLoaded) {
                transformation = Transformation.obtain()


                // Fits the texture's displayed size into the source size. For rotations of 90 or
                // 270 degrees, width and height swap, so a 1920x1080 texture counts as 1080x1920.
                val texturePixelRect = MultiRect.generateCenteredRect(
                        MultiRect.obtain(),
                        loadState.sourceSize.width.toDouble(),
                        loadState.sourceSize.height.toDouble(),
                        (if (currentTexture.rotation % 180 != 0) currentTexture.height else currentTexture.width).toDouble(),
                        (if (currentTexture.rotation % 180 != 0) currentTexture.width else currentTexture.height).toDouble(), false)
                // The width and height factors divide by the texture size in the displayed
                // orientation, so the crop insets scale in the same axes as the rect.
                val cropToPixelW: Float = texturePixelRect.width / (if (currentTexture.rotation % 180 != 0) currentTexture.height else currentTexture.width)
                val cropToPixelH: Float = texturePixelRect.height / (if (currentTexture.rotation % 180 != 0) currentTexture.width else currentTexture.height)

                // Crop insets are in texture pixels and are scaled into rect units. With a rect
                // 1000 wide for a 2000-wide texture, the factor is 0.5, so a cropLeft of 100 moves
                // left by 50.
                texturePixelRect.top += cropToPixelH * currentTexture.cropTop
                texturePixelRect.left += cropToPixelW * currentTexture.cropLeft
                texturePixelRect.right = texturePixelRect.right - cropToPixelW * currentTexture.cropRight
                texturePixelRect.bottom = texturePixelRect.bottom - cropToPixelH * currentTexture.cropBottom

                // Maps the editor's image rect onto the cropped video rect while keeping the
                // aspect ratio centered.
                transformation.setRectToRect(editorShowState.imageRectF, texturePixelRect, Matrix.ScaleToFit.CENTER)
                texturePixelRect.recycle()
            }

            if (transformation != null) {
                // The requested region is copied so the mapping does not change requested.region.
                // It is then mapped into texture coordinates before the copy.
                val region = MultiRect.obtain(requested.region)
                transformation.mapRect(region)
                transformation.recycle()
                resultTexture.copyChunkOf(currentTexture, region, 0, 0, false, Color.BLACK)
                region.recycle()
            } else {
                // The video is not loaded yet, only an empty result texture is recorded
                try {
                    // Recording with nothing drawn clears the result. The finally block stops
                    // recording even if starting it throws.
                    resultTexture.startRecord(true, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    resultTexture.stopRecord()
                }
            }
            // Marked dirty after every frame, so the next frame is rendered again as time
            // advances.
            flagAsDirty()

            return if (resultTexture.width > 1 && resultTexture.height > 1) resultTexture else null
        }

        // Reached only when preview found no part for the current time.
        return null
    }

    override fun glSetup(): Boolean {
        val setup = super.glSetup()
        // Export resumes from the last reported frame time. For example, 2 s at 30 fps gives a
        // frame count of 60.
        nextExportPresentationTimeInNanoseconds = videoState.resultFramePresentationTimeInNano
        exportedFrames = VideoSource.durationInNanoToFrame(nextExportPresentationTimeInNanoseconds, exportFrameRate)
        videoState.hasNextFrame = true
        updateAudioState(true)
        return setup
    }

    override fun onOperatorReleased() {
        // Nothing to release while setup is still pending.
        if (needSetup) return

        audioSourcePlayer.forceDestroy()

        // Only the decoders are released here; the GL contexts are released in onRelease.
        currentTexture.decoderRelease()
        nextTexture.decoderRelease()
    }

    override fun onRelease() {
        super.onRelease()
        audioSourcePlayer.forceDestroy()

        currentTexture.releaseGlContext()
        nextTexture.releaseGlContext()

        // New GL resources need the source assigned again before the next export frame.
        exportNeedSourceReload = true
    }

    @AnyThread
    @OnEvent("LoadSettings.SOURCE")
    fun sourceChanged() {
        // Holding the lock keeps doOperation from seeing half-cleared textures; both slots are
        // cleared because either may hold the old source.
        changeSourceLock.withLock {
            currentTexture.clearLoadState()
            nextTexture.clearLoadState()
            // Lets the ready notifications fire again for the new source.
            firstVideoFrameIsAvailable = false
        }
    }

    @OnEvent("VideoState.SEEK_START", "VideoState.SEEK_STOP", "VideoState.VIDEO_START", "VideoState.VIDEO_STOP", "EditorSaveState.EXPORT_START", "EditorSaveState.EXPORT_DONE", doInitCall = false)
    open fun onAudioStateShouldChange() {
        updateAudioState()
    }

    @OnEvent(doInitCall = false, value = ["EditorSaveState.EXPORT_START"])
    open fun onVideoExportStarts() {
        if (!compositionLoaded) return

        // Export restarts at frame 0, which maps to the trim start through
        // internalPresentationTimeInNano.
        exportedFrames = 0
        nextExportPresentationTimeInNanoseconds = 0
        exportNeedSourceReload = true
        flagAsDirty()
    }

    @WorkerThread
    @OnEvent(doInitCall = false, value = ["EditorSaveState.EXPORT_DONE"], triggerDelay = 1000)
    open fun onVideoExportDone() {
        // Runs after a delay and rewinds the preview to the start, unless the editor is closing.
        if (!compositionLoaded || editorShowState.isFinishingNow) return

        exportNeedSourceReload = false
        videoState.hasNextFrame = true
        videoState.resultFramePresentationTimeInNano = 0
        flagAsDirty()
    }

    @WorkerThread
    @OnEvent(doInitCall = false, value = ["EditorShowState.RESUME"])
    open fun onResumeEditor() {
        if (!compositionLoaded || isInExportMode) return

        // Assigning the source to itself re-runs the setter, so setSource reloads the decoder
        // after the editor resumes.
        currentTexture.source = currentTexture.source
        updateAudioState()
    }

    @OnEvent(doInitCall = false, value = ["VideoState.REQUEST_NEXT_FRAME"])
    open fun onVideoExportRequestNextFrame() {
        // Ignored until a part has been rendered, so an early request does not move the counter
        // forward.
        if (!compositionLoaded) return
        // The pre-increment advances the frame index and then uses it for the time. For
        // example, frame 30 at 30 fps gives 1 s.
        nextExportPresentationTimeInNanoseconds = VideoSource.framesDurationInNano(++exportedFrames, exportFrameRate)
        flagAsDirty()
    }

    @WorkerThread
    @OnEvent(doInitCall = false, value = ["VideoCompositionSettings.VIDEO_LIST_CHANGED"])
    open fun onVideoReorder() {
        // A changed list may now be empty, which destroys the player, or non-empty, which creates
        // one.
        updateAudioState(true)
        if (compositionLoaded && !isInExportMode) {
            // After a reorder, preview seeks back to the composition start.
            videoState.seekTimeInNano = 0
        }
    }

    /**
     * Video texture that also records which composition part it is decoding.
     */
    inner class VideoPartTexture : GlVideoTexture() {

        var source: CompositionPart? = null
            get() {
                val source = field
                // only valid while the texture still holds the video source of this part
                return if (source == null || source.videoSource != videoSource) null else source
            }
            set(value) {
                // A non-null part also loads its video source. Assigning null only drops the part
                // and leaves the loaded source as it is.
                field = value
                value?.also {
                    setSource(it.videoSource)
                }
            }

        init {
            // Linear filtering is used for the scaled copy into the result texture.
            setBehave(GLES20.GL_LINEAR)
        }

        override fun clearLoadState() {
            // Dropping the part makes setActiveTexture and preloading treat this slot as empty.
            super.clearLoadState()
            source = null
        }
    }

}
