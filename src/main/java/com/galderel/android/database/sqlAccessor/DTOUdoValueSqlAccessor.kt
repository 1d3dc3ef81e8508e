/*
 * Describes the table layout for DTOUdoValue records. It uses the shared REGULAR_COLUMNS_V10 set
 * plus a single column made by createDBTOneColumn that links each value to a DTOUdoMeta. It
 * declares no indices or triggers and returns the shared ISqlAccessor constants for both.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOUdoMeta
import com.galderel.android.entities.dto.DTOUdoValue
import com.galderel.android.repository.SqlRepository

class DTOUdoValueSqlAccessor : SqlAccessorBase<DTOUdoValue>() {

    override fun getIndices(targetDto: Class<DTOUdoValue>?): MutableList<DBIndex> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES

    override fun getColumns(): ArrayList<DBColumn> {
        val columns: ArrayList<DBColumn> = ArrayList()
        columns.addAll(DBColumn.REGULAR_COLUMNS_V10)
        columns.add(DBColumnUtils.createDBTOneColumn(UDF_DEFINITION, DTOUdoValue::class.java, DTOUdoMeta::class.java))
        return columns
    }

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER

}

/**
 * Field name of the DTOUdoMeta link column. It is private to this file, so it cannot clash with
 * the constants in sibling accessor files.
 */
private const val UDF_DEFINITION = "meta"
