/*
 * Builds the SQLite text for a full-text search table that mirrors one persistent table: the
 * create statement, a bulk refresh, LIKE lookups and the triggers that keep the copy in step. A
 * FullTextSearchColumns value names local columns, columns read from related tables through
 * one-to-one or many links, and combined columns. The column-list helpers turn that value into an
 * insert column list and a matching select or values list; both walk the same map in the same
 * order, so each value lands in its column. Triggers on the main table delete and reinsert a
 * search row for each change, while triggers on related and association tables patch only the
 * copied related columns. The companion finds the search columns or triggers through the accessor
 * for a table class and runs the resulting SQL on a SqlRepository.
 */
package com.galderel.android.database.query

import com.galderel.android.database.DBTrigger
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DBUtilities.getReguarTableName
import com.galderel.android.database.DTOUtil
import com.galderel.android.database.DtoType
import com.galderel.android.database.getSearchLikeStatementForKeyword
import com.galderel.android.database.getSearchQueryForKeywords
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBRelatedColumn
import com.galderel.android.database.columns.DBTManyColumn
import com.galderel.android.database.columns.DBTOneColumn
import com.galderel.android.database.itf.FullTextSearchColumns
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.itf.SqlFullTextSearch
import com.galderel.android.database.sqlAccessor.SqlAccessorFactory
import com.galderel.android.repository.SqlRepository
import com.galderel.extensions.TAG
import com.galderel.extensions.cachedSimpleName
import com.galderel.extensions.empty
import junit.framework.Assert
import utilities.Trace

/**
 * Every statement is built from the table class, its search columns and the two table names
 * derived once below, so one instance serves a single table.
 */
class FullTextSearchStmtBuilder(private val tableClass: Class<out Persistent>, private val searchColumns: FullTextSearchColumns) {
    /**
     * Name of the virtual table that holds the search copy; every trigger built here writes into
     * it.
     */
    private val searchTableName: String = DBUtilities.getFullTextSearchTableName(tableClass)
    private val tableName: String = DBUtilities.getReguarTableName(tableClass)
    /**
     * Shared by the before-update and before-delete triggers. It expands to "delete from S where
     * docid=old.rowid", which removes the search row whose docid equals the rowid of the main row
     * being changed.
     */
    private val deleteStmt: String = "delete from $searchTableName$whereStmt"

    /**
     * Builds the comma-separated column or value list for local columns and then related columns,
     * and reports each piece to processName. With useStmt true each related value is an expression
     * that reads the related table (see getFieldStmt); with false it is the flat search column
     * name, such as users_name. Example: local [title], related author to [name], prefix new,
     * useStmt true gives "new.title, (select name from users where id=new.author)". With
     * includeExternalColumns false the related columns are left out, which is what the update
     * headers need.
     */
    private fun getColumnsList(
        data: FullTextSearchColumns,
        prefix: String,
        useStmt: Boolean,
        includeExternalColumns: Boolean,
        processName: ((String) -> Unit)?
    ): StringBuilder {
        val stmt = StringBuilder()
        val localData = data.columns
        if (localData != null) {
            stmt.append(getSimpleColumnsNameWithPrefix(localData, prefix, false, processName))
        }

        // Related parts go into their own buffer so that the leading comma can depend on whether
        // the local part wrote anything.
        val stmtExternal = StringBuilder()
        val externalColumns = data.externalColumns

        if (includeExternalColumns && externalColumns != null) {
            for (entry in externalColumns) {
                val idColumn = entry.key
                val externalTableName = getReguarTableName(idColumn.foreignTableClass)
                // The first related entry needs a comma only when local columns came before it;
                // every later entry needs one.
                if (stmtExternal.isEmpty()) {
                    if (stmt.isEmpty().not()) {
                        stmtExternal.append(", ")
                    }
                } else {
                    stmtExternal.append(", ")
                }
                entry.value.forEachIndexed { index, externalColumn ->
                    if (index > 0) {
                        stmtExternal.append(", ")
                    }
                    val fieldLine: StringBuilder = if (useStmt) {
                        getFieldStmt(idColumn, externalColumn, prefix, externalTableName)
                    } else {
                        val fieldName = getExternalColumnName(externalTableName, externalColumn.columnName)
                        stmtExternal.append(prefix)
                        StringBuilder(fieldName)
                    }
                    stmtExternal.append(fieldLine)
                    // Reports the same text that was appended, so callers that collect names see
                    // exactly what the list contains.
                    processName?.invoke(fieldLine.toString())
                }
            }
        }
        val combinedColumns = data.combinedColumns
        // Combined columns reach only processName, as a single expression that joins them with
        // spaces; the returned list gets no text from them.
        if (combinedColumns != null) {
            addCombinedColumns(combinedColumns, prefix, processName)
        }
        stmt.append(stmtExternal)
        return stmt
    }

