package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.MainThread
import java.util.UUID
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.CompositionPartUpdateListener
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.kotlin_extension.weak
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.WeakCallSet
import ly.img.android.pesdk.utils.clamp
import ly.img.android.pesdk.utils.floorMod

/**
 * Contains the list of the video parts of the video composition.
 *
 * @see VideoPart
 */
open class VideoCompositionSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * Remember if the source changed to the current state or not.
     * This will be true if the [onSourceChanged] is called
     */
    private var sourceChanged: Boolean = false

    /**
     * The resolved [VideoState] of the editor.
     */
    private val videoState by stateHandlerResolve<VideoState>()

    /**
     * The resolved [TrimSettings] of the editor.
     */
    private val trimSettings by stateHandlerResolve<TrimSettings>()

    /**
     * The lock callbacks passed here make the value holder use the same videoLock as the methods
     * of this class when it reads or replaces the list.
     */
    @Suppress("UNCHECKED_CAST")
    private var videosValue: DataSourceArrayList<CompositionPart> by ValueImp(
        DataSourceArrayList<CompositionPart>(true),
        DataSourceArrayList::class.java as Class<DataSourceArrayList<CompositionPart>>,
        RevertStrategy.NONE,
        true,
        arrayOf(),
        null,
        { acquirePartListReadLock() },
        { releasePartListReadLock() },
        { acquirePartListWriteLock() },
        { releasePartListWriteLock() }
    )

    /**
     * Holds a list of all video parts.
     *
     * To read it safely from more than one thread use [readVideoList] or
     * [acquirePartListReadLock] and [releasePartListReadLock].
     */
    val videos: List<CompositionPart>
        get() = videosValue
    /**
     * This is the read/write lock of [VideoCompositionSettings.videosValue]
     */
    private val videoLock = ReentrantReadWriteLock(true)
    /**
     * The global end time of the last part in nanoseconds, or 1 nanosecond if there are no parts.
     */
    val stopInNano: Long
        get() {
            // With no parts this returns 1, not 0.
            val last: CompositionPart? = videos.lastOrNull()
            return last?.globalEndInNano ?: 1L
        }

    /**
     * The total composed length of the video in nanoseconds.
     */
    val durationInNano: Long
        get() {
            val last: CompositionPart? = videos.lastOrNull()
            val first: CompositionPart? = videos.firstOrNull()
            // With no parts both ends fall back to 0, so the duration is 0.
            val durationInNs: Long = (last?.globalEndInNano ?: 0L) - (first?.globalStartInNano ?: 0L)
            return durationInNs
        }

    /**
     * Returns true if this state is allowed with the licence setup.
     */
    final override fun isAllowedWithLicensed() = hasFeature(Feature.COMPOSITION)

    /**
     * Get the index of the part which is loaded at given time in nanoseconds in the composited
     * global video time.
     * The offset is used to get the consecutive parts relative to that part.
     *
     * @param atTimeInNano is the global time in nanoseconds
     * @param offset is the offset of the part. Negative and positive are allowed.
     * @param loop this will enable looping inside the trimmed timeline.
     * @return returns the index of the current part
     * @see getPart
     */
    fun getPartIndex(atTimeInNano: Long, offset: Int = 0, loop: Boolean = false): Int {
        return videoLock.read {
            internalGetIndex(
                atTimeInNano,
                offset,
                loop
            )
        }
    }

    /**
     * Get the part which is loaded at given time in nanoseconds in the composited global video
     * time.
     *
     * @param atTimeInNano is the global time in nanoseconds
     * @param offset is the offset of the part. Negative and positive are allowed.
     * @param loop this will enable looping inside the trimmed timeline.
     * @param ignoreTrim this will ignore the global trim set to this state
     * @return returns the current part.
     * @see getPartIndex
     */
    fun getPart(
        atTimeInNano: Long,
        offset: Int = 0,
        loop: Boolean = false,
        ignoreTrim: Boolean = false
    ): CompositionPart? {
        return videoLock.read {
            videos.getOrNull(
                internalGetIndex(
                    atTimeInNano,
                    offset,
                    loop,
                    ignoreTrim
                )
            )
        }
    }

    /**
     * The internal implementation of [VideoCompositionSettings.getPartIndex]
     */
    private fun internalGetIndex(
        atTimeInNano: Long,
        offset: Int = 0,
        loop: Boolean = false,
        ignoreTrim: Boolean = false
    ): Int {
        videoLock.read {
            val trimStart =
                if (ignoreTrim) 0L else trimSettings.startTimeInNanoseconds
            val trimEnd =
                trimSettings.endTimeInNanoseconds.takeIf { !ignoreTrim && it >= 0 }
                    ?: durationInNano

            // With loop, the time wraps into [trimStart, trimEnd). Example: trimStart 2s, trimEnd
            // 10s, time 13s gives (13-2) % 8 + 2 = 5s. butMin(1) keeps the divisor at least 1 so
            // an empty or zero-length range cannot divide by zero.
            var findIn = if (loop) {
                // Map the time into the trimmed range
                (atTimeInNano - trimStart) %
                        (trimEnd - trimStart).butMin(1L) + trimStart
            } else {
                // Without loop, a time outside the trim range returns -1 at once instead of
                // picking a part.
                atTimeInNano.takeIf { trimStart <= it && it <= trimEnd }
                    ?: return -1
            }

            // startOffset sums trimDurationInNano of the parts before i, so it is part i's global
            // start when the list is walked in order.
            var startOffset = 0L
            var firstIndex = -1
            var lastIndex = -1
            var foundIndex = -1
            for (i in videos.indices) {
                val videoPart = videos[i]

                // First part that ends after the trim start
                if (videoPart.globalEndInNano >= trimStart && foundIndex == -1) {
                    foundIndex = i
                }

                // Trim the end
                if (startOffset <= trimEnd) {
                    lastIndex = i
                }

                // Find the entry at the given time
                if (startOffset <= findIn) {
                    firstIndex = i
                }

                startOffset += videoPart.trimDurationInNano
            }

            // No part starts at or before the time, for example when the list is empty.
            if (firstIndex < 0) return -1

            // With loop, the offset wraps inside the parts in the trim range. Example: foundIndex
            // 1, lastIndex 3, firstIndex 3, offset 1 gives floorMod(3, 3) + 1 = 1, so it wraps
            // back to the first trimmed part. floorMod keeps negative offsets in range.
            val tmpRet = if (loop) {
                val absOffset = offset + firstIndex - foundIndex
                floorMod(absOffset, (lastIndex - foundIndex + 1).butMin(1)) + foundIndex
            } else firstIndex + offset

            // Any index outside [foundIndex, lastIndex] is reported as -1, also when a non-looping
            // offset goes past either end.
            return tmpRet.takeIf { foundIndex <= it && it <= lastIndex } ?: -1
        }


    }


    override fun onCreate() {
        super.onCreate()

        // If there are no video parts yet, just add the stateSource to it
        val stateSource = getStateModel(LoadState::class.java).videoSource
        // The load source is added only when the list is still empty, so a list restored from a
        // parcel is not changed.
        if (stateSource != null
            && stateSource.sourceType != VideoSource.SOURCE_TYPE.EMPTY
            && videosValue.size == 0
        ) {
            videosValue.add(CompositionPartImpl(ly.img.android.pesdk.backend.model.VideoPart(stateSource)))
        }

        // Attach all parts to this settings instance
        videosValue.forEach { (it as CompositionPartImpl).settings = this }

        // -1 marks an empty composition here, while onUpdateVideoTime uses 1 for the same case.
        videoState.durationInNano = videos.lastOrNull()?.globalEndInNano ?: -1L
    }

    /**
     * A safe way to add a video segment into the composition
     */
    fun addCompositionPart(videoPart: ly.img.android.pesdk.backend.model.VideoPart) {
        // If nothing was added yet, use the part as the editor source.
        if (videosValue.isEmpty()) {
            // The first added part becomes the editor source if none is set. This runs before the
            // licence check, so it happens even when the part itself is not added.
            getStateModel(LoadSettings::class).also { settings ->
                if (settings.source == null) {
                    settings.source = videoPart.videoSource.sourceAsUri
                }
            }
        }

        // Adding parts requires the composition feature.
        if (!isAllowedWithLicensed()) return

        videoLock.write {
            videosValue.add(CompositionPartImpl(videoPart).also { it.settings = this })
        }

        // Adding a part resets the global trim to the full length.
        onUpdateVideoTime()
        dispatchEvent(Event.VIDEO_ADDED)
        dispatchEvent(Event.VIDEO_LIST_CHANGED)
    }


    /**
     * This will be called when a source is set. It marks the part list to be replaced once the
     * source info is available.
     */
    @OnEvent("LoadSettings.SOURCE")
    protected fun onSourceChanged() {
        sourceChanged = true
    }

    /**
     * This replace the current loaded part list with the new selected loaded source.
     * This means the first time setting a source will add the source the the composition settings.
     * After that the part will be replaced.
     */
    @MainThread
    @OnEvent("LoadState.SOURCE_INFO")
    protected fun onSourceInfoAvailable() {
        // Only the first part is read under the lock; the checks below run on that snapshot.
        val part = readVideoList {
            videos.firstOrNull()
        }

        // Without a source change, an existing list is kept as it is.
        if (!sourceChanged && part != null) {
            return
        }
        val newVideoSource = getStateModel(LoadState::class.java).videoSource ?: return

        if (newVideoSource.sourceType != VideoSource.SOURCE_TYPE.EMPTY) {
            // A different source replaces the whole list with one part. The same source only loses
            // its trim, which fires its own time update through the trim setters.
            if (part?.videoSource != newVideoSource) {

                videoLock.write {
                    videosValue.clear()
                    videosValue.add(CompositionPartImpl(ly.img.android.pesdk.backend.model.VideoPart(newVideoSource)).also {
                        it.settings = this@VideoCompositionSettings
                    })
                }
                dispatchEvent(Event.VIDEO_LIST_CHANGED)
            } else if (part.isTrimmed) {

                part.trimStartInNano = 0L
                part.trimEndInNano = part.durationInNano
            }

            // The global trim is kept here, unlike when parts are added or removed.
            onUpdateVideoTime(false)
        }
        sourceChanged = false
    }

    /**
     * This will move a part to a new position in the list
     *
     * @param part to move in list
     * @param toPos the new position in the parts list
     * @see swapCompositionParts
     */
    fun moveCompositionParts(part: CompositionPart, toPos: Int) {
        // Removing first means toPos counts positions in the list without the part. If the part is
        // not in the list, the call adds it.
        videoLock.write {
            videosValue.remove(part)
            videosValue.add(toPos, part)
        }
        dispatchEvent(Event.VIDEO_LIST_CHANGED)
    }

    /**
     * This will swap two selected part in the list.
     *
     * @param part the part which should be at position of second
     * @param with the part which should be at the position of first
     * @see moveCompositionParts
     */
    fun swapCompositionParts(part: CompositionPart, with: CompositionPart) {
        videoLock.write {
            val partOnePos = videos.indexOf(part)
            val partTwoPos = videos.indexOf(with)
            // Parts not in the list, or the same part twice, leave the list unchanged, but
            // VIDEO_LIST_CHANGED is still sent.
            if (partOnePos >= 0 && partTwoPos >= 0 && partOnePos != partTwoPos) {
                videosValue.swap(partOnePos, partTwoPos)
            }
        }
        dispatchEvent(Event.VIDEO_LIST_CHANGED)
    }

    /**
     * This will swap two part by the given indexes.
     *
     * @param partOneIndex position of part which should be at position of two
     * @param partTwoIndex position of part which should be at the position of one
     * @see moveCompositionParts
     */
    fun swapCompositionParts(partOneIndex: Int, partTwoIndex: Int) {
        videoLock.write {
            if (partOneIndex >= 0 && partTwoIndex >= 0 && partOneIndex != partTwoIndex) {
                videosValue.swap(partOneIndex, partTwoIndex)
            }
        }
        dispatchEvent(Event.VIDEO_LIST_CHANGED)
    }

    /**
     * This will read lock the part list and hand over the list to [action].
     * The result of [action] wil be returned
     *
     * @param action is a caller function which will called while the part list is locked for read
     * operations
     */
    inline fun <T> readVideoList(action: (list: List<CompositionPart>) -> T): T {
        acquirePartListReadLock()
        try {
            return action(videos)
        } finally {
            releasePartListReadLock()
        }
    }

    /**
     * Locks the read lock of the part list. All part list changes requires the write.
     */
    fun acquirePartListReadLock() {
        videoLock.readLock().lock()
    }

    /**
     * Release the lock of the part list.
     */
    fun releasePartListReadLock() {
        videoLock.readLock().unlock()
    }

    /**
     * Locks th write lock of the part list. While the writer lock is active all read calls are
     * blocked. After the work is done the lock needs to be released with
     * [releasePartListWriteLock]!
     */
    internal fun acquirePartListWriteLock() {
        videoLock.writeLock().lock()
    }

    /**
     * Release the lock of the part list.
     */
    internal fun releasePartListWriteLock() {
        videoLock.writeLock().unlock()
    }

    /**
     * Removes the given part from the parts list.
     *
     * @see deleteAllVideos
     */
    fun removeCompositionPart(videoPart: CompositionPart?) {
        if (videoPart != null) {

            videoLock.write {
                videosValue.remove(videoPart)
            }

            dispatchEvent(Event.VIDEO_REMOVED)
            dispatchEvent(Event.VIDEO_LIST_CHANGED)
            onUpdateVideoTime()
        }
    }

    /**
     * Use this method to remove all CompositionParts out of the composition.
     */
    fun deleteAllVideos() {
        videoLock.write {
            videosValue.clear()
        }

        dispatchEvent(Event.VIDEO_REMOVED)
        dispatchEvent(Event.VIDEO_LIST_CHANGED)
        onUpdateVideoTime()
    }

    /**
     * Called by every time change in the video list.
     * Dispatch also [Event.VIDEO_TIME_CHANGED]. If [resetTrim] is true, the global trim is reset.
     */
    private fun onUpdateVideoTime(resetTrim: Boolean = true) {
        // The editor duration is the last global end minus 1. Example: a part ending at
        // 5,000,000,000 ns gives 4,999,999,999. An empty list gives 1.
        videoState.durationInNano =
            videos.lastOrNull()?.globalEndInNano?.minus(1) ?: 1L

        if (resetTrim) {
            trimSettings.startTimeInNanoseconds = 0L
            // -1 as the end time means no end trim.
            trimSettings.endTimeInNanoseconds = -1L
        }
        dispatchEvent(Event.VIDEO_TIME_CHANGED)
    }

    override fun hasNonDefaults(): Boolean {
        val stateSourceInfo = getStateModel(LoadState::class.java).videoSource
        val firstPart = videos.firstOrNull()
        // Any state other than one untrimmed part that matches the loaded source counts as
        // changed.
        return videos.size > 1
                || (firstPart != null
                && (firstPart.videoSource != stateSourceInfo
                || firstPart.isTrimmed))
    }

    /**
     * Events dispatched by this settings class.
     */
    @ImglyEvents
    object Event {
        private const val CLASS = "VideoCompositionSettings"
        const val VIDEO_ADDED = "$CLASS.VIDEO_ADDED"
        const val VIDEO_REMOVED = "$CLASS.VIDEO_REMOVED"
        const val VIDEO_LIST_CHANGED = "$CLASS.VIDEO_LIST_CHANGED"
        /**
         * The event string differs from the constant's name; listeners must use the string
         * "VideoCompositionSettings.VIDEO_START_TIME".
         */
        const val VIDEO_TIME_CHANGED = "$CLASS.VIDEO_START_TIME"
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
    }

    /**
     * Holds the information of a part of the composition.
     */
    @Deprecated("Class Moved to ly.img.android.pesdk.backend.model.VideoPart",
        ReplaceWith("ly.img.android.pesdk.backend.model.VideoPart"))
    class VideoPart : ly.img.android.pesdk.backend.model.VideoPart {
        constructor(
            videoSource: VideoSource,
            trimStartInNanoseconds: Long = 0,
            trimEndInNanoseconds: Long = -1
        ) : super(videoSource, trimStartInNanoseconds, trimEndInNanoseconds)

        constructor(uri: Uri, trimStartInNanoseconds: Long = 0, trimEndInNanoseconds: Long = -1L)
            : this(VideoSource.create(uri), trimStartInNanoseconds, trimEndInNanoseconds)
    }

    /**
     * Create a CREATOR for the Parcelable Interface.
     *
     * @see Parcelable
     * @see Creator
     */
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoCompositionSettings> {
            override fun createFromParcel(source: Parcel) = VideoCompositionSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<VideoCompositionSettings>(size)
        }
    }

    /**
     * A part's identity is its uuid, which is kept through parceling, so equality and list removal
     * still work after restore.
     */
    private class CompositionPartImpl(
        videoPart: ly.img.android.pesdk.backend.model.VideoPart,
        private val uuid: String = UUID.randomUUID().toString()
    ) : DataSourceArrayList.ListInfo<CompositionPart>, Parcelable, CompositionPart {

        /**
         * A weak reference, so a part does not keep the settings alive; when it is cleared, links
         * and time updates stop.
         */
        var settings: VideoCompositionSettings? by weak()

        override val videoSource: VideoSource = videoPart.videoSource
        override val audioSource: AudioSource = AudioSource.create(videoSource)
        private val listeners: ListenerSet = ListenerSet()

        override var trimStartInNano: Long = videoPart.trimStartInNanoseconds
            set(value) {
                field = value
                onChanged()
            }
        /**
         * An end of 0 or less means the full source length, or 0 when the format info is not
         * available.
         */
        override var trimEndInNano: Long =
            videoPart.trimEndInNanoseconds.takeIf { it > 0 }
                ?: videoSource.fetchFormatInfo()?.durationInNano
                ?: 0
            set(value) {
                field = value
                onChanged()
            }

        constructor(parcel: Parcel) : this(
            parcel.readParcelable<ly.img.android.pesdk.backend.model.VideoPart>(ly.img.android.pesdk.backend.model.VideoPart::class.java.classLoader)!!,
            parcel.readString()!!)

        /**
         * The list links are read under the read lock, so reads do not overlap with changes made
         * while the write lock is held.
         */
        override var nextItem: CompositionPart? = null
            get() = settings?.videoLock?.read { field }

        override var prevItem: CompositionPart? = null
            get() = settings?.videoLock?.read { field }

        override val isLast: Boolean
            get() = nextItem == null

        /**
         * A part counts as trimmed when its start is not 0 or its end differs from the source
         * length.
         */
        override val isTrimmed: Boolean
            get() = trimStartInNano != 0L || trimEndInNano != (videoSource.fetchFormatInfo()?.durationInNano ?: 0L)

        override val globalStartInNano: Long
            get() {
                // The global start adds up the parts before it, one step per part, so each call
                // walks the whole chain before this part.
                return prevItem?.globalEndInNano ?: 0L
            }

        override val globalEndInNano: Long
            get() {
                return globalStartInNano + trimDurationInNano
            }

        override val trimDurationInNano: Long
            get() {
                // An end of 0 or less counts as no end trim, so the full source length is used.
                return if (trimEndInNano > 0) trimEndInNano - trimStartInNano
                else this.durationInNano
            }

        override val durationInNano: Long
            get() {
                return videoSource.fetchFormatInfo()?.durationInNano ?: 0L
            }

        private fun onChanged() {
            settings?.onUpdateVideoTime()
            listeners.onCompositionPartTrimUpdated(this)
        }

        override fun addListener(listener: CompositionPartUpdateListener) {
            listeners.add(listener)
        }

        override fun removeListener(listener: CompositionPartUpdateListener) {
            listeners.remove(listener)
        }

        override fun getInternalPresentationTimeInNano(
            globalPresentationTimeInNano: Long,
            clamp: Boolean
        ): Long {
            // Maps global time into the source time. Example: global 7s, part starting at 5s,
            // trimStart 1s gives 3s.
            val internalPresentationTimeInNano =
                globalPresentationTimeInNano - globalStartInNano + trimStartInNano
            return if (clamp) {
                internalPresentationTimeInNano.clamp(trimStartInNano, trimEndInNano)
            } else {
                internalPresentationTimeInNano
            }
        }

        override fun getGlobalPresentationTimeInNano(internalPresentationTimeInNano: Long): Long {
            return internalPresentationTimeInNano + globalStartInNano - trimStartInNano
        }

        /**
         * The trim values are written as a VideoPart followed by the uuid, in the same order the
         * parcel constructor reads them.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(
                ly.img.android.pesdk.backend.model.VideoPart(
                    videoSource,
                    trimStartInNano,
                    trimEndInNano), flags)
            dest.writeString(uuid)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            return this === other || uuid == ((other) as? CompositionPartImpl)?.uuid
        }

        override fun hashCode(): Int {
            return uuid.hashCode()
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CompositionPartImpl> =
                object : Parcelable.Creator<CompositionPartImpl> {
                    override fun createFromParcel(parcel: Parcel) = CompositionPartImpl(parcel)
                    override fun newArray(size: Int) = arrayOfNulls<CompositionPartImpl?>(size)
                }
        }


        private class ListenerSet : WeakCallSet<CompositionPartUpdateListener>(),
            CompositionPartUpdateListener {
            override fun onCompositionPartTrimUpdated(part: CompositionPart) {
                forEach { it.onCompositionPartTrimUpdated(part) }
            }
        }
    }

}
