/*
 * Static helpers that change the schema of the SQLCipher tables behind Persistent classes: adding,
 * removing and renaming columns, folding columns into one JSON column, creating and dropping
 * indexes and triggers, and renaming tables. The column rewrites share one sequence. They rename
 * the table to "<name>_backup", read its stored CREATE statement from sqlite_master, split it on
 * parentheses and commas into column fragments, and build a new CREATE statement under the old
 * name. They then copy rows with INSERT … SELECT and drop the backup. Column metadata comes from
 * SqlAccessorFactory and DBColumn, and all SQL runs through the repository's executeSql. Per-table
 * triggers keep a counter of unsynchronized complete rows in the row with id 'synchronize' of the
 * table that createUnSyncObjectTable creates.
 */
package com.galderel.android.repository.impl;

import net.sqlcipher.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DtoType;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.impl.migrations.models.CompressColumnsToJsonData;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.database.sqlAccessor.SqlAccessorFactory;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.SqlRepository;
import com.galderel.android.utilities.JavaUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.SQLException;

import utilities.Trace;

/**
 * Every member is static and the constructor is private, so the class is only a holder for these
 * helpers.
 */
public final class RepositoryUtils {

    private static final String TAG = DatabaseRepositoryUtils.class.getSimpleName();
    /**
     * Table and column names used in the counter trigger SQL below; createUnSyncObjectTable writes
     * the same table name as a literal.
     */
    private static final String UNSYNCOBJECT_TABLE = "unsyncobject";
    private static final String UNSYNCCOUNT_COLUMN = "unsynccount";
    private static final String BLOCKEDOBJSCCOUNT_COLUMN = "blockedobjsccount";
    /**
     * Derived file names: DB_NAME is "galderel.db", ENCRYPT_DB_NAME is "encrypt_galderel.db" and
     * ENCRYPT_DB_NAME_WITHOUT_SUFFIX is "encrypt_galderel".
     */
    public static final String DB_NAME_WITHOUT_SUFFIX = "galderel";
    public static final String ENCRYPT_DB_NAME_WITHOUT_SUFFIX = "encrypt_" + DB_NAME_WITHOUT_SUFFIX;
    public static final String DB_NAME = DB_NAME_WITHOUT_SUFFIX + ".db";
    public static final String ENCRYPT_DB_NAME = "encrypt_" + DB_NAME;
    /**
     * Upper bound on bound variables in one query, 999, the default host-parameter limit of older
     * SQLite builds.
     */
    public static final int QUERY_VARIABLES_MAX_COUNT = 999;

    private RepositoryUtils() {
        // helper class, no instance needed
    }

    /**
     * Adds each given column with ALTER TABLE … ADD COLUMN, skipping names the table already has,
     * after creating any extra table the column asks for. Returns false as soon as an extra table
     * can't be created or an SQLException escapes. Columns added before that point stay, since
     * nothing here rolls them back.
     */
    static boolean addColumns(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> dtoClass, @NonNull Iterable<? extends DBColumn> columns) {
        try {
            // Read once before the loop, so the skip check compares against the columns present on
            // entry, not ones added by earlier iterations.
            final List<String> queriedColumns = queryAllExistedColumnNames(repository, dtoClass);
            final StringBuilder builder = new StringBuilder();
            boolean result = true;
            for (DBColumn column : columns) {
                // One builder is reused for every column, so it is emptied before each statement
                // is assembled.
                if (builder.length() > 0) {
                    builder.delete(0, builder.length());
                }

                // add CREATE TABLE statement for additional table, if any
                List<String> additionalTableCreationSql = column.getAdditionalTableCreationSql(dtoClass);
                if (additionalTableCreationSql != null) {
                    // result changes only when a column needs an extra table; a column without one
                    // keeps the previous value, which is true whenever the loop is still running.
                    result = repository.createTable(additionalTableCreationSql);
                }
                if (!result) {
                    break;
                }

                // The extra table is handled before this check, so a column that already exists
                // still gets its extra table created.
                if (queriedColumns.contains(column.columnName)) {
                    Trace.w(TAG, "Skip existed column [" + column.columnName + "] for table "
                            + "[" + dtoClass.getSimpleName() + "] during database upgrading..");
                    continue;
                }
                // add columns to table
                builder.append("ALTER TABLE ");
                builder.append(DBUtilities.getReguarTableName(dtoClass));
                builder.append(" ADD COLUMN ");
                // When addCreateOneColumnStmtToBuilder returns false, nothing runs and result is
                // unchanged; otherwise the text is ALTER TABLE <table> ADD COLUMN <definition>;.
                if (column.addCreateOneColumnStmtToBuilder(builder, false)) {
                    builder.append(';');
                    repository.executeSql(builder.toString());
                }
            }

            return result;
        } catch (SQLException throwable) {
            return false;
        }
    }

