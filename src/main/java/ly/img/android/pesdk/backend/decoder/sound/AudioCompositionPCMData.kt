/*
 * Mixes the audio of every video composition part and one audio overlay into a caller-supplied PCM
 * buffer. Each read holds the composition's part-list read lock, fetches one PCMAudioData per part
 * from a lazily filled cache, and adds each part's samples into the output. The overlay is then
 * added at the overlay settings' audio level. Both caches are torn down on a VIDEO_REMOVED event
 * or by release(), and getPcm() refills the part cache on demand.
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.util.Log

import java.io.IOException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.encoder.MultiAudio
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.backend.model.state.manager.stateHandlerResolve
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.ConditionalCache
import ly.img.android.pesdk.utils.IPCMAudioData
import ly.img.android.pesdk.utils.PCMAudioData
import ly.img.android.pesdk.utils.SingletonReference

/**
 * Mixes the audio of the video composition parts and the audio overlay into a PCM stream.
 */
open class AudioCompositionPCMData(override var stateHandler: StateHandler, autoPreBuffer: Boolean = false) : IPCMAudioData, StateHandlerBindable {
    val videoCompositionSettings: VideoCompositionSettings by stateHandlerResolve()
    val audioOverlaySettings: AudioOverlaySettings by stateHandlerResolve()
    val trimSettings: TrimSettings by stateHandlerResolve()
    /**
     * One decoder per composition part, guarded by cachesLock, because readData and
     * getBufferFillRate may both create entries.
     */
    private val pcmCaches = HashMap<CompositionPart, PCMAudioData>()
    private val cachesLock = ReentrantLock(true)
    /**
     * When the overlay's audio source changes, the held decoder is released and a new one is
     * built; it is null while no overlay is set.
     */
    private val audioOverlayPcm = SingletonReference(
            shouldMakeNewInstance = { it?.source != audioOverlay?.audioSource },
            onDestroy = { it.release() },
            makeNewInstance = { audioOverlay?.audioSource?.let { s -> PCMAudioData(s, autoPreBuffer) } }
    )
    /**
     * Scratch array that each source is decoded into before being mixed into the caller's buffer,
     * requested with the output buffer's size.
     */
    private var mixBufferCache = ConditionalCache<ShortArray>()

    @Throws(IOException::class)
    override fun readData(buffer: ShortArray, startIndex: Long, destinationSampleRate: Int, destinationOutputChannelCount: Int): Long {
        // Mix all sources into the given buffer
        val audioLevel = audioOverlaySettings.audioLevel
        val startTimeInNanoseconds = trimSettings.startTimeInNanoseconds

        with(videoCompositionSettings) {
            acquirePartListReadLock()
            try {
                val parts = videos
                // A level of 1 or more skips the video parts entirely and writes only the overlay
                // straight into the output buffer.
                if (audioLevel < 1) {
                    val bufferCache = mixBufferCache(buffer.size) { ShortArray(buffer.size) }

                    for (part in parts) {
                        val firstIndex = part.firstIndex(destinationSampleRate)
                        val lastIndex = part.lastIndex(destinationSampleRate)
                        // Maps the timeline position into the part's own sample index, e.g.
                        // startIndex 100000 with a shift of 88200 and a first index of 44100 gives
                        // 55900.
                        val index = startIndex - part.indexShiftOf(destinationSampleRate) + firstIndex
                        // Parts whose mapped index falls outside their trimmed range add nothing
                        // to this buffer.
                        if (index in firstIndex..lastIndex) {
                            getPcm(part).readData(bufferCache, index, destinationSampleRate, destinationOutputChannelCount)
                            MultiAudio.mixSample(buffer, bufferCache)
                        }
                    }

                    // The overlay is mixed in at the settings' level; levels below -1 leave it
                    // out.
                    if (audioLevel >= -1) {
                        audioOverlayPcm.value?.let {
                            // Shifts the timeline index by the overlay start, taken relative to
                            // the trim start.
                            val overlayIndex = startIndex + PCMAudioData.nanoTimeToSampleIndex(audioOverlaySettings.startInNanoseconds - startTimeInNanoseconds, destinationSampleRate)
                            it.readData(bufferCache, overlayIndex, destinationSampleRate, destinationOutputChannelCount)
                            MultiAudio.mixSample(buffer, bufferCache, audioLevel)
                        }
                    }
                } else {
                    audioOverlayPcm.value?.let {
                        // This branch subtracts the trim start, like the mixed branch.
                        it.readData(buffer, startIndex + PCMAudioData.nanoTimeToSampleIndex(audioOverlaySettings.startInNanoseconds - startTimeInNanoseconds, destinationSampleRate), destinationSampleRate, destinationOutputChannelCount)
                    }
                }
            } finally {
                // Released in finally so a failed read does not leave the part list locked.
                releasePartListReadLock()
            }

        }

        // Advances by frames, not shorts, e.g. 2048 shorts across 2 channels moves the index by
        // 1024.
        return startIndex + buffer.size / destinationOutputChannelCount
    }

