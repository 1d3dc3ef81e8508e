/*
 * Opens and caches one SQLCipher database at directory/name. It passes the password on every open
 * and registers itself as the database hook. getWritableDatabase creates or upgrades the schema
 * according to the stored version. getReadableDatabase tries that first and falls back to a
 * read-only open, which needs the version to already match. Both getters and close are
 * synchronized and share the cached handle and an isInitializing flag, so a call back in from
 * onCreate, setVersionsForUpgrade or onOpen throws instead of recursing. Every successful open
 * runs onOpen.
 */
package com.galderel.android.database.itf;

import android.util.Log;

import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteException;

import utilities.Trace;

public abstract class SQLiteOpenHelper implements SQLiteDatabaseHook {

    private static final String TAG = "SQLiteOpenHelper";

    private final String databaseName;
    private final String databaseDirectory;
    private final SQLiteDatabase.CursorFactory cursorFactory;
    /**
     * The target schema version, at least 1. A stored version of 0 marks a database that has never
     * been created.
     */
    private final int newVersion;

    private boolean isInitializing;
    private SQLiteDatabase sqliteDatabase;

    public SQLiteOpenHelper(String directory, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // 0 is reserved for a database whose schema has not been created, so it can't be a target.
        if (version < 1)
            throw new IllegalArgumentException("Version must be >= 1, was " + version);

        databaseDirectory = directory;
        databaseName = name;
        cursorFactory = factory;
        newVersion = version;
    }

    public synchronized SQLiteDatabase getReadableDatabase(@Nullable String password) {
        Trace.i(TAG, "#getReadableDatabase");
        // A cached open handle is returned even if it is writable, and a closed one is dropped.
        if (sqliteDatabase != null) {
            if (sqliteDatabase.isOpen()) {
                return sqliteDatabase;
            } else {
                sqliteDatabase = null;
            }
        }

        if (isInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        try {
            // A writable handle is preferred. Only an SQLiteException leads to the read-only
            // fallback, and any other exception propagates.
            return getWritableDatabase(password);
        } catch (SQLiteException e) {
            // With a null name the database is in memory, so there is no file to reopen read-only
            // and the error is rethrown.
            if (databaseName == null) {
                throw e;
            }
            Log.e(TAG, "Couldn't open " + databaseName + " for writing (will try read-only):", e);
            SQLiteDatabase db = null;
            try {
                isInitializing = true;
                String path = databaseDirectory + "/" + databaseName;
                db = SQLiteDatabase.openDatabase(path, password, cursorFactory, SQLiteDatabase.OPEN_READONLY, this);
                // A read-only handle can't run onCreate or an upgrade, so any mismatch fails. For
                // example, a stored version of 3 with newVersion 4 throws here, and the finally
                // block closes db.
                if (db.getVersion() != newVersion) {
                    throw new SQLiteException("Can't upgrade read-only database from version " +
                            db.getVersion() + " to " + newVersion + ": " + path);
                }
                onOpen(db);
                Log.w(TAG, "Opened " + databaseName + " in read-only mode");
                sqliteDatabase = db;
                return db;
            } finally {
                isInitializing = false;
                // db is cached only after onOpen succeeds, so any handle left uncached because the
                // version check or onOpen threw is closed here.
                if (db != null && db != sqliteDatabase) {
                    db.close();
                }
            }
        }
    }

    public synchronized SQLiteDatabase getWritableDatabase(@Nullable String password) {
        Trace.i(TAG, "#getWritableDatabase");
        // A cached read-only handle falls through to be reopened as writable, and the finally
        // block replaces and closes it.
        if (sqliteDatabase != null) {
            if (!sqliteDatabase.isOpen()) {
                // The database was closed by its user.
                sqliteDatabase = null;
            } else if (!sqliteDatabase.isReadOnly()) {
                return sqliteDatabase;  // The database is already open for business.
            }
        }

        if (isInitializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        boolean successful = false;

        SQLiteDatabase db = null;
        try {
            isInitializing = true;
            if (databaseName == null) {
                // With a null name the database is in memory and exists only as long as this
                // handle.
                db = SQLiteDatabase.create(null, password);
            } else {
                db = SQLiteDatabase.openDatabase(databaseDirectory + "/" + databaseName, password, cursorFactory,
                        SQLiteDatabase.CREATE_IF_NECESSARY, this);
            }
            int version = db.getVersion();
            if (version != newVersion) {
                // A stored version of 0 means a new database. onCreate builds the schema inside
                // one transaction, and a throw ends the transaction without marking it successful.
                if (version == 0) {
                    db.beginTransaction();
                    try {
                        onCreate(db);
                        db.setTransactionSuccessful();
                        GalderelApplication.migrateDatabaseComplete();
                        // setVersion runs before endTransaction, so it runs inside the transaction
                        // that endTransaction closes.
                        db.setVersion(newVersion);
                    } finally {
                        db.endTransaction();
                    }
                } else if (version > newVersion) {
                    // Downgrades are refused. For example, a stored version of 5 with newVersion 4
                    // throws, and the finally block closes the new handle.
                    throw new SQLiteException("Can't downgrade database from version " +
                            version + " to " + newVersion);
                } else {
                    // Upgrades are left to the subclass, which receives the stored and target
                    // versions. Nothing here opens a transaction or calls setVersion afterwards,
                    // so the stored version changes only if the subclass sets it.
                    setVersionsForUpgrade(db, version, newVersion);
                }
            }

            // Runs on every fresh open, after any create or upgrade, so a throw here still aborts
            // the open.
            onOpen(db);
            successful = true;
            return db;
        } finally {
            isInitializing = false;
            // Only a fully successful open replaces the cache and closes the previous handle, such
            // as a read-only one, and a failed close is only logged. On failure the new handle is
            // closed and the cached handle is not replaced.
            if (successful) {
                SQLiteDatabase oldDb = sqliteDatabase;
                if (oldDb != null) {
                    try {
                        oldDb.close();
                    } catch (Exception e) {
                        Trace.e(TAG, "Failed to close database", e);
                    }
                }
                sqliteDatabase = db;
            } else {
                if (db != null) db.close();
            }
        }
    }

    /**
     * Loads the SQLite extension library
     *
     * @param database db
     */
    public void onOpen(SQLiteDatabase database) {
        // Called for both writable and read-only opens. An exception here aborts the open, and the
        // new handle is closed.
        database.rawExecSQL(String.format("SELECT load_extension('lib%s')", "sqlextention"));
    }

    /**
     * Runs inside the transaction that starts when the stored version is 0, so a throw here leaves
     * the version unset.
     */
    public abstract void onCreate(SQLiteDatabase db);

    public abstract void setVersionsForUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Close any open database object.
     */
    public synchronized void close() {
        // Throws when called back from an open in progress on this thread, such as from onCreate,
        // while the new handle is not yet cached.
        if (isInitializing) {
            throw new IllegalStateException("Closed during initialization");
        }

        // Leaves a missing or already closed handle alone, so repeated calls do nothing.
        if (sqliteDatabase != null && sqliteDatabase.isOpen()) {
            sqliteDatabase.close();
            sqliteDatabase = null;
        }
    }
}
