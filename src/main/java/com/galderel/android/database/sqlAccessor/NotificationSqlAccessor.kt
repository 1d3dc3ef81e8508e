/*
 * Supplies the column layout for the inline Notification object to InlineBaseSqlAccessor.
 * getObjectClass names the class, and getInlineColumns lists an id column, subject and message
 * strings, and validFrom and validTo long columns.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.InlinePersistent
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.inlines.Notification
import com.galderel.extensions.AnyExtensions
import utilities.Trace

class NotificationSqlAccessor : InlineBaseSqlAccessor<Notification>() {

    override fun getObjectClass(): Class<out InlinePersistent> = Notification::class.java

    /**
     * @return columns of the database table of the Inline DTO.
     */
    override fun getInlineColumns(): MutableList<DBColumn> {
        val ret: MutableList<DBColumn> = ArrayList<DBColumn>()
        // If any column lookup throws NoSuchFieldException, the error is logged and the columns
        // added before it are still returned. For example, a failure on message leaves only id and
        // subject.
        try {
            ret.add(
                DBColumnUtils.createDBStringColumn(
                    "id", Persistent::class.java, true, true, true
                )
            )
            ret.add(DBColumnUtils.createDBStringColumn("subject", Notification::class.java))
            ret.add(DBColumnUtils.createDBStringColumn("message", Notification::class.java))
            ret.add(DBColumnUtils.createDBLongColumn("validFrom", Notification::class.java))
            ret.add(DBColumnUtils.createDBLongColumn("validTo", Notification::class.java))
        } catch (e: NoSuchFieldException) {
            Trace.e(AnyExtensions.getTAG(this), "Failed to get inline columns", e)
        }
        return ret
    }
}
