/*
 * Describes the table layout for DTOValueTranslation records with five columns and an index on
 * objectId. Unlike the other accessors here, both lists are built once in the companion object,
 * and the same instances are returned on every call. Any change a caller makes to them is
 * therefore seen by all later callers. No triggers are declared.
 */
package com.galderel.android.database.sqlAccessor

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.columns.DBStringColumn
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.itf.SqlAccessorBase
import com.galderel.android.entities.dto.DTOValueTranslation
import com.galderel.android.repository.SqlRepository

class DTOValueTranslationSqlAccessor : SqlAccessorBase<DTOValueTranslation>() {

    override fun getIndices(targetDto: Class<DTOValueTranslation>?): MutableList<DBIndex> =
        INDICES

    override fun getColumns(): ArrayList<DBColumn> = COLUMNS

    override fun getTriggers(repository: SqlRepository): MutableList<DBTrigger> =
        ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER

    companion object {
        private val INDICES: ArrayList<DBIndex>
        private val COLUMNS: ArrayList<DBColumn>

        init {
            // The id column is defined against Persistent. The other four columns come from
            // DTOValueTranslation fields.
            COLUMNS = ArrayList<DBColumn>().apply {
                this.add(DBColumnUtils.createDBStringColumn("id", Persistent::class.java, true, true, true))
                this.add(DBColumnUtils.createDBLongColumn("persistDateTime", DTOValueTranslation::class.java))
                this.add(DBColumnUtils.createDBStringColumn("fieldName", DTOValueTranslation::class.java))
                val objectId: DBStringColumn = DBColumnUtils.createDBStringColumn("objectId", DTOValueTranslation::class.java)
                this.add(objectId)
                this.add(DBColumnUtils.createDBStringColumn("value", DTOValueTranslation::class.java))
            }

            // index on the "objectId" column
            INDICES = ArrayList<DBIndex>().apply {
                // COLUMNS[3] relies on insertion order: id is 0, persistDateTime 1, fieldName 2
                // and objectId 3. Adding or moving a column above objectId would index a different
                // column.
                this.add(DBIndex.createColumnIndexs(DTOValueTranslation::class.java, COLUMNS[3]))
            }
        }
    }
}
