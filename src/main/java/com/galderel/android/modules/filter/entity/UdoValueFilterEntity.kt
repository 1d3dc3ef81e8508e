/*
 * Defines a filter that carries no criteria: it always reports itself empty and returns null for
 * its filter statement, sort statement, picker items and sort description. Clearing and default
 * sorting do nothing. Only base-class state goes through the parcel.
 */
package com.galderel.android.modules.filter.entity

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.modules.filter.BaseFilterEntity

class UdoValueFilterEntity : BaseFilterEntity {
    override fun getFilterResultStmt(): Nothing? = null

    override fun isEmpty(): Boolean = true

    override fun getSortResultStmt(): Nothing? = null

    override fun clearAllFilteringProperties() {
    }

    override fun setUpDefaultSorting() {
    }

    override fun pickSortColumnsDescriptor(): Nothing? = null

    override fun pickSortByTypeDescription(): String? = null

    constructor()

    /**
     * This constructor is private and is reached only through CREATOR; the base constructor reads
     * the entire parceled state.
     */
    private constructor(parcel: Parcel) : super(parcel)

    companion object {
        // @JvmField exposes CREATOR as a static field for Android's Parcelable lookup.
        @JvmField
        val CREATOR: Parcelable.Creator<UdoValueFilterEntity> =
            object : Parcelable.Creator<UdoValueFilterEntity> {
                override fun createFromParcel(source: Parcel): UdoValueFilterEntity {
                    return UdoValueFilterEntity(source)
                }

                override fun newArray(size: Int): Array<UdoValueFilterEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
