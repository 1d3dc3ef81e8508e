/*
 * Builds SQL text for creating and dropping tables, views, indexes and triggers, for many-to-many
 * lookups, for IN filters and for upserts, and offers helpers that read single values from
 * cursors, turn objects into content values and fill objects from cursors. Most statement builders
 * take their table name from getReguarTableName, so changing its mapping changes the statements
 * they generate. Column-specific SQL and value binding are handed to DBColumn and to the accessor
 * that SqlAccessorFactory returns for a class. getDropIndexesStmt, getTableColumns and the fetch
 * methods query the database themselves. The cursor helpers read, and usually close, cursors that
 * the caller passes in.
 */
package com.galderel.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.itf.FullTextSearchColumns;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.database.itf.SqlFullTextSearch;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.database.sqlAccessor.SqlAccessorFactory;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dto.inlines.dictionary.DictionaryEntry;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.ClassExtensions;
import com.galderel.extensions.CollectionExtensions;
import com.galderel.extensions.StringExtensions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteStatement;

import utilities.Trace;

public final class DBUtilities {

    private static final String TAG = DBUtilities.class.getSimpleName();

    /**
     * Prefix that SQLite uses in an upsert's DO UPDATE clause for the row that failed to insert,
     * so "excluded.name" is the incoming value and a bare "name" is the value in the existing row.
     */
    private static final String EXCLUDED = "excluded.";
    /**
     * String template for sql request through which u can calculate sum and count together of 1 field
     */
    public static final String SUM_COUNT_TEMPLATE = "SUM(%s), count(%s)";
    /**
     * Its length is also the reset offset in getDropIndexesStmt, so the trailing space is part of
     * the prefix that is kept.
     */
    public static final String DROP_INDEX_IF_EXISTS = "DROP INDEX IF EXISTS ";
    /**
     * Evaluates to "[id]" and is passed to joinWithExclusion as the entry to skip when
     * generateInsertQuery lists the upsert's SET assignments.
     */
    private static final String ID_WITH_BRACKETS = String.format("[%s]", "id");
    /**
     * SQL literal for false in the upsert WHERE clauses. It is used both for the boolean
     * isSynchronized and for a persistDateTime of zero.
     */
    public static final String BOOLEAN_VALUE_FALSE = "0";

    private DBUtilities() {
        // Static utilities only
    }

    /**
     * Builds the regular table's statements from the accessor's columns. A full-text statement is
     * appended last only if FullTextSearchStmtBuilder supports the class and its accessor is a
     * SqlFullTextSearch with non-null FTS columns. The add relies on the overload below returning
     * a mutable ArrayList.
     */
    public static <T extends Persistent> List<String> createTableStmt(final Class<T> classObj) {
        ISqlAccessor sqlAccessor = SqlAccessorFactory.getInstance(classObj);
        List<String> stmts = createTableStmt(sqlAccessor.getColumns(), classObj, getReguarTableName(classObj));
        if (FullTextSearchStmtBuilder.Companion.isSupportedFullTextSearch(classObj)) {
            FullTextSearchColumns ftsColumns = sqlAccessor instanceof SqlFullTextSearch
                    ? ((SqlFullTextSearch) sqlAccessor).getFullTextSearchColumns()
                    : null;
            String ftStmts = ftsColumns != null
                    ? new FullTextSearchStmtBuilder(classObj, ftsColumns).getCreateTableStmt()
                    : null;
            if (ftStmts != null) {
                stmts.add(ftStmts);
            }
        }
        return stmts;
    }

