/*
 * Declares the table layout for project member time frame records: the V10 base columns, the
 * project and person keys, and start and end times, each paired with a zone column. The index list
 * lives at file level, so all instances share it. getColumns rebuilds that list, and getIndices
 * calls getColumns only when the list is empty.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOProjectMemberTimeFrame
import com.galderel.android.repository.SqlRepository

/**
 * Private to this file and shared by every instance of the accessor.
 */
private val INDICES = ArrayList<DBIndex>()

class DTOProjectMemberTimeFrameSqlAccessor :
    SqlAccessorBase<DTOProjectMemberTimeFrame>() {

    /**
     * Besides returning the columns, this replaces the contents of the file-level INDICES list
     * with three entries on every call.
     */
    override fun getColumns(): ArrayList<DBColumn> {
        val list = arrayListOf<DBColumn>()
        with(list) {
            addAll(DBColumn.REGULAR_COLUMNS_V10)
            // Kept in variables so the same column objects go into the column list and into the
            // three indexes below.
            val projectDBColumn =
                DBColumnUtils.createDBStringColumn("project", DTOProjectMemberTimeFrame::class.java)
            val personDBColumn =
                DBColumnUtils.createDBStringColumn("person", DTOProjectMemberTimeFrame::class.java)
            // person is added before project, so the column order differs from the order in which
            // the variables are declared above.
            personDBColumn.let { add(it) }
            projectDBColumn.let { add(it) }
            // Each time is stored as a long column followed by an integer zone column, here
            // startDateTime and then startDateTimeZone.
            add(
                DBColumnUtils.createDBLongColumn(
                    "startDateTime",
                    DTOProjectMemberTimeFrame::class.java
                )
            )
            add(
                DBColumnUtils.createDBIntegerColumn(
                    "startDateTimeZone",
                    DTOProjectMemberTimeFrame::class.java
                )
            )
            add(
                DBColumnUtils.createDBLongColumn(
                    "endDateTime",
                    DTOProjectMemberTimeFrame::class.java
                )
            )
            add(
                DBColumnUtils.createDBIntegerColumn(
                    "endDateTimeZone",
                    DTOProjectMemberTimeFrame::class.java
                )
            )
            // Clearing first keeps the list at exactly three entries however often getColumns
            // runs, and those entries always refer to the column objects from the latest call.
            INDICES.clear()
            // A two-column index with project first, then person.
            INDICES.add(
                DBIndex.createColumnIndexs(
                    DTOProjectMemberTimeFrame::class.java,
                    projectDBColumn,
                    personDBColumn
                )
            )
            INDICES.add(
                DBIndex.createColumnIndexs(
                    DTOProjectMemberTimeFrame::class.java,
                    personDBColumn
                )
            )
            INDICES.add(
                DBIndex.createColumnIndexs(
                    DTOProjectMemberTimeFrame::class.java,
                    projectDBColumn
                )
            )
        }

        return list
    }

    /**
     * This returns the file-level INDICES, filling it through getColumns when it is still empty.
     */
    override fun getIndices(targetDto: Class<DTOProjectMemberTimeFrame>?): List<DBIndex> {
        if (INDICES.isEmpty()) getColumns()
        return INDICES
    }

    override fun getTriggers(repository: SqlRepository): List<DBTrigger> {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
    }
}