    /**
     * Builds the select list for the bulk refresh: main rowid and id, the local columns prefixed
     * with the main table, then the columns of the joined table for each related entry. Columns of
     * a many relation are wrapped in group_concat because the join yields one row per link and the
     * statement groups by the main rowid. Example: "notes.rowid, notes.id, notes.title,
     * users.name, group_concat(tags.label,', ')". This order must stay aligned with the insert
     * column list from getCombinedColumns.
     */
    private fun getColumnsListForFullTextSearchUpdate(searchColumns: FullTextSearchColumns): StringBuilder {
        val primaryQuery = StringBuilder(getCustomColumnAndIdList(tableName, ROWID))
        val localData = searchColumns.columns
        if (localData != null) {
            primaryQuery.append(", ")
            val fields = getSimpleColumnsNameWithPrefix(localData, tableName, false, null)
            primaryQuery.append(fields)
        }
        val externalColumns = searchColumns.externalColumns
        if (externalColumns != null) {
            for (entry in externalColumns) {
                primaryQuery.append(", ")
                val key = entry.key
                when (key) {
                    is DBTOneColumn -> {
                        val fields = entry.value
                        val prefix = getReguarTableName(key.foreignTableClass)
                        val queryPart = getSimpleColumnsNameWithPrefix(fields, prefix, false, null)
                        primaryQuery.append(queryPart)
                    }

                    is DBTManyColumn -> {
                        val fields = entry.value
                        val prefix = getReguarTableName(key.foreignTableClass)
                        val stmt = getSimpleColumnsNameWithPrefix(fields, prefix, true, null)
                        primaryQuery.append(stmt)
                    }

                    else -> {
                        Trace.e(this.TAG, "Can't generate column expression. column class ${key.javaClass.simpleName} not supported")
                    }
                }
            }
        }

        return primaryQuery
    }


    /**
     * Is used to prepare statement to insert records from regular table to Full Text Search table.
     *
     * @param searchColumns all search columns.
     * @param whereStmt where statement for select columns from regular table.
     */
    private fun getRefreshStmtForSearchTableStmt(
        searchColumns: FullTextSearchColumns,
        whereStmt: String?,
        useReplace: Boolean
    ): StringBuilder {
        // The result has the shape "insert [or replace] into S (docid, id, ...) select
        // notes.rowid, notes.id, ... from notes left join ... [where ...] group by notes.rowid".
        // whereStmt must bring its own leading "where" and trailing space, because it is appended
        // as is, before the group by.
        var isFullTextSearchGroupByNeeded = false
        val stmt = StringBuilder()
        stmt.append("insert ")
        if (useReplace) {
            stmt.append("or replace ")
        }
        // The target list has no prefix and starts with docid, so the main rowid becomes the docid
        // of the search row, which the triggers later match with docid=old.rowid.
        stmt.append("into $searchTableName ${getCombinedColumns(searchColumns, "", DOCID, false)} ")

        val stmtForFullTextColumns = getColumnsListForFullTextSearchUpdate(searchColumns)
        stmt.append("select $stmtForFullTextColumns from $tableName ")

        val externalData = searchColumns.externalColumns
        if (externalData != null) {
            // Left joins keep main rows that have no related row; for those rows the related
            // columns come out null.
            for ((relatedColumn) in externalData) {
                when (relatedColumn) {
                    is DBTOneColumn -> {
                        stmt.append(getStmtForOneColumnJoin(relatedColumn))
                    }

                    is DBTManyColumn -> {
                        stmt.append(getStmtForManyColumnJoin(relatedColumn))
                        // A many join can produce several rows for one main row, so grouping by
                        // the main rowid folds them back into one row for group_concat.
                        isFullTextSearchGroupByNeeded = true
                    }

                    else -> {
                        Trace.e(TAG, "Can't generate join statement. column class ${relatedColumn.javaClass.simpleName} not supported")
                    }
                }
            }
        }

        whereStmt?.let { stmt.append(it) }
        if (isFullTextSearchGroupByNeeded) {
            stmt.append("group by $tableName.$ROWID")
        }
        return stmt
    }

    /**
     * Collects the triggers in this order: four on the main table, then for each related entry. A
     * one relation adds three on the related table. A many relation adds two on the association
     * table, one on the related table's updates for each listed column, and one on the related
     * table's inserts.
     */
    fun getTriggers(): List<DBTrigger> {
        return ArrayList<DBTrigger>().apply {
            add(getInsertTriggerStmt(searchColumns))
            add(getBeforeDeleteTriggerStmt())
            add(getAfterUpdateTriggerStmt(searchColumns))
            add(getBeforeUpdateTriggerStmt(searchColumns))
            val externalColumns = searchColumns.externalColumns
            externalColumns?.let {
                for (entry in externalColumns) {
                    val columnById = entry.key
                    when (columnById) {
                        is DBTOneColumn -> {
                            this += getExternalUpdateColumnTrigger(entry.key, entry.value)
                            this += getExternalDeleteColumnTrigger(entry.key, entry.value)
                            this += getExternalInsertColumnTrigger(entry.key, entry.value)
                        }

                        is DBTManyColumn -> {
                            this += getExternalInsertColumnTriggerForAssociatedTable(entry.key, entry.value)
                            this += getExternalDeleteColumnTriggerForAssociatedTable(entry.key, entry.value)

                            externalColumns[entry.key].orEmpty()
                                .forEach { column ->
                                    this += getExternalUpdateColumnTriggerForAssociatedLinkedTable(column, entry.key)
                                }
                            this += getExternalInsertColumnTriggerForAssociatedLinkedTable(searchColumns, entry.key)
                        }

                        else -> Trace.e(this@FullTextSearchStmtBuilder.TAG, "Error generation trigger. Not supported column type")
                    }
                }
            }
        }
    }