    /**
     * Returns any per-column extra statements first and the CREATE TABLE statement last, for
     * example [extra..., "CREATE TABLE IF NOT EXISTS t (a ..., b ...);"]. Throws
     * IllegalArgumentException on a null or empty column list.
     */
    public static List<String> createTableStmt(List<DBColumn> columns,
                                               Class<? extends Persistent> dtoClass, String tableName) {
        if (columns == null || columns.size() == 0)
            throw new IllegalArgumentException("class " + tableName
                    + " should have at least one column to create table");
        boolean keepRowId;

        // The accessor is looked up by dtoClass, not by tableName, so a table with an overridden
        // name still follows the class's rowid setting.
        ISqlAccessor sqlAccessor = SqlAccessorFactory.getInstance(dtoClass);
        // Set to true, this flag suppresses "without rowid". FTS accessors and accessors that use
        // the row id keep the implicit rowid.
        keepRowId = sqlAccessor instanceof SqlFullTextSearch || sqlAccessor.isUseRowId();

        List<String> stmts = new ArrayList<>();
        int columnCount = 0;

        StringBuilder stmtBuilder = new StringBuilder();
        stmtBuilder.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (");

        // Loop over all the field to get their correponding columns.
        for (int i = 0; i < columns.size(); i++) {
            DBColumn column = columns.get(i);
            // Extra per-column SQL is gathered only when the target is the class's own regular
            // table, so a call with any other table name gets the bare CREATE TABLE alone.
            if (getReguarTableName(dtoClass).equals(tableName)) {
                List<String> additionalSql = column.getAdditionalTableCreationSql(dtoClass);
                if (additionalSql != null) {
                    stmts.addAll(additionalSql);
                }
            }
            // The column reports whether it wrote anything, and only then is the count raised. The
            // flag therefore tells each column whether an earlier column was actually written,
            // even when some columns add nothing.
            if (column.addCreateOneColumnStmtToBuilder(stmtBuilder, columnCount > 0)) {
                ++columnCount;
            }
        }
        stmtBuilder.append(")");

        // SQLite accepts WITHOUT ROWID only on tables with a primary key, so the clause is added
        // only when the lower-cased text contains "primary key" and the rowid need not be kept.
        if (!keepRowId && StringExtensions.toLowerCase(stmtBuilder.toString(), false).contains("primary key")) {
            stmtBuilder.append(" without rowid ");
        }
        stmtBuilder.append(";");
        stmts.add(stmtBuilder.toString());
        return stmts;
    }

    /**
     * Returns the class's simple name in lower case, as getCachedSimpleNameLowerCase provides it.
     * Every builder here that takes a class resolves its table through this method.
     */
    @NonNull
    public static String getReguarTableName(@NonNull Class<? extends Persistent> claz) {
        // dictionary entries are stored in the key value holder table
        if (DictionaryEntry.class.equals(claz)){
            claz = KeyValueHolder.class;
        }
        return ClassExtensions.getCachedSimpleNameLowerCase(claz);
    }

    /**
     * Appends "_fts" to the regular name, so DictionaryEntry also maps to the key value holder's
     * full-text table.
     */
    public static String getFullTextSearchTableName(Class<? extends Persistent> claz) {
        return getReguarTableName(claz) + "_fts";
    }

    public static ArrayList<String> getCreateIndexesStatement(Class<? extends Persistent> claz,
                                                              List<DBIndex> indexes) {
        return getCreateIndexesStatement(claz, indexes, null);
    }

    /**
     * Reuses one builder for all indexes and cuts it back to the shared prefix before each one.
     * Each DBIndex needs a name and at least one column, or an IllegalArgumentException is thrown;
     * an empty list gives an empty result. Example: idx_a on columns a and b with parameters
     * {"DESC"} gives "CREATE INDEX IF NOT EXISTS idx_a on t (a DESC,b );".
     */
    public static ArrayList<String> getCreateIndexesStatement(Class<? extends Persistent> claz,
                                                              List<DBIndex> indexes, @Nullable String tableName) {
        // Resolved once for all indexes, from the class and the optional tableName override.
        String rTableName = DBUtilitiesKt.getRegularTableName(claz, tableName);
        int offset = "CREATE INDEX IF NOT EXISTS ".length();
        ArrayList<String> stmts = new ArrayList<>();
        StringBuilder stmtBuilder = new StringBuilder("CREATE INDEX IF NOT EXISTS ");
        DBColumn[] columns;
        for (DBIndex index : indexes) {
            if (index.indexName == null)
                throw new IllegalArgumentException("class " + claz.getName()
                        + " index should have a name before to be create !");

            columns = index.columns;
            if (columns == null || columns.length == 0) {
                throw new IllegalArgumentException("class " + claz.getName() + " index " + index.indexName
                        + " should have at least one column to create index !");
            }

            // Reset statements buffer for the new index.
            stmtBuilder.delete(offset, stmtBuilder.length());
            stmtBuilder.append(index.indexName);
            stmtBuilder.append(" on ").append(rTableName);
            stmtBuilder.append(" (");

            // Loop over all the fields from the index to add them to the statement.
            for (int i = 0; i < index.columns.length; i++) {
                stmtBuilder.append(index.columns[i].columnName);

                String[] parameters = index.columnsParameters;
                // Parameters are optional per position: a null or shorter array, or an empty
                // entry, leaves that column without a parameter.
                if (parameters != null && parameters.length > i) {
                    String parameter = parameters[i];
                    if (!TextUtils.isEmpty(parameter)) {
                        stmtBuilder.append(" ").append(parameter);
                    }
                }

                if (i != (index.columns.length - 1)) {
                    stmtBuilder.append(",");
                }
            }
            stmtBuilder.append(" )");
            stmtBuilder.append(";");
            stmts.add(stmtBuilder.toString());
        }
        return stmts;
    }

    /**
     * Reads from sqlite_master the names of indexes with stored SQL on this table and returns one
     * "DROP INDEX IF EXISTS name ;" per name. SQLite's automatic indexes have null sql and are
     * filtered out. tableName must match the stored tbl_name exactly.
     */
    public static ArrayList<String> getDropIndexesStmt(@NonNull String tableName) {
        ArrayList<String> stmts = new ArrayList<>();

        String query = "select name FROM sqlite_master WHERE type == 'index' and sql not null AND tbl_name == '" + tableName + "'";

        Cursor c = RepositoryProvider.getRepository().queryObjs(query);

        int offset = DROP_INDEX_IF_EXISTS.length();
        ArrayList<String> indexes = new ArrayList<>();
        // A null cursor or a result with no rows gives an empty list. The cursor is closed
        // whenever it is non-null.
        if (c != null && c.moveToFirst()) {
            indexes.add(c.getString(0));
            while (c.moveToNext()) {
                indexes.add(c.getString(0));
            }
        }
        if (c != null) c.close();

        StringBuilder stmtBuilder = new StringBuilder(DROP_INDEX_IF_EXISTS);

        for (String index : indexes) {
            stmtBuilder.delete(offset, stmtBuilder.length());
            stmtBuilder.append(index).append(" ;");
            stmts.add(stmtBuilder.toString());
        }
        return stmts;
    }

    @NonNull
    public static String createFilterForDTOList(@NonNull final List<? extends Persistent> list) {
        return createFilterForDTOList(null, list);
    }

    /**
     * Builds "prefix.id IN('g1','g2') " from each item's realGuid, then appends FilterUtils'
     * exclude-deleted filter with the same prefix. Example: tableName "a" and two items give "a.id
     * IN('g1','g2') " followed by that filter. An empty list gives "id IN() ".
     */
    @NonNull
    public static String createFilterForDTOList(@Nullable final String tableName, @NonNull final List<? extends Persistent> list) {
        String tableNamePrefix = TextUtils.isEmpty(tableName) ? "" : tableName + ".";
        StringBuilder filterBuilder = new StringBuilder(tableNamePrefix + "id");
        filterBuilder.append(" IN(");
        final int seriesSize = list.size();
        for (int i = 0; i < seriesSize; i++) {
            filterBuilder.append("'").append(list.get(i).realGuid())
                    .append("'");
            if (i != (list.size() - 1)) {
                filterBuilder.append(",");
            }
        }
        filterBuilder.append(")").append(" ");
        FilterUtils.addExcludeDeletedDtosFilterToBuilder(filterBuilder, tableNamePrefix);
        return filterBuilder.toString();
    }

    /**
     * The same IN list, but without the trailing space and without the deleted filter. For
     * example, ("objectId", [x, y]) gives "objectId IN('x','y')", and an empty list gives
     * "objectId IN()".
     */
    public static String createFilterStringForIdsList(String fieldName, List<String> list) {
        StringBuilder filterBuilder = new StringBuilder(fieldName);
        filterBuilder.append(" IN(");
        int idslSize = list.size();
        for (int i = 0; i < idslSize; i++) {
            filterBuilder.append("'").append(list.get(i))
                    .append("'");
            if (i != (list.size() - 1)) {
                filterBuilder.append(",");
            }
        }
        filterBuilder.append(")");

        return filterBuilder.toString();
    }

    /**
     * Throws on an empty list or on an unnamed trigger. Otherwise returns "DROP TRIGGER IF EXISTS
     * name ;" for each trigger, in list order.
     */
    public static List<String> getDropTriggersStmt(List<DBTrigger> triggers) {
        if (triggers.size() == 0)
            throw new IllegalArgumentException("Triggers  should have at least one trigger to be create ");

        ArrayList<String> stmts = new ArrayList<>();
        StringBuilder stmtBuilder = new StringBuilder("DROP TRIGGER IF EXISTS ");
        int offset = ("DROP TRIGGER IF EXISTS ").length();

        for (DBTrigger trigger : triggers) {
            if (trigger.triggerName == null)
                throw new IllegalArgumentException("Trigger should have a name before to be create !");

            // Reset statements buffer for the new trigger.
            stmtBuilder.delete(offset, stmtBuilder.length());
            stmtBuilder.append(trigger.triggerName);
            stmtBuilder.append(" ;");
            stmts.add(stmtBuilder.toString());
        }
        return stmts;
    }

    /**
     * Drops only the regular table; the "_fts" table has its own name and needs a separate
     * statement.
     */
    public static String getDropRegularTableStmt(Class<? extends Persistent> claz) {
        return getDropTableStmtByTableName(getReguarTableName(claz));
    }

    public static String getDropTableStmtByTableName(String tableName) {
        StringBuilder stmtBuilder = new StringBuilder("DROP TABLE IF EXISTS ");
        stmtBuilder.append(tableName).append(";");
        return stmtBuilder.toString();
    }

    public static String getDropViewStmtByTableName(String tableName) {
        final StringBuilder stmtBuilder = new StringBuilder("DROP VIEW IF EXISTS ");
        stmtBuilder.append(tableName).append(";");
        return stmtBuilder.toString();
    }

    public static String getTManyQueryStmt(Class<? extends Persistent> from,
                                           Class<? extends Persistent> to, String tManyField) {
        return getTManyQueryStmt(from, to, tManyField, null, -1);
    }

    public static String getTManyQueryStmt(Class<? extends Persistent> from,
                                           Class<? extends Persistent> to, DBColumn tManyField) {
        return getTManyQueryStmt(from, to, tManyField, null, -1);
    }

    /**
     * Resolves the association table through DBAssociationUtils, while the DBColumn overload below
     * asks the column itself. Both end in the String-table overload.
     */
    public static String getTManyQueryStmt(Class<? extends Persistent> from,
                                           Class<? extends Persistent> to, String tManyField,
                                           String order, int limit) {
        return getTManyQueryStmt(DBAssociationUtils.getAssociationTableName(from, tManyField), to, tManyField, order, limit);
    }

    public static String getTManyQueryStmt(Class<? extends Persistent> from,
                                           Class<? extends Persistent> to, DBColumn tManyField,
                                           String order, int limit) {
        String tableName = tManyField.getAssociationTableName(from);
        return getTManyQueryStmt(tableName, to, tManyField.columnName, order, limit);
    }

    /**
     * Selects whole rows of the target class whose id appears as pk2 in the association table for
     * the owner id bound to the single ?. The order text is appended as given, so it must carry
     * its own ORDER BY. The limit applies only when positive; the -1 from the short overloads
     * means no limit. Example: limit 5 ends the query with "  limit 5".
     */
    public static String getTManyQueryStmt(String tableName, Class<? extends Persistent> to,
                                           String field, String order, int limit) {
        // SELECT * FROM to WHERE id IN (SELECT pk2 FROM tableName WHERE id=?)
        StringBuilder stmtBuilder = new StringBuilder();
        stmtBuilder.append("SELECT * FROM ");
        stmtBuilder.append(getReguarTableName(to));
        stmtBuilder.append(" WHERE id IN (SELECT ");
        stmtBuilder.append("pk2").append(" FROM ").append(tableName).append(" WHERE ");
        stmtBuilder.append("id").append("=").append("?");
        stmtBuilder.append(")");

        if (order != null) {
            stmtBuilder.append(" ").append(order);
        }

        if (limit > 0) {
            stmtBuilder.append("  limit ").append(String.valueOf(limit));
        }
        return stmtBuilder.toString();
    }

    public static String getTManyGuidsStmt(Class<? extends Persistent> from, DBColumn tManyField) {
        return getTManyGuidsStmt(from, tManyField, null, -1);
    }

    public static String getTManyGuidsStmt(Class<? extends Persistent> from, String tManyField,
                                           String order, int limit) {
        return getTManyGuidsStmt(DBAssociationUtils.getAssociationTableName(from, tManyField), order, limit);
    }

    public static String getTManyGuidsStmt(Class<? extends Persistent> from, DBColumn tManyField,
                                           String order, int limit) {
        return getTManyGuidsStmt(tManyField.getAssociationTableName(from), order, limit);
    }

    /**
     * Returns only the linked pk2 values for the owner id bound to ?, with the same order and
     * limit rules as getTManyQueryStmt.
     */
    public static String getTManyGuidsStmt(String tableName, String order, int limit) {
        StringBuilder stmtBuilder = new StringBuilder();
        stmtBuilder.append("SELECT ");
        stmtBuilder.append("pk2").append(" FROM ").append(tableName).append(" WHERE ");
        stmtBuilder.append("id").append("=?");
        if (order != null) {
            stmtBuilder.append(" ").append(order);
        }

        if (limit > 0) {
            stmtBuilder.append(" ").append(" limit ").append(String.valueOf(limit));
        }
        return stmtBuilder.toString();
    }

    /**
     * Takes one ? for the object type and selects the ids of matching rows in DTOUdfMeta's table.
     */
    public static String getUdfMetaStmt() {
        return "SELECT id FROM " + getReguarTableName(DTOUdfMeta.class) + " where objectType=?";
    }

    /**
     * Returns DTO's class name by class
     *
     * @param clazz DTO Class
     * @return class name in String like 'Account' for DTOAccount
     */
    public static String getDTOName(Class clazz) {
        // Drops the first three characters of the simple name, so a name shorter than three
        // characters throws StringIndexOutOfBoundsException.
        return clazz.getSimpleName().substring(3);
    }

    public static String getSearchStmt(@NonNull final Collection<String> guids) {
        return getSearchStmt(guids, null);
    }

    /**
     * Wraps an id list that is already quoted and comma-separated. For example, ("'a','b'", null)
     * gives "id in('a','b')"; with a class, id is qualified by that class's regular table name.
     */
    public static String getSearchStmt(@NonNull final String ids, @Nullable final Class<? extends Persistent> clazz) {
        return (clazz == null ? new StringBuffer("id in(") :
                new StringBuffer(DBUtilities.getReguarTableName(clazz) + ".id in(")).
                append(ids).
                append(")").
                toString();
    }

    /**
     * Quotes each guid and joins them with commas in iteration order. An empty collection becomes
     * one empty-string literal, so the result is "id in('')" rather than "id in()".
     */
    private static String getSearchStmt(@NonNull final Collection<String> guids, final Class<? extends Persistent> clazz) {
        StringBuffer idsForQuery = new StringBuffer();
        if (guids.isEmpty()) {
            idsForQuery.append("''");
        } else {
            Iterator<String> iter = guids.iterator();
            while (iter.hasNext()) {
                idsForQuery.append("'");
                idsForQuery.append(iter.next());
                idsForQuery.append("'");
                if (iter.hasNext()) {
                    idsForQuery.append(",");
                }
            }
        }

        return getSearchStmt(idsForQuery.toString(), clazz);
    }

    public static String getCheckNeedSyncObjects(Class<? extends Persistent> clazz) {
        return getCheckNeedSyncObjects("*", clazz);
    }

    /**
     * The three ? placeholders bind isSynchronized, isComplete and isDeleted, in that order.
     * fieldsToGet is used as the select list, and the short overload passes "*".
     */
    @NonNull
    public static String getCheckNeedSyncObjects(@NonNull final String fieldsToGet, @NonNull final Class<? extends Persistent> clazz) {
        return String.format("select %s from %s where (%s=? and %s=? and %s=?)",
                fieldsToGet,
                DBUtilities.getReguarTableName(clazz),
                "isSynchronized",
                "isComplete",
                "isDeleted");
    }

    /**
     * Returns a new list with each column's clone cast back to DBColumn, in the same order; a null
     * list throws NullPointerException.
     */
    public static ArrayList<DBColumn> cloneColumnsList(ArrayList<DBColumn> arr) {
        ArrayList<DBColumn> clonedArr = new ArrayList<>();
        for (DBColumn col : arr) {
            clonedArr.add((DBColumn) col.clone());
        }
        return clonedArr;
    }

    /**
     * Returns index name for tMany column
     */
    public static String getManyToManyTableIndexName(String tManyColumName, Class<? extends Persistent> dtoClass, @Nullable String id) {
        // The parts are joined with no separator. Example: table t, column "Tags" and id "2" give
        // "index_ttags2"; a null id adds nothing.
        return "index_" + DBUtilities.getReguarTableName(dtoClass) + StringExtensions.toLowerCase(tManyColumName, false) + (id == null ? "" : id);
    }

    /**
     * Creates and returns the string query for wrapped columns which will be used in wrapped fetching methods
     *
     * @param columns additional column names to wrap after the regular columns
     * @return Wrapped Columns String Query which is formed as "[regularcolumn],...,[columnname],[columnname2]"
     */
    public static String getFetchedColumnsStmt(String[] columns) {
        // A null array gives an empty string, not just the regular columns. Example: regular
        // columns id and x with {"a"} give "[id],[x],[a]".
        StringBuilder stmt = new StringBuilder();
        if (columns != null) {
            for (int i = 0; i < DBColumn.REGULAR_COLUMNS_V5.size(); i++) {
                stmt.append("[" + DBColumn.REGULAR_COLUMNS_V5.get(i).columnName
                        + "]");
                stmt.append(",");
            }
            for (int i = 0; i < columns.length; i++) {
                stmt.append("[" + columns[i]
                        + "]");
                if (i != (columns.length - 1)) {
                    stmt.append(",");
                }
            }
        }
        return stmt.toString();
    }

    @NonNull
    public static <T extends DTOSyncObject> List<T> fetchItemsForDetailsDisplay(
            @NonNull Class<T> responseType,
            @NonNull String idColumn,
            @NonNull String id) {
        return fetchItemsForDetailsDisplay(responseType, idColumn, id, 2);
    }

    @NonNull
    public static <T extends DTOSyncObject> List<T> fetchItemsForDetailsDisplay(
            @NonNull Class<T> responseType,
            @NonNull String idColumn,
            @NonNull String id,
            int count) {
        // Binds id to the single ?, keeps only rows that FilterUtils' not-deleted filter lets
        // through, and caps the result at count rows. The short overload uses 2.
        String noDeleted = FilterUtils.addExcludeDeletedDtosFilter(idColumn + " =? ");
        String query = "select * from " + getReguarTableName(responseType) +
                " where " + noDeleted +
                " limit " + count;
        return DBUtilitiesKt.getListOfDTOsFromRequest(responseType, query, new String[]{id});
    }

    @NonNull
    public static List<DTOChecklistAssignment> fetchAllPredefinedChecklistAssignments(String parentObjectId) {
        // Matches only rows with predefined = 1 for the given parent objectId, which is bound as
        // the only argument.
        String query = "SELECT * FROM " + getReguarTableName(DTOChecklistAssignment.class)
                + " WHERE objectId =?" + " AND predefined =1";
        String[] args = new String[]{parentObjectId};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOChecklistAssignment.class, query, args);
    }

