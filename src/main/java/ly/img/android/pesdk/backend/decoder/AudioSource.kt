/*
 * Describes an audio input that comes from a raw resource, an asset URI or another URI, and reads
 * its container, audio track format and tag metadata through the platform media classes. The
 * creation helpers in the companion pick a constructor, and that constructor fixes the source
 * type. Each later read branches on that type. createMediaExtractor opens the data, selects the
 * first audio track and stores the results it learns in shared cached fields: whether the
 * container parsed, whether an audio track exists, and the parsed FormatInfo. hasAudio,
 * isValidMediaFile and fetchFormatInfo answer from those cached fields, opening and releasing an
 * extractor only when needed. The source and its cached format info can be passed as a Parcelable.
 */
package ly.img.android.pesdk.backend.decoder

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioFormat.CHANNEL_OUT_5POINT1
import android.media.AudioFormat.CHANNEL_OUT_BACK_CENTER
import android.media.AudioFormat.CHANNEL_OUT_DEFAULT
import android.media.AudioFormat.CHANNEL_OUT_FRONT_CENTER
import android.media.AudioFormat.CHANNEL_OUT_MONO
import android.media.AudioFormat.CHANNEL_OUT_QUAD
import android.media.AudioFormat.CHANNEL_OUT_STEREO
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaFormat.KEY_BIT_RATE
import android.media.MediaFormat.KEY_CHANNEL_COUNT
import android.media.MediaFormat.KEY_CHANNEL_MASK
import android.media.MediaFormat.KEY_DURATION
import android.media.MediaFormat.KEY_MAX_INPUT_SIZE
import android.media.MediaFormat.KEY_MIME
import android.media.MediaFormat.KEY_SAMPLE_RATE
import android.media.MediaMetadataRetriever
import android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST
import android.media.MediaMetadataRetriever.METADATA_KEY_TITLE
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.AnyThread
import androidx.annotation.RawRes
import androidx.annotation.WorkerThread

import java.io.File
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.kotlin_extension.get
import ly.img.android.pesdk.kotlin_extension.readLazy
import ly.img.android.pesdk.kotlin_extension.set
import ly.img.android.pesdk.kotlin_extension.setDataSourceCompat
import ly.img.android.pesdk.kotlin_extension.writeLazy
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.DownloadUtils
import ly.img.android.pesdk.utils.PCMAudioData
import ly.img.android.pesdk.utils.convert
import ly.img.android.pesdk.utils.getAssetResourceFileDescriptor
import ly.img.android.pesdk.utils.hasExternalSchema
import ly.img.android.pesdk.utils.isAssetResource
import ly.img.android.pesdk.utils.lazyInit
import ly.img.android.pesdk.utils.restoreWithReadPermission
import ly.img.android.pesdk.utils.saveReadPermission
import ly.img.android.pesdk.utils.waitForAccessPermission

/**
 * Define the source you have, you can create a [AudioSource] from a [File], [Uri] or [RawRes].
 */
open class AudioSource : Parcelable {

    /**
     * The parcel stores the ordinal of this enum, so reordering the entries changes how earlier
     * parcels are read back.
     */
    enum class SOURCE_TYPE { RESOURCE, ASSET, URI, NONE }

    internal lateinit var sourceType: SOURCE_TYPE

    /**
     * The [RawRes] Id of resource, the is set, when [hasResourceId] is true.
     */
    @RawRes
    internal var resourceId = 0

    /**
     * The mediaUri [Uri] of resource, the is set, if [hasResourceId] is false.
     */
    internal var uri: Uri? = null

