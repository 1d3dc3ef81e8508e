/*
 * Describes a two-column table for HtmlReportContent: an id column defined against Persistent and
 * a long column for lastChanged. Unlike most sibling accessors, it does not include
 * REGULAR_COLUMNS_V10, and it declares no indices or triggers.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.data.htmlreport.HtmlReportContent
import com.galderel.android.repository.SqlRepository

class HtmlReportContentSqlAccessor : SqlAccessorBase<HtmlReportContent>() {

    override fun getIndices(targetDto: Class<HtmlReportContent>?): MutableList<DBIndex> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES

    override fun getColumns(): ArrayList<DBColumn> {
        return arrayListOf(
            DBColumnUtils.createDBStringColumn("id", Persistent::class.java, true, true, true),
            DBColumnUtils.createDBLongColumn(HtmlReportContent::lastChanged.name, HtmlReportContent::class.java)
        )
    }

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
}
