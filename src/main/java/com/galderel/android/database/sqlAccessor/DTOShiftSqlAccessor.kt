/*
 * Gives the SQL layout of DTOShift: the common REGULAR_COLUMNS_V10 columns plus name and
 * description strings. getIndices and getTriggers return shared ISqlAccessor constants and declare
 * nothing of their own.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOShift
import com.galderel.android.repository.SqlRepository

class DTOShiftSqlAccessor : SqlAccessorBase<DTOShift>() {
    /**
     * A new ArrayList is built on each call, so adding to or removing from the result does not
     * change the shared REGULAR_COLUMNS_V10 list it copies from.
     */
    override fun getColumns(): ArrayList<DBColumn> = ArrayList<DBColumn>().apply {
        addAll(DBColumn.REGULAR_COLUMNS_V10)

        add(DBColumnUtils.createDBStringColumn("name", DTOShift::class.java))
        add(DBColumnUtils.createDBStringColumn("description", DTOShift::class.java))
    }

    override fun getIndices(targetDto: Class<DTOShift>?): MutableList<DBIndex> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
}
