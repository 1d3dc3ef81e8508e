/*
 * Lays out the SQL table for DTOToolAssignment: the common REGULAR_COLUMNS_V10 set, to-one
 * references to an activity and to booked equipment, a quantity, a status, an object id and type
 * pair, and a validity window. getIndices and getTriggers return shared ISqlAccessor constants
 * instead of building lists, so only getColumns carries table-specific detail.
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
import com.galderel.android.repository.SqlRepository

class DTOToolAssignmentSqlAccessor : SqlAccessorBase<DTOToolAssignment>() {
    override fun getColumns(): ArrayList<DBColumn> = ArrayList<DBColumn>().apply {
        addAll(DBColumn.REGULAR_COLUMNS_V10)

        add(DBColumnUtils.createDBTOneColumn("activity", DTOToolAssignment::class.java, DTOActivity::class.java))
        add(
            DBColumnUtils.createDBTOneColumn(
                "bookedEquipment",
                DTOToolAssignment::class.java,
                DTOEquipment::class.java
            )
        )
        add(DBColumnUtils.createDBIntegerColumn("quantity", DTOToolAssignment::class.java))
        add(DBColumnUtils.createDBStringColumn("status", DTOToolAssignment::class.java))
        // objectId and objectType are plain strings, so the owning object is named by id and type
        // rather than by a to-one reference like activity above.
        add(DBColumnUtils.createDBStringColumn("objectId", DTOToolAssignment::class.java))
        add(DBColumnUtils.createDBStringColumn("objectType", DTOToolAssignment::class.java))
        // Each end of the validity window is stored as three columns: a long date time, an integer
        // time zone and an integer offset in minutes. The to group repeats the pattern of the from
        // group.
        add(DBColumnUtils.createDBLongColumn("validFromDateTime", DTOToolAssignment::class.java))
        add(DBColumnUtils.createDBIntegerColumn("validFromDateTimeTimeZone", DTOToolAssignment::class.java))
        add(DBColumnUtils.createDBIntegerColumn("validFromOffsetInMinutes", DTOToolAssignment::class.java))
        add(DBColumnUtils.createDBLongColumn("validToDateTime", DTOToolAssignment::class.java))
        add(DBColumnUtils.createDBIntegerColumn("validToDateTimeTimeZone", DTOToolAssignment::class.java))
        add(DBColumnUtils.createDBIntegerColumn("validToOffsetInMinutes", DTOToolAssignment::class.java))
    }

    override fun getIndices(targetDto: Class<DTOToolAssignment>?): MutableList<DBIndex> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
}
