/*
 * Describes the SQL table for DTOTeamTimeFrame rows. Each row links a person string id to a team
 * string id for a period given by start and end values, their zone integers and a leader flag.
 * getColumns also appends three entries to the file-private INDICES list that getIndices returns,
 * so indices exist only after getColumns has been called.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOTeamTimeFrame
import com.galderel.android.repository.SqlRepository

private val INDICES: ArrayList<DBIndex> = ArrayList()

class DTOTeamTimeFrameSqlAccessor : SqlAccessorBase<DTOTeamTimeFrame>() {
    override fun getColumns(): ArrayList<DBColumn> = ArrayList<DBColumn>().apply {
        addAll(DBColumn.REGULAR_COLUMNS_V10)

        // The person and team columns are kept in locals so the index definitions below use the
        // same column objects that go into the table.
        val personId = DBColumnUtils.createDBStringColumn("person", DTOTeamTimeFrame::class.java)
        val teamId = DBColumnUtils.createDBStringColumn("team", DTOTeamTimeFrame::class.java)

        add(personId)
        add(teamId)
        add(DBColumnUtils.createDBLongColumn("startDate", DTOTeamTimeFrame::class.java))
        add(DBColumnUtils.createDBIntegerColumn("startDateZone", DTOTeamTimeFrame::class.java))
        add(DBColumnUtils.createDBLongColumn("endDate", DTOTeamTimeFrame::class.java))
        add(DBColumnUtils.createDBIntegerColumn("endDateZone", DTOTeamTimeFrame::class.java))
        add(DBColumnUtils.createDBBooleanColumn("leader", DTOTeamTimeFrame::class.java))

        INDICES.add(DBIndex.createColumnIndexs(DTOTeamTimeFrame::class.java, personId))
        // Both composite indices end with the isDelete column from DBColumn. The last one puts
        // person and team in front of it.
        INDICES.add(
            DBIndex.createColumnIndexs(
                DTOTeamTimeFrame::class.java,
                teamId,
                DBColumn.isDeleteColumn
            )
        )
        INDICES.add(
            DBIndex.createColumnIndexs(
                DTOTeamTimeFrame::class.java,
                personId,
                teamId,
                DBColumn.isDeleteColumn
            )
        )
    }

    override fun getIndices(targetDto: Class<DTOTeamTimeFrame>?): MutableList<DBIndex> = INDICES

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
}