    /**
     * Request headers given with a URI; the URI branches pass them to setDataSource, and they are
     * written into the parcel.
     */
    private val headers = mutableMapOf<String, String>()
    /**
     * Built from the lazyInit block. A NONE source gets a placeholder title without opening
     * anything. Any exception while reading, including one from opening the retriever, yields the
     * network error placeholder.
     */
    private val metadata = lazyInit {
        if (sourceType == SOURCE_TYPE.NONE) {
            Metadata(null, null, "[NO-SOURCE]")
        } else try {
            fun MediaMetadataRetriever.readMetadata(): Metadata {
                val artist = extractMetadata(METADATA_KEY_ARTIST)
                val cover = embeddedPicture?.let { cover ->
                    BitmapFactory.decodeByteArray(cover, 0, cover.size)
                }

                // The title falls back first to the URI path and then to the resource name, so a
                // resource source without a title tag shows its resource name.
                val title = extractMetadata(METADATA_KEY_TITLE)
                        ?: uri?.path
                        ?: BitmapFactoryUtils.getResourceName(resourceId)
                return Metadata(artist, cover, title)
            }

            // createMetadataRetriever also sets validContainer as a side effect, so reading
            // metadata updates the flag that isValidMediaFile returns.
            val retriever = createMetadataRetriever()
            // MediaMetadataRetriever is only AutoCloseable from API 29 on
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                retriever.readMetadata()
            } else {
                retriever.use { it.readMetadata() }
            }
        } catch (e: Exception) {
            Metadata(null, null, "[NETWORK-ERROR]")
        }
    }

    private var cachedUri: Uri? = null

    /**
     * A resource id of 0 gives a NONE source, which the metadata and extractor code handle on
     * their own paths.
     */
    @AnyThread
    private constructor(@RawRes resourceId: Int) {
        this.sourceType =
                if (resourceId == 0) SOURCE_TYPE.NONE else SOURCE_TYPE.RESOURCE
        this.resourceId = resourceId
    }

    /**
     * Asset URIs are told apart here once; any later change to uri leaves this type as it is.
     */
    @AnyThread
    private constructor(uri: Uri, headers: Map<String, String>? = null) {
        this.sourceType =
                if (uri.isAssetResource) SOURCE_TYPE.ASSET else SOURCE_TYPE.URI
        this.uri = uri
        if (headers != null) {
            this.headers.putAll(headers)
        }
    }

    /**
     * Replaces uri with whatever downloadIfNeeded returns, while sourceType and headers stay the
     * same. A source without a URI is left unchanged.
     */
    fun cacheUriIfNeeded(stateHandler: StateHandler) {
        uri = uri?.let { DownloadUtils.downloadIfNeeded(stateHandler, it) }
    }

    // region Metadata
    data class Metadata(val artist: String?, val cover: Bitmap?, val title: String) {
        /**
         * Reads artist, cover and title in that order. The title must be present, or the non-null
         * assertion throws.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readParcelable<Bitmap>(Bitmap::class.java.classLoader!!),
                parcel.readString()!!
        )
    }

    /**
     * Null means not yet known. createMediaExtractor sets it to true when it selects an audio
     * track and to false otherwise.
     */
    private var hasAudioTrack: Boolean? = null

    @WorkerThread
    fun hasAudio(): Boolean {
        val hasAudioTrack = this.hasAudioTrack
        if (hasAudioTrack != null) {
            return hasAudioTrack
        }
        // The extractor is used only for the side effect of setting hasAudioTrack. It is released
        // right away, and a null extractor counts as no audio.
        return createMediaExtractor()?.let { extractor ->
            try {
                this.hasAudioTrack
            } finally {
                extractor.release()
            }
        } ?: false
    }

    /**
     * Null until createMetadataRetriever or createMediaExtractor has tried to open the data.
     */
    private var validContainer: Boolean? = null

    /**
     * Try to parse the media file. The media does not have to have any audio.
     */
    @WorkerThread
    fun isValidMediaFile(): Boolean {
        val validContainer = this.validContainer
        if (validContainer != null) {
            return validContainer
        }
        // A null extractor can mean the container parsed but has no audio track, so the fallback
        // returns the stored flag before defaulting to false.
        return createMediaExtractor()?.let { extractor ->
            try {
                this.validContainer
            } finally {
                extractor.release()
            }
        } ?: this.validContainer ?: false
    }

    /**
     * Create a [MediaMetadataRetriever] from the current [AudioSource].
     */
    fun createMetadataRetriever() = MediaMetadataRetriever().apply {
        // Before the type branch, uri is replaced by what waitForAccessPermission returns, so the
        // field itself is updated.
        uri = uri?.waitForAccessPermission()

        try {
            when (sourceType) {
                SOURCE_TYPE.RESOURCE ->
                    setDataSourceCompat(resources.openRawResourceFd(resourceId))
                SOURCE_TYPE.ASSET ->
                    uri?.getAssetResourceFileDescriptor()?.let { setDataSourceCompat(it) }
                SOURCE_TYPE.URI ->
                    if (uri?.hasExternalSchema != false) {
                        setDataSource(uri?.toString(), headers)
                    } else {
                        setDataSource(IMGLY.getAppContext(), uri!!)
                    }
                else -> {
                    // do nothing
                }
            }
            validContainer = true
        } catch (e: Exception) {
            validContainer = false
            // Failures are printed, not thrown, so callers always get a retriever, though it may
            // have no data source.
            e.printStackTrace()
        }
    }

    /**
     * Create a [MediaExtractor] from the current [AudioSource].
     */
    fun createMediaExtractor(): MediaExtractor? {
        uri = uri?.waitForAccessPermission()

        // A cached negative audio result skips opening the data again. A NONE source passes this
        // check and then throws in the type branch below.
        if (hasAudioTrack == false && sourceType != SOURCE_TYPE.NONE) {
            return null
        }
        val mediaExtractor = MediaExtractor()
        var selectedAudioTrack = false
        // Any exception marks the container invalid and is rethrown to the caller. Reaching the
        // final true means the data source opened.
        validContainer = try {
            when (sourceType) {
                SOURCE_TYPE.RESOURCE -> mediaExtractor.setDataSourceCompat(resources.openRawResourceFd(resourceId))
                SOURCE_TYPE.ASSET -> uri?.getAssetResourceFileDescriptor()?.let { mediaExtractor.setDataSourceCompat(it) }
                SOURCE_TYPE.URI -> {
                    // With Uri.EMPTY no data source is set and no track is selected, so the method
                    // ends up returning null with hasAudioTrack false.
                    if (uri != Uri.EMPTY) {
                        mediaExtractor.setDataSource(IMGLY.getAppContext(), uri!!, headers)
                    }
                }
                else -> throw RuntimeException("Invalid SOURCE_TYPE. Should not happen")
            }

            //select audio track
            if (uri != Uri.EMPTY) {
                // firstOrNull stops at the first audio track, so only that track is selected. Its
                // parsed format is also stored in audioFormatInfo, filling the cache that
                // fetchFormatInfo reads.
                val selectedTrackIndex = (0 until mediaExtractor.trackCount).firstOrNull {
                    val audioFormat = mediaExtractor.getTrackFormat(it)
                    val mime = audioFormat.getString(KEY_MIME)
                    if (mime?.startsWith("audio/") == true) {
                        mediaExtractor.selectTrack(it)
                        audioFormatInfo.setValue(parseFormatInfo(audioFormat, it))
                        true
                    } else false
                } ?: -1

                selectedAudioTrack = selectedTrackIndex >= 0

            }
            true
        } catch (e: Exception) {
            validContainer = false
            throw e
        }

        // On failure the extractor is released here. A non-null result is therefore always an open
        // extractor with an audio track selected, and the caller must release it.
        if (selectedAudioTrack) {
            hasAudioTrack = true
        } else {
            hasAudioTrack = false
            mediaExtractor.release()
            return null
        }
        return mediaExtractor
    }


    /**
     * Read metadata from the Audio file.
     */
    @WorkerThread
    fun fetchMetadata() = metadata.value

    /**
     * Contains the information from the MediaFormat in the AudioTrack.
     */
    class FormatInfo(
            val bitRate: Int,
            val mimeType: String,
            val sampleRate: Int,
            val bufferSize: Int,
            val trackIndex: Int,
            channelMode: Int?,
            val channelCount: Int,
            val durationInMicroseconds: Long,
            nativeFormat: MediaFormat?
    ) : Parcelable {
        /**
         * When the header gives no channel mask, one is derived from the count. For example, a
         * count of 3 gives stereo plus front center, and a count of 9 gives the default.
         */
        val channelMode = channelMode ?: when (channelCount) {
            1 -> CHANNEL_OUT_MONO
            2 -> CHANNEL_OUT_STEREO
            3 -> CHANNEL_OUT_STEREO or CHANNEL_OUT_FRONT_CENTER
            4 -> CHANNEL_OUT_QUAD
            5 -> CHANNEL_OUT_QUAD or CHANNEL_OUT_FRONT_CENTER
            6 -> CHANNEL_OUT_5POINT1
            7 -> CHANNEL_OUT_5POINT1 or CHANNEL_OUT_BACK_CENTER
            8 -> CHANNEL_OUT_7POINT1_SURROUND
            else -> CHANNEL_OUT_DEFAULT
        }
        val durationInSeconds = durationInMicroseconds.convert(TimeUnit.MICROSECONDS, TimeUnit.SECONDS).toInt()
        val durationInNanoseconds = durationInMicroseconds.convert(TimeUnit.MICROSECONDS, TimeUnit.NANOSECONDS)
        /**
         * Rebuilt when no native format is supplied, as happens after unparcelling. The max input
         * size is set to half of bufferSize, undoing the doubling in parseFormatInfo, so 65536
         * becomes 32768 again.
         */
        val native = nativeFormat ?: android.media.MediaFormat.createAudioFormat(
                mimeType, sampleRate, channelCount
        ).apply {
            set("durationUs", durationInMicroseconds)
            set(MediaFormat.KEY_BIT_RATE, bitRate)
            set(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize / 2)
            set(MediaFormat.KEY_CHANNEL_MASK, this@FormatInfo.channelMode)
        }

        override fun describeContents() = 0
        /**
         * The field order here must match the parcel constructor below. channelMode is written as
         * its derived value, so it is never null on the way back in.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(bitRate)
            dest.writeString(mimeType)
            dest.writeInt(sampleRate)
            dest.writeInt(bufferSize)
            dest.writeInt(trackIndex)
            dest.writeInt(channelMode)
            dest.writeInt(channelCount)
            dest.writeLong(durationInMicroseconds)
        }

        /**
         * The native format is passed as null, so native is rebuilt from the stored fields, not
         * copied from the original track.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                null
        )

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FormatInfo> {
                override fun createFromParcel(parcel: Parcel) = FormatInfo(parcel)
                override fun newArray(size: Int) = arrayOfNulls<FormatInfo>(size)
            }
        }
    }

    /**
     * Get the format of the first audio track found.
     */
    @WorkerThread
    fun fetchFormatInfo(): FormatInfo? {
        return audioFormatInfo.value
    }

    /**
     * On a miss it opens an extractor, reads the first audio track's header and releases the
     * extractor. The value can also be filled early by createMediaExtractor or by the parcel
     * constructor.
     */
    private val audioFormatInfo = lazyInit {
        createMediaExtractor()?.let { extractor ->
            try {
                readFormatInfoFromHeader(extractor)
            } finally {
                extractor.release()
            }
        }
    }
    // endregion

    protected constructor(parcel: Parcel) {
        // Reads fields in the order writeToParcel writes them: type ordinal, resource id, URI,
        // header count and pairs, then the lazy format info.
        sourceType = SOURCE_TYPE.values()[parcel.readInt()]
        resourceId = parcel.readInt()
        // The URI passes through restoreWithReadPermission, pairing with saveReadPermission on the
        // write side.
        uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader!!).restoreWithReadPermission()
        repeat(parcel.readInt()) {
            headers[parcel.readString()!!] = parcel.readString()!!
        }
        parcel.readLazy(audioFormatInfo, FormatInfo::class.java.classLoader!!)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(sourceType.ordinal)
        writeInt(resourceId)
        writeParcelable(uri.saveReadPermission(), flags)
        writeInt(headers.size)
        headers.forEach { (key, value) ->
            writeString(key)
            writeString(value)
        }
        dest.writeLazy(audioFormatInfo, flags)
    }


    companion object {

        @JvmField
        val PCM_BYTE_ORDER: ByteOrder = ByteOrder.LITTLE_ENDIAN

        private const val CHANNEL_OUT_5POINT1_SIDE = 6204
        /**
         * Used by FormatInfo for eight-channel audio, because the derived channel mask needs a
         * value for that case.
         */
        private const val CHANNEL_OUT_7POINT1_SURROUND = 6396
        private const val CHANNEL_OUT_SIDE_LEFT = 0x1 shl 11
        private const val CHANNEL_OUT_SIDE_RIGHT = 0x1 shl 12

        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioSource> {
            override fun createFromParcel(parcel: Parcel) = AudioSource(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AudioSource>(size)
        }

        /**
         * Missing keys fall back to defaults. The bit rate uses KEY_BIT_RATE, then max-bitrate,
         * then 128000. The sample rate defaults to 44100, the channel count to 1 and the duration
         * to 0. The buffer size is twice the max input size, which is 2 × 32768 = 65536 when the
         * key is missing.
         */
        fun parseFormatInfo(audioFormat: MediaFormat, trackIndex: Int): FormatInfo {
            val bitRate = (if (audioFormat.containsKey(KEY_BIT_RATE)) audioFormat.getInteger(KEY_BIT_RATE) else null)
                    ?: (if (audioFormat.containsKey(KEY_MAX_BITRATE)) audioFormat.getInteger(KEY_MAX_BITRATE) else null)
                    ?: 128000
            val mimeType = audioFormat[KEY_MIME, "UNKNOWN"]
            val sampleRate = audioFormat[KEY_SAMPLE_RATE, 44100]
            val maxBufferSize = 2 * audioFormat[KEY_MAX_INPUT_SIZE, 1024 * 32]
            val channelMask = if (audioFormat.containsKey(KEY_CHANNEL_MASK)) audioFormat.getInteger(KEY_CHANNEL_MASK) else null
            val channelCount = audioFormat[KEY_CHANNEL_COUNT, 1]
            val durationInUs = audioFormat[KEY_DURATION, 0L]
            return FormatInfo(
                    bitRate, mimeType, sampleRate, maxBufferSize, trackIndex,
                    channelMask, channelCount, durationInUs, audioFormat
            )
        }

        @JvmStatic
        @AnyThread
        fun create(videoSource: VideoSource): AudioSource {
            // A video source with a resource id maps to a resource source. Otherwise its URI is
            // used without headers, and the call throws if that URI is null.
            return if (videoSource.hasResourceId()) {
                AudioSource(videoSource.resourceId)
            } else {
                AudioSource(videoSource.uri!!)
            }
        }

        @JvmStatic
        @AnyThread
        fun create(file: File): AudioSource {
            val uri = Uri.fromFile(file)
            return AudioSource(uri)
        }

        @JvmStatic
        @AnyThread
        fun create(@RawRes resourceId: Int): AudioSource {
            return AudioSource(resourceId)
        }

        @JvmStatic
        @JvmOverloads
        @AnyThread
        fun create(uri: Uri, headers: Map<String, String>? = null): AudioSource {
            return AudioSource(uri, headers)
        }

        private const val KEY_MAX_BITRATE = "max-bitrate"

        private val resources: Resources get() = IMGLY.getAppResource()

        /**
         * Unlike createMediaExtractor, this only reads track formats and selects nothing. It
         * returns the first audio track's info, or null when no track has an audio MIME type.
         */
        fun readFormatInfoFromHeader(extractor: MediaExtractor): FormatInfo? {
            (0 until extractor.trackCount).forEach {
                val audioFormat = extractor.getTrackFormat(it)
                val mime = audioFormat.getString(KEY_MIME)
                if (mime?.startsWith("audio/") == true) {
                    return parseFormatInfo(audioFormat, it)
                }
            }
            return null
        }
    }

    @AnyThread
    fun hasResourceId() = sourceType == SOURCE_TYPE.RESOURCE

    /**
     * Only resourceId and uri are compared, so sources that differ just in headers or cached state
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true


        return !if (other is AudioSource) {
            resourceId != other.resourceId || uri != other.uri
        } else {
            true
        }
    }

    /**
     * Uses the same two fields as equals, which keeps equal sources at equal hash codes.
     */
    override fun hashCode(): Int {
        return 31 * resourceId + (uri?.hashCode() ?: 0)
    }

    override fun describeContents() = 0

    /**
     * Create [PCMAudioData] for this source.
     */
    fun createPCMAudioData() = PCMAudioData(this)


}