    /**
     * After an insert on the main table, copies the new row into the search table, e.g. "after
     * insert on notes begin insert into S (docid, id, title) values (new.rowid, new.id,
     * new.title);end;".
     */
    private fun getInsertTriggerStmt(data: FullTextSearchColumns): DBTrigger {
        val stmt = StringBuilder(AFTER_INSERT)
        val triggerName = searchTableName + INSERT
        stmt.append(tableName)
        stmt.append(BEGIN)
        // When related columns exist, the search table stores its own content (see
        // getCreateTableStmt). Any row already holding this id is therefore cleared before the
        // insert, leaving one row per id.
        if (data.externalColumns != null) {
            stmt.append("delete from ")
            stmt.append(searchTableName + WHERE + "id" + "=" + NEW_DOT + "id" + "; ")
        }
        stmt.append(getInsertStmt(data)).append(END).append(";")

        return DBTrigger(triggerName, stmt.toString())
    }

    /**
     * Together with the before-update trigger, this replaces the search row on an update: the
     * before trigger deletes by old.rowid and this one inserts from new. Both use the column list
     * from getUpdateHeader.
     */
    private fun getAfterUpdateTriggerStmt(data: FullTextSearchColumns): DBTrigger {
        val stmt = getUpdateHeader(data, AFTER)
        val triggerName = searchTableName + AFTER_UPDATE
        stmt.append(tableName).append(BEGIN).append(getInsertStmt(data)).append(END).append(";")
        return DBTrigger(triggerName, stmt.toString())
    }

    /**
     * Fires on the same column list as the after-update trigger, so a qualifying update causes one
     * delete followed by one insert.
     */
    private fun getBeforeUpdateTriggerStmt(data: FullTextSearchColumns): DBTrigger {
        val stmt = getUpdateHeader(data, "before")
        val triggerName = searchTableName + "_before_update"
        stmt.append(tableName)
            .append(BEGIN)
            .append(deleteStmt)
            .append(";")
            .append(END).append(";")
        return DBTrigger(triggerName, stmt.toString())
    }

    /**
     * Removes the search row of a main row before that row is deleted, matching docid to
     * old.rowid.
     */
    private fun getBeforeDeleteTriggerStmt(): DBTrigger {
        val stmt = StringBuilder(BEFORE_DELETE_ON)
        val triggerName = searchTableName + BEFORE_DELETE
        stmt.append(tableName)
        stmt.append(BEGIN).append(deleteStmt).append(";").append(END).append(";")
        return DBTrigger(triggerName, stmt.toString())
    }

    /**
     * For a one relation: after the listed columns of the related table change, copies the new
     * values into every search row whose main row points at that related row. Example for
     * users.name: "after update of name on users begin update S set users_name=new.name where
     * docid in (select rowid from notes where author=new.id);end;".
     */
    private fun getExternalUpdateColumnTrigger(idColumn: DBRelatedColumn, columns: List<DBColumn>): DBTrigger {
        Assert.assertTrue(idColumn is DBTOneColumn)
        val externalTable = getReguarTableName(idColumn.foreignTableClass)
        val externalTrigger = searchTableName + "_" + externalTable + AFTER_UPDATE
        // Passing the related columns as local columns makes the header list them as the "update
        // of" columns of the related table.
        val stmt = getUpdateHeader(FullTextSearchColumns(columns, null), AFTER)
        val localStmt = StringBuilder()
        stmt.append(getBeginExternalUpdateTableHeader(externalTable))

        for (column in columns) {
            if (localStmt.isEmpty().not()) {
                localStmt.append(", ")
            }
            localStmt.append(getExternalColumnName(externalTable, column.columnName))
            localStmt.append("=")
            localStmt.append(NEW_DOT)
            localStmt.append(column.columnName)
        }

        stmt.append(localStmt).append(getTrailingForExternalColumnTrigger(idColumn.columnName, NEW))
        return DBTrigger(externalTrigger, stmt.toString())
    }

    /**
     * When a related row is deleted, its copied columns become an empty string in the search rows
     * that referenced it, found through old.id. The main rows keep their foreign key; only the
     * search copy changes.
     */
    private fun getExternalDeleteColumnTrigger(idColumn: DBRelatedColumn, columns: List<DBColumn>): DBTrigger {
        Assert.assertTrue(idColumn is DBTOneColumn)
        val externalTable = getReguarTableName(idColumn.foreignTableClass)
        val externalTrigger = searchTableName + "_" + externalTable + BEFORE_DELETE
        val stmt = StringBuilder(BEFORE_DELETE_ON)
        val localStmt = StringBuilder()
        stmt.append(getBeginExternalUpdateTableHeader(externalTable))

        for (column in columns) {
            if (localStmt.isEmpty().not()) {
                localStmt.append(", ")
            }
            localStmt.append(getExternalColumnName(externalTable, column.columnName))
                .append("=\'")
                .append("\'")
        }
        stmt.append(localStmt).append(getTrailingForExternalColumnTrigger(idColumn.columnName, OLD))
        return DBTrigger(externalTrigger, stmt.toString())
    }

