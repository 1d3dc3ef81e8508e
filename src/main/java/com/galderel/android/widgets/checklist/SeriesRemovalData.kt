/*
 * Parcelable pair of a series item id and the owning series element id, carried in the delete
 * dialog's extra data.
 */
package com.galderel.android.widgets.checklist

import android.os.Parcel
import android.os.Parcelable

data class SeriesRemovalData(val seriesId: Int,
                             val elementId: String?) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other breaks the round trip.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString())

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(seriesId)
        parcel.writeString(elementId)
    }

    companion object CREATOR : Parcelable.Creator<SeriesRemovalData> {
        override fun createFromParcel(parcel: Parcel): SeriesRemovalData =
                SeriesRemovalData(parcel)

        override fun newArray(size: Int): Array<SeriesRemovalData?> = arrayOfNulls(size)
    }

}