    /**
     * Replaces each group of old columns with one new column holding a JSON object built from the
     * old values, by rebuilding the table. New columns come from
     * DBColumnUtils.createDBObjectColumn with dtoTypeClass and the given type. A null or empty
     * vararg returns true without touching the schema. Otherwise the only return is true, and
     * failures surface as exceptions.
     */
    static boolean compressColumnsToJson(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> dtoClass, Class<? extends Persistent> dtoTypeClass, CompressColumnsToJsonData... compressColumnsToJsonData) throws NoSuchFieldException {
        if (compressColumnsToJsonData == null || compressColumnsToJsonData.length <= 0) {
            return true; // there is nothing to be done
        }

        String tableName = DBUtilities.getReguarTableName(dtoClass);
        String tableNameBackup = tableName + "_backup";
        // The rename frees the original name for the rebuilt table, and the backup's stored CREATE
        // text supplies the column definitions.
        renameTable(repository, tableName, tableNameBackup);

        String stmt = getCreateNewTableStmt(repository, tableNameBackup, tableName);

        ArrayList<DBColumn> newColumns = new ArrayList<>();
        for (CompressColumnsToJsonData newColumnData : compressColumnsToJsonData) {
            newColumns.add(DBColumnUtils.createDBObjectColumn(newColumnData.newColumnName, dtoTypeClass, newColumnData.newColumnType));
        }

        // Splits on every '(' ',' and ')'. Example: CREATE TABLE "t" (id TEXT, a TEXT, b TEXT)
        // gives [CREATE TABLE "t" , id TEXT, a TEXT, b TEXT]. Index 0 is the header and each later
        // entry is one column fragment; the empty piece after ')' is dropped by split.
        String[] createTableStmtSplit = Pattern.compile("[(,)]").split(stmt);

        StringBuilder builder = new StringBuilder(createTableStmtSplit[0]);
        builder.append("( ");

        // A fragment is kept unless it defines a new column name or mentions a wrapped old column
        // name. New columns are left out here because all of them are appended after the loop.
        for (int i = 1; i < createTableStmtSplit.length; i++) {
            CompressColumnsToJsonData newColumn = null;
            for (CompressColumnsToJsonData compressColumnsToJsonDatum : compressColumnsToJsonData) {
                if (createTableStmtSplit[i].contains(DBUtilities.wrapColumn(compressColumnsToJsonDatum.newColumnName))) {
                    newColumn = compressColumnsToJsonDatum;
                    break;
                }
            }
            if (newColumn == null) {
                boolean containsRemovedColumn = false;
                outerLoop:
                for (CompressColumnsToJsonData compressColumnsToJsonDatum : compressColumnsToJsonData) {
                    for (String columnName : compressColumnsToJsonDatum.oldColumnNames) {
                        if (createTableStmtSplit[i].contains(DBUtilities.wrapColumn(columnName))) {
                            containsRemovedColumn = true;
                            break outerLoop;
                        }
                    }
                }
                // only append the column if it should not be removed
                if (!containsRemovedColumn) {
                    // Each kept fragment is followed by a separator, so the list always ends with
                    // one.
                    builder.append(createTableStmtSplit[i]).append(" , ");
                }

            }
        }

        // The flag is false only for the first new column, which comes right after the separator
        // the loop left behind.
        for (int i = 0; i < newColumns.size(); i++) {
            newColumns.get(i).addCreateOneColumnStmtToBuilder(builder, i != 0);
        }

        builder.append(" )");
        repository.executeSql(builder.toString());

        // Target list: every column of the rebuilt table in table order, ending with the new
        // columns since they were defined last. It is taken before the list is pruned below.
        List<String> columnsCompleteList = DBUtilities.getTableColumns(repository, tableName);
        String targetColumns = getColumnNamesSeparatedByCommas(columnsCompleteList, false);

        //remove old colum names
        for (CompressColumnsToJsonData compressColumnsToJsonDatum : compressColumnsToJsonData) {
            // From here the list is the source side of the copy, so any old name still in it is
            // removed and never selected directly.
            columnsCompleteList.removeAll(Arrays.asList(compressColumnsToJsonDatum.oldColumnNames));
        }
        List<String> columnsBackupCopy = DBUtilities.getTableColumns(repository, tableNameBackup);

        //remove any other columns unavailable in backup table
        for (CompressColumnsToJsonData data : compressColumnsToJsonData) {
            // A new column the backup lacks can't be selected from it by name; that value comes
            // only from the JSON expression appended below.
            if (!columnsBackupCopy.contains(data.newColumnName)) {
                columnsCompleteList.remove(data.newColumnName);
            }
        }

        // The plain source columns end with a comma when there are any, and one JSON expression
        // per entry follows in entry order. Example: with a and b folded into c, the source is id,
        // then the JSON expression over a and b, matching the target id, c by position.
        StringBuilder sqlCopyValuesBuilder = new StringBuilder(getColumnNamesSeparatedByCommas(columnsCompleteList, true));
        for (int i = 0; i < compressColumnsToJsonData.length; i++) {
            sqlCopyValuesBuilder.append(getColumnsAsJson(compressColumnsToJsonData[i].oldColumnNames, compressColumnsToJsonData[i].jsonKeys));
            if (i < compressColumnsToJsonData.length - 1) {
                sqlCopyValuesBuilder.append(",");
            }
        }

        // The backup is dropped only after the copy has read its rows.
        copyValues(repository, tableNameBackup, sqlCopyValuesBuilder.toString(), tableName, targetColumns);
        dropTableByName(repository, tableNameBackup);
        return true;
    }