    /**
     * Please consider using methods fetching specific type of fields
     */
    @Nullable
    public static Long getFromCursorAsLong(@Nullable net.sqlcipher.Cursor cursor, int columnIndex) {
        // Moves to the first row and reads there. The column is first read as a string, so SQL
        // NULL or an empty value gives null instead of 0. A non-null cursor is closed before
        // returning, so the caller cannot reuse it.
        Long result = null;
        if (cursor != null) {
            if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(columnIndex))) {
                result = cursor.getLong(columnIndex);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Please consider using methods fetching specific type of fields
     */
    @NonNull
    public static long getFromCursorAsLong(@Nullable net.sqlcipher.Cursor cursor, int columnIndex, long def) {
        // Returns def when the cursor is null or has no rows, or when the value is NULL or empty.
        Long aLong = getFromCursorAsLong(cursor, columnIndex);
        if (aLong != null) {
            return aLong;
        } else {
            return def;
        }
    }

    /**
     * Please consider using methods fetching specific type of fields
     */
    public static int getFromCursorAsInt(@Nullable net.sqlcipher.Cursor cursor, int columnIndex) {
        // Unlike the Long version, this returns 0 rather than null for a null cursor, no rows or
        // an empty value, so a stored 0 and a missing value look the same.
        int result = 0;
        if (cursor != null) {
            if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(columnIndex))) {
                result = cursor.getInt(columnIndex);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Please consider using methods fetching specific type of fields
     */
    @Nullable
    public static Double getFromCursorAsDouble(@Nullable net.sqlcipher.Cursor cursor, int columnIndex) {
        // Follows the same rules as getFromCursorAsLong: null for a missing value, and a non-null
        // cursor is closed.
        Double result = null;
        if (cursor != null) {
            if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(columnIndex))) {
                result = cursor.getDouble(columnIndex);
            }
            cursor.close();
        }
        return result;
    }

