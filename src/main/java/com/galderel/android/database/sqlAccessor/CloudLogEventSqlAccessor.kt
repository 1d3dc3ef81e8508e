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

/**
 * Describes the table that stores cloud log events: an id key and request, response and exception
 * details, with no indices and no triggers.
 */
class CloudLogEventSqlAccessor() : SqlAccessorBase<CloudLogEvent>() {
    companion object {
        private val COLUMNS: ArrayList<DBColumn> = arrayListOf()
        
        /**
         * The list is filled once when the companion object is first used, and every accessor
         * instance returns this same shared list.
         */
        init {
            // The id column is declared on Persistent, not on CloudLogEvent, and it is the
            // not-null primary key that full-text search can match on.
            COLUMNS.add(
                    DBColumnUtils.createDBStringColumn(
                            `column` = "id",
                            fromClass = Persistent::class.java,
                            setAsFullTextSearchColumn = true,
                            setAsPrimaryKey = true,
                            setAsNotNullColumn = true
                    )
            )

            // Timestamp and responseTime are long columns; the other request and response fields
            // are kept as strings.
            COLUMNS.add(
                DBColumnUtils.createDBLongColumn(
                    `column` = "timestamp",
                    fromClass = CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    `column` = "requestLocalTime",
                    fromClass = CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    `column` = "requestMethod",
                    fromClass = CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    `column` = "requestPath",
                    fromClass = CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    `column` = "requestHeaders",
                    fromClass = CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    `column` = "requestBody",
                    fromClass = CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    `column` = "responseStatus",
                    fromClass = CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBLongColumn(
                    `column` = "responseTime",
                    fromClass = CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    `column` = "responseBody",
                    fromClass = CloudLogEvent::class.java
                )
            )

            COLUMNS.add(
                DBColumnUtils.createDBStringColumn(
                    `column` = "exception",
                    fromClass = CloudLogEvent::class.java
                )
            )
        }
    }
    
    override fun getColumns(): ArrayList<DBColumn> = COLUMNS
    
    /**
     * No indices are declared, so any filter on timestamp or requestPath scans the whole table.
     */
    override fun getIndices(targetDto: Class<CloudLogEvent?>?): List<DBIndex> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES
    
    override fun getTriggers(repository: SqlRepository): List<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
}