    /**
     * When a related row is inserted, the search rows of main rows that already hold its id in the
     * foreign key column receive its values. Main rows inserted afterwards get those values from
     * the main-table insert trigger instead.
     */
    private fun getExternalInsertColumnTrigger(idColumn: DBRelatedColumn, columns: List<DBColumn>): DBTrigger {
        Assert.assertTrue(idColumn is DBTOneColumn)
        val externalTable = getReguarTableName(idColumn.foreignTableClass)
        val externalTrigger = searchTableName + "_" + externalTable + INSERT
        val stmt = StringBuilder(AFTER_INSERT)
        val localStmt = StringBuilder()
        stmt.append(getBeginExternalUpdateTableHeader(externalTable))

        for (column in columns) {
            if (localStmt.isEmpty().not()) {
                localStmt.append(", ")
            }
            localStmt.append(getExternalColumnName(externalTable, column.columnName))
            localStmt.append("=")
            localStmt.append(NEW_DOT)
            localStmt.append(column.columnName)
        }
        stmt.append(localStmt).append(getTrailingForExternalColumnTrigger(idColumn.columnName, NEW))

        return DBTrigger(externalTrigger, stmt.toString())
    }

    /**
     * For a many relation: after a link row leaves the association table, the copied columns of
     * the main row are recomputed from the links that remain. Because the trigger runs after the
     * delete, the subquery no longer sees the removed link; when no links are left, group_concat
     * yields null.
     */
    private fun getExternalDeleteColumnTriggerForAssociatedTable(idColumn: DBRelatedColumn, columns: List<DBColumn>): DBTrigger {
        Assert.assertTrue(idColumn is DBTManyColumn)
        val externalTable = getReguarTableName(idColumn.foreignTableClass)
        val assocTableName = idColumn.getAssociationTableName(tableClass)
        val externalTrigger = searchTableName + "_" + tableName + "_" + idColumn.columnName + "_after_delete"
        val stmt = StringBuilder("after delete on ")

        val localStmt = StringBuilder()
        stmt.append(getBeginExternalUpdateTableHeader(assocTableName))

        for (column in columns) {
            if (localStmt.isEmpty().not()) {
                localStmt.append(", ")
            }
            localStmt.append(getExternalColumnName(externalTable, column.columnName))
            localStmt.append("=")
            // Each column becomes "(select group_concat(tags.label,', ') from tags where id in
            // (select pk2 from assoc where id=old.id))". In the association table, id points at
            // the main row and pk2 at the related row.
            localStmt.append(getAssociatedTableRequestStmt(column.columnName, assocTableName, externalTable, "id" + "=" + OLD_DOT + "id"))
        }
        // Passing "id" matches the main row by its own id, since the association row refers to the
        // main row directly.
        stmt.append(localStmt).append(getTrailingForExternalColumnTrigger("id", OLD))
        return DBTrigger(externalTrigger, stmt.toString())
    }

    /**
     * Counterpart of the association delete trigger: after a link is added, recomputes the joined
     * related values for the linked main row, with the new link included.
     */
    private fun getExternalInsertColumnTriggerForAssociatedTable(idColumn: DBRelatedColumn, columns: List<DBColumn>): DBTrigger {
        Assert.assertTrue(idColumn is DBTManyColumn)
        val externalTable = getReguarTableName(idColumn.foreignTableClass)
        val assocTableName = idColumn.getAssociationTableName(tableClass)
        val externalTrigger = searchTableName + "_" + tableName + "_" + idColumn.columnName + INSERT
        val stmt = StringBuilder(AFTER_INSERT)
        val whereStmt = "id" + "=" + NEW_DOT + "id"

        val localStmt = StringBuilder()
        stmt.append(getBeginExternalUpdateTableHeader(assocTableName))

        for (column in columns) {
            if (localStmt.isEmpty().not()) {
                localStmt.append(", ")
            }
            localStmt.append(getExternalColumnName(externalTable, column.columnName))
            localStmt.append("=")
            localStmt.append(getAssociatedTableRequestStmt(column.columnName, assocTableName, externalTable, whereStmt))
        }
        stmt.append(localStmt).append(getTrailingForExternalColumnTrigger("id", NEW))
        return DBTrigger(externalTrigger, stmt.toString())
    }