    @Nullable
    public static String getFromCursorAsString(@NonNull net.sqlcipher.Cursor cursor, int columnIndex) {
        // Reads the current row as it stands and neither moves nor closes the cursor, unlike the
        // getters above.
        return cursor.getString(columnIndex);
    }

    /**
     * Every statement is closed before the map is cleared, so the map is left empty rather than
     * holding closed statements.
     */
    public static void clearStatements(@NonNull Map<String, SQLiteStatement> statements) {
        for (SQLiteStatement statement : statements.values()) {
            statement.close();
        }

        statements.clear();
    }

    /**
     * Builds a parameterised INSERT with one ? per column. With useOrReplace it becomes INSERT or
     * REPLACE plus an upsert on id that sets each other column from excluded, filtered by the
     * WHERE clause for the resolution type. Example: columns [id],[a] with LAST_CHANGED give
     * "INSERT or REPLACE INTO t([id],[a]) VALUES(?,?) on conflict(id) do update set
     * [a]=excluded.[a] where excluded.lastChanged!=lastChanged or ...;".
     */
    @NonNull
    public static String generateInsertQuery(
            @NonNull String tableName,
            @NonNull Collection<String> columnsNames,
            boolean useOrReplace,
            DatabaseConflictResolutionType conflictResolutionType
    ) {
        StringBuilder query = new StringBuilder(1000).append("INSERT");
        if (useOrReplace) {
            query.append(" or REPLACE");
        }
        query.append(" INTO ").append(tableName).append("(");
        CollectionExtensions.joinWithExclusion(columnsNames, query, null, null).append(")").append(" VALUES");
        getSQLValuesPart(query, columnsNames.size());

        // An empty column list skips the upsert tail, since there would be nothing to set.
        if (useOrReplace && !columnsNames.isEmpty()) {
            query = CollectionExtensions.joinWithExclusion(
                    columnsNames,
                    query.append(String.format(" on conflict(%s) do update set ", "id")),
                    ID_WITH_BRACKETS,
                    name -> String.format("%s=%s%s", name, EXCLUDED, name));
            query.append(getWhereClauseForUpsertStatement(conflictResolutionType));
        }

        return query.append(";").toString();
    }

