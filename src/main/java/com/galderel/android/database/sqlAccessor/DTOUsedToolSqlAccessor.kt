/*
 * Describes the table layout for DTOUsedTool records. After the shared REGULAR_COLUMNS_V10 set
 * come three columns made by createDBTOneColumn, linking a used tool to a DTOActivity, a
 * DTOEquipment and a DTOToolAssignment. No indices or triggers are declared.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOToolAssignment
import com.galderel.android.entities.dto.DTOUsedTool
import com.galderel.android.repository.SqlRepository

class DTOUsedToolSqlAccessor : SqlAccessorBase<DTOUsedTool>() {
    override fun getIndices(targetDto: Class<DTOUsedTool>?): MutableList<DBIndex> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES

    /**
     * Returns a new list per call. The link columns follow the regular columns in the order
     * activity, equipment, toolAssignment.
     */
    override fun getColumns(): ArrayList<DBColumn> {
        val columns: ArrayList<DBColumn> = ArrayList()
        columns.addAll(DBColumn.REGULAR_COLUMNS_V10)
        columns.add(
            DBColumnUtils.createDBTOneColumn(
                ACTIVITY,
                DTOUsedTool::class.java,
                DTOActivity::class.java
            )
        )
        columns.add(
            DBColumnUtils.createDBTOneColumn(
                EQUIPMENT,
                DTOUsedTool::class.java,
                DTOEquipment::class.java
            )
        )
        columns.add(
            DBColumnUtils.createDBTOneColumn(
                TOOL,
                DTOUsedTool::class.java,
                DTOToolAssignment::class.java
            )
        )
        return columns
    }

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
}

/**
 * These constants are public at package level, unlike the private ones in the sibling accessors.
 * Any other top-level declaration named ACTIVITY, EQUIPMENT or TOOL in this package would clash
 * with them.
 */
const val ACTIVITY = "activity"
const val EQUIPMENT = "equipment"
const val TOOL = "toolAssignment"