    /**
     * After one listed column of a related table changes, rebuilds the joined value of that column
     * for every main row linked to the changed row. An inner select joins the main, association
     * and related tables, groups per main rowid and is named JoinTable. An update ... from then
     * copies the value from JoinTable into the search row with the same id. Each column gets its
     * own trigger, whose name ends with the column name so the names stay distinct.
     */
    private fun getExternalUpdateColumnTriggerForAssociatedLinkedTable(externalColumn: DBColumn, idColumn: DBRelatedColumn): DBTrigger {
        Assert.assertTrue(idColumn is DBTManyColumn)

        val externalTable = getReguarTableName(idColumn.foreignTableClass)
        val assocTableName = idColumn.getAssociationTableName(tableClass)
        val columnName = externalColumn.columnName
        val externalTrigger = "${searchTableName}_$externalTable$AFTER_UPDATE" + "_" + columnName
        val stmt = StringBuilder("after update of ")

        // Uses no prefix and no group_concat: only the bare column name belongs after "update of".
        stmt.addColumnWithPrefix(columnName, true, false, "")
        stmt.append(ON)
        stmt.append(externalTable)
        stmt.append(BEGIN)
        // pk2=new.id selects the links that point at the changed related row, and through them the
        // main rows to refresh.
        val externalStmt = " where $tableName.id in (select id from $assocTableName where pk2=${NEW_DOT}id) "

        stmt.append("update $searchTableName set ${getExternalColumnName(externalTable, columnName)}=JoinTable.$columnName ")
        stmt.append("from (select ")
            .addColumnWithPrefix(columnName, true, roundWithConcat = true, prefix = externalTable)
            .append(" as $columnName, ")
            .addColumnWithPrefix("id", true, false, tableName)
            .append(" as id ")
            .append("from $tableName ")
            .append(getStmtForManyColumnJoin(idColumn as DBTManyColumn))
            .append(externalStmt)
            .append(" group by $tableName.$ROWID")
            .append(") as JoinTable where ")
            .addColumnWithPrefix("id", true, false, searchTableName)
            .append("=")
            .addColumnWithPrefix("id", true, false, "JoinTable")
            .append(";")
            .append(END)
            .append(";")

        return DBTrigger(externalTrigger, stmt.toString())
    }

    /**
     * After a related row is inserted, reruns the bulk refresh with insert or replace, limited to
     * main rows linked to new.id. The whole search row of each such main row is rewritten, rather
     * than one column being patched.
     */
    private fun getExternalInsertColumnTriggerForAssociatedLinkedTable(searchColumns: FullTextSearchColumns, idColumn: DBRelatedColumn): DBTrigger {
        Assert.assertTrue(idColumn is DBTManyColumn)
        val externalTable = getReguarTableName(idColumn.foreignTableClass)
        val assocTableName = idColumn.getAssociationTableName(tableClass)

        val externalTrigger = searchTableName + "_" + externalTable + INSERT
        val stmt = StringBuilder(AFTER_INSERT)
        stmt.append(externalTable)
        stmt.append(BEGIN)

        val externalStmt = "where $tableName.id in (select id from $assocTableName where pk2=${NEW_DOT}id) "
        stmt.append(getRefreshStmtForSearchTableStmt(searchColumns, externalStmt, true))
        stmt.append(";")
        stmt.append(END)
        stmt.append(";")

        return DBTrigger(externalTrigger, stmt.toString())
    }

    /**
     * Closes a related-table trigger: the where clause picks search rows by docid, through the
     * main rows whose columnName equals prefix.id. Example: ("author", "new") gives " where docid
     * in (select rowid from notes where author=new.id);end;".
     */
    private fun getTrailingForExternalColumnTrigger(columnName: String, prefix: String): StringBuilder {
        return StringBuilder()
            .append(WHERE)
            .append(DOCID).append(" in (select $ROWID from $tableName$WHERE")
            .append(columnName)
            .append("=").append(prefix).append(".").append("id")
            .append(")")
            .append(";")
            .append(END)
            .append(";")
    }

    /**
     * Yields "users begin update S set ", the shared start that follows the trigger-type text;
     * callers add the assignments and then the trailing part.
     */
    private fun getBeginExternalUpdateTableHeader(externalTableName: String): StringBuilder {
        return StringBuilder().append(externalTableName).append(BEGIN)
            .append(UPDATE).append(searchTableName).append(SET)
    }

    /**
     * Single-row copy used by the main-table triggers. The column list has no prefix. The values
     * use new., read related values through subqueries (useStmt true), and put rowid into docid.
     */
    private fun getInsertStmt(data: FullTextSearchColumns): StringBuilder {
        return StringBuilder().append("insert into ").append(searchTableName).append(" ")
            .append(getCombinedColumns(data, null, DOCID, false))
            .append(" values ").append(getCombinedColumns(data, NEW, ROWID, true))
            .append(";")
    }

    /**
     * Is used to get concatenated list of columns, id, docid for search.
     *
     * @param data all columns for Full Text Search.
     * @param columnPrefix column prefix (only for regular columns, id, doc but external columns will have their own prefix).
     * @param idColumn name for Primary Kay column.
     * @param useStmt defines is need to use column and join table name for defining column or just keep it as DBTColumn.
     */
    private fun getCombinedColumns(data: FullTextSearchColumns, columnPrefix: String?, idColumn: String, useStmt: Boolean): String {
        // A null prefix counts as none. Example with local [title]: prefix null and idColumn docid
        // give "(docid, id, title)"; prefix new and idColumn rowid give "(new.rowid, new.id,
        // new.title)".
        val localColumnPrefix: String = columnPrefix.orEmpty()
        val columns = StringBuilder("(")
            .append(getCustomColumnAndIdList(localColumnPrefix, idColumn))
            .append(", ")
            .append(getColumnsList(data, localColumnPrefix, useStmt, true, null))
            .append(")")
        return columns.toString()
    }

