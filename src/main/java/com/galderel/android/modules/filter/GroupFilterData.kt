package com.galderel.android.modules.filter

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * Both statements travel by parcel and by Java serialization, so a new field must be added to
 * writeToParcel, the parcel constructor and this list in the same position.
 */
data class GroupFilterData(
    private val sortStatement: String?,
    private val joinStatement: String?,
) : Parcelable, Serializable {

    /**
     * Merges the sort statement in order to define the sort order for the group
     */
    fun mergeSort(expression: String?): String {
        // Null parts are dropped before joining with ", ", so the group sort always leads: ("a
        // ASC", "b DESC") gives "a ASC, b DESC", and two nulls give an empty string.
        return listOfNotNull(sortStatement, expression).joinToString()
    }

    /**
     * Merges the join statement in order to define the required joins for the group
     */
    fun mergeJoin(expression: String?): String {
        return FilterUtils.mergeJoinExpressions(joinStatement, expression)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the parcel constructor: sort first, then join.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sortStatement)
        dest.writeString(joinStatement)
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupFilterData> = object : Parcelable.Creator<GroupFilterData> {
            override fun createFromParcel(parcel: Parcel): GroupFilterData {
                return GroupFilterData(parcel)
            }

            override fun newArray(size: Int): Array<GroupFilterData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
