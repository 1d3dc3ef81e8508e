/*
 * Describes how DTORegion records are stored in SQL. getColumns builds the column list, starting
 * with the common REGULAR_COLUMNS_V10 set and then adding the region's own fields, each bound to
 * DTORegion by field name. getIndices and getTriggers return shared ISqlAccessor constants instead
 * of building lists.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTORegion
import com.galderel.android.repository.SqlRepository

class DTORegionSqlAccessor : SqlAccessorBase<DTORegion>() {
    override fun getColumns(): ArrayList<DBColumn> = ArrayList<DBColumn>().apply {
        addAll(DBColumn.REGULAR_COLUMNS_V10)

        add(DBColumnUtils.createDBStringColumn("code", DTORegion::class.java))
        add(DBColumnUtils.createDBStringColumn("description", DTORegion::class.java))
        add(DBColumnUtils.createDBTranslatableStringColumn("name", DTORegion::class.java))

        // The to-one target is DTORegion itself, so a region row points at another region row as
        // its parent.
        add(DBColumnUtils.createDBTOneColumn("parent", DTORegion::class.java, DTORegion::class.java))
    }

    override fun getIndices(targetDto: Class<DTORegion>?): MutableList<DBIndex> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
}
