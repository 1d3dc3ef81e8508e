/*
 * Maps DTOServiceAssignmentStatusToSmartFormId records to a SQL table. Each row pairs a workflow
 * step id with a smart form id, both stored as plain string columns after the common
 * REGULAR_COLUMNS_V10 set. getColumns is the only method that builds anything. getIndices and
 * getTriggers return shared ISqlAccessor constants and ignore their parameters.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusToSmartFormId
import com.galderel.android.repository.SqlRepository

class DTOServiceAssignmentStatusToSmartFormIdSqlAccessor :
    SqlAccessorBase<DTOServiceAssignmentStatusToSmartFormId>() {
    override fun getColumns(): ArrayList<DBColumn> = ArrayList<DBColumn>().apply {
        addAll(DBColumn.REGULAR_COLUMNS_V10)

        // Both ids are string columns rather than to-one columns, so the table declares no
        // reference to the rows they name.
        add(
            DBColumnUtils.createDBStringColumn(
                "workflowStepId",
                DTOServiceAssignmentStatusToSmartFormId::class.java
            )
        )
        add(
            DBColumnUtils.createDBStringColumn(
                "smartformId",
                DTOServiceAssignmentStatusToSmartFormId::class.java
            )
        )
    }

    override fun getIndices(targetDto: Class<DTOServiceAssignmentStatusToSmartFormId>?): MutableList<DBIndex> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
}
