/*
 * Defines the filter for the tool list, with one "mine" criterion and sorting by serial number
 * only. The filter statement is the getToolsMineFilter text when isMine is set, and an empty
 * string otherwise. Sorting relies on the base-class sortByType holding a SortColumnType constant
 * name. Picker items use the enum names as values, while the description and the sort statement
 * turn the name back into the enum through valueOf. Only isMine is added to the parcel after the
 * base fields.
 */
package com.galderel.android.modules.filter.entity

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.util.getToolsMineFilter
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.utilities.ParcelableUtils
import com.sap.fsm.R

class ToolsFilterEntity : BaseFilterEntity {

    var isMine: Boolean = false

    override fun isEmpty(): Boolean {
        // isMine is the only criterion, so the filter is empty exactly when it is off.
        return !isMine
    }

    override fun getFilterResultStmt(): String {
        val result = StringBuilder()

        //Add only 'mine' criteria
        if (isMine) {
            result.append(getToolsMineFilter())
        }

        return result.toString()
    }

    override fun pickSortColumnsDescriptor(): ArrayList<TextArrayPickerItem> {
        val result: ArrayList<TextArrayPickerItem> = ArrayList()

        // Builds one picker item per SortColumnType constant, currently only Serialnumber; every
        // item gets the current sortByType as its third argument.
        for (sortColumnType in SortColumnType.values()) {
            val sortByTypeValue = sortColumnType.name
            val sortByTypeDescription = pickSortByTypeDescription(sortColumnType)

            result.add(
                TextArrayPickerItem(
                    sortByTypeDescription,
                    sortByTypeValue,
                    this.sortByType
                )
            )
        }
        return result
    }

    override fun pickSortByTypeDescription(): String {
        // valueOf needs sortByType to match an enum constant name exactly and throws
        // IllegalArgumentException otherwise; setUpDefaultSorting establishes a valid name.
        return pickSortByTypeDescription(SortColumnType.valueOf(sortByType))
    }

    override fun getSortResultStmt(): String {
        // With the default sorting this yields "serialNumber COLLATE NOCASE ASC"; NOCASE makes the
        // SQLite ordering ignore letter case.
        return "${SortColumnType.valueOf(sortByType).dbColumnName} COLLATE NOCASE ${sortType.name}"
    }

    override fun setUpDefaultSorting() {
        // This must be the enum constant name "Serialnumber", not its database column
        // "serialNumber".
        sortByType = "Serialnumber"
        sortType = SortType.ASC
    }

    override fun clearAllFilteringProperties() {
        isMine = false
    }

    private fun pickSortByTypeDescription(sortByType: SortColumnType): String {
        return when (sortByType) {
            SortColumnType.Serialnumber ->
                Language.trans(R.string.EquipmentDetails_SerialNumber_L) ?: ""
        }
    }

    constructor()

    constructor(p: Parcel) : super(p) {
        // Reads isMine after the base fields, mirroring writeToParcel.
        isMine = ParcelableUtils.readBoolean(p)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        ParcelableUtils.writeBoolean(dest, isMine)
    }

    companion object {
        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<ToolsFilterEntity> =
            object : Parcelable.Creator<ToolsFilterEntity> {
                override fun createFromParcel(source: Parcel): ToolsFilterEntity {
                    return ToolsFilterEntity(source)
                }

                override fun newArray(size: Int): Array<ToolsFilterEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Maps each sort option name to the database column used in getSortResultStmt.
     */
    enum class SortColumnType {

        Serialnumber("serialNumber");

        var dbColumnName: String
            internal set

        var isTypeNumber = false
            internal set

        constructor(dbColumnName: String) {
            this.dbColumnName = dbColumnName
        }

        /**
         * This form lets a constant flag its column as numeric; Serialnumber uses the one-argument
         * form, so its isTypeNumber stays false.
         */
        constructor(dbColumnName: String, isTypeNumber: Boolean) {
            this.dbColumnName = dbColumnName
            this.isTypeNumber = isTypeNumber
        }
    }
}
