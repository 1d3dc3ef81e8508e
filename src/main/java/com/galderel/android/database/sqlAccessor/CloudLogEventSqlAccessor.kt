/*
 * Describes the table layout for CloudLogEvent records to the SqlAccessorBase machinery: a fixed
 * list of column definitions, no indices and no triggers. The column list is built once in the
 * companion initializer. Every call to getColumns returns that same list, so the columns come out
 * in the order they are added below. Each column is tied by name to a field of CloudLogEvent,
 * except the key column, which is declared against Persistent.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.CloudLogEvent
import com.galderel.android.repository.SqlRepository

class CloudLogEventSqlAccessor() : SqlAccessorBase<CloudLogEvent>() {
    companion object {
        /**
         * Shared by every instance and returned as is by getColumns, so anything a caller adds to
         * or removes from it changes the layout seen by all later callers.
         */
        private val COLUMNS: ArrayList<DBColumn> = arrayListOf()
        
        init {
            // The id column is the only one built with the extra flag arguments and the only one
            // declared against Persistent rather than CloudLogEvent; it goes first, ahead of the
            // request and response columns.
            COLUMNS.add(
                    DBColumnUtils.createDBStringColumn(
                            "id",
                            Persistent::class.java,
                            true,
                            true,
                            true
                    )
            )

            // timestamp and responseTime are stored as long columns, while requestLocalTime and
            // responseStatus below are stored as string columns.
            COLUMNS.add(
                DBColumnUtils.createDBLongColumn(
                    "timestamp",
                    CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    "requestLocalTime",
                    CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    "requestMethod",
                    CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    "requestPath",
                    CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    "requestHeaders",
                    CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    "requestBody",
                    CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    "responseStatus",
                    CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBLongColumn(
                    "responseTime",
                    CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    "responseBody",
                    CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    "exception",
                    CloudLogEvent::class.java
                )
            )
        }
    }
    
    override fun getColumns(): ArrayList<DBColumn> = COLUMNS
    
    /**
     * The targetDto argument is ignored; this method and getTriggers return shared empty constants
     * from ISqlAccessor rather than building new lists.
     */
    override fun getIndices(targetDto: Class<CloudLogEvent?>?): List<DBIndex> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES
    
    override fun getTriggers(repository: SqlRepository): List<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
}
