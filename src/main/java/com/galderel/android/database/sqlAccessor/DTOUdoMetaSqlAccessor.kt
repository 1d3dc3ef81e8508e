/*
 * Describes the table layout for DTOUdoMeta records. The columns are the shared
 * DBColumn.REGULAR_COLUMNS_V10 set, then name and description strings, then a column made by
 * createDBTManyColumn that ties DTOUdoMeta to DTOUdfMeta. No indices or triggers are declared, so
 * both getters return shared ISqlAccessor constants.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.dto.DTOUdoMeta
import com.galderel.android.repository.SqlRepository

class DTOUdoMetaSqlAccessor : SqlAccessorBase<DTOUdoMeta>() {
    override fun getIndices(targetDto: Class<DTOUdoMeta>?): MutableList<DBIndex> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES

    /**
     * Builds a fresh list on each call, so a caller may change it without affecting later calls.
     * The regular columns always come first.
     */
    override fun getColumns(): ArrayList<DBColumn> {
        val columns: ArrayList<DBColumn> = ArrayList()
        columns.addAll(DBColumn.REGULAR_COLUMNS_V10)
        columns.add(DBColumnUtils.createDBStringColumn("name", DTOUdoMeta::class.java))
        columns.add(DBColumnUtils.createDBStringColumn("description", DTOUdoMeta::class.java))
        columns.add(DBColumnUtils.createDBTManyColumn(UDF_META, DTOUdoMeta::class.java, DTOUdfMeta::class.java))
        return columns
    }

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
}

private const val UDF_META = "udfMetas"
