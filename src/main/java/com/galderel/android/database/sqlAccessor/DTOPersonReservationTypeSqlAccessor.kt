/*
 * Declares the table layout for person reservation type records as a fresh list of the V11 base
 * columns plus code, color and name, with no indexes and no triggers.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOPersonReservationType
import com.galderel.android.repository.SqlRepository

class DTOPersonReservationTypeSqlAccessor :
        SqlAccessorBase<DTOPersonReservationType>() {

    override fun getColumns(): ArrayList<DBColumn> {

        val list = arrayListOf<DBColumn>()

        with (list) {
            addAll(DBColumn.REGULAR_COLUMNS_V11)
            add(DBColumnUtils.createDBStringColumn("code", DTOPersonReservationType::class.java))
            add(DBColumnUtils.createDBStringColumn("color", DTOPersonReservationType::class.java))
            // name uses the translatable string column factory, unlike code and color, which are
            // plain string columns.
            add(DBColumnUtils.createDBTranslatableStringColumn("name", DTOPersonReservationType::class.java))
        }

        return list
    }

    /**
     * Returns the shared empty index constant from ISqlAccessor, so no index is declared for this
     * table.
     */
    override fun getIndices(targetDto: Class<DTOPersonReservationType>?): MutableList<DBIndex> {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES
    }

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER
    }
}