    /**
     * Copies every row with one INSERT … SELECT. Values go by position, so fromColumns and
     * toColumns must have the same count in matching order. Example: toTable t, toColumns "id, c",
     * fromTable t_backup and fromColumns "id, x" give insert into t (id, c) select id, x from
     * t_backup.
     */
    private static void copyValues(@NonNull SqlRepository repository, @NonNull String fromTable, @NonNull String fromColumns, @NonNull String toTable, @NonNull String toColumns) {
        String builder = "insert into " + toTable +
                " (" + toColumns + ") " +
                "select " + fromColumns +
                " from " + fromTable;
        repository.executeSql(builder);
    }

    /**
     * Runs the index statements built from the accessor's indices, then lets each column create
     * its related indexes. Returns false at the first column reporting failure, or on a
     * RuntimeException, which is logged. Indexes made before that stay.
     */
    static boolean createIndexes(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> dtoClass) {
        boolean result = false;
        try {
            List<String> indexesStmts = DBUtilities.getCreateIndexesStatement(dtoClass, SqlAccessorFactory.getInstance(dtoClass).getIndices(dtoClass));
            for (String indexesStmt : indexesStmts) {
                repository.executeSql(indexesStmt);
            }
            ArrayList<DBColumn> columns = SqlAccessorFactory.getInstance(dtoClass).getColumns();
            for (int i = 0; i < columns.size(); i++) {
                DBColumn column = columns.get(i);
                if (!column.createRelatedIndexes(repository, dtoClass)) {
                    // result is still false at this point, so a failing column ends the method
                    // with false.
                    return result;
                }
            }
            return true;
        } catch (RuntimeException exception) {
            Trace.e(TAG, "Create indexes failed", exception);
        }
        return result;
    }

    /**
     * Runs the statements in order and returns true only if all of them ran. An SQLException stops
     * the loop and returns false, leaving earlier statements applied. Only messages containing
     * "already exists" are logged; other failures return false silently.
     */
    public static boolean createTable(@NonNull SqlRepository repository, @NonNull Iterable<String> sqlCreateTableStmtList) {
        try {
            for (String sqlCreateTable : sqlCreateTableStmtList) {
                repository.executeSql(sqlCreateTable);
            }
            return true;
        } catch (SQLException exception) {
            if (exception.getMessage().contains("already exists")) {
                Trace.i(TAG, "One of the tables already exists in the database: " + sqlCreateTableStmtList);
            }
        }
        return false;
    }

