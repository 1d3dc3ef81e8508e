/*
 * Defines the SQL layout of DTOTeam and the indices over it. getColumns lists the columns, bound
 * to DTOTeamData field names, and as a side effect fills the file-level INDICES list that
 * getIndices later returns. Because of this, getColumns must run before getIndices, or getIndices
 * returns an empty list. Triggers come from a shared ISqlAccessor constant.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.dtoData.DTOTeamData
import com.galderel.android.repository.SqlRepository

/**
 * This list is private at file level, so it is separate from the INDICES in the team time frame
 * accessor. It is shared by every DTOTeamSqlAccessor instance, and each getColumns call appends
 * three more entries to it.
 */
private val INDICES: ArrayList<DBIndex> = ArrayList()

class DTOTeamSqlAccessor : SqlAccessorBase<DTOTeam>() {
    override fun getColumns(): ArrayList<DBColumn> = ArrayList<DBColumn>().apply {
        addAll(DBColumn.REGULAR_COLUMNS_V10)

        add(DBColumnUtils.createDBStringColumn("name", DTOTeamData::class.java))
        // Kept in a local because the widest index below reuses this same column object.
        val shiftColumn = DBColumnUtils.createDBStringColumn("shift", DTOTeamData::class.java)
        add(shiftColumn)
        add(DBColumnUtils.createDBLongColumn("validFromDateTime", DTOTeamData::class.java))
        add(DBColumnUtils.createDBLongColumn("validToDateTime", DTOTeamData::class.java))
        add(DBColumnUtils.createDBIntegerColumn("validFromDateTimeZone", DTOTeamData::class.java))
        add(DBColumnUtils.createDBIntegerColumn("validToDateTimeZone", DTOTeamData::class.java))
        add(
            DBColumnUtils.createDBTManyColumn(
                "persons",
                DTOTeamData::class.java,
                DTOPerson::class.java
            )
        )
        add(DBColumnUtils.createDBStringColumn("timeZoneId", DTOTeamData::class.java))
        val objectIdColumn = DBColumnUtils.createDBStringColumn("objectId", DTOTeamData::class.java)
        add(objectIdColumn)
        add(DBColumnUtils.createDBStringColumn("objectType", DTOTeamData::class.java))

        // The three indices grow by one column each: objectId alone, then objectId with the
        // inactive column, then those two plus shift.
        INDICES.add(DBIndex.createColumnIndexs(DTOTeam::class.java, objectIdColumn))
        INDICES.add(
            DBIndex.createColumnIndexs(
                DTOTeam::class.java,
                objectIdColumn,
                DBColumn.inactiveColumn
            )
        )
        INDICES.add(
            DBIndex.createColumnIndexs(
                DTOTeam::class.java,
                objectIdColumn,
                DBColumn.inactiveColumn,
                shiftColumn
            )
        )
    }

    override fun getIndices(targetDto: Class<DTOTeam>?): MutableList<DBIndex> = INDICES

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
}