    /**
     * Example: ("", "docid") gives "docid, id"; ("notes", "rowid") gives "notes.rowid, notes.id".
     */
    private fun getCustomColumnAndIdList(prefix: String, idColumn: String): StringBuilder {
        val stmt = StringBuilder()
        if (prefix.isEmpty()) {
            stmt.append("$idColumn, id")
        } else {
            stmt.append("$prefix.$idColumn, $prefix.id")
        }
        return stmt
    }

    /**
     * Starts a trigger header such as "after update of title, body on ". Only local columns are
     * listed, since related columns are not part of the table the trigger sits on. When there are
     * no local columns, the trigger fires on any update of that table.
     */
    private fun getUpdateHeader(data: FullTextSearchColumns, type: String): StringBuilder {
        val stmt = StringBuilder(type + " update")
        if (data.columns != null) {
            stmt.append(" of ")
            val externalStmt = getColumnsList(data, "", false, false, null)
            stmt.append(externalStmt)
        }
        stmt.append(ON)
        return stmt
    }

    /**
     * Example: [title, body] with prefix new gives "new.title || ' ' || new.body", a single text
     * value joined by spaces; it is passed only to processName.
     */
    private fun addCombinedColumns(columns: List<DBColumn>, prefix: String, processName: ((String) -> Unit)?) {
        val processedRow = columns.joinToString(separator = " || \' \' || ") {
            if (prefix.isEmpty()) it.columnName else "$prefix.${it.columnName}"
        }
        processName?.invoke(processedRow)
    }

    /**
     * Builds the value expression for one related column. A one relation becomes a subquery, e.g.
     * "(select name from users where id=new.author)", which yields null when no row matches. An
     * unsupported relation type is logged and leaves the expression empty.
     */
    private fun getFieldStmt(idColumn: DBRelatedColumn, column: DBColumn, prefix: String, externalTableName: String): StringBuilder {
        val expression = StringBuilder()
        when (idColumn) {
            is DBTOneColumn -> {
                expression.append("(select ${column.columnName} from $externalTableName ")
                expression.append("where id=$prefix.${idColumn.columnName})")
            }

            is DBTManyColumn -> {

                // A many relation is read through the association table of the row. When no rows
                // are linked yet an empty string goes into the search row, and the association
                // triggers fill in the real value afterwards.
                expression.append("coalesce(")
                    .append(getAssociatedTableRequestStmt(column.columnName, idColumn.getAssociationTableName(tableClass), externalTableName, "id=$prefix.id"))
                    .append(", \'\')")
            }

            else -> Trace.e(TAG, " Incorrect trigger is added. Column type ${idColumn.javaClass.simpleName} isn't supported.")
        }
        return expression
    }

    /**
     * Joins columnName over all related rows linked through the association table, with whereStmt
     * choosing the association rows, e.g. "id=new.id".
     */
    private fun getAssociatedTableRequestStmt(columnName: String, associatedTableName: String, externalTableName: String, whereStmt: String): StringBuilder {
        return StringBuilder()
            .append("(select ${getGroupConcatStmt(columnName)} from $externalTableName where id in ")
            .append("(select pk2 from $associatedTableName where $whereStmt))")
    }

    /**
     * Is used to prepare statement for refreshing all records of Full Text Search table.
     */
    fun getRefreshStmtForSearchTableStmt(): StringBuilder = getRefreshStmtForSearchTableStmt(searchColumns, null, true).append(";")

    /**
     * Example: "left join assoc on assoc.id=notes.id left join tags on assoc.pk2=tags.id ". The
     * first join reaches the link rows of each main row, and the second reaches the related rows
     * they point at.
     */
    private fun getStmtForManyColumnJoin(column: DBTManyColumn): StringBuilder {
        val stmt = StringBuilder(LEFT_JOINT)
        val externalTableName = getReguarTableName(column.foreignTableClass)
        val assocTableName = column.getAssociationTableName(tableClass)
        stmt.append(assocTableName)
        stmt.append(ON)
            .append(assocTableName).append(".id=")
            .append(tableName).append(".id ")
            .append(LEFT_JOINT)
            .append(externalTableName)
        stmt.append(ON)
            .append("$assocTableName.pk2=").append("$externalTableName.id ")
        return stmt
    }

    /**
     * Example: "left join users on notes.author=users.id ", which joins through the foreign key
     * column of the main table.
     */
    private fun getStmtForOneColumnJoin(column: DBTOneColumn): StringBuilder {
        val stmt = StringBuilder(LEFT_JOINT)
        val externalTableName = getReguarTableName(column.foreignTableClass)
        stmt.append(externalTableName)
        stmt.append(ON)
            .append(tableName).append(".").append(column.columnName).append("=")
            .append(externalTableName).append(".id ")
        return stmt
    }

    /**
     * Joins the names with commas, adding the prefix and, if asked, group_concat. The builder
     * starts empty, so name.isEmpty() marks the first column, which gets no leading comma.
     */
    private fun getSimpleColumnsNameWithPrefix(
        columns: List<DBColumn>,
        prefix: String,
        roundWithConcat: Boolean,
        processName: ((String) -> Unit)? = null
    ): StringBuilder {
        val name = StringBuilder()
        for (column in columns) {
            name.addColumnWithPrefix(column.columnName, name.isEmpty(), roundWithConcat, prefix, processName)
        }
        return name
    }