    /**
     * Creates the accessor's triggers, then the counter triggers. Any RuntimeException from either
     * step returns false without logging.
     */
    static boolean createTriggers(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> dtoClass) {
        try {
            List<DBTrigger> dbTriggers = SqlAccessorFactory.getInstance(dtoClass).getTriggers(repository);
            for (DBTrigger dbTrigger : dbTriggers) {
                repository.executeSql(dbTrigger.createTriggerStmt);
            }
            createUnSyncObjsTrigger(repository, dtoClass);
            return true;
        } catch (RuntimeException exception) {
        }
        return false;
    }

    /**
     * Creates the counter table with a text key and two integer counts defaulting to 0. IF NOT
     * EXISTS leaves an existing table and its counts as they are on repeated calls. No row is
     * inserted here, and the triggers' UPDATE on id 'synchronize' changes nothing while that row
     * is missing.
     */
    public static void createUnSyncObjectTable(@NonNull SqlRepository repository) {
        String builder = "CREATE TABLE IF NOT EXISTS unsyncobject (id TEXT primary key," +
                UNSYNCCOUNT_COLUMN + " INTEGER DEFAULT 0," +
                BLOCKEDOBJSCCOUNT_COLUMN + " INTEGER DEFAULT 0" +
                ")";
        repository.executeSql(builder);
    }


    /**
     * Installs four triggers that track rows with isSynchronized=0 AND isComplete=1. An insert in
     * that state adds 1, an update entering it adds 1, an update leaving it subtracts 1, and
     * deleting a row in it subtracts 1.
     */
    private static void createUnSyncObjsTrigger(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> dtoClass) {
        try {
            // valueOf throws IllegalArgumentException when the simple name is not a DtoType
            // constant. The catch below logs it and no trigger is created.
            DtoType type = DtoType.valueOf(dtoClass.getSimpleName());
            // Classes whose type reports it can't be created get no counter triggers.
            if (!type.canBeCreated()) {
                return;
            }
            String tableName = DBUtilities.getReguarTableName(dtoClass);

            // Trigger names end in _of_sync_object_insert, _increase, _decrease and _delete.
            // dropUnSyncObjsTrigger drops exactly these names, so a rename here must be mirrored
            // there. IF NOT EXISTS keeps any trigger already under a name unchanged.
            String builder = "CREATE TRIGGER IF NOT EXISTS " + tableName + "_of_sync_object_insert"
                    + " AFTER INSERT ON " + tableName
                    + " WHEN (NEW.isSynchronized=0 AND NEW.isComplete=1) "
                    + "BEGIN UPDATE " + UNSYNCOBJECT_TABLE + " SET " + UNSYNCCOUNT_COLUMN + "=(SELECT " + UNSYNCCOUNT_COLUMN + " +1 FROM " + UNSYNCOBJECT_TABLE + " where id='synchronize') where id='synchronize';END;";
            repository.executeSql(builder);

            // Fires only on a move into the counted state. Example: isComplete going from 0 to 1
            // while isSynchronized stays 0 adds 1. A later update that stays in the state fires
            // neither update trigger, so the row isn't counted twice.
            builder = "CREATE TRIGGER IF NOT EXISTS " + tableName + "_of_sync_object_increase"
                    + " AFTER UPDATE ON " + tableName
                    + " WHEN (NEW.isSynchronized=0 AND NEW.isComplete=1 AND "
                    + "NOT (OLD.isSynchronized=0 AND OLD.isComplete=1)) "
                    + "BEGIN UPDATE " + UNSYNCOBJECT_TABLE + " SET " + UNSYNCCOUNT_COLUMN + "=(SELECT " + UNSYNCCOUNT_COLUMN + "+1 FROM " + UNSYNCOBJECT_TABLE + " where id='synchronize') where id='synchronize';END;";


            repository.executeSql(builder);

            // The opposite move: a counted row updated to isSynchronized=1 or isComplete=0
            // subtracts 1.
            builder = "CREATE TRIGGER IF NOT EXISTS " + tableName + "_of_sync_object_decrease"
                    + " AFTER UPDATE ON " + tableName
                    + " WHEN (OLD.isSynchronized=0 AND OLD.isComplete=1 AND "
                    + "NOT (NEW.isSynchronized=0 AND NEW.isComplete=1)) "
                    + "BEGIN UPDATE " + UNSYNCOBJECT_TABLE + " SET " + UNSYNCCOUNT_COLUMN + "=(SELECT " + UNSYNCCOUNT_COLUMN + "-1 FROM " + UNSYNCOBJECT_TABLE + " where id='synchronize') where id='synchronize';END;";

            repository.executeSql(builder);

            // Deleting a counted row subtracts 1; rows outside the state leave the count alone.
            builder = "CREATE TRIGGER IF NOT EXISTS " + tableName + "_of_sync_object_delete"
                    + " BEFORE DELETE ON " + tableName
                    + " WHEN (OLD.isSynchronized=0 AND OLD.isComplete=1) "
                    + "BEGIN UPDATE " + UNSYNCOBJECT_TABLE + " SET " + UNSYNCCOUNT_COLUMN + "=(SELECT " + UNSYNCCOUNT_COLUMN + "-1 FROM " + UNSYNCOBJECT_TABLE + " where id='synchronize') where id='synchronize';END;";

            repository.executeSql(builder);
        } catch (IllegalArgumentException e) {
            Trace.e(TAG, "Failed to create trigger for unsycned objects", e);
        }
    }

