package com.galderel.android.modules.filter.entity

import android.os.Parcel
import android.os.Parcelable

import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.utilities.ParcelableUtils

/**
 * Entity holding the filter properties that are not covered by base filter entity
 */
class ItemWarehouseLevelFilterEntity: BaseFilterEntity {

    /**
     * The only filter state of this entity; false means the filter is empty.
     */
    var isShowOnlyInStock: Boolean = false

    override fun setUpDefaultSorting() {
        // This entity doesn't have sorting
    }

    override fun pickSortColumnsDescriptor(): Nothing? {
        // This entity doesn't have sorting
        return null
    }

    /**
     * Empty exactly when the in-stock flag is off, since no other property filters.
     */
    override fun isEmpty(): Boolean {
        return !isShowOnlyInStock
    }

    /**
     * Left empty, so clearing does not reset isShowOnlyInStock and isEmpty stays false afterwards
     * if it was set.
     */
    override fun clearAllFilteringProperties() {
    }

    override fun getFilterResultStmt(): Nothing? {
        // In this case there is no need to define filter.
        return null
    }

    override fun getJoinResultStmt(): String? {
        // For item-warehouse mapping no join is needed
        return null
    }

    override fun getSortResultStmt(): Nothing? {
        // This filter doesn't have sorting so no need of result statement
        return null
    }

    override fun pickSortByTypeDescription(): String? {
        // This filter doesn't have sorting so no need of pick sort by type description
        return null
    }

    /**
     * A non-null value of another type makes this cast throw instead of returning false; null
     * compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        val filterEntity = other as ItemWarehouseLevelFilterEntity?
        return filterEntity != null && filterEntity.isShowOnlyInStock == isShowOnlyInStock
    }

    override fun hashCode(): Int {
        return isShowOnlyInStock.hashCode()
    }

    /**
     * The base fields are written first and the flag last, the same order the parcel constructor
     * reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        ParcelableUtils.writeBoolean(dest, isShowOnlyInStock)
    }

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        isShowOnlyInStock = ParcelableUtils.readBoolean(parcel)
    }


    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<ItemWarehouseLevelFilterEntity> =
            object : Parcelable.Creator<ItemWarehouseLevelFilterEntity> {
                override fun createFromParcel(parcel: Parcel): ItemWarehouseLevelFilterEntity {
                    return ItemWarehouseLevelFilterEntity(parcel)
                }

                override fun newArray(size: Int): Array<ItemWarehouseLevelFilterEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
