/*
 * Declares the table layout for person reservation records by building a fresh column list on each
 * getColumns call and, as a side effect, registering indexes on the type and startDate columns.
 * The index list is an instance field that only getColumns fills, so getIndices returns an empty
 * list until getColumns has been called on the same instance. getColumns appends to that list
 * without clearing it, so two calls leave four index entries.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOPersonReservationType
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.repository.SqlRepository

class DTOPersonReservationSqlAccessor :
        SqlAccessorBase<DTOPersonReservation>() {

    /**
     * Held per instance rather than in a companion object, so each accessor instance has its own
     * index list.
     */
    private val INDICES = ArrayList<DBIndex>()

    override fun getColumns(): ArrayList<DBColumn> {

        // Each call builds a new list; across calls, only the REGULAR_COLUMNS_V11 entries are the
        // same objects.
        val list = arrayListOf<DBColumn>()

        // The "type" and "startDate" columns are kept in variables so the same instances can be indexed below.
        val typeDBTOneColum = DBColumnUtils.createDBTOneColumn("type", DTOPersonReservation::class.java, DTOPersonReservationType::class.java)
        val startDateIndex = DBColumnUtils.createDBLongColumn("startDate", DTOPersonReservation::class.java)

        with(list) {
            addAll(DBColumn.REGULAR_COLUMNS_V11)
            add(DBColumnUtils.createDBTOneColumn("businessPartner", DTOPersonReservation::class.java, DTOBusinessPartner::class.java))
            add(DBColumnUtils.createDBStringColumn("changelog", DTOPersonReservation::class.java))
            add(DBColumnUtils.createDBLongColumn("endDate", DTOPersonReservation::class.java))
            add(DBColumnUtils.createDBBooleanColumn("endDateTimeFixed", DTOPersonReservation::class.java))
            add(DBColumnUtils.createDBBooleanColumn("exclusive", DTOPersonReservation::class.java))
            add(DBColumnUtils.createDBTOneColumn("person", DTOPersonReservation::class.java, DTOPerson::class.java))
            // Alongside the single person column, persons uses createDBTManyColumn with DTOPerson
            // as its related class.
            add(DBColumnUtils.createDBTManyColumn("persons", DTOPersonReservation::class.java, DTOPerson::class.java))
            add(DBColumnUtils.createDBStringColumn("remarks", DTOPersonReservation::class.java))
            // Added as the same object that the startDate index is built from below.
            add(startDateIndex)
            add(DBColumnUtils.createDBBooleanColumn("startDateTimeFixed", DTOPersonReservation::class.java))
            add(DBColumnUtils.createDBTOneColumn("team", DTOPersonReservation::class.java, DTOTeam::class.java))
            add(DBColumnUtils.createDBBooleanColumn("technicianFixed", DTOPersonReservation::class.java))
            add(DBColumnUtils.createDBStringColumn("timeZoneId", DTOPersonReservation::class.java))
            add(typeDBTOneColum)
            add(DBColumnUtils.createDBTOneColumn("address", DTOPersonReservation::class.java, DTOAddress::class.java))
        }

        // Each index is built from a column object just added to the list, one index per column.
        INDICES.add(DBIndex.createColumnIndexs(DTOPersonReservation::class.java, typeDBTOneColum))
        INDICES.add(DBIndex.createColumnIndexs(DTOPersonReservation::class.java, startDateIndex))

        return list
    }

    /**
     * Returns the instance list as getColumns left it, without building it first.
     */
    override fun getIndices(targetDto: Class<DTOPersonReservation>?): MutableList<DBIndex> {
        return INDICES
    }

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
    }
}