    val audioOverlay: AudioTrackAsset?
        get() = audioOverlaySettings.audioOverlay

    private fun CompositionPart.indexShiftOf(sampleRate: Int) = PCMAudioData.nanoTimeToSampleIndex(globalStartInNano, sampleRate)
    private fun CompositionPart.firstIndex(sampleRate: Int) = PCMAudioData.nanoTimeToSampleIndex(trimStartInNano, sampleRate)
    private fun CompositionPart.lastIndex(sampleRate: Int) = PCMAudioData.nanoTimeToSampleIndex(trimEndInNano, sampleRate)

    /**
     * Returns the cached decoder for the part, creating and storing it on first use.
     */
    private fun getPcm(part: CompositionPart): PCMAudioData = cachesLock.withLock {
        var pcm = pcmCaches[part]
        if (pcm == null) {
            Log.i("audio", "create PCM fetch this " + part.audioSource.fetchMetadata().title)

            pcm = PCMAudioData(part.audioSource)
            pcmCaches[part] = pcm
        }
        pcm
    }

    /**
     * Drops every part decoder, not only the removed one; the remaining parts get new decoders
     * from getPcm on their next read.
     */
    @OnEvent("VideoCompositionSettings.VIDEO_REMOVED")
    protected fun clearUnusedPcmCache() {
        with(cachesLock) {
            withLock {
                for (entry in this@AudioCompositionPCMData.pcmCaches) {
                    entry.value.release()
                }
                this@AudioCompositionPCMData.pcmCaches.clear()
            }
        }
    }

    override fun getBufferFillRate(startIndex: Long, minIndex: Long, destinationSampleRate: Int): Float {
        with(videoCompositionSettings) {
            var fillRate = 1f
            acquirePartListReadLock()
            try {
                val parts = videos
                // minIndex is passed to the nanosecond conversion, so it is treated as a time,
                // while startIndex is passed through unchanged.
                val sampleIndex = PCMAudioData.nanoTimeToSampleIndex(minIndex, destinationSampleRate)

                for (part in parts) {
                    val offset = sampleIndex - part.indexShiftOf(destinationSampleRate)
                    val maxPcmIndex = part.firstIndex(destinationSampleRate)
                    // Parts whose offset is at or past their trim end are left out of the combined
                    // rate.
                    if (offset < part.lastIndex(destinationSampleRate)) {
                        fillRate = fillRate butMax getPcm(part).getBufferFillRate(startIndex, offset butMin maxPcmIndex, destinationSampleRate)
                    }
                }

                // Unlike readData, this overlay index ignores the trim start.
                val overlayIndex = PCMAudioData.nanoTimeToSampleIndex(audioOverlaySettings.startInNanoseconds, destinationSampleRate)

                audioOverlayPcm.value?.let { pcm ->
                    fillRate = fillRate butMax pcm.getBufferFillRate(startIndex, sampleIndex - overlayIndex butMin 0L, destinationSampleRate)
                }
            } finally {
                releasePartListReadLock()
            }

            return fillRate
        }
    }

    /**
     * Frees the scratch buffer, the overlay decoder and every part decoder; later reads create
     * part decoders again through getPcm.
     */
    override fun release() {
        mixBufferCache.release()
        audioOverlayPcm.forceDestroy()

        for (entry in pcmCaches) {
            entry.value.release()
        }
        pcmCaches.clear()
    }
}
