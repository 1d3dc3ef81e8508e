// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: hands every call on to
// android.database.sqlite.SQLiteDatabase (which Robolectric runs for real). Nothing is encrypted:
// a password opens the same plain database, loadLibs loads nothing, and the SQLCipher statements
// the app sends are carried out as on a plain store (see rawExecSQL and rawQuery).
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;

import java.io.Closeable;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SQLiteDatabase implements Closeable {

    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    /** Makes the cursors of a database's queries. */
    public interface CursorFactory {
        Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query);
    }

    /** "ATTACH [DATABASE] file AS name KEY 'key'": the same statement without the key clause. */
    private static final Pattern ATTACH_WITH_KEY = Pattern.compile(
            "(?is)\\s*(ATTACH\\s+.+?\\s+AS\\s+\\S+?)\\s+KEY\\s+'(?:[^']|'')*'\\s*;?\\s*");
    /** "SELECT sqlcipher_export('name')". */
    private static final Pattern EXPORT = Pattern.compile(
            "(?is)\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'([^']+)'\\s*\\)\\s*;?\\s*");
    /** "SELECT load_extension('name')". */
    private static final Pattern LOAD_EXTENSION = Pattern.compile(
            "(?is)\\s*SELECT\\s+load_extension\\s*\\(\\s*'([^']+)'\\s*\\)\\s*;?\\s*");
    /** "PRAGMA cipher_migrate". */
    private static final Pattern CIPHER_MIGRATE = Pattern.compile("(?is)\\s*PRAGMA\\s+cipher_migrate\\s*;?\\s*");

    private android.database.sqlite.SQLiteDatabase delegate;

    private SQLiteDatabase() {
    }

    private interface Opener {
        android.database.sqlite.SQLiteDatabase open(android.database.sqlite.SQLiteDatabase.CursorFactory factory);
    }

    private static SQLiteDatabase open(Opener opener, CursorFactory factory) {
        SQLiteDatabase db = new SQLiteDatabase();
        try {
            db.delegate = opener.open(db.androidFactory(factory));
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
        return db;
    }

    /** Every cursor is a net.sqlcipher one: the given factory's, else a plain SQLiteCursor. */
    private android.database.sqlite.SQLiteDatabase.CursorFactory androidFactory(CursorFactory factory) {
        return (androidDb, driver, editTable, query) -> {
            SQLiteCursorDriver cursorDriver = new SQLiteCursorDriver(driver);
            SQLiteQuery cursorQuery = new SQLiteQuery(query);
            return factory != null
                    ? factory.newCursor(this, cursorDriver, editTable, cursorQuery)
                    : new SQLiteCursor(this, cursorDriver, editTable, cursorQuery);
        };
    }

    /** SQLCipher loads its native libraries here; android.database.sqlite needs none. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags,
                                              SQLiteDatabaseHook hook) {
        SQLiteDatabase db = open(f -> android.database.sqlite.SQLiteDatabase.openDatabase(path, f, flags), factory);
        if (hook != null) {
            // The hooks run around the keying, which a plain database does not need.
            hook.preKey(db);
            hook.postKey(db);
        }
        return db;
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        return open(f -> android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, f), factory);
    }

    /** An in-memory database. */
    public static SQLiteDatabase create(CursorFactory factory, String password) {
        return open(android.database.sqlite.SQLiteDatabase::create, factory);
    }

    public String getPath() {
        return delegate.getPath();
    }

    public boolean isOpen() {
        return delegate.isOpen();
    }

    public boolean isReadOnly() {
        return delegate.isReadOnly();
    }

    public int getVersion() {
        return delegate.getVersion();
    }

    public void setVersion(int version) {
        try {
            delegate.setVersion(version);
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    public void beginTransaction() {
        try {
            delegate.beginTransaction();
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        try {
            delegate.endTransaction();
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    /**
     * The SQL reaches the host SQLite unchanged, so an ATTACH with a KEY clause or a call to
     * sqlcipher_export fails here, while SQLCipher runs both; only rawExecSQL rewrites them.
     */
    public void execSQL(String sql) {
        try {
            delegate.execSQL(sql);
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    /**
     * rawExecSQL skips a raw BEGIN, COMMIT or ROLLBACK that matches this pattern, so a raw
     * ROLLBACK undoes nothing here, unlike SQLCipher, where it discards the writes made since
     * BEGIN.
     */
    private static final Pattern RAW_TRANSACTION =
            Pattern.compile("(?i)\\s*(BEGIN|COMMIT|ROLLBACK)(\\s+\\w+)*\\s*;?\\s*");

    /**
     * Runs one statement of any kind, discarding rows it yields. SQLCipher's own statements act as
     * on a plain store: key pragmas are ignored by SQLite, ATTACH drops its KEY clause, and
     * sqlcipher_export copies the main database into the attached one. load_extension loads the
     * named native library only: the host's SQLite takes no extensions, so it gains no functions.
     */
    public void rawExecSQL(String sql) {
        try {
            Matcher attach = ATTACH_WITH_KEY.matcher(sql);
            Matcher export = EXPORT.matcher(sql);
            Matcher loadExtension = LOAD_EXTENSION.matcher(sql);
            if (attach.matches()) {
                delegate.execSQL(attach.group(1));
            } else if (export.matches()) {
                exportTo(export.group(1));
            } else if (loadExtension.matches()) {
                loadLibrary(loadExtension.group(1));
            } else if (RAW_TRANSACTION.matcher(sql).matches()) {
                // SQLCipher's one handle serves every thread inside a raw BEGIN (the sync begins on one
                // thread and writes from others); the host's SQLite ties a transaction to the thread that
                // began it, so here the statements of a raw transaction run one by one, as autocommit.
                return;
            } else if (returnsRows(sql)) {
                try (android.database.Cursor cursor = delegate.rawQuery(sql, null)) {
                    cursor.moveToFirst();
                }
            } else {
                delegate.execSQL(sql);
            }
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    /** Loads "libname" (or "libname.so") as System.loadLibrary("name") finds it. */
    private static void loadLibrary(String file) {
        String name = file.endsWith(".so") ? file.substring(0, file.length() - 3) : file;
        name = name.startsWith("lib") ? name.substring(3) : name;
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            throw new SQLiteException(file + ": cannot open shared object file: " + e.getMessage());
        }
    }

    private static boolean returnsRows(String sql) {
        int type = android.database.DatabaseUtils.getSqlStatementType(sql);
        return type == android.database.DatabaseUtils.STATEMENT_SELECT
                || (type == android.database.DatabaseUtils.STATEMENT_PRAGMA && !sql.contains("="));
    }

    /** Writes schema and data of main into the file attached as schema (which must be empty). */
    private void exportTo(String schema) {
        String file = null;
        try (android.database.Cursor databases = delegate.rawQuery("PRAGMA database_list", null)) {
            int name = databases.getColumnIndexOrThrow("name");
            int path = databases.getColumnIndexOrThrow("file");
            while (databases.moveToNext()) {
                if (schema.equalsIgnoreCase(databases.getString(name))) {
                    file = databases.getString(path);
                }
            }
        }
        if (file == null || file.isEmpty()) {
            throw new SQLiteException("unknown database " + schema);
        }
        String quoted = "\"" + schema.replace("\"", "\"\"") + "\"";
        delegate.execSQL("DETACH DATABASE " + quoted);
        try {
            delegate.execSQL("VACUUM main INTO ?", new Object[]{file});
        } finally {
            delegate.execSQL("ATTACH DATABASE ? AS " + quoted, new Object[]{file});
        }
    }

    /**
     * Runs a query. "PRAGMA cipher_migrate" answers "0" (success: a plain store holds no older
     * cipher format to migrate), as SQLCipher does after a migration.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            if (CIPHER_MIGRATE.matcher(sql).matches()) {
                return (Cursor) delegate.rawQuery("SELECT '0' AS cipher_migrate", null);
            }
            // Apart from cipher_migrate, the query goes to the host SQLite as it is, so
            // SQLCipher-only functions such as sqlcipher_export fail here, though SQLCipher runs
            // them.
            return (Cursor) delegate.rawQuery(sql, selectionArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        try {
            return (Cursor) delegate.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return delegate.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        return delegate.replace(table, nullColumnHack, initialValues);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return delegate.update(table, values, whereClause, whereArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return delegate.delete(table, whereClause, whereArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    public SQLiteStatement compileStatement(String sql) {
        try {
            return new SQLiteStatement(delegate.compileStatement(sql));
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    /** Android's connections re-prepare statements after schema changes themselves: nothing to reset. */
    public void resetCompiledSqlCache() {
    }

    @Override
    public void close() {
        delegate.close();
    }
}
