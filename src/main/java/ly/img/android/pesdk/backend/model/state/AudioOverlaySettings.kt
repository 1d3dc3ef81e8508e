/*
 * Holds the audio overlay for an edit: the chosen track, its start offset in nanoseconds and a
 * level kept within -1 to 1. Each stored value goes through ValueImp with revert strategy NONE and
 * an Event name as callOnChange. Duration is not stored; it is read from the track's audio source
 * each time it is asked for.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.WorkerThread
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.clamp

open class AudioOverlaySettings @JvmOverloads internal constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    @ImglyEvents
    object Event {
        private const val CLASS = "AudioOverlaySettings"
        const val STATE_REVERTED = CLASS + ".STATE_REVERTED"
        /**
         * The string ends in AUDIO_OVERLAY_SELECTED, so anything matching on the text must use
         * that name, not the constant's name.
         */
        const val AUDIO_OVERLAY_SOURCE = CLASS + ".AUDIO_OVERLAY_SELECTED"
        const val START_TIME = CLASS + ".START_TIME"
        const val AUDIO_LEVEL = CLASS + ".AUDIO_LEVEL"
    }

    var audioOverlay by ValueImp<AudioTrackAsset?>(null, revertStrategy = RevertStrategy.NONE, callOnChange = arrayOf(Event.AUDIO_OVERLAY_SOURCE))

    var startInNanoseconds by ValueImp(0L, revertStrategy = RevertStrategy.NONE, callOnChange = arrayOf(Event.START_TIME))

    /**
     * Each read fetches format info from the audio source. It gives 0 when there is no overlay, no
     * source or no format info.
     */
    @get:WorkerThread
    val durationInNanoseconds: Long
        get() = audioOverlay
                ?.audioSource
                ?.fetchFormatInfo()
                ?.durationInNanoseconds
                ?: 0

    private var audioLevelValue: Float by ValueImp(0f, revertStrategy = RevertStrategy.NONE, callOnChange = arrayOf(Event.AUDIO_LEVEL))

    fun getAudioLevel(): Float = audioLevelValue
    fun setAudioLevel(value: Float) {
        // Clamping keeps the level in range, so 1.5 is stored as 1 and -3 as -1.
        audioLevelValue = value.clamp(-1f, 1f)
    }

    override fun clone(): Any {
        return super.clone()
    }

    override fun reset() {
        super.reset()
        // The values are cleared only when this check returns true; otherwise only super.reset()
        // runs.
        if (isAllowedWithLicensed()) {
            startInNanoseconds = 0
            audioOverlay = null
            setAudioLevel(0f)
        }
    }

    companion object {
        /**
         * This field is required by Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AudioOverlaySettings> = object : Parcelable.Creator<AudioOverlaySettings> {
            override fun createFromParcel(parcel: Parcel): AudioOverlaySettings {
                return AudioOverlaySettings(parcel)
            }

            override fun newArray(size: Int): Array<AudioOverlaySettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
