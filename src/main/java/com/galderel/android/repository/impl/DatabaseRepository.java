/*
 * Wraps one SQLCipher-encrypted database file behind the SqlRepository interface, opening it
 * through an inner open helper with a key from KeystoreComponent and, if that fails, re-keying it
 * once from a legacy key. Schema work (tables, indexes, triggers, full-text tables) and object
 * writes all run on the single shared db handle, much of it delegated to DatabaseRepositoryUtils
 * and ObjectUpdater, which are handed this repository and call back into its primitives. Table
 * recreation moves rows through a "_temp" table, and deletes remove each column's related rows
 * before the main row. One row of the unsyncobject table, keyed "synchronize", caches the unsynced
 * and blocked object counts. Reads go through safeCallDbFunction, which returns null instead of
 * throwing when the database is closed.
 */
package com.galderel.android.repository.impl;

import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.analytics.AnalyticsLogger;
import com.galderel.android.components.encryption.KeystoreComponent;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DeleteValuesContainer;
import com.galderel.android.database.DtoType;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.impl.migrations.models.CompressColumnsToJsonData;
import com.galderel.android.database.itf.CustomCursorFactory;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.database.itf.SQLiteOpenHelper;
import com.galderel.android.database.itf.SqlFullTextSearch;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.database.sqlAccessor.SqlAccessorFactory;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.repository.SqlRepository;
import com.galderel.android.repository.sqlcipher.SqlCipherMigrationHandler;
import com.galderel.android.sync.UrlProvider;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.extensions.LongExtensions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Function;

import kotlin.jvm.functions.Function2;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteMisuseException;
import net.sqlcipher.database.SQLiteStatement;

import org.jetbrains.annotations.NotNull;

import utilities.Trace;

/**
 * The db handle is final and set once at construction, so after closeDatabase this instance stays
 * closed: reads routed through safeCallDbFunction then return null, while methods that call db
 * directly do not check it.
 */
public final class DatabaseRepository implements SqlRepository {

    private static final String TAG = "DatabaseRepository";

    /**
     * Schema version handed to DatabaseHelper; the helper reports the stored and new versions
     * through setVersionsForUpgrade.
     */
    private static final int VERSION = 166;
    /**
     * File name inside dbDirectory; it is also matched in safeCallDbFunction's error-message check
     * and used by getDatabaseSize to find the file.
     */
    private static final String ENCRYPT_DB_NAME = "encrypt_galderel.db";

    private final String dbDirectory;
    private final DatabaseHelper dbHelper;
    /**
     * Set by rekey before it re-enters openOrCreateDatabase, so a second open failure returns
     * instead of re-keying again; at most one re-key attempt is made per instance.
     */
    private boolean attemptedToRekey;
    /**
     * Stays null when both the normal open and the re-key fallback fail.
     */
    @Nullable
    private final SQLiteDatabase db;

    /**
     * Resolves the directory from the customer, database id, cluster folder and dsId, then opens
     * the database writable with the keystore key on the calling thread, so it should be built off
     * the main thread like openOrCreateDatabase.
     */
    public DatabaseRepository(int customer, int dbId, @NonNull String dsId) {
        // Must be assigned before DatabaseHelper is created, because the helper's constructor
        // reads dbDirectory.
        dbDirectory = FileUtil.getDBFilePath(customer, dbId, UrlProvider.getCustomDs(), UrlProvider.getFolderByCluster(), dsId);
        dbHelper = new DatabaseHelper();
        db = openOrCreateDatabase(false, getEncryptionKey(), null);
    }

    /**
     * Used only from DatabaseHelper.createDatabaseRelated to wrap the handle given to onCreate, so
     * schema creation can use this class's methods without opening the file a second time.
     */
    private DatabaseRepository(@NonNull String databasePath, @NonNull SQLiteDatabase db, @NonNull DatabaseHelper dbHelper) {
        dbDirectory = databasePath;
        this.db = db; // already open database
        this.dbHelper = dbHelper;
    }

    @NonNull
    private static String getEncryptionKey() {
        return KeystoreComponent.getEncryptionKey();
    }

    @WorkerThread
    private SQLiteDatabase openOrCreateDatabase(boolean readOnly, @Nullable String passwordToOpenDb, @Nullable SQLiteDatabase oldDb) {
        Trace.i(TAG, "openOrCreateDatabase");
        // The directory has to exist before the helper creates or opens the file inside it.
        FileUtil.createDir(dbDirectory);

        try {
            if (oldDb == null || !oldDb.isOpen()) {
                oldDb = readOnly
                        ? dbHelper.getReadableDatabase(passwordToOpenDb)
                        : dbHelper.getWritableDatabase(passwordToOpenDb);
            }
        } catch (RuntimeException e) {
            Trace.e(TAG, "Failed to open or create database", e);

            if (!attemptedToRekey) {
                // The fixed legacy key is tried as the old password, and the requested password
                // becomes the new one.
                oldDb = rekey(readOnly, "LEGACY_DB_KEY_PLACEHOLDER", passwordToOpenDb); //< old (default) password
            }
        }
        return oldDb;
    }