    /**
     * Loads related objects, then deletes by realGuid through the repository. The id is shortened
     * only when the delete returns true, and it then needs at least two characters or substring
     * throws. On false the object is left unchanged.
     */
    static boolean deleteTempObject(@NonNull IRepository repository, @NonNull Persistent persistent) {
        // get the related object to delete them
        persistent.loadRelatedObjectsFromDB();
        boolean result = repository.deleteObjByGuid(persistent.getClass(), persistent.realGuid());
        if (result) {
            // remove the two-character temporary prefix from the id
            persistent.setId(persistent.getId().substring(2));
        }
        return result;
    }

    /**
     * Drops the indexes listed for the table name, then asks each column to drop its related
     * indexes. Returns false at the first column that fails, or on an SQLException, which is
     * logged. Indexes already dropped stay dropped.
     */
    public static boolean dropIndexes(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> dtoClass) {
        String tableName = DBUtilities.getReguarTableName(dtoClass);
        boolean result = true;
        try {
            List<String> indexesStmts = DBUtilities.getDropIndexesStmt(tableName);
            for (String indexesStmt : indexesStmts) {
                repository.executeSql(indexesStmt);
            }
            ArrayList<DBColumn> columns = SqlAccessorFactory.getInstance(dtoClass).getColumns();
            for (int i = 0; i < columns.size(); i++) {
                DBColumn column = columns.get(i);
                if (!column.dropRelatedIndexes(repository, dtoClass)) {
                    result = false;
                    break;
                }
            }
        } catch (SQLException exception) {
            result = false;
            Trace.e(TAG, "Dropping indices failed", exception);
        }
        return result;
    }

    /**
     * Any SQLException is ignored, so callers can drop a table that may already be gone without
     * handling an error.
     */
    static void dropTableByName(@NonNull SqlRepository repository, @NonNull String tableName) {
        try {
            String dropStmt = DBUtilities.getDropTableStmtByTableName(tableName);
            repository.executeSql(dropStmt);
        } catch (SQLException ignore) {
        }
    }

    /**
     * Drops the accessor's triggers when the list is not empty, then the counter triggers.
     * getTriggers runs outside the try, so its exceptions propagate; an SQLException from a drop
     * returns false.
     */
    static boolean dropTriggers(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> dtoClass) {
        List<DBTrigger> dbTriggers = SqlAccessorFactory.getInstance(dtoClass).getTriggers(repository);
        try {
            if (JavaUtils.isNotEmpty(dbTriggers)) {
                List<String> dropTriggerStmts = DBUtilities.getDropTriggersStmt(dbTriggers);
                for (String stmt : dropTriggerStmts) {
                    repository.executeSql(stmt);
                }
            }
            dropUnSyncObjsTrigger(repository, dtoClass);
            return true;
        } catch (SQLException exception) {
        }
        return false;
    }

    private static void dropUnSyncObjsTrigger(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> dtoClass) {
        // Here an unknown simple name throws IllegalArgumentException. No counter triggers are
        // created for such classes, so there is nothing to drop.
        DtoType type;
        try {
            type = DtoType.valueOf(dtoClass.getSimpleName());
        } catch (IllegalArgumentException e) {
            return;
        }
        // Same check as at creation, so classes that never got counter triggers issue no
        // statements.
        if (!type.canBeCreated()) {
            return;
        }
        String tableName = DBUtilities.getReguarTableName(dtoClass);

        // IF EXISTS lets each drop run on a table that never had that trigger.
        String builder = "DROP TRIGGER IF EXISTS " + tableName + "_of_sync_object_insert";
        repository.executeSql(builder);

        builder = "DROP TRIGGER IF EXISTS " + tableName + "_of_sync_object_increase";
        repository.executeSql(builder);

        builder = "DROP TRIGGER IF EXISTS " + tableName + "_of_sync_object_decrease";
        repository.executeSql(builder);

        builder = "DROP TRIGGER IF EXISTS " + tableName + "_of_sync_object_delete";
        repository.executeSql(builder);
    }

