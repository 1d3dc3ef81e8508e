package com.galderel.android.modules.filter.entity

import android.os.Parcel
import android.os.Parcelable

import com.galderel.android.entities.util.fetchLogbookJoinStmt
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.utilities.ParcelableUtils

class LogbookFilterEntity : BaseFilterEntity {

    /**
     * The only filter state of this entity; false means the filter is empty.
     */
    var isShowOnlyExternalEvents = false

    override fun isEmpty(): Boolean {
        return !isShowOnlyExternalEvents
    }

    /**
     * Left empty, so clearing does not reset isShowOnlyExternalEvents.
     */
    override fun clearAllFilteringProperties() {
    }

    override fun setUpDefaultSorting() {
        // This entity doesn't have sorting
    }

    override fun pickSortColumnsDescriptor(): Nothing? {
        // This entity doesn't have sorting
        return null
    }

    override fun getSortResultStmt(): Nothing? {
        // This filter doesn't have sorting so no need of result statement
        return null
    }

    /**
     * Unlike the other statements this join is always returned, whether or not the flag is set.
     */
    override fun getJoinResultStmt(): String {
        return fetchLogbookJoinStmt()
    }

    override fun getFilterResultStmt(): Nothing? {
        // In this case there is no need to define filter.
        return null
    }

    override fun pickSortByTypeDescription(): Nothing? {
        // This filter doesn't have sorting so no need of pick sort by type description
        return null
    }

    /**
     * A non-null value of another type makes this cast throw instead of returning false; hashCode
     * is inherited and not derived from the flag.
     */
    override fun equals(other: Any?): Boolean {
        val filterEntity = other as LogbookFilterEntity?
        return filterEntity != null && filterEntity.isShowOnlyExternalEvents == isShowOnlyExternalEvents
    }

    /**
     * The base fields are written first and the flag last, matching the read order in the parcel
     * constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        ParcelableUtils.writeBoolean(dest, isShowOnlyExternalEvents)
    }

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        isShowOnlyExternalEvents = ParcelableUtils.readBoolean(parcel)
    }

    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<LogbookFilterEntity> = object : Parcelable.Creator<LogbookFilterEntity> {
            override fun createFromParcel(parcel: Parcel): LogbookFilterEntity {
                return LogbookFilterEntity(parcel)
            }

            override fun newArray(size: Int): Array<LogbookFilterEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