    /**
     * Appends one column, with a leading comma unless it is the first. Example: ("label", false,
     * true, "tags") appends ", group_concat(tags.label,', ')". processName receives the text
     * without the comma.
     */
    private fun StringBuilder.addColumnWithPrefix(
        columnName: String,
        isFirstColumn: Boolean,
        roundWithConcat: Boolean,
        prefix: String,
        processName: ((String) -> Unit)? = null
    ): StringBuilder {
        var fullName = columnName

        if (isFirstColumn.not()) {
            append(", ")
        }

        if (prefix.isEmpty().not()) {
            fullName = "$prefix.$fullName"
        }
        if (roundWithConcat) {
            fullName = getGroupConcatStmt(fullName)
        }

        append(fullName)
        processName?.invoke(fullName)

        return this
    }

    /**
     * SQLite group_concat with ', ' as separator; it yields null when no row is aggregated.
     */
    private fun getGroupConcatStmt(columnName: String) = "group_concat($columnName,', ')"

    /**
     * Builds the create statement, e.g. "create virtual table if not exists S using
     * fts4(tokenize=unicode61 ..., notindexed=id, id, title, users_name);". Without related
     * columns, content= points at the main table, so the text is read from it. With related
     * columns, the search table stores its own values, since they come from several tables. The id
     * column is stored but left out of the full-text index.
     */
    fun getCreateTableStmt(): String? {
        val sqlBuilder = StringBuilder()
        sqlBuilder.append("create virtual table if not exists $searchTableName using fts$FTS_VERSION(tokenize=unicode61 \"tokenchars=$TOKEN_CHARACTERS\"")
            .append(" ")
            .append("\"separators=$TOKEN_SEPARATORS\", ")
        if (searchColumns.externalColumns == null) {
            sqlBuilder.append("content=\'$tableName\'")
            sqlBuilder.append(", ")
        }
        sqlBuilder.append("notindexed=id").append(", ").append("id").append(", ")
        // From here on, this local shadows the searchColumns property.
        val searchColumns = getColumnsList(searchColumns, String.empty(), false, true, null)
        sqlBuilder.append(searchColumns).append(")").append(";")
        return sqlBuilder.toString()
    }

    /**
     * Collects the searchable names through processName: local columns, flat related names such as
     * users_name, and the combined expression. The helpers turn them into a condition for the user
     * input, and the result selects the id of the matching search rows.
     */
    private fun getLikeStmt(userInput: String): String {
        val prefix = String.empty()
        val list = mutableListOf<String>()
        getColumnsList(searchColumns, prefix, false, true) { list.add(it) }
        val stmt = getSearchLikeStatementForKeyword(list)
        val searchQuery = getSearchQueryForKeywords(stmt, userInput)
        return "select id from $searchTableName$WHERE($searchQuery)"
    }


