/*
 * Defines the DTOLogbook table: an id key, creation and persist timestamps, the type and id of the
 * object an entry concerns, step, action, timing and description fields, and a sync status. Unlike
 * the other accessors here, it does not start from the shared regular columns and lists every
 * column itself. Four indices are built from the same column objects that go into the list,
 * covering both timestamps, the object reference pair and the sync status. Both lists are filled
 * once in the companion initializer and returned as is.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.columns.DBLongColumn
import com.galderel.android.database.columns.DBStringColumn
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOLogbook
import com.galderel.android.repository.SqlRepository

class DTOLogbookSqlAccessor : SqlAccessorBase<DTOLogbook>() {
    override fun getColumns(): ArrayList<DBColumn> = COLUMNS

    override fun getIndices(targetDto: Class<DTOLogbook?>?): List<DBIndex> = INDICES

    override fun getTriggers(repository: SqlRepository): List<DBTrigger> =
            ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER

    companion object {
        private val INDICES: MutableList<DBIndex> = mutableListOf()
        private val COLUMNS: ArrayList<DBColumn> = arrayListOf()

        init {
            // The key column is declared against Persistent with the same flag arguments the
            // CloudLogEvent accessor uses, and it is the first column of the table.
            COLUMNS.add(
                    DBColumnUtils.createDBStringColumn("id", Persistent::class.java,
                                                       true, true, true)
            )
            val createDateTime: DBLongColumn =
                    DBColumnUtils.createDBLongColumn("createDateTime", DTOLogbook::class.java)
            val persistDateTime: DBLongColumn =
                    DBColumnUtils.createDBLongColumn("persistDateTime", DTOLogbook::class.java)
            val objectId: DBStringColumn =
                    DBColumnUtils.createDBStringColumn("objectId", DTOLogbook::class.java)
            val objectType: DBStringColumn =
                    DBColumnUtils.createDBStringColumn(
                            "objectType",
                            DTOLogbook::class.java
                    )
            val syncStatus: DBStringColumn =
                    DBColumnUtils.createDBStringColumn(
                            "syncStatus",
                            DTOLogbook::class.java
                    )
            // Column order follows these add calls: the timestamps and object reference come
            // first, then the unindexed fields. syncStatus is added last even though it was
            // created earlier.
            COLUMNS.add(createDateTime)
            COLUMNS.add(persistDateTime)
            COLUMNS.add(objectId)
            COLUMNS.add(objectType)

            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("external", DTOLogbook::class.java))
            COLUMNS.add(DBColumnUtils.createDBStringColumn("stepName", DTOLogbook::class.java))
            COLUMNS.add(DBColumnUtils.createDBStringColumn("action", DTOLogbook::class.java))
            COLUMNS.add(DBColumnUtils.createDBLongColumn("loggedTime", DTOLogbook::class.java))
            COLUMNS.add(DBColumnUtils.createDBStringColumn("descriptionKey", DTOLogbook::class.java))
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOLogbook::class.java))
            COLUMNS.add(syncStatus)

            val dbIndex: DBIndex =
                    DBIndex.createColumnIndexs(DTOLogbook::class.java, createDateTime)
            INDICES.add(dbIndex)

            val dbIndex2: DBIndex =
                    DBIndex.createColumnIndexs(
                            DTOLogbook::class.java,
                            persistDateTime
                    )
            INDICES.add(dbIndex2)

            // objectId and objectType go into one index definition with objectId first. If this
            // becomes a single multi-column SQLite index, lookups on objectId alone or on both
            // columns can use it, but lookups on objectType alone cannot.
            val dbIndex3: DBIndex =
                    DBIndex.createColumnIndexs(
                            DTOLogbook::class.java,
                            objectId, objectType
                    )
            INDICES.add(dbIndex3)

            val dbIndex4: DBIndex =
                    DBIndex.createColumnIndexs(
                            DTOLogbook::class.java,
                            syncStatus
                    )
            INDICES.add(dbIndex4)
        }
    }
}
