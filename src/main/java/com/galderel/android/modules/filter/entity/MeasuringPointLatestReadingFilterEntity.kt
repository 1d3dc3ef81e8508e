/*
 * Filter for the latest readings list that can narrow readings to those created by one person.
 * That person's realGuid is compared with the createPerson column of the readings table. Sorting
 * uses unqualified column names chosen through sortByType and direction sortType. The Reading sort
 * also pushes missing values to the end. The person travels through a Parcel as a nested
 * parcelable after the base state.
 */
package com.galderel.android.modules.filter.entity

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.modules.filter.BaseFilterEntity
import com.sap.fsm.R

import java.util.ArrayList

class MeasuringPointLatestReadingFilterEntity : BaseFilterEntity {

    var takenBy: DTOPerson? = null

    enum class SortColumnType(
        dbColumnName: String,
        isTypeNumber: Boolean = false
    ) {
        /**
         * Both columns are unqualified, so they resolve against whichever table the surrounding
         * query selects from.
         */
        Reading("reading", true),
        ReadDate("readingDateTime", true);

        var dbColumnName: String = dbColumnName
            internal set

        var isTypeNumber: Boolean = isTypeNumber
            internal set
    }

    override fun setUpDefaultSorting() {
        sortByType = SortColumnType.ReadDate.name
        sortType = SortType.DESC
    }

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
     * Only the person narrows the result, so with no person the filter counts as empty.
     */
    override fun isEmpty(): Boolean {
        return takenBy == null
    }

    override fun clearAllFilteringProperties() {
        takenBy = null
    }

    override fun getFilterResultStmt(): String? {
        var filterResultStmt: String? = null

        // A local copy lets the null check smart-cast the mutable property.
        val takenBy = takenBy

        if (takenBy != null) {
            filterResultStmt = DBUtilities.getReguarTableName(DTOMeasurementReading::class.java) + ".createPerson = '" + takenBy.realGuid() + "'"
        }

        return filterResultStmt
    }

    override fun getSortResultStmt(): String {
        val currentSortColumn = SortColumnType.valueOf(sortByType)
        // For Reading, NULLS LAST keeps rows without a reading after the others in either
        // direction, and valuationCode breaks ties. Example with DESC: "reading COLLATE NOCASE
        // DESC NULLS LAST, valuationCode COLLATE NOCASE DESC".
        return when (currentSortColumn) {
            SortColumnType.Reading -> {
                currentSortColumn.dbColumnName + " COLLATE NOCASE " + sortType.name + " NULLS LAST, valuationCode COLLATE NOCASE " + sortType.name
            }
            else -> {
                // Only ReadDate reaches this branch; the defaults give "readingDateTime COLLATE
                // NOCASE DESC".
                SortColumnType.valueOf(sortByType).dbColumnName + " COLLATE NOCASE " + sortType.name
            }
        }
    }

    override fun pickSortByTypeDescription(): String {
        val sortColumnType = SortColumnType.valueOf(sortByType)
        return pickSortByTypeDescription(sortColumnType)
    }

    private fun pickSortByTypeDescription(type: SortColumnType): String {
        // The when covers every constant, and a null translation becomes an empty label.
        return when (type) {
            SortColumnType.Reading -> Language.trans(R.string.reading)
            SortColumnType.ReadDate -> Language.trans(R.string.read_date)
        } ?: ""
    }

    constructor() : super() {}

    constructor(parcel: Parcel) : super(parcel) {
        val classLoader = DTOPerson::class.java.classLoader
        // On API 33 and later, the typed readParcelable is used. Older versions read untyped and
        // cast with as?, which yields null for a null or non-DTOPerson value.
        takenBy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(classLoader, DTOPerson::class.java)
        } else {
            parcel.readParcelable<Parcelable>(classLoader) as? DTOPerson
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // A null takenBy is written as a null parcelable and read back as null, so the filter
        // stays empty after restoring.
        dest.writeParcelable(takenBy, flags)
    }

    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<MeasuringPointLatestReadingFilterEntity> =
            object : Parcelable.Creator<MeasuringPointLatestReadingFilterEntity> {
                override fun createFromParcel(parcel: Parcel): MeasuringPointLatestReadingFilterEntity {
                    return MeasuringPointLatestReadingFilterEntity(parcel)
                }

                override fun newArray(size: Int): Array<MeasuringPointLatestReadingFilterEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
