/*
 * Filter for measuring point readings that holds an optional code group and turns it, together
 * with the inherited sortByType and sortType, into SQL fragments. getJoinResultStmt links each
 * reading to its measuring point, getFilterResultStmt matches that point's codeGroup against code,
 * and getSortResultStmt orders by the column named in sortByType. pickSortColumnsDescriptor offers
 * each sort column with a localized label for a picker. The Parcel constructor and writeToParcel
 * must keep the same order: base state first, then code.
 */
package com.galderel.android.modules.filter.entity

import android.os.Parcel
import android.os.Parcelable

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.modules.filter.BaseFilterEntity
import com.sap.fsm.R

import java.util.ArrayList

class MeasuringPointFilterEntity: BaseFilterEntity {
    var code: String? = null

    /**
     * Each constant holds a table-qualified column, and its name is what sortByType stores, so
     * valueOf(sortByType) maps the stored name back to a column; isTypeNumber is not read in this
     * class.
     */
    enum class SortColumnType(
        dbColumnName: String,
        isTypeNumber: Boolean = false
    ) {
        Code(DBUtilities.getReguarTableName(DTOMeasuringPoint::class.java) + ".codeGroup"),
        ReadDate(DBUtilities.getReguarTableName(DTOMeasurementReading::class.java) + ".readingDateTime", true);

        var dbColumnName: String = dbColumnName
            internal set

        var isTypeNumber: Boolean = isTypeNumber
            internal set
    }

    override fun setUpDefaultSorting() {
        // By default, the newest readings are listed first.
        sortByType = SortColumnType.ReadDate.name
        sortType = SortType.DESC
    }

    /**
     * Builds one picker item per constant in declaration order (Code, then ReadDate), passing the
     * current sortByType with each item.
     */
    override fun pickSortColumnsDescriptor(): ArrayList<TextArrayPickerItem> {
        val sortByCols = ArrayList<TextArrayPickerItem>()
        val sortColumnTypes = SortColumnType.values()
        val currentSortByType = sortByType
        for (sortColumnType in sortColumnTypes) {
            val description = pickSortByTypeDescription(sortColumnType)
            sortByCols.add(TextArrayPickerItem(description, sortColumnType.name, currentSortByType))
        }
        return sortByCols
    }

    /**
     * No code means no filtering, which is also the state clearAllFilteringProperties returns to.
     */
    override fun isEmpty(): Boolean {
        return code == null
    }

    override fun clearAllFilteringProperties() {
        code = null
    }

    override fun getFilterResultStmt(): String? {
        // A local copy lets the null check smart-cast the mutable property.
        val code = code
        return if (code != null) {
            // quotes are doubled so the value stays inside the SQL string literal
            DBUtilities.getReguarTableName(DTOMeasuringPoint::class.java) + ".codeGroup = '" + code.replace("'", "''") + "'"
        } else null
    }

    override fun getJoinResultStmt(): String {
        // Produces "INNER JOIN <point table> ON <reading table>.measuringPoint = <point
        // table>.id"; both the code filter and the Code sort name the point table, so they depend
        // on this join.
        val joinMeasuringPointTbl = "INNER JOIN " + DBUtilities.getReguarTableName(DTOMeasuringPoint::class.java) + " ON "
        val measuringPointTbl = DBUtilities.getReguarTableName(DTOMeasurementReading::class.java) + ".measuringPoint"
        val measuringPointCase = " = "
        val joinStmt = DBUtilities.getReguarTableName(DTOMeasuringPoint::class.java) + ".id"

        return joinMeasuringPointTbl + measuringPointTbl + measuringPointCase + joinStmt
    }

    override fun getSortResultStmt(): String {
        // valueOf throws IllegalArgumentException if sortByType is not a constant name; with the
        // defaults it yields "<reading table>.readingDateTime COLLATE NOCASE DESC".
        val currentSortColumn = SortColumnType.valueOf(sortByType)

        return currentSortColumn.dbColumnName + " COLLATE NOCASE " + sortType.name
    }

    override fun pickSortByTypeDescription(): String {
        val sortColumnType = SortColumnType.valueOf(sortByType)
        return pickSortByTypeDescription(sortColumnType)
    }

    private fun pickSortByTypeDescription(type: SortColumnType): String {
        // The when covers every constant, and a null translation becomes an empty label.
        return when (type) {
            SortColumnType.Code -> Language.trans(R.string.code)
            SortColumnType.ReadDate -> Language.trans(R.string.read_date)
        } ?: ""
    }

    constructor() : super() {}

    /**
     * Reads must follow the order writeToParcel writes in.
     */
    constructor(parcel: Parcel) : super(parcel) {
        code = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(code)
    }

    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<MeasuringPointFilterEntity> =
            object : Parcelable.Creator<MeasuringPointFilterEntity> {
                override fun createFromParcel(parcel: Parcel): MeasuringPointFilterEntity {
                    return MeasuringPointFilterEntity(parcel)
                }

                override fun newArray(size: Int): Array<MeasuringPointFilterEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
