/*
 * Describes a recorded calendar event and serializes it as a Parcelable, writing and reading its
 * fields in one fixed order.
 */
package com.galderel.android.widgets.timeRecordingCalendar.models

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.utilities.ParcelableUtils
import kotlin.jvm.JvmField

data class Event(
    val id: String,
    val startDate: Long,
    val endDate: Long,
    val duration: Long,
    val timeZoneId: String?,
    val backgroundColor: Int,
    val title: String?,
    val detail: String?,
    val code: String?,
    val exclusive: Boolean = false
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any reordering in one
     * place must be mirrored in the other; a null id becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        ParcelableUtils.readBoolean(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(startDate)
        parcel.writeLong(endDate)
        parcel.writeLong(duration)
        parcel.writeString(timeZoneId)
        parcel.writeInt(backgroundColor)
        parcel.writeString(title)
        parcel.writeString(detail)
        parcel.writeString(code)
        ParcelableUtils.writeBoolean(parcel, exclusive)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which the Android framework looks up when
         * unparcelling an Event.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Event> {
            override fun createFromParcel(parcel: Parcel): Event {
                return Event(parcel)
            }

            override fun newArray(size: Int): Array<Event?> {
                return arrayOfNulls(size)
            }
        }
    }
}