    /**
     * LAST_CHANGED updates the existing row when the incoming lastChanged differs or when either
     * row is unsynchronized. PERSISTENT_DATE_TIME updates when the stored persistDateTime is 0 or
     * the incoming one differs. NONE and null add no WHERE, so every conflict updates.
     */
    private static StringBuilder getWhereClauseForUpsertStatement(DatabaseConflictResolutionType conflictResolutionType) {
        StringBuilder subQuery = new StringBuilder();

        if (conflictResolutionType == DatabaseConflictResolutionType.LAST_CHANGED) {
            subQuery.append(" where ").append(EXCLUDED).append("lastChanged")
                    .append("!=")
                    .append("lastChanged")
                    .append(" or ")
                    .append("isSynchronized")
                    .append("=")
                    .append(DBUtilities.BOOLEAN_VALUE_FALSE)
                    .append(" or ")
                    .append(EXCLUDED)
                    .append("isSynchronized")
                    .append("=")
                    .append(DBUtilities.BOOLEAN_VALUE_FALSE);
        } else if (conflictResolutionType == DatabaseConflictResolutionType.PERSISTENT_DATE_TIME) {
            // Overwrite existing row if PERSISTENT_DATE_TIME is 0 or the PERSISTENT_DATE_TIME is different than the existing one
            subQuery.append(" where ")
                    .append("persistDateTime")
                    .append("=")
                    .append(DBUtilities.BOOLEAN_VALUE_FALSE)
                    .append(" or ")
                    .append(EXCLUDED)
                    .append("persistDateTime")
                    .append("!=")
                    .append("persistDateTime");
        }

        return subQuery;
    }


