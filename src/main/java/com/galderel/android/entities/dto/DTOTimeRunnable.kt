/*
 * Base class for timed entities that hold start, end and break-start timestamps, a per-timestamp
 * zone id, a break length in whole minutes and free-text remarks. Values come in from sync streams
 * through tag-by-tag dispatch in readFromStream, go out through writeCommonFields, and cross
 * Android parcels, where only the break minutes and remarks are appended after the superclass
 * data. Every property is backed by a delegate from one shared provider factory. Break tracking
 * works in two steps: a nonzero breakStartDateTime marks a running break, and updateBreakTime adds
 * its elapsed whole minutes to breakInMinutes and clears the marker.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import com.galderel.android.GalderelException
import com.galderel.android.entities.data.ITimeRunnable
import com.galderel.android.entities.util.getRelatedObjectOrNull
import com.galderel.android.picker.workTime.WorkTimeContainer
import com.galderel.android.picker.workTime.WorkTimeUtils
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.isNotNullNorEmpty
import java.io.IOException
import java.util.TimeZone
import java.util.concurrent.TimeUnit

abstract class DTOTimeRunnable : com.galderel.android.entities.dto.DTOEmmeInstance, ITimeRunnable {
    /**
     * Providers from this factory back every delegated property below; the field is excluded from
     * Java serialization.
     */
    @kotlin.jvm.Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOTimeRunnable>()

    override var breakStartDateTime: Long by delegateProviderFactory.getProvider(0L)
    var breakStartDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)
    var breakStartDateTimeTimeZoneId: String? by delegateProviderFactory.getNullableProvider()
    override var endDateTime: Long by delegateProviderFactory.getProvider(0L)
    var endDateTimeTimeZoneId: String? by delegateProviderFactory.getNullableProvider()
    var endDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)
    override var startDateTime: Long by delegateProviderFactory.getProvider(0L)
    var startDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)
    var startDateTimeTimeZoneId: String? by delegateProviderFactory.getNullableProvider()
    var timeZoneId: String? by delegateProviderFactory.getNullableProvider()
    var remarks : String? by delegateProviderFactory.getNullableProvider()
    override var breakInMinutes : Int by delegateProviderFactory.getProvider(0)

    constructor() : super()

    constructor(guid: String) : super(guid)

    /**
     * Reads must come after super and in the same order writeToParcel writes them, breakInMinutes
     * then remarks; timestamps are not parceled here.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        breakInMinutes = parcel.readInt()
        remarks = parcel.readString()
    }

    /**
     * The offset string uses the device's default zone at the instant of startDateTime, so a
     * daylight-saving shift at that moment is reflected.
     */
    fun updateTimeZoneId() {
        timeZoneId =
            TimeUtil.getTimeZoneOffsetString(TimeZone.getDefault(), startDateTime)
    }

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tagName: String?): Boolean {
        // Tags the superclass recognises are handled there first and never reach the dispatch
        // below.
        if (super.readFromStream(reader, tagName)) {
            return true
        }

        if (reader != null) {
            try {
                // A null tag name is reported as not handled; any unknown tag also returns false
                // so the caller can treat it elsewhere.
                when (tagName ?: return false) {
                    "breakInMinutes" -> breakInMinutes = reader.nextInt()
                    "breakStartDateTime" -> {
                        // Each timestamp read from the stream resets its numeric zone field to 0.
                        breakStartDateTime =
                            reader.readNextDateTime(true)
                        breakStartDateTimeTimeZone = 0
                    }
                    "breakStartDateTimeTimeZoneId" ->
                        breakStartDateTimeTimeZoneId = reader.nextString()
                    "endDateTime" -> {
                        endDateTime = reader.readNextDateTime(true)
                        endDateTimeTimeZone = 0
                    }
                    "endDateTimeTimeZoneId" -> endDateTimeTimeZoneId = reader.nextString()
                    "startDateTime" -> {
                        startDateTime = reader.readNextDateTime(true)
                        startDateTimeTimeZone = 0
                    }
                    "startDateTimeTimeZoneId" ->
                        startDateTimeTimeZoneId = reader.nextString()
                    "timeZoneId" -> timeZoneId = reader.nextString()
                    "remarks" -> remarks = reader.nextString()
                    else -> return false
                }
                // Reaching here means one of the tags above consumed its value.
                return true
            } catch (e: IOException) {
                // Stream read failures are rethrown as a JSON-category GalderelException carrying
                // the original message.
                throw GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException", e.message, null
                )
            }

        }

        // With a null reader, the tag is reported as handled even though nothing is read.
        return true
    }

    @Throws(IOException::class)
    override fun writeCommonFields(writer: IStreamWriter, isHtmlReport: Boolean) {
        // Superclass fields are written before this class's fields.
        super.writeCommonFields(writer, isHtmlReport)
        writer.name("breakInMinutes").value(breakInMinutes)

        // A zero timestamp counts as unset and is omitted; on reading, the missing tag leaves the
        // default 0, so the value survives a round trip.
        if (breakStartDateTime != 0L) {
            writer.name("breakStartDateTime").writeDateTime(breakStartDateTime, true)
        }

        writeString(writer, "breakStartDateTimeTimeZoneId", breakStartDateTimeTimeZoneId)

        if (endDateTime != 0L) {
            writer.name("endDateTime").writeDateTime(endDateTime, true)
        }

        writeString(writer, "endDateTimeTimeZoneId", endDateTimeTimeZoneId)
        writeString(writer, "remarks", remarks)

        if (startDateTime != 0L) {
            writer.name("startDateTime").writeDateTime(startDateTime, true)
        }

        writeString(writer, "startDateTimeTimeZoneId", startDateTimeTimeZoneId)

        // the time zone id is only written when it is shorter than 255 characters
        if (isNotNullNorEmpty(timeZoneId) && timeZoneId!!.length < 255) {
            writer.name("timeZoneId").value(timeZoneId)
        }
    }

    @Throws(GalderelException::class)
    override fun writeToStream(writer: IStreamWriter?) {
        if (writer != null) {
            try {
                // Base object fields first, then the shared field set with isHtmlReport false.
                super.writeToStream(writer)
                writeCommonFields(writer, false)
            } catch (e: IOException) {
                throw GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException",
                    e.message,
                    null
                )
            }

        }
    }

    /**
     * Lookup keys include aliases: "start"/"end" return the same raw millis as the full names,
     * "notes" returns remarks, and "breakTime" is in minutes; null zone ids and remarks come back
     * as empty strings.
     */
    override fun getFieldValueByName(key: String?): Any? {
        if (key != null) {
            return when (key) {
                "workingTime" -> fetchWorkTime()
                "duration" -> fetchDurationTime()
                "object" -> fetchObject().getRelatedObjectOrNull()
                "startDateTime" -> startDateTime
                "startDateTimeTimeZoneId" -> JavaUtils.getEmptyWhenNull(startDateTimeTimeZoneId)
                "endDateTime" -> endDateTime
                "endDateTimeTimeZoneId" -> JavaUtils.getEmptyWhenNull(endDateTimeTimeZoneId)
                "breakStartDateTimeTimeZoneId" -> JavaUtils.getEmptyWhenNull(breakStartDateTimeTimeZoneId)
                "responsible" -> createPerson
                "notes" -> JavaUtils.getEmptyWhenNull(remarks)
                "breakTime" -> breakInMinutes
                "end" -> endDateTime
                "start" -> startDateTime
                else -> super.getFieldValueByName(key)
            }
        }

        // A null key skips the local table and goes straight to the superclass.
        return super.getFieldValueByName(key)
    }

    override fun fetchWorkTime(): Long {
        // The no-argument form always passes true to the overload.
        return fetchWorkTime(true)
    }

    override fun fetchDurationTime(): Long {
        // Both duration methods take end before start; this variant drops seconds, the one below
        // keeps them.
        return WorkTimeUtils.getDurationWithoutSeconds(endDateTime, startDateTime)
    }

    override fun fetchDurationTimeWithSeconds(): Long {
        return WorkTimeUtils.getDurationWithSeconds(endDateTime, startDateTime)
    }

    override fun retrieveWorkTime(entity: WorkTimeContainer?) {
        // A null container zeroes start, end, break and repeatUntil.
        startDateTime = entity?.startDateTime ?: 0L
        endDateTime = entity?.endDateTime ?: 0L
        // The container's break is in milliseconds and is truncated to whole minutes, for example
        // 90000 ms becomes 1.
        breakInMinutes = TimeUnit.MILLISECONDS.toMinutes(entity?.breakTime ?: 0L).toInt()
        // repeatUntil is copied only when the container enables it; otherwise it is cleared to 0.
        repeatUntil = if (entity?.isRepeatUntilEnabled == true)
            entity.repeatUntil
        else
            0L
    }

    /**
     * Clears both the accumulated minutes and any running break.
     */
    fun resetBreakTime() {
        breakInMinutes = 0
        breakStartDateTime = 0L
    }

    /**
     * Example: a break started 150000 ms ago with breakInMinutes 10 gives 2 minutes, so the total
     * becomes 12. Under 60 seconds the result is 0 minutes and the total stays the same, but the
     * start is still cleared, so that partial minute is lost.
     */
    fun updateBreakTime() {
        val breakStartDateTime = breakStartDateTime
        if (breakStartDateTime != 0L) {
            val breakInMinutes = breakInMinutes
            val now = System.currentTimeMillis()
            val duration = (now - breakStartDateTime)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(duration).toInt()

            if (minutes > 0) {
                this.breakInMinutes = breakInMinutes + minutes
            }

            // Clearing the start closes the break, so a second call adds nothing more.
            this.breakStartDateTime = 0L
        }
    }

    /**
     * The order must match the parcel constructor: breakInMinutes, then remarks.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(breakInMinutes)
        dest.writeString(remarks)
    }

    /**
     * Both providers return the raw epoch millis, where 0 means unset.
     */
    override fun provideStartDate() = startDateTime

    override fun provideEndDate() = endDateTime

    companion object {
        /**
         * Fixed version id for Java serialization of this hierarchy.
         */
        private const val serialVersionUID = 1L
    }
}
