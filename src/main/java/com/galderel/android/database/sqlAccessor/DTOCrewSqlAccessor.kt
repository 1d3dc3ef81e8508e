/*
 * Defines the DTOCrew table as the shared regular columns plus name, description and status, with
 * a single index on status and no triggers. Both lists are built once when the companion
 * initializes and are returned as the same objects on every call.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.columns.DBStringColumn
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOCrew
import com.galderel.android.repository.SqlRepository

class DTOCrewSqlAccessor : SqlAccessorBase<DTOCrew>() {
    override fun getColumns(): ArrayList<DBColumn> = COLUMNS

    override fun getIndices(targetDto: Class<DTOCrew?>?): List<DBIndex> = INDICES

    override fun getTriggers(repository: SqlRepository): List<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER

    companion object {
        private val INDICES: MutableList<DBIndex> = mutableListOf()
        private val COLUMNS: ArrayList<DBColumn> = arrayListOf()

        init {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11)
            // status is kept in a variable so that the column object placed in the list is the
            // same one the index at the end is built from; it is added last, after name and
            // description.
            val status: DBStringColumn =
                DBColumnUtils.createDBStringColumn("status", DTOCrew::class.java)
            COLUMNS.add(
                DBColumnUtils.createDBStringColumn("name", DTOCrew::class.java)
            )
            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    "description",
                    DTOCrew::class.java
                )
            )
            COLUMNS.add(status)

            val dbIndex: DBIndex =
                DBIndex.createColumnIndexs(DTOCrew::class.java, status)
            INDICES.add(dbIndex)
        }
    }
}