    @NonNull
    private static StringBuilder getSQLValuesPart(@NonNull StringBuilder baseStringBuilder, int countValues) {
        // Fills countValues question marks and joins them inside parentheses, for example 3 gives
        // "(?,?,?)" and 0 gives "()". The same builder is returned.
        String[] statementsArray = new String[countValues];
        Arrays.fill(statementsArray, "?");
        Collection<String> statementsCollection = Arrays.asList(statementsArray);

        baseStringBuilder.append("(");
        return CollectionExtensions.joinWithExclusion(statementsCollection, baseStringBuilder, null, null).append(")");
    }

    @NonNull
    public static List<String> getTableColumns(@NonNull IRepository repository, @NonNull String tableName) {
        List<String> columns = new ArrayList<>();
        net.sqlcipher.Cursor cursor = repository.queryObjs("pragma table_info(" + tableName + ");");

        while (cursor != null && cursor.moveToNext()) {
            int nameIndex = cursor.getColumnIndex("name");
            String columnName = cursor.getString(nameIndex);
            columns.add(columnName);
        }

        closeCursor(cursor);

        return columns;
    }

    @NonNull
    public static Collection<String> getColumnNames(@NonNull Collection<DBColumn> columns) {
        // Columns with a null or empty name are left out, so the result can be shorter than the
        // input.
        Collection<String> columnNames = new ArrayList<>(columns.size());
        for (DBColumn column : columns) {
            if (!TextUtils.isEmpty(column.columnName)) {
                columnNames.add(column.columnName);
            }
        }

        return columnNames;
    }