    @WorkerThread
    private SQLiteDatabase rekey(boolean readOnly, @NonNull String oldPwd, @NonNull String newPwd) {
        Trace.i(TAG, "Attempting to re-key the database");
        String sqlCommand = String.format("PRAGMA rekey  = \"%s\";", newPwd);
        // Must be set before the nested open below, so a failure there returns null rather than
        // starting another re-key.
        attemptedToRekey = true;
        SQLiteDatabase db;

        //
        // Try the old generic password and rekey to new one
        //
        db = openOrCreateDatabase(false, oldPwd, null);
        if (db != null) {
            Trace.i(TAG, "Successfully opened database with old key");

            db.rawExecSQL(sqlCommand);
            // Closing first makes the reopen below apply the new key; closeDatabase also posts
            // DatabaseIsGoingToBeClosed.
            closeDatabase(db);
            Trace.i(TAG, "Executed re-key command");

            // The handle passed here is now closed, so the isOpen check in openOrCreateDatabase
            // forces a fresh open with newPwd.
            db = openOrCreateDatabase(readOnly, newPwd, db);
        } else {
            // Reached when the old key also fails; the method then returns null.
            Trace.w(TAG, "Re-key failed (unknown cause why we can't open the database) at " + Trace.getStackTrace());
        }
        return db;
    }

    @Override
    public boolean createIndexes(Class<? extends Persistent> objClass) {
        return DatabaseRepositoryUtils.createIndexes(this, objClass, null);
    }

    @Override
    public boolean dropIndexes(Class<? extends Persistent> objClass) {
        return DatabaseRepositoryUtils.dropIndexes(this, objClass);
    }

    @Override
    public void dropView(@NonNull String viewName) {
        executeSql(DBUtilities.getDropViewStmtByTableName(viewName));
    }

    @Override
    public boolean dropFullTextSearchForTable(Class<? extends Persistent> objClass, SqlFullTextSearch fullText) {
        try {
            if (FullTextSearchStmtBuilder.Companion.dropFullTextSearchTriggersForDTO(fullText, this)) {
                executeSql(DBUtilities.getDropTableStmtByTableName(DBUtilities.getFullTextSearchTableName(objClass)));
            }
            return true;
        } catch (Exception e) {
            Trace.e(TAG, String.format("can't delete full text search triggers for table: %s", objClass.getSimpleName()), e);
        }
        return false;
    }

    @Override
    public boolean beginTransaction() {
        if (isDatabaseInTransaction()) {
            Trace.w(TAG, "Warning: reOpen Transaction of database!");
            return false;
        } else {
            db.beginTransaction();
            Trace.i(TAG, "Beginning database transaction");
            return true;
        }
    }

    /**
     * Delegates to the native cancel with this instance's handle.
     */
    public void cancel() {
        cancel(db);
    }

    @Override
    public boolean isDatabaseInTransaction() {
        return db != null && db.inTransaction();
    }

