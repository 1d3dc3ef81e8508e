/*
 * Declares the table layout for project shift records as a fresh list of the V10 base columns plus
 * shift and project string columns, with no indexes and no triggers.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOProjectShift
import com.galderel.android.repository.SqlRepository

class DTOProjectShiftSqlAccessor :
        SqlAccessorBase<DTOProjectShift>() {

    /**
     * Builds a new list on every call, so nothing is cached between calls.
     */
    override fun getColumns(): ArrayList<DBColumn> {
        val list = arrayListOf<DBColumn>()
        with(list) {
            addAll(DBColumn.REGULAR_COLUMNS_V10)
            add(DBColumnUtils.createDBStringColumn("shift", DTOProjectShift::class.java))
            add(DBColumnUtils.createDBStringColumn("project", DTOProjectShift::class.java))
        }

        return list
    }

    /**
     * Returns the shared empty index constant from ISqlAccessor rather than a list owned by this
     * class.
     */
    override fun getIndices(targetDto: Class<DTOProjectShift>?): List<DBIndex> {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES
    }

    override fun getTriggers(repository: SqlRepository): List<DBTrigger> {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
    }

}
