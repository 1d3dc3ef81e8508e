/*
 * Describes the table for Responsible records with three columns: an id column defined against
 * Persistent, then fullName and objectType strings. It does not start from REGULAR_COLUMNS_V10 as
 * several sibling accessors do, and it declares no indices or triggers.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.modules.responsible.Responsible
import com.galderel.android.repository.SqlRepository

class ResponsibleSqlAccessor : SqlAccessorBase<Responsible>() {

    override fun getIndices(targetDto: Class<Responsible>?): MutableList<DBIndex> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES

    /**
     * Builds a new list on each call, so a caller that changes the returned list does not affect
     * the next one.
     */
    override fun getColumns(): ArrayList<DBColumn> {
        val columns: ArrayList<DBColumn> = ArrayList()
        columns.add(DBColumnUtils.createDBStringColumn("id", Persistent::class.java, true, true, true))
        columns.add(DBColumnUtils.createDBStringColumn("fullName", Responsible::class.java))
        columns.add(DBColumnUtils.createDBStringColumn("objectType", Responsible::class.java))
        return columns
    }

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
}