    @NonNull
    public static <T extends Persistent> ContentValuesContainer createContentValues(@NonNull final T sourceObject, final boolean getMTM) {
        return createContentValues(sourceObject, getMTM, null);
    }

    /**
     * Creates content values from the source object to be ready for inserting it into the database.
     *
     * @param sourceObject The DTO object for which the content values are created.
     * @param getMTM If the M to M content values have to be created.
     * @param tableName Optional name of the target table.
     * @param <T> Type of the DTO object for which the content values are created.
     * @return A {@link ContentValuesContainer} filled with data from the DTO, it also encapsulates
     * the MTM content values.
     */
    @NonNull
    public static <T extends Persistent> ContentValuesContainer createContentValues(@NonNull final T sourceObject, final boolean getMTM, @Nullable String tableName) {
        // Each column writes its values into normalBindings and may return a container for
        // many-to-many rows, which is collected in mtmContentValues. A RuntimeException from a
        // column is only logged, so the container still comes back with the bindings added before
        // the failure. hasUnique is true if any processed column is unique.
        List<ContentValuesContainer> mtmContentValues = new ArrayList<>();
        Class<? extends Persistent> clazz = sourceObject.getClass();
        ArrayList<DBColumn> columns = SqlAccessorFactory.getInstance(clazz).getColumns();
        if (columns == null || columns.isEmpty()) {
            throw new IllegalArgumentException("class " + sourceObject.getClass().getName() + "should have at least one column to create values !");
        }
        boolean hasUnique = false;
        ContentValues normalBindings = new ContentValues(columns.size());
        try {
            for (DBColumn column : columns) {
                ContentValuesContainer current = column.addContentValues(normalBindings, sourceObject, getMTM);
                if (current != null) {
                    mtmContentValues.add(current);
                }
                hasUnique |= column.isUnique;
            }
        } catch (RuntimeException e) {
            Trace.e(TAG, "Failed to create content values", e);
        }

        return new ContentValuesContainer(normalBindings, DBUtilitiesKt.getRegularTableName(clazz, tableName),
                null, mtmContentValues, hasUnique, sourceObject.getConflictResolutionType());
    }