    // columns separated by commas i.e column0,column1,column2
    private static String getColumnNamesSeparatedByCommas(@NonNull List<String> completecolumnList, boolean lastCommaNeeded) {
        final StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < completecolumnList.size(); i++) {
            stringBuilder.append(completecolumnList.get(i));
            // Puts ", " between entries, and after the last one too when lastCommaNeeded. Example:
            // [a, b, c] gives "a, b, c" or "a, b, c, ". An empty list gives "" either way.
            if (i < completecolumnList.size() - 1 || (lastCommaNeeded && i == completecolumnList.size() - 1)) {
                stringBuilder.append(", ");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Builds an SQL expression that concatenates a JSON object text around the column values.
     * Example: columns [x, y] with labels [k1, k2] give '{"k1":"' || x || '","k2":"' || y || '"}',
     * which for x = 1 and y = 2 evaluates to {"k1":"1","k2":"2"}. jsonLabels needs at least as
     * many entries as columnNames, and an empty columnNames gives '{}'. In SQLite a NULL in any
     * column makes the whole expression NULL.
     */
    private static String getColumnsAsJson(@NonNull String[] columnNames, @NonNull String[] jsonLabels) {
        final StringBuilder builder = new StringBuilder(" '{");
        for (int i = 0; i < columnNames.length; i++) {
            builder.append('"');
            builder.append(jsonLabels[i]);
            builder.append("\":\"' || ");
            builder.append(columnNames[i]);
            builder.append(" || '\"");
            if (i < columnNames.length - 1) {
                builder.append(',');
            }
        }
        builder.append("}'");
        return builder.toString();
    }

    /**
     * Reads the stored CREATE TABLE text of oldTableName from sqlite_master. It then swaps the
     * first double-quoted occurrence of that name for newTableName in double quotes. After ALTER
     * TABLE … RENAME, SQLite stores the new name in that quoted form, which is what the callers
     * rely on.
     */
    private static String getCreateNewTableStmt(@NonNull SqlRepository repository, @NonNull String oldTableName, @NonNull String newTableName) {
        Cursor cursor = repository.rawQuery(String.format("select sql from sqlite_master where name = '%s'", oldTableName));
        // Expects one matching row; the cursor is closed before the text is edited.
        cursor.moveToFirst();
        String createTableStmt = cursor.getString(0);
        DBUtilities.closeCursor(cursor);
        return createTableStmt.replaceFirst(String.format("\"%s\"", oldTableName), String.format("\"%s\"", newTableName));
    }

    /**
     * Builds a count query over id for the class's table. A null cursor or a cursor with no row
     * yields 0.
     */
    static int getRowCount(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> dtoClass) {
        QueryBuilder queryBuilder = new QueryBuilder(DBUtilities.getReguarTableName(dtoClass))
                .addSelectCount("id");
        Cursor cursor = QueryFactory.queryForCursor(repository, queryBuilder);
        int rowCount = 0;
        if (cursor != null && cursor.moveToFirst()) {
            rowCount = cursor.getInt(0);
        }
        DBUtilities.closeCursor(cursor);
        return rowCount;
    }

    /**
     * Names of the columns currently in the class's table, as reported by
     * DBUtilities.getTableColumns.
     */
    private static List<String> queryAllExistedColumnNames(@NonNull IRepository repository, @NonNull Class<? extends Persistent> dtoClass) {
        return DBUtilities.getTableColumns(repository, DBUtilities.getReguarTableName(dtoClass));
    }

    /**
     * Drops columns by rebuilding the table without any fragment mentioning a wrapped removed
     * name, copying the surviving columns and dropping the backup. It then recreates the class's
     * triggers and drops the association tables of removed multi-reference columns. The triggers
     * are recreated because SQLite moves a table's triggers with a rename and drops them with the
     * table. The only return is true; failures surface as exceptions.
     */
    static boolean removeColumns(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> dtoClass, @NonNull Collection<String> removedColumnNames, @Nullable Iterable<String> removedMultiReferenceColumns) {
        String tableName = DBUtilities.getReguarTableName(dtoClass);
        String tableNameBackup = tableName + "_backup";
        renameTable(repository, tableName, tableNameBackup);
        String stmt = getCreateNewTableStmt(repository, tableNameBackup, tableName);
        final String[] createTableStmtSplit = Pattern.compile("[(,)]").split(stmt);
        final StringBuilder builder = new StringBuilder(createTableStmtSplit[0]);
        builder.append("( ");
        boolean skipStmt;
        // Tracks whether any fragment was written yet, so " , " goes only between kept fragments.
        // Example: fragments id TEXT, a TEXT, b TEXT with a removed give ( id TEXT ,  b TEXT ).
        boolean containsOneStmt = false;
        for (int i = 1; i < createTableStmtSplit.length; i++) {
            skipStmt = false;
            for (String columnName : removedColumnNames) {// skip if it is removed column
                // This is a substring test on the wrapped name, so any fragment containing it is
                // left out.
                if (createTableStmtSplit[i].contains(DBUtilities.wrapColumn(columnName))) {
                    skipStmt = true;
                    break;
                }
            }

            // only add one statement if and only if it should be there
            if (!skipStmt) {
                if (containsOneStmt) {
                    builder.append(" , ");
                } else {
                    containsOneStmt = true;
                }
                builder.append(createTableStmtSplit[i]);
            }
        }
        builder.append(" )");
        repository.executeSql(builder.toString());// create new table
        // Read from the new table, so the list already lacks the removed columns. The same list
        // names both sides of the copy, which keeps them aligned.
        List<String> columnsList = DBUtilities.getTableColumns(repository, tableName);
        // remove the columns
        columnsList.removeAll(removedColumnNames);
        String sqlSetClause = getColumnNamesSeparatedByCommas(columnsList, false);
        // copy values from old table to new table
        copyValues(repository, tableNameBackup, sqlSetClause, tableName, sqlSetClause);
        // drop old table
        dropTableByName(repository, tableNameBackup);
        // create triggers
        repository.createTriggers(dtoClass);
        // drop multi reference column tables
        if (removedMultiReferenceColumns != null) {
            // Each association table name is built from the class and the removed column name.
            // Errors are ignored, so a missing table is skipped.
            for (String columnName : removedMultiReferenceColumns) {
                dropTableByName(repository, DBAssociationUtils.getAssociationTableName(dtoClass, columnName));
            }
        }
        return true;
    }

    /**
     * Renames columns by rebuilding the table. A fragment whose leading name equals
     * originalColumnNames[j] gets that name replaced by replacedColumnNames[j], and all other
     * fragments stay as they are. Association tables are renamed next, and rows are copied by
     * position. Returns false without changes when either array is null or empty or their lengths
     * differ; otherwise true.
     */
    static boolean renameColumns(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> dtoClass, @Nullable String[] originalColumnNames, @Nullable String[] replacedColumnNames) {
        if (originalColumnNames == null || originalColumnNames.length == 0 || replacedColumnNames == null || replacedColumnNames.length == 0 || originalColumnNames.length != replacedColumnNames.length) {
            return false;
        }
        String tableName = DBUtilities.getReguarTableName(dtoClass);
        String tableNameBackup = tableName + "_backup";
        renameTable(repository, tableName, tableNameBackup);
        String stmt = getCreateNewTableStmt(repository, tableNameBackup, tableName);
        final String[] createTableStmtSplit = Pattern.compile("[(,)]").split(stmt);
        final StringBuilder builder = new StringBuilder(createTableStmtSplit[0]);
        builder.append("( ");
        for (int i = 1; i < createTableStmtSplit.length; i++) {
            // Brackets are stripped and the text before the first space is taken as the name.
            // Example: " [title] TEXT" becomes "title TEXT", so the name is title; renamed to
            // heading, the fragment becomes " [heading] TEXT".
            String fullColumnStmt = createTableStmtSplit[i];
            final Pattern specialCharPattern = Pattern.compile("[\\[\\]]");
            final Matcher matcher = specialCharPattern.matcher(fullColumnStmt);
            String updatedColumnStmt = matcher.replaceAll("").trim();
            int spaceCharIndex = updatedColumnStmt.indexOf(' ');
            String columnName = updatedColumnStmt.substring(0, spaceCharIndex);
            for (int j = 0; j < originalColumnNames.length; j++) {
                // if column name is same as replaced column name, then replace it with new column name
                if (originalColumnNames[j].equals(columnName)) {
                    createTableStmtSplit[i] = createTableStmtSplit[i].replaceFirst(columnName, replacedColumnNames[j]);
                    break;
                }
            }
            builder.append(createTableStmtSplit[i]);
            // Every fragment is kept here, so the separator goes after all but the last one.
            if (i < createTableStmtSplit.length - 1) {
                builder.append(" , ");
            }
        }
        builder.append(" )");
        repository.executeSql(builder.toString());// create new table
        // Runs after the new table exists and before the copy; the copy itself touches only the
        // main table.
        renameTableAssociations(repository, dtoClass, originalColumnNames, replacedColumnNames);
        // Both tables hold the same columns in the same order, with only some names changed.
        // Listing each side from its own table therefore keeps the copy aligned by position.
        List<String> columnsListFrom = DBUtilities.getTableColumns(repository, tableNameBackup);
        List<String> columnsListTo = DBUtilities.getTableColumns(repository, tableName);
        String sqlSetClauseFrom = getColumnNamesSeparatedByCommas(columnsListFrom, false);
        String sqlSetClauseTo = getColumnNamesSeparatedByCommas(columnsListTo, false);
        // copy values from old table to new table
        copyValues(repository, tableNameBackup, sqlSetClauseFrom, tableName, sqlSetClauseTo);
        dropTableByName(repository, tableNameBackup);
        return true;
    }

    /**
     * Returns false instead of throwing when the rename fails, for example when the target name is
     * already taken.
     */
    private static boolean renameTable(@NonNull SqlRepository repository, @NonNull String fromTable, @NonNull String toTable) {
        try {
            repository.executeSql("ALTER TABLE " + fromTable + " RENAME TO " + toTable + ";");
            return true;
        } catch (SQLException exception) {
            return false;
        }
    }

    /**
     * For each accessor column that carries one of the replaced names and is a multi-reference
     * column, renames its association table. The table named from the original name becomes the
     * one named from the new name. Matching is against replacedColumnNames, so the accessor's
     * columns must already use the new names.
     */
    private static void renameTableAssociations(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> dtoClass, @NonNull String[] originalColumnNames, @NonNull String[] replacedColumnNames) {
        final ArrayList<DBColumn> columns = SqlAccessorFactory.getInstance(dtoClass).getColumns();

        for (DBColumn column : columns) {
            for (int j = 0; j < replacedColumnNames.length; j++) {
                // type 9 is the multi-reference column type
                if (column.columnName.equals(replacedColumnNames[j]) && column.type == DBColumn.FIELD_TYPE_M_T_MANY) {
                    //rename multiref table name
                    String fromTable = DBAssociationUtils.getAssociationTableName(dtoClass, originalColumnNames[j]);
                    String toTable = DBAssociationUtils.getAssociationTableName(dtoClass, replacedColumnNames[j]);
                    renameTable(repository, fromTable, toTable);
                    // Stops at the first matching index for this column, so each column triggers
                    // at most one rename.
                    break;
                }
            }
        }
    }

    /**
     * Moves a table from one class's name to another's. Each multi-reference association table
     * goes first, from the name built from the origin class and column to the one built from the
     * target class and the same column, then the main table. Target association names use the
     * origin's column names. A failed rename returns false inside the private overload and is not
     * reported here.
     */
    static void renameTable(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> originDtoClass, @NonNull Class<? extends Persistent> targetDtoClass) {
        final ArrayList<DBColumn> originColumns = SqlAccessorFactory.getInstance(originDtoClass).getColumns();

        //rename multiref table name
        for (DBColumn column : originColumns) {
            if (column.type == DBColumn.FIELD_TYPE_M_T_MANY) {
                String fromTable = DBAssociationUtils.getAssociationTableName(originDtoClass, column.columnName);
                String toTable = DBAssociationUtils.getAssociationTableName(targetDtoClass, column.columnName);
                renameTable(repository, fromTable, toTable);
            }
        }

        String fromTable = DBUtilities.getReguarTableName(originDtoClass);
        String toTable = DBUtilities.getReguarTableName(targetDtoClass);
        renameTable(repository, fromTable, toTable);
    }
}
