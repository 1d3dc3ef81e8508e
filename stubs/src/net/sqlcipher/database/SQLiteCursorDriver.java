// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteCursorDriver: carries the
// android.database.sqlite cursor driver of a query to net.sqlcipher.database.SQLiteCursor.
package net.sqlcipher.database;

public final class SQLiteCursorDriver {

    final android.database.sqlite.SQLiteCursorDriver delegate;

    SQLiteCursorDriver(android.database.sqlite.SQLiteCursorDriver delegate) {
        this.delegate = delegate;
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
