// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteQuery: carries the android.database.sqlite
// query of a cursor; its toString names the SQL, as android's does.
package net.sqlcipher.database;

public final class SQLiteQuery {

    final android.database.sqlite.SQLiteQuery delegate;

    SQLiteQuery(android.database.sqlite.SQLiteQuery delegate) {
        this.delegate = delegate;
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