    @NonNull
    public static <T extends Persistent> T setValuesOfObj(@NonNull T object, net.sqlcipher.Cursor cursor) {
        // An empty cursor leaves the object unchanged. Otherwise each non-null column from the
        // accessor copies its value from the cursor into the object. The cursor is neither moved
        // nor closed here.
        if (cursor.getCount() > 0) {
            ISqlAccessor<?> clazz = SqlAccessorFactory.getInstance(object.getClass());
            for (DBColumn column : clazz.getColumnsForUpdatingPersistentFromCursor()) {
                if (column != null) {
                    column.setValuesOfObj(object, cursor);
                }
            }
        }
        return object;
    }

    @Nullable
    public static String wrapColumn(@Nullable String columnName) {
        if (columnName != null){
            return "[" + columnName + "]";
        } else {
            return null;
        }
    }

    @NonNull
    public static String wrapColumnWithCustomUpperCaseFunction(@NonNull String columnName) {
        // OverrideUpper is not a built-in SQLite function, so it has to be registered on the
        // connection before a query using this text runs.
        return String.format("OverrideUpper(%s)", columnName);
    }

    @NonNull
    public static String wrapColumnWithReplaceWhitespaces(@NonNull String columnName, @Nullable String replaceWith) {
        // A null replaceWith becomes empty text, which removes the spaces. Example: ("name", "_")
        // gives "REPLACE(name, ' ', '_')". Only the space character is replaced.
        replaceWith = JavaUtils.getEmptyWhenNull(replaceWith);
        return "REPLACE(" + columnName
                + ", ' ', '"
                + replaceWith + "')";
    }

    @NonNull
    public static String wrapSql(@Nullable String sql) {
        // Null or blank SQL gives "" instead of "()", so callers can append the result
        // unconditionally.
        return StringExtensions.isNullOrBlank(sql) ? "" : String.format("(%s)", sql);
    }

    @WorkerThread
    public static void closeCursor(@Nullable net.sqlcipher.Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static int getCountFromCursor(@Nullable net.sqlcipher.Cursor cursor) {
        return getCountFromCursor(cursor, 0, true);
    }

    /**
     * Reads the first column of the first row, as from a SELECT count(*), and returns defaultValue
     * if the cursor is null or has no rows. The short overload uses 0 and closes the cursor.
     */
    public static int getCountFromCursor(@Nullable net.sqlcipher.Cursor cursor, int defaultValue, boolean closeAfterUse) {
        int count = defaultValue;
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        if (closeAfterUse) {
            closeCursor(cursor);
        }
        return count;
    }

    /**
     * Appends limit and offset clauses to the given sql so that data can be selected piece by piece.
     *
     * @param sql        - the sql  for which data selection boundaries must be appended
     * @param limit      - the amount which must be selected each iteration
     * @param globalPage - the offset from which rows are selected
     * @return A String that represents sql response data boundaries to select
     */
    public static String addMaxSizeAndOffset(String sql, int limit, int globalPage) {
        // globalPage is used directly as a row offset, not multiplied by limit. For example, (sql,
        // 50, 100) appends " limit 50 offset 100", which skips 100 rows.
        return sql + " limit " + limit + " offset " + globalPage;
    }


    /**
     * Selects the WHERE clause that generateInsertQuery adds to its upsert. createContentValues
     * takes it from each object's getConflictResolutionType.
     */
    public enum DatabaseConflictResolutionType {
        NONE,
        LAST_CHANGED,
        PERSISTENT_DATE_TIME
    }
}
