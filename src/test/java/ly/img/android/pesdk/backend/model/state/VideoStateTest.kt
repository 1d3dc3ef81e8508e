/*
 * Tests that VideoState keeps following a selected composition part's trim updates even after the
 * same part is assigned to selectedPart twice. Part is a minimal CompositionPart whose moveTo sets
 * a new global range and then notifies its registered listeners.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.CompositionPartUpdateListener
import org.junit.Assert.assertEquals
import org.junit.Test

/** The preview clock follows the range of the composition part picked in the trim menu. */
class VideoStateTest {

    private class Part(override var globalStartInNano: Long, override var globalEndInNano: Long) : CompositionPart {
        /**
         * A linked set ignores a second add of the same listener, so a part holds each listener at
         * most once.
         */
        val listeners = linkedSetOf<CompositionPartUpdateListener>()

        fun moveTo(start: Long, end: Long) {
            globalStartInNano = start
            globalEndInNano = end
            // Iterates over a copy so that a listener adding or removing itself during the
            // callback does not disturb the loop.
            listeners.toList().forEach { it.onCompositionPartTrimUpdated(this) }
        }

        override fun addListener(listener: CompositionPartUpdateListener) { listeners += listener }
        override fun removeListener(listener: CompositionPartUpdateListener) { listeners -= listener }
        /**
         * Both sources throw if read, so the test fails should this path ever touch them.
         */
        override val videoSource: VideoSource get() = throw UnsupportedOperationException()
        override val audioSource: AudioSource get() = throw UnsupportedOperationException()
        override var trimStartInNano = 0L
        override var trimEndInNano = 0L
        /**
         * Derived from the global range, e.g. 20_000 - 10_000 = 10_000 ns at first.
         */
        override val durationInNano get() = globalEndInNano - globalStartInNano
        override fun getInternalPresentationTimeInNano(globalPresentationTimeInNano: Long, clamp: Boolean) = globalPresentationTimeInNano
        override fun getGlobalPresentationTimeInNano(internalPresentationTimeInNano: Long) = internalPresentationTimeInNano
        override var prevItem: CompositionPart? = null
        override var nextItem: CompositionPart? = null
        override val trimDurationInNano get() = durationInNano
        override val isTrimmed = false
        override val isLast = true
    }

    @Test
    fun selectingTheSamePartAgainStillFollowsItsTrimUpdates() {
        val state = VideoState()
        val part = Part(10_000L, 20_000L)
        // Selecting the same part a second time is the case under test.
        state.selectedPart = part
        state.selectedPart = part

        part.moveTo(30_000L, 40_000L)

        // The expected preview time is the part's new start, 30_000, not its old start of 10_000.
        assertEquals(30_000L, state.previewPlayTimeInNano)
    }
}
