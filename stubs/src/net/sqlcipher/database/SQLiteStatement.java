// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteStatement: hands on to an
// android.database.sqlite.SQLiteStatement, reporting SQL errors as net.sqlcipher.database ones.
package net.sqlcipher.database;

import java.io.Closeable;

/**
 * This stub offers only binding, clearing bindings, executeUpdateDelete, executeInsert and close,
 * whereas SQLCipher's SQLiteStatement also has execute, simpleQueryForLong and
 * simpleQueryForString.
 */
public final class SQLiteStatement implements Closeable {

    private final android.database.sqlite.SQLiteStatement delegate;

    SQLiteStatement(android.database.sqlite.SQLiteStatement delegate) {
        this.delegate = delegate;
    }

    public void bindNull(int index) {
        delegate.bindNull(index);
    }

    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        delegate.bindBlob(index, value);
    }

    public void clearBindings() {
        delegate.clearBindings();
    }

    public int executeUpdateDelete() {
        try {
            return delegate.executeUpdateDelete();
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    public long executeInsert() {
        try {
            return delegate.executeInsert();
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