    @Override
    public void endTransaction(boolean isSuccessful) {
        boolean isDatabaseInTransaction = isDatabaseInTransaction();
        Trace.i(TAG, "end DB Transaction requested, was in transaction " + isDatabaseInTransaction + " isSucess " + isSuccessful);
        if (isDatabaseInTransaction) {
            if (isSuccessful) {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
        }
    }

    @Override
    public boolean createTable(@NonNull Iterable<String> createSqlStmtArray) {
        return DatabaseRepositoryUtils.createTable(this, createSqlStmtArray);
    }

    @Override
    public void createTable(Class<? extends Persistent> objClass) {
        createTable(DBUtilities.createTableStmt(objClass));
        createIndexes(objClass);
        createTriggers(objClass);
    }

    @Override
    public void recreateTable(Class<? extends Persistent> objClass) {
        final String tableName = DBUtilities.getReguarTableName(objClass);
        final String tempTableName = tableName + "_temp";
        ArrayList<DBColumn> columns = SqlAccessorFactory.getInstance(objClass).getColumns();
        createTable(DBUtilities.createTableStmt(columns, objClass, tempTableName));
        // copyValues opens its own transaction only when none is active, and on an insert failure
        // that transaction is rolled back.
        boolean copyValuesSuccess = copyValues(db, tableName, tempTableName, columns, columns);
        if (copyValuesSuccess) {
            // false keeps the many-to-many association tables, because their rows are not copied
            // through the temp table.
            dropTable(objClass, false);
            createTable(objClass);
            // On this early return the temp table is not dropped and still holds the copied rows.
            if (!copyValues(db, tempTableName, tableName, columns, columns)) {
                Trace.e(TAG, "Failed to copy values back from " + tempTableName + ", keeping it");
                return;
            }

            final FullTextSearchStmtBuilder.Companion full = FullTextSearchStmtBuilder.Companion;
            // The full-text table and its triggers are refilled only after the rows are back in
            // the main table.
            if (full.isSupportedFullTextSearch(objClass)) {
                full.updateFullTextSearchTable(objClass, this);
                createFullTextSearchTriggers(objClass);
            }
        }
        // The temp table is dropped unless copying back failed; if the first copy failed, the
        // original table was never touched.
        dropTableByName(tempTableName);
    }

    @Override
    public void recreateTableWithTheSameColumns(Class<? extends Persistent> objClass) throws GalderelException {
        smartRecreateTable(objClass, null);
    }

    private void smartRecreateTable(Class<? extends Persistent> objClass, @Nullable Function2<? super String, ? super ContentValues, ContentValues> function)
            throws GalderelException {
        boolean operationSucceed = false;
        final String tableName = DBUtilities.getReguarTableName(objClass);
        final String tempTableName = tableName + "_temp";

        rawExecSQL("PRAGMA foreign_keys=off");
        // With legacy_alter_table on, SQLite's RENAME does not rewrite references to the table
        // held in other schema objects.
        rawExecSQL("PRAGMA legacy_alter_table=on");
        // Indexes and triggers are removed before the rename, because they would otherwise stay
        // attached to the renamed temp table.
        dropIndexes(objClass);
        dropTriggers(objClass);
        executeSql(String.format("ALTER TABLE %s RENAME TO %s", tableName, tempTableName));
        if (createTable(DBUtilities.createTableStmt(objClass))) {
            boolean valuesCopied;
            if (function == null) {
                // The copy is by position, so the new definition must have the same number and
                // order of columns as the old table.
                executeSql(String.format("INSERT INTO %s SELECT * FROM %s", tableName, tempTableName));
                valuesCopied = true;
            } else {
                valuesCopied = copyAndConvertTables(tempTableName, tableName, objClass, function);
            }

            if (valuesCopied) {
                operationSucceed = createIndexes(objClass) && createTriggers(objClass);
                // The temp table is dropped only after its rows were copied; when copying fails it
                // is kept with the data.
                dropTableByName(tempTableName);
            } else {
                operationSucceed = false;
            }
        }
        // Restored whether or not the recreation succeeded, before the exception below is thrown.
        rawExecSQL("PRAGMA foreign_keys=on;");
        rawExecSQL("PRAGMA legacy_alter_table=off");
        if (!operationSucceed) {
            throw new GalderelException(GalderelException.Error.MigrationException, "recreation table error", "failed to recreate table");
        }
    }

    private boolean copyAndConvertTables(@NonNull String tempTableName,
                                         @NonNull String tableName,
                                         @NonNull Class<? extends Persistent> objClass,
                                         @NonNull Function2<? super String, ? super ContentValues, ContentValues> function) {
        final ArrayList<DBColumn> columns = SqlAccessorFactory.getInstance(objClass).getColumns();
        boolean valuesCopied = false;
        try {
            try (Cursor cursor = queryObjs("SELECT * FROM " + tempTableName + ";")) {
                if (cursor == null) {
                    Trace.e(TAG, "Failed to copy values, cursor was null, failed to query for objects from " + tempTableName);
                    return false;
                } else {
                    // valuesCopied starts true, so an empty source table counts as success.
                    for (valuesCopied = true; cursor.moveToNext(); ) {
                        ContentValues cv = new ContentValues();
                        for (int i = 0; i < columns.size(); i++) {
                            final DBColumn c = columns.get(i);
                            final String columnName = c.columnName;
                            // The value is written under the same column name it has in the
                            // current definition; any renaming or dropping is left to function.
                            c.copyValueToNewColumn(cv, columnName, cursor);
                            ContentValues newValues = function.invoke(columnName, cv);
                            cv = newValues;
                        }

                        // insert returns -1 on failure, which stops the copy at that row.
                        valuesCopied = db.insert(tableName, null, cv) != -1;
                        if (!valuesCopied) {
                            return false;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // An SQLException here reports failure, even if some rows were already inserted.
            valuesCopied = false;
            Trace.e(TAG, "Call to copyAndConvertTables failed", e);
        }
        return valuesCopied;
    }

    @Override
    public void recreateTableWithDifferentColumns(@NotNull Class<? extends Persistent> objClass, @NonNull Function2<? super String, ? super ContentValues, ContentValues> function) throws GalderelException {
        smartRecreateTable(objClass, function);
    }

    @Override
    public void dropTable(Class<? extends Persistent> objClass) {
        dropTable(objClass, true);
    }

    @Override
    public void dropTable(Class<? extends Persistent> objClass, boolean dropAssociationTables) {
        executeSql(DBUtilities.getDropRegularTableStmt(objClass));
        if (dropAssociationTables) {
            for (DBColumn c : (ArrayList<DBColumn>) SqlAccessorFactory.getInstance(objClass).getColumns()) {
                // columns of this type keep their values in a separate association table
                if (c.type == DBColumn.FIELD_TYPE_M_T_MANY) {
                    executeSql(DBUtilities.getDropTableStmtByTableName(c.getAssociationTableName(objClass)));
                }
            }
        }

        final FullTextSearchStmtBuilder.Companion full = FullTextSearchStmtBuilder.Companion;
        if (full.isSupportedFullTextSearch(objClass)) {
            executeSql(DBUtilities.getDropTableStmtByTableName(DBUtilities.getFullTextSearchTableName(objClass)));
            full.dropFullTextSearchTriggersForDTO(objClass, this);
        }
    }

    @Override
    public boolean renameTable(@NonNull String oldName, @NonNull String newName) {
        // Always returns false and changes nothing; the class-based renameTable overload does the
        // work.
        return false;
    }

    @Override
    public void dropTableByName(String tableName) {
        DatabaseRepositoryUtils.dropTableByName(this, tableName);
    }

    @Override
    public void renameTable(@NonNull Class<? extends Persistent> oldClass, @NonNull Class<? extends Persistent> newClass) {
        DatabaseRepositoryUtils.renameTable(this, oldClass, newClass);
    }

    @Override
    public <T extends DBColumn> boolean addColumn(Class<? extends Persistent> objClass, T tcolumn) {
        return addColumns(objClass, Collections.singletonList(tcolumn));
    }

    @Override
    public boolean addColumns(Class<? extends Persistent> objClass, List<? extends DBColumn> columns) {
        return DatabaseRepositoryUtils.addColumns(this, objClass, columns);
    }

    @Override
    public boolean renameColumns(Class<? extends Persistent> objClass, String[] oldColumnNames, String[] newColumnNames) {
        return DatabaseRepositoryUtils.renameColumns(this, objClass, oldColumnNames, newColumnNames);
    }

    @Override
    public boolean removeColumns(Class<? extends Persistent> objClass,
                                 Collection<String> columnNames,
                                 @Nullable Iterable<String> indexNamesToExcludeFromRecreation) {
        return DatabaseRepositoryUtils.removeColumns(this, objClass, columnNames, indexNamesToExcludeFromRecreation);
    }

    @Override
    public boolean compressColumnsToJson(Class<? extends Persistent> objClass,
                                         CompressColumnsToJsonData... compressData) throws NoSuchFieldException {
        return compressColumnsToJson(objClass, objClass, compressData);
    }

    @Override
    public boolean compressColumnsToJson(Class<? extends Persistent> sourceObjClass,
                                         Class<? extends Persistent> targetObjClass,
                                         CompressColumnsToJsonData... compressData) throws NoSuchFieldException {
        return DatabaseRepositoryUtils.compressColumnsToJson(this, sourceObjClass, targetObjClass, compressData);
    }

    @Override
    public void executeSql(@NonNull String sql) {
        db.execSQL(sql);
    }

    @Override
    @Nullable
    public Cursor rawQuery(@NonNull String sql, @Nullable String... sqlArgs) {
        // Returns null when the database is not open, as safeCallDbFunction decides.
        return safeCallDbFunction(db -> db.rawQuery(sql, sqlArgs));
    }

    @Override
    public void rawExecSQL(@NonNull String sql) {
        if (db != null) {
            db.rawExecSQL(sql);
        }
    }

    @Override
    public int delete(@NonNull String tableName, @Nullable String whereClause, @Nullable String[] whereArgs) {
        return db.delete(tableName, whereClause, whereArgs);
    }

    @Override
    public void clearQueriesCache() {
        if (isDatabaseOpened()) {
            db.resetCompiledSqlCache();
        }
    }

    @Override
    public final int getRowCount(@NonNull Class<? extends Persistent> objClass) {
        return DatabaseRepositoryUtils.getRowCount(this, objClass);
    }

    @Override
    public void updateContentValues(@NonNull String tableName, @Nullable ContentValues contentValues, @Nullable String whereClause, @Nullable String[] whereArgs) {
        db.update(tableName, contentValues, whereClause, whereArgs);
    }

    @Override
    public boolean createTriggers(Class<? extends Persistent> objClass) {
        return DatabaseRepositoryUtils.createTriggers(this, objClass);
    }

    @Override
    public boolean dropTriggers(Class<? extends Persistent> objClass) {
        return DatabaseRepositoryUtils.dropTriggers(this, objClass);
    }

    @Override
    public boolean recreateTriggers(Class<? extends Persistent> objClass) {
        return dropTriggers(objClass) && createTriggers(objClass);
    }

    @Override
    public boolean createFullTextSearchTriggers(Class<? extends Persistent> objClass) {
        return FullTextSearchStmtBuilder.Companion.createFullTextSearchTriggersForDTO(objClass, this);
    }

    @Override
    public boolean dropFullTextSearchTriggers(Class<? extends Persistent> objClass) {
        return FullTextSearchStmtBuilder.Companion.dropFullTextSearchTriggersForDTO(objClass, this);
    }

    @Override
    public <T extends Persistent> boolean newOrUpdateObj(T objToAdd) {
        Trace.i(TAG, "#newOrUpdateObj(T t)");
        return newOrUpdateObj(objToAdd, true);
    }

    @Override
    public boolean newOrUpdateObjs(@NonNull List<? extends Persistent> objsToAdd) {
        return newOrUpdateObjs(objsToAdd, true);
    }

    @Override
    public <T extends Persistent> boolean newOrUpdateObj(T objToAdd, boolean transactional) {
        return newOrUpdateObjs(Collections.singletonList(objToAdd), transactional);
    }

    @Override
    public boolean newOrUpdateObjs(@NonNull List<? extends Persistent> objsToAdd, boolean transactional) {
        return this.newOrUpdateObjs(objsToAdd, transactional, null, true);
    }

    @Override
    public boolean newOrUpdateObjs(List<? extends Persistent> objsToAdd, boolean transactional, @Nullable Map<String, SQLiteStatement> allStatements, boolean isModifiedBySync) {
        // ObjectUpdater receives this repository with the flags wrapped in a DatabaseUpdateContext
        // and performs the writes through it.
        return ObjectUpdater.newOrUpdateObjs(this, objsToAdd, new DatabaseUpdateContext(transactional, allStatements, isModifiedBySync, false, null, null, null), null);
    }

    @Override
    public boolean newOrUpdateObjs(@NonNull List<? extends Persistent> objsToAdd, boolean transactional, boolean isModifiedBySync, @NonNull String parentTableType) {
        return ObjectUpdater.newOrUpdateObjs(this, objsToAdd, new DatabaseUpdateContext(transactional, null, isModifiedBySync, false, null, null, null, parentTableType), null);
    }

    @NonNull
    public SQLiteStatement compileStatement(@NonNull String sql) {
        return db.compileStatement(sql);
    }

    @Override
    public <T extends Persistent> boolean deleteObj(T objToDel) {
        return deleteObj(objToDel, true);
    }

    @Override
    public boolean deleteObjs(List<? extends Persistent> objsToDel) {
        return deleteObjs(objsToDel, true);
    }

    @Override
    public boolean deleteObjByGuid(Class<? extends Persistent> objClass, String guid) {
        return deleteObjByGuid(objClass, guid, true);
    }

    @Override
    public boolean deleteTempObject(@NonNull Persistent objectToDelete) {
        return DatabaseRepositoryUtils.deleteTempObject(this, objectToDelete);
    }

    @Override
    public int getUnSyncObjsCount(boolean reIndex) {
        int count = 0;
        if (reIndex) {
            // The label lets a null cursor leave the block and return 0. A null resource is
            // allowed in try-with-resources, and close is then skipped.
            res:
            try (Cursor c = queryObjs(DBUtilitiesKt.getCheckSyncStatusStmt())) {
                if (c == null) {
                    break res;
                }

                count = c.getCount();
                Trace.i(TAG, "getUnSyncObjsCount:" + count);
                if (count > 0) {
                    while (c.moveToNext()) {
                        String id = c.getString(0);
                        String originTable = c.getString(1);
                        Trace.i(TAG, "Unsynced object is " + originTable + "[" + id + "]");
                    }
                }

                final int finalCount = count;
                ContentValues values = new ContentValues();
                values.put(UNSYNCCOUNT_COLUMN, finalCount);
                values.put(ID_COLUMN, SYNCHRONIZE_VALUE);
                // The blocked count is read back from the same row before the replace. REPLACE
                // rewrites the whole row, so leaving it out would reset that column.
                values.put(BLOCKEDOBJSCCOUNT_COLUMN, getBlockedObjectsCount());
                // replace inserts the "synchronize" row if it does not exist yet.
                safeCallDbFunction(db -> db.replace(UNSYNCOBJECT_TABLE, null, values));
            }
        } else {
            String fields = String.format("%s, %s", UNSYNCCOUNT_COLUMN, BLOCKEDOBJSCCOUNT_COLUMN);
            String stmt = String.format("select %s from %s where %s='%s'", fields, UNSYNCOBJECT_TABLE, ID_COLUMN, SYNCHRONIZE_VALUE);
            try (Cursor c = rawQuery(stmt)) {
                if (c != null && c.moveToNext())
                    count = c.getInt(c.getColumnIndex(UNSYNCCOUNT_COLUMN));
            }
        }
        return count;
    }

    @Override
    public int getBlockedObjectsCount() {
        int blockedCount = 0;
        String stmt = String.format("select %s from %s where %s='%s'", BLOCKEDOBJSCCOUNT_COLUMN, UNSYNCOBJECT_TABLE, ID_COLUMN, SYNCHRONIZE_VALUE);
        try (Cursor c = rawQuery(stmt)) {
            if (c != null && c.moveToFirst()) {
                blockedCount = c.getInt(c.getColumnIndex(BLOCKEDOBJSCCOUNT_COLUMN));
                Trace.i(TAG, "getBlockedObjectsCount:" + blockedCount);
            }
        }
        return blockedCount;
    }

    @Override
    public boolean deleteObjs(@NonNull Class<? extends Persistent> objClass) {
        Trace.i(TAG, "Requested delete all objects from " + objClass.getSimpleName());

        ArrayList<DBColumn> columns = SqlAccessorFactory.getInstance(objClass).getColumns();
        String tableName;
        int deletedRelatedObjs;
        boolean result;
        for (int i = 0, colsSize = columns.size(); i < colsSize; i++) {
            DBColumn c = columns.get(i);
            DeleteValuesContainer valuesContainer = c.getDeleteRelatedObjectsSql(objClass);
            if (valuesContainer != null) {
                // A column returns null when it has no related rows to remove, and the call is
                // skipped.
                deletedRelatedObjs = delete(valuesContainer.table, valuesContainer.query, valuesContainer.queryParams);
                Trace.i(TAG, String.format("%s related objects from %s", deletedRelatedObjs == 0 ? "Didn't delete" : "Deleted", valuesContainer.table));
            }
        }
        tableName = DBUtilities.getReguarTableName(objClass);
        deletedRelatedObjs = delete(tableName, null, null);
        result = deletedRelatedObjs != 0;
        Trace.i(TAG, (result ? "Deleted" : "Didn't delete") + " all objects from " + objClass.getSimpleName());
        return result;
    }

    @Override
    public void addBlockedObject() {
        String statement = String.format("update %1$s set %2$s=(select %2$s+1 from %1$s where %3$s='%4$s') where %3$s='%4$s'",
                UNSYNCOBJECT_TABLE, BLOCKEDOBJSCCOUNT_COLUMN, ID_COLUMN, SYNCHRONIZE_VALUE);
        executeSql(statement);
    }

    @Override
    public void resetBlockedObject(int newValue) {
        if (isDatabaseOpened()) {
            ContentValues values = new ContentValues();
            values.put(BLOCKEDOBJSCCOUNT_COLUMN, newValue);
            String whereClause = String.format("%s=?", ID_COLUMN);
            db.update(UNSYNCOBJECT_TABLE, values, whereClause, new String[]{SYNCHRONIZE_VALUE});
        }
    }

    @Override
    public <T extends Persistent> boolean deleteObj(T objToDel, boolean transactional) {
        ArrayList<T> objectsToDelete = new ArrayList<>();
        objectsToDelete.add(objToDel);
        return deleteObjs(objectsToDelete, transactional);
    }

    @Override
    public boolean deleteObjs(List<? extends Persistent> objsToDel, boolean transactional) {
        if (objsToDel == null || objsToDel.isEmpty()) {
            return false;
        }
        String tableName;
        boolean result = false;

        // The refresh is flagged before deleting, whatever the outcome.
        RefreshManager.getInstance().needRefresh(objsToDel.get(0).getClass());
        tableName = DBUtilities.getReguarTableName(objsToDel.get(0).getClass());

        boolean txStarted = false;
        try {
            if (transactional) // 判断是否需要独立在一个事务中
                txStarted = beginTransaction();

            // Starts true, so a list holding only nulls returns true.
            result = true;
            for (int i = 0; i < objsToDel.size(); i++) {
                Persistent persitent = objsToDel.get(i);
                // Delete related objects
                if (persitent != null) {
                    if (deleteRelatedObjects(persitent.getClass(), persitent.realGuid())) {
                        int deleteCount = delete(tableName, "id = ?", new String[]{persitent.realGuid()});
                        if (deleteCount == 0) {
                            Trace.w(TAG, "Deleting " + tableName + " failed !");
                            result = false;
                            break; // 一旦有一个删除失败，就直接中断，不继续了。
                        }
                    } else {
                        Trace.w(TAG, "Deleting foreign objects failed objClass:" + persitent.getClass().toString() + " id:" + persitent.realGuid());
                        result = false;
                        break;
                    }
                }
            }
        } catch (SQLException e) {
            result = false;
            Trace.e(TAG, "Call to deleteObjs failed", e);
        } finally {
            if (transactional && txStarted) { // 如果主动开启了事务，就要关闭。
                try {
                    endTransaction(result); // 使用修改成功标记来控制事务是否成功。
                } catch (RuntimeException e) {
                    Trace.e(TAG, "Failed to end transaction", e);
                }
            }
        }

        return result;
    }

    @Override
    public boolean deleteObjByGuid(Class<? extends Persistent> objClass, String guid, boolean transactional) {
        String tableName;
        boolean result = false;

        try {
            tableName = DBUtilities.getReguarTableName(objClass);
            // Delete related objects
            boolean deleteRelatedObjectsSuccess = deleteRelatedObjects(objClass, guid);

            if (deleteRelatedObjectsSuccess) {
                int delete = delete(tableName, "id = ?", new String[]{guid});
                if (delete == 0) {
                    Trace.e(TAG, "Database execute delete " + tableName + " failed !");
                } else {
                    result = deleteRelatedObjectsSuccess;
                }
            }

        } catch (SQLException e) {
            Trace.e(TAG, "Deleting objects by guid failed !", e);
        }
        return result;
    }

    /**
     * For each column, deletes the rows related to objGuid. Deleting zero rows is not a failure;
     * only an SQLException returns false, and rows already deleted stay deleted unless the
     * caller's transaction rolls back.
     */
    private boolean deleteRelatedObjects(@NonNull Class<? extends Persistent> objClass, @NonNull String objGuid) {
        DeleteValuesContainer deleteRelatedObjectsSql;

        ArrayList<DBColumn> columns = SqlAccessorFactory.getInstance(objClass).getColumns();
        for (DBColumn c : columns) {
            deleteRelatedObjectsSql = c.getDeleteRelatedObjectsSql(objClass, objGuid);
            if (deleteRelatedObjectsSql != null) {
                try {
                    delete(deleteRelatedObjectsSql.table, deleteRelatedObjectsSql.query, deleteRelatedObjectsSql.queryParams);
                } catch (SQLException e) {
                    Trace.e(TAG, "Failed to delete related objects", e);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    @Nullable
    public Cursor queryObjs(@NonNull String sqlStatement) {
        return queryObjs(sqlStatement, null);
    }

    @Override
    public final @Nullable Cursor queryObjs(String sql, @Nullable String[] bindArgs) {
        return rawQuery(sql, bindArgs);
    }

    @Override
    @Nullable
    public Cursor queryObjs(@NonNull Class<? extends Persistent> objClass, @NonNull String whereCondition) {
        return queryObjs(objClass, whereCondition, null);
    }

    @Override
    @Nullable
    public Cursor queryObjs(@NonNull Class<? extends Persistent> objClass, @NonNull String whereCondition, @Nullable String[] whereArgs) {
        // whereCondition is appended as raw text, so the number of ? placeholders in it must match
        // whereArgs.
        String query = "select * from " + DBUtilities.getReguarTableName(objClass) + " where " + whereCondition;
        return queryObjs(query, whereArgs);
    }

    @Override
    @Nullable
    public Cursor queryObjByGuid(@NonNull Class<? extends Persistent> objClass, @NonNull String guid) {
        String query = "select * from " + DBUtilities.getReguarTableName(objClass) + " where id=?";
        return queryObjs(query, new String[]{guid});
    }

    @Override
    @Nullable
    public Cursor simpleQuery(Class<? extends Persistent> objClass, @Nullable String[] columns, @Nullable String[] conditionParams, @Nullable String[] conditionValues) {
        StringBuilder whereClause = null;
        if (conditionParams != null) {
            //构造query过滤条件
            whereClause = new StringBuilder();
            for (int i = 0; i < conditionParams.length; i++) {
                if (i > 0) whereClause.append("and ");
                whereClause.append(conditionParams[i]);//数组里存放过滤对象
                whereClause.append(" = ? ");//数组里存放关键词，一一对应
            }
        }
        String sql = whereClause == null ? null : whereClause.toString();
        return safeCallDbFunction(db -> db.query(
                DBUtilities.getReguarTableName(objClass),
                columns,
                sql,
                conditionValues,
                null,
                null,
                null
        ));
    }

    @Override
    @Nullable
    public SortedMap<Long, String> search(@NonNull Class<? extends Persistent> objClass, @NonNull String searchWords, boolean useFullTextSearch, long maxResult, int maxId) {
        SortedMap<Long, String> searchResult = null;
        String tableName, query;
        String[] queryArgs = null;
        final FullTextSearchStmtBuilder.Companion full = FullTextSearchStmtBuilder.Companion;

        if (full.isSupportedFullTextSearch(objClass)) {
            if (useFullTextSearch) {
                tableName = DBUtilities.getFullTextSearchTableName(objClass);
                query = "select docid, id from " + tableName + " where " + tableName + " match ?";
                queryArgs = new String[]{searchWords + "*"};
            } else {
                query = full.getLikeQuery(searchWords, objClass);
                if (maxId > 0) {
                    query += "limit " + maxId;
                }
            }

            try (Cursor result = queryObjs(query, queryArgs)) {
                if (result != null) {
                    while (result.moveToNext()) {
                        if (searchResult == null) {
                            searchResult = new TreeMap<>();
                        }
                        // Results are keyed by docid in ascending order; a repeated docid
                        // overwrites the earlier id.
                        searchResult.put(result.getLong(result.getColumnIndex("docid")), result.getString(result.getColumnIndex("id")));
                    }
                }
            }
        } else {
            Trace.e(TAG, "Incorrect object to search");
        }
        return searchResult;
    }

    @Override
    public String getDatabasePath() {
        return dbDirectory;
    }

    /** Whether the database has been obtained and is open. */
    @Override
    public boolean isDatabaseOpened() {
        // Also false when opening failed and db is null.
        return db != null && db.isOpen();
    }

    @Override
    public void setVersion(int newVersion) {
        // Not guarded, so it throws if db is null.
        db.setVersion(newVersion);
    }

    @Override
    public void closeDatabase() {
        closeDatabase(db);
    }

    /**
     * Does nothing for a null or already closed handle. The notification is posted before close,
     * while the database is still open, and an SQLiteException from close is logged rather than
     * thrown.
     */
    private void closeDatabase(@Nullable SQLiteDatabase database) {
        if (database != null && database.isOpen()) {
            try {
                Trace.i(TAG, "Closing database...");
                NotificationCenter.post(NotificationCenter.Notification.DatabaseIsGoingToBeClosed);
                database.close();
            } catch (SQLiteException sqle) {
                Trace.e(TAG, "Failed to close database", sqle);
            }
        }
    }

    /**
     * Copies every row, mapping fromColumns[i]'s value to toColumns[i]'s name, so toColumns needs
     * at least as many entries as fromColumns. The source is read through this.db, while inserts
     * go to the database argument. It returns false on the first failed insert or on an
     * SQLException, and a transaction it started is then rolled back.
     */
    private boolean copyValues(SQLiteDatabase database, String fromTable, String toTable, List<DBColumn> fromColumns, List<DBColumn> toColumns) {
        Cursor cursor = queryObjs("SELECT * FROM " + fromTable + ";");
        if (cursor == null) {
            Trace.w(TAG, "Failed to copy values, cursor was null, failed to query for objects from " + fromTable);
            return false;
        }
        boolean valuesCopied = true;
        boolean txStarted = false;
        try {
            // Starts a transaction only if none is active; when one is, the outer owner decides
            // commit or rollback.
            txStarted = beginTransaction();
            while (cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                for (int i = 0; i < fromColumns.size(); i++) {
                    fromColumns.get(i).copyValueToNewColumn(cv, toColumns.get(i).columnName, cursor);
                }
                if (database.insert(toTable, null, cv) == -1) {
                    valuesCopied = false;
                    break;
                }
            }
        } catch (SQLException e) {
            valuesCopied = false;
            Trace.e(TAG, "Call to copyValues failed", e);
        } finally {
            // The cursor is closed in finally because it is not in a try-with-resources here.
            cursor.close();
            if (txStarted) {
                try {
                    endTransaction(valuesCopied);
                } catch (RuntimeException e) {
                    Trace.e(TAG, "Failed to end transaction", e);
                }
            }
        }
        return valuesCopied;
    }

    /** Runs the function on the open database; returns null if the database is not open or was closed meanwhile. */
    private <T> T safeCallDbFunction(Function<SQLiteDatabase, T> function) {
        // IllegalStateException is swallowed only for messages about this file already being
        // closed or "database not open"; other messages rethrow. SQLiteMisuseException is
        // swallowed only while RepositoryProvider is not initialized, and it is then logged and
        // sent to analytics.
        if (isDatabaseOpened()) {
            try {
                return function.apply(db);
            } catch (IllegalStateException e) {
                String message = e.getMessage();
                // By operator precedence this reads as message == null || (neither text found), so
                // a null message is also rethrown.
                if (message == null || !message.contains(ENCRYPT_DB_NAME + " already closed")
                        && !message.contains("database not open")) {
                    throw e;
                }
                return null;
            } catch (SQLiteMisuseException e) {
                if (RepositoryProvider.isInitialized()) {
                    throw e;
                }
                Trace.e(TAG, "exception during DB close", e);
                AnalyticsLogger.INSTANCE.logError(TAG, "exception during DB close", e);
                return null;
            }
        }
        return null;
    }

    @Override
    public int getDatabaseSize(@NonNull Context context) {
        File databaseFile = context.getDatabasePath(new File(getDatabasePath(), ENCRYPT_DB_NAME).getPath());
        if (databaseFile != null && databaseFile.exists()) {
            return LongExtensions.toMegabyte(databaseFile.length());
        }
        return 0;
    }

    /**
     * Implemented in native code; the public cancel passes this instance's handle.
     */
    private native void cancel(SQLiteDatabase db);

    /**
     * Non-static inner class: it reads the outer dbDirectory at construction and the outer
     * dbHelper when onCreate runs.
     */
    private final class DatabaseHelper extends SQLiteOpenHelper {

        private DatabaseHelper() {
            super(dbDirectory, ENCRYPT_DB_NAME, new CustomCursorFactory(), VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createDatabaseRelated(db);
        }

        @Override
        public void setVersionsForUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            Trace.i(TAG, "setVersionsForUpgrade db.....");
            GalderelApplication.setVersionsForUpgrade(oldVersion, newVersion);
        }

        private void createDatabaseRelated(SQLiteDatabase db) {
            // The outer constructor assigns dbHelper before opening, so it is already set when
            // onCreate calls this.
            DatabaseRepository sqlCipherDatabase = new DatabaseRepository(dbDirectory, db, dbHelper);
            // Creates one table, with its indexes and triggers, for each DtoType, and then the
            // unsync-count table.
            for (DtoType type : DtoType.values()) {
                sqlCipherDatabase.createTable(type.getDtoClass());
            }
            DatabaseRepositoryUtils.createUnSyncObjectTable(sqlCipherDatabase);
        }

        @Override
        public void preKey(SQLiteDatabase db) {
            db.rawExecSQL("PRAGMA cipher_memory_security = OFF;");
        }

        @Override
        public final void postKey(@NonNull SQLiteDatabase db) {
            upgradeSqlCipherIfNecessary(db);
        }

        @WorkerThread
        private void upgradeSqlCipherIfNecessary(@NonNull SQLiteDatabase db) {
            new SqlCipherMigrationHandler(db).migrateIfNeeded();
        }
    }

    /**
     * These constants describe the single counter row: unsyncobject holds one row whose id is
     * "synchronize", with unsynccount and blockedobjsccount columns.
     */
    public static final String UNSYNCCOUNT_COLUMN = "unsynccount";
    public static final String UNSYNCOBJECT_TABLE = "unsyncobject";
    public static final String SYNCHRONIZE_VALUE = "synchronize";
    private static final String ID_COLUMN = "id";
    private static final String BLOCKEDOBJSCCOUNT_COLUMN = "blockedobjsccount";
}
