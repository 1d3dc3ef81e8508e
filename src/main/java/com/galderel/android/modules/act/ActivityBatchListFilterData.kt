/*
 * Holds a filter entity, its filter data and a list of activity ids so they can travel between
 * screens as a Parcelable or a Serializable. The Parcel constructor and writeToParcel form a pair,
 * so a field added to one must be added to the other at the same position.
 */
package com.galderel.android.modules.act

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.modules.filter.FilterData
import java.io.Serializable

class ActivityBatchListFilterData(
        val filterEntity: BaseFilterEntity?,
        val filterData: FilterData?,
        val activityIds: List<String>?
): Parcelable, Serializable {

    /**
     * Reads fields in the same order writeToParcel writes them. The id list is always rebuilt as a
     * non-null ArrayList here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(BaseFilterEntity::class.java.classLoader),
            parcel.readParcelable(FilterData::class.java.classLoader),
            ArrayList<String>().also { parcel.readStringList(it) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order must match the read order in the Parcel constructor, or fields will be
        // read into the wrong slots.
        parcel.writeParcelable(filterEntity, flags)
        parcel.writeParcelable(filterData, flags)
        parcel.writeStringList(activityIds)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ActivityBatchListFilterData> {
            override fun createFromParcel(parcel: Parcel) = ActivityBatchListFilterData(parcel)

            override fun newArray(size: Int): Array<ActivityBatchListFilterData?> = arrayOfNulls(size)
        }
    }

}
