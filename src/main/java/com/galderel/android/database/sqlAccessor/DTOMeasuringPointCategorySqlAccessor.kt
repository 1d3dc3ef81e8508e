/*
 * Declares the table layout for measuring point category records as a column list built once in
 * the companion object, with an empty index list and no triggers. Every accessor call returns the
 * same shared list objects rather than new ones, so all instances see one set of column
 * definitions, and any change made to a returned list is seen by every later caller.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOMeasuringPointCategory
import com.galderel.android.repository.SqlRepository

class DTOMeasuringPointCategorySqlAccessor :
    SqlAccessorBase<DTOMeasuringPointCategory>() {

    override fun getColumns(): ArrayList<DBColumn> = COLUMNS

    override fun getIndices(targetDto: Class<DTOMeasuringPointCategory>?): List<DBIndex> = INDICES

    override fun getTriggers(repository: SqlRepository): List<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER

    companion object {
        /**
         * Nothing adds to this list, so getIndices always returns it empty.
         */
        private val INDICES = mutableListOf<DBIndex>()
        private val COLUMNS = arrayListOf<DBColumn>()

        init {
            // The label lets each column factory receive the DTO class as this@dtoClass, while the
            // inner with makes COLUMNS the receiver for addAll and add.
            with(DTOMeasuringPointCategory::class.java) dtoClass@{
                with(COLUMNS) {
                    // The shared V11 base columns go first, and each later add appends, so the
                    // list order follows these lines.
                    addAll(DBColumn.REGULAR_COLUMNS_V11)
                    add(DBColumnUtils.createDBLongColumn("persistDateTime", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("description", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("category", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("measurementRangeExceedMessageType", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("catalogType", this@dtoClass))
                    add(DBColumnUtils.createDBStringColumn("uniquenessPositionNumber", this@dtoClass))
                    add(DBColumnUtils.createDBIntegerColumn("tolerancePeriod", this@dtoClass))
                    add(DBColumnUtils.createDBBooleanColumn("isLinearAsset", this@dtoClass))
                    add(DBColumnUtils.createDBBooleanColumn("isBusinessEvent", this@dtoClass))
                    add(DBColumnUtils.createDBBooleanColumn("isCreateNotifications", this@dtoClass))
                }
            }
        }
    }
}
