/*
 * Defines the SQL layout of DTOServiceWorkflow: the common REGULAR_COLUMNS_V10 columns, a code
 * string, a boolean flag for the default workflow and a to-many link to status definitions.
 * getColumns rebuilds this list on each call. getIndices and getTriggers return shared
 * ISqlAccessor constants, so this class declares no indices or triggers of its own.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceWorkflow
import com.galderel.android.repository.SqlRepository

class DTOServiceWorkflowSqlAccessor : SqlAccessorBase<DTOServiceWorkflow>() {
    override fun getColumns(): ArrayList<DBColumn> = ArrayList<DBColumn>().apply {
        addAll(DBColumn.REGULAR_COLUMNS_V10)

        add(DBColumnUtils.createDBStringColumn("code", DTOServiceWorkflow::class.java))
        add(DBColumnUtils.createDBBooleanColumn("defaultServiceWorkflow", DTOServiceWorkflow::class.java))
        // Unlike the to-one columns in the other accessors, this column ties many
        // DTOServiceAssignmentStatusDefinition entries to one workflow.
        add(
            DBColumnUtils.createDBTManyColumn(
                "serviceAssignmentStatusDefinitions",
                DTOServiceWorkflow::class.java,
                DTOServiceAssignmentStatusDefinition::class.java
            )
        )
    }

    override fun getIndices(targetDto: Class<DTOServiceWorkflow>?): MutableList<DBIndex> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
}
