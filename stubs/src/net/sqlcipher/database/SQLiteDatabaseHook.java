// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabaseHook: called by the
// net.sqlcipher.database.SQLiteDatabase stand-in around the (here empty) keying of a database.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
