/*
 * Defines the DTOCrewAssignment table: the shared regular column set followed by crew, technician,
 * date range and status columns, with four single-column indices and no triggers. Both lists are
 * filled once in the companion initializer and returned unchanged by getColumns and getIndices.
 * The index definitions reuse the same column objects that go into the column list, so each index
 * refers to a column that is in the table.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.columns.DBLongColumn
import com.galderel.android.database.columns.DBStringColumn
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOCrewAssignment
import com.galderel.android.repository.SqlRepository

class DTOCrewAssignmentSqlAccessor : SqlAccessorBase<DTOCrewAssignment>() {
    override fun getColumns(): ArrayList<DBColumn> = COLUMNS

    /**
     * targetDto is not consulted; the same shared list is returned on every call.
     */
    override fun getIndices(targetDto: Class<DTOCrewAssignment?>?): List<DBIndex> = INDICES

    override fun getTriggers(repository: SqlRepository): List<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER

    companion object {
        private val INDICES: MutableList<DBIndex> = mutableListOf()
        private val COLUMNS: ArrayList<DBColumn> = arrayListOf()

        init {
            // Regular columns go first. The entity columns are appended after them in the order of
            // the add calls, not the order the variables are created, so crewId precedes
            // technicianId, technicianType, starDate, endDate and status.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11)
            val starDate: DBLongColumn =
                DBColumnUtils.createDBLongColumn("startDate", DTOCrewAssignment::class.java)
            val endDate: DBLongColumn =
                DBColumnUtils.createDBLongColumn("endDate", DTOCrewAssignment::class.java)
            val crewId: DBStringColumn =
                DBColumnUtils.createDBStringColumn("crewId", DTOCrewAssignment::class.java)
            val technicianType: DBStringColumn =
                DBColumnUtils.createDBStringColumn(
                    "technicianType",
                    DTOCrewAssignment::class.java
                )
            COLUMNS.add(crewId)
            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    "technicianId",
                    DTOCrewAssignment::class.java
                )
            )
            COLUMNS.add(technicianType)
            COLUMNS.add(starDate)
            COLUMNS.add(endDate)
            COLUMNS.add(
                DBColumnUtils.createDBStringColumn("status", DTOCrewAssignment::class.java)
            )

            // Indices cover crewId, starDate, endDate and technicianType, each on its own;
            // technicianId and status are stored but not indexed.
            var dbIndex: DBIndex =
                DBIndex.createColumnIndexs(DTOCrewAssignment::class.java, crewId)
            INDICES.add(dbIndex)

            dbIndex =
                DBIndex.createColumnIndexs(DTOCrewAssignment::class.java, starDate)
            INDICES.add(dbIndex)

            dbIndex =
                DBIndex.createColumnIndexs(DTOCrewAssignment::class.java, endDate)

            INDICES.add(dbIndex)
            dbIndex = DBIndex.createColumnIndexs(DTOCrewAssignment::class.java, technicianType)
            INDICES.add(dbIndex)
        }
    }
}