    companion object {

        // token_characters special character and token_separators
        val TOKEN_CHARACTERS = "@#&%$=()^{}[]_-(y"
        val TOKEN_SEPARATORS = " "
        private const val END = "end"
        private const val ROWID = "rowid"
        private const val DOCID = "docid"
        private const val BEGIN = " begin "
        private const val ON = " on "
        private const val AFTER = "after"
        private const val NEW_DOT = "new."
        private const val OLD_DOT = "old."
        private const val NEW = "new"
        private const val OLD = "old"
        private const val UPDATE = "update "
        private const val SET = " set "
        private const val WHERE = " where "
        private const val AFTER_UPDATE = "_after_update"
        private const val INSERT = "_insert"
        private const val AFTER_INSERT = "after insert on "
        private const val BEFORE_DELETE_ON = "before delete on "
        private const val BEFORE_DELETE = "_before_delete"
        private const val LEFT_JOINT = "left join "

        /**
         * Picks the SQLite module in the create statement, giving "fts4".
         */
        val FTS_VERSION = 4

        /**
         * Used by deleteStmt: it matches the search row whose docid equals the rowid of the main
         * row in the trigger's old image.
         */
        private val whereStmt = " where ${DOCID}=old.${ROWID}"

        /**
         * The result has no related entries unless both the relation column and its column list
         * are given.
         */
        fun createFullTextSearchColumnsForOneExternalColumn(
            columns: List<DBColumn>?,
            idColumns: DBRelatedColumn?,
            externalColumns: List<DBColumn>?
        ): FullTextSearchColumns {
            val relatedColumns = if (idColumns != null && externalColumns != null) {
                mutableMapOf(idColumns to externalColumns)
            } else null
            return FullTextSearchColumns(columns, relatedColumns)
        }

        fun createFullTextSearchColumnsWithCombinedFields(
            columns: List<DBColumn>,
            combinedColumns: List<DBColumn>
        ): FullTextSearchColumns {
            return FullTextSearchColumns(columns, null, combinedColumns)
        }

        /**
         * Builds the triggers straight from the given columns, with no accessor lookup.
         */
        fun getTriggersForDTO(tableClass: Class<out Persistent>, searchColumns: FullTextSearchColumns): List<DBTrigger> {
            return FullTextSearchStmtBuilder(tableClass, searchColumns).getTriggers()
        }

        /**
         * Is used to create all Triggers for Full-Text Search.
         *
         * @param tableClass DTO class of which search Triggers should be created.
         */
        @Throws(RuntimeException::class)
        fun createFullTextSearchTriggersForDTO(tableClass: Class<out Persistent>, repository: SqlRepository): Boolean {
            // Runs the create statements one at a time. A failure stops at that trigger, leaves
            // the earlier ones in place, and makes the method return false.
            return processTriggersForDTO(tableClass, repository) { triggers: List<DBTrigger>, repository: SqlRepository ->
                triggers.forEach {
                    repository.executeSql(it.createTriggerStmt)
                }
            }
        }

        /**
         * Is used to drop Trigger for Full-Text Search.
         *
         * @param sqlFullTextSearch accessor whose search Triggers should be dropped.
         */
        @Throws(RuntimeException::class)
        fun dropFullTextSearchTriggersForDTO(sqlFullTextSearch: SqlFullTextSearch, repository: SqlRepository): Boolean {
            // Uses the accessor's own trigger list, and the repository runs each drop statement
            // built from it.
            return processTriggersForDTO(sqlFullTextSearch, repository) { triggers: List<DBTrigger>, repository: SqlRepository ->
                for (stmt in DBUtilities.getDropTriggersStmt(triggers)) {
                    repository.executeSql(stmt)
                }
            }
        }

        /**
         * Is used to drop Trigger for Full-Text Search.
         *
         * @param tableClass DTO class of which search Triggers should be dropped.
         */
        @Throws(RuntimeException::class)
        fun dropFullTextSearchTriggersForDTO(tableClass: Class<out Persistent>, repository: SqlRepository):
                Boolean {
            return processTriggersForDTO(tableClass, repository) { triggers: List<DBTrigger>, repository: SqlRepository ->
                for (stmt in DBUtilities.getDropTriggersStmt(triggers)) {
                    repository.executeSql(stmt)
                }
            }
        }

        @Throws(RuntimeException::class)
        private fun processTriggersForDTO(
            tableClass: Class<out Persistent>,
            repository: SqlRepository,
            process: (List<DBTrigger>, SqlRepository) -> Unit
        ): Boolean {
            // When the accessor for the class does not implement SqlFullTextSearch, the cast gives
            // null and the result is false.
            val searchTriggers = SqlAccessorFactory.getInstance(tableClass)
            return processTriggersForDTO(searchTriggers as? SqlFullTextSearch, repository, process)
        }

        @Throws(RuntimeException::class)
        private fun processTriggersForDTO(
            accessor: SqlFullTextSearch?,
            repository: SqlRepository,
            process: (List<DBTrigger>, SqlRepository) -> Unit
        ): Boolean {
            // A null trigger list gives false. Otherwise the result is true only when process
            // finishes; a RuntimeException is logged and gives false, with any earlier statements
            // already executed.
            val triggers = accessor?.getFullTextSearchTriggers()
            if (triggers == null) {
                return false
            } else {
                try {
                    process(triggers, repository)
                    return true
                } catch (e: RuntimeException) {
                    Trace.e(this.TAG, "Can't process Full Text Search trigger", e)
                }
            }
            return false
        }

        /**
         * Is used to update Full Text Search table by refreshing all data in it.
         *
         * @param tableClass DTO class of which search table should be updated.
         */
        @Throws(RuntimeException::class)
        fun updateFullTextSearchTable(tableClass: Class<out Persistent>, repository: SqlRepository) {
            // Rebuilds every search row with insert or replace. A class without search columns is
            // only logged, and errors from executeSql reach the caller.
            val accessor = SqlAccessorFactory.getInstance(tableClass)
            val columns = (accessor as? SqlFullTextSearch)?.getFullTextSearchColumns()
            if (columns != null) {
                val sqlStmt = FullTextSearchStmtBuilder(tableClass, columns).getRefreshStmtForSearchTableStmt().toString()
                repository.executeSql(sqlStmt)
            } else {
                Trace.e(this.TAG, "Can't update Full Text Search for table ${tableClass.simpleName} ")
            }
        }

        /**
         * Flat name of a related value in the search table, e.g. ("users", "name") gives
         * "users_name".
         */
        fun getExternalColumnName(tableName: String, columnName: String): String = "${tableName}_$columnName"

        /**
         * The class must have a request plural name; then the DtoType constant named after the
         * class's simple name decides. Enum valueOf throws IllegalArgumentException when no
         * constant has that name.
         */
        fun isSupportedFullTextSearch(tableClass: Class<out Persistent>): Boolean {
            val dto = tableClass.cachedSimpleName
            val request = DTOUtil.getRequestPluralNameFromDTOClass(tableClass)
            return if (request != null) {
                DtoType.valueOf(dto).isFullTextSearchSupport
            } else false
        }

        /**
         * Returns null when the class has no full-text search columns.
         */
        fun getLikeQuery(query: String, tableClass: Class<out Persistent>): String? {
            val instance = SqlAccessorFactory.getInstance(tableClass)
            val columns = (instance as? SqlFullTextSearch)?.getFullTextSearchColumns()
            if (columns != null) {
                return FullTextSearchStmtBuilder(tableClass, columns).getLikeStmt(query)
            }
            return null
        }
    }
}
