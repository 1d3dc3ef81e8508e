/*
 * Declares the table layout for measuring point records as a column list filled once when the
 * companion object is initialised, with an empty index list and no triggers. The columns start
 * with the V11 base set, then add two columns tied to other DTO classes (equipment and category),
 * followed by string, integer, decimal and boolean columns. Each getter returns the same shared
 * list object on every call, so a caller that changes it changes it for all instances.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.entities.dto.DTOMeasuringPointCategory
import com.galderel.android.repository.SqlRepository

class DTOMeasuringPointSqlAccessor :
        SqlAccessorBase<DTOMeasuringPoint>() {

    override fun getColumns(): ArrayList<DBColumn> {
        return COLUMNS
    }

    override fun getIndices(targetDto: Class<DTOMeasuringPoint>?): MutableList<DBIndex> {
        return INDICES
    }

    /**
     * Returns the shared empty trigger constant from ISqlAccessor, so no trigger is declared for
     * this table.
     */
    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
    }

    companion object {

        /**
         * No code here adds entries, so getIndices returns this empty mutable list.
         */
        private val INDICES: MutableList<DBIndex> = mutableListOf()
        private val COLUMNS: ArrayList<DBColumn> = arrayListOf()

        /**
         * Runs once, before any instance method can read the companion's lists, so COLUMNS is
         * complete by the first getColumns call.
         */
        init {
            with (DTOMeasuringPoint::class.java) dtoClass@{
                with(COLUMNS) {
                    addAll(DBColumn.REGULAR_COLUMNS_V11)
                    // createDBTOneColumn takes the related DTO class as a third argument; here
                    // equipment is tied to DTOEquipment.
                    add(DBColumnUtils.createDBTOneColumn("equipment", this@dtoClass, DTOEquipment::class.java))
                    add(DBColumnUtils.createDBLongColumn("persistDateTime", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("description", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("characteristics", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("longText", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("technicalObjectType", this@dtoClass))
                    // Tied to DTOMeasuringPointCategory, whose own accessor declares that table's
                    // columns.
                    add(DBColumnUtils.createDBTOneColumn("category", this@dtoClass, DTOMeasuringPointCategory::class.java))
                    add(DBColumnUtils.createDBStringColumn("unit", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("codeGroup", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("assembly", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("targetValueShortText", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("rangeUnit", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("sourceExternalId", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("functionalLocation", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("functionalLocationLabel", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("positionNumber", this@dtoClass))
                    // decimalPlaces and exponent are stored as integer columns, unlike the value
                    // and threshold fields below, which use decimal columns.
                    add(DBColumnUtils.createDBIntegerColumn("decimalPlaces", this@dtoClass))
                    add(DBColumnUtils.createDBIntegerColumn("exponent", this@dtoClass))
                    add(DBColumnUtils.createDBDecimalColumn("targetValue", this@dtoClass))
                    add(DBColumnUtils.createDBDecimalColumn("maxThreshold", this@dtoClass))
                    add(DBColumnUtils.createDBDecimalColumn("minThreshold", this@dtoClass))
                    add(DBColumnUtils.createDBDecimalColumn("annualEstimate", this@dtoClass))
                    add(DBColumnUtils.createDBDecimalColumn("overflowThreshold", this@dtoClass))
                    // The four flag fields close the list as boolean columns.
                    add(DBColumnUtils.createDBBooleanColumn("isCounter", this@dtoClass))
                    add(DBColumnUtils.createDBBooleanColumn("isValuationCodeSufficient", this@dtoClass))
                    add(DBColumnUtils.createDBBooleanColumn("isCountingBackwards", this@dtoClass))
                    add(DBColumnUtils.createDBBooleanColumn("isTransferSupported", this@dtoClass))
                }
            }

        }
    }
}
