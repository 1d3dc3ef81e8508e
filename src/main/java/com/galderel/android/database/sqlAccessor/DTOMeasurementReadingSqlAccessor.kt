/*
 * Defines the DTOMeasurementReading table and a delete trigger that keeps a shared unsynced-object
 * counter in step. The columns are the shared regular set, then a link to the measuring point, the
 * reading and persist timestamps, descriptive strings, decimal readings and boolean flags, all
 * built once into a companion list. getTriggers builds its trigger on each call from the table
 * name that DBUtilities returns. The trigger condition reads persistDateTime, so that column must
 * stay in the list under that name. Nothing in this file adds to INDICES, so getIndices returns an
 * empty list.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.repository.SqlRepository

class DTOMeasurementReadingSqlAccessor : SqlAccessorBase<DTOMeasurementReading>() {
    override fun getColumns(): ArrayList<DBColumn> = COLUMNS

    override fun getIndices(targetDto: Class<DTOMeasurementReading?>?): List<DBIndex> = INDICES

    // Decrements the unsynced object counter when a not yet persisted reading is deleted
    override fun getTriggers(repository: SqlRepository): List<DBTrigger> {
        // The table name comes from DBUtilities for the DTOMeasurementReading class and is used
        // both in the ON clause and as the prefix of the trigger name.
        val reguarTableName: String = DBUtilities.getReguarTableName(DTOMeasurementReading::class.java)
        // The trigger fires only for rows whose persistDateTime is 0, and then lowers unsynccount
        // by one on the unsyncobject row with id 'synchronize'. For example, a count of 5 becomes
        // 4 when such a reading is deleted, while deleting a reading with persistDateTime 1234
        // leaves it at 5. If no row has that id, the UPDATE matches nothing and no count changes.
        val triggerSql = "BEFORE DELETE ON " + reguarTableName +
            " WHEN (OLD.persistDateTime = 0) BEGIN UPDATE unsyncobject SET unsynccount = (SELECT unsynccount -1 FROM unsyncobject where id = 'synchronize') where id = 'synchronize';END;"
        // A fresh list is built on each call, unlike the shared column list; the trigger name is
        // the table name followed by _of_sync_object_delete.
        return arrayListOf(DBTrigger(reguarTableName + "_of_sync_object_delete", triggerSql))
    }

    companion object {
        private val INDICES: MutableList<DBIndex> = mutableListOf<DBIndex>()
        /**
         * Built with apply at declaration, so the list is complete before any accessor method can
         * return it. Regular columns come first, and the entity columns follow in the order of
         * these add calls.
         */
        private val COLUMNS: ArrayList<DBColumn> = arrayListOf<DBColumn>().apply {
            addAll(DBColumn.REGULAR_COLUMNS_V11)
            // Unlike the other columns, measuringPoint is created through createDBTOneColumn and
            // passes DTOMeasuringPoint as an extra class argument alongside the owning DTO.
            add(
                DBColumnUtils.createDBTOneColumn(
                    "measuringPoint",
                    DTOMeasurementReading::class.java,
                    DTOMeasuringPoint::class.java
                )
            )
            add(
                DBColumnUtils.createDBLongColumn("readingDateTime", DTOMeasurementReading::class.java)
            )
            // persistDateTime is the column the delete trigger tests against 0, so renaming or
            // dropping it here would leave the trigger referring to a column the table lacks.
            add(
                DBColumnUtils.createDBLongColumn("persistDateTime", DTOMeasurementReading::class.java)
            )
            add(
                DBColumnUtils.createDBStringColumn(
                    "remarks",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBStringColumn(
                    "characteristic",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBStringColumn("unit", DTOMeasurementReading::class.java)
            )
            add(
                DBColumnUtils.createDBStringColumn(
                    "entryUom",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBStringColumn(
                    "valuationCode",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBStringColumn(
                    "documentText",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBStringColumn("status", DTOMeasurementReading::class.java)
            )
            add(
                DBColumnUtils.createDBStringColumn(
                    "documentReferredOrder",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBStringColumn(
                    "maintenanceOrderOperation",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBStringColumn(
                    "maintenanceOrderSubOperation",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBStringColumn(
                    "readingType",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBStringColumn(
                    "positionNumber",
                    DTOMeasurementReading::class.java
                )
            )
            // reading, counterReading, targetValue, readingDifference and lastReading are the
            // decimal columns; the five columns after them are booleans.
            add(
                DBColumnUtils.createDBDecimalColumn("reading", DTOMeasurementReading::class.java)
            )
            add(
                DBColumnUtils.createDBDecimalColumn(
                    "counterReading",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBDecimalColumn("targetValue", DTOMeasurementReading::class.java)
            )
            add(
                DBColumnUtils.createDBDecimalColumn(
                    "readingDifference",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBDecimalColumn("lastReading", DTOMeasurementReading::class.java)
            )
            add(
                DBColumnUtils.createDBBooleanColumn(
                    "isAfterTaskCompletionDone",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBBooleanColumn(
                    "documentHasLongText",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBBooleanColumn(
                    "isTotalCounterSetExternally",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBBooleanColumn(
                    "isDifferenceEntered",
                    DTOMeasurementReading::class.java
                )
            )
            add(
                DBColumnUtils.createDBBooleanColumn(
                    "isReversed",
                    DTOMeasurementReading::class.java
                )
            )
        }
    }
}
